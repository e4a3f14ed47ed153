/*
 * Holds typed references to the views of the activity_photo_stakeout_image layout, so an activity
 * can reach them without doing its own lookups. Both inflate overloads build the view tree from
 * that layout and pass it to bind. bind finds every required child by id and hands them all to the
 * private constructor in one call. If any child cannot be found, bind stops at the first miss and
 * throws, so a binding object only exists with all thirty-three child fields filled. The fields
 * are final, so one binding stays tied to the tree it was built from; inflating again yields a new
 * tree and a new binding.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.DrawPanelPhotoView;

/**
 * Implements ViewBinding, whose only contract is getRoot; everything else here is static factories
 * and public final view fields.
 */
public final class ActivityPhotoStakeoutImageBinding implements ViewBinding {
    /**
     * The layout's top-level view, which bind casts to RelativeLayout; kept private and exposed
     * only through getRoot.
     */
    @NonNull
    private final RelativeLayout root;

    /**
     * Field names differ from the layout ids (this one comes from R.id.button_Continue), so check
     * the lookups in bind to see which id fills which field.
     */
    @NonNull
    public final Button continueButton;

    @NonNull
    public final CustomCommandWaittingLayout commandWaittingLayout;

    @NonNull
    public final CustomSurveyTitle surveyTitle;

    /**
     * Filled by a generic findViewById whose result is assigned to this type, so the layout must
     * declare a DrawPanelPhotoView (or subclass) under R.id.drawPanelPhotoView, or bind fails with
     * ClassCastException.
     */
    @NonNull
    public final DrawPanelPhotoView drawPanelPhotoView;

    @NonNull
    public final ImageButton recordButton;

    @NonNull
    public final ImageView photoImage;

    @NonNull
    public final ImageView eastDirectionImage;

    @NonNull
    public final ImageView heightDirectionImage;

    @NonNull
    public final ImageView northDirectionImage;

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
    public final RelativeLayout cameraViewLayout;

    @NonNull
    public final LinearLayout insStateLayout;

    @NonNull
    public final LinearLayout menuLeftRightLayout;

    @NonNull
    public final LinearLayout progressLayout;

    @NonNull
    public final SurfaceView previewCameraView;

    /**
     * bind sets no text on any of these TextViews, so each shows whatever the layout declares
     * until other code updates it.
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
    public final TextView insStateText;

    @NonNull
    public final CustomTimerView timerView;

    @NonNull
    public final CustomToolMenu leftToolMenu;

    @NonNull
    public final CustomToolMenu rightToolMenu;

    @NonNull
    public final CustomWaittingLayout waittingLayout;

    /**
     * Private so that a binding is only obtained through bind, which has already checked that each
     * argument is non-null; the parameter order must match the single call at the end of bind.
     */
    private ActivityPhotoStakeoutImageBinding(@NonNull RelativeLayout root,
            @NonNull Button continueButton,
            @NonNull CustomCommandWaittingLayout commandWaittingLayout,
            @NonNull CustomSurveyTitle surveyTitle,
            @NonNull DrawPanelPhotoView drawPanelPhotoView,
            @NonNull ImageButton recordButton,
            @NonNull ImageView photoImage,
            @NonNull ImageView eastDirectionImage,
            @NonNull ImageView heightDirectionImage,
            @NonNull ImageView northDirectionImage,
            @NonNull LinearLayout desDirectionLayout,
            @NonNull LinearLayout desDirectionMaxLayout,
            @NonNull LinearLayout desDirectionMinLayout,
            @NonNull LinearLayout eastDirectionLayout,
            @NonNull LinearLayout northDirectionLayout,
            @NonNull RelativeLayout cameraViewLayout,
            @NonNull LinearLayout insStateLayout,
            @NonNull LinearLayout menuLeftRightLayout,
            @NonNull LinearLayout progressLayout,
            @NonNull SurfaceView previewCameraView,
            @NonNull TextView deltaEastText,
            @NonNull TextView deltaHText,
            @NonNull TextView deltaHeightText,
            @NonNull TextView deltaNorthText,
            @NonNull TextView deltaXText,
            @NonNull TextView deltaYText,
            @NonNull TextView titleHText,
            @NonNull TextView titleXText,
            @NonNull TextView titleYText,
            @NonNull TextView insStateText,
            @NonNull CustomTimerView timerView,
            @NonNull CustomToolMenu leftToolMenu,
            @NonNull CustomToolMenu rightToolMenu,
            @NonNull CustomWaittingLayout waittingLayout) {
        // Plain assignments only; no view is altered, re-parented or given listeners here.
        this.root = root;
        this.continueButton = continueButton;
        this.commandWaittingLayout = commandWaittingLayout;
        this.surveyTitle = surveyTitle;
        this.drawPanelPhotoView = drawPanelPhotoView;
        this.recordButton = recordButton;
        this.photoImage = photoImage;
        this.eastDirectionImage = eastDirectionImage;
        this.heightDirectionImage = heightDirectionImage;
        this.northDirectionImage = northDirectionImage;
        this.desDirectionLayout = desDirectionLayout;
        this.desDirectionMaxLayout = desDirectionMaxLayout;
        this.desDirectionMinLayout = desDirectionMinLayout;
        this.eastDirectionLayout = eastDirectionLayout;
        this.northDirectionLayout = northDirectionLayout;
        this.cameraViewLayout = cameraViewLayout;
        this.insStateLayout = insStateLayout;
        this.menuLeftRightLayout = menuLeftRightLayout;
        this.progressLayout = progressLayout;
        this.previewCameraView = previewCameraView;
        this.deltaEastText = deltaEastText;
        this.deltaHText = deltaHText;
        this.deltaHeightText = deltaHeightText;
        this.deltaNorthText = deltaNorthText;
        this.deltaXText = deltaXText;
        this.deltaYText = deltaYText;
        this.titleHText = titleHText;
        this.titleXText = titleXText;
        this.titleYText = titleYText;
        this.insStateText = insStateText;
        this.timerView = timerView;
        this.leftToolMenu = leftToolMenu;
        this.rightToolMenu = rightToolMenu;
        this.waittingLayout = waittingLayout;
    }

    /**
     * The return type is narrowed from View to RelativeLayout, so callers can use layout-specific
     * methods without a cast.
     */
    @Override
    public @NonNull RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityPhotoStakeoutImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_* attributes from the XML are not resolved
        // against any container; use the three-argument form when the eventual parent is known.
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because the true case calls
     * parent.addView.
     */
    @NonNull
    public static ActivityPhotoStakeoutImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is always passed to the inflater as false, because with true it would
        // return the parent rather than the new view, and bind needs the new root; passing parent
        // still lets the inflater build the root's layout params.
        View view = inflater.inflate(R.layout.activity_photo_stakeout_image, parent, false);
        // The view is added before bind runs, so if a lookup in bind throws, the new view is still
        // left attached to parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * rootView must be the layout's root RelativeLayout itself, not a child or a wrapper around
     * it; each lookup searches its whole subtree. When several ids are missing, the lookup order
     * decides which one is reported: the one listed earliest.
     */
    @NonNull
    public static ActivityPhotoStakeoutImageBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Any break jumps past the return to the error path, with id still holding the id that was
        // looked up last, which is the one that came back null. Example: if button_Continue is
        // found but commandWaittingLayout is not, id equals R.id.commandWaittingLayout when
        // control reaches the throw.
        missingId: {
            id = R.id.button_Continue;
            // findViewById checks rootView and then its descendants in order and returns the first
            // match, so an id repeated elsewhere in the tree binds whichever instance the walk
            // reaches first.
            Button continueButton = rootView.findViewById(id);
            // Null means no view in the tree carries this id; all remaining lookups are skipped.
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.commandWaittingLayout;
            CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
            if (commandWaittingLayout == null) {
                break missingId;
            }

            id = R.id.customActivityTitle;
            CustomSurveyTitle surveyTitle = rootView.findViewById(id);
            if (surveyTitle == null) {
                break missingId;
            }

            id = R.id.drawPanelPhotoView;
            DrawPanelPhotoView drawPanelPhotoView = rootView.findViewById(id);
            if (drawPanelPhotoView == null) {
                break missingId;
            }

            id = R.id.imageButton_Record;
            ImageButton recordButton = rootView.findViewById(id);
            if (recordButton == null) {
                break missingId;
            }

            id = R.id.imageView_PhotoImage;
            ImageView photoImage = rootView.findViewById(id);
            if (photoImage == null) {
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

            // The id says linearLayout, but the field type is RelativeLayout; the element in the
            // layout must match the field type, not the id name.
            id = R.id.linearLayoutCameraView;
            RelativeLayout cameraViewLayout = rootView.findViewById(id);
            if (cameraViewLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_ins_state;
            LinearLayout insStateLayout = rootView.findViewById(id);
            if (insStateLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_MenuLeftRight;
            LinearLayout menuLeftRightLayout = rootView.findViewById(id);
            if (menuLeftRightLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Progress;
            LinearLayout progressLayout = rootView.findViewById(id);
            if (progressLayout == null) {
                break missingId;
            }

            // As a SurfaceView, its drawing surface is created separately from the view itself, so
            // having the view after bind does not mean the surface is ready to draw into.
            id = R.id.previewCameraView;
            SurfaceView previewCameraView = rootView.findViewById(id);
            if (previewCameraView == null) {
                break missingId;
            }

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

            id = R.id.text_ins_state;
            TextView insStateText = rootView.findViewById(id);
            if (insStateText == null) {
                break missingId;
            }

            id = R.id.timerView;
            CustomTimerView timerView = rootView.findViewById(id);
            if (timerView == null) {
                break missingId;
            }

            // The two tool menus share a type and differ only by id, so swapping tool_menu_left
            // and tool_menu_right in the layout would swap the fields without any error.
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

            // Last lookup; passing this check means all thirty-three children were found.
            id = R.id.waittingLayout;
            CustomWaittingLayout waittingLayout = rootView.findViewById(id);
            if (waittingLayout == null) {
                break missingId;
            }

            // The cast of rootView runs only after every child lookup has succeeded, so a wrong
            // root type shows up as a ClassCastException rather than the missing-view message. The
            // arguments follow the constructor's parameter order exactly.
            return new ActivityPhotoStakeoutImageBinding((RelativeLayout) rootView, continueButton,
                    commandWaittingLayout, surveyTitle, drawPanelPhotoView, recordButton, photoImage,
                    eastDirectionImage, heightDirectionImage, northDirectionImage, desDirectionLayout,
                    desDirectionMaxLayout, desDirectionMinLayout, eastDirectionLayout, northDirectionLayout,
                    cameraViewLayout, insStateLayout, menuLeftRightLayout, progressLayout, previewCameraView,
                    deltaEastText, deltaHText, deltaHeightText, deltaNorthText, deltaXText, deltaYText,
                    titleHText, titleXText, titleYText, insStateText, timerView, leftToolMenu, rightToolMenu,
                    waittingLayout);
        }
        // Turns the numeric id into its full resource name, in package:type/entry form, so the
        // message reads as the id name (ending in id/button_Continue, for example) rather than as
        // a number.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so callers of bind and inflate need no try block; a
        // layout missing any required view fails here, at bind time, rather than later when the
        // field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
