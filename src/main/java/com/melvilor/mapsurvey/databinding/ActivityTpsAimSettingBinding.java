/*
 * Ties the 26 views of the activity_tps_aim_setting layout to typed fields, all of them required.
 * The inflate methods build the view tree and hand its root to bind. bind walks the ids in a fixed
 * order and throws a NullPointerException naming the first id that has no view under the root. It
 * also casts that root to the RelativeLayout that getRoot returns. No field is nullable, so code
 * holding a binding can use every view without null checks.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

/**
 * Each field is final and assigned once in the constructor, so the binding keeps the exact view
 * instances found at bind time.
 */
public final class ActivityTpsAimSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout;

  @NonNull
  public final Button buttonCancel;

  /**
   * The four move controls are typed as ImageView rather than Button, so the casts in bind accept
   * any ImageView subclass declared under those ids.
   */
  @NonNull
  public final ImageView buttonMoveDown;

  @NonNull
  public final ImageView buttonMoveLeft;

  @NonNull
  public final ImageView buttonMoveRight;

  @NonNull
  public final ImageView buttonMoveUp;

  @NonNull
  public final CustomCheckButton checkButtonLock;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The two angle fields use CustomAngleEditTextLayout, while the rotate-angle and search-range
   * fields use CustomTextViewLayoutSelectEdit. The layout must declare the matching class for each
   * id, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final CustomAngleEditTextLayout editTextHorizontalAngle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextRotateAngle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextSearchRange;

  @NonNull
  public final CustomAngleEditTextLayout editTextVerticalAngle;

  @NonNull
  public final ImageButton imageButtonItem;

  @NonNull
  public final ImageButton imageButtonRotate;

  @NonNull
  public final ImageButton imageButtonSearch;

  @NonNull
  public final CustomLabelLayout labelLayoutAzimuth;

  /**
   * The five LinearLayout containers are bound along with views that may sit inside them. bind
   * checks only that each id exists somewhere under the root, not how the views are nested.
   */
  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final LinearLayout linearLayoutDoor;

  @NonNull
  public final LinearLayout linearLayoutLocation;

  @NonNull
  public final LinearLayout linearLayoutMove;

  @NonNull
  public final LinearLayout linearLayoutSearch;

  @NonNull
  public final RadioButton radioButtonIndoor;

  @NonNull
  public final RadioButton radioButtonMove;

  @NonNull
  public final RadioButton radioButtonOutdoor;

  @NonNull
  public final RadioButton radioButtonPos;

  @NonNull
  public final RadioButton radioButtonSearch;

  /**
   * Private and called only from bind once every lookup has succeeded. Arguments are matched by
   * position, so swapping two of the same type, such as the four ImageView arrows, would compile
   * but bind the wrong views.
   */
  private ActivityTpsAimSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout,
      @NonNull Button buttonCancel, @NonNull ImageView buttonMoveDown,
      @NonNull ImageView buttonMoveLeft, @NonNull ImageView buttonMoveRight,
      @NonNull ImageView buttonMoveUp, @NonNull CustomCheckButton checkButtonLock,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomAngleEditTextLayout editTextHorizontalAngle,
      @NonNull CustomTextViewLayoutSelectEdit editTextRotateAngle,
      @NonNull CustomTextViewLayoutSelectEdit editTextSearchRange,
      @NonNull CustomAngleEditTextLayout editTextVerticalAngle,
      @NonNull ImageButton imageButtonItem, @NonNull ImageButton imageButtonRotate,
      @NonNull ImageButton imageButtonSearch, @NonNull CustomLabelLayout labelLayoutAzimuth,
      @NonNull LinearLayout linearLayoutContent, @NonNull LinearLayout linearLayoutDoor,
      @NonNull LinearLayout linearLayoutLocation, @NonNull LinearLayout linearLayoutMove,
      @NonNull LinearLayout linearLayoutSearch, @NonNull RadioButton radioButtonIndoor,
      @NonNull RadioButton radioButtonMove, @NonNull RadioButton radioButtonOutdoor,
      @NonNull RadioButton radioButtonPos, @NonNull RadioButton radioButtonSearch) {
    this.rootView = rootView;
    this.autoTpsSurveyWaittingLayout = autoTpsSurveyWaittingLayout;
    this.buttonCancel = buttonCancel;
    this.buttonMoveDown = buttonMoveDown;
    this.buttonMoveLeft = buttonMoveLeft;
    this.buttonMoveRight = buttonMoveRight;
    this.buttonMoveUp = buttonMoveUp;
    this.checkButtonLock = checkButtonLock;
    this.customActivityTitle = customActivityTitle;
    this.editTextHorizontalAngle = editTextHorizontalAngle;
    this.editTextRotateAngle = editTextRotateAngle;
    this.editTextSearchRange = editTextSearchRange;
    this.editTextVerticalAngle = editTextVerticalAngle;
    this.imageButtonItem = imageButtonItem;
    this.imageButtonRotate = imageButtonRotate;
    this.imageButtonSearch = imageButtonSearch;
    this.labelLayoutAzimuth = labelLayoutAzimuth;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutDoor = linearLayoutDoor;
    this.linearLayoutLocation = linearLayoutLocation;
    this.linearLayoutMove = linearLayoutMove;
    this.linearLayoutSearch = linearLayoutSearch;
    this.radioButtonIndoor = radioButtonIndoor;
    this.radioButtonMove = radioButtonMove;
    this.radioButtonOutdoor = radioButtonOutdoor;
    this.radioButtonPos = radioButtonPos;
    this.radioButtonSearch = radioButtonSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root typed as RelativeLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityTpsAimSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach means the root's layout attributes get no params to apply to
    // until the view is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsAimSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, because an attaching inflate returns the parent instead
    // of the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_tps_aim_setting, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTpsAimSettingBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out with its id for the error below.
    int id;
    // The first null ends the walk, so a call reports one missing id at most. If
    // labelLayout_Azimuth and radio_button_pos are both absent, the error names
    // labelLayout_Azimuth, since it is checked earlier.
    missingId: {
      id = R.id.autoTpsSurveyWaittingLayout;
      // A view found under this id but of another class makes the cast throw ClassCastException,
      // not the missing-view error.
      CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) rootView.findViewById(id);
      if (autoTpsSurveyWaittingLayout == null) {
        break missingId;
      }

      // Ids are app-wide values, so button_Cancel and customActivityTitle also appear in the
      // tower-length binding; each lookup is still limited to the root passed in here.
      id = R.id.button_Cancel;
      Button buttonCancel = (Button) rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_MoveDown;
      ImageView buttonMoveDown = (ImageView) rootView.findViewById(id);
      if (buttonMoveDown == null) {
        break missingId;
      }

      id = R.id.button_MoveLeft;
      ImageView buttonMoveLeft = (ImageView) rootView.findViewById(id);
      if (buttonMoveLeft == null) {
        break missingId;
      }

      id = R.id.button_MoveRight;
      ImageView buttonMoveRight = (ImageView) rootView.findViewById(id);
      if (buttonMoveRight == null) {
        break missingId;
      }

      id = R.id.button_MoveUp;
      ImageView buttonMoveUp = (ImageView) rootView.findViewById(id);
      if (buttonMoveUp == null) {
        break missingId;
      }

      id = R.id.checkButton_Lock;
      CustomCheckButton checkButtonLock = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonLock == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_HorizontalAngle;
      CustomAngleEditTextLayout editTextHorizontalAngle = (CustomAngleEditTextLayout) rootView.findViewById(id);
      if (editTextHorizontalAngle == null) {
        break missingId;
      }

      id = R.id.editText_RotateAngle;
      CustomTextViewLayoutSelectEdit editTextRotateAngle = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (editTextRotateAngle == null) {
        break missingId;
      }

      id = R.id.editText_SearchRange;
      CustomTextViewLayoutSelectEdit editTextSearchRange = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (editTextSearchRange == null) {
        break missingId;
      }

      id = R.id.editText_VerticalAngle;
      CustomAngleEditTextLayout editTextVerticalAngle = (CustomAngleEditTextLayout) rootView.findViewById(id);
      if (editTextVerticalAngle == null) {
        break missingId;
      }

      id = R.id.imageButton_Item;
      ImageButton imageButtonItem = (ImageButton) rootView.findViewById(id);
      if (imageButtonItem == null) {
        break missingId;
      }

      id = R.id.imageButton_Rotate;
      ImageButton imageButtonRotate = (ImageButton) rootView.findViewById(id);
      if (imageButtonRotate == null) {
        break missingId;
      }

      id = R.id.imageButton_Search;
      ImageButton imageButtonSearch = (ImageButton) rootView.findViewById(id);
      if (imageButtonSearch == null) {
        break missingId;
      }

      id = R.id.labelLayout_Azimuth;
      CustomLabelLayout labelLayoutAzimuth = (CustomLabelLayout) rootView.findViewById(id);
      if (labelLayoutAzimuth == null) {
        break missingId;
      }

      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayout_Door;
      LinearLayout linearLayoutDoor = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutDoor == null) {
        break missingId;
      }

      id = R.id.linearLayout_Location;
      LinearLayout linearLayoutLocation = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutLocation == null) {
        break missingId;
      }

      id = R.id.linearLayout_Move;
      LinearLayout linearLayoutMove = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutMove == null) {
        break missingId;
      }

      id = R.id.linearLayout_Search;
      LinearLayout linearLayoutSearch = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutSearch == null) {
        break missingId;
      }

      id = R.id.radio_button_indoor;
      RadioButton radioButtonIndoor = (RadioButton) rootView.findViewById(id);
      if (radioButtonIndoor == null) {
        break missingId;
      }

      id = R.id.radio_button_move;
      RadioButton radioButtonMove = (RadioButton) rootView.findViewById(id);
      if (radioButtonMove == null) {
        break missingId;
      }

      id = R.id.radio_button_outdoor;
      RadioButton radioButtonOutdoor = (RadioButton) rootView.findViewById(id);
      if (radioButtonOutdoor == null) {
        break missingId;
      }

      id = R.id.radio_button_pos;
      RadioButton radioButtonPos = (RadioButton) rootView.findViewById(id);
      if (radioButtonPos == null) {
        break missingId;
      }

      // Last required check; passing it means all 26 lookups found a view.
      id = R.id.radio_button_search;
      RadioButton radioButtonSearch = (RadioButton) rootView.findViewById(id);
      if (radioButtonSearch == null) {
        break missingId;
      }

      // The passed view must itself be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityTpsAimSettingBinding((RelativeLayout) rootView,
          autoTpsSurveyWaittingLayout, buttonCancel, buttonMoveDown, buttonMoveLeft, buttonMoveRight,
          buttonMoveUp, checkButtonLock, customActivityTitle, editTextHorizontalAngle,
          editTextRotateAngle, editTextSearchRange, editTextVerticalAngle, imageButtonItem,
          imageButtonRotate, imageButtonSearch, labelLayoutAzimuth, linearLayoutContent,
          linearLayoutDoor, linearLayoutLocation, linearLayoutMove, linearLayoutSearch,
          radioButtonIndoor, radioButtonMove, radioButtonOutdoor, radioButtonPos, radioButtonSearch);
    }
    // Reached only through a break, with id holding the failed lookup; getResourceName turns it
    // into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so a layout that lacks a view crashes as soon as bind runs, not
    // later when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
