/*
 * Base activity that gives subclasses view-by-id helpers and shared window and lifecycle
 * behaviour. Each helper looks up a view, does nothing or returns a default when the id is absent,
 * and otherwise dispatches on the custom widget type to that widget's own text, focus or
 * input-view method. Window setup reads orientation, locale and full-screen choice from
 * SettingsStore. Static state in CommonBaseActivity is shared by every activity: onPause and
 * onResume set the paused flag, onStop may start SoftwareService, and the next onStart stops it.
 */
package com.melvilor.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.singular.survey.R;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomEditCodeLayout;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.software.SoftwareService;
import com.melvilor.software.settings.SettingsStore;

public class CommonAppCompatActivity extends AppCompatActivity {
    /**
     * Only the two listed widget types yield text; a missing view or any other view type,
     * including a plain TextView, returns an empty string.
     */
    protected String getViewText(int id) {
        View view = (View)this.findViewById(id);
        if (null == view) {
            return "";
        } else if (view instanceof CustomEditTextLayout) {
            CustomEditTextLayout editTextLayout = (CustomEditTextLayout)view;
            return editTextLayout.getText().toString();
        }  else if (view instanceof CustomEditTextCodeSpinner) {
            CustomEditTextCodeSpinner editTextLayout = (CustomEditTextCodeSpinner)view;
            return editTextLayout.getText();
        } else {
            return "";
        }
    }

    protected int getViewVisibility(int id) {
        View view = (View)this.findViewById(id);
        // A missing view yields the fixed value 8 rather than throwing.
        return null == view ? 8 : view.getVisibility();
    }

    protected void setClickListenerById(int id, View.OnClickListener onClickListener) {
        View view = (View)this.findViewById(id);
        if (null == view) {
            return;
        }

        view.setOnClickListener(onClickListener);
    }

    /**
     * Called from onCreate before super.onCreate, so the current activity, orientation and locale
     * are set before the base class builds the activity.
     */
    protected void initWindow() {
        AppUtils.currentActivity = this;
        setRequestedOrientation(SettingsStore.getInstance().getScreenOrientationMode());
        applySettings();
        // The else branch clears the flags and resets system UI visibility to 0, so turning full
        // screen off takes effect on a reused window.
        if (SettingsStore.getInstance().isFullScreen()) {
            getWindow().setFlags(1024, 1024);
            getWindow().getDecorView().setSystemUiVisibility(4102);
        } else {
            getWindow().clearFlags(1024);
            getWindow().clearFlags(512);
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * The first matching type in this chain decides which binding method runs; a view of any other
     * type is left unbound without error.
     */
    protected void bindInputView(int viewId, final CustomInputView inputView) {
        View view = (View)this.findViewById(viewId);
        if (null == view) {
            return;
        }

        if (view instanceof CustomEditText) {
            CustomEditText editText = (CustomEditText)view;
            editText.setInputView(inputView);
        } else if (view instanceof CustomEditTextLayout) {
            CustomEditTextLayout editTextLayout = (CustomEditTextLayout)view;
            editTextLayout.bindInputView(inputView);
        } else if (view instanceof CustomAngleEditTextLayout) {
            CustomAngleEditTextLayout editTextLayout = (CustomAngleEditTextLayout)view;
            editTextLayout.setInputView(inputView);
        } else if (view instanceof CustomEditTextCodeSpinner) {
            CustomEditTextCodeSpinner editTextLayout = (CustomEditTextCodeSpinner)view;
            editTextLayout.setInputView(inputView);
        }  else if (view instanceof CustomEditCodeLayout) {
            CustomEditCodeLayout editTextLayout = (CustomEditCodeLayout)view;
            editTextLayout.setInputView(inputView);
        } else if (view instanceof CustomPasswordEditText) {
            CustomPasswordEditText editText = (CustomPasswordEditText)view;
            editText.bindInputView(inputView);
        }
    }

    /**
     * Also re-run from onConfigurationChanged, so the chosen language is reapplied after a
     * configuration change.
     */
    protected void applySettings() {
        SettingsStore.getInstance().getLanguageType().applyLocale(this);
    }

    protected void showToastById(int id) {
        // Both toast helpers pass true to AppUtils.showToast.
        AppUtils.showToast(AppUtils.getStringRes(id), true);
    }

    protected void showToast(String text) {
        AppUtils.showToast(text, true);
    }

    protected void requestFocusById(int id) {
        View view = (View)this.findViewById(id);
        if (null == view) {
            return;
        }

        // The wrapper widgets get a call that focuses their inner editor; any other view gets the
        // standard requestFocus.
        if (view instanceof CustomAngleEditTextLayout) {
            ((CustomAngleEditTextLayout)view).requestEditFocus();
        }  else if (view instanceof CustomEditTextCodeSpinner) {
            CustomEditTextCodeSpinner editTextLayout = (CustomEditTextCodeSpinner)view;
            editTextLayout.focusEditText();
        } else {
            view.requestFocus();
        }
    }

    protected void setTextById(int id, String text) {
        setTextById(id, text, false);
    }

    /**
     * Null text is stored as an empty string. bSelectAll chooses between selecting everything and
     * putting the cursor at the end for the custom editors. The plain TextView branch ignores it.
     */
    protected void setTextById(int id, String text, boolean bSelectAll) {
        View view = (View)this.findViewById(id);
        if (null == view) {
            return;
        }

        if (null == text) {
            text = "";
        }

        if (view instanceof CustomEditText) {
            CustomEditText editText = (CustomEditText)view;
            editText.setText(text);
            editText.placeCursor(bSelectAll);
        }  else if (view instanceof CustomEditTextCodeSpinner) {
            CustomEditTextCodeSpinner editTextLayout = (CustomEditTextCodeSpinner)view;
            editTextLayout.setText(text);
            editTextLayout.placeCursor(bSelectAll);
        } else if (view instanceof CustomEditTextLayout) {
            CustomEditTextLayout editTextLayout = (CustomEditTextLayout)view;
            editTextLayout.setTextInternal(text);
            editTextLayout.selectAllOrEnd(bSelectAll);
        } else if (view instanceof TextView) {
            TextView textView = (TextView)view;
            textView.setText(text);
        }
    }

    protected void setVisibilityById(int id, int visibility) {
        View view = (View)this.findViewById(id);
        if (null == view) {
            return;
        }

        view.setVisibility(visibility);
    }

    protected boolean isAllowedToExit() {
        return false;
    }

    /**
     * Uses a single OK button (the second label is null) and can be dismissed by cancelling.
     */
    protected void showMessageDialog(String message) {
        (new MessageDialog(this, this.getString(R.string.string_prompt), message, this.getString(R.string.button_ok), (String)null)).setCancelable(true).show();
    }

    protected void showWaiting(boolean bShow) {
        // A layout without this id turns showWaiting and hideWaiting into no-ops.
        View waitingLayout = (View)this.findViewById(R.id.waittingLayout);
        if (waitingLayout != null) {
            waitingLayout.setVisibility(bShow ? View.VISIBLE : View.GONE);
        }
    }

    protected void hideWaiting() {
        showWaiting(false);
    }

    @Override
    public void finish() {
        View waitingLayout = (View)this.findViewById(R.id.waittingLayout);
        // While the waiting overlay is visible, finish only hides it and the activity stays open;
        // a second finish call then closes the activity.
        if (waitingLayout != null && waitingLayout.getVisibility() == View.VISIBLE) {
            this.hideWaiting();
        } else {
            super.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs after super so the locale from settings overrides the incoming configuration.
        this.applySettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.initWindow();
        super.onCreate(savedInstanceState);
        // These flags are added after initWindow on every create, whatever the full-screen
        // setting.
        this.getWindow().addFlags(128);
        this.getWindow().addFlags(1024);

        try {
            // requestWindowFeature throws once content has been set, so a failure is swallowed and
            // creation continues.
            this.requestWindowFeature(1);
        } catch (RuntimeException ignored) {
        }
    }

    @Override
    protected void onPause() {
        // The flag is static, so it reflects whichever activity paused last, not only this one.
        CommonBaseActivity.paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        CommonBaseActivity.paused = false;
        super.onResume();
        // Set again on resume so AppUtils.currentActivity follows the activity returning to the
        // foreground.
        AppUtils.currentActivity = this;
    }

    @Override
    protected void onStart() {
        // Stops the service started by an earlier onStop and clears the intent, so the service
        // runs only while the app is in the background.
        if (null != CommonBaseActivity.backgroundServiceIntent) {
            stopService(CommonBaseActivity.backgroundServiceIntent);
            CommonBaseActivity.backgroundServiceIntent = null;
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        // The service starts only when the activity is stopping after a pause and
        // CommonBaseActivity.isDeviceBusy() is true. If the start fails, the intent is reset to
        // null so onStart will not try to stop it.
        if (CommonBaseActivity.paused && CommonBaseActivity.isDeviceBusy()) {
            try {
                CommonBaseActivity.backgroundServiceIntent = new Intent(this, SoftwareService.class);
                this.startService(CommonBaseActivity.backgroundServiceIntent);
            } catch (Exception e) {
                CommonBaseActivity.backgroundServiceIntent = null;
            }
        }

        super.onStop();
    }
}
