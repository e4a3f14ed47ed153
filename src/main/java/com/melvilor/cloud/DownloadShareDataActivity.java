/*
 * Downloads one file from the URL passed in the intent into a folder chosen by the user, showing
 * the name, size and progress. Clicking Download starts downloadFile on a new thread, after a
 * confirmation when the target already exists. The worker posts message 0 for progress, 1 for
 * completion and 2 for failure to messageHandler, which switches the buttons on the UI thread.
 * downloadStream is shared between the worker and the UI thread: stopDownload closes and clears
 * it, and finish refuses to close the activity while it is open.
 */
package com.melvilor.cloud;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.base.widget.MessageDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Expects the intent extras "fileName", "fileSize" and "downloadUrl"; a missing or empty file name
 * closes the screen at once.
 */
public class DownloadShareDataActivity extends CommonBaseActivity implements View.OnClickListener
{
    
    /**
     * Non-null only while a download is open. It also serves as the in-progress flag checked by
     * finish and stopDownload.
     */
    private InputStream    downloadStream   = null;
    /**
     * Name taken from the intent and shown in textView_FileName; downloadFile reads it back from
     * that view rather than from this field.
     */
    private String         fileName         = "";
    
    @SuppressLint("HandlerLeak")
    private Handler                 messageHandler              = new Handler()
                                                                {
                                                                    @Override
                                                                    public void handleMessage(Message msg)
                                                                    {
                                                                        // Message 0 carries "fileName" and "progress" (0 to
                                                                        // 100) and switches to the running layout with only
                                                                        // Stop visible. Message 1 fills the bar, shows the
                                                                        // saved path and closes the screen. Message 2 shows
                                                                        // the failure text and offers Download again.
                                                                        switch (msg.what)
                                                                        {
                                                                            case 0:
                                                                                setViewVisibility(R.id.textView_info, View.VISIBLE);
                                                                                setViewVisibility(R.id.progressBar_Download, View.VISIBLE);
                                                                                
                                                                                setViewEnabled(R.id.textViewLayoutFilePath, false);
                                                                                
                                                                                setViewVisibility(R.id.button_Cancel, View.GONE);
                                                                                setViewVisibility(R.id.button_Download, View.GONE);
                                                                                setViewVisibility(R.id.button_OK, View.GONE);
                                                                                setViewVisibility(R.id.button_Stop, View.VISIBLE);

                                                                                setViewText(R.id.textView_info, TextFormat.format2("%s%s", getString(R.string.string_downLoading), msg.getData().getString("fileName")));
                                                                                ((CustomProgressBar)findViewById(R.id.progressBar_Download)).setProgress(msg.getData().getInt("progress"));
                                                                                break;
                                                                            case 1:
                                                                                ((CustomProgressBar)findViewById(R.id.progressBar_Download)).setProgress(100);
                                                                                setViewText(R.id.textView_info, TextFormat.format2("%s%s", getString(R.string.string_downLoad), msg.getData().getString("fileName")));
                
                                                                                setViewVisibility(R.id.button_Stop, View.GONE);
                                                                                setViewVisibility(R.id.button_Download, View.GONE);
                                                                                setViewVisibility(R.id.button_OK, View.VISIBLE);
                                                                                // By the time message 1 is sent, downloadFile has
                                                                                // already set downloadStream to null, so this finish
                                                                                // is not refused.
                                                                                finish();
                                                                                break;
                                                                            case 2:
                                                                                setViewText(R.id.textView_info, TextFormat.format2("%s", getString(R.string.string_downLoad_failed)));
                
                                                                                setViewVisibility(R.id.button_Stop, View.GONE);
                                                                                setViewVisibility(R.id.button_Download, View.VISIBLE);
                                                                                setViewVisibility(R.id.button_OK, View.VISIBLE);
                                                                                // The relabelled Download button runs downloadFile
                                                                                // again from the start, writing a fresh temporary
                                                                                // file.
                                                                                setViewText(R.id.button_Download, getString(R.string.button_download_again));
                                                                                break;
                                                                            default:
                                                                                break;
                    
                                                                        }
                                                                    }
                                                                };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_share_data);

        fileName = this.getIntent().getStringExtra("fileName");
        if( fileName == null || fileName.isEmpty())
        {
            finish();
            return;
        }
               
        // 功能
        FunctionType eType = FunctionType.TYPE_FUNCTION_FILE;
        setViewText(R.id.textView_Function, eType.getTitle());
               
        setViewText(R.id.textView_FileName, fileName);
               
        // 文件大小
        long fileSize = this.getIntent().getLongExtra("fileSize", 0);
        // Size label examples: 500 gives "500B"; 1536 gives 1536/1024 = 1.5, shown as "1.50k";
        // 3145728 gives "3.00M". A size of 0 or less, including a missing extra, leaves the label
        // unset.
        if (fileSize > 0)
        {
            String fileSizeText = "";
            if (fileSize < 1024)
            {
                fileSizeText = TextFormat.format2("%dB", fileSize);
            }
            else if (fileSize < 1024 * 1024)
            {
                fileSizeText = TextFormat.format2("%.2fk", fileSize / 1024.0);
            }
            else
            {
                fileSizeText = TextFormat.format2("%.2fM", fileSize / 1024.0 / 1024.0);
            }

            setViewText(R.id.text_file_size, fileSizeText);
        }
               
        // 设置默认值（文件配置路径）
        CustomTextViewLayoutFilePath layoutPath = (CustomTextViewLayoutFilePath)findViewById(R.id.textViewLayoutFilePath);
        // The function's default file path is handed to the path layout, which downloadFile and
        // onClick later read back through getText.
        layoutPath.isValidText(eType.getFilePath());
               
        // 绑定点击处理方法
        bindClickListener(R.id.button_Download, this);
        bindClickListener(R.id.button_Cancel, this);
        bindClickListener(R.id.button_OK, this);
        bindClickListener(R.id.button_Stop, this);        

    }

    /**
     * Left empty, so calls to hideWaiting on this activity do nothing.
     */
    @Override
    protected void hideWaiting()
    {
    }

    /**
     * Runs on a worker thread started from onClick and blocks on network and file I/O until the
     * read loop ends. Every view change goes through messageHandler.
     */
    private void downloadFile()
    {
        String sourceUrl = this.getIntent().getStringExtra("downloadUrl");

        String fileName = getTextValue(R.id.textView_FileName);
        CustomTextViewLayoutFilePath layoutPath = (CustomTextViewLayoutFilePath)findViewById(R.id.textViewLayoutFilePath);
        String filePath = TextFormat.format2("%s/%s", layoutPath.getText(), fileName);
        // The folder part is the path minus the file name. A name such as "../x" that resolves
        // outside the chosen folder is refused with message 2 before any connection is made.
        if (!isInsideFolder(filePath.substring(0, filePath.length() - fileName.length()), filePath))
        {
            messageHandler.sendEmptyMessage(2);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("fileName", fileName);
        bundle.putInt("progress", 0);
        Message message = new Message();
        message.what = 0;
        message.setData(bundle);
        if (messageHandler != null)
        {
            messageHandler.sendMessage(message);
        }

        int totalSize = 0;
        boolean bFinished = false;
        // Any exception while opening the connection is swallowed and leaves downloadStream null,
        // which the check below turns into a toast and message 2.
        try
        {
            URL myURL = new URL(sourceUrl);
            HttpURLConnection conn = (HttpURLConnection)myURL.openConnection();
            // getContentLength returns -1 when the size is unknown; progress is then reported as 0.
            totalSize = conn.getContentLength();

            conn.connect();
            downloadStream = conn.getInputStream();
        }
        catch (Exception e)
        {
        }

        if (downloadStream == null)
        {
            // 找不到文件时的提示
            AppUtils.showToast(getString(R.string.SYS_GPRS_STAT_CONNECTFAIL), true);
            messageHandler.sendEmptyMessage(2);
            return;
        }

        FileOutputStream fos = null;
        try
        {
            // Data goes to "<target>.temp", which is deleted first if an earlier attempt left it
            // behind, so an existing target file stays intact until the whole download has been
            // read.
            File file = new File(filePath + ".temp");
            if (file.exists())
            {
                file.delete();
            }
            file.createNewFile();

            fos = new FileOutputStream(file);
            byte[] buf = new byte[2048];
            int finishSize = 0;

            int numread = 0;
            do
            {
                // stopDownload on the UI thread may clear the field between reads. The loop then
                // reports failure and leaves bFinished false, so the temporary file is removed
                // below.
                if (downloadStream == null)
                {
                    messageHandler.sendEmptyMessage(2);
                    break;
                }

                numread = downloadStream.read(buf);
                // A read of 0 or -1 is taken as the end of the stream and marks the download
                // complete.
                if (numread <= 0)
                {
                    bFinished = true;
                    break;
                }
                fos.write(buf, 0, numread);
                finishSize += numread;
                
                bundle = new Bundle();
                bundle.putString("fileName", fileName);
                // Example: with totalSize 4096, the first 2048-byte read reports 2048 * 100.0 /
                // 4096 = 50. With an unknown size every update reports 0.
                bundle.putInt("progress", totalSize > 0 ? (int)(finishSize * 100.0 / totalSize) : 0);
                message = new Message();
                message.what = 0;
                message.setData(bundle);
                if (messageHandler != null)
                {
                    messageHandler.sendMessage(message);
                }
            } while (numread > 0);

            fos.flush();
            fos.close();
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closed again in finally so the file handle is released when a read or write throws;
            // closing a FileOutputStream that is already closed has no effect.
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        // bFinished is set only on reaching the end of the stream, so an exception or a stop skips
        // the rename.
        if (bFinished)
        {
            // downloadStream is cleared here, before message 1 is sent; this is what lets the
            // handler's finish close the screen.
            try
            {
                downloadStream.close();
                downloadStream = null;
            } catch (Exception e)
            {
            }

            try
            {
                // Any existing target is deleted before the rename; onClick has already asked the
                // user before overwriting it.
                File file = new File(filePath);
                if (file.exists())
                {
                    file.delete();
                }
                new File(filePath + ".temp").renameTo(file);
            } catch (Exception e)
            {
            }

            bundle = new Bundle();
            // The completion message carries the full target path rather than just the name, so
            // the info line shows where the file was saved.
            bundle.putString("fileName", filePath);
            message = new Message();
            message.what = 1;
            message.setData(bundle);
            if (messageHandler != null)
            {
                messageHandler.sendMessage(message);
            }
        }
        else
        {
            File file = new File(filePath + ".temp");
            if (file.exists())
            {
                file.delete();
            }

            // If the stream is still set, this clears it and posts message 2, so the Download
            // button becomes a retry and finish is no longer refused.
            stopDownload();
        }

    }
    
    /**
     * Compares canonical paths, so ".", ".." and symbolic links are resolved before the prefix
     * test; an IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path)
    {
        try
        {
            String base = new File(folder).getCanonicalPath();
            // The trailing separator stops a sibling folder that shares a prefix from passing; for
            // example, folder "/data/a" must not accept "/data/ab/f".
            if (!base.endsWith(File.separator))
            {
                base += File.separator;
            }
            return new File(path).getCanonicalPath().startsWith(base);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Does nothing when no stream is open; otherwise it closes and clears the stream, then posts
     * message 2.
     */
    private void stopDownload()
    {
        if( downloadStream != null)
        {
            try
            {
                downloadStream.close();
                downloadStream = null;
            }
            catch (Exception e)
            {
            }
            
            messageHandler.sendEmptyMessage(2);
        }
    }


    /**
     * Refused while downloadStream is set, so Cancel, OK and any other finish call keep the screen
     * open until the download ends or is stopped.
     */
    @Override
    public void finish()
    {
        if (downloadStream != null)
        {
            return;
        }
        super.finish();
    }

    /**
     * Download first checks whether the target already exists and, if so, asks the user. The
     * download starts on a new thread only from the positive button; the negative button leaves
     * everything as it is.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.button_Download)
        {
            // 文件存储路径
            CustomTextViewLayoutFilePath layoutPath = (CustomTextViewLayoutFilePath)findViewById(R.id.textViewLayoutFilePath);
            String filterName = getTextValue(R.id.textView_FileName);
            // The existence check uses the same folder and name that downloadFile later joins into
            // the target path.
            File filePath = new File(layoutPath.getText(), filterName);
            if (filePath.exists())
            {

                MessageDialog dlg = new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_export_file_exist,
                    R.string.button_ok, R.string.button_cancel);
                dlg.setListener(new MessageDialog.OnDialogButtonListener()
                    {

                        @Override
                        public void onPositiveClick(View view, DialogInterface dialog, int which)
                        {
                            new Thread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        downloadFile();
                                    }
                                }).start();
                        }

                        @Override
                        public void onNegativeClick(View view, DialogInterface dialog, int which)
                        {
                        }
                    });

                dlg.showQuietly();
            }
            else
            {
                new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    downloadFile();
                                }
                            }).start();
   
            }
        }
        else if (v.getId() == R.id.button_Stop)
        {
            stopDownload();
        }
        else if (v.getId() == R.id.button_Cancel || v.getId() == R.id.button_OK )
        {
            finish();
        }
    }
}
