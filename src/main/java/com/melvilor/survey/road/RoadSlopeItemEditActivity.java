/*
 * Edits one slope-profile item, which is a slope, platform or ditch, in a form with a live
 * preview, and returns it to the caller as a string. onCreate reads the SlopeFill and SlopeRight
 * extras into fields and then calls initControls. initControls wires the listeners, fills the form
 * from an optional SlopeItem extra and picks the section type radio. Every radio or text change
 * calls updateDrawView, which builds a single tagSlopeItem from the form and hands it to the
 * preview. onClick builds the same item with validation and returns it with result code 998 plus
 * the Position and NextItem extras. The fill flag negates signs both when loading and when saving,
 * so a stored sign reloads as the same up/down choice.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.lineroadlib.SectionPartType;
import com.melvilor.lineroadlib.tagSlopeItem;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class RoadSlopeItemEditActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Read from the SlopeFill extra in onCreate before initControls runs. When true, it negates
     * the slope height in slope mode and the ratio in platform mode before they are stored or
     * drawn. On load, it negates again to choose the direction radios.
     */
    private boolean m_nSlopeFill      = false;
    /**
     * Read from the SlopeRight extra, defaulting to true. Its only use here is as the second
     * mirror flag for the preview.
     */
    private boolean m_nSlopeRight     = true;

    /**
     * Looks up views in the current layout, so it must run after setContentView.
     * onConfigurationChanged inflates a new layout and calls it again, which rebuilds listeners
     * and reloads the form from the intent extras.
     */
    private void initControls() {
        bindClickListener(R.id.button_Next,   this);
        bindClickListener(R.id.button_OK,     this);

        CustomInputView mInputView = (CustomInputView) this.findViewById(R.id.inputViewCustom);
        // The shared custom input panel is attached to the seven numeric fields only when the
        // layout contains it and the settings report support.
        if (null != mInputView && SettingsStore.getInstance().isSupported()) {
            bindInputView(R.id.editText_Width,      mInputView);
            bindInputView(R.id.editText_Slope,      mInputView);
            bindInputView(R.id.editText_Elevation,  mInputView);
            bindInputView(R.id.editText_Depth,      mInputView);
            bindInputView(R.id.editText_Slope_N,    mInputView);
            bindInputView(R.id.editText_InWidth,    mInputView);
            bindInputView(R.id.editText_OutWidth,   mInputView);
        }

        RadioButton mRadioSlope = (RadioButton) this.findViewById(R.id.radio_button_slope);
        mRadioSlope.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking a sibling also fires this listener, so only the newly checked button
                // applies its layout. Slope mode shows elevation and ratio N and hides width,
                // percent slope, depth and the in/out widths.
                if (isChecked) {
                    setViewVisibility(R.id.editText_Width, View.GONE);
                    setViewVisibility(R.id.linearLayout_Slope, View.GONE);
                    setViewVisibility(R.id.editText_Depth, View.GONE);

                    setViewVisibility(R.id.linearLayout_Elevation, View.VISIBLE);
                    setViewVisibility(R.id.linearLayout_Slope_N, View.VISIBLE);

                    setViewVisibility(R.id.editText_InWidth, View.GONE);
                    setViewVisibility(R.id.editText_OutWidth, View.GONE);

                    updateDrawView();
                }
            };
        });

        RadioButton mRadioPlatform = (RadioButton) this.findViewById(R.id.radio_button_platform);
        mRadioPlatform.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Platform mode shows width and the percent-slope row and hides elevation, ratio
                // N, depth and the in/out widths.
                if (isChecked) {
                    setViewVisibility(R.id.editText_Width, View.VISIBLE);
                    setViewVisibility(R.id.linearLayout_Slope, View.VISIBLE);
                    setViewVisibility(R.id.editText_Depth, View.GONE);

                    setViewVisibility(R.id.linearLayout_Elevation, View.GONE);
                    setViewVisibility(R.id.linearLayout_Slope_N, View.GONE);

                    setViewVisibility(R.id.editText_InWidth, View.GONE);
                    setViewVisibility(R.id.editText_OutWidth, View.GONE);

                    updateDrawView();
                }
            };
        });

        RadioButton mRadioDitch = (RadioButton) this.findViewById(R.id.radio_button_ditch);
        mRadioDitch.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ditch mode shows width, depth and both in/out widths, and hides the slope,
                // elevation and ratio N rows.
                if (isChecked) {
                    setViewVisibility(R.id.editText_Width, View.VISIBLE);
                    setViewVisibility(R.id.linearLayout_Slope, View.GONE);
                    setViewVisibility(R.id.linearLayout_Elevation, View.GONE);
                    setViewVisibility(R.id.editText_Depth, View.VISIBLE);

                    setViewVisibility(R.id.linearLayout_Slope_N, View.GONE);

                    setViewVisibility(R.id.editText_InWidth, View.VISIBLE);
                    setViewVisibility(R.id.editText_OutWidth, View.VISIBLE);

                    updateDrawView();
                }
            };
        });

        // The selected ratio unit provides the symbol shown beside the percent field. The same
        // unit converts the stored ratio for display when loading a platform, and converts the
        // input back with toRatio when drawing or saving.
        RatioUnit ratioUnit = SettingsStore.getInstance().getSlopeUnitType();
        ((CustomEditTextLayout)findViewById(R.id.editText_Slope)).setUnit(ratioUnit.getAsciiSymbol());

        RadioButton mRadioButtonSlopeDown = (RadioButton) this.findViewById(R.id.radio_slope_down);
        mRadioButtonSlopeDown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Direction radios redraw on both check and uncheck, so switching a pair can
                // redraw twice. The preview reads the final checked state each time.
                updateDrawView();
            }
        });

        RadioButton mRadioButtonSlopeIn = (RadioButton) this.findViewById(R.id.radio_slope_in);
        mRadioButtonSlopeIn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDrawView();
            }
        });

        RadioButton mRadioPlatformDown = (RadioButton) this.findViewById(R.id.radio_platform_down);
        mRadioPlatformDown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDrawView();
            }
        });

        ((CustomEditTextLayout)findViewById(R.id.editText_Elevation)).setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {

            // Each text edit redraws the preview from the current form values. The seven listeners
            // below do the same for their fields.
            @Override
            public void onChanged() {
                updateDrawView();
            }
        });

        ((CustomEditTextLayout)findViewById(R.id.editText_Depth)).setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {

            @Override
            public void onChanged() {
                updateDrawView();
            }
        });

        ((CustomEditTextLayout)findViewById(R.id.editText_Slope_N)).setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {

            @Override
            public void onChanged() {
                updateDrawView();
            }
        });

        ((CustomEditTextLayout)findViewById(R.id.editText_Width)).setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {

            @Override
            public void onChanged() {
                updateDrawView();
            }
        });

        ((CustomEditTextLayout)findViewById(R.id.editText_InWidth)).setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {

            @Override
            public void onChanged() {
                updateDrawView();
            }
        });

        ((CustomEditTextLayout)findViewById(R.id.editText_OutWidth)).setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {

            @Override
            public void onChanged() {
                updateDrawView();
            }
        });

        ((CustomEditTextLayout)findViewById(R.id.editText_Slope)).setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {

            @Override
            public void onChanged() {
                updateDrawView();
            }
        });

        // 逆向繪圖的坡度方向與填挖選項相反
        if (m_nSlopeFill)
        {
            // These defaults are applied before a stored item is loaded, so the loaded item's own
            // direction overrides them.
            setCheckedState(R.id.radio_slope_down, true);
            setCheckedState(R.id.radio_platform_down, true);
        }

        // A non-empty SlopeItem extra means an existing item is being edited. Otherwise a new item
        // starts with a default type.
        String strSlopeItem = getIntent().getStringExtra("SlopeItem");
        if (null != strSlopeItem && !strSlopeItem.isEmpty()) {
            tagSlopeItem slopeItem = new tagSlopeItem();
            slopeItem.parse(strSlopeItem);

            if (slopeItem.getMode() == SectionPartType.TYPE_SLOPE) {
                setCheckedState(R.id.radio_button_slope, true);

                // Elevation is shown as an absolute value, and its sign is reflected in the
                // up/down radio. Example: with fill true and stored height 2.0, the test is -1 ×
                // 2.0 = -2.0 < 0, so down is checked. With fill false, the same height checks up.
                setDistanceValue(R.id.editText_Elevation, Math.abs(slopeItem.getSlopeHeight()));
                // 逆向繪圖的坡度方向與填挖選項相反
                if ((m_nSlopeFill ? -1.0 : 1.0) * slopeItem.getSlopeHeight() < 0.0) {
                    setCheckedState(R.id.radio_slope_down, true);
                } else {
                    setCheckedState(R.id.radio_slope_up, true);
                }

                // The ratio is shown as an absolute value to four decimals. A negative stored
                // ratio means inward, and zero or positive means outward.
                setDoubleValue(R.id.editText_Slope_N, Math.abs(slopeItem.getSlopeRatio()), 4);
                if (slopeItem.getSlopeRatio() < 0.0) {
                    setCheckedState(R.id.radio_slope_in, true);
                } else {
                    setCheckedState(R.id.radio_slope_out,true);
                }
            } else if (slopeItem.getMode() == SectionPartType.TYPE_PLATFORM) {
                setCheckedState(R.id.radio_button_platform, true);

                // In platform mode the ratio sign, adjusted by the fill flag, picks down or up.
                // The percent field shows the absolute value of the ratio in the chosen unit, to
                // six decimals.
                setDistanceValue(R.id.editText_Width, slopeItem.getWidth());
                // 逆向繪圖的坡度方向與填挖選項相反
                if ((m_nSlopeFill ? -1.0 : 1.0) * slopeItem.getSlopeRatio() < 0.0) {
                    setCheckedState(R.id.radio_platform_down, true);
                } else {
                    setCheckedState(R.id.radio_platform_up, true);
                }

                setDoubleValue(R.id.editText_Slope, Math.abs(ratioUnit.toPercentScale(slopeItem.getSlopeRatio())), 6);
            } else if (slopeItem.getMode() == SectionPartType.TYPE_DITCH) {
                setCheckedState(R.id.radio_button_ditch, true);

                // Ditch depth and width are shown as stored, without taking absolute values.
                setDistanceValue(R.id.editText_Depth, slopeItem.getSlopeHeight());
                setDistanceValue(R.id.editText_Width, slopeItem.getWidth());
                // 逆向繪圖的坡度方向與填挖選項相反
                if ((m_nSlopeFill ? -1.0 : 1.0) * slopeItem.getSlopeRatio() < 0.0) {
                    setCheckedState(R.id.radio_platform_down, true);
                } else {
                    setCheckedState(R.id.radio_platform_up, true);
                }

                setDistanceValue(R.id.editText_InWidth, slopeItem.getInWidth());
                setDistanceValue(R.id.editText_OutWidth, slopeItem.getOutWidth());
            }
        } else {
            // For a new item, the type follows the SlopeType extra. If the previous item was a
            // slope, a platform is preselected; any other type, or a missing extra (TYPE_NULL),
            // selects slope.
            if (SectionPartType.fromValue(getIntent().getIntExtra("SlopeType", SectionPartType.TYPE_NULL.getValue())) == SectionPartType.TYPE_SLOPE) {
                setCheckedState(R.id.radio_button_platform, true);
            } else {
                setCheckedState(R.id.radio_button_slope, true);
            }
        }

        // Position -1 means a plain append, and only then is Next shown for entering further
        // items. Insert and edit pass a position, which hides it.
        int nPosition = getIntent().getIntExtra("Position", -1);
        setViewVisibility(R.id.button_Next, nPosition < 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the preview from unvalidated form values, so unlike onClick it does not require
     * fields or clamp small values. Ditch is tested first. Otherwise the platform radio decides
     * between platform and slope, so slope is the fallback.
     */
    private void updateDrawView() {
        DrawSlopeItemView mSlopeItemView =  (DrawSlopeItemView)findViewById(R.id.slopeItemView);

        // The mirror flags are re-applied on every redraw because the preview view is looked up
        // again each time.
        mSlopeItemView.setMirrorFlags(m_nSlopeFill, m_nSlopeRight);

        ArrayList<tagSlopeItem>  list = new ArrayList<tagSlopeItem>();

        tagSlopeItem slopeItem = new tagSlopeItem();
        if (getCheckedState(R.id.radio_button_ditch)) {
            slopeItem.setMode(SectionPartType.TYPE_DITCH);
        } else {
            slopeItem.setMode(getCheckedState(R.id.radio_button_platform) ? SectionPartType.TYPE_PLATFORM : SectionPartType.TYPE_SLOPE);
        }

        if (slopeItem.getMode() == SectionPartType.TYPE_DITCH) {
            // Depth, width and the in/out widths are copied as read. No sign is applied to ditch
            // values.
            slopeItem.setSlopeHeight(getProjectDoubleValue(R.id.editText_Depth));
            slopeItem.setWidth(getProjectDoubleValue(R.id.editText_Width));

            slopeItem.setInWidth(getProjectDoubleValue(R.id.editText_InWidth));
            slopeItem.setOutWidth(getProjectDoubleValue(R.id.editText_OutWidth));

        } else if (slopeItem.getMode() == SectionPartType.TYPE_SLOPE) {
            // 逆向繪圖的坡度方向與填挖選項相反
            slopeItem.setSlopeHeight(getProjectDoubleValue(R.id.editText_Elevation)
                    * (m_nSlopeFill ? -1.0 : 1.0)
                    * (getCheckedState(R.id.radio_slope_down) ? -1.0 : 1.0));
            // Ratio N is read with getDoubleText rather than getProjectDoubleValue, and only the
            // in/out choice sets its sign. Example: elevation 3 with fill true and down checked
            // gives 3 × -1 × -1 = 3.
            slopeItem.setSlopeRatio(getDoubleText(R.id.editText_Slope_N)
                    * (getCheckedState(R.id.radio_slope_in) ? -1.0 : 1.0));
        } else if (slopeItem.getMode() == SectionPartType.TYPE_PLATFORM) {
            // The percent input is converted to a ratio by the selected unit and then multiplied
            // by both sign factors, matching what onClick saves.
            slopeItem.setWidth(getProjectDoubleValue(R.id.editText_Width));
            // 逆向繪圖的坡度方向與填挖選項相反
            slopeItem.setSlopeRatio(SettingsStore.getInstance().getSlopeUnitType().toRatio(getDoubleText(R.id.editText_Slope))
                    * (m_nSlopeFill ? -1.0 : 1.0)
                    * (getCheckedState(R.id.radio_platform_down) ? -1.0 : 1.0));
        }

        // The preview always receives a one-element list holding just the item being edited.
        list.add(slopeItem);

        mSlopeItemView.setSlopeItems(list);
    }

    /**
     * Back first closes the custom input panel if it is showing, and a later call actually
     * finishes. onClick hides the panel first so that its finish call closes the activity.
     */
    @Override
    public void finish() {
        View view = findViewById(R.id.inputViewCustom);
        if (null != view && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        } else {
            super.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // OK and Next build the result the same way and differ only in the NextItem flag. The mode
        // is picked with the same ditch-then-platform order as updateDrawView.
        if (v.getId() == R.id.button_OK || v.getId() == R.id.button_Next) {
            tagSlopeItem slopeItem = new tagSlopeItem();
            Intent intent = new Intent();

            if (getCheckedState(R.id.radio_button_ditch)) {
                slopeItem.setMode(SectionPartType.TYPE_DITCH);
            } else {
                slopeItem.setMode(getCheckedState(R.id.radio_button_platform) ? SectionPartType.TYPE_PLATFORM : SectionPartType.TYPE_SLOPE);
            }

            if (slopeItem.getMode() == SectionPartType.TYPE_DITCH) {
                // Missing required fields show a message and keep the activity open with nothing
                // returned. Ditch needs depth and width, slope needs elevation and ratio N, and
                // platform needs width.
                if (isTextEmpty(R.id.editText_Depth) || isTextEmpty(R.id.editText_Width)) {
                    showMessageById(R.string.string_prompt_input_can_not_none);
                    return;
                }

                slopeItem.setSlopeHeight(getProjectDoubleValue(R.id.editText_Depth));
                slopeItem.setWidth(getProjectDoubleValue(R.id.editText_Width));

                slopeItem.setInWidth(getProjectDoubleValue(R.id.editText_InWidth));
                slopeItem.setOutWidth(getProjectDoubleValue(R.id.editText_OutWidth));

            } else if (slopeItem.getMode() == SectionPartType.TYPE_SLOPE) {
                if (isTextEmpty(R.id.editText_Elevation) || isTextEmpty(R.id.editText_Slope_N)) {
                    showMessageById(R.string.string_prompt_input_can_not_none);
                    return;
                }

                double valueElevation = getProjectDoubleValue(R.id.editText_Elevation);
                // Values below 0.000001, including negatives, are raised to 0.000001, so the
                // stored height is never zero. A zero would lose the direction: 0 × -1 gives -0.0,
                // which the load check (< 0.0) treats as up.
                if (valueElevation < 0.000001) {
                    valueElevation = 0.000001;
                }
                // 逆向繪圖的坡度方向與填挖選項相反
                slopeItem.setSlopeHeight(valueElevation
                        * (m_nSlopeFill ? -1.0 : 1.0)
                        * (getCheckedState(R.id.radio_slope_down) ? -1.0 : 1.0));

                double valueSlopeRatio = getDoubleText(R.id.editText_Slope_N);
                // Same floor for the ratio, so an inward choice is always stored as a negative
                // value and reloads as inward.
                if (valueSlopeRatio < 0.000001) {
                    valueSlopeRatio = 0.000001;
                }
                slopeItem.setSlopeRatio(valueSlopeRatio
                        * (getCheckedState(R.id.radio_slope_in) ? -1.0 : 1.0));

            } else if (slopeItem.getMode() == SectionPartType.TYPE_PLATFORM) {
                if (isTextEmpty(R.id.editText_Width)) {
                    showMessageById(R.string.string_prompt_input_can_not_none);
                    return;
                }

                slopeItem.setWidth(getProjectDoubleValue(R.id.editText_Width));
                // 逆向繪圖的坡度方向與填挖選項相反
                slopeItem.setSlopeRatio(SettingsStore.getInstance().getSlopeUnitType().toRatio(getDoubleText(R.id.editText_Slope))
                        * (m_nSlopeFill ? -1.0 : 1.0)
                        * (getCheckedState(R.id.radio_platform_down) ? -1.0 : 1.0));
            }

            // Position is echoed back so the caller can insert or replace at that index. It stays
            // -1 for a plain add.
            int nPosition = getIntent().getIntExtra("Position", -1);
            intent.putExtra("Position", nPosition);

            intent.putExtra("SlopeItem", slopeItem.toString());

            // True only for the Next button, which tells the caller to open a fresh editor after
            // storing this item.
            intent.putExtra("NextItem", (R.id.button_Next == v.getId()));

            // 998 is the result code the list fragment checks before reading the extras.
            this.setResult(998, intent);
            setViewVisibility(R.id.inputViewCustom, View.GONE);
            this.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The activity is not recreated here, so the fill and right fields keep their values while
        // the layout is inflated again.
        super.onConfigurationChanged(newConfig);

        setContentView(R.layout.activity_road_slope_item_edit);
        initControls();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_slope_item_edit);

        // Both flags must be set before initControls, which reads m_nSlopeFill when presetting and
        // loading directions.
        m_nSlopeFill      = getIntent().getBooleanExtra("SlopeFill", false);
        m_nSlopeRight     = getIntent().getBooleanExtra("SlopeRight", true);

        initControls();
    }
}
