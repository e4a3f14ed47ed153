/*
 * Holds typed references to the views of the activity_main_point_survey layout, so screen code can
 * reach each widget as a field instead of calling findViewById itself. Callers either call an
 * inflate overload, which inflates the layout and passes its root to bind, or call bind directly
 * on a root they already have. bind looks up every ID in a fixed order. It stops at the first
 * required view that is absent and throws a NullPointerException naming that ID; otherwise it
 * hands all references to the private constructor in one positional call. Nine fields are optional
 * and may be null; every other field is non-null in any instance that exists.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomCompass;
import com.melvilor.base.widget.CustomDropDownSpinner;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomScale;
import com.melvilor.base.widget.CustomStakeoutCompass;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.laser.LaserIntersectCalculateLayout;
import com.melvilor.device.laser.LaserRotateLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.DrawPanelView;

/**
 * 点位测量
 */
public final class ActivityMainPointSurveyBinding implements ViewBinding {
    /**
     * Returned by getRoot rather than exposed directly. bind casts the view it is given to
     * RelativeLayout, so the top element of the layout must be a RelativeLayout or one of its
     * subclasses. Otherwise bind throws ClassCastException, and only after all the lookups have
     * succeeded.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout;
    /**
     * A LinearLayout even though its ID is button_BridgeEdit. The declared type is what bind asks
     * findViewById for, so the layout element with that ID must be a LinearLayout or a subclass.
     */
    @NonNull
    public final LinearLayout buttonBridgeEditLayout;
    /**
     * buttonContinue and buttonFinish are both plain Button. Like every pair of fields of one
     * type, they could be swapped in the constructor call without any compile error, so the
     * argument order there is the only thing keeping each field on the right view.
     */
    @NonNull
    public final Button buttonContinue;
    @NonNull
    public final Button buttonFinish;
    /**
     * Eight buttonFunction fields follow: seven are ImageButton, and buttonFunctionValueSkip is a
     * Button. Code that treats the whole group alike has to work through their common View type.
     */
    @NonNull
    public final ImageButton buttonFunctionAttr;
    @NonNull
    public final ImageButton buttonFunctionCancel;
    @NonNull
    public final ImageButton buttonFunctionClose;
    @NonNull
    public final ImageButton buttonFunctionFinish;
    @NonNull
    public final ImageButton buttonFunctionUndo;
    @NonNull
    public final ImageButton buttonFunctionValueLibrary;
    @NonNull
    public final ImageButton buttonFunctionValueOk;
    @NonNull
    public final Button buttonFunctionValueSkip;
    /**
     * Nullable because bind reads button_MoveDown with no null check, so this field is null when
     * the inflated layout has no view with that ID. Like buttonBridgeEditLayout, it is a
     * LinearLayout despite the button_ prefix on its ID.
     */
    @Nullable
    public final LinearLayout buttonMoveDown;
    /**
     * Also optional and looked up without a check. It is independent of buttonMoveDown, so either
     * one may be null while the other is set.
     */
    @Nullable
    public final LinearLayout buttonMoveUp;
    /**
     * Five multi-selected Buttons and six selected Buttons follow, and all of them are required.
     * Removing any one of them from the layout makes bind throw at that ID.
     */
    @NonNull
    public final Button buttonMultiSelectedCancel;
    @NonNull
    public final Button buttonMultiSelectedDelete;
    @NonNull
    public final Button buttonMultiSelectedOk;
    @NonNull
    public final Button buttonMultiSelectedReverse;
    @NonNull
    public final Button buttonMultiSelectedUndo;
    @NonNull
    public final Button buttonSelectedCancel;
    @NonNull
    public final Button buttonSelectedDelete;
    @NonNull
    public final Button buttonSelectedDetails;
    @NonNull
    public final Button buttonSelectedDistance;
    @NonNull
    public final Button buttonSelectedEdit;
    @NonNull
    public final Button buttonSelectedStakeout;
    @NonNull
    public final Button buttonSwitch;
    /**
     * Bound from the ID compassStakeout. Field names are not always the ID in camel case:
     * compassState becomes stateCompass, and customActivityTitle becomes activityTitle. To find
     * where a layout view lands, search bind for its R.id constant rather than guessing the field
     * name.
     */
    @NonNull
    public final CustomStakeoutCompass stakeoutCompass;
    /**
     * stateCompass and imageCompass share the CustomCompass type and are bound from different IDs.
     * Mixing up their places in the constructor call would still compile and would silently attach
     * each field to the other view.
     */
    @NonNull
    public final CustomCompass stateCompass;
    @NonNull
    public final CustomSurveyTitle activityTitle;
    @NonNull
    public final CustomInfoView displayInfoView;
    /**
     * Optional: customScale is read without a null check, so this is null whenever the inflated
     * layout lacks that ID.
     */
    @Nullable
    public final CustomScale scale;
    /**
     * Required, bound from drawLaserBitmapView. Among the laser-related fields, only
     * laserRotateLayout may be absent; the bitmap view, the intersect layout and the three laser
     * buttons are all checked.
     */
    @NonNull
    public final DrawLaserBitmapView laserBitmapView;
    /**
     * The seven CustomDropDownSpinner fields from here to stakeTypeSpinner come from the
     * dropDownSpinner IDs. Because they share one type, they depend entirely on the positional
     * order of the constructor call to land on the right views.
     */
    @NonNull
    public final CustomDropDownSpinner bridgeDataSpinner;
    @NonNull
    public final CustomDropDownSpinner bridgeTypeSpinner;
    @NonNull
    public final CustomDropDownSpinner conicalSlopeSpinner;
    @NonNull
    public final CustomDropDownSpinner mileageTypeSpinner;
    @NonNull
    public final CustomDropDownSpinner offsetTypeSpinner;
    @NonNull
    public final CustomDropDownSpinner stakeModeSpinner;
    @NonNull
    public final CustomDropDownSpinner stakeTypeSpinner;
    /**
     * Bound from editText_Code but typed CustomEditTextCodeSpinner. The element with that ID must
     * be of this type, or of a subclass of it, for bind to succeed.
     */
    @NonNull
    public final CustomEditTextCodeSpinner codeSpinner;
    /**
     * The four CustomEditText fields here come from editText_ IDs. A fifth CustomEditText,
     * functionValueEdit, comes from text_function_value, so a search for edit fields by ID prefix
     * alone misses it.
     */
    @NonNull
    public final CustomEditText measureHeightEdit;
    @NonNull
    public final CustomEditText mileageEdit;
    @NonNull
    public final CustomEditText nameEdit;
    @NonNull
    public final CustomEditText offsetEdit;
    /**
     * A RecyclerView bound from gridView_Menu. The ID name does not reflect the widget type; the
     * layout element must really be a RecyclerView or a subclass.
     */
    @NonNull
    public final RecyclerView menuGrid;
    /**
     * The buttons in this run mix CustomImageButton (air camera, laser camera, save, slam,
     * TpsClose) with ImageButton. Changing a widget's class in the layout means changing both the
     * field type here and the matching local in bind.
     */
    @NonNull
    public final CustomImageButton airCameraButton;
    @NonNull
    public final ImageButton clearCacheButton;
    /**
     * An ImageButton from imageButton_Compass, unrelated by type to the CustomCompass and
     * CustomStakeoutCompass fields.
     */
    @NonNull
    public final ImageButton compassButton;
    @NonNull
    public final ImageButton imuButton;
    @NonNull
    public final ImageButton laserCalculateButton;
    @NonNull
    public final CustomImageButton laserCameraButton;
    @NonNull
    public final ImageButton laserRotateButton;
    @NonNull
    public final ImageButton menuMoreButton;
    /**
     * Declared ImageView though bound from imageButton_Minus; plusImage is the same. Since
     * ImageButton extends ImageView, the lookup succeeds whether the layout declares an ImageView
     * or an ImageButton here, but only ImageView methods are reachable through the field.
     */
    @NonNull
    public final ImageView minusImage;
    @NonNull
    public final ImageView plusImage;
    @NonNull
    public final ImageButton recordButton;
    @NonNull
    public final ImageButton refreshButton;
    @NonNull
    public final CustomImageButton saveButton;
    @NonNull
    public final ImageButton settingButton;
    @NonNull
    public final ImageButton showLeftButton;
    @NonNull
    public final CustomImageButton slamButton;
    @NonNull
    public final CustomImageButton tpsCloseButton;
    /**
     * Optional, like zoomOutButton and zoomLayout. bind stores each of these three without a null
     * check and nothing ties them together, so any subset of them may be null.
     */
    @Nullable
    public final ImageButton zoomInButton;
    @Nullable
    public final ImageButton zoomOutButton;
    /**
     * antennaImage comes from imageView_Antenna and antennaPictureImage from
     * imageView_AntennaImage. These are separate views with near-identical IDs, so check the ID in
     * bind before editing either one.
     */
    @NonNull
    public final ImageView antennaImage;
    @NonNull
    public final ImageView antennaPictureImage;
    /**
     * Bound from imageView_ImageCompass yet typed CustomCompass. The element with that ID must be
     * a CustomCompass, not a plain ImageView.
     */
    @NonNull
    public final CustomCompass imageCompass;
    @NonNull
    public final ImageView zoomQuickCodeImage;
    @NonNull
    public final ImageView eastDirectionImage;
    @NonNull
    public final ImageView heightDirectionImage;
    @NonNull
    public final ImageView northDirectionImage;
    @NonNull
    public final ImageView dmsHeightImage;
    /**
     * Optional: inputViewCustom is read without a null check, so this field is null when the
     * layout omits that ID.
     */
    @Nullable
    public final CustomInputView inputView;
    /**
     * Required, while laserRotateLayout just below is optional. A layout without
     * laserIntersectCalculateLayout makes bind throw; one without laserRotateLayout does not.
     */
    @NonNull
    public final LaserIntersectCalculateLayout laserIntersectLayout;
    /**
     * Nullable even though laserRotateButton is required. Code reacting to that button must still
     * check this field before using it.
     */
    @Nullable
    public final LaserRotateLayout laserRotateLayout;
    /**
     * The direction layouts from here to dsmDirectionLayout are required LinearLayouts bound from
     * layout_ IDs. Their names reorder the ID words; for example, layout_direction_east becomes
     * eastDirectionLayout.
     */
    @NonNull
    public final LinearLayout desDirectionLayout;
    @NonNull
    public final LinearLayout desDirectionMaxLayout;
    @NonNull
    public final LinearLayout desDirectionMinLayout;
    @NonNull
    public final LinearLayout eastDirectionLayout;
    @NonNull
    public final LinearLayout northDirectionLayout;
    @NonNull
    public final LinearLayout dsmDirectionLayout;
    @NonNull
    public final LinearLayout selectEditNoteLayout;
    /**
     * Every linearLayout_ ID that bind reads is required except linearLayout_Right. zoomLayout
     * comes from linearLayoutZoom, spelled without the underscore, and is optional as well.
     */
    @NonNull
    public final LinearLayout antennaLayout;
    @NonNull
    public final LinearLayout antennaSettingLayout;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final LinearLayout customLayout;
    @NonNull
    public final LinearLayout functionLayout;
    @NonNull
    public final LinearLayout functionValueLayout;
    @NonNull
    public final LinearLayout insStateLayout;
    @NonNull
    public final LinearLayout measureHeightLayout;
    @NonNull
    public final LinearLayout menuBottomLayout;
    @NonNull
    public final LinearLayout menuLeftRightLayout;
    @NonNull
    public final LinearLayout mileageLayout;
    @NonNull
    public final LinearLayout modeValueLayout;
    @NonNull
    public final LinearLayout multiSelectButtonLayout;
    @NonNull
    public final LinearLayout noteLayout;
    @NonNull
    public final LinearLayout offsetLayout;
    @NonNull
    public final LinearLayout progressLayout;
    @NonNull
    public final LinearLayout quickCodeLayout;
    @NonNull
    public final LinearLayout recordLayout;
    /**
     * Optional: linearLayout_Right is the only linearLayout_ ID bind reads without a null check,
     * so this may be null.
     */
    @Nullable
    public final LinearLayout rightLayout;
    @NonNull
    public final LinearLayout roadLayout;
    @NonNull
    public final LinearLayout roadBridgeLayout;
    @NonNull
    public final LinearLayout roadMileageLayout;
    @NonNull
    public final LinearLayout selectButtonLayout;
    @NonNull
    public final LinearLayout stakeItemLayout;
    @NonNull
    public final LinearLayout surveySettingsLayout;
    @NonNull
    public final LinearLayout tipLayout;
    /**
     * Optional. Its ID is linearLayoutZoom, without the underscore the other linearLayout IDs use,
     * so a text search for linearLayout_ will not find it.
     */
    @Nullable
    public final LinearLayout zoomLayout;
    @NonNull
    public final ImageButton noteAttrButton;
    @NonNull
    public final ImageButton noteFinishButton;
    /**
     * The ten option RadioButtons come from radioButton1 to radioButton10, and all are required.
     * The field number matches the ID number, even though bind reads them in the order 1, 10, 2
     * through 9.
     */
    @NonNull
    public final RadioButton option1RadioButton;
    @NonNull
    public final RadioButton option10RadioButton;
    @NonNull
    public final RadioButton option2RadioButton;
    @NonNull
    public final RadioButton option3RadioButton;
    @NonNull
    public final RadioButton option4RadioButton;
    @NonNull
    public final RadioButton option5RadioButton;
    @NonNull
    public final RadioButton option6RadioButton;
    @NonNull
    public final RadioButton option7RadioButton;
    @NonNull
    public final RadioButton option8RadioButton;
    @NonNull
    public final RadioButton option9RadioButton;
    /**
     * The delta and title TextViews come from text_des_ IDs, and dmsTitleHText comes from
     * text_dms_titleH. deltaHText and deltaHeightText are distinct views bound from distinct IDs
     * despite their similar names.
     */
    @NonNull
    public final TextView deltaEastText;
    @NonNull
    public final TextView deltaHText;
    @NonNull
    public final TextView deltaHeightText;
    @NonNull
    public final TextView deltaNorthText;
    @NonNull
    public final TextView deltaXText;
    @NonNull
    public final TextView deltaYText;
    @NonNull
    public final TextView titleHText;
    @NonNull
    public final TextView titleXText;
    @NonNull
    public final TextView titleYText;
    @NonNull
    public final TextView dmsTitleHText;
    @NonNull
    public final TextView functionInfoText;
    /**
     * A CustomEditText bound from text_function_value, not a TextView as the ID suggests. The
     * element with that ID must be a CustomEditText or a subclass, or bind throws
     * ClassCastException.
     */
    @NonNull
    public final CustomEditText functionValueEdit;
    @NonNull
    public final TextView insStateText;
    @NonNull
    public final TextView antennaText;
    @NonNull
    public final TextView antennaValueText;
    @NonNull
    public final TextView mileageText;
    @NonNull
    public final TextView modeValueText;
    @NonNull
    public final TextView noteText;
    @NonNull
    public final TextView stakeItemText;
    @NonNull
    public final CustomTimerView timerView;
    /**
     * bottomToolMenu is a CustomToolMenuHorizontal, while leftToolMenu and rightToolMenu are
     * CustomToolMenu. The two side menus share a type and therefore rely on constructor order to
     * stay apart.
     */
    @NonNull
    public final CustomToolMenuHorizontal bottomToolMenu;
    @NonNull
    public final CustomToolMenu leftToolMenu;
    @NonNull
    public final CustomToolMenu rightToolMenu;
    @NonNull
    public final DrawPanelView drawPanelView;
    /**
     * A ViewStub, not the view it expands to. An inflated stub removes itself from the hierarchy,
     * yet this field keeps pointing at the detached stub. Code must use the View returned by
     * inflate, or look that view up, to reach the content.
     */
    @NonNull
    public final ViewStub functionMenuStub;
    /**
     * The six map stubs are all required, so each must still be present, uninflated, under the
     * root whenever bind runs.
     */
    @NonNull
    public final ViewStub baiduMapStub;
    @NonNull
    public final ViewStub googleMapStub;
    @NonNull
    public final ViewStub googleTileMapStub;
    @NonNull
    public final ViewStub koreaMapStub;
    @NonNull
    public final ViewStub koreaKakaoMapStub;
    @NonNull
    public final ViewStub yandexMapStub;
    /**
     * The last required field and the last lookup in bind. If it is the only missing view, every
     * other lookup has already run before the exception.
     */
    @NonNull
    public final CustomWaittingLayout waittingLayout;

    /**
     * Private, so instances come only from bind, which has already checked every required
     * reference. The constructor stores its arguments as given and checks none of them. Parameters
     * are positional and many share a type, so the argument list in bind must follow this exact
     * order.
     */
    private ActivityMainPointSurveyBinding(@NonNull RelativeLayout rootView,
            @NonNull CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout, @NonNull LinearLayout buttonBridgeEditLayout,
            @NonNull Button buttonContinue, @NonNull Button buttonFinish,
            @NonNull ImageButton buttonFunctionAttr, @NonNull ImageButton buttonFunctionCancel,
            @NonNull ImageButton buttonFunctionClose, @NonNull ImageButton buttonFunctionFinish,
            @NonNull ImageButton buttonFunctionUndo, @NonNull ImageButton buttonFunctionValueLibrary,
            @NonNull ImageButton buttonFunctionValueOk, @NonNull Button buttonFunctionValueSkip,
            @Nullable LinearLayout buttonMoveDown, @Nullable LinearLayout buttonMoveUp, @NonNull Button buttonMultiSelectedCancel,
            @NonNull Button buttonMultiSelectedDelete, @NonNull Button buttonMultiSelectedOk,
            @NonNull Button buttonMultiSelectedReverse, @NonNull Button buttonMultiSelectedUndo,
            @NonNull Button buttonSelectedCancel, @NonNull Button buttonSelectedDelete,
            @NonNull Button buttonSelectedDetails, @NonNull Button buttonSelectedDistance,
            @NonNull Button buttonSelectedEdit, @NonNull Button buttonSelectedStakeout,
            @NonNull Button buttonSwitch, @NonNull CustomStakeoutCompass stakeoutCompass,
            @NonNull CustomCompass stateCompass, @NonNull CustomSurveyTitle activityTitle,
            @NonNull CustomInfoView displayInfoView, @Nullable CustomScale scale,
            @NonNull DrawLaserBitmapView laserBitmapView, @NonNull CustomDropDownSpinner bridgeDataSpinner,
            @NonNull CustomDropDownSpinner bridgeTypeSpinner, @NonNull CustomDropDownSpinner conicalSlopeSpinner,
            @NonNull CustomDropDownSpinner mileageTypeSpinner, @NonNull CustomDropDownSpinner offsetTypeSpinner,
            @NonNull CustomDropDownSpinner stakeModeSpinner, @NonNull CustomDropDownSpinner stakeTypeSpinner,
            @NonNull CustomEditTextCodeSpinner codeSpinner, @NonNull CustomEditText measureHeightEdit,
            @NonNull CustomEditText mileageEdit, @NonNull CustomEditText nameEdit, @NonNull CustomEditText offsetEdit,
            @NonNull RecyclerView menuGrid, @NonNull CustomImageButton airCameraButton,
            @NonNull ImageButton clearCacheButton, @NonNull ImageButton compassButton, @NonNull ImageButton imuButton,
            @NonNull ImageButton laserCalculateButton, @NonNull CustomImageButton laserCameraButton,
            @NonNull ImageButton laserRotateButton, @NonNull ImageButton menuMoreButton,
            @NonNull ImageView minusImage, @NonNull ImageView plusImage, @NonNull ImageButton recordButton,
            @NonNull ImageButton refreshButton, @NonNull CustomImageButton saveButton,
            @NonNull ImageButton settingButton, @NonNull ImageButton showLeftButton,
            @NonNull CustomImageButton slamButton, @NonNull CustomImageButton tpsCloseButton,
            @Nullable ImageButton zoomInButton, @Nullable ImageButton zoomOutButton, @NonNull ImageView antennaImage,
            @NonNull ImageView antennaPictureImage, @NonNull CustomCompass imageCompass,
            @NonNull ImageView zoomQuickCodeImage, @NonNull ImageView eastDirectionImage,
            @NonNull ImageView heightDirectionImage, @NonNull ImageView northDirectionImage,
            @NonNull ImageView dmsHeightImage, @Nullable CustomInputView inputView,
            @NonNull LaserIntersectCalculateLayout laserIntersectLayout, @Nullable LaserRotateLayout laserRotateLayout,
            @NonNull LinearLayout desDirectionLayout, @NonNull LinearLayout desDirectionMaxLayout,
            @NonNull LinearLayout desDirectionMinLayout, @NonNull LinearLayout eastDirectionLayout,
            @NonNull LinearLayout northDirectionLayout, @NonNull LinearLayout dsmDirectionLayout,
            @NonNull LinearLayout selectEditNoteLayout, @NonNull LinearLayout antennaLayout,
            @NonNull LinearLayout antennaSettingLayout, @NonNull LinearLayout bottomLayout,
            @NonNull LinearLayout customLayout, @NonNull LinearLayout functionLayout,
            @NonNull LinearLayout functionValueLayout, @NonNull LinearLayout insStateLayout,
            @NonNull LinearLayout measureHeightLayout, @NonNull LinearLayout menuBottomLayout,
            @NonNull LinearLayout menuLeftRightLayout, @NonNull LinearLayout mileageLayout,
            @NonNull LinearLayout modeValueLayout, @NonNull LinearLayout multiSelectButtonLayout,
            @NonNull LinearLayout noteLayout, @NonNull LinearLayout offsetLayout,
            @NonNull LinearLayout progressLayout, @NonNull LinearLayout quickCodeLayout,
            @NonNull LinearLayout recordLayout, @Nullable LinearLayout rightLayout,
            @NonNull LinearLayout roadLayout, @NonNull LinearLayout roadBridgeLayout,
            @NonNull LinearLayout roadMileageLayout, @NonNull LinearLayout selectButtonLayout,
            @NonNull LinearLayout stakeItemLayout, @NonNull LinearLayout surveySettingsLayout,
            @NonNull LinearLayout tipLayout, @Nullable LinearLayout zoomLayout, @NonNull ImageButton noteAttrButton,
            @NonNull ImageButton noteFinishButton, @NonNull RadioButton option1RadioButton,
            @NonNull RadioButton option10RadioButton, @NonNull RadioButton option2RadioButton,
            @NonNull RadioButton option3RadioButton, @NonNull RadioButton option4RadioButton,
            @NonNull RadioButton option5RadioButton, @NonNull RadioButton option6RadioButton,
            @NonNull RadioButton option7RadioButton, @NonNull RadioButton option8RadioButton,
            @NonNull RadioButton option9RadioButton, @NonNull TextView deltaEastText,
            @NonNull TextView deltaHText, @NonNull TextView deltaHeightText, @NonNull TextView deltaNorthText,
            @NonNull TextView deltaXText, @NonNull TextView deltaYText, @NonNull TextView titleHText,
            @NonNull TextView titleXText, @NonNull TextView titleYText, @NonNull TextView dmsTitleHText,
            @NonNull TextView functionInfoText, @NonNull CustomEditText functionValueEdit,
            @NonNull TextView insStateText, @NonNull TextView antennaText, @NonNull TextView antennaValueText,
            @NonNull TextView mileageText, @NonNull TextView modeValueText, @NonNull TextView noteText,
            @NonNull TextView stakeItemText, @NonNull CustomTimerView timerView,
            @NonNull CustomToolMenuHorizontal bottomToolMenu, @NonNull CustomToolMenu leftToolMenu,
            @NonNull CustomToolMenu rightToolMenu, @NonNull DrawPanelView drawPanelView,
            @NonNull ViewStub functionMenuStub, @NonNull ViewStub baiduMapStub, @NonNull ViewStub googleMapStub,
            @NonNull ViewStub googleTileMapStub, @NonNull ViewStub koreaMapStub, @NonNull ViewStub koreaKakaoMapStub,
            @NonNull ViewStub yandexMapStub, @NonNull CustomWaittingLayout waittingLayout) {
        // Each assignment stores a reference to a view that still lives in the hierarchy under
        // rootView. Hiding, changing or removing a view through a field acts on the on-screen
        // layout directly.
        this.rootView = rootView;
        this.autoTpsSurveyWaittingLayout = autoTpsSurveyWaittingLayout;
        this.buttonBridgeEditLayout = buttonBridgeEditLayout;
        this.buttonContinue = buttonContinue;
        this.buttonFinish = buttonFinish;
        this.buttonFunctionAttr = buttonFunctionAttr;
        this.buttonFunctionCancel = buttonFunctionCancel;
        this.buttonFunctionClose = buttonFunctionClose;
        this.buttonFunctionFinish = buttonFunctionFinish;
        this.buttonFunctionUndo = buttonFunctionUndo;
        this.buttonFunctionValueLibrary = buttonFunctionValueLibrary;
        this.buttonFunctionValueOk = buttonFunctionValueOk;
        this.buttonFunctionValueSkip = buttonFunctionValueSkip;
        // Stores null when button_MoveDown was absent. The same holds for each @Nullable field
        // assigned below.
        this.buttonMoveDown = buttonMoveDown;
        this.buttonMoveUp = buttonMoveUp;
        this.buttonMultiSelectedCancel = buttonMultiSelectedCancel;
        this.buttonMultiSelectedDelete = buttonMultiSelectedDelete;
        this.buttonMultiSelectedOk = buttonMultiSelectedOk;
        this.buttonMultiSelectedReverse = buttonMultiSelectedReverse;
        this.buttonMultiSelectedUndo = buttonMultiSelectedUndo;
        this.buttonSelectedCancel = buttonSelectedCancel;
        this.buttonSelectedDelete = buttonSelectedDelete;
        this.buttonSelectedDetails = buttonSelectedDetails;
        this.buttonSelectedDistance = buttonSelectedDistance;
        this.buttonSelectedEdit = buttonSelectedEdit;
        this.buttonSelectedStakeout = buttonSelectedStakeout;
        this.buttonSwitch = buttonSwitch;
        this.stakeoutCompass = stakeoutCompass;
        this.stateCompass = stateCompass;
        this.activityTitle = activityTitle;
        this.displayInfoView = displayInfoView;
        this.scale = scale;
        this.laserBitmapView = laserBitmapView;
        this.bridgeDataSpinner = bridgeDataSpinner;
        this.bridgeTypeSpinner = bridgeTypeSpinner;
        this.conicalSlopeSpinner = conicalSlopeSpinner;
        this.mileageTypeSpinner = mileageTypeSpinner;
        this.offsetTypeSpinner = offsetTypeSpinner;
        this.stakeModeSpinner = stakeModeSpinner;
        this.stakeTypeSpinner = stakeTypeSpinner;
        this.codeSpinner = codeSpinner;
        this.measureHeightEdit = measureHeightEdit;
        this.mileageEdit = mileageEdit;
        this.nameEdit = nameEdit;
        this.offsetEdit = offsetEdit;
        this.menuGrid = menuGrid;
        this.airCameraButton = airCameraButton;
        this.clearCacheButton = clearCacheButton;
        this.compassButton = compassButton;
        this.imuButton = imuButton;
        this.laserCalculateButton = laserCalculateButton;
        this.laserCameraButton = laserCameraButton;
        this.laserRotateButton = laserRotateButton;
        this.menuMoreButton = menuMoreButton;
        this.minusImage = minusImage;
        this.plusImage = plusImage;
        this.recordButton = recordButton;
        this.refreshButton = refreshButton;
        this.saveButton = saveButton;
        this.settingButton = settingButton;
        this.showLeftButton = showLeftButton;
        this.slamButton = slamButton;
        this.tpsCloseButton = tpsCloseButton;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
        this.antennaImage = antennaImage;
        this.antennaPictureImage = antennaPictureImage;
        this.imageCompass = imageCompass;
        this.zoomQuickCodeImage = zoomQuickCodeImage;
        this.eastDirectionImage = eastDirectionImage;
        this.heightDirectionImage = heightDirectionImage;
        this.northDirectionImage = northDirectionImage;
        this.dmsHeightImage = dmsHeightImage;
        this.inputView = inputView;
        this.laserIntersectLayout = laserIntersectLayout;
        this.laserRotateLayout = laserRotateLayout;
        this.desDirectionLayout = desDirectionLayout;
        this.desDirectionMaxLayout = desDirectionMaxLayout;
        this.desDirectionMinLayout = desDirectionMinLayout;
        this.eastDirectionLayout = eastDirectionLayout;
        this.northDirectionLayout = northDirectionLayout;
        this.dsmDirectionLayout = dsmDirectionLayout;
        this.selectEditNoteLayout = selectEditNoteLayout;
        this.antennaLayout = antennaLayout;
        this.antennaSettingLayout = antennaSettingLayout;
        this.bottomLayout = bottomLayout;
        this.customLayout = customLayout;
        this.functionLayout = functionLayout;
        this.functionValueLayout = functionValueLayout;
        this.insStateLayout = insStateLayout;
        this.measureHeightLayout = measureHeightLayout;
        this.menuBottomLayout = menuBottomLayout;
        this.menuLeftRightLayout = menuLeftRightLayout;
        this.mileageLayout = mileageLayout;
        this.modeValueLayout = modeValueLayout;
        this.multiSelectButtonLayout = multiSelectButtonLayout;
        this.noteLayout = noteLayout;
        this.offsetLayout = offsetLayout;
        this.progressLayout = progressLayout;
        this.quickCodeLayout = quickCodeLayout;
        this.recordLayout = recordLayout;
        this.rightLayout = rightLayout;
        this.roadLayout = roadLayout;
        this.roadBridgeLayout = roadBridgeLayout;
        this.roadMileageLayout = roadMileageLayout;
        this.selectButtonLayout = selectButtonLayout;
        this.stakeItemLayout = stakeItemLayout;
        this.surveySettingsLayout = surveySettingsLayout;
        this.tipLayout = tipLayout;
        this.zoomLayout = zoomLayout;
        this.noteAttrButton = noteAttrButton;
        this.noteFinishButton = noteFinishButton;
        this.option1RadioButton = option1RadioButton;
        this.option10RadioButton = option10RadioButton;
        this.option2RadioButton = option2RadioButton;
        this.option3RadioButton = option3RadioButton;
        this.option4RadioButton = option4RadioButton;
        this.option5RadioButton = option5RadioButton;
        this.option6RadioButton = option6RadioButton;
        this.option7RadioButton = option7RadioButton;
        this.option8RadioButton = option8RadioButton;
        this.option9RadioButton = option9RadioButton;
        this.deltaEastText = deltaEastText;
        this.deltaHText = deltaHText;
        this.deltaHeightText = deltaHeightText;
        this.deltaNorthText = deltaNorthText;
        this.deltaXText = deltaXText;
        this.deltaYText = deltaYText;
        this.titleHText = titleHText;
        this.titleXText = titleXText;
        this.titleYText = titleYText;
        this.dmsTitleHText = dmsTitleHText;
        this.functionInfoText = functionInfoText;
        this.functionValueEdit = functionValueEdit;
        this.insStateText = insStateText;
        this.antennaText = antennaText;
        this.antennaValueText = antennaValueText;
        this.mileageText = mileageText;
        this.modeValueText = modeValueText;
        this.noteText = noteText;
        this.stakeItemText = stakeItemText;
        this.timerView = timerView;
        this.bottomToolMenu = bottomToolMenu;
        this.leftToolMenu = leftToolMenu;
        this.rightToolMenu = rightToolMenu;
        this.drawPanelView = drawPanelView;
        // Stubs are stored as found; inflating one later does not update these fields.
        this.functionMenuStub = functionMenuStub;
        this.baiduMapStub = baiduMapStub;
        this.googleMapStub = googleMapStub;
        this.googleTileMapStub = googleTileMapStub;
        this.koreaMapStub = koreaMapStub;
        this.koreaKakaoMapStub = koreaKakaoMapStub;
        this.yandexMapStub = yandexMapStub;
        // Adding a view to the binding takes five matching edits: a field, a constructor
        // parameter, an assignment here, a lookup in bind, and an argument at the same position in
        // the constructor call.
        this.waittingLayout = waittingLayout;
    }

    /**
     * Covariant override of ViewBinding.getRoot, which returns View, so callers of this class get
     * the RelativeLayout type without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Always the same object bind received, so adding it to a container or a window places the
        // whole bound hierarchy.
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attachment. With a null parent, LayoutInflater
     * has no container to build layout parameters from, so the layout_ attributes on the root
     * element are ignored.
     */
    @NonNull
    public static ActivityMainPointSurveyBinding inflate(@NonNull LayoutInflater inflater) {
        // attachToParent is false, so the null parent is never touched by the addView branch.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, optionally adds it to parent, then binds it. parent may be null only
     * when attachToParent is false.
     */
    @NonNull
    public static ActivityMainPointSurveyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, even when the caller wants attachment. With true,
        // LayoutInflater returns the parent instead of the new root, and bind must receive the
        // layout's own RelativeLayout root. Passing parent still lets the inflater derive layout
        // parameters from it.
        View root = inflater.inflate(R.layout.activity_main_point_survey, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent, this call throws NullPointerException,
            // leaving the inflated root unbound.
            parent.addView(root);
        }
        // Binding runs after attachment. If a required view is missing, the exception comes after
        // the root has already been added to parent, and the caller is left with that partly
        // set-up hierarchy.
        return bind(root);
    }

    /**
     * Resolves every view under rootView and returns a binding, or throws if a required view is
     * missing. rootView must be the root of this layout, not a child of it or an unrelated view.
     * It is cast to RelativeLayout, and each ID is searched for only within its subtree.
     */
    @NonNull
    public static ActivityMainPointSurveyBinding bind(@NonNull View rootView) {
        // Holds the ID of the most recent lookup. When a required view is null the block is left
        // at once, so this value is exactly the ID that failed and the one the error message
        // names.
        int id;
        // A labeled block used as a jump target. break missingId skips the remaining lookups and
        // the return, landing on the error code after the block, which can be reached in no other
        // way.
        missingId: {
            // findViewById searches rootView itself and then its descendants depth first. If the
            // layout holds two views with the same ID, the first one found is the one bound.
            id = R.id.autoTpsSurveyWaittingLayout;
            // The generic findViewById result is cast to the declared type on assignment. A view
            // with this ID but of another class throws ClassCastException here instead of breaking
            // to the missing-ID error.
            CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = rootView.findViewById(id);
            if (autoTpsSurveyWaittingLayout == null) {
                break missingId;
            }

            id = R.id.button_BridgeEdit;
            LinearLayout buttonBridgeEditLayout = rootView.findViewById(id);
            if (buttonBridgeEditLayout == null) {
                break missingId;
            }

            id = R.id.button_Continue;
            Button buttonContinue = rootView.findViewById(id);
            if (buttonContinue == null) {
                break missingId;
            }

            id = R.id.button_Finish;
            Button buttonFinish = rootView.findViewById(id);
            if (buttonFinish == null) {
                break missingId;
            }

            id = R.id.button_function_attr;
            ImageButton buttonFunctionAttr = rootView.findViewById(id);
            if (buttonFunctionAttr == null) {
                break missingId;
            }

            id = R.id.button_function_cancel;
            ImageButton buttonFunctionCancel = rootView.findViewById(id);
            if (buttonFunctionCancel == null) {
                break missingId;
            }

            id = R.id.button_function_close;
            ImageButton buttonFunctionClose = rootView.findViewById(id);
            if (buttonFunctionClose == null) {
                break missingId;
            }

            id = R.id.button_function_finish;
            ImageButton buttonFunctionFinish = rootView.findViewById(id);
            if (buttonFunctionFinish == null) {
                break missingId;
            }

            id = R.id.button_function_undo;
            ImageButton buttonFunctionUndo = rootView.findViewById(id);
            if (buttonFunctionUndo == null) {
                break missingId;
            }

            id = R.id.button_function_value_library;
            ImageButton buttonFunctionValueLibrary = rootView.findViewById(id);
            if (buttonFunctionValueLibrary == null) {
                break missingId;
            }

            id = R.id.button_function_value_ok;
            ImageButton buttonFunctionValueOk = rootView.findViewById(id);
            if (buttonFunctionValueOk == null) {
                break missingId;
            }

            id = R.id.button_function_value_skip;
            Button buttonFunctionValueSkip = rootView.findViewById(id);
            if (buttonFunctionValueSkip == null) {
                break missingId;
            }

            // No null check: button_MoveDown is optional, so a null result is passed on to the
            // constructor instead of ending the block. The optional lookups are the only ones
            // without a break.
            id = R.id.button_MoveDown;
            LinearLayout buttonMoveDown = rootView.findViewById(id);

            id = R.id.button_MoveUp;
            LinearLayout buttonMoveUp = rootView.findViewById(id);

            id = R.id.button_multi_selected_cancel;
            Button buttonMultiSelectedCancel = rootView.findViewById(id);
            if (buttonMultiSelectedCancel == null) {
                break missingId;
            }

            id = R.id.button_multi_selected_delete;
            Button buttonMultiSelectedDelete = rootView.findViewById(id);
            if (buttonMultiSelectedDelete == null) {
                break missingId;
            }

            id = R.id.button_multi_selected_ok;
            Button buttonMultiSelectedOk = rootView.findViewById(id);
            if (buttonMultiSelectedOk == null) {
                break missingId;
            }

            id = R.id.button_multi_selected_reverse;
            Button buttonMultiSelectedReverse = rootView.findViewById(id);
            if (buttonMultiSelectedReverse == null) {
                break missingId;
            }

            id = R.id.button_multi_selected_undo;
            Button buttonMultiSelectedUndo = rootView.findViewById(id);
            if (buttonMultiSelectedUndo == null) {
                break missingId;
            }

            id = R.id.button_selected_cancel;
            Button buttonSelectedCancel = rootView.findViewById(id);
            if (buttonSelectedCancel == null) {
                break missingId;
            }

            id = R.id.button_selected_delete;
            Button buttonSelectedDelete = rootView.findViewById(id);
            if (buttonSelectedDelete == null) {
                break missingId;
            }

            id = R.id.button_selected_details;
            Button buttonSelectedDetails = rootView.findViewById(id);
            if (buttonSelectedDetails == null) {
                break missingId;
            }

            id = R.id.button_selected_distance;
            Button buttonSelectedDistance = rootView.findViewById(id);
            if (buttonSelectedDistance == null) {
                break missingId;
            }

            id = R.id.button_selected_edit;
            Button buttonSelectedEdit = rootView.findViewById(id);
            if (buttonSelectedEdit == null) {
                break missingId;
            }

            id = R.id.button_selected_stakeout;
            Button buttonSelectedStakeout = rootView.findViewById(id);
            if (buttonSelectedStakeout == null) {
                break missingId;
            }

            id = R.id.button_Switch;
            Button buttonSwitch = rootView.findViewById(id);
            if (buttonSwitch == null) {
                break missingId;
            }

            // compassStakeout is asked for as CustomStakeoutCompass, a different type from the
            // CustomCompass requested for compassState below.
            id = R.id.compassStakeout;
            CustomStakeoutCompass stakeoutCompass = rootView.findViewById(id);
            if (stakeoutCompass == null) {
                break missingId;
            }

            id = R.id.compassState;
            CustomCompass stateCompass = rootView.findViewById(id);
            if (stateCompass == null) {
                break missingId;
            }

            id = R.id.customActivityTitle;
            CustomSurveyTitle activityTitle = rootView.findViewById(id);
            if (activityTitle == null) {
                break missingId;
            }

            id = R.id.custom_display_info_view;
            CustomInfoView displayInfoView = rootView.findViewById(id);
            if (displayInfoView == null) {
                break missingId;
            }

            // customScale is optional. Its lookup does not break, so scale may reach the
            // constructor as null.
            id = R.id.customScale;
            CustomScale scale = rootView.findViewById(id);

            id = R.id.drawLaserBitmapView;
            DrawLaserBitmapView laserBitmapView = rootView.findViewById(id);
            if (laserBitmapView == null) {
                break missingId;
            }

            id = R.id.dropDownSpinnerBridgeData;
            CustomDropDownSpinner bridgeDataSpinner = rootView.findViewById(id);
            if (bridgeDataSpinner == null) {
                break missingId;
            }

            id = R.id.dropDownSpinnerBridgeType;
            CustomDropDownSpinner bridgeTypeSpinner = rootView.findViewById(id);
            if (bridgeTypeSpinner == null) {
                break missingId;
            }

            id = R.id.dropDownSpinnerConicalSlope;
            CustomDropDownSpinner conicalSlopeSpinner = rootView.findViewById(id);
            if (conicalSlopeSpinner == null) {
                break missingId;
            }

            id = R.id.dropDownSpinnerMileageType;
            CustomDropDownSpinner mileageTypeSpinner = rootView.findViewById(id);
            if (mileageTypeSpinner == null) {
                break missingId;
            }

            id = R.id.dropDownSpinnerOffsetType;
            CustomDropDownSpinner offsetTypeSpinner = rootView.findViewById(id);
            if (offsetTypeSpinner == null) {
                break missingId;
            }

            id = R.id.dropDownSpinnerStakeMode;
            CustomDropDownSpinner stakeModeSpinner = rootView.findViewById(id);
            if (stakeModeSpinner == null) {
                break missingId;
            }

            id = R.id.dropDownSpinnerStakeType;
            CustomDropDownSpinner stakeTypeSpinner = rootView.findViewById(id);
            if (stakeTypeSpinner == null) {
                break missingId;
            }

            // Asked for as CustomEditTextCodeSpinner. If the element with ID editText_Code is some
            // other edit widget, this assignment throws ClassCastException.
            id = R.id.editText_Code;
            CustomEditTextCodeSpinner codeSpinner = rootView.findViewById(id);
            if (codeSpinner == null) {
                break missingId;
            }

            id = R.id.editText_MeasureHeight;
            CustomEditText measureHeightEdit = rootView.findViewById(id);
            if (measureHeightEdit == null) {
                break missingId;
            }

            id = R.id.editText_Mileage;
            CustomEditText mileageEdit = rootView.findViewById(id);
            if (mileageEdit == null) {
                break missingId;
            }

            id = R.id.editText_Name;
            CustomEditText nameEdit = rootView.findViewById(id);
            if (nameEdit == null) {
                break missingId;
            }

            id = R.id.editText_Offset;
            CustomEditText offsetEdit = rootView.findViewById(id);
            if (offsetEdit == null) {
                break missingId;
            }

            // gridView_Menu must resolve to a RecyclerView; a view of another class with this ID
            // fails the cast here.
            id = R.id.gridView_Menu;
            RecyclerView menuGrid = rootView.findViewById(id);
            if (menuGrid == null) {
                break missingId;
            }

            id = R.id.imageButton_AirCamera;
            CustomImageButton airCameraButton = rootView.findViewById(id);
            if (airCameraButton == null) {
                break missingId;
            }

            id = R.id.imageButton_ClearCache;
            ImageButton clearCacheButton = rootView.findViewById(id);
            if (clearCacheButton == null) {
                break missingId;
            }

            id = R.id.imageButton_Compass;
            ImageButton compassButton = rootView.findViewById(id);
            if (compassButton == null) {
                break missingId;
            }

            id = R.id.imageButton_Imu;
            ImageButton imuButton = rootView.findViewById(id);
            if (imuButton == null) {
                break missingId;
            }

            id = R.id.imageButton_LaserCalculate;
            ImageButton laserCalculateButton = rootView.findViewById(id);
            if (laserCalculateButton == null) {
                break missingId;
            }

            id = R.id.imageButton_LaserCamera;
            CustomImageButton laserCameraButton = rootView.findViewById(id);
            if (laserCameraButton == null) {
                break missingId;
            }

            id = R.id.imageButton_LaserRotate;
            ImageButton laserRotateButton = rootView.findViewById(id);
            if (laserRotateButton == null) {
                break missingId;
            }

            id = R.id.imageButton_MenuMore;
            ImageButton menuMoreButton = rootView.findViewById(id);
            if (menuMoreButton == null) {
                break missingId;
            }

            // Typed ImageView, so an ImageButton with this ID also passes, because ImageButton
            // extends ImageView.
            id = R.id.imageButton_Minus;
            ImageView minusImage = rootView.findViewById(id);
            if (minusImage == null) {
                break missingId;
            }

            id = R.id.imageButton_Plus;
            ImageView plusImage = rootView.findViewById(id);
            if (plusImage == null) {
                break missingId;
            }

            id = R.id.imageButton_Record;
            ImageButton recordButton = rootView.findViewById(id);
            if (recordButton == null) {
                break missingId;
            }

            id = R.id.imageButton_Refresh;
            ImageButton refreshButton = rootView.findViewById(id);
            if (refreshButton == null) {
                break missingId;
            }

            id = R.id.imageButton_Save;
            CustomImageButton saveButton = rootView.findViewById(id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.imageButton_Setting;
            ImageButton settingButton = rootView.findViewById(id);
            if (settingButton == null) {
                break missingId;
            }

            id = R.id.imageButton_ShowLeft;
            ImageButton showLeftButton = rootView.findViewById(id);
            if (showLeftButton == null) {
                break missingId;
            }

            id = R.id.imageButton_Slam;
            CustomImageButton slamButton = rootView.findViewById(id);
            if (slamButton == null) {
                break missingId;
            }

            id = R.id.imageButton_TpsClose;
            CustomImageButton tpsCloseButton = rootView.findViewById(id);
            if (tpsCloseButton == null) {
                break missingId;
            }

            // zoomInButton and zoomOutButton are read without null checks. A layout lacking the
            // zoom controls still binds and leaves these fields null.
            id = R.id.imageButton_ZoomIn;
            ImageButton zoomInButton = rootView.findViewById(id);

            id = R.id.imageButton_ZoomOut;
            ImageButton zoomOutButton = rootView.findViewById(id);

            id = R.id.imageView_Antenna;
            ImageView antennaImage = rootView.findViewById(id);
            if (antennaImage == null) {
                break missingId;
            }

            id = R.id.imageView_AntennaImage;
            ImageView antennaPictureImage = rootView.findViewById(id);
            if (antennaPictureImage == null) {
                break missingId;
            }

            // The element behind imageView_ImageCompass must be a CustomCompass even though its ID
            // reads like a plain image view.
            id = R.id.imageView_ImageCompass;
            CustomCompass imageCompass = rootView.findViewById(id);
            if (imageCompass == null) {
                break missingId;
            }

            id = R.id.imageView_ZoomQuickCode;
            ImageView zoomQuickCodeImage = rootView.findViewById(id);
            if (zoomQuickCodeImage == null) {
                break missingId;
            }

            id = R.id.img_direction_east;
            ImageView eastDirectionImage = rootView.findViewById(id);
            if (eastDirectionImage == null) {
                break missingId;
            }

            id = R.id.img_direction_height;
            ImageView heightDirectionImage = rootView.findViewById(id);
            if (heightDirectionImage == null) {
                break missingId;
            }

            id = R.id.img_direction_north;
            ImageView northDirectionImage = rootView.findViewById(id);
            if (northDirectionImage == null) {
                break missingId;
            }

            id = R.id.img_dms_height;
            ImageView dmsHeightImage = rootView.findViewById(id);
            if (dmsHeightImage == null) {
                break missingId;
            }

            // inputViewCustom is optional; the lookup result goes straight to the constructor,
            // null or not.
            id = R.id.inputViewCustom;
            CustomInputView inputView = rootView.findViewById(id);

            id = R.id.laserIntersectCalculateLayout;
            LaserIntersectCalculateLayout laserIntersectLayout = rootView.findViewById(id);
            if (laserIntersectLayout == null) {
                break missingId;
            }

            // laserRotateLayout is optional even though the laserRotateButton looked up earlier is
            // required.
            id = R.id.laserRotateLayout;
            LaserRotateLayout laserRotateLayout = rootView.findViewById(id);

            id = R.id.layout_des_direction;
            LinearLayout desDirectionLayout = rootView.findViewById(id);
            if (desDirectionLayout == null) {
                break missingId;
            }

            id = R.id.layout_des_direction_max;
            LinearLayout desDirectionMaxLayout = rootView.findViewById(id);
            if (desDirectionMaxLayout == null) {
                break missingId;
            }

            id = R.id.layout_des_direction_min;
            LinearLayout desDirectionMinLayout = rootView.findViewById(id);
            if (desDirectionMinLayout == null) {
                break missingId;
            }

            id = R.id.layout_direction_east;
            LinearLayout eastDirectionLayout = rootView.findViewById(id);
            if (eastDirectionLayout == null) {
                break missingId;
            }

            id = R.id.layout_direction_north;
            LinearLayout northDirectionLayout = rootView.findViewById(id);
            if (northDirectionLayout == null) {
                break missingId;
            }

            id = R.id.layout_dsm_direction;
            LinearLayout dsmDirectionLayout = rootView.findViewById(id);
            if (dsmDirectionLayout == null) {
                break missingId;
            }

            id = R.id.layoutSelectEdit_Note;
            LinearLayout selectEditNoteLayout = rootView.findViewById(id);
            if (selectEditNoteLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Antenna;
            LinearLayout antennaLayout = rootView.findViewById(id);
            if (antennaLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_AntennaSetting;
            LinearLayout antennaSettingLayout = rootView.findViewById(id);
            if (antennaSettingLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Bottom;
            LinearLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Custom;
            LinearLayout customLayout = rootView.findViewById(id);
            if (customLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Function;
            LinearLayout functionLayout = rootView.findViewById(id);
            if (functionLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_FunctionValue;
            LinearLayout functionValueLayout = rootView.findViewById(id);
            if (functionValueLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_ins_state;
            LinearLayout insStateLayout = rootView.findViewById(id);
            if (insStateLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_MeasureHeight;
            LinearLayout measureHeightLayout = rootView.findViewById(id);
            if (measureHeightLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_MenuBottom;
            LinearLayout menuBottomLayout = rootView.findViewById(id);
            if (menuBottomLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_MenuLeftRight;
            LinearLayout menuLeftRightLayout = rootView.findViewById(id);
            if (menuLeftRightLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Mileage;
            LinearLayout mileageLayout = rootView.findViewById(id);
            if (mileageLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_ModeValue;
            LinearLayout modeValueLayout = rootView.findViewById(id);
            if (modeValueLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_MultiSelectButton;
            LinearLayout multiSelectButtonLayout = rootView.findViewById(id);
            if (multiSelectButtonLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Note;
            LinearLayout noteLayout = rootView.findViewById(id);
            if (noteLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Offset;
            LinearLayout offsetLayout = rootView.findViewById(id);
            if (offsetLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Progress;
            LinearLayout progressLayout = rootView.findViewById(id);
            if (progressLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_QuickCode;
            LinearLayout quickCodeLayout = rootView.findViewById(id);
            if (quickCodeLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Record;
            LinearLayout recordLayout = rootView.findViewById(id);
            if (recordLayout == null) {
                break missingId;
            }

            // linearLayout_Right is optional; it is the only unchecked lookup among the
            // linearLayout_ IDs.
            id = R.id.linearLayout_Right;
            LinearLayout rightLayout = rootView.findViewById(id);

            id = R.id.linearLayout_Road;
            LinearLayout roadLayout = rootView.findViewById(id);
            if (roadLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_RoadBridge;
            LinearLayout roadBridgeLayout = rootView.findViewById(id);
            if (roadBridgeLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_RoadMileage;
            LinearLayout roadMileageLayout = rootView.findViewById(id);
            if (roadMileageLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_SelectButton;
            LinearLayout selectButtonLayout = rootView.findViewById(id);
            if (selectButtonLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_StakeItem;
            LinearLayout stakeItemLayout = rootView.findViewById(id);
            if (stakeItemLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_SurveySettings;
            LinearLayout surveySettingsLayout = rootView.findViewById(id);
            if (surveySettingsLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Tip;
            LinearLayout tipLayout = rootView.findViewById(id);
            if (tipLayout == null) {
                break missingId;
            }

            // linearLayoutZoom is optional. zoomInButton, zoomOutButton and this layout are each
            // unchecked, so any of them may be null regardless of the others.
            id = R.id.linearLayoutZoom;
            LinearLayout zoomLayout = rootView.findViewById(id);

            id = R.id.note_attr;
            ImageButton noteAttrButton = rootView.findViewById(id);
            if (noteAttrButton == null) {
                break missingId;
            }

            id = R.id.note_finish;
            ImageButton noteFinishButton = rootView.findViewById(id);
            if (noteFinishButton == null) {
                break missingId;
            }

            // The radio buttons are read in the order 1, 10, then 2 through 9. The order only
            // decides which ID is reported when several are missing, since bind names just the
            // first missing one.
            id = R.id.radioButton1;
            RadioButton option1RadioButton = rootView.findViewById(id);
            if (option1RadioButton == null) {
                break missingId;
            }

            id = R.id.radioButton10;
            RadioButton option10RadioButton = rootView.findViewById(id);
            if (option10RadioButton == null) {
                break missingId;
            }

            id = R.id.radioButton2;
            RadioButton option2RadioButton = rootView.findViewById(id);
            if (option2RadioButton == null) {
                break missingId;
            }

            id = R.id.radioButton3;
            RadioButton option3RadioButton = rootView.findViewById(id);
            if (option3RadioButton == null) {
                break missingId;
            }

            id = R.id.radioButton4;
            RadioButton option4RadioButton = rootView.findViewById(id);
            if (option4RadioButton == null) {
                break missingId;
            }

            id = R.id.radioButton5;
            RadioButton option5RadioButton = rootView.findViewById(id);
            if (option5RadioButton == null) {
                break missingId;
            }

            id = R.id.radioButton6;
            RadioButton option6RadioButton = rootView.findViewById(id);
            if (option6RadioButton == null) {
                break missingId;
            }

            id = R.id.radioButton7;
            RadioButton option7RadioButton = rootView.findViewById(id);
            if (option7RadioButton == null) {
                break missingId;
            }

            id = R.id.radioButton8;
            RadioButton option8RadioButton = rootView.findViewById(id);
            if (option8RadioButton == null) {
                break missingId;
            }

            id = R.id.radioButton9;
            RadioButton option9RadioButton = rootView.findViewById(id);
            if (option9RadioButton == null) {
                break missingId;
            }

            // Lookup order and constructor order are independent, because locals are matched to
            // parameters only in the final call. Reordering these blocks changes only which
            // missing ID is reported first, while reordering that call's arguments misassigns
            // views.
            id = R.id.text_des_deltaEast;
            TextView deltaEastText = rootView.findViewById(id);
            if (deltaEastText == null) {
                break missingId;
            }

            id = R.id.text_des_deltaH;
            TextView deltaHText = rootView.findViewById(id);
            if (deltaHText == null) {
                break missingId;
            }

            id = R.id.text_des_deltaHeight;
            TextView deltaHeightText = rootView.findViewById(id);
            if (deltaHeightText == null) {
                break missingId;
            }

            id = R.id.text_des_deltaNorth;
            TextView deltaNorthText = rootView.findViewById(id);
            if (deltaNorthText == null) {
                break missingId;
            }

            id = R.id.text_des_deltaX;
            TextView deltaXText = rootView.findViewById(id);
            if (deltaXText == null) {
                break missingId;
            }

            id = R.id.text_des_deltaY;
            TextView deltaYText = rootView.findViewById(id);
            if (deltaYText == null) {
                break missingId;
            }

            id = R.id.text_des_titleH;
            TextView titleHText = rootView.findViewById(id);
            if (titleHText == null) {
                break missingId;
            }

            id = R.id.text_des_titleX;
            TextView titleXText = rootView.findViewById(id);
            if (titleXText == null) {
                break missingId;
            }

            id = R.id.text_des_titleY;
            TextView titleYText = rootView.findViewById(id);
            if (titleYText == null) {
                break missingId;
            }

            id = R.id.text_dms_titleH;
            TextView dmsTitleHText = rootView.findViewById(id);
            if (dmsTitleHText == null) {
                break missingId;
            }

            id = R.id.text_function_info;
            TextView functionInfoText = rootView.findViewById(id);
            if (functionInfoText == null) {
                break missingId;
            }

            // text_function_value must be a CustomEditText; a plain TextView with this ID makes
            // the cast fail.
            id = R.id.text_function_value;
            CustomEditText functionValueEdit = rootView.findViewById(id);
            if (functionValueEdit == null) {
                break missingId;
            }

            id = R.id.text_ins_state;
            TextView insStateText = rootView.findViewById(id);
            if (insStateText == null) {
                break missingId;
            }

            id = R.id.textView_Antenna;
            TextView antennaText = rootView.findViewById(id);
            if (antennaText == null) {
                break missingId;
            }

            id = R.id.textView_AntennaValue;
            TextView antennaValueText = rootView.findViewById(id);
            if (antennaValueText == null) {
                break missingId;
            }

            id = R.id.textView_Mileage;
            TextView mileageText = rootView.findViewById(id);
            if (mileageText == null) {
                break missingId;
            }

            id = R.id.textView_ModeValue;
            TextView modeValueText = rootView.findViewById(id);
            if (modeValueText == null) {
                break missingId;
            }

            id = R.id.textView_Note;
            TextView noteText = rootView.findViewById(id);
            if (noteText == null) {
                break missingId;
            }

            id = R.id.textView_StakeItem;
            TextView stakeItemText = rootView.findViewById(id);
            if (stakeItemText == null) {
                break missingId;
            }

            id = R.id.timerView;
            CustomTimerView timerView = rootView.findViewById(id);
            if (timerView == null) {
                break missingId;
            }

            // tool_menu_bottom is asked for as CustomToolMenuHorizontal, while tool_menu_left and
            // tool_menu_right are asked for as CustomToolMenu.
            id = R.id.tool_menu_bottom;
            CustomToolMenuHorizontal bottomToolMenu = rootView.findViewById(id);
            if (bottomToolMenu == null) {
                break missingId;
            }

            id = R.id.tool_menu_left;
            CustomToolMenu leftToolMenu = rootView.findViewById(id);
            if (leftToolMenu == null) {
                break missingId;
            }

            id = R.id.tool_menu_right;
            CustomToolMenu rightToolMenu = rootView.findViewById(id);
            if (rightToolMenu == null) {
                break missingId;
            }

            id = R.id.view_DrawPanel;
            DrawPanelView drawPanelView = rootView.findViewById(id);
            if (drawPanelView == null) {
                break missingId;
            }

            // ViewStub lookups succeed only while the stubs are still in place. Once a stub is
            // inflated it is removed from its parent, so a later bind on this root fails at that
            // stub's ID.
            id = R.id.view_stub_function_menu;
            ViewStub functionMenuStub = rootView.findViewById(id);
            if (functionMenuStub == null) {
                break missingId;
            }

            // Each map stub is required, so all six must still be uninflated under rootView when
            // bind runs.
            id = R.id.view_stub_map_baidu;
            ViewStub baiduMapStub = rootView.findViewById(id);
            if (baiduMapStub == null) {
                break missingId;
            }

            id = R.id.view_stub_map_google;
            ViewStub googleMapStub = rootView.findViewById(id);
            if (googleMapStub == null) {
                break missingId;
            }

            id = R.id.view_stub_map_google_tile;
            ViewStub googleTileMapStub = rootView.findViewById(id);
            if (googleTileMapStub == null) {
                break missingId;
            }

            id = R.id.view_stub_map_korea;
            ViewStub koreaMapStub = rootView.findViewById(id);
            if (koreaMapStub == null) {
                break missingId;
            }

            id = R.id.view_stub_map_korea_kakao;
            ViewStub koreaKakaoMapStub = rootView.findViewById(id);
            if (koreaKakaoMapStub == null) {
                break missingId;
            }

            id = R.id.view_stub_map_yandex_mapkit;
            ViewStub yandexMapStub = rootView.findViewById(id);
            if (yandexMapStub == null) {
                break missingId;
            }

            // The last required lookup. Reaching the return below means every required view was
            // found.
            id = R.id.waittingLayout;
            CustomWaittingLayout waittingLayout = rootView.findViewById(id);
            if (waittingLayout == null) {
                break missingId;
            }

            // The cast to RelativeLayout happens only now, after every lookup has passed. A root
            // of the wrong class therefore fails with ClassCastException rather than the
            // missing-view error. Arguments are matched to the constructor by position alone.
            return new ActivityMainPointSurveyBinding((RelativeLayout) rootView,
                    autoTpsSurveyWaittingLayout, buttonBridgeEditLayout, buttonContinue,
                    buttonFinish, buttonFunctionAttr, buttonFunctionCancel, buttonFunctionClose,
                    buttonFunctionFinish, buttonFunctionUndo, buttonFunctionValueLibrary,
                    buttonFunctionValueOk, buttonFunctionValueSkip, buttonMoveDown, buttonMoveUp,
                    buttonMultiSelectedCancel, buttonMultiSelectedDelete, buttonMultiSelectedOk,
                    buttonMultiSelectedReverse, buttonMultiSelectedUndo, buttonSelectedCancel,
                    buttonSelectedDelete, buttonSelectedDetails, buttonSelectedDistance,
                    buttonSelectedEdit, buttonSelectedStakeout, buttonSwitch, stakeoutCompass,
                    stateCompass, activityTitle, displayInfoView, scale, laserBitmapView,
                    bridgeDataSpinner, bridgeTypeSpinner, conicalSlopeSpinner, mileageTypeSpinner,
                    offsetTypeSpinner, stakeModeSpinner, stakeTypeSpinner, codeSpinner,
                    measureHeightEdit, mileageEdit, nameEdit, offsetEdit, menuGrid,
                    airCameraButton, clearCacheButton, compassButton, imuButton,
                    laserCalculateButton, laserCameraButton, laserRotateButton, menuMoreButton,
                    minusImage, plusImage, recordButton, refreshButton, saveButton,
                    settingButton, showLeftButton, slamButton, tpsCloseButton, zoomInButton,
                    zoomOutButton, antennaImage, antennaPictureImage, imageCompass,
                    zoomQuickCodeImage, eastDirectionImage, heightDirectionImage, northDirectionImage,
                    dmsHeightImage, inputView, laserIntersectLayout, laserRotateLayout,
                    desDirectionLayout, desDirectionMaxLayout, desDirectionMinLayout,
                    eastDirectionLayout, northDirectionLayout, dsmDirectionLayout,
                    selectEditNoteLayout, antennaLayout, antennaSettingLayout, bottomLayout,
                    customLayout, functionLayout, functionValueLayout, insStateLayout,
                    measureHeightLayout, menuBottomLayout, menuLeftRightLayout, mileageLayout,
                    modeValueLayout, multiSelectButtonLayout, noteLayout, offsetLayout,
                    progressLayout, quickCodeLayout, recordLayout, rightLayout, roadLayout,
                    roadBridgeLayout, roadMileageLayout, selectButtonLayout, stakeItemLayout,
                    surveySettingsLayout, tipLayout, zoomLayout, noteAttrButton, noteFinishButton,
                    option1RadioButton, option10RadioButton, option2RadioButton, option3RadioButton,
                    option4RadioButton, option5RadioButton, option6RadioButton, option7RadioButton,
                    option8RadioButton, option9RadioButton, deltaEastText, deltaHText,
                    deltaHeightText, deltaNorthText, deltaXText, deltaYText, titleHText,
                    titleXText, titleYText, dmsTitleHText, functionInfoText, functionValueEdit,
                    insStateText, antennaText, antennaValueText, mileageText, modeValueText,
                    noteText, stakeItemText, timerView, bottomToolMenu, leftToolMenu,
                    rightToolMenu, drawPanelView, functionMenuStub, baiduMapStub, googleMapStub,
                    googleTileMapStub, koreaMapStub, koreaKakaoMapStub, yandexMapStub,
                    waittingLayout);
        }
        // Reached only through break missingId. getResourceName turns the numeric ID into a name
        // of the form package:id/entry. For example, if button_Finish were absent, id would hold
        // R.id.button_Finish and the message would end in id/button_Finish. This local shares its
        // name with the label without clashing, because Java keeps labels and variables apart.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing ID in lookup order is reported, so restoring that view may expose
        // the next missing one on the following run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
