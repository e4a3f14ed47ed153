/*
 * While bit 0 or bit 2 of the status word is set, alternates between two prompt texts for tilt
 * initialization. Once neither bit is set, it optionally speaks a finish notice and closes. The
 * state, lastPromptTime, lastFinishTime and active fields are inherited from the parent activity.
 */
package com.melvilor.device.setting;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.singular.survey.R;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.software.settings.TtsConfig;

public class TiltSurveyInitializeActivity_HiTarget extends TiltSurveyInitializeActivity{
	private int	tickCount	 						=	0;
	
    @Override
    protected void updateStatus(int	status) {
		long	currentTime	=	System.currentTimeMillis();

    	if ((status & 0x0000005) > 0){
    		// The count goes up before the test, so remainders 0–3 give status 2 and 4–9 give
    		// status 1. Ticks 1–3 show status 2, ticks 4–9 status 1, and tick 10 status 2 again.
    		++tickCount;
    		if (tickCount % 10 > 3) {
    			setStatus(1);
    		}
			else {
    			setStatus(2);
    		}
        	
        	if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GEO) {
        		// Shows the second prompt at most once every 5000 ms.
        		if (currentTime - lastPromptTime > 5000) {
        			lastPromptTime	=	currentTime;
        			
        			setViewVisibility(R.id.textView_Prompt2, View.VISIBLE);
        		}
			}
    		return;
    	}
    	else	{
    		if (TtsConfig.getInstance().isTtsEnableInsStatus()){
            	SpeechHelper.getInstance().enqueue(getString(R.string.string_tilt_survey_initialize_finish));
    		}

    		// A zero close time marks a close caused by the status, not by the user.
    		lastFinishTime	=	0;
    		active	=	false;
    		super.finish();
    	}
    }
    
    @Override
    public void setStatus(int statusIndex)
    {
    	// Skipping a repeated status keeps the animation from restarting and the text from being
    	// reset on every tick.
    	if (state == statusIndex)
    	{
    		return;
    	}
    	
    	AnimationDrawable	animationDrawable	=	(AnimationDrawable)((ImageView)findViewById(R.id.imageView_Drawable)).getDrawable();
    	
    	switch (statusIndex) {
		case 0:
			// Going back to the waiting state restarts the tick cycle from zero.
			tickCount	=	0;
			setViewText(R.id.textView_Prompt, getString(R.string.string_record_fixed_wait));
			break;
			
		case 1:
			animationDrawable.start();
			setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt));
			break;
			
		case 2:
			setViewText(R.id.textView_Prompt, getString(R.string.string_tilt_survey_initialize_prompt_comnav_1));
			break;

		default:
			break;
		}

    	// The animation runs only in status 1, so it stops whenever status 1 is left.
    	if (state == 1 && statusIndex != 1) {
    		animationDrawable.stop();
		}
    	
    	state	=	statusIndex;
    }
}
