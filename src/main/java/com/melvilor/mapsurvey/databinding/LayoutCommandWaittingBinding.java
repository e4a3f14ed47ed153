/*
 * Wraps the layout_command_waitting layout so callers get its stop button, label and
 * CustomTimerView as typed fields instead of repeated lookups. Both inflate overloads end in bind.
 * bind looks up each child by id once, in a fixed order. It then either builds the instance from
 * all three views or throws, naming the first absent id. The instance only holds references and
 * never changes after construction.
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

import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.mapsurvey.R;

public final class LayoutCommandWaittingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonStop;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final CustomTimerView timerView;

  private LayoutCommandWaittingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonStop, @NonNull TextView labelText, @NonNull CustomTimerView timerView) {
    this.rootView = rootView;
    this.buttonStop = buttonStop;
    this.labelText = labelText;
    this.timerView = timerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommandWaittingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommandWaittingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets the inflater build layout params
    // for the root from that parent, and the attach, if any, happens on the next line. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_command_waitting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommandWaittingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_Stop;
      Button buttonStop = rootView.findViewById(id);
      if (buttonStop == null) {
        break missingId;
      }

      id = R.id.textView_Label;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.timerView;
      CustomTimerView timerView = rootView.findViewById(id);
      if (timerView == null) {
        break missingId;
      }

      return new LayoutCommandWaittingBinding((LinearLayout) rootView, buttonStop, labelText,
          timerView);
    }
    // Reached only through a break, so id holds the first lookup that returned null. For example,
    // if the stop button exists but textView_Label does not, the message names textView_Label and
    // the timer is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
