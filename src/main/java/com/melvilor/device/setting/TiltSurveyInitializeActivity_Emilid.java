/*
 * Provides a tilt initialisation dialog that reads the tilt bits its own way: bit 0x04 is the
 * active initialising stage, and bit 0x01 alone means still waiting. The reject bit is not read.
 * When both bits are clear, it closes as the base class does.
 */
package com.melvilor.device.setting;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.singular.survey.R;
import com.melvilor.software.settings.CodeType;
import com.melvilor.software.setting.SpeechHelper;

public class TiltSurveyInitializeActivity_Emilid extends TiltSurveyInitializeActivity {

    @Override
    protected void updateStatus(int calibrateTilt) {
        boolean bCalibrateRunning = ((calibrateTilt&0x01) > 0) || ((calibrateTilt&0x04) > 0);
        if (bCalibrateRunning) {
            // For example, 0x05 gives status 1 with the animation, while 0x01 gives waiting status
            // 2.
            boolean bCalibrateInit = (calibrateTilt&0x04) > 0;

            if (bCalibrateInit) {
                setStatus(1);
            }
            else {
                setStatus(2);
            }
        }
        else {
            if (CodeType.getInstance().isTtsEnableInsStatus()) {
                SpeechHelper.getInstance().enqueue(getString(R.string.string_tilt_survey_initialize_finish));
            }

            lastFinishTime = 0;
            active = false;
            super.finish();
        }
    }

    /**
     * Unlike the base class, leaving status 1 only stops the animation; the second prompt and
     * lastPromptTime are left as they are.
     */
    @Override
    public void setStatus(int statusType)
    {
        if(state == statusType)
        {
            return;
        }

        ImageView imageView = (ImageView) findViewById(R.id.imageView_Drawable);
        AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();

        switch (statusType)
        {
            case 1:
            {
                setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt_emilid));
                frameAnimation.start();
            }
            break;

            case 2:
            {
                setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt_wait));
            }
            break;

            case 0:
            {
                setViewText(R.id.textView_Prompt, getString(R.string.string_record_fixed_wait));
            }
            break;

            default:
                break;

        }

        if (state == 1)
        {
            frameAnimation.stop();
        }

        state = statusType;
    }

}
