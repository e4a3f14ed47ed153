/*
 * Binds one Bluetooth device row: a check box, an icon, name, address and state texts, a plain
 * View under viewLine and the enclosing item layout. Both inflate paths end in bind, and callers
 * may also call it directly. Bind resolves the seven children in a fixed order and throws naming
 * the first absent id. A binding exists only when all seven were found, so row code can set texts
 * and check state without null checks.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutGridviewBluetoothItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkValue;

  @NonNull
  public final LinearLayout gridItemLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView state;

  /**
   * Held as a plain View, so only View methods apply to it without a cast.
   */
  @NonNull
  public final View line;

  /**
   * Private, so bind, after all seven lookups succeed, is the only source of instances.
   */
  private LayoutGridviewBluetoothItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkValue, @NonNull LinearLayout gridItemLayout,
      @NonNull ImageView icon, @NonNull TextView address, @NonNull TextView name,
      @NonNull TextView state, @NonNull View line) {
    this.rootView = rootView;
    this.checkValue = checkValue;
    this.gridItemLayout = gridItemLayout;
    this.icon = icon;
    this.address = address;
    this.name = name;
    this.state = state;
    this.line = line;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGridviewBluetoothItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewBluetoothItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does so only when attachToParent is true, so
    // the root is attached at most once.
    View root = inflater.inflate(R.layout.layout_gridview_bluetooth_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridviewBluetoothItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.checkButton_Value;
      CheckBox checkValue = rootView.findViewById(id);
      if (checkValue == null) {
        break missingId;
      }

      id = R.id.grid_item_layout;
      LinearLayout gridItemLayout = rootView.findViewById(id);
      if (gridItemLayout == null) {
        break missingId;
      }

      id = R.id.imageView_Icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.textView_Address;
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.textView_Name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.textView_State;
      TextView state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      // Last lookup; the id viewLine fills the field line, and its type is checked only as View.
      id = R.id.viewLine;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // The lookups accept any root view, but the root must be a RelativeLayout; a mismatch
      // surfaces here as ClassCastException.
      return new LayoutGridviewBluetoothItemBinding((RelativeLayout) rootView, checkValue,
          gridItemLayout, icon, address, name, state, line);
    }
    // For example, with textView_Address missing, the check box, item layout and icon were found,
    // id holds textView_Address, and its full resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
