/*
 * Keeps two in-memory point lists for a map layer: points mirrored from the project database's
 * active records, and a separate list of points queued for stakeout. It draws, hit-tests and
 * searches both lists. The stake list is read from a binary file in the project data directory or,
 * when that yields nothing, from database records. saveStakePoints writes the list back only while
 * some entry has no database handle. Selection is an index into the stake list, and the selection
 * methods route through updateSelection, which clears the cached guidance and recomputes it from
 * the last location given to computeStakeResult. drawPoints both renders each frame and drives
 * stakeout feedback: it records the drawn indexes that findPointsNear reads later, marks the
 * current point once inside the record range, and plays alarms and speech as the distance crosses
 * one, two and three prompt ranges.
 */
package com.melvilor.project.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.layer.DataType;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.SlopeParams;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.config.PointStakeoutConfig;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.survey.DrawPanelView;
import com.melvilor.survey.PhotoStakeoutActivity;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.custom.CustomAttribute;
import com.melvilor.survey.custom.CustomLayerAttribute;
import com.melvilor.survey.electric.ElectricCustomList;
import com.melvilor.survey.electric.dh.ElectricDhRecord;
import com.melvilor.survey.electric.sw.ElectricSwRecord;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.piling.PilingManager;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.SurveyRecord3;
import com.melvilor.survey.stakeout.CatchPointManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import app.survey.model.SurveyMode;
import app.cad.element.CadEntity;
import app.cad.element.EntityRef;
import app.cad.element.GraphicElement;
import app.cad.element.PointElement;
import app.cad.element.PointEntity;
import app.cad.element.Point3D;
import app.cad.tools.UndoHistory;
import app.map.view.MapViewport;

/**
 * Singleton map element that owns both point lists, the current selection and the stakeout
 * feedback state. It reports itself as the survey-point layer, is not editable, and renders only
 * through the Canvas path because its GL draw override is empty.
 */
public class StakeoutManager extends GraphicElement {
   /**
    * Mirror of the project's active point records, rebuilt by reloadPoints and extended by
    * appendPoint or addPoint. Drawing, hit tests and most lookups walk it from the end, so newer
    * entries win.
    */
   private ArrayList<PointEntity> points = new ArrayList<>();

   /**
    * Points queued for stakeout. selectedIndex, cadIndexes and the records written by
    * saveStakePoints all refer to positions or entries in this list.
    */
   private ArrayList<PointElement> stakePoints = new ArrayList<>();

   /**
    * Set whenever the stake list or a stake flag changes in memory. saveStakePoints does nothing
    * while it is false and clears it before writing.
    */
   private boolean dirty = false;

   /**
    * Both paints are created on first draw and reused. textPaint changes colour and style several
    * times within one frame, so each drawing pass sets the values it relies on.
    */
   private Paint selectedPaint = null;

   private Paint textPaint = null;

   /**
    * Stake-list positions that the last drawPoints call found inside the clip area, newest first.
    * findPointsNear reads them, so touch hits reflect the last drawn frame rather than the current
    * list.
    */
   private ArrayList<Integer> cadIndexes = new ArrayList<>();

   /**
    * Positions in points that passed the visibility, layer and clip checks in the last drawPoints
    * call, newest first.
    */
   private ArrayList<Integer> drawIndexes = new ArrayList<>();

   /**
    * Position of the current stake point, with -1 meaning none. Out-of-range values are tolerated
    * and are turned back into -1 by getCurrentStakePoint.
    */
   private int selectedIndex = -1;

   /**
    * When set and carrying a stakeoutPoint, that point replaces the list entry as the current
    * stake point. updateSelection clears it on every selection change.
    */
   private StakeTarget stakeTarget = null;

   private static StakeoutManager sInstance;

   /**
    * Viewport last used for drawing. updateSelection recenters the map only while this is still
    * the shared MapViewport instance.
    */
   private MapViewport projection = MapViewport.getInstance();

   /**
    * Cached guidance for the current stake point. computeStakeResult rebuilds it in place, and it
    * is set to null whenever the selection or the target changes.
    */
   tagStakeResult stakeResult = null;

   /**
    * Last location handed to computeStakeResult (north, east, height). setStakeTarget,
    * updateSelection and findNearestAndSelect reuse it, and all three start at 0.
    */
   private double locX = 0;
   private double locY = 0;
   private double locZ = 0;
   /**
    * Distance band last announced: 3 inside the prompt range, 2 within twice it, 1 within three
    * times it, 0 outside. The value 100 follows a reset, so the first out-of-range frame stays
    * silent until a band has been entered.
    */
   private int rangeState = 100;

   /**
    * Creates the instance on first call and returns that same instance afterwards.
    */
   public static StakeoutManager getInstance() {
      if (sInstance == null) {
         sInstance = new StakeoutManager();
      }
      return sInstance;
   }

   /**
    * Scans valid database points from newest to oldest for an ElectricDhRecord attachment. With a
    * null type the newest record wins. With type J or Z, only a record of that same type is
    * returned. With any other type, the newest record whose own type is neither J nor Z is
    * returned, whatever its exact type. Example: asking for a non-J/Z type when the newest record
    * is J skips it and returns the next older non-J/Z record.
    */
   public ElectricDhRecord findDhRecord(com.melvilor.survey.electric.dh.PointType pointType) {
      ArrayList<PointRecord> points = ProjectDatabase.getInstance().getValidPoints();
      int i = points.size();
      while (--i >= 0) {
         SurveyRecord3 attr = points.get(i).attachment;
         if (attr instanceof ElectricDhRecord) {
            ElectricDhRecord dh = (ElectricDhRecord) attr;
            if (pointType != null && pointType != com.melvilor.survey.electric.dh.PointType.POINT_TYPE_J && pointType != com.melvilor.survey.electric.dh.PointType.POINT_TYPE_Z) {
               if (dh.pointType == com.melvilor.survey.electric.dh.PointType.POINT_TYPE_J || dh.pointType == com.melvilor.survey.electric.dh.PointType.POINT_TYPE_Z) {
                  continue;
               }
               return dh;
            }
            // Reached only for a null, J or Z request; a null request accepts the first record
            // found.
            if (pointType != null && dh.pointType != pointType) {
               continue;
            }
            return dh;
         }
      }
      return null;
   }

   /**
    * Newest entry of points by position, or null when the list is empty.
    */
   public PointEntity getLastPoint() {
      if (this.points.size() > 0) {
         return this.points.get(this.points.size() - 1);
      } else {
         return null;
      }
   }

   /**
    * Newest point whose type reports isInput, scanning backwards; null when none qualifies.
    */
   public PointEntity getLastRecordedPoint() {
      int i = this.points.size();
      while (--i >= 0) {
         if (this.points.get(i).pointType.isInput()) return this.points.get(i);
      }
      return null;
   }

   /**
    * Newest point whose flag is clear, meaning it is not a stakeout-mode record with an underscore
    * after the first character of its name. Returns the empty string when every point is flagged
    * or the list is empty.
    */
   public String getLastPointName() {
      int i = this.points.size();
      while (--i >= 0) {
         PointEntity pde = this.points.get(i);
         if (!pde.flag) {
            return pde.pointName;
         }
      }
      return "";
   }

   /**
    * The first argument is compared with symbolName, not pointName, and the match must also pass
    * hasAttribute for the second argument; the newest match is returned. compareTo on a null first
    * argument throws.
    */
   public PointEntity findPointByName(String pointName, String pointCode) {
      int i = this.points.size();
      while (--i >= 0) {
         if (pointName.compareTo(this.points.get(i).symbolName) != 0) continue;
         if (this.points.get(i).hasAttribute(pointCode)) return this.points.get(i);
      }
      return null;
   }

   /**
    * Nearest point in plan to the current receiver coordinate, comparing x with north and y with
    * east; height is ignored. With no points, record_id stays -1 and the result is null.
    */
   public PointRecord findNearestRecord() {
      tagNEhCoord coord = LocationManager2.getInstance().getCurrentCoord();
      double dz = 1.e10D;
      long record_id = -1;

      for (PointEntity point : points) {
         double dx = Math.sqrt((point.x - coord.getNorth()) * (point.x - coord.getNorth()) + (point.y - coord.getEast()) * (point.y - coord.getEast()));
         if (dx < dz) {
            record_id = point.getHandle();
            dz = dx;
         }
      }

      // A nearest point farther than the configured prompt distance is discarded. Example: a
      // prompt distance of 5 and a nearest point 7.2 away gives null.
      if (dz > PointSurveyConfig.getInstance().getPromptDistance()) record_id = -1;

      // The result is fetched again from the database by handle, so callers get the stored record,
      // not the in-memory entity.
      if (record_id >= 0) return ProjectDatabase.getInstance().getPointById(record_id);

      return null;
   }

   /**
    * Walks points from newest to oldest. With an empty name the newest point of any code is used;
    * otherwise the newest point whose symbolName equals the name. Returns that point's last split
    * attribute, or attributeText when splitting yields nothing, and the empty string when no point
    * matches.
    */
   public String getLastCode(String pointName) {
      for (int i = points.size() - 1; i >= 0; i--) {
         if (pointName.isEmpty() || pointName.compareTo(points.get(i).symbolName) == 0) {
            ArrayList<String> codes = points.get(i).splitAttributes();
            if (codes.size() > 0)
               return codes.get(codes.size() - 1);
            else
               return points.get(i).attributeText;
         }
      }
      return "";
   }

   /**
    * Newest ElectricSwRecord attached to a valid database point, or null.
    */
   public ElectricSwRecord findSwRecord() {
      ArrayList<PointRecord> points = ProjectDatabase.getInstance().getValidPoints();
      int i = points.size();
      while (--i >= 0) {
         SurveyRecord3 attr = points.get(i).attachment;
         if (attr instanceof ElectricSwRecord) {
            return (ElectricSwRecord) attr;
         }
      }
      return null;
   }

   /**
    * Name of the newest total-station setup point, or the empty string when there is none.
    */
   public String getTpsSetupPointName() {
      int i = this.points.size();
      while (--i >= 0) {
         PointEntity pde = this.points.get(i);
         if (pde.pointType == PointType.POINT_TYPE_TPS_SETUP) return pde.pointName;
      }
      return "";
   }

   /**
    * Last stake point by list position, which is the most recently appended, not the current
    * selection.
    */
   public PointEntity getLastStakePoint() {
      if (this.stakePoints.size() > 0) {
         return this.stakePoints.get(this.stakePoints.size() - 1);
      } else {
         return null;
      }
   }

   public String getLastStakePointName() {
      if (this.stakePoints.size() > 0) {
         return stakePoints.get(stakePoints.size() - 1).pointName;
      } else {
         return "";
      }
   }

   /**
    * Newest point whose type is a survey, total-station or offset type, or a survey average. Input
    * and computed points are passed over.
    */
   public PointEntity findLastSurveyPoint() {
      int i = this.points.size();
      while (--i >= 0) {
         PointEntity point = this.points.get(i);
         if (point.pointType.isSurvey()
               || point.pointType.isTps()
               || point.pointType.isOffset()
               || point.pointType == PointType.POINT_TYPE_SURVEY_AVERAGE) {
            return point;
         }
      }
      return null;
   }

   /**
    * Same test as getLastPointName: the newest point whose flag is clear.
    */
   public String getLastVisiblePointName() {
      int i = points.size();
      while (--i >= 0) {
         PointEntity pde = this.points.get(i);
         if (!pde.flag) return pde.pointName;
      }
      return "";
   }

   /**
    * Like findNearestRecord, but measured against the given coordinate and filtered by type before
    * the distance test.
    */
   public PointRecord findNearestRecordOfType(PointType type, tagNEhCoord coord) {
      double dz = 1.e10D;
      long record_id = -1;

      for (PointEntity point : points) {
         // A point is skipped unless one of these holds: the requested type or the point's type is
         // tilt/smooth; the two types are equal; the point is a survey average; or a TPS survey is
         // requested and the point is a TPS angle offset. Example: asking for TPS_SURVEY accepts a
         // TPS_ANGLE_OFFSET point but not a base point.
         if (!type.isTiltOrSmooth()
               && !point.pointType.isTiltOrSmooth()
               && type != point.pointType
               && point.pointType != PointType.POINT_TYPE_SURVEY_AVERAGE
               && (type != PointType.POINT_TYPE_TPS_SURVEY
               || point.pointType != PointType.POINT_TYPE_TPS_ANGLE_OFFSET)) {
            continue;
         }

         double dx = Math.sqrt((point.x - coord.getNorth()) * (point.x - coord.getNorth()) + (point.y - coord.getEast()) * (point.y - coord.getEast()));
         if (dx < dz) {
            record_id = point.getHandle();
            dz = dx;
         }
      }

      // Same prompt-distance cutoff as findNearestRecord, so a match farther than that distance
      // yields null.
      if (dz > PointSurveyConfig.getInstance().getPromptDistance()) record_id = -1;

      if (record_id >= 0) return ProjectDatabase.getInstance().getPointById(record_id);

      return null;
   }

   /**
    * Takes the newest base point's name and returns TextFormat.nextSerial of it with step 1. Falls
    * back to "base_1" when no base point exists.
    */
   public String getBaseName() {
      int i = this.points.size();
      while (--i >= 0) {
         if (this.points.get(i).pointType == PointType.POINT_TYPE_SURVEY_BASE)
            return TextFormat.nextSerial(points.get(i).pointName, 1);
      }
      return "base_1";
   }

   public StakeTarget getStakeTarget() {
      return this.stakeTarget;
   }

   /**
    * Returns the live list, so a caller's changes affect drawing and hit tests directly.
    */
   public ArrayList<PointEntity> getPoints() {
      return this.points;
   }

   //根据点号ID获取应放样点数据
   public PointElement findStakePointById(long point_id) {
      // Negative ids are rejected up front, so stake points without a database handle cannot be
      // found this way.
      if (point_id < 0) return null;
      for (int i = 0; i < this.stakePoints.size(); i++) {
         PointElement ste = this.stakePoints.get(i);
         if (ste.getHandle() == point_id) return ste;
      }
      return null;
   }

   /**
    * Loads lazily. An empty list triggers loadStakePoints on every call until a load yields
    * entries.
    */
   public ArrayList<PointElement> getStakePoints() {
      if (this.stakePoints.size() <= 0) this.loadStakePoints();
      return this.stakePoints;
   }

   public tagStakeResult getStakeResult() {
      return stakeResult;
   }

   /**
    * Resolves the point being staked now. In catch-point mode with saving on, the catch manager's
    * target wins when it is a PointElement. Otherwise only point-stakeout mode has a current
    * point. A valid selection may be overridden by the stake target's own point.
    */
   public PointElement getCurrentStakePoint() {

      if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT
            && CadConfig.getInstance().isSaveCatchPoint()) {

         PointEntity target = CatchPointManager.getInstance().getTarget();

         if (target instanceof PointElement) {
            return (PointElement) target;
         }
      }

      if (WorkModeManager.getInstance().getWorkMode() != WorkMode2.WORK_MODE_STAKEOUT_POINT) return null;

      // Example: selectedIndex 3 with three stake points gives null here, and the branch below
      // resets the index to -1 as a side effect.
      PointElement point = (0 <= this.selectedIndex && this.selectedIndex < this.stakePoints.size()) ? this.stakePoints.get(this.selectedIndex) : null;

      if (point == null) {
         this.selectedIndex = -1;
      } else {
         if (this.stakeTarget != null && this.stakeTarget.stakeoutPoint != null) {
            return this.stakeTarget.stakeoutPoint;
         }
      }
      return point;
   }

   /**
    * True when any stake point has a negative handle. saveStakePoints uses this to choose between
    * writing the file and deleting it.
    */
   public boolean hasUnsavedStakePoint() {
      for (int i = 0; i < stakePoints.size(); i++) {
         if (stakePoints.get(i).getHandle() < 0) return true;
      }
      return false;
   }

   /**
    * Full reload, which also discards the stake list.
    */
   public void reload() {
      reloadPoints(true);
   }

   /**
    * Rebuilds points from the database's active records. With primary set, it also empties the
    * stake list, clears dirty and clears PilingManager, so the next getStakePoints or selection
    * reloads stake points from the file or the database.
    */
   public void reloadPoints(boolean primary) {
      ArrayList<PointRecord> records = ProjectDatabase.getInstance().getActivePoints();
      this.points.clear();

      if (primary) {
         this.stakePoints.clear();
         this.dirty = false;

         PilingManager.getInstance().clear();
      }

      for (PointRecord record : records) {
         PointEntity point = new PointEntity();
         point.setHandle(record.pointNumber);
         point.pointName = record.name;
         point.symbolName = record.code;
         point.attributeText = record.description;
         point.text = record.attribute;
         point.label = record.getLabel();

         point.pointType = record.getPointType();

         point.showImage = ProjectDatabase.getInstance().hasPointImageFile(record.pointNumber);

         tagNEhCoord pt = record.getNeCoord();
         point.x = pt.getNorth();
         point.y = pt.getEast();
         point.z = pt.getHeight();

         // Example: a stakeout-mode record named "P7_1" has '_' at index 2 and is flagged. "_P7"
         // has it at index 0 and is not flagged, and neither is a record from any other work mode.
         point.flag = record.workMode == WorkMode2.WORK_MODE_STAKEOUT_POINT && point.pointName.indexOf('_') > 0;

         this.points.add(point);
      }
   }

   /**
    * Appends one database record to the end of points; an unknown id is ignored silently.
    */
   public void appendPoint(long point_id) {
      PointRecord record = ProjectDatabase.getInstance().getPointById(point_id);
      if (null != record) {
         PointEntity point = new PointEntity();
         point.setHandle(record.pointNumber);
         point.pointName = record.name;
         point.symbolName = record.code;
         point.attributeText = record.description;
         point.text = record.attribute;
         point.label = record.getLabel();

         point.pointType = record.getPointType();

         tagNEhCoord pt = record.getNeCoord();
         point.x = pt.getNorth();
         point.y = pt.getEast();
         point.z = pt.getHeight();

         point.flag = record.workMode == WorkMode2.WORK_MODE_STAKEOUT_POINT && point.pointName.indexOf('_') > 0;

         this.points.add(point);
      }
   }

   //加载待放样点数据
   public void loadStakePoints() {
      String filename;

      // Clearing first means a load always replaces the list, and the loaded list starts clean.
      this.dirty = false;
      this.stakePoints.clear();

      // saveStakePoints writes to this same name, and writes its ".temp" sibling first.
      filename = ProjectManager.getInstance().getProjectDataDir() + "/ConfigStakePoints.cfg";

      SafeFileWriter file = new SafeFileWriter(filename);
      if (file.exists() && file.openForRead()) {
         byte[] buffer = new byte[4096];
         ByteBufferReader br = new ByteBufferReader();

         // Only the first 4096 bytes are read here; the block loop tops the reader up as it goes.
         int len = file.read(buffer);
         if (len > 0) {
            br.append(buffer, len);
         }

         // Fewer than 128 bytes cannot hold the header, so the buffered bytes are dropped and the
         // ".temp" file is read instead. From here on, file refers to that temp file.
         if (br.available() < 128) {
            br.reset();

            file.commit();
            file = new SafeFileWriter(filename + ".temp");
            if (file.exists() && file.openForRead()) {
               len = file.read(buffer);
               if (len > 0) {
                  br.append(buffer, len);
               }
            }
         }

         // 点库文件
         if (br.available() > (128 + 4)) {
            byte[] head = new byte[128];
            // The header bytes are skipped without being checked.
            br.readBytes(head, 128);
            //公有块
            while (br.available() >= 4) {
               br.readBytes(head, 4);
               int block_len = ByteUtils.readIntBE(head, 0);

               // Reads until the whole block is buffered or the file ends. A block that is still
               // short ends the load.
               while (br.available() < block_len) {
                  len = file.read(buffer);
                  if (len <= 0) break;
                  br.append(buffer, len);
               }
               byte[] block = new byte[block_len];
               if (br.readBytes(block, block_len) < block_len) break;

               // Record layout: name length, UTF-8 name, code length, UTF-8 code, three big-endian
               // doubles x, y and z, then an int of flags. A record that fails to parse is dropped
               // by the empty catch, and reading continues with the next block.
               try {
                  PointElement ptc = new PointElement();

                  int offset = 0;
                  int len1 = ByteUtils.readIntBE(block, offset);
                  offset += 4;

                  // A zero length leaves the name at the element's default value.
                  if (len1 > 0) {
                     ptc.pointName = new String(Arrays.copyOfRange(block, offset, offset + len1), "UTF-8");
                  }
                  offset += len1;

                  len1 = ByteUtils.readIntBE(block, offset);
                  offset += 4;

                  if (len1 > 0) {
                     ptc.symbolName = new String(Arrays.copyOfRange(block, offset, offset + len1), "UTF-8");
                  }
                  offset += len1;

                  ptc.x = ByteUtils.readDoubleBE(block, offset);
                  offset += 8;
                  ptc.y = ByteUtils.readDoubleBE(block, offset);
                  offset += 8;
                  ptc.z = ByteUtils.readDoubleBE(block, offset);
                  offset += 8;

                  ptc.flags = ByteUtils.readIntBE(block, offset);

                  this.stakePoints.add(ptc);
               } catch (Exception e) {
               }

               // Refills one buffer's worth when fewer than 1024 bytes remain, so short blocks
               // rarely need the inner top-up loop.
               if (br.available() < 1024) {
                  len = file.read(buffer);
                  if (len > 0) {
                     br.append(buffer, len);
                  }
               }
            }
         }

         file.commit();
      }

      //从项目库中加载
      if (this.stakePoints.size() <= 0) {
         ArrayList<PointRecord> recordsB = ProjectDatabase.getInstance().getStakeoutPointsByFlagB();

         for (PointRecord record : recordsB) {
            PointElement point = new PointElement();
            point.setHandle(record.pointNumber);
            point.pointName = record.name;
            point.symbolName = record.code;
            point.attributeText = record.description;
            point.text = record.attribute;
            point.label = record.getLabel();

            point.pointType = record.getPointType();

            tagNEhCoord pt = record.getNeCoord();
            point.x = pt.getNorth();
            point.y = pt.getEast();
            point.z = pt.getHeight();

            point.flags = record.sequence;
            this.stakePoints.add(point);
         }
      }
   }

   /**
    * Sets the low four flag bits of the current stake point to 2 unless isFilled3 already reports
    * true; bits 4 to 15 are kept. Example: flags 0x0031 become 0x0032. For a point with a database
    * handle the new flags are written through; for other points they survive only via
    * saveStakePoints.
    */
   public void markCurrentPointStaked() {
      PointElement point = this.getCurrentStakePoint();
      if (point != null) {
         if (!point.isFilled3()) {
            this.dirty = true;
            point.flags = (point.flags & 0xFFF0) | 0x0002;
            if (point.getHandle() >= 0) {
               ProjectDatabase.getInstance().updateStakeState(point.getHandle(), point.flags);
            }
         }
      }
   }

   /**
    * Draws one frame of points, stake points and the current target, and drives the stakeout
    * sounds and speech. It does nothing while trace drawing is on. It rebuilds drawIndexes and
    * cadIndexes, which findPointsNear reads later.
    */
   public void drawPoints(Canvas canvas, MapViewport projection, float pointScale) {
      if (DrawPanelView.traceEnabled) {
         return;
      }
      this.projection = projection;
      if (this.textPaint == null) {
         this.textPaint = new Paint();
         this.textPaint.setAntiAlias(false);
         this.textPaint.setStrokeWidth(AppUtils.dpToPx(1));
      }

      // Size and style are reset on every call because the highlight and banner code further down
      // changes them.
      this.textPaint.setTextSize(10.0f * pointScale);
      this.textPaint.setStyle(Paint.Style.FILL);

      int color = ProjectDatabase.getInstance().getPointLayer("0").color;
      if (color == projection.getScreenWidth()) {
         color = projection.getScreenHeight();
      }

      this.textPaint.setColor(color);
      this.textPaint.setAntiAlias(true);

      if (this.selectedPaint == null) {
         this.selectedPaint = new Paint();
         this.selectedPaint.setStrokeWidth(AppUtils.dpToPx(2));
         this.selectedPaint.setColor(0xFFFF0000);
         this.selectedPaint.setAntiAlias(false);
      }
      this.selectedPaint.setTextSize(10.0f * pointScale);

      // Canvas clip bounds converted to map coordinates. A null result disables the clip tests
      // below.
      double[] clipRect = projection.rectToCoordBounds(canvas.getClipBounds());

      ArrayList<Long> ids = new ArrayList<>();

      if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT ||
            ((WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_CAD_FUNCTION ||
                  WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_MOUNTAIN)
                  && CadConfig.getInstance().isDisplayStakePoint()) ||
            (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT
                  && CadConfig.getInstance().isSaveCatchPoint())) {
         for (int i = 0; i < this.stakePoints.size(); i++) {
            PointEntity point = this.stakePoints.get(i);

            if (point.getHandle() >= 0) ids.add(point.getHandle());
         }
      }

      //反向排列，靠前的点显示在上面
      this.drawIndexes.clear();
      // Built in reverse, so index 0 holds the newest visible point.
      for (int i = this.points.size() - 1; i >= 0; i--) {
         PointEntity pd = this.points.get(i);

         //检测点是否显示
         boolean enable = false;
         // Visibility by type code: codes at or above INPUT are input or input-control points
         // (governed by the input setting) or computed points (governed by the calculate setting).
         // Below that, codes at or above TPS_SURVEY use the total-station setting and the rest use
         // the survey setting. isHitBy, fillBounds, findNodeAt, findNodesIn and findPoint repeat
         // the same rule.
         if (pd.pointType.getCode() >= PointType.POINT_TYPE_INPUT.getCode()) {
            enable = (pd.pointType == PointType.POINT_TYPE_INPUT
                  || pd.pointType == PointType.POINT_TYPE_INPUT_CONTROL) ? SoftwareSettings.getInstance().isDisplayInputPoint() : SoftwareSettings.getInstance().isDisplayCalculatePoint();
         } else {
            enable = (pd.pointType.getCode() >= PointType.POINT_TYPE_TPS_SURVEY.getCode()) ? SoftwareSettings.getInstance().isDisplayTpsSurveyPoint() : SoftwareSettings.getInstance().isDisplaySurveyPoint();
         }
         if (!enable) continue;

         //查找下对应图层
         SlopeParams ls = ProjectDatabase.getInstance().getPointLayer(pd.getDisplayLabel());
         // Points on a disabled layer are neither drawn nor listed for touch hits.
         if (!ls.enabled) continue;

         if (clipRect != null) {
            if (!(pd.overlaps(clipRect[0], clipRect[2], clipRect[1], clipRect[3]))) continue;
         }

         this.drawIndexes.add(i);
      }

      // Past 500 visible points the frame is thinned. The first 20 entries of drawIndexes, the
      // newest points, and every iStep-th entry after them get full drawing; the rest are drawn
      // only as small marks.
      int maxPointNumtoDraw = 500;
      //点数过多时抽稀显示，前20个点全部显示
      PointElement selectedPoint = this.getCurrentStakePoint();

      ArrayList<Integer> SubDrawIndexes = new ArrayList<>();
      if (this.drawIndexes.size() <= maxPointNumtoDraw) {
         SubDrawIndexes.addAll(this.drawIndexes);
      } else {
         int nt = maxPointNumtoDraw;
         // Ceiling division. Example: 1200 visible points give iStep = (1200 + 499) / 500 = 3, so
         // positions 21, 24, … 1197 (393 entries) plus the first 20 are drawn fully.
         int iStep = (this.drawIndexes.size() + nt - 1) / nt;
         for (int i = 0; i < 20; i++) {
            SubDrawIndexes.add(this.drawIndexes.get(i));
         }
         for (int i = 20; i < this.drawIndexes.size(); i++) {
            if (0 == (i % iStep)) {
               SubDrawIndexes.add(this.drawIndexes.get(i));
            } else {
               PointEntity pd = this.points.get(this.drawIndexes.get(i));
               // The current stake point is skipped here because the highlight block at the end
               // draws it separately.
               if (selectedPoint != null && selectedPoint.getHandle() == pd.getHandle()) {
                  continue;
               }
               PointF pt = projection.coordToScreenPoint(pd.x, pd.y);

               // Below 10000 points the marks are circles of radius pointScale; above that,
               // drawPoint uses the paint's stroke width.
               if (this.drawIndexes.size() < 10000) {
                  // Entities that UndoHistory reports as active use the red selected paint.
                  if (UndoHistory.getInstance().isActive(pd)) {
                     canvas.drawCircle(pt.x, pt.y, pointScale, this.selectedPaint);
                  } else {
                     canvas.drawCircle(pt.x, pt.y, pointScale, this.textPaint);
                  }
               } else {
                  if (UndoHistory.getInstance().isActive(pd)) {
                     canvas.drawPoint(pt.x, pt.y, this.selectedPaint);
                  } else {
                     canvas.drawPoint(pt.x, pt.y, this.textPaint);
                  }
               }
            }
         }
      }

      // 反向排列，靠后的点编号显示在上面
      for (int i = SubDrawIndexes.size() - 1; i >= 0; i--) {
         Integer m = SubDrawIndexes.get(i);
         if (m >= this.points.size()) continue;
         PointEntity pd = this.points.get(m);

         if (selectedPoint != null && selectedPoint.getHandle() == pd.getHandle()) {
            continue;
         }
         //查找下对应图层
         SlopeParams ls = ProjectDatabase.getInstance().getPointLayer(pd.getDisplayLabel());
         if (!ls.enabled) continue;

         if (UndoHistory.getInstance().isActive(pd)) {
            pd.drawEntity(canvas, projection, this.selectedPaint, pointScale, ls, true);
         } else {
            pd.drawEntity(canvas, projection, this.textPaint, pointScale, ls, false);
         }
      }

      //显示放样点
      this.cadIndexes.clear();
      // CAD and mountain stakeout modes show the stake list as plain points when display of stake
      // points is on.
      if ((WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_CAD_FUNCTION ||
            WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_MOUNTAIN)
            && CadConfig.getInstance().isDisplayStakePoint()) {
         //反向排列，靠后的点显示在上面
         for (int i = this.stakePoints.size() - 1; i >= 0; i--) {
            PointEntity ste = this.stakePoints.get(i);

            if (clipRect != null) {
               if (!(ste.overlaps(clipRect[0], clipRect[2], clipRect[1], clipRect[3]))) continue;
            }

            this.cadIndexes.add(i);
         }
         SubDrawIndexes.clear();
         if (this.cadIndexes.size() <= maxPointNumtoDraw) {
            SubDrawIndexes.addAll(this.cadIndexes);
         } else {
            int nt = maxPointNumtoDraw;
            int iStep = (this.cadIndexes.size() + nt - 1) / nt;
            for (int i = 0; i < 20; i++) {
               SubDrawIndexes.add(this.cadIndexes.get(i));
            }
            for (int i = 20; i < this.cadIndexes.size(); i++) {
               if (0 == (i % iStep)) {
                  SubDrawIndexes.add(this.cadIndexes.get(i));
               } else {
                  PointEntity ste = this.stakePoints.get(this.cadIndexes.get(i));
                  PointF pt = projection.coordToScreenPoint(ste.x, ste.y);

                  if (this.cadIndexes.size() < 10000) {
                     canvas.drawCircle(pt.x, pt.y, pointScale, this.textPaint);
                  } else {
                     canvas.drawPoint(pt.x, pt.y, this.textPaint);
                  }
               }
            }
         }

         // 反向排列，靠后的点编号显示在上面
         for (int i = SubDrawIndexes.size() - 1; i >= 0; i--) {
            Integer m = SubDrawIndexes.get(i);
            if (m >= this.stakePoints.size()) continue;
            PointEntity ste = this.stakePoints.get(m);

            //查找下对应图层
            SlopeParams ls = ProjectDatabase.getInstance().getPointLayer(ste.getDisplayLabel());
            if (!ls.enabled) continue;

            ste.drawEntity(canvas, projection, this.textPaint, pointScale, ls, false);
         }
      }
      // Point stakeout, and catch-point mode with saving on, show the stake list with coloured
      // marks and flag icons.
      if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT ||
            (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT
                  && CadConfig.getInstance().isSaveCatchPoint())
      ) {
         //反向排列，靠后的点显示在上面
         for (int i = this.stakePoints.size() - 1; i >= 0; i--) {
            PointEntity ste = this.stakePoints.get(i);

            if (clipRect != null) {
               if (!(ste.overlaps(clipRect[0], clipRect[2], clipRect[1], clipRect[3]))) continue;
            }

            this.cadIndexes.add(i);
         }
         SubDrawIndexes.clear();
         if (this.cadIndexes.size() <= maxPointNumtoDraw) {
            SubDrawIndexes.addAll(this.cadIndexes);
         } else {
            int nt = maxPointNumtoDraw;
            int iStep = (this.cadIndexes.size() + nt - 1) / nt;
            for (int i = 0; i < 20; i++) {
               SubDrawIndexes.add(this.cadIndexes.get(i));
            }
            for (int i = 20; i < this.cadIndexes.size(); i++) {
               if (0 == (i % iStep)) {
                  SubDrawIndexes.add(this.cadIndexes.get(i));
               } else {
                  PointElement ste = this.stakePoints.get(this.cadIndexes.get(i));

                  if (selectedPoint == ste) continue;

                  PointF pt = projection.coordToScreenPoint(ste.x, ste.y);

                  // Thinned marks are green when isFilled3 is true and red otherwise. The paint is
                  // set to blue before the labels are drawn.
                  if (ste.isFilled3()) {
                     this.textPaint.setColor(0xFF00FF00);
                  } else {
                     this.textPaint.setColor(0xFFFF0000);
                  }

                  if (this.cadIndexes.size() < 10000) {
                     canvas.drawCircle(pt.x, pt.y, pointScale, this.textPaint);
                  } else {
                     canvas.drawPoint(pt.x, pt.y, this.textPaint);
                  }
               }
            }
         }

         this.textPaint.setColor(0xFF0000FF);
         // 反向排列，靠后的点编号显示在上面
         for (int i = SubDrawIndexes.size() - 1; i >= 0; i--) {
            Integer m = SubDrawIndexes.get(i);
            PointElement ste = this.stakePoints.get(m);
            if (selectedPoint == ste) continue;

            //查找下对应图层
            SlopeParams ls = ProjectDatabase.getInstance().getPointLayer(ste.getDisplayLabel());
            if (!ls.enabled) continue;

            ste.drawEntity(canvas, projection, this.textPaint, pointScale, ls, false);

            //绘制放样点图标
            PointF pt = projection.coordToScreenPoint(ste.x, ste.y);

            Bitmap bitmap = null;
            // Blue flag for points whose isFilled3 is true, red flag for the rest.
            if (ste.isFilled3()) {
               bitmap = AppUtils.getBitmap(R.drawable.stakeout_flag_blue_24);
            } else {
               bitmap = AppUtils.getBitmap(R.drawable.stakeout_flag_red_24);
            }
            if (bitmap != null) {
               // Rotates the icon by the map rotation about the point. The save and restore
               // bracket keeps that rotation from affecting later drawing.
               if (Math.abs(projection.getRotation()) > 0.0001) {
                  canvas.save();
                  canvas.rotate(projection.getRotation(), pt.x, pt.y);
                  // The offsets place the point 15% in from the icon's left edge and 80% down its
                  // height.
                  canvas.drawBitmap(bitmap, (pt.x - bitmap.getWidth() * 0.15f), (pt.y - bitmap.getHeight() * 0.8f), this.textPaint);
                  canvas.restore();
               } else {
                  canvas.drawBitmap(bitmap, (pt.x - bitmap.getWidth() * 0.15f), (pt.y - bitmap.getHeight() * 0.8f), this.textPaint);
               }
            }
         }
      }

      //当前点用高亮显示
      if (selectedPoint != null) {
         // Highlighting runs only in point-stakeout mode, even though selectedPoint can also come
         // from the catch manager.
         if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT) {
            this.textPaint.setStyle(Paint.Style.STROKE);
            this.textPaint.setColor(Color.RED);

            PointF pt = projection.coordToScreenPoint(selectedPoint.x, selectedPoint.y);
            selectedPoint.draw2(canvas, projection, this.textPaint);
            canvas.drawCircle(pt.x, pt.y, pointScale + 1, this.textPaint);

            // This save and the restore after the labels use the same rotation test, so the two
            // must stay paired.
            if (Math.abs(projection.getRotation()) > 0.0001) {
               canvas.save();
               canvas.rotate(projection.getRotation(), pt.x, pt.y);
            }
            Bitmap bitmap = AppUtils.getBitmap(R.drawable.stakeout_flag_red_48);
            canvas.drawBitmap(bitmap, (pt.x - bitmap.getWidth() * 0.15f), (pt.y - bitmap.getHeight() * 0.8f), this.textPaint);

            //查找下对应图层
            SlopeParams ls = ProjectDatabase.getInstance().getPointLayer(selectedPoint.getDisplayLabel());

            // Text starts higher when more label lines follow. Example: pointScale 2 with four
            // flags gives -24. offsetTextY is an int, so the compound assignments truncate:
            // pointScale 1.5 with two flags gives -1.
            int offsetTextY = 0;
            //根据标识数调整文本绘制开始位置
            switch (ls.getFlagCount()) {
               case 4: {
                  offsetTextY -= 12.0f * pointScale;
                  break;
               }
               case 3: {
                  offsetTextY -= 6.0f * pointScale;
                  break;
               }
               case 2: {
                  offsetTextY -= 1.0f * pointScale;
                  break;
               }
               default:
                  offsetTextY += 4.0f * pointScale;
                  break;
            }
            this.textPaint.setStyle(Paint.Style.FILL);
            // Labels stack downward by one text size each: the name when showLabel is set,
            // symbolName when showArrow is set, text when flipped is set, and the height in the
            // project length unit when hidden is set.
            if (ls.showLabel) {
               canvas.drawText(selectedPoint.pointName, (pt.x + bitmap.getWidth() * 0.8f), pt.y + offsetTextY, this.textPaint);
               offsetTextY += this.textPaint.getTextSize();
            }
            if (ls.showArrow) {
               canvas.drawText(selectedPoint.symbolName, (pt.x + bitmap.getWidth() * 0.8f), pt.y + offsetTextY, this.textPaint);
               offsetTextY += this.textPaint.getTextSize();
            }
            if (ls.flipped) {
               canvas.drawText(selectedPoint.text, (pt.x + bitmap.getWidth() * 0.8f), pt.y + offsetTextY, this.textPaint);
               offsetTextY += this.textPaint.getTextSize();
            }
            if (ls.hidden) {
               canvas.drawText(TextFormat.formatDefault(ProjectManager.getInstance().getLengthUnit().convertFromMeters(selectedPoint.z)), (pt.x + bitmap.getWidth() * 0.8f), pt.y + offsetTextY, this.textPaint);
            }

            if (Math.abs(projection.getRotation()) > 0.0001) {
               canvas.restore();
            }

            if (SurveyMenuHelper.getInstance().isEnabled()) {
               String strDelta = DisplayItemText.getInstance().getHorizontalAngleDiff();

               // The signs in the angle text become left and right labels. Which sign means left
               // depends on the instrument's isLeftPositive setting.
               if (TpsDeviceManager.getInstance().getIoType().isLeftPositive()) {
                  strDelta = strDelta.replace("+", TextFormat.format2("[%s]", AppUtils.getStringRes(R.string.string_display_bar_left)));
                  strDelta = strDelta.replace("-", TextFormat.format2("[%s]", AppUtils.getStringRes(R.string.string_display_bar_right)));
               } else {
                  strDelta = strDelta.replace("-", TextFormat.format2("[%s]", AppUtils.getStringRes(R.string.string_display_bar_left)));
                  strDelta = strDelta.replace("+", TextFormat.format2("[%s]", AppUtils.getStringRes(R.string.string_display_bar_right)));
               }
               this.textPaint.setColor(projection.getScreenHeight());
               // The banner text is twice the label size. Alignment is put back to LEFT
               // afterwards, but the size stays until the next call resets it.
               this.textPaint.setTextSize((int) (20.0f * pointScale));
               this.textPaint.setTextAlign(Paint.Align.CENTER);
               float y = 0;
               // On large screens the banner moves down by 80 dp.
               if (AppUtils.isLargeScreen()) y = AppUtils.dpToPx(80);
               canvas.drawText(strDelta, canvas.getWidth() / 2, y + this.textPaint.getTextSize(), this.textPaint);

               this.textPaint.setTextAlign(Paint.Align.LEFT);
            }

            // The guidance below needs a computed result. With the menu helper active, it runs
            // only while the tracker is in distance mode; otherwise, a moving receiver (velocity
            // above 0.0001) without a fix stops it.
            if (this.stakeResult != null) {
               if (SurveyMenuHelper.getInstance().isEnabled()) {
                  if (SurveyLocationTracker.getInstance().getMode() != SurveyMode.MODE_SURVEY_DISTANCE)
                     return;
               } else {
                  if (LocationManager2.getInstance().getVelocity() > 0.0001) {
                     if (!LocationManager2.getInstance().hasFix())
                        return;
                  }
               }
               this.textPaint.setColor(Color.rgb(255, 0, 255));
               // The deltas are target minus location, so subtracting them from the target gives
               // the current location. The magenta line joins that location to the target.
               PointF originPoint = projection.coordToScreenPoint(selectedPoint.x - stakeResult.getDeltaNorth(), selectedPoint.y - stakeResult
                     .getDeltaEast());
               canvas.drawLine(originPoint.x, originPoint.y, pt.x, pt.y, this.textPaint);

               this.textPaint.setColor(Color.rgb(0, 158, 219));
               double stakeoutPromptRange = StakeoutConfig.getInstance().getStakeoutPromptRange();
               // Inside the record range, the point is marked staked on each frame; this is a
               // no-op once isFilled3 holds. The alarm repeats faster as the distance shrinks:
               // above 0.05 every 3500 ms, above 0.02 every 2500 ms, above 0.01 every 1500 ms,
               // else every 500 ms. Example: 0.03 gives 2500 ms. rangeState is left unchanged in
               // this branch.
               if (this.stakeResult.getDistance() < StakeoutConfig.getInstance().getStakeoutRecordRange()) {

                  markCurrentPointStaked();

                  int playInterval = 500;
                  if (this.stakeResult.getDistance() > 0.05) {
                     playInterval = 3500;
                  } else if (this.stakeResult.getDistance() > 0.02) {
                     playInterval = 2500;
                  } else if (this.stakeResult.getDistance() > 0.01) {
                     playInterval = 1500;
                  }

                  WaveAlarmController.getInstance().playCurrentAfterInterval(playInterval);

                  this.textPaint.setColor(Color.rgb(46, 204, 113));
                  this.drawStakeCircles(canvas, projection.toScreenLengthY(stakeoutPromptRange), pt, this.textPaint);

               } else {

                  // Outside the record range, bands of one, two and three prompt ranges set
                  // rangeState, and speech is queued only on entering a band. Example: with a
                  // prompt range of 1.0, a distance of 1.5 falls in band 2 and announces the
                  // two-range distance once. Distances under the record range never reach these
                  // bands.
                  if (this.stakeResult.getDistance() < stakeoutPromptRange) {

                     // Beep intervals: above 0.5 every 10000 ms, above 0.2 every 6000 ms, above
                     // 0.1 every 4500 ms, above 0.05 every 3500 ms, else every 2500 ms.
                     int playInterval = 2500;
                     if (this.stakeResult.getDistance() > 0.5) {
                        playInterval = 10000;
                     } else if (this.stakeResult.getDistance() > 0.2) {
                        playInterval = 6000;
                     } else if (this.stakeResult.getDistance() > 0.1) {
                        playInterval = 4500;
                     } else if (this.stakeResult.getDistance() > 0.05) {
                        playInterval = 3500;
                     }

                     WaveAlarmController.getInstance().playBeepAfterInterval(playInterval);

                     if (rangeState != 3) {
                        SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.speak_stakeout_close_to_target));
                     }
                     rangeState = 3;

                     this.drawStakeCircles(canvas, projection.toScreenLengthY(stakeoutPromptRange), pt, this.textPaint);

                  } else if (this.stakeResult.getDistance() < 2 * stakeoutPromptRange) {

                     if (rangeState != 2) {
                        UnitType unitType = ProjectManager.getInstance().getLengthUnit();

                        // The announcement includes twice the prompt range, converted to the
                        // project length unit and followed by its symbol.
                        SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.string_speak_stakeout_into)
                              + unitType.convertFromMeters(2 * stakeoutPromptRange) + unitType.getSymbol() + AppUtils.getStringRes(R.string.string_stakeout_prompt_range));
                     }
                     rangeState = 2;

                     this.drawStakeCircles(canvas, projection.toScreenLengthY(stakeoutPromptRange), pt, this.textPaint);

                  } else if (this.stakeResult.getDistance() < 3 * stakeoutPromptRange) {

                     if (rangeState != 1) {
                        UnitType unitType = ProjectManager.getInstance().getLengthUnit();

                        SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.string_speak_stakeout_into)
                              + unitType.convertFromMeters(3 * stakeoutPromptRange) + unitType.getSymbol() + AppUtils.getStringRes(R.string.string_stakeout_prompt_range));
                     }
                     rangeState = 1;

                     this.drawStakeCircles(canvas, projection.toScreenLengthY(stakeoutPromptRange), pt, this.textPaint);

                  } else {

                     // The deviation message is spoken only when leaving band 1, 2 or 3. After a
                     // reset to 100 it stays silent until a band has been entered. Direction or
                     // azimuth speech is requested on every frame in this state.
                     if (rangeState != 0 && rangeState < 10) {
                        SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.speak_stakeout_deviate_target));
                        rangeState = 0;
                     }
                     // Direction mode passes the forward and side offsets from computeStakeResult;
                     // otherwise the raw north and east deltas are passed.
                     if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
                        SpeechHelper.getInstance().speakDirection(stakeResult.getForwardOffset(), stakeResult.getSideOffset());
                     } else {
                        SpeechHelper.getInstance().speakAzimuth(stakeResult.getDeltaNorth(), stakeResult.getDeltaEast());
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Removes a stake point and marks the list dirty. For a point with a database handle, its low
    * four flag bits are cleared in the database first and the upper bits are kept. Removal uses
    * the list's equals-based remove.
    */
   public void removeStakePoint(PointElement pe) {
      this.dirty = true;

      if (pe.getHandle() >= 0) {
         int flags = (pe.flags & 0xFFF0) | 0x0000;
         ProjectDatabase.getInstance().updateStakeState(pe.getHandle(), flags);
      }

      this.stakePoints.remove(pe);
   }

   @Override
   public DataType getLayer() {
      return DataType.DATA_TYPE_LAYER_SURVEY_POINT;
   }

   /**
    * Persists the stake list only when it is dirty. If any entry lacks a database handle, all
    * entries are written to the ".temp" file, which is then saved under the main name. Otherwise
    * the main file is deleted, because points with handles get their state back from the database
    * flags in loadStakePoints.
    */
   public void saveStakePoints() {
      String filename;

      if (!this.dirty) return;

      // Cleared before writing, so a failed open is not retried on the next call unless something
      // marks the list dirty again.
      this.dirty = false;

      filename = ProjectManager.getInstance().getProjectDataDir() + "/ConfigStakePoints.cfg";

      if (this.hasUnsavedStakePoint()) {
         SafeFileWriter file = new SafeFileWriter(filename + ".temp");
         if (file.openForWrite()) {
            final int LENGTH = 128;
            // 公有数据块
            byte[] head = new byte[128];
            // The header is this ASCII tag followed by zero padding up to 128 bytes.
            byte[] v = "StakePointLibrary".getBytes();
            System.arraycopy(v, 0, head, 0, v.length);

            file.writeBytes(head, LENGTH);

            for (int i = 0; i < this.stakePoints.size(); i++) {
               PointElement ste = this.stakePoints.get(i);

               byte[] bName = null;
               byte[] bCode = null;
               // UTF-8 is a charset that every Java platform must support, so this catch is not
               // reached in practice.
               try {
                  bName = ste.pointName.getBytes("UTF-8");
                  bCode = ste.symbolName.getBytes("UTF-8");
               } catch (UnsupportedEncodingException e) {
               }

               // Example: name "P1" with an empty code gives 4 + 4 + 2 + 4 + 0 + 24 + 4 = 42
               // bytes. The prefix stores 38, the byte count after itself, which is the block
               // length the reader expects.
               int block_size = 4 + 4 + bName.length + 4 + bCode.length + 8 * 3 + 4;

               byte[] block = new byte[block_size];
               ByteUtils.writeIntBE(block_size - 4, block, 0);

               int offset = 4;

               ByteUtils.writeIntBE(bName.length, block, offset);
               offset += 4;

               System.arraycopy(bName, 0, block, offset, bName.length);
               offset += bName.length;

               ByteUtils.writeIntBE(bCode.length, block, offset);
               offset += 4;
               System.arraycopy(bCode, 0, block, offset, bCode.length);
               offset += bCode.length;

               ByteUtils.writeDoubleBE(ste.x, block, offset);
               offset += 8;
               ByteUtils.writeDoubleBE(ste.y, block, offset);
               offset += 8;
               ByteUtils.writeDoubleBE(ste.z, block, offset);
               offset += 8;

               ByteUtils.writeIntBE(ste.flags, block, offset);

               file.writeBytes(block, block_size);
            }

            file.saveAs(filename);
         }
      }
      //否则删除原文件
      else {
         SafeFileWriter file = new SafeFileWriter(filename);
         if (file.exists()) {
            file.deleteFile();
         }
      }
   }

   @Override
   public boolean isHitBy(BoundingBox boxRect, boolean bSelected) {
      // Threads the running selection state through hitTest3d on each candidate, and each return
      // replaces the value passed on. In stake modes every stake point is tested, then the current
      // stake point; visible points on enabled layers are tested in all modes.
      if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT ||
            ((WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_MOUNTAIN
                  || WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_CAD_FUNCTION)
                  && CadConfig.getInstance().isDisplayStakePoint())) {
         for (int j = 0; j < this.stakePoints.size(); j++) {
            bSelected = this.stakePoints.get(j).hitTest3d(boxRect, bSelected);
         }

         // The current point is tested separately because it may be the stake target's own point
         // rather than a list entry.
         PointEntity point = this.getCurrentStakePoint();

         if (point != null) {
            bSelected = point.hitTest3d(boxRect, bSelected);
         }
      }

      for (int i = 0; i < this.points.size(); i++) {
         PointEntity pd = this.points.get(i);

         boolean enable = false;
         if (pd.pointType.getCode() >= PointType.POINT_TYPE_INPUT.getCode()) {
            enable = (pd.pointType == PointType.POINT_TYPE_INPUT
                  || pd.pointType == PointType.POINT_TYPE_INPUT_CONTROL) ? SoftwareSettings.getInstance().isDisplayInputPoint() : SoftwareSettings.getInstance().isDisplayCalculatePoint();
         } else {
            enable = (pd.pointType.getCode() >= PointType.POINT_TYPE_TPS_SURVEY.getCode()) ? SoftwareSettings.getInstance().isDisplayTpsSurveyPoint() :
                  SoftwareSettings.getInstance().isDisplaySurveyPoint();
         }

         if (enable) {
            SlopeParams ls = ProjectDatabase.getInstance().getPointLayer(pd.getDisplayLabel());
            if (!ls.enabled) continue;

            bSelected = this.points.get(i).hitTest3d(boxRect, bSelected);
         }
      }

      return bSelected;
   }

   /**
    * Returns the newest visible point under a touch, using the viewport's point size for the touch
    * area. Stake points are not searched. Returns null when the viewport has no bounds or trace
    * drawing is on.
    */
   public PointEntity findPointAt(PointF touchPoint, MapViewport projection) {
      if (projection == null || projection.getViewBounds() == null) return null;

      if (DrawPanelView.traceEnabled) {
         return null;
      }

      float touchSize = projection.getPointSize();

      final double[] touchArea = projection.getTouchArea(touchPoint.x, touchPoint.y, touchSize);

      // The area array is passed as [0], [2], [1], [3] to fit findNodeAt's x1, x2, y1, y2 order.
      return (PointEntity) this.findNodeAt(touchArea[0], touchArea[2], touchArea[1], touchArea[3]);
   }

   @Override
   public boolean fillBounds(double[] x1, double[] y1, double[] x2, double[] y2, boolean bOK) {
      // Extends the bounds through intersectsBox, passing bOK along, using the same candidates and
      // visibility rules as isHitBy.
      if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT ||
            ((WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_MOUNTAIN
                  || WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_CAD_FUNCTION)
                  && CadConfig.getInstance().isDisplayStakePoint())) {
         for (int j = 0; j < this.stakePoints.size(); j++) {
            bOK = this.stakePoints.get(j).intersectsBox(x1, x2, y1, y2, bOK);
         }

         PointEntity point = this.getCurrentStakePoint();
         if (point != null) {
            bOK = point.intersectsBox(x1, x2, y1, y2, bOK);
         }
      }
      for (int i = 0; i < this.points.size(); i++) {
         PointEntity pd = this.points.get(i);

         boolean enable = false;
         if (pd.pointType.getCode() >= PointType.POINT_TYPE_INPUT.getCode()) {
            enable = (pd.pointType == PointType.POINT_TYPE_INPUT
                  || pd.pointType == PointType.POINT_TYPE_INPUT_CONTROL) ? SoftwareSettings.getInstance().isDisplayInputPoint() : SoftwareSettings.getInstance().isDisplayCalculatePoint();
         } else {
            enable = (pd.pointType.getCode() >= PointType.POINT_TYPE_TPS_SURVEY.getCode()) ? SoftwareSettings.getInstance().isDisplayTpsSurveyPoint() :
                  SoftwareSettings.getInstance().isDisplaySurveyPoint();
         }

         if (enable) {
            SlopeParams ls = ProjectDatabase.getInstance().getPointLayer(pd.getDisplayLabel());
            if (!ls.enabled) continue;
            bOK = this.points.get(i).intersectsBox(x1, x2, y1, y2, bOK);
         }
      }

      return bOK;
   }

   //获取框选范围内的点
   public ArrayList<EntityRef> findCirclesInRect(PointF screenSTPt, PointF screenEndPt, MapViewport surveyMapValue) {
      // Returns visible points inside a drag rectangle through findNodesIn; stake points are not
      // included. The caller's PointF objects are modified in place.
      if (surveyMapValue == null || surveyMapValue.getViewBounds() == null) return new ArrayList<>();

      if (DrawPanelView.traceEnabled) {
         return new ArrayList<>();
      }

      float touchSize = surveyMapValue.getPointSize();

      // An axis thinner than the touch size is widened. Example: x from 100 to 103 with touch size
      // 10 becomes 90 to 110.
      if (Math.abs(screenSTPt.x - screenEndPt.x) < touchSize) {
         screenSTPt.x -= touchSize;
         screenEndPt.x = screenSTPt.x + 2 * touchSize;
      }
      if (Math.abs(screenSTPt.y - screenEndPt.y) < touchSize) {
         screenSTPt.y -= touchSize;
         screenEndPt.y = screenSTPt.y + 2 * touchSize;
      }
      final double[] touchArea = surveyMapValue.rectToCoordBounds(new Rect((int) Math.min(screenSTPt.x, screenEndPt.x), (int) Math.min(screenSTPt.y, screenEndPt.y), (int) Math.max(screenSTPt.x, screenEndPt.x), (int) Math.max(screenSTPt.y, screenEndPt.y)));

      return this.findNodesIn(touchArea[0], touchArea[2], touchArea[1], touchArea[3]);
   }

   /**
    * Collects candidates under a touch from the last drawn frame's indexes: stake points first,
    * then points, newest drawn first in each. Without multi-select prompting, or while the overlay
    * is being dragged, the first hit is returned alone; otherwise up to 10 hits are collected.
    */
   public ArrayList<PointEntity> findPointsNear(PointF touchPoint, MapViewport projection) {
      ArrayList<PointEntity> findPoints = new ArrayList<>();
      if (projection == null || projection.getViewBounds() == null) return findPoints;

      if (DrawPanelView.traceEnabled) {
         return findPoints;
      }

      float touchSize = projection.getPointSize();

      final double[] touchArea = projection.getTouchArea(touchPoint.x, touchPoint.y, touchSize);

      for (int i = this.cadIndexes.size() - 1; i >= 0; i--) {
         // The lists can change between the last draw and a touch, so positions past the current
         // size are skipped.
         if (this.cadIndexes.get(i) >= this.stakePoints.size()) continue;
         PointEntity pd = this.stakePoints.get(this.cadIndexes.get(i));
         if (pd.overlaps(touchArea[0], touchArea[2], touchArea[1], touchArea[3])) {
            findPoints.add(pd);
            //唯一显示优先
            if (!SoftwareSettings.getInstance().isSelectMultiplePrompt() || SurveyOverlayDrawer.isDragged() || findPoints.size() >= 10) {
               return findPoints;
            }
         }
      }

      for (int i = this.drawIndexes.size() - 1; i >= 0; i--) {
         if (this.drawIndexes.get(i) >= this.points.size()) continue;
         PointEntity pd = this.points.get(this.drawIndexes.get(i));
         if (pd.overlaps(touchArea[0], touchArea[2], touchArea[1], touchArea[3])) {
            findPoints.add(pd);
            //唯一显示优先
            if (!SoftwareSettings.getInstance().isSelectMultiplePrompt() || SurveyOverlayDrawer.isDragged() || findPoints.size() >= 10) {
               return findPoints;
            }
         }
      }

      return findPoints;
   }

   @Override
   public void drawOn(final Canvas canvas, MapViewport projection, float pointScale, final double[] clipRect) {
      // The clipRect argument is not used; drawPoints takes its clip from the canvas.
      this.drawPoints(canvas, projection, pointScale);
   }

   //绘制放样范围圆
   private void drawStakeCircles(Canvas canvas, float r, PointF center, Paint paint) {
      // Rings at one, two and three times r, matching the bands that set rangeState. The paint is
      // left in STROKE style.
      paint.setStyle(Paint.Style.STROKE);
      canvas.drawCircle(center.x, center.y, r, paint);
      canvas.drawCircle(center.x, center.y, 2.0f * r, paint);
      canvas.drawCircle(center.x, center.y, 3.0f * r, paint);
   }

   @Override
   public void draw(GL10 gl, float pointScale, float zScale, BoundingBox clipRect, boolean bEnableHandle) {
   }

   @Override
   public int getColor() {
      // A fixed colour, independent of layer settings.
      return -16777216;
   }

   @Override
   public String getName() {
      return "Survey Point";
   }

   @Override
   public boolean isEditable() {
      return false;
   }

   public void setStakeTarget(StakeTarget stakeTarget) {
      // Installing a target drops the cached guidance. With the menu helper active, the tracker is
      // reset and the result cleared until the next reading. Otherwise guidance is recomputed at
      // once from the stored location, which is 0, 0, 0 until computeStakeResult has been called.
      this.stakeTarget = stakeTarget;

      if (SurveyMenuHelper.getInstance().isEnabled()) {
         SurveyLocationTracker.getInstance().reset();

         rangeState = 100;
         stakeResult = null;
      } else {
         computeStakeResult(locX, locY, locZ);
      }
   }

   @Override
   public CadEntity findNodeAt(double x1, double x2, double y1, double y2) {
      for (int i = this.points.size() - 1; i >= 0; i--) {
         PointEntity pd = this.points.get(i);

         boolean enable = false;
         if (pd.pointType.getCode() >= PointType.POINT_TYPE_INPUT.getCode()) {
            enable = (pd.pointType == PointType.POINT_TYPE_INPUT
                  || pd.pointType == PointType.POINT_TYPE_INPUT_CONTROL) ? SoftwareSettings.getInstance().isDisplayInputPoint() : SoftwareSettings.getInstance().isDisplayCalculatePoint();
         } else {
            enable = (pd.pointType.getCode() >= PointType.POINT_TYPE_TPS_SURVEY.getCode()) ? SoftwareSettings.getInstance().isDisplayTpsSurveyPoint() :
                  SoftwareSettings.getInstance().isDisplaySurveyPoint();
         }
         if (!enable) continue;

         SlopeParams ls = ProjectDatabase.getInstance().getPointLayer(pd.getDisplayLabel());
         if (!ls.enabled) continue;

         if (this.points.get(i).overlaps(x1, x2, y1, y2)) {
            return this.points.get(i);
         }
      }
      return null;
   }

   /**
    * Selects by database id and, when the point is not yet in the stake list, pulls it in from the
    * database.
    */
   public boolean selectById(long pointId) {
      return selectPointById(pointId, true);
   }

   /**
    * Resets the selection, loads the stake list if it is empty, then looks for the id. Negative
    * ids return false after the reset.
    */
   private boolean selectPointById(long pointId, boolean lazy) {
      this.selectedIndex = -1;
      if (this.stakePoints.size() <= 0) this.loadStakePoints();
      if (pointId < 0) return false;

      for (int i = 0; i < this.stakePoints.size(); i++) {
         if (pointId == this.stakePoints.get(i).getHandle()) {
            this.selectedIndex = i;
            this.updateSelection();
            break;
         }
      }

      // With lazy set and no match, the record is fetched and its database flags become the upper
      // bits of sequence with a low nibble of 1; for example, 0x0013 becomes 0x0011. A matching
      // element is appended, and the method recurses once with lazy off so the new entry is found
      // and selected.
      if (this.selectedIndex < 0 && lazy) {
         PointRecord record = ProjectDatabase.getInstance().getPointById(pointId);
         if (record != null) {
            int flags = (record.sequence & 0xFFF0) | 0x0001;
            ProjectDatabase.getInstance().updateStakeState(pointId, flags);

            PointElement pt = new PointElement();
            pt.setHandle(record.pointNumber);
            pt.pointName = record.name;
            pt.symbolName = record.code;
            pt.attributeText = record.description;
            pt.text = record.attribute;
            pt.label = record.getLabel();
            pt.pointType = record.getPointType();

            tagNEhCoord pte = record.getNeCoord();
            pt.x = pte.getNorth();
            pt.y = pte.getEast();
            pt.z = pte.getHeight();
            pt.flags = flags;
            this.stakePoints.add(pt);

            return selectPointById(pointId, false);
         }
      }

      return this.selectedIndex >= 0;
   }

   @Override
   public ArrayList<EntityRef> findNodesIn(double x1, double x2, double y1, double y2) {
      ArrayList<EntityRef> records = new ArrayList<>();

      for (int i = this.points.size() - 1; i >= 0; --i) {
         PointEntity pd = this.points.get(i);

         boolean enable = false;
         if (pd.pointType.getCode() >= PointType.POINT_TYPE_INPUT.getCode()) {
            enable = (pd.pointType == PointType.POINT_TYPE_INPUT
                  || pd.pointType == PointType.POINT_TYPE_INPUT_CONTROL) ? SoftwareSettings.getInstance().isDisplayInputPoint() : SoftwareSettings.getInstance().isDisplayCalculatePoint();
         } else {
            enable = (pd.pointType.getCode() >= PointType.POINT_TYPE_TPS_SURVEY.getCode()) ? SoftwareSettings.getInstance().isDisplayTpsSurveyPoint() :
                  SoftwareSettings.getInstance().isDisplaySurveyPoint();
         }
         if (!enable) continue;

         SlopeParams ls = ProjectDatabase.getInstance().getPointLayer(pd.getDisplayLabel());
         if (!ls.enabled) continue;

         if (pd.overlaps(x1, x2, y1, y2)) {
            EntityRef br = new EntityRef();
            br.style = this;
            br.entity = pd;
            records.add(br);
         }
      }

      return records;
   }

   @Override
   public Point3D findPoint(double x1, double x2, double y1, double y2) {
      for (int i = this.points.size() - 1; i >= 0; --i) {
         PointEntity pd = this.points.get(i);

         boolean enable = false;
         if (pd.pointType.getCode() >= PointType.POINT_TYPE_INPUT.getCode()) {
            enable = (pd.pointType == PointType.POINT_TYPE_INPUT
                  || pd.pointType == PointType.POINT_TYPE_INPUT_CONTROL) ? SoftwareSettings.getInstance().isDisplayInputPoint() : SoftwareSettings.getInstance().isDisplayCalculatePoint();
         } else {
            enable = (pd.pointType.getCode() >= PointType.POINT_TYPE_TPS_SURVEY.getCode()) ? SoftwareSettings.getInstance().isDisplayTpsSurveyPoint() : SoftwareSettings.getInstance().isDisplaySurveyPoint();
         }
         if (!enable) continue;

         Point3D pt = this.points.get(i).findNearestPoint(x1, x2, y1, y2);
         if (pt != null) {
            return pt;
         }
      }
      return null;
   }

   /**
    * Points with a database handle are selected by id, which can pull them in from the database.
    * Other points are selected by their position in the list. An element not in the list gives
    * index -1, which getCurrentStakePoint treats as no selection, yet the method still returns
    * true.
    */
   public boolean selectStakePoint(PointElement selected) {
      if (selected.getHandle() >= 0) return this.selectById(selected.getHandle());

      this.selectedIndex = this.stakePoints.indexOf(selected);

      this.updateSelection();

      return true;
   }

   /**
    * No range check is made; out-of-range values behave as no selection.
    */
   public void selectIndex(int index) {
      this.selectedIndex = index;

      this.updateSelection();
   }

   /**
    * Picks the stake point nearest in 3D to the stored location. When skip-staked is on, points
    * whose isFilled3 is true are skipped. updateSelection runs only when the index changes, so an
    * unchanged choice keeps the current guidance and map position. Returns false when no point
    * qualifies.
    */
   public boolean findNearestAndSelect() {
      Point3D pt = new Point3D();

      pt.east = this.locY;
      pt.north = this.locX;
      pt.height = this.locZ;

      double minDis = 1e10;
      int nearestIndex = -1;

      for (int i = 0; i < this.stakePoints.size(); ++i) {
         if (PointStakeoutConfig.getInstance().isSkipStakedPoint() && stakePoints.get(i).isFilled3()) continue;

         double dis = this.stakePoints.get(i).distanceTo3(pt);

         if (dis < minDis) {
            minDis = dis;
            nearestIndex = i;
         }
      }

      if (nearestIndex >= 0) {
         if (nearestIndex != this.selectedIndex) {
            this.selectedIndex = nearestIndex;
            this.updateSelection();
         }
         return true;
      }
      return false;
   }

   /**
    * A PointElement with positive flags goes to the stake list and marks it dirty. Everything
    * else, including an element whose flags are zero or negative, goes into points.
    */
   public void addPoint(PointEntity pd2) {
      boolean stakoutFlag = false;
      if (pd2 instanceof PointElement) {
         PointElement ste = (PointElement) pd2;
         if (ste.flags > 0) {
            this.dirty = true;
            this.stakePoints.add(ste);
            stakoutFlag = true;
         }
      }

      if (!stakoutFlag) {
         this.points.add(pd2);
      }
   }

   /**
    * Advances the selection. With skip-staked on, it searches forward from the current index, then
    * wraps around from the start up to that index. If nothing is found the selection stays, and
    * the result says whether the current point still has isFilled3 false. Otherwise it steps by
    * one and wraps to 0; for example, index 2 of 3 becomes 0.
    */
   public boolean nextPoint() {
      if (PointStakeoutConfig.getInstance().isSkipStakedPoint()) {
         int nextIndex = -1;
         // With no selection (-1), the forward search starts at 0 and the wrap-around loop does
         // not run.
         for (int i = this.selectedIndex + 1; i < this.stakePoints.size(); ++i) {
            if (!this.stakePoints.get(i).isFilled3()) {
               nextIndex = i;
               break;
            }
         }
         if (nextIndex < 0) {
            for (int i = 0; i < this.selectedIndex; ++i) {
               if (!this.stakePoints.get(i).isFilled3()) {
                  nextIndex = i;
                  break;
               }
            }
         }
         if (nextIndex >= 0) {
            this.selectedIndex = nextIndex;
            this.updateSelection();
            return true;
         } else {
            PointElement point = this.getCurrentStakePoint();
            if (point != null) {
               return !point.isFilled3();
            }
            return false;
         }
      } else {
         ++this.selectedIndex;
         if (this.selectedIndex >= this.stakePoints.size()) {
            this.selectedIndex = 0;
         }

         this.updateSelection();
         return true;
      }
   }

   public void clearSelection() {
      this.selectedIndex = -1;
      this.updateSelection();
   }

   /**
    * Mirror of nextPoint. Without skipping, stepping back from 0 or from -1 wraps to the last
    * index.
    */
   public boolean previousPoint() {
      if (PointStakeoutConfig.getInstance().isSkipStakedPoint()) {
         int nextIndex = -1;
         for (int i = this.selectedIndex - 1; i >= 0; --i) {
            if (!this.stakePoints.get(i).isFilled3()) {
               nextIndex = i;
               break;
            }
         }
         if (nextIndex < 0) {
            for (int i = this.stakePoints.size() - 1; i > this.selectedIndex; --i) {
               if (!this.stakePoints.get(i).isFilled3()) {
                  nextIndex = i;
                  break;
               }
            }
         }
         if (nextIndex >= 0) {
            this.selectedIndex = nextIndex;
            this.updateSelection();
            return true;
         } else {
            PointElement point = this.getCurrentStakePoint();
            if (point != null) {
               return !point.isFilled3();
            }
         }
      } else {
         --this.selectedIndex;

         if (this.selectedIndex < 0) {
            this.selectedIndex = this.stakePoints.size() - 1;
         }

         this.updateSelection();

         return true;
      }
      return false;
   }

   public void removePointsByName(String name) {
      // Matches on getDisplayLabel, not pointName. Walking backwards keeps each removal from
      // skipping the next entry.
      for (int i = this.points.size() - 1; i >= 0; --i) {
         if (this.points.get(i).getDisplayLabel().equals(name)) {
            this.points.remove(i);
         }
      }
   }

   /**
    * Replaces the first point with the same handle by the given object, and copies it into the
    * first stake point with that handle, marking the list dirty. Either list may lack a match.
    */
   public void replacePoint(PointEntity record) {
      for (int i = 0; i < this.points.size(); ++i) {
         if (this.points.get(i).getHandle() == record.getHandle()) {
            this.points.set(i, record);
            break;
         }
      }

      for (int i = 0; i < this.stakePoints.size(); i++) {
         PointElement pe = this.stakePoints.get(i);
         if (pe.getHandle() == record.getHandle()) {
            pe.copyFrom(record);
            this.dirty = true;
            break;
         }
      }
   }

   public void removePointById(long pointId) {
      // Removes only the newest point with this handle.
      for (int i = this.points.size() - 1; i >= 0; --i) {
         if (this.points.get(i).getHandle() == pointId) {
            this.points.remove(i);
            break;
         }
      }
   }

   /**
    * Points whose display label equals the first argument get their label set to the second
    * argument.
    */
   public void setPointCodeByName(String code, String name) {
      for (int i = this.points.size() - 1; i >= 0; --i) {
         if (this.points.get(i).getDisplayLabel().equals(code)) {
            this.points.get(i).label = name;
         }
      }
   }

   /**
    * True when a point with exactly this name exists and its flag is clear; flagged stakeout
    * records do not count.
    */
   public boolean hasStakeoutPoint(String name) {
      for (PointEntity pe : this.points) {
         if (pe.flag || !name.equals(pe.pointName)) continue;
         return true;
      }
      return false;
   }

   public boolean containsName(String name) {
      return hasStakeoutPoint(name);
   }

   /**
    * Exact name match against the stake list only.
    */
   public boolean hasStakePoint(String name) {
      for (PointElement pe : this.stakePoints) {
         if (!name.equals(pe.pointName)) continue;
         return true;
      }
      return false;
   }

   /**
    * Bit 0 of flag matches names ending with text; bit 1 matches codes containing it. A point that
    * matches the name test is added once, even if the code also matches. Results stop at 20.
    * Example: flag 3 with "12" finds "A12" by name and a point coded "R12X" by code. Empty text or
    * no bit set returns an empty list.
    */
   public ArrayList<PointEntity> searchPoints(int flag, String text) {
      ArrayList<PointEntity> foundList = new ArrayList<>();
      if (text.isEmpty() || (flag & 0x3) <= 0) return foundList;

      // Stake points are searched first in stake and display modes. points is searched only when
      // that search found nothing.
      if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT ||
            ((WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_MOUNTAIN ||
                  WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_CAD_FUNCTION)
                  && CadConfig.getInstance().isDisplayStakePoint())
      ) {
         for (int i = 0; i < this.stakePoints.size(); i++) {
            PointEntity pe = this.stakePoints.get(i);

            if ((flag & 0x01) > 0 && pe.pointName.endsWith(text)) foundList.add(pe);
            else if ((flag & 0x02) > 0 && pe.symbolName.indexOf(text) >= 0) foundList.add(pe);

            if (foundList.size() >= 20) return foundList;
         }
      }

      if (foundList.size() <= 0) {
         for (int i = 0; i < this.points.size(); i++) {
            PointEntity pe = this.points.get(i);

            if ((flag & 0x01) > 0 && pe.pointName.endsWith(text)) foundList.add(pe);
            else if ((flag & 0x02) > 0 && pe.symbolName.indexOf(text) >= 0) foundList.add(pe);

            if (foundList.size() >= 20) return foundList;
         }
      }

      return foundList;
   }

   /**
    * First point with this handle, by list position.
    */
   public PointEntity findPointById(long pointId) {
      for (int i = 0; i < this.points.size(); i++) {
         PointEntity pe = this.points.get(i);
         if (pe.getHandle() == pointId) return pe;
      }
      return null;
   }

   /**
    * Prefers a point matching both id and name, searching forward. Failing that, or with a
    * negative id, it returns the newest point with the name.
    */
   public PointEntity findPointByIdAndName(long pointId, String name) {
      if (pointId >= 0) {
         for (int i = 0; i < this.points.size(); i++) {
            PointEntity point = this.points.get(i);
            if (point.getHandle() == pointId && name.equals(point.pointName)) {
               return point;
            }
         }
      }

      for (int i = this.points.size() - 1; i >= 0; --i) {
         PointEntity point = this.points.get(i);
         if (name.equals(point.pointName)) {
            return point;
         }
      }
      return null;
   }

   /**
    * Scans valid points newest first. A CustomLayerAttribute counts only when the record's label
    * equals typeName, ignoring case. A CustomAttribute is returned as soon as it is met.
    */
   public SurveyRecord3 findCustomRecord(String typeName) {
      ArrayList<PointRecord> points = ProjectDatabase.getInstance().getValidPoints();
      int i = points.size();
      while (--i >= 0) {
         PointRecord record = points.get(i);
         SurveyRecord3 attr = record.attachment;
         if (attr instanceof CustomLayerAttribute) {
            if (typeName.equalsIgnoreCase(record.getLabel())) return record.attachment;
         } else if (attr instanceof CustomAttribute) {
            return attr;
         }
      }
      return null;
   }

   /**
    * Newest ElectricCustomList attachment, or null.
    */
   public ElectricCustomList findElectricRecord() {
      ArrayList<PointRecord> points = ProjectDatabase.getInstance().getValidPoints();
      int i = points.size();
      while (--i >= 0) {
         SurveyRecord3 attr = points.get(i).attachment;
         if (attr instanceof ElectricCustomList) {
            return (ElectricCustomList) attr;
         }
      }

      return null;
   }

   /**
    * Stores the location, optionally reselects the nearest stake point, then fills stakeResult for
    * the current stake point. Returns null when there is no current stake point.
    */
   public tagStakeResult computeStakeResult(double dLocX, double dLocY, double dLocZ) {
      locX = dLocX;
      locY = dLocY;
      locZ = dLocZ;

      // Auto selection uses plan distance over the whole stake list. On a change, updateSelection
      // may call back into this method; that inner call finds the same nearest index, so the
      // recursion stops there.
      if (StakeoutConfig.getInstance().isEnableAutoArStakeout()) {
         double min_dis = 1e10;
         PointEntity current = new PointEntity();

         current.x = dLocX;
         current.y = dLocY;
         current.z = dLocZ;
         // 查找当前位置最近的放样点
         int index = -1;
         for (int i = 0; i < stakePoints.size(); ++i) {
            double dis = current.distance2DTo(stakePoints.get(i));
            if (dis < min_dis) {
               min_dis = dis;
               index = i;
            }
         }
         if (selectedIndex != index) {
            selectedIndex = index;
            updateSelection();
            SurveyMenuHelper.getInstance().refreshNameCode();
         }
      }

      PointElement point = this.getCurrentStakePoint();
      if (point == null) {
         return null;
      }

      // The result object is reused across calls instead of being replaced.
      if (stakeResult == null) stakeResult = new tagStakeResult();

      stakeResult.setIndex(this.selectedIndex);
      stakeResult.setName(point.pointName);

      // 待放样点坐标
      stakeResult.setTargetNorth(point.x);
      stakeResult.setTargetEast(point.y);
      stakeResult.setDeltaNorth(point.x - dLocX);
      stakeResult.setDeltaEast(point.y - dLocY);
      stakeResult.setDeltaHeight(point.z - dLocZ);
      stakeResult.setTargetHeight(point.z);

      // 计算方位角和距离
      double s = Math.sqrt(Math.pow(dLocX - point.x, 2) + Math.pow(dLocY - point.y, 2));
      double a = Math.atan2(stakeResult.getDeltaEast(),
            stakeResult.getDeltaNorth()) * 180.0 / Math.PI;
      //方位角转换到0~360度
      if (a < 0) {
         a += 360;
      }

      stakeResult.setDistance(s);
      stakeResult.setAzimuth(a);

      // cos and sin take the convergence value directly, and the step below divides it by π and
      // multiplies by 180, so the value is handled as radians. Rotating the deltas by it gives
      // grid-aligned north and east offsets.
      double latitudeDegree = CoordSystemSetting.getInstance().getGridConvergence();
      double c = Math.cos(latitudeDegree);
      double t = Math.sin(latitudeDegree);

      double dPu = c * stakeResult.getDeltaNorth() + t * stakeResult.getDeltaEast();
      double dPv = -t * stakeResult.getDeltaNorth() + c * stakeResult.getDeltaEast();

      stakeResult.setGridDeltaNorth(dPu);    //偏移得出的局部X坐标
      stakeResult.setGridDeltaEast(dPv);    //偏移得出的局部Y坐标

      //计算移动方向角
      a = GeoMath.normalizeAngle360(stakeResult.getAzimuth() - latitudeDegree / Math.PI * 180);

      stakeResult.setGridAzimuth(a);

      if (this.stakeResult != null) {
         // Forward and side offsets project the distance onto the angle azimuth minus the value
         // read from getTargetDistance, raised by 360 when it is not positive. Example: azimuth 90
         // with a read value of 0 gives a 90° angle, so the forward part is about 0 and the side
         // part equals the distance.
         double fTargetAngle = DisplayItemText.getInstance().getTargetDistance();
         double dStartAngle = stakeResult.getAzimuth() - fTargetAngle;
         if (!(dStartAngle > 0.0)) {
            dStartAngle += 360;
         }

         double a_s = stakeResult.getDistance();

         double angle = dStartAngle * Math.PI / 180 + 0.0;
         double x = Math.cos(angle) * a_s;
         double y = a_s * Math.sin(angle);

         this.stakeResult.setForwardOffset(x);
         this.stakeResult.setSideOffset(y);
      }

      //自动切换比例尺
      if (StakeoutConfig.getInstance().isAutoZoom()) {
         SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_ALL.getOrdinal());
      }

      return stakeResult;
   }

   /**
    * Common step after a selection change. It drops the stake target, the band state and the
    * cached result. For a current point, it stops photo stakeout, recenters the shared map on the
    * point, then either resets the tracker (when the menu helper is active) or recomputes
    * guidance.
    */
   private void updateSelection() {
      this.stakeTarget = null;

      this.rangeState = 100;
      this.stakeResult = null;

      PointEntity point = getCurrentStakePoint();

      if (point != null) {
         PhotoStakeoutActivity.isStakeoutRunning = false;

         if (projection == MapViewport.getInstance()) {
            tagNEhCoord coord = new tagNEhCoord();
            coord.setNorth(point.x);
            coord.setEast(point.y);
            coord.setHeight(point.z);

            DrawPanelView drawPanel = SurveyMenuHelper.getInstance().getDrawPanel();
            if (drawPanel != null) {
               drawPanel.moveCenterTo(coord);
            }
         }

         if (SurveyMenuHelper.getInstance().isEnabled()) {
            SurveyLocationTracker.getInstance().reset();
         } else {
            // A stored location of exactly 0, 0 is treated as not yet known, and the recompute is
            // skipped.
            if (Math.abs(locX) + Math.abs(locY) > 0.0001) {
               computeStakeResult(locX, locY, locZ);
            }
         }
      }
   }
}
