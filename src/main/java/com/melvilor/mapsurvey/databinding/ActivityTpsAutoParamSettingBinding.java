/*
 * Binds the views of the activity_tps_auto_param_setting layout. The inflate overloads inflate the
 * layout and pass the root to bind. bind resolves fifteen required views by ID: two buttons, five
 * check buttons, a command waiting layout, a title, four range edits and two select views. It
 * exposes them as final fields of one holder. A single missing view aborts the bind with a
 * NullPointerException naming it. The root must be a LinearLayout for the cast in bind to succeed.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class ActivityTpsAutoParamSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up under R.id.button_Default.
     */
    @NonNull
    public final Button defaultButton;

    /**
     * Looked up under R.id.button_OK, unlike the controller and demo bindings, which use
     * R.id.imageButton_OK.
     */
    @NonNull
    public final Button okButton;

    @NonNull
    public final CustomCheckButton clockwiseSearchCheckButton;

    @NonNull
    public final CustomCheckButton horizontalSearchCheckButton;

    @NonNull
    public final CustomCheckButton pegressionCheckButton;

    @NonNull
    public final CustomCheckButton powerSearchCheckButton;

    @NonNull
    public final CustomCheckButton predictionCheckButton;

    /**
     * Looked up under R.id.commandWaittingLayout.
     */
    @NonNull
    public final CustomCommandWaittingLayout commandWaittingLayout;

    /**
     * Looked up under R.id.customActivityTitle.
     */
    @NonNull
    public final CustomActivityTitle title;

    /**
     * The four range fields come from the editText_* IDs but are typed
     * CustomTextViewLayoutSelectEdit. The views in the layout must be of that class, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final CustomTextViewLayoutSelectEdit atrHzRangeEdit;

    @NonNull
    public final CustomTextViewLayoutSelectEdit atrVRangeEdit;

    @NonNull
    public final CustomTextViewLayoutSelectEdit psHzRangeEdit;

    @NonNull
    public final CustomTextViewLayoutSelectEdit psVRangeEdit;

    /**
     * Looked up under R.id.layoutSelect_LockTimeout and typed CustomTextViewLayoutSelectEdit. The
     * south binding types the same ID as CustomTextViewLayoutSelect, so each binding's type must
     * match the view class in its own layout.
     */
    @NonNull
    public final CustomTextViewLayoutSelectEdit lockTimeoutSelectEdit;

    /**
     * Looked up under R.id.layoutSelect_LosingLock.
     */
    @NonNull
    public final CustomTextViewLayoutSelect losingLockSelect;

    /**
     * Private, so instances come only from bind, after all fifteen views have been found.
     */
    private ActivityTpsAutoParamSettingBinding(@NonNull LinearLayout rootView, @NonNull Button defaultButton,
            @NonNull Button okButton, @NonNull CustomCheckButton clockwiseSearchCheckButton,
            @NonNull CustomCheckButton horizontalSearchCheckButton, @NonNull CustomCheckButton pegressionCheckButton,
            @NonNull CustomCheckButton powerSearchCheckButton, @NonNull CustomCheckButton predictionCheckButton,
            @NonNull CustomCommandWaittingLayout commandWaittingLayout, @NonNull CustomActivityTitle title,
            @NonNull CustomTextViewLayoutSelectEdit atrHzRangeEdit,
            @NonNull CustomTextViewLayoutSelectEdit atrVRangeEdit,
            @NonNull CustomTextViewLayoutSelectEdit psHzRangeEdit,
            @NonNull CustomTextViewLayoutSelectEdit psVRangeEdit,
            @NonNull CustomTextViewLayoutSelectEdit lockTimeoutSelectEdit,
            @NonNull CustomTextViewLayoutSelect losingLockSelect) {
        this.rootView = rootView;
        this.defaultButton = defaultButton;
        this.okButton = okButton;
        this.clockwiseSearchCheckButton = clockwiseSearchCheckButton;
        this.horizontalSearchCheckButton = horizontalSearchCheckButton;
        this.pegressionCheckButton = pegressionCheckButton;
        this.powerSearchCheckButton = powerSearchCheckButton;
        this.predictionCheckButton = predictionCheckButton;
        this.commandWaittingLayout = commandWaittingLayout;
        this.title = title;
        this.atrHzRangeEdit = atrHzRangeEdit;
        this.atrVRangeEdit = atrVRangeEdit;
        this.psHzRangeEdit = psHzRangeEdit;
        this.psVRangeEdit = psVRangeEdit;
        this.lockTimeoutSelectEdit = lockTimeoutSelectEdit;
        this.losingLockSelect = losingLockSelect;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTpsAutoParamSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, giving a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTpsAutoParamSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching and adds the view manually below. The parent is still
        // passed so the root gets LayoutParams from it. attachToParent true with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_tps_auto_param_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so a missing view throws even though the root may
        // already be in the parent.
        return bind(root);
    }

    @NonNull
    public static ActivityTpsAutoParamSettingBinding bind(@NonNull View rootView) {
        int id;
        // Before each lookup, id is set to that view's ID. On the first null result the code
        // breaks out of this labeled block with id still naming that view. Lookups run in
        // declaration order, so when several views are missing only the earliest is reported. For
        // example, if both checkButton_Pegression and editText_PSVRange are absent, the message
        // names checkButton_Pegression.
        missingId: {
            id = R.id.button_Default;
            Button defaultButton = rootView.findViewById(id);
            if (defaultButton == null) {
                break missingId;
            }

            id = R.id.button_OK;
            Button okButton = rootView.findViewById(id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.checkButton_ClockwiseSearch;
            CustomCheckButton clockwiseSearchCheckButton = rootView.findViewById(id);
            if (clockwiseSearchCheckButton == null) {
                break missingId;
            }

            id = R.id.checkButton_HorizontalSearch;
            CustomCheckButton horizontalSearchCheckButton = rootView.findViewById(id);
            if (horizontalSearchCheckButton == null) {
                break missingId;
            }

            id = R.id.checkButton_Pegression;
            CustomCheckButton pegressionCheckButton = rootView.findViewById(id);
            if (pegressionCheckButton == null) {
                break missingId;
            }

            id = R.id.checkButton_PowerSearch;
            CustomCheckButton powerSearchCheckButton = rootView.findViewById(id);
            if (powerSearchCheckButton == null) {
                break missingId;
            }

            id = R.id.checkButton_Prediction;
            CustomCheckButton predictionCheckButton = rootView.findViewById(id);
            if (predictionCheckButton == null) {
                break missingId;
            }

            id = R.id.commandWaittingLayout;
            CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
            if (commandWaittingLayout == null) {
                break missingId;
            }

            id = R.id.customActivityTitle;
            CustomActivityTitle title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.editText_AtrHzRange;
            CustomTextViewLayoutSelectEdit atrHzRangeEdit = rootView.findViewById(id);
            if (atrHzRangeEdit == null) {
                break missingId;
            }

            id = R.id.editText_AtrVRange;
            CustomTextViewLayoutSelectEdit atrVRangeEdit = rootView.findViewById(id);
            if (atrVRangeEdit == null) {
                break missingId;
            }

            id = R.id.editText_PSHzRange;
            CustomTextViewLayoutSelectEdit psHzRangeEdit = rootView.findViewById(id);
            if (psHzRangeEdit == null) {
                break missingId;
            }

            id = R.id.editText_PSVRange;
            CustomTextViewLayoutSelectEdit psVRangeEdit = rootView.findViewById(id);
            if (psVRangeEdit == null) {
                break missingId;
            }

            // Despite the layoutSelect prefix, this ID is cast to CustomTextViewLayoutSelectEdit
            // here, unlike losingLockSelect just below.
            id = R.id.layoutSelect_LockTimeout;
            CustomTextViewLayoutSelectEdit lockTimeoutSelectEdit = rootView.findViewById(id);
            if (lockTimeoutSelectEdit == null) {
                break missingId;
            }

            id = R.id.layoutSelect_LosingLock;
            CustomTextViewLayoutSelect losingLockSelect = rootView.findViewById(id);
            if (losingLockSelect == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast throws ClassCastException if the
            // root is not a LinearLayout.
            return new ActivityTpsAutoParamSettingBinding((LinearLayout) rootView, defaultButton, okButton,
                    clockwiseSearchCheckButton, horizontalSearchCheckButton, pegressionCheckButton, powerSearchCheckButton,
                    predictionCheckButton, commandWaittingLayout, title, atrHzRangeEdit, atrVRangeEdit, psHzRangeEdit,
                    psVRangeEdit, lockTimeoutSelectEdit, losingLockSelect);
        }
        // getResourceName converts the failing int ID into its package:type/name string for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
