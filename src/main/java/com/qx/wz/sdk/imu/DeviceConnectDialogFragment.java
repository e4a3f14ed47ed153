/*
 * Shows a tilt-sensor initialisation dialog that walks the user through four steps and offers to
 * adopt the height the sensor estimates. Builder.create() builds the fragment and shows it right
 * away. onViewCreated registers the fragment with QxDeviceManager, reads a starting QxImuReport
 * from the arguments as JSON, and draws it. Later reports arrive through getQxImuReport, which
 * skips repeats and passes the rest to refreshUi to redraw the tabs, image and button rows. When
 * the status reaches 4, updateQxAntenna compares the estimated height with the stored tilt height,
 * and the positive button writes that height into the antenna configuration.
 */
package com.qx.wz.sdk.imu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qx.wz.device.QxDeviceManager;
import com.qx.wz.device.annotion.Attr;
import com.qx.wz.device.annotion.AttrName;
import com.qx.wz.device.bean.AntennaHeight;
import com.qx.wz.device.bean.QxImuReport;
import com.qx.wz.loggerx.BLogger;
import com.qx.wz.sdk.R;
import com.qx.wz.sdk.util.AntennaUtil;
import com.qx.wz.sdk.util.AppUtil;
import com.qx.wz.sdk.util.DeviceConfigUtil;
import com.qx.wz.sdk.util.ScreenUtil;
import com.qx.wz.sdk.view.VerticalTextTabView;
import com.qx.wz.sdk.work.WorkManager;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.math.BigDecimal;

import com.qx.wz.xutils.JsonUtil;

/**
 * Views are looked up in initDialog and must not be used before onViewCreated has run. The buttons
 * route through onClick, and the optional Builder listener is only told about close, negative and
 * positive actions.
 */
public class DeviceConnectDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView mBtnRestart;
    private TextView mBtnFinish;
    private TextView mBtnClose;
    private ImageView mIvClose;
    private TextView mTitleTv;
    private ImageView mIvTiltMeasure;
    private TextView mTvTiltMeasureTips;
    private LinearLayout ll_finish_update;
    private LinearLayout ll_close_restart;
    private TextView tv_tilt_finish_tips;
    private TextView neg_tv;
    private TextView pos_tv;

    private VerticalTextTabView mVttvFixed;
    private VerticalTextTabView mVttvBeforeafterShaking;
    private VerticalTextTabView mVttvLeftrightShaking;
    private VerticalTextTabView mVttvInitialFinished;

    /**
     * Null when the no-argument constructor was used or after onDestroyView. onStart and the click
     * callbacks check it for null before reading sizing or the listener.
     */
    private Builder mBuilder;
    private FrameLayout mFlTitle;
    /**
     * Newest report received, and the one refreshUi reads the estimated height from in state 4.
     */
    private QxImuReport mQxImuStatus;
    /**
     * Report that refreshUi last processed. getQxImuReport compares it with the newest report to
     * drop repeats.
     */
    private QxImuReport mLastQxImuStatus;
    /**
     * Collects each processed status followed by "--", so statuses 1, 2, 4 give "1--2--4--".
     */
    private StringBuffer stringBuffer = new StringBuffer();
    private StringBuffer stringBufferss = new StringBuffer();
    private Context context;
    /**
     * Estimated height in metres, set only by updateQxAntenna; it stays 0.0 until a status-4
     * report has been handled, and the positive button saves whatever value it holds.
     */
    private double measureHeightM;

    public DeviceConnectDialogFragment() {
    }

    private DeviceConnectDialogFragment(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    /**
     * Dialog settings. Both scales default to 0.9, and any value of 1 or more, or exactly 0, makes
     * onStart use MATCH_PARENT for that dimension.
     */
    public static class Builder {
        private int mGravity = Gravity.CENTER;
        private float mWidthScale = (float) 0.9;
        private float mHeightScale = (float) 0.9;

        private Builder.OnButtonClickListener mOnClickListener;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * The dialog is shown immediately, tagged with the class name, but only when the context
         * is a FragmentActivity that is not finishing. In every other case the instance is
         * returned without being shown.
         */
        public DeviceConnectDialogFragment create() {
            DeviceConnectDialogFragment device = new DeviceConnectDialogFragment(this);
            if (ObjectUtil.nonNull(context)){
                if (context instanceof FragmentActivity){
                    //是否以及销毁
                    if (!((FragmentActivity) context).isFinishing()){
                        device.show(((FragmentActivity)context).getSupportFragmentManager(), DeviceConnectDialogFragment.class.getName());
                    }

                }
            }

            return device;

        }


        public float getHeightScale() {
            return mHeightScale;
        }

        public Builder.OnButtonClickListener getOnClickListener() {
            return mOnClickListener;
        }


        public float getWidthScale() {
            return mWidthScale;
        }

        public Builder setHeightScale(float heightScale) {
            mHeightScale = heightScale;
            return this;
        }


        public Builder setOnClickListener(Builder.OnButtonClickListener onClickListener) {
            this.mOnClickListener = onClickListener;
            return this;
        }

        public Builder setWidthScale(float widthScale) {
            mWidthScale = widthScale;
            return this;
        }

        /**
         * Callbacks run after dismiss() in onClick. onUpdateClick is declared but no shown code
         * calls it.
         */
        public interface OnButtonClickListener {
            void onUpdateClick();
            void onCloseClick();

            void onNegativeClick();
            void onPositiveClick();
        }
    }


    /**
     * Hides and empties the finish tip so that a mismatch message from an earlier completion does
     * not stay on screen after a new state is drawn.
     */
    private void clearViews(){
        tv_tilt_finish_tips.setVisibility(View.GONE);
        tv_tilt_finish_tips.setText("");
    }
    /**
     * Must run after the layout is inflated. It reads the "QX_IMU_STATUS" argument and leaves
     * mQxImuStatus unchanged when the string is blank. It then binds the views and ends by drawing
     * the initial report.
     */
    private void initDialog(View view) {

        context = getContext();
        //获取传递过来的QxImuReport
        Bundle bundle = getArguments();
        String jsonStr = bundle.getString("QX_IMU_STATUS");
        if (StringUtil.isNotBlank(jsonStr)){
            mQxImuStatus = JsonUtil.fromJson(jsonStr, QxImuReport.class);
        }
        //初始化UI
        ll_finish_update = view.findViewById(R.id.ll_finish_update);
        ll_close_restart = view.findViewById(R.id.ll_close_restart);
        tv_tilt_finish_tips = view.findViewById(R.id.tv_tilt_finish_tips);
        neg_tv = view.findViewById(R.id.neg_tv);
        pos_tv = view.findViewById(R.id.pos_tv);
        mTitleTv = view.findViewById(R.id.title_tv);
        mBtnRestart = view.findViewById(R.id.btn_restart);
        mBtnFinish = view.findViewById(R.id.btn_finish);
        mBtnClose = view.findViewById(R.id.btn_close);
        mIvClose = view.findViewById(R.id.iv_dialog_close);
        mFlTitle = view.findViewById(R.id.fl_title);
        mVttvFixed = view.findViewById(R.id.vttv_fixed);
        mVttvBeforeafterShaking = view.findViewById(R.id.vttv_beforeafter_shaking);
        mVttvLeftrightShaking = view.findViewById(R.id.vttv_leftright_shaking);
        mVttvInitialFinished = view.findViewById(R.id.vttv_initial_finished);
        mTvTiltMeasureTips = view.findViewById(R.id.tv_tilt_measure_tips);
        mIvTiltMeasure = view.findViewById(R.id.iv_tilt_measure);

        //给控件绑定点击监听
        mBtnRestart.setOnClickListener(this);
        mBtnFinish.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        neg_tv.setOnClickListener(this);
        pos_tv.setOnClickListener(this);

        initialParams();
    }

    /**
     * 初始化参数
     */

    private void initialParams() {
        clearViews();

        // onViewCreated has already registered this fragment just before initDialog runs, so this
        // is the second register call in the same setup path.
        QxDeviceManager.getInstance().register(this);
        stringBufferss.append("getQxDevAntenna()");


        //初始化Tab
        mVttvFixed.getTvNumberView().setText("1");
        mVttvFixed.getTvTitleView().setText("固定");
        mVttvFixed.getIvLine().setVisibility(View.INVISIBLE);

        mVttvBeforeafterShaking.getTvNumberView().setText("2");
        mVttvBeforeafterShaking.getTvTitleView().setText("前后晃动");
        mVttvLeftrightShaking.getTvNumberView().setText("3");
        mVttvLeftrightShaking.getTvTitleView().setText("旋转90度\n并前后晃动");
        mVttvInitialFinished.getTvNumberView().setText("4");
        mVttvInitialFinished.getTvTitleView().setText("完成初始化");
        mVttvInitialFinished.getIvLineEnd().setVisibility(View.INVISIBLE);

        // Draws the report taken from the arguments. If none was passed, refreshUi returns at once
        // and the tabs stay in their default look.
        refreshUi(mQxImuStatus);
    }


    /**
     * @param newQxAntenna 处理antenna回调就更新UI
     */
    private void refreshUi(QxImuReport newQxAntenna) {

        // A null report changes nothing: neither the status log nor mLastQxImuStatus is touched.
        if (ObjectUtil.isNull(newQxAntenna)) {
            return;
        }
        if (ObjectUtil.nonNull(stringBuffer)) {
            stringBuffer.append(newQxAntenna.getStatus() + "--");
        }

        // Set before the switch, so a status outside 1 to 4 is still counted as processed and its
        // repeats are filtered even though the view is not redrawn.
        mLastQxImuStatus = mQxImuStatus;
        // Each status lights the tabs up to its step: 1 lights tab 1 only, 2 lights tabs 1 and 2,
        // 3 lights tabs 1 to 3, and 4 lights all four. States 1 to 3 show the close and restart
        // row, while state 4 hides it and leaves the final choice to updateQxAntenna.
        switch (newQxAntenna.getStatus()) {
            case 4:
                clearViews();
                mTvTiltMeasureTips.setText("初始化完成");
                mVttvFixed.setTvNumberBgSelected();
                mVttvBeforeafterShaking.setTvNumberBgSelected();
                mVttvLeftrightShaking.setTvNumberBgSelected();
                mVttvInitialFinished.setTvNumberBgSelected();

                Glide.with(requireActivity()).load(R.drawable.qx_finish_icon).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(mIvTiltMeasure);
                ll_close_restart.setVisibility(View.GONE);
                ll_finish_update.setVisibility(View.GONE);
                mBtnFinish.setVisibility(View.GONE);
                BLogger.e("estimatedHeight  " +mQxImuStatus.getEstimatedHeight()+"     "+mQxImuStatus.toString());
                // Height is taken from mQxImuStatus, which getQxImuReport has already set to the
                // same object that is being drawn.
                updateQxAntenna(mQxImuStatus.getEstimatedHeight());
                break;
            case 1:
                clearViews();
                mTvTiltMeasureTips.setText("等待固定");
                mVttvFixed.setTvNumberBgSelected();
                mVttvBeforeafterShaking.setTvNumberBgNormal();
                mVttvLeftrightShaking.setTvNumberBgNormal();
                mVttvInitialFinished.setTvNumberBgNormal();

                Glide.with(requireActivity()).load(R.drawable.qx_fixed).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(mIvTiltMeasure);
                ll_close_restart.setVisibility(View.VISIBLE);
                ll_finish_update.setVisibility(View.GONE);
                mBtnFinish.setVisibility(View.GONE);
                break;
            case 2:
                clearViews();
                mTvTiltMeasureTips.setText("请前后摇晃设备");
                mVttvFixed.setTvNumberBgSelected();
                mVttvBeforeafterShaking.setTvNumberBgSelected();
                mVttvLeftrightShaking.setTvNumberBgNormal();
                mVttvInitialFinished.setTvNumberBgNormal();

                Glide.with(requireActivity()).load(R.drawable.qx_left_right).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(mIvTiltMeasure);
                ll_close_restart.setVisibility(View.VISIBLE);
                ll_finish_update.setVisibility(View.GONE);
                mBtnFinish.setVisibility(View.GONE);
                break;
            case 3:
                clearViews();
                mTvTiltMeasureTips.setText("请旋转90度并前后晃动设备");
                mVttvFixed.setTvNumberBgSelected();
                mVttvBeforeafterShaking.setTvNumberBgSelected();
                mVttvLeftrightShaking.setTvNumberBgSelected();
                mVttvInitialFinished.setTvNumberBgNormal();

                Glide.with(requireActivity()).load(R.drawable.qx_xuanzhuan).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(mIvTiltMeasure);

                ll_close_restart.setVisibility(View.VISIBLE);
                ll_finish_update.setVisibility(View.GONE);
                mBtnFinish.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 更新倾斜测量高度
     */
    private void updateQxAntenna(double newHeightM) {
        // Divides the incoming value by 1000, so an estimate of 1850 becomes 1.85.
        measureHeightM = newHeightM / (double) 1000;
        double titleHeightM = AppUtil.getTiltMeasureHeight();

        // new BigDecimal(double) keeps the exact binary value of each double, so this check is the
        // same as testing whether the two doubles differ. Values that print alike but were
        // computed differently still count as a mismatch.
        BigDecimal measure = new BigDecimal(measureHeightM);
        BigDecimal title = new BigDecimal(titleHeightM);
        // On a mismatch, for example 1.85 against a stored 1.8, the update row appears with a tip
        // built from the new, stored and new heights. When the heights match, only the finish
        // button is shown.
        if (measure.compareTo(title) != 0) {
            ll_finish_update.setVisibility(View.VISIBLE);
            tv_tilt_finish_tips.setVisibility(View.VISIBLE);
            tv_tilt_finish_tips.setText(context.getString(R.string.qx_tiltmeasure_finish_tips, String.valueOf(measureHeightM), String.valueOf(titleHeightM), String.valueOf(measureHeightM)));
        } else {
            mBtnFinish.setVisibility(View.VISIBLE);
        }
    }


    private void updateTiltMeasureFinishTips() {
        tv_tilt_finish_tips.setVisibility(View.VISIBLE);
    }

    /**
     * 获取QxImuReport
     */
    @Attr(attrName = AttrName.REPORT)
    public void getQxImuReport(QxImuReport imulog) {
        // A null report keeps the previous one. The repeat check below then usually finds last and
        // current equal and returns early.
        if (ObjectUtil.nonNull(imulog)) {
            mQxImuStatus = imulog;
        }
        if (ObjectUtil.nonNull(mLastQxImuStatus)&&ObjectUtil.nonNull(mQxImuStatus)){
            // A report is dropped when both its status and its codes equal those of the last
            // processed report, with codes compared using ==. For example, two status-2 reports in
            // a row with the same codes redraw only once.
            if (mLastQxImuStatus.getStatus()==mQxImuStatus.getStatus()&&mLastQxImuStatus.getCodes() ==mQxImuStatus.getCodes()){
                return;
            }
        }
        refreshUi(imulog);
    }

    @Override
    public void onClick(View view) {
        // The buttons are matched by view id. Every branch except restart dismisses the dialog
        // before any listener callback runs.
        if (view.getId() == R.id.btn_restart) {
            //重启倾斜组件
            QxDeviceManager.getInstance().getNoCacheSendHandler().exeQxImuWork(4);

        } else if (view.getId() == R.id.btn_close) {
            //关闭倾斜组件
            dismiss();
            // Command 0 is always sent; the close callback runs only when a listener is set.
            QxDeviceManager.getInstance().getNoCacheSendHandler().exeQxImuWork(0);
            if (ObjectUtil.nonNull(mBuilder) && ObjectUtil.nonNull(mBuilder.getOnClickListener())) {
                mBuilder.getOnClickListener().onCloseClick();
            }
        } else if (view.getId() == R.id.btn_finish) {
            dismiss();
        } else if (view.getId() == R.id.iv_dialog_close) {

            dismiss();
            if (ObjectUtil.nonNull(mBuilder) && ObjectUtil.nonNull(mBuilder.getOnClickListener())) {
                mBuilder.getOnClickListener().onCloseClick();
            }
        }else if (view.getId() == R.id.neg_tv) {
            dismiss();
            if (ObjectUtil.nonNull(mBuilder) && ObjectUtil.nonNull(mBuilder.getOnClickListener())) {
                mBuilder.getOnClickListener().onNegativeClick();
            }
        }else if (view.getId() == R.id.pos_tv) {
            dismiss();
            if (ObjectUtil.nonNull(mBuilder) && ObjectUtil.nonNull(mBuilder.getOnClickListener())) {
                mBuilder.getOnClickListener().onPositiveClick();
            }

            // Saves the height computed in updateQxAntenna as a GANGAO-type antenna height. It is
            // stored through DeviceConfigUtil, pushed to the moving-station antenna and set on
            // WorkManager, in that order.
            double height = measureHeightM;

            AntennaHeight antennaHeight = new AntennaHeight();
            antennaHeight.setHeight(height);
            antennaHeight.setType(AntennaHeight.HEIGHT_TYPE_GANGAO);
            // The title comes from the type, so the type must be set before this line.
            antennaHeight.setTitle(AntennaUtil.getCurrentHeightTitle(antennaHeight.getType()));
            DeviceConfigUtil.setAntennHeightObj(antennaHeight);
            AntennaUtil.updateMovingStationAntennaHeight(antennaHeight);
            WorkManager.INSTANCE.setAntennHeight(height);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, for it to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.qx_dialog_bottom_full);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates into the container without a third argument, leaving attachment to the default
        // behaviour of the two-argument inflate call.
        return inflater.inflate(R.layout.qx_frag_dialog_device_connect_alert, container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onViewCreated, so reports stop reaching views that no
        // longer exist. Clearing mBuilder drops the listener and context, and a later onStart on
        // this instance skips its sizing.
        QxDeviceManager.getInstance().unregister(this);
        mBuilder = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a Builder, such as after recreation through the public no-argument constructor,
        // the window keeps the sizes from the style.
        if (ObjectUtil.isNull(mBuilder)) {
            return;
        }
        Window win = getDialog().getWindow();

        // 一定要设置dialog 背景色透明 ！否则高度不能够完全充满屏幕
        win.setBackgroundDrawable(new ColorDrawable(0x00000000));
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics filled here are not read afterwards; sizing uses ScreenUtil instead.
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = win.getAttributes();
        //设置对齐方式
        params.gravity = Gravity.CENTER;

        //根据高度比例设置高度
        if (mBuilder.getHeightScale() < 1 && mBuilder.getHeightScale() != 0) {
            int height = (ScreenUtil.getScreenHeight(requireActivity()));
            params.height = (int) (height * mBuilder.getHeightScale());
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        //根据宽度比例设置宽度
        if (mBuilder.getWidthScale() < 1 && mBuilder.getWidthScale() != 0) {
            int width = (ScreenUtil.getScreenWidth(requireActivity()));
            params.width = (int) (width * mBuilder.getWidthScale());
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // Attributes must be written back to the window for the new gravity and size to take
        // effect.
        win.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        QxDeviceManager.getInstance().register(this);
        initDialog(view);

    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

}
