/*
 * Measures from a picked start point to the nearest point on a selected CAD object, shows the
 * distances on the map, and saves that nearest point as a calculated survey point. Input arrives
 * in a fixed order: the start point (element 0), then the object through setEntity, then an
 * optional name (element 1) when CadConfig's enabled mode is on. computeSelectedSolution derives
 * the target from the start point and the entity on every call, so drawing, readiness and
 * finishing always agree. removeLast undoes the inputs in reverse order, and performFinish passes
 * the target to saveResult, which writes it to the database and the log files.
 */
package app.cad.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.NehPointRecord;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;
import java.util.Calendar;

import app.cad.element.AbstractPoint;
import app.cad.element.CadElement;
import app.cad.element.CadPointElement;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.Point3D;
import app.cad.element.TextElement;
import app.map.view.MapViewport;

public class MeasureObjectDistanceTool
  extends ToolBase
{
  /**
   * Element 1 holds the name only when one was added; if it is not a TextElement, the cast fails
   * and the name is empty rather than the default text.
   */
  private String getTargetName() 
  {
    if (this.elements.size() > 1) {
      try
      {
        return ((TextElement)this.elements.get(1)).text;
      }
      catch (Exception e)
      {
        return "";
      }
    } else {
      return getDefaultText();
    }
  }
  
  @Override
  public EntityType getToolEntityType()
  {
    return EntityType.ENTITY_TYPE_TOOLS_MEASURE_OBJECT_DISTANCE;
  }
  
  @Override
  public ElementType2 getNextElementType()
  {
    // No start point yet, so a point is requested first.
    if (this.elements.size() == 0) {
      return ElementType2.ELEMENT_TYPE_POINT;
    }
    // A CadPointElement counts as no object: its nearest point would give no usable target, so the
    // tool stays waiting for a real object.
    if ((this.entity == null) || ((this.entity instanceof CadPointElement))) {
      return ElementType2.ELEMENT_TYPE_NULL;
    }
    // The name step exists only in enabled mode and only once, so a second name is never
    // requested.
    if ((CadConfig.getInstance().isEnabledMode()) && (this.elements.size() == 1)) {
      return ElementType2.ELEMENT_TYPE_TEXT;
    }
    return ElementType2.ELEMENT_TYPE_NULL;
  }
  
  @Override
  public int getIconRes()
  {
    return R.drawable.icon_menu_tools_object_distance_measure;
  }
  
  @Override
  public String getDescription(Context context)
  {
    if (this.elements.size() == 0) {
      return context.getString(R.string.cad_element_type_select_point);
    }
    // These prompts follow the same order as getNextElementType, so the two must change together.
    if ((this.entity == null) || ((this.entity instanceof CadPointElement))) {
      return context.getString(R.string.cad_element_type_select_object);
    }
    if (CadConfig.getInstance().isEnabledMode()) {
      switch (this.elements.size()) {
      case 1: 
        return context.getString(R.string.string_point_name);
      case 2: 
        return context.getString(R.string.cad_element_type_can_finish);
      }
    } else if (this.elements.size() == 1) {
      return context.getString(R.string.cad_element_type_can_finish);
    }
    return "";
  }
  
  @Override
  public boolean addElement(AbstractPoint p)
  {
    // Once a start point exists, nothing is accepted until an object is chosen, and a name is then
    // appended here without the base class handling it.
    if (this.elements.size() >= 1)
    {
      if (this.entity == null) {
        return false;
      }
      // after the start point, only the result point name may be added
      if ((p instanceof TextElement)) {
        this.elements.add(p);
        return true;
      }
    }
    
    return super.addElement(p);
  }
  
  @Override
  public void setEntity(CadElement entity)
  {
    // An object picked before the start point is ignored, because the nearest point is measured
    // from element 0.
    if (this.elements.size() < 1) {
      return;
    }
    
    // A null entity does not clear an object already chosen; clearing happens only through
    // removeLast.
    if (entity != null)
    {
      Point3D startPoint = (Point3D)this.elements.get(0);
      
      Point3D nearest = entity.nearestPoint(startPoint);
      // The object is kept only if it can give a nearest point, so computeSelectedSolution can
      // rely on a non-null entity having one.
      if (nearest != null) {
        this.entity = entity;
      }
    }
  }
  
  @Override
  public boolean removeLast()
  {
    // Undo removes the name first, then the object, then the start point through the base class.
    if (this.elements.size() > 1) {
      return super.removeLast();
    }
    if (this.entity != null) {
      this.entity = null;
      return true;
    }
    
    return super.removeLast();
  }
  
  @Override
  public Point3D computeSelectedSolution()
  {
    // Returns null until there is a start point and an object other than a point element, so
    // isReady and performFinish fail until then.
    if ((this.entity == null) || (this.elements.size() <= 0) || ((this.entity instanceof CadPointElement))) {
      return null;
    }
    
    Point3D startPoint = (Point3D)this.elements.get(0);
    
    Point3D endPoint = this.entity.nearestPoint(startPoint);
    
    return endPoint;
  }
  
  @Override
  public boolean isIncomplete()
  {
    // True only while the start point is the sole element; with no elements, or after a name is
    // added, this is false.
    return this.elements.size() == 1;
  }
  
  @Override
  public boolean isReady()
  {
    return computeSelectedSolution() != null;
  }
  
  @Override
  public CadElement getSelectedEntity()
  {
    return this.entity;
  }
  
  @Override
  public ArrayList<Point3D> computeSolutions()
  {
    Point3D point = computeSelectedSolution();
    
    // Holds zero or one point, matching computeSelectedSolution.
    ArrayList<Point3D> result = new ArrayList();
    
    if (point != null) {
      result.add(point);
    }
    
    return result;
  }
  
  @Override
  public boolean performFinish()
  {
    Point3D point = computeSelectedSolution();
    if (point != null)
    {
      // Finishing reports success whenever there is a target, even if saveResult's database insert
      // fails.
      saveResult(getTargetName(), point);
      
      return true;
    }
    
    return false;
  }
  
  @Override
  public void draw(Canvas canvas, MapViewport mapViewport, Paint paint, Point3D currentCursorPosition)
  {
    super.draw(canvas, mapViewport, paint, currentCursorPosition);
    
    // Nothing extra is drawn until both the start point and the object are set.
    if ((this.elements.size() >= 1) && (this.entity != null))
    {
      Point3D startPoint = (Point3D)this.elements.get(0);
      
      Point3D endPoint = this.entity.nearestPoint(startPoint);
      if (endPoint != null)
      {
        // Each paint setting changed below is saved first and restored afterwards, because the
        // paint is shared with later drawing.
        float lastLineWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(AppUtils.dpToPx(2));
        


        // The chosen object is drawn again with a 2 dp stroke so that it stands out.
        this.entity.draw2(canvas, mapViewport, paint);
        

        float lastFontSize = paint.getTextSize();
        // The label size scales with the smaller side of the canvas: on a 1080 by 1920 canvas it
        // is 1080 * 12 / 240 = 54 px.
        paint.setTextSize((float)(Math.min(canvas.getWidth(), canvas.getHeight()) * 12 / 240.0));
        
        int lastColor = paint.getColor();
        paint.setColor(-65536);
        
        Paint.Style lastStyle = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        
        Paint.Align lastAlign = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.CENTER);
        
        PointF pt1 = mapViewport.coordToScreenPoint(startPoint.east, startPoint.north);
        PointF pt2 = mapViewport.coordToScreenPoint(endPoint.east, endPoint.north);
        canvas.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, paint);
        
        paint.setStrokeWidth(lastLineWidth);
        
        // dashed line from the stake-out foot point to the nearest point
        tagStakeResult stakeResult = new tagStakeResult();
        // The dashed line is drawn only for line-like objects whose stake-out succeeds with a foot
        // point that is not on an extension.
        if ((!(this.entity instanceof CadPointElement)) && 
          (this.entity.stakeOut(startPoint.east, startPoint.north, startPoint.height, stakeResult)) && 
          (!stakeResult.getExtend()))
        {
          PointF ptStake = mapViewport.coordToScreenPoint(stakeResult.getDesignNorth(), stakeResult.getDesignEast());
          paint.setColor(-65536);
          // The dash pattern is 10 px drawn, 10 px gap, and it is removed right after so that
          // later strokes stay solid.
          paint.setPathEffect(new DashPathEffect(new float[] { 10.0F, 10.0F }, 0.0F));
          
          canvas.drawLine(ptStake.x, ptStake.y, pt2.x, pt2.y, paint);
          
          paint.setPathEffect(null);
        }
        
        int nCurrentColor = SoftwareSettings.getInstance().getPromptTextColor();
        // If the prompt color matches the map background, the text would be invisible, so the
        // foreground color is used instead.
        if (nCurrentColor == mapViewport.getBackgroundColor()) {
          nCurrentColor = mapViewport.getForegroundColor();
        }
        paint.setColor(nCurrentColor);
        
        UnitType currentUnitType = ProjectManager.getInstance().getDistanceUnit();
        
        ArrayList<String> listText = new ArrayList();
        
        // Distances are in meters and are converted to the project's distance unit before
        // formatting.
        double horizontalDistance = startPoint.horizontalDistanceTo(endPoint);
        listText.add(TextFormat.format2("%s:%s%s", new Object[] { AppUtils.getStringRes(R.string.label_length_2d), 
          TextFormat.formatWithPrecision(currentUnitType.convertFromMeters(horizontalDistance), true), currentUnitType.getSymbol() }));
        
        double dTotalDistance = startPoint.distance3dTo(endPoint);
        listText.add(TextFormat.format2("%s:%s%s", new Object[] { AppUtils.getStringRes(R.string.label_length_3d), 
          TextFormat.formatWithPrecision(currentUnitType.convertFromMeters(dTotalDistance), true), currentUnitType.getSymbol() }));
        
        double dElevationDiff = endPoint.height - startPoint.height;
        // Equal heights give no elevation line; a difference of 0.0001 m or less is treated as
        // zero, so two or three lines are shown.
        if (Math.abs(dElevationDiff) > 0.0001D) {
          listText.add(TextFormat.format2("%s:%s%s", new Object[] { AppUtils.getStringRes(R.string.string_elevation_difference), 
            TextFormat.formatWithPrecision(currentUnitType.convertFromMeters(dElevationDiff), true), currentUnitType
            .getSymbol() }));
        }
        for (int i = 0; i < listText.size(); i++) {
          String strText = listText.get(i);
          // Lines are centered horizontally and stacked from the top; line i has its baseline at
          // (i + 1) text heights, e.g. 54, 108 and 162 px.
          float x = canvas.getWidth() / 2 + 0.0F;
          float y = 0.0F + paint.getTextSize() * (i + 1);
          canvas.drawText(strText, x, y, paint);
        }
        
        paint.setColor(lastColor);
        paint.setTextSize(lastFontSize);
        paint.setTextAlign(lastAlign);
        

        // This reads the color just restored, so the inner dot below uses the caller's original
        // color.
        int nLastColor = paint.getColor();
        paint.setTextSize(AppUtils.dpToPx(12));
        paint.setColor(previewColor);
        
        // The target marker is a preview-colored circle with the name to its right, then a dot a
        // quarter of that radius drawn over it.
        canvas.drawCircle(pt2.x, pt2.y, pointRadius, paint);
        if (!(this.entity instanceof CadPointElement)) {
          canvas.drawText(getTargetName(), pt2.x + pointRadius, pt2.y, paint);
        }
        paint.setColor(nLastColor);
        canvas.drawCircle(pt2.x, pt2.y, pointRadius * 1.0F / 4.0F, paint);
        
        paint.setTextSize(lastFontSize);
        paint.setStyle(lastStyle);
      }
    }
  }
  
  @Override
  public boolean saveResult(String name, Point3D point)
  {
    PointRecord pointRecord = new PointRecord();
    pointRecord.name = name;
    pointRecord.code = "";
    
    pointRecord.setPointType(PointType.POINT_TYPE_CALCULATE);
    
    // This relies on setPointType having made inputPoint a CalculatePointRecord; otherwise the
    // cast throws ClassCastException.
    NehPointRecord inputPoint = (CalculatePointRecord)pointRecord.inputPoint;
    inputPoint.coordType = CoordType.TYPE_COORD_NEH;
    inputPoint.nehCoord.setNorth(point.east);
    inputPoint.nehCoord.setEast(point.north);
    inputPoint.nehCoord.setHeight(point.height);
    
    // Geodetic coordinates are computed with the current coordinate system settings and stored
    // next to the grid coordinates.
    tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(point.east, point.north, point.height);
    inputPoint.blhCoord.set(blhCoord);
    
    // An insert result of 0 or more counts as success, but the log lines below are written either
    // way.
    boolean ret = ProjectDatabase.getInstance().insertPoint(pointRecord) >= 0L;
    
    String dateString = TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime());
    String timeString = TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime());
    // The date and time header goes only to the field book.
    String rawDataText = TextFormat.format2("--DT%s\r\n--TM%s\r\n", new Object[] { dateString, timeString });
    DataLogger.getInstance().writeFieldBook(rawDataText);
    

    // The GS point line is written to both the raw data log and the field book, with coordinates
    // to four decimals.
    rawDataText = TextFormat.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", new Object[] { name, 
      Double.valueOf(inputPoint.nehCoord.getNorth()), Double.valueOf(inputPoint.nehCoord.getEast()), 
      inputPoint.nehCoord.getHeight(), 
      pointRecord.getPointType().getName() });
    DataLogger.getInstance().writeRawData(rawDataText);
    DataLogger.getInstance().writeFieldBook(rawDataText);
    
    rawDataText = "Initialization time 0,00s\r\n";
    DataLogger.getInstance().writeRawData(rawDataText);
    

    // The coordinate record uses fixed columns 16 characters wide: name, north, east, height and
    // an empty code.
    rawDataText = TextFormat.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n", new Object[] { pointRecord.name, 
      TextFormat.formatDefault(inputPoint.nehCoord.getNorth()), TextFormat.formatDefault(inputPoint.nehCoord.getEast()), 
      TextFormat.formatDefault(inputPoint.nehCoord.getHeight()), pointRecord.code });
    DataLogger.getInstance().writeCoordinateRecord(rawDataText);
    
    return ret;
  }
}
