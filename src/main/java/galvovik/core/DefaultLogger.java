package galvovik.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * The logger behind PrettyLogger: formats the message (String.format with the arguments, JSON and
 * XML indented), adds the thread and the calling methods when the Settings ask for them, and
 * writes each line through the Settings' LogPrinter. DisplayMode.NONE writes nothing.
 */
public class DefaultLogger implements Logger2 {

    private static final int JSON_INDENT = 2;

    private String tag = "PRETTYLOGGER";
    private final Settings settings = new Settings();

    @Override
    public Settings init(String tag) {
        if (tag == null || tag.trim().isEmpty())
            throw new IllegalArgumentException("tag may not be null or empty");
        this.tag = tag;
        return settings;
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public void d(Object object) {
        log(PrettyLogger.DEBUG, null, String.valueOf(object));
    }

    @Override
    public void d(String message, Object... args) {
        log(PrettyLogger.DEBUG, null, message, args);
    }

    @Override
    public void e(String message, Object... args) {
        e(null, message, args);
    }

    @Override
    public void e(Throwable throwable, String message, Object... args) {
        log(PrettyLogger.ERROR, throwable, message, args);
    }

    @Override
    public void i(String message, Object... args) {
        log(PrettyLogger.INFO, null, message, args);
    }

    @Override
    public void v(String message, Object... args) {
        log(PrettyLogger.VERBOSE, null, message, args);
    }

    @Override
    public void w(String message, Object... args) {
        log(PrettyLogger.WARN, null, message, args);
    }

    @Override
    public void wtf(String message, Object... args) {
        log(PrettyLogger.ASSERT, null, message, args);
    }

    @Override
    public void json(String json) {
        if (LogUtils.isEmpty(json)) {
            d("Empty/Null json content");
            return;
        }
        try {
            String text = json.trim();
            if (text.startsWith("{")) {
                d(new JSONObject(text).toString(JSON_INDENT));
                return;
            }
            if (text.startsWith("[")) {
                d(new JSONArray(text).toString(JSON_INDENT));
                return;
            }
            e("Invalid Json");
        } catch (JSONException ex) {
            e("Invalid Json");
        }
    }

    @Override
    public void xml(String xml) {
        if (LogUtils.isEmpty(xml)) {
            d("Empty/Null xml content");
            return;
        }
        try {
            Source input = new StreamSource(new StringReader(xml));
            StreamResult output = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(input, output);
            d(output.getWriter().toString().replaceFirst(">", ">\n"));
        } catch (Exception ex) {
            e("Invalid xml");
        }
    }

    @Override
    public void log(int priority, String tag, String message, Throwable throwable) {
        if (settings.getDisplayMode() == DisplayMode.NONE)
            return;
        if (throwable != null)
            message = (message == null ? "" : message + " : ") + LogUtils.getStackTraceString(throwable);
        if (LogUtils.isEmpty(message))
            message = "Empty/NULL log message";

        String logTag = tag != null ? tag : this.tag;
        int methodCount = settings.getMethodCount();

        StringBuilder text = new StringBuilder();
        if (settings.isShowThreadInfo())
            text.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int start = getStackOffset(trace) + settings.getMethodOffset();
        for (int i = 0; i < methodCount && start + i < trace.length; i++) {
            StackTraceElement element = trace[start + i];
            text.append(element.getClassName()).append('.').append(element.getMethodName())
                    .append(" (").append(element.getFileName()).append(':').append(element.getLineNumber()).append(")\n");
        }
        text.append(message);

        for (String line : text.toString().split("\n"))
            write(priority, logTag, line);
    }

    @Override
    public void clear() {
        settings.reset();
    }

    @Override
    public Logger2 newLogger(String tag, int methodCount) {
        DefaultLogger logger = new DefaultLogger();
        logger.tag = tag == null ? this.tag : tag;
        logger.settings.setMethodCount(methodCount).setLogAdapter(settings.getLogAdapter())
                .setDisplayMode(settings.getDisplayMode()).setMethodOffset(settings.getMethodOffset());
        if (!settings.isShowThreadInfo())
            logger.settings.hideThreadInfo();
        return logger;
    }

    private static int getStackOffset(StackTraceElement[] trace) {
        boolean inLogger = false;
        for (int i = 0; i < trace.length; i++) {
            String name = trace[i].getClassName();
            if (name.equals(DefaultLogger.class.getName()) || name.equals(PrettyLogger.class.getName()))
                inLogger = true;
            else if (inLogger)
                return i;
        }
        return trace.length;
    }

    private synchronized void log(int priority, Throwable throwable, String message, Object... args) {
        String text = args == null || args.length == 0 ? message : String.format(message, args);
        log(priority, null, text, throwable);
    }

    private void write(int priority, String logTag, String line) {
        LogPrinter printer = settings.getLogAdapter();
        switch (priority) {
            case PrettyLogger.ERROR:
                printer.e(logTag, line);
                break;
            case PrettyLogger.INFO:
                printer.i(logTag, line);
                break;
            case PrettyLogger.VERBOSE:
                printer.v(logTag, line);
                break;
            case PrettyLogger.WARN:
                printer.w(logTag, line);
                break;
            case PrettyLogger.ASSERT:
                printer.assertLog(logTag, line);
                break;
            default:
                printer.d(logTag, line);
                break;
        }
    }
}
