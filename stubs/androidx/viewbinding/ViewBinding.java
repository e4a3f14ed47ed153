/*
 * Stand-in for androidx.viewbinding.ViewBinding (the interface that the generated view-binding
 * classes implement; the artifact is served by no registry this build reaches). Only the one
 * method the bindings declare.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
