/*
 * Provides a tilt initialisation dialog with two animated images. In TX mode, meaning a TX
 * receiver that supports move initialisation, the first image shows the move icon and the move
 * prompt. Otherwise, while bit 0x20000000 of the tilt state is set, updateStatus switches which
 * image is visible, using lastPromptTime as a timer. setStatus resets the images and that timer on
 * every status change.
 */
package com.melvilor.device.setting;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.CommandBase;
import com.melvilor.device.command.CommandType;
import com.melvilor.software.settings.CodeType;
import com.melvilor.software.setting.SpeechHelper;

public class TiltSurveyInitializeActivity_Fmi extends TiltSurveyInitializeActivity {

    private boolean isTxMode() {
        return (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX
                && AppUtils.getInstance().isMoveInitSupported());
    }

    @Override
    protected void initViews() {
        if (isTxMode()) {
            ImageView imageView = (ImageView) findViewById(R.id.imageView_Drawable1);
            imageView.setImageResource(R.drawable.icon_tilt_survey_initialize_move);
        }

        super.initViews();
    }

    @Override
    protected void updateStatus(int calibrateTilt) {
        boolean bCalibrateRunning = ((calibrateTilt&0x01) > 0) || ((calibrateTilt&0x04) > 0);
        if (bCalibrateRunning) {
            boolean bCalibrateTiltReject = (calibrateTilt&0x08) > 0;

            if (bCalibrateTiltReject) {
                setStatus(2);
            }
            else {
                setStatus(1);
            }

            // The running test is always true here, so only TX mode skips the image switching
            // below.
            if (bCalibrateRunning && !isTxMode()) {
                // With bit 0x20000000 set, the first update shows the second image and stores the
                // time, and after 3000 ms the first image returns, except for QUECTEL.
                // lastPromptTime is not cleared then, so the swap does not repeat. For example,
                // the second image shows at 0 ms, the first returns at 3001 ms, and it stays while
                // the bit remains set.
                boolean bCalibrateMoestureIn = (calibrateTilt & 0x20000000) > 0;
                if (bCalibrateMoestureIn) {
                    if (((ImageView) findViewById(R.id.imageView_Drawable1)).getVisibility() == View.VISIBLE) {
                        if (lastPromptTime <= 0) {
                            lastPromptTime = System.currentTimeMillis();

                            setViewVisibility(R.id.imageView_Drawable1, View.GONE);
                            setViewVisibility(R.id.imageView_Drawable2, View.VISIBLE);
                        }
                    }
                    else {
                        if (System.currentTimeMillis() - lastPromptTime > 3000
                                && CommandBase.getInstance().getCommandType() != CommandType.TYPE_COMMAND_QUECTEL) {
                            setViewVisibility(R.id.imageView_Drawable1, View.VISIBLE);
                            setViewVisibility(R.id.imageView_Drawable2, View.GONE);
                        }
                    }

                    setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt_1));
                }
                else {
                    // With the bit clear, the first image returns and the timer is cleared, so the
                    // next set bit starts a new swap. The prompt is rewritten on each update,
                    // replacing the one setStatus chose.
                    if (((ImageView) findViewById(R.id.imageView_Drawable1)).getVisibility() == View.GONE) {
                        setViewVisibility(R.id.imageView_Drawable1, View.VISIBLE);
                        setViewVisibility(R.id.imageView_Drawable2, View.GONE);
                        lastPromptTime = 0;
                    }

                    if (bCalibrateTiltReject) {
                        setViewText(R.id.textView_Prompt, getString(R.string.string_ins_status_TiltReject));
                    } else {
                        setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt));
                    }
                }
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
     * Each real status change shows the first image and clears lastPromptTime, which restarts any
     * swap in progress. Status 1 runs both animations, and leaving it stops both and hides the
     * second prompt.
     */
    @Override
    protected void setStatus(int statusType) {
        if(state == statusType) {
            return;
        }

        setViewVisibility(R.id.imageView_Drawable1, View.VISIBLE);
        setViewVisibility(R.id.imageView_Drawable2, View.GONE);
        lastPromptTime = 0;

        ImageView imageView1 = (ImageView) findViewById(R.id.imageView_Drawable1);
        ImageView imageView2 = (ImageView) findViewById(R.id.imageView_Drawable2);
        AnimationDrawable frameAnimation1 = (AnimationDrawable) imageView1.getDrawable();
        AnimationDrawable frameAnimation2 = (AnimationDrawable) imageView2.getDrawable();

        switch (statusType)
        {
            case 1:
            {
                frameAnimation1.start();
                frameAnimation2.start();

                if(isTxMode())
                {
                    setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt_move));
                }
                else {
                    setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt));
                }
            }
            break;

            case 2:
            {
                setViewText(R.id.textView_Prompt, getString(R.string.string_ins_status_TiltReject));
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

        if (state == 1) {
            setViewVisibility(R.id.textView_Prompt2, View.GONE);

            frameAnimation1.stop();
            frameAnimation2.stop();
        }

        state = statusType;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tilt_survey_initialize_zx;
    }

}
