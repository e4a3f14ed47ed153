import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.*;
import java.util.*;

public class ListComponents {
    public static void main(String[] a) throws Exception {
        String classes = a[0];
        List<URL> urls = new ArrayList<>();
        urls.add(new File(classes).toURI().toURL());
        for (String p : a[1].split(":")) urls.add(new File(p).toURI().toURL());
        URLClassLoader cl = new URLClassLoader(urls.toArray(new URL[0]), null);
        Class<?> act = cl.loadClass("android.app.Activity"), svc = cl.loadClass("android.app.Service"),
                rcv = cl.loadClass("android.content.BroadcastReceiver"), prov = cl.loadClass("android.content.ContentProvider"),
                app = cl.loadClass("android.app.Application");
        Set<String> own = new HashSet<>();
        for (String l : Files.readAllLines(Paths.get(a[2]))) own.add(l.trim());
        Path root = Paths.get(classes);
        List<Path> files = new ArrayList<>();
        Files.walk(root).filter(p -> p.toString().endsWith(".class")).forEach(files::add);
        Collections.sort(files);
        for (Path p : files) {
            String n = root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
            String top = n.contains("$") ? n.substring(0, n.indexOf('$')) : n;
            if (!own.contains(top)) continue;
            Class<?> c;
            try { c = Class.forName(n, false, cl); } catch (Throwable t) { continue; }
            int m = c.getModifiers();
            if (!Modifier.isPublic(m) || Modifier.isAbstract(m) || c.isInterface()) continue;
            if (c.getEnclosingClass() != null && !Modifier.isStatic(m)) continue;
            if (c.isAnonymousClass() || c.isLocalClass()) continue;
            String kind = act.isAssignableFrom(c) ? "activity" : svc.isAssignableFrom(c) ? "service"
                    : rcv.isAssignableFrom(c) ? "receiver" : prov.isAssignableFrom(c) ? "provider" : app.isAssignableFrom(c) ? "application" : null;
            if (kind != null) System.out.println(kind + " " + n);
        }
    }
}
