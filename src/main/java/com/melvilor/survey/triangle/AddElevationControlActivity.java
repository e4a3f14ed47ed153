/*
 * Lets the user create or edit an elevation control surface of one of three kinds: one point with
 * north and east grades, two points with a single grade, or three points. onCreate first reads
 * each point's manual-entry flag. initViews then builds the controls, and loadTriangleFromIntent
 * fills them from a serialized TriangleNet passed in the NetTriangleItem extra. Each of points A,
 * B and C can be typed in, picked from the point library or taken from a survey screen, and every
 * pick comes back through onActivityResult keyed by that point's row view id. The OK button runs
 * saveTriangleItem, which serializes a fresh TriangleNet into the result intent. finish writes the
 * three manual flags back to SoftwareConfig.
 */
package com.melvilor.survey.triangle;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.PointRecord;

/**
 * Each picker for A, B and C is started with the row's own view id as its request code, so
 * onActivityResult can tell which point a returned coordinate belongs to without any extra state.
 */
public class AddElevationControlActivity extends CommonBaseActivity implements OnClickListener
{
    /**
     * Read in onCreate, flipped by the row's right-hand button and saved in finish. It is kept as
     * a field rather than in the views, so re-inflating the layout on a configuration change keeps
     * each point's mode.
     */
    private boolean aPointManual = false; // A点：true----手工输入, false----选择点.
    /**
     * Same meaning as aPointManual, for point B.
     */
    private boolean bPointManual = false;
    /**
     * Same meaning for point C. While input is locked, all three flags are forced to true in
     * onCreate.
     */
    private boolean cPointManual = false;

    /**
     * The manual flags must be set before initViews runs, because initViews reads them to pick
     * each row's icon and to decide whether the N/E/H edit fields are shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_elevation_control_add);

        // The north/east field pairs are swapped straight after inflation, before any listener,
        // unit or text is applied to them. onConfigurationChanged repeats this because each
        // setContentView produces fresh views.
        swapViewsById(R.id.editText_ANorth, R.id.editText_AEast);
        swapViewsById(R.id.editText_BNorth, R.id.editText_BEast);
        swapViewsById(R.id.editText_CNorth, R.id.editText_CEast);

        // When input is locked, every point starts in manual mode with its edit fields visible,
        // and the saved preference is not consulted. In this state the right-hand button opens the
        // point library instead of toggling the mode.
        if (isInputLocked())
        {
            cPointManual = true;
            bPointManual = true;
            aPointManual = true;
        }
        else
        {
            // A点: 手工输入
            aPointManual = SoftwareConfig.getInstance().isAPointManual();

            // B点: 手工输入
            bPointManual = SoftwareConfig.getInstance().isBPointManual();

            // C点：手工输入
            cPointManual = SoftwareConfig.getInstance().isCPointManual();
        }

        // initViews must come before loadTriangleFromIntent, which selects a type on the choice
        // built there and clears and replaces the empty row labels added there.
        initViews();
        loadTriangleFromIntent();
    }

    /**
     * The old views are discarded when the layout is re-inflated, so every listener and initial
     * state has to be rebuilt here. The manual flags survive because they are fields, while the
     * edit fields are refilled from the launching intent.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_elevation_control_add);

        swapViewsById(R.id.editText_ANorth, R.id.editText_AEast);
        swapViewsById(R.id.editText_BNorth, R.id.editText_BEast);
        swapViewsById(R.id.editText_CNorth, R.id.editText_CEast);


        initViews();
        loadTriangleFromIntent();
    }

    /**
     * Wires every control of a freshly inflated layout: the custom keyboard, the grade units, the
     * type choice and, for each of A, B and C, the library, manual-toggle and survey buttons. It
     * then seeds each point row with empty N/E/H labels.
     */
    private void initViews()
    {
        bindClickListener(R.id.button_OK, this);

        CustomInputView customInputLayout = (CustomInputView) findViewById(R.id.inputViewCustom);
        // The custom keyboard is attached only when the layout contains the input view and
        // SettingsStore reports support for it. Otherwise the edit fields keep their default input
        // handling.
        if (null != customInputLayout && (SettingsStore.getInstance().isSupported()))
        {
            // 所有的编辑框，需要增加点击后使用自定义键盘的功能
            bindInputView(R.id.editText_Name, customInputLayout);

            bindInputView(R.id.editText_ANorth, customInputLayout);
            bindInputView(R.id.editText_AEast, customInputLayout);
            bindInputView(R.id.editText_AElevation, customInputLayout);
            bindInputView(R.id.editText_BNorth, customInputLayout);
            bindInputView(R.id.editText_BEast, customInputLayout);
            bindInputView(R.id.editText_BElevation, customInputLayout);
            bindInputView(R.id.editText_CNorth, customInputLayout);
            bindInputView(R.id.editText_CEast, customInputLayout);
            bindInputView(R.id.editText_CElevation, customInputLayout);

            bindInputView(R.id.editText_Grade, customInputLayout);
            bindInputView(R.id.editText_Grade_North, customInputLayout);
            bindInputView(R.id.editText_Grade_East, customInputLayout);
        }

        // 坡度单位
        RatioUnit unit = SettingsStore.getInstance().getSlopeUnitType();
        ((CustomEditTextLayout) findViewById(R.id.editText_Grade)).setUnit(unit.getAsciiSymbol());
        ((CustomEditTextLayout) findViewById(R.id.editText_Grade_North)).setUnit(unit.getAsciiSymbol());
        ((CustomEditTextLayout) findViewById(R.id.editText_Grade_East)).setUnit(unit.getAsciiSymbol());


        // The ids 1, 2 and 3 given here are the same values stored in TriangleNet.formatType and
        // switched on in both loadTriangleFromIntent and saveTriangleItem.
        CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Type);
        customTextViewLayoutSelect.addLabelWithId(getString(R.string.string_elevation_control_type_one_point_area), 1);
        customTextViewLayoutSelect.addLabelWithId(getString(R.string.string_elevation_control_type_two_point_area), 2);
        customTextViewLayoutSelect.addLabelWithId(getString(R.string.string_elevation_control_type_three_point_area), 3);
        customTextViewLayoutSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
        {
            @Override
            public void onSelected(View view, String strName, int nIndex)
            {
                // Worked example: id 2 shows the B block and the single grade field, hides C and
                // the north/east grades, and keeps the parameter label. Id 3 shows B and C but
                // hides every grade field and the parameter label. Id 1 shows only the north and
                // east grades.
                AddElevationControlActivity.this.setViewVisibility(R.id.linearLayoutBPoint,
                        (2 == nIndex || 3 == nIndex) ? View.VISIBLE : View.GONE);

                AddElevationControlActivity.this.setViewVisibility(R.id.linearLayoutCPoint, (3 == nIndex) ? View.VISIBLE : View.GONE);

                AddElevationControlActivity.this.setViewVisibility(R.id.editText_Grade_North, (1 == nIndex) ? View.VISIBLE : View.GONE);
                AddElevationControlActivity.this.setViewVisibility(R.id.editText_Grade_East, (1 == nIndex) ? View.VISIBLE : View.GONE);

                AddElevationControlActivity.this.setViewVisibility(R.id.editText_Grade, (2 == nIndex) ? View.VISIBLE : View.GONE);
                AddElevationControlActivity.this.setViewVisibility(R.id.labelLayout_Param, (3 != nIndex) ? View.VISIBLE : View.GONE);
            }
        });

        // Tapping the body of the A row always opens the point library in select mode, whatever
        // the manual flag. The pick returns with the A row id as its request code.
        CustomTextViewListLayout customTextViewListLayoutAPoints = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutAPoint);
        customTextViewListLayoutAPoints.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                intent.setClass(AddElevationControlActivity.this, PointLibraryActivityV2.class);
                startActivityForResult(intent, R.id.viewListLayoutAPoint);
            }
        });

        // The right-hand button has two roles. With input locked it behaves like a tap on the row
        // and opens the library. Otherwise it toggles A between manual entry and selection.
        customTextViewListLayoutAPoints.setOnRightClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (AddElevationControlActivity.this.isInputLocked())
                {
                    Intent intent = new Intent();
                    intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                    intent.setClass(AddElevationControlActivity.this, PointLibraryActivityV2.class);
                    startActivityForResult(intent, R.id.viewListLayoutAPoint);
                }
                else
                {
                    // Flipping the flag updates three things together. The icon becomes
                    // icon_select while manual and icon_edit otherwise, the row's value text is
                    // hidden while manual, and the N/E/H edit fields are shown only while manual.
                    aPointManual = !aPointManual;

                    CustomTextViewListLayout item = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutAPoint);
                    item.setRightBackground(aPointManual ? R.drawable.icon_select : R.drawable.icon_edit);
                    item.setValueVisibility(aPointManual ? View.GONE : View.VISIBLE);

                    AddElevationControlActivity.this.setViewVisibility(R.id.editText_ANorth, aPointManual ? View.VISIBLE : View.GONE);
                    AddElevationControlActivity.this.setViewVisibility(R.id.editText_AEast, aPointManual ? View.VISIBLE : View.GONE);
                    AddElevationControlActivity.this.setViewVisibility(R.id.editText_AElevation, aPointManual ? View.VISIBLE : View.GONE);
                }
            }
        });

        customTextViewListLayoutAPoints.setFunc2Background(R.drawable.icon_menu_select_point);
        // Func2 opens the survey screen in point-select mode. Its result also arrives in
        // onActivityResult under the A row id, just like a library pick.
        customTextViewListLayoutAPoints.setOnFunc2ClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AddElevationControlActivity.this.startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutAPoint);
            }
        });

        // Applies the current aPointManual to the A row once at build time, since the toggle
        // listener above only acts on later clicks.
        CustomTextViewListLayout aCustomTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutAPoint);
        aCustomTextViewListLayout.setRightBackground(aPointManual ? R.drawable.icon_select : R.drawable.icon_edit);
        aCustomTextViewListLayout.setValueVisibility(aPointManual ? View.GONE : View.VISIBLE);

        setViewVisibility(R.id.editText_ANorth, aPointManual ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_AEast, aPointManual ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_AElevation, aPointManual ? View.VISIBLE : View.GONE);


        // Point B is wired the same way as A, using its own row id as the request code and
        // bPointManual as its mode flag.
        CustomTextViewListLayout customTextViewListLayoutBPoints = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutBPoint);
        customTextViewListLayoutBPoints.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                intent.setClass(AddElevationControlActivity.this, PointLibraryActivityV2.class);
                startActivityForResult(intent, R.id.viewListLayoutBPoint);
            }
        });

        customTextViewListLayoutBPoints.setOnRightClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (AddElevationControlActivity.this.isInputLocked())
                {
                    Intent intent = new Intent();
                    intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                    intent.setClass(AddElevationControlActivity.this, PointLibraryActivityV2.class);
                    startActivityForResult(intent, R.id.viewListLayoutBPoint);
                }
                else
                {
                    // Toggles B's mode. The resulting value is what finish later stores in
                    // SoftwareConfig.
                    bPointManual = !bPointManual;

                    CustomTextViewListLayout item = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutBPoint);
                    item.setRightBackground(bPointManual ? R.drawable.icon_select : R.drawable.icon_edit);
                    item.setValueVisibility(bPointManual ? View.GONE : View.VISIBLE);

                    AddElevationControlActivity.this.setViewVisibility(R.id.editText_BNorth, bPointManual ? View.VISIBLE : View.GONE);
                    AddElevationControlActivity.this.setViewVisibility(R.id.editText_BEast, bPointManual ? View.VISIBLE : View.GONE);
                    AddElevationControlActivity.this.setViewVisibility(R.id.editText_BElevation, bPointManual ? View.VISIBLE : View.GONE);
                }
            }
        });

        // B's survey button routes its result back under the B row id.
        customTextViewListLayoutBPoints.setFunc2Background(R.drawable.icon_menu_select_point);
        customTextViewListLayoutBPoints.setOnFunc2ClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AddElevationControlActivity.this.startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutBPoint);
            }
        });

        // Sets B's initial icon and field visibility from bPointManual. This also runs under type
        // 1, when the whole B block is hidden.
        CustomTextViewListLayout bCustomTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutBPoint);
        bCustomTextViewListLayout.setRightBackground(bPointManual ? R.drawable.icon_select : R.drawable.icon_edit);
        bCustomTextViewListLayout.setValueVisibility(bPointManual ? View.GONE : View.VISIBLE);

        setViewVisibility(R.id.editText_BNorth, bPointManual ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_BEast, bPointManual ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_BElevation, bPointManual ? View.VISIBLE : View.GONE);

        // C点
        CustomTextViewListLayout customTextViewListLayoutCPoints = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutCPoint);
        // Point C follows the same pattern, with cPointManual and the C row id.
        customTextViewListLayoutCPoints.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                intent.setClass(AddElevationControlActivity.this, PointLibraryActivityV2.class);
                startActivityForResult(intent, R.id.viewListLayoutCPoint);
            }
        });

        customTextViewListLayoutCPoints.setOnRightClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (AddElevationControlActivity.this.isInputLocked())
                {
                    Intent intent = new Intent();
                    intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                    intent.setClass(AddElevationControlActivity.this, PointLibraryActivityV2.class);
                    startActivityForResult(intent, R.id.viewListLayoutCPoint);
                }
                else
                {
                    // Toggles C's mode and updates its icon, value text and edit fields the same
                    // way as for A and B.
                    cPointManual = !cPointManual;

                    CustomTextViewListLayout item = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutCPoint);
                    item.setRightBackground(cPointManual ? R.drawable.icon_select : R.drawable.icon_edit);
                    item.setValueVisibility(cPointManual ? View.GONE : View.VISIBLE);

                    AddElevationControlActivity.this.setViewVisibility(R.id.editText_CNorth, cPointManual ? View.VISIBLE : View.GONE);
                    AddElevationControlActivity.this.setViewVisibility(R.id.editText_CEast, cPointManual ? View.VISIBLE : View.GONE);
                    AddElevationControlActivity.this.setViewVisibility(R.id.editText_CElevation, cPointManual ? View.VISIBLE : View.GONE);
                }
            }
        });

        // C's survey button routes its result back under the C row id.
        customTextViewListLayoutCPoints.setFunc2Background(R.drawable.icon_menu_select_point);
        customTextViewListLayoutCPoints.setOnFunc2ClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AddElevationControlActivity.this.startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutCPoint);
            }
        });

        // Sets C's initial icon and field visibility from cPointManual.
        CustomTextViewListLayout cCustomTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutCPoint);
        cCustomTextViewListLayout.setRightBackground(cPointManual ? R.drawable.icon_select : R.drawable.icon_edit);
        cCustomTextViewListLayout.setValueVisibility(cPointManual ? View.GONE : View.VISIBLE);

        setViewVisibility(R.id.editText_CNorth, cPointManual ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_CEast, cPointManual ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_CElevation, cPointManual ? View.VISIBLE : View.GONE);

        // Each row starts with no name and three labels with empty values, ordered north-first or
        // east-first according to SettingsStore. loadTriangleFromIntent and onActivityResult clear
        // these items and replace them with filled ones.
        aCustomTextViewListLayout.setName("");
        if (SettingsStore.getInstance().isDisplayNorthFirst())
        {
            aCustomTextViewListLayout.addLabelTextItem(3,
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), ""),
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), ""),
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), ""),
                    "");
        }
        else
        {
            // East-first order. Height is the last label in both orders.
            aCustomTextViewListLayout.addLabelTextItem(3,
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), ""),
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), ""),
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), ""),
                    "");
        }


        // Same empty placeholder labels for the B row.
        bCustomTextViewListLayout.setName("");
        if (SettingsStore.getInstance().isDisplayNorthFirst())
        {
            bCustomTextViewListLayout.addLabelTextItem(3,
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), ""),
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), ""),
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), ""),
                    "");
        }
        else
        {
            bCustomTextViewListLayout.addLabelTextItem(3,
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), ""),
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), ""),
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), ""),
                    "");
        }

        // Same empty placeholder labels for the C row.
        cCustomTextViewListLayout.setName("");
        if (SettingsStore.getInstance().isDisplayNorthFirst())
        {
            cCustomTextViewListLayout.addLabelTextItem(3,
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), ""),
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), ""),
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), ""),
                    "");
        }
        else
        {
            cCustomTextViewListLayout.addLabelTextItem(3,
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), ""),
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), ""),
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), ""),
                    "");
        }


        // This runs last so that the list-select icon overrides the select/edit icons set above.
        // It matches the locked behaviour of the right-hand button, which opens the library.
        if (isInputLocked())
        {
            aCustomTextViewListLayout.setRightBackground(R.drawable.icon_list_select);
            bCustomTextViewListLayout.setRightBackground(R.drawable.icon_list_select);
            cCustomTextViewListLayout.setRightBackground(R.drawable.icon_list_select);
        }
    }

    /**
     * Read from the app config on every call rather than cached, so the click handlers see the
     * lock state as it is when the button is pressed.
     */
    private boolean isInputLocked()
    {
        return AppUtils.getAppConfig().isInputLocked();
    }

    /**
     * Fills the screen from the launching intent. Without a NetTriangleItem extra it only chooses
     * a type; with one, the stored surface is parsed and its values are spread over the edit
     * fields and the read-only rows.
     */
    private void loadTriangleFromIntent()
    {
        String strNetTriangleItem = getIntent().getStringExtra("NetTriangleItem");
        // A null or an empty string both mean a new surface. The type comes from the DataType
        // extra, or 1 when that is absent, and no field is filled.
        if (null == strNetTriangleItem || strNetTriangleItem.isEmpty())
        {
            CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Type);
            customTextViewLayoutSelect.selectById(getIntent().getIntExtra("DataType", 1));
            return;
        }

        // parseSettings reads the same NetTriangleItem key that saveTriangleItem fills with
        // triangle.toString().
        TriangleNet triangle = new TriangleNet();
        triangle.parseSettings(strNetTriangleItem);

        setViewText(R.id.editText_Name, triangle.surfaceName);

        CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Type);
        // Selects the stored formatType. A value outside 1 to 3 falls to the default branch below,
        // which leaves only the name and point A filled.
        customTextViewLayoutSelect.selectById(triangle.formatType);

        // Point A lives in datum for all three types, so it is filled before the type switch.
        setDistanceValue(R.id.editText_ANorth, triangle.datum.getNorth());
        setDistanceValue(R.id.editText_AEast, triangle.datum.getEast());
        setDistanceValue(R.id.editText_AElevation, triangle.datum.getHeight());

        // Coordinates are held in meters. convertFromMeters turns them into the project unit only
        // for the read-only row text; the edit fields get the meter values through
        // setDistanceValue.
        UnitType unitConverter = ProjectManager.getInstance().getUnitType();

        // The empty placeholder labels from initViews are cleared first, so the filled N/E/H
        // labels take their place.
        CustomTextViewListLayout customTextViewListLayoutAPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutAPoint);
        customTextViewListLayoutAPoint.clearItems();
        if (SettingsStore.getInstance().isDisplayNorthFirst())
        {
            customTextViewListLayoutAPoint.addLabelTextItem(3,
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.datum.getNorth()))),
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.datum.getEast()))),
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.datum.getHeight()))),
                    "");
        }
        else
        {
            customTextViewListLayoutAPoint.addLabelTextItem(3,
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.datum.getEast()))),
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.datum.getNorth()))),
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.datum.getHeight()))),
                    "");
        }

        // 坡度单位
        RatioUnit unit = SettingsStore.getInstance().getSlopeUnitType();

        // Each case mirrors the matching case in saveTriangleItem. Type 1 shows two grades, type 2
        // shows point B and one grade, and type 3 shows points B and C.
        switch (triangle.formatType)
        {
            case 1:
                // For type 1, verticalSlope goes to the north grade field and slope to the east
                // grade field, the same pairing saveTriangleItem writes. Both values are converted
                // with the slope unit from SettingsStore.
                setFormattedNumber(R.id.editText_Grade_North, unit.toPercentScale(triangle.datum.getVerticalSlope()), 6);
                setFormattedNumber(R.id.editText_Grade_East, unit.toPercentScale(triangle.datum.getSlope()), 6);
                break;

            case 2:
                // Point B is stored in startCoord for both type 2 and type 3.
                setDistanceValue(R.id.editText_BNorth, triangle.startCoord.getNorth());
                setDistanceValue(R.id.editText_BEast, triangle.startCoord.getEast());
                setDistanceValue(R.id.editText_BElevation, triangle.startCoord.getHeight());

                // Type 2 keeps its single grade in slope; see the matching write in
                // saveTriangleItem.
                setFormattedNumber(R.id.editText_Grade, unit.toPercentScale(triangle.datum.getSlope()), 6);


                // The variable named for the A row is reused here to hold the B row.
                customTextViewListLayoutAPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutBPoint);
                customTextViewListLayoutAPoint.clearItems();
                if (SettingsStore.getInstance().isDisplayNorthFirst())
                {
                    customTextViewListLayoutAPoint.addLabelTextItem(3,
                            StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.startCoord.getNorth()))),
                            StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.startCoord.getEast()))),
                            StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.startCoord.getHeight()))),
                            "");
                }
                else
                {
                    customTextViewListLayoutAPoint.addLabelTextItem(3,
                            StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.startCoord.getEast()))),
                            StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.startCoord.getNorth()))),
                            StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.startCoord.getHeight()))),
                            "");
                }
                break;

            // Type 3 fills B from startCoord and C from endCoord and sets no grade field.
            case 3:
                setDistanceValue(R.id.editText_BNorth, triangle.startCoord.getNorth());
                setDistanceValue(R.id.editText_BEast, triangle.startCoord.getEast());
                setDistanceValue(R.id.editText_BElevation, triangle.startCoord.getHeight());

                setDistanceValue(R.id.editText_CNorth, triangle.endCoord.getNorth());
                setDistanceValue(R.id.editText_CEast, triangle.endCoord.getEast());
                setDistanceValue(R.id.editText_CElevation, triangle.endCoord.getHeight());

                customTextViewListLayoutAPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutBPoint);
                customTextViewListLayoutAPoint.clearItems();
                if (SettingsStore.getInstance().isDisplayNorthFirst())
                {
                    customTextViewListLayoutAPoint.addLabelTextItem(3,
                            StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.startCoord.getNorth()))),
                            StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.startCoord.getEast()))),
                            StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.startCoord.getHeight()))),
                            "");
                }
                else
                {
                    customTextViewListLayoutAPoint.addLabelTextItem(3,
                            StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.startCoord.getEast()))),
                            StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.startCoord.getNorth()))),
                            StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.startCoord.getHeight()))),
                            "");
                }

                // The same variable now holds the C row.
                customTextViewListLayoutAPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutCPoint);
                customTextViewListLayoutAPoint.clearItems();
                if (SettingsStore.getInstance().isDisplayNorthFirst())
                {
                    customTextViewListLayoutAPoint.addLabelTextItem(3,
                            StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.endCoord.getNorth()))),
                            StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.endCoord.getEast()))),
                            StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.endCoord.getHeight()))),
                            "");
                }
                else
                {
                    customTextViewListLayoutAPoint.addLabelTextItem(3,
                            StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.endCoord.getEast()))),
                            StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.endCoord.getNorth()))),
                            StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), StringUtils.formatDefault(unitConverter.convertFromMeters(triangle.endCoord.getHeight()))),
                            "");
                }
                break;

            // Unknown types leave B, C and the grade fields as the layout had them.
            default:
                break;
        }
    }

    /**
     * Validates the name, then builds a TriangleNet from the fields that belong to the selected
     * type. It returns the serialized result to the caller and closes the screen.
     */
    private void saveTriangleItem()
    {
        String strName = getTextValue(R.id.editText_Name);
        // A missing or empty name shows a prompt and keeps the screen open, with no result set.
        if (null == strName || strName.isEmpty())
        {
            showMessageById(R.string.string_prompt_input_name_null);
            return;
        }

        // A name containing a line break is refused the same way, before any TriangleNet is built.
        if (StringUtils.containsLineBreak(strName))
        {
            showMessageById(R.string.string_prompt_name_error);
            return;
        }

        TriangleNet triangle = new TriangleNet();
        triangle.surfaceName = strName;

        CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Type);
        // The selected type decides which fields are read below. Values in the blocks that belong
        // to other types are ignored.
        triangle.formatType = customTextViewLayoutSelect.getSelectedId();

        // Point A is read for every type. Coordinates go through getProjectDoubleValue, while
        // grades go through getDoubleText.
        triangle.datum.setNorth(getProjectDoubleValue(R.id.editText_ANorth));
        triangle.datum.setEast(getProjectDoubleValue(R.id.editText_AEast));
        triangle.datum.setHeight(getProjectDoubleValue(R.id.editText_AElevation));

        // 坡度单位
        RatioUnit unit = SettingsStore.getInstance().getSlopeUnitType();

        switch (triangle.formatType)
        {
            case 1:
                // Grades are converted from the displayed slope unit with toRatio before they are
                // stored. For type 1, the north field is stored in verticalSlope and the east
                // field in slope, matching loadTriangleFromIntent.
                triangle.datum.setVerticalSlope(unit.toRatio(getDoubleText(R.id.editText_Grade_North)));
                triangle.datum.setSlope(unit.toRatio(getDoubleText(R.id.editText_Grade_East)));
                break;

            case 2:
                // B is stored in startCoord, the slot loadTriangleFromIntent reads it from.
                triangle.startCoord.setNorth(getProjectDoubleValue(R.id.editText_BNorth));
                triangle.startCoord.setEast(getProjectDoubleValue(R.id.editText_BEast));
                triangle.startCoord.setHeight(getProjectDoubleValue(R.id.editText_BElevation));

                // In type 2 the single grade is stored in the slope slot.
                // loadTriangleFromIntent reads it back from that same slot, so both sides must
                // change together.
                triangle.datum.setSlope(unit.toRatio(getDoubleText(R.id.editText_Grade)));
                break;

            case 3:
                // Type 3 stores B in startCoord and C in endCoord and no grade.
                triangle.startCoord.setNorth(getProjectDoubleValue(R.id.editText_BNorth));
                triangle.startCoord.setEast(getProjectDoubleValue(R.id.editText_BEast));
                triangle.startCoord.setHeight(getProjectDoubleValue(R.id.editText_BElevation));


                triangle.endCoord.setNorth(getProjectDoubleValue(R.id.editText_CNorth));
                triangle.endCoord.setEast(getProjectDoubleValue(R.id.editText_CEast));
                triangle.endCoord.setHeight(getProjectDoubleValue(R.id.editText_CElevation));
                break;

            // Any other id saves only the name, the type and point A.
            default:
                break;
        }

        Intent intent = new Intent();
        // Position is passed back unchanged from the launching intent, or -1 when the launch
        // carried none, so the caller can match the result to the entry it opened.
        intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
        // DataType repeats formatType outside the serialized string.
        intent.putExtra("DataType", triangle.formatType);
        intent.putExtra("NetTriangleItem", triangle.toString());

        // 998 is also the result code that onActivityResult accepts from the point pickers.
        setResult(998, intent);

        // The input view is hidden first because finish only hides a visible input view and then
        // returns. Without this step, pressing OK would close the keyboard but leave the screen
        // open.
        setViewVisibility(R.id.inputViewCustom, View.GONE);

        finish();
    }

    /**
     * Works as a two-step close. A visible custom keyboard is hidden and the activity stays open.
     * Only when the keyboard is already hidden are the manual flags saved and the activity
     * finished.
     */
    @Override
    public void finish()
    {
        // 判断自定义输入窗口是否可见，如果可见，隐藏
        View inputLayout = findViewById(R.id.inputViewCustom);
        if (null != inputLayout && View.VISIBLE == inputLayout.getVisibility())
        {
            inputLayout.setVisibility(View.GONE);
            return;
        }

        // These are saved on every real close, whether through OK or back, so the next opening
        // starts each point in the mode it was left in.
        SoftwareConfig.getInstance().setAPointManual(aPointManual);
        SoftwareConfig.getInstance().setBPointManual(bPointManual);
        SoftwareConfig.getInstance().setCPointManual(cPointManual);

        SoftwareConfig.getInstance().save();

        super.finish();
    }

    /**
     * Receives points from the library and survey screens. requestCode is the row view id that
     * started the picker, which decides whether A, B or C is filled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than 998 with data, such as a cancelled picker, leaves the fields
        // untouched.
        if (998 != resultCode || null == data)
        {
            return;
        }

        String pointName = "";
        // A non-negative ObjectID names a stored point to load from the project database.
        // Otherwise the coordinates arrive directly in the extras.
        long objectID = data.getLongExtra("ObjectID", -1);

        tagNEhCoord coordinate;
        if (objectID >= 0)
        {
            PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(objectID);
            // If the id matches no record, the result is dropped with no message and no field
            // changes.
            if (null == pointRecord)
            {
                return;
            }

            pointName = pointRecord.name;
            coordinate = pointRecord.getNeCoord();
        }
        else
        {
            // Raw coordinates carry no name, so the row name becomes empty, and any missing extra
            // becomes 0. Example: PointNorth 2500.0 with no PointEast fills north 2500.0, east 0
            // and height 0.
            coordinate = new tagNEhCoord();
            coordinate.setNorth(data.getDoubleExtra("PointNorth", 0));
            coordinate.setEast(data.getDoubleExtra("PointEast", 0));
            coordinate.setHeight(data.getDoubleExtra("PointHeight", 0));
        }

        UnitType unitConverter = ProjectManager.getInstance().getUnitType();

        // The edit fields get the meter values and the row gets the unit-converted text, so both
        // show the same point whether A is in manual or select mode.
        if (R.id.viewListLayoutAPoint == requestCode)
        {
            setDistanceValue(R.id.editText_ANorth, coordinate.getNorth());
            setDistanceValue(R.id.editText_AEast, coordinate.getEast());
            setDistanceValue(R.id.editText_AElevation, coordinate.getHeight());

            CustomTextViewListLayout item = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutAPoint);
            item.setName(pointName);

            item.clearItems();
            if (SettingsStore.getInstance().isDisplayNorthFirst())
            {
                item.addLabelTextItem(3,
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(coordinate.getNorth()))),
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(coordinate.getEast()))),
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), StringUtils.formatDefault(unitConverter.convertFromMeters(coordinate.getHeight()))),
                        "");
            }
            else
            {
                item.addLabelTextItem(3,
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(coordinate.getEast()))),
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(coordinate.getNorth()))),
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), StringUtils.formatDefault(unitConverter.convertFromMeters(coordinate.getHeight()))),
                        "");
            }
        }
        else if (R.id.viewListLayoutBPoint == requestCode)
        {
            // Point B gets the same treatment as A: meter values in its edit fields and converted
            // text in its row.
            setDistanceValue(R.id.editText_BNorth, coordinate.getNorth());
            setDistanceValue(R.id.editText_BEast, coordinate.getEast());
            setDistanceValue(R.id.editText_BElevation, coordinate.getHeight());

            CustomTextViewListLayout item = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutBPoint);
            item.setName(pointName);

            item.clearItems();
            if (SettingsStore.getInstance().isDisplayNorthFirst())
            {
                item.addLabelTextItem(3,
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(coordinate.getNorth()))),
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(coordinate.getEast()))),
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), StringUtils.formatDefault(unitConverter.convertFromMeters(coordinate.getHeight()))),
                        "");
            }
            else
            {
                item.addLabelTextItem(3,
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(coordinate.getEast()))),
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(coordinate.getNorth()))),
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), StringUtils.formatDefault(unitConverter.convertFromMeters(coordinate.getHeight()))),
                        "");
            }
        }
        else if (R.id.viewListLayoutCPoint == requestCode)
        {
            // Point C likewise. Any other request code matches none of the branches and is
            // ignored.
            setDistanceValue(R.id.editText_CNorth, coordinate.getNorth());
            setDistanceValue(R.id.editText_CEast, coordinate.getEast());
            setDistanceValue(R.id.editText_CElevation, coordinate.getHeight());

            CustomTextViewListLayout item = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutCPoint);
            item.setName(pointName);

            item.clearItems();
            if (SettingsStore.getInstance().isDisplayNorthFirst())
            {
                item.addLabelTextItem(3,
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(coordinate.getNorth()))),
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(coordinate.getEast()))),
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), StringUtils.formatDefault(unitConverter.convertFromMeters(coordinate.getHeight()))),
                        "");
            }
            else
            {
                item.addLabelTextItem(3,
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(coordinate.getEast()))),
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(coordinate.getNorth()))),
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), StringUtils.formatDefault(unitConverter.convertFromMeters(coordinate.getHeight()))),
                        "");
            }
        }
    }

    /**
     * Only the OK button is routed here. The other controls use the dedicated listeners set up in
     * initViews.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.button_OK:
                saveTriangleItem();
                break;

            default:
                break;
        }
    }
}
