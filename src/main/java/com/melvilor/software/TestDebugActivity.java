/*
 * An Android screen for manual testing. It ties twelve buttons to download and upload speed tests,
 * which all run through one shared FileTransferClient, and shows transfer progress in a prompt
 * text view. Each button closes the client, installs a fresh connection listener and reopens it,
 * and the test itself starts only from the connect callback. A separate routine writes a two-page
 * PDF into the project export directory and then posts a message to a main-thread handler. That
 * handler asks the user whether to share the file through the system chooser or through the app's
 * own upload screen.
 */
package com.melvilor.software;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.device.io.IoListener;
import com.melvilor.network.FileTransferClient;
import com.melvilor.network.ResultCode;
import com.melvilor.network.TransferListener;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The activity owns networkClient for its whole life, and every button handler reuses that same
 * instance instead of creating a new one.
 */
public class TestDebugActivity extends CommonBaseActivity {

    /**
     * A single client is shared by all twelve tests, so starting one test replaces any connection
     * and listener left from the previous one.
     */
    private FileTransferClient networkClient = new FileTransferClient();

    @Override
    public void finish() {
        // Closing the client before super.finish() keeps a connection opened by a test from
        // outliving the activity.
        networkClient.close();
        super.finish();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread. handleMessage can therefore inflate views and show dialogs even when the
     * message was sent from elsewhere.
     */
    @SuppressLint("HandlerLeak")
    Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only message code 1 is handled, and only exportTestPdf sends it, with the
                // exported path stored under the key FileSharePath.
                case 1:
                    onAdjustStateChanged(false);
                    String filePath = msg.getData().getString("FileSharePath");

                    // Null is tested first, so isUsbPath never receives null. A missing path, an
                    // empty path or a path on USB storage gets only the success toast and no share
                    // prompt.
                    if (null == filePath || UsbFileUtils.isUsbPath(filePath) || filePath.length() <= 0) {
                        showMessageById(R.string.string_prompt_export_file_succeed);
                        return;
                    }

                    // The dialog body is inflated without a parent because MessageDialog receives
                    // it as its content view.
                    LinearLayout layout_Dialog = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);

                    TextView textView_Message = (TextView) layout_Dialog.findViewById(R.id.textView_Message);
                    textView_Message.setText(R.string.string_prompt_export_file_and_share);

                    final CheckBox affirmCheckBox = (CheckBox) layout_Dialog.findViewById(R.id.checkBox_Affirm);
                    // The checkbox starts from the stored preference, so the user sees their last
                    // choice for sharing to third-party apps.
                    affirmCheckBox.setChecked(SettingsStore.getInstance().isExportShareApp());
                    affirmCheckBox.setText(getString(R.string.string_share_third_party_software));

                    new MessageDialog(TestDebugActivity.this, layout_Dialog, TestDebugActivity.this.getString(R.string.string_prompt), TestDebugActivity.this.getString(R.string.button_yes), TestDebugActivity.this.getString(R.string.button_no)).setListener(new MessageDialog.OnDialogButtonListener() {
                        @Override
                        public void onPositiveClick(View v, DialogInterface dialog, int which) {
                            // The preference is written and the config saved only when the
                            // checkbox differs from the stored value, so a plain "yes" causes no
                            // write.
                            if (SettingsStore.getInstance().isExportShareApp() != affirmCheckBox.isChecked()) {
                                SettingsStore.getInstance().setExportShareApp(affirmCheckBox.isChecked());
                                SettingsStore.getInstance().saveConfig();
                            }

                            // The branch reads the setting after the save above, so it follows the
                            // checkbox as it was when the user pressed yes. Unchecked opens the
                            // in-app upload screen, and checked opens the system share chooser.
                            if (!SettingsStore.getInstance().isExportShareApp()) {
                                Intent intent = new Intent();
                                intent.setClass(TestDebugActivity.this, ShareDataUploadActivity.class);
                                // The upload screen gets the file function type code and the
                                // absolute path under the extras ShareFunctionType and
                                // ShareFilePath.
                                intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                                intent.putExtra("ShareFilePath", filePath);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("*/*");
                                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share)); // 分享时的内容
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The stream extra carries a URI that AppUtils builds from the
                                // exported file, not the raw path string.
                                intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(TestDebugActivity.this, new File(filePath)));
                                // Wrapping the intent in createChooser shows the picker every
                                // time, with the activity title as its heading.
                                startActivity(Intent.createChooser(intent, getTitle()));
                            }
                        }

                        // Pressing "no" only dismisses the dialog, and the exported file stays on
                        // disk.
                        @Override
                        public void onNegativeClick(View v, DialogInterface dialog, int which) {
                        }
                    }).showQuietly();
                    break;
            }
        }
    };

    private void exportTestPdf() {
        // The file name is fixed, so every export targets the same path inside the project export
        // directory.
        final String strPdfFilePath = ProjectManager.getInstance().getExportDir() + "/123456.pdf";

        final File newFile = new File(strPdfFilePath);
        // Any earlier export at this path is removed before the new document is written.
        if (newFile.exists()) {
            newFile.delete();
        }

        // 创建pdf文件
        PdfDocument document = new PdfDocument();
        Paint paint = new Paint();
        paint.setStrokeWidth(1f);

        // PdfDocument page sizes are given in PostScript points, and both pages use the same size.
        int nPageWidth = 1487;
        int nPageHeight = 2105;

        // 创建页面
        PdfDocument.PageInfo pageinfo = new PdfDocument.PageInfo.Builder(nPageWidth, nPageHeight, 1).create();
        // 创建页
        PdfDocument.Page page = document.startPage(pageinfo);
        // The canvas belongs to the open page and is valid only until finishPage is called for
        // that page.
        Canvas canvas = page.getCanvas();
        // Canvas 的操作
        paint.setColor(Color.RED);
        // The canvas origin is the top-left corner, so this draws a diagonal from (100,100) down
        // to (200,200) in red.
        canvas.drawLine(100, 100, 200, 200, paint);
        // 画完一页，调用 finishPage 方法
        document.finishPage(page);

        // 再创建第二页
        pageinfo = new PdfDocument.PageInfo.Builder(nPageWidth, nPageHeight, 2).create();
        page = document.startPage(pageinfo);
        canvas = page.getCanvas();
        // The same Paint is reused, so this second-page line from (0,100) to (200,300) is also red
        // with a stroke width of 1.
        canvas.drawLine(0, 100, 200, 300, paint);
        document.finishPage(page);

        // 将pdf文件写入本地
        try (FileOutputStream outputStream = new FileOutputStream(newFile)) {
            // The stream and the document are closed whether or not writeTo throws. If either
            // exception is thrown, the stack trace is printed and nothing is posted.
            document.writeTo(outputStream);
        } catch (FileNotFoundException e) {
            // Returning here skips the message below, so a failed write never offers to share a
            // missing or partial file.
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            // 关闭document
            document.close();
        }

        // The bundle key must match the one read in handleMessage, and what = 1 must match the
        // handled case, or the share prompt never appears.
        Bundle bundle = new Bundle();
        bundle.putString("FileSharePath", strPdfFilePath);
        Message message = new Message();
        message.what = 1;
        message.setData(bundle);
        // The message is posted only after the write succeeded. The handler then runs on the
        // UI thread and offers to share the file.
        shareHandler.sendMessage(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain textView_Prompt and button_Test0 through button_Test11, because
        // each one is looked up by id below.
        setContentView(R.layout.activity_test_debug);

        // 模拟速度测试
        networkClient.setServer("203.0.113.25", 5060);
        // Only onProgress updates the screen. Errors, finish and completion leave the prompt
        // showing the last progress text.
        networkClient.setListener(new TransferListener() {

            @Override
            public void onProgress(String fileName, int nProgress) {
                // The percent sign is passed as an argument rather than written into the pattern.
                // For example, progress 42 for a.bin fills the placeholders in order as 42, % and
                // a.bin.
                setViewText(R.id.textView_Prompt, TextFormat.format2("传输中....%d%s-%s", nProgress, "%", fileName));
            }

            @Override
            public void onError(ResultCode errorCode) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCompleted(String strFileName, String strDecryKey) {

            }
        });

        // Every button follows the same pattern. The label shows 2 raised to the first argument of
        // the speed-test call, so index 0 is labeled 1.
        setViewText(R.id.button_Test0, "Download(1)");
        bindClickListener(R.id.button_Test0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing first drops any connection from an earlier test before the listener is
                // swapped and a new connection is opened.
                networkClient.close();
                // A new IoListener is installed on each click, so the connect callback runs the
                // test for this button and not the one that was pressed earlier.
                networkClient.setIoListener(new IoListener() {
                    @Override
                    public void onConnectResult(boolean isSuccess) {
                        if (isSuccess) {
                            // The test starts only after a successful connection. A failed connect
                            // does nothing and shows nothing.
                            networkClient.speedTestDownload(0, 64);
                        }
                    }

                    @Override
                    public void onDisconnected() {

                    }
                });

                // open() is called last, after the listener is in place, so the connect result
                // reaches this button's callback.
                networkClient.open();
            }
        });

        // Index 1 gives 2 to the power 1, which is the label "Download(2)".
        setViewText(R.id.button_Test1, "Download(2)");
        bindClickListener(R.id.button_Test1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkClient.close();
                networkClient.setIoListener(new IoListener() {
                    @Override
                    public void onConnectResult(boolean isSuccess) {
                        if (isSuccess) {
                            networkClient.speedTestDownload(1, 64);
                        }
                    }

                    @Override
                    public void onDisconnected() {

                    }
                });

                networkClient.open();
            }
        });

        // Index 2 gives 2 to the power 2, which is 4.
        setViewText(R.id.button_Test2, "Download(4)");
        bindClickListener(R.id.button_Test2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkClient.close();
                networkClient.setIoListener(new IoListener() {
                    @Override
                    public void onConnectResult(boolean isSuccess) {
                        if (isSuccess) {
                            networkClient.speedTestDownload(2, 64);
                        }
                    }

                    @Override
                    public void onDisconnected() {

                    }
                });

                networkClient.open();
            }
        });

        // Index 3 gives 2 to the power 3, which is 8, and again the download starts only inside
        // the connect callback.
        setViewText(R.id.button_Test3, "Download(8)");
        bindClickListener(R.id.button_Test3, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkClient.close();
                networkClient.setIoListener(new IoListener() {
                    @Override
                    public void onConnectResult(boolean isSuccess) {
                        if (isSuccess) {
                            networkClient.speedTestDownload(3, 64);
                        }
                    }

                    @Override
                    public void onDisconnected() {
                    }
                });

                networkClient.open();
            }
        });

        // Index 4 gives 2 to the power 4, which is 16.
        setViewText(R.id.button_Test4, "Download(16)");
        bindClickListener(R.id.button_Test4, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkClient.close();
                networkClient.setIoListener(new IoListener() {
                    @Override
                    public void onConnectResult(boolean isSuccess) {
                        if (isSuccess) {
                            networkClient.speedTestDownload(4, 64);
                        }
                    }

                    @Override
                    public void onDisconnected() {

                    }
                });

                networkClient.open();
            }
        });

        // Index 5 gives 2 to the power 5, which is 32, the last download button.
        setViewText(R.id.button_Test5, "Download(32)");
        bindClickListener(R.id.button_Test5, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkClient.close();
                networkClient.setIoListener(new IoListener() {
                    @Override
                    public void onConnectResult(boolean isSuccess) {
                        if (isSuccess) {
                            networkClient.speedTestDownload(5, 64);
                        }
                    }

                    @Override
                    public void onDisconnected() {

                    }
                });

                networkClient.open();
            }
        });

        // The upload buttons repeat the download pattern with speedTestUpload, so "Upload(1)"
        // passes index 0 and the same second argument, 64.
        setViewText(R.id.button_Test6, "Upload(1)");
        bindClickListener(R.id.button_Test6, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkClient.close();
                networkClient.setIoListener(new IoListener() {
                    @Override
                    public void onConnectResult(boolean isSuccess) {
                        if (isSuccess) {
                            networkClient.speedTestUpload(0, 64);
                        }
                    }

                    @Override
                    public void onDisconnected() {

                    }
                });

                networkClient.open();
            }
        });

        // Index 1 gives "Upload(2)". Like every button here, it first closes whatever test is
        // running.
        setViewText(R.id.button_Test7, "Upload(2)");
        bindClickListener(R.id.button_Test7, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkClient.close();
                networkClient.setIoListener(new IoListener() {
                    @Override
                    public void onConnectResult(boolean isSuccess) {
                        if (isSuccess) {
                            networkClient.speedTestUpload(1, 64);
                        }
                    }

                    @Override
                    public void onDisconnected() {

                    }
                });

                networkClient.open();
            }
        });

        // Index 2 gives "Upload(4)".
        setViewText(R.id.button_Test8, "Upload(4)");
        bindClickListener(R.id.button_Test8, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkClient.close();
                networkClient.setIoListener(new IoListener() {
                    @Override
                    public void onConnectResult(boolean isSuccess) {
                        if (isSuccess) {
                            networkClient.speedTestUpload(2, 64);
                        }
                    }

                    @Override
                    public void onDisconnected() {

                    }
                });

                networkClient.open();
            }
        });

        // Index 3 gives "Upload(8)".
        setViewText(R.id.button_Test9, "Upload(8)");
        bindClickListener(R.id.button_Test9, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkClient.close();
                networkClient.setIoListener(new IoListener() {
                    @Override
                    public void onConnectResult(boolean isSuccess) {
                        if (isSuccess) {
                            networkClient.speedTestUpload(3, 64);
                        }
                    }

                    @Override
                    public void onDisconnected() {

                    }
                });

                networkClient.open();
            }
        });

        // Index 4 gives "Upload(16)".
        setViewText(R.id.button_Test10, "Upload(16)");
        bindClickListener(R.id.button_Test10, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkClient.close();
                networkClient.setIoListener(new IoListener() {
                    @Override
                    public void onConnectResult(boolean isSuccess) {
                        if (isSuccess) {
                            networkClient.speedTestUpload(4, 64);
                        }
                    }

                    @Override
                    public void onDisconnected() {

                    }
                });

                networkClient.open();
            }
        });

        // Index 5 gives "Upload(32)", the last button. Any later test pressed will close this
        // connection before opening its own.
        setViewText(R.id.button_Test11, "Upload(32)");
        bindClickListener(R.id.button_Test11, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkClient.close();
                networkClient.setIoListener(new IoListener() {
                    @Override
                    public void onConnectResult(boolean isSuccess) {
                        if (isSuccess) {
                            networkClient.speedTestUpload(5, 64);
                        }
                    }

                    @Override
                    public void onDisconnected() {

                    }
                });

                // Opening after setIoListener keeps the order close, set listener, open, which
                // every button here relies on.
                networkClient.open();
            }
        });
    }
}
