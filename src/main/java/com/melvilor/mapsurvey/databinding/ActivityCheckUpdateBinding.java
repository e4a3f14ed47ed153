/*
 * Binds the activity_check_update layout by exposing seven child views of a LinearLayout root as
 * final fields: two buttons, a CustomProgressBar and four text views. Both inflate overloads build
 * the view tree and pass it to bind, which also works on a tree inflated elsewhere. bind either
 * returns a fully populated instance or throws, naming the first id it could not find.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.mapsurvey.R;

public final class ActivityCheckUpdateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button buttonDownload;

    @NonNull
    public final Button buttonIgnore;

    @NonNull
    public final CustomProgressBar progressBarDownload;

    @NonNull
    public final TextView textAppSize;

    @NonNull
    public final TextView textUpdateLog;

    @NonNull
    public final TextView textVersionNew;

    @NonNull
    public final TextView textViewInfo;

    /**
     * Reached only from bind, so each argument has passed a null check before it is stored.
     */
    private ActivityCheckUpdateBinding(@NonNull LinearLayout rootView, @NonNull Button buttonDownload,
            @NonNull Button buttonIgnore, @NonNull CustomProgressBar progressBarDownload,
            @NonNull TextView textAppSize, @NonNull TextView textUpdateLog, @NonNull TextView textVersionNew,
            @NonNull TextView textViewInfo) {
        this.rootView = rootView;
        this.buttonDownload = buttonDownload;
        this.buttonIgnore = buttonIgnore;
        this.progressBarDownload = progressBarDownload;
        this.textAppSize = textAppSize;
        this.textUpdateLog = textUpdateLog;
        this.textVersionNew = textVersionNew;
        this.textViewInfo = textViewInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCheckUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with attachToParent false, which is the only combination that skips
        // addView safely when there is no container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCheckUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false whatever the caller asked for. Attaching is done by addView below,
        // so the return value is always the layout's own root view.
        View root = inflater.inflate(R.layout.activity_check_update, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCheckUpdateBinding bind(@NonNull View rootView) {
        // Stops at the first missing required view and reports its id.
        int id;
        // Passing every check returns from inside the block; a break leads straight to the throw,
        // so id then names the lookup that failed.
        missingId: {
            id = R.id.button_Download;
            Button buttonDownload = rootView.findViewById(id);
            if (buttonDownload == null) {
                break missingId;
            }

            id = R.id.button_ignore;
            Button buttonIgnore = rootView.findViewById(id);
            if (buttonIgnore == null) {
                break missingId;
            }

            id = R.id.progressBar_Download;
            CustomProgressBar progressBarDownload = rootView.findViewById(id);
            if (progressBarDownload == null) {
                break missingId;
            }

            id = R.id.text_app_size;
            TextView textAppSize = rootView.findViewById(id);
            if (textAppSize == null) {
                break missingId;
            }

            id = R.id.text_update_log;
            TextView textUpdateLog = rootView.findViewById(id);
            if (textUpdateLog == null) {
                break missingId;
            }

            id = R.id.text_version_new;
            TextView textVersionNew = rootView.findViewById(id);
            if (textVersionNew == null) {
                break missingId;
            }

            // This is the last check: if only textView_info were missing, all six earlier lookups
            // succeed and id is R.id.textView_info at the throw.
            id = R.id.textView_info;
            TextView textViewInfo = rootView.findViewById(id);
            if (textViewInfo == null) {
                break missingId;
            }

            // The cast requires the root passed to bind to be a LinearLayout; any other root type
            // fails here with ClassCastException.
            return new ActivityCheckUpdateBinding((LinearLayout) rootView, buttonDownload, buttonIgnore,
                    progressBarDownload, textAppSize, textUpdateLog, textVersionNew, textViewInfo);
        }
        // getResourceName resolves the id to its package:id/name text, which becomes part of the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
