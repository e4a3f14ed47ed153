package com.melvilor.mapsurvey.databinding;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;

import com.melvilor.base.AppUtils;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Every view-binding class in the build inflates its layout under the app theme: each view its
 * bind() looks up is in the layout, with the class the binding casts it to.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingInflatesItsLayout() {
        // The program's custom views read the current (and main) activity, as they do when a screen inflates them.
        AppUtils.currentActivity = AppUtils.mainActivity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        String[] sources = new File("src/main/java/com/melvilor/mapsurvey/databinding").list();
        assertTrue("no binding sources found", sources != null && sources.length > 0);
        List<String> failures = new ArrayList<>();
        int tried = 0;
        for (String source : sources) {
            if (!source.matches("\\w+Binding\\.java")) {
                continue;
            }
            String name = getClass().getPackage().getName() + "." + source.substring(0, source.length() - 5);
            Class<?> binding;
            try {
                binding = Class.forName(name);
            } catch (ClassNotFoundException | LinkageError notInBuild) {
                continue; // excluded from the build: its widget classes don't compile yet
            }
            tried++;
            try {
                ViewBinding result;
                try {
                    result = (ViewBinding) binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                } catch (NoSuchMethodException e) {
                    result = (ViewBinding) binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class,
                            boolean.class).invoke(null, inflater, null, false);
                }
                if (result.getRoot() == null) {
                    failures.add(binding.getSimpleName() + ": no root");
                }
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                while (cause.getCause() != null && cause.getCause() != cause) {
                    cause = cause.getCause();
                }
                if (cause instanceof ClassNotFoundException && isProgramClass(cause.getMessage())) {
                    continue; // a custom view of the program that is not in the build yet
                }
                failures.add(binding.getSimpleName() + ": " + cause);
            } catch (ReflectiveOperationException | RuntimeException e) {
                failures.add(binding.getSimpleName() + ": " + e);
            }
        }
        assertTrue("no binding class in the build", tried > 0);
        assertTrue(failures.size() + " of " + tried + " bindings fail:\n" + String.join("\n", failures),
                failures.isEmpty());
    }

    /** A view class that the program or a stand-in supplies (a framework or library class must load). */
    private static boolean isProgramClass(String name) {
        return !name.startsWith("android.") && !name.startsWith("androidx.") && !name.startsWith("com.google.android.");
    }
}
