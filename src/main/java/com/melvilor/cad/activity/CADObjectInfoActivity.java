/*
 * Shows the properties of the entity currently selected in CadDataManager and lets the user
 * recolour it. For a plain labeled polyline opened with no work mode, it also lets the user export
 * the vertices to a comma-separated text file or hand the polyline back for surveying. onCreate
 * fetches the selection and passes it to showEntityInfo, which fills the views and wires the
 * buttons. The Export button opens FileSelectActivity, and its result starts a worker thread that
 * runs exportCoordinateFile. That thread reports back through messageHandler with what codes 1, 7
 * and 8, and the handler updates the UI on the main thread. The selectedPolyline field is the
 * state shared by showEntityInfo, the export button and the export thread.
 */
package com.melvilor.cad.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ColorPickerDialog;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.WorkMode2;

import java.io.File;
import java.util.ArrayList;

import app.cad.element.CadElement;
import app.cad.element.EntityRef;
import app.cad.element.EntityType;
import app.cad.element.LabeledPolyline;
import app.cad.element.LineElement;
import app.cad.element.PointEntity;
import app.cad.element.Point3D;

/**
 * CADObjectInfoActivity 显示选中实体信息
 */
public class CADObjectInfoActivity extends CommonBaseActivity
{
    /**
     * Set by showEntityInfo only when the Export and Survey buttons are shown;
     * exportCoordinateFile returns false while it is null.
     */
    private LabeledPolyline      selectedPolyline = null;

    /**
     * Receives messages from the export thread so that views are touched only on the thread the
     * handler was created on; what 1 marks the start, 7 success with the path in the
     * "FileSharePath" bundle entry, and 8 failure.
     */
    @SuppressLint({"HandlerLeak"})
    private Handler messageHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 1: // Begin
                onAdjustStateChanged(true);
                break;
            case 7: // Export file succeed
                {
                    findViewById(R.id.waittingLayout).setVisibility(View.GONE);

                    final String filePath = msg.getData().getString("FileSharePath");
                    // Sharing is offered only for a non-empty path that UsbFileUtils does not
                    // report as a USB path; otherwise a plain success message is shown.
                    if (filePath != null && !UsbFileUtils.isUsbPath(filePath) && filePath.length() > 0)
                    {
                        LinearLayout dialogView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
                        ((TextView) dialogView.findViewById(R.id.textView_Message)).setText(R.string.string_prompt_export_file_and_share);

                        final CheckBox checkBox = (CheckBox)dialogView.findViewById(R.id.checkBox_Affirm);
                        // The checkbox starts from the stored export-share preference, so the
                        // user's last choice is preselected.
                        checkBox.setChecked(SettingsStore.getInstance().isExportShareApp());
                        checkBox.setText(getString(R.string.string_share_third_party_software));

                        new MessageDialog(CADObjectInfoActivity.this, dialogView, getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no)).setListener(new MessageDialog.OnDialogButtonListener()
                        {
                            @Override
                            public void onPositiveClick(View dialogView, DialogInterface dialog, int which)
                            {
                                // The preference is written and saved only when the checkbox
                                // differs from it, so no config save happens when nothing changed.
                                if (SettingsStore.getInstance().isExportShareApp() != checkBox.isChecked())
                                {
                                    SettingsStore.getInstance().setExportShareApp(checkBox.isChecked());
                                    SettingsStore.getInstance().saveConfig();
                                }

                                // With the preference off, the file goes to
                                // ShareDataUploadActivity tagged as a file share; with it on, the
                                // system share chooser is used instead.
                                if (!SettingsStore.getInstance().isExportShareApp())
                                {
                                    Intent intent = new Intent();
                                    intent.setClass(CADObjectInfoActivity.this, ShareDataUploadActivity.class);
                                    intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                                    intent.putExtra("ShareFilePath", filePath);
                                    startActivity(intent);
                                }
                                else
                                {
                                    // 启动系统分享功能
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("*/*");

                                    // 设置分享主题
                                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));

                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    // The file is passed as a Uri built by AppUtils.getUriForFile
                                    // in EXTRA_STREAM rather than as a raw path string.
                                    Uri uriFile = AppUtils.getUriForFile(CADObjectInfoActivity.this, new File(filePath));
                                    intent.putExtra(Intent.EXTRA_STREAM, uriFile);

                                    startActivity(Intent.createChooser(intent, getTitle()));
                                }
                            }

                            // Declining leaves the exported file in place and does nothing
                            // further.
                            @Override
                            public void onNegativeClick(View dialogView, DialogInterface dialog, int which)
                            {

                            }
                        }).showQuietly();
                    }
                    else
                    {
                        showMessageById(R.string.string_prompt_export_file_succeed);
                    }
                }
                break;
            case 8: // Export file failed
                showMessageById(R.string.string_prompt_export_file_failed);
                ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Fills the info screen for entityRef: routes colour changes to setLayerColor, enables Export
     * and Survey for eligible polylines, adds a "by layer" button to the colour picker, shows
     * type, layer and colour, then lists the entity's project items. Must run after setContentView
     * because every view is looked up by id.
     */
    private void showEntityInfo(final EntityRef entityRef)
    {
        final CustomTextViewLayoutColor customTextViewLayoutColor = (CustomTextViewLayoutColor)findViewById(R.id.textView_layer_color);
        customTextViewLayoutColor.setOnColorChangeListener(new ColorPickerDialog.ColorListener() {
            
            @Override
            public void onColorSelected(int color, int index)
            {
                setLayerColor(color);
            }
        });

        // The work mode comes from the "WordMode" intent extra; when it is absent, 0 is passed to
        // WorkMode2.fromValue.
        WorkMode2 workMode = WorkMode2.fromValue(getIntent().getIntExtra("WordMode", 0));
        this.selectedPolyline = null;

        // LineElement is excluded even though it passes the LabeledPolyline check, and the buttons
        // appear only in WORK_MODE_NULL; in every other case selectedPolyline stays null.
        if (entityRef.entity instanceof LabeledPolyline && !(entityRef.entity instanceof LineElement) && workMode == WorkMode2.WORK_MODE_NULL)
        {
            this.selectedPolyline = (LabeledPolyline) entityRef.entity;
            setViewVisibility(R.id.linearLayout_Button, View.VISIBLE);

            bindClickListener(R.id.button_Export, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ArrayList<String> listFileFormat = new ArrayList<>();
                    listFileFormat.add(StringUtils.format2("%s(*.txt)", getString(R.string.label_format_name_coord)));

                    Intent intent = new Intent();
                    intent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
                    intent.putExtra("DefaultPrefix", 3);
                    // Slashes in the polyline name are replaced by underscores so the default file
                    // name holds no path separator, e.g. "A/B" becomes "A_B".
                    intent.putExtra("DefaultFileName", selectedPolyline.getName().replace('/', '_'));
                    intent.putStringArrayListExtra("FileFormatList", listFileFormat);
                    intent.putExtra("InputNameEnable", true);
                    intent.setClass(CADObjectInfoActivity.this, FileSelectActivity.class);
                    // The button id doubles as the request code, which onActivityResult matches to
                    // start the export.
                    startActivityForResult(intent, R.id.button_Export);
                }
            });

            bindClickListener(R.id.button_Survey, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Puts the polyline into editing in CadDataManager and clears the hover
                    // selection, then returns the polyline type code as the result code so the
                    // caller can tell which action closed this screen.
                    CadDataManager.getInstance().startEditingEntity((CadElement) entityRef.entity);
                    CadDataManager.getInstance().clearHoverSelection();

                    setResult(EntityType.ENTITY_TYPE_POLYLINE.getCode());
                    finish();
                }
            });
        }

        final TextView btn = new TextView(this);
        btn.setText("by layer");
        int horizontal = AppUtils.dp2px(this, 16); // 水平内边距
        int vertical = AppUtils.dp2px(this, 8);   // 垂直内边距
        btn.setPadding(horizontal, vertical, horizontal, vertical);
        btn.setBackgroundResource(R.drawable.selector_main_button);

        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Colour index 0 means "by layer": 0 is stored on the entity, while the view shows
                // the layer style's colour so the user sees the colour actually in use.
                setLayerColor(0);

                // The selection is read again from CadDataManager at click time rather than
                // reusing the entityRef passed to showEntityInfo.
                EntityRef entityRef = CadDataManager.getInstance().getSelectedEntityRef();
                if (null != entityRef && null != entityRef.entity)
                {
                    int layerColor = entityRef.style.getColor();

                    setViewValue(R.id.textView_layer_color, layerColor);
                
                    customTextViewLayoutColor.closeDialog();
                }
            }
        });
        
        customTextViewLayoutColor.setExtraView(btn);

        setViewText(R.id.value_entity_type, entityRef.entity.getEntityType().getTypeName());
        setViewText(R.id.value_layer, entityRef.style.getName());

        if (entityRef.entity instanceof CadElement)
        {
            // A stored index of 0 is displayed as the layer style colour, e.g. an entity with
            // index 0 on a layer with colour 5 shows 5; entities that are not CadElement hide the
            // colour row.
            int colorIndex = ((CadElement)entityRef.entity).getColorIndex();
            if (0 == colorIndex)
            {
                colorIndex = entityRef.style.getColor();
            }
            setViewText(R.id.textView_layer_color, StringUtils.formatInt(colorIndex));
        }
        else
        {
            setViewVisibility(R.id.textView_layer_color, View.GONE);
        }

        LinearLayout layoutContent = (LinearLayout) findViewById(R.id.layout_info_content);

        // Old rows are removed first so a second call does not duplicate them; an entity that is
        // not a CadElement ends with an empty list.
        layoutContent.removeAllViews();
        if (!(entityRef.entity instanceof CadElement))
        {
            return;
        }
        for (StringPair itemString : ((CadElement) entityRef.entity).getProjectItems())
        {
            // An item with a null or empty value gets an 8 dp spacer before it, so such items act
            // as section headings; the item row itself is still added.
            if (itemString.second == null || itemString.second.isEmpty())
            {
                View dividerView = new View(this);
                dividerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(8)));
                layoutContent.addView(dividerView);
            }

            CustomValueView customValueView = new CustomValueView(this);
            customValueView.setLabel(itemString.first);
            customValueView.setText(itemString.second);

            layoutContent.addView(customValueView);
        }
    }

    /**
     * Writes colorIndex onto the selected entity when it is a CadElement and then saves all
     * entities, so each colour change is stored at once; other entity kinds are left unchanged.
     */
    private void setLayerColor(int colorIndex)
    {
        EntityRef entityRef = CadDataManager.getInstance().getSelectedEntityRef();
        if (null != entityRef && null != entityRef.entity && entityRef.entity instanceof CadElement)
        {
            ((CadElement)entityRef.entity).setColorIndex(colorIndex);

            CadDataManager.getInstance().saveAllEntities();
        }
    }

    private int dpToPx(int dp)
    {
        return AppUtils.dp2px(this, dp);
    }
    
    /**
     * 导出坐标数据
     * 
     * @param fileName
     *            输出文件名
     * @return 导出数据成功或失败
     */
    public boolean exportCoordinateFile(String fileName)
    {
        // Runs on the export thread and writes a header row, then one row per polyline vertex; it
        // returns false when there is no polyline or the file cannot be opened.
        if (null == this.selectedPolyline)
        {
            return false;
        }

        SafeFileWriter file = new SafeFileWriter(fileName);
        if (!file.openForWrite())
        {
            return false;
        }

        // The slope unit decides both the header suffix, which is omitted for UNIT_TYPE_NULL, and
        // how each slope rate is scaled in the rows.
        RatioUnit slopeUnitType = SettingsStore.getInstance().getSlopeUnitType();

        // The header and every row end with a comma before CRLF, so each line holds thirteen
        // fields plus an empty trailing one.
        file.writeStringWithCharset(StringUtils.format2("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,\r\n", getString(R.string.string_name), //
                getString(R.string.label_point_detail_name), //
                getString(R.string.string_mileage), //
                getString(R.string.string_northing), //
                getString(R.string.string_easting), //
                getString(R.string.string_elevation), //
                getString(R.string.string_azimuth), //
                getString(R.string.string_slope) + (slopeUnitType != RatioUnit.UNIT_TYPE_NULL ? StringUtils.format2("(%s)", slopeUnitType.getAsciiSymbol()) : ""), //
                getString(R.string.string_display_bar_height_diff), //
                getString(R.string.label_length_2d), //
                getString(R.string.label_length_3d), //
                getString(R.string.label_total_length_2d), //
                getString(R.string.label_total_length_3d)), //
                SettingsStore.getInstance().getDefaultTextEncoding());

        // Vertex names are looked up in the stakeout point list; a vertex with no match is written
        // with an empty name.
        ArrayList<PointEntity> listPointCache = StakeoutManager.getInstance().getPoints();

        Point3D ptLast = null;
        double dTotalLength2D = 0.0;
        double dTotalLength3D = 0.0;
        final String szCRLF = "\r\n";
        String sTemp;
        String sEncoding = SettingsStore.getInstance().getDefaultTextEncoding();

        AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
        for (int index = 0; index < this.selectedPolyline.getElementCount2(); ++index)
        {
            // Each element is cast to Point3D, and vertices are processed in order; ptLast carries
            // the previous vertex for the segment columns.
            Point3D pt0 = (Point3D) this.selectedPolyline.getElement(index);

            // 获取点名
            String ptName = "";
            for (PointEntity pt : listPointCache)
            {
                // Matching uses the sum of absolute differences, comparing north to x, east to y
                // and height to z. For example, differences of 0.00003 on each axis sum to 0.00009
                // and match, while 0.0001 on one axis alone does not. The first match wins.
                if (Math.abs(pt0.north - pt.x) + Math.abs(pt0.east - pt.y) + Math.abs(pt0.height - pt.z) < 1e-4)
                {
                    ptName = pt.pointName;
                    break;
                }
            }

            // 如果有上一点数据
            if (null != ptLast)
            {
                // 计算平距
                double dSlopDistance = ptLast.horizontalDistanceTo(pt0);

                // 计算3D空间距离
                double dLength3D = ptLast.distance3dTo(pt0);

                // 计算坡度
                double dSlopeRate = 0.0;
                // Segments with a horizontal distance under 1e-4 keep a slope rate of 0 rather
                // than dividing by near zero; otherwise, for example, a rise from 10.0 to 12.0
                // over 50.0 gives 0.04.
                if (Math.abs(dSlopDistance) > 1e-4)
                {
                    dSlopeRate = (pt0.height - ptLast.height) / dSlopDistance;
                }

                // The totals accumulate over segments, so the row for each vertex holds the sums
                // up to that vertex.
                dTotalLength2D += dSlopDistance;
                dTotalLength3D += dLength3D;

                // 处理 里程数据
                double dLength = this.selectedPolyline.finish() + dTotalLength2D;

                // The mileage column is the value returned by selectedPolyline.finish() plus the
                // accumulated 2D length. For example, with 100.0 returned and segments of 30 and
                // 40, the third vertex gets 170.0000. The height difference is the current height
                // minus the previous one.
                sTemp = StringUtils.format2("%s,%s,%.4f,%.4f,%.4f,%.4f,%s,%.2f,%.4f,%.4f,%.4f,%.4f,%.4f,%s", //
                        selectedPolyline.getName(), //
                        ptName, //
                        dLength, //
                        pt0.north, //
                        pt0.east, //
                        pt0.height, //
                        angleFormat.formatDefault(ptLast.azimuthTo(pt0)), //
                        slopeUnitType.toPercentScale(dSlopeRate), //
                        pt0.height - ptLast.height, //
                        dSlopDistance, //
                        dLength3D, //
                        dTotalLength2D, //
                        dTotalLength3D, //
                        szCRLF);
            }
            else
            {
                // 处理起点
                sTemp = StringUtils.format2("%s,%s,%.4f,%.4f,%.4f,%.4f,,,,,,,%s", //
                        selectedPolyline.getName(), //
                        ptName, //
                        this.selectedPolyline.finish(), //
                        pt0.north, //
                        pt0.east, //
                        pt0.height, //
                        szCRLF);
            }

            // Every row is written in the default text encoding; the first vertex row leaves its
            // seven segment columns empty.
            file.writeStringWithCharset(sTemp, sEncoding);

            ptLast = pt0;
        }

        // The data is committed to the file only after all rows are written.
        file.commit();

        return true;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Only result code 998 from the Export request, with data, starts an export; the chosen
        // file path arrives in the "RootPath" extra, and all other results go to the base class.
        if (resultCode == 998 && intent != null && R.id.button_Export == requestCode)
        {
            // 导出数据到指定文件
            final String selectedPath = intent.getStringExtra("RootPath");
            
            // Message 1 is queued before the thread starts, so the waiting state is entered before
            // the export can report back.
            messageHandler.sendEmptyMessage(1);
            
            new Thread(new Runnable() {
    
                @Override
                public void run()
                {
                    // The export runs off the main thread; the path is sent back in the bundle for
                    // both outcomes, though only the success case reads it.
                    boolean bSucceed = exportCoordinateFile(selectedPath);
                    
                    Bundle bundle = new Bundle();
                    bundle.putString("FileSharePath", selectedPath);
                    
                    Message msg = new Message();
                    msg.what = bSucceed ? 7 : 8;
                    msg.setData(bundle);
                    
                    messageHandler.sendMessage(msg);
                }
            }).start();
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cad_object_info);

        // Shows the entity if one is selected; otherwise only a message appears and the views stay
        // unfilled.
        EntityRef entityRef = CadDataManager.getInstance().getSelectedEntityRef();
        if (null != entityRef && null != entityRef.entity)
        {
            showEntityInfo(entityRef);
        }
        else
        {
            showMessage(getString(R.string.toast_no_selected_element));
        }
    }
}
