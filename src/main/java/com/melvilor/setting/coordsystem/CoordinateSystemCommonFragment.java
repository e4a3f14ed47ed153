/*
 * Base for coordinate-system parameter fragments. Subclasses supply getParameter, setParameter and
 * setEditable. This class gives a validity check that always passes, an empty updateView, and the
 * shared Use RTCM check button, which hides the parameter layout while checked.
 */
package com.melvilor.setting.coordsystem;

import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.widget.CustomCheckButton;

public abstract class CoordinateSystemCommonFragment extends CommonV4Fragment {

    /**
     * Starts false and nothing in this class changes it, so subclasses set its value.
     */
    protected boolean enabled = false;

    public boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public boolean checkValid()
    {
        return true;
    }

    public abstract Object getParameter();

    public abstract void setParameter(Object modelObject);

    public abstract void setEditable(boolean bBlue);

    public boolean isUseRtcm()
    {
        return isChecked(R.id.checkButton_UseRTCM);
    }

    @Override
    public void updateView()
    {
    }

    // 显示 RTCM 选项时，勾选后隐藏参数区域
    public void setRtcmOption(boolean bEnable, boolean isUse)
    {
        // The button is looked up in rootView, so the fragment's view must already exist. The
        // listener is attached before setChecked, so if setting the state notifies listeners, the
        // parameter area matches isUse from the start.
        if (bEnable)
        {
            setViewVisibility(R.id.checkButton_UseRTCM, View.VISIBLE);
            CustomCheckButton buttonControl = rootView.findViewById(R.id.checkButton_UseRTCM);
            buttonControl.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
                @Override
                public void onCheckedChanged(Button compoundButton, boolean isChecked) {
                    setViewVisibility(R.id.linearLayout_Param, isChecked ? View.GONE : View.VISIBLE);
                }
            });
            buttonControl.setChecked(isUse);
        }
        else
        {
            // With the option off, the parameter area is always shown, whatever the button held
            // before.
            setViewVisibility(R.id.checkButton_UseRTCM, View.GONE);
            setViewVisibility(R.id.linearLayout_Param, View.VISIBLE);
        }
    }
}
