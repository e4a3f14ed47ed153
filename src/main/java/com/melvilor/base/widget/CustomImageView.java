/*
 * Wraps an inflated layout that holds an item image and two selection marker images, and routes
 * image, background and selection-mode calls to those inner views by id.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.singular.survey.R;

public class CustomImageView extends RelativeLayout {

    protected View contentView = null;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // An optional drawable from the CustomImageAttr styleable becomes the initial image; the
        // TypedArray is recycled once read.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.melvilor.mapsurvey.R.styleable.CustomImageAttr);
        Drawable drawable = ta.getDrawable(2);
        ta.recycle();


        // Inflated with this view as root, so the layout's views become children and contentView
        // is this view itself.
        contentView = LayoutInflater.from(context).inflate(getLayoutView(), this);
        if (null != drawable) {
            ImageView imageView = contentView.findViewById(R.id.imageView_Item);
            imageView.setImageDrawable(drawable);

        }
    }


    /**
     * A subclass may return another layout, but it must contain the view ids that the methods
     * below look up.
     */
    protected int getLayoutView() {
        return R.layout.layout_custom_image_view;
    }

    public void setImageBitmap(final Bitmap bitmap) {
        ImageView imageView = contentView.findViewById(R.id.imageView_Item);
        imageView.setImageBitmap(bitmap);

    }


    /**
     * Styles the inner item image rather than this container, which is how the strip's selected
     * and unselected backgrounds reach the thumbnail.
     */
    @Override
    public void setBackgroundResource(int resid) {
        ImageView imageView = contentView.findViewById(R.id.imageView_Item);
        imageView.setBackgroundResource(resid);
    }

    /**
     * Mode 1 shows the first marker and mode 2 the second; any other value hides both.
     */
    public void setSelectMode(int mode) {
        ImageView imageView = contentView.findViewById(R.id.imageView_Select);
        imageView.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);

        imageView = contentView.findViewById(R.id.imageView_Select2);
        imageView.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    }
}
