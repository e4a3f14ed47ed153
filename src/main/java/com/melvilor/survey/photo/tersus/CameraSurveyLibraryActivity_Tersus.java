/*
 * Lists the image records held on a connected camera device in a grid and lets the user fetch,
 * annotate, export and delete them. setupContent makes this activity the camera singleton's
 * callback, saving the previous one, and then connects. When the connection comes up (handler
 * message 0), a command-6 packet is sent. Each cmd 5 packet rebuilds imageList one record at a
 * time, and the last packet prunes cache folders that no record matches. User actions send command
 * packets and show a waiting layout. Replies come back through onPacket as cmd 3 with a
 * sub-command and update imageList or the shared fields selectedImageName, remark and
 * pendingImageCount. They then post codes to messageHandler, which does the UI work on the thread
 * it was created on. Image bytes arrive through onFileData and are written under the selected
 * record's cache folder. onDestroy puts the saved callback back.
 */
package com.melvilor.survey.photo.tersus;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.TersusPhotoAdapter;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class CameraSurveyLibraryActivity_Tersus extends CommonGridBaseActivity implements TersusCamera.Callback2 {
    /**
     * The callback that was on the camera singleton before setupContent replaced it; onDestroy
     * restores it and disconnects only when it was null.
     */
    private TersusCamera.Callback2 savedListener = null;
    /**
     * -1 means no download is expected. Sub-command 10's reply sets it to the file count.
     * onFileData counts it down per ".raw" file and sets it back to -1 when it reaches zero.
     */
    private int pendingImageCount = -1;
    /**
     * The record that the last fetch, remark or export targeted. Sub-command 8 and 10 replies are
     * matched against it case-insensitively, and onFileData writes into its folder, so it must be
     * set before the request is sent.
     */
    private String selectedImageName = "";
    /**
     * Text sent with the last remark request; it is copied into the record's imageDesc only when
     * the sub-command 8 reply reports status 0.
     */
    private String remark = "";
    /**
     * Passed to the adapter at construction, so edits here show in the grid once message 15 calls
     * notifyDataSetChanged; the most recently parsed record sits at index 0.
     */
    private ArrayList<PhotoInfo2> imageList = new ArrayList();

    /**
     * These base-class hooks are empty, so selection, sorting, paging, search and refresh events
     * need no extra work in this screen.
     */
    @Override
    protected void onClearSelection() {
    }

    @Override
    protected void onItemLongPressed(int position) {
    }

    @Override
    protected void onSelectAll() {
    }

    protected void onDeleteAllStart() {
    }

    @Override
    protected void onSortChanged() {
    }

    @Override
    protected void onRefreshStart() {
    }

    protected void onSearchClosed() {
    }

    @Override
    protected void onPageChanged(int pageNum) {
    }

    @Override
    public void onSelectionChanged() {
    }

    /**
     * Sent once the connection is reported up (message 0); the cmd 5 branch of onPacket is where
     * the record list is rebuilt.
     */
    private void requestDeviceExport() {
        byte[] frame = TersusCamera.buildCommand6Packet();
        TersusCamera.getInstance().send(frame, frame.length);
    }

    /**
     * Record names come from device packets, so every path built from them is checked here.
     * Canonical paths resolve "." and "..", so base /c/Images with target /c/Images/../x gives
     * /c/x and returns false. Appending the separator rejects a sibling such as /c/Images2 and the
     * Images folder itself. An IOException returns false, so callers skip the file operation.
     */
    private boolean isInsideImagesDir(File target) {
        File base = new File(ProjectManager.getInstance().getCacheDir() + "/Images");
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes any existing file first, then writes size bytes starting at offset. Every
     * IOException is swallowed and nothing is returned, so a caller cannot tell whether the write
     * happened.
     */
    private void writeFile(String path, byte[] data, int offset, int size) {
        File outputFile = new File(path);
        if (outputFile.exists()) {
            outputFile.delete();
        }

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(outputFile);
        } catch (FileNotFoundException ignored) {
        }

        // Null only when opening failed, in which case nothing is written.
        if (fileOutputStream != null) {
            try {
                fileOutputStream.write(data, offset, size);
            } catch (IOException ignored) {
            }
            // Close is attempted even when the write threw.
            try {
                fileOutputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Dispatches on cmd and reads every integer little-endian at fixed byte offsets. For cmd 3,
     * the sub-command is at 12, serial at 16, status at 20 and length at 24, and the payload
     * starts at 28.
     */
    @Override
    public void onPacket(int cmd, byte[] packet, int len) {
        if (cmd == 3) {
            int subCmd = ByteUtils.readIntLE(packet, 12);
            int serial = ByteUtils.readIntLE(packet, 16);
            int status = ByteUtils.readIntLE(packet, 20);
            int length = ByteUtils.readIntLE(packet, 24);
            switch (subCmd) {
                // Export reply: the image name occupies bytes 28 to 91 and the output file name
                // starts at 92. Message 12 shows a success prompt with that path when status is 0,
                // and a failure prompt otherwise.
                case 11: {
                    String imageName = ByteUtils.readCString(packet, 28, 64);
                    String fileName = ByteUtils.readCString(packet, 92, 128);
                    Bundle bundle = new Bundle();
                    bundle.putInt("result", status);
                    bundle.putString("FilePath", fileName);
                    Message msg = new Message();
                    msg.what = 12;
                    msg.setData(bundle);
                    this.messageHandler.sendMessage(msg);
                    break;
                }
                // Fetch reply: the file count is read only on status 0, otherwise it is 0. The
                // selected record is marked fileExists at once, so the next tap on it opens the
                // task screen instead of fetching again. pendingImageCount then arms onFileData to
                // accept that many ".raw" files.
                case 10: {
                    int imageCount = status == 0 ? ByteUtils.readIntLE(packet, 28) : 0;
                    for (int i = 0; i < this.imageList.size(); i++) {
                        if (this.selectedImageName.equalsIgnoreCase(this.imageList.get(i).imageName)) {
                            this.imageList.get(i).fileExists = true;
                            break;
                        }
                    }
                    this.pendingImageCount = imageCount;
                    break;
                }
                // Delete reply: on status 0, the local folder and the first record with a matching
                // name are removed, and message 15 refreshes the grid. If no record matches, no
                // message is posted. A nonzero status posts message 14, the failure prompt.
                case 9: {
                    String imageName = ByteUtils.readCString(packet, 28, 64);
                    if (status == 0) {
                        File imageDir = new File(ProjectManager.getInstance().getCacheDir() + "/Images/" + imageName);
                        // The name comes straight from the packet, so the folder is deleted only
                        // if it resolves inside Images.
                        if (isInsideImagesDir(imageDir)) {
                            FileStorageUtils.deleteRecursively(imageDir);
                        }
                        for (int i = 0; i < this.imageList.size(); i++) {
                            if (imageName.equalsIgnoreCase(this.imageList.get(i).imageName)) {
                                this.imageList.remove(i);
                                this.messageHandler.sendEmptyMessage(15);
                                break;
                            }
                        }
                    } else {
                        this.messageHandler.sendEmptyMessage(14);
                    }
                    break;
                }
                // Remark reply: the stored remark is applied only on status 0. On failure nothing
                // is posted.
                case 8: {
                    if (status == 0) {
                        int currentImageIndex = 0;
                        while (true) {
                            if (currentImageIndex >= this.imageList.size()) {
                                break;
                            }

                            if (this.selectedImageName.equalsIgnoreCase(this.imageList.get(currentImageIndex).imageName)) {
                                this.imageList.get(currentImageIndex).imageDesc = this.remark;
                                this.messageHandler.sendEmptyMessage(15);
                                break;
                            }

                            currentImageIndex++;
                        }
                    }
                    break;
                }
            }
            Log.d("debugd", "commandId: " + subCmd + "," + serial + "," + status + "," + length);
        } else if (cmd == 4) {
            int status = ByteUtils.readIntLE(packet, 12);
            if (status != 0) {
                Log.d("debugd", cmd + ": " + status);
            }
        } else if (cmd == 5) {
            // The value at 12 is the total number of records and the one at 16 is this record's
            // 1-based position. For a total of 3, packets arrive with 1, 2 and 3: 1 clears the
            // list, and 3 prunes the cache and refreshes.
            int totalSize = ByteUtils.readIntLE(packet, 12);
            int chunkSize = ByteUtils.readIntLE(packet, 16);
            // Clearing on the first packet makes a repeated listing replace the old records rather
            // than add to them.
            if (chunkSize == 1) {
                this.imageList.clear();
            }

            PhotoInfo2 photoInfo = new PhotoInfo2();
            // A record that fails to parse is not added, but its packet still counts toward the
            // end-of-list check below.
            if (photoInfo.parse(packet)) {
                String imageDirPath = ProjectManager.getInstance().getCacheDir() + "/Images/" + photoInfo.imageName;
                if (isInsideImagesDir(new File(imageDirPath))) {
                    FileStorageUtils.ensureDirectory(imageDirPath);
                }
                // Prepending reverses arrival order: records A, B, C end up as C, B, A.
                this.imageList.add(0, photoInfo);
            }

            // Each subdirectory of Images whose name matches no record, compared
            // case-insensitively, is deleted recursively. Plain files are left alone. Then message
            // 15 refreshes the grid.
            if (chunkSize == totalSize) {
                // 删除设备上已不存在的图片目录
                File imagesDir = new File(ProjectManager.getInstance().getCacheDir() + "/Images");
                File[] files = imagesDir.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isDirectory()) {
                            String fileName = files[i].getName();
                            boolean found = false;
                            int currentImageIndex = 0;
                            while (true) {
                                if (currentImageIndex >= this.imageList.size()) {
                                    break;
                                }

                                if (fileName.equalsIgnoreCase(this.imageList.get(currentImageIndex).imageName)) {
                                    found = true;
                                    break;
                                }

                                currentImageIndex++;
                            }

                            if (!found) {
                                FileStorageUtils.deleteRecursively(files[i]);
                            }
                        }
                    }
                }
                this.messageHandler.sendEmptyMessage(15);
            }
        } else if (cmd == 7) {
            // The header is read and logged, and message 15 refreshes the grid. Arrays.copyOfRange
            // pads with zeros if the stated length runs past the packet, and throws
            // IllegalArgumentException if the length is negative.
            int length = ByteUtils.readIntLE(packet, 12);
            String message = ByteUtils.readCString(packet, 16, 64);
            int errorTiltAngle = ByteUtils.readIntLE(packet, 80);
            int errorPixel = ByteUtils.readIntLE(packet, 84);
            int imageLength = (int) ByteUtils.readLongLE(packet, 88);
            byte[] image = Arrays.copyOfRange(packet, 92, 92 + imageLength);
            this.messageHandler.sendEmptyMessage(15);
            Log.d("debugd", "commandId: " + cmd + "," + message + "," + errorTiltAngle + "," + errorPixel + "," + imageLength);
        } else {
            Log.d("debugd", "msmId: " + cmd + "," + len);
        }
    }

    @Override
    protected void setupContent() {
        setTitleText(getString(R.string.main_menu_project_image_library));
        setViewVisibility(R.id.layout_function_normal, View.GONE);

        // The Images base folder must exist before any record folder is created under it or
        // listed.
        FileStorageUtils.ensureDirectory(ProjectManager.getInstance().getCacheDir() + "/Images");
        try {
            // The adapter is built only once and wraps imageList itself.
            if (null == this.adapter) {
                adapter = new TersusPhotoAdapter(this, this, imageList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        this.gridView.setAdapter(adapter);
        // Three columns when getScreenOrientation returns 2, otherwise two.
        this.gridView.setNumColumns(AppUtils.getScreenOrientation() == 2 ? 3 : 2);

        // The previous callback is saved before it is replaced so onDestroy can put it back.
        // connect is called last, once this activity is the callback.
        savedListener = TersusCamera.getInstance().getCallback();
        TersusCamera.getInstance().setCallback(this);
        TersusCamera.getInstance().connect();
    }

    @Override
    public void updateButtons() {
        super.updateButtons();

        // Export is hidden while items are being selected.
        setViewVisibility(R.id.button_Export, adapter.isSelectionMode() ? View.GONE : View.VISIBLE);

        // Hidden again after the base class has updated its buttons, so the normal function row
        // stays hidden here.
        setViewVisibility(R.id.layout_function_normal, View.GONE);
    }

    /**
     * Positions outside the list are ignored. Only a request is sent here; the record and its
     * folder are removed when the sub-command 9 reply arrives, and message 10 shows the waiting
     * layout until then.
     */
    @Override
    protected void deleteItem(int position) {
        if (position < 0 || position >= imageList.size()) {
            return;
        }

        byte[] frame = TersusCamera.buildCommand9TextPacket(imageList.get(position).imageName);
        TersusCamera.getInstance().send(frame, frame.length);
        this.messageHandler.sendEmptyMessage(10);
    }

    /**
     * Sends one delete request per listed position, last entry first, and shows the waiting layout
     * once. Positions are not range-checked here.
     */
    @Override
    protected void deleteItems(ArrayList<Integer> items) {
        for (int position = items.size() - 1; position >= 0; --position) {
            byte[] frame = TersusCamera.buildCommand9TextPacket(imageList.get(items.get(position)).imageName);
            TersusCamera.getInstance().send(frame, frame.length);
        }
        this.messageHandler.sendEmptyMessage(10);
    }

    /**
     * Opens a confirmation dialog whose checkbox, checked by default, chooses between deleting on
     * the device and clearing only the local copy.
     */
    @Override
    protected void onDeleteClick() {
        LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_delete_dialog, null);
        CheckBox checkBoxDeleteFile = (CheckBox) dialogLayout.findViewById(R.id.checkBox_DeleteFile);
        checkBoxDeleteFile.setText(getString(R.string.string_prompt_message_delete_device_file));
        checkBoxDeleteFile.setChecked(true);

        MessageDialog dialog = new MessageDialog(
                this,
                dialogLayout,
                getString(R.string.string_prompt),
                getString(R.string.button_yes),
                getString(R.string.button_no),
                false);

        dialog.setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View view, DialogInterface dialogInterface, int i) {
                // Positions are sorted ascending and then visited from highest to lowest.
                ArrayList<Integer> selectedItems = adapter.getSelectedPositions();
                Collections.sort(selectedItems);

                for (int index = selectedItems.size() - 1; index >= 0; --index) {
                    if (checkBoxDeleteFile.isChecked()) {
                        deleteItem(selectedItems.get(index));
                    } else {
                        PhotoInfo2 imageInfo = imageList.get(selectedItems.get(index));
                        imageInfo.fileExists = false;

                        String imageDirPath = ProjectManager.getInstance().getCacheDir() + "/Images/" + imageInfo.imageName;
                        File fileDir = new File(imageDirPath);
                        if (isInsideImagesDir(fileDir)) {
                            FileStorageUtils.deleteRecursively(fileDir);
                            // The folder is recreated empty, so the record keeps a folder when the
                            // cache is pruned after the next listing.
                            FileStorageUtils.ensureDirectory(imageDirPath);
                        }
                    }
                }

                // Selection mode ends whichever option was chosen.
                adapter.startSelectionMode(false);
            }

            @Override
            public void onNegativeClick(View view, DialogInterface dialogInterface, int i) {
            }
        });

        dialog.showQuietly();
    }

    /**
     * Does nothing for a negative position or while items are being selected.
     */
    @Override
    public void showRenameDialog(int position) {
        if (position < 0) {
            return;
        }

        if (adapter.isSelectionMode()) {
            return;
        }

        PhotoInfo2 imageInfo = imageList.get(position);
        // Set now so the sub-command 8 reply updates this record.
        selectedImageName = imageInfo.imageName;

        LayoutInflater inflater = LayoutInflater.from(this);
        View remarkView = inflater.inflate(R.layout.layout_rename_group_name, null, false);
        CustomEditTextLayout editTextRemark = remarkView.findViewById(R.id.editText_Remark);
        editTextRemark.setTextInternal(imageInfo.imageDesc);
        CustomTextView textViewQuality = remarkView.findViewById(R.id.textView_Quality);
        CustomTextView textViewImageCount = remarkView.findViewById(R.id.textView_ImageCount);

        // Only the remark is edited here, so the quality and image-count rows are hidden.
        textViewQuality.setVisibility(View.GONE);
        textViewImageCount.setVisibility(View.GONE);

        MessageDialog dialog = new MessageDialog(
                this,
                remarkView,
                getString(R.string.string_prompt),
                getString(R.string.button_ok),
                getString(R.string.button_cancel));

        dialog.setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View view, DialogInterface dialogInterface, int i) {
                CustomEditTextLayout editTextRemark = remarkView.findViewById(R.id.editText_Remark);
                // Stored in the field because the record's description changes only when the
                // device confirms the request.
                remark = editTextRemark.getText().toString().trim();

                byte[] frame = TersusCamera.buildCommand8TextPacket(selectedImageName, remark);
                TersusCamera.getInstance().send(frame, frame.length);
                messageHandler.sendEmptyMessage(10);

            }

            @Override
            public void onNegativeClick(View view, DialogInterface dialogInterface, int i) {

            }
        });

        dialog.showQuietly();
    }

    /**
     * The prompt shows the record's description. Confirming sends an export request, whose result
     * comes back as sub-command 11 and is shown by message 12.
     */
    public void showExportDialog(int position) {
        if (position < 0) {
            return;
        }

        PhotoInfo2 imageInfo = imageList.get(position);
        selectedImageName = imageInfo.imageName;

        MessageDialog dialog = new MessageDialog(
                this,
                getString(R.string.string_prompt),
                StringUtils.format2("%s[%s]?", getString(R.string.string_export_data), imageInfo.imageDesc),
                getString(R.string.button_ok),
                getString(R.string.button_cancel));

        dialog.setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View view, DialogInterface dialogInterface, int i) {
                byte[] frame = TersusCamera.buildCommand11TextPacket(selectedImageName);
                TersusCamera.getInstance().send(frame, frame.length);
                messageHandler.sendEmptyMessage(10);
            }

            @Override
            public void onNegativeClick(View view, DialogInterface dialogInterface, int i) {
            }
        });

        dialog.showQuietly();

    }

    /**
     * Accepts only names ending in ".raw", and only while pendingImageCount is above 0; anything
     * else is dropped. With a count of 2 and files "a.raw" and "b.raw", it writes
     * Images/<selected>/a and then Images/<selected>/b. The count goes 2, 1, 0, then resets to -1,
     * and message 15 refreshes the grid.
     */
    @Override
    public void onFileData(String fileName, byte[] content, int offset, int length) {
        if (fileName.endsWith(".raw")) {
            int i = this.pendingImageCount;
            if (i > 0) {
                this.pendingImageCount = i - 1;
                // replace removes every ".raw" in the name, so "x.raw.raw" becomes "x".
                String imageName = fileName.replace(".raw", "");

                Bundle bundle = new Bundle();
                // Message 11 shows this name as the waiting label while the file is saved.
                bundle.putString("Message", imageName);
                Message msg = new Message();
                msg.what = 11;
                msg.setData(bundle);
                this.messageHandler.sendMessage(msg);

                String imagePath = StringUtils.format2("%s/Images/%s/%s", ProjectManager.getInstance().getCacheDir(), selectedImageName, imageName);
                if (isInsideImagesDir(new File(imagePath))) {
                    writeFile(imagePath, content, offset, length);
                }
                if (this.pendingImageCount <= 0) {
                    this.pendingImageCount = -1;
                    this.messageHandler.sendEmptyMessage(15);
                }
            }
        }
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        // Message 0 starts the listing; message 1 shows a connection error.
        this.messageHandler.sendEmptyMessage(connected ? 0 : 1);
    }

    @Override
    public void finish() {
        selectedImageName = "";
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Restores the earlier callback. Disconnecting only when there was none leaves the
        // connection open for the screen that installed it.
        TersusCamera.getInstance().setCallback(savedListener);
        if (savedListener == null) {
            TersusCamera.getInstance().disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {
        if (adapter.isSelectionMode()) {
            adapter.toggleItem(position);
        } else {
            PhotoInfo2 photoInfo = imageList.get(position);
            if (!photoInfo.fileExists) {
                selectedImageName = photoInfo.imageName;
                // Reset to -1 so files arriving before the fetch reply sets a count are dropped.
                pendingImageCount = -1;
                byte[] frame = TersusCamera.buildCommand10TextPacket(selectedImageName);
                TersusCamera.getInstance().send(frame, frame.length);
                messageHandler.sendEmptyMessage(10);
            } else {
                // Downloaded records open the task screen, passing the record name as
                // "ProjectUUID" and its description as "TaskName".
                Intent intent = new Intent(this, CameraSurveyTaskActivity_Tersus.class);
                intent.putExtra("ProjectUUID", photoInfo.imageName);
                intent.putExtra("TaskName", photoInfo.imageDesc);
                startActivity(intent);
            }
        }
    }

    private String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 1000: { // 操作失败
                return "操作失败！";
            }
            case 1001: { // 参数错误
                return "参数不正确";
            }
            case 201: {
                return "工程找不到";
            }
        }
        return "";
    }

    protected final int modeNone = 0;
    protected final int modeActive = modeNone + 1;

    /**
     * The codes are: 0 connected, 1 connection lost, 10 waiting with the default label, 11 waiting
     * with a file name, 12 export result, 14 delete failure, 15 refresh grid, and -1 end waiting.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    onAdjustStateChanged(false);
                    requestDeviceExport();
                    break;
                }

                case 10: {
                    CustomWaittingLayout customWaittingLayout = findViewById(R.id.waittingLayout);
                    if (null != customWaittingLayout) {
                        customWaittingLayout.setLabel(getString(R.string.toast_wait));
                        customWaittingLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 11: {
                    CustomWaittingLayout customWaittingLayout = findViewById(R.id.waittingLayout);
                    if (null != customWaittingLayout) {
                        customWaittingLayout.setLabel(msg.getData().getString("Message"));
                        customWaittingLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 12: {
                    String filePath = msg.getData().getString("FilePath");

                    onAdjustStateChanged(false);
                    int resultCode = msg.getData().getInt("result");
                    // A result of 0 means success, and the prompt then appends the device file
                    // path.
                    if (0 == resultCode) {
                        showPrompt(StringUtils.format2("%s-%s", getString(R.string.string_prompt_export_file_succeed), filePath));
                    } else {
                        showPrompt(StringUtils.format2("%s", getString(R.string.string_prompt_export_file_failed)));
                    }
                    break;
                }

                case -1: {
                    onAdjustStateChanged(false);
                    break;
                }
                case 1: {
                    showMessageById(R.string.SYS_FS_INTI_ERROR);
                    onAdjustStateChanged(false);
                    break;
                }
                case 14: {
                    showMessageById(R.string.string_prompt_survey_failed);
                    onAdjustStateChanged(false);
                    break;
                }
                case 15: {
                    // After the refresh, control falls into default, which does nothing more.
                    adapter.notifyDataSetChanged();
                    onAdjustStateChanged(false);
                }
                default:
                    break;
            }
        }
    };
}
