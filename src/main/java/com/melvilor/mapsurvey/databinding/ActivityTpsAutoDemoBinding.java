/*
 * Binds the views of the activity_tps_auto_demo layout. The inflate overloads create the view tree
 * and hand its root to bind. bind finds thirteen required views and one optional view by ID and
 * wraps them in an immutable holder. The first required view that is missing stops binding with a
 * NullPointerException naming its resource. The optional view is simply stored as null when it is
 * absent. The root is cast to LinearLayout, so the layout's top-level element must be one.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.mapsurvey.R;

public final class ActivityTpsAutoDemoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout;

    @NonNull
    public final CustomActivityTitle title;

    /**
     * Typed as ImageButton here and looked up under R.id.imageButton_OK. The view with that ID in
     * this layout must be an ImageButton or a subclass, or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final ImageButton okButton;

    /**
     * The only field that can be null. Check it before use, because bind stores whatever
     * findViewById returned without testing it.
     */
    @Nullable
    public final CustomInputView inputViewCustom;

    @NonNull
    public final LinearLayout linearLayoutHello;

    @NonNull
    public final LinearLayout linearLayoutRotate;

    @NonNull
    public final RadioButton radioButtonHello;

    @NonNull
    public final RadioButton radioButtonRotate;

    @NonNull
    public final SeekBar seekbarAzimuth;

    @NonNull
    public final SeekBar seekbarSpeed;

    @NonNull
    public final TextView textViewHA;

    @NonNull
    public final TextView textViewPrompt;

    @NonNull
    public final TextView textViewSpeed;

    @NonNull
    public final TextView textViewVA;

    private ActivityTpsAutoDemoBinding(@NonNull LinearLayout rootView,
            @NonNull CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout, @NonNull CustomActivityTitle title,
            @NonNull ImageButton okButton, @Nullable CustomInputView inputViewCustom,
            @NonNull LinearLayout linearLayoutHello, @NonNull LinearLayout linearLayoutRotate,
            @NonNull RadioButton radioButtonHello, @NonNull RadioButton radioButtonRotate,
            @NonNull SeekBar seekbarAzimuth, @NonNull SeekBar seekbarSpeed, @NonNull TextView textViewHA,
            @NonNull TextView textViewPrompt, @NonNull TextView textViewSpeed, @NonNull TextView textViewVA) {
        this.rootView = rootView;
        this.autoTpsSurveyWaittingLayout = autoTpsSurveyWaittingLayout;
        this.title = title;
        this.okButton = okButton;
        this.inputViewCustom = inputViewCustom;
        this.linearLayoutHello = linearLayoutHello;
        this.linearLayoutRotate = linearLayoutRotate;
        this.radioButtonHello = radioButtonHello;
        this.radioButtonRotate = radioButtonRotate;
        this.seekbarAzimuth = seekbarAzimuth;
        this.seekbarSpeed = seekbarSpeed;
        this.textViewHA = textViewHA;
        this.textViewPrompt = textViewPrompt;
        this.textViewSpeed = textViewSpeed;
        this.textViewVA = textViewVA;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTpsAutoDemoBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment; the caller receives a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTpsAutoDemoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is never forwarded to the inflater. The view is added manually below,
        // which requires a non-null parent whenever attachToParent is true, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_tps_auto_demo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the root whether or not it was attached, so a missing view still throws
        // after the root has been added to the parent.
        return bind(root);
    }

    @NonNull
    public static ActivityTpsAutoDemoBinding bind(@NonNull View rootView) {
        int id;
        // Every required lookup first stores its ID in id, then breaks out of this labeled block
        // on null. The code after the block can therefore report the exact missing ID. Only the
        // first missing view in this fixed order is reported.
        missingId: {
            id = R.id.autoTpsSurveyWaittingLayout;
            CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = rootView.findViewById(id);
            if (autoTpsSurveyWaittingLayout == null) {
                break missingId;
            }

            id = R.id.customActivityTitle;
            CustomActivityTitle title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.imageButton_OK;
            ImageButton okButton = rootView.findViewById(id);
            if (okButton == null) {
                break missingId;
            }

            // Optional view: not present in every layout variant
            CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

            // The optional lookup above did not set id, so an absent inputViewCustom can never
            // trigger the missing-view exception. This assignment overwrites id before the next
            // required check.
            id = R.id.linearLayout_Hello;
            LinearLayout linearLayoutHello = rootView.findViewById(id);
            if (linearLayoutHello == null) {
                break missingId;
            }

            id = R.id.linearLayout_Rotate;
            LinearLayout linearLayoutRotate = rootView.findViewById(id);
            if (linearLayoutRotate == null) {
                break missingId;
            }

            id = R.id.radio_button_hello;
            RadioButton radioButtonHello = rootView.findViewById(id);
            if (radioButtonHello == null) {
                break missingId;
            }

            id = R.id.radio_button_rotate;
            RadioButton radioButtonRotate = rootView.findViewById(id);
            if (radioButtonRotate == null) {
                break missingId;
            }

            id = R.id.seekbar_azimuth;
            SeekBar seekbarAzimuth = rootView.findViewById(id);
            if (seekbarAzimuth == null) {
                break missingId;
            }

            id = R.id.seekbar_speed;
            SeekBar seekbarSpeed = rootView.findViewById(id);
            if (seekbarSpeed == null) {
                break missingId;
            }

            id = R.id.textView_HA;
            TextView textViewHA = rootView.findViewById(id);
            if (textViewHA == null) {
                break missingId;
            }

            id = R.id.textView_Prompt;
            TextView textViewPrompt = rootView.findViewById(id);
            if (textViewPrompt == null) {
                break missingId;
            }

            id = R.id.textView_Speed;
            TextView textViewSpeed = rootView.findViewById(id);
            if (textViewSpeed == null) {
                break missingId;
            }

            id = R.id.textView_VA;
            TextView textViewVA = rootView.findViewById(id);
            if (textViewVA == null) {
                break missingId;
            }

            // Reached only when all thirteen required views were found. inputViewCustom may still
            // be null, and the cast fails with ClassCastException if the root is not a
            // LinearLayout.
            return new ActivityTpsAutoDemoBinding((LinearLayout) rootView, autoTpsSurveyWaittingLayout, title,
                    okButton, inputViewCustom, linearLayoutHello, linearLayoutRotate, radioButtonHello,
                    radioButtonRotate, seekbarAzimuth, seekbarSpeed, textViewHA, textViewPrompt, textViewSpeed,
                    textViewVA);
        }
        // Only reached through a break. id holds the ID of the first required view that
        // findViewById returned null for, and getResourceName turns it into readable text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
