/*
 * Provides a tilt initialisation dialog for receivers that send ComnavStatusEvent. Each event's
 * mode, action and init flags choose one of two animated images and a prompt, and its progress
 * fills the bubble bar. setStatus here only switches images and animations, so callers set the
 * prompt themselves. While the solution is not fixed, PPP or FIXED_TAP, only the waiting prompt is
 * shown.
 */
package com.melvilor.device.setting;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.singular.survey.R;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;

import app.device.control.EventMessages;

public class TiltSurveyInitializeActivity_ComNav extends TiltSurveyInitializeActivity {

    /**
     * Found in onCreate after the base class sets the layout. That happens before the
     * single-instance check, so the view also exists for a duplicate that the base closes.
     */
    ProgressBar bubbleProgress = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tilt_survey_initialize_comnav;
    }

    /**
     * Stops the animation of the status being left and starts the new status's animation. The
     * second image shows only for status 2; status 0 starts nothing and keeps the first image.
     */
    @Override
    public void setStatus(int statusType)
    {
        if(state == statusType)
        {
            return;
        }

        ImageView imageView1 = (ImageView) findViewById(R.id.imageView_Drawable1);
        ImageView imageView2 = (ImageView) findViewById(R.id.imageView_Drawable2);
        AnimationDrawable frameAnimation1 = (AnimationDrawable) imageView1.getDrawable();
        AnimationDrawable frameAnimation2 = (AnimationDrawable) imageView2.getDrawable();

        if (state == 1)
        {
            frameAnimation1.stop();
        }
        else if (state == 2)
        {
            frameAnimation2.stop();
        }

        switch (statusType)
        {
            case 1:
            {
                frameAnimation1.start();
            }
            break;

            case 2:
            {
                frameAnimation2.start();
            }
            break;

            default:
                break;

        }

        setViewVisibility(R.id.imageView_Drawable1, statusType==2 ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.imageView_Drawable2, statusType==2 ? View.VISIBLE : View.GONE);

        state = statusType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bubbleProgress = (ProgressBar) findViewById(R.id.progressbar_bubble);
        bubbleProgress.setMax(100);

    }


    /**
     * The progress at the end is written for every non-null event, including while the solution is
     * not fixed.
     */
    public void onEventMainThread(EventMessages.ComnavStatusEvent event) {

        if (null == event) {

            return;
        }

        LocationManager2 location = LocationManager2.getInstance();
        if (location.getSolutionType() != FixType.FIX_TYPE_FIXED &&
                location.getSolutionType() != FixType.FIX_TYPE_PPP &&
                location.getSolutionType() != FixType.FIX_TYPE_FIXED_TAP) {

            setViewText(R.id.textView_Prompt, getString(R.string.string_record_fixed_wait));
        }
        else {
            // Mode 0 gives status 0. Modes 1 to 3 follow action 1 or 2 and ignore any other
            // action.
            if (event.getMode() == 0)
            {
                setStatus(0);

                setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt_comnav_1));
            }
            else if (event.getMode() == 1 || event.getMode() == 2 || event.getMode() == 3)
            {
                if(event.getAction() == 1)
                {
                    setStatus(1);

                    setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt_comnav_2));
                }
                else if(event.getAction() == 2)
                {
                    setStatus(2);

                    setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt_comnav_3));
                }
            }
            else if (event.getMode() == 4)
            {
                // In mode 4, flags of 0 show the finish prompt without closing the screen.
                // Otherwise bit 0x1000 outranks the action, so flags 0x1001 with action 2 still
                // give status 1. An unmatched action falls back to status 0 and keeps the old
                // prompt text.
                if(event.getInitFlags() == 0)
                {
                    setStatus(0);

                    setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_finish));
                }
                else if((event.getInitFlags()&0x1000) > 0)
                {
                    setStatus(1);

                    setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt_comnav_2));
                }
                else if (event.getAction() == 1)
                {
                    setStatus(1);

                    setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt_comnav_2));
                }
                else if(event.getAction() == 2)
                {
                    setStatus(2);

                    setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt_comnav_3));
                }
                else
                {
                    setStatus(0);

                }
            }
        }

        // 更新气泡进度
        bubbleProgress.setProgress(event.getProgress());
    }

}
