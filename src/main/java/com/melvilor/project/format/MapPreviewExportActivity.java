/*
 * Builds a PDF report from a chosen logo image and three required text fields, then offers to
 * share it. Tapping the logo opens FileSelectActivity for an image, whose path is kept in logoPath
 * and previewed. OK checks the texts and opens the picker in name-entry mode for a .pdf target.
 * When that returns a path, a waiting overlay is shown through messageHandler, a worker thread
 * calls CadDataManager.exportReportPdf, and the outcome is posted back as message 7 or 8. The
 * handler runs on the thread that created it, so every view change after the export happens there.
 */
package com.melvilor.project.format;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class MapPreviewExportActivity  extends CommonBaseActivity
{
    /**
     * Path of the picked logo; it stays empty until an image is chosen, keeps the path even when
     * the file cannot be decoded, and is passed unchanged to the export.
     */
    private String				logoPath = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        if (998 == resultCode && null != intent)
        {
            // Only the low 16 bits of the request code are compared, on both sides, so a match
            // holds even if the code came back truncated: an id such as 0x7F0A0012 masks to
            // 0x0012.
            final int requestID = requestCode & 0xFFFF;

            if (requestID == (R.id.button_Import & 0xFFFF)) {
                logoPath = intent.getStringExtra("RootPath");
                // Decoded here only for the preview; a null result, meaning the file is not a
                // readable image, falls back to the add icon.
                final Bitmap bitmap = BitmapFactory.decodeFile(logoPath);

                ImageView imageView_Logo = findViewById(R.id.imageView_Logo);
                if (bitmap != null) {
                    imageView_Logo.setImageBitmap(bitmap);
                } else {
                    imageView_Logo.setImageResource(R.drawable.icon_menu_add);
                }

            } else if (requestID == (R.id.button_Export & 0xFFFF)) {
                @SuppressWarnings("unused")
                int FormatKeyId = intent.getIntExtra("FormatKeyId", -1);

                final String strShareFilePathName = intent.getStringExtra("RootPath");

                // Queued before the thread starts, so the waiting overlay appears as soon as the
                // handler runs.
                messageHandler.sendEmptyMessage(1);

                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        // Runs off the main thread. The three texts are read from their fields at
                        // this point, during the export, not when OK was pressed.
                        boolean isSuccess = CadDataManager.getInstance().exportReportPdf(
                                strShareFilePathName,
                                logoPath,
                                getTextValue(R.id.edit_company_name),
                                getTextValue(R.id.edit_title),
                                getTextValue(R.id.edit_content));

                        Bundle bundle = new Bundle();

                        bundle.putString("FileSharePath", strShareFilePathName);

                        Message msg = new Message();

                        // 7 means success and 8 means failure; the target path travels in the
                        // bundle for the share step.
                        msg.what = isSuccess ? 7 : 8;

                        msg.setData(bundle);

                        messageHandler.sendMessage(msg);
                    }
                }).start();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_preview_export);

        bindClickListeners();
    }

    private void bindClickListeners() {
        ImageView imageView_Logo = findViewById(R.id.imageView_Logo);
        imageView_Logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent jumpIntent = new Intent(MapPreviewExportActivity.this, FileSelectActivity.class);

                ArrayList<String> filelist = new ArrayList<String>();
                // The filter entry lists jpg, png and bmp, and the pick returns under request code
                // button_Import.
                filelist.add(TextFormat.format2("%s(*.jpg,*.png,*.bmp)", getString(R.string.label_format_name_image)));
                jumpIntent.putExtra("RootPath", ProjectManager.getInstance().getImportDir());
                jumpIntent.putStringArrayListExtra("FileFormatList", filelist);

                startActivityForResult(jumpIntent, R.id.button_Import);
            }
        });

        Button button_Cancel = findViewById(R.id.button_Cancel);
        button_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        Button button_OK = findViewById(R.id.button_OK);
        button_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startExport();
            }
        });
    }

    /**
     * All three fields are required, and any empty one stops the export with a prompt. The
     * picker's name entry lets the user type a new file name for the report.
     */
    private void startExport() {

        if (isTextEmpty(R.id.edit_title) || isTextEmpty(R.id.edit_company_name) ||isTextEmpty(R.id.edit_content)) {
            showMessageById(R.string.string_prompt_input_can_not_none);
            return;
        }

        Intent jumpIntent = new Intent(this, FileSelectActivity.class);

        jumpIntent.putExtra("InputNameEnable", true);

        ArrayList<String> filelist = new ArrayList<String>();
        filelist.add(TextFormat.format2("%s(*.pdf)", getString(R.string.string_report_file)));
        jumpIntent.putExtra("RootPath", ProjectManager.getInstance().getImportDir());
        jumpIntent.putStringArrayListExtra("FileFormatList", filelist);

        startActivityForResult(jumpIntent, R.id.button_Export);
    }


    /**
     * Created in a field initializer, so it binds to the looper of the thread constructing the
     * activity, normally the main thread; messages sent from the worker thread are handled there.
     */
    Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    {
                        CustomWaittingLayout waittingLayout = findViewById(R.id.waittingLayout);
                        waittingLayout.setLabel(getString(R.string.toast_wait));
                        waittingLayout.setVisibility(View.VISIBLE);
                    }
                    break;

                case 4:
                    {
                        CustomWaittingLayout waittingLayout = findViewById(R.id.waittingLayout);
                        Bundle bundle = msg.getData();

                        // A Progress value of 45 shows the wait text followed by 45%.
                        waittingLayout.setLabel(TextFormat.format2("%s%d", getString(R.string.toast_wait), bundle.getInt("Progress")) + "%");
                    }
                    break;

                case 7:
                {
                    onAdjustStateChanged(false);

                    Bundle bundle = msg.getData();

                    final String strShareFilePathName = bundle.getString("FileSharePath");
                    // No share prompt when the path is missing, empty or on USB storage; the user
                    // sees the success message and the screen closes.
                    if (null == strShareFilePathName || UsbFileUtils.isUsbPath(strShareFilePathName) || strShareFilePathName.length() <= 0) {
                        showMessageById(R.string.string_prompt_export_file_succeed);

                        MapPreviewExportActivity.this.finish();
                    } else {
                        LinearLayout layout =
                                (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);

                        TextView textView = (TextView) layout.findViewById(R.id.textView_Message);

                        textView.setText(R.string.string_prompt_export_file_and_share);

                        final CheckBox affirmBox = (CheckBox) layout.findViewById(R.id.checkBox_Affirm);
                        // The checkbox starts from the stored share setting and is written back
                        // only on Yes.
                        affirmBox.setChecked(SoftwareSettings.getInstance().isExportShareApp());
                        affirmBox.setText(getString(R.string.string_share_third_party_software));

                        MessageDialog messageDialog = new MessageDialog(
                                MapPreviewExportActivity.this,
                                layout,
                                MapPreviewExportActivity.this.getString(R.string.string_prompt),
                                getString(R.string.button_yes),
                                getString(R.string.button_no));

                        messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
                            @Override
                            public void onNegativeClick(View view, DialogInterface dialogInterface, int i) {


                                // No closes the screen without sharing.
                                MapPreviewExportActivity.this.finish();
                            }

                            @Override
                            public void onPositiveClick(View view, DialogInterface dialogInterface, int i) {
                                // Saves the setting only when the box differs from the stored
                                // value.
                                if (SoftwareSettings.getInstance().isExportShareApp() != affirmBox.isChecked()) {
                                    SoftwareSettings.getInstance().setExportShareApp(affirmBox.isChecked());
                                    SoftwareSettings.getInstance().saveConfig();
                                }

                                // With the setting off, the file goes to ShareDataUploadActivity
                                // and this screen stays open; with it on, a system share chooser
                                // is used instead.
                                if (!SoftwareSettings.getInstance().isExportShareApp()) {
                                    Intent intent = new Intent();
                                    intent.setClass(MapPreviewExportActivity.this, ShareDataUploadActivity.class);
                                    intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                                    intent.putExtra("ShareFilePath", strShareFilePathName);

                                    MapPreviewExportActivity.this.startActivity(intent);

                                    return;
                                }

                                Intent intent = new Intent(Intent.ACTION_SEND);

                                intent.setType(strShareFilePathName.endsWith(".jpg") ? "image/*" : "*/*");
                                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The file is passed as a URI from AppUtils.getFileUri rather than
                                // as a raw path.
                                intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(MapPreviewExportActivity.this, new File(strShareFilePathName)));
                                startActivity(Intent.createChooser(intent, MapPreviewExportActivity.this.getTitle()));
                            }
                        }).showQuietly();
                    }
                }
                break;

                // On failure the screen stays open, so the fields can be changed and the export
                // tried again.
                case 8:
                    showMessageById(R.string.string_prompt_export_file_failed);

                    onAdjustStateChanged(false);


                    break;
                case 0:
                default:
                    break;
            }
        }
    };
}
