/*
 * Edits how the active stakeout line is divided: segment count, optional unequal segment lengths,
 * and a side-row mode with its offset. On creation, initUi seeds StakeoutLineManager from the
 * "Stake_Config" preferences when its segment count is below 2, computes the line's slope length,
 * and rebuilds one length field per segment whenever the count text changes. OK validates the
 * inputs, writes them back to StakeoutLineManager, calls rebuildStakeNodes, and stores the same
 * values in preferences before finishing. The window is widened to 95% of screen width, and its
 * first attributes are restored in onDestroy.
 */
package com.melvilor.survey.stakeout;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.lineroadlib.tagPolylineItem;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class MountainStakeSettingActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Slope length of the active line in meters, shown converted to the project unit; it stays 0
	 * when there is no active line.
	 */
	private double			totalLength			= 0.0;

	/**
	 * One length field per segment, in order. The last field stays disabled and holds the
	 * remainder; every earlier field is enabled and carries a listener that recomputes that
	 * remainder.
	 */
	private ArrayList<CustomEditTextLayout>		paramLayouts	= new ArrayList<CustomEditTextLayout>();
    /**
     * Holds the window attributes from before the first resize, so onDestroy can put them back.
     */
    private WindowManager.LayoutParams savedWindowParams = null;
    
	private void initUi() {
		// A count below 2 is treated as unconfigured, so the saved values are loaded. The defaults
		// are 4 segments, an empty spec meaning equal parts, side mode 0 and a 2.5 offset.
		if (StakeoutLineManager.getInstance().getSegmentCount() < 2) {
			SharedPreferences sharedPreferences = getSharedPreferences("Stake_Config", MODE_PRIVATE);
			StakeoutLineManager.getInstance().setSegmentCount(sharedPreferences.getInt("SegmentationCount", 4));
			StakeoutLineManager.getInstance().setSegmentSpec(sharedPreferences.getString("LengthParam", ""));
			StakeoutLineManager.getInstance().setSideMode(sharedPreferences.getInt("RowMode", 0));
			StakeoutLineManager.getInstance().setSideOffset(sharedPreferences.getFloat("RowDistance", 2.5f));
		}

		tagPolylineItem stakeLine = StakeoutLineManager.getInstance().getActiveLine();
		if (stakeLine != null) {
			// Horizontal length combined with the height difference by Pythagoras, e.g. 30
			// horizontal and 40 rise gives 50.
			this.totalLength = Math.sqrt(
					stakeLine.getLengthValue() * stakeLine.getLengthValue() + (stakeLine.getEndHeight() - stakeLine.getStartHeight()) * (stakeLine.getEndHeight() - stakeLine.getStartHeight()));
		}

		// length line
		UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
		((TextView) findViewById(R.id.editText_Length)).setText(
				StringUtils.formatDefault(lengthUnit.convertFromMeters(this.totalLength)) + lengthUnit.getSymbol());

		// default line split
		CustomEditText editTextCount = (CustomEditText) findViewById(R.id.editText_Count);
		editTextCount.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// Only counts above 1 rebuild the fields; 0 or 1 leaves the current fields and
				// container untouched.
				int nCount = GeoMath.parseInt(arg0.toString());
				if (nCount > 1) {

					// Shrinking drops fields from the end, then disables the new last field and
					// removes its listener, so it becomes the remainder field.
					while (nCount < MountainStakeSettingActivity.this.paramLayouts.size()) {
						MountainStakeSettingActivity.this.paramLayouts.remove(MountainStakeSettingActivity.this.paramLayouts.size() - 1);

						if (MountainStakeSettingActivity.this.paramLayouts.size() > 0) {
							MountainStakeSettingActivity.this.paramLayouts.get(MountainStakeSettingActivity.this.paramLayouts.size() - 1).setEnabled(false);
							MountainStakeSettingActivity.this.paramLayouts.get(MountainStakeSettingActivity.this.paramLayouts.size() - 1).setOnTextChanged(null);
						}
					}

					// Growing enables the current last field and gives it the remainder listener
					// before appending a new disabled field, which becomes the remainder.
					while (nCount > MountainStakeSettingActivity.this.paramLayouts.size()) {
						if (MountainStakeSettingActivity.this.paramLayouts.size() > 0) {
							MountainStakeSettingActivity.this.paramLayouts.get(MountainStakeSettingActivity.this.paramLayouts.size() - 1).setEnabled(true);
							MountainStakeSettingActivity.this.paramLayouts.get(MountainStakeSettingActivity.this.paramLayouts.size() - 1)
									.setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {
										@Override
										public void onChanged() {
											// Sums every field except the last, e.g. total 100
											// with 30 and 25 sums to 55.
											double dLengthSum = 0.0;
											for (int i = 0; i < MountainStakeSettingActivity.this.paramLayouts.size() - 1; ++i) {
												dLengthSum += MountainStakeSettingActivity.this.paramLayouts.get(i).getUnitDoubleValue();
											}

											// The last field gets total minus that sum, 45 in the
											// example. If the rest reach or pass the total, the
											// gap is at most 0.0001 and it is set to 0.
											MountainStakeSettingActivity.this.paramLayouts.get(MountainStakeSettingActivity.this.paramLayouts.size() - 1).setUnitDoubleValue(
													MountainStakeSettingActivity.this.totalLength - dLengthSum > 0.0001 ? MountainStakeSettingActivity.this.totalLength - dLengthSum
															: 0.0);
										}
									});
						}

						CustomEditTextLayout editTextParam = new CustomEditTextLayout(getApplicationContext());
						editTextParam.setEnabled(false);
						editTextParam.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
						editTextParam.setUnit(ProjectManager.getInstance().getLengthUnit().getSymbol());
						// The hint numbers fields from 1, using the list size before this add.
						editTextParam.setHintText(StringUtils.format2("%s%d", getString(R.string.string_length_value), MountainStakeSettingActivity.this.paramLayouts.size() + 1));
						MountainStakeSettingActivity.this.paramLayouts.add(editTextParam);
					}

					// The saved pipe-separated lengths are reused only when the saved count equals
					// the typed count. Otherwise each field gets an equal share, e.g. 100 over 4
					// gives 25.
					if (StakeoutLineManager.getInstance().getSegmentCount() == nCount && StakeoutLineManager.getInstance().getSegmentSpec().length() > 0) {
						DelimitedRecord lengthParam = new DelimitedRecord();
						lengthParam.split(StakeoutLineManager.getInstance().getSegmentSpec(), "\\|");
						for (int i = 0; i < MountainStakeSettingActivity.this.paramLayouts.size(); ++i) {
							MountainStakeSettingActivity.this.paramLayouts.get(i).setUnitDoubleValue(lengthParam.getDouble(i));
						}
					} else {
						for (int i = 0; i < MountainStakeSettingActivity.this.paramLayouts.size(); ++i) {
							MountainStakeSettingActivity.this.paramLayouts.get(i)
									.setUnitDoubleValue(MountainStakeSettingActivity.this.totalLength / MountainStakeSettingActivity.this.paramLayouts.size());
						}
					}

					// The container is cleared and refilled, so its children always match
					// paramLayouts in order.
					LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout_ParamValue);
					layout.removeAllViews();
					for (int i = 0; i < MountainStakeSettingActivity.this.paramLayouts.size(); ++i) {
						layout.addView(MountainStakeSettingActivity.this.paramLayouts.get(i));
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
		});
		// Setting the text fires the watcher above, which builds the fields before the unequal
		// radio state is applied.
		editTextCount.setText(StringUtils.formatInt(StakeoutLineManager.getInstance().getSegmentCount()));

		// unequal parts
		RadioButton uncheckBoxUnequal = (RadioButton) findViewById(R.id.radio_unequal);
		// The per-segment fields are shown only while unequal division is checked.
		uncheckBoxUnequal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setViewVisibility(R.id.linearLayout_ParamValue, isChecked ? View.VISIBLE : View.GONE);
			}
		});
		// A non-empty saved spec means the last save used unequal lengths.
		uncheckBoxUnequal.setChecked(StakeoutLineManager.getInstance().getSegmentSpec().length() > 0);

		// mid line
		((RadioButton) findViewById(R.id.radio_row_single)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The offset field is hidden for the single-row mode and shown for the south and
				// north modes.
				setViewVisibility(R.id.editText_Row_Distance, isChecked ? View.GONE : View.VISIBLE);
			}
		});

		// Mode 0 maps to single, 1 to south and 2 to north. Any other value leaves all three
		// unchecked, which hides nothing.
		switch (StakeoutLineManager.getInstance().getSideMode()) {
			case 0:
				setCheckedState(R.id.radio_row_single, true);
				break;
			case 1:
				setCheckedState(R.id.radio_row_south, true);
				break;
			case 2:
				setCheckedState(R.id.radio_row_north, true);
				break;
			default:
				break;
		}

		setDistanceValue(R.id.editText_Row_Distance, StakeoutLineManager.getInstance().getSideOffset());

		this.bindClickListener(R.id.button_Cancel, this);
		this.bindClickListener(R.id.button_OK, this);
        
		CustomActivityTitle activityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
		activityTitle.setBackVisibility(View.GONE);
        
        applyDialogWindowSize();
	}
    
    /**
     * Resizes the window to 95% of the current screen width with a light dim, e.g. 1080 px wide
     * gives 1026.
     */
    private void applyDialogWindowSize()
    {
        final Display display = this.getWindowManager().getDefaultDisplay();
        
        final Point screenSize = new Point();
        display.getSize(screenSize);
        
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Only the first call saves the attributes, so later calls after rotation do not overwrite
        // the originals with resized values.
        if (savedWindowParams == null) {
            savedWindowParams = new WindowManager.LayoutParams();
            savedWindowParams.copyFrom(attributes);
        }
        
        attributes.width = (int)(screenSize.x * 0.95); 
        attributes.dimAmount = 0.2f;
        getWindow().setAttributes(attributes);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_Cancel: {
				// cancel, then exit
				this.finish();

				break;
			}

			case R.id.button_OK: {
				// OK, then exit
				int totalSegmentNumber = this.getIntText(R.id.editText_Count);
				// At least two segments are required, matching the threshold initUi uses for
				// treating settings as configured.
				if (totalSegmentNumber < 2) {
					this.focusInput(R.id.editText_Count);
					showMessageById(R.string.string_prompt_input_value_error);
					break;
				}

				if (this.getCheckedState(R.id.radio_unequal)) {
					if (this.paramLayouts.size() < 2) {
						showMessageById(R.string.string_prompt_input_value_error);
						break;
					}

					// The remainder field must be positive, i.e. the earlier segments must sum to
					// less than the total length.
					if (this.paramLayouts.get(this.paramLayouts.size() - 1).getUnitDoubleValue() < 0.0001) {
						showMessageById(R.string.string_prompt_input_value_error);
						break;
					}
				}

				// The offset is validated only while its field is visible, that is, outside
				// single-row mode.
				if (this.getViewVisibility(R.id.editText_Row_Distance) == View.VISIBLE) {
					// check row distance
					if (this.getProjectDoubleValue(R.id.editText_Row_Distance) < 0.0001) {
						showMessageById(R.string.string_prompt_input_value_error);
						break;
					}
				}

				// The count is read again from the field, which passed the check above.
				StakeoutLineManager.getInstance().setSegmentCount(this.getIntText(R.id.editText_Count));

				// unequal param string
				String strLengthParam = "";
				// Unequal lengths are joined with "|", e.g. "30|25|45". Equal division stores an
				// empty string, which initUi reads back as equal parts.
				if (this.getCheckedState(R.id.radio_unequal)) {
					for (int i = 0; i < this.paramLayouts.size(); ++i) {
						if (i != 0) {
							strLengthParam += "|";
						}

						strLengthParam += StringUtils.formatDefault(this.paramLayouts.get(i).getUnitDoubleValue());
					}
				}
				StakeoutLineManager.getInstance().setSegmentSpec(strLengthParam);

				// Uses the same 0/1/2 encoding that initUi's switch reads.
				int nRowMode = 0;
				if (this.getCheckedState(R.id.radio_row_south)) {
					nRowMode = 1;
				} else if (this.getCheckedState(R.id.radio_row_north)) {
					nRowMode = 2;
				}
				StakeoutLineManager.getInstance().setSideMode(nRowMode);
				// The offset is stored even in single-row mode, so it reappears when a side mode
				// is chosen later.
				StakeoutLineManager.getInstance().setSideOffset(this.getProjectDoubleValue(R.id.editText_Row_Distance));
				// Runs after every setter so the nodes reflect the complete new settings.
				StakeoutLineManager.getInstance().rebuildStakeNodes();

				// save config
				SharedPreferences sharedPreferences = getSharedPreferences("Stake_Config", MODE_PRIVATE);
				SharedPreferences.Editor shareEditor = sharedPreferences.edit();
				// The keys match those read in initUi, so the next open restores these values when
				// the manager is unconfigured.
				shareEditor.putInt("SegmentationCount", this.getIntText(R.id.editText_Count));
				shareEditor.putString("LengthParam", strLengthParam);
				shareEditor.putInt("RowMode", nRowMode);
				shareEditor.putFloat("RowDistance", (float) StakeoutLineManager.getInstance().getSideOffset());
				// commit writes synchronously before finish closes the screen.
				shareEditor.commit();

				this.finish();

				break;
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        
        // The screen width changes on rotation, so the 95% width is recomputed.
        this.applyDialogWindowSize();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mountain_stakeout_setting);

		initUi();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (this.savedWindowParams != null)
        {
            // Puts back the attributes captured on the first resize.
            getWindow().setAttributes(this.savedWindowParams);
        }
    }
    
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// On API level 26 the orientation request is dropped; every other level passes it through.
		if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.O)) {
            return;
        }

        super.setRequestedOrientation(requestedOrientation);
	}
    
    @Override
    public boolean isExcludedFromTracking()
    {
    	return  true;
    }
}
