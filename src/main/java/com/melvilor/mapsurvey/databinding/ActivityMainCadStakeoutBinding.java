/*
 * Holds typed, final references to the views of the activity_main_cad_stakeout layout, so callers
 * can reach them without repeated lookups. The two inflate overloads turn the layout resource into
 * a view tree and pass its root to bind, which is the only path to the private constructor. bind
 * looks up each view by id in a fixed order. It stops at the first required view that is absent
 * and reports it by resource name. Six views typed @Nullable are fetched without a check. Once
 * built, the object keeps no state beyond its final fields, and getRoot returns the same root that
 * bind received.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.melvilor.cad.mxcad.MxCadDrawPanelView;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.laser.LaserIntersectCalculateLayout;
import com.melvilor.mapsurvey.R;

import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ResizeLayout;

/**
 * Implements ViewBinding so that generic code can accept any binding and call getRoot. The class
 * is final and its constructor is private, so every instance comes out of bind, either directly or
 * through inflate, and has passed bind's checks.
 */
public final class ActivityMainCadStakeoutBinding implements ViewBinding {
    /**
     * Root of the bound hierarchy, kept private and exposed through getRoot. It is the very view
     * passed to bind, cast to RelativeLayout, so a root of any other type fails with
     * ClassCastException before the constructor runs.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Bound from R.id.autoTpsSurveyWaittingLayout, whose name has "Survey" where this field does
     * not, so search by that id when tracing this view in the layout.
     */
    @NonNull
    public final CustomAutoTpsWaittingLayout autoTpsWaittingLayout;

    /**
     * Typed LinearLayout although its id, R.id.button_BridgeEdit, begins with button_. The layout
     * element under that id must be a LinearLayout or a subclass, or the cast in bind throws
     * ClassCastException.
     */
    @NonNull
    public final LinearLayout bridgeEditLayout;

    /**
     * Each field from here to switchButton is a required Button or ImageButton bound from a
     * button_ id that carries the same words. A missing one stops bind with that id's name in the
     * exception message.
     */
    @NonNull
    public final Button continueButton;

    @NonNull
    public final Button finishButton;

    @NonNull
    public final ImageButton functionAttrButton;

    @NonNull
    public final ImageButton functionCancelButton;

    @NonNull
    public final ImageButton functionCloseButton;

    @NonNull
    public final ImageButton functionFinishButton;

    @NonNull
    public final ImageButton functionUndoButton;

    @NonNull
    public final ImageButton functionValueLibraryButton;

    @NonNull
    public final ImageButton functionValueOkButton;

    /**
     * A Button, while the other function-value controls next to it are ImageButtons. If the layout
     * element's class changes, this field type must change too, or the cast in bind fails.
     */
    @NonNull
    public final Button functionValueSkipButton;

    @NonNull
    public final Button multiSelectedCancelButton;

    @NonNull
    public final Button multiSelectedDeleteButton;

    @NonNull
    public final Button multiSelectedOkButton;

    @NonNull
    public final Button multiSelectedReverseButton;

    @NonNull
    public final Button multiSelectedUndoButton;

    @NonNull
    public final Button selectedCancelButton;

    @NonNull
    public final Button selectedDeleteButton;

    @NonNull
    public final Button selectedDetailsButton;

    @NonNull
    public final Button selectedDistanceButton;

    @NonNull
    public final Button selectedEditButton;

    @NonNull
    public final Button selectedExtractButton;

    @NonNull
    public final Button selectedStakeoutButton;

    @NonNull
    public final Button switchButton;

    /**
     * Bound from R.id.compassStakeout and cast to CustomStakeoutCompass, a different type from
     * stateCompass and imageCompass, which are both CustomCompass.
     */
    @NonNull
    public final CustomStakeoutCompass stakeoutCompass;

    /**
     * Bound from R.id.compassState. It and imageCompass are two separate CustomCompass views, told
     * apart only by their ids.
     */
    @NonNull
    public final CustomCompass stateCompass;

    /**
     * Bound from R.id.customActivityTitle, whose name does not match this field's name.
     */
    @NonNull
    public final CustomSurveyTitle surveyTitle;

    /**
     * Bound from R.id.custom_display_info_view.
     */
    @NonNull
    public final CustomInfoView infoView;

    /**
     * One of the six optional views. bind reads R.id.customScale without a null check, so this
     * field is null whenever the inflated tree has no view with that id, and every caller must
     * test it before use.
     */
    @Nullable
    public final CustomScale scale;

    /**
     * Bound from R.id.drawLaserBitmapView.
     */
    @NonNull
    public final DrawLaserBitmapView laserBitmapView;

    /**
     * Each of the seven CustomDropDownSpinner fields that follow is bound from an id made of
     * dropDownSpinner plus the capitalised words of the field name, for example
     * R.id.dropDownSpinnerBridgeData here. All seven are required.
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
     * Bound from R.id.editText_Code and typed CustomEditTextCodeSpinner, while the four other
     * editText_ fields below are CustomEditText. Each cast must match the element class used in
     * the layout.
     */
    @NonNull
    public final CustomEditTextCodeSpinner codeEdit;

    @NonNull
    public final CustomEditText measureHeightEdit;

    @NonNull
    public final CustomEditText mileageEdit;

    @NonNull
    public final CustomEditText nameEdit;

    @NonNull
    public final CustomEditText offsetEdit;

    /**
     * The button fields from here through zoomOutButton are bound from imageButton_ ids. Three of
     * them, laserCameraButton, saveButton and tpsCloseButton, are typed CustomImageButton rather
     * than ImageButton, so each of those ids must name a CustomImageButton in the layout.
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
    public final ImageButton menuMoreButton;

    @NonNull
    public final ImageButton recordButton;

    @NonNull
    public final CustomImageButton saveButton;

    @NonNull
    public final ImageButton settingButton;

    @NonNull
    public final ImageButton showLeftButton;

    @NonNull
    public final CustomImageButton tpsCloseButton;

    /**
     * Optional. bind fetches R.id.imageButton_ZoomIn without a check, so this may be null and must
     * be tested before use.
     */
    @Nullable
    public final ImageButton zoomInButton;

    /**
     * Optional in the same way, for R.id.imageButton_ZoomOut. The two zoom buttons are looked up
     * independently, so one can be null while the other is not.
     */
    @Nullable
    public final ImageButton zoomOutButton;

    /**
     * Bound from R.id.imageView_Antenna. antennaImageView below comes from the separate id
     * R.id.imageView_AntennaImage, so the two must not be confused when editing the layout.
     */
    @NonNull
    public final ImageView antennaView;

    @NonNull
    public final ImageView antennaImageView;

    /**
     * Bound from R.id.imageView_ImageCompass but typed CustomCompass rather than ImageView, so
     * that id must name a CustomCompass element in the layout.
     */
    @NonNull
    public final CustomCompass imageCompass;

    /**
     * The three direction images are bound from img_direction_east, img_direction_height and
     * img_direction_north, and all three are required.
     */
    @NonNull
    public final ImageView eastDirectionImage;

    @NonNull
    public final ImageView heightDirectionImage;

    @NonNull
    public final ImageView northDirectionImage;

    /**
     * Optional, bound from R.id.inputViewCustom without a null check. It is null when the inflated
     * tree lacks that id.
     */
    @Nullable
    public final CustomInputView customInputView;

    /**
     * Bound from R.id.laserIntersectCalculateLayout.
     */
    @NonNull
    public final LaserIntersectCalculateLayout laserIntersectLayout;

    /**
     * The LinearLayout fields from here to zoomLayout are bound from ids that begin with layout_
     * or linearLayout_ and carry the same words as the field name. rightLayout and zoomLayout
     * among them are optional and may be null; the rest are required.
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
    public final LinearLayout menuTopLayout;

    @NonNull
    public final LinearLayout mileageLayout;

    @NonNull
    public final LinearLayout modeValueLayout;

    @NonNull
    public final LinearLayout multiSelectButtonLayout;

    @NonNull
    public final LinearLayout offsetLayout;

    @NonNull
    public final LinearLayout progressLayout;

    @NonNull
    public final LinearLayout recordLayout;

    /**
     * Optional. Read from R.id.linearLayout_Right without a check, so callers must test it for
     * null.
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
     * Optional, bound from R.id.linearLayoutZoom, which, unlike the other linearLayout ids, has no
     * underscore. It may be null.
     */
    @Nullable
    public final LinearLayout zoomLayout;

    /**
     * Bound from R.id.landarexEditText and typed as the cocos2d-x Cocos2dxEditBox. All three
     * landarex views are required.
     */
    @NonNull
    public final Cocos2dxEditBox drawEditText;

    /**
     * Bound from R.id.landarexResizeLayout and typed as the cocos2d-x ResizeLayout.
     */
    @NonNull
    public final ResizeLayout resizeLayout;

    /**
     * Bound from R.id.landarexSurfaceView. This cocos2d-x GL surface view is referenced here like
     * any other view; the binding does nothing to set up or render it.
     */
    @NonNull
    public final Cocos2dxGLSurfaceView drawSurfaceView;

    /**
     * The nine des text fields are bound from ids made of text_des_ plus a suffix. desDeltaHText
     * and desDeltaHeightText come from the distinct ids text_des_deltaH and text_des_deltaHeight.
     */
    @NonNull
    public final TextView desDeltaEastText;

    @NonNull
    public final TextView desDeltaHText;

    @NonNull
    public final TextView desDeltaHeightText;

    @NonNull
    public final TextView desDeltaNorthText;

    @NonNull
    public final TextView desDeltaXText;

    @NonNull
    public final TextView desDeltaYText;

    @NonNull
    public final TextView desTitleHText;

    @NonNull
    public final TextView desTitleXText;

    @NonNull
    public final TextView desTitleYText;

    @NonNull
    public final TextView functionInfoText;

    /**
     * Typed CustomEditText although its id is R.id.text_function_value, next to the TextView
     * functionInfoText from text_function_info. The layout element must be a CustomEditText.
     */
    @NonNull
    public final CustomEditText functionValueEdit;

    @NonNull
    public final TextView insStateText;

    /**
     * Bound from R.id.textView_Antenna. antennaValueText uses the separate id
     * R.id.textView_AntennaValue.
     */
    @NonNull
    public final TextView antennaText;

    @NonNull
    public final TextView antennaValueText;

    @NonNull
    public final TextView mileageText;

    @NonNull
    public final TextView modeValueText;

    @NonNull
    public final TextView stakeItemText;

    /**
     * Bound from R.id.timerView.
     */
    @NonNull
    public final CustomTimerView timerView;

    /**
     * bottomToolMenu and topToolMenu are CustomToolMenuHorizontal, and leftToolMenu and
     * rightToolMenu are CustomToolMenu, each bound from a tool_menu_ id. Changing a menu's class
     * in the layout requires changing its field type here.
     */
    @NonNull
    public final CustomToolMenuHorizontal bottomToolMenu;

    @NonNull
    public final CustomToolMenu leftToolMenu;

    @NonNull
    public final CustomToolMenu rightToolMenu;

    @NonNull
    public final CustomToolMenuHorizontal topToolMenu;

    /**
     * Bound from R.id.view_DrawPanel.
     */
    @NonNull
    public final MxCadDrawPanelView drawPanelView;

    /**
     * Holds the ViewStub itself from R.id.view_stub_function_menu. Once a ViewStub is inflated, it
     * removes itself from its parent, so afterwards this field still points at the detached stub,
     * not at the inflated content.
     */
    @NonNull
    public final ViewStub functionMenuStub;

    /**
     * Bound from R.id.waittingLayout. It is the last lookup in bind, so it is checked only after
     * every other view has been found.
     */
    @NonNull
    public final CustomWaittingLayout waittingLayout;

    private ActivityMainCadStakeoutBinding(@NonNull RelativeLayout rootLayout,
            @NonNull CustomAutoTpsWaittingLayout autoTpsWaittingLayout, @NonNull LinearLayout bridgeEditLayout,
            @NonNull Button continueButton, @NonNull Button finishButton, @NonNull ImageButton functionAttrButton,
            @NonNull ImageButton functionCancelButton, @NonNull ImageButton functionCloseButton,
            @NonNull ImageButton functionFinishButton, @NonNull ImageButton functionUndoButton,
            @NonNull ImageButton functionValueLibraryButton, @NonNull ImageButton functionValueOkButton,
            @NonNull Button functionValueSkipButton, @NonNull Button multiSelectedCancelButton,
            @NonNull Button multiSelectedDeleteButton, @NonNull Button multiSelectedOkButton,
            @NonNull Button multiSelectedReverseButton, @NonNull Button multiSelectedUndoButton,
            @NonNull Button selectedCancelButton, @NonNull Button selectedDeleteButton,
            @NonNull Button selectedDetailsButton, @NonNull Button selectedDistanceButton,
            @NonNull Button selectedEditButton, @NonNull Button selectedExtractButton,
            @NonNull Button selectedStakeoutButton, @NonNull Button switchButton,
            @NonNull CustomStakeoutCompass stakeoutCompass, @NonNull CustomCompass stateCompass,
            @NonNull CustomSurveyTitle surveyTitle, @NonNull CustomInfoView infoView, @Nullable CustomScale scale,
            @NonNull DrawLaserBitmapView laserBitmapView, @NonNull CustomDropDownSpinner bridgeDataSpinner,
            @NonNull CustomDropDownSpinner bridgeTypeSpinner, @NonNull CustomDropDownSpinner conicalSlopeSpinner,
            @NonNull CustomDropDownSpinner mileageTypeSpinner, @NonNull CustomDropDownSpinner offsetTypeSpinner,
            @NonNull CustomDropDownSpinner stakeModeSpinner, @NonNull CustomDropDownSpinner stakeTypeSpinner,
            @NonNull CustomEditTextCodeSpinner codeEdit, @NonNull CustomEditText measureHeightEdit,
            @NonNull CustomEditText mileageEdit, @NonNull CustomEditText nameEdit, @NonNull CustomEditText offsetEdit,
            @NonNull ImageButton compassButton, @NonNull ImageButton imuButton,
            @NonNull ImageButton laserCalculateButton, @NonNull CustomImageButton laserCameraButton,
            @NonNull ImageButton menuMoreButton, @NonNull ImageButton recordButton,
            @NonNull CustomImageButton saveButton, @NonNull ImageButton settingButton,
            @NonNull ImageButton showLeftButton, @NonNull CustomImageButton tpsCloseButton,
            @Nullable ImageButton zoomInButton, @Nullable ImageButton zoomOutButton, @NonNull ImageView antennaView,
            @NonNull ImageView antennaImageView, @NonNull CustomCompass imageCompass,
            @NonNull ImageView eastDirectionImage, @NonNull ImageView heightDirectionImage,
            @NonNull ImageView northDirectionImage, @Nullable CustomInputView customInputView,
            @NonNull LaserIntersectCalculateLayout laserIntersectLayout, @NonNull LinearLayout desDirectionLayout,
            @NonNull LinearLayout desDirectionMaxLayout, @NonNull LinearLayout desDirectionMinLayout,
            @NonNull LinearLayout eastDirectionLayout, @NonNull LinearLayout northDirectionLayout,
            @NonNull LinearLayout antennaLayout, @NonNull LinearLayout antennaSettingLayout,
            @NonNull LinearLayout bottomLayout, @NonNull LinearLayout customLayout,
            @NonNull LinearLayout functionLayout, @NonNull LinearLayout functionValueLayout,
            @NonNull LinearLayout insStateLayout, @NonNull LinearLayout measureHeightLayout,
            @NonNull LinearLayout menuBottomLayout, @NonNull LinearLayout menuLeftRightLayout,
            @NonNull LinearLayout menuTopLayout, @NonNull LinearLayout mileageLayout,
            @NonNull LinearLayout modeValueLayout, @NonNull LinearLayout multiSelectButtonLayout,
            @NonNull LinearLayout offsetLayout, @NonNull LinearLayout progressLayout,
            @NonNull LinearLayout recordLayout, @Nullable LinearLayout rightLayout, @NonNull LinearLayout roadLayout,
            @NonNull LinearLayout roadBridgeLayout, @NonNull LinearLayout roadMileageLayout,
            @NonNull LinearLayout selectButtonLayout, @NonNull LinearLayout stakeItemLayout,
            @NonNull LinearLayout surveySettingsLayout, @NonNull LinearLayout tipLayout,
            @Nullable LinearLayout zoomLayout, @NonNull Cocos2dxEditBox drawEditText,
            @NonNull ResizeLayout resizeLayout, @NonNull Cocos2dxGLSurfaceView drawSurfaceView,
            @NonNull TextView desDeltaEastText, @NonNull TextView desDeltaHText, @NonNull TextView desDeltaHeightText,
            @NonNull TextView desDeltaNorthText, @NonNull TextView desDeltaXText, @NonNull TextView desDeltaYText,
            @NonNull TextView desTitleHText, @NonNull TextView desTitleXText, @NonNull TextView desTitleYText,
            @NonNull TextView functionInfoText, @NonNull CustomEditText functionValueEdit,
            @NonNull TextView insStateText, @NonNull TextView antennaText, @NonNull TextView antennaValueText,
            @NonNull TextView mileageText, @NonNull TextView modeValueText, @NonNull TextView stakeItemText,
            @NonNull CustomTimerView timerView, @NonNull CustomToolMenuHorizontal bottomToolMenu,
            @NonNull CustomToolMenu leftToolMenu, @NonNull CustomToolMenu rightToolMenu,
            @NonNull CustomToolMenuHorizontal topToolMenu, @NonNull MxCadDrawPanelView drawPanelView,
            @NonNull ViewStub functionMenuStub, @NonNull CustomWaittingLayout waittingLayout) {
        // Plain reference assignments: the binding stores the views found by bind and creates
        // nothing of its own.
        this.rootLayout = rootLayout;
        this.autoTpsWaittingLayout = autoTpsWaittingLayout;
        this.bridgeEditLayout = bridgeEditLayout;
        this.continueButton = continueButton;
        this.finishButton = finishButton;
        this.functionAttrButton = functionAttrButton;
        this.functionCancelButton = functionCancelButton;
        this.functionCloseButton = functionCloseButton;
        this.functionFinishButton = functionFinishButton;
        this.functionUndoButton = functionUndoButton;
        this.functionValueLibraryButton = functionValueLibraryButton;
        this.functionValueOkButton = functionValueOkButton;
        this.functionValueSkipButton = functionValueSkipButton;
        this.multiSelectedCancelButton = multiSelectedCancelButton;
        this.multiSelectedDeleteButton = multiSelectedDeleteButton;
        this.multiSelectedOkButton = multiSelectedOkButton;
        this.multiSelectedReverseButton = multiSelectedReverseButton;
        this.multiSelectedUndoButton = multiSelectedUndoButton;
        this.selectedCancelButton = selectedCancelButton;
        this.selectedDeleteButton = selectedDeleteButton;
        this.selectedDetailsButton = selectedDetailsButton;
        this.selectedDistanceButton = selectedDistanceButton;
        this.selectedEditButton = selectedEditButton;
        this.selectedExtractButton = selectedExtractButton;
        this.selectedStakeoutButton = selectedStakeoutButton;
        this.switchButton = switchButton;
        this.stakeoutCompass = stakeoutCompass;
        this.stateCompass = stateCompass;
        this.surveyTitle = surveyTitle;
        this.infoView = infoView;
        // May store null; it comes from an unchecked lookup in bind.
        this.scale = scale;
        this.laserBitmapView = laserBitmapView;
        this.bridgeDataSpinner = bridgeDataSpinner;
        this.bridgeTypeSpinner = bridgeTypeSpinner;
        this.conicalSlopeSpinner = conicalSlopeSpinner;
        this.mileageTypeSpinner = mileageTypeSpinner;
        this.offsetTypeSpinner = offsetTypeSpinner;
        this.stakeModeSpinner = stakeModeSpinner;
        this.stakeTypeSpinner = stakeTypeSpinner;
        this.codeEdit = codeEdit;
        this.measureHeightEdit = measureHeightEdit;
        this.mileageEdit = mileageEdit;
        this.nameEdit = nameEdit;
        this.offsetEdit = offsetEdit;
        this.compassButton = compassButton;
        this.imuButton = imuButton;
        this.laserCalculateButton = laserCalculateButton;
        this.laserCameraButton = laserCameraButton;
        this.menuMoreButton = menuMoreButton;
        this.recordButton = recordButton;
        this.saveButton = saveButton;
        this.settingButton = settingButton;
        this.showLeftButton = showLeftButton;
        this.tpsCloseButton = tpsCloseButton;
        // Both zoom buttons may be stored as null here, each independently of the other.
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
        this.antennaView = antennaView;
        this.antennaImageView = antennaImageView;
        this.imageCompass = imageCompass;
        this.eastDirectionImage = eastDirectionImage;
        this.heightDirectionImage = heightDirectionImage;
        this.northDirectionImage = northDirectionImage;
        // May store null, like the other optional views.
        this.customInputView = customInputView;
        this.laserIntersectLayout = laserIntersectLayout;
        this.desDirectionLayout = desDirectionLayout;
        this.desDirectionMaxLayout = desDirectionMaxLayout;
        this.desDirectionMinLayout = desDirectionMinLayout;
        this.eastDirectionLayout = eastDirectionLayout;
        this.northDirectionLayout = northDirectionLayout;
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
        this.menuTopLayout = menuTopLayout;
        this.mileageLayout = mileageLayout;
        this.modeValueLayout = modeValueLayout;
        this.multiSelectButtonLayout = multiSelectButtonLayout;
        this.offsetLayout = offsetLayout;
        this.progressLayout = progressLayout;
        this.recordLayout = recordLayout;
        // May store null; see the unchecked linearLayout_Right lookup in bind.
        this.rightLayout = rightLayout;
        this.roadLayout = roadLayout;
        this.roadBridgeLayout = roadBridgeLayout;
        this.roadMileageLayout = roadMileageLayout;
        this.selectButtonLayout = selectButtonLayout;
        this.stakeItemLayout = stakeItemLayout;
        this.surveySettingsLayout = surveySettingsLayout;
        this.tipLayout = tipLayout;
        // May store null; see the unchecked linearLayoutZoom lookup in bind.
        this.zoomLayout = zoomLayout;
        this.drawEditText = drawEditText;
        this.resizeLayout = resizeLayout;
        this.drawSurfaceView = drawSurfaceView;
        this.desDeltaEastText = desDeltaEastText;
        this.desDeltaHText = desDeltaHText;
        this.desDeltaHeightText = desDeltaHeightText;
        this.desDeltaNorthText = desDeltaNorthText;
        this.desDeltaXText = desDeltaXText;
        this.desDeltaYText = desDeltaYText;
        this.desTitleHText = desTitleHText;
        this.desTitleXText = desTitleXText;
        this.desTitleYText = desTitleYText;
        this.functionInfoText = functionInfoText;
        this.functionValueEdit = functionValueEdit;
        this.insStateText = insStateText;
        this.antennaText = antennaText;
        this.antennaValueText = antennaValueText;
        this.mileageText = mileageText;
        this.modeValueText = modeValueText;
        this.stakeItemText = stakeItemText;
        this.timerView = timerView;
        this.bottomToolMenu = bottomToolMenu;
        this.leftToolMenu = leftToolMenu;
        this.rightToolMenu = rightToolMenu;
        this.topToolMenu = topToolMenu;
        this.drawPanelView = drawPanelView;
        this.functionMenuStub = functionMenuStub;
        this.waittingLayout = waittingLayout;
    }

    /**
     * Returns the RelativeLayout that bind received, which is the same object inflate produced.
     * Every other field was found within this view's subtree.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // No lookup or copy happens here; repeated calls return the identical view.
        return rootLayout;
    }

    /**
     * Convenience overload with no parent. The layout's root is inflated without LayoutParams from
     * a parent, and nothing is attached, so the caller must add getRoot to a container itself.
     */
    @NonNull
    public static ActivityMainCadStakeoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing attachToParent as false keeps the null parent from ever being dereferenced.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates activity_main_cad_stakeout and binds it. When attachToParent is true, parent must
     * be non-null, because the code calls parent.addView on it directly.
     */
    @NonNull
    public static ActivityMainCadStakeoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when the caller asks to attach. The
        // parent, if given, only supplies LayoutParams for the root, and the explicit addView
        // below does the attaching. This way the inflater returns the layout's own root rather
        // than the parent, and that root is what bind needs.
        View root = inflater.inflate(R.layout.activity_main_cad_stakeout, parent, false);
        // With attachToParent true and a null parent, this throws NullPointerException before bind
        // runs.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is added to parent before binding, so if bind throws for a missing view, the
        // inflated tree stays attached. bind searches only from root, so views elsewhere in parent
        // with the same ids are never picked up.
        return bind(root);
    }

    /**
     * Looks up every view below rootView by id in a fixed order and builds the binding only if all
     * required views are present. rootView is cast to RelativeLayout, and any view carrying one of
     * these ids anywhere in its subtree can be picked up. If an id occurs more than once, only one
     * of those views is bound. Optional views come back as null fields. A missing required view
     * ends the lookups and raises NullPointerException naming that id.
     */
    @NonNull
    public static ActivityMainCadStakeoutBinding bind(@NonNull View rootView) {
        // Holds the id of the latest required lookup. Each required step sets it before calling
        // findViewById, so when a step breaks out, it still holds the id that failed, and the code
        // after the block can name it.
        int id;
        // A missing required view breaks out with its id so the error can name it.
missingId: {
            // Nothing has been found yet at this point, so a root that lacks this first view fails
            // immediately, and no other id is examined.
            id = R.id.autoTpsSurveyWaittingLayout;
            // findViewById searches rootView itself and its descendants. The cast checks only a
            // view that was found, because casting null succeeds. A view that exists under this id
            // but has another class throws ClassCastException here instead of taking the
            // missing-view path.
            CustomAutoTpsWaittingLayout autoTpsWaittingLayout = (CustomAutoTpsWaittingLayout) rootView.findViewById(id);
            // A null result means the id is absent from rootView's subtree. The labelled break
            // skips every remaining lookup and the constructor call.
            if (autoTpsWaittingLayout == null) {
                break missingId;
            }

            // Every required view follows the same three steps: set id, look it up and cast it,
            // then break out on null.
            id = R.id.button_BridgeEdit;
            // Cast to LinearLayout even though the id name starts with button_. A layout change
            // that made this element a Button would fail here with ClassCastException.
            LinearLayout bridgeEditLayout = (LinearLayout) rootView.findViewById(id);
            if (bridgeEditLayout == null) {
                break missingId;
            }

            // Worked case: if button_Continue and button_Finish are both absent, this step is the
            // first to break, and id still equals R.id.button_Continue. button_Finish is never
            // checked, and the message names only button_Continue.
            id = R.id.button_Continue;
            Button continueButton = (Button) rootView.findViewById(id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.button_Finish;
            Button finishButton = (Button) rootView.findViewById(id);
            if (finishButton == null) {
                break missingId;
            }

            // From button_function_attr through button_function_value_ok, the views are cast to
            // ImageButton, while button_function_value_skip below is cast to Button. Each cast
            // must match the class of the layout element.
            id = R.id.button_function_attr;
            ImageButton functionAttrButton = (ImageButton) rootView.findViewById(id);
            if (functionAttrButton == null) {
                break missingId;
            }

            id = R.id.button_function_cancel;
            ImageButton functionCancelButton = (ImageButton) rootView.findViewById(id);
            if (functionCancelButton == null) {
                break missingId;
            }

            id = R.id.button_function_close;
            ImageButton functionCloseButton = (ImageButton) rootView.findViewById(id);
            if (functionCloseButton == null) {
                break missingId;
            }

            id = R.id.button_function_finish;
            ImageButton functionFinishButton = (ImageButton) rootView.findViewById(id);
            if (functionFinishButton == null) {
                break missingId;
            }

            id = R.id.button_function_undo;
            ImageButton functionUndoButton = (ImageButton) rootView.findViewById(id);
            if (functionUndoButton == null) {
                break missingId;
            }

            id = R.id.button_function_value_library;
            ImageButton functionValueLibraryButton = (ImageButton) rootView.findViewById(id);
            if (functionValueLibraryButton == null) {
                break missingId;
            }

            id = R.id.button_function_value_ok;
            ImageButton functionValueOkButton = (ImageButton) rootView.findViewById(id);
            if (functionValueOkButton == null) {
                break missingId;
            }

            id = R.id.button_function_value_skip;
            Button functionValueSkipButton = (Button) rootView.findViewById(id);
            if (functionValueSkipButton == null) {
                break missingId;
            }

            id = R.id.button_multi_selected_cancel;
            Button multiSelectedCancelButton = (Button) rootView.findViewById(id);
            if (multiSelectedCancelButton == null) {
                break missingId;
            }

            id = R.id.button_multi_selected_delete;
            Button multiSelectedDeleteButton = (Button) rootView.findViewById(id);
            if (multiSelectedDeleteButton == null) {
                break missingId;
            }

            id = R.id.button_multi_selected_ok;
            Button multiSelectedOkButton = (Button) rootView.findViewById(id);
            if (multiSelectedOkButton == null) {
                break missingId;
            }

            id = R.id.button_multi_selected_reverse;
            Button multiSelectedReverseButton = (Button) rootView.findViewById(id);
            if (multiSelectedReverseButton == null) {
                break missingId;
            }

            id = R.id.button_multi_selected_undo;
            Button multiSelectedUndoButton = (Button) rootView.findViewById(id);
            if (multiSelectedUndoButton == null) {
                break missingId;
            }

            id = R.id.button_selected_cancel;
            Button selectedCancelButton = (Button) rootView.findViewById(id);
            if (selectedCancelButton == null) {
                break missingId;
            }

            id = R.id.button_selected_delete;
            Button selectedDeleteButton = (Button) rootView.findViewById(id);
            if (selectedDeleteButton == null) {
                break missingId;
            }

            id = R.id.button_selected_details;
            Button selectedDetailsButton = (Button) rootView.findViewById(id);
            if (selectedDetailsButton == null) {
                break missingId;
            }

            id = R.id.button_selected_distance;
            Button selectedDistanceButton = (Button) rootView.findViewById(id);
            if (selectedDistanceButton == null) {
                break missingId;
            }

            id = R.id.button_selected_edit;
            Button selectedEditButton = (Button) rootView.findViewById(id);
            if (selectedEditButton == null) {
                break missingId;
            }

            id = R.id.button_selected_extract;
            Button selectedExtractButton = (Button) rootView.findViewById(id);
            if (selectedExtractButton == null) {
                break missingId;
            }

            id = R.id.button_selected_stakeout;
            Button selectedStakeoutButton = (Button) rootView.findViewById(id);
            if (selectedStakeoutButton == null) {
                break missingId;
            }

            id = R.id.button_Switch;
            Button switchButton = (Button) rootView.findViewById(id);
            if (switchButton == null) {
                break missingId;
            }

            // The compasses, title and info view that follow use custom widget types. Each cast
            // requires that class or a subclass under the id.
            id = R.id.compassStakeout;
            CustomStakeoutCompass stakeoutCompass = (CustomStakeoutCompass) rootView.findViewById(id);
            if (stakeoutCompass == null) {
                break missingId;
            }

            id = R.id.compassState;
            CustomCompass stateCompass = (CustomCompass) rootView.findViewById(id);
            if (stateCompass == null) {
                break missingId;
            }

            id = R.id.customActivityTitle;
            CustomSurveyTitle surveyTitle = (CustomSurveyTitle) rootView.findViewById(id);
            if (surveyTitle == null) {
                break missingId;
            }

            id = R.id.custom_display_info_view;
            CustomInfoView infoView = (CustomInfoView) rootView.findViewById(id);
            if (infoView == null) {
                break missingId;
            }

            // Optional lookup. The result is not checked and id is left unchanged, still holding
            // custom_display_info_view from the previous required step, which has no effect
            // because no break follows. A null here flows into the nullable scale field.
            CustomScale scale = (CustomScale) rootView.findViewById(R.id.customScale);

            id = R.id.drawLaserBitmapView;
            DrawLaserBitmapView laserBitmapView = (DrawLaserBitmapView) rootView.findViewById(id);
            if (laserBitmapView == null) {
                break missingId;
            }

            id = R.id.dropDownSpinnerBridgeData;
            CustomDropDownSpinner bridgeDataSpinner = (CustomDropDownSpinner) rootView.findViewById(id);
            if (bridgeDataSpinner == null) {
                break missingId;
            }

            id = R.id.dropDownSpinnerBridgeType;
            CustomDropDownSpinner bridgeTypeSpinner = (CustomDropDownSpinner) rootView.findViewById(id);
            if (bridgeTypeSpinner == null) {
                break missingId;
            }

            id = R.id.dropDownSpinnerConicalSlope;
            CustomDropDownSpinner conicalSlopeSpinner = (CustomDropDownSpinner) rootView.findViewById(id);
            if (conicalSlopeSpinner == null) {
                break missingId;
            }

            id = R.id.dropDownSpinnerMileageType;
            CustomDropDownSpinner mileageTypeSpinner = (CustomDropDownSpinner) rootView.findViewById(id);
            if (mileageTypeSpinner == null) {
                break missingId;
            }

            id = R.id.dropDownSpinnerOffsetType;
            CustomDropDownSpinner offsetTypeSpinner = (CustomDropDownSpinner) rootView.findViewById(id);
            if (offsetTypeSpinner == null) {
                break missingId;
            }

            id = R.id.dropDownSpinnerStakeMode;
            CustomDropDownSpinner stakeModeSpinner = (CustomDropDownSpinner) rootView.findViewById(id);
            if (stakeModeSpinner == null) {
                break missingId;
            }

            id = R.id.dropDownSpinnerStakeType;
            CustomDropDownSpinner stakeTypeSpinner = (CustomDropDownSpinner) rootView.findViewById(id);
            if (stakeTypeSpinner == null) {
                break missingId;
            }

            id = R.id.editText_Code;
            CustomEditTextCodeSpinner codeEdit = (CustomEditTextCodeSpinner) rootView.findViewById(id);
            if (codeEdit == null) {
                break missingId;
            }

            id = R.id.editText_MeasureHeight;
            CustomEditText measureHeightEdit = (CustomEditText) rootView.findViewById(id);
            if (measureHeightEdit == null) {
                break missingId;
            }

            id = R.id.editText_Mileage;
            CustomEditText mileageEdit = (CustomEditText) rootView.findViewById(id);
            if (mileageEdit == null) {
                break missingId;
            }

            id = R.id.editText_Name;
            CustomEditText nameEdit = (CustomEditText) rootView.findViewById(id);
            if (nameEdit == null) {
                break missingId;
            }

            id = R.id.editText_Offset;
            CustomEditText offsetEdit = (CustomEditText) rootView.findViewById(id);
            if (offsetEdit == null) {
                break missingId;
            }

            id = R.id.imageButton_Compass;
            ImageButton compassButton = (ImageButton) rootView.findViewById(id);
            if (compassButton == null) {
                break missingId;
            }

            id = R.id.imageButton_Imu;
            ImageButton imuButton = (ImageButton) rootView.findViewById(id);
            if (imuButton == null) {
                break missingId;
            }

            id = R.id.imageButton_LaserCalculate;
            ImageButton laserCalculateButton = (ImageButton) rootView.findViewById(id);
            if (laserCalculateButton == null) {
                break missingId;
            }

            id = R.id.imageButton_LaserCamera;
            CustomImageButton laserCameraButton = (CustomImageButton) rootView.findViewById(id);
            if (laserCameraButton == null) {
                break missingId;
            }

            id = R.id.imageButton_MenuMore;
            ImageButton menuMoreButton = (ImageButton) rootView.findViewById(id);
            if (menuMoreButton == null) {
                break missingId;
            }

            id = R.id.imageButton_Record;
            ImageButton recordButton = (ImageButton) rootView.findViewById(id);
            if (recordButton == null) {
                break missingId;
            }

            id = R.id.imageButton_Save;
            CustomImageButton saveButton = (CustomImageButton) rootView.findViewById(id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.imageButton_Setting;
            ImageButton settingButton = (ImageButton) rootView.findViewById(id);
            if (settingButton == null) {
                break missingId;
            }

            id = R.id.imageButton_ShowLeft;
            ImageButton showLeftButton = (ImageButton) rootView.findViewById(id);
            if (showLeftButton == null) {
                break missingId;
            }

            id = R.id.imageButton_TpsClose;
            CustomImageButton tpsCloseButton = (CustomImageButton) rootView.findViewById(id);
            if (tpsCloseButton == null) {
                break missingId;
            }

            // Optional, like scale. There is no check and no update of id, so a missing zoom-in
            // button yields a null field rather than an exception.
            ImageButton zoomInButton = (ImageButton) rootView.findViewById(R.id.imageButton_ZoomIn);

            // Looked up independently of the zoom-in button, so either may be null on its own.
            ImageButton zoomOutButton = (ImageButton) rootView.findViewById(R.id.imageButton_ZoomOut);

            id = R.id.imageView_Antenna;
            ImageView antennaView = (ImageView) rootView.findViewById(id);
            if (antennaView == null) {
                break missingId;
            }

            id = R.id.imageView_AntennaImage;
            ImageView antennaImageView = (ImageView) rootView.findViewById(id);
            if (antennaImageView == null) {
                break missingId;
            }

            id = R.id.imageView_ImageCompass;
            // Cast to CustomCompass, the same type as the stateCompass lookup. The two differ only
            // by id.
            CustomCompass imageCompass = (CustomCompass) rootView.findViewById(id);
            if (imageCompass == null) {
                break missingId;
            }

            id = R.id.img_direction_east;
            ImageView eastDirectionImage = (ImageView) rootView.findViewById(id);
            if (eastDirectionImage == null) {
                break missingId;
            }

            id = R.id.img_direction_height;
            ImageView heightDirectionImage = (ImageView) rootView.findViewById(id);
            if (heightDirectionImage == null) {
                break missingId;
            }

            id = R.id.img_direction_north;
            ImageView northDirectionImage = (ImageView) rootView.findViewById(id);
            if (northDirectionImage == null) {
                break missingId;
            }

            // Optional. A missing inputViewCustom leaves customInputView null without stopping the
            // lookups.
            CustomInputView customInputView = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

            id = R.id.laserIntersectCalculateLayout;
            LaserIntersectCalculateLayout laserIntersectLayout = (LaserIntersectCalculateLayout) rootView.findViewById(id);
            if (laserIntersectLayout == null) {
                break missingId;
            }

            id = R.id.layout_des_direction;
            LinearLayout desDirectionLayout = (LinearLayout) rootView.findViewById(id);
            if (desDirectionLayout == null) {
                break missingId;
            }

            id = R.id.layout_des_direction_max;
            LinearLayout desDirectionMaxLayout = (LinearLayout) rootView.findViewById(id);
            if (desDirectionMaxLayout == null) {
                break missingId;
            }

            id = R.id.layout_des_direction_min;
            LinearLayout desDirectionMinLayout = (LinearLayout) rootView.findViewById(id);
            if (desDirectionMinLayout == null) {
                break missingId;
            }

            id = R.id.layout_direction_east;
            LinearLayout eastDirectionLayout = (LinearLayout) rootView.findViewById(id);
            if (eastDirectionLayout == null) {
                break missingId;
            }

            id = R.id.layout_direction_north;
            LinearLayout northDirectionLayout = (LinearLayout) rootView.findViewById(id);
            if (northDirectionLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Antenna;
            LinearLayout antennaLayout = (LinearLayout) rootView.findViewById(id);
            if (antennaLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_AntennaSetting;
            LinearLayout antennaSettingLayout = (LinearLayout) rootView.findViewById(id);
            if (antennaSettingLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Bottom;
            LinearLayout bottomLayout = (LinearLayout) rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Custom;
            LinearLayout customLayout = (LinearLayout) rootView.findViewById(id);
            if (customLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Function;
            LinearLayout functionLayout = (LinearLayout) rootView.findViewById(id);
            if (functionLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_FunctionValue;
            LinearLayout functionValueLayout = (LinearLayout) rootView.findViewById(id);
            if (functionValueLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_ins_state;
            LinearLayout insStateLayout = (LinearLayout) rootView.findViewById(id);
            if (insStateLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_MeasureHeight;
            LinearLayout measureHeightLayout = (LinearLayout) rootView.findViewById(id);
            if (measureHeightLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_MenuBottom;
            LinearLayout menuBottomLayout = (LinearLayout) rootView.findViewById(id);
            if (menuBottomLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_MenuLeftRight;
            LinearLayout menuLeftRightLayout = (LinearLayout) rootView.findViewById(id);
            if (menuLeftRightLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_MenuTop;
            LinearLayout menuTopLayout = (LinearLayout) rootView.findViewById(id);
            if (menuTopLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Mileage;
            LinearLayout mileageLayout = (LinearLayout) rootView.findViewById(id);
            if (mileageLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_ModeValue;
            LinearLayout modeValueLayout = (LinearLayout) rootView.findViewById(id);
            if (modeValueLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_MultiSelectButton;
            LinearLayout multiSelectButtonLayout = (LinearLayout) rootView.findViewById(id);
            if (multiSelectButtonLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Offset;
            LinearLayout offsetLayout = (LinearLayout) rootView.findViewById(id);
            if (offsetLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Progress;
            LinearLayout progressLayout = (LinearLayout) rootView.findViewById(id);
            if (progressLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Record;
            LinearLayout recordLayout = (LinearLayout) rootView.findViewById(id);
            if (recordLayout == null) {
                break missingId;
            }

            // Optional. A missing linearLayout_Right leaves the field null, while the
            // linearLayout_ lookups around it stay required.
            LinearLayout rightLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_Right);

            id = R.id.linearLayout_Road;
            LinearLayout roadLayout = (LinearLayout) rootView.findViewById(id);
            if (roadLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_RoadBridge;
            LinearLayout roadBridgeLayout = (LinearLayout) rootView.findViewById(id);
            if (roadBridgeLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_RoadMileage;
            LinearLayout roadMileageLayout = (LinearLayout) rootView.findViewById(id);
            if (roadMileageLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_SelectButton;
            LinearLayout selectButtonLayout = (LinearLayout) rootView.findViewById(id);
            if (selectButtonLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_StakeItem;
            LinearLayout stakeItemLayout = (LinearLayout) rootView.findViewById(id);
            if (stakeItemLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_SurveySettings;
            LinearLayout surveySettingsLayout = (LinearLayout) rootView.findViewById(id);
            if (surveySettingsLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Tip;
            LinearLayout tipLayout = (LinearLayout) rootView.findViewById(id);
            if (tipLayout == null) {
                break missingId;
            }

            // The last of the six unchecked lookups. Every view after it is required.
            LinearLayout zoomLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutZoom);

            // The three landarex views follow and are all required, so a layout without these
            // cocos2d-x views cannot be bound.
            id = R.id.landarexEditText;
            Cocos2dxEditBox drawEditText = (Cocos2dxEditBox) rootView.findViewById(id);
            if (drawEditText == null) {
                break missingId;
            }

            id = R.id.landarexResizeLayout;
            ResizeLayout resizeLayout = (ResizeLayout) rootView.findViewById(id);
            if (resizeLayout == null) {
                break missingId;
            }

            id = R.id.landarexSurfaceView;
            Cocos2dxGLSurfaceView drawSurfaceView = (Cocos2dxGLSurfaceView) rootView.findViewById(id);
            if (drawSurfaceView == null) {
                break missingId;
            }

            // Nine text_des_ lookups follow, all required, so a layout missing any one of them
            // cannot be bound.
            id = R.id.text_des_deltaEast;
            TextView desDeltaEastText = (TextView) rootView.findViewById(id);
            if (desDeltaEastText == null) {
                break missingId;
            }

            id = R.id.text_des_deltaH;
            TextView desDeltaHText = (TextView) rootView.findViewById(id);
            if (desDeltaHText == null) {
                break missingId;
            }

            id = R.id.text_des_deltaHeight;
            TextView desDeltaHeightText = (TextView) rootView.findViewById(id);
            if (desDeltaHeightText == null) {
                break missingId;
            }

            id = R.id.text_des_deltaNorth;
            TextView desDeltaNorthText = (TextView) rootView.findViewById(id);
            if (desDeltaNorthText == null) {
                break missingId;
            }

            id = R.id.text_des_deltaX;
            TextView desDeltaXText = (TextView) rootView.findViewById(id);
            if (desDeltaXText == null) {
                break missingId;
            }

            id = R.id.text_des_deltaY;
            TextView desDeltaYText = (TextView) rootView.findViewById(id);
            if (desDeltaYText == null) {
                break missingId;
            }

            id = R.id.text_des_titleH;
            TextView desTitleHText = (TextView) rootView.findViewById(id);
            if (desTitleHText == null) {
                break missingId;
            }

            id = R.id.text_des_titleX;
            TextView desTitleXText = (TextView) rootView.findViewById(id);
            if (desTitleXText == null) {
                break missingId;
            }

            id = R.id.text_des_titleY;
            TextView desTitleYText = (TextView) rootView.findViewById(id);
            if (desTitleYText == null) {
                break missingId;
            }

            id = R.id.text_function_info;
            TextView functionInfoText = (TextView) rootView.findViewById(id);
            if (functionInfoText == null) {
                break missingId;
            }

            id = R.id.text_function_value;
            // Cast to CustomEditText although the neighbouring text_ ids are TextViews. The layout
            // element under text_function_value must be that class.
            CustomEditText functionValueEdit = (CustomEditText) rootView.findViewById(id);
            if (functionValueEdit == null) {
                break missingId;
            }

            id = R.id.text_ins_state;
            TextView insStateText = (TextView) rootView.findViewById(id);
            if (insStateText == null) {
                break missingId;
            }

            id = R.id.textView_Antenna;
            TextView antennaText = (TextView) rootView.findViewById(id);
            if (antennaText == null) {
                break missingId;
            }

            id = R.id.textView_AntennaValue;
            TextView antennaValueText = (TextView) rootView.findViewById(id);
            if (antennaValueText == null) {
                break missingId;
            }

            id = R.id.textView_Mileage;
            TextView mileageText = (TextView) rootView.findViewById(id);
            if (mileageText == null) {
                break missingId;
            }

            id = R.id.textView_ModeValue;
            TextView modeValueText = (TextView) rootView.findViewById(id);
            if (modeValueText == null) {
                break missingId;
            }

            id = R.id.textView_StakeItem;
            TextView stakeItemText = (TextView) rootView.findViewById(id);
            if (stakeItemText == null) {
                break missingId;
            }

            id = R.id.timerView;
            CustomTimerView timerView = (CustomTimerView) rootView.findViewById(id);
            if (timerView == null) {
                break missingId;
            }

            // The four tool menus are required, and two different types are used: the cast for
            // each must match its layout element.
            id = R.id.tool_menu_bottom;
            CustomToolMenuHorizontal bottomToolMenu = (CustomToolMenuHorizontal) rootView.findViewById(id);
            if (bottomToolMenu == null) {
                break missingId;
            }

            id = R.id.tool_menu_left;
            CustomToolMenu leftToolMenu = (CustomToolMenu) rootView.findViewById(id);
            if (leftToolMenu == null) {
                break missingId;
            }

            id = R.id.tool_menu_right;
            CustomToolMenu rightToolMenu = (CustomToolMenu) rootView.findViewById(id);
            if (rightToolMenu == null) {
                break missingId;
            }

            id = R.id.tool_menu_top;
            CustomToolMenuHorizontal topToolMenu = (CustomToolMenuHorizontal) rootView.findViewById(id);
            if (topToolMenu == null) {
                break missingId;
            }

            // Cast to MxCadDrawPanelView and required, like the cocos2d-x views above.
            id = R.id.view_DrawPanel;
            MxCadDrawPanelView drawPanelView = (MxCadDrawPanelView) rootView.findViewById(id);
            if (drawPanelView == null) {
                break missingId;
            }

            // Only the stub itself is looked up; views it would inflate are not part of this
            // binding. Once the stub has been inflated, it is gone from the tree, so binding the
            // same rootView again would stop here, unless the inflated view carries the same id.
            id = R.id.view_stub_function_menu;
            ViewStub functionMenuStub = (ViewStub) rootView.findViewById(id);
            if (functionMenuStub == null) {
                break missingId;
            }

            // Last required lookup. Reaching the return below means all required views were found.
            id = R.id.waittingLayout;
            CustomWaittingLayout waittingLayout = (CustomWaittingLayout) rootView.findViewById(id);
            if (waittingLayout == null) {
                break missingId;
            }

            // Every required local is non-null at this point. rootView is cast to RelativeLayout
            // here, after all the lookups, so a root of another type fails with ClassCastException
            // only once every view has been found. The arguments must stay in the constructor's
            // order.
            return new ActivityMainCadStakeoutBinding((RelativeLayout) rootView, autoTpsWaittingLayout,
                    bridgeEditLayout, continueButton, finishButton, functionAttrButton, functionCancelButton,
                    functionCloseButton, functionFinishButton, functionUndoButton, functionValueLibraryButton,
                    functionValueOkButton, functionValueSkipButton, multiSelectedCancelButton,
                    multiSelectedDeleteButton, multiSelectedOkButton, multiSelectedReverseButton,
                    multiSelectedUndoButton, selectedCancelButton, selectedDeleteButton, selectedDetailsButton,
                    selectedDistanceButton, selectedEditButton, selectedExtractButton, selectedStakeoutButton,
                    switchButton, stakeoutCompass, stateCompass, surveyTitle, infoView, scale, laserBitmapView,
                    bridgeDataSpinner, bridgeTypeSpinner, conicalSlopeSpinner, mileageTypeSpinner, offsetTypeSpinner,
                    stakeModeSpinner, stakeTypeSpinner, codeEdit, measureHeightEdit, mileageEdit, nameEdit, offsetEdit,
                    compassButton, imuButton, laserCalculateButton, laserCameraButton, menuMoreButton, recordButton,
                    saveButton, settingButton, showLeftButton, tpsCloseButton, zoomInButton, zoomOutButton, antennaView,
                    antennaImageView, imageCompass, eastDirectionImage, heightDirectionImage, northDirectionImage,
                    customInputView, laserIntersectLayout, desDirectionLayout, desDirectionMaxLayout,
                    desDirectionMinLayout, eastDirectionLayout, northDirectionLayout, antennaLayout,
                    antennaSettingLayout, bottomLayout, customLayout, functionLayout, functionValueLayout,
                    insStateLayout, measureHeightLayout, menuBottomLayout, menuLeftRightLayout, menuTopLayout,
                    mileageLayout, modeValueLayout, multiSelectButtonLayout, offsetLayout, progressLayout, recordLayout,
                    rightLayout, roadLayout, roadBridgeLayout, roadMileageLayout, selectButtonLayout, stakeItemLayout,
                    surveySettingsLayout, tipLayout, zoomLayout, drawEditText, resizeLayout, drawSurfaceView,
                    desDeltaEastText, desDeltaHText, desDeltaHeightText, desDeltaNorthText, desDeltaXText, desDeltaYText,
                    desTitleHText, desTitleXText, desTitleYText, functionInfoText, functionValueEdit, insStateText,
                    antennaText, antennaValueText, mileageText, modeValueText, stakeItemText, timerView,
                    bottomToolMenu, leftToolMenu, rightToolMenu, topToolMenu, drawPanelView, functionMenuStub,
                    waittingLayout);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full name in
        // package:type/entry form. For a missing button_Finish, for example, the message ends with
        // the app's resource package followed by :id/button_Finish.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing required view raises NullPointerException, the same type as a plain null
        // dereference. The message, not the type, tells which id was absent, and only the first
        // absent id in lookup order is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
