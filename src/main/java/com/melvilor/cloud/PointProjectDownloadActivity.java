/*
 * Imports comma-separated points downloaded from a URL into a project. The URL comes from the
 * launching intent or, failing that, from a clipboard line of the form "download|name|url". A
 * worker thread fills downloadedText and posts 1 to show it and enable Import. Import opens the
 * named project if its folder exists, or launches ProjectCreateActivity to create it. Once a
 * project is ready, handler case 2 converts each line to a point, stores it, writes log records
 * and closes the screen. messageHandler codes are 0 for the clipboard check, 1 for download end, 2
 * for import and 3 for a failed open.
 */
package com.melvilor.cloud;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.entity.table.EntityLayer;

import com.singular.survey.R;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectCreateActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.railway.RoadTransectManager;
import com.melvilor.survey.record.PointRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

public class PointProjectDownloadActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Written by the download thread and read by the handler after message 1. It is reset to empty
     * at the start of each fetch.
     */
    private String 			downloadedText = "";
    /**
     * Held as a field so fetchContent can close it and set it back to null after reading.
     */
    private InputStream 	inputStream = null;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {
                case 0: // 0: 从粘贴版复制数据
                    // Posted from initViews only when the intent carries no project name.
                    checkClipboard();
                    break;

                case 1: // 1: 下载结束
                {
                    onAdjustStateChanged(false);
                    setViewText(R.id.text_data_content, downloadedText);
                    // Import becomes usable only when the download produced some text.
                    setViewEnabled(R.id.button_Import, !downloadedText.isEmpty());
                }
                    break;
                case 2: // 2: 导入项目结束
                    onAdjustStateChanged(false);

                    ByteBufferReader  byteBufferReader = new ByteBufferReader();
                    DelimitedRecord   delimitedRecord = new DelimitedRecord();

                    // The whole downloaded text is parsed and stored here on the handler's thread,
                    // one line at a time.
                    byte[] mBufferData = downloadedText.getBytes();
                    byteBufferReader.append(mBufferData, mBufferData.length);

                    while(true)
                    {
                        String strInputLine = byteBufferReader.readLine(true);
                        // A null line ends the input; blank lines are skipped.
                        if (null == strInputLine)
                        {
                            break;
                        }

                        if (strInputLine.isEmpty())
                        {
                            continue;
                        }

                        // Columns are 0 name, 1 latitude, 2 longitude and 3 height. For example,
                        // "P1,30.5,114.3,25.0" becomes an input point P1 with those geodetic
                        // values.
                        delimitedRecord.split(strInputLine, ",");

                        PointRecord recored=new PointRecord();

                        //坐标
                        recored.setPointType(PointType.POINT_TYPE_INPUT);
                        recored.setCoordType(CoordType.TYPE_COORD_BLH);

                        //点编号
                        tagBLHCoord blhCoord=new tagBLHCoord();
                        recored.name=delimitedRecord.getString(0);
                        blhCoord.setLatitude(delimitedRecord.getDouble(1));
                        blhCoord.setLongitude(delimitedRecord.getDouble(2));
                        blhCoord.setAltitude(delimitedRecord.getDouble(3));
                        recored.setBlhCoord(blhCoord);

                        CoordSystemSetting cssActive= CoordSystemSetting.getInstance();

                        //由大地坐标得到北东坐标
                        tagNEhCoord neCoord = cssActive.toNeh(blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getAltitude());
                        recored.setNeCoord(neCoord);

                        //记录到数据库
                        ProjectDatabase.getInstance().insertPoint(recored);

                        String strLine;
                        // A date and time header is logged before every point, not once per
                        // import.
                        strLine = TextFormat.format2("--DT%s\r\n--TM%s\r\n",
                                TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
                                TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
                        DataLogger.getInstance().writeLine(strLine);

                        // The same GS line, with coordinates to four decimals, is passed to both
                        // write and writeLine.
                        strLine = TextFormat.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", recored.name,  neCoord.getNorth(), neCoord.getEast(), neCoord.getHeight(), recored.getPointType().getName());
                        DataLogger.getInstance().write(strLine);
                        DataLogger.getInstance().writeLine(strLine);

                        strLine = "Initialization time 0,00s\r\n";
                        DataLogger.getInstance().write(strLine);

                        // Fixed-width record: name, north, east, height and code are each
                        // left-justified in a 16-character field, e.g. "P1" followed by 14 spaces.
                        strLine = TextFormat.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n", recored.name,
                                TextFormat.formatDefault(neCoord.getNorth()),
                                TextFormat.formatDefault(neCoord.getEast()),
                                TextFormat.formatDefault(neCoord.getHeight()),
                                recored.code);
                        DataLogger.getInstance().writeRecord(strLine);
                    }

                    // If the input view is showing, this call only hides it and the screen stays
                    // open.
                    finish();
                    break;
                case 3: // 3: 导入项目失败
                    onAdjustStateChanged(false);
                    showMessageById(R.string.string_prompt_project_open_failed);
                    break;
                default:
                    break;

            }
        }

    };

    /**
     * Fetching runs on a worker thread. Message 1 is posted even when the fetch fails, so busy
     * state always clears and Import stays disabled for empty text.
     */
    private void startDownload(String projectName, final String dataUrl)
    {
        setViewText(R.id.editText_ProjectName, projectName);
        onAdjustStateChanged(true);

        new Thread(new Runnable() {
            @Override
            public void run()
            {

                fetchContent(dataUrl);

                messageHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    private void initViews()
    {
        setViewText(R.id.editText_ProjectPath, ProjectManager.getInstance().getProjectRoot());

        bindClickListener(R.id.button_Cancel, this);
        bindClickListener(R.id.button_Import, this);

        // Disabled until message 1 shows non-empty downloaded text.
        setViewEnabled(R.id.button_Import, false);

        CustomInputView inputViewCustom = findViewById(R.id.inputViewCustom);
        if (null != inputViewCustom && SettingsStore.getInstance().isSupported()) {
            bindInputView(R.id.editText_ProjectName,inputViewCustom);
        }

        // With a "ProjectName" extra, the download uses the intent's "DataUrl"; without one, the
        // clipboard is read through message 0 after 100 ms.
        String projectName = getIntent().getStringExtra("ProjectName");
        if (projectName  != null)
        {
            String dataUrl = getIntent().getStringExtra("DataUrl");
            startDownload(projectName, dataUrl);
        }
        else
        {
            messageHandler.sendEmptyMessageDelayed(0, 100);
        }
    }

    /**
     * Reloads the in-memory stores after a project change so that they hold the new project's
     * entities, stakeout data, point layers, CAD data and road transects. It is called from
     * importProject's worker thread and from onActivityResult.
     */
    private void resetDataStores()
    {
        EntityLayer.getInstance().reset();
        StakeoutManager.getInstance().reload();

        ProjectDatabase.getInstance().loadPointLayers();

        CadDataManager.getInstance().loadFromDatabase();

        RoadTransectManager.getInstance().load();
    }

    /**
     * Connection errors are swallowed, which leaves inputStream null and downloadedText empty.
     * Otherwise the body is read in 2 KiB chunks until read returns 0 or -1.
     */
    private void fetchContent(String dataUrl)
    {
        try
        {
            URL url = new URL(dataUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // 长度
            conn.getContentLength();
            conn.connect();
            // 获取URLConnection对象对应的输入流
            inputStream = conn.getInputStream();
        }
        catch (Exception e)
        {
        }

        // Cleared before reading, so a failed fetch never shows text from an earlier one.
        downloadedText = "";
        if (null == inputStream)
        {
            return;
        }

        try
        {
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 2];
            while (true)
            {
                // 读取
                if (null == inputStream)
                {
                    break;
                }

                int len = inputStream.read(buffer);
                // read returns -1 at end of stream, which ends the loop.
                if (len <= 0)
                {
                    break;
                }

                // Chunks are collected as bytes and decoded together with the default charset
                // once the whole response has been read.
                received.write(buffer, 0, len);
                if (len <= 0)
                {
                    break;
                }
            }

            downloadedText = new String(received.toByteArray());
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

        try
        {
            // Closing and clearing the stream runs even after a read error.
            inputStream.close();
            inputStream = null;
        }
        catch (Exception e)
        {

        }


    }

    /**
     * Opening happens on a worker thread. Stores are reloaded only on success, then 2 imports the
     * points or 3 reports the failure.
     */
    private void importProject(final String projectName)
    {
        onAdjustStateChanged(true);
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                boolean bResult = ProjectManager.getInstance().openProject(projectName);

                if (bResult)
                {
                    resetDataStores();
                }

                messageHandler.sendEmptyMessage(bResult ? 2 : 3);
            }
        }).start();
    }

    @Override
    public void finish()
    {
        // A call made while the input view is visible only hides it; a second call closes the
        // screen.
        View view = findViewById(R.id.inputViewCustom);
        if (view != null)
        {
            if (view.getVisibility() == View.VISIBLE)
            {
                view.setVisibility(View.GONE);
                return;
            }
        }

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // The request code is button_Add's id, as used in onClick. Only result code 100 is acted
        // on: the stores are reloaded and message 2 imports the points.
        if (R.id.button_Add == requestCode)
        {
            if (100 == resultCode)
            {
                resetDataStores();

                messageHandler.sendEmptyMessage(2);
            }
        }

    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.button_Import)
        {
            CustomTextViewLayoutFilePath textViewLayoutFilePath = findViewById(R.id.editText_ProjectPath);
            String projectRoot = textViewLayoutFilePath.getText();
            String strName = getTextValue(R.id.editText_ProjectName);

            // The folder is the project root plus the typed name, e.g. "root" and "site" give
            // "root/site".
            String newProjectFolder = TextFormat.format2("%s/%s", projectRoot, strName);

            File file = new File(newProjectFolder);
            if (file.exists())
            {
                // When the named project is already the open one (compared ignoring case), the
                // points are imported straight away without reopening it.
                if (ProjectManager.getInstance().getProjectName().equalsIgnoreCase(strName))
                {
                    messageHandler.sendEmptyMessage(2);
                    return ;
                }

                // Otherwise the existing project is opened through its config.job.
                importProject(TextFormat.format2("%s/config.job", newProjectFolder));
            }
            else
            {
                // No folder means a new project: creation runs in ProjectCreateActivity with the
                // typed name, and the result returns to onActivityResult.
                Intent intentProjectCreateNew = new Intent();
                intentProjectCreateNew.setClass(PointProjectDownloadActivity.this, ProjectCreateActivity.class);
                intentProjectCreateNew.putExtra("ProjectName", strName);
                startActivityForResult(intentProjectCreateNew, R.id.button_Add);
            }
        }
        else if (v.getId() == R.id.button_Cancel)
        {
            finish();
        }
    }

    @Override
    protected void hideWaiting()
    {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // initViews runs again, which starts a new download from the intent or rechecks the
        // clipboard. Import is disabled until that download ends.
        setContentView(R.layout.activity_point_project_download);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_project_download);
        initViews();
    }

    /**
     * Each clip item is checked in turn; items without text throw and are skipped. An item
     * starting with "download|" empties the clipboard so it is not used again, is split on the
     * escaped pipe, and its fields 1 and 2 start a download as name and URL. For example,
     * "download|site|<url>" downloads into a project named "site". Every matching item starts its
     * own download, and any other exception ends the check silently.
     */
    private void checkClipboard()
    {
        try
        {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // 检查剪贴板是否有内容
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData == null)
            {
                return;
            }

            String strLine = "";

            for (int i = 0; i < clipData.getItemCount(); ++i)
            {
                try
                {
                    strLine = clipData.getItemAt(i).getText().toString();
                }
                catch (Exception e)
                {
                    continue;
                }

                // An index of 0 means the text begins with the prefix.
                if (0 == strLine.indexOf("download|"))
                {
                    // 清空剪切板的内容
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));

                    DelimitedRecord delimitedRecord = new DelimitedRecord();
                    delimitedRecord.split(strLine, "\\|");

                    String fileName = delimitedRecord.getString(1);
                    String dataUrl = delimitedRecord.getString(2);
                    startDownload(fileName, dataUrl);
                }
            }
        }
        catch (Exception e1)
        {
        }
    }
}
