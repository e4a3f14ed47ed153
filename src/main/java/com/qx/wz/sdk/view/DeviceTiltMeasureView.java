/*
 * Shows a device icon and a message line that follow the latest IMU report, and opens
 * tilt-measurement dialogs when the icon is tapped. Reports come in through getQxImuReport and are
 * cached in mQxImuStatus by updateViews. That one cached report picks both the icon and text and
 * the branch doMeasure takes on a tap, so the two status ladders must be changed together.
 * Controller-point mode overrides both: it forces the unused icon and blocks measurement. Status
 * callbacks show or hide the whole view and store a preference, while an int overload of
 * updateViews and a delayed Handler chain step the icon through fixed states without any report.
 */
package com.qx.wz.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.qx.wz.device.QxDeviceManager;
import com.qx.wz.device.annotion.Attr;
import com.qx.wz.device.annotion.AttrName;
import com.qx.wz.device.bean.QxImuReport;
import com.qx.wz.device.bean.StatusDataInt;
import com.qx.wz.loggerx.BLogger;
import com.qx.wz.sdk.R;
import com.qx.wz.sdk.config.GlobleDeviceConfig;
import com.qx.wz.sdk.imu.DeviceFrequencyDialogFragment;
import com.qx.wz.sdk.util.AppToast;
import com.qx.wz.sdk.util.AppUtil;
import com.qx.wz.sdk.util.SharedUtil;
import com.qx.wz.sdk.util.TiltMeasureUtil;
import com.qx.wz.xutils.ObjectUtil;

public class DeviceTiltMeasureView extends RelativeLayout {

    private ImageView mIvDeviceIcon;
    private TextView mTvMeasure;
    /**
     * Last report passed to updateViews, null included; doMeasure reads it, and setControllerPoint
     * draws the icon again from it.
     */
    private QxImuReport mQxImuStatus;
    private String mHeight;
    private String mSelectedFrequency;
    /**
     * Last state number given to updateViews(int).
     */
    private int mDeviceStatus;
    private Context mContext;
    /**
     * When true, updateViews shows the unused icon and hides the message, and doMeasure refuses
     * with a toast; change it through setControllerPoint so the icon is redrawn.
     */
    private boolean isControllerPoint;

    public interface OnDeviceTiltMeasureViewClick{
        void clickDeviceIcon();

        void clickTvMeasure();
    }

    private OnDeviceTiltMeasureViewClick onDeviceTiltMeasureViewClick;

    /**
     * Steps the icon through states 1 to 4, five seconds apart: message 1 draws state 1 and posts
     * 2 after 5000 ms, 2 posts 3, 3 posts 4, and 4 ends the chain. The Handler is built with no
     * Looper argument, so it binds to the Looper of the thread that constructs the view.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    updateViews(1);
                    mHandler.sendEmptyMessageDelayed(2, 5000);
                    break;
                case 2:
                    updateViews(2);
                    mHandler.sendEmptyMessageDelayed(3, 5000);
                    break;
                case 3:
                    updateViews(3);
                    mHandler.sendEmptyMessageDelayed(4, 5000);
                    break;
                case 4:
                    updateViews(4);
                    break;
                default:
                    break;
            }
        }
    };

    public DeviceTiltMeasureView(Context context) {
        super(context);
        init(context, null);
    }

    public DeviceTiltMeasureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DeviceTiltMeasureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        mContext = context;
        inflate(context, R.layout.qx_view_devicetiltmeasure, this);
        mTvMeasure = (TextView) findViewById(R.id.tv_measure);
        mIvDeviceIcon = (ImageView) findViewById(R.id.iv_device_icon);
        // A tap on the message only notifies the listener; with no listener set, the tap does
        // nothing.
        mTvMeasure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ObjectUtil.nonNull(onDeviceTiltMeasureViewClick)) {
                    onDeviceTiltMeasureViewClick.clickTvMeasure();
                }
            }
        });

        // doMeasure runs first and the listener is notified afterwards, so the listener fires even
        // when doMeasure returns early.
        mIvDeviceIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                doMeasure();

                if (ObjectUtil.nonNull(onDeviceTiltMeasureViewClick)) {
                    onDeviceTiltMeasureViewClick.clickDeviceIcon();
                }
            }
        });

        // Visibility starts from the manager's connection state at construction; later changes
        // come through getQxDeviceStatus.
        if (QxDeviceManager.getInstance().isConnected()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            // Null can only match the QxImuReport overload, because an int cannot be null; this
            // clears any cached report and returns before the icon is touched.
            updateViews(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so the view stays registered only while
        // it is attached to a window.
        QxDeviceManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        QxDeviceManager.getInstance().unregister(this);
    }

    public void setOnDeviceTiltMeasureViewClick(OnDeviceTiltMeasureViewClick onDeviceTiltMeasureViewClick){
        this.onDeviceTiltMeasureViewClick = onDeviceTiltMeasureViewClick;

    }

    /**
     * Result 11018 stores false under QX_DEVICE_CONNECT and hides the whole view, and 11017 stores
     * true and shows it; any other result changes nothing.
     */
    @Attr(attrName = AttrName.STATUS)
    public void getQxDeviceStatus(StatusDataInt status) {
        if (status.getResult() == 11018) {
            SharedUtil.setPreferBool("QX_DEVICE_CONNECT", false);
            setVisibility(View.GONE);
        } else if (status.getResult() == 11017) {
            SharedUtil.setPreferBool("QX_DEVICE_CONNECT", true);
            setVisibility(View.VISIBLE);
        }
    }

    @Attr(attrName = AttrName.REPORT)
    public void getQxImuReport(QxImuReport qxImuStatus) {
        updateViews(qxImuStatus);
    }

    /**
     * Caches the report, then chooses icon and message from its status and codes. The checks run
     * top-down and the first match wins: status 4 with codes 90000 gets the connect icon, while
     * status 4 with codes 92002 falls through to the 92002 branch and gets the disconnect icon and
     * that code's message.
     */
    public void updateViews(QxImuReport qxImuStatus) {
        BLogger.d("QxImuReport : " + qxImuStatus);
        // The full report is logged only when it is the first one or when its codes or status
        // differ from the cached report, so repeated identical reports add one line each, not two.
        if (null != qxImuStatus) {
            if (null == mQxImuStatus) {
                BLogger.d(qxImuStatus);
            }else {
                if (mQxImuStatus.getCodes() != qxImuStatus.getCodes() || mQxImuStatus.getStatus() != qxImuStatus.getStatus()) {
                    BLogger.d(qxImuStatus);
                }
            }
        }
        // Null is cached too, so after a null report doMeasure does nothing until a new report
        // arrives.
        mQxImuStatus = qxImuStatus;
        if (ObjectUtil.isNull(qxImuStatus)){
            return;
        }
        // Controller-point mode wins over every status, status 0 included.
        if (isControllerPoint){
            mIvDeviceIcon.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_device_icon_unused));
            mTvMeasure.setVisibility(View.GONE);
            return;
        }

        if (qxImuStatus.getStatus() == 0) {
            mIvDeviceIcon.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_device_icon_unconnect));
            mTvMeasure.setVisibility(View.GONE);
        } else if (qxImuStatus.getStatus() == 1 || qxImuStatus.getStatus() == 2 || qxImuStatus.getStatus() == 3) {
            mIvDeviceIcon.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_device_icon_unconnect));
            mTvMeasure.setVisibility(View.GONE);
            // In statuses 1 to 3, only codes 91005 and 91006 raise a toast, and the toast comes
            // again with each such report.
            if (mQxImuStatus.getCodes() == 91005 || mQxImuStatus.getCodes() == 91006) {
                AppToast.showToast(getContext(), getErrorMsg(mQxImuStatus.getCodes()));
            }
        } else if ((mQxImuStatus.getStatus() == 4 && mQxImuStatus.getCodes() == 90000) || mQxImuStatus.getStatus() == 5) {
            mIvDeviceIcon.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_device_icon_connect));
            mTvMeasure.setVisibility(View.GONE);
        } else if (mQxImuStatus.getCodes() == 91001 || mQxImuStatus.getCodes() == 91002 || mQxImuStatus.getCodes() == 91003 || mQxImuStatus.getCodes() == 91004) {
            mIvDeviceIcon.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_device_icon_disconnect));
            mTvMeasure.setVisibility(View.VISIBLE);
            mTvMeasure.setText(getErrorMsg(mQxImuStatus.getCodes()));
        } else if (mQxImuStatus.getCodes() == 92001) {
            mIvDeviceIcon.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_device_icon_disconnect));
            mTvMeasure.setVisibility(View.VISIBLE);
            mTvMeasure.setText(getErrorMsg(mQxImuStatus.getCodes()));
        } else if (mQxImuStatus.getCodes() == 92002) {
            mIvDeviceIcon.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_device_icon_disconnect));
            mTvMeasure.setVisibility(View.VISIBLE);
            mTvMeasure.setText(getErrorMsg(mQxImuStatus.getCodes()));
        } else if (mQxImuStatus.getCodes() == 93001) {
            mIvDeviceIcon.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_device_icon_disconnect));
            mTvMeasure.setVisibility(View.VISIBLE);
            mTvMeasure.setText(getErrorMsg(mQxImuStatus.getCodes()));
        } else {
            mIvDeviceIcon.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_device_icon_disconnect));
            mTvMeasure.setVisibility(View.VISIBLE);
            mTvMeasure.setText("status  " + mQxImuStatus.getStatus() + "   codes  " + mQxImuStatus.getCodes());
        }
    }

    /**
     * Maps a code to the text shown to the user. Codes 91001 to 91004 share one text, and any code
     * not listed takes the default text, so the switch always replaces the starting value.
     */
    private String getErrorMsg(int errCode) {
        String errorMsg = "请对中测量，或重新初始化后继续倾斜测量";
        switch (errCode) {
            case 91001:
            case 91002:
            case 91003:
            case 91004:
                errorMsg = "请对中测量，或重新初始化后继续倾斜测量";
                break;
            case 91005:
                errorMsg = "当前晃动过快，精度可能较差";
                break;
            case 91006:
                errorMsg = "卫星信号较差，请到空旷处初重新始化";
                break;
            case 92001:
                errorMsg = "请对中测量，或简单晃动后继续倾斜测量";
                break;
            case 92002:
                errorMsg = "倾斜角度过大";
                break;
            case 93001:
                errorMsg = "硬件故障，请关机重试，如仍有问题请联系售后技术支持";
                break;
            default:
                errorMsg = "需重新初始化";
                break;
        }
        return errorMsg;
    }

    /**
     * Sets the icon from a fixed state number, not from a report: 1 to 3 give the unconnect icon,
     * 4 connect, 5 disconnect with the message shown but its text unchanged, and 6 unused. Any
     * other value is only recorded.
     */
    public void updateViews(int deviceStatus) {
        mDeviceStatus = deviceStatus;
        switch (deviceStatus) {
            case 1:
            case 2:
            case 3:
                mIvDeviceIcon.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_device_icon_unconnect));
                mTvMeasure.setVisibility(View.GONE);
                break;
            case 4:
                mIvDeviceIcon.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_device_icon_connect));
                mTvMeasure.setVisibility(View.GONE);
                break;
            case 5:
                mIvDeviceIcon.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_device_icon_disconnect));
                mTvMeasure.setVisibility(View.VISIBLE);
                break;
            case 6:
                mIvDeviceIcon.setBackground(mContext.getResources().getDrawable(R.mipmap.qx_device_icon_unused));
                mTvMeasure.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The guards run in order. A disconnected or mock device returns silently, unsupported
     * hardware and controller-point mode each show a toast, and a missing report returns silently,
     * all before any dialog opens.
     */
    private void doMeasure() {
        if (AppUtil.isDeviceDisconOrMock(getContext())) {
            return;
        }

        if (!GlobleDeviceConfig.config.isImuEnable()) {
            AppToast.showToast(getContext(), "当前机型不支持此功能");
            return;
        }
        if (isControllerPoint){
            AppToast.showToast(getContext(), "当前为控制点测量，不支持倾斜测量");
            return;
        }
        if (ObjectUtil.isNull(mQxImuStatus)) {
            return;
        }
        // Statuses 0 to 3 open the frequency dialog first; only its positive button goes on to the
        // connect dialog, while negative and close do nothing.
        if (mQxImuStatus.getStatus() == 0 || mQxImuStatus.getStatus() == 1 || mQxImuStatus.getStatus() == 2 || mQxImuStatus.getStatus() == 3) {
            new DeviceFrequencyDialogFragment.Builder(getContext())
                    .setHeightScale(0.3f)
                    .setWidthScale(0.9f)
                    .setOnClickListener(new DeviceFrequencyDialogFragment.Builder.OnButtonClickListener() {
                        @Override
                        public void onNegativeClick() {
                        }

                        @Override
                        public void onPositiveClick(String height, String frequency) {
                            // Height and frequency are kept on the view; the connect dialog gets
                            // only the context and the cached report as it stands when the button
                            // is pressed.
                            mHeight = height;
                            mSelectedFrequency = frequency;
                            //初始化
                            TiltMeasureUtil.showDeviceConnectDialogFragment(mContext, mQxImuStatus);
                        }

                        @Override
                        public void onCloseClick() {
                        }
                    })
                    .create();
        } else if ((mQxImuStatus.getStatus() == 4 && mQxImuStatus.getCodes() == 90000) || mQxImuStatus.getStatus() == 5) {
            TiltMeasureUtil.showCloseTiltMeasureDialog(mContext);
        } else if (mQxImuStatus.getCodes() == 91001 || mQxImuStatus.getCodes() == 91002 || mQxImuStatus.getCodes() == 91003 || mQxImuStatus.getCodes() == 91004) {
            //可重新初始化
            TiltMeasureUtil.showCloseTiltMeasureDialog(mContext);
        } else if (mQxImuStatus.getCodes() == 92001) {
            //对中，重新初始化
            TiltMeasureUtil.showCloseTiltMeasureDialog(mContext);
            Toast.makeText(mContext, getErrorMsg(mQxImuStatus.getCodes()), Toast.LENGTH_LONG).show();
        } else if (mQxImuStatus.getCodes() == 93001) {
            //硬件故障
            TiltMeasureUtil.showCloseTiltMeasureDialog(mContext);
            Toast.makeText(mContext, getErrorMsg(mQxImuStatus.getCodes()), Toast.LENGTH_LONG).show();
        } else {
            TiltMeasureUtil.showCloseTiltMeasureDialog(mContext);
            Toast.makeText(mContext, "status  " + mQxImuStatus.getStatus() + "   codes  " + mQxImuStatus.getCodes(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Redraws from the cached report so the icon follows the flag at once; with no cached report
     * nothing is redrawn.
     */
    public void setControllerPoint(boolean controllerPoint) {
        isControllerPoint = controllerPoint;
        updateViews(mQxImuStatus);
    }

    public boolean isControllerPoint(){
        return isControllerPoint;
    }
}
