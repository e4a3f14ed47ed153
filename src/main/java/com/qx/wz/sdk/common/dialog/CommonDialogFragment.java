/*
 * A reusable alert dialog is built in two steps: a Builder collects the title, body, button
 * labels, colors, sizes, screen-fraction scales and a click listener, and create() wraps it in a
 * fragment and shows that fragment at once. The fragment then follows the normal DialogFragment
 * lifecycle. onCreate picks the style, onCreateView inflates the layout, onViewCreated binds the
 * views and copies the builder settings onto them, and onStart sizes the window from the builder's
 * scales. Each button or close tap dismisses the dialog first and then notifies the builder's
 * listener. The builder reference is shared by all these steps and cleared in onDestroyView. A
 * fragment made through the public no-arg constructor therefore has no builder, and each step that
 * reads it falls back to the layout's defaults.
 */
package com.qx.wz.sdk.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.qx.wz.sdk.R;
import com.qx.wz.sdk.util.ScreenUtil;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

@SuppressLint("ValidFragment")
public class CommonDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView  mTitleTv;
    private TextView  mTvContentView;
    private ImageView mIvClose;
    private TextView  mTvPosTv;
    private TextView  mTvNegTv;
    private ImageView mIvDialogLine;
    private FrameLayout mFlTitle;
    /**
     * Holds every display setting. It is null for instances made through the no-arg constructor
     * and after onDestroyView, so every reader checks it before use.
     */
    private Builder   mBuilder;


    /**
     * Must run after the layout is inflated, because it looks up views in the given root. It
     * registers this fragment as the click handler for both buttons and the close icon, then
     * applies the builder values.
     */
    private void initDialog(View view) {
        mTitleTv = view.findViewById(R.id.title_tv);
        mTvContentView = view.findViewById(R.id.content_tv);
        mTvPosTv = view.findViewById(R.id.pos_tv);
        mTvNegTv = view.findViewById(R.id.neg_tv);
        mIvDialogLine = view.findViewById(R.id.iv_dialog_line);
        mIvClose = view.findViewById(R.id.iv_dialog_close);
        mFlTitle = view.findViewById(R.id.fl_title);
        mTvNegTv.setOnClickListener(this);
        mTvPosTv.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        initialParams();
    }

    private void initialParams() {
        // Without a builder the views keep whatever text and visibility the layout declares.
        if (ObjectUtil.isNull(mBuilder)) return;
        if (StringUtil.isNotBlank(mBuilder.getTitle())) {
            mTitleTv.setText(mBuilder.getTitle());
            // A title size of 0 (the Builder default) keeps the layout's size; only positive
            // values are applied, in dip units.
            if (mBuilder.getTitleSize() > 0) {
                mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mBuilder.getTitleSize());
            }
            // A color of 0 counts as "not set", so fully transparent black cannot be chosen as a
            // title color.
            if (mBuilder.getTitleColor() != 0) {
                mTitleTv.setTextColor(mBuilder.getTitleColor());
            }
            mFlTitle.setVisibility(View.VISIBLE);
        } else {
            // The whole title container collapses when the title is blank, so the body moves up.
            mFlTitle.setVisibility(View.GONE);
        }
        if (StringUtil.isNotBlank(mBuilder.getBody())) {
            mTvContentView.setText(mBuilder.getBody());
            // Any nonzero body size is applied, in dip units. A blank body leaves the content view
            // with the layout's text.
            if (mBuilder.getBodySize()!=0) {
                mTvContentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mBuilder.getBodySize());
            }
            if (mBuilder.getBodyColor()!=0) {
                mTvContentView.setTextColor(mBuilder.getBodyColor());
            }
        }
        // Buttons are only switched to VISIBLE here and never hidden. A blank label leaves the
        // layout's own visibility in place.
        if (StringUtil.isNotBlank(mBuilder.getPositive())) {
            mTvPosTv.setText(mBuilder.getPositive());
            mTvPosTv.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isNotBlank(mBuilder.getNegative())){
            mTvNegTv.setText(mBuilder.getNegative());
            mTvNegTv.setVisibility(View.VISIBLE);
        }
        if (mBuilder.isHasCloseIcon()) {
            mIvClose.setVisibility(View.VISIBLE);
        }
        // The divider between the buttons appears only when both labels are non-blank, e.g. "OK"
        // and "Cancel".
        if(StringUtil.isNotBlank(mBuilder.getNegative())&&StringUtil.isNotBlank(mBuilder.getPositive())){
            mIvDialogLine.setVisibility(View.VISIBLE);
        }
        if(mBuilder.IsCancelable()){
            setCancelable(true);
        }else {
            setCancelable(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Each handled view dismisses before the callback runs. The builder is checked again
        // because it may be null.
        int id = view.getId();
        if (id == R.id.neg_tv) {
            dismiss();
            if (ObjectUtil.nonNull(mBuilder) && ObjectUtil.nonNull(mBuilder.getOnClickListener()))
                mBuilder.getOnClickListener().onNegativeClick();
        } else if (id == R.id.pos_tv) {
            dismiss();
            if (ObjectUtil.nonNull(mBuilder) && ObjectUtil.nonNull(mBuilder.getOnClickListener()))
                mBuilder.getOnClickListener().onPositiveClick();
        } else if (id == R.id.iv_dialog_close) {
            dismiss();
            if (ObjectUtil.nonNull(mBuilder) && ObjectUtil.nonNull(mBuilder.getOnClickListener()))
                mBuilder.getOnClickListener().onCloseClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the dialog theme from the SDK resources with the platform title bar removed.
        setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.qx_dialog_bottom_full);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qx_frag_dialog_common_alert, container);
    }

    public CommonDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    private CommonDialogFragment(Builder builder) {
        // Only Builder.create() reaches this constructor, which is how a fragment gets its
        // settings.
        this.mBuilder = builder;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this point a view recreated on the same instance is built without settings, and
        // onStart skips sizing.
        this.mBuilder = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no builder the window keeps its default size and background.
        if (ObjectUtil.isNull(mBuilder)) return;
        Window window = getDialog().getWindow();
        // A transparent window background lets the inflated layout supply the visible shape.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // A scale strictly between 0 and 1 gives a fraction of the screen height, e.g. 0.9 on a
        // 2000 px screen gives 1800 px. A scale of 0 or anything at or above 1 fills the screen.
        if (mBuilder.getHeightScale() < 1.0f && mBuilder.getHeightScale() != 0.0f) {
            wlp.height = (int) (ScreenUtil.getScreenHeight(getActivity()) * mBuilder.getHeightScale());
        } else {
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        // Same rule for the width: 0.9 on a 1080 px screen gives (int) 972.0 = 972 px.
        if (mBuilder.getWidthScale() < 1.0f && mBuilder.getWidthScale() != 0.0f) {
            wlp.width = (int) (ScreenUtil.getScreenWidth(getActivity()) * mBuilder.getWidthScale());
        } else {
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        window.setAttributes(wlp);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDialog(view);
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        try {
            // An IllegalStateException from the fragment transaction is printed and swallowed, so
            // the dialog may simply not appear.
            super.show(fm, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fluent settings holder. Unset colors and sizes stay 0, which initialParams reads as "use the
     * layout default".
     */
    public static class Builder    {
        private Context               context;
        private String                mTitle;
        @ColorInt private int         mTitleColor;
        private float                 mTitleSize;
        private String                mBody;
        @ColorInt private int         mBodyColor;
        private float                 mBodySize;
        private String                mPositive;
        private String                mNegative;
        /**
         * The default of 0.9 sizes the dialog to 90% of the screen in each direction. Passing 1 or
         * more, or 0, makes that dimension fill the screen.
         */
        private float                 mWidthScale   = 0.9f;
        private float                 mHeightScale  = 0.9f;
        private int                   mGravity      = Gravity.CENTER;
        private boolean               mIsCancelable = true;
        private OnButtonClickListener mOnClickListener;

        private boolean hasCloseIcon;

        public Builder(Context context) {
            this.context = context;
        }

        public boolean IsCancelable() {
            return mIsCancelable;
        }

        /**
         * Returns null, and shows nothing, when both the title and the body are blank. Otherwise
         * it shows the dialog immediately if the context is a non-finishing FragmentActivity,
         * tagged with this class name. It returns the fragment even when no activity was available
         * to show it.
         */
        public CommonDialogFragment create() {

            if (StringUtil.isBlank(mTitle) && StringUtil.isBlank(mBody))
                return null;

            CommonDialogFragment dialog = new CommonDialogFragment(this);

            if (ObjectUtil.nonNull(context) && context instanceof FragmentActivity && !((FragmentActivity) context).isFinishing()) {
                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), CommonDialogFragment.class.getName());
            }

            return dialog;
        }

        public String getBody() {
            return mBody;
        }

        public int getBodyColor() {
            return mBodyColor;
        }

        public float getBodySize() {
            return mBodySize;
        }

        public float getHeightScale() {
            return mHeightScale;
        }

        public String getNegative() {
            return mNegative;
        }

        public OnButtonClickListener getOnClickListener() {
            return mOnClickListener;
        }

        public String getPositive() {
            return mPositive;
        }

        public String getTitle() {
            return mTitle;
        }

        public int getTitleColor() {
            return mTitleColor;
        }

        public float getTitleSize() {
            return mTitleSize;
        }

        public float getWidthScale() {
            return mWidthScale;
        }

        public boolean isHasCloseIcon() {
            return hasCloseIcon;
        }

        public Builder setBody(String body) {
            mBody = body;
            return this;
        }

        public Builder setBodyColor(int bodyColor) {
            mBodyColor= bodyColor;
            return this;
        }

        public Builder setBodySize(float bodySize) {
            mBodySize= bodySize;
            return this;
        }

        public Builder setHasCloseIcon(boolean hasCloseIcon) {
            this.hasCloseIcon = hasCloseIcon;
            return this;
        }

        public Builder setHeightScale(float heightScale) {
            mHeightScale= heightScale;
            return this;
        }

        public Builder setIsCancelable(boolean isCancelable) {
            mIsCancelable= isCancelable;
            return this;
        }

        public Builder setNegative(String negative) {
            mNegative= negative;
            return this;
        }

        public Builder setOnClickListener(OnButtonClickListener onClickListener) {
            mOnClickListener= onClickListener;
            return this;
        }

        public Builder setPositive(String positive) {
            mPositive= positive;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle= title;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            mTitleColor= titleColor;
            return this;
        }

        public Builder setTitleSize(float titleSize) {
            mTitleSize= titleSize;
            return this;
        }

        public Builder setWidthScale(float widthScale) {
            mWidthScale= widthScale;
            return this;
        }

        /**
         * Each callback fires after the dialog has already been dismissed.
         */
        public interface OnButtonClickListener {

            void onPositiveClick();

            void onNegativeClick();

            void onCloseClick();
        }
    }


}
