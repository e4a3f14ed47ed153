/*
 * Binds the views of the activity_tps_auto_param_setting_south layout. bind looks up eight
 * required views by ID, and the inflate overloads feed it a freshly inflated root. The IDs are a
 * subset of those in the full parameter binding, without its check buttons and the two PS range
 * edits. Any missing view stops binding with a NullPointerException naming its resource. The root
 * is cast to LinearLayout.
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
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class ActivityTpsAutoParamSettingSouthBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button defaultButton;

    @NonNull
    public final Button okButton;

    @NonNull
    public final CustomCommandWaittingLayout commandWaittingLayout;

    @NonNull
    public final CustomActivityTitle title;

    /**
     * Both range fields are typed CustomTextViewLayoutSelectEdit. The views with these IDs in this
     * layout must be of that class for bind to succeed.
     */
    @NonNull
    public final CustomTextViewLayoutSelectEdit atrHzRangeEdit;

    @NonNull
    public final CustomTextViewLayoutSelectEdit atrVRangeEdit;

    /**
     * Typed CustomTextViewLayoutSelect, while the full parameter binding types the same
     * R.id.layoutSelect_LockTimeout as CustomTextViewLayoutSelectEdit. Each type must match the
     * view class in its own layout.
     */
    @NonNull
    public final CustomTextViewLayoutSelect lockTimeoutSelect;

    @NonNull
    public final CustomTextViewLayoutSelect losingLockSelect;

    /**
     * Private, so the only source of instances is bind, with all eight views already found.
     */
    private ActivityTpsAutoParamSettingSouthBinding(@NonNull LinearLayout rootView, @NonNull Button defaultButton,
            @NonNull Button okButton, @NonNull CustomCommandWaittingLayout commandWaittingLayout,
            @NonNull CustomActivityTitle title, @NonNull CustomTextViewLayoutSelectEdit atrHzRangeEdit,
            @NonNull CustomTextViewLayoutSelectEdit atrVRangeEdit,
            @NonNull CustomTextViewLayoutSelect lockTimeoutSelect,
            @NonNull CustomTextViewLayoutSelect losingLockSelect) {
        this.rootView = rootView;
        this.defaultButton = defaultButton;
        this.okButton = okButton;
        this.commandWaittingLayout = commandWaittingLayout;
        this.title = title;
        this.atrHzRangeEdit = atrHzRangeEdit;
        this.atrVRangeEdit = atrVRangeEdit;
        this.lockTimeoutSelect = lockTimeoutSelect;
        this.losingLockSelect = losingLockSelect;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTpsAutoParamSettingSouthBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, returning a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTpsAutoParamSettingSouthBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never lets the inflater attach. The view is added manually below, so attachToParent true
        // requires a non-null parent, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_tps_auto_param_setting_south, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTpsAutoParamSettingSouthBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup records its ID in id before searching. A null result breaks out of this
        // labeled block, leaving id naming the first missing view in this order. For example, if
        // layoutSelect_LockTimeout is missing, id is R.id.layoutSelect_LockTimeout and
        // losingLockSelect is never looked up.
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

            id = R.id.layoutSelect_LockTimeout;
            CustomTextViewLayoutSelect lockTimeoutSelect = rootView.findViewById(id);
            if (lockTimeoutSelect == null) {
                break missingId;
            }

            id = R.id.layoutSelect_LosingLock;
            CustomTextViewLayoutSelect losingLockSelect = rootView.findViewById(id);
            if (losingLockSelect == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned views. A root that is not a
            // LinearLayout fails the cast with ClassCastException.
            return new ActivityTpsAutoParamSettingSouthBinding((LinearLayout) rootView, defaultButton, okButton,
                    commandWaittingLayout, title, atrHzRangeEdit, atrVRangeEdit, lockTimeoutSelect,
                    losingLockSelect);
        }
        // Only reached through a break. getResourceName turns the failing int ID into readable
        // text for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
