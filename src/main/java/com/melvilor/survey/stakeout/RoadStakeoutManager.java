/*
 * Runs road stakeout against one alignment entity, with all state held by the single instance from
 * getInstance. It keeps the alignment's point stakes and a list of generated stakes, and picks a
 * target from the stake type (point, cross section or conical slope), the input mode and the side
 * settings. It turns each measured position into deviation values in one reused tagStakeResult.
 * Setters save choices to CadStakeoutConfig where they apply and, when something changes, usually
 * end in updateTargetNode(true), directly or through refresh or generateNodes; that rebuilds the
 * target and then recomputes through syncLocation. calculateResult is the per-fix entry and may
 * move the target to the nearest stake when stakeout following is on. draw reads the same fields
 * to paint the map or a cross-section view, and drives beeps and spoken prompts through
 * speakState.
 */
package com.melvilor.survey.stakeout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.SectionPartType;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagCrossSectionItem;
import com.melvilor.lineroadlib.tagNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagSectionNode;
import com.melvilor.lineroadlib.tagSectionStakeResult;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadStakeoutConfig;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.settings.TargetHeightConfig;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.survey.DrawPanelView;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.section.CrossSectionTemplate;

import java.util.ArrayList;

import app.cad.element.ArcEntity;
import app.cad.element.CadElement;
import app.cad.element.CadEntity;
import app.cad.element.CadLineElement;
import app.cad.element.CadPointElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.Point3D;
import app.cad.element.ThreePointArc;
import app.survey.model.SurveyMode;
import app.map.view.DefaultMapProjection;
import app.map.view.MapViewport;

/** 路线放样管理类 */
public class RoadStakeoutManager {
  /**
   * Created on the first getInstance call and never replaced, so every caller reads and changes
   * the same stakeout state.
   */
  private static RoadStakeoutManager instance;

  /**
   * Projection for the cross-section view, separate from the main map. Section points go in as
   * pairs of height then offset, so its north slot carries height and its east slot carries
   * offset. It stays null until the first cross-section draw, and until then panMap, zoomMap,
   * rotateMap and the fit methods do nothing.
   */
  private MapViewport mapView = null;
  /**
   * Read only through isCrossSectionEnabled, which ignores it for every stake type except cross
   * section.
   */
  private boolean crossSectionEnabled = true;
  /**
   * Shared by all map drawing in draw and built lazily there; colour, style, text size and path
   * effect carry over between steps, so each block sets what it needs.
   */
  private Paint paint = null;

  /** 线形对象 */
  private CadEntity alignment = null;

  /** 线形点号 */
  private ArrayList<tagStakeNode> pointStakes = new ArrayList<>();

  /** 线形加桩点 */
  private ArrayList<tagStakeNode> stakeNodes = new ArrayList<>();

  /** 放样类型 */
  private RoadStakeType stakeType = RoadStakeType.ROAD_STAKE_TYPE_POINT;

  /** 放样模式，桩号或点号 */
  private int mode = 0;

  /** 放样侧( 0- 中线 1- 左侧 2- 右侧 3 -两侧) */
  private int sideMode = 0;

  /** 放样侧 */
  private int sideIndex = -1;

  /**
   * Direction of the two-side sweep used by moveNext and movePrevious when sideMode is 3. With
   * true, moveNext raises sideIndex toward 1 and movePrevious lowers it toward -1; with false the
   * directions swap. It flips each time the station or stake index moves.
   */
  private boolean sideToggle = true;

  /**
   * Unsigned side distance from the centreline; computeOffset gives it a sign from sideMode and
   * sideIndex, while queryNodes passes it unsigned.
   */
  private double offset = 0;

  /** 等分数 */
  private int segmentCount = 2;

  /**
   * Stake interval for mode 4. setMode, setAlignment and refreshNodes zero it before calling
   * generateNodes, because generateNodes returns early when the requested interval equals the
   * stored one.
   */
  private double interval = 10;
  /**
   * Set only on the conical slope path, from the vertex-angle test in updateTargetNode; it flips
   * the sign of every slope offset derived from slopeRatio and slopeFactor.
   */
  private boolean reversed = false; // 中线方向

  /**
   * Target station for mode 1. It is set by generateNodes, by calculateResult from snapPosition
   * while following, and by moveNext and movePrevious.
   */
  private double position = 0;

  /** 放样结果 */
  private tagStakeResult stakeResult = null;

  /**
   * Index of the target in pointStakes for mode 2, in stakeNodes for modes 3 and 4, or of a
   * slopeLine vertex for the conical slope. -1 means no choice yet; updateTargetNode turns a
   * negative index into 0 when its list is not empty.
   */
  protected int selectedIndex = -1;
  /**
   * Reference elevation of the slope toe. slopeLine vertices get this height, and calculateResult
   * only stakes a conical slope when the measured elevation is above it.
   */
  private double slopeStart = 0;
  /**
   * Horizontal offset from the alignment polyline to slopeLine, signed by reversed.
   */
  private double slopeRatio = 1.0;
  /**
   * Horizontal spread per unit of height above slopeStart: at elevation d the current slope line
   * lies slopeFactor * (d - slopeStart) beyond slopeLine.
   */
  private double slopeFactor = 0.5;

  /**
   * Point-stakeout target rebuilt by updateTargetNode. It is null when the mode has no target or
   * the station cannot be located, and calculateResult and draw then take the no-target branches.
   */
  private tagStakeNode selectedNode = null;
  /**
   * Alignment polyline taken at the slopeRatio offset, with every vertex height set to slopeStart.
   * It is built in updateTargetNode and cleared by setSlope and setAlignment.
   */
  private CadPolylineEntity slopeLine = null;
  /**
   * slopeLine taken out again for the last measured elevation and rebuilt on each conical-slope
   * calculateResult. It shares vertex indices with slopeLine, which draw and getSelectedNode rely
   * on.
   */
  private CadPolylineEntity offsetSlopeLine = null;
  /**
   * True when selectSectionNode picked a segment rather than a vertex. sectionNodeIndex then names
   * the segment's end vertex, and index - 1 names its start.
   */
  protected boolean onSegment = false;
  /**
   * Index of the picked cross-section vertex or segment end, or -1 for none. calculateResult
   * resets it to -1 when it no longer fits the rebuilt section.
   */
  private int sectionNodeIndex = -1;
  private CrossSectionTemplate section = null;
  /**
   * Section built from the template for the last station. It is kept while isEqual reports the
   * same station, after mileage, design height and side offset, so it is not rebuilt on every fix.
   */
  private tagCrossSectionItem crossSection = null;
  /**
   * Reused output of crossSection.stakeCalculate, created on first use and then adjusted for the
   * picked vertex or segment.
   */
  private tagSectionStakeResult sectionResult = null;

  /**
   * Last position given to calculateResult. currentX holds the northing and currentY the easting,
   * in the order passed to alignment.stakeOut. getBounds and syncLocation treat both near zero as
   * no fix yet.
   */
  private double currentX = 0;
  private double currentY = 0;
  private double currentElevation = 0;

  /**
   * Distance band last announced by draw: 3 inside the prompt distance, 2 inside twice it, 1
   * inside three times it, and 0 after the deviate message. updateTargetNode and syncLocation set
   * it to 100, so each band speaks again after a target change.
   */
  private int speakState = 100;

  /**
   * Anchor of the regular station grid in mode 1; snapPosition, moveNext and movePrevious step
   * from it by the pile interval. A step that lands on a line end or a point stake leaves it
   * alone, so the grid resumes from the last regular station.
   */
  private double lastPosition = 0;

  public static RoadStakeoutManager getInstance() {
    if (instance == null) {
      instance = new RoadStakeoutManager();
    }

    return instance;
  }

  public MapViewport getMapView() {
    return mapView;
  }

  /**
   * The start station is whatever alignment.finish() returns, or 0.0 without an alignment. With
   * finish() 100 and length 250, the start is 100 and getAlignmentEnd gives 350.
   */
  public double getAlignmentStart() {
    if (alignment == null) {
      return 0.0;
    }

    return alignment.finish();
  }

  public double getAlignmentEnd() {
    if (alignment == null) {
      return 0.0;
    }

    return alignment.finish() + alignment.getLength();
  }

  public double getSlopeStart() {
    return slopeStart;
  }

  public double getSlopeRatio() {
    return slopeRatio;
  }

  public double getSlopeFactor() {
    return slopeFactor;
  }

  /**
   * Clears nodes and lets the alignment fill them for the rectangle at fPercision. The line is
   * taken at the unsigned offset, not the side-signed computeOffset, and an alignment must be set.
   */
  public boolean queryNodes(tagRect rect, double fPercision, VectorNodeNE nodes) {
    nodes.clear();

    return alignment.fillNodes(rect, fPercision, getOffset(), nodes, true);
  }

  /**
   * Bounds come back through the one-element arrays. With a result and a non-zero position, the
   * box is first set to span the current point and the target (current plus delta). The arrays and
   * a flag then go to alignment.intersectsBox, whose value is returned. Without an alignment,
   * bUseEmpty is returned and the arrays are untouched.
   */
  public boolean getBounds(
      double[] xmin, double[] ymin, double[] xmax, double[] ymax, boolean bUseEmpty) {
    if (alignment == null) {
      return bUseEmpty;
    }

    if (stakeResult != null && (Math.abs(currentX) + Math.abs(currentY)) > 0.01) {
      xmin[0] = Math.min(currentX, currentX + stakeResult.getDeltaNorth());
      xmax[0] = Math.max(currentX, currentX + stakeResult.getDeltaNorth());
      ymin[0] = Math.min(currentY, currentY + stakeResult.getDeltaEast());
      ymax[0] = Math.max(currentY, currentY + stakeResult.getDeltaEast());

      return alignment.intersectsBox(xmin, xmax, ymin, ymax, true);

    } else {
      return alignment.intersectsBox(xmin, xmax, ymin, ymax, bUseEmpty);
    }
  }

  /**
   * Mode the point stake type can actually use. Values above 4 drop to 0, and mode 2 drops to 0
   * unless there are at least two point stakes; with one point stake and mode 2 this returns 0.
   * Cross section and conical slope keep the stored mode.
   */
  public int getEffectiveMode() {
    switch (stakeType) {
      case ROAD_STAKE_TYPE_POINT:
        if (mode > 4) {
          return 0;

        } else if (mode == 2) {
          if (!hasMultipleNodes()) {
            return 0;
          }
        }
        break;

      case ROAD_STAKE_TYPE_CROSS_SECTION:
        break;
    }

    return mode;
  }

  public CadEntity getAlignment() {
    return alignment;
  }

  public int getSideMode() {
    return sideMode;
  }

  /**
   * For the conical slope, each call builds a new node from the offsetSlopeLine vertex at
   * selectedIndex, named from the index. It returns null when that line is missing or the index is
   * out of range. Other types return the stored selectedNode.
   */
  public tagStakeNode getSelectedNode() {
    if (getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE) {
      if (offsetSlopeLine == null || selectedIndex < 0 || selectedIndex >= offsetSlopeLine.getElementCount2()) {
        return null;
      }

      Point3D pointS = (Point3D) offsetSlopeLine.getElement(selectedIndex);

      tagStakeNode node = new tagStakeNode();
      node.setName(TextFormat.formatIndex(selectedIndex));
      node.setNorth(pointS.north);
      node.setEast(pointS.east);
      node.setHeight(pointS.height);
      return node;
    }

    return selectedNode;
  }

  public tagSectionStakeResult getSectionResult() {
    return sectionResult;
  }

  /**
   * Value the menu shows as the current input: the interval in mode 4, the segment count in mode
   * 3, otherwise the target station.
   */
  public double getCurrentStation() {
    if (mode == 4) {
      return interval;

    } else if (mode == 3) {
      return segmentCount;

    } else {
      return position;
    }
  }

  public RoadStakeType getStakeType() {
    return stakeType;
  }

  public double getOffset() {
    return offset;
  }

  public tagStakeResult getStakeResult() {
    return stakeResult;
  }

  /**
   * Replaces the list's contents with the same node objects held here; the nodes themselves are
   * shared, not copied. Always returns true.
   */
  public boolean copyPointStakes(ArrayList<tagStakeNode> pstakes) {
    pstakes.clear();
    pstakes.addAll(pointStakes);

    return true;
  }

  /**
   * Rebuilds the target for the current type, mode and side, and reports the new input value to
   * the menu. Setting speakState to 100 lets draw announce the distance bands afresh for the new
   * target.
   */
  private void updateTargetNode(boolean brefreshMap) {
    speakState = 100;

    switch (stakeType) {
      case ROAD_STAKE_TYPE_POINT:
        switch (mode) {
          case 1: // 桩号
          {
            tagStakeNode node = null;

            // On the centreline, a stored point stake at the same station (within 0.0001) is used
            // directly, keeping its name and height. The list is scanned from the end, so the last
            // match wins.
            if (Math.abs(computeOffset()) < 0.0001) {
              // 定线放样时, 判断当前椎号是否存在已存的点号
              // 如有点号存在，则按点号放样
              for (int i = pointStakes.size() - 1; i >= 0; --i) {
                if (Math.abs(this.position - pointStakes.get(i).getStation()) < 0.0001) {
                  node = pointStakes.get(i);
                  break;
                }
              }
            }

            if (node != null) {
              selectedNode = node;

            } else {

              // Otherwise a new node is located at the station and the signed side offset. A
              // failed locate, such as a station outside the line, leaves selectedNode null, and
              // draw then shows the range-over text.
              tagStakeNode stakeNode = new tagStakeNode();

              if (locateNode(this.position, computeOffset(), stakeNode)) {
                selectedNode = stakeNode;

              } else {
                selectedNode = null;
              }
            }

            if (selectedNode != null) {
              SurveyMenuHelper.getInstance().notifyValueChanged(selectedNode.getStation(), "");
            }

            break;
          }

          case 2: // 点号
          {
            // When the list is not empty, a negative index is reset to the first stake, so
            // entering mode 2 targets stake 0.
            if ((selectedIndex < 0 || selectedIndex > pointStakes.size())
                && pointStakes.size() > 0) {
              selectedIndex = 0;
            }

            if (selectedIndex >= 0 && selectedIndex < pointStakes.size()) {
              tagStakeNode node = pointStakes.get(selectedIndex);
              // With a side offset, the point stake is replaced by a node located at its station
              // and that offset, keeping the stake's name. A CadPointElement alignment is not
              // moved sideways.
              if (Math.abs(computeOffset()) > 0.0001 && !(alignment instanceof CadPointElement)) {
                tagStakeNode stakeNode = new tagStakeNode();

                if (locateNode(node.getStation(), computeOffset(), stakeNode)) {
                  stakeNode.setName(node.getName());

                  node = stakeNode;

                } else {
                  // error
                  node = null;
                  selectedNode = null;
                }
              }

              if (node != null) {
                selectedNode = node;
                // Mode 2 reports the target by name, with 0 as the numeric value.
                SurveyMenuHelper.getInstance().notifyValueChanged(0, (selectedNode != null) ? selectedNode.getName() : "");
              }

            } else {
              selectedNode = null;
            }
          }
          break;

          case 3: // 等分
          case 4: // 定距放样
          {
            // Same index reset as in mode 2, applied to the generated stakes.
            if ((selectedIndex < 0 || selectedIndex > stakeNodes.size())
                && stakeNodes.size() > 0) {
              selectedIndex = 0;
            }

            if (selectedIndex >= 0 && selectedIndex < stakeNodes.size()) {
              // Generated stakes are always relocated, even at zero offset, so the current side
              // offset applies. A failed locate leaves the previous selectedNode in place.
              tagStakeNode node = stakeNodes.get(selectedIndex);
              tagStakeNode stakeNode = new tagStakeNode();
              if (locateNode(node.getStation(), computeOffset(), stakeNode)) {
                stakeNode.setName(node.getName());

                selectedNode = stakeNode;

                // Reports the segment count in mode 3 and the interval in mode 4.
                SurveyMenuHelper.getInstance().notifyValueChanged(mode == 3 ? segmentCount : interval, "");
              }

            } else {
              selectedNode = null;
            }
          }
          break;

          default:
            selectedNode = null;
            break;
        }

        break;

      // Cross-section stakeout has no point target; the menu shows the template name.
      case ROAD_STAKE_TYPE_CROSS_SECTION:
        SurveyMenuHelper.getInstance().notifyValueChanged(0, (section != null ? section.name : ""));
        selectedNode = null;
        break;

      case ROAD_STAKE_TYPE_CONICAL_SLOPE:
        // Cleared so nothing from the old slope is drawn until calculateResult rebuilds it at the
        // next elevation.
        offsetSlopeLine = null;
        selectedNode = null;

        if (alignment instanceof CadPolylineEntity) {
          CadPolylineEntity line = (CadPolylineEntity) alignment;

          // Check the rotation of line
          double alingnmentAngle = 0;
          // Orientation test over the closed polyline. Indices wrap modulo the vertex count, and
          // each vertex adds the angle from its azimuth to the previous vertex to its azimuth to
          // the next, wrapped into [0, 360). For a square traced one way, each vertex gives 90,
          // for a total of 360; that is under 4 * 180 = 720, so reversed is false. Traced the
          // other way, each vertex gives 270 and the total of 1080 makes reversed true.
          for (int i = 0; i < line.getElementCount2(); ++i) {
            Point3D pointPre = (Point3D) line.getElement((i + 0) % line.getElementCount2());
            Point3D point = (Point3D) line.getElement((i + 1) % line.getElementCount2());
            Point3D pointNext = (Point3D) line.getElement((i + 2) % line.getElementCount2());

            double angleVertex = (point.azimuthTo(pointNext)) - (point.azimuthTo(pointPre));
            if (angleVertex < 0) {
              angleVertex += 360.0;
            }
            alingnmentAngle += angleVertex;
          }

          reversed = (alingnmentAngle > 180 * line.getElementCount2());

          // The polyline is taken at slopeRatio, with the sign following reversed, and every
          // vertex height is overwritten with slopeStart.
          slopeLine = (CadPolylineEntity) line.getPointAt(slopeRatio * (reversed ? (-1) : 1), 0.0);
          for (int i = 0; i < slopeLine.getElementCount2(); ++i) {
            ((Point3D) slopeLine.getElement(i)).height = slopeStart;
          }
        }

        SurveyMenuHelper.getInstance().notifyValueChanged(0.0, "");
        break;
    }

    // With brefreshMap, the map recentres on the target and the result is recomputed.
    if (brefreshMap) {
      syncLocation();
      SurveyMenuHelper.getInstance().refreshDisplay();
    }
  }

  /**
   * Mode 2 needs at least two point stakes; getEffectiveMode and setAlignment fall back to mode 0
   * otherwise.
   */
  public boolean hasMultipleNodes() {
    return pointStakes.size() > 1;
  }

  /**
   * Recentres the drawing panel on the point target (map view only) and recomputes the result. In
   * total-station mode it asks SurveyLocationTracker to refresh. Otherwise calculateResult runs on
   * the last stored position, unless both coordinates are near zero.
   */
  public void syncLocation() {
    speakState = 100;

    if (getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT) {

      // 断面图模式下, 不提示
      tagStakeNode nodeT = getSelectedNode();
      if (nodeT != null && !isCrossSectionEnabled() && nodeT != null) {
        tagNEhCoord coord = new tagNEhCoord();
        coord.setN(nodeT.getNorth());
        coord.setE(nodeT.getEast());

        DrawPanelView drawPanelView = SurveyMenuHelper.getInstance().getDrawPanel();
        if (drawPanelView != null) {
          drawPanelView.moveCenterTo(coord);
        }
      }
    }

    if (AppUtils.isTpsMode()) {
      SurveyLocationTracker.getInstance().refresh();

    } else if (Math.abs(currentX) + Math.abs(currentY) > 0.0001) {
      calculateResult(currentX, currentY, currentElevation);
    }
  }

  public void release() {}

  /**
   * Has two layouts. With the cross-section view on, only the section is painted, on mapView,
   * which is created and fitted on the first such frame. Otherwise the map gets guide lines,
   * stakes, the target, the deviation flag and the distance prompts, drawn through mapTransDraw.
   */
  public void draw(Canvas canvas, MapViewport mapTransDraw, float fScaleFactor) {
    if (isCrossSectionEnabled()) {
      if (mapView == null) {
        mapView = new DefaultMapProjection();
        mapView.setViewBounds(canvas.getClipBounds());
        fitViewToBounds();
      }

      mapView.setScreenWidth(mapTransDraw.getBackgroundColor());
      mapView.setScreenHeight(mapTransDraw.getForegroundColor());

      // 绘制断面图
      drawCrossSection(canvas, mapView);
    } else {
      if (alignment == null) {
        return;
      }

      if (getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT) {
        // 绘制目标高
        TargetHeightConfig.getInstance().draw(canvas, mapTransDraw);
      }

      if (paint == null) {
        paint = new Paint();
        paint.setAntiAlias(true);
      }

      paint.setColor(Color.RED);
      paint.setStyle(Style.FILL);
      paint.setTextSize(10 * fScaleFactor);
      paint.setStrokeWidth(AppUtils.toPixels(1));

      // Visible map rectangle as [minN, minE, maxN, maxE]. It bounds the line sampling and filters
      // which stake markers are drawn.
      double[] dmaxmin = mapTransDraw.toMapRect(canvas.getClipBounds());

      tagRect rectView = new tagRect();
      rectView.setMinN(dmaxmin[0]);
      rectView.setMinE(dmaxmin[1]);
      rectView.setMaxN(dmaxmin[2]);
      rectView.setMaxE(dmaxmin[3]);

      // Reused for every line sampled below.
      VectorNodeNE nodes = new VectorNodeNE();
      double offsetV = computeOffset();

      if (getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT) {
        // 两侧放样连线
        if (Math.abs(offsetV) > 0.0001) {
          // Samples the line at the current side offset with about 5 screen pixels of precision,
          // then draws it as a red dashed path.
          alignment.fillNodes(rectView, mapTransDraw.toMapLength(5.0f), offsetV, nodes, false);
          // 绘制线
          if (nodes.size() > 0) {
            // Flattens the nodes into N, E pairs, the layout toScreenPoints takes; the result
            // holds x, y pairs.
            double[] aCoord = new double[(int) (nodes.size() * 2)];
            int nIndex = 0;
            for (int i = 0; i < nodes.size(); ++i) {
              tagNodeNE tagnodeNE = nodes.get(i);
              aCoord[nIndex++] = tagnodeNE.getN();
              aCoord[nIndex++] = tagnodeNE.getE();
            }

            float[] apoints = mapTransDraw.toScreenPoints(aCoord);

            paint.setColor(Color.RED);
            paint.setPathEffect(new DashPathEffect(new float[] {10.0f, 10.0f}, 0.0f));
            paint.setStyle(Style.STROKE);

            Path path = new Path();

            path.moveTo(apoints[0], apoints[1]);

            for (int i = 2; i < apoints.length; i += 2) {
              path.lineTo(apoints[i], apoints[i + 1]);
            }

            canvas.drawPath(path, paint);

            paint.setPathEffect(null);
            paint.setStyle(Style.FILL);
          }
        }

        // In mode 1 a null target means the station could not be located, so a range-over notice
        // goes at the top centre; the text size is restored afterwards.
        if (mode == 1 && selectedNode == null) {
          float fOldTextSize = paint.getTextSize();

          paint.setTextSize(14 * fScaleFactor);
          paint.setTextAlign(Align.CENTER);
          canvas.drawText(
              AppUtils.getString(R.string.string_range_over),
              canvas.getWidth() / 2,
              0 + paint.getTextSize(),
              paint);

          paint.setTextSize(fOldTextSize);
        }

        // Two-side guide lines, dashed in the foreground colour. When a side is active the
        // opposite line is added; on the centre both are. With offset 5, sideIndex 1 gives offsetV
        // 5, which is drawn red above, and -5 is added here. sideIndex 0 gives lines at -5 and +5.
        if (sideMode == 3 && offset > 0.0001) {
          ArrayList<Double> offsets = new ArrayList<Double>();

          if (Math.abs(offsetV) > 0) {
            offsets.add(-offsetV);
          } else {
            offsets.add(-offset);
            offsets.add(offset);
          }

          // 绘制线
          paint.setColor(mapTransDraw.getForegroundColor());
          paint.setPathEffect(new DashPathEffect(new float[] {10.0f, 10.0f}, 0.0f));

          paint.setStyle(Style.STROKE);

          for (int nOffset = 0; nOffset < offsets.size(); ++nOffset) {
            alignment.fillNodes(rectView, mapTransDraw.toMapLength(5.0f), offsets.get(nOffset), nodes, false);

            // 绘制线
            if (nodes.size() > 0) {
              double[] aCoord = new double[(int) (nodes.size() * 2)];
              int nIndex = 0;
              for (int i = 0; i < nodes.size(); ++i) {
                tagNodeNE tagnodeNE = nodes.get(i);
                aCoord[nIndex++] = tagnodeNE.getN();
                aCoord[nIndex++] = tagnodeNE.getE();
              }

              float[] apoints = mapTransDraw.toScreenPoints(aCoord);
              Path path = new Path();

              path.moveTo(apoints[0], apoints[1]);

              for (int i = 2; i < apoints.length; i += 2) {
                path.lineTo(apoints[i], apoints[i + 1]);
              }

              canvas.drawPath(path, paint);
            }
          }

          paint.setPathEffect(null);
          paint.setStyle(Style.FILL);
        }
      }

      // Centreline: red, except in the foreground colour for the conical slope. It is twice as
      // thick when point stakeout is on the centreline, and is drawn as separate segments between
      // consecutive screen points.
      alignment.fillNodes(rectView, mapTransDraw.toMapLength(5.0f), 0.0, nodes, false);

      if (nodes.size() > 0) {
        float fOldStrokeWidth = paint.getStrokeWidth();
        paint.setColor(getStakeType() != RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE ? Color.RED : mapTransDraw.getForegroundColor());

        if (Math.abs(offsetV) < 0.0001 && getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT) {
          paint.setStrokeWidth(fOldStrokeWidth * 2);
        }

        // 绘制线
        double[] aCoord = new double[(int) (nodes.size() * 2)];
        int nIndex = 0;
        for (int i = 0; i < nodes.size(); ++i) {
          tagNodeNE tagnodeNE = nodes.get(i);
          aCoord[nIndex++] = tagnodeNE.getN();
          aCoord[nIndex++] = tagnodeNE.getE();
        }

        float[] apoints = mapTransDraw.toScreenPoints(aCoord);

        for (int i = 2; i < apoints.length; i += 2) {
          canvas.drawLine(apoints[i - 2], apoints[i - 1], apoints[i + 0], apoints[i + 1], paint);
        }

        paint.setStrokeWidth(fOldStrokeWidth);
      }

      paint.setTextAlign(Align.LEFT);

      double[] aCoord = new double[2];

      paint.setColor(mapTransDraw.getForegroundColor());

      // Generated stakes are thinned to about 200 markers. The stride is the count divided by 200,
      // rounded up, and pass i visits i, i + stride, i + 2 * stride and so on. With 1000 stakes
      // the stride is 5: the first pass visits 0, 5, …, 995, and later passes add more only while
      // fewer than 200 visible markers are drawn.
      if ((mode == 3 || mode == 4) && getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT) {
        int iMaxDraw = (stakeNodes.size() + 199) / 200;
        int iCurrentDraw = 0;
        for (int i = 0; i < iMaxDraw && iCurrentDraw <= 200; ++i) {
          for (int j = i; j < stakeNodes.size(); j += iMaxDraw) {
            tagStakeNode node = stakeNodes.get(j);

            // On the centreline the selected stake is skipped here, since the target marker below
            // covers it.
            if (selectedIndex == j && Math.abs(computeOffset()) < 0.0001) {
              continue;
            }

            aCoord[0] = node.getNorth();
            aCoord[1] = node.getEast();

            if (aCoord[0] < dmaxmin[0] || aCoord[0] > dmaxmin[2]) continue;
            if (aCoord[1] < dmaxmin[1] || aCoord[1] > dmaxmin[3]) continue;

            float[] acoordPtr = mapTransDraw.toScreenPoints(aCoord);

            canvas.drawCircle(acoordPtr[0], acoordPtr[1], paint.getStrokeWidth() * 2, paint);

            // 显示桩号
            if (CadStakeoutConfig.getInstance().isDisplayKeyPoint()) {
              // Labels appear only when key-point display is on in CadStakeoutConfig.
              String strPoint = TextFormat.format("%s", node.getName());
    
              canvas.drawText(
                  strPoint,
                  acoordPtr[0] + (2 * fScaleFactor),
                  acoordPtr[1] + (2 * fScaleFactor),
                  paint);
            }

            ++iCurrentDraw;
            if (iCurrentDraw > 200) {
              break;
            }
          }
        }
      } else {
        // In every other case the alignment's point stakes are drawn; the selected one is skipped
        // only in point mode 2 on the centreline.
        for (int i = 0; i < pointStakes.size(); ++i) {
          tagStakeNode node = pointStakes.get(i);

          if (mode == 2
              && getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT
              && selectedIndex == i
              && Math.abs(computeOffset()) < 0.0001) {
            continue;
          }

          aCoord[0] = node.getNorth();
          aCoord[1] = node.getEast();

          if (aCoord[0] >= dmaxmin[0]
              && aCoord[0] <= dmaxmin[2]
              && aCoord[1] >= dmaxmin[1]
              && aCoord[1] <= dmaxmin[3]) {

            float[] acoordPtr = mapTransDraw.toScreenPoints(aCoord);

            canvas.drawCircle(acoordPtr[0], acoordPtr[1], paint.getStrokeWidth() * 2, paint);
            // 显示桩号
            if (CadStakeoutConfig.getInstance().isDisplayKeyPoint()) {
              String strPoint = TextFormat.format("%s", node.getName());
    
              canvas.drawText(
                  strPoint,
                  acoordPtr[0] + (2 * fScaleFactor),
                  acoordPtr[1] + (2 * fScaleFactor),
                  paint);
            }
          }
        }
      }

      // 绘制坡脚线
      if (getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE) {
        // Design toe line at the same signed slopeRatio offset used for slopeLine, drawn red and
        // dashed.
        double dSlopeOffset = slopeRatio * (reversed ? (-1) : 1);

        alignment.fillNodes(rectView, mapTransDraw.toMapLength(5.0f), dSlopeOffset, nodes, false);

        // 绘制设计坡脚线
        if (nodes.size() > 0) {

          // 绘制线
          double[] aCoordS = new double[(int) (nodes.size() * 2)];
          int nIndexS = 0;
          for (int i = 0; i < nodes.size(); ++i) {
            tagNodeNE tagnodeNE = nodes.get(i);
            aCoordS[nIndexS++] = tagnodeNE.getN();
            aCoordS[nIndexS++] = tagnodeNE.getE();
          }

          float[] apointsOffset = mapTransDraw.toScreenPoints(aCoordS);

          paint.setColor(Color.RED);
          paint.setStyle(Style.STROKE);
          paint.setPathEffect(new DashPathEffect(new float[] {10.0f, 10.0f}, 0.0f));

          Path path = new Path();

          path.moveTo(apointsOffset[0], apointsOffset[1]);

          for (int i = 2; i < apointsOffset.length; i += 2) {
            path.lineTo(apointsOffset[i], apointsOffset[i + 1]);
          }

          canvas.drawPath(path, paint);

          paint.setStyle(Style.FILL);
          paint.setPathEffect(null);
        }

        // Joins each slopeLine vertex except the last to the matching vertex of the current slope
        // line, with the selected index in red. One index addresses both lines, so they must have
        // the same vertex count.
        if (offsetSlopeLine != null) {
          for (int i = 0; i < offsetSlopeLine.getElementCount2() - 1; ++i) {
            paint.setColor(selectedIndex == i ? Color.RED : Color.BLUE);

            Point3D pointO = (Point3D) slopeLine.getElement(i);
            Point3D pointS = (Point3D) offsetSlopeLine.getElement(i);

            PointF pointPtrO = mapTransDraw.toScreenPoint(pointO.north, pointO.east);
            PointF pointPtrS = mapTransDraw.toScreenPoint(pointS.north, pointS.east);

            canvas.drawLine(pointPtrO.x, pointPtrO.y, pointPtrS.x, pointPtrS.y, paint);
          }
        }
      }

      // Screen position of the current target, or null when there is none; it gates the
      // total-station direction text below.
      PointF ptrTarget = null;

      // The conical-slope target is the selected vertex of the current slope line, labelled with
      // its height to three decimals.
      if (getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE && offsetSlopeLine != null) {
        if (selectedIndex >= 0 && selectedIndex < offsetSlopeLine.getElementCount2()) {

          Point3D point = (Point3D) offsetSlopeLine.getElement(selectedIndex);

          ptrTarget = mapTransDraw.toScreenPoint(point.north, point.east);

          paint.setColor(mapTransDraw.getForegroundColor());
          canvas.drawCircle(ptrTarget.x, ptrTarget.y, 3, paint);

          paint.setColor(Color.rgb(255, 0, 0));
          paint.setTextSize(10 * fScaleFactor);
          TextFormat.formatIndex(selectedIndex + 1);

          canvas.drawText(
              TextFormat.format("[%.3f]", point.height),
              ptrTarget.x + (8 * fScaleFactor),
              ptrTarget.y + (2 * fScaleFactor),
              paint);
        }

      } else if (getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT) {
        tagStakeNode node = getSelectedNode();
        if (node != null) {
          ptrTarget = mapTransDraw.toScreenPoint(node.getNorth(), node.getEast());

          paint.setColor(mapTransDraw.getForegroundColor());
          canvas.drawCircle(ptrTarget.x, ptrTarget.y, paint.getStrokeWidth() * 3, paint);

          if (CadStakeoutConfig.getInstance().isDisplayKeyPoint()) {
            String strTag = node.getName();

            paint.setColor(Color.rgb(255, 0, 0));
            paint.setTextSize(10 * fScaleFactor);
  
            // A name starting with an upper-case letter A to Z gets its formatted station appended
            // in parentheses, unless that text equals the name.
            if (!strTag.isEmpty() && strTag.charAt(0) >= 'A' && strTag.charAt(0) <= 'Z') {
              String strPointSuffix =
                  TextFormat.formatStation(node.getStation(), true, false);
  
              if (!strPointSuffix.equals(strTag)) {
                strTag = TextFormat.format("%s(%s)", node.getName(), strPointSuffix);
              }
            }

            // The measured station goes in brackets after the name. A result offset of 1E9 or more
            // is read as no usable result and adds nothing.
            String strTagDistance =
                (stakeResult == null || stakeResult.getOffset() >= 1E9)
                ? ""
                : TextFormat.format("[%s]",
                        TextFormat.formatStation(stakeResult.getStation(), true, false));
            canvas.drawText(
                strTag + strTagDistance,
                ptrTarget.x + (6 * fScaleFactor),
                ptrTarget.y + (2 * fScaleFactor),
                paint);
          }
        }
      }

      // 绘制远程桂杆位置文字
      if (AppUtils.isTpsMode() && ptrTarget != null) {
        // Replaces the signs in the horizontal-angle difference text with left and right labels.
        // On a REMOTE_SHARED link '+' becomes left and '-' right; on any other link the mapping is
        // reversed. The text is drawn at the top centre, below the top bar when it is shown.
        String strTargetPointBar =
            DisplayItemText.getInstance().getHorizontalAngleDiff();

        if (TpsDeviceManager.getInstance().getIoType() == DeviceLinkType.REMOTE_SHARED) {
          strTargetPointBar =
              strTargetPointBar.replace(
                  "+",
                      TextFormat.format("[%s]",
                          AppUtils.getString(R.string.string_display_bar_left)));
          strTargetPointBar =
              strTargetPointBar.replace(
                  "-",
                      TextFormat.format("[%s]",
                          AppUtils.getString(R.string.string_display_bar_right)));
        } else {
          strTargetPointBar =
              strTargetPointBar.replace(
                  "-",
                      TextFormat.format("[%s]",
                          AppUtils.getString(R.string.string_display_bar_left)));
          strTargetPointBar =
              strTargetPointBar.replace(
                  "+",
                      TextFormat.format("[%s]",
                          AppUtils.getString(R.string.string_display_bar_right)));
        }

        paint.setColor(mapTransDraw.getForegroundColor());
        paint.setTextSize((int) (20 * fScaleFactor));
        paint.setTextAlign(Align.CENTER);
  
        float y = (AppUtils.getDisplayConfig().isTopBarShown() ? AppUtils.toPixels(80) : 0);
        canvas.drawText(strTargetPointBar, canvas.getWidth() / 2, y + paint.getTextSize(), paint);
      }

      //  绘制放样偏差
      if (stakeResult != null) {
        // Flag bitmap at the target (current position plus delta), placed so the target falls at
        // 15% of its width and 80% of its height.
        paint.setColor(Color.rgb(255, 0, 0));

        PointF pT =
            mapTransDraw.toScreenPoint(
                currentX + stakeResult.getDeltaNorth(), currentY + stakeResult.getDeltaEast());

        Bitmap bmpOrigin = AppUtils.getBitmap(R.drawable.stakeout_flag_red_48);

        canvas.drawBitmap(
            bmpOrigin,
            pT.x - bmpOrigin.getWidth() * 0.15f,
            pT.y - bmpOrigin.getHeight() * 0.8f,
            paint);

        // Outside the line's range, a dashed red line joins the nearest alignment point to the
        // road point (current position plus the road deltas kept by calculateResult).
        if (stakeResult.isBeyondRange()) {
          // 绘制偏距
          PointF pTPlan =
              mapTransDraw.toScreenPoint(
                  currentX + stakeResult.getRoadDetalN(), currentY + stakeResult.getRoadDetalE());
          if (pTPlan != null) {
            PointF pTCurrent =
                mapTransDraw.toScreenPoint(
                    stakeResult.getNearestNorth(), stakeResult.getNearestEast());

            paint.setColor(Color.RED);
            paint.setPathEffect(new DashPathEffect(new float[] {10.0f, 10.0f}, 0.0f));

            canvas.drawLine(pTCurrent.x, pTCurrent.y, pTPlan.x, pTPlan.y, paint);

            paint.setPathEffect(null);
          }
        }

        // 显示纵向提示箭头
        if (AppUtils.isTpsMode()) {
          // Returns early in total-station mode unless the tracker is in distance-survey mode.
          // With a laser point, it returns when a laser distance exists and more than 2000 ms have
          // passed since the last laser time. An early return also skips the rings and spoken
          // prompts for this frame.
          if (SurveyLocationTracker.getInstance().getMode() != SurveyMode.MODE_SURVEY_DISTANCE) {
            return;
          }

        } else if (LocationManager2.laserSurveyPoint != null) {
          if (LocationManager2.laserDistance > 0.0001
              && (System.currentTimeMillis() - LocationManager2.lastLaserTime) > 2000) {
            return;
          }
        }

        paint.setColor(Color.rgb(255, 0, 255));

        // Magenta line from the current position to the target.
        PointF pTStart = mapTransDraw.toScreenPoint(currentX, currentY);

        canvas.drawLine(pTStart.x, pTStart.y, pT.x, pT.y, paint);

        // In point stakeout with a target and a mode other than 0, a dashed line also runs to the
        // road point given by the road deltas.
        if (selectedNode != null
            && getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT
            && mode != 0) {
          // 绘制平距
          paint.setPathEffect(new DashPathEffect(new float[] {8.0f, 8.0f}, 0.0f));
          PointF pTPlan =
              mapTransDraw.toScreenPoint(
                  currentX + stakeResult.getRoadDetalN(), currentY + stakeResult.getRoadDetalE());
          canvas.drawLine(pTStart.x, pTStart.y, pTPlan.x, pTPlan.y, paint);

          paint.setPathEffect(null);
        }

        // 断面地步不进行后续绘制
        if (getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) {
          return;
        }

        // 提示放样点位置
        paint.setColor(Color.rgb(0, 158, 219));

        // Distance bands, with p as the prompt distance. Below the record range the wave sound
        // repeats at a gap chosen by distance: over 0.05 gives 3500, over 0.02 gives 2500, over
        // 0.01 gives 1500, else 500. Below p a beep repeats (10000 over 0.5, down to 2500 at 0.05
        // or less). Farther bands speak once on entry.
        double promptDistance = StakeoutConfig.getInstance().getPromptDistance();

        if (stakeResult.getDistance() < StakeoutConfig.getInstance().getStakeoutRecordRange()) {
          int disDelta = 500;
          if (stakeResult.getDistance() > 0.05) disDelta = 3500;
          else if (stakeResult.getDistance() > 0.02) disDelta = 2500;
          else if (stakeResult.getDistance() > 0.01) disDelta = 1500;

          WaveAlarmController.getInstance().playCurrentAfterInterval(disDelta);

          // 绘制成功提示
          paint.setColor(Color.rgb(46, 204, 113));
          // Rings at p, 2p and 3p around the target, with p converted to a screen length.
          drawRings(canvas, mapTransDraw.toScreenLengthY(promptDistance), pT, paint);

        } else if (stakeResult.getDistance() < promptDistance) {
          int disDelta = 2500;
          if (stakeResult.getDistance() > 0.5) disDelta = 10000;
          else if (stakeResult.getDistance() > 0.2) disDelta = 6000;
          else if (stakeResult.getDistance() > 0.1) disDelta = 4500;
          else if (stakeResult.getDistance() > 0.05) disDelta = 3500;

          WaveAlarmController.getInstance().playBeepAfterInterval(disDelta);

          // 绘制标记提示
          if (speakState != 3) {
            SpeechHelper.getInstance()
.speak(AppUtils.getString(R.string.speak_stakeout_close_to_target));
          }
          speakState = 3;

          drawRings(canvas, mapTransDraw.toScreenLengthY(promptDistance), pT, paint);

        } else if (stakeResult.getDistance() < 2 * promptDistance) {
          // With p 1.0, a distance of 1.5 falls in the 2p band: the entry message with 2 in
          // project units is spoken once, and speakState 2 stops it repeating while the distance
          // stays in that band.
          if (speakState != 2) {
            UnitType ut = ProjectManager.getInstance().getUnitType();
            String strInfo =
                AppUtils.getString(R.string.string_speak_stakeout_into)
                    + ut.convert(2 * promptDistance)
                    + ut.getUnitSymbol()
                    + AppUtils.getString(R.string.string_stakeout_prompt_range);
            SpeechHelper.getInstance().speak(strInfo);
          }
          speakState = 2;

          drawRings(canvas, mapTransDraw.toScreenLengthY(promptDistance), pT, paint);

        } else if (stakeResult.getDistance() < 3 * promptDistance) {
          if (speakState != 1) {
            UnitType ut = ProjectManager.getInstance().getUnitType();
            String strInfo =
                AppUtils.getString(R.string.string_speak_stakeout_into)
                    + ut.convert(3 * promptDistance)
                    + ut.getUnitSymbol()
                    + AppUtils.getString(R.string.string_stakeout_prompt_range);
            SpeechHelper.getInstance().speak(strInfo);
          }
          speakState = 1;

          drawRings(canvas, mapTransDraw.toScreenLengthY(promptDistance), pT, paint);

        } else {
          // The deviate message is spoken only on leaving a band entered before (speakState 1 to
          // 3); both 0 and the reset value 100 skip it.
          if (speakState != 0 && speakState < 10) {
            SpeechHelper.getInstance()
                .speak(
                    AppUtils.getString(R.string.speak_stakeout_deviate_target));
            speakState = 0;
          }

          // Beyond 3p, guidance is spoken on every frame: as forward and right distances when
          // direction prompts are on, otherwise as an azimuth from the north and east deltas.
          if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
            SpeechHelper.getInstance().speakDirection(stakeResult.getDetalFront(), stakeResult.getDetalRight());

          } else {
            SpeechHelper.getInstance().speakAzimuth(stakeResult.getDeltaNorth(), stakeResult.getDeltaEast());
          }
        }
      }
    }
  }

  /**
   * Draws the section in the view's height/offset frame. The order is vertical guides at each
   * vertex, the profile with slope, kerb or gradient labels, vertex labels, then the current point
   * and the picked vertex or segment. fScaleFactor comes from integer division, so a 1000-pixel
   * short side gives 4, not 4.17.
   */
  private void drawCrossSection(Canvas canvas, MapViewport mapCurrentDraw) {
    if (!isCrossSectionEnabled()) {
      return;
    }
    if (mapCurrentDraw == null || crossSection == null) {
      return;
    }

    // draw crossSection
    int fWidth = Math.min(canvas.getWidth(), canvas.getHeight());
    float fScaleFactor = fWidth / 240;

    Paint paint = new Paint();
    paint.setColor(Color.RED);
    paint.setAntiAlias(true);
    paint.setTextAlign(Align.CENTER);
    paint.setStyle(Style.FILL);
    paint.setTextSize(10 * fScaleFactor);

    // Target height from TargetHeightConfig for slope work, converted to a screen length. The
    // shifted baseline and the target marks subtract it from screen y.
    float fHeightOffset =
        mapCurrentDraw.toScreenLengthY(
            TargetHeightConfig.getInstance().getStakeHeight(WorkMode2.WORK_MODE_STAKEOUT_SLOPE, currentX, currentY, 0.0));

    if (crossSection.getNodeCount() >= 2) {
      // 获取断面节点坐标
      double[] aCoord = new double[crossSection.getNodeCount() * 2];
      // Packs each vertex as height then offset, the pair order the section projection expects.
      for (int i = 0; i < crossSection.getNodeCount(); ++i) {
        tagSectionNode node = crossSection.getNode(i);
        int index = i * 2;
        aCoord[index] = node.getHeight();
        aCoord[index + 1] = node.getOffset();
      }

      // 计算绘制坐标
      float[] apoint = mapCurrentDraw.toScreenPoints(aCoord);

      // 绘制节点竖线
      paint.setStrokeWidth(1.0f);
      paint.setColor(Color.GREEN);
      paint.setPathEffect(new DashPathEffect(new float[] {10.0f, 10.0f}, 0.0f));

      // Draws a dashed green vertical line through each vertex's screen x, across the full canvas
      // height.
      for (int j = 0; j < apoint.length; j += 2) {
        // 绘制垂直原点到断面的线
        canvas.drawLine(apoint[j], 0, apoint[j], canvas.getHeight(), paint);
      }

      // 绘制断面基线
      if (Math.abs(fHeightOffset) > 0.0001) {
        // The profile is repeated, shifted by the target height, only when that height is not
        // zero.
        paint.setColor(Color.BLACK);
        for (int j = 2; j < apoint.length; j += 2) {
          canvas.drawLine(
              apoint[j-2],
              apoint[j-1] - fHeightOffset,
              apoint[j],
              apoint[j+1] - fHeightOffset,
              paint);
        }
      }
      paint.setPathEffect(null);

      // 绘制线
      UnitType ut = ProjectManager.getInstance().getUnitType();
      paint.setStrokeWidth(AppUtils.toPixels(1));
      // Each vertex off the centre draws one segment: a negative-offset vertex to the next vertex,
      // a positive-offset vertex to the previous one. The centre vertex (|offset| < 0.0001) draws
      // none. NULL-type parts are dashed and unlabelled; the others get a label at the segment's
      // midpoint.
      for (int j = 0; j < crossSection.getNodeCount(); ++j) {
        tagSectionNode node = crossSection.getNode(j);
        if (Math.abs(node.getOffset()) < 0.0001) {
          continue;
        }

        paint.setColor(mapCurrentDraw.getForegroundColor());
        if (node.getType() == SectionPartType.TYPE_NULL) {
          paint.setPathEffect(new DashPathEffect(new float[] {10.0f, 10.0f}, 0.0f));

        } else {
          tagSectionNode sectionNodeRef = null;
          if (node.getOffset() < 0.0 && j < crossSection.getNodeCount() - 1) {
            sectionNodeRef = crossSection.getNode(j + 1);
          } else if (node.getOffset() > 0.0 && j > 0) {
            sectionNodeRef = crossSection.getNode(j - 1);
          }

          if (sectionNodeRef != null) {
            String strDisplay;
            // Slope parts show 1:n with n = |Δoffset / Δheight|, so a run of 3 over a rise of 2
            // gives 1:1.5. Kerbs show the height step in project units. Other parts show the
            // gradient Δheight / Δoffset in the configured ratio unit.
            if (node.getType() == SectionPartType.TYPE_SLOPE) {
              strDisplay =
                  TextFormat.format("1:%s",
                      TextFormat.formatNumber(
                          Math.abs((node.getOffset() - sectionNodeRef.getOffset())
                              / (node.getHeight() - sectionNodeRef.getHeight())),
                          true));

            } else if (node.getType() == SectionPartType.TYPE_KERB) {
              strDisplay =
                  TextFormat.format("%s%s",
                      TextFormat.formatNumber(
                          Math.abs(ut.convert(node.getHeight() - sectionNodeRef.getHeight())), true),
                      ut.getUnitSymbol());
            } else {
              RatioUnit ratio =
                  SoftwareSettings.getInstance().getSlopeRatioUnit();
              strDisplay =
                  TextFormat.format("%s%s",
                      TextFormat.formatDecimal(
                          Math.abs(ratio.toPercentScale((node.getHeight() - sectionNodeRef.getHeight()) / (node.getOffset() - sectionNodeRef.getOffset()))),
                          ratio.getDecimals(), true),
                      ratio.getSymbol());
            }

            PointF pTPlan =
                mapCurrentDraw.toScreenPoint(
                    (node.getHeight() + sectionNodeRef.getHeight()) / 2, (node.getOffset() + sectionNodeRef.getOffset()) / 2);
            canvas.drawText(strDisplay, pTPlan.x, pTPlan.y - fScaleFactor, paint);
          }

          // The segment turns red when its vertex offset has the same sign as the section's
          // offset.
          if (node.getOffset() * crossSection.getOffset() > 0.0) {
            // 红色显示超限范围
            paint.setColor(Color.RED);
          }
        }

        if (node.getOffset() < 0.0 && j < crossSection.getNodeCount() - 1) {
          canvas.drawLine(
              apoint[j * 2],
              apoint[j * 2 + 1],
              apoint[(j + 1) * 2],
              apoint[(j + 1) * 2 + 1],
              paint);
        } else if (node.getOffset() > 0.0 && j > 0) {
          canvas.drawLine(
              apoint[(j - 1) * 2],
              apoint[(j - 1) * 2 + 1],
              apoint[j * 2],
              apoint[j * 2 + 1],
              paint);
        }

        if (node.getType() == SectionPartType.TYPE_NULL) {
          paint.setPathEffect(null);
        }
      }

      // Adds labels: the offset in project units along the top, and the name with height rotated
      // 270 degrees beside a blue dot. The centre vertex is skipped. So is a negative-offset
      // vertex whose previous neighbour is NULL type, and a positive-offset vertex whose next
      // neighbour is.
      for (int j = 0; j < crossSection.getNodeCount(); ++j) {
        tagSectionNode node = crossSection.getNode(j);
        if (Math.abs(node.getOffset()) < 0.0001) {
          continue;
        }
        if (node.getOffset() < 0.0 && j > 0 && crossSection.getNode(j - 1).getType() == SectionPartType.TYPE_NULL) {
          continue;
        }
        if (node.getOffset() > 0.0
            && j < crossSection.getNodeCount() - 1
            && crossSection.getNode(j + 1).getType() == SectionPartType.TYPE_NULL) {
          continue;
        }

        paint.setTextAlign(Align.CENTER);
        paint.setColor(mapCurrentDraw.getForegroundColor());

        String strDisplay =
            TextFormat.format("%s%s",
                TextFormat.formatNumber(ut.convert(node.getOffset()), true),
                ut.getUnitSymbol());

        canvas.drawText(strDisplay, apoint[j * 2], paint.getTextSize() * 1.3f, paint);

        // 显示桩号
        paint.setColor(Color.BLUE);
        paint.setTextAlign(Align.LEFT);
        canvas.drawCircle(apoint[j * 2 + 0], apoint[j * 2 + 1], AppUtils.toPixels(2), paint);

        strDisplay =
            TextFormat.format("%s(%s)",
                node.getName(),
                TextFormat.format("%s%s",
                    TextFormat.formatNumber(ut.convert(node.getHeight()), true),
                    ut.getUnitSymbol()));
        // save and restore keep the rotation to this one label.
        canvas.save();
        canvas.rotate(270.0f, apoint[j * 2 + 0], apoint[j * 2 + 1]);
        canvas.drawText(
            strDisplay,
            apoint[j * 2 + 0] + AppUtils.toPixels(6),
            apoint[j * 2 + 1] + paint.getTextSize() * 0.3f,
            paint);
        canvas.restore();
      }
    }

    // 绘制当前放样成果
    if (stakeResult != null) {

      // Vertical line at sideOffset minus getOffset; the 0.0 height only fills the pair, since the
      // line spans the canvas.
      double[] aCoord = new double[] {0.0, stakeResult.getSideOffset() - stakeResult.getOffset()};

      float[] apoint = mapCurrentDraw.toScreenPoints(aCoord);

      paint.setColor(mapCurrentDraw.getForegroundColor());
      canvas.drawLine(apoint[0], 0, apoint[0], canvas.getHeight(), paint);

      // The current point sits at the measured elevation and the side offset. It is drawn as a
      // green ring with a red core and a dashed vertical line, with the side offset printed at the
      // top to three decimals.
      tagNEhCoord coordN = new tagNEhCoord();
      coordN.setN(currentElevation);
      coordN.setE(stakeResult.getSideOffset());

      aCoord[0] = coordN.getN();
      aCoord[1] = coordN.getE();

      apoint = mapCurrentDraw.toScreenPoints(aCoord);

      paint.setColor(Color.GREEN);
      canvas.drawCircle(apoint[0], apoint[1], AppUtils.toPixels(6), paint);

      paint.setColor(Color.RED);
      canvas.drawCircle(apoint[0], apoint[1], AppUtils.toPixels(2), paint);

      paint.setPathEffect(new DashPathEffect(new float[] {10.0f, 10.0f}, 0.0f));
      canvas.drawLine(apoint[0], 0, apoint[0], canvas.getHeight(), paint);
      paint.setPathEffect(null);

      // 显示当前偏距
      paint.setTextSize(12 * fScaleFactor);
      canvas.drawText(
          TextFormat.formatDecimal(
              stakeResult.getSideOffset(),
              3,
              true),
          apoint[0],
          paint.getTextSize() * 2,
          paint);

      if (sectionResult != null) {
        paint.setStrokeWidth(2.0f);

        // With a vertex or segment picked, the target lies at the measured elevation plus detalUp.
        // It keeps the same offset on a segment and also moves by detalRight for a vertex. The
        // target circle and the magenta line to it are shifted by the target height.
        if (sectionNodeIndex >= 0 && sectionNodeIndex < crossSection.getNodeCount()) {
          // 选中
          paint.setColor(Color.RED);

          double[] aCoordTarget = new double[2];
          float[] apointTarget;

          // On a segment, the segment is drawn thick with a dashed line from its start to the
          // target. When there is a target height, shifted copies of both are drawn as well.
          if (onSegment) {
            tagSectionNode startNode = crossSection.getNode(sectionNodeIndex - 1);
            tagSectionNode endNode = crossSection.getNode(sectionNodeIndex);

            float[] apointSegment =
                mapCurrentDraw.toScreenPoints(
                    new double[] {
                        startNode.getHeight(), startNode.getOffset(), endNode.getHeight(), endNode.getOffset()
                    });

            aCoordTarget[0] = coordN.getN() + sectionResult.getDetalUp();
            aCoordTarget[1] = coordN.getE();

            apointTarget = mapCurrentDraw.toScreenPoints(aCoordTarget);

            paint.setPathEffect(new DashPathEffect(new float[] {8.0f, 8.0f}, 0.0f));
            canvas.drawLine(apointSegment[0], apointSegment[1], apointTarget[0], apointTarget[1], paint);
            paint.setPathEffect(null);

            float fOldStrokeWidth = paint.getStrokeWidth();
            paint.setStrokeWidth(AppUtils.toScaledPixels(2));
            canvas.drawLine(apointSegment[0], apointSegment[1], apointSegment[2], apointSegment[3], paint);
            paint.setStrokeWidth(fOldStrokeWidth);

            if (Math.abs(fHeightOffset) > 0.0001) {
              paint.setPathEffect(new DashPathEffect(new float[] {8.0f, 8.0f}, 0.0f));
              canvas.drawLine(
                  apointSegment[0],
                  apointSegment[1] - fHeightOffset,
                  apointTarget[0],
                  apointTarget[1] - fHeightOffset,
                  paint);
              canvas.drawLine(
                  apointSegment[0],
                  apointSegment[1] - fHeightOffset,
                  apointSegment[2],
                  apointSegment[3] - fHeightOffset,
                  paint);
              paint.setPathEffect(null);
            }

          } else {
            aCoordTarget[0] = coordN.getN() + sectionResult.getDetalUp();
            aCoordTarget[1] = coordN.getE() + sectionResult.getDetalRight();

            apointTarget = mapCurrentDraw.toScreenPoints(aCoordTarget);
          }

          canvas.drawCircle(apointTarget[0], apointTarget[1] - fHeightOffset, AppUtils.toScaledPixels(2), paint);

          paint.setColor(Color.rgb(255, 0, 255));
          canvas.drawLine(apoint[0], apoint[1], apointTarget[0], apointTarget[1] - fHeightOffset, paint);

        } else {
          // With nothing picked, magenta lines run from the current point to the horizontal and
          // vertical intersections reported by stakeCalculate, when their indices are above 0.
          paint.setColor(Color.rgb(255, 0, 255));

          if (sectionResult.getRightIndex() > 0) {
            double[] aCoordIntersect = new double[] {coordN.getN(), coordN.getE() + sectionResult.getDetalRight()};

            float[] apointPaddle = mapCurrentDraw.toScreenPoints(aCoordIntersect);

            canvas.drawLine(apoint[0], apoint[1], apointPaddle[0], apointPaddle[1], paint);
          }

          // 当前点的补灰点
          if (sectionResult.getUpIndex() > 0) {
            double[] aCoordIntersect = new double[] {coordN.getN() + sectionResult.getDetalUp(), coordN.getE()};

            float[] apointPaddle = mapCurrentDraw.toScreenPoints(aCoordIntersect);

            canvas.drawLine(apoint[0], apoint[1], apointPaddle[0], apointPaddle[1] - fHeightOffset, paint);
          }
        }

        paint.setColor(Color.rgb(255, 0, 255));

        // 标准节点补灰
        if (sectionResult.getFillIndex() > 0) {

          // Fill point at the current point plus detalH and detalR, drawn when the fill index is
          // above 0.
          double[] aCoordIntersect =
              new double[] {
                  coordN.getN() + sectionResult.getDetalH(),
                  coordN.getE() + sectionResult.getDetalR()
              };

          float[] apointPaddle = mapCurrentDraw.toScreenPoints(aCoordIntersect);

          canvas.drawLine(apoint[0], apoint[1], apointPaddle[0], apointPaddle[1], paint);
        }
      }
    }
  }

  /**
   * Draws three circles at one, two and three times the radius around the point, and leaves paint
   * in stroke style.
   */
  private void drawRings(Canvas canvas, float distance, PointF pTCircle, Paint paint) {
    paint.setStyle(Style.STROKE);

    canvas.drawCircle(pTCircle.x, pTCircle.y, distance, paint);
    canvas.drawCircle(pTCircle.x, pTCircle.y, 2 * distance, paint);
    canvas.drawCircle(pTCircle.x, pTCircle.y, 3 * distance, paint);
  }

  /**
   * Signed side offset for point stakeout, and 0 for the other types. sideMode 3 gives offset *
   * sideIndex (-1, 0 or 1), sideMode 0 gives the centreline, 1 gives -offset and any other value
   * gives +offset. With offset 2.5 and sideIndex -1 the result is -2.5.
   */
  private double computeOffset() {
    double offsetV = 0;

    switch (stakeType) {
      case ROAD_STAKE_TYPE_POINT:
        if (sideMode == 3) {
          // 左右两侧放样
          offsetV = offset * sideIndex;
        } else if (sideMode == 0) {
          // 中线
          offsetV = 0.0;
        } else if (sideMode == 1) {
          offsetV = -offset;
        } else {
          offsetV = offset;
        }
        break;
    }

    return offsetV;
  }

  /**
   * Returns false when there is no alignment or when the alignment cannot place the station and
   * offset.
   */
  private boolean locateNode(double station, double offset, tagStakeNode resultNode) {
    if (alignment == null) {
      return false;
    }

    if (!alignment.locateAt(station, offset, resultNode)) {
      return false;
    }
    // The stakeout reads the node's north as the northing. A CAD line's and an arc's locateAt hand it so; the CAD
    // module's polylines (and the circles, ellipses and splines drawn through them) hand the node in the module's
    // order, the northing in its east.
    if (!(alignment instanceof CadLineElement || alignment instanceof ArcEntity || alignment instanceof ThreePointArc)) {
      double northing = resultNode.getEast();
      resultNode.setEast(resultNode.getNorth());
      resultNode.setNorth(northing);
    }
    return true;
  }

  /**
   * Snaps a measured station to the grid stepped from lastPosition by the pile interval, or to a
   * nearer point stake, clamping to the line ends within 0.001. With lastPosition 100, interval 20
   * and station 147, it steps to 120 and then 140, 7 away; 160 is 13 away, so 140 is returned and
   * becomes lastPosition. A point stake at 145 would win at 2 away, and lastPosition would stay
   * 100.
   */
  private double snapPosition(double station) {
    double stationResult = lastPosition;
    boolean bSnap = false;

    if (station < (getAlignmentStart() + 0.001)) {
      stationResult = getAlignmentStart();
      bSnap = true;
    } else if (station > (getAlignmentEnd() - 0.001)) {
      stationResult = getAlignmentEnd();
      bSnap = true;
    } else {
      if (lastPosition < station) {
        while (Math.abs(stationResult + CadStakeoutConfig.getInstance().getStakePileInterval() - station)
            < Math.abs(stationResult - station)) {
          stationResult = stationResult + CadStakeoutConfig.getInstance().getStakePileInterval();

          if (stationResult >= station) break;
        }

        // The point scan stops at the first point stake past the station, so it relies on
        // pointStakes being in ascending station order.
        if (CadStakeoutConfig.getInstance().isIncludePoints()) {
          for (int i = 0; i < pointStakes.size(); ++i) {
            tagStakeNode node = pointStakes.get(i);
            if (Math.abs(node.getStation() - station) < Math.abs(stationResult - station)) {
              stationResult = node.getStation();
              bSnap = true;
            }

            if (node.getStation() > station) {
              break;
            }
          }
        }
      } else {
        // Mirror of the upward case: the grid steps down, and point stakes are scanned from the
        // end, stopping at the first one below the station.
        while (Math.abs(stationResult - CadStakeoutConfig.getInstance().getStakePileInterval() - station)
            < Math.abs(stationResult - station)) {
          stationResult = stationResult - CadStakeoutConfig.getInstance().getStakePileInterval();

          if (stationResult <= station) break;
        }

        if (CadStakeoutConfig.getInstance().isIncludePoints()) {
          for (int i = pointStakes.size() - 1; i >= 0; --i) {
            tagStakeNode node = pointStakes.get(i);
            if (Math.abs(node.getStation() - station) < Math.abs(stationResult - station)) {
              stationResult = node.getStation();
              bSnap = true;
            }

            if (node.getStation() < station) {
              break;
            }
          }
        }
      }
    }

    if (!bSnap) {
      lastPosition = stationResult;
    }

    return stationResult;
  }

  /**
   * Reloads point stakes from a CadElement alignment and, in modes 3 and 4, regenerates the
   * stakes. Zeroing the stored count or interval first keeps generateNodes from returning early as
   * unchanged.
   */
  public void refreshNodes() {
    if (alignment instanceof CadElement) {
      pointStakes.clear();
      pointStakes.addAll(((CadElement) alignment).getStakeNodes());
    }

    if (mode == 4) {
      double distance = interval;
      interval = 0.0;
      generateNodes(distance);

    } else if (mode == 3) {
      int iNum = segmentCount;
      segmentCount = 0;
      generateNodes(iNum);
    }
  }

  public void refresh() {
    updateTargetNode(true);
  }

  public void panMap(float dx, float dy) {
    if (mapView != null) {
      mapView.panBy(dx, dy);
    }
  }

  /**
   * Centres the section view on the given coordinate's height and the current offset, in the
   * view's height/offset order. Returns false when there is no view or no result.
   */
  public boolean locateOnMap(tagNEhCoord coordN, boolean autoScale) {
    if (mapView != null && stakeResult != null) {
      tagNEhCoord coordN2 = new tagNEhCoord();

      coordN2.setN(coordN.getH());
      coordN2.setE(this.stakeResult.getOffset());

      return mapView.centerOn(coordN2, autoScale);
    }

    return false;
  }

  public void zoomMap(double ratio) {
    if (mapView == null) return;

    mapView.zoomBy(ratio);
  }

  public void rotateMap(float x, float y, double rotate) {
    if (mapView != null) {
      mapView.zoomAt(x, y, rotate);
    }
  }

  /**
   * Fits the section view to every vertex plus the measured point. Where calculateResult sets
   * heightDiff to designHeight - d, designHeight - heightDiff gives back the measured elevation:
   * design 12.0 with heightDiff 0.5 gives 11.5. With a result, the offset range is widened to
   * include 0.
   */
  public boolean fitViewToBounds() {
    if (mapView == null) {
      return false;
    }

    boolean bFound = false;
    double[] xmin = new double[1];
    double[] xmax = new double[1];
    double[] ymin = new double[1];
    double[] ymax = new double[1];

    if (crossSection != null && crossSection.getNodeCount() >= 2) {
      int nStartIndex = 0;
      while (nStartIndex < crossSection.getNodeCount()) {
        tagSectionNode node = crossSection.getNode(nStartIndex++);
        if (bFound) {
          xmin[0] = Math.min(node.getHeight(), xmin[0]);
          ymin[0] = Math.min(node.getOffset(), ymin[0]);
          xmax[0] = Math.max(node.getHeight(), xmax[0]);
          ymax[0] = Math.max(node.getOffset(), ymax[0]);
        } else {
          xmin[0] = node.getHeight();
          xmax[0] = node.getHeight();
          ymin[0] = node.getOffset();
          ymax[0] = node.getOffset();
          bFound = true;
        }
      }
    }

    if (stakeResult != null) {
      if (bFound) {
        xmin[0] = Math.min(stakeResult.getDesignHeight() - stakeResult.getHeightDiff(), xmin[0]);
        xmax[0] = Math.max(stakeResult.getDesignHeight() - stakeResult.getHeightDiff(), xmax[0]);
        ymin[0] = Math.min(stakeResult.getOffset(), ymin[0]);
        ymax[0] = Math.max(stakeResult.getOffset(), ymax[0]);

      } else {
        xmin[0] = stakeResult.getDesignHeight() - stakeResult.getHeightDiff();
        xmax[0] = stakeResult.getDesignHeight() - stakeResult.getHeightDiff();
        ymin[0] = stakeResult.getOffset();
        ymax[0] = stakeResult.getOffset();
        bFound = true;
      }

      ymin[0] = Math.min(0.0, ymin[0]);
      ymax[0] = Math.max(0.0, ymax[0]);
    }

    if (bFound && mapView != null) {
      mapView.fitRectLimited(
          xmin[0], xmax[0], ymin[0], ymax[0],
          0.80,
          false,
          0.0005);
    }

    return bFound;
  }

  /**
   * Zooms to the measured point and two vertices: the highest, and the lowest minus one, of the
   * up, fill and right indices above 0. The margin factor grows with the spread between them. With
   * up 3 and fill 5 they are 5 and 2, a spread of 3, giving 0.7; a spread of 2 gives 0.6 and less
   * gives 0.5. With no index above 0, only the point is fitted.
   */
  public void fitSectionView() {
    if (mapView == null) {
      return;
    }

    if (stakeResult != null && crossSection != null && sectionResult != null) {
      double xmin = currentElevation;
      double xmax = currentElevation;
      double ymin = stakeResult.getOffset();
      double ymax = stakeResult.getOffset();

      int iStandardNodeIndex = -1000;
      int iBackNodeIndex = 1000;

      // 保证意面的点都要在边界内
      if (sectionResult.getUpIndex() > 0) {
        iStandardNodeIndex =
            Math.max(
                iStandardNodeIndex, sectionResult.getUpIndex());
        iBackNodeIndex =
            Math.min(
                iBackNodeIndex, sectionResult.getUpIndex() - 1);
      }

      if (sectionResult.getFillIndex() > 0) {
        iStandardNodeIndex =
            Math.max(
                iStandardNodeIndex, sectionResult.getFillIndex());
        iBackNodeIndex =
            Math.min(
                iBackNodeIndex, sectionResult.getFillIndex() - 1);
      }

      if (sectionResult.getRightIndex() > 0) {
        iStandardNodeIndex =
            Math.max(
                iStandardNodeIndex, sectionResult.getRightIndex());
        iBackNodeIndex =
            Math.min(
                iBackNodeIndex, sectionResult.getRightIndex() - 1);
      }

      if (iBackNodeIndex >= 0 && iBackNodeIndex < crossSection.getNodeCount()) {
        tagSectionNode node = crossSection.getNode(iBackNodeIndex);

        xmin = Math.min(xmin, node.getHeight());
        xmax = Math.max(xmax, node.getHeight());

        ymin = Math.min(ymin, node.getOffset());
        ymax = Math.max(ymax, node.getOffset());
      }

      if (iStandardNodeIndex >= 0 && iStandardNodeIndex < crossSection.getNodeCount()) {
        tagSectionNode node = crossSection.getNode(iStandardNodeIndex);

        xmin = Math.min(xmin, node.getHeight());
        xmax = Math.max(xmax, node.getHeight());

        ymin = Math.min(ymin, node.getOffset());
        ymax = Math.max(ymax, node.getOffset());
      }

      mapView.fitRectLimited(
          xmin,
          xmax,
          ymin,
          ymax,
          (iStandardNodeIndex - iBackNodeIndex > 2)
              ? 0.7
              : (iStandardNodeIndex - iBackNodeIndex > 1)
                  ? 0.6
                  : 0.5,
          false,
          0.0005);
    }
  }

  public boolean isCrossSectionEnabled() {
    if (getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) {
      return crossSectionEnabled;

    } else {
      return false;
    }
  }

  /** 断面图中查找节点 */
  public boolean selectSectionNode(PointF touchPoint) {
    // Picks a section vertex, or failing that a segment, under the touch area in the view's
    // height/offset frame; any miss clears the previous pick. A vertex hit recomputes the result
    // at once, while a segment hit only stores onSegment and the end index.
    if (!isCrossSectionEnabled() || crossSection == null) {
      return false;
    }

    if (mapView == null || mapView.getViewBounds() == null) {
      return false;
    }

    float fPercision = mapView.getPointSize();

    double[] adrect =
        mapView.getTouchArea(
            touchPoint.x, touchPoint.y, fPercision);

    sectionNodeIndex = -1;
    onSegment = false;

    for (int i = 0; i < crossSection.getNodeCount(); ++i) {
      tagSectionNode sectionNode = crossSection.getNode(i);

      if (sectionNode.getHeight() < adrect[0]) continue;
      if (sectionNode.getHeight() > adrect[2]) continue;
      if (sectionNode.getOffset() < adrect[1]) continue;
      if (sectionNode.getOffset() > adrect[3]) continue;

      sectionNodeIndex = i;
      break;
    }

    if (sectionNodeIndex >= 0) {
      calculateResult(currentX, currentY, currentElevation);
      return true;
    }

    // Skips segments whose two ends have equal offsets. Each remaining segment is tested twice,
    // the second time with the two height bounds swapped, and the first hit stores its end index.
    for (int i = 1; i < crossSection.getNodeCount(); ++i) {
      tagSectionNode startNode = crossSection.getNode(i - 1);
      tagSectionNode endNode = crossSection.getNode(i);

      if (Math.abs(startNode.getOffset() - endNode.getOffset()) < 0.0001) {
        continue;
      }

      if (GeoMath.isSegmentInRect(
          startNode.getHeight(),
          startNode.getOffset(),
          endNode.getHeight(),
          endNode.getOffset(),
          adrect[0],
          adrect[1],
          adrect[2],
          adrect[3])) {
        sectionNodeIndex = i;
        onSegment = true;
        break;
      }

      // 检查从天向下的线
      if (GeoMath.isSegmentInRect(
          startNode.getHeight(),
          startNode.getOffset(),
          endNode.getHeight(),
          endNode.getOffset(),
          adrect[2],
          adrect[1],
          adrect[0],
          adrect[3])) {
        sectionNodeIndex = i;
        onSegment = true;
        break;
      }
    }

    if (sectionNodeIndex >= 0) {
      return true;
    }

    return false;
  }

  /** 判断图上是否有放样结点 */
  public boolean hasNodeAt(PointF touchPoint, MapViewport mapController) {
    // Returns true when the touch area strictly contains a point stake (mode 2) or a generated
    // stake (modes 3 and 4) in point stakeout. The first stake found decides, and if it is the
    // selected one the answer is false.
    if (mapController == null || mapController.getViewBounds() == null) {
      return false;
    }

    if (stakeType != RoadStakeType.ROAD_STAKE_TYPE_POINT) {
      return false;
    }

    float fPercision = mapController.getPointSize();
    double[] adrect = mapController.getTouchArea(touchPoint.x, touchPoint.y, fPercision);

    if (mode == 2) {
      for (int i = 0; i < pointStakes.size(); ++i) {
        tagStakeNode node = pointStakes.get(i);

        if (node.getNorth() <= adrect[0]) continue;
        if (node.getNorth() >= adrect[2]) continue;
        if (node.getEast() <= adrect[1]) continue;
        if (node.getEast() >= adrect[3]) continue;

        if (selectedIndex == i) {
          // selected
          return false;
        }

        return true;
      }
    } else if (mode == 3 || mode == 4) {
      for (int i = 0; i < stakeNodes.size(); ++i) {
        tagStakeNode node = stakeNodes.get(i);

        if (node.getNorth() <= adrect[0]) continue;
        if (node.getNorth() >= adrect[2]) continue;
        if (node.getEast() <= adrect[1]) continue;
        if (node.getEast() >= adrect[3]) continue;

        if (selectedIndex == i) {
          // selected
          return false;
        }

        return true;
      }
    }

    return false;
  }

  /**
   * Selects the first stake strictly inside the touch area and moves the side to the centre
   * (sideIndex 0). Touching the stake that is already selected does nothing and returns false.
   */
  public boolean selectNodeByTouch(PointF touchPoint, MapViewport mapController) {
    if (mapController == null || mapController.getViewBounds() == null) {
      return false;
    }

    if (stakeType != RoadStakeType.ROAD_STAKE_TYPE_POINT) {
      return false;
    }

    float fPercision = mapController.getPointSize();
    double[] adrect = mapController.getTouchArea(touchPoint.x, touchPoint.y, fPercision);

    if (mode == 2) {
      for (int i = 0; i < pointStakes.size(); ++i) {
        tagStakeNode node = pointStakes.get(i);

        if (node.getNorth() <= adrect[0]) continue;
        if (node.getNorth() >= adrect[2]) continue;
        if (node.getEast() <= adrect[1]) continue;
        if (node.getEast() >= adrect[3]) continue;

        if (selectedIndex != i) {
          sideIndex = 0;
          selectNode(i);
          return true;

        } else {
          return false;
        }
      }
    } else if (mode == 3 || mode == 4) {
      for (int i = 0; i < stakeNodes.size(); ++i) {
        tagStakeNode node = stakeNodes.get(i);

        if (node.getNorth() <= adrect[0]) continue;
        if (node.getNorth() >= adrect[2]) continue;
        if (node.getEast() <= adrect[1]) continue;
        if (node.getEast() >= adrect[3]) continue;

        if (selectedIndex != i) {
          sideIndex = 0;
          selectNode(i);

          return true;

        } else {
          return false;
        }
      }
    }

    return false;
  }

  /**
   * Changing the template drops the picked section node before the refresh.
   */
  public void setSection(CrossSectionTemplate cadEntityCrossSection) {
    section = cadEntityCrossSection;
    sectionNodeIndex = -1;
    refresh();
  }

  /**
   * slopeX becomes slopeRatio and slopeY becomes slopeFactor. Both slope lines are cleared:
   * updateTargetNode rebuilds slopeLine, and the next conical-slope calculateResult rebuilds the
   * current slope line.
   */
  public void setSlope(double slopeX, double slopeY, double dReferenceElevation) {
    slopeRatio = slopeX;
    slopeStart = dReferenceElevation;
    slopeFactor = slopeY;

    slopeLine = null;
    offsetSlopeLine = null;
    updateTargetNode(true);
  }

  /**
   * Saves the mode and restarts the two-side sweep at sideIndex -1. Modes 3 and 4 regenerate the
   * stakes after zeroing the stored value, so generateNodes does not treat it as unchanged; other
   * modes only refresh.
   */
  public void setMode(int newMode) {
    if (mode == newMode) {
      return;
    }

    mode = newMode;

    CadStakeoutConfig.getInstance().setMileageInputType(mode);
    CadStakeoutConfig.getInstance().save();

    sideIndex = -1;
    sideToggle = true;

    if (mode == 4) {
      double fDistance = interval;
      interval = 0.0;
      generateNodes(fDistance);

    } else if (mode == 3) {
      int iNum = segmentCount;
      segmentCount = 0;
      generateNodes(iNum);

    } else {
      refresh();
    }

    SurveyMenuHelper.getInstance().refreshMenu();
    SurveyMenuHelper.getInstance().refreshDisplay();
  }

  /**
   * Saves the side mode and restarts the two-side sweep at -1 before refreshing.
   */
  public void setSideMode(int newSideMode) {
    if (sideMode == newSideMode) {
      return;
    }

    sideMode = newSideMode;

    CadStakeoutConfig.getInstance().setObjectPileType(sideMode);
    CadStakeoutConfig.getInstance().save();

    sideIndex = -1;
    sideToggle = true;

    refresh();
  }

  /**
   * Accepted only for the cross-section stake type; the return value tells whether it was.
   */
  public boolean setCrossSectionEnabled(boolean enabled) {
    if (getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) {
      // 断面图
      this.crossSectionEnabled = enabled;
      return true;

    } else {
      return false;
    }
  }

  /**
   * The argument is read by mode: an interval in mode 4, a segment count in mode 3, and a station
   * otherwise. Each path returns early when the value equals the stored one, and otherwise ends in
   * refresh.
   */
  public void generateNodes(double distance) {
    if (mode == 4) {
      // 绘制里程加桩
      if (distance < 0.0001) {
        // An interval under 0.0001 falls back to the configured one.
        distance = CadStakeoutConfig.getInstance().getStakeInterval();
      }

      if (Math.abs(interval - distance) < 0.0001) {
        return;
      }

      CadStakeoutConfig.getInstance().setStakeInterval(distance);
      CadStakeoutConfig.getInstance().save();

      interval = distance;

      stakeNodes.clear();

      ArrayList<tagStakeNode> selectedNodes = new ArrayList<>();

      // Stations run from the start, one every interval, while below end - 0.0001, and then the
      // end itself is added. Start 0, length 25 and interval 10 give 0, 10, 20 and 25. Every node
      // is located on the centreline.
      double startStation = alignment.finish();
      double endStation = startStation + alignment.getLength();

      while (startStation < (endStation - 0.0001)) {
        tagStakeNode node = new tagStakeNode();
        locateNode(startStation, 0.0, node);

        selectedNodes.add(node);

        startStation += interval;
      }

      tagStakeNode node = new tagStakeNode();
      locateNode(endStation, 0.0, node);
      selectedNodes.add(node);

      if (CadStakeoutConfig.getInstance().isIncludePoints()) {
        // 添加点号
        int nGroupOffset = 0;

        // Merge of two station-sorted lists: generated nodes before each point are copied, a
        // generated node within 0.001 of the point is dropped in favour of the point, and the scan
        // resumes after it. Generated nodes after the last point are appended at the end.
        for (int i = 0; i < pointStakes.size(); ++i) {
          tagStakeNode nodeP = pointStakes.get(i);
          for (int j = nGroupOffset; j < selectedNodes.size(); ++j) {
            tagStakeNode nodeN = selectedNodes.get(j);
            if (Math.abs(nodeP.getStation() - nodeN.getStation()) < 0.001) {
              nGroupOffset = j + 1;
              break;

            } else if (!(nodeN.getStation() < nodeP.getStation())) {
              nGroupOffset = j;
              break;
            }
            stakeNodes.add(nodeN);
            nGroupOffset = j + 1;
          }

          stakeNodes.add(nodeP);
        }

        for (int j = nGroupOffset; j < selectedNodes.size(); ++j) {
          stakeNodes.add(selectedNodes.get(j));
        }

      } else {
        stakeNodes.addAll(selectedNodes);
      }

      refresh();

    } else if (mode == 3) {
      // 等分
      int iNum = (int) distance;
      // The count is truncated to an int and kept at 1 or more. Unlike the mode 4 interval, it is
      // not saved to the config.
      if (iNum < 1) {
        iNum = 1;
      }
      if (segmentCount == iNum) {
        return;
      }

      // 绘制等分加桩
      segmentCount = iNum;

      stakeNodes.clear();

      ArrayList<tagStakeNode> selectedNodes = new ArrayList<>();

      // iNum equal parts give iNum + 1 stations from start to end; a length of 25 in 2 parts gives
      // start, +12.5 and +25. Point stakes are merged in the same way as for mode 4.
      double dInterval = alignment.getLength() / iNum;
      double startStation = alignment.finish();

      for (int i = 0; i <= iNum; ++i) {
        tagStakeNode node = new tagStakeNode();
        locateNode(
            startStation + i * dInterval, 0.0, node);

        selectedNodes.add(node);
      }

      if (CadStakeoutConfig.getInstance().isIncludePoints()) {
        // 添加点号
        int nGroupOffset = 0;

        for (int i = 0; i < pointStakes.size(); ++i) {
          tagStakeNode nodeP = pointStakes.get(i);
          for (int j = nGroupOffset; j < selectedNodes.size(); ++j) {
            tagStakeNode nodeN = selectedNodes.get(j);
            if (Math.abs(nodeP.getStation() - nodeN.getStation()) < 0.001) {
              nGroupOffset = j + 1;
              break;

            } else if (!(nodeN.getStation() < nodeP.getStation())) {
              nGroupOffset = j;
              break;
            }
            stakeNodes.add(nodeN);
            nGroupOffset = j + 1;
          }

          stakeNodes.add(nodeP);
        }

        for (int j = nGroupOffset; j < selectedNodes.size(); ++j) {
          stakeNodes.add(selectedNodes.get(j));
        }

      } else {
        stakeNodes.addAll(selectedNodes);
      }

      refresh();

    } else {

      // 绘制桩号加桩点
      if (Math.abs(position - distance) < 0.001) {
        return;
      }

      // A station entered by hand turns off stakeout following, so calculateResult stops
      // re-snapping the target. The station also becomes the grid anchor lastPosition.
      if (StakeoutConfig.getInstance().isStakeoutEnabled()) {
        StakeoutConfig.getInstance().setStakeoutEnabled(false);
        SurveyMenuHelper.getInstance().refreshMenu();
      }

      lastPosition = distance;
      position = distance;

      refresh();
    }
  }

  /**
   * For the new type, the stored mode is normalised with getEffectiveMode before both are saved.
   */
  public void setStakeType(RoadStakeType type) {
    if (stakeType == type) {
      return;
    }

    stakeType = type;
    mode = getEffectiveMode();

    // save
    CadStakeoutConfig.getInstance().setObjectStakeMode(stakeType);
    CadStakeoutConfig.getInstance().setMileageInputType(mode);
    CadStakeoutConfig.getInstance().save();

    refresh();

    SurveyMenuHelper.getInstance().refreshMenu();
    SurveyMenuHelper.getInstance().refreshDisplay();
  }

  /**
   * Selecting the same entity again only reloads its point stakes. A new entity clears results,
   * stakes and slope lines, and restores the stake type, side mode and input mode from the config.
   * Mode 2 falls back to 0 with fewer than two point stakes. Modes 3 and 4 then regenerate their
   * stakes; other modes refresh.
   */
  public void setAlignment(CadEntity roadEntity) {
    if (roadEntity == alignment) {
      pointStakes.clear();
      if (roadEntity instanceof CadElement) {
        pointStakes.addAll(((CadElement) alignment).getStakeNodes());
      }
      return;
    }

    stakeResult = null;
    alignment = roadEntity;
    pointStakes.clear();
    stakeNodes.clear();
    offsetSlopeLine = null;
    slopeLine = null;

    sideToggle = true;
    sideIndex = 0;

    selectedIndex = -1;

    stakeType = CadStakeoutConfig.getInstance().getObjectStakeMode();
    sideMode = CadStakeoutConfig.getInstance().getObjectPileType();
    mode = CadStakeoutConfig.getInstance().getMileageInputType();

    if (roadEntity instanceof CadElement) {
      pointStakes.addAll(((CadElement) alignment).getStakeNodes());
    }

    if (mode == 2 && !hasMultipleNodes()) {
      mode = 0;
    }

    if (mode == 3) {
      int iNum = segmentCount;
      segmentCount = 0;
      generateNodes(iNum);

    } else if (mode == 4) {
      double fDistance = interval;
      interval = 0.0;
      generateNodes(fDistance);
    } else {
      refresh();
    }
  }

  /**
   * Changes below 0.0001 are ignored.
   */
  public void setOffset(double newOffset) {
    if (Math.abs(offset - newOffset) < 0.0001) {
      return;
    }

    offset = newOffset;
    refresh();
  }

  /**
   * Choosing a stake by index turns off stakeout following, so the nearest stake on the next fix
   * does not replace the choice.
   */
  public void selectNode(int iIndex) {
    if (selectedIndex == iIndex) {
      return;
    }

    if (StakeoutConfig.getInstance().isStakeoutEnabled()) {
      StakeoutConfig.getInstance().setStakeoutEnabled(false);
      SurveyMenuHelper.getInstance().refreshMenu();
    }

    selectedIndex = iIndex;
    refresh();
  }

  /**
   * Passes the start station to the alignment; no refresh follows here.
   */
  public void setAlignmentStation(double station) {
    if (alignment == null) {
      return;
    }

    alignment.setStartStation(station);
  }

  /**
   * Advances the target. In two-side mode the side steps first: with sideToggle true, sideIndex
   * goes -1, 0, 1. The next press moves the station or index and flips the toggle, so the presses
   * after it go 1, 0, -1. Each station is thus visited on all three lines, in alternating order.
   */
  public void moveNext() {
    // 下一个
    switch (getStakeType()) {
      case ROAD_STAKE_TYPE_POINT:
        if (sideMode == 3 && offset > 0.0001) {
          // 左右两侧放样
          if (sideToggle) {
            if (sideIndex < 1) {
              sideIndex++;
              refresh();
              return;
            }
          }
          if (!sideToggle) {
            if (sideIndex > -1) {
              sideIndex--;

              refresh();
              return;
            }
          }
        }

        if (mode == 1) {
          // 增加桩号偏移
          if (sideMode == 3) {
            sideToggle = !sideToggle;
          }

          // Steps from the anchor by the pile interval until past position + 0.001. Anchor 100,
          // interval 20 and position 100 give 120. After landing on a point stake at 135 with the
          // anchor still at 120, the next step gives 140.
          double dPosition = lastPosition;
          while (dPosition < (position + 0.001)) {
            dPosition = dPosition + CadStakeoutConfig.getInstance().getStakePileInterval();
          }

          boolean bTouchPoint = false;

          // A point stake that the step passes becomes the new position instead. Only the first
          // stake ahead of the position is checked, and landing on it leaves the anchor unchanged.
          if (CadStakeoutConfig.getInstance().isIncludePoints()) {
            for (int i = 0; i < pointStakes.size(); ++i) {
              tagStakeNode node = pointStakes.get(i);

              if (position < (node.getStation() - 0.001)) {
                // 判断是否越过了点号
                if (dPosition > node.getStation()) {
                  dPosition = node.getStation();
                  bTouchPoint = true;
                }
                break;
              }
            }
          }

          // 如果超过当前线的范围则调整
          if (dPosition < getAlignmentStart() || dPosition > getAlignmentEnd()) {
            // Outside the start and end stations, a station the alignment can still locate is
            // kept. Otherwise it is clamped to the nearer end, which also leaves the anchor
            // unchanged.
            tagStakeNode stakeNode = new tagStakeNode();

            if (locateNode(dPosition, 0.0, stakeNode)) {
              // 位置在放样范围内

            } else {
              if (dPosition < (getAlignmentStart() + 0.001)) {
                dPosition = getAlignmentStart();
                bTouchPoint = true;
              }
              if (dPosition > (getAlignmentEnd() - 0.001)) {
                dPosition = getAlignmentEnd();
                bTouchPoint = true;
              }
            }
          }

          if (!bTouchPoint) {
            lastPosition = dPosition;
          }

          position = dPosition;

          refresh();
          SurveyMenuHelper.getInstance().notifyValueChanged(dPosition, "");

        } else if (mode == 2) {
          // 下一个点
          if (selectedIndex + 1 < pointStakes.size())
          {
            // In two-side mode the sweep direction flips whenever the index advances.
            if (sideMode == 3) {
              sideToggle = !sideToggle;
            }

            selectNode(selectedIndex + 1);
          }
        } else if (mode == 3 || mode == 4) {
          // 下一个点
          if (selectedIndex + 1 < stakeNodes.size())
          {
            if (sideMode == 3) {
              sideToggle = !sideToggle;
            }

            selectNode(selectedIndex + 1);
          }
        }
        break;

      case ROAD_STAKE_TYPE_CONICAL_SLOPE:
        // 下一个点
        if (slopeLine != null) {
          // Stops at the last slopeLine vertex index.
          if (selectedIndex < slopeLine.getElementCount2() - 1) {
            selectNode(selectedIndex + 1);
          }
        }
        break;
    }
  }

  /**
   * Mirror of moveNext. The side steps the opposite way first; then the grid steps down from the
   * anchor, stopping on the first point stake passed behind the position, or the index decreases.
   */
  public void movePrevious() {
    // 上一个
    switch (getStakeType()) {
      case ROAD_STAKE_TYPE_POINT:
        // 判断是否需要调整放样中线
        if (sideMode == 3 && offset > 0.0001) {
          // 左右两侧放样
          if (sideToggle) {
            if (sideIndex > -1) {
              sideIndex--;
              refresh();
              return;
            }
          }
          if (!sideToggle) {
            if (sideIndex < 1) {
              sideIndex++;
              refresh();
              return;
            }
          }
        }

        if (mode == 1) {
          // 减少桩号偏移
          if (sideMode == 3) {
            sideToggle = !sideToggle;
          }

          double dPosition = lastPosition;
          while (dPosition > (position - 0.001)) {
            dPosition -= CadStakeoutConfig.getInstance().getStakePileInterval();
          }

          boolean bTouchPoint = false;

          if (CadStakeoutConfig.getInstance().isIncludePoints()) {
            for (int i = pointStakes.size() - 1; i >= 0; --i) {
              tagStakeNode node = pointStakes.get(i);

              if (position > (node.getStation() + 0.001)) {
                // 判断是否越过了点号
                if (dPosition < node.getStation()) {
                  dPosition = node.getStation();
                  bTouchPoint = true;
                }
                break;
              }
            }
          }

          // 如果超过当前线的范围则调整
          if (dPosition < getAlignmentStart() || dPosition > getAlignmentEnd()) {
            tagStakeNode stakeNode = new tagStakeNode();

            if (locateNode(dPosition, 0.0, stakeNode)) {
              // 位置在放样范围内

            } else {
              if (dPosition < (getAlignmentStart() + 0.001)) {
                dPosition = getAlignmentStart();
                bTouchPoint = true;
              }
              if (dPosition > (getAlignmentEnd() - 0.001)) {
                dPosition = getAlignmentEnd();
                bTouchPoint = true;
              }
            }
          }

          if (!bTouchPoint) {
            lastPosition = dPosition;
          }

          position = dPosition;

          refresh();
          SurveyMenuHelper.getInstance().notifyValueChanged(dPosition, "");

        } else if ((mode == 2)) {
          if (selectedIndex > 0) {
            if (sideMode == 3) {
              sideToggle = !sideToggle;
            }
            selectNode(selectedIndex - 1);
          }
        } else if ((mode == 3) || (mode == 4)) {
          if (selectedIndex > 0) {
            if (sideMode == 3) {
              sideToggle = !sideToggle;
            }
            selectNode(selectedIndex - 1);
          }
        }
        break;

      case ROAD_STAKE_TYPE_CONICAL_SLOPE:
        // 上一个点
        if (selectedIndex > 0) {
          selectNode(selectedIndex - 1);
        }
        break;
    }
  }

  // 通知当前放样值
  public void announceCurrent() {
    // Uses getEffectiveMode, so mode 2 with fewer than two point stakes reports nothing. Mode 1
    // falls back to the line's start station when there is no target.
    switch (stakeType) {
      case ROAD_STAKE_TYPE_POINT:
        switch (getEffectiveMode()) {
          case 1: // 桩号
            SurveyMenuHelper.getInstance().notifyValueChanged(
                selectedNode != null ? selectedNode.getStation() : getAlignmentStart(), "");
            break;

          case 2: // 点号
            SurveyMenuHelper.getInstance().notifyValueChanged(
                0, selectedNode != null ? selectedNode.getName() : "");
            break;

          case 3: // 等分
            SurveyMenuHelper.getInstance().notifyValueChanged(segmentCount, "");
            break;
  
          case 4: // 定距放样
            SurveyMenuHelper.getInstance().notifyValueChanged(interval, "");
            break;

          default:
            break;
        }
        break;

      case ROAD_STAKE_TYPE_CROSS_SECTION:
        SurveyMenuHelper.getInstance().notifyValueChanged(
            0, (section != null ? section.name : ""));
        break;

      case ROAD_STAKE_TYPE_CONICAL_SLOPE:
        SurveyMenuHelper.getInstance().notifyValueChanged(0.0, "");
        break;
    }
  }

  /**
   * Per-fix entry, with northing n, easting e and elevation d. The position is stored even when no
   * alignment is set. The same tagStakeResult object is filled and returned on every call. The
   * return is null when there is no alignment, when alignment.stakeOut fails, or when a conical
   * slope cannot be staked.
   */
  public tagStakeResult calculateResult(double n, double e, double d) {
    // 当前点
    currentX = n;
    currentY = e;
    currentElevation = d;

    if (alignment == null) {
      return null;
    }

    if (stakeResult == null) {
      stakeResult = new tagStakeResult();
    }

    if (!alignment.stakeOut(n, e, d, stakeResult)) {
      return null;
    }

    // The alignment-based offset and deltas are kept as road values before a point target
    // overwrites the north and east deltas; draw uses them for the lines to the road point.
    stakeResult.setRoadOffset(stakeResult.getOffset());
    stakeResult.setRoadDetalN(stakeResult.getDeltaNorth());
    stakeResult.setRoadDetalE(stakeResult.getDeltaEast());

    switch (stakeType) {
      case ROAD_STAKE_TYPE_POINT:
        // 找到当前距离最近的桩号作为目标桩号
        tagStakeNode nodeSide = null;

        // With stakeout following on, the target moves to the nearest stake as the position
        // changes.
        if (StakeoutConfig.getInstance().isStakeoutEnabled()) {
          switch (mode) {
            case 1: // 桩号
            {
              // Mode 1 snaps the measured station to the grid. In two-side mode the side follows
              // the measured offset by half-bands: with offset 4, -2.5 picks side -1 and 1.9 picks
              // 0. The target is rebuilt only when the station moves more than 0.01 or the side
              // changes; each rebuild resets speakState, which makes the prompts play again.
              double stationPoint = snapPosition(stakeResult.getStation());

              int nSideIndex = sideIndex;
              if (sideMode == 3) {
                // 左右两侧放样
                if (stakeResult.getOffset() < (-offset / 2)) {
                  nSideIndex = -1;
                } else if (stakeResult.getOffset() > (offset / 2)) {
                  nSideIndex = 1;
                } else {
                  nSideIndex = 0;
                }
              }

              if (Math.abs(position - stationPoint) > 0.01 || sideIndex != nSideIndex) {
                // 更新放样点
                position = stationPoint;
                sideIndex = nSideIndex;

                updateTargetNode(true);
              }
              break;
            }

            case 2: // 点号
            {
              // Picks the stake nearest in plan and rebuilds the target only when the choice
              // changes; an empty list gives -1.
              double dMinDistance = 1E9;
              int iIndexSel = -1;

              for (int i = 0; i < pointStakes.size(); ++i) {
                tagStakeNode node = pointStakes.get(i);
                double dDistance =
                    GeoMath.distance(
                        node.getNorth(),
                        node.getEast(),
                        currentX,
                        currentY);

                if (dMinDistance > dDistance) {
                  dMinDistance = dDistance;
                  iIndexSel = i;
                }
              }

              // 最近节点变化时更新
              if (iIndexSel != selectedIndex) {
                selectedIndex = iIndexSel;
                updateTargetNode(true);
              }
            }

            break;

            case 3: // 等分
            case 4: // 定距放样
            {
              double dMinDistance = 1E9;
              int iIndexSel = -1;

              for (int i = 0; i < stakeNodes.size(); ++i) {
                tagStakeNode node = stakeNodes.get(i);
                double dDistance =
                    GeoMath.distance(
                        node.getNorth(),
                        node.getEast(),
                        currentX,
                        currentY);

                if (dMinDistance > dDistance) {
                  dMinDistance = dDistance;
                  iIndexSel = i;
                }
              }

              // 最近节点变化时更新
              if (iIndexSel != selectedIndex) {
                selectedIndex = iIndexSel;
                updateTargetNode(true);
              }
            }

            break;
          }
        }

        // 设计桩点中线修正后的坐标
        double offsetNew = computeOffset();

        // The side offset becomes relative to the staked side line: a measured 3.0 with offsetNew
        // 2.0 gives 1.0.
        stakeResult.setSideOffset(stakeResult.getSideOffset() - offsetNew);

        // 如果侧面放样
        if (stakeResult.isBeyondRange() && Math.abs(offsetNew) > 0.0001) {
          // Outside the line's range with a side offset, the nearest point moves across by
          // offsetNew using the alignment azimuth in degrees. At azimuth 90 with offsetNew 2,
          // north changes by -2 and east by 0. The road deltas then point to the node located at
          // the measured station and that offset.
          stakeResult.setNearNorth(
          stakeResult.getNearestNorth() - offsetNew * Math.sin(stakeResult.getAlignmentAzimuth() * Math.PI / 180));
          stakeResult.setNearEast(
          stakeResult.getNearestEast() + offsetNew * Math.cos(stakeResult.getAlignmentAzimuth() * Math.PI / 180));

          nodeSide = new tagStakeNode();
          locateNode(stakeResult.getStation(), offsetNew, nodeSide);

          stakeResult.setRoadDetalN(
          nodeSide.getNorth() - currentX);
          stakeResult.setRoadDetalE(
          nodeSide.getEast() - currentY);
        }

        // With no target, mode 0 and a side offset follow the side line at the measured station,
        // recomputing deltas, distance, azimuth and design height. Mode 0 on the centreline keeps
        // the alignment's own result. Any other mode fills in 1E10 values and breaks, skipping the
        // target-height step below.
        if (selectedNode == null) {
          if (mode == 0) {
            if (Math.abs(offsetNew) > 0.0001) {
              if (nodeSide == null) {
                nodeSide = new tagStakeNode();
                locateNode(stakeResult.getStation(), offsetNew, nodeSide);
              }

              stakeResult.setTargetNorth(nodeSide.getNorth());
              stakeResult.setTargetEast(nodeSide.getEast());

              stakeResult.setDeltaNorth(nodeSide.getNorth() - currentX);
              stakeResult.setDeltaEast(nodeSide.getEast() - currentY);

              stakeResult.setDesignHeight(nodeSide.getHeight());

              stakeResult.setHeightDiff(stakeResult.getDesignHeight() - d);

              stakeResult.setDistance(
                  GeoMath.distance(0, 0, stakeResult.getDeltaNorth(), stakeResult.getDeltaEast()));

              stakeResult.setAzimuth(
                  GeoMath.azimuth(0, 0, stakeResult.getDeltaNorth(), stakeResult.getDeltaEast()));
            }

          } else {
            stakeResult.setTargetName("");
            stakeResult.setDesignHeight(1E10);

            stakeResult.setHeightDiff(1E10);

            stakeResult.setHorizontal(1E10);

            stakeResult.setVertical(1E10);
            stakeResult.setMileageDiff(1E10);

            break;
          }
        } else {
          // 设置放样坐标
          stakeResult.setTargetName(selectedNode.getName());
          // With a target, the deltas, distance and azimuth point from the current position to it.
          // horizontal is the offset difference, vertical is the station difference and
          // mileageDiff is its negation. A measured station of 105 against a target of 100 gives
          // vertical 5 and mileageDiff -5.
          stakeResult.setTargetNorth(selectedNode.getNorth());
          stakeResult.setTargetEast(selectedNode.getEast());

          stakeResult.setDeltaNorth(selectedNode.getNorth() - currentX);
          stakeResult.setDeltaEast(selectedNode.getEast() - currentY);

          stakeResult.setDesignHeight(selectedNode.getHeight());

          stakeResult.setHeightDiff(stakeResult.getDesignHeight() - d);

          stakeResult.setDistance(
              GeoMath.distance(0, 0, stakeResult.getDeltaNorth(), stakeResult.getDeltaEast()));

          stakeResult.setAzimuth(
              GeoMath.azimuth(0, 0, stakeResult.getDeltaNorth(), stakeResult.getDeltaEast()));

          stakeResult.setStationMileage(selectedNode.getStation());
          stakeResult.setStationMileage(selectedNode.getChainage());

          stakeResult.setHorizontal(stakeResult.getOffset() - selectedNode.getOffset());

          stakeResult.setVertical(stakeResult.getStation() - selectedNode.getStation());
          stakeResult.setMileageDiff(selectedNode.getStation() - stakeResult.getStation());
        }

        // TargetHeightConfig may replace the design height at the target's plane position.
        // heightDiff is design minus measured, so a positive value means the design lies above the
        // current point.
        stakeResult.setDesignHeight(TargetHeightConfig.getInstance().getStakeHeight(
          WorkMode2.WORK_MODE_STAKEOUT_OBJECT, currentX + stakeResult.getDeltaNorth(), currentY + stakeResult.getDeltaEast(), stakeResult.getDesignHeight()));
        stakeResult.setHeightDiff(stakeResult.getDesignHeight() - d);
        break;

      case ROAD_STAKE_TYPE_CROSS_SECTION:
        // 保证和理论上一致
        stakeResult.setHorizontal(stakeResult.getOffset());
        stakeResult.setVertical(0.0);

        if (section != null) {
          stakeResult.setTargetName(section.name);

          if (crossSection == null
              || !crossSection.isEqual(
                  stakeResult.getStation(),
                  stakeResult.getAfterMileage(),
                  stakeResult.getDesignHeight(),
                  stakeResult.getSideOffset())) {
            crossSection =
                section.buildCrossSection(stakeResult.getStation(), stakeResult.getAfterMileage(), stakeResult.getSideOffset(), stakeResult.getDesignHeight());
          }

        } else {
          stakeResult.setTargetName("");
          crossSection = null;
        }

        // dPaddleOffset is the slope-work target height at the current plane position. It is
        // handed to the section before stakeCalculate fills sectionResult for the side offset and
        // elevation.
        if (crossSection != null) {

          // 设置目标高
          double dPaddleOffset =
              TargetHeightConfig.getInstance()
                  .getStakeHeight(WorkMode2.WORK_MODE_STAKEOUT_SLOPE, currentX, currentY, 0.0);
          crossSection.setHeightDiff(dPaddleOffset);

          if (sectionResult == null) {
            sectionResult = new tagSectionStakeResult();
          }
          crossSection.stakeCalculate(stakeResult.getSideOffset(), d, sectionResult);

          // A picked vertex or segment overrides the computed indices. On a segment, detalUp is
          // the segment height interpolated at the side offset, minus d. Ends at (height 10,
          // offset 2) and (8, 6), with side offset 4 and d 9.5, give 10 + 2 * (-2) / 4 - 9.5 =
          // -0.5.
          if (sectionNodeIndex >= 0 && sectionNodeIndex < crossSection.getNodeCount()) {
            tagSectionNode referenceNode;
            tagSectionNode sectionNode;

            if (onSegment && sectionNodeIndex > 0) {
              referenceNode = crossSection.getNode(sectionNodeIndex - 1);
              sectionNode = crossSection.getNode(sectionNodeIndex);

              // 计算相交位置
              sectionResult.setRightIndex(-1);
              sectionResult.setUpIndex(sectionNodeIndex);
              sectionResult.setDetalUp(
                  referenceNode.getHeight()
                      + (stakeResult.getSideOffset() - referenceNode.getOffset())
                          * (sectionNode.getHeight() - referenceNode.getHeight())
                          / (sectionNode.getOffset() - referenceNode.getOffset())
                      - d);

              // 计算补灰的情况
              if ((referenceNode.getOffset() < 0 && referenceNode.getType() == SectionPartType.TYPE_SLOPE)
                  || (sectionNode.getOffset() > 0 && sectionNode.getType() == SectionPartType.TYPE_SLOPE)) {
                // A fill point is computed when the start vertex is a slope part with negative
                // offset, or the end vertex is one with positive offset. Angles come from
                // atan2(offset difference, height difference). The current point is split along
                // the segment (dPlanDistance) and across it. The foot along the segment, moved
                // across by dPaddleOffset, gives detalR and detalH relative to the current point.
                sectionResult.setFillIndex(
                sectionNodeIndex);
                {
                  double dSlopeAngle =
                      Math.atan2(
                          sectionNode.getOffset() - referenceNode.getOffset(),
                          sectionNode.getHeight() - referenceNode.getHeight());

                  double dOriginAngle =
                      Math.atan2(
                              stakeResult.getSideOffset() - referenceNode.getOffset(), d - referenceNode.getHeight())
                          - dSlopeAngle;

                  // Wrapping into (0, 2π] leaves the cosine and sine unchanged; it only fixes the
                  // range.
                  if (dOriginAngle <= 0.0) {
                    dOriginAngle = Math.PI * 2 + dOriginAngle;
                  }

                  double dDistance =
                      Math.sqrt(
                          (stakeResult.getSideOffset() - referenceNode.getOffset())
                                  * (stakeResult.getSideOffset() - referenceNode.getOffset())
                              + (d - referenceNode.getHeight())
                                  * (d - referenceNode.getHeight()));

                  double dPlanDistance = dDistance * Math.cos(dOriginAngle);

                  double dAxisOffset = dPaddleOffset * Math.cos(dSlopeAngle - Math.PI / 2);
                  double dPLOffset = dPaddleOffset * Math.cos(dSlopeAngle - Math.PI / 2);

                  sectionResult.setDetalFill(dDistance * Math.sin(dOriginAngle) + dAxisOffset);
                  sectionResult.setDetalR(
                          referenceNode.getOffset()
                              + dPlanDistance * Math.sin(dSlopeAngle)
                              + dPLOffset * Math.sin(dSlopeAngle - Math.PI / 2)
                              - stakeResult.getSideOffset());
                  sectionResult.setDetalH(
                      referenceNode.getHeight()
                          + dPlanDistance * Math.cos(dSlopeAngle)
                          + dPLOffset * Math.cos(dSlopeAngle - Math.PI / 2)
                          - d);
                }
              } else {
                sectionResult.setFillIndex(-1);
              }
            } else {
              // For a picked vertex, the up delta is the vertex height minus d and the right delta
              // is its offset minus the side offset; there is no fill point.
              sectionNode = crossSection.getNode(sectionNodeIndex);
              sectionResult.setUpIndex(sectionNodeIndex);
              sectionResult.setRightIndex(sectionNodeIndex);

              sectionResult.setFillIndex(-1);

              sectionResult.setDetalUp(sectionNode.getHeight() - d);
              sectionResult.setDetalRight(
                  sectionNode.getOffset() - stakeResult.getSideOffset());
            }
          } else {
            // An index outside the rebuilt section is cleared.
            sectionNodeIndex = -1;
          }

          // The design height comes from the section result, and heightDiff is design minus
          // measured.
          stakeResult.setDesignHeight(sectionResult.getDesignHeight());
          stakeResult.setHeightDiff(stakeResult.getDesignHeight() - d);
        }
        break;

      case ROAD_STAKE_TYPE_CONICAL_SLOPE:
        // The conical slope needs slopeLine and an elevation above slopeStart. Otherwise the
        // result itself becomes null, and draw shows no flag or prompts until a valid fix.
        if (slopeLine == null || !(slopeStart < d)) {
          offsetSlopeLine = null;
          stakeResult = null;
          return null;
        }

        // 计算当前高程的坡脚线
        offsetSlopeLine =
            (CadPolylineEntity)
                slopeLine.getPointAt(
                    slopeFactor * (d - slopeStart) * (reversed ? (-1) : 1), 0);
        // The current slope line lies slopeFactor * (d - slopeStart) beyond slopeLine, signed by
        // reversed; slopeStart 10, d 12 and slopeFactor 1.5 give 3.0. Its vertices take height d.
        for (int i = 0; i < offsetSlopeLine.getElementCount2(); ++i) {
          ((Point3D) offsetSlopeLine.getElement(i)).height = d;
        }

        // 计算当前点最近的坡脚点
        if (StakeoutConfig.getInstance().isStakeoutEnabled()) {

          // With following on, the nearest slopeLine vertex other than the last is chosen by
          // squared distance, which ranks vertices the same way as distance.
          double dMinDistance = 1E10;
          selectedIndex = -1;

          for (int i = 0; i < slopeLine.getElementCount2() - 1; ++i) {
            Point3D pt_lb = (Point3D) slopeLine.getElement(i + 0);

            double dDistance = Math.abs((pt_lb.north - n) * (pt_lb.north - n) + (pt_lb.east - e) * (pt_lb.east - e));
            if (dMinDistance > dDistance) {
              selectedIndex = i;
              dMinDistance = dDistance;
            }
          }
        }

        // 判断选择了那个坡角点
        if (selectedIndex < 0 || selectedIndex >= slopeLine.getElementCount2() - 1) {
          // An index out of range falls back to vertex 0.
          selectedIndex = 0;
        }

        Point3D pt_lb = (Point3D) slopeLine.getElement(selectedIndex);
        Point3D pt_lt = (Point3D) offsetSlopeLine.getElement(selectedIndex);

        // Splits the position relative to the toe vertex, along the direction toward its matching
        // slope vertex: dElevation is the distance along that direction and dOffset the distance
        // across it. Behind the toe (negative) or past the slope vertex (beyond dSideLength), the
        // result is out of range and the nearer of the two vertices is reported.
        double dBesideAngle = GeoMath.azimuth(pt_lb.north, pt_lb.east, pt_lt.north, pt_lt.east);
        double dAlignmentAngle = GeoMath.azimuth(pt_lb.north, pt_lb.east, n, e) - dBesideAngle;

        if (dAlignmentAngle <= 0.0) {
          dAlignmentAngle = 360.0 + dAlignmentAngle;
        }

        double dSideLength = pt_lb.horizontalDistanceTo(pt_lt);
        double dDistance0 = Math.sqrt((pt_lb.north - n) * (pt_lb.north - n) + (pt_lb.east - e) * (pt_lb.east - e));
        double dElevation = dDistance0 * Math.cos(dAlignmentAngle * Math.PI / 180);
        double dOffset = dDistance0 * Math.sin(dAlignmentAngle * Math.PI / 180);

        if (dElevation < 0.0) {
          stakeResult.setBeyondRange(true);
          stakeResult.setNearNorth(pt_lb.north);
          stakeResult.setNearEast(pt_lb.east);

        } else if (dElevation > dSideLength) {
          stakeResult.setBeyondRange(true);
          stakeResult.setNearNorth(pt_lt.north);
          stakeResult.setNearEast(pt_lt.east);

        } else {
          stakeResult.setBeyondRange(false);
        }

        // mileage holds the distance along and mileageDiff the remainder to the slope vertex; with
        // a side length of 3 and 2 along, 1 remains. The target is the slope vertex, and the
        // design height is slopeStart. heightDiff is slopeStart minus d, so it is negative while
        // staking.
        stakeResult.setMileage(dElevation);
        stakeResult.setSideOffset(dOffset);

        stakeResult.setTargetNorth(pt_lt.north);
        stakeResult.setTargetEast(pt_lt.east);

        stakeResult.setDeltaNorth(pt_lt.north - n);
        stakeResult.setDeltaEast(pt_lt.east - e);

        stakeResult.setDistance(
            GeoMath.distance(0, 0, stakeResult.getDeltaNorth(), stakeResult.getDeltaEast()));
        stakeResult.setAzimuth(
            GeoMath.azimuth(0, 0, stakeResult.getDeltaNorth(), stakeResult.getDeltaEast()));

        stakeResult.setDesignHeight(pt_lb.height);

        stakeResult.setHeightDiff(pt_lb.height - pt_lt.height);

        // The road fields take the slope values, so draw's road line leads to the same target.
        stakeResult.setRoadOffset(stakeResult.getOffset());
        stakeResult.setRoadDetalN(stakeResult.getDeltaNorth());
        stakeResult.setRoadDetalE(stakeResult.getDeltaEast());

        stakeResult.setMileageDiff(dSideLength - dElevation);
        break;
    }

    if (stakeResult != null) {
      // 计算共平面绝对坐标
      double dProjectAngle =
          CoordSystemSetting.getInstance().getProjectAngle();
      // Grid deltas rotate the north and east deltas by the project angle, which is in radians
      // here since it is converted to degrees below. With an angle of 0 they equal the plain
      // deltas.
      stakeResult.setGridDeltaNorth(Math.cos(dProjectAngle) * stakeResult.getDeltaNorth()
              + Math.sin(dProjectAngle) * stakeResult.getDeltaEast());
      stakeResult.setGridDeltaEast(-Math.sin(dProjectAngle) * stakeResult.getDeltaNorth()
              + Math.cos(dProjectAngle) * stakeResult.getDeltaEast());

      // 计算放样线方位角
      double dAzimuth = GeoMath.normalizeAngle(stakeResult.getAzimuth() - dProjectAngle / Math.PI * 180);
      stakeResult.setGridAzimuth(dAzimuth);

      // The reference direction comes from DisplayItemText.getTargetDistance and is subtracted
      // from the azimuth. Forward and right are the distance times the cosine and sine of that
      // difference: a distance of 2 at a difference of 90 degrees gives forward about 0 and right
      // 2.
      double dAzimuthRef = DisplayItemText.getInstance().getTargetDistance();
      dAzimuth = stakeResult.getAzimuth() - dAzimuthRef;

      if (dAzimuth <= 0.0) {
        dAzimuth = 360.0 + dAzimuth;
      }

      double dDistance = stakeResult.getDistance();

      double dAngleOffset = 0;
      double de = dDistance * Math.sin((dAzimuth * Math.PI / 180) + dAngleOffset);
      double dn = dDistance * Math.cos((dAzimuth * Math.PI / 180) + dAngleOffset);

      // 导向指引方位
      stakeResult.setForwardDistance(dn);
      stakeResult.setRightDistance(de);
    }

    // With auto zoom on, each successful result asks the menu to zoom to the stake.
    if (stakeResult != null && StakeoutConfig.getInstance().isAutoZoom()) {
      SurveyMenuHelper.getInstance().handleMenuAction(
          FunctionType.FUNCTION_TYPE_ZOOM_STAKE_ALL.getOrdinal());
    }

    return stakeResult;
  }
}
