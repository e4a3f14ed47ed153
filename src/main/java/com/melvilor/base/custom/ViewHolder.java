package com.melvilor.base.custom;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one row of the selectable lists and grids, kept in the row's tag so a recycled row
 * is bound without looking its views up again.
 */
public class ViewHolder
{
    public CheckBox     checkBox;
    public View         itemLayout;
    public View         gridItemLayout;
    public View         gridItem;
    public ImageView    icon;
    public ImageView    imageView;
    public TextView     nameText;
    public TextView     labelText;
    public TextView     nameView;
    public TextView     labelView;
    public TextView     remarkView;
    public TextView     timeView;
    public TextView     valueView;
    public TextView     keyView;
    public TextView     descriptionView;
    public TextView     settingText;
    public TextView     layerNameView;
    public TextView     layerNameText;
    public TextView     pathView;
    public TextView     operatorView;
    public LinearLayout valueLayout;
    public LinearLayout titleLayout;
    public View         buttonLayout;
    public View         buttonsLayout;
    public View         itemButtonLayout;
    public View         longButtonLayout;
    public View         itemButtons;
    public View         buttonBar;
    public View         moreLayout;
    public View         editButton;
    public View         shareButton;
    public View         deleteButton;
    public View         applyButton;
    public View         moveUpButton;
    public View         moveDownButton;
    public View         settingButton;
    public View         copyButton;
    public View         openButton;
    public View         topButton;
    public View         styleButton;
    public View         styleView;
    public View         activatedButton;
    public View         sectionItemView;
    public View         sectionView;
    public ImageView    displayButton;
    public ImageView    lockButton;
    public ImageView    lockImage;
    public ImageView    displayImage;
    public ImageView    codeImage;
    public ImageView    topImage;
}
