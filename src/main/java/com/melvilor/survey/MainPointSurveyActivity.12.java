package com.melvilor.survey;

import android.view.View;
import android.widget.ImageView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.singular.survey.R;
import com.melvilor.base.AppHelper;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitConverter;
import com.melvilor.base.widget.CustomStakeoutCompass;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagSectionStakeResult;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.DefaultValueType;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.config.RoadStakeoutConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.settings.TargetHeightConfig;
import com.melvilor.survey.curve.CurveStakeout;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.road.RoadStakeData;
import com.melvilor.survey.road.RoadStakeState;
import com.melvilor.survey.stakeout.LineStakeout;
import com.melvilor.survey.stakeout.RoadStakeoutManager;
import app.cad.element.DxfLayer;
import app.cad.element.EntityType;
import app.cad.element.LabeledPolyline;
import app.cad.element.PointEntity;
import app.cad.element.RectElement;
import app.cad.tools.ToolManager;
import java.util.ArrayList;

public class MainPointSurveyActivity extends CommonEventBaseActivity
        implements
        View.OnClickListener,
        OnMapReadyCallback,
        ItemClickListener,
        SurveyMenuHelper.Host,
        RecordListener,
        DrawPanelView.DrawPanelListener {
    public static final String SURVEY_WORD_MODE_ID_KEY = "SurveyWordModeId";

    private DrawPanelView drawPanelView = null;

    private boolean compassEnabled = false;

    private boolean stateFlag = false;

    private boolean compassVisible = false;

    private final int MSG_CAD_EXPORT;
    private final int MSG_CAD_REFRESH;
    private final int MSG_DISPLAY_REFRESH;
    private final int MSG_CURVE_SELECT;
    private final int MSG_SLAM_BUTTON;

    private ArrayList<PointEntity> itemList;

    /**
     * Fills the stakeout panel from the current stake result. With no result, the compass target
     * is reset to azimuth 0 and distance 0 and the visible deltas show "?". When the direction
     * layout is hidden, the code field is also filled and either a section view or a plan view is
     * drawn. When the direction layout is visible, only the height line is updated.
     */
    private void refreshStakeoutDisplay() {
        tagStakeResult stakeResult = DisplayItemText.getInstance().getStakeResult();
        if (null == stakeResult) {
            ((CustomStakeoutCompass) findViewById(R.id.compassStakeout)).setTarget(0.0f, 0.0);
            setViewText(R.id.text_des_deltaX, "?");
            setViewText(R.id.text_des_deltaY, "?");
            setViewText(R.id.text_des_deltaH, "?");
            setViewText(R.id.text_dms_titleH, "?");
            return;
        }

        // When the direction layout is visible, only the height line under it is refreshed, in the
        // final else branch.
        if (getViewVisibility(R.id.layout_dsm_direction) != View.VISIBLE) {
            DefaultValueType defaultValueType = PointSurveyConfig.getInstance().getCodeTypeForCurrentMode();

            // 目标里程
            if (defaultValueType == DefaultValueType.DEFAULT_TYPE_TARGET_MILEAGE) {
                // Target mileage fills the code field from whichever stakeout owns the current
                // node; each branch leaves the field unchanged when its node is null.
                if (getWorkMode() == SurveyWorkMode.WORK_MODE_STAKEOUT_ROAD) {
                    RoadStakeData stakeData = RoadStakeState.getInstance().getCurrentStakeData();
                    if (null != stakeData) {
                        setViewText(R.id.editText_Code,
                                TextFormat.formatDefault(ProjectManager.getInstance().getDistanceUnit().convertFromMeters(stakeData.offsetValue)));
                    }
                } else if (getWorkMode() == SurveyWorkMode.WORK_MODE_STAKEOUT_LINE) {
                    tagStakeNode stakeNode = LineStakeout.getInstance().getCurrentNode();
                    if (null != stakeNode) {
                        setViewText(R.id.editText_Code,
                                TextFormat.formatDefault(ProjectManager.getInstance().getDistanceUnit().convertFromMeters(stakeNode.getMileage())));
                    }
                } else if (getWorkMode() == SurveyWorkMode.WORK_MODE_STAKEOUT_CURVE) {
                    tagStakeNode stakeNode = CurveStakeout.getInstance().getCurrentStakeNode();
                    if (null != stakeNode) {
                        setViewText(R.id.editText_Code,
                                TextFormat.formatDefault(ProjectManager.getInstance().getDistanceUnit().convertFromMeters(stakeNode.getMileage())));
                    }
                } else if (getWorkMode() == SurveyWorkMode.WORK_MODE_STAKEOUT_OBJECT) {
                    // In object stakeout, only point-type stakes carry a mileage for the code
                    // field; other stake types leave the field untouched.
                    RoadStakeType stakeType = RoadStakeoutManager.getInstance().getStakeType();
                    if (stakeType == RoadStakeType.ROAD_STAKE_TYPE_POINT) {
                        tagStakeNode stakeNode = RoadStakeoutManager.getInstance().getSelectedNode();
                        if (null != stakeNode) {
                            setViewText(R.id.editText_Code,
                                    TextFormat.formatDefault(ProjectManager.getInstance().getDistanceUnit().convertFromMeters(stakeNode.getMileage())));
                        }
                    }
                }
            }
            // 放样里程
            else if (defaultValueType == DefaultValueType.DEFAULT_TYPE_STAKE_MILEAGE) {
                setViewText(R.id.editText_Code,
                        TextFormat.formatDefault(ProjectManager.getInstance().getDistanceUnit().convertFromMeters(stakeResult.getStakeMileage())));
            }

            UnitConverter unitConverter = ProjectManager.getInstance().getDistanceUnit();

            // 断面放样结果
            if (drawPanelView.isInStakeoutMode()) {
                tagSectionStakeResult sectionStakeResult = null;

                // Work modes not listed leave sectionStakeResult null, and every value that
                // depends on it shows "?".
                switch (WorkModeManager.getInstance().getWorkMode()) {
                    case WORK_MODE_STAKEOUT_LINE:
                    case WORK_MODE_STAKEOUT_CURVE:
                        sectionStakeResult = TargetHeightConfig.getInstance().getSectionStakeResult();
                        break;

                    case WORK_MODE_STAKEOUT_ROAD:
                        sectionStakeResult = RoadStakeState.getInstance().getSectionStakeResult();
                        break;

                    case WORK_MODE_STAKEOUT_OBJECT:
                    case WORK_MODE_STAKEOUT_SLOPE:
                    case WORK_MODE_STAKEOUT_EXCAVATION_LINE:
                        sectionStakeResult = RoadStakeoutManager.getInstance().getSectionResult();
                        break;
                }

                // 箭头显示模式
                if (StakeoutConfig.getInstance().isDisplayStakeIconMode()) {

                    double deltaDN = stakeResult.getDeltaHeight();

                    ImageView imageView_DirectionNorth = (ImageView) findViewById(R.id.img_direction_north);
                    if (deltaDN >= 0) {
                        imageView_DirectionNorth.setImageResource(R.drawable.icon_to_fill);
                        setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_to_up_move));
                    } else {
                        imageView_DirectionNorth.setImageResource(R.drawable.icon_to_cut);
                        setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_to_down_move));
                    }

                    // A negative vertical state marks the value as unusable; the arrow and title
                    // are still set from the sign, but the value shows "?".
                    if (null != sectionStakeResult && sectionStakeResult.getVerticalState() >= 0) {
                        setViewText(R.id.text_des_deltaX,
                                TextFormat.format("%s%s",
                                        TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaDN))),
                                        unitConverter.getSymbol()));
                    } else {
                        setViewText(R.id.text_des_deltaX, "?");
                    }

                    boolean isInYSection = true;
                    // 断面结果无效时，按高差方向选择图标
                    double deltaE = deltaDN;
                    // When the section result is missing or its cross state is negative, deltaE
                    // keeps the height difference, so the east arrow follows the height direction
                    // but its value shows "?".
                    if (null != sectionStakeResult && sectionStakeResult.getCrossState() >= 0) {
                        double angle = GeoMath.azimuth(0.0, 0.0, sectionStakeResult.getDirectionX(), sectionStakeResult.getDirectionY());
                        // Azimuths strictly inside 0 to 90 or 180 to 270 degrees switch to the cut
                        // icons; exactly 0, 90, 180 or 270 stays on the fill icons. For example, a
                        // direction of (1, 1) gives 45 degrees and selects the cut icons.
                        if ((angle > 0.0 && angle < 90.0) || (angle > 180.0 && angle < 270.0)) {
                            isInYSection = false;
                        }

                        deltaE = sectionStakeResult.getCrossOffset();
                    }

                    ImageView imageView_DirectionEast = (ImageView) findViewById(R.id.img_direction_east);

                    if (deltaE >= 0) {
                        imageView_DirectionEast.setImageResource(
                                isInYSection ?
                                        R.drawable.icon_to_fill_less
                                        :
                                        R.drawable.icon_to_cut_more);
                        setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_to_cut_more));
                    } else {
                        imageView_DirectionEast.setImageResource(isInYSection ? R.drawable.icon_to_fill_more
                                : R.drawable.icon_to_cut_less);
                        setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_to_cut_less));
                    }

                    if (null != sectionStakeResult && sectionStakeResult.getCrossState() >= 0) {
                        setViewText(R.id.text_des_deltaY,
                                TextFormat.format("%s%s",
                                        TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaE))),
                                        unitConverter.getSymbol()));
                    } else {
                        setViewText(R.id.text_des_deltaY, "?");
                    }

                    // Without a section result the side offset counts as 0, which selects the
                    // right-move arrow and title while the value shows "?".
                    double deltaH = 0.0;
                    if (null != sectionStakeResult) {
                        deltaH = sectionStakeResult.getSideOffset();
                    }

                    ImageView imageView_DirectionHeight = (ImageView) findViewById(R.id.img_direction_height);
                    if (deltaH >= 0) {
                        imageView_DirectionHeight.setImageResource(R.drawable.icon_to_cut_right);
                        setViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_right_move));
                    } else {
                        imageView_DirectionHeight.setImageResource(R.drawable.icon_to_cut_left);
                        setViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_left_move));
                    }

                    if (null != sectionStakeResult && sectionStakeResult.getSideState() >= 0) {
                        setViewText(R.id.text_des_deltaH,
                                TextFormat.format("%s%s",
                                        TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaH))),
                                        unitConverter.getSymbol()));
                    } else {
                        setViewText(R.id.text_des_deltaH, "?");
                    }
                }
                // 文字显示模式
                else {
                    double deltaDN = stakeResult.getDeltaHeight();
                    setViewText(R.id.text_des_deltaNorth,
                            TextFormat.format("%s:%s", getString(deltaDN >= 0 ? R.string.string_display_bar_to_up_move
                                            : R.string.string_display_bar_to_down_move),
                                    (null != sectionStakeResult &&
                                            sectionStakeResult.getVerticalState() >= 0)
                                            ?
                                            TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaDN)))
                                            :
                                            "?"));

                    // Unlike the arrow mode, text mode falls back to 0 rather than the height
                    // difference, so a missing section result always reads as a cut-more prompt.
                    double deltaE = 0.0;
                    if (null != sectionStakeResult) {
                        deltaE = sectionStakeResult.getCrossOffset();
                    }
                    setViewText(R.id.text_des_deltaEast,
                            TextFormat.format("%s:%s", getString(deltaE >= 0 ? R.string.string_display_bar_to_cut_more
                                            : R.string.string_display_bar_to_cut_less),
                                    (null != sectionStakeResult &&
                                            sectionStakeResult.getCrossState() >= 0)
                                            ?
                                            TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaE)))
                                            :
                                            "?"));

                    double deltaH = 0.0;
                    if (null != sectionStakeResult) {
                        deltaH = sectionStakeResult.getSideOffset();
                    }
                    setViewText(R.id.text_des_deltaHeight,
                            TextFormat.format("%s:%s", getString(deltaH >= 0 ? R.string.string_display_bar_right_move
                                            : R.string.string_display_bar_left_move),
                                    (null != sectionStakeResult && sectionStakeResult.getSideState() >= 0)
                                            ?
                                            TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaH)))
                                            :
                                            "?"));
                }
            }

            else {
                // 箭头显示模式
                if (StakeoutConfig.getInstance().isDisplayStakeIconMode()) {
                    double deltaH = stakeResult.getDeltaHeight();

                    ImageView imageView_DirectionHeight = (ImageView) findViewById(R.id.img_direction_height);
                    if (deltaH >= 0) {
                        imageView_DirectionHeight.setImageResource(R.drawable.icon_to_fill);
                        setViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_to_fill));
                    } else {
                        imageView_DirectionHeight.setImageResource(R.drawable.icon_to_cut);
                        setViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_to_cut));
                    }
                    setViewText(R.id.text_des_deltaH,
                            TextFormat
                                    .format("%s%s",
                                            TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaH))),
                                            unitConverter.getSymbol()));

                    // Point stakes on a road without a ready device get forward and right deltas
                    // relative to the road. The sign is flipped when stakeout runs forward, so +2
                    // m becomes -2 m and the backward arrow is shown.
                    if (WorkModeManager.getInstance().getWorkMode() == SurveyWorkMode.WORK_MODE_STAKEOUT_ROAD
                            && RoadStakeState.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT
                            && !isDeviceReady()) {
                        // 前后方向
                        double deltaC = stakeResult.getRoadDeltaForward();
                        deltaC *= (RoadStakeoutConfig.getInstance().isStakeoutForward() ? -1 : 1);

                        ImageView imageView_DirectionNorth = (ImageView) findViewById(R.id.img_direction_north);
                        if (deltaC >= 0) {
                            imageView_DirectionNorth.setImageResource(R.drawable.icon_to_front);
                            setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_forward));
                        } else {
                            imageView_DirectionNorth.setImageResource(R.drawable.icon_to_back);
                            setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_backward));
                        }
                        setViewText(R.id.text_des_deltaX,
                                TextFormat.format("%s%s",
                                        TextFormat.formatDefault(
                                                unitConverter.convertFromMeters(Math.abs(deltaC))),
                                        unitConverter.getSymbol()));

                        // 左右方向
                        double deltaR = stakeResult.getRoadDeltaRight();
                        deltaR *= (RoadStakeoutConfig.getInstance().isStakeoutForward() ? -1 : 1);
                        ImageView imageView_DirectionEast = (ImageView) findViewById(R.id.img_direction_east);
                        if (deltaR >= 0) {
                            imageView_DirectionEast.setImageResource(R.drawable.icon_to_right);
                            setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_right));
                        } else {
                            imageView_DirectionEast.setImageResource(R.drawable.icon_to_left);
                            setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_left));
                        }

                        setViewText(R.id.text_des_deltaY,
                                TextFormat.format("%s%s",
                                        TextFormat.formatDefault(
                                                unitConverter.convertFromMeters(Math.abs(deltaR))),
                                        unitConverter.getSymbol()));
                    } else {

                        if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
                            // 前后方向
                            double deltaDN = stakeResult.getDeltaForward();

                            ImageView imageView_DirectionNorth = (ImageView) findViewById(R.id.img_direction_north);
                            if (deltaDN >= 0) {
                                // With a ready device whose IO type is not in normal direction,
                                // the arrow images are swapped while the title text keeps the
                                // sign-based wording.
                                if (isDeviceReady() && !TpsDeviceManager.getInstance().getIoType().isNormalDirection()) {
                                    imageView_DirectionNorth.setImageResource(R.drawable.icon_to_back);
                                } else {
                                    imageView_DirectionNorth.setImageResource(R.drawable.icon_to_front);
                                }
                                setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_forward));
                            } else {
                                if (isDeviceReady() && !TpsDeviceManager.getInstance().getIoType().isNormalDirection()) {
                                    imageView_DirectionNorth.setImageResource(R.drawable.icon_to_front);
                                } else {
                                    imageView_DirectionNorth.setImageResource(R.drawable.icon_to_back);
                                }
                                setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_backward));
                            }
                            setViewText(R.id.text_des_deltaX,
                                    TextFormat.format("%s%s",
                                            TextFormat.formatDefault(
                                                    unitConverter.convertFromMeters(Math.abs(deltaDN))),
                                            unitConverter.getSymbol()));

                            // 左右方向
                            double deltaE = stakeResult.getDeltaRight();
                            ImageView imageView_DirectionEast = (ImageView) findViewById(R.id.img_direction_east);
                            if (deltaE >= 0) {
                                if (isDeviceReady() && !TpsDeviceManager.getInstance().getIoType().isNormalDirection()) {
                                    imageView_DirectionEast.setImageResource(R.drawable.icon_to_left);
                                } else {
                                    imageView_DirectionEast.setImageResource(R.drawable.icon_to_right);
                                }
                                setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_right));
                            } else {
                                if (isDeviceReady() && !TpsDeviceManager.getInstance().getIoType().isNormalDirection()) {
                                    imageView_DirectionEast.setImageResource(R.drawable.icon_to_right);
                                } else {
                                    imageView_DirectionEast.setImageResource(R.drawable.icon_to_left);
                                }
                                setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_left));
                            }
                            setViewText(R.id.text_des_deltaY,
                                    TextFormat.format("%s%s",
                                            TextFormat.formatDefault(
                                                    unitConverter.convertFromMeters(Math.abs(deltaE))),
                                            unitConverter.getSymbol()));
                        } else {
                            // 南北方向
                            double deltaDN = StakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeResult.getCorrectedDeltaNorth()
                                    : stakeResult.getDeltaNorth();

                            ImageView imageView_DirectionNorth = (ImageView) findViewById(R.id.img_direction_north);
                            if (deltaDN >= 0) {
                                imageView_DirectionNorth.setImageResource(R.drawable.icon_to_north);
                                setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_to_north));
                            } else {
                                imageView_DirectionNorth.setImageResource(R.drawable.icon_to_south);
                                setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_to_south));
                            }
                            setViewText(R.id.text_des_deltaX,
                                    TextFormat.format("%s%s",
                                            TextFormat.formatDefault(
                                                    unitConverter.convertFromMeters(Math.abs(deltaDN))),
                                            unitConverter.getSymbol()));

                            // 东西方向
                            double deltaE = StakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeResult.getCorrectedDeltaEast()
                                    : stakeResult.getDeltaEast();
                            ImageView imageView_DirectionEast = (ImageView) findViewById(R.id.img_direction_east);
                            if (deltaE >= 0) {
                                imageView_DirectionEast.setImageResource(R.drawable.icon_to_east);
                                setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_to_east));
                            } else {
                                imageView_DirectionEast.setImageResource(R.drawable.icon_to_west);
                                setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_to_west));
                            }
                            setViewText(R.id.text_des_deltaY,
                                    TextFormat.format("%s%s",
                                            TextFormat.formatDefault(
                                                    unitConverter.convertFromMeters(Math.abs(deltaE))),
                                            unitConverter.getSymbol()));
                        }
                    }
                }

                // 文字显示模式
                else {
                    // 上下偏差
                    double deltaH = stakeResult.getDeltaHeight();
                    setViewText(R.id.text_des_deltaHeight,
                            TextFormat.format("%s:%s",
                                    getString(deltaH >= 0 ? R.string.string_display_bar_to_fill
                                            : R.string.string_display_bar_to_cut),
                                    TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaH)))));

                    if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
                        // 前后偏差
                        double deltaDN = stakeResult.getDeltaForward();
                        setViewText(R.id.text_des_deltaNorth,
                                TextFormat.format("%s:%s", getString(deltaDN >= 0 ? R.string.string_display_bar_forward
                                                : R.string.string_display_bar_backward),
                                        TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaDN)))));

                        // 左右偏差
                        double deltaE = stakeResult.getDeltaRight();
                        setViewText(R.id.text_des_deltaEast,
                                TextFormat.format("%s:%s",
                                        getString(deltaE >= 0 ? R.string.string_display_bar_right
                                                : R.string.string_display_bar_left),
                                        TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaE)))));
                    } else {
                        // 南北偏差
                        double deltaDN = StakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeResult.getCorrectedDeltaNorth()
                                : stakeResult.getDeltaNorth();
                        setViewText(R.id.text_des_deltaNorth,
                                TextFormat.format("%s:%s",
                                        getString(deltaDN >= 0 ? R.string.string_display_bar_to_north
                                                : R.string.string_display_bar_to_south),
                                        TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaDN)))));

                        // 东西偏差
                        double deltaE = StakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeResult.getCorrectedDeltaEast()
                                : stakeResult.getDeltaEast();
                        setViewText(R.id.text_des_deltaEast,
                                TextFormat.format("%s:%s",
                                        getString(deltaE >= 0 ? R.string.string_display_bar_to_east
                                                : R.string.string_display_bar_to_west),
                                        TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(deltaE)))));
                    }
                }

                // The compass is only updated in the plan view; section stakeout leaves it at its
                // previous target.
                CustomStakeoutCompass compassStakeout = findViewById(R.id.compassStakeout);
                if (StakeoutConfig.getInstance().isCorrectedAzimuth()) {
                    compassStakeout.setTarget((float) stakeResult.getCorrectedAzimuth(), stakeResult.getDistance());
                } else {
                    compassStakeout.setTarget((float) stakeResult.getAzimuth(), stakeResult.getDistance());
                }
            }
        } else {
            double dDN = stakeResult.getDeltaHeight();

            ImageView imageView_2 = findViewById(R.id.img_dms_height);

            UnitConverter unitConverter = ProjectManager.getInstance().getDistanceUnit();
            if (dDN >= 0) {
                imageView_2.setImageResource(R.drawable.icon_to_fill);
            } else {
                imageView_2.setImageResource(R.drawable.icon_to_cut);
            }

            // A visible height icon already shows fill or cut, so only the value is written.
            // Without the icon, the text carries the fill or cut word itself, for example
            // "fill:0.250m".
            if (imageView_2.getVisibility() == View.VISIBLE) {
                setViewText(R.id.text_dms_titleH,
                        TextFormat.format("%s%s",
                                TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(dDN))),
                                unitConverter.getSymbol()));
            } else {
                if (dDN >= 0) {
                    setViewText(R.id.text_dms_titleH,
                            TextFormat.format("%s:%s%s",
                                    AppHelper.getString(R.string.string_display_bar_to_fill),
                                    TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(dDN))),
                                    unitConverter.getSymbol()));
                } else {
                    setViewText(R.id.text_dms_titleH,
                            TextFormat.format("%s:%s%s",
                                    AppHelper.getString(R.string.string_display_bar_to_cut),
                                    TextFormat.formatDefault(unitConverter.convertFromMeters(Math.abs(dDN))),
                                    unitConverter.getSymbol()));
                }
            }
        }
    }

    /**
     * Shortcut for the global work mode; the section switch reads the same manager directly.
     */
    private SurveyWorkMode getWorkMode() {
        return WorkModeManager.getInstance().getWorkMode();
    }

    /**
     * Redraws the panel and sets up the function bar for the active CAD tool, or otherwise for the
     * current CAD entity. With neither, the bar is hidden and the code input is refreshed from the
     * code field.
     */
    private void refreshFunctionPanel() {
        drawPanelView.invalidate();

        if (ToolManager.getInstance().hasTool()) {
            setViewVisibility(R.id.linearLayout_FunctionValue, View.VISIBLE);

            // Selected entities are reloaded with empty filters before the input is set up, both
            // for a tool and for an entity.
            CadDataManager.getInstance().loadSelectedEntities("", "");

            setViewVisibility(R.id.linearLayout_Note, View.GONE);

            setupFunctionValueInput(ToolManager.getInstance().getInputValueType());

            // When the first element of a rectangle, rect offset point or two-point line angle
            // tool is placed, the library button gives way to skip. Nothing here restores it, so
            // later calls keep whatever visibility was set before.
            if ((ToolManager.getInstance().getEntityType() == EntityType.ENTITY_TYPE_RECT_DRAW ||
                    ToolManager.getInstance().getEntityType() == EntityType.ENTITY_TYPE_TOOLS_RECT_OFFSET_POINT
                    || ToolManager.getInstance().getEntityType() == EntityType.ENTITY_TYPE_TOOLS_2PT_LINE_ANGLE)
                    &&
                    ToolManager.getInstance().getElementCount() == 1) {
                setViewVisibility(R.id.button_function_value_library, View.GONE);
                setViewVisibility(R.id.button_function_value_skip, View.VISIBLE);
            }

            setViewVisibility(R.id.button_function_cancel, View.VISIBLE);

            if (ToolManager.getInstance().canFinish()) {
                setViewVisibility(R.id.button_function_finish, View.VISIBLE);
            } else {
                setViewVisibility(R.id.button_function_finish, View.GONE);
            }

            setViewVisibility(R.id.button_function_attr, View.GONE);
            setViewVisibility(R.id.button_function_close, View.GONE);

            if (ToolManager.getInstance().hasElementsOrEntity()) {
                setViewVisibility(R.id.button_function_undo, View.VISIBLE);
            } else {
                setViewVisibility(R.id.button_function_undo, View.GONE);
            }

            setViewText(R.id.text_function_info, ToolManager.getInstance().getDescription(this));
        } else {
            if (!CadDataManager.getInstance().hasCurrentEntity()) {
                setViewVisibility(R.id.linearLayout_FunctionValue, View.GONE);
                updateCodeInput(getViewText(R.id.editText_Code));
            } else {
                setViewVisibility(R.id.linearLayout_FunctionValue, View.VISIBLE);

                CadDataManager.getInstance().loadSelectedEntities("", "");

                setViewVisibility(R.id.linearLayout_Note, View.GONE);

                setupFunctionValueInput(CadDataManager.getInstance().getCurrentEntityType());

                setViewVisibility(R.id.button_function_cancel, View.VISIBLE);
                if (CadDataManager.getInstance().hasActiveEntity()) {
                    setViewVisibility(R.id.button_function_close, View.VISIBLE);
                } else {
                    setViewVisibility(R.id.button_function_close, View.GONE);
                }
                if (CadDataManager.getInstance().canFinishEntity()) {
                    setViewVisibility(R.id.button_function_finish, View.VISIBLE);
                } else {
                    setViewVisibility(R.id.button_function_finish, View.GONE);
                }

                // The attribute button appears only for polylines or rectangles whose layer exists
                // and defines at least one extension.
                if (CadDataManager.getInstance().getCurrentEntity() instanceof LabeledPolyline ||
                        CadDataManager.getInstance().getCurrentEntity() instanceof RectElement) {
                    DxfLayer dxfLayer = CadDataManager.getInstance().getCurrentLayer();
                    setViewVisibility(R.id.button_function_attr, null != dxfLayer && dxfLayer.getExtensions().size() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    setViewVisibility(R.id.button_function_attr, View.GONE);
                }

                if (CadDataManager.getInstance().hasCurrentEntityPoints()) {
                    setViewVisibility(R.id.button_function_undo, View.VISIBLE);
                } else {
                    setViewVisibility(R.id.button_function_undo, View.GONE);
                }

                // A modified entity shows the finish prompt instead of its name.
                if (CadDataManager.getInstance().isCurrentEntityModified()) {
                    setViewText(R.id.text_function_info, getString(R.string.cad_entity_state_finish));
                } else {
                    setViewText(R.id.text_function_info, CadDataManager.getInstance().getCurrentEntityName(this));
                }
            }
        }
    }

}
