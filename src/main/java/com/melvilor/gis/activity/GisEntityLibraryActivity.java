/*
 * Shows every layer of the shared EntityLayer as one tab of a ViewPager, each tab backed by a
 * GisEntityLibraryFragment, and runs shapefile import and multi-format export of those layers.
 * Import and export each open a file picker with startActivityForResult. onActivityResult reads
 * the picker's extras, and export then runs on a worker thread that reports to the UI thread
 * through messageHandler as message 1, 7 or 8. Before export, the current page's checked rows are
 * pushed into EntityLayer's selection, and finish clears that selection. The order of the export
 * format list must match the indexes that onActivityResult switches on.
 */
package com.melvilor.gis.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cad.mxcad.MxCadFileSelectActivity;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.SeparatorType;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipOutputStream;

import app.entity.table.EntityLayer;
import app.survey.model2.StyledEntityList;

public class GisEntityLibraryActivity extends CommonBaseFragmentActivity implements ViewPager.OnPageChangeListener {
    /**
     * Holds one fragment per layer in layer order, so a page index equals the layer index
     * EntityLayer uses. It is filled in onCreate and grows by one page on each successful import.
     */
    private CommonFragmentAdapter fragmentAdapter = null;

    /**
     * The no-argument Handler binds to the thread that builds the activity, the main thread. The
     * export worker thread therefore posts its results here to touch views and show dialogs.
     */
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: { // 开始导出
                    // Sent before the worker thread starts, so the waiting overlay is visible for
                    // the whole export.
                    CustomWaittingLayout waittingLayout = (CustomWaittingLayout)findViewById(R.id.waittingLayout);
                    waittingLayout.setVisibility(View.VISIBLE);
                }
                break;

                case 7: { // 导出完成
                    onAdjustStateChanged(false);
                    String filePath = msg.getData().getString("FileSharePath");
                    // sharePath is empty when the export left several loose files and no zip, and
                    // then only the success message appears. A USB path also skips the share
                    // offer.
                    if (filePath != null && !UsbFileUtils.isUsbPath(filePath) && filePath.length() > 0) {
                        LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
                        TextView textView = (TextView)layout.findViewById(R.id.textView_Message);
                        textView.setText(R.string.string_prompt_export_file_and_share);

                        CheckBox checkBox = (CheckBox)layout.findViewById(R.id.checkBox_Affirm);
                        // The checkbox starts from the saved preference, and its state is only
                        // written back when Yes is pressed.
                        checkBox.setChecked(SoftwareSettings.getInstance().isExportShareApp());

                        checkBox.setText(getString(R.string.string_share_third_party_software));

                        new MessageDialog(GisEntityLibraryActivity.this, layout, getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no)).setListener(new MessageDialog.OnDialogButtonListener() {
                            @Override
                            public void onPositiveClick(View v, DialogInterface dialog, int which) {
                                // The setting is saved only when the user changed the box, so
                                // pressing Yes with it untouched does not rewrite the config.
                                if (SoftwareSettings.getInstance().isExportShareApp() != checkBox.isChecked()) {
                                    SoftwareSettings.getInstance().setExportShareApp(checkBox.isChecked());

                                    SoftwareSettings.getInstance().saveConfig();
                                }

                                // With third-party sharing off, the file goes to the in-app upload
                                // screen. With it on, a system send chooser is shown instead.
                                if (!SoftwareSettings.getInstance().isExportShareApp()) {
                                    Intent intent = new Intent();
                                    intent.setClass(GisEntityLibraryActivity.this, ShareDataUploadActivity.class);
                                    intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                                    intent.putExtra("ShareFilePath", filePath);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    // .jpg exports are offered as images so image apps appear in
                                    // the chooser; every other export uses the wildcard type.
                                    if (filePath.endsWith(".jpg")) {
                                        intent.setType("image/*");
                                    } else {
                                        intent.setType("*/*");
                                    }
                                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(GisEntityLibraryActivity.this, new File(filePath)));
                                    startActivity(Intent.createChooser(intent, getTitle()));
                                }
                            }

                            @Override
                            public void onNegativeClick(View v, DialogInterface dialog, int which) {
                            }
                        }).showQuietly();
                    } else {
                        showMessageById(R.string.string_prompt_export_file_succeed);
                    }
                }
                    break;

                case 8: { // 导出失败
                    // Failure shows its message and, like success, calls
                    // onAdjustStateChanged(false) once the export is over.
                    showMessageById(R.string.string_prompt_export_file_failed);

                    onAdjustStateChanged(false);
                }
                    break;
            }
        }
    };

    /**
     * Stores the current page's checked items as EntityLayer's selection, or clears it with -1 and
     * null when none are checked. It then opens the CAD-capable picker with request code 243. The
     * picker gets ExportLayerIndex only when there is a single layer or some rows are checked.
     */
    private void startExportSelect()
    {
        ViewPager pager = (ViewPager)findViewById(R.id.viewPager_Fragment);
        // The cast holds because onCreate and the import branch add only GisEntityLibraryFragment
        // pages.
        GisEntityLibraryFragment fragment = (GisEntityLibraryFragment)fragmentAdapter.getItem(pager.getCurrentItem());
        ArrayList<Long> idExport = fragment.getSelectedIds();

        if (idExport.size() > 0) {
            EntityLayer.getInstance().setSelection(pager.getCurrentItem(), idExport);
        } else {
            EntityLayer.getInstance().setSelection(-1, null);
        }

        Intent intent = new Intent(this, MxCadFileSelectActivity.class);
        // Order is significant: onActivityResult treats selectedFormatIndex as a position in this
        // list. 0 is dxf, 1 dwg, 2 txt, 3 csv, 4 xls, 5 xlsx, 6 and 7 the two shp variants, 8 kml
        // and 9 kmz.
        ArrayList<String> fileFormatList = new ArrayList<>();
        fileFormatList.add(TextFormat.format2("%s(*.dxf)", AppUtils.getStringRes(R.string.label_format_name_cad)));
        fileFormatList.add(TextFormat.format2("%s(*.dwg)", AppUtils.getStringRes(R.string.label_format_name_cad)));
        fileFormatList.add(TextFormat.format2("%s(*.txt)", getString(R.string.label_format_name_gis_xls)));
        fileFormatList.add(TextFormat.format2("%s(*.csv)", getString(R.string.label_format_name_gis_xls)));
        fileFormatList.add(TextFormat.format2("%s(*.xls)", getString(R.string.label_format_name_gis_xls)));
        fileFormatList.add(TextFormat.format2("%s(*.xlsx)", getString(R.string.label_format_name_gis_xls)));
        fileFormatList.add(TextFormat.format2("%s(*.shp)", getString(R.string.label_format_name_gis_xyh_shp)));
        fileFormatList.add(TextFormat.format2("%s(*.shp)", getString(R.string.label_format_name_gis_blh_shp)));
        fileFormatList.add(TextFormat.format2("%s(*.kml)", getString(R.string.label_format_export_name_kml)));
        fileFormatList.add(TextFormat.format2("%s(*.kmz)", getString(R.string.label_format_export_name_kml)));

        intent.putExtra("InputNameEnable", true);
        intent.putExtra("GisExport", true);

        if (EntityLayer.getInstance().getLayerCount() == 1 || idExport.size() > 0) {
            intent.putExtra("ExportLayerIndex", pager.getCurrentItem());

            // A default name is proposed only when there are several layers. '/' becomes '_' so
            // the name stays one path segment; for example, a layer named Roads/East gives
            // Roads_East.
            if (EntityLayer.getInstance().getLayerCount() != 1) {
                String defaultFileName = EntityLayer.getInstance().getLayerAt(pager.getCurrentItem()).getName().replace('/', '_');
                intent.putExtra("DefaultFileName", defaultFileName);
            }
        }

        // The geo-survey app id exports into the project's export folder; every other app id uses
        // the general export folder.
        if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_FOR_GEO) {
            intent.putExtra("RootPath", ProjectManager.getInstance().getProjectExportDir());
        } else {
            intent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
        }

        intent.putStringArrayListExtra("FileFormatList", fileFormatList);
        startActivityForResult(intent, 243);
    }

    /**
     * Opens the plain picker limited to shapefiles under the import folder. Request code 257
     * routes the result to the import branch of onActivityResult.
     */
    private void startImportSelect()
    {
        Intent intent = new Intent(this, FileSelectActivity.class);

        ArrayList<String> fileFormatList = new ArrayList<>();
        fileFormatList.add(TextFormat.format2("%s(*.shp)", getString(R.string.label_format_name_shp)));

        intent.putExtra("RootPath", ProjectManager.getInstance().getImportDir());
        intent.putStringArrayListExtra("FileFormatList", fileFormatList);
        startActivityForResult(intent, 257);
    }

    public void setupButtonListeners() {
        setClickListener(R.id.button_Import, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImportSelect();
            }
        });

        setClickListener(R.id.button_Export, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startExportSelect();
            }
        });
    }

    @Override
    public void finish() {
        ViewPager pager = (ViewPager)findViewById(R.id.viewPager_Fragment);
        // The current page gets first claim on closing: if its handleBackPressed returns true, the
        // activity stays open. The count check matters because onCreate calls finish before any
        // page exists when there are no layers.
        if (fragmentAdapter.getCount() > 0 && ((CommonGridBaseFragment)fragmentAdapter.getItem(pager.getCurrentItem())).handleBackPressed())
        {
            return;
        }

        // Clears the selection set in startExportSelect so it does not outlive this screen.
        EntityLayer.getInstance().setSelection(-1, null);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is first forwarded to the current page. It is handled here only when
        // resultCode is 998 and data is present.
        super.onActivityResult(requestCode, resultCode, data);

        ViewPager pager = (ViewPager)findViewById(R.id.viewPager_Fragment);
        CommonV4Fragment fragment = fragmentAdapter.getItem(pager.getCurrentItem());
        // Masking keeps the low 16 bits, so a request code carrying extra upper bits still
        // compares equal to 243 or 257.
        fragment.onActivityResult(requestCode & 0x0000FFFF, resultCode, data);

        if (resultCode == 998 && data != null)
        {
            if ((requestCode & 0x0000FFFF) == 243) {
                String rootPath = data.getStringExtra("RootPath");
                int formatIndex = data.getIntExtra("selectedFormatIndex", -1);
                boolean exportBlHeight = data.getBooleanExtra("ExportBLH", false);
                boolean exportNEheight = data.getBooleanExtra("ExportNEh", false);
                boolean exportZip = data.getBooleanExtra("ExportZip", false);
                // A missing separator extra falls back to TYPE_0.
                SeparatorType separatorType = SeparatorType.fromCode(data.getIntExtra("SeparateType", SeparatorType.TYPE_0.getCode()));

                // The extras are read into locals first because the worker thread below captures
                // them.
                messageHandler.sendEmptyMessage(1);
                // Export and zipping run off the UI thread. The thread ends by posting message 7
                // on success or 8 on failure.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean bIsSuccessful = false;
                        String fileCoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
                        ArrayList<String> listOutputFile = new ArrayList<>();

                        switch (formatIndex) {
                            case 0:
                            case 1:
                                // For the two CAD formats, success only means the chosen path
                                // exists when the picker returns. Attachments are then copied
                                // relative to that path.
                                bIsSuccessful = new File(rootPath).exists();
                                if (bIsSuccessful) {
                                    EntityLayer.getInstance().copyAttachments(rootPath);
                                }
                                break;

                            case 2:
                            case 3:
                                bIsSuccessful = EntityLayer.getInstance().exportToCsv(rootPath, listOutputFile, fileCoding, separatorType, exportBlHeight, exportNEheight);
                                break;

                            case 4:
                                bIsSuccessful = EntityLayer.getInstance().exportToExcel(rootPath, fileCoding, exportBlHeight, exportNEheight);
                                break;

                            case 5:
                                bIsSuccessful = EntityLayer.getInstance().exportXls(rootPath, exportBlHeight, exportNEheight);
                                break;

                            case 6:
                            case 7:
                                // Indexes 6 and 7 share one exporter, and the last argument is
                                // true only for 6.
                                bIsSuccessful = EntityLayer.getInstance().exportShapefiles(rootPath, listOutputFile, fileCoding, formatIndex == 6);
                                break;

                            case 8:
                                bIsSuccessful = EntityLayer.getInstance().exportProject(rootPath);
                                break;

                            case 9: //KMZ
                                bIsSuccessful = EntityLayer.getInstance().exportZip(rootPath);
                                break;

                            default:
                                break;
                        }

                        // The share path is the root path when no outputs are listed, and the
                        // single file when exactly one is listed. With two or more it stays empty
                        // unless a zip replaces it below; for example, an export listing three
                        // files gives an empty path.
                        String sharePath = "";
                        if (listOutputFile.size() <= 0) {
                            sharePath = rootPath;
                        } else if (listOutputFile.size() == 1) {
                            sharePath = listOutputFile.get(0);
                        }


                        // Zipping runs only after a successful export with the zip option, and
                        // never for KMZ at index 9.
                        if (bIsSuccessful && exportZip && formatIndex != 9) //不是KMZ
                        {
                            // When isOutsideExternalStorage returns true, nothing is zipped, so
                            // the loose files and the earlier sharePath stay as they are.
                            if (!FileStorageUtils.isOutsideExternalStorage(rootPath)) {
                                // The shared cancel flag is reset before use, and each add loop
                                // below stops as soon as the flag is set.
                                FileStorageUtils.zipCancelled = false;

                                // Dropping the last extension names the archive and locates the
                                // side folders. For example, /exp/roads.csv gives /exp/roads.zip,
                                // /exp/roads_Files and /exp/roads_Images.
                                String basePath = rootPath;
                                if (basePath.indexOf('.') > 0) {
                                    basePath = rootPath.substring(0, rootPath.lastIndexOf('.'));
                                }
                                String zipPath = basePath + ".zip";
                                
                                File zipFile = new File(zipPath);
                                // An existing archive of the same name is removed first, so the
                                // new one is written from scratch.
                                if (zipFile.isFile()) {
                                    zipFile.delete();
                                }

                                ZipOutputStream zipOutputstream = null;

                                try {
                                    zipOutputstream =  new ZipOutputStream(new FileOutputStream(zipFile));

                                    // Listed outputs go in at the archive root; with none listed,
                                    // the root path itself is added.
                                    if (listOutputFile.size() > 0) {
                                        for (int j = 0; j < listOutputFile.size(); ++j) {
                                            FileStorageUtils.addToZip(zipOutputstream, "", new File(listOutputFile.get(j)));

                                            if (FileStorageUtils.zipCancelled) {
                                                break;
                                            }
                                        }
                                    } else {
                                        FileStorageUtils.addToZip(zipOutputstream, "", new File(rootPath));
                                    }

                                    // Entries from the _Files folder go under files/ in the
                                    // archive, and entries from _Images go under images/.
                                    File attachmentFolder = new File(basePath + "_Files");
                                    if (attachmentFolder.exists()) {
                                        File[] folderFiles = attachmentFolder.listFiles();
                                        if (folderFiles != null) {
                                            for (int j = 0; j < folderFiles.length; ++j) {
                                                FileStorageUtils.addToZip(zipOutputstream, "files/", folderFiles[j]);

                                                if (FileStorageUtils.zipCancelled) {
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    File imageFolder = new File(basePath + "_Images");
                                    if (imageFolder.exists()) {
                                        File[] folderFiles = imageFolder.listFiles();
                                        if (folderFiles != null) {
                                            for (int j = 0; j < folderFiles.length; ++j) {
                                                FileStorageUtils.addToZip(zipOutputstream, "images/", folderFiles[j]);

                                                if (FileStorageUtils.zipCancelled) {
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    // Any error while adding entries aborts the archive, marks the
                                    // export failed and clears the cancel flag.
                                    FileStorageUtils.zipCancelled = false;
                                    bIsSuccessful = false;
                                    e.printStackTrace();
                                }

                                if (zipOutputstream != null) {
                                    try {
                                        // finish writes the zip's remaining data and central
                                        // directory, so an error here also counts as failure. An
                                        // error from close is ignored.
                                        zipOutputstream.finish();
                                    } catch (Exception e) {
                                        bIsSuccessful = false;
                                        e.printStackTrace();
                                    }
                                    try {
                                        zipOutputstream.close();
                                    } catch (Exception e) {
                                    }
                                }

                                // Once zipped, the loose outputs and side folders are deleted,
                                // leaving only the archive. This is skipped if zipping threw, so a
                                // failed zip keeps the exported files.
                                if (bIsSuccessful) {
                                    FileStorageUtils.deleteRecursively(new File(basePath + "_Files"));
                                    FileStorageUtils.deleteRecursively(new File(basePath + "_Images"));
                                    if (listOutputFile.size() > 0) {
                                        for (int j = 0; j < listOutputFile.size(); ++j) {
                                            FileStorageUtils.deleteRecursively(new File(listOutputFile.get(j)));
                                        }
                                        // When outputs were listed, basePath itself is also
                                        // removed after them.
                                        FileStorageUtils.deleteRecursively(new File(basePath));
                                    } else {
                                        FileStorageUtils.deleteRecursively(new File(rootPath));
                                    }
                                }

                                // A cancelled or failed zip removes the partial archive and
                                // reports failure. Otherwise the archive is passed to
                                // AppUtils.notifyFileAdded and becomes the path offered for
                                // sharing.
                                if (FileStorageUtils.zipCancelled || !bIsSuccessful) {
                                    if (zipFile.exists()) {
                                        zipFile.delete();
                                    }
                                    bIsSuccessful = false;
                                } else {
                                    AppUtils.notifyFileAdded(zipPath);
                                    sharePath = zipPath;
                                }
                            }
                        }


                        Bundle bundle = new Bundle();
                        bundle.putString("FileSharePath", sharePath);

                        Message msg = new Message();
                        // what selects the success or failure branch of messageHandler, and the
                        // bundle carries the share path.
                        msg.what = bIsSuccessful ? 7 : 8;
                        msg.setData(bundle);
                        messageHandler.sendMessage(msg);
                    }
                }).start();
            }
            else if ((requestCode & 0x0000FFFF) == 257) {
                String rootPath = data.getStringExtra("RootPath");
                // The code takes the imported layer to be the last one, at getLayerCount() - 1,
                // and appends a matching page at the end of the adapter.
                if (EntityLayer.getInstance().importShapefile(rootPath)) {
                    showMessageById(R.string.string_prompt_import_file_succeed);

                    int indexTable = EntityLayer.getInstance().getLayerCount() - 1;
                    StyledEntityList styledEntityList = EntityLayer.getInstance().getLayerAt(indexTable);

                    GisEntityLibraryFragment newFragment = new GisEntityLibraryFragment();
                    newFragment.setLibrary(indexTable, styledEntityList);

                    fragmentAdapter.addFragment(newFragment);

                    // The pager only moves when the index is below the adapter's page
                    // count; otherwise the current page is kept.
                    if (indexTable < fragmentAdapter.getCount()) {
                        pager.setCurrentItem(indexTable);
                    }

                    TabLayout tabLayout = (TabLayout)findViewById(R.id.tabLayout_Fragment);

                    // The tab strip is hidden only when onCreate found a single page. After an
                    // import there are several pages, so the tabs are shown and the title reverts
                    // to the library name.
                    if (tabLayout.getVisibility() == View.GONE) {
                        setTitleText(getString(R.string.surface_feature_library));
                        tabLayout.setVisibility(View.VISIBLE);
                    }

                    // Mirrors onCreate: up to three tabs stay fixed, and more switch to
                    // scrollable.
                    if (fragmentAdapter.getCount() > 3) {
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    }
                } else {
                    showMessageById(R.string.note_import_fail);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ViewPager pager = (ViewPager)findViewById(R.id.viewPager_Fragment);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gis_entity_library);

        fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());

        int nLayerCount = EntityLayer.getInstance().getLayerCount();
        // With no layers there is nothing to show, so the activity closes before any view is wired
        // up.
        if (nLayerCount <= 0) {
            finish();
            return;
        }

        int currentLayerIndex = -1;

        // The open layer is matched by reference so the pager starts on its page; with no match
        // the pager stays on page 0.
        StyledEntityList currentLayer = EntityLayer.getInstance().getCurrentLayer();

        for (int i = 0; i < nLayerCount; ++i) {

            StyledEntityList styledEntityList = EntityLayer.getInstance().getLayerAt(i);

            if (currentLayer == styledEntityList) {
                currentLayerIndex = i;
            }
            GisEntityLibraryFragment fragment = new GisEntityLibraryFragment();
            fragment.setLibrary(i, styledEntityList);
            fragmentAdapter.addFragment(fragment);
        }

        ViewPager pager = (ViewPager)findViewById(R.id.viewPager_Fragment);
        pager.setAdapter(fragmentAdapter);
        pager.addOnPageChangeListener(this);
        if (currentLayerIndex >= 0) {
            pager.setCurrentItem(currentLayerIndex);
        }

        TabLayout tabLayout = (TabLayout)findViewById(R.id.tabLayout_Fragment);
        tabLayout.setupWithViewPager(pager);

        // With one page the tab strip is hidden and the title carries the layer name instead. In
        // GIS survey mode the library title is added in front of the name.
        if (fragmentAdapter.getCount() <= 1) {
            if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY_GIS){
                setTitleText(TextFormat.format2("%s-%s", getString(R.string.surface_feature_library), fragmentAdapter.getItem(pager.getCurrentItem()).getName()));
            } else {
                setTitleText(fragmentAdapter.getItem(pager.getCurrentItem()).getName());
            }

            tabLayout.setVisibility(View.GONE);
        }

        if (fragmentAdapter.getCount() <= 3) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        // The import button is offered only in GIS survey mode.
        if (WorkModeManager.getInstance().getWorkMode() != WorkMode2.WORK_MODE_SURVEY_GIS){
            setViewVisibility(R.id.button_Import, View.GONE);
        }

        setupButtonListeners();
    }
}
