/*
 * Collects a name and a capture time interval for a new ROS project and returns them to the
 * calling screen. The caller's intent supplies a proposed name, a disk size and a power level; the
 * disk size and power level are only displayed. On OK the name is validated, and the name and the
 * interval in seconds are returned with result code 998. Cancel finishes without setting a result.
 */
package com.melvilor.slam.ros;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.software.settings.SettingsStore;

public class RosProjectCreateActivity extends CommonBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ros_project_create);
        initViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 更新布局文件
        setContentView(R.layout.activity_ros_project_create);
        initViews();
    }

    private void initViews()
    {
        // 确定
        bindClickListener(R.id.button_OK, this);

        // 取消
        bindClickListener(R.id.button_Cancel, this);

        CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        if (customInputView != null) {
            if (SettingsStore.getInstance().isSupported()) {
                bindInputView(R.id.editText_Name, customInputView);
            }
        }

        // 时间间隔
        CustomTextViewLayoutSelect selectLayout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_TimeInterval);
        // Each option id is the interval in tenths of a second; submitInput multiplies it by 0.1,
        // so the default id 20 yields 2.0 seconds.
        selectLayout.addLabelWithId("0.5", 5);
        selectLayout.addLabelWithId("1.0", 10);
        selectLayout.addLabelWithId("1.5", 15);
        selectLayout.addLabelWithId("2.0", 20);
        selectLayout.addLabelWithId("2.5", 25);
        selectLayout.addLabelWithId("3.0", 30);
        selectLayout.addLabelWithId("3.5", 35);
        selectLayout.addLabelWithId("4.0", 40);
        selectLayout.addLabelWithId("4.5", 45);
        selectLayout.addLabelWithId("5.0", 50);
        selectLayout.selectById(20);
        selectLayout.setUnit("S");

        setViewText(R.id.editText_Name, getIntent().getStringExtra("ProjectName") );

        // DiskSize defaults to 0 when absent. PowerLevel is dereferenced below, so the caller must
        // supply it.
        long diskSize = getIntent().getLongExtra("DiskSize", 0);
        String powerLevel = getIntent().getStringExtra("PowerLevel");

        String diskSizeText;
        // Picks the largest unit the size reaches. For example, 5,000,000 bytes is at least
        // 1,048,576 but below 1,073,741,824, so it shows 5000000 / 1048576 as "4.77M". Sizes under
        // 1,048,576 bytes, including 0, show in k.
        if (diskSize < (1024*1024)) {
            diskSizeText = StringUtils.format2("%.2fk", diskSize / 1024.0);
        } else if (diskSize < (1024*1024*1024)) {
            diskSizeText = StringUtils.format2("%.2fM", diskSize / 1024.0 / 1024.0);
        } else {
            diskSizeText = StringUtils.format2("%.2fG", diskSize / 1024.0 / 1024.0 / 1024.0);
        }
        setViewText(R.id.textView_DiskSize, diskSizeText );

        // Removes any percent sign before appending one, so both "80" and "80%" display as "80%".
        String powerLevelText = powerLevel.replace("%", "") + "%";
        setViewText(R.id.textView_Power, powerLevelText);
    }

    private void submitInput()
    {
        String strInputTrim = getTextValue(R.id.editText_Name);

        // An empty or multi-line name is rejected with a prompt, and the screen stays open for
        // correction.
        if (strInputTrim.isEmpty()) {

            showMessageById(R.string.string_prompt_input_can_not_none);
            return;
        }

        if (StringUtils.containsLineBreak(strInputTrim)) {

            showMessageById(R.string.string_prompt_name_error);
            return;
        }
        CustomTextViewLayoutSelect selectLayout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_TimeInterval);

        Intent data = new Intent();
        data.putExtra("ProjectName", strInputTrim);
        // The interval is sent as a double in seconds, for example id 5 gives 0.5.
        data.putExtra("TimeInterval", selectLayout.getSelectedId() * 0.1);
        setResult(998, data);
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button_Cancel) {
            finish();
        } else if (id == R.id.button_OK) {
            submitInput();
        }
    }
}
