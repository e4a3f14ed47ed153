/*
 * Builds lists of layers and blocks from a CAD drawing by one of two routes and then serves them
 * by index. loadFile sets the length unit and hands the anonymous listener to a file reader. The
 * listener's callbacks create elements, pass most coordinates through the unit's convertToMeters,
 * and file each element under the block being read, or else under the latest layer. loadEntities
 * instead clears both lists and reads the open LandaRex database, converting block table records
 * and selected model-space entities. The shared layers, blocks and unitType fields carry results
 * between these calls and the getters, and getInstance gives every caller the same loader.
 */
package com.melvilor.cad.mxcad;

import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;

import com.LandaRex.McDb3DPolyline;
import com.LandaRex.McDbArc;
import com.LandaRex.McDbBlockReference;
import com.LandaRex.McDbBlockTableRecord;
import com.LandaRex.McDbCircle;
import com.LandaRex.McDbEllipse;
import com.LandaRex.McDbEntity;
import com.LandaRex.McDbLayerTableRecord;
import com.LandaRex.McDbLine;
import com.LandaRex.McDbMText;
import com.LandaRex.McDbPoint;
import com.LandaRex.McDbPolyline;
import com.LandaRex.McDbSpline;
import com.LandaRex.McDbText;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MrxDbgSelSet;
import com.LandaRex.MxFunction;
import com.melvilor.base.UnitType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.trianglelib.CadFileReader;
import com.melvilor.trianglelib.iCadItemOutputListener;

import java.util.ArrayList;

import app.cad.element.AngleElement;
import app.cad.element.ArcEntity;
import app.cad.element.BSplineEntity;
import app.cad.element.BlockInsert;
import app.cad.element.CadBlockEntity;
import app.cad.element.CadCircle;
import app.cad.element.CadElement;
import app.cad.element.CadLineElement;
import app.cad.element.CadPointElement;
import app.cad.element.CadPolygon;
import app.cad.element.CadPolylineElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.DxfLayer;
import app.cad.element.EllipseArcElement;
import app.cad.element.LengthElement;
import app.cad.element.MTextEntity;
import app.cad.element.Point3D;
import app.cad.element.TextElement;
import app.cad.element.TextEntity2;

/**
 * Collects layers and blocks either from a parsed file through the listener or from the open
 * LandaRex database, and hands them out by index.
 */
public class CadDrawingLoader
{
	/**
	 * Created on the first getInstance call and then kept, so its lists are shared by every
	 * caller.
	 */
	private static CadDrawingLoader instance = null;

	/**
	 * Filled by addLayer during a file load, or by loadEntities from the entities' layer ids; read
	 * through getLayer and getLayerCount.
	 */
	private ArrayList<DxfLayer>			layers	= new ArrayList<DxfLayer>();
	/**
	 * During a file load this holds each non-empty block closed by endBlock; after a model load in
	 * loadEntities it holds only the blocks that some block reference uses.
	 */
	private ArrayList<CadBlockEntity>	blocks	= new ArrayList<CadBlockEntity>();

	/**
	 * Unit the incoming coordinates are read in; loadFile replaces it with the project length unit
	 * before parsing, and the callbacks convert lengths from it.
	 */
	private UnitType	unitType	= UnitType.UNIT_TYPE_METER;
	
	/**
	 * Creates the loader lazily on first use and returns that same object afterwards.
	 */
	public static CadDrawingLoader getInstance()
	{
		if (instance == null)
		{
			instance = new CadDrawingLoader();
		}
		return instance;
	}

	/**
	 * Callback target for the file reader; it keeps the layer, block and polyline being assembled
	 * between calls, so the order of the calls decides where each element ends up.
	 */
	private iCadItemOutputListener	outputListener	= new iCadItemOutputListener()
	{
		// 当前输出对象
		private DxfLayer			currentLayer	= null;
		// Non-null between addBlock and endBlock; while it is set, every finished element goes
		// into this block instead of the current layer.
		private CadBlockEntity		currentBlock	= null;
		// Flags from the last addPolyline or addLWPolyline call, read later by endEntity, where
		// the lowest bit closes the shape.
		private int					polylineFlags	= 0;
		// Polyline being built from addVertex calls; while it is null, incoming vertices are
		// dropped.
		private CadPolylineEntity	currentEntity	= null;

		// 16进制字符串按设置的文本编码解码为字符串
		private String decodeHexText(String strHexText)
		{
			// Empty input returns at once, without reading the encoding setting.
			if (strHexText.isEmpty())
			{
				return "";
			}

			// Two hex digits make one byte; with an odd length the last digit is ignored, so seven
			// characters give three bytes.
			byte[] byteArray = new byte[strHexText.length() / 2];
			for (int i = 0; i < byteArray.length; i++)
			{
				try
				{
					String subStr = strHexText.substring(2 * i, 2 * i + 2);
					// For two hex digits parseInt returns 0 to 255, and the byte cast keeps the
					// low eight bits, so values above 127 become negative bytes; a pair that fails
					// to parse leaves that byte at 0 and the loop continues.
					byteArray[i] = ((byte) Integer.parseInt(subStr, 16));
				}
				catch (Exception e)
				{

				}
			}

			try
			{
				// The bytes are read in the text encoding chosen in settings; an unknown or
				// failing encoding yields an empty string instead of an exception.
				return new String(byteArray, SettingsStore.getInstance().getDefaultTextEncoding());
			}
			catch (Exception e)
			{
				return "";
			}
		}

		// 获取线型代码
		private short lineTypeCode(String typeText)
		{
			// Maps a line type name to a small code: exact DASHED gives 1, exact DOT gives 2,
			// exact CENTER gives 3, and the two substring tests also match longer names, e.g. any
			// name containing szaggatott gives 1; anything unmatched gives 0.
			if (typeText.equals("DASHED") || typeText.indexOf("szaggatott") >= 0)
			{
				return 1;
			}
			else if (typeText.equals("DOT") || typeText.indexOf("pontsor") >= 0)
			{
				return 2;
			}
			else if (typeText.equals("CENTER"))
			{
				return 3;
			}
			else
			{
				return 0;
			}
		}

		@Override
		public void add3dFace(int color, int lineWidth, String lineTypeStr, double x0, double y0, double z0, double x1, double y1, double z1,
				double x2, double y2, double z2, double x3, double y3, double z3)
		{
			CadPolygon polygonElement = new CadPolygon();
			polygonElement.setColorIndex(color);
			if (lineWidth > 0)
			{
				// Line weight arrives as an integer and is scaled by 0.001, so 25 becomes 0.025;
				// zero or a negative value keeps the element's default width.
				polygonElement.setLineWidth(0.001 * lineWidth);
			}
			polygonElement.setLineType(lineTypeCode(lineTypeStr));

			Point3D pointElement = new Point3D();
			pointElement.north = x0;
			pointElement.east = y0;
			pointElement.height = z0;
			polygonElement.addElement(pointElement);

			pointElement = new Point3D();
			pointElement.north = x1;
			pointElement.east = y1;
			pointElement.height = z1;
			polygonElement.addElement(pointElement);

			pointElement = new Point3D();
			pointElement.north = x2;
			pointElement.east = y2;
			pointElement.height = z2;
			polygonElement.addElement(pointElement);

			pointElement = new Point3D();
			pointElement.north = x3;
			pointElement.east = y3;
			pointElement.height = z3;
			polygonElement.addElement(pointElement);

			// Called only once all four corners are in place, as each builder here does before
			// filing its element.
			polygonElement.onChanged();

			// Filing rule shared by every element callback: an open block takes the element,
			// otherwise the latest layer does, and with neither the element is dropped.
			if (currentBlock != null)
			{
				currentBlock.addChild(polygonElement);
			}
			else
			{
				if (currentLayer != null)
				{
					currentLayer.addEntity(polygonElement);
				}
			}
		}

		@Override
		public void addArc(int color, int lineWidth, String lineTypeStr, double x0, double y0, double z0, double r, double startAngle, double endAngle)
		{
			ArcEntity arcElement = new ArcEntity();
			arcElement.setColorIndex(color);
			if (lineWidth > 0)
			{
				arcElement.setLineWidth(0.001 * lineWidth);
			}
			arcElement.setLineType(lineTypeCode(lineTypeStr));

			// Arc parts are added in the order centre, radius as a LengthElement, start angle, end
			// angle; the angles are stored as given, with no unit conversion.
			Point3D ptCenterElement = new Point3D();
			ptCenterElement.north = unitType.convertToMeters(x0);
			ptCenterElement.east = unitType.convertToMeters(y0);
			ptCenterElement.height = unitType.convertToMeters(z0);
			arcElement.addElement(ptCenterElement);

			LengthElement lengthElement = new LengthElement();
			lengthElement.scale = unitType.convertToMeters(r);
			arcElement.addElement(lengthElement);

			AngleElement angleElement = new AngleElement();
			angleElement.angle = startAngle;
			arcElement.addElement(angleElement);

			angleElement = new AngleElement();
			angleElement.angle = endAngle;
			arcElement.addElement(angleElement);

			
			arcElement.onChanged();

			if (currentBlock != null)
			{
				currentBlock.addChild(arcElement);
			}
			else
			{
				if (currentLayer != null)
				{
					currentLayer.addEntity(arcElement);
				}
			}
		}

		@Override
		public void addBlock(int color, int lineWeight, String lineTypeStr, String name, double x, double y, double z)
		{
			// Starts a block that collects the following entities; it enters blocks only through
			// endBlock, and a second addBlock before endBlock replaces the first, which is lost.
			currentBlock = new CadBlockEntity();
			currentBlock.setName2(name);

			Point3D ptCenterElement = new Point3D();
			ptCenterElement.north = x;
			ptCenterElement.east = y;
			ptCenterElement.height = z;
			currentBlock.setOrigin(ptCenterElement);
		}

		@Override
		public void addCircle(int color, int lineWidth, String lineTypeStr, double x0, double y0, double z0, double r)
		{
			CadCircle circleElement = new CadCircle();
			circleElement.setColorIndex(color);
			if (lineWidth > 0)
			{
				circleElement.setLineWidth(0.001 * lineWidth);
			}
			circleElement.setLineType(lineTypeCode(lineTypeStr));

			Point3D ptCenterElement = new Point3D();
			ptCenterElement.north = unitType.convertToMeters(x0);
			ptCenterElement.east = unitType.convertToMeters(y0);
			ptCenterElement.height = unitType.convertToMeters(z0);
			circleElement.addElement(ptCenterElement);

			LengthElement lengthElement = new LengthElement();
			lengthElement.scale = unitType.convertToMeters(r);
			circleElement.addElement(lengthElement);

			circleElement.onChanged();

			if (currentBlock != null)
			{
				currentBlock.addChild(circleElement);
			}
			else
			{
				if (currentLayer != null)
				{
					currentLayer.addEntity(circleElement);
				}
			}
		}

		// sizeRatio is a dimensionless ratio, so unlike the centre and axis point it is not converted.
		@Override
		public void addEllipse(int color, int lineWeight, String lineTypeStr, double x0, double y0, double z0, double x1, double y1, double z1,
				double sizeRatio, double startParam, double endParam)
		{
			EllipseArcElement arcElement = new EllipseArcElement();
			arcElement.setColorIndex(color);
			if (lineWeight > 0)
			{
				arcElement.setLineWidth(0.001 * lineWeight);
			}
			arcElement.setLineType(lineTypeCode(lineTypeStr));

			Point3D ptCenterElement = new Point3D();
			ptCenterElement.north = unitType.convertToMeters(x0);
			ptCenterElement.east = unitType.convertToMeters(y0);
			ptCenterElement.height = unitType.convertToMeters(z0);
			arcElement.addElement(ptCenterElement);

			ptCenterElement = new Point3D();
			ptCenterElement.north = unitType.convertToMeters(x1);
			ptCenterElement.east = unitType.convertToMeters(y1);
			ptCenterElement.height = unitType.convertToMeters(z1);
			arcElement.addElement(ptCenterElement);

			LengthElement lengthElement = new LengthElement();
			// The ratio is kept as the raw value whatever the unit.
			lengthElement.scale = sizeRatio;
			arcElement.addElement(lengthElement);

			AngleElement angleElement = new AngleElement();
			angleElement.angle = startParam;
			arcElement.addElement(angleElement);

			angleElement = new AngleElement();
			angleElement.angle = endParam;
			arcElement.addElement(angleElement);

			arcElement.onChanged();

			if (currentBlock != null)
			{
				currentBlock.addChild(arcElement);
			}
			else
			{
				if (currentLayer != null)
				{
					currentLayer.addEntity(arcElement);
				}
			}
		}

		@Override
		public void addLWPolyline(int color, int lineWeight, String lineTypeStr, int vertexCount, double curveLength, int polylineFlags)
		{
			// Opens a 2D polyline whose vertices arrive through addVertex and which endEntity
			// finishes; an earlier polyline that was never finished is replaced and lost.
			currentEntity = new CadPolylineElement();
			currentEntity.setColorIndex(color);
			// Kept on the listener instead of the element because the choice to close is made only
			// in endEntity.
			this.polylineFlags = polylineFlags;

			if (lineWeight > 0)
			{
				currentEntity.setLineWidth(0.001 * lineWeight);
			}
			currentEntity.setLineType(lineTypeCode(lineTypeStr));
		}

		@Override
		public void addLayer(String layerName, int color, int lineWeight, String lineTypeStr)
		{

			// The layer is appended to layers at once and becomes the target for following
			// entities that are not inside a block.
			currentLayer = new DxfLayer();
			// Layer names arrive hex-encoded and are turned into text by decodeHexText.
			currentLayer.setLayerName(decodeHexText(layerName));
			currentLayer.setColor(color);
			if (lineWeight > 0)
			{
				currentLayer.setLineWidth(0.001 * lineWeight);
			}
			currentLayer.setLineType(lineTypeCode(lineTypeStr));

			layers.add(currentLayer);
		}

		@Override
		public void addLine(int color, int lineWeight, String lineTypeStr, double x0, double y0, double z0, double x1, double y1, double z1)
		{
			CadLineElement lineElement = new CadLineElement();
			lineElement.setColorIndex(color);
			if (lineWeight > 0)
			{
				lineElement.setLineWidth(0.001 * lineWeight);
			}
			lineElement.setLineType(lineTypeCode(lineTypeStr));

			Point3D pointElement = new Point3D();
			pointElement.north = unitType.convertToMeters(x0);
			pointElement.east = unitType.convertToMeters(y0);
			pointElement.height = unitType.convertToMeters(z0);
			lineElement.addElement(pointElement);

			pointElement = new Point3D();
			pointElement.north = unitType.convertToMeters(x1);
			pointElement.east = unitType.convertToMeters(y1);
			pointElement.height = unitType.convertToMeters(z1);
			lineElement.addElement(pointElement);

			lineElement.onChanged();

			if (currentBlock != null)
			{
				currentBlock.addChild(lineElement);
			}
			else
			{
				if (currentLayer != null)
				{
					currentLayer.addEntity(lineElement);
				}
			}
		}

		@Override
		public void addMText(int color, int lineWeight, String lineTypeStr, String strText, double x, double y, double z,
				double fHeight, double fWidth, int nAttachment, double fLineSpacing)
		{
			MTextEntity mTextElement = new MTextEntity();
			mTextElement.setColorIndex(color);

			Point3D pointElement = new Point3D();
			pointElement.north = unitType.convertToMeters(x);
			pointElement.east = unitType.convertToMeters(y);
			pointElement.height = unitType.convertToMeters(z);
			mTextElement.addElement(pointElement);

			// The fields carry more than their names say here: scale holds the converted text
			// height, originX the converted width, originY the raw line spacing, and subKind the
			// attachment.
			TextElement textElement = new TextElement();
			textElement.text = decodeHexText(strText);
			textElement.scale = unitType.convertToMeters(fHeight);
			textElement.originX = unitType.convertToMeters(fWidth);
			textElement.originY = fLineSpacing;
			textElement.kind = 0x05;
			textElement.subKind = nAttachment;
			mTextElement.addElement(textElement);

			mTextElement.onChanged();

			if (currentBlock != null)
			{
				currentBlock.addChild(mTextElement);
			}
			else
			{
				if (currentLayer != null)
				{
					currentLayer.addEntity(mTextElement);
				}
			}
		}

		@Override
		public void addPoint(int color, int lineWeight, String lineTypeStr, double x, double y, double z)
		{
			CadPointElement pointSetElement = new CadPointElement();
			pointSetElement.setColorIndex(color);

			Point3D pointElement = new Point3D();
			pointElement.north = unitType.convertToMeters(x);
			pointElement.east = unitType.convertToMeters(y);
			pointElement.height = unitType.convertToMeters(z);
			pointSetElement.addElement(pointElement);

			pointSetElement.onChanged();

			if (currentBlock != null)
			{
				currentBlock.addChild(pointSetElement);
			}
			else
			{
				if (currentLayer != null)
				{
					currentLayer.addEntity(pointSetElement);
				}
			}
		}

		@Override
		public void addPolyline(int color, int lineWeight, String lineTypeStr, int vertexCount, int polylineFlags)
		{
			// Same as addLWPolyline except that it opens a CadPolylineEntity, to which addVertex
			// attaches no bulges.
			currentEntity = new CadPolylineEntity();
			currentEntity.setColorIndex(color);
			this.polylineFlags = polylineFlags;

			if (lineWeight > 0)
			{
				currentEntity.setLineWidth(0.001 * lineWeight);
			}
			currentEntity.setLineType(lineTypeCode(lineTypeStr));
		}

		@Override
		public void addSolid(int color, int lineWeight, String lineTypeStr, double x0, double y0, double z0, double x1, double y1, double z1,
				double x2, double y2, double z2, double x3, double y3, double z3)
		{
			CadPolygon polygonElement = new CadPolygon();
			polygonElement.setColorIndex(color);
			if (lineWeight > 0)
			{
				polygonElement.setLineWidth(0.001 * lineWeight);
			}
			polygonElement.setLineType(lineTypeCode(lineTypeStr));

			Point3D pointElement = new Point3D();
			pointElement.north = x0;
			pointElement.east = y0;
			pointElement.height = z0;
			polygonElement.addElement(pointElement);

			pointElement = new Point3D();
			pointElement.north = x1;
			pointElement.east = y1;
			pointElement.height = z1;
			polygonElement.addElement(pointElement);

			pointElement = new Point3D();
			pointElement.north = x2;
			pointElement.east = y2;
			pointElement.height = z2;
			polygonElement.addElement(pointElement);

			pointElement = new Point3D();
			pointElement.north = x3;
			pointElement.east = y3;
			pointElement.height = z3;
			polygonElement.addElement(pointElement);

			polygonElement.onChanged();

			if (currentBlock != null)
			{
				currentBlock.addChild(polygonElement);
			}
			else
			{
				if (currentLayer != null)
				{
					currentLayer.addEntity(polygonElement);
				}
			}
		}

		@Override
		public void addText(int color, int lineWeight, String lineTypeStr, String strText, double x, double y, double z,
				double fHeight, double fWidth, int nTextDir, int nAttachment, double fLineSpacing)
		{
			TextEntity2 textEntity = new TextEntity2();
			textEntity.setColorIndex(color);

			Point3D pointElement = new Point3D();
			pointElement.north = unitType.convertToMeters(x);
			pointElement.east = unitType.convertToMeters(y);
			pointElement.height = unitType.convertToMeters(z);
			textEntity.addElement(pointElement);

			TextElement textElement = new TextElement();
			textElement.text = decodeHexText(strText);
			textElement.scale = unitType.convertToMeters(fHeight);
			textElement.originX = unitType.convertToMeters(fWidth);
			textElement.originY = fLineSpacing;
			textElement.subKind = nAttachment;
			// Only a direction of 1 is kept; every other value, e.g. 2, is stored as 0.
			textElement.kind = (nTextDir == 1 ? nTextDir : 0);
			textEntity.addElement(textElement);

			textEntity.onChanged();

			if (currentBlock != null)
			{
				currentBlock.addChild(textEntity);
			}
			else
			{
				if (currentLayer != null)
				{
					currentLayer.addEntity(textEntity);
				}
			}
		}

		@Override
		public void addVertex(double x, double y, double z, double bulgNum)
		{
			// Vertices that arrive outside a polyline opened by addPolyline or addLWPolyline and
			// not yet finished by endEntity are ignored.
			if (currentEntity != null)
			{
				Point3D pointElement = new Point3D();
				pointElement.north = x;
				pointElement.east = y;
				pointElement.height = z;
				currentEntity.addElement(pointElement);

				// For 2D polylines the bulge goes to the vertex just added, whose index is the
				// element count minus one; after the third vertex, for example, it goes to index
				// 2.
				if (currentEntity instanceof CadPolylineElement)
				{
					((CadPolylineElement) currentEntity).setBulge(currentEntity.getElementCount2() - 1, bulgNum);
				}
			}
		}

		@Override
		public void endBlock()
		{
			if (currentBlock != null)
			{
				// Empty blocks are not kept, so block indexes cover only blocks with content;
				// currentBlock is cleared either way.
				if (currentBlock.getElementCount2() > 0)
				{
					blocks.add(currentBlock);
				}
			}
			currentBlock = null;
		}

		@Override
		public void endEntity()
		{
			if (currentEntity != null)
			{
				// A polyline with fewer than two vertices is dropped; otherwise the lowest flag
				// bit chooses closeShape over a plain onChanged, and the polyline is then filed
				// like the other elements.
				if (currentEntity.getElementCount2() > 1)
				{
					// 闭合标志
					if ((polylineFlags & 1) > 0)
					{
						currentEntity.closeShape();
					}
					else
					{
						currentEntity.onChanged();
					}

					if (currentBlock != null)
					{
						currentBlock.addChild(currentEntity);
					}
					else
					{
						if (currentLayer != null)
						{
							currentLayer.addEntity(currentEntity);
						}
					}
				}
			}
			// Cleared even when the polyline was dropped, so later vertices are ignored until a
			// new polyline starts.
			currentEntity = null;
		}
	};

	/**
	 * Empties both lists; loadFile does not do this itself, so the results of an earlier load
	 * remain unless this is called first.
	 */
	public void clear()
	{
		layers.clear();
		blocks.clear();
	}

	/**
	 * The index must be below getLayerCount, or ArrayList.get throws IndexOutOfBoundsException.
	 */
	public DxfLayer getLayer(int index)
	{
		return layers.get(index);
	}

	public int getBlockCount()
	{
		return blocks.size();
	}

	public CadBlockEntity getBlock(int index)
	{
		return blocks.get(index);
	}

	/**
	 * Compares the entities near the view rectangle with the whole drawing: returns 0 when the
	 * drawing is empty, the window catches nothing or the window catches everything, 2 when the
	 * window holds clearly fewer, and 1 otherwise.
	 */
	public int getSelectionChange(Rect rect)
	{
		MrxDbgSelSet sptr = new MrxDbgSelSet();
		sptr.allSelect();
		int i0 = sptr.size();
		if (i0 <= 0)
		{
			return 0;
		}

		// The centre of the rectangle in view pixels, halved with integer division, is mapped to
		// document coordinates.
		double[] sp0 = MxFunction.viewToDoc((rect.left + rect.right) / 2, (rect.top + rect.bottom) / 2);
		// The full width and height serve as half-extents below, so the window is twice the
		// rectangle's size around its centre.
		double w0 = MxFunction.viewLongToDoc(rect.width());
		double h0 = MxFunction.viewLongToDoc(rect.height());
		sptr.crossingSelect(new McGePoint3d(sp0[0] - w0, sp0[1] - h0, 0.0), new McGePoint3d(sp0[0] + w0, sp0[1] + h0, 0.0));
		
		int i1 = sptr.size();
		// Equal counts mean the window catches every entity, which counts the same as no change.
		if (i1 <= 0 || i0 == i1)
		{
			return 0;
		}

		// With i0 = 100, i1 = 80 gives 96 < 100 and returns 2, while i1 = 85 gives 102 and returns
		// 1; the switch comes where i1 drops below i0 / 1.2.
		return (1.2 * i1) < i0 ? 2 : 1;
	}

	
	/**
	 * Takes the project length unit first so that every callback converts with it; returns the
	 * reader's result, adding to whatever the layers and blocks already hold.
	 */
	public boolean loadFile(String fileName)
	{
		unitType = ProjectManager.getInstance().getLengthUnit();
		
		CadFileReader cadFileReader = new CadFileReader();
		return cadFileReader.loadFile(fileName, outputListener);
	}

	/**
	 * Rebuilds both lists from the open database. bBlock gathers named block definitions that have
	 * content; bModel then converts entities from the whole drawing or around rect and keeps only
	 * the blocks they reference, while without bModel the gathered blocks are coloured from layers
	 * of the same name.
	 */
	public boolean loadEntities(boolean bModel, boolean bBlock, Rect rect)
	{
		layers.clear();
		blocks.clear();

		if (bBlock)
		{
			// getAll may return null, in which case no blocks are read.
			long[] blockIds = MxFunction.getCurrentDatabase().getBlockTable().getAll();
			if (null != blockIds)
			{
				for (int i = 0; i < blockIds.length; i++)
				{
					McDbBlockTableRecord mcDbBlockTableRecord = new McDbBlockTableRecord(blockIds[i]);

					// 若块中有内容则导出
					long[] entitys = mcDbBlockTableRecord.getAllEntity();
					if (null != entitys && entitys.length > 0)
					{
						// Names that start with an asterisk are skipped; an asterisk later in the
						// name still passes, since only position 0 is tested.
						if (mcDbBlockTableRecord.getName().indexOf('*') != 0)
						{
							CadBlockEntity blockEntity = new CadBlockEntity(mcDbBlockTableRecord);

							blocks.add(blockEntity);
						}
					}
				}
			}
		}

		if (bModel)
		{
			// 获取模型空间对象的selSet
			MrxDbgSelSet sptr = new MrxDbgSelSet();
			// A null rect selects everything; otherwise the window is built as in
			// getSelectionChange but with doubled half-extents, four times the rectangle's size.
			if (null == rect)
			{
				sptr.allSelect();
			}
			else
			{
				double[] sp0 = MxFunction.viewToDoc((rect.left + rect.right) / 2, (rect.top + rect.bottom) / 2);
				double w0 = MxFunction.viewLongToDoc(rect.width());
				double h0 = MxFunction.viewLongToDoc(rect.height());
				sptr.crossingSelect(new McGePoint3d(sp0[0] - 2 * w0, sp0[1] - 2 * h0, 0.0),
						new McGePoint3d(sp0[0] + 2 * w0, sp0[1] + 2 * h0, 0.0));
			}
			// With nothing selected this returns false at once, leaving layers empty and blocks as
			// gathered above.
			if (sptr.size() <= 0)
			{
				return false;
			}

			// Blocks that at least one selected reference points to, each listed once; this list
			// replaces blocks at the end.
			ArrayList<CadBlockEntity> blockEntities = new ArrayList<CadBlockEntity>();

			// 遍历图形的图元对象并解析
			for (int i = 0; i < sptr.size(); i++)
			{
				long id = sptr.at(i);

				CadElement entityElement = null;
				McDbEntity mcDbEntity = null;

				// Dispatch is on the type name string; types not listed are only logged and
				// produce no element.
				String typeName = MxFunction.getTypeName(id);
				switch (typeName)
				{
				case "McDbLine":
					McDbLine mcDbLine = new McDbLine(id);
					mcDbEntity = mcDbLine;
					entityElement = new CadLineElement(mcDbLine);
					break;
				case "McDbPolyline":
					McDbPolyline mcDbPolyline = new McDbPolyline(id);
					mcDbEntity = mcDbPolyline;
					entityElement = new CadPolylineElement(mcDbPolyline);
					break;
				case "McDb3dPolyline":
					McDb3DPolyline mcDb3DPolyline = new McDb3DPolyline(id);
					mcDbEntity = mcDb3DPolyline;
					entityElement = new CadPolylineEntity(mcDb3DPolyline);
					break;
				case "McDbArc":
					McDbArc mcDbArc = new McDbArc(id);
					mcDbEntity = mcDbArc;
					entityElement = new ArcEntity(mcDbArc);
					break;
				case "McDbCircle":
					McDbCircle mcDbCircle = new McDbCircle(id);
					mcDbEntity = mcDbCircle;
					entityElement = new CadCircle(mcDbCircle);
					break;
				case "McDbEllipse":
					McDbEllipse mcDbEllipse = new McDbEllipse(id);
					mcDbEntity = mcDbEllipse;
					entityElement = new EllipseArcElement(mcDbEllipse);
					break;
				case "McDbSpline":
					McDbSpline mcDbSpline = new McDbSpline(id);
					mcDbEntity = mcDbSpline;
					entityElement = new BSplineEntity(mcDbSpline);
					break;
				case "McDbMText":
					McDbMText mcDbMText = new McDbMText(id);
					mcDbEntity = mcDbMText;
					entityElement = new MTextEntity(mcDbMText);
					break;
				case "McDbText":
					McDbText mcDbText = new McDbText(id);
					mcDbEntity = mcDbText;
					entityElement = new TextEntity2(mcDbText);
					break;
				case "McDbPoint":
					McDbPoint mcDbPoint = new McDbPoint(id);
					mcDbEntity = mcDbPoint;
					entityElement = new CadPointElement(mcDbPoint);
					break;
				case "McDbBlockReference":
					// References are skipped unless block definitions were gathered, which needs
					// bBlock to be true.
					if (blocks.size() <= 0)
					{
						break;
					}
					McDbBlockReference mcDbBlockReference = new McDbBlockReference(id);
					mcDbEntity = mcDbBlockReference;

					CadBlockEntity foundBlock = null;
					for (int j = 0; j < blocks.size(); j++)
					{
						// A reference is matched to a gathered block by comparing the block's
						// handle with the reference's block table record id; a reference with no
						// match yields no element.
						if (blocks.get(j).getHandle() == mcDbBlockReference.blockTableRecord())
						{
							foundBlock = blocks.get(j);
							break;
						}
					}
					if (null != foundBlock)
					{
						entityElement = new BlockInsert(mcDbBlockReference, foundBlock);
						boolean bExist = false;
						// An identity check keeps each block once in blockEntities, however many
						// references use it.
						for (int k = 0; k < blockEntities.size(); k++)
						{
							if (blockEntities.get(k) == foundBlock)
							{
								bExist = true;
								break;
							}
						}
						if (!bExist)
						{
							blockEntities.add(foundBlock);
						}
					}
					break;
				default:
					Log.d("debugd", typeName + ": " + id);
					break;
				}

				// Only elements that report isReady are filed; unmatched references and unlisted
				// types leave entityElement null and are skipped.
				if (null != mcDbEntity && null != entityElement && entityElement.isReady())
				{
					DxfLayer layerObject = null;
					// Layers are found by handle in a linear scan and created on first use, so
					// layers ends up listing only layers that received at least one entity.
					long layerId = mcDbEntity.layer();
					for (int k = 0; k < layers.size(); k++)
					{
						if (layers.get(k).getHandle() == layerId)
						{
							layerObject = layers.get(k);
							break;
						}
					}

					if (layerObject == null)
					{
						layerObject = new DxfLayer(new McDbLayerTableRecord(layerId));
						layerObject.setHandle(layerId);
						layers.add(layerObject);
					}

					if (layerObject != null)
					{
						entityElement.clearEntityId();
						
						layerObject.addEntity(entityElement);
					}
				}
			}

			// From here blocks holds only the referenced definitions, in the order they were first
			// referenced.
			blocks.clear();
			blocks.addAll(blockEntities);

			// Success means at least one entity was filed into a layer; blocks may still be empty.
			return (layers.size() > 0);
		}
		else
		{
			// Without model entities no layers are built; each layer's colour is copied to the
			// first gathered block whose name equals the layer name.
			long[] layerIds = MxFunction.getAllLayer();
			if (null != layerIds)
			{
				for (int i = 0; i < layerIds.length; i++)
				{
					McDbLayerTableRecord mcDbLayerTableRecord = new McDbLayerTableRecord(layerIds[i]);
					String strLayerName = mcDbLayerTableRecord.getName();

					for (int j = 0; j < blocks.size(); j++)
					{
						if (strLayerName.equals(blocks.get(j).getName()))
						{
							int[] rgb = mcDbLayerTableRecord.getColor();

							// The three colour components are packed by Color.rgb into an opaque
							// ARGB int and stored through setColorIndex, so the field holds a
							// packed colour, not an index.
							blocks.get(j).setColorIndex(Color.rgb(rgb[0], rgb[1], rgb[2]));
							break;
						}
					}
				}
			}
		}
		// Reports whether any block was gathered; with both flags false this is always false.
		return blocks.size() > 0;
	}

	public int getLayerCount()
	{
		return layers.size();
	}

}
