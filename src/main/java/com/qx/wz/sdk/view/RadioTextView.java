/*
 * A radio-style row that pairs an icon with a text view, both inflated from a layout. The style
 * methods record whether the row is selected. updateRadioValidStatus reads that flag to choose
 * between the blue and white icon sets, and picks the valid or invalid variant within the chosen
 * set. A style method should therefore be called before any validity update, so that the icon
 * matches the current selection.
 */
package com.qx.wz.sdk.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.qx.wz.sdk.R;

public class RadioTextView extends RelativeLayout {

    /**
     * Defaults to false, so a validity update made before any style call uses the white icons.
     */
    private boolean isSelected;
    private Context mContext;
    private ImageView radioImage;
    private RTextView radioText;

    public RadioTextView(Context context) {
        super(context);
        init(context, null);
    }

    public RadioTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RadioTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the children here, so the lookups that follow
        // must run after this call.
        View.inflate(context, R.layout.qx_view_radio_textview, this);
        mContext = context;
        radioImage = (ImageView) findViewById(R.id.radio_image);
        radioText = (RTextView) findViewById(R.id.radio_text);
    }

    public ImageView getRadioImage() {
        return radioImage;
    }

    public RTextView getRadioText() {
        return radioText;
    }

    /**
     * 未选中状态下切换可用/不可用图标
     */
    public void setNormalRadioValid(boolean selected) {
        // True shows the normal white icon and false shows its invalid variant.
        if (selected) {
            radioImage.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_radio_white));
        } else {
            radioImage.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_radio_white_invalid));
        }
    }

    public void setNormalStyles() {
        // The two style methods differ only in this flag and the icon. The text colour and bold
        // typeface are the same in both.
        isSelected = false;
        radioImage.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_radio_white));
        radioText.setTextColor(mContext.getResources().getColor(R.color.qx_color_303030));
        radioText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Later styling goes to the view passed in, while the inflated child stays in the layout.
     */
    public void setRadioImage(ImageView radioImage) {
        this.radioImage = radioImage;
    }

    public void setRadioText(RTextView radioText) {
        this.radioText = radioText;
    }

    /**
     * 选中状态下切换可用/不可用图标
     */
    public void setSelectedRadioValid(boolean selected) {
        if (selected) {
            radioImage.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_radio_blue));
        } else {
            radioImage.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_radio_blue_invalid));
        }
    }

    public void setSelectedStyles() {
        isSelected = true;
        radioImage.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_radio_blue));
        radioText.setTextColor(mContext.getResources().getColor(R.color.qx_color_303030));
        radioText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public void updateRadioValidStatus(boolean valid) {
        setEnabled(valid);
        // For example, after setSelectedStyles, updateRadioValidStatus(false) disables the row and
        // shows the invalid blue icon.
        if (isSelected) {
            setSelectedRadioValid(valid);
        } else {
            setNormalRadioValid(valid);
        }
    }
}
