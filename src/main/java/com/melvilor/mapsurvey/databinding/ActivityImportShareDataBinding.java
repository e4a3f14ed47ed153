/*
 * Binds twenty child views of the activity_import_share_data layout to typed final fields under a
 * RelativeLayout root. The fields are five buttons, a title widget, an image, four LinearLayout
 * containers, a CustomProgressBar, six TextViews, a file-path widget and a CustomWaittingLayout.
 * Both inflate overloads end in bind, which can also be called on a root inflated elsewhere. bind
 * resolves the IDs in a fixed order and constructs the binding only after all twenty are found;
 * otherwise it throws NullPointerException naming the first ID that failed. Every field is final
 * and set once in the private constructor, so a binding keeps referring to the same views.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityImportShareDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonDownload;

  @NonNull
  public final Button buttonImport;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonStop;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final ImageView imageViewItem;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final LinearLayout linearLayoutCustomFunction;

  @NonNull
  public final LinearLayout linearLayoutFile;

  @NonNull
  public final LinearLayout linearLayoutFunctionImage;

  /**
   * Typed as the custom CustomProgressBar rather than the platform ProgressBar, so its API comes
   * from that widget.
   */
  @NonNull
  public final CustomProgressBar progressBarDownload;

  @NonNull
  public final TextView textDataContent;

  @NonNull
  public final TextView textFileSize;

  /**
   * Bound to R.id.textView_FileName; like textFunction, textFunctionName and textInfo, the field
   * name leaves out the View part of its ID, so search the layout by the ID, not by the field.
   */
  @NonNull
  public final TextView textFileName;

  @NonNull
  public final TextView textFunction;

  @NonNull
  public final TextView textFunctionName;

  @NonNull
  public final TextView textInfo;

  @NonNull
  public final CustomTextViewLayoutFilePath textViewLayoutFilePath;

  /**
   * Bound from R.id.waittingLayout; the spelling must match the layout ID exactly for the lookup
   * in bind to succeed.
   */
  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling here.
   */
  private ActivityImportShareDataBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonDownload, @NonNull Button buttonImport,
      @NonNull Button buttonOk, @NonNull Button buttonStop,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull ImageView imageViewItem,
      @NonNull LinearLayout linearLayoutContent, @NonNull LinearLayout linearLayoutCustomFunction,
      @NonNull LinearLayout linearLayoutFile, @NonNull LinearLayout linearLayoutFunctionImage,
      @NonNull CustomProgressBar progressBarDownload, @NonNull TextView textDataContent,
      @NonNull TextView textFileSize, @NonNull TextView textFileName, @NonNull TextView textFunction,
      @NonNull TextView textFunctionName, @NonNull TextView textInfo,
      @NonNull CustomTextViewLayoutFilePath textViewLayoutFilePath,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDownload = buttonDownload;
    this.buttonImport = buttonImport;
    this.buttonOk = buttonOk;
    this.buttonStop = buttonStop;
    this.customActivityTitle = customActivityTitle;
    this.imageViewItem = imageViewItem;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutCustomFunction = linearLayoutCustomFunction;
    this.linearLayoutFile = linearLayoutFile;
    this.linearLayoutFunctionImage = linearLayoutFunctionImage;
    this.progressBarDownload = progressBarDownload;
    this.textDataContent = textDataContent;
    this.textFileSize = textFileSize;
    this.textFileName = textFileName;
    this.textFunction = textFunction;
    this.textFunctionName = textFunctionName;
    this.textInfo = textInfo;
    this.textViewLayoutFilePath = textViewLayoutFilePath;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImportShareDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImportShareDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching the view; with a non-null parent, that parent
    // still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_import_share_data, parent, false);
    if (attachToParent) {
      // Needs a non-null parent: if attachToParent is true and parent is null, this throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImportShareDataBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block each failed check breaks out with id already set to the ID just
    // searched, so control skips the return and reaches the throw. For example, if
    // R.id.button_Stop is absent, the cancel, download, import and OK buttons are found, the
    // lookups from customActivityTitle onward never run, and the message names button_Stop.
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Download;
      Button buttonDownload = rootView.findViewById(id);
      if (buttonDownload == null) {
        break missingId;
      }

      id = R.id.button_Import;
      Button buttonImport = rootView.findViewById(id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_Stop;
      Button buttonStop = rootView.findViewById(id);
      if (buttonStop == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.imageView_Item;
      ImageView imageViewItem = rootView.findViewById(id);
      if (imageViewItem == null) {
        break missingId;
      }

      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayout_CustomFunction;
      LinearLayout linearLayoutCustomFunction = rootView.findViewById(id);
      if (linearLayoutCustomFunction == null) {
        break missingId;
      }

      id = R.id.linearLayout_File;
      LinearLayout linearLayoutFile = rootView.findViewById(id);
      if (linearLayoutFile == null) {
        break missingId;
      }

      id = R.id.linearLayout_FunctionImage;
      LinearLayout linearLayoutFunctionImage = rootView.findViewById(id);
      if (linearLayoutFunctionImage == null) {
        break missingId;
      }

      id = R.id.progressBar_Download;
      CustomProgressBar progressBarDownload = rootView.findViewById(id);
      if (progressBarDownload == null) {
        break missingId;
      }

      id = R.id.text_data_content;
      TextView textDataContent = rootView.findViewById(id);
      if (textDataContent == null) {
        break missingId;
      }

      id = R.id.text_file_size;
      TextView textFileSize = rootView.findViewById(id);
      if (textFileSize == null) {
        break missingId;
      }

      id = R.id.textView_FileName;
      TextView textFileName = rootView.findViewById(id);
      if (textFileName == null) {
        break missingId;
      }

      id = R.id.textView_Function;
      TextView textFunction = rootView.findViewById(id);
      if (textFunction == null) {
        break missingId;
      }

      id = R.id.textView_FunctionName;
      TextView textFunctionName = rootView.findViewById(id);
      if (textFunctionName == null) {
        break missingId;
      }

      id = R.id.textView_info;
      TextView textInfo = rootView.findViewById(id);
      if (textInfo == null) {
        break missingId;
      }

      // CustomTextViewLayoutFilePath is a widget type of its own, and the cast implied by
      // findViewById fails at runtime if the layout declares a different class under this ID.
      id = R.id.textViewLayoutFilePath;
      CustomTextViewLayoutFilePath textViewLayoutFilePath = rootView.findViewById(id);
      if (textViewLayoutFilePath == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only after all twenty lookups returned non-null views; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new ActivityImportShareDataBinding((RelativeLayout) rootView, buttonCancel,
          buttonDownload, buttonImport, buttonOk, buttonStop, customActivityTitle, imageViewItem,
          linearLayoutContent, linearLayoutCustomFunction, linearLayoutFile,
          linearLayoutFunctionImage, progressBarDownload, textDataContent, textFileSize,
          textFileName, textFunction, textFunctionName, textInfo, textViewLayoutFilePath,
          waittingLayout);
    }
    // The message carries the resource name of the first unresolved ID instead of its integer
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
