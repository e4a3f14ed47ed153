/*
 * Provides a base Activity for the app's screens. It applies the saved orientation, language and
 * full-screen choices before content is created, keeps the display on, and records the resumed
 * screen in AppUtils.currentActivity. Static fields shared by all instances hold the NFC device
 * helper, a paused flag, and the intent of a SoftwareService; the service is started when the app
 * leaves the foreground with a device link still active and stopped when any screen starts again.
 * A device reported through onDeviceInfo is saved in DeviceConnectConfig as a Bluetooth link,
 * pushed to DeviceConnectionManager and followed by ConnectWarningActivity. Most of the rest are
 * findViewById helpers that read or write text, numbers, angles, check states and selections by
 * testing the view's runtime type, plus alias methods that forward to them.
 */
package com.melvilor.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.singular.survey.R;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckBox;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditCodeLayout;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.base.widget.CustomTextView;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.base.widget.CustomValueView48;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.connect.ConnectWarningActivity;
import com.melvilor.device.connect.NfcDeviceHelper;
import com.melvilor.device.io.IoListener;
import com.melvilor.network.DeviceNetworkManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.SoftwareService;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.MainCadStakeoutActivity_Map;
import com.melvilor.survey.MainPointSurveyActivity_Map;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;

import java.util.ArrayList;

/**
 * Implements DeviceInfoListener so the shared NFC helper can report a discovered device to the
 * screen that last called setListener on it, either in onCreate or in onResume.
 */
public class CommonBaseActivity extends Activity implements NfcDeviceHelper.DeviceInfoListener
{
    /**
     * Static, so one helper is shared by every screen. It stays null unless set elsewhere, and
     * each use in this class checks for null before calling it.
     */
    public static NfcDeviceHelper connectManager;

    /**
     * Static and shared: set in onPause and cleared in the next onResume of any screen. When one
     * screen opens another, the new screen resumes before the old one gets onStop, so onStop sees
     * false and starts no service. It sees true only when no screen resumed in between, such as
     * when the app goes to the background.
     */
    public static boolean paused;

    /**
     * Intent of the SoftwareService started by onStop, or null when none was started here. Being
     * static, it lets the next screen to start stop that service.
     */
    public static Intent   backgroundServiceIntent;

    @Override
    protected void onPause()
    {
        // Hides the custom input panel, when the layout has one with this id, so it isn't left
        // open across a pause; onResume hides it again.
        setViewVisibility(R.id.inputViewCustom, View.GONE);

        paused = true;

        super.onPause();

        // Undoes the enableForeground call made at the end of onResume.
        if (null != connectManager) 
        {
            connectManager.disableForeground(this);
        }
    }

    @Override
    protected void onResume()
    {
        paused = false;

        // Moves the helper to this screen only when it is bound to another one and the saved
        // model's isCommandRtk() holds. A screen already bound, for example by its own onCreate,
        // keeps its binding as it is.
        if (null != connectManager && connectManager.getActivity() != this && needsDeviceReconnect()) 
        {
            connectManager.enableNfc(this);
            connectManager.setListener(this);
        }

        super.onResume();

        // A screen that opts out leaves the previously tracked activity as the current one.
        if (!isExcludedFromTracking()) 
        {
            AppUtils.currentActivity = this;
        }

        setViewVisibility(R.id.inputViewCustom, View.GONE);

        // The bars are hidden again on every resume, not only in onCreate; screens that skip
        // screen settings leave them alone.
        if (shouldApplyScreenSettings()) 
        {
            MessageDialog.hideActivityBars(this);
        }

        // Runs after super.onResume, so foreground handling is switched on only once the screen
        // has resumed.
        if (null != connectManager) 
        {
            connectManager.enableForeground(this);
        }
    }

    @Override
    protected void onStart()
    {
        // Stops the service a backgrounded screen left running as soon as any screen starts,
        // before super.onStart. Clearing the field keeps a later onStart from stopping it a second
        // time.
        if (null != backgroundServiceIntent) 
        {
            stopService(backgroundServiceIntent);
            backgroundServiceIntent = null;
        }

        super.onStart();
    }

    @Override
    protected void onStop()
    {
        // Starts the service only when paused is still true (see that field) and
        // needsBackgroundService reports that a device link must be kept alive.
        if (paused && needsBackgroundService()) 
        {
            try 
            {
                backgroundServiceIntent = new Intent(this, SoftwareService.class);
                startService(backgroundServiceIntent);
            } catch (Exception e) 
            {
                // If startService throws, the field goes back to null so onStart has nothing to
                // stop.
                backgroundServiceIntent = null;
            }
        }

        super.onStop();
    }

    /**
     * Subclasses return false to skip orientation, language, full-screen and bar handling; doing
     * so also makes needsBackgroundService return false.
     */
    protected boolean shouldApplyScreenSettings()
    {
        return true;
    }

    /**
     * Subclasses return true to stay out of AppUtils.currentActivity and to stop onNewIntent from
     * passing intents to the NFC helper.
     */
    public boolean isExcludedFromTracking()
    {
        return false;
    }

    /** Whether this screen follows the full-screen setting (a screen that never goes full screen answers false). */
    public boolean isFullScreen()
    {
        return SoftwareSettings.getInstance().isFullScreen();
    }

    /** Hook for the screens' own start-up after the base's onCreate. */
    protected void onExtraInit()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Called before super.onCreate so orientation, locale and window flags are in place before
        // a subclass creates its content view.
        applyScreenSettings();
        super.onCreate(savedInstanceState);

        // Keeps the display from sleeping while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // requestWindowFeature throws once content exists; the exception is dropped and the window
        // keeps whatever title handling it already has.
        try 
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (RuntimeException ignored) 
        {
        }

        // Unlike onResume, binds the helper even when it already belongs to this screen, as long
        // as the saved model uses RTK commands.
        if (null != connectManager && needsDeviceReconnect()) 
        {
            connectManager.enableNfc(this);
            connectManager.setListener(this);
        }
        // Runs last, after window setup and NFC binding.
        onExtraInit();
    }

    protected void applyScreenSettings()
    {
        // Tracking is updated here as well, so a screen becomes current from onCreate on. The
        // early return below skips only orientation, language and full-screen handling.
        if (!isExcludedFromTracking()) 
        {
            AppUtils.currentActivity = this;
        }

        if (!shouldApplyScreenSettings()) 
        {
            return;
        }

        // The mode value from settings is passed straight to setRequestedOrientation.
        setRequestedOrientation(SoftwareSettings.getInstance().getScreenOrientationMode());

        applyLanguage();

        // Full screen sets the window flag and immersive-sticky system UI. Otherwise both the
        // full-screen and no-limits flags are cleared and system UI is reset to visible, which
        // undoes a full-screen state the window may still carry.
        if (isFullScreen()) 
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView()
                       .setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else 
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Passes each new intent, together with the saved device model, to the NFC helper.
        // Excluded screens and a missing helper ignore the intent.
        if (null != connectManager && !isExcludedFromTracking()) 
        {
            DeviceModel deviceModel = DeviceConnectConfig.getInstance().getModelType();
            connectManager.onNewIntent(this, deviceModel, intent);
        }
    }

    /**
     * Example: a screen that skips screen settings answers false even when isDeviceBusy() would be
     * true.
     */
    protected boolean needsBackgroundService()
    {
        if (!shouldApplyScreenSettings()) 
        {
            return false;
        }

        return isDeviceBusy();
    }

    protected boolean needsDeviceReconnect()
    {
        // Ties NFC binding in onCreate and onResume to the saved model's isCommandRtk() flag.
        return DeviceConnectConfig.getInstance().getModelType().isCommandRtk();
    }

    /**
     * By Java precedence the else-if reads A || (B && C && D). It is busy when the location server
     * is enabled, or when auto-reconnect is on with a local connection type other than
     * DeviceLinkType.LOCAL itself. In network mode only the first branch counts: a model code must
     * exist and the network channel must be connected. Example: not in network mode, location
     * server off, auto-reconnect on and type LOCAL gives false.
     */
    public static boolean isDeviceBusy()
    {
        boolean result = false;

        if (AppUtils.isNetworkMode()) 
        {
            if (DeviceModel.hasModelCode() && DeviceNetworkManager.getInstance().isChannelConnected()) 
            {
                result = true;
            }
        } else if (SoftwareSettings.getInstance().isLocationServerEnabled() //
                || DeviceConnectionManager.getInstance().isAutoReconnect() && DeviceConnectionManager.getInstance().getConnectionType().isLocal()
                && DeviceConnectionManager.getInstance().getConnectionType() != DeviceLinkType.LOCAL) 
        {
            result = true;
        }

        return result;
    }

    /**
     * Missing ids are ignored, so layouts without this view can make the same call.
     */
    public void setViewEnabled(int viewId, boolean enable)
    {
        View view = findViewById(viewId);
        if (null == view) 
        {
            return;
        }

        view.setEnabled(enable);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; a missing id does nothing.
     */
    protected void setViewVisibility(int viewId, int visible)
    {
        View view = findViewById(viewId);
        if (null == view) 
        {
            return;
        }

        view.setVisibility(visible);
    }

    /**
     * Only CustomTextViewLayoutSelect rows react; a missing view or any other type ignores the
     * call.
     */
    protected void setSelectedId(int viewId, int newId)
    {
        View view = findViewById(viewId);
        if (null == view) 
        {
            return;
        }

        if (view instanceof CustomTextViewLayoutSelect) 
        {
            ((CustomTextViewLayoutSelect)view).selectById(newId);
        }
    }

    /** Selects the entry at this position (not this id) of a selection row. */
    protected void setSelectedIndex(int viewId, int index)
    {
        View view = findViewById(viewId);
        // Converts the position to the row's value id before selecting. Example: with value ids
        // {5, 8, 9}, index 1 selects id 8, while index -1 or 3 does nothing.
        if (view instanceof CustomTextViewLayoutSelect && index >= 0 && index < ((CustomTextViewLayoutSelect) view).size())
        {
            ((CustomTextViewLayoutSelect) view).selectById(((CustomTextViewLayoutSelect) view).getValueId(index));
        }
    }

    /** The position of the selected entry of a selection row, -1 when none. */
    protected int getSelectedIndex(int viewId)
    {
        View view = findViewById(viewId);
        if (view instanceof CustomTextViewLayoutSelect)
        {
            CustomTextViewLayoutSelect select = (CustomTextViewLayoutSelect) view;
            // Linear scan comparing each value id with the selected id; with ids {5, 8, 9} and
            // selected id 8 it returns 1.
            for (int i = 0; i < select.size(); i++)
            {
                if (select.getValueId(i) == select.getSelectedId())
                    return i;
            }
        }
        return -1;
    }

    protected void setIntValue(int viewId, int value)
    {
        // Writes the decimal form of the number, so it goes through the same type dispatch as
        // setViewText.
        setViewText(viewId, String.valueOf(value));
    }

    protected boolean isViewEmpty(int viewId)
    {
        return isTextEmpty(viewId);
    }

    /**
     * Returns 0 when the view is absent or is not a selection row.
     */
    protected int getSelectedId(int viewId)
    {
        View view = findViewById(viewId);
        if (null == view) 
        {
            return 0;
        }

        if (view instanceof CustomTextViewLayoutSelect) 
        {
            return ((CustomTextViewLayoutSelect)view).getSelectedId();
        }

        return 0;
    }

    protected void focusInput(int viewId)
    {
        View view = findViewById(viewId);
        if (null == view) 
        {
            return;
        }

        // Angle and code-spinner layouts pass focus to their inner edit field; any other view
        // requests focus itself.
        if (view instanceof CustomAngleEditTextLayout) 
        {
            ((CustomAngleEditTextLayout)view).focusEditText();
        } else if (view instanceof CustomEditTextCodeSpinner) 
        {
            ((CustomEditTextCodeSpinner)view).focusEditText();
        } else 
        {
            view.requestFocus();
        }
    }

    protected void swapViewsById(int firstViewId, int secondViewId)
    {
        // findViewById may return null for either id; swapViews then does nothing.
        swapViews(findViewById(firstViewId), findViewById(secondViewId));
    }

    // Puts the two views in the order given by the north-first display setting
    public static void swapViews(View firstView, View secondView)
    {
        // If either view is missing, or either has no ViewGroup parent, the call ends with nothing
        // moved.
        if (null == firstView || null == secondView) 
        {
            return;
        }

        ViewGroup parentFirst;
        ViewGroup parentSecond;
        try 
        {
            parentFirst = (ViewGroup)firstView.getParent();
            parentSecond = (ViewGroup)secondView.getParent();

            if (null == parentFirst || null == parentSecond) 
            {
                return;
            }
        } catch (Exception ignored) 
        {
            return;
        }

        // Indices are read before any removal, so each view can be put back at the other's old
        // slot.
        int indexFirst = parentFirst.indexOfChild(firstView);
        int indexSecond = parentSecond.indexOfChild(secondView);

        if (parentFirst == parentSecond) 
        {
            // Same parent: with north-first on, the first view must come before the second, so
            // they swap only if the second currently comes first; with it off, the reverse.
            // Example: first at 2, second at 0, north-first on: remove index 2, then 0, add first
            // at 0 and second at 2.
            if (indexSecond < indexFirst) 
            {
                if (SoftwareSettings.getInstance().isDisplayNorthFirst()) 
                {
                    // The higher index is removed first so the lower index still points at the
                    // right child.
                    parentFirst.removeViewAt(indexFirst);
                    parentSecond.removeViewAt(indexSecond);

                    parentSecond.addView(firstView, indexSecond);
                    parentFirst.addView(secondView, indexFirst);
                }
            } else 
            {
                // Here the first view already comes first; it moves behind the second only when
                // north-first is off.
                if (!SoftwareSettings.getInstance().isDisplayNorthFirst()) 
                {
                    // Again the higher index, held by the second view, is removed first.
                    parentSecond.removeViewAt(indexSecond);
                    parentFirst.removeViewAt(indexFirst);

                    parentFirst.addView(secondView, indexFirst);
                    parentSecond.addView(firstView, indexSecond);
                }
            }
        } else 
        {
            // With different parents the current order isn't compared: the views trade places
            // whenever north-first is off.
            if (!SoftwareSettings.getInstance().isDisplayNorthFirst()) 
            {
                parentFirst.removeViewAt(indexFirst);
                parentSecond.removeViewAt(indexSecond);

                parentSecond.addView(firstView, indexSecond);
                parentFirst.addView(secondView, indexFirst);
            }
        }
    }

    /**
     * A missing view, or one that isn't an angle layout, counts as valid, so only an angle field's
     * own check can fail.
     */
    protected boolean isAngleInputValid(int viewId)
    {
        View view = findViewById(viewId);
        if (null == view) 
        {
            return true;
        }

        if (view instanceof CustomAngleEditTextLayout) 
        {
            return ((CustomAngleEditTextLayout)view).isInputValid();
        }

        return true;
    }

    protected boolean isTextEmpty(int viewId)
    {
        // A missing id or an unsupported view reads as "" and so counts as empty.
        String value = getTextValue(viewId);

        return value.isEmpty();
    }

    protected String getTextValue(int viewId)
    {
        // Types are tested in order and the first match wins. The custom layouts come before the
        // generic TextView branch, so a custom widget that is also a TextView would be read
        // through its own getText.
        View view = findViewById(viewId);
        if (null == view) 
        {
            return "";
        }

        if (view instanceof CustomEditTextLayout) 
        {
            return ((CustomEditTextLayout)view).getText().toString();
        } else if (view instanceof CustomEditTextCodeSpinner) 
        {
            return ((CustomEditTextCodeSpinner)view).getText();
        } else if (view instanceof CustomTextViewLayout) 
        {
            return ((CustomTextViewLayout)view).getText();
        } else if (view instanceof CustomPasswordEditText) 
        {
            return ((CustomPasswordEditText)view).getText().toString();
        } else if (view instanceof CustomAngleEditTextLayout) 
        {
            return ((CustomAngleEditTextLayout)view).getText().toString();
        } else if (view instanceof TextView) 
        {
            return ((TextView)view).getText().toString();
        } else if (view instanceof CustomValueView) 
        {
            return ((CustomValueView)view).getText();
        } else if (view instanceof CustomValueView48) 
        {
            return ((CustomValueView48)view).getText();
        } else if (view instanceof CustomLabelLayout) 
        {
            return ((CustomLabelLayout)view).getText();
        } else if (view instanceof CustomEditCodeLayout) 
        {
            return ((CustomEditCodeLayout)view).getText().toString();
        }

        // Any other view type gives "".
        return "";
    }

    protected int getIntText(int viewId)
    {
        // Parsing is left to GeoMath.parseInt, which decides what empty or malformed text yields.
        return GeoMath.parseInt(getTextValue(viewId));
    }

    protected double getDoubleText(int viewId)
    {
        // The same as getIntText, but for doubles through GeoMath.parseDouble.
        return GeoMath.parseDouble(getTextValue(viewId));
    }

    protected double getProjectDoubleValue(int viewId)
    {
        // The text holds a value in the project's unit; it is converted to meters, the reverse of
        // setProjectValue.
        return ProjectManager.getInstance().getUnitType().convertToMeters(getDoubleText(viewId));
    }

    protected double getAngleValue(int viewId)
    {
        // 0.0 is returned for a missing view or for one that isn't an angle layout.
        double result = 0.0;

        View view = findViewById(viewId);
        if (null == view) 
        {
            return result;
        }

        if (view instanceof CustomAngleEditTextLayout) 
        {
            result = ((CustomAngleEditTextLayout)view).getValue();
        }

        return result;
    }

    protected void setNumberText(int viewId, double value, int digits)
    {
        // Passes flagString false, the same as the two-argument setViewText, and no unit.
        setViewText(viewId, StringUtils.formatDecimals(value, digits, true), false);
    }

    protected void setTextResId(int viewId, int textId)
    {
        // Writes textId, as formatted by StringUtils.formatInt, into the view.
        setViewText(viewId, StringUtils.formatInt(textId));
    }

    protected void setViewText(int viewId, String value)
    {
        setViewTextFull(viewId, value, false, "");
    }

    protected void setViewText(int viewId, String value, boolean flagString)
    {
        setViewTextFull(viewId, value, flagString, "");
    }

    /**
     * flagString is handed to the widgets' cursor or selection call (placeCursor, selectAllOrEnd,
     * selectCode). unit is appended only for CustomValueView; other types ignore both.
     */
    protected void setViewTextFull(int viewId, String value, boolean flagString, String unit)
    {
        View view = findViewById(viewId);
        if (null == view) 
        {
            return;
        }

        if (null == value) 
        {
            // A null value becomes "" so the branches below, such as setSelection(value.length()),
            // can use it directly.
            value = "";
        }

        // Order matters: the custom widgets are tested before EditText, and EditText before
        // TextView. An EditText is also a TextView and would otherwise get the plain setText
        // branch without the cursor move.
        if (view instanceof CustomEditText) 
        {
            CustomEditText editText = (CustomEditText)view;

            editText.setText(value);

            editText.placeCursor(flagString);
        } else if (view instanceof CustomEditTextCodeSpinner) 
        {
            CustomEditTextCodeSpinner spinner = (CustomEditTextCodeSpinner)view;

            spinner.setText(value);

            spinner.placeCursor(flagString);
        } else if (view instanceof CustomEditTextLayout) 
        {
            CustomEditTextLayout editText = (CustomEditTextLayout)view;

            editText.setTextInternal(value);

            editText.selectAllOrEnd(flagString);
        } else if (view instanceof CustomTextView) 
        {
            CustomTextView customTextView = (CustomTextView)view;
            customTextView.setText(value);
        } else if (view instanceof CustomTextViewLayout) 
        {
            CustomTextViewLayout dropTextViewLayout = (CustomTextViewLayout)view;
            dropTextViewLayout.isValidText(value);
        } else if (view instanceof CustomPasswordEditText) 
        {
            CustomPasswordEditText passwordEditText = (CustomPasswordEditText)view;
            passwordEditText.setPasswordText(value);
        } else if (view instanceof CustomEditCodeLayout) 
        {
            CustomEditCodeLayout code = (CustomEditCodeLayout)view;
            code.selectCode(value, flagString);
        } else if (view instanceof EditText) 
        {
            EditText editText = (EditText)view;
            editText.setText(value);
            // Puts the cursor after the new text.
            editText.setSelection(value.length());
        } else if (view instanceof TextView) 
        {
            TextView textView = (TextView)view;
            textView.setText(value);
        } else if (view instanceof CustomValueView) 
        {
            CustomValueView valueView = (CustomValueView)view;
            // The only branch that uses unit; setProjectValue passes the project unit's symbol
            // here.
            valueView.setText(value + unit);
        } else if (view instanceof CustomValueView48) 
        {
            CustomValueView48 valueView = (CustomValueView48)view;
            valueView.setText(value);
        } else if (view instanceof CustomLabelLayout) 
        {
            CustomLabelLayout labelLayout = (CustomLabelLayout)view;

            labelLayout.setLabelText(value);
        } else if (view instanceof CustomEventLayout) 
        {
            CustomEventLayout eventLayout = (CustomEventLayout)view;

            eventLayout.setTitle(value);
        } else if (view instanceof CustomTextViewListLayout) 
        {
            CustomTextViewListLayout listLayout = (CustomTextViewListLayout)view;

            listLayout.setText(value);
        }
    }

    /**
     * Check boxes, radio buttons and toggle buttons are tested before Button because each is a
     * Button subclass. A plain Button reports its selected state instead, so it can act as a
     * toggle. A missing or other view gives false, never null.
     */
    protected Boolean getCheckedState(int viewId)
    {
        View view = findViewById(viewId);
        if (null == view) 
        {
            return false;
        }

        if (view instanceof CheckBox) 
        {
            return ((CheckBox)view).isChecked();
        } else if (view instanceof CustomCheckButton) 
        {
            return ((CustomCheckButton)view).isChecked();
        } else if (view instanceof RadioButton) 
        {
            return ((RadioButton)view).isChecked();
        } else if (view instanceof ToggleButton) 
        {
            return ((ToggleButton)view).isChecked();
        } else if (view instanceof Button) 
        {
            return ((Button)view).isSelected();
        }

        return false;
    }

    protected void setButtonTextColor(int viewId, int color)
    {
        // Casts the found view to Button; a missing id does nothing.
        Button button = (Button)findViewById(viewId);
        if (null == button) 
        {
            return;
        }

        button.setTextColor(color);
    }

    protected void setAngleValue(int viewId, double angleValue)
    {
        // Uses AngleFormat2.HEMISPHERE_NONE as the hemisphere mode.
        setAngleValue(viewId, angleValue, AngleFormat2.HEMISPHERE_NONE);
    }

    protected void setAngleValue(int viewId, double angleValue, int hemisphereMode)
    {
        // Only angle layouts take the value; other views ignore it.
        View view = findViewById(viewId);
        if (null == view) 
        {
            return;
        }

        if (view instanceof CustomAngleEditTextLayout) 
        {
            ((CustomAngleEditTextLayout)view).setValue(angleValue, hemisphereMode);
        }
    }

    protected void setDistanceValue(int viewId, double distanceValue)
    {
        // Uses the distance digit count from settings.
        setProjectValue(viewId, distanceValue, SoftwareSettings.getInstance().getDistanceDisplayDigits());
    }

    protected void setProjectValue(int viewId, double distanceValue, int digits)
    {
        // The value arrives in meters, is converted to the project's unit, formatted with the
        // given digits, and shown with that unit's symbol when the view is a CustomValueView.
        UnitType unitType = ProjectManager.getInstance().getUnitType();

        double displayValue = unitType.convertFromMeters(distanceValue);

        setViewTextFull(viewId, StringUtils.formatDecimals(displayValue, digits, true), false, unitType.getSymbol());
    }

    protected void setButtonClickable(int viewId, boolean flag)
    {
        Button button = (Button)findViewById(viewId);
        if (null == button) 
        {
            return;
        }

        button.setClickable(flag);
    }

    protected void setCheckedState(int viewId, Boolean value)
    {
        // Mirrors getCheckedState; here CustomCheckBox is also handled, and a plain Button takes
        // the value as its selected state.
        View view = findViewById(viewId);
        if (null == view) 
        {
            return;
        }

        if (view instanceof CheckBox) 
        {
            ((CheckBox)view).setChecked(value);
        } else if (view instanceof CustomCheckButton) 
        {
            ((CustomCheckButton)view).setChecked(value);
        } else if (view instanceof CustomCheckBox) 
        {
            ((CustomCheckBox)view).setChecked(value);
        } else if (view instanceof RadioButton) 
        {
            ((RadioButton)view).setChecked(value);
        } else if (view instanceof ToggleButton) 
        {
            ((ToggleButton)view).setChecked(value);
        } else if (view instanceof Button) 
        {
            ((Button)view).setSelected(value);
        }
    }

    protected int getViewVisibility(int viewId)
    {
        // A missing view reports View.GONE, the same as a hidden one.
        int iValue = View.GONE;

        View view = findViewById(viewId);
        if (null != view) 
        {
            iValue = view.getVisibility();
        }

        return iValue;
    }

    protected void bindInputView(int editViewId, CustomInputView inputView)
    {
        // Attaches the given input panel to whichever editable widget type the id names; read-only
        // views and missing ids are left unchanged.
        View view = findViewById(editViewId);
        if (null == view) 
        {
            return;
        }

        if (view instanceof CustomEditText) 
        {
            ((CustomEditText)view).setInputView(inputView);
        } else if (view instanceof CustomEditTextLayout) 
        {
            ((CustomEditTextLayout)view).bindInputView(inputView);
        } else if (view instanceof CustomAngleEditTextLayout) 
        {
            ((CustomAngleEditTextLayout)view).setInputView(inputView);
        } else if (view instanceof CustomEditTextCodeSpinner) 
        {
            ((CustomEditTextCodeSpinner)view).setInputView(inputView);
        } else if (view instanceof CustomEditCodeLayout) 
        {
            ((CustomEditCodeLayout)view).setInputView(inputView);
        } else if (view instanceof CustomPasswordEditText) 
        {
            ((CustomPasswordEditText)view).bindInputView(inputView);
        }
    }

    protected void bindClickListener(int viewId, View.OnClickListener onClickListener)
    {
        View view = findViewById(viewId);
        // A missing id is skipped; passing null clears the view's listener.
        if (null != view) 
        {
            view.setOnClickListener(onClickListener);
        }
    }

    public void onConfigurationChanged(Configuration config)
    {
        // Reapplies the language from settings after each configuration change, keeping the chosen
        // locale on this screen.
        super.onConfigurationChanged(config);

        applyLanguage();
    }

    protected void applyLanguage()
    {
        SoftwareSettings.getInstance().getLanguageType().applyLocale(this);
    }

    protected void setTitleText(String titleText)
    {
        // Goes through setViewText, so the title id may be any supported text widget.
        setViewText(R.id.custom_title_text_title, titleText);
    }

    protected void onAdjustStateChanged(boolean isAdjusting)
    {
        // Shows or hides the waiting overlay with id waittingLayout; finish checks the same view.
        setViewVisibility(R.id.waittingLayout, (isAdjusting) ? View.VISIBLE : View.GONE);
    }

    protected void hideWaiting()
    {
        onAdjustStateChanged(false);
    }

    @Override
    public void onDeviceInfo(DeviceModel deviceModel, String bluetoothName, String bluetoothAddress)
    {
        // Acts only for devices whose model uses RTK commands, while no connect warning screen is
        // showing and no command responses are pending.
        if (deviceModel.isCommandRtk() && !ConnectWarningActivity.isShowing && CommandResponseHandler.getInstance().getPendingCount() <= 0) 
        {
            // With auto-reconnect on, a failed connection or a different Bluetooth address drops
            // the old link and takes the new device. The same address with a non-failed state
            // leaves the link alone and returns.
            if (DeviceConnectionManager.getInstance().isAutoReconnect()) 
            {
                if (DeviceConnectionManager.getInstance().getConnectState() == IoListener.ConnectResult.FAIL || !bluetoothAddress
                        .equals(DeviceConnectConfig.getInstance().getBluetoothAddress())) 
                {
                    DeviceConnectionManager.getInstance().disconnect();
                } else 
                {
                    return;
                }
            }

            // Saves the model, link type, name, address and Bluetooth type 0 together, then calls
            // save once.
            DeviceConnectConfig.getInstance().setModelType(deviceModel);

            // The link type depends on the active command type: two command types get their own
            // Bluetooth link types, and any other gets plain Bluetooth. The same choice is
            // repeated below for the live connection manager, so saved config and live state
            // match.
            if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HI_TARGET_V300) 
            {
                DeviceConnectConfig.getInstance().setLinkerType(DeviceLinkType.BLUETOOTH_HI_TARGET);
            } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL) 
            {
                DeviceConnectConfig.getInstance().setLinkerType(DeviceLinkType.BLUETOOTH_INSECURE);
            } else 
            {
                DeviceConnectConfig.getInstance().setLinkerType(DeviceLinkType.BLUETOOTH);
            }
            DeviceConnectConfig.getInstance().setBluetoothName(bluetoothName);
            DeviceConnectConfig.getInstance().setBluetoothAddress(bluetoothAddress);
            DeviceConnectConfig.getInstance().setBluetoothType(0);

            DeviceConnectConfig.getInstance().save();

            if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HI_TARGET_V300) 
            {
                DeviceConnectionManager.getInstance().setConnectionType(DeviceLinkType.BLUETOOTH_HI_TARGET);
            } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL) 
            {
                DeviceConnectionManager.getInstance().setConnectionType(DeviceLinkType.BLUETOOTH_INSECURE);
            } else 
            {
                DeviceConnectionManager.getInstance().setConnectionType(DeviceLinkType.BLUETOOTH);
            }

            DeviceConnectionManager.getInstance().setDeviceModel(deviceModel);

            // Writes the name and address, joined by "|", through the connection manager.
            DeviceConnectionManager.getInstance().writeText(StringUtils.format2("%s|%s", bluetoothName, bluetoothAddress));

            // Opens the connect warning screen last, after all settings are saved and applied.
            Intent intent = new Intent(this, ConnectWarningActivity.class);
            startActivity(intent);
        }
    }

    /** Whether the permissions the screen needs are granted (a subclass lists its own). */
    protected boolean hasRequiredPermissions()
    {
        return true;
    }

    /** Whether Back may close the screen now (a subclass blocks it while busy). */
    protected boolean isBackAllowed()
    {
        return true;
    }

    /**
     * Subclasses override this to handle survey keys; returning true consumes the key.
     */
    protected boolean onCustomKeyDown()
    {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Keys mapped in ShortCutSettings win over default handling; FUNCTION_TYPE_NULL means the
        // key has no shortcut.
        FunctionType function = ShortCutSettings.getInstance().getFunctionByKey(keyCode);
        if (function == FunctionType.FUNCTION_FINISH) 
        {
            // finish here may only hide the waiting overlay; see finish.
            finish();
            return true;
        } else if (function == FunctionType.FUNCTION_TYPE_KEY_POINT_SURVEY) 
        {
            // The point-survey shortcut is consumed whatever the hook returns.
            onCustomKeyDown();
            return true;
        } else if (function != FunctionType.FUNCTION_TYPE_NULL) 
        {
            // Any other mapped function goes to the survey menu by its ordinal.
            SurveyMenuHelper.getInstance().handleMenuAction(function.getOrdinal());
            return true;
        } else if (AppUtils.isSurveyKey(keyCode)) 
        {
            // An unmapped survey key reaches super.onKeyDown only when the hook returns false.
            if (onCustomKeyDown()) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void finish()
    {
        // While the waiting overlay is visible, the first finish only hides it and a second call
        // closes the screen. This also covers the shortcut finish in onKeyDown.
        View view = findViewById(R.id.waittingLayout);
        if (view != null && view.getVisibility() == View.VISIBLE) 
        {
            hideWaiting();
        } else 
        {
            super.finish();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data are ignored.
        if (null == data) 
        {
            return;
        }
        
        // Only result code 998 is routed. CustomTextViewLayout.mapId turns the request code into a
        // view id, and the matching text or angle layout gets the result intent; other view types
        // ignore it.
        if (resultCode == 998) 
        {
            View view = findViewById(CustomTextViewLayout.mapId(requestCode));
            if (view != null && view instanceof CustomTextViewLayout)
            {
                ((CustomTextViewLayout)view).handleIntent(data);
            }
            else if (view != null && view instanceof CustomAngleEditTextLayout)
            {
                ((CustomAngleEditTextLayout)view).handleIntent(data);
            }
        }
    }

    /**
     * Unlike swapViews, always trades the two views' places without reading the north-first
     * setting.
     */
    public static void forceSwapViews(View view1, View view2)
    {
        if (null == view1 || null == view2) 
        {
            return;
        }

        ViewGroup parent1;
        ViewGroup parent2;
        try 
        {
            // 获取父容器
            parent1 = (ViewGroup)view1.getParent();
            parent2 = (ViewGroup)view2.getParent();
            if (null == parent1 || null == parent2) 
            {
                return;
            }
        } catch (Exception ignored) 
        {
            return;
        }

        // Indices are read before removal, so each view is added at the other's old index. Example
        // in one parent [A, B, C] swapping A and C: after removals [B], C goes in at 0 and A at 2,
        // giving [C, B, A].
        int index1 = parent1.indexOfChild(view1);
        int index2 = parent2.indexOfChild(view2);

        // 移除再添加
        parent1.removeView(view1);
        parent2.removeView(view2);

        parent1.addView(view2, index1);
        parent2.addView(view1, index2);
    }

    protected void showPrompt(String toastMessage)
    {
        // Shows a cancelable dialog titled by string_prompt with a single OK button; null is
        // passed as the last button argument.
        new MessageDialog(this, getString(R.string.string_prompt), toastMessage, getString(R.string.button_ok), null).setCancelable(true).showQuietly();
    }

    protected void showMessageById(int msgId)
    {
        // Resolves the string resource through AppUtils before showing it as a toast.
        AppUtils.showToast(AppUtils.getStringRes(msgId));
    }

    protected void showMessage(String msg)
    {
        AppUtils.showToast(msg);
    }
    
    protected void startSurveyActivity(WorkMode2 mode, final int requestCode)
    {
        // Point selection mode opens the point survey map directly with requestCode; every other
        // mode first offers a two-entry menu of map or CAD selection.
        if (WorkMode2.WORK_MODE_SELECT_POINT == mode)
        {
            Intent intent = new Intent();
            intent.putExtra("SurveyWordModeId", mode.getValue());
            intent.setClass(getApplicationContext(), MainPointSurveyActivity_Map.class);
            startActivityForResult(intent, requestCode);
        }
        else
        {
            ArrayList<String> menuStringList = new ArrayList<String>();
            menuStringList.add(StringUtils.format2("%s[%s]", getString(R.string.cad_element_type_select_point), getString(R.string.label_function_network_map)));
            menuStringList.add(StringUtils.format2("%s[CAD]", getString(R.string.cad_element_type_select_point)));

            // The listener calls startActivityForResult on this activity, so the chosen screen's
            // result comes back to this activity's onActivityResult.
            CustomInputActivity.ResultListener menuResultListener = new CustomInputActivity.ResultListener() {
                @Override
                public void onResult(String title, int status)
                {
                    Intent intent = new Intent();
                    intent.putExtra("SurveyWordModeId", mode.getValue());
                    // Status 1 opens the CAD stakeout map and any other status opens the point
                    // survey map; both carry the mode value under "SurveyWordModeId".
                    if (status == 1)
                    {
                        intent.setClass(getApplicationContext(), MainCadStakeoutActivity_Map.class);
                    }
                    else
                    {
                        intent.setClass(getApplicationContext(), MainPointSurveyActivity_Map.class);
                    }
                    startActivityForResult(intent, requestCode);
                }
            };

            // The menu is built from AppUtils.currentActivity, the tracked screen, rather than
            // from this activity; mode 2 and the value list are passed to the builder as they are.
            new CustomInputActivity.Builder(AppUtils.currentActivity).setTitle(getString(R.string.cad_element_type_select_point)).setMode(2)
                    .setValueList(menuStringList).setResultListener(menuResultListener).startActivity();
        }
    }

    // ---- the same helpers under the names the screens call them by ----

    protected String getViewText(int viewId)
    {
        return getTextValue(viewId);
    }

    protected String getEditTextValue(int viewId)
    {
        return getTextValue(viewId);
    }

    protected String getEditTextString(int viewId)
    {
        return getTextValue(viewId);
    }

    protected String getInputText(int viewId)
    {
        return getTextValue(viewId);
    }

    protected String getTextById(int viewId)
    {
        return getTextValue(viewId);
    }

    protected double getEditTextDouble(int viewId)
    {
        // Plain number with no unit conversion; compare the distance readers below, which convert.
        return getDoubleText(viewId);
    }

    protected double getDoubleValue(int viewId)
    {
        return getDoubleText(viewId);
    }

    protected double getInputDouble(int viewId)
    {
        return getDoubleText(viewId);
    }

    protected double getInputValue(int viewId)
    {
        return getDoubleText(viewId);
    }

    protected double readValue(int viewId)
    {
        return getDoubleText(viewId);
    }

    protected double getViewDouble(int viewId)
    {
        return getDoubleText(viewId);
    }

    protected double getEditDoubleValue(int viewId)
    {
        return getDoubleText(viewId);
    }

    protected double getNumberValue(int viewId)
    {
        return getDoubleText(viewId);
    }

    protected double getEditTextDistance(int viewId)
    {
        // Converts from the project unit to meters, unlike the plain double readers above.
        return getProjectDoubleValue(viewId);
    }

    protected double getInputDistance(int viewId)
    {
        return getProjectDoubleValue(viewId);
    }

    protected double getDistanceValue(int viewId)
    {
        return getProjectDoubleValue(viewId);
    }

    protected int getEditInt(int viewId)
    {
        return getIntText(viewId);
    }

    protected int getIntValue(int viewId)
    {
        return getIntText(viewId);
    }

    protected int getEditTextInt(int viewId)
    {
        return getIntText(viewId);
    }

    protected int getViewIntValue(int viewId)
    {
        return getIntText(viewId);
    }

    protected int getEditTextIntValue(int viewId)
    {
        return getIntText(viewId);
    }

    protected boolean isViewChecked(int viewId)
    {
        // getCheckedState returns a non-null Boolean on every path, so this unboxing can't meet
        // null.
        return getCheckedState(viewId);
    }

    protected boolean isChecked(int viewId)
    {
        return getCheckedState(viewId);
    }

    protected boolean getCheckValue(int viewId)
    {
        return getCheckedState(viewId);
    }

    protected double getEditTextAngle(int viewId)
    {
        // Returns 0.0 for missing or non-angle views, like getAngleValue.
        return getAngleValue(viewId);
    }

    protected double getInputAngle(int viewId)
    {
        return getAngleValue(viewId);
    }

    protected int getVisibility(int viewId)
    {
        // Missing views read as View.GONE.
        return getViewVisibility(viewId);
    }

    protected boolean isViewTextEmpty(int viewId)
    {
        return isTextEmpty(viewId);
    }

    protected boolean isEditTextEmpty(int viewId)
    {
        return isTextEmpty(viewId);
    }

    protected void bindCustomInputView(int viewId, CustomInputView inputView)
    {
        bindInputView(viewId, inputView);
    }

    protected void bindCustomInput(int viewId, CustomInputView inputView)
    {
        bindInputView(viewId, inputView);
    }

    protected void registerCustomInput(int viewId, CustomInputView inputView)
    {
        bindInputView(viewId, inputView);
    }

    protected void setInputViewBind(int viewId, CustomInputView inputView)
    {
        bindInputView(viewId, inputView);
    }

    protected void setCustomInputViewForEditText(int viewId, CustomInputView inputView)
    {
        bindInputView(viewId, inputView);
    }

    protected void setFormattedNumber(int viewId, double value, int digits)
    {
        // Formats with the caller's digits and no unit, unlike the distance setters further down.
        setNumberText(viewId, value, digits);
    }

    protected void setDoubleValue(int viewId, double value, int digits)
    {
        setNumberText(viewId, value, digits);
    }

    protected void setTextValue(int viewId, String value)
    {
        // Same as setViewText: flagString false and no unit.
        setViewText(viewId, value);
    }

    protected void setTextById(int viewId, String value)
    {
        setViewText(viewId, value);
    }

    protected void setTextViewText(int viewId, String value)
    {
        setViewText(viewId, value);
    }

    protected void setText(int viewId, String value)
    {
        setViewText(viewId, value);
    }

    protected void setEditText(int viewId, String value)
    {
        setViewText(viewId, value);
    }

    protected void setEditTextValue(int viewId, String value)
    {
        setViewText(viewId, value);
    }

    protected void setButtonText(int viewId, String value)
    {
        setViewText(viewId, value);
    }

    protected void setEditTextText(int viewId, String value)
    {
        setViewText(viewId, value);
    }

    protected void setEditText(int viewId, String value, boolean flagString)
    {
        // flagString is forwarded to the widget's cursor or selection call.
        setViewText(viewId, value, flagString);
    }

    protected void setViewTextWithFlag(int viewId, String value, boolean flagString)
    {
        setViewText(viewId, value, flagString);
    }

    protected void setEditTextValue(int viewId, String value, boolean flagString)
    {
        setViewText(viewId, value, flagString);
    }

    protected void setViewChecked(int viewId, Boolean value)
    {
        // The Boolean is passed on unchanged to setCheckedState.
        setCheckedState(viewId, value);
    }

    protected void setChecked(int viewId, Boolean value)
    {
        setCheckedState(viewId, value);
    }

    protected void setViewClickListener(int viewId, View.OnClickListener onClickListener)
    {
        bindClickListener(viewId, onClickListener);
    }

    protected void bindClick(int viewId, View.OnClickListener onClickListener)
    {
        bindClickListener(viewId, onClickListener);
    }

    protected void setClickListener(int viewId, View.OnClickListener onClickListener)
    {
        bindClickListener(viewId, onClickListener);
    }

    protected void setViewOnClickListener(int viewId, View.OnClickListener onClickListener)
    {
        bindClickListener(viewId, onClickListener);
    }

    protected void setOnClickListener(int viewId, View.OnClickListener onClickListener)
    {
        bindClickListener(viewId, onClickListener);
    }

    protected void setButtonClickListener(int viewId, View.OnClickListener onClickListener)
    {
        bindClickListener(viewId, onClickListener);
    }

    protected void registerClick(int viewId, View.OnClickListener onClickListener)
    {
        bindClickListener(viewId, onClickListener);
    }

    protected void setAngleValueWithFormat(int viewId, double angleValue, int hemisphereMode)
    {
        // hemisphereMode is forwarded; the two-argument angle setters below use HEMISPHERE_NONE.
        setAngleValue(viewId, angleValue, hemisphereMode);
    }

    protected void setEditTextAngle(int viewId, double angleValue)
    {
        setAngleValue(viewId, angleValue);
    }

    protected void setAngleText(int viewId, double angleValue)
    {
        setAngleValue(viewId, angleValue);
    }

    protected void setInputValue(int viewId, double distanceValue)
    {
        // Every setter from here to setDoubleText treats the value as meters, converts it to the
        // project unit and formats it with the distance digit count from settings. Example: a call
        // with 12.5 shows 12.5 m expressed in the project's unit.
        setDistanceValue(viewId, distanceValue);
    }

    protected void setEditValue(int viewId, double distanceValue)
    {
        setDistanceValue(viewId, distanceValue);
    }

    protected void setEditTextValue(int viewId, double distanceValue)
    {
        setDistanceValue(viewId, distanceValue);
    }

    protected void setEditTextDouble(int viewId, double distanceValue)
    {
        setDistanceValue(viewId, distanceValue);
    }

    protected void setEditTextDistance(int viewId, double distanceValue)
    {
        setDistanceValue(viewId, distanceValue);
    }

    protected void setViewValue(int viewId, double distanceValue)
    {
        setDistanceValue(viewId, distanceValue);
    }

    protected void setInputDistance(int viewId, double distanceValue)
    {
        setDistanceValue(viewId, distanceValue);
    }

    protected void setLengthText(int viewId, double distanceValue)
    {
        setDistanceValue(viewId, distanceValue);
    }

    protected void setViewDistance(int viewId, double distanceValue)
    {
        setDistanceValue(viewId, distanceValue);
    }

    protected void setDoubleText(int viewId, double distanceValue)
    {
        setDistanceValue(viewId, distanceValue);
    }

    protected void requestViewFocus(int viewId)
    {
        // Focus lands in the inner edit field for angle and code-spinner layouts.
        focusInput(viewId);
    }

    protected void focusView(int viewId)
    {
        focusInput(viewId);
    }

    protected void requestFocusById(int viewId)
    {
        focusInput(viewId);
    }

    protected void setEnabledById(int viewId, boolean enable)
    {
        setViewEnabled(viewId, enable);
    }

    protected void setButtonVisibility(int viewId, int visible)
    {
        setViewVisibility(viewId, visible);
    }

    protected void showToastById(int msgId)
    {
        // The id is resolved as a string resource before display, unlike setTextResId, which
        // writes the number itself.
        showMessageById(msgId);
    }

    protected void showToastRes(int msgId)
    {
        showMessageById(msgId);
    }

    protected void showPromptMessage(int msgId)
    {
        showMessageById(msgId);
    }

    protected void showToast(int msgId)
    {
        showMessageById(msgId);
    }

    protected void showToast(String text)
    {
        // The text is shown as given, with no resource lookup.
        showMessage(text);
    }

    protected void showToastMessage(String text)
    {
        showMessage(text);
    }

    protected void showToastText(String text)
    {
        showMessage(text);
    }

    protected void showWaiting(boolean bShow)
    {
        // true shows and false hides the waiting overlay, which finish hides before the screen can
        // close.
        onAdjustStateChanged(bShow);
    }

    protected void showWaitingDialog(boolean bShow)
    {
        onAdjustStateChanged(bShow);
    }

    protected void setWaitingVisible(boolean bShow)
    {
        onAdjustStateChanged(bShow);
    }

    protected void setBusy(boolean bShow)
    {
        onAdjustStateChanged(bShow);
    }

    protected void arrangeNorthEastInputs(int northViewId, int eastViewId)
    {
        // The first argument is treated as the north view, so with north-first on it ends up
        // before the east view when both share a parent.
        swapViewsById(northViewId, eastViewId);
    }

    protected void arrangeNorthEastViews(int northViewId, int eastViewId)
    {
        swapViewsById(northViewId, eastViewId);
    }

    protected void arrangeNorthEastInput(int northViewId, int eastViewId)
    {
        swapViewsById(northViewId, eastViewId);
    }

    protected void bindEditPair(int northViewId, int eastViewId)
    {
        // Only reorders the pair through swapViewsById, like the arrange methods above.
        swapViewsById(northViewId, eastViewId);
    }

    protected void bindEditTextPair(int northViewId, int eastViewId)
    {
        swapViewsById(northViewId, eastViewId);
    }

    protected void bindCoordinatePair(int northViewId, int eastViewId)
    {
        swapViewsById(northViewId, eastViewId);
    }

    protected void setupCoordinateInputs(int northViewId, int eastViewId)
    {
        // Calling it again with a shared parent leaves the order unchanged, since swapViews
        // compares the current positions before moving anything.
        swapViewsById(northViewId, eastViewId);
    }

    protected void setNorthEastInputOrder(int northViewId, int eastViewId)
    {
        swapViewsById(northViewId, eastViewId);
    }

    protected void setupNorthEastInput(int northViewId, int eastViewId)
    {
        // Same reordering as the other north/east forwarders.
        swapViewsById(northViewId, eastViewId);
    }
}
