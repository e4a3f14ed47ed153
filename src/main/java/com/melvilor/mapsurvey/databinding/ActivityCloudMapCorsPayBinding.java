/*
 * Binds the activity_cloud_map_cors_pay layout, whose RelativeLayout root holds a
 * CustomActivityTitle, two image views, three prompt text views and a CustomWaittingLayout.
 * inflate creates the view tree and delegates to bind. bind resolves those seven children by id in
 * a fixed order, then either returns them in a new instance or throws for the first one absent.
 * The fields are final and set only through the private constructor, so they cannot be swapped
 * after binding.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityCloudMapCorsPayBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CustomActivityTitle customActivityTitle;

    @NonNull
    public final ImageView imageViewQR;

    @NonNull
    public final ImageView imageViewQR2;

    @NonNull
    public final TextView textViewPrompt1;

    @NonNull
    public final TextView textViewPrompt2;

    @NonNull
    public final TextView textViewPrompt3;

    @NonNull
    public final CustomWaittingLayout waittingLayout;

    /**
     * Called only from bind, after every view has been found non-null.
     */
    private ActivityCloudMapCorsPayBinding(@NonNull RelativeLayout rootView,
            @NonNull CustomActivityTitle customActivityTitle, @NonNull ImageView imageViewQR,
            @NonNull ImageView imageViewQR2, @NonNull TextView textViewPrompt1, @NonNull TextView textViewPrompt2,
            @NonNull TextView textViewPrompt3, @NonNull CustomWaittingLayout waittingLayout) {
        this.rootView = rootView;
        this.customActivityTitle = customActivityTitle;
        this.imageViewQR = imageViewQR;
        this.imageViewQR2 = imageViewQR2;
        this.textViewPrompt1 = textViewPrompt1;
        this.textViewPrompt2 = textViewPrompt2;
        this.textViewPrompt3 = textViewPrompt3;
        this.waittingLayout = waittingLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCloudMapCorsPayBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent there is nothing to attach to and no container to derive the root's
        // layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCloudMapCorsPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false keeps the inflated root as the return value. The
        // parent, when given, only supplies layout params until addView below.
        View root = inflater.inflate(R.layout.activity_cloud_map_cors_pay, parent, false);
        // An attachToParent of true with a null parent throws at addView, so a parent must be
        // passed whenever attaching.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCloudMapCorsPayBinding bind(@NonNull View rootView) {
        // Stops at the first missing required view and reports its id.
        int id;
        // A break from this block is the only route to the throw; when all seven lookups succeed,
        // the method returns from inside.
        missingId: {
            id = R.id.customActivityTitle;
            CustomActivityTitle customActivityTitle = rootView.findViewById(id);
            if (customActivityTitle == null) {
                break missingId;
            }

            id = R.id.imageView_QR;
            ImageView imageViewQR = rootView.findViewById(id);
            if (imageViewQR == null) {
                break missingId;
            }

            // imageView_QR and imageView_QR2 are separate ids checked one after the other. If the
            // first exists and the second does not, id is R.id.imageView_QR2 when the block is
            // left.
            id = R.id.imageView_QR2;
            ImageView imageViewQR2 = rootView.findViewById(id);
            if (imageViewQR2 == null) {
                break missingId;
            }

            id = R.id.textView_Prompt1;
            TextView textViewPrompt1 = rootView.findViewById(id);
            if (textViewPrompt1 == null) {
                break missingId;
            }

            id = R.id.textView_Prompt2;
            TextView textViewPrompt2 = rootView.findViewById(id);
            if (textViewPrompt2 == null) {
                break missingId;
            }

            id = R.id.textView_Prompt3;
            TextView textViewPrompt3 = rootView.findViewById(id);
            if (textViewPrompt3 == null) {
                break missingId;
            }

            id = R.id.waittingLayout;
            CustomWaittingLayout waittingLayout = rootView.findViewById(id);
            if (waittingLayout == null) {
                break missingId;
            }

            // The root passed to bind must be a RelativeLayout, or this cast throws
            // ClassCastException.
            return new ActivityCloudMapCorsPayBinding((RelativeLayout) rootView, customActivityTitle, imageViewQR,
                    imageViewQR2, textViewPrompt1, textViewPrompt2, textViewPrompt3, waittingLayout);
        }
        // id still holds the lookup that failed, and getResourceName turns it into package:id/name
        // text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
