/*
 * Runs a camera survey screen that shows a live camera preview and, on request, saves one frame as
 * a JPEG tagged with the current GNSS and tilt-sensor pose. Frames arrive either from an HTTP
 * MJPEG stream read on a background thread (readMjpegStream into showFrame) or from StartupHelper
 * callbacks (onData into onPhotoBytes); both hand off to the UI thread, where the preview is
 * updated and, while capturing is set, savePhoto writes the file, its pose record and EXIF tags.
 * The Handler serialises camera start-up commands, the stream thread launch, the photo-list
 * refresh and shutdown. photoCount, capturing, streaming and frameBusy are shared between the
 * Handler, the UI thread and the worker threads. prepareSurvey must run before the first capture,
 * and finish routes through stopSurvey before the activity closes.
 */
package com.melvilor.survey.photo.gartator;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.gartator.ARstakeout.ARStakeoutMethod;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.sort.NaturalStringComparator;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomImageHorizontalLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.ImageBitmapView;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.ntrip.WifiNetworkHelper;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.StartupHelper;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import app.device.control.LocationUpdateEvent;
import app.device.control.TitleRefreshEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class CameraSurveyActivity_GartaTor extends CommonEventBaseActivity implements View.OnClickListener, StartupHelper.DataCallback {
  /**
   * Becomes true on the first onData callback; message 11 stops rescheduling itself once it is
   * set.
   */
  private boolean photoSaved = false;
  /**
   * Keeps the stream worker looping and gates message 11 and commandDoneMessage; finishMessage
   * clears it so the read loops exit.
   */
  private boolean streaming = false;

  /**
   * Accumulates raw stream bytes across reads so that frame headers and bodies split over several
   * network reads can be reassembled; it is allocated in onCreate before any stream can start.
   */
  private ByteBufferReader frameDecoder = null; 
  /**
   * Reusable frame body buffer, only grown and never shrunk, so its length can exceed the current
   * frame's length.
   */
  private byte[] frameBytes = null;
  
  private String taskName = "";
  /**
   * File names already shown in the thumbnail strip; message 0 uses it to add only new files, and
   * stopSurvey reads its size before clearing it.
   */
  private ArrayList<String> photoNames = new ArrayList<>();
  
  /**
   * Holds the frame being shown or saved on the UI thread; showFrame copies into it, while
   * onPhotoBytes stores the caller's array directly.
   */
  private byte[] photoData = null;
  private int photoLength = 0;
  private String photoTime = "";
  private NaturalStringComparator naturalComparator = null;

  /**
   * Time stamp of the last saved photo; savePhoto rejects a frame whose stamp matches it, so two
   * frames in the same hundredth of a second never overwrite one file.
   */
  private String lastPhotoName = "";
  
  /**
   * Set by startCapture and cleared by savePhoto, stopSurvey or finish, so each capture request
   * saves at most one successfully named frame.
   */
  private boolean capturing = false;
  /**
   * -1 means no survey is running; prepareSurvey sets it to 0 and each saved photo adds one.
   */
  private int photoCount = -1;
  
  
  /**
   * Handler codes for the start-up command sequence; codes -1, 0, 11, 13 and 14 are used as
   * literals in handleMessage.
   */
  private final int commandStartMessage = 3;
  private final int commandDoneMessage = 4;
  private final int commandErrorMessage = 5;
  private final int commandTimeoutMessage = 6;
  private final int finishMessage = 7;
  
  // 图像处理标志
  private boolean frameBusy = false;

  /**
   * When message 11 last toggled StartupHelper, used to space toggles at least 2 seconds apart.
   */
  private long lastSnapshotTime = 0;
  
  // handle message
  private Handler messageHandler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
      // Sent after each preview frame is set so the custom view redraws.
      case -1:
        ((ImageBitmapView) findViewById(R.id.imageView_PhotoImage)).invalidate();
        break;

      // Sent from the case-14 worker after the stop call when StartupHelper.getStatus() is not 1,
      // detaching the finish listener.
      case 13:
        StartupHelper.setOnFinishListener(null);
        break;
        
      // Sent once from onData when a primary link exists; it only acts on the SDK-camera protocol
      // while streaming, stopping StartupHelper and checking its status half a second later off
      // the UI thread.
      case 14:
        if (streaming && DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
          StartupHelper.stop();
          new Thread(new Runnable() {
            @Override
            public void run() {
              try {
                // The wait runs on a plain thread so the UI thread is not blocked while
                // StartupHelper settles.
                Thread.sleep(500);
              } catch (InterruptedException e1) {
                e1.printStackTrace();
              }
              if (StartupHelper.getStatus() != 1) {
                messageHandler.sendEmptyMessage(13);
              }
            }
          }).start();
        }
        break;
        
      // Refreshes the thumbnail strip and count after a save; it returns early when no survey is
      // running, so late messages after stopSurvey do nothing.
      case 0:
        // 未开始测量
        if (photoCount < 0) {
          return;
        }

        // Clears the adjusting state that startCapture set.
        onAdjustStateChanged(false);
        
        // 文件列表
        String[] fileScans = FileStorageUtils.listFilesWithSuffix(
            ProjectManager.getInstance().getProjectImagesDir() + "/" + taskName + "/Images", "jpg");
        if (fileScans != null) {
          for (int i = 0; i < fileScans.length; ++i) {
            if (!photoNames.contains(fileScans[i])) {
              photoNames.add(fileScans[i]);
              ((CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout)).addImageFromFile(
                  TextFormat.format2("%s/%s/Images/%s", ProjectManager.getInstance().getProjectImagesDir(), taskName,
                      fileScans[i]));
            }
          }
        }

        setViewText(R.id.textView_Count, TextFormat.formatInt(photoCount));

        // The file listing can lag behind photoCount just after a save, so this re-polls every 50
        // ms until the number of listed names matches the count.
        if (photoCount != photoNames.size()) {
          // 定时检索
          messageHandler.sendEmptyMessageDelayed(0, 50);
        }

        break;

      // Builds the camera enable and camera index commands only for the non-SDK protocol; for the
      // SDK protocol the list stays empty and the stream start is requested at once.
      case commandStartMessage: {
        ArrayList<CommandItem> commandItems = new ArrayList<>();

        // GoodSurvey拍照命令
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY && DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
          // Both commands share the same response settings; sendMode and waitMode values are
          // passed through to CommandResponseHandler unchanged.
          CommandItem commandItem = new CommandItem();
          commandItem.command = GartaTorCommand.buildSentence(TextFormat.format2("camera,set,%d", 1));
          commandItem.responseHeader = "$camera";
          commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
          commandItem.sendMode = 5;
          commandItem.waitMode = 2;
          commandItems.add(commandItem);

          commandItem = new CommandItem();
          commandItem.command = GartaTorCommand.buildSentence(TextFormat.format2("set_camera_index,%d", 1));
          commandItem.responseHeader = "$set_camera_index";
          commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
          commandItem.sendMode = 5;
          commandItem.waitMode = 2;
          commandItems.add(commandItem);
        }

        // Items replace any pending queue in CommandResponseHandler, and the waiting layout drives
        // sending and reports the outcome through the listener below.
        if (commandItems.size() > 0) {
          CommandResponseHandler.getInstance().replaceItems(commandItems);
          CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
          // A stop from the waiting layout is treated as a timeout, while any dismissal, done or
          // not, starts streaming after one second.
          commandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {

            @Override
            public void onStopped() {
              messageHandler.sendEmptyMessage(commandTimeoutMessage);
            }

            // The isDone flag is ignored here, so streaming starts even if not every command was
            // answered.
            @Override
            public void onDismissed(boolean isDone) {
              // 启动数据处理线程
              messageHandler.sendEmptyMessageDelayed(commandDoneMessage, 1000);
            }
          });
          commandWaittingLayout.start();
        }
        else {
          // 启动数据处理线程
          messageHandler.sendEmptyMessage(commandDoneMessage);
        }
      }
        break;

      // Guarded by streaming so a second done message cannot start a second reader thread; on the
      // SDK path streaming is already true, so this case does nothing there.
      case commandDoneMessage:
        if (streaming) {
          break;
        }
        
        streaming = true;
  
        // readMjpegStream returns on any error, end of stream or timeout, and this loop reconnects
        // until streaming is cleared.
        new Thread(new Runnable() {
          @Override
          public void run() {
            if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY) {
              while (streaming) {
                  readMjpegStream();
              }
            }
           }
        }).start();
        break;

      case commandErrorMessage:
        onAdjustStateChanged(false);
        break;

      case commandTimeoutMessage:
        showMessageById(R.string.SYS_FS_INTI_ERROR);
        onAdjustStateChanged(false);
        break;

      // Stops the stream loops and closes through closeActivity, because finish is overridden and
      // calling it again would re-enter the shutdown logic.
      case finishMessage: {
        streaming = false;

        closeActivity();
      }
        break;
        
        // Periodic check, every 3 seconds, that runs until the first SDK frame arrives
        // (photoSaved) or streaming stops.
        case 11:      // 延时
          if (photoSaved || !streaming) {
            break;
          }
          // When StartupHelper is ready, each check at least 2 seconds after the last one flips it
          // between paused and reset; for example checks at 0 s and 3 s both toggle, because 3000
          // ms exceeds 2000 ms.
          if (StartupHelper.isReady() && System.currentTimeMillis() - lastSnapshotTime > 2000) {
            lastSnapshotTime = System.currentTimeMillis();
            if (StartupHelper.enabled) {
              StartupHelper.enabled = false;
              StartupHelper.pause();
            } else {
              StartupHelper.enabled = true;
              StartupHelper.reset();
            }
          
          }
          // Rescheduling happens whether or not a toggle was made, so the check keeps running
          // while StartupHelper is not yet ready.
          messageHandler.sendEmptyMessageDelayed(11, 3000);
          break;
        
      default:
        break;
      }
    }
  };

  /**
   * Writes one photo named by the time stamp into the task's Images folder and returns true only
   * when the file was written; a non-null bitmap is compressed at quality 100, otherwise
   * imageLength bytes of imageData are written as they are.
   */
  private boolean savePhoto(Bitmap bitmap, byte[] imageData, int imageLength, String time) {
    // Same stamp as the last saved frame means the same file name; returning early leaves
    // capturing set so a later frame is saved instead.
    if (time.equals(lastPhotoName)) {
      return false;
    }
    
    // Cleared before the write, so a failed write also ends this capture request and the user must
    // press start again.
    capturing = false;
    lastPhotoName = time;
    
    String folder = TextFormat.format2("%s/%s/Images", ProjectManager.getInstance().getProjectImagesDir(), taskName);

    // 创建照片文件夹
    FileStorageUtils.ensureDirectory(folder);

    String photoFile = TextFormat.format2("%s/%s.jpg", folder, time);
    
    // 保存图片
    try (FileOutputStream out = new FileOutputStream(new File(photoFile), false)) {
      // If both inputs are null the file is created empty and the method still goes on to record
      // the pose.
      if (bitmap != null) {
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
          throw new IOException();
        }
      }
      else if (imageData != null) {
        out.write(imageData, 0, imageLength);
      }
    }
    catch (Exception e) {
      // The partial file is removed and the list refresh still runs so the adjusting state is
      // cleared.
      e.printStackTrace();
      new File(photoFile).delete();
      messageHandler.sendEmptyMessage(0);
      return false;
    }

    // Pose and position are sampled here, when the frame is saved, not when it was received from
    // the camera.
    tagGnssLocationItem locationItem = LocationManager2.getInstance();
    
    // 保存坐标文件
    GartaTorPhotoRecord photoRecord = new GartaTorPhotoRecord();
    photoRecord.photoName = TextFormat.format2("%s.jpg", time);
    photoRecord.updateFromCamera(locationItem.getDateTime(), locationItem.getSensorYaw(), locationItem.getSensorPitch(), locationItem.getSensorRoll(), 
        locationItem.getPhaseLongitude(), locationItem.getPhaseLatitude(), locationItem.getPhaseAltitude());

    // Debug logging is enabled only when a debug file path is set; the log goes to a sibling file
    // with "Debug" replaced by "SDK_Camera" and the ".dbg" extension replaced by ".txt".
    if (!AppUtils.debugFilePath.isEmpty()) {
      String log = TextFormat.format2("%s,%s,%.9f,%.9f,%.4f,%.6f,%.6f,%.6f,%.9f,%.9f,%.4f,%.6f,%.6f,%.6f", 
          photoRecord.photoName, photoRecord.time.toString(), photoRecord.longitude, photoRecord.latitude, photoRecord.height,
          photoRecord.yaw, photoRecord.pitch, photoRecord.roll, 
          photoRecord.inputRoll, photoRecord.inputPitch, photoRecord.inputYaw, photoRecord.inputLatitude, photoRecord.inputOffsetA, photoRecord.inputOffsetB);
      String logFileName = AppUtils.debugFilePath.replace("Debug", "SDK_Camera").replace(".dbg", ".txt");
      DebugFileManager.writeLogLine(logFileName, log);
    }
    
    // The pose record is stored under the task name and matched to the image by photoName.
    GartaTorPhotoStore.getInstance().saveRecord(taskName, photoRecord);

    // 添加WGS84坐标
    try {
      // EXIF tags are added after the file is closed; any failure here is only printed, and the
      // photo still counts as saved.
      ExifInterface exifInterface = new ExifInterface(photoFile);
      exifInterface.setAttribute(ExifInterface.TAG_MAKE, "");
      exifInterface.setAttribute(ExifInterface.TAG_SOFTWARE, AppUtils.getSoftwareName());
      exifInterface.setLatLong(photoRecord.latitude, photoRecord.longitude);
      exifInterface.setAltitude(photoRecord.height);
      
      String timeText = photoRecord.time.toString();
      // Drops any fractional seconds from the time text, since they go into TAG_SUBSEC_TIME; for
      // example "…12:30:45.678" becomes "…12:30:45", and a text with no dot is kept whole.
      timeText = timeText.indexOf('.') > 0 ? timeText.substring(0, timeText.indexOf('.')) : timeText;
      
      exifInterface.setAttribute(ExifInterface.TAG_DATETIME, timeText);
      exifInterface.setAttribute(ExifInterface.TAG_SUBSEC_TIME, TextFormat.formatInt(photoRecord.time.getMillisecond()));
      
      // 获取到格林尼治(UTC)与当地时间的差额作为时区的偏移量
      Calendar c = Calendar.getInstance();
      exifInterface.setAttribute(ExifInterface.TAG_OFFSET_TIME, String.valueOf(GeoMath.timeZoneOffset(c)));
      
      exifInterface.saveAttributes();
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    // The count is raised only after a successful write, and message 0 then waits until the file
    // listing reaches this count.
    photoCount++;
    messageHandler.sendEmptyMessage(0);
    return true;
  }

  // 检查设备连接状态
  private boolean checkConnected() {
    // Any connect state other than SUCCESS counts as not connected.
    if (IoCallback.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState()) {
      AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
      return false;
    }
    return true;
  }

  /**
   * Wi-Fi network found by the onCreate thread; when it is set the stream connection is opened
   * through it, otherwise through the default route.
   */
  private Network network = null;
    
  // 检索MJEPG的每一帧
  private void readMjpegStream() {
    // Reads one HTTP stream connection until it ends, fails or streaming stops, cutting it into
    // frames by each part's Content-Length header and passing every complete frame to showFrame.
    HttpURLConnection connection = null;
    // Read chunk size only; whole frames are assembled in frameDecoder, which was sized to 960 KB
    // in onCreate.
    byte[] buffer = new byte[192 * 1024];

    try {
      URL url = new URL("http://192.168.10.1:9090/?action=stream");

      connection = network != null ? (HttpURLConnection) network.openConnection(url) : (HttpURLConnection) url.openConnection();
      connection.setRequestMethod("GET");

      // With a 5-second read timeout a stalled stream throws, the method returns, and the worker
      // loop reconnects.
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(5000);
      connection.setDoInput(true);

      connection.connect();

      int responseCode = connection.getResponseCode();
      if (responseCode == HttpURLConnection.HTTP_OK) {
        InputStream inputStream = connection.getInputStream();
        int imageLength = 0;
        // imageLength 0 means the next bytes are part headers; a positive value means the loop is
        // waiting for that many body bytes.
        while (streaming) {
          int byteLength = inputStream.read(buffer);
          if (byteLength < 0) {
            break;
          }
          if (byteLength == 0) {
            continue;
          }

          frameDecoder.append(buffer, byteLength);
          
          // Headers are parsed only once at least 1024 bytes are buffered, so that a whole header
          // block is likely present.
          if (imageLength <= 0) {
            if (frameDecoder.available() < 1024) {
              continue;
            }

            int id = 0;
            String utc = "";
            double exposure = 0;

            // 检索头部
            String line = frameDecoder.readLine();
            // Header lines are read until the first empty line; only Content-Length affects
            // framing, and the frame id, UTC and exposure values are parsed per frame but not
            // passed on.
            while (!line.isEmpty() && streaming) {
              if (line.contains("Content-Length")) {
                String[] values = line.split(":");
                imageLength = GeoMath.parseInt(values[1].trim());
              }
              else if (line.contains("X-Frame-ID")) {
                String[] values = line.split(":");
                id = GeoMath.parseInt(values[1].trim());
              }
              else if (line.contains("X-UTC")) {
                String[] values = line.split(":");
                utc = values[1].trim();
              }
              else if (line.contains("X-Exposure")) {
                String[] values = line.split(":");
                exposure = GeoMath.parseDouble(values[1].trim());
              }

              line = frameDecoder.readLine();
            }
          }
          
          // Waits across further reads until the whole body is buffered.
          if (frameDecoder.available() < imageLength) {
            continue;
          }
          
          // For example a 150000-byte frame after a 120000-byte frame reallocates to 150000, while
          // a following 90000-byte frame reuses that array.
          if (frameBytes == null || frameBytes.length < imageLength) {
            frameBytes = new byte[imageLength];
          }

          // 读取数据
          frameDecoder.readBytesAt(frameBytes, 0, imageLength);

          tagDateTime tagDateTime = LocationManager2.getInstance().getDateTime();
          // Names the frame by GNSS time as HHMMSS.cc; for example 09:05:07.340 gives "090507.34".
          String time = TextFormat.format2("%02d%02d%02d.%02d", tagDateTime.getHour(), tagDateTime.getMinute(), tagDateTime.getSecond(), tagDateTime.getMillisecond() / 10);
          
          // showFrame drops this frame if the previous one is still being handled on the UI
          // thread.
          showFrame(frameBytes, 0, imageLength, time);

          // 开始下一帧
          imageLength = 0;
        }        
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // Runs after both a normal end and an exception so the connection is released before the
    // worker reconnects.
    if (connection != null) {
      try {
        connection.disconnect();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

  }
      
  /**
   * Wires click handlers, shows the antenna type and height in the project's distance unit, and
   * proposes a task name.
   */
  private void initViews() {
    bindClickListener(R.id.linearLayout_AntennaSetting, this);
    bindClickListener(R.id.linearLayout_Image, this);

    bindClickListener(R.id.button_Start, this);
    
    // Capture is started through button_Start; this button stays hidden.
    setViewVisibility(R.id.button_Capture, View.INVISIBLE);

    UnitType unitType = ProjectManager.getInstance().getDistanceUnit();

    ((ImageView) findViewById(R.id.imageView_Antenna)).setBackgroundResource(AntennaConfig.getInstance().getAntennaType().getIconRes());
    setViewText(
        R.id.textView_Antenna, 
        TextFormat.format2("%s%s", TextFormat.formatWithPrecision(unitType.convertFromMeters(AntennaConfig.getInstance().getAntennaHeight()), true), unitType.getSymbol()));
    
    // 设置默认项目名
    // 文件夹列表
    File[] files = new File(ProjectManager.getInstance().getProjectImagesDir()).listFiles();
    
    // Only non-empty subfolder names of the project images folder count as existing task names.
    ArrayList<String> fileNameList = new ArrayList<>();
    if (null != files) {
        for (int i = 0; i < files.length; ++i) {
          if (!files[i].isDirectory()) {
            continue;
          }
          
          String fileName = files[i].getName();
          if (fileName == null || fileName.isEmpty()) {
            continue;                
          }
          
          fileNameList.add(fileName);
        }
    }
    
    String suggestName = "";
    // With no existing tasks the suggestion is a fixed first name in the UI language.
    if (fileNameList.size() <= 0) {
      suggestName = AppUtils.isChineseLanguage() ? "任务1" : "Task1";
    }
    else {
      // Natural ordering, so "Task10" follows "Task9" and is not placed between "Task1" and
      // "Task2"; the comparator is created on first use.
      class TaskNameComparator implements Comparator<Object> {
        public int compare(Object o1, Object o2) {
          if (naturalComparator == null) {
            naturalComparator = new NaturalStringComparator();
          }
          return naturalComparator.compareWithDirection((String) o1, (String) o2, true);
        }
      }

      // The last name after sorting is passed to TextFormat.nextSerial to build the suggestion.
      Collections.sort(fileNameList, new TaskNameComparator());
      suggestName = TextFormat.nextSerial(fileNameList.get(fileNameList.size() - 1));
    }
    
    setViewText(R.id.editText_Name, suggestName);
  }
  
  // 显示图像
  private void showFrame(final byte[] data, final int offset, final int lengh, final String time) {
    // Frame handler for the MJPEG path, called from the stream thread; it copies the frame so the
    // stream buffer can be reused at once.
    if (data == null) {
      return;
    }

    // One frame at a time: while the UI thread still handles the previous frame, new frames are
    // dropped, not queued.
    if (frameBusy) {
      return;
    }
    
    frameBusy = true;

    // photoData only grows, so photoLength, not the array length, marks the valid bytes.
    if (photoData == null || photoData.length < lengh) {
      photoData = new byte[lengh];
    }

    System.arraycopy(data, offset, photoData, 0, lengh);
    photoLength = lengh;
    photoTime = time;
    
    CameraSurveyActivity_GartaTor.this.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        // A frame that fails to decode releases the busy flag and is skipped without updating the
        // view.
        Bitmap bitmap = BitmapFactory.decodeByteArray(photoData, 0, photoLength);
        if (bitmap == null) {
          frameBusy = false;
          return;
        }

        ImageBitmapView imageView = (ImageBitmapView) findViewById(R.id.imageView_PhotoImage);
        imageView.setImageBitmap(bitmap);

        // Saves the rotated bitmap when the view has a non-zero rotation; otherwise savePhoto gets
        // a null bitmap and writes the received JPEG bytes unchanged.
        if (capturing) {
          Bitmap bitmapRotation = null;
          if (Math.abs(imageView.getRotateAngle()) > 0.0f) {
            Matrix matrix = new Matrix();
            matrix.postRotate(imageView.getRotateAngle());
            bitmapRotation = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
          }

          // Uses the stamp taken when the frame was received on the stream thread.
          savePhoto(bitmapRotation, photoData, photoLength, photoTime);
         
          // Bitmap回收
          if (bitmapRotation != null) {
            bitmapRotation.recycle();
          }
        }

        // Released only after the save, so no new frame can replace photoData while it is being
        // written.
        frameBusy = false;

        messageHandler.sendEmptyMessage(-1);
      }
    });
  }
  
  /**
   * Derives the project name from the device name, stops if there is none, prepares the frame
   * buffer and preview rotation, then starts whichever camera source the protocol uses.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.activity_camera_survey_gartator);

    initViews();
    
    // Only the part after the first '|' is taken as the project name; without a '|', any name
    // already held by the store is kept.
    String deviceName = DeviceCommandBase.getInstance().getDeviceName();
    int spliterPos = deviceName.indexOf('|');
    if (spliterPos >= 0) {
      deviceName = deviceName.substring(spliterPos + 1);
      GartaTorPhotoStore.getInstance().setProjectName(deviceName);
    }
    
    // Without a project name the screen closes before any camera set-up.
    if (GartaTorPhotoStore.getInstance().getProjectName().isEmpty()) {
      finish();
      return;
    }

    boolean nRet = ARStakeoutMethod.setCameraParameter(GartaTorPhotoStore.getInstance().getProjectName());
    if (!AppUtils.debugFilePath.isEmpty()) {
      String log = TextFormat.format2("init:%d,%s", (nRet ? 1 : 0), GartaTorPhotoStore.getInstance().getProjectName()); 
      String logFileName = AppUtils.debugFilePath.replace("Debug", "SDK_Camera").replace(".dbg", ".txt");
      DebugFileManager.writeLogLine(logFileName, log);
    }

    // frame
    frameDecoder = new ByteBufferReader(960 * 1024);

    ((ImageBitmapView) findViewById(R.id.imageView_PhotoImage)).setRotateAngle(DeviceCommandBase.getInstance().getAngleLimit(1));
    
    // 获取Wi-Fi网络
    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY) {
      // SDK camera protocol: frames come through onData, so streaming is set here and message 11
      // starts either at once or after 2 seconds; every other protocol first needs the Wi-Fi
      // network for the HTTP stream.
      boolean requestNetwork = false;
      
      if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
        streaming = true;
        StartupHelper.setDataCallback(this);
        
        // 未就绪时延时检查
        if (StartupHelper.isReady()) {
          messageHandler.sendEmptyMessage(11);
        }
        else {
          messageHandler.sendEmptyMessageDelayed(11, 2000);
        }        
      }
      else {
        requestNetwork = true;
      }
        
      // Polls for the network every 200 ms for up to 3 seconds, asking for it each time; if none
      // appears, no start message is sent and no stream starts.
      if (requestNetwork) {
        new Thread (new Runnable() {
          @Override
          public void run() {
            long beginTime = System.currentTimeMillis();
            while (System.currentTimeMillis() - beginTime < 3000) {
              network = WifiNetworkHelper.getInstance().getNetwork();
              if (network == null) {
                WifiNetworkHelper.getInstance().requestNetwork();
                
                try {
                  Thread.sleep(200);
                } catch (Exception e) {
                  e.printStackTrace();
                }
                
                continue;
              }
              
              messageHandler.sendEmptyMessage(commandStartMessage);
              break;
            }
          }
        }).start();  
      }
      else {
        // Only reached on the SDK path, where commandStartMessage builds no commands.
        messageHandler.sendEmptyMessage(commandStartMessage);
      }
    }     

    // 使用惯导模式
    if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() != MeasureMode2.MODE_SENSOR_INS) {
      // Forces the coordinate sensor mode to INS before measuring.
      SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_INS);
    } 

    DeviceConnectionManager.getInstance().setTiltSurveyMode(true);
  }

  /**
   * StartupHelper callback for the SDK path; it runs on the thread that StartupHelper calls it
   * from.
   */
  @Override
  public void onData(int type, int size, byte[] data) {
    // Only the first frame triggers the data-mode switch through message 14 and stops the message
    // 11 loop.
    if (photoSaved == false) {
      photoSaved = true;
      
      if (DeviceCommandBase.getInstance().getPrimaryLinkType() != DeviceType.TYPE_NULL) {
        // 切换数据方式
        messageHandler.sendEmptyMessage(14);
      }
    }
    
    onPhotoBytes(type, size, data);
  }

  // 关闭当前Activity
  private void closeActivity() {
    // Calls the base finish directly, skipping this class's override.
    super.finish();
  }

  /**
   * Starts a survey first if none is running, then asks for one photo; the next frame that arrives
   * is saved by savePhoto.
   */
  public void startCapture() {
    if (photoCount < 0) {
      if (!prepareSurvey()) {
        return;
      }
    }

    // Bit 0x02 of the tilt state must be set; otherwise the initialize screen is opened and no
    // capture is armed.
    if ((LocationManager2.getInstance().getTiltState() & 0x02) <= 0) {
      SurveyMenuHelper.getInstance().openInitializeActivity();
      return;
    }
    
    // 拍照动作
    capturing = true;
    onAdjustStateChanged(true);
  }
  
  /**
   * A back or close request first cancels a pending capture; only a second call stops the survey
   * and shuts the camera down.
   */
  @Override
  public void finish() {
    if (capturing) {
      capturing = false;
      messageHandler.sendEmptyMessage(0);
      return;
    }
    
    // Stops a running survey, so a task with fewer than two photos has its folder deleted.
    if (photoCount >= 0) {
      stopSurvey();
    }

    GartaTorPhotoStore.getInstance().clearRecords();
    // SDK path pauses StartupHelper and unregisters this callback; the stream path sends
    // camera,set,0 to the device.
    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY) {
      if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
        if (StartupHelper.enabled) {
          StartupHelper.enabled = false;
          StartupHelper.pause();
        }
        StartupHelper.setDataCallback(null);
      }
      else {
        DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n", GartaTorCommand.buildSentence(TextFormat.format2("camera,set,%d", 0))));
      }
    }
    // Closing goes through the Handler, so messages queued earlier are handled first.
    messageHandler.sendEmptyMessage(finishMessage);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Compares only the low 16 bits of the request code, then refreshes the antenna type and
    // height display.
    if (1774 == (requestCode & 0xFFFF)) {
      // 更新天线高信息
      UnitType unitType = ProjectManager.getInstance().getDistanceUnit();
      ((ImageView) findViewById(R.id.imageView_Antenna)).setBackgroundResource(AntennaConfig.getInstance().getAntennaType().getIconRes());
      setViewText(R.id.textView_Antenna, TextFormat.format2("%s%s",
          TextFormat.formatWithPrecision(unitType.convertFromMeters(AntennaConfig.getInstance().getAntennaHeight()), true),
          unitType.getSymbol()));
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.button_Start:
      startCapture();
      break;

    case R.id.linearLayout_AntennaSetting: {
      SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
    }
      break;

    case R.id.linearLayout_Image: {
      if (taskName.isEmpty()) {
        break;
      }
      
      // The task image screen opens only for a named task with at least two saved photos.
      if (photoCount < 2) {
        break;
      }

      Intent intent = new Intent(this, CameraSurveyTaskActivity_GartaTor.class);
      intent.putExtra("CameraSurvey", true);
      intent.putExtra("TaskName", taskName);
      startActivity(intent);
    }
      break;

    default:
      break;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }
  
  /**
   * Frame handler for the SDK path; it keeps the caller's array instead of copying it, and the
   * time stamp is taken only when saving.
   */
  protected void onPhotoBytes(int type, int size, byte[] data) {
    if (data == null) {
      return;
    }

    if (frameBusy) {
      return;
    }
    
    frameBusy = true;
    // Frames arriving while the previous one is busy are dropped.
    photoData = data;

    AppUtils.mainActivity.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        // Decoding uses the type and size given by StartupHelper instead of BitmapFactory.
        Bitmap bitmap = AppUtils.decodeFrame(type, size, photoData);
        if (bitmap == null) {
          frameBusy = false;
          return;
        }

        ImageBitmapView imageView = (ImageBitmapView) findViewById(R.id.imageView_PhotoImage);
        imageView.setImageBitmap(bitmap);

        if (capturing) {
          Bitmap bitmapRotation = null;
          byte[] rotationData = null;
          
          // Rotated frames are saved as the rotated bitmap; unrotated ones are converted from YUV
          // to JPEG bytes, so exactly one of the two savePhoto inputs is set.
          if (Math.abs(imageView.getRotateAngle()) > 0.0f) {
            Matrix matrix = new Matrix();
            matrix.postRotate(imageView.getRotateAngle());
            bitmapRotation = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
          }
          else {
            rotationData = AppUtils.yuvToJpeg(type, size, photoData);
          }

          // Same HHMMSS.cc naming as the stream path, but taken at save time.
          tagDateTime tagDateTime = LocationManager2.getInstance().getDateTime();
          String time = TextFormat.format2("%02d%02d%02d.%02d", tagDateTime.getHour(), tagDateTime.getMinute(), tagDateTime.getSecond(), tagDateTime.getMillisecond() / 10);
          
          // If the YUV conversion returns null, the length passed is 0.
          savePhoto(bitmapRotation, rotationData, rotationData != null ? rotationData.length : 0, time);
         
          // Bitmap回收
          if (bitmapRotation != null) {
            bitmapRotation.recycle();
          }
        }

        messageHandler.sendEmptyMessage(-1);
        
        frameBusy = false;
      }
    });
  }

  /**
   * Checks connection, a non-empty and unused task name, and tilt readiness in that order; only
   * when all pass does it lock the name and antenna controls, set photoCount to 0 and create the
   * task folder.
   */
  public boolean prepareSurvey() {
    if (!checkConnected()){
      return false;
    }

    if (isTextEmpty(R.id.editText_Name)) {
      showMessageById(R.string.string_prompt_input_name_null);
      return false;
    }

    // 检查是否存在文件夹
    String fullName = ProjectManager.getInstance().getProjectImagesDir() + "/" + getTextValue(R.id.editText_Name);
    if ((new File(fullName)).exists()) {
      showMessageById(R.string.string_prompt_input_existed);
      return false;
    }
    
    // A tilt state of 0 shows a not-ready alert, while a non-zero state without bit 0x02 opens the
    // initialize screen.
    int origin = LocationManager2.getInstance().getTiltState();
    if (origin == 0) {
      AppUtils.showAlert(AppUtils.getStringRes(R.string.string_ins_status_not_Ready), true);
      return false;
    }
    
    if ((LocationManager2.getInstance().getTiltState() & 0x02) <= 0) {
      SurveyMenuHelper.getInstance().openInitializeActivity();
      return false;
    }
    
    //清空列表
    CustomImageHorizontalLayout cameraHorizontalLayout = (CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout);
    cameraHorizontalLayout.removeAllViews();
    cameraHorizontalLayout.refreshViews();
    
    setViewEnabled(R.id.editText_Name, false);
    setViewEnabled(R.id.linearLayout_AntennaSetting, false);

    taskName = getTextValue(R.id.editText_Name);
    // Setting the count to 0 marks the survey as running for startCapture, message 0 and finish.
    photoCount = 0;
   
    // 创建照片文件夹
    FileStorageUtils.ensureDirectory(ProjectManager.getInstance().getProjectImagesDir() + "/" + taskName);

    return true;
  }

  /**
   * Ends the survey, re-enables the name and antenna controls and clears the thumbnail strip and
   * count.
   */
  public void stopSurvey() {
    setViewEnabled(R.id.editText_Name, true);
    setViewEnabled(R.id.linearLayout_AntennaSetting, true);

    photoCount = -1;
    capturing = false;
    // Read before the list is cleared; a task with at least two photos keeps its folder and
    // proposes the next serial name.
    boolean hasImage = photoNames.size() < 2 ? false : true;
    // 清图片列表
    photoNames.clear();
    ((CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout)).clearItems();
    setViewText(R.id.textView_Count, "");
    
    // For example a task with one photo is deleted with its folder, the name is cleared and a
    // failure message is shown.
    if (hasImage) {
      setViewText(R.id.editText_Name, TextFormat.nextSerial(taskName));
    }
    else {
      FileStorageUtils.deleteRecursively(new File(ProjectManager.getInstance().getProjectImagesDir() + "/" + taskName));
      taskName = "";
      showMessageById(R.string.string_prompt_survey_failed);
    }
  }
  
  public void onEventMainThread(TitleRefreshEvent event) {
    ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshPower();
  }
  
  /**
   * Updates the ready prompt from bit 0x02 of the tilt state, the same bit that startCapture and
   * prepareSurvey require.
   */
  public void onEventMainThread(LocationUpdateEvent event) {
    if (event == null) {
      return;
    }

    int origin = LocationManager2.getInstance().getTiltState();
    
    if ((origin & 0x02) > 0) {
      setViewText(R.id.textView_Prompt, getString(R.string.string_ins_status_Ready));
    } else {
      setViewText(R.id.textView_Prompt, getString(R.string.string_ins_status_not_Ready));
    }

    ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshStatus();
  }
}
