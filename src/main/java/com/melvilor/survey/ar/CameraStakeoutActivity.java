/*
 * Overlays stakeout guidance on a live picture that comes either from the phone's own camera
 * through Camera2 (mode 0) or from an external device (modes 1 and 2), whose frames enter through
 * showJpegFrame or showYuvFrame. Each location update event recomputes the stakeout result, which
 * then drives the delta panels, the alarm sounds, the compass, the AR projection target and, while
 * waiting for a device, a distance-based switch between camera and device modes. Camera callbacks
 * and frame reads run on a background HandlerThread. Decoded frames and recording callbacks reach
 * the views through uiHandler. onCreate must set the content view and run initCameraParams
 * (thread, sizes, image reader) before setWorkMode opens the camera. Subclasses customise
 * behaviour through protected hooks, most of which default to doing nothing.
 */
package com.melvilor.survey.ar;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fmi.theia.LibARCore;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomStakeoutCompass;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.ImageBitmapView;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.location.HeadingCalculator;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.software.settings.DirectionType;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.HeadingSensorListener;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.curve.CurveStakeout;
import com.melvilor.survey.electric.ElectricLineStakeout;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.SurveyPointSaveActivity;
import com.melvilor.survey.record.SurveyRecord2;
import com.melvilor.survey.road.RoadStakeState;
import com.melvilor.survey.stakeout.LineStakeout;
import com.melvilor.survey.stakeout.RoadStakeoutManager;
import app.device.config.TiltSensorType;
import app.device.control.LocationUpdateEvent;
import app.device.control.TitleRefreshEvent;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class CameraStakeoutActivity extends CommonEventBaseActivity
    implements RecordListener, View.OnClickListener, ItemClickListener {

  /**
   * Request code passed to requestPermissions in checkCameraPermission; onRequestPermissionsResult
   * ignores any result that does not carry this code.
   */
  private final int permissionRequestCode = 1234;

  /**
   * Maps the display's Surface rotation constant to the angle, in degrees, by which a local camera
   * frame is turned before drawing. For example, ROTATION_0 gives 90 and ROTATION_90 gives 0.
   */
  private static final SparseIntArray sDisplayRotationDegrees = new SparseIntArray();
  static {
    sDisplayRotationDegrees.append(Surface.ROTATION_0, 90);
    sDisplayRotationDegrees.append(Surface.ROTATION_90, 0);
    sDisplayRotationDegrees.append(Surface.ROTATION_180, 270);
    sDisplayRotationDegrees.append(Surface.ROTATION_270, 180);
  }

  /**
   * Message codes handled by uiHandler. Any code not listed in its switch goes to
   * handleExtraMessage. The code -1 is used only to redraw the photo panel.
   */
  protected final int MSG_RECORD_DONE = 0;
  protected final int MSG_RECORD_CANCELLED = 1;
  protected final int MSG_NOOP = 2;
  protected final int MSG_TIMER_ERROR = 3;
  protected final int MSG_TIMER_UPDATE = 4;
  protected final int MSG_CONTINUE_HIDE = 5;
  protected final int MSG_RESET_MODE = 9;
  /**
   * Set while a frame is waiting to be decoded on the UI thread. Frames that arrive in that time
   * are dropped, not queued, so at most one decode is ever pending.
   */
  protected boolean frameBusy;
  /**
   * Time in milliseconds of the last accepted setWorkMode call. setWorkMode ignores any request
   * made within 2000 ms of it.
   */
  protected long lastModeChangeTime;

  /**
   * Codes for device, preview and capture control. MSG_CHECK_DEVICE decides the mode, and
   * MSG_CLEAR_PREVIEW is posted after each mode switch.
   */
  protected final int MSG_CHECK_DEVICE = 16;
  protected final int MSG_CLEAR_PREVIEW = 17;
  protected final int MSG_CLOSE_CAMERA = 18;
  protected final int MSG_INIT_FAILED = 19;
  protected final int MSG_STOP_CAPTURE = 20;
  protected final int MSG_UPDATE_FRAME = 31;

  /** -1:未设置 0:本机相机 1、2:外接设备模式 */
  protected int currentMode;

  /**
   * currentMode starts at -1, so the first setWorkMode call passes the same-mode check for any of
   * modes 0, 1 or 2.
   */
  public CameraStakeoutActivity() {
    currentMode = -1;
    frameBusy = false;
    lastModeChangeTime = 0;
  }

  /**
   * Index into previewSizes chosen by the user or picked as a default in initCameraParams, and
   * saved in finish. Any value outside the list makes getPreviewSize fall back to
   * chooseOptimalSize.
   */
  private int sizeIndex = -1;
  /**
   * Background thread and handler that receive all camera device, session and image callbacks.
   * They are created in initCameraParams and torn down in finish.
   */
  private HandlerThread cameraThread = null;
  private Handler cameraHandler;
  /**
   * Output sizes the camera offers for SurfaceTexture targets. Both the size dialog and the
   * preview-size choice read this list.
   */
  private ArrayList<Size> previewSizes = new ArrayList<>();
  /**
   * Defaults to "0" and is replaced by the sole ID when the device reports exactly one camera.
   */
  private String cameraId = String.valueOf(0);
  private CameraDevice cameraDevice;
  private ImageReader imageReader;
  /**
   * Stays JPEG unless the camera lists YUV_420_888 among its output formats. The frame listener
   * picks its decoder by this value.
   */
  private int imageFormat = ImageFormat.JPEG;

  /**
   * Record listener that was active before onCreate installed this activity; onDestroy puts it
   * back.
   */
  private RecordListener previousRecordListener = null;
  private HeadingSensorListener orientationListener;
  /**
   * Azimuth type that was in force before onCreate switched to TYPE_AR_AZIMUTH. finish restores
   * it, and the heading callback also restores it whenever the compass is shown.
   */
  private DirectionType previousAzimuthType = null;
  /**
   * When true, the compass stays visible even when it reports being out of range. The compass
   * button flips this value.
   */
  private boolean compassToggled = false;
  /**
   * Chooses between the large panel (icons plus separate titles and values) and the compact
   * one-line "label:value" panel.
   */
  private boolean directionExpanded = true;
  /**
   * Static flags other classes can read: one says whether this screen is visible, the other
   * whether the activity is between onCreate and onDestroy.
   */
  public static boolean sCameraStakeoutVisible;
  public static boolean sActivityAlive;

  // AR 投影
  protected ArViewBase arCameraConvert = null;
  /**
   * In the JPEG path this buffer is reused and grows only when a frame is larger; in the YUV path
   * it points to the caller's array. frameLength bounds how much of it is decoded.
   */
  protected byte[] pendingFrame = null;
  private int frameRotation = 0;
  protected int frameLength = 0;

  /**
   * Last tilt state whose text was written, so the status text is set only when the state changes.
   */
  private int insState = 0;
  /**
   * Drawable currently on the record button. Starting at -1 makes the first updateRecordButton
   * call always set an icon.
   */
  private int recordIconRes = -1;
  /**
   * Target last sent to arCameraConvert. setWorkMode sets it to null so the next result is always
   * sent again.
   */
  protected tagNEhCoord lastCoord = null;

  /**
   * Makes applyRecordButtonLayout run once. onConfigurationChanged clears it so the new layout
   * gets the same treatment.
   */
  private boolean layoutApplied = false;

  /**
   * Callbacks arrive on cameraHandler. onOpened stores the device and builds the capture session.
   * A disconnect or error only releases the device; no reopen is attempted here.
   */
  private CameraDevice.StateCallback cameraStateCallback =
      new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
          // This is called when the camera is open
          cameraDevice = camera;
          createCaptureSession();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
          closeCamera();
        }

        @Override
        public void onError(CameraDevice camera, int error) {
          closeCamera();
        }
      };

  /**
   * Must run before createImageReader and openCameraDevice, because both hand cameraHandler to the
   * framework for their callbacks.
   */
  private void startBackgroundThread() {
    cameraThread = new HandlerThread("CameraBackground");
    cameraThread.start();
    cameraHandler = new Handler(cameraThread.getLooper());
  }

  /**
   * quitSafely lets messages already queued finish, and join waits for the thread to end. Any
   * exception is only printed, so the fields may stay set.
   */
  private void stopBackgroundThread() {
    try {
      cameraThread.quitSafely();
      cameraThread.join();
      cameraThread = null;
      cameraHandler = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds a reader at the size from getPreviewSize with room for a single image. Each image must
   * therefore be closed before the next can be acquired, which is why the listener closes it on
   * every path.
   */
  private void createImageReader() {
    Size previewSize = getPreviewSize();

    // Any earlier reader is closed first, so a size change from the dialog does not leave the old
    // surface open.
    if (imageReader != null) {
      imageReader.close();
      imageReader = null;
    }

    // Failures are swallowed and leave imageReader null. The null check below then skips the
    // listener, and createCaptureSession later returns early.
    try {
      imageReader =
          ImageReader.newInstance(
              previewSize.getWidth(), previewSize.getHeight(), imageFormat, 1 /*maxImages*/);
    } catch (Exception e) {
    }

    if (imageReader == null) {
      return;
    }

    imageReader.setOnImageAvailableListener(
        new ImageReader.OnImageAvailableListener() {
          @Override
          public void onImageAvailable(ImageReader reader) {
            Image image = reader.acquireLatestImage();
            // Only mode 0 shows frames from the local camera. In device modes each image is just
            // closed.
            if (currentMode == 0) {
              byte[] buffer = copyImagePlanes(image);
              if (buffer == null) {
                image.close();
                return;
              }

              // Rotate the image according to the orientation
              int rotation = getWindowManager().getDefaultDisplay().getRotation();
              float angle = sDisplayRotationDegrees.get(rotation);

              // For one specific device model the angle is reduced by 180, so ROTATION_0 gives -90
              // there.
              if ("LT600T".equalsIgnoreCase(DeviceModel.getDeviceModel())) {
                angle -= 180;
              }
              // The format chosen in initCameraParams picks the decoder. The last argument of -1
              // reaches displayBitmap as its flip value.
              if (imageFormat == ImageFormat.YUV_420_888) {
                showYuvFrame(image.getWidth(), image.getHeight(), buffer, angle, -1);
              } else {
                showJpegFrame(buffer, 0, buffer.length, angle, -1);
              }
            }
            image.close();
          }
        },
        cameraHandler);
  }

  /**
   * Called from onOpened. The reader's surface is the only target of both the request and the
   * session, so every preview frame goes to onImageAvailable and nowhere else.
   */
  private void createCaptureSession() {
    if (imageReader == null) {
      return;
    }
    try {
      // Create a CaptureRequest.Builder for a camera preview
      final CaptureRequest.Builder builder =
          cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
      builder.addTarget(imageReader.getSurface());

      // Create a CameraCaptureSession for camera preview
      cameraDevice.createCaptureSession(
          Arrays.asList(imageReader.getSurface()),
          new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(CameraCaptureSession cameraCaptureSession) {
              // The device may have been closed between the session request and this callback; in
              // that case no repeating request is started.
              if (cameraDevice == null) {
                return;
              }

              try {
                // Continuous-picture autofocus and auto-flash exposure are set before the request
                // is built. The repeating request keeps frames flowing until the session or device
                // closes.
                builder.set(
                    CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                builder.set(
                    CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                cameraCaptureSession.setRepeatingRequest(builder.build(), null, cameraHandler);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            @Override
            public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {}
          },
          cameraHandler);
    } catch (CameraAccessException e) {
      e.printStackTrace();
    }
  }

  /**
   * All view changes requested by recording callbacks, the frame decoders and setWorkMode go
   * through this handler. It is bound to the looper of the thread that creates the activity.
   */
  protected Handler uiHandler =
      new Handler() {
        @Override
        public void handleMessage(Message msg) {
          switch (msg.what) {
            // Clears the record button and progress. If code selection and enter-confirm are on
            // and no base station is needed, it opens the save screen and returns without
            // recording. Otherwise it records directly and resets the session if that fails.
            case MSG_RECORD_DONE:
              {
                ImageButton button = (ImageButton) findViewById(R.id.imageButton_Record);
                button.setSelected(false);
                updateRecordButton();
                setViewVisibility(R.id.linearLayout_Progress, View.GONE);

                if (PointSurveyConfig.getInstance().isCodeSelectionNeeded()
                    && PointSurveyConfig.getInstance().isSurveyEnterConfirm()
                    && !RecordSession.getInstance().needsBaseStation()) {
                  Intent intent = new Intent(AppUtils.currentActivity, SurveyPointSaveActivity.class);
                  startActivityForResult(
                      intent, FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal());
                  return;
                }
                RecordSession.getInstance()
                    .requestRecord(
                        false,
                        new SurveyRecord2.RecordCallback() {
                          @Override
                          public void onSuccess() {}

                          @Override
                          public void onError() {
                            RecordSession.getInstance().resetRecord();
                          }
                        });
                break;
              }

            case MSG_RECORD_CANCELLED:
              {
                ImageButton button = (ImageButton) findViewById(R.id.imageButton_Record);
                button.setSelected(false);
                updateRecordButton();
                setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                break;
              }

            case MSG_UPDATE_FRAME:
              onFrameUpdated();
              break;

            case MSG_NOOP:
              break;

            // Filled by onMessage: "Error" is the prompt text and "Valid" decides whether the
            // Continue button shows.
            case MSG_TIMER_ERROR:
              {
                CustomTimerView view = (CustomTimerView) CameraStakeoutActivity.this.findViewById(R.id.timerView);
                view.setPromptTextString(msg.getData().getString("Error"));
                setViewVisibility(R.id.button_Continue,
                    msg.getData().getBoolean("Valid") ? View.VISIBLE : View.GONE);
                break;
              }

            // Filled by onRecordProgress: "Index" moves the timer and "Message" replaces its
            // prompt.
            case MSG_TIMER_UPDATE:
              {
                CustomTimerView view = (CustomTimerView) CameraStakeoutActivity.this.findViewById(R.id.timerView);
                view.setPosValue(msg.getData().getInt("Index"));
                view.setPromptTextString(msg.getData().getString("Message"));
                break;
              }

            // Posted 1 s after MSG_CHECK_DEVICE finds a link type set. It moves to mode 1 only if
            // no mode was chosen in the meantime.
            case MSG_RESET_MODE:
              if (currentMode < 0) {
                setWorkMode(1);
              }
              break;

            case MSG_CLEAR_PREVIEW:
              resetPreview();
              break;

            // Decides the mode. If a link type is set, it waits and lets distance or
            // MSG_RESET_MODE decide. Otherwise a primary link gives mode 1, a secondary link that
            // is neither empty nor PDA gives mode 2, and anything else gives the local camera.
            case MSG_CHECK_DEVICE:
              if (DeviceCommandBase.getInstance().isLinkTypeSet()) {
                waitingForDevice = true;
                uiHandler.sendEmptyMessageDelayed(MSG_RESET_MODE, 1000);
              } else if (DeviceCommandBase.getInstance().getPrimaryLinkType() != DeviceType.TYPE_NULL) {
                setWorkMode(1);
              } else if (DeviceCommandBase.getInstance().getSecondaryLinkType() != DeviceType.TYPE_NULL
                  && DeviceCommandBase.getInstance().getSecondaryLinkType() != DeviceType.TYPE_PDA) {
                  setWorkMode(2);
                } else {
                  setWorkMode(0);
                }
              break;

            case MSG_CONTINUE_HIDE:
              setViewVisibility(R.id.button_Continue, View.INVISIBLE);
              break;

            // Stops the internal capture first, then runs the subclass hook.
            case MSG_CLOSE_CAMERA:
              onStop2Internal(false);
              onCloseCamera();
              break;

            // After the error message, it falls back to the local camera unless a device is
            // awaited. setWorkMode's own checks may still refuse the change.
            case MSG_INIT_FAILED:
              showMessageById(R.string.SYS_FS_INTI_ERROR);
              onStop2Internal(false);
              if (!waitingForDevice) {
                setWorkMode(0);
              }
              break;

            case MSG_STOP_CAPTURE:
              onStopCapture();
              break;

            // Redraw request posted after each displayed frame and after resetPreview clears the
            // image.
            case -1:
              DrawPanelCameraView view = (DrawPanelCameraView) CameraStakeoutActivity.this.findViewById(R.id.drawPanelPhotoView);
              view.invalidate();
              break;

            default:
              handleExtraMessage(msg);
              break;
          }
        }
      };

  protected void handleExtraMessage(Message msg) {}

  /**
   * Copies the JPEG bytes so the caller may reuse its buffer, then decodes on the UI thread.
   * Example: a 200000-byte frame followed by a 150000-byte one reuses the same array, and
   * frameLength limits decoding to 150000 bytes. format is passed to displayBitmap as its flip
   * value.
   */
  protected void showJpegFrame(
      byte[] frameBuffer, int offset, int length, final float angle, int format) {
    if (frameBuffer == null) {
      return;
    }
    if (frameBusy) {
      return;
    }

    // Set before posting, so frames from the camera thread are dropped until the UI thread has
    // finished with this one.
    frameBusy = true;
    if (pendingFrame == null || pendingFrame.length < length) {
      pendingFrame = new byte[length];
    }
    System.arraycopy(frameBuffer, offset, pendingFrame, 0, length);

    frameLength = length;
    frameRotation = format;
    runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            // A failed decode still clears frameBusy, so the next frame is accepted.
            Bitmap bitmap = BitmapFactory.decodeByteArray(pendingFrame, 0, frameLength);
            if (bitmap == null) {
              frameBusy = false;
              return;
            }
            displayBitmap(bitmap, angle, frameRotation);
            uiHandler.sendEmptyMessage(-1);
            frameBusy = false;
          }
        });
  }

  /**
   * Unlike the JPEG path, the caller's array is kept rather than copied. copyImagePlanes returns a
   * new array on every call, so each frame has its own buffer. Decoding uses the given width and
   * height and runs on AppUtils.currentActivity's UI thread.
   */
  protected void showYuvFrame(int width, int height, byte[] buffer, final float angle, int format) {
    if (buffer == null) {
      return;
    }

    if (frameBusy) {
      return;
    }
    frameBusy = true;
    pendingFrame = buffer;
    frameRotation = format;
    AppUtils.currentActivity.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            Bitmap bitmap = AppUtils.decodeFrame(width, height, pendingFrame);
            if (bitmap == null) {
              frameBusy = false;
              return;
            }
            displayBitmap(bitmap, angle, frameRotation);
            uiHandler.sendEmptyMessage(-1);
            frameBusy = false;
          }
        });
  }

  /**
   * Saves the chosen size, restores the azimuth type, and clears the log file and reversed flag
   * set in onCreate. It then closes the camera while its handler thread is still running, stops
   * that thread, releases the reader and the panel's image, and marks no mode as selected.
   */
  @Override
  public void finish() {
    SharedPreferences settings = getSharedPreferences("Camera_Config", 0);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("CameraSizeIndex", sizeIndex);
    // commit writes the preferences synchronously, so the index is saved before the activity goes
    // away.
    editor.commit();

    if (previousAzimuthType != null) {
      StakeoutConfig.getInstance().setAzimuthType(previousAzimuthType);
    }

    // Cleared first so that later display updates or MSG_INIT_FAILED no longer switch modes.
    waitingForDevice = false;
    onFinishCleanup();
    LibARCore.getInstance().setLogFile("");
    ElectricLineStakeout.getInstance().setReversed(false);

    closeCamera();
    stopBackgroundThread();
    if (imageReader != null) {
      imageReader.close();
      imageReader = null;
    }
    DrawPanelCameraView photoView = (DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView);
    photoView.recycleImage();
    currentMode = -1;
    super.finish();
  }

  protected void onFinishCleanup() {}

  /**
   * Safe to call more than once because it checks for null. It is reached from the camera
   * callbacks, from setWorkMode, from the size dialog and from finish.
   */
  protected void closeCamera() {
    if (cameraDevice != null) {
      cameraDevice.close();
      cameraDevice = null;
    }
  }

  /**
   * A hardware key press is handled exactly like tapping the record button.
   */
  @Override
  protected boolean onCustomKeyDown() {
    onClick(findViewById(R.id.imageButton_Record));
    return true;
  }

  /**
   * bTransform is read before the menu helper handles the action. Close finishes the screen.
   * Bubble/SFIX actions rebuild the left menu. The least-point action, or previous/next while
   * stakeout is enabled, rebuilds the right menu. Previous/next also redraws the photo panel.
   */
  @Override
  public void onItemClick(View view, int id) {
    boolean bTransform =
        (id == FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal()
                || id == FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal())
            && StakeoutConfig.getInstance().isStakeoutEnabled();

    SurveyMenuHelper.getInstance().handleMenuAction(id);
    if (id == FunctionType.FUNCTION_TYPE_CLOSE.getOrdinal()) {
      finish();
    } else if (id == FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal()
        || id == FunctionType.FUNCTION_TYPE_SFIX_SURVEY.getOrdinal()) {
      // Rebuilt with the same items and order as in initViews, so SFIX or the electronic bubble
      // appears according to the current device.
      CustomToolMenu toolMenu = (CustomToolMenu) CameraStakeoutActivity.this.findViewById(R.id.tool_menu_left);
      toolMenu.clearItems();
      toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
      toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);

      if (isSfixSupported()) {
        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_SFIX_SURVEY);
      } else if (DeviceCommandBase.getInstance().getSurveyType() != TiltSensorType.None) {
        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
      }

      toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);
      toolMenu.relayoutButtons();
    } else if (id == FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.getOrdinal() || bTransform) {
      updateRightToolMenu();
    }

    if (id == FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal()
        || id == FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal()) {
      DrawPanelCameraView drawView = (DrawPanelCameraView) CameraStakeoutActivity.this.findViewById(R.id.drawPanelPhotoView);
      drawView.invalidate();
    }
  }

  /** 刷新右边工具按钮 */
  private void updateRightToolMenu() {
    // Chooses the stepping buttons from the work mode. Point and mountain modes always get
    // next/previous point. Object and road modes get them only when items or nodes exist. Line and
    // curve modes choose point or line stepping from their own state. Tower mode uses tower-line
    // stepping. Close is added last when enabled.
    CustomToolMenu toolMenu = (CustomToolMenu) CameraStakeoutActivity.this.findViewById(R.id.tool_menu_right);
    toolMenu.clearItems();

    switch (WorkModeManager.getInstance().getWorkMode()) {
      case WORK_MODE_STAKEOUT_POINT:
      case WORK_MODE_STAKEOUT_MOUNTAIN:
        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
        break;

      case WORK_MODE_STAKEOUT_OBJECT:
        if (RoadStakeoutManager.getInstance().getItemCount() != 0) {
          toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
          toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
        }
        break;

      case WORK_MODE_STAKEOUT_ROAD:
        if (RoadStakeState.getInstance().getNodeCount() != 0) {
          toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
          toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
        }
        break;

      case WORK_MODE_STAKEOUT_LINE:
        if (LineStakeout.getInstance().isFixedMode()) {
          toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
          toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
        } else {
          toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_LINE_NEXT);
          toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_LINE_PRE);
        }
        break;

      case WORK_MODE_STAKEOUT_CURVE:
        if (CurveStakeout.getInstance().isCurveMode()) {
          toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
          toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
        } else {
          toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_LINE_NEXT);
          toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_LINE_PRE);
        }
        break;

      case WORK_MODE_STAKEOUT_TOWER:
        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_TOWER_LINE_NEXT);
        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_TOWER_LINE_PRE);
        break;

      default:
        break;
    }
    if (AppUtils.getSettings().isCloseEnabled()) {
      toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_CLOSE);
    }
    toolMenu.relayoutButtons();
  }

  /** 根据记录及解状态刷新记录按钮图标 */
  private void updateRecordButton() {
    // Picks one icon for the record button from the recording state, the tilt state and the fix
    // type. The drawable is replaced only when that icon changes.
    ImageButton button = (ImageButton) findViewById(R.id.imageButton_Record);

    int newIconRes;
    // While recording, the stop icon always wins, whatever the fix.
    if (button.isSelected()) {
      newIconRes = R.drawable.main_menu_survey_record_stop;
    } else {
      // Any positive tilt state shows the INS panel. The status text is rewritten only when the
      // state value differs from the one last shown.
      int state = LocationManager2.getInstance().getTiltState();
      setViewVisibility(
          R.id.linearLayout_ins_state, state > 0 ? View.VISIBLE : View.GONE);
      if (insState != state) {
        insState = state;
        setViewText(R.id.text_ins_state, LocationManager2.getInsStatusText(state));
      }

      if (LocationManager2.getInstance().isLocationValid()
          && LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID) {
        FixType nFixType = LocationManager2.getInstance().getSolutionType();
        if (state > 0) {
          // The 0x8000 bit is tested before 0x0002, so a state of 0x8002 shows the centre icon.
          if ((state & 0x8000) > 0) {
            newIconRes = R.drawable.main_menu_survey_ins_center;
          } else if ((state & 0x0002) > 0) {
            newIconRes = R.drawable.main_menu_survey_ins_true;
          } else {
            newIconRes = R.drawable.main_menu_survey_ins_false;
          }
        } else if (DeviceConnectionManager.getInstance().isNmeaParsing()) {
          newIconRes = R.drawable.main_menu_survey_ins_false;
        } else if (nFixType == FixType.FIX_TYPE_FIXED
            || nFixType == FixType.FIX_TYPE_PPP
            || nFixType == FixType.FIX_TYPE_FIXED_TAP) {
          newIconRes = R.drawable.main_menu_survey_record_fix;
        } else if (nFixType == FixType.FIX_TYPE_FRTK
            || nFixType == FixType.FIX_TYPE_FRTK_TAP
            || nFixType == FixType.FIX_TYPE_DGPS) {
          newIconRes = R.drawable.main_menu_survey_record_float;
        } else {
          newIconRes = R.drawable.main_menu_survey_record_sigle;
        }
      } else {
        // With no valid location the INS panel is hidden even when a tilt state exists.
        setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
        newIconRes = R.drawable.main_menu_survey_record_invalid;
      }
    }

    if (recordIconRes != newIconRes) {
      recordIconRes = newIconRes;
      button.setImageDrawable(getDrawable(recordIconRes));
    }
  }

  /**
   * Runs after each location event and after the panel toggle. With no result, the compass and
   * deltas reset to placeholders and nothing else happens. Otherwise it sets alarm intervals, may
   * switch modes, refreshes the AR target and writes the delta texts.
   */
  private void updateStakeoutDisplay() {
    tagStakeResult result = DisplayItemText.getInstance().getStakeResult();
    if (result == null) {
      CustomStakeoutCompass view = (CustomStakeoutCompass) findViewById(R.id.compassStakeout);
      view.setTarget(0, 0.0);

      setViewText(R.id.text_des_deltaX, "?");
      setViewText(R.id.text_des_deltaY, "?");
      setViewText(R.id.text_des_deltaH, "?");
      return;
    }

    // Inside the record range the wave alarm interval shortens as the distance drops: 3500 ms
    // above 0.05, 2500 up to 0.05, 1500 up to 0.02, 500 up to 0.01. Example: a distance of 0.015
    // gives 1500.
    if (result.getDistance() < StakeoutConfig.getInstance().getStakeoutRecordRange()) {
      int value = 3500;
      if (result.getDistance() <= 0.05) {
        if (result.getDistance() <= 0.02) {
          if (result.getDistance() <= 0.01) {
            value = 500;
          } else {
            value = 1500;
          }
        } else {
          value = 2500;
        }
      }

      WaveAlarmController.getInstance().playCurrentAfterInterval(value);
    } else if (result.getDistance() < StakeoutConfig.getInstance().getPromptRange()) {
      int value = 3500;
      if (result.getDistance() > 0.5) {
        value = 10000;
      } else if (result.getDistance() > 0.2) {
        value = 6000;
      } else if (result.getDistance() > 0.1) {
        value = 4500;
      } else if (!(result.getDistance() > 0.05)) {
        value = 2500;
      }

      WaveAlarmController.getInstance().playBeepAfterInterval(value);
    }

    // While a device is awaited, the mode follows the distance with a 0.5 gap. Example: with a
    // switch distance of 3, 2.9 gives mode 1, 3.2 keeps the current mode, and 3.6 gives mode 2 or
    // 0. A switch distance near zero always selects mode 1, and setWorkMode's 2 s limit stops
    // rapid switching.
    if (waitingForDevice) {
      if (StakeoutConfig.getInstance().getArSwitchDistance() < 0.0001
          || result.getDistance() < StakeoutConfig.getInstance().getArSwitchDistance()) {
        setWorkMode(1);
      } else if (result.getDistance() > StakeoutConfig.getInstance().getArSwitchDistance() + 0.5 || currentMode < 0) {
        if (DeviceCommandBase.getInstance().getSecondaryLinkType() != DeviceType.TYPE_NULL
            && DeviceCommandBase.getInstance().getSecondaryLinkType() != DeviceType.TYPE_PDA) {
          setWorkMode(2);
        } else {
          setWorkMode(0);
        }
      }
    }

    updateArPose(result);

    UnitType nUnit = ProjectManager.getInstance().getLengthUnit();

    // Both panels show absolute values converted from metres into the project unit, and the sign
    // picks the label. Example: a height delta of -0.12 shows the cut icon and 0.12 with the unit
    // symbol.
    if (directionExpanded) {
      double deltaValue = result.getDeltaHeight();
      ImageView imageView = (ImageView) findViewById(R.id.img_direction_height);
      if (deltaValue >= 0.0) {
        imageView.setImageResource(R.drawable.icon_to_fill);
        setViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_to_fill));
      } else {
        imageView.setImageResource(R.drawable.icon_to_cut);
        setViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_to_cut));
      }
      setViewText(
          R.id.text_des_deltaH,
          TextFormat.format("%s%s", TextFormat.formatNumber(nUnit.fromMeter(Math.abs(deltaValue))), nUnit.getSymbol()));

      // With direction prompts on, forward/right deltas relative to the walking direction are
      // shown. Otherwise north/east deltas are shown, taken from the corrected values when the
      // corrected azimuth is enabled.
      if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
        deltaValue = result.getDeltaForward();
        imageView = (ImageView) findViewById(R.id.img_direction_north);
        if (deltaValue >= 0.0) {
          imageView.setImageResource(R.drawable.icon_to_front);
          setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_forward));
        } else {
          imageView.setImageResource(R.drawable.icon_to_back);
          setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_backward));
        }
        setViewText(
            R.id.text_des_deltaX,
            TextFormat.format("%s%s", TextFormat.formatNumber(nUnit.fromMeter(Math.abs(deltaValue))), nUnit.getSymbol()));

        deltaValue = result.getDeltaRight();
        imageView = (ImageView) findViewById(R.id.img_direction_east);
        if (deltaValue >= 0.0) {
          imageView.setImageResource(R.drawable.icon_to_right);
          setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_right));
        } else {
          imageView.setImageResource(R.drawable.icon_to_left);
          setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_left));
        }
        setViewText(
            R.id.text_des_deltaY,
            TextFormat.format("%s%s", TextFormat.formatNumber(nUnit.fromMeter(Math.abs(deltaValue))), nUnit.getSymbol()));
      } else {
        if (StakeoutConfig.getInstance().isCorrectedAzimuth()) {
          deltaValue = result.getCorrectedNorthDelta();
        } else {
          deltaValue = result.getDeltaNorth();
        }
        imageView = (ImageView) findViewById(R.id.img_direction_north);
        if (deltaValue >= 0.0) {
          imageView.setImageResource(R.drawable.icon_to_north);
          setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_to_north));
        } else {
          imageView.setImageResource(R.drawable.icon_to_south);
          setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_to_south));
        }
        setViewText(
            R.id.text_des_deltaX,
            TextFormat.format("%s%s", TextFormat.formatNumber(nUnit.fromMeter(Math.abs(deltaValue))), nUnit.getSymbol()));

        if (StakeoutConfig.getInstance().isCorrectedAzimuth()) {
          deltaValue = result.getCorrectedEastDelta();
        } else {
          deltaValue = result.getDeltaEast();
        }
        imageView = (ImageView) findViewById(R.id.img_direction_east);
        if (deltaValue >= 0.0) {
          imageView.setImageResource(R.drawable.icon_to_east);
          setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_to_east));
        } else {
          imageView.setImageResource(R.drawable.icon_to_west);
          setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_to_west));
        }
        setViewText(
            R.id.text_des_deltaY,
            TextFormat.format("%s%s", TextFormat.formatNumber(nUnit.fromMeter(Math.abs(deltaValue))), nUnit.getSymbol()));
      }
    } else {
      // The compact panel shows label and number as one "label:value" string, without the unit
      // symbol.
      double value = result.getDeltaHeight();
      setViewText(R.id.text_des_deltaHeight,
          TextFormat.format(
              "%s:%s",
              (value >= 0.0)
                  ? getString(R.string.string_display_bar_to_fill)
                  : getString(R.string.string_display_bar_to_cut),
              TextFormat.formatNumber(nUnit.fromMeter(Math.abs(value)))));

      if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
        value = result.getDeltaForward();
        setViewText(R.id.text_des_deltaNorth,
            TextFormat.format(
                "%s:%s",
                getString(
                    (value >= 0.0)
                        ? R.string.string_display_bar_forward
                        : R.string.string_display_bar_backward),
                TextFormat.formatNumber(nUnit.fromMeter(Math.abs(value)))));

        value = result.getDeltaRight();
        setViewText(R.id.text_des_deltaEast,
            TextFormat.format(
                "%s:%s",
                getString(
                    (value >= 0.0)
                        ? R.string.string_display_bar_right
                        : R.string.string_display_bar_left),
                TextFormat.formatNumber(nUnit.fromMeter(Math.abs(value)))));
      } else {
        if (StakeoutConfig.getInstance().isCorrectedAzimuth()) {
          value = result.getCorrectedNorthDelta();
        } else {
          value = result.getDeltaNorth();
        }
        setViewText(R.id.text_des_deltaNorth,
            TextFormat.format(
                "%s:%s",
                getString(
                    (value >= 0.0)
                        ? R.string.string_display_bar_to_north
                        : R.string.string_display_bar_to_south),
                TextFormat.formatNumber(nUnit.fromMeter(Math.abs(value)))));

        if (StakeoutConfig.getInstance().isCorrectedAzimuth()) {
          value = result.getCorrectedEastDelta();
        } else {
          value = result.getDeltaEast();
        }
        setViewText(R.id.text_des_deltaEast,
            TextFormat.format(
                "%s:%s",
                getString(
                    (value >= 0.0)
                        ? R.string.string_display_bar_to_east
                        : R.string.string_display_bar_to_west),
                TextFormat.formatNumber(nUnit.fromMeter(Math.abs(value)))));
      }
    }

    // The compass always gets the target's azimuth and distance, whichever panel is showing.
    CustomStakeoutCompass view = (CustomStakeoutCompass) findViewById(R.id.compassStakeout);
    view.setTarget((float) result.getAzimuth(), result.getDistance());
  }

  /** 放样目标变化时更新 AR 投影目标坐标 */
  protected void updateArPose(tagStakeResult result) {
    // When the height is off by more than 0.6 and the config asks for it, the current height
    // replaces the target height. The target is sent only when north or east moves more than 0.001
    // or the height more than 0.2. Example: a height change of 0.1 alone sends nothing.
    if (arCameraConvert != null && result != null) {
      double targetHeight = result.getTargetHeight();
      if (Math.abs(result.getDeltaHeight()) > 0.6 && StakeoutConfig.getInstance().isUseCurrentHeight()) {
        targetHeight = LocationManager2.getInstance().getCurrentCoord().getH();
      }
      if (lastCoord == null
          || Math.abs(lastCoord.getN() - result.getTargetNorth()) > 0.001
          || Math.abs(lastCoord.getE() - result.getTargetEast()) > 0.001
          || Math.abs(lastCoord.getH() - targetHeight) > 0.2) {
        if (lastCoord == null) {
          lastCoord = new tagNEhCoord();
        }
        lastCoord.setN(result.getTargetNorth());
        lastCoord.setE(result.getTargetEast());
        lastCoord.setH(targetHeight);
        if (arCameraConvert != null) {
          arCameraConvert.setTarget(lastCoord.getN(), lastCoord.getE(), lastCoord.getH());
        }
      }
    }
  }

  /**
   * Recomputes the stakeout result from the current N/E/h only when the fix is valid. It then
   * refreshes the title power, resets the AR converter and sets its timestamp, and updates the
   * record button and the display, in that order.
   */
  public void onEventMainThread(LocationUpdateEvent event) {
    if (null == event) {
      return;
    }

    if (LocationManager2.getInstance().isLocationValid()
        && LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID) {
      tagNEhCoord coord = LocationManager2.getInstance().getNehCoord();
      WorkModeManager.getInstance().calculateStakeResult(coord.getN(), coord.getE(), coord.getH());
    }

    ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshPower();

    if (arCameraConvert != null) {
      arCameraConvert.reset();
    }

    updateCaptureTimestamp();
    updateRecordButton();
    updateStakeoutDisplay();
  }

  /** 更新时间戳 */
  protected void updateCaptureTimestamp() {
    // Only a remote projector gets a timestamp, formatted as HHMMSS.cc where cc is milliseconds
    // divided by 10. Example: 09:05:07.348 gives "090507.34".
    if (arCameraConvert instanceof RemoteArProjector) {
      tagDateTime datetime = LocationManager2.getInstance().getDateTime();
      String strTimeStamp =
          TextFormat.format(
              "%02d%02d%02d.%02d",
              datetime.getHour(), datetime.getMinute(), datetime.getSecond(), datetime.getMillisecond() / 10);
      ((RemoteArProjector) arCameraConvert).setTimeStamp(strTimeStamp);
    }
  }

  /**
   * Hooks for subclasses, all empty here: after a mode switch, to stop device capture, for
   * MSG_UPDATE_FRAME, and after MSG_CLOSE_CAMERA.
   */
  protected void onModeReset() {}
  protected void onStopCapture() {}
  protected void onFrameUpdated() {}
  protected void onCloseCamera() {}

  /**
   * Runs when MSG_CLEAR_PREVIEW arrives after a mode switch. In device modes capture is stopped
   * first, then the image is cleared and a redraw is posted.
   */
  protected void resetPreview() {
    if (currentMode > 0) {
      onStopCapture();
    }
    ((DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView)).setImageBitmap(null);
    uiHandler.sendEmptyMessage(-1);
  }

  /**
   * A valid saved index wins. Otherwise the panel's measured size is used; before layout that size
   * is 0x0, every listed size then qualifies, and the one with the smallest area is chosen.
   */
  private Size getPreviewSize() {
    if (sizeIndex >= 0 && sizeIndex < previewSizes.size()) {
      return previewSizes.get(sizeIndex);
    }
    DrawPanelCameraView photoView = (DrawPanelCameraView) CameraStakeoutActivity.this.findViewById(R.id.drawPanelPhotoView);
    return chooseOptimalSize(photoView.getMeasuredWidth(), photoView.getMeasuredHeight());
  }

  /**
   * 拍照大小
   *
   * @param nPreWidth 显示窗口宽度
   * @param nPreHeight 显示窗口高度
   * @return 大于显示窗口的最小尺寸，没有时返回显示窗口尺寸
   */
  private Size chooseOptimalSize(int nPreWidth, int nPreHeight) {
    // A landscape view compares width with width. A portrait view compares camera width with view
    // height, and only sizes strictly larger on both sides count. Example: a 1080x2160 portrait
    // view accepts 2560x1440 but not 1920x1080.
    ArrayList<Size> sizes = new ArrayList<>();
    for (Size size : previewSizes) {
      if (nPreWidth > nPreHeight) {
        if (size.getWidth() > nPreWidth && size.getHeight() > nPreHeight) {
          sizes.add(size);
        }
      } else {
        if (size.getWidth() > nPreHeight && size.getHeight() > nPreWidth) {
          sizes.add(size);
        }
      }
    }

    if (sizes.size() > 0) {
      // Picks the candidate with the fewest pixels by comparing width times height.
      Size size = Collections.min(sizes, new Comparator<Size>() {
            @Override
            public int compare(Size o1, Size o2) {
              return Long.signum(
                  o1.getWidth() * o1.getHeight() - o2.getWidth() * o2.getHeight());
            }
          });
      return size;
    }

    // 无合适尺寸时使用指定大小
    return new Size(nPreWidth, nPreHeight);
  }

  /** 修改显示拍照大小 */
  private void showSizeSettingDialog() {
    // Lists the sizes as "W*H" and preselects the saved index or, failing that, the entry equal to
    // the optimal size for the image view. Choosing an entry rebuilds the reader and reopens the
    // camera, and onOpened then creates a new capture session at that size.
    final ArrayList<String> items = new ArrayList<>();
    int defaultSelection;
    for (int nIndex = 0; nIndex < previewSizes.size(); ++nIndex) {
      Size size = previewSizes.get(nIndex);
      items.add(TextFormat.format("%d*%d", size.getWidth(), size.getHeight()));
    }
    defaultSelection = sizeIndex;

    // If the optimal size is not in the list, for example the fallback view size, the preselection
    // stays out of range.
    if (defaultSelection < 0 || defaultSelection >= previewSizes.size()) {
      ImageBitmapView photoView = (ImageBitmapView) findViewById(R.id.imageView_Image);
      Size size = chooseOptimalSize(photoView.getMeasuredWidth(), photoView.getMeasuredHeight());
      for (int nIndex = 0; nIndex < previewSizes.size(); ++nIndex) {
        Size sizeItem = previewSizes.get(nIndex);
        if (size.getWidth() == sizeItem.getWidth()
            && size.getHeight() == sizeItem.getHeight()) {
          defaultSelection = nIndex;
          break;
        }
      }
    }

    CustomInputActivity.ResultListener listener = new CustomInputActivity.ResultListener() {
      @Override
      public void onResult(String value, int nIndex) {
        // sizeIndex must be stored before createImageReader, because getPreviewSize reads it. The
        // camera is closed before its output reader is replaced.
        sizeIndex = nIndex;
        closeCamera();

        createImageReader();
        openCameraDevice();
      }
    };

    new CustomInputActivity.Builder(AppUtils.currentActivity)
        .setTitle(AppUtils.getStringRes(R.string.title_parameter_settings))
        .setMode(2)
        .setValueList(items)
        .setSelectedIndex(defaultSelection)
        .setResultListener(listener)
        .startActivity();
  }

  /**
   * Runs on every focus change; the layoutApplied flag makes the button layout happen only once
   * per inflated layout.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    applyRecordButtonLayout();
  }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before initCameraParams, because getPreviewSize may look up the
        // photo panel. The record listener and azimuth type are swapped here, saving the old
        // values. Camera parameters come before views, and resetToDefaultMode comes last because
        // it opens the camera through setWorkMode(0).
        sActivityAlive = true;
        SurveyMenuHelper.getInstance().setHost(null);
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResId());

        RecordSession.setMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
        previousRecordListener = RecordSession.getInstance().getWorkInfo();
        RecordSession.getInstance().setWorkInfo(this);
        previousAzimuthType = StakeoutConfig.getInstance().getAzimuthType();
        StakeoutConfig.getInstance().setAzimuthType(DirectionType.TYPE_AR_AZIMUTH);

        ElectricLineStakeout.getInstance().setReversed(true);

        initCameraParams();
        initViews();
        registerSensorListeners(true);
        updateRecordButton();
        resetToDefaultMode();
    }

    @Override
    protected void onDestroy() {
        // Puts back the record listener that onCreate replaced.
        RecordSession.getInstance().setWorkInfo(previousRecordListener);
        sActivityAlive = false;
        super.onDestroy();
    }

    /**
     * Refreshes only the title status; power is refreshed on location events.
     */
    public void onEventMainThread(TitleRefreshEvent event) {
        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshStatus();
    }

    /** 注册陀螺仪、电子罗盘传感器监听 */
    private void registerSensorListeners(boolean bRegister) {
        // A listener is created only when asked to register and none exists yet. Registration then
        // happens whenever a listener exists, so onResume's call with false registers again after
        // onPause removed it.
        if (orientationListener == null && bRegister) {
            orientationListener = new HeadingSensorListener(this,
                new HeadingSensorListener.HeadingCallback() {
                    @Override
                    public void onHeadingChanged(float modifyTime, float headingAngle, float hori) {
                        // The PDA heading is stored for every mode; the compass and panel respond
                        // only in mode 0.
                        HeadingCalculator.pdaCompass = headingAngle;
                        if (currentMode != 0) {
                            return;
                        }
                        // 指北罗盘
                        CustomStakeoutCompass compass =
                                (CustomStakeoutCompass) CameraStakeoutActivity.this.findViewById(R.id.compassStakeout);
                        compass.setHeading(headingAngle);
                        DrawPanelCameraView photoView = (DrawPanelCameraView) CameraStakeoutActivity.this.findViewById(R.id.drawPanelPhotoView);
                        photoView.setOrientation(headingAngle, hori);

                        ImageButton button = (ImageButton) CameraStakeoutActivity.this.findViewById(R.id.imageButton_Compass);
                        // The compass shows when it reports being in range or when the user has
                        // toggled it on. The button shows only when it is out of range. Config
                        // changes happen only when the compass visibility actually changes:
                        // showing it restores the previous azimuth type, hiding it selects the AR
                        // azimuth.
                        boolean visible = compass.isWithinRange();
                        if (visible) {
                            if (button.getVisibility() == View.VISIBLE) {
                                button.setVisibility(View.GONE);
                            }
                        } else {
                            if (button.getVisibility() == View.GONE) {
                                button.setVisibility(View.VISIBLE);
                            }
                            if (compassToggled) {
                                visible = true;
                            }
                        }

                        if (visible) {
                            if (compass.getVisibility() == View.GONE) {
                                StakeoutConfig.getInstance().setAzimuthType(previousAzimuthType);
                                compass.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (compass.getVisibility() == View.VISIBLE) {
                                StakeoutConfig.getInstance().setAzimuthType(DirectionType.TYPE_AR_AZIMUTH);
                                compass.setVisibility(View.GONE);
                            }
                        }

                    }
                });
        }

        if (orientationListener != null) {
            SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            // Accelerometer, magnetic and orientation sensors are all registered at normal rate to
            // the same listener.
            Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor magnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            Sensor orientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

            mSensorManager.registerListener(
                orientationListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(
                orientationListener, magnetic, SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(
                orientationListener, orientation, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onResume() {
        registerSensorListeners(false);
        super.onResume();
    }

  @Override
  public void onPause() {
    // Unregistering without a sensor removes the listener from all three sensors.
    if (orientationListener != null) {
      SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
      mSensorManager.unregisterListener(orientationListener);
    }
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first permission in the result is checked. A grant opens the camera that
    // setWorkMode could not open before; a denial offers the app settings screen or shows a toast.
    if (requestCode == permissionRequestCode
        && permissions.length > 0
        && (permissions[0].equals(Manifest.permission.CAMERA)
            || permissions[0].equals(Manifest.permission.RECORD_AUDIO))) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // We can now safely use the API we requested access to
        openCameraDevice();
      } else {
        // Permission was denied, offer to open the app settings
        MessageDialog dialog =
            new MessageDialog(
                this,
                R.string.string_permission_dialog_title,
                R.string.string_permission_dialog_message_camera,
                R.string.button_setting,
                R.string.button_cancel,
                false);
        dialog
            .setListener(
                new MessageDialog.OnDialogButtonListener() {
                  @Override
                  public void onNegativeClick(View view, DialogInterface arg0, int arg1) {
                    // 用户拒绝了访问相机权限
                    showMessage(getString(R.string.toast_error_no_camera_permission));
                  }

                  @Override
                  public void onPositiveClick(View view, DialogInterface arg0, int arg1) {
                    // The "package:" URI makes the settings screen open this app's details page.
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent =
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                  }
                })
            .showQuietly();
      }
    }
  }

  /**
   * Starts the camera thread and reads the camera's sizes and formats, preferring YUV_420_888. Any
   * exception leaves the defaults: JPEG and the camera ID "0". It then loads or picks a size index
   * and builds the reader.
   */
  private void initCameraParams() {
    startBackgroundThread();

    // Initialize the parameters of cameraID
    try {
      // Use the only camera when the device has just one
      CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
      String[] cameraIdList = cameraManager.getCameraIdList();
      if (cameraIdList != null && cameraIdList.length == 1) cameraId = cameraIdList[0];

      // Get all the camera's specific information
      CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
      StreamConfigurationMap map =
          characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

      Size[] outputSizes = map.getOutputSizes(SurfaceTexture.class);
      int[] outputFormats = map.getOutputFormats();
      previewSizes.clear();
      if (outputSizes != null) {
        for (int nIndex = 0; nIndex < outputSizes.length; ++nIndex) {
          previewSizes.add(outputSizes[nIndex]);
        }
      }

      if (outputFormats != null) {
        for (int nIndex = 0; nIndex < outputFormats.length; ++nIndex) {
          if (outputFormats[nIndex] == ImageFormat.YUV_420_888) {
            imageFormat = ImageFormat.YUV_420_888;
            break;
          }
        }
      }

    } catch (Exception e) {
    }

    SharedPreferences settings = getSharedPreferences("Camera_Config", 0);
    sizeIndex = settings.getInt("CameraSizeIndex", -1);
    // With no saved index, the first listed size matching one of four fixed resolutions is used.
    // Example: a list of 4032x3024 then 1920x1080 gives index 1. With no match the index stays -1
    // and chooseOptimalSize decides later.
    if (sizeIndex < 0) {
      for (int nIndex = 0; nIndex < previewSizes.size(); ++nIndex) {
        Size size = previewSizes.get(nIndex);
        if ((size.getWidth() == 1920 && size.getHeight() == 1080)
            || (size.getWidth() == 1920 && size.getHeight() == 1440)
            || (size.getWidth() == 2048 && size.getHeight() == 1536)
            || (size.getWidth() == 1600 && size.getHeight() == 1200)) {
          sizeIndex = nIndex;
          break;
        }
      }
    }
    createImageReader();
  }

  protected void initViews() {
    // Called again from onConfigurationChanged after a new content view, so every listener here is
    // attached to the freshly inflated views.
    findViewById(R.id.button_Continue).setOnClickListener(this);

    findViewById(R.id.layout_des_direction)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                toggleDirectionPanel();
              }
            });

    findViewById(R.id.imageButton_Setting)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                showSizeSettingDialog();
              }
            });

    // Panel visibility comes from directionExpanded, so the chosen panel survives a configuration
    // change.
    setViewVisibility(R.id.layout_des_direction_min, directionExpanded ? View.GONE : View.VISIBLE);
    setViewVisibility(R.id.layout_des_direction_max, directionExpanded ? View.VISIBLE : View.GONE);

    ImageButton button = (ImageButton) findViewById(R.id.imageButton_Compass);
    // The icon shows the cancel symbol while the compass is forced on.
    Bitmap compassIcon =
        compassToggled
            ? AppUtils.loadBitmap(R.drawable.icon_item_cancel)
            : AppUtils.loadBitmap(R.drawable.icon_menu_compass);
    button.setImageDrawable(new BitmapDrawable(compassIcon));
    button.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            compassToggled = !compassToggled;
            Bitmap icon =
                compassToggled
                    ? AppUtils.loadBitmap(R.drawable.icon_item_cancel)
                    : AppUtils.loadBitmap(R.drawable.icon_menu_compass);
            ((ImageButton) CameraStakeoutActivity.this.findViewById(R.id.imageButton_Compass))
                .setImageDrawable(new BitmapDrawable(icon));
          }
        });

    // Same left-menu items and order as onItemClick uses when it rebuilds that menu.
    CustomToolMenu toolMenu = (CustomToolMenu) findViewById(R.id.tool_menu_left);
    toolMenu.setToolMenuClickListener(this);
    toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
    toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
    if (isSfixSupported()) {
      toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_SFIX_SURVEY);
    } else if (DeviceCommandBase.getInstance().getSurveyType() != TiltSensorType.None) {
      toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
    }
    toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);
    toolMenu.relayoutButtons();

    toolMenu = (CustomToolMenu) findViewById(R.id.tool_menu_right);
    toolMenu.setToolMenuClickListener(this);
    updateRightToolMenu();

    // Refills previewSizes from the camera with ID "0".
    try {
      CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);

      // Get all the camera's specific information
      CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics("0");
      StreamConfigurationMap map =
          characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

      Size[] outputSizes = map.getOutputSizes(SurfaceTexture.class);
      previewSizes.clear();
      if (outputSizes != null) {
        for (int nIndex = 0; nIndex < outputSizes.length; ++nIndex) {
          previewSizes.add(outputSizes[nIndex]);
        }
      }

    } catch (Exception e) {
    }

    setupRecordButtonDrag();
  }

  /**
   * Redraws straight away, so the newly shown panel has values before the next location event.
   */
  protected void toggleDirectionPanel() {
    directionExpanded = !directionExpanded;
    setViewVisibility(R.id.layout_des_direction_min, directionExpanded ? View.GONE : View.VISIBLE);
    setViewVisibility(R.id.layout_des_direction_max, directionExpanded ? View.VISIBLE : View.GONE);
    updateStakeoutDisplay();
  }

  /**
   * A touch counts as a click unless it moves more than 8 px. Dragging moves the button's centre,
   * kept at least half a button from every parent edge, and positions it through layout margins.
   */
  private void setupRecordButtonDrag() {
    ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);
    final int nBtnSize =
        CameraStakeoutActivity.this.getResources()
            .getDimensionPixelSize(R.dimen.main_record_button_size);
    final int nHalfBtnSize = nBtnSize / 2;
    final RelativeLayout.LayoutParams mLayoutParams =
        new RelativeLayout.LayoutParams(nBtnSize, nBtnSize);

    recordButton.setOnTouchListener(new View.OnTouchListener() {
          float downRawX, downRawY;
          float downRecordX, downRecordY;
          boolean bMoved = false;

          boolean isInside(float x, float y, View top) {
            if (top == null) return false;

            return x > top.getLeft()
                && x < top.getRight()
                && y > top.getTop()
                && y < top.getBottom();
          }

          @Override
          public boolean onTouch(View v, MotionEvent ev) {
            View parent = (View) recordButton.getParent();
            switch (ev.getAction()) {
              case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                bMoved = false;

                // Button centre in parent coordinates at touch-down; drags move this point.
                downRecordX = (recordButton.getLeft() + recordButton.getRight()) / 2;
                downRecordY = (recordButton.getTop() + recordButton.getBottom()) / 2;
                recordButton.setPressed(true);
                break;

              case MotionEvent.ACTION_MOVE:
                float deltaX = ev.getRawX() - downRawX;
                float deltaY = ev.getRawY() - downRawY;
                // When the 8 px threshold is first passed, the reference point resets so the
                // button does not jump by that distance.
                if (!bMoved && (Math.abs(deltaX) > 8 || Math.abs(deltaY) > 8)) {
                  bMoved = true;
                  downRawX = ev.getRawX();
                  downRawY = ev.getRawY();
                  deltaX = 0;
                  deltaY = 0;
                }

                if (bMoved) {
                  // Any move that would put the centre within half a button of an edge is ignored.
                  // downRawX/Y are left as they were, so the next delta is still measured from the
                  // last accepted position.
                  float nNewX = downRecordX + deltaX;
                  if (nNewX < nHalfBtnSize) {
                    break;
                  }
                  if (parent.getWidth() - nNewX < nHalfBtnSize) {
                    break;
                  }

                  float nNewY = downRecordY + deltaY;
                  if (nNewY < nHalfBtnSize
                      || parent.getHeight() - nNewY < nHalfBtnSize) {
                    break;
                  }

                  downRecordY += deltaY;
                  downRecordX += deltaX;

                  float left = downRecordX - nBtnSize / 2;
                  float top = 0;
                  float right;
                  float bottom;

                  // Margins centre the button on the new point. Example: parent width 1000, button
                  // 100, centre 500 gives left and right margins of 450. If one side would
                  // overflow, that margin becomes 0 and the other is set symmetrically.
                  if (left < 0) {
                    right = parent.getWidth() - downRecordX * 2;
                    left = 0;
                  } else {
                    right = parent.getWidth() - (downRecordX + nBtnSize / 2);
                    if (right < 0) {
                      left = parent.getWidth() - (parent.getWidth() - downRecordX) * 2;
                      right = 0;
                    }
                  }

                  float minTop = downRecordY - nBtnSize / 2;
                  if (minTop < 0) {
                    bottom = parent.getHeight() - downRecordY * 2;
                  } else {
                    bottom = parent.getHeight() - (downRecordY + nBtnSize / 2);
                    if (bottom < 0) {
                      top = parent.getHeight() - (parent.getHeight() - downRecordY) * 2;
                      bottom = 0;
                    } else {
                      top = minTop;
                    }
                  }

                  // 保持按钮为正方形
                  if (((parent.getWidth() - left - right)
                      != (parent.getHeight() - top - bottom))) {
                    float mindis = Math.min(parent.getWidth() - left - right,
                        parent.getHeight() - top - bottom);
                    left = downRecordX - mindis / 2;
                    right = parent.getWidth() - (downRecordX + mindis / 2);
                    top = downRecordY - mindis / 2;
                    bottom = parent.getHeight() - (downRecordY + mindis / 2);
                  }

                  // The same LayoutParams object is reused for every move; only its margins
                  // change.
                  mLayoutParams.setMargins((int) left, (int) top, (int) right, (int) bottom);
                  recordButton.setLayoutParams(mLayoutParams);
                  downRawX = ev.getRawX();
                  downRawY = ev.getRawY();
                }
                break;

              case MotionEvent.ACTION_UP:
                // A touch that never passed the drag threshold is delivered as a record click.
                if (!bMoved) {
                  CameraStakeoutActivity.this.onClick(recordButton);
                }
                recordButton.setPressed(false);
                break;

              default:
                break;
            }

            // Every event is consumed, so the button's own click handling never runs; clicks reach
            // onClick only through this listener.
            return true;
          }
        });
  }

  private void applyRecordButtonLayout() {
    // Shows the record button once per layout; onConfigurationChanged clears the flag.
    if (layoutApplied) return;
    int nBtnSize =
        CameraStakeoutActivity.this.getResources()
            .getDimensionPixelSize(R.dimen.main_record_button_size);
    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(nBtnSize, nBtnSize);
    ImageButton button = (ImageButton) CameraStakeoutActivity.this.findViewById(R.id.imageButton_Record);

    Rect rt = new Rect();
    CameraStakeoutActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rt);

    button.setVisibility(View.VISIBLE);
    layoutApplied = true;
  }

  /**
   * Refused within 2000 ms of the last switch, for the current mode, or while the command wait
   * layout is showing. Otherwise it closes the local camera if leaving mode 0, picks the device
   * for the new mode, opens the camera or queues device commands, and installs a fresh AR
   * converter.
   */
  protected void setWorkMode(int mode) {
    if (System.currentTimeMillis() - lastModeChangeTime < 2000) {
      return;
    }

    if (currentMode == mode) {
      return;
    }
    lastModeChangeTime = System.currentTimeMillis();

    CustomCommandWaittingLayout waittingLayout =
        (CustomCommandWaittingLayout)
            CameraStakeoutActivity.this.findViewById(R.id.commandWaittingLayout);
    if (waittingLayout.getVisibility() == View.VISIBLE) {
      return;
    }

    ArrayList<CommandItem> commandItems = new ArrayList<>();

    // The exit command for the old mode goes first, so it runs before any enter or extra commands.
    CommandItem exitCommand = createModeCommand(currentMode);
    if (exitCommand != null) {
      commandItems.add(exitCommand);
    }
    if (currentMode == 0) {
      closeCamera();
    }

    DeviceType deviceType = DeviceType.TYPE_NULL;
    // Mode 0 keeps TYPE_NULL and so uses the local camera. A PDA secondary link also uses the
    // local camera, and the secondary device is not selected for it.
    if (mode == 1) {
      deviceType = DeviceCommandBase.getInstance().getPrimaryLinkType();
      DeviceCommandBase.getInstance().selectPrimaryDevice();
    } else if (mode == 2) {
      deviceType = DeviceCommandBase.getInstance().getSecondaryLinkType();
      if (deviceType != DeviceType.TYPE_PDA) {
        DeviceCommandBase.getInstance().selectSecondaryDevice();
      }
    }

    if (deviceType == DeviceType.TYPE_NULL || deviceType == DeviceType.TYPE_PDA) {
      // The camera opens here only if permission is already granted. Otherwise
      // checkCameraPermission requests it, and onRequestPermissionsResult opens the camera.
      if (checkCameraPermission()) {
        openCameraDevice();
      }
    } else {
      // In device mode the compass, its button and the size-setting button are hidden, since they
      // apply to the local camera.
      setViewVisibility(R.id.compassStakeout, View.GONE);
      setViewVisibility(R.id.imageButton_Compass, View.GONE);
      setViewVisibility(R.id.imageButton_Setting, View.GONE);

      CommandItem enterCommand = createEnterCommand(mode);
      if (enterCommand != null) {
        commandItems.add(enterCommand);
      }

      commandItems.addAll(createExtraCommands());
    }

    // currentMode changes only after createModeCommand has seen the old mode.
    currentMode = mode;
    arCameraConvert = createArConvert(deviceType);
    // Clearing the stored target makes updateArPose send it to the new converter.
    lastCoord = null;

    onModeReset();

    // With commands queued, the preview is cleared once the wait layout is dismissed; without
    // commands, it is cleared after the same delay.
    if (commandItems.size() > 0) {
      CommandResponseHandler.getInstance().replaceItems(commandItems);
      waittingLayout.setOnCommandListener(
          new CustomCommandWaittingLayout.WaittingListener() {
            @Override
            public void onDismissed(boolean succeeded) {
              uiHandler.sendEmptyMessageDelayed(MSG_CLEAR_PREVIEW, getRetryDelay());
            }

            @Override
            public void onStopped() {}
          });
      waittingLayout.start();
    } else {
      uiHandler.sendEmptyMessageDelayed(MSG_CLEAR_PREVIEW, getRetryDelay());
    }

    DrawPanelCameraView photoView = (DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView);
    photoView.setArCameraConvert(arCameraConvert);
  }

  /**
   * Delay in milliseconds before MSG_CLEAR_PREVIEW after a mode switch.
   */
  protected int getRetryDelay() {
    return 1200;
  }

  /**
   * Returning null here means no AR converter is used, so updateArPose and displayBitmap skip the
   * projection work.
   */
  protected ArViewBase createArConvert(DeviceType deviceType) {
    return null;
  }

  /**
   * Set by MSG_CHECK_DEVICE when a link type is set. While true, updateStakeoutDisplay chooses the
   * mode by distance and MSG_INIT_FAILED does not fall back to mode 0. finish clears it.
   */
  private boolean waitingForDevice = false;

  protected int getLayoutResId() {
    return R.layout.activity_camera_stakeout;
  }

  /**
   * Hooks that supply device commands; returning null or an empty list adds nothing to the queue.
   */
  protected CommandItem createModeCommand(int mode) {
    return null;
  }

  protected CommandItem createEnterCommand(int mode) {
    return null;
  }

  protected ArrayList<CommandItem> createExtraCommands() {
    return new ArrayList<CommandItem>();
  }

  /**
   * Returns false with no request when the device reports no camera. It returns false after
   * requesting CAMERA when that permission is missing, and true only when it is already granted.
   */
  protected boolean checkCameraPermission() {
    if (DeviceModel.getCameraCount() == 0) {
      return false;
    }

    // Check if we have hardware permissions
    ArrayList<String> permissions = new ArrayList<String>();
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        != PackageManager.PERMISSION_GRANTED) {
      permissions.add(Manifest.permission.CAMERA);
    }

    if (permissions.size() > 0) {
      ActivityCompat.requestPermissions(this,
          permissions.toArray(new String[permissions.size()]),
          permissionRequestCode);
      return false;
    }
    return true;
  }

  /**
   * openCamera returns at once; the result arrives through cameraStateCallback on cameraHandler. A
   * thrown exception is shown as a message.
   */
  protected void openCameraDevice() {
    setViewVisibility(R.id.imageButton_Setting, View.VISIBLE);

    // Open the camera using the ID
    try {
      CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
      cameraManager.openCamera(cameraId, cameraStateCallback, cameraHandler);
    } catch (Exception e) {
      e.printStackTrace();
      showMessage(e.toString());
    }
  }

  protected void resetToDefaultMode() {
    setWorkMode(0);
  }

  /**
   * By default every mode draws the image mirrored, and every mode except 2 rotates it.
   */
  protected boolean isMirrored(int mode) {
    return true;
  }

  protected boolean shouldRotateImage(int mode) {
    return mode != 2;
  }

  /**
   * Frames are discarded while device commands are pending; the caller still clears frameBusy.
   * Otherwise it sets the bitmap, angle, rotate and mirror flags on the panel, gives the AR
   * converter the image size, and passes the flip value on to a remote projector.
   */
  protected void displayBitmap(Bitmap bitmap, float angle, int flip) {
    if (CommandResponseHandler.getInstance().getPendingCount() > 0) {
      return;
    }

    DrawPanelCameraView photoView = (DrawPanelCameraView) CameraStakeoutActivity.this.findViewById(R.id.drawPanelPhotoView);
    photoView.setImageBitmap(bitmap);
    photoView.setRotateAngle(angle);
    photoView.setRotateEnabled(shouldRotateImage(currentMode));
    photoView.setMirrorEnabled(isMirrored(currentMode));

    if (arCameraConvert != null) {
      arCameraConvert.setImageSize(photoView.getImageWidth(), photoView.getImageHeight());
      if (arCameraConvert instanceof RemoteArProjector) {
        RemoteArProjector remoteProj = (RemoteArProjector) arCameraConvert;
        remoteProj.setFrameRotation(flip);
      }
    }
  }

  /**
   * Plane copies reused between frames and reallocated only when a plane's byte count changes.
   */
  private byte[] yPlaneBuffer = null;
  private byte[] uPlaneBuffer = null;
  private byte[] vPlaneBuffer = null;

  protected byte[] copyImagePlanes(Image image) {
    // A three-plane image is joined as Y, V, U. Example: planes of 100, 49 and 49 bytes give a
    // 198-byte array with V at offset 100 and U at 149. Any other plane count copies plane 0
    // alone, as with JPEG.
    if (image.getPlanes().length == 3) {
      // Y
      ByteBuffer yBuffer = image.getPlanes()[0].getBuffer();
      if (yPlaneBuffer == null || yPlaneBuffer.length != yBuffer.remaining()) {
        yPlaneBuffer = new byte[yBuffer.remaining()];
      }
      yBuffer.get(yPlaneBuffer);

      // U
      ByteBuffer uBuffer = image.getPlanes()[1].getBuffer();
      if (uPlaneBuffer == null || uPlaneBuffer.length != uBuffer.remaining()) {
        uPlaneBuffer = new byte[uBuffer.remaining()];
      }
      uBuffer.get(uPlaneBuffer);

      // V
      ByteBuffer vBuffer = image.getPlanes()[2].getBuffer();
      if (vPlaneBuffer == null || vPlaneBuffer.length != vBuffer.remaining()) {
        vPlaneBuffer = new byte[vBuffer.remaining()];
      }
      vBuffer.get(vPlaneBuffer);

      // Y, V, U 顺序拼接
      byte[] buffer = new byte[yPlaneBuffer.length + uPlaneBuffer.length + vPlaneBuffer.length];
      System.arraycopy(yPlaneBuffer, 0, buffer, 0, yPlaneBuffer.length);
      System.arraycopy(vPlaneBuffer, 0, buffer, yPlaneBuffer.length, vPlaneBuffer.length);
      System.arraycopy(
          uPlaneBuffer,
          0,
          buffer,
          yPlaneBuffer.length + vPlaneBuffer.length,
          uPlaneBuffer.length);
      return buffer;
    } else {
      final ByteBuffer buffer = image.getPlanes()[0].getBuffer();
      byte[] buff = new byte[buffer.remaining()];
      buffer.get(buff);
      return buff;
    }
  }

  /**
   * false makes both left-menu builders fall through to the tilt-sensor check for the bubble item.
   */
  protected boolean isSfixSupported() {
    return false;
  }

  /**
   * Socket settings for a TCP channel: Wi-Fi mode, read timeout 0, a 0x50000 (327680) byte buffer
   * and poll interval 0.
   */
  protected class ArSensorChannel extends TcpSocketIo {
    @Override
    protected boolean isWifiMode() {
      return true;
    }

    @Override
    protected int getReadTimeout() {
      return 0;
    }

    @Override
    protected int getBufferSize() {
      return 0x50000;
    }

    @Override
    protected int getPollInterval() {
      return 0;
    }
  }

  @Override
  public void onClear() {
    // Clears any pending snapshot request along with the progress display and the record
    // selection.
    DrawLaserBitmapView.captureRequested = false;
    setViewVisibility(R.id.linearLayout_Progress, View.GONE);
    ImageButton button = (ImageButton) findViewById(R.id.imageButton_Record);
    button.setSelected(false);
    updateRecordButton();
  }

  @Override
  public void onRangeChanged(int action, int interval) {
    ImageButton button = (ImageButton) findViewById(R.id.imageButton_Record);
    // In device modes a snapshot is requested only when the panel background is transparent, and
    // any earlier snapshot is discarded. The timer is set to the action and interval given by the
    // recorder.
    button.setSelected(true);
    updateRecordButton();
    // 外接设备模式下标记抓拍
    if (currentMode > 0) {
      DrawLaserBitmapView.snapshotJpeg = null;
      DrawLaserBitmapView.captureRequested =
          ((DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView)).getBackgroundColor() == Color.TRANSPARENT;
    }
    setViewVisibility(R.id.button_Continue, View.GONE);
    setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);

    CustomTimerView view = (CustomTimerView) findViewById(R.id.timerView);
    view.setDrawBackground(Color.WHITE);
    view.setMode(action);
    view.setMaxValue(interval);
    view.setPromptTextString(AppUtils.getStringRes(R.string.string_start_collect));
  }

  /**
   * Samples are not used by this screen.
   */
  @Override
  public void onSample(long nInterval, double deltaX, double deltaY, double deltaZ) {}

  @Override
  public void onMessage(boolean bStart, String strMessage) {
    // Each recorder callback below only posts a message, so the matching view changes happen in
    // uiHandler.handleMessage.
    Message message = new Message();
    message.what = MSG_TIMER_ERROR;
    Bundle bundle = new Bundle();
    bundle.putBoolean("Valid", bStart);
    bundle.putString("Error", strMessage);
    message.setData(bundle);

    if (uiHandler != null) {
      uiHandler.sendMessage(message);
    }
  }

  @Override
  public void onRecordStarted() {
    Message message = new Message();
    message.what = MSG_CONTINUE_HIDE;

    if (uiHandler != null) {
      uiHandler.sendMessage(message);
    }
  }

  @Override
  public void onRecordStopped() {
    Message message = new Message();
    // Ends in MSG_RECORD_DONE, which may open the save screen or record directly.
    message.what = MSG_RECORD_DONE;

    if (uiHandler != null) {
      uiHandler.sendMessage(message);
    }
  }

  @Override
  public void onRecordProgress(int nAction, String strMessage) {
    Message message = new Message();
    message.what = MSG_TIMER_UPDATE;
    Bundle bundle = new Bundle();
    bundle.putInt("Index", nAction);
    bundle.putString("Message", strMessage);
    message.setData(bundle);

    if (uiHandler != null) {
      uiHandler.sendMessage(message);
    }
  }

  @Override
  public void onRecordFinished() {
    Message message = new Message();
    // Sends a message that uiHandler handles without doing anything.
    message.what = MSG_NOOP;

    if (uiHandler != null) {
      uiHandler.sendMessage(message);
    }
  }

  @Override
  public void onReset() {
    Message message = new Message();
    message.what = MSG_RECORD_CANCELLED;

    if (uiHandler != null) {
      uiHandler.sendMessage(message);
    }
  }

  @Override
  public void onClick(View v) {
    // Continue resolves a blocked record. The record button runs the ready check while a session
    // is active; otherwise it starts a smooth point record, first asking for a snapshot in mode 1
    // when the panel shows an image.
    switch (v.getId()) {
      case R.id.button_Continue:
        RecordSession.getInstance().onBlockResolved();
        break;

      case R.id.imageButton_Record:
        if (RecordSession.getInstance().getRecordState() != RecordState.RECORD_STATE_NULL) {
          RecordSession.getInstance().checkReady();
        } else {
          // 模式 1 下记录时抓拍当前画面
          if (currentMode == 1
              && getViewVisibility(R.id.drawPanelPhotoView) == View.VISIBLE
              && ((DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView)).getImageBitmap() != null) {
            DrawLaserBitmapView.snapshotJpeg = null;
            DrawLaserBitmapView.captureRequested = true;
          }
          SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
        }
        break;

      default:
        break;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // The layout is inflated again, so views are rebound, the record layout is reapplied, and the
    // existing AR converter is given to the new panel.
    super.onConfigurationChanged(newConfig);
    setContentView(getLayoutResId());
    initViews();
    layoutApplied = false;
    applyRecordButtonLayout();
    ((DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView)).setArCameraConvert(arCameraConvert);
  }
}
