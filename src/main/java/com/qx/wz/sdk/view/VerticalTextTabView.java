/*
 * A compound view that inflates qx_view_vertical_imagetext into itself and exposes its number
 * badge, its title and two line images to callers. All three constructors go through init, so the
 * child references are set once construction returns. setTvNumberBgNormal and
 * setTvNumberBgSelected switch the number badge's background between a gray circle and a blue
 * circle.
 */
package com.qx.wz.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.qx.wz.sdk.R;
import com.qx.wz.xutils.ObjectUtil;

public class VerticalTextTabView extends RelativeLayout {
    private Context mContext;
    private RTextView mTvNumber;
    private RTextView mtvTitle;
    private ImageView mIvLine, mIvLineEnd;

    public VerticalTextTabView(Context context) {
        super(context);
        init(context, null);
    }

    public VerticalTextTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VerticalTextTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below search them.
        View.inflate(context, R.layout.qx_view_vertical_imagetext, this);
        // The casts throw ClassCastException if these ids resolve to views of other types; an id
        // that is absent leaves its field null.
        mTvNumber = (RTextView) findViewById(R.id.tv_texttabview_number);
        mtvTitle = (RTextView) findViewById(R.id.tv_texttabview_title);
        mIvLine = (ImageView) findViewById(R.id.iv_line);
        mIvLineEnd = (ImageView) findViewById(R.id.iv_line_end);
    }


    public ImageView getIvLine() {
        return mIvLine;
    }

    public ImageView getIvLineEnd() {
        return mIvLineEnd;
    }

    public RTextView getTvNumberView() {
        return mTvNumber;
    }

    public RTextView getTvTitleView() {
        return mtvTitle;
    }

    public void setTvNumberBgNormal() {
        // Skipped silently when a field is null, for example when the layout lacks the number
        // view.
        if (ObjectUtil.nonNull(mContext) && ObjectUtil.nonNull(mTvNumber)) {
            mTvNumber.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_gray_circular));
        }
    }

    public void setTvNumberBgSelected() {
        if (ObjectUtil.nonNull(mContext) && ObjectUtil.nonNull(mTvNumber)) {
            mTvNumber.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_blue_circular));
        }
    }

}
