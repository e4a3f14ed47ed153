package com.melvilor.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melvilor.base.CustomInputActivity;
import com.singular.survey.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens a screen with the intent its caller builds (extras as name/value pairs) and checks that it shows its layout. */
public final class Screens {
    private Screens() {
    }

    public static Intent intent(Class<?> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            String key = (String) extras[i];
            Object value = extras[i + 1];
            if (value instanceof Integer) intent.putExtra(key, (Integer) value);
            else if (value instanceof Long) intent.putExtra(key, (Long) value);
            else if (value instanceof Double) intent.putExtra(key, (Double) value);
            else if (value instanceof Float) intent.putExtra(key, (Float) value);
            else if (value instanceof Boolean) intent.putExtra(key, (Boolean) value);
            else intent.putExtra(key, String.valueOf(value));
        }
        return intent;
    }

    public static <T extends Activity> T open(Class<T> screen, Object... extras) {
        T activity = Robolectric.buildActivity(screen, intent(screen, extras)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static void assertShown(Activity activity) {
        assertFalse(activity.getClass().getSimpleName() + " destroyed", activity.isDestroyed());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(activity.getClass().getSimpleName() + " shows no layout",
                content.getChildCount() > 0 && content.getChildAt(0).isShown());
    }

    /** Taps the row, then the entry shown as label in the list screen it opens; the screen gets that list's answer. */
    public static void pick(Activity screen, int rowId, String label) {
        screen.findViewById(rowId).performClick();
        Intent list = shadowOf(screen).getNextStartedActivityForResult().intent;
        CustomInputActivity input = Robolectric.buildActivity(CustomInputActivity.class, list).setup().get();
        ListView items = input.findViewById(R.id.list_items);
        int at = list.getStringArrayListExtra("valueList").indexOf(label);
        items.performItemClick(items.getAdapter().getView(at, null, items), at, at);
        shadowOf(screen).receiveResult(list, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
