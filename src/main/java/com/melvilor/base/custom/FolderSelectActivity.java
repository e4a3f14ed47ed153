/*
 * Lets the user browse directories and pick one, returning its path to the caller. onCreate works
 * out the storage roots, program and project folders and the start path, then showDirectory builds
 * the rows for a path. These are shortcut rows to those roots and to saved short directories, a
 * parent row, and the readable, non-hidden subdirectories sorted by name or newest first. A path
 * is either a plain file-system path or, for USB mass storage reached through libaums, the UsbFile
 * in usbCurrentDirectory, and showDirectory chooses its branch by whether that field is set.
 * Tapping a row navigates, OK returns currentPath, New creates a subdirectory and Sort chooses the
 * order.
 */
package com.melvilor.base.custom;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.github.quaveto.libaums.fs.UsbFile;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.setting.CustomDirectoryActivity;
import com.melvilor.software.setting.RootPathItem;
import com.melvilor.software.setting.ShortDirectoryList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FolderSelectActivity extends CommonBaseActivity implements View.OnClickListener{

    /** 返回结果根目录参数 */
    public static final String EXTRA_ROOT_PATH_RESULT = "RootPath";

    /** 起始路径 */
    public static final String EXTRA_ROOT_PATH = "RootPath";

    /**
     * False sorts by name ignoring case, true by newest modification first. The Sort dialog sets
     * it from the selected index.
     */
    private boolean sortByTime = false;

    /**
     * Default storage root, set in onCreate. It is also the start path when the requested one
     * cannot be used.
     */
    private String rootPath = "/";

    /**
     * This and the next two roots are emptied in onCreate when they duplicate another root or
     * storage support is off. An empty root gets no shortcut row.
     */
    private String sdCardRootPath = "";

    private String otgRootPath ="";

    private String usbRootPath = "";

    /**
     * The program folder and, when the feature is enabled, the project folder get shortcut rows.
     * In the file branch they also get no parent row.
     */
    private String programPath = "";

    private String projectPath = "";

    /**
     * Path currently listed. OK returns it and New creates inside it.
     */
    private String currentPath = "";

    /**
     * Set in onCreate only when storage support was requested, no OTG or USB path was found, and
     * UsbFileUtils reports a device name.
     */
    private boolean usbStorageSupported = false;

    private FileListAdapter fileAdapter = null;

    /**
     * When non-null, showDirectory lists this UsbFile's children instead of reading the path
     * through java.io.File.
     */
    private UsbFile usbCurrentDirectory = null;

    private void returnSelectedPath() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ROOT_PATH_RESULT, currentPath);
        intent.putExtras(bundle);
        // The caller receives result code 998 with the path under EXTRA_ROOT_PATH_RESULT.
        FolderSelectActivity.this.setResult(998, intent);
        finish();
    }

    private void showDirectory(String path) {
        currentPath = path;

        setViewText(R.id.textView_FilePath, FileStorageUtils.toDisplayPath(currentPath));

        ArrayList<FileItem> files = new ArrayList<>();

        // Each storage root gets a shortcut row unless it is empty or is the path being shown.
        if (!rootPath.isEmpty() && !path.equals(rootPath)) {
            FileItem item = new FileItem("goRoot", 0, rootPath);
            files.add(item);
        }

        if (!sdCardRootPath.isEmpty() && !path.equals(sdCardRootPath)) {
            FileItem item = new FileItem("goSDRoot", 1, sdCardRootPath);
            files.add(item);
        }

        if (!otgRootPath.isEmpty() && !path.equals(otgRootPath)) {
            FileItem item = new FileItem("goOTGRoot", 2, otgRootPath);
            files.add(item);
        }

        if (!usbRootPath.isEmpty() && !path.equals(usbRootPath)) {
            FileItem item = new FileItem("goUSBRoot", 3, usbRootPath);
            files.add(item);
        }

        if (usbStorageSupported) {
            String usbPath = UsbFileUtils.getUsbDeviceName();
            if (!usbPath.isEmpty() && !path.equals(usbPath)) {
                FileItem item = new FileItem("goOTGRoot", 2, usbPath);
                files.add(item);
            }
        }

        // In the USB branch, program and project rows are added even when the path is one of them.
        // A parent row appears unless the directory is the USB root.
        if (null != usbCurrentDirectory) {
            if (!programPath.contentEquals("")) {
                files.add(new FileItem("goProgram", 100, programPath));
            }
            if (!projectPath.contentEquals("")) {
                files.add(new FileItem("goProject", 101, projectPath));
            }
            if (!usbCurrentDirectory.isRoot()) {
                files.add(new FileItem("goParent", 102, UsbFileUtils.getFullPath(usbCurrentDirectory.getParent())));
            }

            try {
                UsbFile[] usbFiles = usbCurrentDirectory.listFiles();
                if (null != usbFiles) {
                    String currentPathName = UsbFileUtils.getFullPath(usbCurrentDirectory);
                    ArrayList<FileItem> fileItemList = new ArrayList<>();
                    for (int i = 0; i < usbFiles.length; ++i) {
                        UsbFile usbFile = usbFiles[i];
                        if (!usbFile.isDirectory()) {
                            continue;
                        }

                        // skip hidden directories
                        if (usbFile.getName().indexOf('.') != 0) {
                            FileItem item = new FileItem();
                            item.name = usbFile.getName();
                            item.modified = usbFile.lastModified();
                            item.path = currentPathName + "/" + item.name;
                            fileItemList.add(item);
                        }
                    }

                    if (sortByTime) {
                        Collections.sort(fileItemList, new ModifiedTimeComparator());
                    }
                    else {
                        Collections.sort(fileItemList, new NameComparator());
                    }

                    for (FileItem item : fileItemList) {
                        if (item.name.indexOf('.') != 0) {
                            files.add(item);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        else {
            // A saved short directory equal to the path marks it as a custom root and gets no row.
            // The other saved directories get a row only if they are writable.
            boolean isCustomPath = false;
            for (int i = 0; i < ShortDirectoryList.getInstance().size(); ++i) {
                RootPathItem entry = ShortDirectoryList.getInstance().getEntry(i);
                if (path.equals(entry.label)) {
                    isCustomPath = true;
                    continue;
                }

                if (FileStorageUtils.checkDirectoryWritable(entry.label, false)) {
                    // The row type is 4 plus the entry's index, so the third saved directory (i =
                    // 2) gets 6.
                    FileItem item = new FileItem(TextFormat.format2("gotoKey%d", entry.type), 4 + i, entry.label);
                    files.add(item);
                }
            }

            if (!programPath.contentEquals("") && !path.equals(programPath)) {
                files.add(new FileItem("goProgram", 100, programPath));
            }
            if (!projectPath.contentEquals("") && !path.equals(projectPath)) {
                files.add(new FileItem("goProject", 101, projectPath));
            }

            File file = new File(path);
            if (file.exists() && !file.isFile()) {
                File[] flist = file.listFiles();
                if (flist != null) {
                    // The parent row is omitted at the default root, the program and project
                    // folders and saved short directories. If listFiles returns null, no parent
                    // row and no children are shown.
                    if (!path.equals(rootPath) && !path.equals(programPath) && !path.equals(projectPath) && !isCustomPath) {
                        FileItem item = new FileItem("goParent", 102, file.getParent());
                        files.add(item);
                    }

                    ArrayList<FileItem> fileItemList = new ArrayList<FileItem>();
                    for (int i = 0; i < flist.length; i++) {
                        File f = flist[i];
                        // Unreadable entries are skipped before the directory and hidden-name
                        // checks.
                        if (f.canRead()) {
                            if (f.isDirectory() && f.getName().indexOf('.') != 0) {
                                FileItem item = new FileItem();
                                item.name = f.getName();
                                item.modified = f.lastModified();
                                item.path = f.getPath();
                                fileItemList.add(item);
                            }
                        }
                    }
                    if (sortByTime) {
                        Collections.sort(fileItemList, new ModifiedTimeComparator());
                    }
                    else {
                        Collections.sort(fileItemList, new NameComparator());
                    }

                    for (FileItem item : fileItemList) {
                        if (item.name.indexOf('.') != 0) {
                            files.add(item);
                        }
                    }
                }

            }
            else if (!file.exists()) {
                // A path that does not exist shows only the shortcuts and, when it has a parent, a
                // parent row so the user can step out.
                if (file.getParent() != null) {
                    FileItem item = new FileItem("goParent", 102, file.getParent());
                    files.add(item);
                }
            }
        }

        fileAdapter.replaceItems(files);
    }

    private void initViews() {
        bindClickListener(R.id.button_New, this);
        bindClickListener(R.id.button_OK, this);
        bindClickListener(R.id.button_Sort, this);

        ListView listViewFilePath = (ListView) findViewById(R.id.listView_FilePath);
        fileAdapter = new FileListAdapter(this);
        listViewFilePath.setAdapter(fileAdapter);
        listViewFilePath.setOnItemClickListener(directoryClickListener);
    }

    AdapterView.OnItemClickListener directoryClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // usbCurrentDirectory must be set or cleared before showDirectory runs, because
            // showDirectory chooses its branch from it.
            final FileItem item = (FileItem) fileAdapter.getItem(position);

            if (usbStorageSupported && UsbFileUtils.isUsbPath(item.path)) {
                final  UsbFile currentDirectory = UsbFileUtils.getFileByPath(item.path);
                // A USB path that does not resolve, or a row that is not a directory, leaves the
                // list unchanged.
                if (null == currentDirectory) {
                    return;
                }

                if (currentDirectory.isDirectory()) {
                    usbCurrentDirectory = currentDirectory;

                    showDirectory(item.path);
                }
            }
            else {
                usbCurrentDirectory = null;

                final File file = new File(item.path);
                if (file.isDirectory()) {
                    showDirectory(item.path);
                }
            }

        }
    };

    private void openFile(File f) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is the title view's id, used by the short-directory screen opened from
        // the title's right button. Re-listing rebuilds the shortcut rows from ShortDirectoryList
        // as it is now.
        if (requestCode == R.id.customActivityTitle) {
            showDirectory(currentPath);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_OK) {
            returnSelectedPath();
            return;
        }

        // Index 0 sorts by name. Index 1 sorts newest first, and any other index falls back to
        // name order.
        if (v.getId() == R.id.button_Sort) {
            ArrayList<String> sortItems = new ArrayList<String>();
            sortItems.add(AppUtils.getStringRes(R.string.label_sort_name_pos));
            sortItems.add(AppUtils.getStringRes(R.string.label_sort_time_neg));

            new CustomInputActivity.Builder(this)
                    .setMode(2)
                    .setValueList(sortItems)
                    .setTitle(getString(R.string.string_sort_type))
                    .setResultListener(new CustomInputActivity.ResultListener() {
                        @Override
                        public void onResult(String result, int iSel) {
                            sortByTime = (1 == iSel);
                            showDirectory(currentPath);
                        }
                    })
                    .startActivity();

            return;
        }

        if (v.getId() == R.id.button_New) {
            View dialogView = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_input_name, null, false);
            final CustomEditTextLayout editText_Name = (CustomEditTextLayout) dialogView.findViewById(R.id.editText_Name);
            editText_Name.setHintText(AppUtils.getStringRes(R.string.string_name));
            new MessageDialog(
                    AppUtils.context,
                    dialogView,
                    AppUtils.getStringRes(R.string.string_file_directory),
                    AppUtils.getStringRes(R.string.button_ok),
                    AppUtils.getStringRes(R.string.button_cancel)
            )
                    .setListener(new MessageDialog.OnDialogButtonListener() {
                        @Override
                        public void onPositiveClick(View v, DialogInterface dialog, int which) {
                            String directoryName = editText_Name.getText().toString();
                            // An empty name closes the dialog without creating anything.
                            if (directoryName.isEmpty()) {
                                return;
                            }

                            // On USB storage a failed create shows the exception in a toast and
                            // skips the refresh. Otherwise the directory is made under currentPath
                            // with a "/" separator.
                            if (usbStorageSupported && null != usbCurrentDirectory) {
                                try {
                                    usbCurrentDirectory.createDirectory(directoryName);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(FolderSelectActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            else {
                                FileStorageUtils.ensureDirectory(currentPath + "/" + directoryName);
                            }

                            showDirectory(currentPath);
                        }

                        @Override
                        public void onNegativeClick(View v, DialogInterface dialog, int which) {
                            // 取消操作
                        }
                    }).showQuietly();

            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_select);

        // Must come before showDirectory, which fills fileAdapter.
        initViews();

        final CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
        customActivityTitle.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FolderSelectActivity.this, CustomDirectoryActivity.class);
                startActivityForResult(intent, R.id.customActivityTitle);
            }
        });

        // 获取起始路径
        String path = getIntent().getStringExtra(EXTRA_ROOT_PATH);

        rootPath = FileStorageUtils.getDefaultStoragePath();
        sdCardRootPath = FileStorageUtils.getSecondaryStoragePath();
        usbRootPath = FileStorageUtils.getUsbStoragePath();
        otgRootPath = FileStorageUtils.getUsbOtgPath();
        // Duplicate roots are cleared so one location never shows two shortcut rows. Example: a
        // secondary path equal to the USB path clears the secondary one.
        if (sdCardRootPath.equals(usbRootPath)) {
            sdCardRootPath = "";
        }
        if (usbRootPath.equals(otgRootPath) || sdCardRootPath.equals(otgRootPath)) {
            otgRootPath = "";
        }
        // Without the SupportUsbStorage extra, every removable root is cleared and
        // usbStorageSupported stays false.
        if (!getIntent().getBooleanExtra("SupportUsbStorage", false)) {
            sdCardRootPath = "";
            otgRootPath = "";
            usbRootPath = "";
        }
        else if (otgRootPath.isEmpty() && usbRootPath.isEmpty()) {
            UsbFileUtils.requestUsbPermissions();
            usbStorageSupported = !UsbFileUtils.getUsbDeviceName().isEmpty();
            if (usbStorageSupported && null != path && !path.isEmpty()) {
                usbCurrentDirectory = UsbFileUtils.getFileByPath(path);
            }
        }

        programPath = ProjectManager.getInstance().getDefaultDir();
        if (AppUtils.getSettings().isFeatureEnabled()) {
            projectPath = ProjectManager.getInstance().getProjectFolder();
        }

        // With no start path, or one that is neither on USB nor present on disk, browsing starts
        // at rootPath and the title's right button is disabled.
        if (null == path || path.isEmpty() || (null == usbCurrentDirectory && !(new File(path)).exists())) {
            path = rootPath;
            customActivityTitle.setRightButtonEnable(false);
        }
        showDirectory(path);
    }

    private class NameComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem lhs, FileItem rhs) {
            // Case-insensitive order, so "alpha" sorts before "Beta".
            return lhs.name.compareToIgnoreCase(rhs.name);
        }
    }

    private class ModifiedTimeComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem lhs, FileItem rhs) {
            // Newest first: a modification time of 200 sorts before 100. Equal times compare as 0,
            // and since Collections.sort is stable those entries keep their listing order.
            if (lhs.modified < rhs.modified) {
                return 1;
            }
            else if (lhs.modified == rhs.modified) {
                return 0;
            }

            return -1;
        }
    }
}
