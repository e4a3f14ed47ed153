/*
 * Binds the activity_azimuth_survey layout, whose root is a RelativeLayout, to nine typed fields.
 * The inflate overloads create the tree and delegate to bind, which looks up each child by id and
 * returns an instance only if all of them are present. Every field is required here; none may be
 * null, so a missing view always ends in an exception rather than a partly filled binding. Fields
 * are final and set once, so an instance stays tied to the tree it was built from.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.custom.DrawAzimuthView;
import com.melvilor.mapsurvey.R;

public final class ActivityAzimuthSurveyBinding implements ViewBinding {
  /**
   * Kept as a RelativeLayout, the type bind casts the root to, so getRoot can hand back the
   * precise type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomSurveyTitle customActivityTitle;

  @NonNull
  public final DrawAzimuthView drawAzimuthView;

  @NonNull
  public final CustomEditText editTextReferenceAzimuth;

  @NonNull
  public final ImageButton imageButtonLocation;

  @NonNull
  public final TextView textViewAngle;

  @NonNull
  public final TextView textViewDistance;

  @NonNull
  public final TextView textViewLatitude;

  @NonNull
  public final TextView textViewLongitude;

  @NonNull
  public final TextView textViewPrompt;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityAzimuthSurveyBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomSurveyTitle customActivityTitle, @NonNull DrawAzimuthView drawAzimuthView,
      @NonNull CustomEditText editTextReferenceAzimuth,
      @NonNull ImageButton imageButtonLocation, @NonNull TextView textViewAngle,
      @NonNull TextView textViewDistance, @NonNull TextView textViewLatitude,
      @NonNull TextView textViewLongitude, @NonNull TextView textViewPrompt) {
    this.rootView = rootView;
    this.customActivityTitle = customActivityTitle;
    this.drawAzimuthView = drawAzimuthView;
    this.editTextReferenceAzimuth = editTextReferenceAzimuth;
    this.imageButtonLocation = imageButtonLocation;
    this.textViewAngle = textViewAngle;
    this.textViewDistance = textViewDistance;
    this.textViewLatitude = textViewLatitude;
    this.textViewLongitude = textViewLongitude;
    this.textViewPrompt = textViewPrompt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAzimuthSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller is responsible for attaching the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAzimuthSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, only supplies layout params here. Attaching happens separately so the
    // inflater returns the layout root that bind needs, not the parent.
    View root = inflater.inflate(R.layout.activity_azimuth_survey, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order, each searching rootView and its descendants. A null result
   * jumps past the return with id naming the view that was not found. If, say, textView_Distance
   * and textView_Prompt were both absent, only textView_Distance would be reported.
   */
  @NonNull
  public static ActivityAzimuthSurveyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.customActivityTitle;
      CustomSurveyTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.drawAzimuthView;
      DrawAzimuthView drawAzimuthView = rootView.findViewById(id);
      if (drawAzimuthView == null) {
        break missingId;
      }

      id = R.id.editText_ReferenceAzimuth;
      CustomEditText editTextReferenceAzimuth = rootView.findViewById(id);
      if (editTextReferenceAzimuth == null) {
        break missingId;
      }

      id = R.id.imageButton_Location;
      ImageButton imageButtonLocation = rootView.findViewById(id);
      if (imageButtonLocation == null) {
        break missingId;
      }

      id = R.id.textView_Angle;
      TextView textViewAngle = rootView.findViewById(id);
      if (textViewAngle == null) {
        break missingId;
      }

      id = R.id.textView_Distance;
      TextView textViewDistance = rootView.findViewById(id);
      if (textViewDistance == null) {
        break missingId;
      }

      id = R.id.textView_Latitude;
      TextView textViewLatitude = rootView.findViewById(id);
      if (textViewLatitude == null) {
        break missingId;
      }

      id = R.id.textView_Longitude;
      TextView textViewLongitude = rootView.findViewById(id);
      if (textViewLongitude == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView textViewPrompt = rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAzimuthSurveyBinding((RelativeLayout) rootView, customActivityTitle, drawAzimuthView, editTextReferenceAzimuth, imageButtonLocation, textViewAngle, textViewDistance, textViewLatitude, textViewLongitude, textViewPrompt);
    }
    // Converts the failing id into its resource name so the exception message is readable, then
    // throws before any instance is created.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
