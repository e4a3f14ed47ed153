/*
 * Wraps the inflated activity_center_point_survey layout and holds a typed reference to each of
 * its thirteen named child views next to the root RelativeLayout. Both inflate overloads create
 * the view tree and hand it to bind, and bind can also take a tree inflated elsewhere. bind looks
 * up every child by id and builds an instance only when all of them are present. Since the
 * constructor is private and only bind calls it, every public field is non-null in any instance. A
 * missing child makes bind throw rather than return a partial binding.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityCenterPointSurveyBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to RelativeLayout; getRoot hands this same object back on
     * every call.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView buttonCancel;

    @NonNull
    public final TextView buttonDelete;

    @NonNull
    public final Button buttonOk;

    @NonNull
    public final CheckBox buttonSelectAll;

    @NonNull
    public final TextView buttonShare;

    @NonNull
    public final CustomSurveyTitle customActivityTitle;

    @NonNull
    public final GridView gridViewDataList;

    @NonNull
    public final ImageButton imageButtonRecord;

    @NonNull
    public final CustomLabelLayout labelList;

    /**
     * The type is RelativeLayout despite the name, so the layout element with this id must be a
     * RelativeLayout for the lookup in bind to succeed.
     */
    @NonNull
    public final RelativeLayout linearLayoutBatch;

    @NonNull
    public final LinearLayout linearLayoutButton;

    @NonNull
    public final CustomTextViewListLayout linearLayoutResult;

    @NonNull
    public final CustomWaittingLayout waittingLayout;

    /**
     * Private, so instances come only from bind, which passes in views it has already checked for
     * null.
     */
    private ActivityCenterPointSurveyBinding(@NonNull RelativeLayout rootView, @NonNull TextView buttonCancel,
            @NonNull TextView buttonDelete, @NonNull Button buttonOk, @NonNull CheckBox buttonSelectAll,
            @NonNull TextView buttonShare, @NonNull CustomSurveyTitle customActivityTitle,
            @NonNull GridView gridViewDataList, @NonNull ImageButton imageButtonRecord,
            @NonNull CustomLabelLayout labelList, @NonNull RelativeLayout linearLayoutBatch,
            @NonNull LinearLayout linearLayoutButton, @NonNull CustomTextViewListLayout linearLayoutResult,
            @NonNull CustomWaittingLayout waittingLayout) {
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.buttonDelete = buttonDelete;
        this.buttonOk = buttonOk;
        this.buttonSelectAll = buttonSelectAll;
        this.buttonShare = buttonShare;
        this.customActivityTitle = customActivityTitle;
        this.gridViewDataList = gridViewDataList;
        this.imageButtonRecord = imageButtonRecord;
        this.labelList = labelList;
        this.linearLayoutBatch = linearLayoutBatch;
        this.linearLayoutButton = linearLayoutButton;
        this.linearLayoutResult = linearLayoutResult;
        this.waittingLayout = waittingLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCenterPointSurveyBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so nothing is attached and the root's layout_ attributes have no
        // container to produce layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCenterPointSurveyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the returned View is the layout's own root
        // and not the parent. The parent is still passed so that the root gets layout params
        // matching that container.
        View root = inflater.inflate(R.layout.activity_center_point_survey, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly;
        // with false, a null parent is fine.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCenterPointSurveyBinding bind(@NonNull View rootView) {
        // Stops at the first missing required view and reports its id.
        int id;
        // Labelled block: a failed lookup breaks out to the throw below, and a full pass returns
        // from inside, so the code after the block runs only on failure.
        missingId: {
            id = R.id.button_Cancel;
            TextView buttonCancel = rootView.findViewById(id);
            if (buttonCancel == null) {
                break missingId;
            }

            // For example, if button_Cancel exists but button_Delete does not, id holds
            // R.id.button_Delete when control leaves the block.
            id = R.id.button_Delete;
            TextView buttonDelete = rootView.findViewById(id);
            if (buttonDelete == null) {
                break missingId;
            }

            id = R.id.button_OK;
            Button buttonOk = rootView.findViewById(id);
            if (buttonOk == null) {
                break missingId;
            }

            id = R.id.button_Select_All;
            CheckBox buttonSelectAll = rootView.findViewById(id);
            if (buttonSelectAll == null) {
                break missingId;
            }

            id = R.id.button_Share;
            TextView buttonShare = rootView.findViewById(id);
            if (buttonShare == null) {
                break missingId;
            }

            id = R.id.customActivityTitle;
            CustomSurveyTitle customActivityTitle = rootView.findViewById(id);
            if (customActivityTitle == null) {
                break missingId;
            }

            id = R.id.gridView_DataList;
            GridView gridViewDataList = rootView.findViewById(id);
            if (gridViewDataList == null) {
                break missingId;
            }

            id = R.id.imageButton_Record;
            ImageButton imageButtonRecord = rootView.findViewById(id);
            if (imageButtonRecord == null) {
                break missingId;
            }

            id = R.id.labelList;
            CustomLabelLayout labelList = rootView.findViewById(id);
            if (labelList == null) {
                break missingId;
            }

            id = R.id.linearLayout_Batch;
            RelativeLayout linearLayoutBatch = rootView.findViewById(id);
            if (linearLayoutBatch == null) {
                break missingId;
            }

            id = R.id.linearLayout_Button;
            LinearLayout linearLayoutButton = rootView.findViewById(id);
            if (linearLayoutButton == null) {
                break missingId;
            }

            id = R.id.linearLayout_Result;
            CustomTextViewListLayout linearLayoutResult = rootView.findViewById(id);
            if (linearLayoutResult == null) {
                break missingId;
            }

            id = R.id.waittingLayout;
            CustomWaittingLayout waittingLayout = rootView.findViewById(id);
            if (waittingLayout == null) {
                break missingId;
            }

            // The cast assumes the root passed in is a RelativeLayout; any other root type throws
            // ClassCastException here instead of the missing-view error.
            return new ActivityCenterPointSurveyBinding((RelativeLayout) rootView, buttonCancel, buttonDelete,
                    buttonOk, buttonSelectAll, buttonShare, customActivityTitle, gridViewDataList, imageButtonRecord,
                    labelList, linearLayoutBatch, linearLayoutButton, linearLayoutResult, waittingLayout);
        }
        // getResourceName turns the numeric id into package:type/entry text, giving a message like
        // Missing required view with ID: <package>:id/button_Delete. When several views are
        // absent, only the first one in the lookup order above is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
