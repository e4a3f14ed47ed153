/*
 * Represents a CAD point element that places an image marker at a surveyed position. It holds two
 * members in a fixed order: a Point3D position at index 0 and an ImageEntity (path, offsets,
 * scale, angle) at index 1. It is built from a drawing-library image mark or raster image, or from
 * a binary record via readFrom, and written out with toBytes or drawToCad. draw and drawHighlight
 * render the same bitmap icon at the point, temporarily swapping the paint colour and restoring it
 * afterwards. Most methods return early until both members exist, because they cast
 * elements.get(0) and elements.get(1) directly.
 */
package app.cad.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.LandaRex.McDbMxImageMark;
import com.LandaRex.McDbRasterImage;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxFunction;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.project.config.CadConfig;
import com.melvilor.software.settings.SoftwareSettings;
import app.map.view.MapViewport;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

//CAD-点-图片类
public class CadImageElement extends CadPointElement {
    protected boolean selected=false;

	/**
	 * Treats the polygon as an axis-aligned box set by its first and third vertices and reports
	 * whether the position lies inside it, edges included. Polygons with fewer than four
	 * coordinates, or an element without both members, never intersect. North is compared against
	 * the x ordinates and east against the y ordinates, so with corners (0,0) and (10,20), north 5
	 * and east 15 lie inside.
	 */
	@Override
	public boolean intersects(Geometry polygon) {
		Coordinate[] coordinates = polygon.getCoordinates();
		if (null == coordinates || coordinates.length < 4) {
			return false;
		}

		if (!isReady()) {
			return false;
		}

		Point3D point3d = (Point3D) elements.get(0);
		ImageEntity imageEntity = (ImageEntity) elements.get(1);

		if (point3d.north < coordinates[0].x || point3d.north > coordinates[2].x)
			return false;

		if (point3d.east < coordinates[0].y || point3d.east > coordinates[2].y)
			return false;

		return true;
	}

    /**
     * Ready once both the position and the image member have been added; isComplete applies the
     * same test.
     */
    @Override
    public boolean isReady() {
        return (elements.size() >= 2);
    }

	/**
	 * Draws the image icon in a square centred on the position projected through the viewport,
	 * sized from the paint's text size. If the icon bitmap cannot be loaded, nothing is drawn.
	 */
	@Override
	public void draw(Canvas canvas, MapViewport mapViewport, Paint paint, boolean bSelect) {
		if (elements.size() < 2)
			return;

		Bitmap bitmap = AppUtils.getBitmap(R.drawable.icon_image);
		if (null == bitmap) {
			return;
		}

		Point3D point = (Point3D) elements.get(0);
        ImageEntity imageEntity = (ImageEntity) elements.get(1);

        //设置当前实体选择颜色
		int colorBackup = Color.BLACK;
        // A non-zero colorIndex overrides the paint colour only when not drawing as selected. A
        // colour equal to the map background is replaced by the foreground so the icon stays
        // visible. The previous colour is saved so the shared paint can be restored at the end.
        if (colorIndex != 0 && !bSelect) {
			colorBackup = paint.getColor();
            if (colorIndex == mapViewport.getBackgroundColor())
                paint.setColor(mapViewport.getForegroundColor());
            else
                paint.setColor(colorIndex);
        }

        //显示标注
        mapViewport.toScreen(point.north, point.east, screenX, screenY);

        // toScreen above fills the first slot of the one-slot screenX/screenY arrays. The
        // half-size is 0.6 of the text size, so text size 20 gives fSize 12 and a 24-pixel icon.
        float fSize = paint.getTextSize() * 0.6f;

        Rect sourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect outRect = new Rect((int)(screenX[0] - fSize), (int)(screenY[0] - fSize), (int)(screenX[0] + fSize), (int)(screenY[0] + fSize));

        canvas.drawBitmap(bitmap, sourceRect, outRect, paint);

        // 拖动功能
        if (SurveyOverlayDrawer.isDragged() && !SurveyOverlayDrawer.visible) {
            // While the overlay drawer is dragged and no element has claimed it yet, an element
            // whose icon lies strictly within 6 dp of the indicator point sets the shared visible
            // flag. It also marks itself with a red cross; other elements drawn while the flag is
            // set skip this test.
            float xCross = AppUtils.dpToPx(6);

            final PointF point2 = SurveyOverlayDrawer.getIndicatorPoint();
            if (point2.x - xCross < screenX[0] && screenX[0] < point2.x + xCross && point2.y - xCross < screenY[0] && screenY[0] < point2.y + xCross) {
                SurveyOverlayDrawer.visible = true;

                // Red is used only for the cross, then the colour in effect before it is put back,
                // so the restore below still sees the override.
                int colorPrevious = paint.getColor();
                paint.setColor(Color.RED);

                canvas.drawLine(screenX[0] - xCross, screenY[0] - xCross, screenX[0] + xCross, screenY[0] + xCross, paint);
                canvas.drawLine(screenX[0] - xCross, screenY[0] + xCross, screenX[0] + xCross, screenY[0] - xCross, paint);

                paint.setColor(colorPrevious);
            }
        }

        //恢复当前实体选择颜色
        if (colorIndex != 0 && !bSelect)
            paint.setColor(colorBackup);
	}

	/**
	 * Positions the icon relative to a focus point instead of the viewport projection. The
	 * position's offset from coordinateCenter, divided by the viewport resolution, is added to
	 * pointFocus, with north negated because screen y grows downward. An optional offset array
	 * scales the x and y shifts separately: east 10 m beyond the centre at 0.5 m per pixel with
	 * offset[0] 2 moves the icon 40 pixels right. Here colorIndex overrides the colour even when
	 * selected.
	 */
	@Override
	public void drawHighlight(PointF pointFocus, Point3D coordinateCenter, double[] offset, Canvas canvas,
			MapViewport mapViewport, Paint paint) {
		if (elements.size() < 2)
			return;

        Bitmap bitmap = AppUtils.getBitmap(R.drawable.icon_image);
        if (null == bitmap) {
            return;
        }

		Point3D point = (Point3D) elements.get(0);
        ImageEntity imageEntity = (ImageEntity) elements.get(1);

        //设置当前实体选择颜色
		int colorBackup = Color.BLACK;
        if (colorIndex != 0) {
			colorBackup = paint.getColor();
            if (colorIndex == mapViewport.getBackgroundColor())
                paint.setColor(mapViewport.getForegroundColor());
            else
                paint.setColor(colorIndex);
        }

        //显示标注

        screenX[0] = pointFocus.x;
        screenY[0] = pointFocus.y;

		if (null != offset) {
			screenX[0] += (point.east - coordinateCenter.east) / mapViewport.getResolution() * offset[0];
			screenY[0] += -(point.north - coordinateCenter.north) / mapViewport.getResolution() * offset[1];
		} else {
			screenX[0] += (point.east - coordinateCenter.east) / mapViewport.getResolution();
			screenY[0] += -(point.north - coordinateCenter.north) / mapViewport.getResolution();
		}


        // Half-size is 0.5 of the text size, so the highlight icon is slightly smaller than the
        // one draw produces.
        float fSize = paint.getTextSize() * 0.5f;

        Rect sourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect outRect = new Rect((int)(screenX[0] - fSize), (int)(screenY[0] - fSize), (int)(screenX[0] + fSize), (int)(screenY[0] + fSize));

        canvas.drawBitmap(bitmap, sourceRect, outRect, paint);

        //恢复当前实体选择颜色
        if (colorIndex != 0)
            paint.setColor(colorBackup);
	}

    public CadImageElement() {
    }

    @Override
    public boolean isComplete()
    {
        return elements.size() >= 2;
    }

	@Override
    public EntityType getEntityType() {
        return EntityType.ENTITY_TYPE_CAD_IMAGE;
    }

    @Override
    public int getIconResId() {
        return R.drawable.icon_cad_image;
    }

    /**
     * Chosen by the current member count: zero members gives the point type, one gives the image
     * type, and two or more give the null type, matching the order in which position and image are
     * added.
     */
    @Override
    public ElementType2 getElementType() {
        switch (elements.size()) {
            case 0:
                return ElementType2.ELEMENT_TYPE_POINT;
            case 1:
                return ElementType2.ELEMENT_TYPE_IMAGE;

            default:
                return ElementType2.ELEMENT_TYPE_NULL;
        }
    }

    /**
     * Uses the same count-based choice as getElementType, returning the label for the position or
     * the image content, and an empty string once both are present.
     */
    @Override
    public String getDisplayText(Context context) {
        switch (elements.size()) {
            case 0:
                return context.getString(R.string.cad_element_type_image_position);
            case 1:
                return context.getString(R.string.cad_element_type_image_content);

            default:
                return "";
        }
    }


    /**
     * Builds label/value rows: the image path first, then north and east in the order set by the
     * north-first setting, then elevation. Each value is converted from metres into the project's
     * length unit. An element without both members gives an empty list.
     */
    @Override
    public ArrayList<StringPair> getProjectItems() {
		ArrayList<StringPair> listPairs = new ArrayList<StringPair>();
        if (!isReady())
            return listPairs;

        Point3D point = (Point3D) elements.get(0);
        ImageEntity imageEntity = (ImageEntity) elements.get(1);

        UnitType unitType = ProjectManager.getInstance().getLengthUnit();

        {
            StringPair pair = new StringPair();
            pair.first = AppUtils.getStringRes(R.string.button_image_note);
            pair.second = imageEntity.path;
            listPairs.add(pair);
        }

        if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
            {
                StringPair pair = new StringPair();
                pair.first = AppUtils.getStringRes(R.string.label_point_detail_north);
                pair.second = TextFormat.formatDefault(unitType.convertFromMeters(point.north));
                listPairs.add(pair);
            }

            {
                StringPair pair = new StringPair();
                pair.first = AppUtils.getStringRes(R.string.label_point_detail_east);
                pair.second = TextFormat.formatDefault(unitType.convertFromMeters(point.east));
                listPairs.add(pair);
            }
        } else {
            {
                StringPair pair = new StringPair();
                pair.first = AppUtils.getStringRes(R.string.label_point_detail_east);
                pair.second = TextFormat.formatDefault(unitType.convertFromMeters(point.east));
                listPairs.add(pair);
            }

            {
                StringPair pair = new StringPair();
                pair.first = AppUtils.getStringRes(R.string.label_point_detail_north);
                pair.second = TextFormat.formatDefault(unitType.convertFromMeters(point.north));
                listPairs.add(pair);
            }
        }

        {
            StringPair pair = new StringPair();
            pair.first = AppUtils.getStringRes(R.string.label_point_detail_elevation);
            pair.second = TextFormat.formatDefault(unitType.convertFromMeters(point.height));
            listPairs.add(pair);
        }

		return listPairs;
	}

    // 读取二进制记录
    @Override
    public boolean readFrom(byte[] byteBuffer) {
        // The record is a 4-byte path length, that many UTF-8 path bytes, then seven 8-byte
        // doubles (56 bytes): offsetX, offsetY, scale, angle, north, east, height. toBytes writes
        // the same layout. The length check rejects a record too short to hold them; a path length
        // of 10 needs at least 70 bytes.
        if (null == byteBuffer || byteBuffer.length < 4)
            return false;

        int nCurrentPos = 0;
        //读取路径长度
        int nPathLength = readInt(byteBuffer, nCurrentPos);
        nCurrentPos += 4;

        if (byteBuffer.length < nCurrentPos + nPathLength + 56)
            return false;

        ImageEntity imageEntity = new ImageEntity();

		try {
			String pathString = new String(Arrays.copyOfRange(byteBuffer, nCurrentPos, nCurrentPos + nPathLength), "UTF-8");
			imageEntity.path = pathString;
		} catch (UnsupportedEncodingException e) {
			imageEntity.path = "";
		}

        nCurrentPos += nPathLength;

        imageEntity.offsetX = readDouble(byteBuffer, nCurrentPos);
        nCurrentPos += 8;
        imageEntity.offsetY = readDouble(byteBuffer, nCurrentPos);
        nCurrentPos += 8;

        imageEntity.scale = readDouble(byteBuffer, nCurrentPos);
        nCurrentPos += 8;

        imageEntity.angle = readDouble(byteBuffer, nCurrentPos);
        nCurrentPos += 8;

        Point3D point3d = new Point3D();
        point3d.north = readDouble(byteBuffer, nCurrentPos);
        nCurrentPos += 8;
        point3d.east = readDouble(byteBuffer, nCurrentPos);
        nCurrentPos += 8;
        point3d.height = readDouble(byteBuffer, nCurrentPos);
        nCurrentPos += 8;

        // A NaN height is stored as zero, as both drawing-library constructors also do.
        if (Double.isNaN(point3d.height))
            point3d.height = 0;

        // 读完毕,增加成员实体,并更新大地范围
        addElement(point3d);
        // Adding the image after the position keeps the member order that every cast in this class
        // relies on.
        addElement(imageEntity);

        // onChanged runs only once both members are in place, and dirty is cleared last, so the
        // loaded element ends unmarked whatever onChanged set.
        onChanged();

        dirty = false;

        return true;
    }

	/**
	 * Returns null when a member is missing or the path cannot be encoded. Otherwise the buffer is
	 * sized exactly as 4 + path bytes + 56, so a 6-byte path gives 66 bytes.
	 */
	@Override
    public byte[] toBytes() {
        if (!isReady())
            return null;
/*
        # TYPE  MEMBER  SIZE    REMARK
        #Int    path length
        #String path
        #Double offsetX
        #Double offsetY
        #Double scale
        #Double angle
        #（CADPoint）得到际点坐标
        #Double North
        #Double East
        #Double Elev
*/
        Point3D point = (Point3D) elements.get(0);
        ImageEntity imageEntity = (ImageEntity) elements.get(1);

        byte[] pathBytes;
		try {
			pathBytes = imageEntity.path.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			return null;
		}

        int nTotalSize = pathBytes.length + 4 + 56;

        byte[] pData = new byte[nTotalSize];

        int nCurrentPos = 0;

        writeInt(pathBytes.length, pData, nCurrentPos);
        nCurrentPos += 4;

        System.arraycopy(pathBytes, 0, pData, nCurrentPos, pathBytes.length);
        nCurrentPos += pathBytes.length;

        writeDouble(imageEntity.offsetX, pData, nCurrentPos);
        nCurrentPos += 8;
        writeDouble(imageEntity.offsetY, pData, nCurrentPos);
        nCurrentPos += 8;

        writeDouble(imageEntity.scale, pData, nCurrentPos);
        nCurrentPos += 8;

        writeDouble(imageEntity.angle, pData, nCurrentPos);
        nCurrentPos += 8;

        writeDouble(point.north, pData, nCurrentPos);
        nCurrentPos += 8;
        writeDouble(point.east, pData, nCurrentPos);
        nCurrentPos += 8;
        writeDouble(point.height, pData, nCurrentPos);
        nCurrentPos += 8;

        return pData;
	}


    //从MxCAD文件加载
    public CadImageElement(McDbMxImageMark imageMark) {
        // A colour index of 256 leaves colorIndex unchanged; drawToCad writes 256 back when
        // colorIndex is 0. Any other index stores the mark's RGB colour.
        if (imageMark.getColorIndex() != 256) {
            int[] nRGB = imageMark.getColor();
            colorIndex = Color.rgb(nRGB[0], nRGB[1], nRGB[2]);
        }

        // Drawing units are converted to metres with the CAD configuration's length unit; drawing
        // y becomes north and x becomes east.
        UnitType unitType = CadConfig.getInstance().getLengthUnitType();

        ImageEntity imageEntity = new ImageEntity();

        imageEntity.path = imageMark.imagFile();

        imageEntity.scale = imageMark.scale();
        imageEntity.angle = imageMark.angel();

        McGePoint3d point3d = imageMark.position();

        // With UCS mode on, x and y are converted from world to user coordinates before unit
        // conversion, while z is kept as read.
        if (MxCadView.useUcs) {
            double[] ptResult = MxFunction.wcsToUcs(point3d.x, point3d.y, 0);
            point3d.x = ptResult[0];
            point3d.y = ptResult[1];
        }

        Point3D point = new Point3D();
        point.north = unitType.convertToMeters(point3d.y);
        point.east = unitType.convertToMeters(point3d.x);
        point.height = unitType.convertToMeters(point3d.z);

        if (Double.isNaN(point.height))
            point.height = 0;

        // 增加成员实体
        addElement(point);
        addElement(imageEntity);
    }

    /**
     * Uses the same colour, UCS and unit handling as the image-mark constructor. The path is left
     * empty, the raster's height and width go into offsetX and offsetY, and scale is not set.
     */
    public CadImageElement(McDbRasterImage rasterImage) {
        if (rasterImage.getColorIndex() != 256) {
            int[] nRGB = rasterImage.getColor();
            colorIndex = Color.rgb(nRGB[0], nRGB[1], nRGB[2]);
        }

        UnitType unitType = CadConfig.getInstance().getLengthUnitType();

        ImageEntity imageEntity = new ImageEntity();

        imageEntity.path = "";

        imageEntity.offsetX = rasterImage.height();
        imageEntity.offsetY = rasterImage.width();

        imageEntity.angle = rasterImage.rotation();

        McGePoint3d point3d = rasterImage.origin();

        if (MxCadView.useUcs) {
            double[] ptResult = MxFunction.wcsToUcs(point3d.x, point3d.y, 0);
            point3d.x = ptResult[0];
            point3d.y = ptResult[1];
        }

        Point3D point = new Point3D();
        point.north = unitType.convertToMeters(point3d.y);
        point.east = unitType.convertToMeters(point3d.x);
        point.height = unitType.convertToMeters(point3d.z);

        if (Double.isNaN(point.height))
            point.height = 0;

        // 增加成员实体
        addElement(point);
        addElement(imageEntity);
    }

	/**
	 * Inserts the image at the position's east/north, rounded by roundToPrecision, and returns the
	 * new object id, or 0 if the element is incomplete. A non-zero colorIndex is set as the draw
	 * colour first. Bit 0x80 of nWorkSettingFlag also sets the origin's z to the rounded height.
	 * The stored angle becomes the rotation, and an element without its own colour gets colour
	 * index 256.
	 */
	@Override
	public long drawToCad(int nWorkSettingFlag, double fBasePtZOld) {
		if (!isReady())
			return 0;
        
        if(0 != colorIndex){
        	MxLibDraw.setDrawColor(toRgb(colorIndex));
        }
	    Point3D point = (Point3D) elements.get(0);
	    ImageEntity imageEntity = (ImageEntity) elements.get(1);
	    
	    long imageId = MxFunction.drawImage(imageEntity.path, roundToPrecision(point.east), roundToPrecision(point.north), 0.1);
    	McDbRasterImage image = new McDbRasterImage(imageId);
    	
        if((nWorkSettingFlag & 0x80) > 0)
        {
            McGePoint3d ptOrigin = image.origin();
            ptOrigin.z = roundToPrecision(point.height);
            image.setOrigin(ptOrigin);
        }
        
        image.setRotation(imageEntity.angle);
        
        if (0 == colorIndex) {
            image.setColorIndex(256);
        }

		return imageId;
	}
	
}
