/*
 * Lets a user annotate survey photos of one point: pictures are loaded from disk or taken with a
 * camera, drawn on with lines, arrows, marks and text, and written back as JPEG files. Each page
 * of the grid is a SketchContainer in sketchItems, at most nine, and the one shown is bound to the
 * DrawPhotoSketchView with selectItem. Camera results go through onActivityResult to a Handler
 * that calls loadPhoto, and in AutoFinish mode that is followed by onSaveData. Callers set the
 * static pointRecord and result listener before launching; closeSketch clears the listener. The
 * finish override backs out of open panels, the drawing mode and the selection one at a time
 * before it prompts to save and close.
 */
package com.melvilor.cad.sketch;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.SketchGridAdapter;
import com.melvilor.base.widget.ColorPickerView;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.PointRecord2;
import com.melvilor.survey.record.StaticSurveyRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import app.cad.element.PointEntity;
import app.survey.model.Observation;

/**
 * Screen that edits the photos of one survey point, acting as the draw-mode listener of the sketch
 * view and as the click listener of both the bottom tool menu and the page grid.
 */
public class PhotoSketchActivity extends CommonGridBaseActivity implements DrawPhotoSketchView.OnDrawModeListener, ItemClickListener {
  /**
   * Canvas that shows and edits whichever container selectItem bound last; most tool actions are
   * forwarded to it.
   */
  private DrawPhotoSketchView sketchView = null;

  /**
   * Uri of the photo to load after capture, set by openCamera to the temp file and replaced in
   * loadPhoto when the camera returns an explicit path.
   */
  private Uri photoUri;

  /**
   * Capture target in the project cache directory; openCamera deletes it before each capture and
   * closeSketch deletes it on close.
   */
  private static final String TEMP_PHOTO_NAME = "custom_photo_temp.jpg";

  /**
   * Code used when asking for camera permission, compared again in onRequestPermissionsResult.
   */
  private final int requestCode = 1234;

  /**
   * One container per photo page, shown as grid cells; the code adds pages only while there are
   * fewer than nine, and a trailing empty page stands for a blank cell.
   */
  private ArrayList<SketchContainer> sketchItems = new ArrayList<>();
  
  private static final SparseIntArray ROTATION_MAP = new SparseIntArray();

  /**
   * Image files that were on disk for this point when the screen opened, or that the last save
   * wrote; isNeedSave compares its size with the page count.
   */
  private ArrayList<String> photoPaths = new ArrayList<>();

  /**
   * Point whose photos are edited; static, so the caller assigns it before starting this activity.
   * When null, file names use point number -1 and no label text can be built.
   */
  public static PointRecord pointRecord = null;

  static {
    // Fills a static lookup that no code in this class reads.
    ROTATION_MAP.append(0, 90);
    ROTATION_MAP.append(1, 0);
    ROTATION_MAP.append(2, 270);
    ROTATION_MAP.append(3, 180);
  }

  /**
   * Callback told about the saved file path when onSaveData writes images, and told once more in
   * onCleared when the screen closes through closeSketch.
   */
  public interface SketchResultListener {
    void onFinished(boolean success, String photoPath);
    void onCleared();
  }

  /**
   * Static so a caller can register it before launch; closeSketch sets it back to null after
   * calling onCleared.
   */
  private static SketchResultListener resultListener;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_photo_sketch;
  }

  /**
   * Wires the grid, colour pickers and panel buttons, loads any photos that already exist, shows
   * the idle toolbar, and may go straight to the camera. If the adapter constructor throws, the
   * method returns before any listener is bound.
   */
  @Override
  protected void initView() {
    // The title shows the point name only when a point was handed in.
    if (PhotoSketchActivity.pointRecord != null) {
      setTitleText(StringUtils.format2("%s--%s", getString(R.string.title_photo_sketch), pointRecord.name));
    }

    try {
      // The adapter is built once and shares the sketchItems list itself, so later changes to that
      // list show up in the grid.
      if (dataAdapter == null) {
        dataAdapter = new SketchGridAdapter(this, this, sketchItems);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    gridView.setAdapter(dataAdapter);
    // Five columns when the orientation helper returns 2, otherwise three; onConfigurationChanged
    // repeats this rule on rotation.
    gridView.setNumColumns(AppUtils.getScreenOrientation() == 2 ? 5 : 3);

    // 缩放全部
    bindClickListener(R.id.linearLayout_ZoomAll, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        sketchView.zoomAll();
      }
    });

    // 取消
    bindClickListener(R.id.button_Cancel, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // Toggles the page grid and always hides the colour panel first; when opening it, a blank page
    // is appended if none exists, so a new photo slot can be picked.
    bindClickListener(R.id.linearLayout_SubButton, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        View gridView = findViewById(R.id.gridView_DataList);

        setViewVisibility(R.id.linearLayout_ColorPickerView, View.GONE);
        if (gridView.getVisibility() == View.VISIBLE) {
          gridView.setVisibility(View.GONE);
        } else {

          gridView.setVisibility(View.VISIBLE);

          // Runs after the grid becomes visible, so the blank cell it may add is part of the list
          // the adapter shows.
          addEmptyItemIfNeeded();
        }
      }
    });

    // The sketch view is looked up after the click bindings above, but those handlers read the
    // field only when clicked, by which time it is set.
    sketchView = ((DrawPhotoSketchView) findViewById(R.id.custom_photo_sketch_view));
    sketchView.setOnDrawModeListener(this);

    // 选择标注文字颜色
    bindClickListener(R.id.linearLayout_ItemColor, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ColorPickerView colorPickerView = findViewById(R.id.colorPickerView);
        colorPickerView.setColor(Color.BLACK);

        setViewVisibility(R.id.linearLayout_ColorPickerView, View.VISIBLE);
        setViewVisibility(R.id.colorPickerView, View.VISIBLE);
        setViewVisibility(R.id.colorPickerView2, View.GONE);
      }
    });

    // The first picker sets the draw colour: a tap on its centre closes the panel, copies the
    // colour to the small swatch and repaints. The second picker below sets only the text
    // background colour.
    ColorPickerView colorPickerView = findViewById(R.id.colorPickerView);
    colorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
      @Override
      public void onColorChanged(int color) {}

      @Override
      public void onCenterTapped() {
        ColorPickerView colorPickerView = findViewById(R.id.colorPickerView);
        setViewVisibility(R.id.linearLayout_ColorPickerView, View.GONE);

        ColorPickerView colorPickerViewShow = findViewById(R.id.layerColorPickerView);
        colorPickerViewShow.setColor(colorPickerView.getColor());
        sketchView.setDrawColor(colorPickerView.getColor());
        sketchView.invalidate();
      }
    });

    // 选择标注文字背景颜色
    ColorPickerView colorPickerView2 = findViewById(R.id.colorPickerView2);
    colorPickerView2.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
      @Override
      public void onColorChanged(int color) {}

      @Override
      public void onCenterTapped() {
        ColorPickerView colorPickerView = findViewById(R.id.colorPickerView2);
        setViewVisibility(R.id.linearLayout_ColorPickerView, View.GONE);

        sketchView.setTextBackgroundColor(colorPickerView.getColor());
        sketchView.invalidate();
      }
    });

    // 选择标注文字背景颜色
    bindClickListener(R.id.linearLayout_BackgroundColor, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ColorPickerView colorPickerView = findViewById(R.id.colorPickerView2);
        colorPickerView.setColor(Color.WHITE);

        setViewVisibility(R.id.linearLayout_ColorPickerView, View.VISIBLE);
        setViewVisibility(R.id.colorPickerView, View.GONE);
        setViewVisibility(R.id.colorPickerView2, View.VISIBLE);
      }
    });

    bindClickListener(R.id.linearLayout_ColorPickerView, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setViewVisibility(R.id.linearLayout_ColorPickerView, View.GONE);
      }
    });

    // 获取已有照片
    loadExistingPhotos();

    // 显示默认工具条
    onDrawModeChanged(0);
 
    // 自动模式下直接调用相机, 无相机则退出
    if (getIntent().getBooleanExtra("AutoFinish", false)) {
      // AutoFinish mode needs a camera; with none built in and no extended device family there is
      // nothing to capture, so the screen closes at once.
      if (DeviceModel.getCameraCount() == 0 && !DeviceModel.hasExtendedFamily()) {
        finish();
        return;
      }

      openCamera(true);
    } else {
      // With an explicit RootPath that does not exist yet, the camera opens so a first picture can
      // be taken for that path.
      String filePath = getIntent().getStringExtra("RootPath");
      if (filePath != null && !filePath.isEmpty() && !new File(filePath).exists()) {
        openCamera(true);
      }
    }
  }

  /**
   * 已打开的照片
   */
  private void loadExistingPhotos() {
    // 测点的属性信息
    long pointNumber = pointRecord != null ? pointRecord.pointNumber : -1;

    // Rebuilds photoPaths, then turns each file into a container holding its bitmap. With RootPath
    // only that single file is used and the grid toggle is hidden; otherwise the point's files are
    // looked up as name.jpg and name_2.jpg through name_9.jpg, the same names onSaveData writes.
    photoPaths.clear();

    // 已编辑照片
    String sketchPath = getIntent().getStringExtra("RootPath");
    // A non-empty RootPath switches to single-image mode even when the file is missing, so the
    // grid toggle stays hidden.
    if (sketchPath != null && !sketchPath.isEmpty()) {
      // 传入的相片路径
      if ((new File(sketchPath).exists())) {
        photoPaths.add(sketchPath);
      }
      
      setViewVisibility(R.id.linearLayout_SubButton, View.GONE);
    } else {
      // 点号名作为文件名
      String fielPath1 = StringUtils.format2("%s/%s.jpg", ProjectManager.getInstance().getProjectImagesDir(),
          ProjectManager.getInstance().getPointFileName(pointNumber));
      
      if (new File(fielPath1).exists()) {
        photoPaths.add(fielPath1);
      }
 
      // 后缀_数字的照片
      for (int index = 2; index < 10; ++index) {
        // Suffixes 2 to 9 give eight more names besides name.jpg, nine pages in all, which matches
        // the nine-page limit used elsewhere.
        String filePath2 = StringUtils.format2("%s/%s_%d.jpg", ProjectManager.getInstance().getProjectImagesDir(),
            ProjectManager.getInstance().getPointFileName(pointNumber), index);
     
        if (new File(filePath2).exists()) {
          photoPaths.add(filePath2);
        }
      }
    }

    setCheckedState(R.id.checkbox_AutoMarkInfo, SoftwareSettings.getInstance().isAutoMarkPointInfo());
    
    // 根据照片文件读取byte[]
    for (int index = 0; index < photoPaths.size(); ++index) {
      // Each file is read fully into a byte array and decoded in memory; if opening or reading
      // throws, the file is skipped and no page is added for it.
      String filePath = photoPaths.get(index);
 
      File foderFile = new File(filePath);
      
      byte[] data = null;

      try {
        FileInputStream fin = new FileInputStream(foderFile);
        int length = (int) foderFile.length();
        data = new byte[length];

        fin.read(data, 0, length);
        fin.close();
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (null != data) {
        // 根据byte[]创建BitmapShape
        SketchContainer sketchItem = new SketchContainer();
        // The bitmap is added with the second argument true, and the page is clipped to the
        // current view bounds, as for blank pages.
        sketchItem.addItem(new BitmapShape(BitmapFactory.decodeByteArray(data, 0, data.length)), true);
        sketchItem.setClip(sketchView.getClipBounds());
        sketchItems.add(sketchItem);
      }
    }

    // Shows the first page; when no file was found the list is empty and selectItem appends a
    // blank page at index 0 first.
    selectItem(0);
  }

  /**
   * 根据flags生成显示的信息内容
   */
  private ArrayList<String> buildLabelLines(int flags) {
    // Turns a bit mask into label lines in a fixed order. Example: 0x0003 gives the name line then
    // the code line; 0x0100 adds the north coordinate converted from metres. Titles for the first
    // two bits can be overridden by the LabelTitle1 and LabelTitle2 extras.
    ArrayList<String> listText = new ArrayList<>();

    if (pointRecord == null) {
      return listText;
    }

    // The first two bits are read before the point type is checked, so name and code lines appear
    // for every kind of point.
    if ((flags & 0x0001) > 0) {
      String title = getIntent().getStringExtra("LabelTitle1");
      if (title == null) {
        title = getString(R.string.label_point_detail_name);
      }
      
      final String text = title + ": " + pointRecord.name;
      listText.add(text);
    }
 
    if ((flags & 0x0002) > 0) {
      String title = getIntent().getStringExtra("LabelTitle2");
      if (title == null) {
        title = getString(R.string.label_point_detail_code);
      }
      
      final String text = title + ": " + pointRecord.code;
      listText.add(text);
    }

    // TPS measurement bits 0x0004 to 0x0040 produce lines only when the point has TPS data and
    // computeOffset returns an observation.
    PointRecord2 pointRecord2 = pointRecord.tpsPoint;
    Observation odl = pointRecord2 != null ? pointRecord2.computeOffset() : null;
    
    UnitType unitConverter = ProjectManager.getInstance().getUnitConverter();
 
    // Angles here use the project angle format with padded degrees, and distances are converted
    // from metres to the project unit.
    if (odl != null) {
      AngleFormat2 codeType = ProjectManager.getInstance().getAngleFormat();
 
      if ((flags & 0x0004) > 0) {
        final double azimuth = odl.getAzimuth();

        final String text = getString(R.string.string_tps_horizontal_angle) + ": " +
            codeType.formatWithMode(azimuth, AngleFormat2.HEMISPHERE_PAD_DEGREES);

        listText.add(text);
      }
      
      if ((flags & 0x0008) > 0) {
        final double zenith = odl.getDisplayZenith();

        final String text = getString(R.string.string_tps_vertical_angle) + ": " +
            codeType.formatWithMode(zenith, AngleFormat2.HEMISPHERE_PAD_DEGREES);

        listText.add(text);
      }
 
      if ((flags & 0x0010) > 0) {
        final double distance = odl.getScaledDistance();

        final String text = getString(R.string.string_tps_slope_distance) + ": " +
            StringUtils.formatDefault(unitConverter.convertFromMeters(distance));

        listText.add(text);
      }
 
      if ((flags & 0x0020) > 0) {
        final double distance = odl.getEastOffset();
        
        final String text = getString(R.string.string_tps_horizontal_distance) + ": " +
            StringUtils.formatDefault(unitConverter.convertFromMeters(distance));

        listText.add(text);
      }

      if ((flags & 0x0040) > 0) {
        final double distance = odl.getHorizontalDistance();

        final String text = getString(R.string.string_tps_vertical_distance) + ": " +
            StringUtils.formatDefault(unitConverter.convertFromMeters(distance));

        listText.add(text);
      }
    }
   
    // Grid north, east and height lines are added whatever the point type.
    if ((flags & 0x0100) > 0) {
      final String text = getString(R.string.label_point_detail_north) + ": " +
          StringUtils.formatDefault(unitConverter.convertFromMeters(pointRecord.getNeCoord().getNorth()));

      listText.add(text);
    }
    
    if ((flags & 0x0200) > 0) {
      final String text = getString(R.string.label_point_detail_east) + ": " +
          StringUtils.formatDefault(unitConverter.convertFromMeters(pointRecord.getNeCoord().getEast()));

      listText.add(text);
    }
    
    if ((flags & 0x0400) > 0) {
      final String text = getString(R.string.label_point_detail_elevation) + ": " +
          StringUtils.formatDefault(unitConverter.convertFromMeters(pointRecord.getNeCoord().getHeight()));

      listText.add(text);
    }

    AngleFormat2 codeType = ProjectManager.getInstance().getLatLonCodeType();

    // Latitude, longitude and altitude bits are used only when there is no TPS observation, so for
    // a TPS point those bits add nothing.
    if (odl == null) {
      if ((flags & 0x10000) > 0) {
        final double latitude = pointRecord.getBlhCoord().getLatitude();

        final String text = getString(R.string.label_point_detail_latitude) + ": " +
            codeType.formatWithMode(latitude, AngleFormat2.HEMISPHERE_LATITUDE);

        listText.add(text);
      }
      
      if ((flags & 0x20000) > 0) {
        final double longitude = pointRecord.getBlhCoord().getLongitude();

        final String text = getString(R.string.label_point_detail_longitude) + ": " +
            codeType.formatWithMode(longitude, AngleFormat2.HEMISPHERE_LONGITUDE);

        listText.add(text);
      }
      
      if ((flags & 0x40000) > 0) {
        final String text = getString(R.string.label_point_detail_altitude) + ": " +
            StringUtils.formatDefault(unitConverter.convertFromMeters(pointRecord.getBlhCoord().getAltitude()));

        listText.add(text);
      }
    }
 
    // Time is written as year-month-day hours:minutes:seconds with zero padding, from the point's
    // stored date and time.
    if ((flags & 0x80000) > 0) {
      final tagDateTime dateTime = pointRecord.getTime();

      final String text = getString(R.string.string_attribute_style_time) + ": " +
          StringUtils.formatTrimmed("%d-%02d-%02d %02d:%02d:%02d", dateTime.getYear(), dateTime.getMonth(),
              dateTime.getDay(), dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond());

      listText.add(text);
    }
 
    StaticSurveyRecord surveyRecord = pointRecord.surveyData;
    String serialNo = surveyRecord != null ? surveyRecord.getInstrumentModel() : "";

    // Bit 0x0080 is checked after the time bit, so the instrument line comes after the time line;
    // it is skipped when no survey record exists or its model string is empty.
    if ((flags & 0x0080) > 0 && serialNo.isEmpty() == false) {
      final String text = getString(R.string.string_instrument_serial_no) + ": " + serialNo;
 
      listText.add(text);
    }
 
    if ((flags & 0x1000) > 0) {
      final String text = getString(R.string.label_project_name) + ": " + ProjectManager.getInstance().getProjectName();
        
      listText.add(text);
    }
    
    if ((flags & 0x2000) > 0) {
      if (ProjectManager.getInstance().getOperator().isEmpty() == false) {
        final String text = getString(R.string.label_operator) + ": " + ProjectManager.getInstance().getOperator();
    
        listText.add(text);
      }
    }
    
    // An empty list means no bit matched; callers then add no label.
    return listText;
  }

  /**
   * 打开测点信息选择界面
   */
  private void openPointInfo() {
    // Opens the screen that lets the user pick which point fields to show. It tells that screen
    // whether TPS fields apply and passes the label titles on; the chosen mask comes back through
    // a static listener and is turned into one selected text label on the current page.
    if (pointRecord == null) {
      return;
    }

    // tps参数
    PointRecord2 pointRecord2 = pointRecord.tpsPoint;
    // TPS fields are offered only when computeOffset gives an observation, the same test
    // buildLabelLines uses.
    final boolean bTpsPoint = pointRecord2 != null && pointRecord2.computeOffset() != null;

    Intent intent = new Intent();
 
    intent.putExtra("TpsPointInfo", bTpsPoint);
    intent.putExtra("LabelTitle1", getIntent().getStringExtra("LabelTitle1"));
    intent.putExtra("LabelTitle2", getIntent().getStringExtra("LabelTitle2"));

    intent.setClass(this, PointTextInfoActivity.class);
    
    // The listener is registered before the activity starts, so it is in place when the picker
    // reports back.
    PointTextInfoActivity.setListener(new PointTextInfoActivity.OnInfoItemsChangedListener() {
      @Override
      public void onInfoItemsChanged(int flags) {
        ArrayList<String> lines = buildLabelLines(flags);

        // 添加到已编辑的sketchItem
        if (lines.size() > 0) {
          // With no photo files on disk, the auto-mark checkbox is shown, so the label layout can
          // be kept for later photos when saving.
          if (photoPaths.size() <= 0) {
            setViewVisibility(R.id.checkbox_AutoMarkInfo, View.VISIBLE);
          }
          
          SketchItem item = new TextLabel(flags, lines);
          item.setSelected(true);
          sketchView.addObject(item);
        }
      }
    });
    
    startActivity(intent);
  }

  /**
   * Asks for free text and adds it as a selected text label; an empty entry adds nothing.
   */
  private void showTextInputDialog() {
    final View viewLayout = LayoutInflater.from(AppUtils.appContext).inflate(R.layout.layout_input_name, (ViewGroup) null, false);
    final CustomEditTextLayout editText = viewLayout.findViewById(R.id.editText_Name);
    editText.setHintText(AppUtils.getStringRes(R.string.cad_element_type_text_content));
    
    MessageDialog dialog = new MessageDialog(AppUtils.appContext,
        viewLayout, 
        AppUtils.getStringRes(R.string.cad_element_type_text_content),
        AppUtils.getStringRes(R.string.button_ok),
        AppUtils.getStringRes(R.string.button_cancel));
    
    dialog.setListener(new MessageDialog.OnDialogButtonListener() {
      @Override
      public void onPositiveClick(View v, DialogInterface dialog, int which) {
        final String text = editText.getText().toString();
        if (text.isEmpty()) {
          return;
        }
        
        SketchItem item = new TextLabel(text);
        item.setSelected(true);
        sketchView.addObject(item);
      }

      @Override
      public void onNegativeClick(View v, DialogInterface dialog, int which) {
      }
    });
    
    dialog.showQuietly();
  }

  /**
   * Asks for confirmation and then removes the sketch view's selected object.
   */
  private void showDeleteDialog() {
    MessageDialog dialog = new MessageDialog(this,
        R.string.button_delete, 
        R.string.dialog_message_delete_data,
        R.string.button_yes,
        R.string.button_no);
    
    dialog.setListener(new MessageDialog.OnDialogButtonListener() {
      @Override
      public void onPositiveClick(View v, DialogInterface dialog, int which) {
        sketchView.deleteSelectObject();
      }

      @Override
      public void onNegativeClick(View v, DialogInterface dialog, int which) {
      }
    });
    dialog.showQuietly();
  }

  /**
   * Asks for a value, parses it with GeoMath.parseDouble and rotates the selected object by that
   * amount as a float; an empty field does nothing.
   */
  private void showRotateDialog() {
    final View viewLayout = LayoutInflater.from(AppUtils.appContext).inflate(R.layout.layout_input_offset_limit, (ViewGroup) null, false);
    final CustomEditTextLayout editText = viewLayout.findViewById(R.id.editText_OffsetLimit);
    editText.setHintText(AppUtils.getStringRes(R.string.string_horizontal_parameter_ca));

    MessageDialog dialog = new MessageDialog(AppUtils.appContext,
        viewLayout,
        AppUtils.getStringRes(R.string.button_rotate),
        AppUtils.getStringRes(R.string.button_ok),
        AppUtils.getStringRes(R.string.button_cancel));

    dialog.setListener(new MessageDialog.OnDialogButtonListener() {
      @Override
      public void onPositiveClick(View v, DialogInterface dialog, int which) {
        final String text = editText.getText().toString();
        if (text.isEmpty()) {
          return;
        }

        float rotateCA = (float) GeoMath.parseDouble(text);
        sketchView.rotateSelectObject(rotateCA);
      }

      @Override
      public void onNegativeClick(View v, DialogInterface dialog, int which) {
      }
    });

    dialog.showQuietly();
  }
 
  /**
   * Appends a blank page only when no page is empty and fewer than nine exist, so the grid offers
   * at most one blank cell.
   */
  private void addEmptyItemIfNeeded() {
    boolean hasBlankCell = false;
    
    for (int index = sketchItems.size() - 1; index >= 0; --index) {
      if (sketchItems.get(index).isEmpty()) {
        hasBlankCell = true;
        break;
      }
    }

    if ((hasBlankCell == false) && (sketchItems.size() < 9)) {
      SketchContainer item = new SketchContainer();
      item.setClip(sketchView.getClipBounds());
      sketchItems.add(item);
    }
  }

  // 数据修改是否需要保存
  private boolean isNeedSave() {
    // Counts pages, skipping only a trailing empty one, and stops early if any counted page can
    // undo. Example: two photos loaded into two untouched pages gives count 2, equal to
    // photoPaths, so false; after deleting one page the count is 1 and the result is true.
    boolean hasItem = false;
    int nCount = 0;

    for (int index = 0; index < sketchItems.size(); ++index) {
      if ((index + 1 == sketchItems.size()) && (sketchItems.get(index).isEmpty())) {
        // 末尾的空白项不计入
      } else {
        ++nCount;
        if (sketchItems.get(index).canUndo()) {
          hasItem = true;
          break;
        }
      }
    }

    // Besides edits, a change in page count against the files on disk also counts as a change to
    // save.
    return hasItem || (nCount != photoPaths.size());
  }

  /**
   * Saves the pages as JPEG files and closes. If an object is selected, the first call only clears
   * the selection. The auto-mark layout is stored in settings before any image is written.
   */
  @Override
  protected void onSaveData() {
    // Returns without saving, so the user has to confirm again after the selection is cleared.
    if (sketchView.getSelectObject() != null) {
      sketchView.clearSelectObject();
      return;
    }
 
    boolean hasItem = isNeedSave();
    
    String fileSavePath = "";

    // 自动添加信息
    if (View.VISIBLE == getViewVisibility(R.id.checkbox_AutoMarkInfo)) {
      // Each text label with a non-zero kind is written as
      // "kind,x,y,fontSize,rotation,color,background;". Only labels from the first page with an
      // active image that gives any entries are kept; loadPhoto reads this string back.
      if (getCheckedState(R.id.checkbox_AutoMarkInfo)) {
        // 保存标注点文字默认配置信息
        String configMarkInfo = "";

        for (int nSketchItemIndex = 0; nSketchItemIndex < sketchItems.size(); ++nSketchItemIndex) {
          SketchContainer container = sketchItems.get(nSketchItemIndex);

          if (container.hasActiveImage()) {
            for (int nIndex = 0; nIndex < container.getItemCount(); ++nIndex) {
              if (container.getItem(nIndex) instanceof TextLabel) {
                TextLabel label = (TextLabel) container.getItem(nIndex);
                if (label.getKind() != 0) {
                  PointF pointText = label.getCenter();
                  final String config = StringUtils.format2("%d,%.1f,%.1f,%.6f,%.6f,%d,%d;", label.getKind(), pointText.x, pointText.y,
                      label.getFontSize(), label.getRotation(), label.getColor(), label.getBackgroundColor());

                  configMarkInfo += config;
                }
              }
            }

            if ((configMarkInfo.isEmpty() == false)) {
              break;
            }
          }
        }
        
        // An empty string is stored when no page gives a label, which clears any earlier layout.
        SoftwareSettings.getInstance().setMarkPointInfoConfig(configMarkInfo);
      }

      // The checkbox state is saved whenever the checkbox is visible, even when it is unchecked.
      SoftwareSettings.getInstance().setAutoMarkPointInfo(getCheckedState(R.id.checkbox_AutoMarkInfo));
      SoftwareSettings.getInstance().saveConfig();
    }
    
    // 需要保存已编辑的图片
    if (hasItem) {
      // 完成照片编辑
      for (int index = 0; index < sketchItems.size(); ++index) {
        // Selections are cleared before saving so that selection marks do not show in the written
        // images.
        sketchItems.get(index).clearSelection();
      }

      // -1 is used as the point number when no point was handed in, so the file name comes from
      // getPointFileName(-1).
      long pointNumber = (pointRecord != null) ? pointRecord.pointNumber : -1;

      String filePath = getIntent().getStringExtra("RootPath");
      // In RootPath mode only the first page counts: an empty first page deletes the file,
      // otherwise the page is saved to that path and the path is reported.
      if (filePath != null && !filePath.isEmpty()) {
        photoPaths.clear();

        // 保存图片
        if (sketchItems.size() <= 0 || sketchItems.get(0).isEmpty()) {
          File file1 = new File(filePath);
          if (file1.exists()) {
            file1.delete();
          }
        } else {
          photoPaths.add(filePath);
          sketchItems.get(0).saveJpeg(filePath);
          fileSavePath = filePath;
        }
      } else {
        // All nine possible files are deleted first, so pages removed by the user do not stay
        // behind on disk.
        filePath = StringUtils.format2("%s/%s.jpg", ProjectManager.getInstance().getProjectImagesDir(),
            ProjectManager.getInstance().getPointFileName(pointNumber));

        File file1 = new File(filePath);
        if (file1.exists()) {
          file1.delete();
        }

        for (int index = 2; index < 10; ++index) {
          fileSavePath = StringUtils.format2("%s/%s_%d.jpg", ProjectManager.getInstance().getProjectImagesDir(),
              ProjectManager.getInstance().getPointFileName(pointNumber), index);

          File file2 = new File(fileSavePath);
          if (file2.exists()) {
            file2.delete();
          }
        }

        photoPaths.clear();

        // 保存图片
        for (int index = 0; index < sketchItems.size(); ++index) {
          // Page 0 goes to name.jpg and page i to name_(i+1).jpg, for example page 1 to
          // name_2.jpg, matching the names loadExistingPhotos reads.
          if (index == 0) {
            fileSavePath = StringUtils.format2("%s/%s.jpg", ProjectManager.getInstance().getProjectImagesDir(),
                ProjectManager.getInstance().getPointFileName(pointNumber));
          } else {
            fileSavePath = StringUtils.format2("%s/%s_%d.jpg", ProjectManager.getInstance().getProjectImagesDir(),
                ProjectManager.getInstance().getPointFileName(pointNumber), index + 1);
          }

          final SketchContainer container = sketchItems.get(index);
          // Only files that saveJpeg reports as written are added to photoPaths and get EXIF data;
          // fileSavePath still holds the last path tried, and that path goes to the listener.
          if (container.saveJpeg(fileSavePath)) {
            photoPaths.add(fileSavePath);

            if (null != pointRecord) {
              try {
                // Writes a blank make, the software name, the point's latitude, longitude and
                // altitude, and its time; the date string is cut at its first '.' and the
                // milliseconds go to the subsecond tag.
                ExifInterface exif = new ExifInterface(fileSavePath);
                exif.setAttribute(ExifInterface.TAG_MAKE, "");
                exif.setAttribute(ExifInterface.TAG_SOFTWARE, AppUtils.getSoftwareName());

                tagBLHCoord bih = pointRecord.getBlhCoord();
                exif.setLatLong(bih.getLatitude(), bih.getLongitude());
                exif.setAltitude(bih.getAltitude());

                String strDateTime = pointRecord.getTime().toString();
                if (strDateTime.indexOf('.') > 0) {
                  strDateTime = strDateTime.substring(0, strDateTime.indexOf('.'));
                }

                exif.setAttribute(ExifInterface.TAG_DATETIME, strDateTime);

                exif.setAttribute(ExifInterface.TAG_SUBSEC_TIME, StringUtils.formatInt(pointRecord.getTime().getMillisecond()));

                // The offset tag takes the current time zone offset of this device, not one stored
                // with the point.
                exif.setAttribute(ExifInterface.TAG_OFFSET_TIME,
                    String.valueOf(GeoMath.timeZoneOffset(Calendar.getInstance())));

                exif.saveAttributes();

              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }

          // Each page's images are released right after its file is handled.
          container.releaseImages();
        }

        // The stakeout point entity's image flag is updated from the database check, so other
        // views can see whether the point now has an image.
        PointEntity pointEntity =
            pointNumber >= 0 ? StakeoutManager.getInstance().findPointById(pointNumber) : null;
        if (pointEntity != null) {
          pointEntity.showImage = ProjectDatabase.getInstance().hasPointImageFile(pointNumber);
        }
      }

      // Result code 100 and the listener report a save; when nothing changed, neither runs and the
      // screen only closes.
      setResult(100);

      if (resultListener != null) {
        resultListener.onFinished(true, fileSavePath);
      }
    }

    // Goes through the finish override, which may still close panels or ask again before really
    // closing.
    finish();
  }

  /**
   * A tap on a grid cell shows that page.
   */
  @Override
  public void onItemClick(int nIndex) {
    selectItem(nIndex);
  }

  @Override
  protected void onExport() {}

  @Override
  protected void onSearch() {}

  @Override
  protected void onAddItem() {}

  @Override
  protected void onImport() {}

  @Override
  protected void onRefresh() {}

  protected void onItemDetail(int position) {}

  protected void onSelectionChanged(int count) {}

  @Override
  protected void onEditItem(int nPosition) {}

  @Override
  protected void onDeleteItems(ArrayList<Integer> selectionItems) {}
  
  /**
   * Binds the page at nPosition to the sketch view and hides the grid. A position equal to the
   * page count first appends a blank page when under nine, so positions from 0 up to the count are
   * accepted.
   */
  @Override
  protected void selectItem(int nPosition) {
    if ((nPosition >= 0) && (nPosition <= sketchItems.size())) {
      // This append is how a new blank page appears after the last photo; selectItem(0) on an
      // empty list gives the first page.
      if ((nPosition < 9) && (sketchItems.size() == nPosition)) {
        SketchContainer item = new SketchContainer();
        item.setClip(sketchView.getClipBounds());
        sketchItems.add(item);
      }

      if (nPosition <= sketchItems.size()) {
        sketchView.setSketchItemManager(sketchItems.get(nPosition));

        if (dataAdapter != null) {
          dataAdapter.setSelectedPosition(nPosition);
        }
      }
    }

    if (dataAdapter != null) {
      dataAdapter.startSelectionMode(false);
    }

    // The grid is hidden and the adapter leaves selection mode on every call, even for an
    // out-of-range position.
    setViewVisibility(R.id.gridView_DataList, View.GONE);
  }

  /**
   * After confirmation removes the page and picks a new one to show. The index is clamped to the
   * new last page and then moved off a trailing blank page. Example: pages [A,B,blank] with 2
   * selected, delete B: size 2, index becomes 1, which is the blank last page, so page 0 is shown.
   */
  @Override
  public void onDeleteItem(int position) {
    MessageDialog dialog = new MessageDialog(this, R.string.string_prompt, R.string.dialog_message_delete_data,
        R.string.button_ok, R.string.button_cancel);

    dialog.setListener(new MessageDialog.OnDialogButtonListener() {
      @Override
      public void onPositiveClick(View v, DialogInterface dialog, int which) {
        int nIndexSelected = dataAdapter.getSelectedPosition();

        // The list is changed before the adapter is told, and selectItem then updates the shown
        // selection.
        sketchItems.remove(position);

        if ((nIndexSelected > 0) && (nIndexSelected >= sketchItems.size())) {
          nIndexSelected = sketchItems.size() - 1;
        }

        // 跳过末尾的空白项
        if ((nIndexSelected > 0) && (nIndexSelected + 1 == sketchItems.size())
            && sketchItems.get(nIndexSelected).isEmpty()) {
          nIndexSelected--;
        }

        // Index 0 is never moved, so a list left with only a blank page shows that page.
        selectItem(nIndexSelected);
      }

      @Override
      public void onNegativeClick(View v, DialogInterface dialog, int which) {
      }
    });
    dialog.showQuietly();
  }

  @Override
  public void onSketchChanged() {}

  // 切换工具条的显示按钮
  @Override
  public void onDrawModeChanged(int nCurrentDrawMode) {
    // Rebuilds the bottom toolbar and the side panels for the sketch view's mode. Modes 2 and 1
    // offer rotate and delete; mode 0 offers drawing tools while drawing, or the full tool set
    // when idle; any other mode hides the panels and leaves the menu empty.
    CustomToolMenuHorizontal mainMenuView = findViewById(R.id.tool_menu_bottom);
    mainMenuView.setToolMenuClickListener(this);
    mainMenuView.clearItems();

    if (nCurrentDrawMode == 2) {
      setViewVisibility(R.id.linearLayout_ItemMark, View.GONE);
      setViewVisibility(R.id.linearLayout_ItemColor, View.GONE);
      setViewVisibility(R.id.linearLayout_BackgroundColor, View.GONE);

      mainMenuView.addItem(FunctionType.FUNCTION_TYPE_SKETCH_ROTATE);
      mainMenuView.addItem(FunctionType.FUNCTION_TYPE_DELETE);
    } else if (nCurrentDrawMode == 1) {
      // 编辑工具
      setViewVisibility(R.id.linearLayout_ItemMark, View.GONE);
      setViewVisibility(R.id.linearLayout_ItemColor, View.VISIBLE);

      // The background-colour button is shown only when the selected object is a text label, and
      // the swatch takes the selected object's colour.
      SketchItem selectObject = sketchView.getSelectObject();
      final boolean showTextOption = selectObject != null && selectObject instanceof TextLabel;
      setViewVisibility(R.id.linearLayout_BackgroundColor, showTextOption ? View.VISIBLE : View.GONE);
      
      if (selectObject != null) {
        ColorPickerView colorPickerViewShow = findViewById(R.id.layerColorPickerView);
        colorPickerViewShow.setColor(selectObject.getColor());
      }
      
      mainMenuView.addItem(FunctionType.FUNCTION_TYPE_SKETCH_ROTATE);
      mainMenuView.addItem(FunctionType.FUNCTION_TYPE_DELETE);
    } else if (nCurrentDrawMode == 0) {
      // While a drawing is in progress, undo is offered only when the last object is a polyline,
      // redo only when the view can redo, and close always.
      if (sketchView.isDrawing()) {
        // 编辑工具
        setViewVisibility(R.id.linearLayout_ItemMark, View.GONE);
        setViewVisibility(R.id.linearLayout_ItemColor, View.VISIBLE);
        setViewVisibility(R.id.linearLayout_BackgroundColor, View.GONE);

        SketchItem lastShape = sketchView.getLastObject();

        if (lastShape != null && lastShape instanceof PolylineShape) {
          mainMenuView.addItem(FunctionType.FUNCTION_TYPE_SKETCH_UNDO);
        }

        if (sketchView.canRedo()) {
          mainMenuView.addItem(FunctionType.FUNCTION_TYPE_SKETCH_REDO);
        }

        mainMenuView.addItem(FunctionType.FUNCTION_TYPE_SKETCH_CLOSE);
      } else {
        setViewVisibility(R.id.linearLayout_ItemMark, View.VISIBLE);
        setViewVisibility(R.id.linearLayout_ItemColor, View.GONE);
        setViewVisibility(R.id.linearLayout_BackgroundColor, View.GONE);

        mainMenuView.addItem(FunctionType.FUNCTION_TYPE_SKETCH_TAKE_PHOTO);
        mainMenuView.addItem(FunctionType.FUNCTION_TYPE_SKETCH_DRAW);
        mainMenuView.addItem(FunctionType.FUNCTION_TYPE_SKETCH_ARROW);
        mainMenuView.addItem(FunctionType.FUNCTION_TYPE_SKETCH_MARK);
        mainMenuView.addItem(FunctionType.FUNCTION_TYPE_SKETCH_TEXT);
        mainMenuView.addItem(FunctionType.FUNCTION_TYPE_SKETCH_POINT_INTO);
        mainMenuView.addItem(FunctionType.FUNCTION_TYPE_SKETCH_UNDO);
        mainMenuView.addItem(FunctionType.FUNCTION_TYPE_SKETCH_REDO);
      }
    } else {
      // Any mode other than 0, 1 and 2 hides all three panels and shows no menu items.
      setViewVisibility(R.id.linearLayout_ItemMark, View.GONE);
      setViewVisibility(R.id.linearLayout_ItemColor, View.GONE);
      setViewVisibility(R.id.linearLayout_BackgroundColor, View.GONE);
    }

    mainMenuView.updateView();
  }

  /**
   * Static, so it survives until closeSketch clears it; register it before starting the activity.
   */
  public static void setResultListener(SketchResultListener listener) {
    resultListener = listener;
  }
 
  /**
   * Final close: removes the temp capture, releases every page, tells the listener once and drops
   * it, then calls the framework finish without the checks of the override.
   */
  private void closeSketch() {
    File file = new File(ProjectManager.getInstance().getCacheDir(), TEMP_PHOTO_NAME);
    if (file.exists()) {
      file.delete();
    }

    for (int index = 0; index < sketchItems.size(); ++index) {
        sketchItems.get(index).release();
    }
    
    if (resultListener != null) {
      resultListener.onCleared();
      resultListener = null;
    }

    super.finish();
  }

  /**
   * Works like a back step: each call undoes the innermost open state, in order grid, colour
   * panel, drawing mode, selection. Only when none is open does it check for changes, then save or
   * close.
   */
  @Override
  public void finish() {
    View gridView = findViewById(R.id.gridView_DataList);
    if (gridView.getVisibility() == View.VISIBLE) {
      dataAdapter.startSelectionMode(false);
      gridView.setVisibility(View.GONE);
      return;
    }

    if (View.VISIBLE == getViewVisibility(R.id.linearLayout_ColorPickerView)) {
      setViewVisibility(R.id.linearLayout_ColorPickerView, View.GONE);
      return;
    }

    // Drawing mode is ended by setting mode 0, the same mode the close tool sets.
    if (sketchView.isDrawing()) {
      sketchView.setDrawMode(0);
      return;
    }

    if (sketchView.getSelectObject() != null) {
      sketchView.clearSelectObject();
      return;
    }

    // With changes, Yes sends the OK button to onClick, as if it were pressed, and No closes
    // without saving.
    final boolean hasItem = isNeedSave();

    if (hasItem) {
      MessageDialog dialog = new MessageDialog(this,
          R.string.string_prompt, 
          R.string.string_prompt_data_change_cinfirm_save,
          R.string.button_yes,
          R.string.button_no,
          false,
          true);
      
      dialog.setListener(new MessageDialog.OnDialogButtonListener() {
        @Override
        public void onPositiveClick(View v, DialogInterface dialog, int which) {
          onClick(findViewById(R.id.button_OK));
        }

        @Override
        public void onNegativeClick(View v, DialogInterface dialog, int which) {
          closeSketch();
        }
      });
      dialog.showQuietly();
    } else {
      closeSketch();
    }
  }

  /**
   * The toolbar reports the clicked item's FunctionType ordinal as position, and each tool maps to
   * a sketch view call or a dialog.
   */
  @Override
  public void onItemClick(View view, int position) {
    // Draw, arrow and mark set modes 1, 2 and 3, and close sets 0; onDrawModeChanged then rebuilds
    // the toolbar.
    switch (FunctionType.fromOrdinal(position)) {
      case FUNCTION_TYPE_SKETCH_TAKE_PHOTO:
        openCamera(true);
        break;
      case FUNCTION_TYPE_SKETCH_TEXT:
        showTextInputDialog();
        break;
      case FUNCTION_TYPE_SKETCH_POINT_INTO:
        openPointInfo();
        break;
      case FUNCTION_TYPE_SKETCH_DRAW:
        sketchView.setDrawMode(1);
        break;
      case FUNCTION_TYPE_SKETCH_ARROW:
        sketchView.setDrawMode(2);
        break;
      case FUNCTION_TYPE_SKETCH_MARK:
        sketchView.setDrawMode(3);
        break;
      case FUNCTION_TYPE_SKETCH_CLOSE:
        sketchView.setDrawMode(0);
        break;
      case FUNCTION_TYPE_SKETCH_ROTATE:
        showRotateDialog();
        break;
      case FUNCTION_TYPE_SKETCH_UNDO:
        sketchView.undo();
        break;
      case FUNCTION_TYPE_SKETCH_REDO:
        sketchView.redo();
        break;
      case FUNCTION_TYPE_ZOOM_ALL:
        // 缩放全部
        sketchView.zoomAll();
        break;
      case FUNCTION_TYPE_DELETE:
        showDeleteDialog();
        break;
      default:
        break;
    }
  }

  /**
   * Runs camera results on the main thread: message 1 loads the photo and, in AutoFinish mode,
   * queues message 2, which saves and closes.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          loadPhoto(msg.getData().getString("FilePath"));
          if (PhotoSketchActivity.this.getIntent().getBooleanExtra("AutoFinish", false)) {
            handler.sendEmptyMessage(2);
          }
          break;
        case 2:
          onSaveData();
          break;
        default:
          break;
      }
    }
  };

  /**
   * 打开相机的返回
   */
  @Override
  protected void onActivityResult(int requestCode1, int resultCode, Intent data) {
    // Only the take-photo request is handled: RESULT_OK posts the load 200 ms later, and code 100
    // retries with the system camera.
    super.onActivityResult(requestCode1, resultCode, data);

    if (requestCode1 == FunctionType.FUNCTION_TYPE_SKETCH_TAKE_PHOTO.getOrdinal()) {
      if (resultCode == RESULT_OK) {
        Message msg = new Message();

        Bundle bundle = new Bundle();
        // 系统相机可能不返回data, 此时使用photoUri
        bundle.putString("FilePath", data != null ? data.getStringExtra("output") : null);
        // The extra read above uses the same key as MediaStore.EXTRA_OUTPUT; when it is null,
        // loadPhoto falls back to the photoUri set in openCamera.
        msg.what = 1;
        msg.setData(bundle);

        if (null != handler) {
          handler.sendMessageDelayed(msg, 200);
        }
      } else if (resultCode == 100) {
        // Result 100 from the in-app camera makes this screen open the system capture intent
        // instead.
        openCamera(false);
      }
    }
  }
 
  /**
   * 加载相机的照片
   */
  @SuppressWarnings("deprecation")
  private boolean loadPhoto(String filePath) {
    // Decodes the captured image and adds it to a page, then may add the saved point labels. Any
    // exception is printed and gives false.
    try {
      // 从文件路径获取URI
      if (filePath != null && filePath.isEmpty() == false) {
        // A given path replaces photoUri; otherwise the temp file Uri from openCamera is used.
        photoUri = AppUtils.getFileUri(this, new File(filePath));
      }

      InputStream fis = getContentResolver().openInputStream(photoUri);
      if (fis == null) {
        return false;
      }

      // The first decode only reads the image bounds; that pass uses up the stream, so the file is
      // opened again for the pixel decode.
      BitmapFactory.Options optBmp = new BitmapFactory.Options();
      optBmp.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(fis, null, optBmp);
      fis.close();

      // 重新根据uri生成InputStream, 因为fis上面已经读走了图片数据
      InputStream is2 = getContentResolver().openInputStream(photoUri);

      // 设置解码参数
      optBmp.inDither = false;
      // RGB_565 stores two bytes per pixel, and a sample size of 1 keeps the full resolution.
      optBmp.inPreferredConfig = Bitmap.Config.RGB_565;
      optBmp.inScaled = true;
      optBmp.inSampleSize = 1;
      optBmp.inJustDecodeBounds = false;

      Bitmap bitmap = BitmapFactory.decodeStream(is2, null, optBmp);
      if (is2 != null) {
        is2.close();
      }
      if (bitmap == null) {
        return false;
      }
 
      // 加入并显示新的sketch
      if (bitmap != null) {
        // When the current page already has a photo and the grid is available, the image goes to
        // the trailing blank page or to a new page. At nine full pages no page is switched, so the
        // image is added to the current page.
        if (sketchView.hasPhoto() && (View.VISIBLE == getViewVisibility(R.id.linearLayout_SubButton))) {
          if (sketchItems.size() > 0 && sketchItems.get(sketchItems.size() - 1).isEmpty()) {
            selectItem(sketchItems.size() - 1);
          } else {
            if (sketchItems.size() < 9) {
              selectItem(sketchItems.size());
            }
          }
        }
        
        // The bitmap is added as a new object on top of whatever the current page holds.
        sketchView.addObject(new BitmapShape(bitmap));

        Thread.sleep(200);

        // 加入默认的测点信息
        if (getCheckedState(R.id.checkbox_AutoMarkInfo) && photoPaths.size() <= 0) {
          // Saved labels are added only when auto-mark is checked and the point had no photo
          // files, so only a first photo of the point gets them.
          setViewVisibility(R.id.checkbox_AutoMarkInfo, View.VISIBLE);
          
          DelimitedRecord token = new DelimitedRecord();
          DelimitedRecord tokenItem = new DelimitedRecord();

          // Reads back the string onSaveData writes: entries split on ';', fields on ','. Field 0
          // is used as the flag mask, 1 and 2 as the centre, 3 the font size, 4 the rotation.
          final String configMarkInfo = SoftwareSettings.getInstance().getMarkPointInfoConfig();
          final int configCount = token.split(configMarkInfo, ";");
          for (int i = 0; i < configCount; ++i) {
            final String config = token.getString(i);
            tokenItem.split(config, ",");

            // A zero mask gives no lines, so the entry is skipped.
            final int flags = tokenItem.getInt(0);
            if (flags == 0) {
              continue;
            }

            ArrayList<String> listText = buildLabelLines(flags);

            // 添加到已编辑的sketchItem
            if (listText.size() > 0) {
              TextLabel item = new TextLabel(flags, listText);
              sketchView.addObject(item);

              // The label is positioned after it is added to the view.
              item.setCenter((float) tokenItem.getDouble(1), (float) tokenItem.getDouble(2));
              item.setFontSize((float) tokenItem.getDouble(3));
              item.setRotation((float) tokenItem.getDouble(4));

              // Colours are set only when more than five fields exist.
              if (tokenItem.getCount() > 5) {
                item.setColor(tokenItem.getInt(5));              
                item.setBackgroundColor(tokenItem.getInt(6));
              }
              
              sketchView.invalidate();
            }
          }
        }
        
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }
  
  /**
   * Handles the reply to the camera permission request; a grant retries the camera only in
   * AutoFinish mode, and a denial offers the app settings page.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode1, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode1, permissions, grantResults);

    // A CAMERA or RECORD_AUDIO entry in slot 0 is accepted, and only the first result is checked.
    if (requestCode1 == requestCode && permissions.length > 0) {
      if (permissions[0].equals(Manifest.permission.CAMERA)
          || permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // 用户同意后, 自动模式下调用拍照
          if (getIntent().getBooleanExtra("AutoFinish", false)) {
            openCamera(true);
          }
        } else {
          // 申请相机或录音权限失败
          MessageDialog dialog = new MessageDialog(this,
              R.string.string_permission_dialog_title,
              R.string.string_permission_dialog_message_camera,
              R.string.button_setting,
              R.string.button_cancel,
              false);
          
          dialog.setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View v, DialogInterface dialog, int which) {
              // 引导去设置中打开相机权限
              Uri packageURI = Uri.parse("package:" + getPackageName());
              // Opens this app's details page in system settings, where permissions can be
              // changed.
              Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
              startActivity(intent);
            }

            @Override
            public void onNegativeClick(View v, DialogInterface dialog, int which) {
              showMessage(getString(R.string.toast_error_no_camera_permission));
            }
          });
          
          dialog.showQuietly();
        }
      }
    }
  }

  /**
   * Returns true only when a camera source exists and CAMERA is already granted; otherwise it
   * starts the request and returns false, and the answer comes in onRequestPermissionsResult.
   */
  private boolean checkCameraPermission() {
    // The same no-camera test as in initView; here it shows a message instead of closing.
    if (DeviceModel.getCameraCount() == 0 && !DeviceModel.hasExtendedFamily()) {
      showMessage(getString(R.string.toast_error_no_camera));
      return false;
    }

    ArrayList<String> requestPermissions = new ArrayList<String>();
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      requestPermissions.add(Manifest.permission.CAMERA);
    }

    if (requestPermissions.size() > 0) {
      ActivityCompat.requestPermissions(this,
              requestPermissions.toArray(new String[requestPermissions.size()]),
              requestCode);

      return false;
    }

    return true;
  }

  /**
   * Starts a capture into the temp file: true uses an in-app camera activity, false the system
   * capture intent. It does nothing while permission is missing or when nine full pages exist.
   */
  public void openCamera(boolean bAppCamera) {
    if (!checkCameraPermission()) {
      return;
    }

    // The limit applies only when the last of nine pages holds content; a blank ninth page can
    // still take the new photo.
    if (sketchView.hasPhoto() && sketchItems.size() == 9) {
      if (!sketchItems.get(sketchItems.size() - 1).isEmpty()) {
        showPrompt(getString(R.string.string_new_function_error_over));
        return;
      }
    }

    // 保存相片的路径
    final File tempImageFile = new File(ProjectManager.getInstance().getCacheDir(), TEMP_PHOTO_NAME);
    // The old temp file is deleted so that the image loaded later comes from this capture.
    if (tempImageFile.exists()) {
      tempImageFile.delete();
    }

    // photoUri is set here so loadPhoto has a source even when the result carries no path.
    photoUri = AppUtils.getFileUri(this, tempImageFile);
    
    if (bAppCamera) {
      Intent intent = null;
      
      // No built-in camera means the extended device family is present, since
      // checkCameraPermission passed, so the USB camera activity is used.
      if (DeviceModel.getCameraCount() == 0) {
        // 内置USB摄像头
        intent = new Intent(this, PhotoUsbCameraActivityV2.class);
      } else {
        intent = new Intent(this, PhotoCameraActivityV3.class);
      }
      
      intent.putExtra("AutoFinish", getIntent().getBooleanExtra("AutoFinish", false));
      // In-app cameras get the absolute file path as a string, while the system intent below gets
      // a content Uri plus read permission.
      intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageFile.getAbsolutePath());
      
      startActivityForResult(intent, FunctionType.FUNCTION_TYPE_SKETCH_TAKE_PHOTO.getOrdinal());
    } else {
      // The two extras after EXTRA_OUTPUT ask the camera app to capture without a review step;
      // apps that do not read them ignore them.
      Intent intentTakePhoto = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
      intentTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, photoUri); // 传递路径
      intentTakePhoto.putExtra("android.intent.extra.quickCapture", true);
      intentTakePhoto.putExtra("android.provider.action.REVIEW", false);
      intentTakePhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

      startActivityForResult(intentTakePhoto, FunctionType.FUNCTION_TYPE_SKETCH_TAKE_PHOTO.getOrdinal());
    }
  }
  
  /**
   * Handles rotation without recreating the activity: selections are cleared, and the grid column
   * count follows the new orientation with the same 5-or-3 rule as initView.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    
    for (int index = 0; index < sketchItems.size(); ++index) {
        sketchItems.get(index).clearSelection();
    }

    if (dataGridView != null) {
      dataGridView.setNumColumns(AppUtils.getScreenOrientation() == 2 ? 5 : 3);
    }
  }
}
