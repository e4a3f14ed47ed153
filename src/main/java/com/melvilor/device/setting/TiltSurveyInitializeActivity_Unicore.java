/*
 * Decodes a packed tilt status word into a title, a progress value and one of five prompt states.
 * Once bits 0 and 2 are both clear, it optionally speaks a finish notice and closes. The layout
 * depends on an app-wide setting. The progress bar is looked up in onCreate, so updateStatus needs
 * onCreate to have run.
 */
package com.melvilor.device.setting;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.software.settings.TtsConfig;

public class TiltSurveyInitializeActivity_Unicore extends TiltSurveyInitializeActivity{
	private ProgressBar			progressBar				=	null;

	@Override
	protected int	getLayoutResId(){
		if (AppUtils.getInstance().isUnicoreLayout()) {
			return R.layout.activity_tilt_survey_initialize_unicore;
		}

		return R.layout.activity_tilt_survey_initialize;
	}

    @Override
    protected void updateStatus(int	status) {
    	if ((status & 0x0000005) > 0){
			// Bit 28 picks the calibration title instead of the initialize title.
			if ((status & 0x10000000) != 0) {
				setViewText(R.id.custom_title_text_title, getString(R.string.string_tilt_survey_calibration));
			}
			else {
				setViewText(R.id.custom_title_text_title, getString(R.string.string_tilt_survey_initialize));
			}

    		// Bits 16–23 hold the progress, and the bar's maximum is 100. For example, 0x01320005
    		// gives 0x32, which is 50.
    		progressBar.setProgress((status & 0x00FF0000) >> 16);
    		// Bits 24–25, with values 1 to 3, come first and map to states 2 to 4. The same
    		// 0x01320005 has value 1 there and selects state 2.
    		if (((status >> 24) & 0x3) > 0) {
    			setStatus(1 + ((status >> 24) & 0x3));
    		}
    		else if ((status & 0x00000004) > 0) {
    			setStatus(4);
    		}
			else if ((status & 0x00000010) > 0) {
    			setStatus(0);
			}
    		else {
    			setStatus(1);
    		}
    		return;
    	}
    	else	{
    		if (TtsConfig.getInstance().isTtsEnableInsStatus()){
            	SpeechHelper.getInstance().enqueue(getString(R.string.string_tilt_survey_initialize_finish));
    		}

    		lastFinishTime	=	0;
    		active	=	false;
    		super.finish();
    	}
    }
    
    @Override
    public void setStatus(int statusIndex)
    {
    	// Skipping a repeated state keeps a running animation from restarting on every update.
    	if (state == statusIndex)
    	{
    		return;
    	}
    	
    	AnimationDrawable	animationDrawable	=	(AnimationDrawable)((ImageView)findViewById(R.id.imageView_Drawable)).getDrawable();
    	
    	switch (statusIndex) {
		case 0:
			setViewText(R.id.textView_Prompt, getString(R.string.string_record_fixed_wait));
			break;
			
		case 1:
			setViewText(R.id.textView_Prompt, getString(R.string.toast_wait));
			break;
			
		case 2:
			setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt_unicore_1));
			break;
			
		case 3:
			animationDrawable.start();
			setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt_unicore_2));
			break;
			
		case 4:
			animationDrawable.start();
			setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt_unicore_3));
			break;

		default:
			break;
		}
    	
    	// The animation runs only in states 3 and 4, so it stops only when moving from one of them
    	// to another state. Going from 3 to 4 keeps it running.
    	if ((state == 3 || state == 4) && !(statusIndex == 3 || statusIndex == 4)) {
    		animationDrawable.stop();
		}
    	
    	state	=	statusIndex;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);       
        // Needs the layout set by the parent's onCreate, so this must follow the super call.
        progressBar  = (ProgressBar) findViewById(R.id.progressbar_bubble);
        progressBar.setMax(100);
        progressBar.setVisibility(View.VISIBLE);
	}
}
