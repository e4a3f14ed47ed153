/*
 * Lets the user build a list of survey points and compute the perimeter and area of the polygon
 * they form. Points come from the point library, manual entry or a file import, and the same list
 * can be exported or shown on a preview tab that is saved as an image. The list fragment holds the
 * only point list, which the preview, the calculation and the export all read. Calculation,
 * import, export and image saving run on worker threads and report back by posting numbered
 * messages to messageHandler on the main thread. A waiting overlay is shown while that work runs,
 * and finish() will not close the screen while the overlay is visible.
 */
package com.melvilor.tools;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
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
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.format.DataFormatExportActivityV2;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.project.format.PointFormatHandler;
import com.melvilor.project.format.RangePointFormat;
import com.melvilor.setting.CoordinateListFragment;
import com.melvilor.setting.CoordinateRangePreviewFragment;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;
import java.util.ArrayList;

import app.cad.element.CadPolygon;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;

/**
 * Hosts two pages in a ViewPager. Page 0 is the editable coordinate list and page 1 is the range
 * preview. It also acts as the list's listener, the click handler for the bottom buttons and the
 * pager's page listener.
 */
public class ToolsAreaCalculateActivity extends CommonBaseFragmentActivity implements CoordinateListFragment.CoordinateListListener, View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Holds listFragment at index 0 and previewFragment at index 1. Code below compares
     * getItem(currentItem) against these two fields to tell which page is showing.
     */
    private CommonFragmentAdapter fragmentAdapter;

    private CoordinateListFragment listFragment = null;

    private CoordinateRangePreviewFragment previewFragment = null;

    /**
     * The no-argument Handler binds to the looper of the thread that runs this field initializer,
     * which is the main thread creating the activity. Worker threads can therefore post here and
     * the UI work still runs on the main thread. Messages are handled one at a time in the order
     * they were posted.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Shows the waiting overlay. It is posted by setBusy(true) and before each import,
                // export or image save starts.
                case 1: {
                    CustomWaittingLayout customWaittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
                    customWaittingLayout.setVisibility(View.VISIBLE);
                }
                break;

                // Hides the overlay and redraws the list. It is posted by setBusy(false),
                // including from the calculation result in case 15.
                case 2: {
                    CustomWaittingLayout customWaittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
                    customWaittingLayout.setVisibility(View.GONE);

                    if (null != listFragment) {
                        listFragment.refreshView();
                    }
                }
                break;

                // Posted from onDataReady. It hides the overlay and resets the list fragment's
                // state, and resetState's boolean result is not used here.
                case 3: {
                    CustomWaittingLayout customWaittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
                    customWaittingLayout.setVisibility(View.GONE);

                    if (null != listFragment) {
                        listFragment.resetState();
                    }

                }
                break;

                // Import succeeded with at least one point. The list has already been replaced on
                // the worker thread, so only a refresh is needed.
                case 5: {
                    showMessageById(R.string.string_prompt_import_file_succeed);
                    CustomWaittingLayout customWaittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
                    customWaittingLayout.setVisibility(View.GONE);

                    if (null != listFragment) {
                        listFragment.refreshView();
                    }
                }
                ;
                break;

                case 6: {
                    showMessageById(R.string.note_import_fail);
                    CustomWaittingLayout customWaittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
                    customWaittingLayout.setVisibility(View.GONE);
                }
                break;

                // Export or image save succeeded. The path chosen in the file dialog arrives in
                // the bundle under FileSharePath.
                case 7: {
                    CustomWaittingLayout customWaittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
                    customWaittingLayout.setVisibility(View.GONE);

                    String sharePath = message.getData().getString("FileSharePath");
                    // The null check must come before length(), or a missing path would throw. A
                    // path that is null, empty or on USB storage skips the share dialog and only
                    // shows the success toast.
                    if (sharePath != null && !UsbFileUtils.isUsbPath(sharePath) && sharePath.length() > 0) {
                        LinearLayout affirmLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
                        TextView messageView = (TextView) affirmLayout.findViewById(R.id.textView_Message);
                        messageView.setText(R.string.string_prompt_export_file_and_share);

                        CheckBox affirmBox = (CheckBox) affirmLayout.findViewById(R.id.checkBox_Affirm);
                        // The checkbox starts from the stored export-share setting, so the dialog
                        // remembers the user's last choice.
                        affirmBox.setChecked(SoftwareSettings.getInstance().isExportShareApp());
                        affirmBox.setText(getString(R.string.string_share_third_party_software));

                        new MessageDialog(ToolsAreaCalculateActivity.this, affirmLayout, getString(R.string.string_prompt),
                                getString(R.string.button_yes), getString(R.string.button_no))
                                .setListener(new MessageDialog.OnDialogButtonListener() {

                                    @Override
                                    public void onPositiveClick(View alertDialog, DialogInterface dialog, int which) {

                                        // The setting is written and saved only when the checkbox
                                        // differs from it, so confirming without changing anything
                                        // does not rewrite the config.
                                        if (SoftwareSettings.getInstance().isExportShareApp() != affirmBox.isChecked()) {
                                            SoftwareSettings.getInstance().setExportShareApp(affirmBox.isChecked());
                                            SoftwareSettings.getInstance().saveConfig();
                                        }

                                        if (SoftwareSettings.getInstance().isExportShareApp() != affirmBox.isChecked()) {
                                            SoftwareSettings.getInstance().setExportShareApp(affirmBox.isChecked());
                                            SoftwareSettings.getInstance().saveConfig();
                                        }

                                        // The saved setting picks the route. When it is false, the
                                        // file path goes to ShareDataUploadActivity as a file-type
                                        // share. When it is true, an ACTION_SEND chooser is used
                                        // below.
                                        if (!SoftwareSettings.getInstance().isExportShareApp()) {
                                            Intent intent = new Intent();
                                            intent.setClass(ToolsAreaCalculateActivity.this, ShareDataUploadActivity.class);
                                            intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                                            intent.putExtra("ShareFilePath", sharePath);
                                            startActivity(intent);
                                            return;
                                        }

                                        //share file through app
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setType(sharePath.endsWith(".jpg") ? "image/*" : "*/*");
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
                                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(ToolsAreaCalculateActivity.this, new File(sharePath)));
                                        ToolsAreaCalculateActivity.this.startActivity(Intent.createChooser(shareIntent, 
                                                ToolsAreaCalculateActivity.this.getTitle()));
                                    }

                                    @Override
                                    public void onNegativeClick(View alertDialog, DialogInterface dialog, int which) {
                                    }
                                }).showQuietly();

                    } else {
                        // Reached when there is no path or the file went to USB, so there is
                        // nothing to share.
                        showMessageById(R.string.string_prompt_export_file_succeed);
                    }
                }
                break;

                case 8: {
                    showMessageById(R.string.string_prompt_export_file_failed);
                    CustomWaittingLayout customWaittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
                    customWaittingLayout.setVisibility(View.GONE);
                }
                break;

                // Result of calculateArea's worker thread. The setBusy(false) call posts message
                // 2, which hides the overlay. Message 2 is always queued after this message is
                // handled, so the overlay ends up hidden even when this message overtook message
                // 1.
                case 15: {
                    setBusy(false);
                    double fLength2D = message.getData().getDouble("Length2D");
                    double fArea2D = message.getData().getDouble("Area2D");
                    double fLength3D = message.getData().getDouble("Length3D");
                    double fArea3D = message.getData().getDouble("Area3D");

                    String strMessage = "";
                    // The worker supplies lengths in meters and areas in square meters. Both are
                    // converted to the project's display units here, and each line uses CRLF
                    // endings.
                    UnitType unitLength = ProjectManager.getInstance().getLengthUnit();

                    String strArea = getResources().getString(R.string.string_area);
                    String strArea3D = getResources().getString(R.string.string_area_3d);

                    //length
                    strMessage += TextFormat.format2("%s:%s%s\r\n", getString(R.string.string_perimeter), TextFormat.formatDefault(unitLength.convertFromMeters(fLength2D)), unitLength.getSymbol());
                    strMessage += TextFormat.format2("%s:%s%s\r\n", getString(R.string.string_perimeter_3d), TextFormat.formatDefault(unitLength.convertFromMeters(fLength3D)), unitLength.getSymbol());

                    //area
                    AreaUnit areaUnit = ProjectManager.getInstance().getAreaUnit();
                    strMessage += TextFormat.format2("%s:%s%s\r\n", strArea, TextFormat.formatDefault(areaUnit.fromSquareMeters(fArea2D)), areaUnit.getSymbol());
                    strMessage += TextFormat.format2("%s:%s%s\r\n", strArea3D, TextFormat.formatDefault(areaUnit.fromSquareMeters(fArea3D)), areaUnit.getSymbol());

                    // Extra lines are added only when the project area unit is square meters.
                    // Hectares are shown with 6 fixed decimals, so 12345 m² gives 1.234500 ha. Mu
                    // lines are added only when the app language is Chinese.
                    if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER) {
                        //ha
                        strMessage += TextFormat.format2("%s:%s%s\r\n", strArea, TextFormat.formatFixed(AreaUnit.UNIT_TYPE_HECTARE.fromSquareMeters(fArea2D), 6), AreaUnit.UNIT_TYPE_HECTARE.getSymbol());
                        strMessage += TextFormat.format2("%s:%s%s\r\n", strArea3D, TextFormat.formatFixed(AreaUnit.UNIT_TYPE_HECTARE.fromSquareMeters(fArea3D), 6), AreaUnit.UNIT_TYPE_HECTARE.getSymbol());

                        if (AppUtils.isChineseLanguage()) {
                            //Mu
                            strMessage += TextFormat.format2("%s:%s%s\r\n", strArea, TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(fArea2D), 6), AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol());
                            strMessage += TextFormat.format2("%s:%s%s\r\n", strArea3D, TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(fArea3D), 6), AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol());
                        }
                    }

                    // The result dialog has only an OK button, and both callbacks are empty, so
                    // closing it changes nothing.
                    new MessageDialog(ToolsAreaCalculateActivity.this, getString(R.string.button_result), strMessage,
                            getString(R.string.button_ok), null).setListener(new MessageDialog.OnDialogButtonListener() {

                        @Override
                        public void onPositiveClick(View alertDialog, DialogInterface dialog, int which) {

                        }

                        @Override
                        public void onNegativeClick(View alertDialog, DialogInterface dialog, int which) {
                        }
                    }).showQuietly();
                }
                break;
            }
        }
    };

    ;

    /**
     * The overlay is changed only through the handler, so this may be called from any thread.
     */
    @Override
    public void setBusy(boolean bBusy) {
        messageHandler.sendEmptyMessage(bBusy ? 1 : 2);
    }

    /**
     * Required by the list listener interface, and this screen has nothing to do when the shape
     * mode changes.
     */
    @Override
    public void onShapeModeChanged() {
    }

    @Override
    public void onDataReady() {
        // Posts message 3 instead of touching views, because the list may report from a background
        // thread.
        messageHandler.sendEmptyMessage(3);
    }

    private void initViews() {
        setViewText(R.id.button_OK, getString(R.string.button_calculate));
        setViewClickListener(R.id.button_OK, this);
        setViewClickListener(R.id.button_Library, this);
        setViewClickListener(R.id.button_Add, this);

        setViewClickListener(R.id.button_Import, this);
        setViewClickListener(R.id.button_Export, this);
        // The bottom Export button is hidden. Export is reached through the title bar's right
        // button while the list page is showing.
        setViewVisibility(R.id.button_Export, View.GONE);

        listFragment = new CoordinateListFragment(this, 1);

        fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());

        // The preview receives the list fragment's point list now, and onPageScrolled hands it
        // over again each time the preview page is showing.
        previewFragment = new CoordinateRangePreviewFragment(this);
        previewFragment.setDisplayGroupVisible(true);
        previewFragment.setDataList(listFragment.getPoints());

        fragmentAdapter.addFragment(listFragment);

        fragmentAdapter.addFragment(previewFragment);

        NoScrollViewPager fragmentViewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
        fragmentViewPager.setAdapter(fragmentAdapter);
        fragmentViewPager.addOnPageChangeListener(this);
        fragmentViewPager.setCurrentItem(0);

        TabLayout fragmentTabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
        fragmentTabLayout.setupWithViewPager(fragmentViewPager);

        CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        // The custom keyboard view is given to every page only when the layout has one and the
        // setting enables it. Otherwise the pages keep whatever input they use by default.
        if (null != customInputView && SoftwareSettings.getInstance().isCustomKeyboardEnabled()) {
            for (int i = 0; i < fragmentAdapter.getCount(); ++i) {
                fragmentAdapter.getItem(i).setCustomInputView(customInputView);
            }
        }

        CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
        customActivityTitle.setRightButtonEnable(true);
        customActivityTitle.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewPager fragmentViewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
                // The right title button depends on the page. On the list page it exports the
                // points. On the preview page it opens a file chooser that offers only JPG and
                // lets the user type a name, with the result returning as request 306.
                if (listFragment == fragmentAdapter.getItem(fragmentViewPager.getCurrentItem())) {
                    exportData();
                } else {
                    //保存图片
                    ArrayList<String> listFormat = new ArrayList<>();
                    listFormat.add(TextFormat.format2("%s(*.jpg)", getString(R.string.stakeout_map_preview)));

                    //通过框选路径
                    Intent intent = new Intent();
                    // Builds of the geo app start in the project's export directory, and all other
                    // builds start in the general export path.
                    if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_FOR_GEO)
                        intent.putExtra("RootPath", ProjectManager.getInstance().getProjectExportDir());
                    else
                        intent.putExtra("RootPath", ProjectManager.getInstance().getExportPath());
                    intent.putStringArrayListExtra("FileFormatList", listFormat);
                    intent.putExtra("InputNameEnable", true);
                    intent.setClass(ToolsAreaCalculateActivity.this, FileSelectActivity.class);
                    startActivityForResult(intent, 306);
                }
            }
        });
    }

    /**
     * Requires at least three points, because fewer cannot enclose an area. The polygon is built
     * and measured on a worker thread so the UI is not blocked.
     */
    private void calculateArea() {
        final ArrayList<PointEntity> points = listFragment.getPoints();
        if (points.size() < 3) {
            showMessageById(R.string.toast_calculate_area_point_must_more_than_three);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each PointEntity is copied into a Point3D in list order, so the list order is
                // the vertex order of the polygon.
                CadPolygon cadPolygon = new CadPolygon();
                for (int i = 0; i < points.size(); ++i) {
                    Point3D point3D = new Point3D();
                    // PointEntity x is north, y is east, z is height.
                    point3D.north = points.get(i).x;
                    point3D.east = points.get(i).y;
                    point3D.height = points.get(i).z;

                    cadPolygon.addElement(point3D);
                }

                // Called once after all vertices are added and before any metric is read.
                cadPolygon.onChanged();

                // The four keys written here are the ones case 15 of messageHandler reads back.
                // Renaming a key on only one side would make that value read as 0.
                Bundle bundle = new Bundle();
                bundle.putDouble("Length2D", cadPolygon.getLength());
                bundle.putDouble("Area2D", cadPolygon.getArea());
                bundle.putDouble("Length3D", cadPolygon.getTotalLength3D());
                bundle.putDouble("Area3D", cadPolygon.get3DArea());

                Message msg = new Message();
                msg.what = 15;
                msg.setData(bundle);
                messageHandler.sendMessage(msg);
            }
        }).start();

        // Posted after the thread starts. Message 1 can therefore land before or after message 15,
        // and case 15 accounts for both orders.
        setBusy(true);
    }

    /**
     * Needs at least one point. The points are handed to the PointFormatHandler singleton before
     * the format activity opens, and its result returns as request 243.
     */
    private void exportData() {
        if (listFragment.getPoints().size() < 1) {
            showMessageById(R.string.string_prompt_export_file_failed);
            return;
        }

        // The singleton is filled here and filled again on the worker thread at request 243, so
        // the export uses the list as it stands when the user confirms.
        PointFormatHandler.getInstance().setPoints(listFragment.getPoints());

        Intent intent = new Intent();
        intent.putExtra("DataFormatType", PointFormatHandler.getInstance().getFormatType().getValue());

        if (AppUtils.getAppId().isFullMenuApp())
            intent.setClass(this, DataFormatExportActivityV2.class);
        else
            intent.setClass(this, DataFormatExportActivityV2.class);

        startActivityForResult(intent, 243);
    }

    /**
     * Back or close requests are consumed in a fixed order. First a visible custom keyboard is
     * hidden. Next, on the list page, the list is reset if resetState returns true. While the
     * waiting overlay is up, nothing happens. Only then does the activity finish.
     */
    @Override
    public void finish() {
        View view = findViewById(R.id.inputViewCustom);
        if (null != view && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            return;
        }

        ViewPager fragmentViewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
        // The && means resetState is called only while the list page is showing, and a true result
        // keeps the screen open.
        if (listFragment == fragmentAdapter.getItem(fragmentViewPager.getCurrentItem()) && listFragment.resetState()) {
            return;
        }

        CustomWaittingLayout customWaittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
        // Blocks closing while a worker thread is still running, since its result message would
        // otherwise reach a finished activity.
        if (customWaittingLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        super.finish();
    }

    /**
     * Every result first goes to the page that is showing, with the request code masked. Only a
     * result code of 998 that carries data then starts the import (257), export (243) or image
     * save (306) handled below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ViewPager fragmentViewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
        CommonV4Fragment fragment = fragmentAdapter.getItem(fragmentViewPager.getCurrentItem());

        // Masking to the low 16 bits lets a code like 257 match whether the request was started by
        // the activity or from inside a fragment, which adds upper bits. The library request 262
        // is not handled below, so this forwarding is the only place it is acted on.
        fragment.onActivityResult(requestCode & 0xffff, resultCode, data);

        if (998 == resultCode && null != data) {
            if (257 == (requestCode & 0xffff)) {
                final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
                final String rootPath = data.getStringExtra("RootPath");

                // The overlay is shown before the thread starts, and messages 5 or 6 hide it
                // again.
                messageHandler.sendEmptyMessage(1);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RangePointFormat.getInstance().importFile(formatKeyId, rootPath);

                        ArrayList<PointEntity> list = RangePointFormat.getInstance().getPoints();
                        // The current list is replaced only when the file produced at least one
                        // point. An empty import keeps the existing points and reports failure
                        // with message 6.
                        if (null != listFragment && list.size() > 0) {
                            listFragment.clearPoints();
                            listFragment.appendPoints(list);
                        }

                        messageHandler.sendEmptyMessage((list.size() > 0) ? 5 : 6);
                    }
                }).start();
            } else if (243 == (requestCode & 0xffff)) {
                final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
                final String rootPath = data.getStringExtra("RootPath");

                messageHandler.sendEmptyMessage(1);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PointFormatHandler.getInstance().setPoints(listFragment.getPoints());
                        // The boolean returned here picks message 7 (success, which may offer
                        // sharing) or message 8 (failure).
                        boolean bRet = PointFormatHandler.getInstance().validateValue(formatKeyId, rootPath);

                        Bundle bundle = new Bundle();
                        // The chosen path is passed along so message 7 can decide whether to offer
                        // sharing.
                        bundle.putString("FileSharePath", rootPath);

                        Message msg = new Message();
                        msg.what = bRet ? 7 : 8;
                        msg.setData(bundle);
                        messageHandler.sendMessage(msg);
                    }
                }).start();
            } else if (306 == (requestCode & 0xffff)) {
                data.getIntExtra("FormatKeyId", -1);
                final String rootPath = data.getStringExtra("RootPath");

                messageHandler.sendEmptyMessage(1);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Writes the preview image to the chosen path. It reuses messages 7 and 8,
                        // so a saved .jpg gets the same share prompt as a data export.
                        boolean bRet = previewFragment.saveBitmap(rootPath);

                        Bundle bundle = new Bundle();
                        bundle.putString("FileSharePath", rootPath);

                        Message msg = new Message();
                        msg.what = bRet ? 7 : 8;
                        msg.setData(bundle);
                        messageHandler.sendMessage(msg);
                    }
                }).start();
            }
        }
    }

    /**
     * Handles the bottom button row, which onPageScrolled shows only while the list page is
     * current.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_OK: {
                calculateArea();
            }
            break;

            case R.id.button_Library: {
                // Clears the static selection before opening the library in list-select mode, so
                // an earlier selection is not reused. The result (262) reaches the current page
                // through onActivityResult.
                PointLibraryActivityV2.selectedPointIds = null;
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT_LIST.getValue());
                intent.setClass(this, PointLibraryActivityV2.class);
                startActivityForResult(intent, 262);
            }
            break;

            case R.id.button_Add: {
                if (null != listFragment) {
                    listFragment.startAddPointActivity();
                }
            }
            break;

            case R.id.button_Import: {
                Intent intent = new Intent();
                // The import screen is told which format family to offer, taken from the
                // RangePointFormat singleton, and full-menu builds use the V2 import screen.
                intent.putExtra("DataFormatType", RangePointFormat.getInstance().getFormatType().getValue());

                if (AppUtils.getAppId().isFullMenuApp())
                    intent.setClass(this, DataFormatImportActivityV2.class);
                else
                    intent.setClass(this, DataFormatImportActivity.class);

                startActivityForResult(intent, 257);
            }
            break;

            case R.id.button_Export: {
                exportData();
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        if (null != customInputView) {
            // On rotation the custom keyboard is hidden and given to the pages only in landscape.
            // In portrait each page receives null. initViews, by contrast, hands it over whatever
            // the orientation.
            if (SoftwareSettings.getInstance().isCustomKeyboardEnabled()) {
                customInputView.setVisibility(View.GONE);

                CustomInputView softInputView = (AppUtils.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? customInputView : null;
                for (int i = 0; i < fragmentAdapter.getCount(); ++i) {
                    fragmentAdapter.getItem(i).setCustomInputView(softInputView);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, which looks up its views by id.
        setContentView(R.layout.activity_survey_range_setting);

        setActivityTitle(getString(R.string.main_menu_tools_area));

        initViews();
    }

    /**
     * Page-dependent UI is updated here, using the pager's current item rather than the position
     * argument. The button row shows only on the list page, setNoScroll is true while the preview
     * is current, and the title button reads Save or Export.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        NoScrollViewPager fragmentViewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
        CommonV4Fragment fragment = fragmentAdapter.getItem(fragmentViewPager.getCurrentItem());

        setViewVisibility(R.id.linearLayout_Button, (fragment == listFragment) ? View.VISIBLE : View.GONE);

        fragmentViewPager.setNoScroll(fragment == previewFragment);
        if (fragment == previewFragment) {
            // Gives the preview the latest points and redraws it whenever it is the current page,
            // so edits made on the list page show up.
            previewFragment.setDataList(listFragment.getPoints());
            previewFragment.refreshView();
        }

        CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
        customActivityTitle.setRightButtonText(getString((fragment == previewFragment) ? R.string.button_save : R.string.button_export));
    }

    /**
     * Left empty because onPageScrolled already does all page-dependent updates.
     */
    @Override
    public void onPageSelected(int position) {

    }

    /**
     * No per-state handling is needed, and the listener interface requires this method.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
