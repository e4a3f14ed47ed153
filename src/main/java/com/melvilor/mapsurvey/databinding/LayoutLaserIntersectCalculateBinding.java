/*
 * Binds the views of the laser intersect calculation layout to typed fields so callers avoid
 * repeated lookups. Either inflate overload creates the view tree and hands its root to bind,
 * which looks up sixteen child views by id in a fixed order and builds the binding only when all
 * of them are found. The result holds final references to the root and those views, set once and
 * never reassigned. The first id that finds nothing stops binding with a NullPointerException
 * naming that resource.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.mapsurvey.R;

/**
 * View binding for {@link R}.{@link R.layout#layout_laser_intersect_calculate}.
 */
public final class LayoutLaserIntersectCalculateBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every view field below, the three laser buttons are assigned once in the constructor from
   * views bind found under the root, so none of them is null after construction.
   */
  @NonNull
  public final ImageButton laser1Button;

  @NonNull
  public final ImageButton laser2Button;

  @NonNull
  public final ImageButton laser3Button;

  /**
   * The views under the clear and save ids must be CustomImageButton instances, or the assignment
   * in bind fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final CustomImageButton clearButton;

  @NonNull
  public final CustomImageButton saveButton;

  @NonNull
  public final RadioButton point1RadioButton;

  @NonNull
  public final RadioButton point2RadioButton;

  @NonNull
  public final RadioButton point3RadioButton;

  /**
   * bind looks up the group after the three point radio buttons, so a missing button is reported
   * before a missing group.
   */
  @NonNull
  public final RadioGroup pointRadioGroup;

  @NonNull
  public final TextView distance1Text;

  @NonNull
  public final TextView distance2Text;

  @NonNull
  public final TextView distance3Text;

  /**
   * promptText uses a separate id from the numbered prompt1Text to prompt3Text, and each of the
   * four is required on its own.
   */
  @NonNull
  public final TextView promptText;

  @NonNull
  public final TextView prompt1Text;

  @NonNull
  public final TextView prompt2Text;

  @NonNull
  public final TextView prompt3Text;

  /**
   * Private, so bind is the only way to build an instance; bind calls it only after every lookup
   * succeeded, which keeps the NonNull contract on all fields.
   */
  private LayoutLaserIntersectCalculateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton laser1Button, @NonNull ImageButton laser2Button,
      @NonNull ImageButton laser3Button, @NonNull CustomImageButton clearButton,
      @NonNull CustomImageButton saveButton, @NonNull RadioButton point1RadioButton,
      @NonNull RadioButton point2RadioButton, @NonNull RadioButton point3RadioButton,
      @NonNull RadioGroup pointRadioGroup, @NonNull TextView distance1Text,
      @NonNull TextView distance2Text, @NonNull TextView distance3Text,
      @NonNull TextView promptText, @NonNull TextView prompt1Text, @NonNull TextView prompt2Text,
      @NonNull TextView prompt3Text) {
    this.rootView = rootView;
    this.laser1Button = laser1Button;
    this.laser2Button = laser2Button;
    this.laser3Button = laser3Button;
    this.clearButton = clearButton;
    this.saveButton = saveButton;
    this.point1RadioButton = point1RadioButton;
    this.point2RadioButton = point2RadioButton;
    this.point3RadioButton = point3RadioButton;
    this.pointRadioGroup = pointRadioGroup;
    this.distance1Text = distance1Text;
    this.distance2Text = distance2Text;
    this.distance3Text = distance3Text;
    this.promptText = promptText;
    this.prompt1Text = prompt1Text;
    this.prompt2Text = prompt2Text;
    this.prompt3Text = prompt3Text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLaserIntersectCalculateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root is detached and the
    // caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLaserIntersectCalculateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the call returns the layout's own root rather
    // than the parent, which is the view bind expects; the parent, when given, only supplies
    // layout params for that root.
    View root = inflater.inflate(R.layout.layout_laser_intersect_calculate, parent, false);
    // Attaching is done by hand afterwards, so attachToParent true requires a non-null parent
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLaserIntersectCalculateBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.imageButton_Laser1;
      // findViewById searches rootView and its descendants, and the checks run in declaration
      // order, so if both imageButton_Laser1 and imageButton_Laser2 are absent only
      // imageButton_Laser1 is reported.
      ImageButton laser1Button = rootView.findViewById(id);
      if (laser1Button == null) {
        break missingId;
      }

      id = R.id.imageButton_Laser2;
      ImageButton laser2Button = rootView.findViewById(id);
      if (laser2Button == null) {
        break missingId;
      }

      id = R.id.imageButton_Laser3;
      ImageButton laser3Button = rootView.findViewById(id);
      if (laser3Button == null) {
        break missingId;
      }

      id = R.id.imageLaserButton_Clear;
      CustomImageButton clearButton = rootView.findViewById(id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.imageLaserButton_Save;
      CustomImageButton saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.radioButton_Point1;
      RadioButton point1RadioButton = rootView.findViewById(id);
      if (point1RadioButton == null) {
        break missingId;
      }

      id = R.id.radioButton_Point2;
      RadioButton point2RadioButton = rootView.findViewById(id);
      if (point2RadioButton == null) {
        break missingId;
      }

      id = R.id.radioButton_Point3;
      RadioButton point3RadioButton = rootView.findViewById(id);
      if (point3RadioButton == null) {
        break missingId;
      }

      id = R.id.radioGroup_Point;
      RadioGroup pointRadioGroup = rootView.findViewById(id);
      if (pointRadioGroup == null) {
        break missingId;
      }

      id = R.id.textView_Distance1;
      TextView distance1Text = rootView.findViewById(id);
      if (distance1Text == null) {
        break missingId;
      }

      id = R.id.textView_Distance2;
      TextView distance2Text = rootView.findViewById(id);
      if (distance2Text == null) {
        break missingId;
      }

      id = R.id.textView_Distance3;
      TextView distance3Text = rootView.findViewById(id);
      if (distance3Text == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView promptText = rootView.findViewById(id);
      if (promptText == null) {
        break missingId;
      }

      id = R.id.textView_Prompt1;
      TextView prompt1Text = rootView.findViewById(id);
      if (prompt1Text == null) {
        break missingId;
      }

      id = R.id.textView_Prompt2;
      TextView prompt2Text = rootView.findViewById(id);
      if (prompt2Text == null) {
        break missingId;
      }

      id = R.id.textView_Prompt3;
      TextView prompt3Text = rootView.findViewById(id);
      if (prompt3Text == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast requires the root to be a
      // LinearLayout, otherwise this throws ClassCastException instead of the missing-view error.
      return new LayoutLaserIntersectCalculateBinding((LinearLayout) rootView, laser1Button,
          laser2Button, laser3Button, clearButton, saveButton, point1RadioButton, point2RadioButton,
          point3RadioButton, pointRadioGroup, distance1Text, distance2Text, distance3Text,
          promptText, prompt1Text, prompt2Text, prompt3Text);
    }
    // id still holds the last id tried, the one whose lookup returned null; getResourceName turns
    // it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
