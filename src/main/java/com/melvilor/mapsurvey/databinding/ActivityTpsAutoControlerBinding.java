/*
 * Binds the views of the activity_tps_auto_controler layout. Both inflate overloads build the view
 * tree and pass its root to bind, which finds eight required child views by ID and returns a
 * holder that exposes them as final fields. If any view is missing, the whole bind fails with a
 * NullPointerException that names the resource, so a caller never gets a partly filled holder. The
 * root must be a LinearLayout because bind casts it.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.mapsurvey.R;

public final class ActivityTpsAutoControlerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView buttonMoveDown;

    @NonNull
    public final ImageView buttonMoveLeft;

    @NonNull
    public final ImageView buttonMoveRight;

    @NonNull
    public final ImageView buttonMoveUp;

    /**
     * Looked up under R.id.customActivityTitle, not under an ID matching the field name.
     */
    @NonNull
    public final CustomActivityTitle title;

    /**
     * Looked up under R.id.imageButton_OK but typed as Button. The layout's view must be a Button
     * or a subclass, or the generic findViewById assignment in bind throws ClassCastException.
     */
    @NonNull
    public final Button okButton;

    @NonNull
    public final TextView textViewHA;

    @NonNull
    public final TextView textViewVA;

    /**
     * Private, so the only way to get an instance is through bind, after every view has been
     * checked for null.
     */
    private ActivityTpsAutoControlerBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonMoveDown,
            @NonNull ImageView buttonMoveLeft, @NonNull ImageView buttonMoveRight, @NonNull ImageView buttonMoveUp,
            @NonNull CustomActivityTitle title, @NonNull Button okButton, @NonNull TextView textViewHA,
            @NonNull TextView textViewVA) {
        this.rootView = rootView;
        this.buttonMoveDown = buttonMoveDown;
        this.buttonMoveLeft = buttonMoveLeft;
        this.buttonMoveRight = buttonMoveRight;
        this.buttonMoveUp = buttonMoveUp;
        this.title = title;
        this.okButton = okButton;
        this.textViewHA = textViewHA;
        this.textViewVA = textViewVA;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTpsAutoControlerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTpsAutoControlerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToParent false and then adds the view itself below. The
        // parent is still passed so the root gets LayoutParams generated from it. Passing
        // attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_tps_auto_controler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTpsAutoControlerBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup. When a lookup returns null and breaks out of this
        // labeled block, id therefore holds exactly the missing view's ID for the message below.
        // Lookups run in a fixed order, so only the first missing view is reported. For example,
        // if button_MoveLeft is absent, id equals R.id.button_MoveLeft and the remaining six
        // lookups never run.
        missingId: {
            id = R.id.button_MoveDown;
            ImageView buttonMoveDown = rootView.findViewById(id);
            if (buttonMoveDown == null) {
                break missingId;
            }

            id = R.id.button_MoveLeft;
            ImageView buttonMoveLeft = rootView.findViewById(id);
            if (buttonMoveLeft == null) {
                break missingId;
            }

            id = R.id.button_MoveRight;
            ImageView buttonMoveRight = rootView.findViewById(id);
            if (buttonMoveRight == null) {
                break missingId;
            }

            id = R.id.button_MoveUp;
            ImageView buttonMoveUp = rootView.findViewById(id);
            if (buttonMoveUp == null) {
                break missingId;
            }

            id = R.id.customActivityTitle;
            CustomActivityTitle title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.imageButton_OK;
            Button okButton = rootView.findViewById(id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.textView_HA;
            TextView textViewHA = rootView.findViewById(id);
            if (textViewHA == null) {
                break missingId;
            }

            id = R.id.textView_VA;
            TextView textViewVA = rootView.findViewById(id);
            if (textViewVA == null) {
                break missingId;
            }

            // Reached only when all eight views were found. The cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new ActivityTpsAutoControlerBinding((LinearLayout) rootView, buttonMoveDown, buttonMoveLeft,
                    buttonMoveRight, buttonMoveUp, title, okButton, textViewHA, textViewVA);
        }
        // getResourceName turns the int ID into its package:type/name form for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
