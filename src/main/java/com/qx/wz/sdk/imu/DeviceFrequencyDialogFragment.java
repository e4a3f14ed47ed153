/*
 * A dialog that shows a fixed three-column grid of IMU frequencies (1, 2 and 5 Hz), takes a pole
 * height, and on confirm stores that height as the antenna height before starting IMU work.
 * onCreate registers the fragment with QxDeviceManager, so the annotated getImuReport can receive
 * interval reports. onViewCreated binds the views and fills the grid. onStart sizes the window
 * from the Builder and asks the device for its current report, whose interval then moves the
 * highlighted item. The adapter's binding, item clicks and the report callback all read or write
 * selPosition and mList, and each of them calls refresh to redraw the highlight.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qx.wz.device.QxDeviceManager;
import com.qx.wz.device.annotion.Attr;
import com.qx.wz.device.annotion.AttrName;
import com.qx.wz.device.bean.AntennaHeight;
import com.qx.wz.device.bean.QxImuReport;
import com.qx.wz.loggerx.BLogger;
import com.qx.wz.sdk.R;
import com.qx.wz.sdk.bean.DeviceConfig;
import com.qx.wz.sdk.interfaces.TextWatcherDigitsImp;
import com.qx.wz.sdk.util.AntennaUtil;
import com.qx.wz.sdk.util.AppToast;
import com.qx.wz.sdk.util.AppUtil;
import com.qx.wz.sdk.util.DFUtil;
import com.qx.wz.sdk.util.DeviceConfigUtil;
import com.qx.wz.sdk.util.ScreenUtil;
import com.qx.wz.sdk.util.ScreenUtil;
import com.qx.wz.sdk.util.StrParserUtil;
import com.qx.wz.sdk.view.BaseRecyclerAdapter;
import com.qx.wz.sdk.view.GridSpacingItemDecoration;
import com.qx.wz.sdk.view.SmartViewHolder;
import com.qx.wz.xutils.CollectionUtil;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.util.ArrayList;

/**
 *@ fileName:DeviceFrequencyDialogFragment
 *@ Description : 设置频率
 */
public class DeviceFrequencyDialogFragment extends DialogFragment  implements View.OnClickListener, AdapterView.OnItemClickListener {

    //基本依赖组件
    private LinearLayout ll_frequency;
    /**
     * pos_tv is the confirm button; mBtnClose is bound to neg_tv, so it acts as cancel, separate
     * from the close icon.
     */
    private TextView pos_tv,mBtnClose;
    private ImageView mIvClose;
    private EditText mEtHeight;
    private RecyclerView mRecyclerView;
    public DeviceConfig mDeviceConfig;
    //构建者模式
    private DeviceFrequencyDialogFragment.Builder mBuilder;
    //输入位数限制
    private TextWatcherDigitsImp mTextWatcherDigitsImp;

    /**
     * Runs from onViewCreated once the layout is inflated: binds views, prefills the height, wires
     * the three click targets, limits input to 3 digits, then builds the grid.
     */
    private void initDialog(View view){
        //基本依赖组件
        ll_frequency = view.findViewById(R.id.ll_frequency);
        pos_tv = view.findViewById(R.id.pos_tv);
        mBtnClose = view.findViewById(R.id.neg_tv);
        mIvClose = view.findViewById(R.id.iv_dialog_close);
        mEtHeight = view.findViewById(R.id.et_height);
        // Prefills with the stored antenna height to three places through DFUtil.D3, so the stored
        // height object must be non-null here.
        mEtHeight.setText(DFUtil.D3.format(DeviceConfigUtil.getAntennHeightObj().getHeight()));

        mRecyclerView = view.findViewById(R.id.rv_recyclerview);
        //设置监听器
        mBtnClose.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        pos_tv.setOnClickListener(this);
        //监听文本编辑框，限制输入位数
        setEtHeightTextDigits(3);
        //初始化参数
        initialParams();
    }

    /**
     * Builds a vertical 3-column grid with 10dp spacing. Its adapter shows each Integer as "<n>Hz"
     * and gives only the item at selPosition the 296afd background; every other item gets the
     * 909090 one.
     */
    private void initialParams(){
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3,GridLayoutManager.VERTICAL,false));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dp2PxInt(getContext(), 10.0f),false));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter=new BaseRecyclerAdapter<Integer>(new ArrayList<Integer>(),R.layout.qx_item_frequencydialog) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, Integer model, int position) {
                if (ObjectUtil.isNull(model)){
                    return;
                }
                TextView tv = (TextView) holder.findViewById(R.id.name_tv);
                tv.setText(model+"Hz");
                // The highlight is chosen only at bind time, so a change to selPosition shows only
                // after mAdapter.refresh rebinds the items.
                if(DeviceFrequencyDialogFragment.this.selPosition == position){
                    tv.setBackground(DeviceFrequencyDialogFragment.this.getContext().getResources().getDrawable(R.drawable.qx_rectangle_bg_296afd));
                }else {
                    tv.setBackground(DeviceFrequencyDialogFragment.this.getContext().getResources().getDrawable(R.drawable.qx_rectangle_bg_909090));
                }

            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Item clicks from the adapter arrive in onItemClick, which uses only the position.
        mAdapter.setOnItemClickListener(this);
        // Must come after mAdapter is assigned, because initialData calls refresh on it.
        initialData();
    }


    //频率列表
    private ArrayList<Integer> mList;
    /**
     * Index into mList; it starts at 2 (5 Hz) and is moved by item clicks and IMU reports.
     */
    private int selPosition;
    /**
     * Raw height text captured on confirm and parsed again in setStationSetting.
     */
    private String height;
    private BaseRecyclerAdapter<Integer> mAdapter;
    private Integer selectedFrequency;
    /**
     * Loads the fixed list [1, 2, 5] and selects index 2, so 5 Hz is highlighted until a report or
     * click says otherwise.
     */
    private void initialData(){
        ArrayList<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(2);
        list.add(5);
        mList = list;
        mAdapter.refresh(list);
        selPosition= 2;
        selectedFrequency=mList.get(selPosition);
    }

    /**
     * Parses the saved height text, falling back to 0.0 if the parser throws. It saves it as the
     * tilt-measure height, stores a pole-type AntennaHeight, and pushes it to the moving station.
     * onClick has already parsed the same string, so the fallback is reached only if the parse
     * fails here.
     */
    private void setStationSetting(){
        if(CollectionUtil.notEmpty(mList)){
            selectedFrequency=mList.get(selPosition);
        }
        double aHeight = 0.0;
        try {
            aHeight = StrParserUtil.parserDouble(height);
        } catch (Exception e) {

        }
        AppUtil.saveTiltMeasureHeight(aHeight);
        AntennaHeight antennaHeight = new AntennaHeight();
        antennaHeight.setType(AntennaHeight.HEIGHT_TYPE_GANGAO);
        antennaHeight.setHeight(aHeight);
        antennaHeight.setTitle(AntennaUtil.getCurrentHeightTitle(AntennaHeight.HEIGHT_TYPE_GANGAO));
        DeviceConfigUtil.setAntennHeightObj(antennaHeight);
        AntennaUtil.updateMovingStationAntennaHeight(antennaHeight);
    }

    /**
     * Called for REPORTINTERVAL through the QxDeviceManager registration made in onCreate.
     */
    @Attr(attrName = AttrName.REPORTINTERVAL)
    public void getImuReport(QxImuReport imuReport){
        if(imuReport!=null){
            BLogger.d("imuinterval : "+imuReport.getInterval());
            // Integer division maps interval to a frequency: 1000→1, 500→2, 400→2 (truncated),
            // 200→5, while 300→3 and 100→10 match no item. An interval of 0 throws
            // ArithmeticException.
            int value = 1000/imuReport.getInterval();
            BLogger.d("imuinterval : value"+value);
            // Integer.MAX_VALUE is the "no matching item" marker; unmatched values leave the
            // current selection untouched.
            int position = Integer.MAX_VALUE;
            if(value == 1){
                position = 0;
            }else if(value==2){
                position = 1;
            }else if(value == 5){
                position = 2;
            }
            if(position != Integer.MAX_VALUE){
                selPosition = position;
                // Needs mList to be filled, which happens in initialData during onViewCreated.
                selectedFrequency = mList.get(position);

                mAdapter.refresh(mList);
            }

        }
    }

    /**
     * 监听文本变化
     */
    public void setEtHeightTextDigits(int digit){
        // Skipped while the view is not yet bound, since mEtHeight is null then.
        if(ObjectUtil.nonNull(mEtHeight)){
            // Every call adds the same shared watcher instance to the field again.
            getTextWatcherDigitsImp().setTextWatcherDigitsImp(mEtHeight,digit);
            mEtHeight.addTextChangedListener(getTextWatcherDigitsImp());
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: the close icon and cancel only dismiss and notify, while confirm
        // validates, saves and then dismisses.
        int id = v.getId();
        if (id == R.id.iv_dialog_close) {
            // The dialog is dismissed before the listener runs; mBuilder is still non-null here
            // because it is cleared only in onDestroyView.
            dismiss();
            if (ObjectUtil.nonNull(mBuilder) && ObjectUtil.nonNull(mBuilder.getOnClickListener())) {
                mBuilder.getOnClickListener().onCloseClick();
            }
        } else if (id == R.id.neg_tv) {
            dismiss();
            if (ObjectUtil.nonNull(mBuilder) && ObjectUtil.nonNull(mBuilder.getOnClickListener())) {
                mBuilder.getOnClickListener().onNegativeClick();
            }
        } else if (id == R.id.pos_tv) {
            // An empty or whitespace-only height shows a toast and keeps the dialog open.
            if(ObjectUtil.isNull(mEtHeight) || ObjectUtil.isNull(mEtHeight.getText())
                    || StringUtil.isBlank(mEtHeight.getText().toString())){
                Toast.makeText(getContext(),"请输入杆高",Toast.LENGTH_LONG).show();
                return;
            }
            height = mEtHeight.getText().toString();
            // A parse failure shows the input-error toast and returns before anything is sent,
            // leaving the dialog open for correction.
            try {
                AntennaHeight antennaHeight = new AntennaHeight();
                antennaHeight.setType(AntennaHeight.HEIGHT_TYPE_GANGAO);
                antennaHeight.setHeight(StrParserUtil.parserDouble(height));
                antennaHeight.setTitle(AntennaUtil.getCurrentHeightTitle(AntennaHeight.HEIGHT_TYPE_GANGAO));
                DeviceConfigUtil.setAntennHeightObj(antennaHeight);
            }catch (Exception e){
                AppToast.showToast(getContext(),getContext().getString(R.string.qx_input_error,"杆高"));
                return;
            }

            //点击设置采集频率与杆高
            setStationSetting();
            // Runs only after the height has been stored, so IMU work starts with the new antenna
            // height in place.
            QxDeviceManager.getInstance().getSendHandler().exeQxImuWork(1);
            if (ObjectUtil.nonNull(mBuilder) && ObjectUtil.nonNull(mBuilder.getOnClickListener())) {
                // The listener gets the raw height text; the remark is always empty.
                mBuilder.getOnClickListener().onPositiveClick(height,"");
            }
            // Unlike close and cancel, confirm dismisses only after the listener has run.
            dismiss();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle has to run in onCreate, before the dialog is built. The register call here
        // pairs with unregister in onDestroy.
        super.onCreate(savedInstanceState);
        //设置背景
        setStyle(STYLE_NO_TITLE, R.style.qx_dialog_bottom_full);
        //注册注解
        QxDeviceManager.getInstance().register(this);
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        //得到布局
        return inflater.inflate(R.layout.qx_frag_dialog_frequency_alert, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops IMU report callbacks from reaching this fragment after it is destroyed.
        QxDeviceManager.getInstance().unregister(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, clicks no longer reach the listener, and a later onStart returns before
        // sizing the window.
        mBuilder = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Moves the highlight to the tapped item and redraws the grid so only that item is
        // highlighted.
        selPosition = position;
        selectedFrequency=mList.get(position);
        mAdapter.refresh(mList);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Happens when the fragment was built with the public no-arg constructor: no window sizing
        // and no IMU report request.
        if (ObjectUtil.isNull(mBuilder)) {
            return;
        }
        // Assumes getDialog() is non-null, which holds for a DialogFragment shown as a dialog.
        Window mWindow = getDialog().getWindow();
        //设置背景透明
        mWindow.setBackgroundDrawable(new ColorDrawable(0));

        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams wlp = mWindow.getAttributes();
        wlp.gravity = Gravity.CENTER;
        //高度设置
        if (mBuilder.getHeightScale() < 1f && mBuilder.getHeightScale() != 0) {
            wlp.height = (int) (ScreenUtil.getScreenHeight(requireActivity()) * mBuilder.getHeightScale());
        } else {
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        //宽度设置
        if (mBuilder.getWidthScale() < 1f && mBuilder.getWidthScale() != 0) {
            // Same rule for width, but the fallback is match parent.
            wlp.width = (int) (ScreenUtil.getScreenWidth(requireActivity()) * mBuilder.getWidthScale());
        } else {
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        mWindow.setAttributes(wlp);

        //获取IMU Hz
        getIMUReport();
    }

    /**
     * Asks the device for its IMU report; the selection changes only when getImuReport later
     * receives an interval.
     */
    private void getIMUReport(){
        QxDeviceManager.getInstance().getSendHandler().getQxImuReport();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //装载UI
        initDialog(view);
    }

    /**
     * Created lazily so every call to setEtHeightTextDigits uses one watcher instance.
     */
    private TextWatcherDigitsImp getTextWatcherDigitsImp(){
        if(ObjectUtil.isNull(mTextWatcherDigitsImp)){
            mTextWatcherDigitsImp = new TextWatcherDigitsImp();
        }
        return mTextWatcherDigitsImp;
    }

    /**
     * Swallows IllegalStateException from show, which FragmentManager raises when the host state
     * is already saved, and prints the stack trace.
     */
    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the framework when it recreates the fragment; mBuilder stays null, so the dialog
     * shows without Builder sizing or callbacks.
     */
    public DeviceFrequencyDialogFragment() {
    }

    private DeviceFrequencyDialogFragment(DeviceFrequencyDialogFragment.Builder builder) {
        this.mBuilder = builder;
    }


    /**
     * builder模式
     */
    public static class Builder {

        /**
         * button监听器
         */
        public interface OnButtonClickListener {
            /**
             * height is the raw text the user entered; remark is passed as an empty string by the
             * dialog.
             */
            void onPositiveClick(String height,String remark);

            void onNegativeClick();

            void onCloseClick();
        }

        private DeviceFrequencyDialogFragment.Builder.OnButtonClickListener mOnClickListener;
        /**
         * 显示位置
         */
        private int mGravity = Gravity.CENTER;

        /**
         * 宽度比例
         **/
        private float mWidthScale = 0.9f;
        /**
         * 高度比例
         **/
        private float mHeightScale = 0.9f;

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Builds the dialog and shows it at once, tagged with the class name, but only when the
         * context is a FragmentActivity that is not finishing. Otherwise the dialog is returned
         * unshown.
         */
        public DeviceFrequencyDialogFragment create() {
            //初始化
            DeviceFrequencyDialogFragment dialog = new DeviceFrequencyDialogFragment(this);
            if (ObjectUtil.nonNull(context)) {
                if ((context instanceof FragmentActivity)) {
                    if (!((FragmentActivity) context).isFinishing()) {
                        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), DeviceFrequencyDialogFragment.class.getName());
                    }
                }
            }
            return dialog;
        }

        public float getHeightScale() {
            return mHeightScale;
        }

        public DeviceFrequencyDialogFragment.Builder.OnButtonClickListener getOnClickListener() {
            return mOnClickListener;
        }

        public float getWidthScale() {
            return mWidthScale;
        }


        /**
         * A value of 0 or 1 and above makes onStart use wrap content for the height.
         */
        public DeviceFrequencyDialogFragment.Builder setHeightScale(float heightScale) {
            this.mHeightScale = heightScale;
            return this;
        }


        public DeviceFrequencyDialogFragment.Builder setOnClickListener(DeviceFrequencyDialogFragment.Builder.OnButtonClickListener mOnClickListener) {
            this.mOnClickListener = mOnClickListener;
            return this;
        }


        /**
         * A value of 0 or 1 and above makes onStart use match parent for the width.
         */
        public DeviceFrequencyDialogFragment.Builder setWidthScale(float widthScale) {
            this.mWidthScale = widthScale;
            return this;
        }
    }

}
