/*
 * Hosts two road standard cross-section editors as pages of a view pager, one for each value of
 * the side flag, and imports or exports their items through the RoadSectionFormat2 singleton.
 * Import and export run on worker threads that fill or read MultiStakeRoadManage for the current
 * page's side. The worker threads report back through numbered messages to messageHandler, which
 * shows or hides the waiting layout, refreshes the page and shows toasts. After a successful
 * export, the handler can offer to upload or share the file. While the waiting layout is visible,
 * finish is refused, so the activity cannot close during a worker run.
 */
package com.melvilor.survey.road;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.lineroadlib.tagRoadSectionItem;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.project.format.RoadSectionFormat2;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;
import java.util.ArrayList;

public class DesignRoadSectionActivity extends CommonBaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Created in initViews and read by every callback to find the fragment on the current page, so
     * it must be set before any page, click or result callback runs.
     */
    private CommonFragmentAdapter    pagerAdapter;

    @Override
    public void finish() {
        // 如果线程在运行，不允许退出。
        if(((CustomWaittingLayout) findViewById(R.id.waittingLayout)).getVisibility() == View.VISIBLE)
        {
            // Swallows the close request; the user can leave only after a message of 2, 3, 5, 6, 7
            // or 8 has hidden the waiting layout.
            return;
        }

        super.finish();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        ViewPager pageViewer = (ViewPager) findViewById(R.id.viewPager_Fragment);
        CommonV4Fragment commonActivityV4Fragment = (CommonV4Fragment) pagerAdapter.getItem(pageViewer.getCurrentItem());
        // Only the low 16 bits of the request code are compared and forwarded, so a code such as
        // 65793 (0x10101) is treated as 257 (0x0101), the import request.
        commonActivityV4Fragment.onActivityResult(requestCode & 0xFFFF, resultCode, data);

        // Only result code 998 triggers an import or export; any other code has only been
        // forwarded to the fragment above.
        if (998 == resultCode) {
            if (data == null) {
                return;
            }

            if ((requestCode & 0xFFFF) == 257) {
                // 导入路线标准横断面文件。
                final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
                // The chosen format key and file path come from the import screen; the key falls
                // back to -1 when the extra is absent.
                final String fileName = data.getStringExtra("RootPath");

                // 显示处理的对话框。
                Thread threadRead = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Message 1 is posted from the worker thread, so the waiting layout
                        // appears slightly after the thread starts rather than before it.
                        messageHandler.sendEmptyMessage(1);

                        // 读取文件。
                        if (!RoadSectionFormat2.getInstance().applyValue(formatKeyId, fileName)) {
                            // On a read failure the road store is left as it was, and message 6
                            // shows the failure toast and hides the waiting layout.
                            messageHandler.sendEmptyMessage(6);
                            return;
                        }

                        ArrayList<tagRoadSectionItem> listItem = RoadSectionFormat2.getInstance().getItems();
                        ViewPager pageViewer = (ViewPager) findViewById(R.id.viewPager_Fragment);
                        CommonV4Fragment commonActivityV4Fragment = (CommonV4Fragment) pagerAdapter.getItem(pageViewer.getCurrentItem());

                        if (commonActivityV4Fragment instanceof RoadSectionFragment) {
                            // The current page's isRight value is used as the side flag for
                            // clearing and refilling the store, so only the visible side is
                            // replaced.
                            boolean bLeft = ((RoadSectionFragment) commonActivityV4Fragment).isRight();

                            // Clearing first makes the import a full replacement of that side, not
                            // an append; an empty file leaves the side empty.
                            MultiStakeRoadManage.getInstance().clearRoadSection(bLeft);

                            for (int i = 0; i < listItem.size(); i++) {
                                MultiStakeRoadManage.getInstance().addRoadSectionItem(bLeft, listItem.get(i));
                            }
                        }
                        // Sent even when the current page is not a RoadSectionFragment, in which
                        // case nothing was copied into the store.
                        messageHandler.sendEmptyMessage(5);
                    }
                });

                threadRead.start();

            } else if ((requestCode & 0xFFFF) == 243) {
                // 导出路线标准横断面文件。
                final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
                // Export uses the same two extras as import, but here the path names the file to
                // write.
                final String fileName = data.getStringExtra("RootPath");

                // 显示处理的对话框。
                messageHandler.sendEmptyMessage(1);

                // Unlike import, message 1 is sent on the UI thread before this thread starts, so
                // the waiting layout is already queued when work begins.
                Thread threadExport = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ViewPager pageViewer = (ViewPager) findViewById(R.id.viewPager_Fragment);
                        CommonV4Fragment commonActivityV4Fragment = (CommonV4Fragment) pagerAdapter.getItem(pageViewer.getCurrentItem());

                        if (commonActivityV4Fragment instanceof RoadSectionFragment) {
                            ArrayList<tagRoadSectionItem> listItem = new ArrayList<tagRoadSectionItem>();
                            boolean bLeft = ((RoadSectionFragment) commonActivityV4Fragment).isRight();

                            // Each item is copied into a fresh tagRoadSectionItem by index, from 0
                            // up to the current count for that side, so the list mirrors the store
                            // in order.
                            for (int i = 0; i < MultiStakeRoadManage.getInstance().getRoadSectionCount(bLeft); i++) {
                                tagRoadSectionItem roadSectionItem = new tagRoadSectionItem();
                                MultiStakeRoadManage.getInstance().getRoadSectionItem(bLeft, i, roadSectionItem);
                                listItem.add(roadSectionItem);
                            }

                            // 添加路线标准横断面。
                            RoadSectionFormat2.getInstance();
                            // The collected items replace the singleton's item list before
                            // validateValue writes them with the chosen format.
                            RoadSectionFormat2.getInstance().setItems(listItem);
                        }

                        // 输出文件。
                        boolean bResult = RoadSectionFormat2.getInstance().validateValue(formatKeyId, fileName);
                        Bundle data = new Bundle();
                        // The written path travels in the message bundle so message 7 can offer to
                        // share that exact file.
                        data.putString("FileSharePath", fileName);
                        Message msg = new Message();
                        // Message 7 signals a written file and 8 a failure.
                        msg.what = bResult ? 7 : 8;
                        msg.setData(data);
                        messageHandler.sendMessage(msg);

                    }

                });

                threadExport.start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int iId = v.getId();
        if (iId == R.id.button_Add) {
            ViewPager pageViewer = (ViewPager) findViewById(R.id.viewPager_Fragment);
            // The cast assumes every page is a RoadSectionFragment, which holds for the two pages
            // built in initViews.
            RoadSectionFragment roadSectionFragment = (RoadSectionFragment) pagerAdapter.getItem(pageViewer.getCurrentItem());

            roadSectionFragment.onItemAdd();

        } else if (iId == R.id.button_Import) {
            // 导入。
            startDataImport();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_fragment_library);

        setActivityTitle(getString(R.string.title_road_standard_section));

        initViews();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Runs on every scroll callback, so the current page's data is reloaded repeatedly while
        // the pager moves.
        ViewPager viewpageFragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
        CommonV4Fragment commonActivityV4Fragment = (CommonV4Fragment) pagerAdapter.getItem(viewpageFragment.getCurrentItem());
        commonActivityV4Fragment.refreshData();

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    private void initViews() {
        // 按钮
        setViewVisibility(R.id.button_Add, View.VISIBLE);
        setViewVisibility(R.id.button_Import, View.VISIBLE);
        // The shared layout's OK button and name field are hidden because this screen edits items
        // directly with no confirm step.
        setViewVisibility(R.id.button_OK, View.GONE);

        setViewOnClickListener(R.id.button_Add, this);
        setViewOnClickListener(R.id.button_Import, this);

        setViewVisibility(R.id.editText_Name, View.GONE);

        CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
        customActivityTitle.setRightButtonText(getString(R.string.button_symmetry));
        customActivityTitle.setRightButtonEnable(true);
        customActivityTitle.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewPager pageViewer = (ViewPager) findViewById(R.id.viewPager_Fragment);
                RoadSectionFragment commonActivityV4Fragment = (RoadSectionFragment) pagerAdapter.getItem(pageViewer.getCurrentItem());

                // If swapSide reports success, the pager moves to the other page: (0 + 1) % 2
                // gives 1 and (1 + 1) % 2 gives 0.
                if (commonActivityV4Fragment.swapSide()) {
                    pageViewer.setCurrentItem((pageViewer.getCurrentItem() + 1) % 2);
                }
            }
        });

        // 滑动界面
        pagerAdapter = new CommonFragmentAdapter(getSupportFragmentManager());

        // Page 0 holds the side flag false and page 1 the side flag true; the symmetry
        // toggle and the imports depend on this order.
        RoadSectionFragment roadSectionFragment = new RoadSectionFragment();
        roadSectionFragment.setRight(false);
        pagerAdapter.addFragment(roadSectionFragment);

        roadSectionFragment = new RoadSectionFragment();
        roadSectionFragment.setRight(true);
        pagerAdapter.addFragment(roadSectionFragment);

        NoScrollViewPager viewpageFragment = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
        viewpageFragment.setAdapter(pagerAdapter);
        viewpageFragment.addOnPageChangeListener(this);
        // Page 0, the side flag false, is shown first.
        viewpageFragment.setCurrentItem(0);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
        tabLayout.setupWithViewPager(viewpageFragment);

        // Applies only when the adapter holds at most one page; the title then shows that page's
        // name and the tabs and swiping are turned off.
        if (pagerAdapter.getCount() <= 1) {
            setActivityTitle(pagerAdapter.getItem(0).getFragmentTitle());
            viewpageFragment.setNoScroll(true);
            tabLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The Handler is created when the activity is constructed, so messages posted from the worker
     * threads are handled on the UI thread, where views can be touched.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Message 1 shows the waiting layout, which also makes finish ignore close requests.
            case 1:
                ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.VISIBLE);
                break;
            case 2:
                ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
                break;
            // Message 3 shows and then hides the layout within one call, leaving it hidden.
            case 3:
                ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.VISIBLE);
                ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
                break;
            // Message 5 ends a successful import by refreshing the page that is current when the
            // message is handled.
            case 5: { // 更新数据
                ViewPager pageViewer = (ViewPager) findViewById(R.id.viewPager_Fragment);
                CommonV4Fragment commonActivityV4Fragment = (CommonV4Fragment) pagerAdapter.getItem(pageViewer.getCurrentItem());
                commonActivityV4Fragment.refreshData();

                showToastById(R.string.string_prompt_import_file_succeed);

                ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
            }

            break;
            case 6: // 导入文件失败
                showToastById(R.string.note_import_fail);

                ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
                break;
            case 7: // 导出文件
            {
                ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);

                String fileSharePath = msg.getData().getString("FileSharePath");
                // A share prompt is offered only for a non-empty path that UsbFileUtils does not
                // treat as a USB path; a null, empty or USB path gets only the success toast.
                if (null != fileSharePath && !UsbFileUtils.isUsbPath(fileSharePath) && fileSharePath.length() > 0) {
                    LinearLayout cl = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
                    ((TextView) cl.findViewById(R.id.textView_Message)).setText(R.string.string_prompt_export_file_and_share);

                    final CheckBox checkBoxAffirm = (CheckBox) cl.findViewById(R.id.checkBox_Affirm);
                    // The checkbox starts from the saved third-party share setting, so the dialog
                    // reflects the last choice.
                    checkBoxAffirm.setChecked(SoftwareSettings.getInstance().isShareThirdParty());
                    checkBoxAffirm.setText(getString(R.string.string_share_third_party_software));

                    MessageDialog messageDialog = new MessageDialog(DesignRoadSectionActivity.this, cl, DesignRoadSectionActivity.this.getString(R.string.string_prompt), DesignRoadSectionActivity.this.getString(R.string.button_yes), DesignRoadSectionActivity.this.getString(R.string.button_no));
                    messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
                        @Override
                        public void onPositiveClick(View v, DialogInterface dialog, int which) {
                            // 保存选择
                            if (SoftwareSettings.getInstance().isShareThirdParty() != checkBoxAffirm.isChecked()) {
                                SoftwareSettings.getInstance().setShareThirdParty(checkBoxAffirm.isChecked());
                                SoftwareSettings.getInstance().save();
                            }

                            // With third-party sharing off, the file is handed to
                            // ShareDataUploadActivity as a file-type share.
                            if (!SoftwareSettings.getInstance().isShareThirdParty()) // 自带云爬
                            {
                                // 上传数据至云盘
                                Intent newintent = new Intent();
                                newintent.setClass(DesignRoadSectionActivity.this, ShareDataUploadActivity.class);
                                newintent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                                newintent.putExtra("ShareFilePath", fileSharePath);
                                startActivity(newintent);
                            }
                            else { // 第三方软件
                                Intent intentSender = new Intent(Intent.ACTION_SEND);
                                // 设置消息类型
                                intentSender.setType("*/*");
                                // 设置标题
                                intentSender.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));

                                // FLAG_ACTIVITY_NEW_TASK launches the receiving app in its own
                                // task.
                                intentSender.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                // AppUtils.getFileUri turns the path into the Uri put in
                                // EXTRA_STREAM.
                                Uri uri = AppUtils.getFileUri(DesignRoadSectionActivity.this, new File(fileSharePath));
                                intentSender.putExtra(Intent.EXTRA_STREAM, uri);
                                // 设置分享列表的标题，并且每次都显示分享列表。
                                DesignRoadSectionActivity.this.startActivity(Intent.createChooser(intentSender, DesignRoadSectionActivity.this.getTitle()));
                            }
                        }

                        @Override
                        public void onNegativeClick(View v, DialogInterface dialog, int which) {

                        }
                    });
                    messageDialog.show();
                }
                else {
                    showToastById(R.string.string_prompt_export_file_succeed);
                }
            }

            break;
            case 8: // 导出文件失败
                // Message 8 reports a failed export and hides the waiting layout.
                showToastById(R.string.string_prompt_export_file_failed);

                ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
                break;
            default:
                break;
            }
        };
    };

    private void startDataImport() {
        Intent it = new Intent();

        // The format type tells the import screen which road-section file formats it should list.
        it.putExtra("DataFormatType", RoadSectionFormat2.getInstance().getFormatType().getValue());

        // AppUtils decides which of the two import screens is opened; both receive the same extra.
        if (AppUtils.getInstance().useNewImportActivity()) {
            it.setClass(DesignRoadSectionActivity.this, DataFormatImportActivityV2.class);
        } else {
            it.setClass(DesignRoadSectionActivity.this, DataFormatImportActivity.class);
        }
        // Request code 257 matches the import branch in onActivityResult, which expects result
        // code 998 and the FormatKeyId and RootPath extras.
        startActivityForResult(it, 257);
    }

}
