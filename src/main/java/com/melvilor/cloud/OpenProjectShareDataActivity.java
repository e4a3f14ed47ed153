/*
 * Downloads a shared project archive into a chosen folder, unpacks it as a new project and
 * registers it with the project manager. initViews fills the form from the launching intent:
 * function type, file name, file size and target folder. The Download button checks the name and
 * folder, then starts a CloudShareManager download with this activity as its TransferListener.
 * Each listener callback only posts a numbered message, and messageHandler makes every view
 * change. Code 0 is progress, 1 is completion (unzip on a worker thread), 2 is the failed state,
 * and 3 and 4 end the import and close the screen.
 */
package com.melvilor.cloud;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.network.CloudShareManager;
import com.melvilor.network.ResultCode;
import com.melvilor.network.TransferListener;
import com.melvilor.project.ProjectFileInfo;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.ProjectSettings;
import com.melvilor.software.settings.SettingsStore;

import java.io.File;
import java.util.Calendar;

public class OpenProjectShareDataActivity extends CommonBaseActivity implements TransferListener, View.OnClickListener
{
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what) {
                case 0: // 0: 进度更新
                {
                    // While any progress arrives, the folder and name fields are locked and Stop
                    // replaces the other buttons, so the target cannot change mid-download.
                    setViewVisibility(R.id.textView_info, View.VISIBLE);
                    setViewVisibility(R.id.progressBar_Download, View.VISIBLE);

                    setViewEnabled(R.id.textViewLayoutFilePath, false);
                    setViewEnabled(R.id.editText_ProjectName, false);
                    setViewVisibility(R.id.button_Cancel, View.GONE);
                    setViewVisibility(R.id.button_Download, View.GONE);
                    setViewVisibility(R.id.button_OK, View.GONE);
                    setViewVisibility(R.id.button_Stop, View.VISIBLE);
                    setViewText(R.id.textView_info, TextFormat.format2("%s%s", getString(R.string.string_downLoading), msg.getData().getString("fileName")));

                    CustomProgressBar progressBar = findViewById(R.id.progressBar_Download);
                    progressBar.setProgress(msg.getData().getInt("progress"));
                }
                    break;

                case 1: // 1: 下载完成
                {
                    CustomProgressBar progressBar = findViewById(R.id.progressBar_Download);
                    // Forced to 100 because the last progress message may have reported less.
                    progressBar.setProgress(100);

                    setViewText(R.id.textView_info, TextFormat.format2("%s%s", getString(R.string.string_downLoad), msg.getData().getString("fileName")));

                    // The downloaded archive's location, taken from the pathName that onCompleted
                    // received.
                    final String filePath = msg.getData().getString("filePath");
                    // Busy state is set here and cleared only by the handlers for 3 and 4, which
                    // the worker thread always posts.
                    onAdjustStateChanged(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run()
                        {
                            CustomTextViewLayoutFilePath textViewLayoutFilePath = findViewById(R.id.textViewLayoutFilePath);

                            String projectName = OpenProjectShareDataActivity.this.getTextValue(R.id.editText_ProjectName);
                            // The target is the chosen folder plus the project name, e.g. folder
                            // "root" and name "site" give "root/site".
                            String projectFolder = TextFormat.format2("%s/%s", textViewLayoutFilePath.getText(), projectName);

                            // If the folder appeared after the check in onClick, the downloaded
                            // zip is deleted and 4 is posted so busy state is cleared.
                            if (new File(projectFolder).exists())
                            {
                                new File(filePath).delete();
                                messageHandler.sendEmptyMessage(4);
                                return;
                            }

                            FileStorageUtils.unzipFile(filePath, projectFolder);

                            {
                                File fileZip = new File(filePath);
                                // The archive is deleted as soon as it is unpacked, whether or not
                                // the project loads.
                                fileZip.delete();

                                ProjectSettings projectSettings = new ProjectSettings();
                                String cofigPath = projectFolder + "/config.job";

                                // The unpacked folder counts as a project only if a config.job at
                                // its top level loads; otherwise the whole folder is removed
                                // recursively and 4 reports failure.
                                if (projectSettings.loadSettings(cofigPath))
                                {
                                    // 把projectInfo存入数据库
                                    ProjectFileInfo projectInfo = new ProjectFileInfo();
                                    // The entry stores the name and config path, the import time
                                    // formatted as yyyy-MM-dd HH:mm:ss in extension, and the
                                    // settings' creation time and operator in shortName and
                                    // folder.
                                    projectInfo.name = projectName;
                                    projectInfo.path = projectFolder + "/config.job";
                                    projectInfo.extension = TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
                                    projectInfo.shortName = projectSettings.getCreateDateTime();
                                    projectInfo.folder = projectSettings.getOperator();
                                    ProjectManager.getInstance().insertProjectEntry(projectInfo);

                                    messageHandler.sendEmptyMessage(3);
                                }
                                else {
                                    FileStorageUtils.deleteRecursively(new File(projectFolder));

                                    messageHandler.sendEmptyMessage(4);
                                }
                            }
                        }
                    }).start();
                }
                    break;
                case 2: // 2: 下载失败
                    // Shows the failure text, brings back Download relabelled for a retry plus OK
                    // to leave, and hides Stop.
                    setViewText(R.id.textView_info, TextFormat.format2("%s", getString(R.string.string_downLoad_failed)));
                    setViewVisibility(R.id.button_Download, View.VISIBLE);
                    setViewVisibility(R.id.button_OK, View.VISIBLE);
                    setViewVisibility(R.id.button_Stop, View.GONE);

                    setViewText(R.id.button_Download, getString(R.string.button_download_again));
                    break;
                case 3: // 3: 导入项目结束
                    onAdjustStateChanged(false);
                    // The input view is hidden first because finish only hides a visible input
                    // view and returns without closing the screen.
                    setViewVisibility(R.id.inputViewCustom, View.GONE);
                    finish();
                    break;
                case 4: // 4: 导入项目失败
                    showMessageById(R.string.string_prompt_project_open_failed);
                    onAdjustStateChanged(false);
                    setViewVisibility(R.id.inputViewCustom, View.GONE);
                    finish();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Progress with an empty file name is ignored; otherwise the name and percentage travel to the
     * handler in a message with code 0.
     */
    @Override
    public void onProgress(String fileName, int progress)
    {
        if (fileName.length() <= 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("fileName", fileName);
        bundle.putInt("progress", progress);

        Message message = new Message();
        message.what = 0;
        message.setData(bundle);
        messageHandler.sendMessage(message);
    }

    /**
     * The full archive path goes under "filePath" and the name under "fileName", which case 1
     * reads back.
     */
    @Override
    public void onCompleted(String pathName, String fileName)
    {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", pathName);
        bundle.putString("fileName", fileName);

        Message message = new Message();
        message.what = 1;
        message.setData(bundle);
        messageHandler.sendMessage(message);
    }

    @Override
    public void onFinished()
    {
        // The handler shows code 2 as a failed download with a retry option.
        messageHandler.sendEmptyMessage(2);
    }

    @Override
    public void onError(ResultCode result)
    {

    }

    /**
     * Closing is two-stage: a call made while the input view is visible only hides it. Otherwise
     * the share session is closed when the file name field has text, and the screen then finishes.
     */
    @Override
    public void finish()
    {
        View view = findViewById(R.id.inputViewCustom);
        if (view != null)
        {
            if (view.getVisibility() == View.VISIBLE)
            {
                view.setVisibility(View.GONE);
                return;
            }
        }

        if (!isTextEmpty(R.id.textView_FileName))
        {
            CloudShareManager.getInstance().close();
        }
        super.finish();
    }

    @Override
    public void onClick(View v)
    {
        // Checks run in order: empty name, name with a line break or slash, missing target folder,
        // existing project folder. Each shows its message and returns before any download starts.
        if (v.getId() == R.id.button_Download) {
            CustomTextViewLayoutFilePath textViewLayoutFilePath = findViewById(R.id.textViewLayoutFilePath);
            String projectPath = textViewLayoutFilePath.getText();

            String projectName = getTextValue(R.id.editText_ProjectName);
            if (projectName.isEmpty()) {
                showMessageById(R.string.string_prompt_input_name_null);
                return;
            }

            // A slash would place the project in a subfolder and a line break cannot form a folder
            // name, so both are rejected.
            if (TextFormat.containsLineBreak(projectName) || projectName.contains("/")) {
                showMessageById(R.string.string_prompt_name_error);
                return;
            }

            File file = new File(projectPath);
            if (!file.exists()) {
                showMessageById(R.string.string_prompt_project_path_null);
                return;
            }

            file = new File(projectPath + "/" + projectName);
            if (file.exists()) {
                showMessageById(R.string.string_prompt_project_name_exist);
                return;
            }

            //缓存路径
            String outFilePath = ProjectManager.getInstance().getCacheDir();
            // The file named in the form is downloaded into the project manager's cache directory,
            // and this activity receives the callbacks.
            CloudShareManager.getInstance().startDownload(outFilePath, getTextValue(R.id.textView_FileName), this);
        }
        else if (v.getId() == R.id.button_Stop) {
            // Stop only closes the session; views change only when later listener messages reach
            // the handler.
            CloudShareManager.getInstance().close();
        } else if (v.getId() == R.id.button_Cancel || v.getId() == R.id.button_OK) {
            setViewVisibility(R.id.inputViewCustom, View.GONE);
            finish();
        }
    }

    @Override
    protected void hideWaiting() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The layout is inflated again, so initViews rebinds the listeners and refills the form
        // from the intent, which discards any project name the user typed.
        setContentView(R.layout.activity_open_project_share_data);
        initViews();
    }

    private void initViews()
    {
        bindClickListener(R.id.button_Download, this);
        bindClickListener(R.id.button_Cancel, this);
        bindClickListener(R.id.button_OK, this);
        bindClickListener(R.id.button_Import, this);
        bindClickListener(R.id.button_Stop, this);

        CustomInputView inputViewCustom = findViewById(R.id.inputViewCustom);
        if (null != inputViewCustom && SettingsStore.getInstance().isSupported()) {
            bindInputView(R.id.editText_ProjectName,inputViewCustom);
        }

        Intent intent = getIntent();

        // A missing extra defaults to TYPE_FUNCTION_NULL's code, which closes the screen at once.
        FunctionType type = FunctionType.fromCode(intent.getIntExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_NULL.getCode()));
        if (type ==  FunctionType.TYPE_FUNCTION_NULL)
        {
            finish();
            return ;
        }
        setViewText(R.id.textView_Function, type.getTitle());

        String name=getIntent().getStringExtra("FileName");
        long fileSize = getIntent().getLongExtra("FileSize", 0);
        setViewText(R.id.textView_FileName, name);
        // The default project name is the file name before its first dot, e.g. "site.zip" gives
        // "site"; a name with no dot is used whole.
        int dot = name == null ? -1 : name.indexOf(".");
        // Sets the default project name from the intent's file name, which may be null.
        setViewText(R.id.editText_ProjectName, dot < 0 ? name : name.substring(0, dot));

        String strOutput = " ";
        // Sizes under 1024 bytes show as whole bytes, sizes under 1024*1024 as kilobytes and
        // larger ones as megabytes, both to two decimals. For example, 1536 gives "1.50k" and
        // 3145728 gives "3.00M".
        if (fileSize <  1024)
        {
            strOutput = TextFormat.format2("%dB", fileSize);
        }
        else if ( fileSize < 1024 * 1024 )
        {
            strOutput = TextFormat.format2("%.2fk", ((double)fileSize) / 1024.0);
        }
        else
        {
            strOutput = TextFormat.format2("%.2fM", ((double)fileSize) / 1024.0 / 1024.0);
        }
        setViewText(R.id.text_file_size, strOutput);

        // Starts in download mode: the file section and Download are shown, and the content
        // section and Import are hidden.
        setViewVisibility(R.id.linearLayout_File, View.VISIBLE);
        setViewVisibility(R.id.linearLayout_Content, View.GONE);
        setViewVisibility(R.id.button_Import, View.GONE);
        setViewVisibility(R.id.button_Download, View.VISIBLE);

        CustomTextViewLayoutFilePath textViewLayoutFilePath = findViewById(R.id.textViewLayoutFilePath);
        // The folder field is given the function type's file path; onClick and the unzip thread
        // read this field as the target root. The return value is unused.
        textViewLayoutFilePath.isValidText(type.getFilePath());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_project_share_data);
        initViews();
    }
}
