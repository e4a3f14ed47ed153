/*
 * Jogs the instrument by hand. Each arrow press moves a signed index one step through a
 * seven-level speed table and sends the resulting horizontal and vertical speeds; the OK button or
 * closing the screen stops both axes. Speeds go to the active device connection when there is one,
 * otherwise as a range command string through the device manager. Angle events update the two
 * read-outs and store the vertical angle that decides which way up and down turn.
 */
package com.melvilor.device.tps.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.PointList;
import com.melvilor.software.settings.SettingsStore;

import app.survey.model.HorizontalDirection;
import app.survey.model.VerticalAngleMode;
import app.device.control.AngleEvent;

public class TpsAutoControllerActivity extends CommonEventBaseActivity {

	/**
	 * Signed speeds last sent to the device; 0 means that axis is stopped.
	 */
	private int horizontalStep = 0;
	private int verticalStep = 0;

	/**
	 * Signed positions in stepValues, from -6 to 6. After any move they are never 0; only
	 * resetSteps returns them to 0.
	 */
	private int horizontalIndex = 0;
	private int verticalIndex = 0;
	/**
	 * Speed magnitude for each index; index 0 occurs only at rest.
	 */
	private int stepValues[] = {0, 2, 5, 10, 25, 50, 100};
	/**
	 * Last vertical angle, already mirrored when sides are swapped; above 180 the up/down signs
	 * are inverted.
	 */
	private double verticalAngle = 0;

    /**
     * Each press lowers the index by one and skips 0. From rest the first press gives -1 (speed
     * -2) and the next -2 (speed -5). From +1 a single press jumps to -1, reversing without
     * stopping. At -6 (speed -100) further presses are ignored.
     */
    private void moveLeft() {
		if (horizontalIndex > -6) {
			horizontalIndex--;
			if (horizontalIndex == 0) {
				horizontalIndex = -1;
			}
			horizontalStep = stepValues[Math.abs(horizontalIndex)];
			if (horizontalIndex < 0) {
				horizontalStep *= -1;
			}

			// Remote IO inverts the horizontal sign.
			if (TpsDeviceManager.getInstance().getIoType().isRemote()) {
				horizontalStep *= -1;
			}

			// Both speeds are sent together, so the other axis keeps its current speed.
			if (DeviceConnection.getCurrent() != null)
			{
				DeviceConnection.getCurrent().setVelocity(horizontalStep, verticalStep);
			}
			else
			{
            	//发送后台命令
            	TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getRangeCommand(horizontalStep, verticalStep));
			}
		}
	}

	/**
	 * Mirror of moveLeft: the index rises to at most 6 and skips 0.
	 */
	private void moveRight() {
		if (horizontalIndex < 6) {
			horizontalIndex++;
			if (horizontalIndex == 0) {
				horizontalIndex = 1;
			}
			horizontalStep = stepValues[Math.abs(horizontalIndex)];
			if (horizontalIndex < 0) {
				horizontalStep *= -1;
			}

			if (TpsDeviceManager.getInstance().getIoType().isRemote()) {
				horizontalStep *= -1;
			}

			if (DeviceConnection.getCurrent() != null)
			{
            	DeviceConnection.getCurrent().setVelocity(horizontalStep, verticalStep);
			}
			else {
            	//发送后台命令
            	TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getRangeCommand(horizontalStep, verticalStep));
			}
		}
	}

	private void moveUp() {
		if (verticalIndex < 6) {
			verticalIndex++;
			if (verticalIndex == 0) {
				verticalIndex = 1;
			}
			verticalStep = stepValues[Math.abs(verticalIndex)];
			if (verticalIndex < 0) {
				verticalStep *= -1;
			}

			// The vertical direction flips when the stored angle is over 180, e.g. 270 after
			// swapping sides.
			if (verticalAngle > 180) {
				verticalStep *= -1;
			}

			if (DeviceConnection.getCurrent() != null)
			{
				DeviceConnection.getCurrent().setVelocity(horizontalStep, verticalStep);
			}
			else {
				//发送后台命令
				TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getRangeCommand(horizontalStep, verticalStep));
			}
		}
	}

	private void moveDown() {
		if (verticalIndex > -6) {
			verticalIndex--;
			if (verticalIndex == 0) {
				verticalIndex = -1;
			}
			verticalStep = stepValues[Math.abs(verticalIndex)];
			if (verticalIndex < 0) {
				verticalStep *= -1;
			}

			if (verticalAngle > 180) {
				verticalStep *= -1;
			}

			if (DeviceConnection.getCurrent() != null)
			{
				DeviceConnection.getCurrent().setVelocity(horizontalStep, verticalStep);
			}
			else {
				//发送后台命令
				TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getRangeCommand(horizontalStep, verticalStep));
			}
		}
	}

	private void resetSteps() {
		// A stop is sent only while an axis is moving, so repeated OK presses, or finish() after a
		// stop, send nothing.
		if (horizontalStep != 0 || verticalStep != 0) {
			horizontalStep = 0;
			verticalStep = 0;

			horizontalIndex = 0;
			verticalIndex = 0;

			if (DeviceConnection.getCurrent() != null)
			{
				DeviceConnection.getCurrent().setVelocity(horizontalStep, verticalStep);
			}
			else {
				//发送后台命令
				TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getRangeCommand(horizontalStep, verticalStep));
			}
		}
	}

	private void bindButtons() {
		bindClick(R.id.button_MoveUp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	moveUp();
            }
        });

		bindClick(R.id.button_MoveDown, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	moveDown();
            }
        });

		bindClick(R.id.button_MoveLeft, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	moveLeft();
            }
        });

		bindClick(R.id.button_MoveRight, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	moveRight();
            }
        });

		bindClick(R.id.imageButton_OK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	resetSteps();
            }
        });
	}

	@Override
	public void finish() {
		// Stops the instrument before closing so it does not keep turning after the screen is
		// gone.
		resetSteps();
		super.finish();
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig)
	{
        super.onConfigurationChanged(newConfig);
        // The layout is inflated again and the buttons rebound because the new views have no
        // listeners; the step fields keep their values.
        this.setContentView(R.layout.activity_tps_auto_controler);

        bindButtons();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tps_auto_controler);

		bindButtons();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(AngleEvent event) {
		if (null == event)
		{
			return;
		}

		double verticalDisplayValue = event.getVerticalAngle();
		// The horizontal read-out adds the azimuth offset back, the reverse of the subtraction the
		// control panel applies when turning to a point.
		double horzionalDisplayValue = GeoMath.normalizeAngle360(event.getHorizontalAngle() + PointList.getInstance().getNehOffset());

		VerticalAngleMode verticalDisplayAngleMode = SettingsStore.getInstance().getVerticalDisplayAngleMode();
		HorizontalDirection horzionalDisplayAngleMode = SettingsStore.getInstance().getHorizontalDisplayAngleMode();

		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();

		((TextView) this.findViewById(R.id.textView_VA)).setText(angleFormat.formatWithMode(verticalDisplayAngleMode.toDisplayAngle(verticalDisplayValue), AngleFormat2.HEMISPHERE_PAD_DEGREES) + verticalDisplayAngleMode.getSideLabel(verticalDisplayValue));

		((TextView) this.findViewById(R.id.textView_HA)).setText(angleFormat.formatWithMode(horzionalDisplayAngleMode.mirrorAngle(horzionalDisplayValue), AngleFormat2.HEMISPHERE_PAD_DEGREES) + horzionalDisplayAngleMode.getSuffix());


		verticalAngle = event.getVerticalAngle();
		// Stored raw, then mirrored with swapped sides (100 becomes 260), which flips the up/down
		// sign.
		if (SettingsStore.getInstance().isTpsSwapSides())
		{
			verticalAngle = 360 - verticalAngle;
		}
	}

}
