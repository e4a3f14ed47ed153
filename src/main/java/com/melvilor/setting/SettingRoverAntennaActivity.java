/*
 * Lets the user set up a rover antenna (measure mode, measured height, pole extension, adapter
 * height type and antenna model) and shows the resulting antenna height as it changes. All edits
 * go into editingAntenna. It is filled either from intent extras, when the caller passes
 * "AntennaMeasureType", or from the global AntennaSettings, and each listener recomputes the
 * displayed height from it. On OK, saveAntennaSettings either hands the setup back to the caller
 * or writes the global settings and records the setup in the used-antenna history. For some survey
 * types it also sends antenna commands to the receiver and finishes only after they report
 * success. A grid lists earlier setups: picking one applies and saves it, and deleting one removes
 * it from the history file.
 */
package com.melvilor.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.AppConfig;
import com.melvilor.base.custom.UsedStringListAdapter;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.ConfirmDialog;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.command.DeviceCommandManager2;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.AntennaCommandBuilder;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.config.SoftwareSettings;

import java.util.ArrayList;
import java.util.List;

import app.device.config.NamedPosition;
import app.device.config.TiltSensorType;
import app.device.config.AntennaConfig;
import app.device.config.AntennaType2;

public class SettingRoverAntennaActivity extends CommonGridBaseActivity {
    /**
     * Display labels for the history grid, kept in the same order as UsedAntennaManager's entries
     * so that a grid index is also a history index in onDeleteItem and onItemSelected.
     */
    private ArrayList<String> antennaLabels = new ArrayList<String>();

    /**
     * Working copy that every listener edits; nothing is persisted until saveAntennaSettings runs.
     */
    private AntennaConfig editingAntenna = new AntennaConfig();

    /**
     * True when an "AntennaMeasureType" extra was passed. Results then go back to the caller
     * instead of into the global settings, and the adapter-type selector is hidden.
     */
    private boolean fromIntent = false;

    /**
     * Antenna height at load time; the OK handler compares against it so the range confirmation
     * only appears when the height actually changed.
     */
    private double originalAntennaHeight = 0.0;
    /**
     * Pole length at load time; finish saves SoftwareSettings only if the pole field moved it by
     * more than 0.0001.
     */
    private double originalPoleLength = 0.0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_antennal_rover;
    }

    @Override
    public void onDeleteItem(int nItem) {
        // The label and the history entry are removed with the same index to keep both lists
        // aligned, and the history file is rewritten at once.
        antennaLabels.remove(nItem);

        UsedAntennaManager.getInstance().removeAntenna(nItem);
        UsedAntennaManager.getInstance().saveToFile();

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        // Read before the pole field is filled, because the watcher on that field writes straight
        // into SoftwareSettings.
        originalPoleLength = SoftwareSettings.getInstance().getExtendPoleLength();

        // 天线高记录列表数据
        try {
            if (null == adapter) {
                adapter = new UsedStringListAdapter(this, this, antennaLabels);
            }

            // Labels are only built when the list is empty, so a second initViews call does not
            // duplicate them; each reads as "[mode name]height unit", with the height converted
            // into the project's display unit.
            if (antennaLabels.size() <= 0) {
                UnitType unitConverter = ProjectManager.getInstance().getUnitType();

                for (int i = 0; i < UsedAntennaManager.getInstance().getAntennaCount(); i++) {
                    AntennaConfig antennaParam = UsedAntennaManager.getInstance().getAntenna(i);

                    antennaLabels.add(FormatUtils.format("[%s]%s%s", antennaParam.getMeasureType().getDisplayName(),
                            FormatUtils.formatDouble(unitConverter.toDisplayLength(antennaParam.getHeight()), true),
                            unitConverter.getUnitSymbol()));
                }
            }
        } catch (Exception e) {
            // On any failure here the rest of the setup is skipped, so no listeners or field
            // values are installed.
            e.printStackTrace();
            return;
        }

        // 配置天线列表项
        gridView.setAdapter(adapter);

        CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);

        if (null != inputViewCustom) {
            // The custom keyboard is bound only to the two numeric fields and only when enabled;
            // finish hides it before anything else.
            if (SoftwareSettings.getInstance().isCustomKeyboardEnabled()) {
                bindCustomInput(R.id.editText_MeasureHeight, inputViewCustom);
                bindCustomInput(R.id.editText_ExtendPoleLength, inputViewCustom);
            }
        }

        // command waitting custom view
        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        commandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.OnCommandListener() {
            @Override
            public void onDismissed(boolean bResult) {
                // Only a successful command run finishes the screen through finishHandler; a
                // failed or stopped run leaves it open.
                if (bResult) {
                    finishHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onStopped() {
            }
        });

        // A default of -1 means no extra was passed and selects the global-settings path.
        int nMeasureType = getIntent().getIntExtra("AntennaMeasureType", -1);
        if (nMeasureType < 0) {
            fromIntent = false;
            editingAntenna.setMeasureMode(com.melvilor.software.config.AntennaSettings.getInstance().getMeasureType());
            editingAntenna.setHeight(com.melvilor.software.config.AntennaSettings.getInstance().getMeasureHeight());
            editingAntenna.setHeightType(com.melvilor.software.config.AntennaSettings.getInstance().getHeightType());
            editingAntenna.setAntenna(com.melvilor.software.config.AntennaSettings.getInstance().getAntennaInfo());
        } else {
            fromIntent = true;
            editingAntenna.setMeasureMode(AntennaType2.fromCode(nMeasureType));
            editingAntenna.setHeight(getIntent().getDoubleExtra("AntennaMeasureHeight", 0.0));

            NamedPosition antennaInfo = new NamedPosition();
            // If the passed antenna string does not parse, the antenna picker is disabled and
            // editingAntenna keeps its own default antenna.
            if (antennaInfo.parseCsv(getIntent().getStringExtra("AntennaInfo"))) {
                editingAntenna.setAntenna(antennaInfo);
            } else {
                setViewEnabled(R.id.linearLayout_Antenna, false);
            }
        }

        setViewValue(R.id.editText_MeasureHeight, editingAntenna.getHeight());
        setViewValue(R.id.editText_ExtendPoleLength, originalPoleLength);

        // Derived from mode, measured height and height type, and kept as the baseline for the OK
        // check.
        originalAntennaHeight = editingAntenna.getAntennaHeight();

        setViewValue(R.id.textView_AntennaHeight, originalAntennaHeight);

        // 天线附加高
        CustomTextViewLayoutSelect layoutSelect_AddType = (CustomTextViewLayoutSelect) findViewById(
                R.id.layoutSelect_AddType);
        layoutSelect_AddType.setLabelVisibility(View.GONE);
        // Value 0 stands for no adapter, so a loaded height type of 0 selects this item.
        layoutSelect_AddType.addItem(AppConfig.isChinese() ? "无转接头" : getString(R.string.string_none), 0);

        ArrayList<Integer> arrayList_AddHeightType = AntennaConfig.getCommandCodes();
        for (int i = 0; i < arrayList_AddHeightType.size(); i++) {
            String strText = "";
            // Only codes 1 and 2 get labels; any other code from getCommandCodes leaves strText
            // empty and is not added.
            switch (arrayList_AddHeightType.get(i)) {
                case 1: {
                    strText = AppConfig.isChinese() ? "转接头[1.8cm]"
                            : "1.8cm";
                    break;
                }
                case 2: {
                    strText = AppConfig.isChinese() ? "手柄电池[13.2cm]"
                            : "13.2cm";
                    break;
                }
                default:
                    break;
            }
            if (!strText.isEmpty()) {
                layoutSelect_AddType.addItem(strText, arrayList_AddHeightType.get(i));
            }
        }
        layoutSelect_AddType.selectById(editingAntenna.getHeightType());
        layoutSelect_AddType.setOnSelectChangeListener(new CustomTextViewLayoutSelect.SelectChangeListener() {
            @Override
            public void onSelectChanged(View parentView, String strItemText, int nValue) {
                // The height type feeds the derived antenna height, so the display is refreshed
                // after each change.
                editingAntenna.setHeightType(nValue);

                setViewValue(R.id.textView_AntennaHeight, editingAntenna.getAntennaHeight());
            }
        });

        // The selector only shows on the global path for devices that isSpecialDevice accepts;
        // when hidden, the loaded height type is still kept and saved.
        if (fromIntent || (!AntennaConfig.isSpecialDevice())) {
            setViewVisibility(R.id.textView_Add, View.GONE);
            layoutSelect_AddType.setVisibility(View.GONE);
        }

        // measure type
        CustomTextViewLayoutSelect layoutSelect_MeasureType = (CustomTextViewLayoutSelect) findViewById(
                R.id.layoutSelect_MeasureType);
        ArrayList<AntennaType2> arrayList_measureType = editingAntenna.getRoverModes();
        for (int i = 0; i < arrayList_measureType.size(); i++) {
            layoutSelect_MeasureType.addItem(arrayList_measureType.get(i).getDisplayName(), arrayList_measureType.get(i).getCode());
        }
        layoutSelect_MeasureType.setOnSelectChangeListener(new CustomTextViewLayoutSelect.SelectChangeListener() {
            @Override
            public void onSelectChanged(View parentView, String strItemText, int nValue) {
                editingAntenna.setMeasureMode(AntennaType2.fromCode(nValue));

                // The pole-length field is shown only for AltimetryTablet and hidden for every
                // other mode.
                setViewVisibility(R.id.editText_ExtendPoleLength,
                        (editingAntenna.getMeasureType() == AntennaType2.AltimetryTablet) ? View.VISIBLE : View.GONE);

                setViewValue(R.id.textView_AntennaHeight, editingAntenna.getAntennaHeight());
            }
        });
        // The listener is registered before this call, so any notification that selectById raises
        // goes through it.
        layoutSelect_MeasureType.selectById(editingAntenna.getMeasureType().getCode());

        // Watchers are attached after the fields were filled, so the initial values cannot write
        // back into editingAntenna or SoftwareSettings.
        bindInputWatchers();

        NamedPosition antennaInfo = editingAntenna.getAntennaInfo();
        CustomTextViewListLayout linearLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Antenna);
        linearLayout.clearItems();
        // Dimensions are multiplied by 1000 and labelled mm; for example, a radius of 0.08 shows
        // as "R:80 mm". An empty name shows the "none" string and no detail rows.
        if (!antennaInfo.name.isEmpty()) {
            linearLayout.setName(antennaInfo.name);

            // 天线半径R、高度H
            linearLayout.addLabelTextItem(2,
                    FormatUtils.format("R:%s mm", FormatUtils.formatDouble(antennaInfo.radius * 1000, true)),
                    FormatUtils.format("H:%s mm", FormatUtils.formatDouble(antennaInfo.height * 1000, true)), "", "");
            // 天线HL1、HL2
            linearLayout.addLabelTextItem(2,
                    FormatUtils.format("HL1:%s mm", FormatUtils.formatDouble(antennaInfo.phaseOffset1 * 1000, true)),
                    FormatUtils.format("HL2:%s mm", FormatUtils.formatDouble(antennaInfo.phaseOffset2 * 1000, true)), "", "");
        } else {
            linearLayout.setName(getString(R.string.string_none));
        }
        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The result comes back through onActivityResult under request code 1779.
                Intent intent = new Intent(AppConfig.appContext, AntennaParamManageActivity.class);
                startActivityForResult(intent, 1779);
            }
        });

        // OK
        setViewClickListener(R.id.button_OK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double dNewAntennaHeight = editingAntenna.getAntennaHeight();
                // Asks for confirmation only when the height changed and the new value is below 0
                // or at least 3.0. For example, 1.8 changed to 3.2 asks, while an unchanged 3.2
                // saves directly; answering no just closes the dialog without saving.
                if (Math.abs(originalAntennaHeight - dNewAntennaHeight) > 0.0
                        && (dNewAntennaHeight < 0.0 || dNewAntennaHeight >= 3.0)) {
                    (new ConfirmDialog(SettingRoverAntennaActivity.this, R.string.string_prompt,
                            R.string.dialog_message_prompt_antenna_height,
                            R.string.button_yes, R.string.button_no))
                            .setListener(new ConfirmDialog.ConfirmDialogListener() {

                                @Override
                                public void onPositive(View obj, DialogInterface dialog, int which) {
                                    saveAntennaSettings();
                                }

                                @Override
                                public void onNegative(View obj, DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                } else {
                    saveAntennaSettings();
                }
            }
        });
    }

    /**
     * Always returns true. Both watchers recompute the displayed antenna height after every edit.
     */
    private boolean bindInputWatchers() {
        CustomEditTextLayout layoutEdit_AntennaMeasureHeight = (CustomEditTextLayout) findViewById(
                R.id.editText_MeasureHeight);
        layoutEdit_AntennaMeasureHeight.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                double dMeasureHeight = getDoubleValue(R.id.editText_MeasureHeight);
                // The height is taken from the whole field text after each change, so partial
                // input is stored while typing.
                editingAntenna.setHeight(dMeasureHeight);

                setViewValue(R.id.textView_AntennaHeight, editingAntenna.getAntennaHeight());
            }
        });

        CustomEditTextLayout layoutEdit_ExtendPoleLength = (CustomEditTextLayout) findViewById(
                R.id.editText_ExtendPoleLength);
        layoutEdit_ExtendPoleLength.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                double dMeasureHeight = getDoubleValue(R.id.editText_ExtendPoleLength);
                // Written into the global settings on every edit; persisting it is left to finish,
                // which compares against originalPoleLength.
                SoftwareSettings.getInstance().setExtendPoleLength(dMeasureHeight);

                setViewValue(R.id.textView_AntennaHeight, editingAntenna.getAntennaHeight());
            }
        });

        return true;
    }

    /**
     * Applies editingAntenna, either returning it to the caller or storing it globally, and then
     * closes the screen unless device commands were started.
     */
    private void saveAntennaSettings() {
        setViewValue(R.id.textView_AntennaHeight, editingAntenna.getAntennaHeight());

        if (fromIntent) {
            // The history file is rewritten only when addAntenna returns true.
            if (UsedAntennaManager.getInstance().addAntenna(editingAntenna)) {
                UsedAntennaManager.getInstance().saveToFile();
            }

            Intent intent = new Intent();
            // The extras use the same keys that initViews reads, so the caller can pass them
            // straight back in.
            intent.putExtra("AntennaMeasureType", editingAntenna.getMeasureType().getCode());
            intent.putExtra("AntennaMeasureHeight", editingAntenna.getHeight());
            intent.putExtra("AntennaInfo", editingAntenna.getAntennaInfo().toString());
            // Result code 998 marks the caller-return path; the global path uses 100.
            setResult(998, intent);

        } else {

            // The global settings are rewritten only when the antenna name, measure mode, height
            // type or measured height differs, with a tolerance of 0.0001 on the height.
            if (!editingAntenna.getAntennaInfo().name.equals(com.melvilor.software.config.AntennaSettings.getInstance().getAntennaInfo().name)
                    || com.melvilor.software.config.AntennaSettings.getInstance().getMeasureType() != editingAntenna.getMeasureType()
                    || com.melvilor.software.config.AntennaSettings.getInstance().getHeightType() != editingAntenna.getHeightType()
                    || Math.abs(com.melvilor.software.config.AntennaSettings.getInstance().getMeasureHeight() - editingAntenna.getHeight()) > 0.0001) {
                // 更新天线高配置
                com.melvilor.software.config.AntennaSettings.getInstance().setMeasureMode(editingAntenna.getMeasureType());
                com.melvilor.software.config.AntennaSettings.getInstance().setHeightType(editingAntenna.getHeightType());
                com.melvilor.software.config.AntennaSettings.getInstance().setMeasureHeight(editingAntenna.getHeight());
                // When the chosen antenna has the device-reported name, the stored antenna is set
                // to null rather than a copy.
                if (editingAntenna.getAntennaInfo().name.equals(DeviceCommandManager2.getInstance().deviceInfo.antennaName)) {
                    com.melvilor.software.config.AntennaSettings.getInstance().setAntenna(null);
                } else {
                    com.melvilor.software.config.AntennaSettings.getInstance().setAntenna(editingAntenna.getAntennaInfo());
                }
                // Saved before the history entry is added, which reads from the same global
                // settings object.
                com.melvilor.software.config.AntennaSettings.getInstance().save();
                // The history entry is built from the just-saved global settings, not from
                // editingAntenna.
                if (UsedAntennaManager.getInstance().addAntenna(com.melvilor.software.config.AntennaSettings.getInstance())) {
                    UsedAntennaManager.getInstance().saveToFile();
                }

                // (The SLAM screens read the antenna from AntennaConfig when they show or use it.)

                if (DeviceCommandManager2.getInstance().getSurveyType().getCode() >= TiltSensorType.Incline_South.getCode()) {
                    // 同步设备天线高: the receiver's antenna commands from the measure mode, the
                    // mount (adjusted) height and the phase-centre height, as SurveyMenuHelper builds them.
                    List listCommand = AntennaCommandBuilder.getInstance()
                            .getAntennaCommands(com.melvilor.software.config.AntennaSettings.getInstance().getMeasureModeType(),
                                    com.melvilor.software.config.AntennaSettings.getInstance().getAdjustedHeight(),
                                    com.melvilor.software.config.AntennaSettings.getInstance().getPhaseCenterHeight());

                    // Only a non-empty command list starts the waiting view. The return skips
                    // setResult and finish, which finishHandler performs once the commands
                    // succeed.
                    if (null != listCommand && listCommand.size() > 0) {
                        CommandResponseHandler.getInstance().replaceItems(listCommand);

                        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(
                                R.id.commandWaittingLayout);
                        commandWaittingLayout.startWaiting();

                        return;
                    }

                }
            } else {
                // Even with no changes, the current global setup is offered to the history.
                if (UsedAntennaManager.getInstance().addAntenna(com.melvilor.software.config.AntennaSettings.getInstance())) {
                    UsedAntennaManager.getInstance().saveToFile();
                }
            }

            // Reached when nothing changed, the survey type is below Incline_South, or no commands
            // were built.
            setResult(100);
        }

        // Hidden first because finish returns early while the keyboard is visible.
        setViewVisibility(R.id.inputViewCustom, View.GONE);

        SettingRoverAntennaActivity.this.finish();
    }

    /**
     * Posts the delayed finish for the command path; it repeats the tail of saveAntennaSettings
     * once message 0 arrives.
     */
    private Handler finishHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                setResult(100);

                setViewVisibility(R.id.inputViewCustom, View.GONE);

                SettingRoverAntennaActivity.this.finish();
            }
        }
    };

    @Override
    public void finish() {
        // While the keyboard is visible, finishing only hides it, so a second back or finish is
        // needed to leave.
        View linearLayout = findViewById(R.id.inputViewCustom);
        if (null != linearLayout && linearLayout.getVisibility() == View.VISIBLE) {
            linearLayout.setVisibility(View.GONE);
            return;
        }

        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(
                R.id.commandWaittingLayout);
        // Closing is blocked while commands are still waiting for responses.
        if (commandWaittingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // Detached so that a late dismissal cannot post to finishHandler after the screen has
        // closed.
        commandWaittingLayout.setOnCommandListener(null);

        // Saves the pole length that the watcher changed only when it differs from the loaded
        // value by more than 0.0001.
        if (Math.abs(originalPoleLength - SoftwareSettings.getInstance().getExtendPoleLength()) > 0.0001) {
            SoftwareSettings.getInstance().save();
        }

        super.finish();
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    public void onListChanged() {
    }

    @Override
    public void onItemChecked(int nNewKey) {

    }

    @Override
    protected void onDeleteItems(ArrayList<Integer> clickedItemKeys) {

    }

    @Override
    protected void onExportItems() {

    }

    @Override
    protected void onAddItem() {

    }

    @Override
    protected void onEditItem(int nCurrentKeyCode) {

    }

    @Override
    protected void onSearch() {
    }

    @Override
    public void onItemSelected(int nItem) {
        // The grid position is used directly as the history index, which relies on antennaLabels
        // matching UsedAntennaManager's order.
        AntennaConfig antennaParam = UsedAntennaManager.getInstance().getAntenna(nItem);

        CustomTextViewLayoutSelect layoutSelect_Measure = (CustomTextViewLayoutSelect) findViewById(
                R.id.layoutSelect_MeasureType);
        // Puts the stored mode and height into the form before saving.
        layoutSelect_Measure.selectById(antennaParam.getMeasureType().getCode());

        setViewValue(R.id.editText_MeasureHeight, antennaParam.getHeight());

        // Picking an entry saves at once, which closes the screen unless device commands start.
        saveAntennaSettings();
    }

    @Override
    protected void onClearItems() {

    }

    protected void onShareItem(int nGpsID) {

    }

    @Override
    protected void onImportItems() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Masking with 0xFFFF compares only the low 16 bits of the request code against 1779; a
        // null intent is ignored.
        if ((1779 == (0xFFFF & requestCode)) && null != data) {
            String strNewAntennaInfo = data.getStringExtra("AntennaInfo");
            NamedPosition antennaInfo = editingAntenna.getAntennaInfo();
            // The parse result is not checked; the text is parsed into the existing antenna
            // object, which is then set back.
            antennaInfo.parseCsv(strNewAntennaInfo);
            editingAntenna.setAntenna(antennaInfo);

            CustomTextViewListLayout linearLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Antenna);
            linearLayout.clearItems();
            if (!antennaInfo.name.isEmpty()) {
                linearLayout.setName(antennaInfo.name);

                // 天线半径R、高度H
                linearLayout.addLabelTextItem(2,
                        FormatUtils.format("R:%s mm", FormatUtils.formatDouble(antennaInfo.radius * 1000, true)),
                        FormatUtils.format("H:%s mm", FormatUtils.formatDouble(antennaInfo.height * 1000, true)), "", "");
                // 天线HL1、HL2
                linearLayout.addLabelTextItem(2,
                        FormatUtils.format("HL1:%s mm", FormatUtils.formatDouble(antennaInfo.phaseOffset1 * 1000, true)),
                        FormatUtils.format("HL2:%s mm", FormatUtils.formatDouble(antennaInfo.phaseOffset2 * 1000, true)), "", "");
            } else {
                linearLayout.setName(getString(R.string.string_none));
            }

            // A new antenna changes the derived height, so the display is refreshed.
            setViewValue(R.id.textView_AntennaHeight, editingAntenna.getAntennaHeight());
        }
    }
}
