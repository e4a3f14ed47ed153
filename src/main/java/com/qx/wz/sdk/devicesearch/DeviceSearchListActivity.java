/*
 * Hosts the device search screen. On create it inflates the layout, reads an optional
 * "QX_DEVICE_CONFIG" string extra, and wires a DeviceSearchListPresenter to a DeviceSearchListView
 * before calling subscribe. Lifecycle callbacks are forwarded: onResume to the presenter, onStop
 * to the view, and onDestroy to both. On devices that are not tablets, onStart shrinks the window
 * to a fraction of the screen.
 */
package com.qx.wz.sdk.devicesearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qx.wz.sdk.R;
import com.qx.wz.sdk.util.ScreenUtil;
import com.qx.wz.xutils.ObjectUtil;

public class DeviceSearchListActivity extends Activity {


    View mView;
    TextView mTvTitle;


    private DeviceSearchListView mDeviceSearchListView;
    private DeviceSearchListPresenter mPresenter;
    public String mDeviceConfigStr;

    private Context getContext() {
        return getApplicationContext();
    }


    /**
     * Delegates with a null config, so the extra is still put but holds null.
     */
    public static void startActivity(Context mContext) {
        startRouterActivity(mContext, null);
    }

    public static void startRouterActivity(Context mContext) {
        Intent intent = new Intent(mContext, DeviceSearchListActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Runs from onCreate, so mPresenter is non-null by the time onResume uses it.
     */
    void initialViews() {
        mView = findViewById(R.id.view);
        mTvTitle = (TextView) findViewById(R.id.tv_center);

        // mDeviceConfigStr stays null when the activity was started without the extra.
        if (ObjectUtil.nonNull(getIntent())) {
            mDeviceConfigStr = getIntent().getStringExtra(
                    "QX_DEVICE_CONFIG");
        }


        mTvTitle.setText("设备连接");
        // attachView must come before subscribe, because subscribe immediately calls initView and
        // the connect/disconnect methods on the view. The config string is also handed over before
        // subscribe.
        mPresenter = new DeviceSearchListPresenter();
        mDeviceSearchListView = new DeviceSearchListView(DeviceSearchListActivity.this, mView, mPresenter);
        mPresenter.attachView(mDeviceSearchListView);
        mDeviceSearchListView.setDeviceConfigStr(mDeviceConfigStr);
        mPresenter.subscribe();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.qx_act_device_searchlist);
        // Keeps the screen open when the user touches outside the reduced window.
        setFinishOnTouchOutside(false);
        initialViews();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ObjectUtil.nonNull(mPresenter)) {
            mPresenter.onDestroy();
        }
        if (ObjectUtil.nonNull(mDeviceSearchListView)) {
            mDeviceSearchListView.onDestroy();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Example: on a 1080×1920 screen the window becomes 972 wide and 1632 high after the int
        // casts. Tablets keep the size given by the layout and theme.
        if (!ScreenUtil.isTablet(getContext())) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.9);
            params.height = (int) (ScreenUtil.getScreenHeight(getContext()) * 0.85);
            getWindow().setAttributes(params);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (ObjectUtil.nonNull(mDeviceSearchListView)) {
            mDeviceSearchListView.onStop();
        }

    }

    public static void startRouterActivity(Context mContext, String deviceConfigStr) {
        Intent intent = new Intent(mContext, DeviceSearchListActivity.class);
        intent.putExtra("QX_DEVICE_CONFIG", deviceConfigStr);
        mContext.startActivity(intent);
    }


}
