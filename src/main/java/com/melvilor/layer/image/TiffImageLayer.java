/*
 * Presents a TIFF image as a map layer. load() reads the pixel size through TiffBitmapFactory,
 * then takes georeferencing from the file's own GeoTIFF tags via parseTiffTags or, failing that,
 * from a sibling .tfw world file, and stores it in the inherited geometry: image center in
 * originX/originY, cell sizes, and rotation in degrees. drawOn maps the display boundary into
 * image pixels and draws currentTile scaled and rotated. When no load is in flight, it picks a
 * downsampling level and pixel window and loads that into pendingTile on a new thread. A later
 * drawOn that finds the pending bitmap ready swaps it in as currentTile.
 */
package com.melvilor.layer.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.layer.DataType;
import com.melvilor.setting.coordsystem.CoordSystemSetting;

import app.device.control.NetworkEventDispatcher;
import app.map.view.MapViewport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.util.HashSet;
import java.util.Set;

import org.beyka.tiffbitmapfactory.TiffBitmapFactory;

/**
 * GeoTIFF 图层。
 *
 * <p>使用 tiffbitmapfactory 库解码，支持按视口分块加载。
 */
public class TiffImageLayer extends AbstractImageLayer {
    /**
     * Tile that drawOn draws. It is replaced only by the swap from pendingTile in drawOn, which
     * recycles the old one first, and unload() recycles and clears it.
     */
    private ImageTile currentTile = null;

    /**
     * Tile being loaded on a background thread. While it is non-null, drawOn starts no new
     * request, and the loader thread sets it back to null when loading fails.
     */
    private ImageTile pendingTile = null;

    /**
     * 解析 TIFF IFD 标签，从 GeoTIFF 元数据中提取地理参照信息。
     *
     * <p>提取内容：图像尺寸、仿射变换矩阵（ModelTransformationTag 34264）
     * 或像素比例+切点（ModelPixelScale 33550 + ModelTiepoint 33922），
     * 以及 GeoKey 目录（34735/34736/34737）。
     *
     * @param filePath TIFF 文件路径
     * @return true 表示成功从文件内部提取了地理参照（不需要 .tfw）
     */
    private boolean parseTiffTags(String filePath) {
        RandomAccessFile raf = null;
        try {
            // An unopenable file is reported as no georeference, which lets load() fall back to
            // the .tfw file.
            raf = new RandomAccessFile(filePath, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        boolean hasGeoRef = false;
        try {
            // 读取 TIFF 头 (8 bytes)
            byte[] header = new byte[8];
            // Header layout: bytes 0-1 give the byte order ("II" or "MM"), bytes 2-3 the version,
            // and bytes 4-7 the first IFD offset, masked to an unsigned value in a long.
            raf.read(header, 0, 8);

            // 判断字节序
            boolean literEndian = false;
            short tiffVersion;
            long firstIFDOffset;
            if (header[0] == 'I' && header[1] == 'I') {
                literEndian = true;
                tiffVersion = ByteUtils.readShortLE(header, 2);
                firstIFDOffset = ByteUtils.readIntLE(header, 4) & 0xffffffffL;
            } else if (header[0] == 'M' && header[1] == 'M') {
                tiffVersion = ByteUtils.readShortBE(header, 2);
                firstIFDOffset = ByteUtils.readIntBE(header, 4) & 0xffffffffL;
            } else {
                return false;
            }

            // Any version other than 42 is rejected, so only the classic 32-bit-offset layout
            // parsed below is accepted.
            if (tiffVersion != 42) return false;

            long fileLength = raf.length();

            // These start from the decoder's sizes that load() sets before calling here; only
            // single-valued ImageWidth/ImageLength entries in the first IFD replace them.
            int width = geometry.row;
            int height = geometry.column;

            // 以下标签值在整个 IFD 链中保留
            double[] modelTransform = null;   // ModelTransformationTag 34264
            // These arrays persist across IFDs, so a tag in a later IFD overwrites an earlier one,
            // and the georeference below is recomputed after each IFD from whatever has
            // accumulated.
            double[] pixelScale2 = null;       // ModelPixelScale 33550 [sx, sy, sz]
            double[] tiePoint = null;           // ModelTiepoint 33922 [i, j, k, X, Y, Z]

            // 遍历 IFD 链
            long currentIFDOffset = firstIFDOffset;
            Set<Long> visitedIFDs = new HashSet<>();
            // The chain ends at a zero offset or one past the end of the file. visitedIFDs.add
            // returns false for an offset already seen, so a cyclic chain stops instead of looping
            // forever.
            while (currentIFDOffset > 0 && currentIFDOffset < fileLength && visitedIFDs.add(currentIFDOffset)) {
                raf.seek(currentIFDOffset);

                // 读取 entry count
                byte[] countBuf = new byte[2];
                raf.read(countBuf, 0, 2);
                // Masked to unsigned so counts up to 65535 are read correctly rather than going
                // negative.
                int entryCount = (literEndian
                        ? ByteUtils.readShortLE(countBuf, 0)
                        : ByteUtils.readShortBE(countBuf, 0)) & 0xffff;

                // 读取所有 entries (每个 12 bytes)
                byte[] entryData = new byte[entryCount * 12 + 4];
                // One read takes all entries plus the 4-byte next-IFD offset that follows them:
                // with 10 entries that is 124 bytes, with the next offset at byte 120.
                raf.read(entryData);

                double[] geoKeyDir = null;          // GeoDoubleParamsTag 34736

                for (int k = 0; k < entryCount; k++) {
                    // Each entry is 12 bytes: tag (2), field type (2), value count (4), and a
                    // value or file offset (4).
                    int offset = k * 12;
                    int tag;
                    short type;
                    int count;
                    int valueOrOffset;

                    if (literEndian) {
                        tag = ByteUtils.readShortLE(entryData, offset) & 0xffff;
                        type = ByteUtils.readShortLE(entryData, offset + 2);
                        count = ByteUtils.readIntLE(entryData, offset + 4);
                        valueOrOffset = ByteUtils.readIntLE(entryData, offset + 8);
                    } else {
                        tag = ByteUtils.readShortBE(entryData, offset) & 0xffff;
                        type = ByteUtils.readShortBE(entryData, offset + 2);
                        count = ByteUtils.readIntBE(entryData, offset + 4);
                        valueOrOffset = ByteUtils.readIntBE(entryData, offset + 8);
                    }
                    // A SHORT (type 3) size sits in the first two bytes of the value field.
                    int sizeValue = type == 3 ? (literEndian
                            ? ByteUtils.readShortLE(entryData, offset + 8)
                            : ByteUtils.readShortBE(entryData, offset + 8)) & 0xffff : valueOrOffset;

                    switch (tag) {
                        case 256: // ImageWidth
                            // Only the first IFD supplies the size, so the dimensions of later
                            // IFDs do not replace it.
                            if (count == 1 && currentIFDOffset == firstIFDOffset) width = sizeValue;
                            break;

                        case 257: // ImageLength
                            if (count == 1 && currentIFDOffset == firstIFDOffset) height = sizeValue;
                            break;

                        // Array-valued tags are read at valueOrOffset as an absolute file offset
                        // once isWithinFile confirms that count elements of 4 bytes (FLOAT, type
                        // 11) or 8 bytes fit. Any other type leaves the freshly allocated array
                        // zero-filled.
                        case 34264: // ModelTransformationTag [T0, T1, T2, T3, T4, T5, T6, T7]
                            // count=8, type=12(DOUBLE)
                            if (!isWithinFile(valueOrOffset & 0xffffffffL, count, type == 11 ? 4 : 8, fileLength))
                                break;
                            modelTransform = new double[count];
                            raf.seek(valueOrOffset);
                            if (type == 11) { // FLOAT
                                byte[] buf = new byte[count * 4];
                                raf.read(buf);
                                for (int i = 0; i < count; i++) {
                                    modelTransform[i] = literEndian
                                            ? ByteUtils.readFloatLE(buf, i * 4)
                                            : ByteUtils.readFloatBE(buf, i * 4);
                                }
                            } else if (type == 12) { // DOUBLE
                                byte[] buf = new byte[count * 8];
                                raf.read(buf);
                                for (int i = 0; i < count; i++) {
                                    modelTransform[i] = literEndian
                                            ? ByteUtils.readDoubleLE(buf, i * 8)
                                            : ByteUtils.readDoubleBE(buf, i * 8);
                                }
                            }
                            break;

                        // Same read pattern as the transformation tag. Index 0 is the X scale and
                        // index 1 the Y scale; the Z scale is not used.
                        case 33550: // ModelPixelScaleTag [sx, sy, sz]
                            if (!isWithinFile(valueOrOffset & 0xffffffffL, count, type == 11 ? 4 : 8, fileLength))
                                break;
                            pixelScale2 = new double[count];
                            raf.seek(valueOrOffset);
                            if (type == 11) { // FLOAT
                                byte[] buf = new byte[count * 4];
                                raf.read(buf);
                                for (int i = 0; i < count; i++) {
                                    pixelScale2[i] = literEndian
                                            ? ByteUtils.readFloatLE(buf, i * 4)
                                            : ByteUtils.readFloatBE(buf, i * 4);
                                }
                            } else if (type == 12) { // DOUBLE
                                byte[] buf = new byte[count * 8];
                                raf.read(buf);
                                for (int i = 0; i < count; i++) {
                                    pixelScale2[i] = literEndian
                                            ? ByteUtils.readDoubleLE(buf, i * 8)
                                            : ByteUtils.readDoubleBE(buf, i * 8);
                                }
                            }
                            break;

                        // Each tiepoint is six values. Only the first is used below: pixel (i, j)
                        // at index 0-1 and model (X, Y) at index 3-4.
                        case 33922: // ModelTiepointTag [i, j, k, X, Y, Z, ...]
                            if (!isWithinFile(valueOrOffset & 0xffffffffL, count, type == 11 ? 4 : 8, fileLength))
                                break;
                            tiePoint = new double[count];
                            raf.seek(valueOrOffset);
                            if (type == 11) {
                                byte[] buf = new byte[count * 4];
                                raf.read(buf);
                                for (int i = 0; i < count; i++) {
                                    tiePoint[i] = literEndian
                                            ? ByteUtils.readFloatLE(buf, i * 4)
                                            : ByteUtils.readFloatBE(buf, i * 4);
                                }
                            } else if (type == 12) {
                                byte[] buf = new byte[count * 8];
                                raf.read(buf);
                                for (int i = 0; i < count; i++) {
                                    tiePoint[i] = literEndian
                                            ? ByteUtils.readDoubleLE(buf, i * 8)
                                            : ByteUtils.readDoubleBE(buf, i * 8);
                                }
                            }
                            break;

                        case 34735: // GeoKeyDirectoryTag
                            if (!isWithinFile(valueOrOffset & 0xffffffffL, count, 2, fileLength))
                                break;
                            raf.seek(valueOrOffset);
                            if (type == 3) { // SHORT
                                byte[] buf = new byte[count * 2];
                                raf.read(buf);
                                // 头部: KeyDirectoryVersion, KeyRevision, ... NumberOfKeys
                                int numKeys;
                                if (literEndian) {
                                    int ver = ByteUtils.readShortLE(buf, 0);
                                    int rev = ByteUtils.readShortLE(buf, 2);
                                    int minRev = ByteUtils.readShortLE(buf, 4);
                                    numKeys = ByteUtils.readShortLE(buf, 6) & 0xffff;
                                    // 逐个读取 geoKey 条目（值未使用）
                                    for (int n = 0; n < numKeys; n++) {
                                        int keyOffset = n * 8;
                                        ByteUtils.readShortLE(buf, keyOffset + 8);
                                        ByteUtils.readShortLE(buf, keyOffset + 10);
                                        ByteUtils.readShortLE(buf, keyOffset + 12);
                                        ByteUtils.readShortLE(buf, keyOffset + 14);
                                    }
                                } else {
                                    int ver = ByteUtils.readShortBE(buf, 0);
                                    int rev = ByteUtils.readShortBE(buf, 2);
                                    int minRev = ByteUtils.readShortBE(buf, 4);
                                    numKeys = ByteUtils.readShortBE(buf, 6) & 0xffff;
                                    for (int n = 0; n < numKeys; n++) {
                                        int keyOffset = n * 8;
                                        ByteUtils.readShortBE(buf, keyOffset + 8);
                                        ByteUtils.readShortBE(buf, keyOffset + 10);
                                        ByteUtils.readShortBE(buf, keyOffset + 12);
                                        ByteUtils.readShortBE(buf, keyOffset + 14);
                                    }
                                }
                            }
                            break;

                        case 34736: // GeoDoubleParamsTag
                            if (!isWithinFile(valueOrOffset & 0xffffffffL, count, type == 11 ? 4 : 8, fileLength))
                                break;
                            raf.seek(valueOrOffset);
                            geoKeyDir = new double[count];
                            if (type == 11) {
                                byte[] buf = new byte[count * 4];
                                raf.read(buf);
                                for (int i = 0; i < count; i++) {
                                    geoKeyDir[i] = literEndian
                                            ? ByteUtils.readFloatLE(buf, i * 4)
                                            : ByteUtils.readFloatBE(buf, i * 4);
                                }
                            } else if (type == 12) {
                                byte[] buf = new byte[count * 8];
                                raf.read(buf);
                                for (int i = 0; i < count; i++) {
                                    geoKeyDir[i] = literEndian
                                            ? ByteUtils.readDoubleLE(buf, i * 8)
                                            : ByteUtils.readDoubleBE(buf, i * 8);
                                }
                            }
                            break;

                        case 34737: // GeoAsciiParamsTag
                            if (!isWithinFile(valueOrOffset & 0xffffffffL, count, 1, fileLength))
                                break;
                            raf.seek(valueOrOffset);
                            if (type == 2) { // ASCII
                                byte[] buf = new byte[count];
                                raf.read(buf);
                                // ASCII 参数可能包含 EPSG 定义字符串
                            }
                            break;
                    }
                }

                // 读取 next IFD offset
                long nextIFDBytes;
                // The next-IFD offset sits right after the last entry, at byte entryCount * 12 of
                // the buffer.
                if (literEndian)
                    nextIFDBytes = ByteUtils.readIntLE(entryData, entryCount * 12) & 0xffffffffL;
                else
                    nextIFDBytes = ByteUtils.readIntBE(entryData, entryCount * 12) & 0xffffffffL;
                currentIFDOffset = nextIFDBytes;

                if (modelTransform != null) {
                    Log.d("debugd", "parseGeoKeys: ");
                }

                // 尝试从 ModelPixelScale + Tiepoint 计算地理参照
                if (modelTransform == null && tiePoint != null && pixelScale2 != null) {
                    // Tiepoint: 像素(i,j)对应地理(X,Y)，按此计算左上角地理坐标
                    double tpI = tiePoint[0], tpJ = tiePoint[1];
                    double tpX = tiePoint[3], tpY = tiePoint[4];
                    // Example: tiepoint pixel (0,0) at X=500000, Y=4000000 with a scale of 10, on
                    // a 1000x800 image, gives west 500000, north 4000000, east 510000 and south
                    // 3992000.
                    double sx = pixelScale2[0], sy = pixelScale2[1];
                    // 左上角 (像素0,0) 的地理坐标
                    double west = tpX - tpI * sx;
                    double north = tpY + tpJ * sy;
                    // 右下角 (width, height) 的地理坐标
                    double east = tpX + (width - tpI) * sx;
                    // Y grows upward while pixel rows grow downward, which is why north adds and
                    // south subtracts the row term.
                    double south = tpY - (height - tpJ) * sy;

                    // 判断是否是地理坐标系（经纬度）
                    if (Math.abs(west) <= 360 && Math.abs(east) <= 360
                            && Math.abs(north) <= 180 && Math.abs(south) <= 180) {
                        // 使用 CoordSystemSetting 做坐标转换
                        tagNEhCoord proj = CoordSystemSetting.getInstance().toNeh(north, west, 0.0);
                        // When all four edges fit within ±360 and ±180, they are taken as
                        // longitude/latitude. Each corner is converted separately through toNeh
                        // (north/latitude first, west/longitude second) into projected east and
                        // north; otherwise the values are used as they are.
                        double projW = proj.getEast();
                        double projN = proj.getNorth();
                        proj = CoordSystemSetting.getInstance().toNeh(south, east, 0.0);
                        double projE = proj.getEast();
                        double projS = proj.getNorth();
                        west = projW;
                        north = projN;
                        east = projE;
                        south = projS;
                    }
                    // originX holds the north-south center and originY the east-west center, the
                    // pairing drawOn relies on. Continuing the example with row=1000 and
                    // column=800: originX 3996000, originY 505000, and both cell sizes are 10.
                    geometry.originX = (north + south) / 2;
                    geometry.originY = (west + east) / 2;
                    geometry.cellWidth = Math.abs(east - west) / geometry.row;
                    geometry.cellHeight = Math.abs(north - south) / geometry.column;
                    geometry.rotation = 0;
                    hasGeoRef = true;
                }

                // The matrix branch runs only when the transformation tag was seen, and the
                // tiepoint branch requires its absence, so the matrix wins. An array with fewer
                // than eight values throws, and the catch below returns the result so far.
                if (modelTransform != null) {
                    double t0 = modelTransform[0], t1 = modelTransform[1], t2 = modelTransform[2], t3 = modelTransform[3];
                    double t4 = modelTransform[4], t5 = modelTransform[5], t6 = modelTransform[6], t7 = modelTransform[7];

                    // 由变换矩阵: X = T0*i + T1*j + T3, Y = T4*i + T5*j + T7
                    // 采样像素: 图像中心、上边中点、左边中点
                    float[][] corners = {
                            {width / 2, height / 2},
                            {width / 2, 0},
                            {0, height / 2}
                    };
                    double[][] geoCorners = new double[4][2];
                    // Three pixels are projected: the image center, the top-edge midpoint and the
                    // left-edge midpoint. Distances from the center to the two midpoints give half
                    // the image's ground width and height.
                    for (int ci = 0; ci < corners.length; ci++) {
                        float px = corners[ci][0], py = corners[ci][1];
                        geoCorners[ci] = new double[]{
                                t0 * px + t1 * py + t3,
                                t4 * px + t5 * py + t7
                        };
                    }
                    // Example: t0=10, t1=0, t3=500000, t4=0, t5=-10, t7=4000000 on 1000x800. The
                    // center (500,400) maps to (505000, 3996000) and the left midpoint to (500000,
                    // 3996000), so cellWidth = 5000*2/1000 = 10.
                    geometry.originY = geoCorners[0][0];
                    geometry.originX = geoCorners[0][1];
                    geometry.cellWidth = Math.sqrt(
                            (geoCorners[2][0] - geoCorners[0][0]) * (geoCorners[2][0] - geoCorners[0][0])
                                    + (geoCorners[2][1] - geoCorners[0][1]) * (geoCorners[2][1] - geoCorners[0][1])
                    ) * 2 / geometry.row;
                    geometry.cellHeight = Math.sqrt(
                            (geoCorners[1][0] - geoCorners[0][0]) * (geoCorners[1][0] - geoCorners[0][0])
                                    + (geoCorners[1][1] - geoCorners[0][1]) * (geoCorners[1][1] - geoCorners[0][1])
                    ) * 2 / geometry.column;
                    // The angle of the center-to-top vector, with the X difference over the Y
                    // difference, measures how far the image's top direction turns from +Y, in
                    // degrees. It is 0 in the unrotated example, where the vector is (0, 4000).
                    geometry.rotation = Math.atan2(geoCorners[1][0] - geoCorners[0][0],
                            geoCorners[1][1] - geoCorners[0][1]) * 180.0 / Math.PI;
                    hasGeoRef = true;
                }
            }

            // Any exception, such as an index out of range on a short array or a failed read,
            // stops the walk and returns whatever georeference was already set.
            return hasGeoRef;
        } catch (Exception e) {
            // 解析出错时停止遍历，返回已得到的结果
            return hasGeoRef;
        } finally {
            try {
                // The file is closed on every exit after opening, including the early returns for
                // a bad header.
                raf.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares the byte span with the remaining length rather than adding to the offset. Example:
     * offset 1000, 8 doubles and length 1050 gives 64 > 50, so the tag is skipped.
     */
    private static boolean isWithinFile(long offset, long count, int elementSize, long fileLength) {
        return offset >= 0 && count >= 0 && offset <= fileLength
                && count * elementSize <= fileLength - offset;
    }

    @Override
    public DataType getLayer() {
        return DataType.DATA_TYPE_FILE_TIFF_IMAGE;
    }

    @Override
    public void drawOn(Canvas canvas, MapViewport viewport, float imageWidthPerPixel, double[] displayBoundaryYXYX) {
        // Nothing draws until load() succeeds, and nothing draws while the layer is hidden.
        if (!visible || !loaded)
            return;

        if (null == paint) {
            paint = new Paint();
        }

        // 计算可见区域
        float screenleft = (float) (geometry.row / 2.0f + ((displayBoundaryYXYX[1] - geometry.originY) / geometry.cellWidth));
        // Converts the display boundary into image pixel coordinates around the image center.
        // Example: row=1000, originY=505000, cellWidth=10 and a left bound of 504000 give column
        // 500 - 100 = 400. Rows use originX minus the bound, because pixel rows grow opposite to
        // X.
        float screentop = (float) (geometry.column / 2.0f + ((geometry.originX - displayBoundaryYXYX[2]) / geometry.cellHeight));
        float screenright = (float) (geometry.row / 2.0f + ((displayBoundaryYXYX[3] - geometry.originY) / geometry.cellWidth));
        float screenbottom = (float) (geometry.column / 2.0f + ((geometry.originX - displayBoundaryYXYX[0]) / geometry.cellHeight));

        // The view lies wholly left of or above the image, or wholly right of or below it in the
        // next check, so nothing is drawn and no tile is requested.
        if (screenright <= 0.0f || screenbottom <= 0.0f)
            return;

        if (screenleft >= (float) geometry.row || screentop >= (float) geometry.column)
            return;

        // 切换 pending -> current tile
        if (null != pendingTile && pendingTile.getBitmap() != null) {
            // The swap happens only here on the drawing thread, once the loader has produced a
            // bitmap. The old tile is recycled before being dropped.
            if (null != currentTile)
                currentTile.recycle();
            currentTile = pendingTile;
            pendingTile = null;
        }

        // Image pixels per screen pixel: the canvas width in coordinate units divided by cellWidth
        // gives the image pixels across the screen, then division by canvas width gives a
        // per-pixel ratio. For example, 2000 pixels across a 1000-pixel canvas gives 2.
        float imageWidthPerScreenX = (float) (viewport.toCoordLengthY(canvas.getWidth()) / geometry.cellWidth) / (float) canvas.getWidth();
        float imageWidthPerScreenY = (float) (viewport.toCoordLengthX(canvas.getHeight()) / geometry.cellHeight) / (float) canvas.getHeight();

        // 绘制当前瓦片
        if (null != currentTile) {
            Bitmap bitmap = currentTile.getBitmap();
            if (null != bitmap) {
                float[] x = new float[1];
                float[] y = new float[1];

                Rect portSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

                // The screen position of the image center is the pivot, so the whole tile turns
                // about the image center by geometry.rotation.
                viewport.coordToScreenArrays(geometry.originX, geometry.originY, x, y);
                canvas.save();
                canvas.rotate((float) geometry.rotation, x[0], y[0]);
                // Maps the tile's top-left pixel back to coordinates: tileY=0 gives originX +
                // column/2 * cellHeight, the image's top edge.
                viewport.coordToScreenArrays(geometry.originX + (geometry.column / 2.0 - (currentTile).tileY) * geometry.cellHeight,
                        geometry.originY + ((currentTile).tileX - geometry.row / 2.0) * geometry.cellWidth, x, y);

                RectF rectF;
                // A bitmap pixel covers level image pixels, so width*level/ratio is its screen
                // size: 500 px at level 4 with ratio 2 gives 1000 screen px. A whole-image tile
                // (width -1) uses the full image size instead.
                if ((currentTile).width > 0 && currentTile.height > 0)
                    rectF = new RectF(x[0], y[0],
                            x[0] + bitmap.getWidth() * (currentTile).level / imageWidthPerScreenX,
                            y[0] + bitmap.getHeight() * (currentTile).level / imageWidthPerScreenY);
                else
                    rectF = new RectF(x[0], y[0],
                            x[0] + (float) geometry.row / imageWidthPerScreenX,
                            y[0] + (float) geometry.column / imageWidthPerScreenY);

                canvas.drawBitmap(bitmap, portSrc, rectF, paint);
                canvas.restore();
            }
        }

        // 加载新的瓦片
        if (null == pendingTile) {
            int level = 1;
            float imageSize = Math.max(geometry.row, geometry.column);

            // Halves the resolution while the screen still shows more than one image pixel per
            // screen pixel and the image exceeds the tile limit. Example: 8000 px at ratio 3
            // becomes 4000 (level 2), then 2000 (level 4), which fits, so the whole image is
            // loaded at level 4.
            while (imageWidthPerScreenX > 1.0f && imageWidthPerScreenY > 1.0f && imageSize > (float) getMaxTileSize()) {
                imageSize *= 0.5;
                imageWidthPerScreenX *= 0.5;
                imageWidthPerScreenY *= 0.5;
                level *= 2;
            }

            // Still larger than the limit after downsampling, so only the visible pixel window is
            // requested.
            if (imageSize > (float) getMaxTileSize()) {
                // A whole-image tile at the same level is kept. A window is reconsidered when
                // there is no tile, the level changed, or the current tile is itself a window.
                if (null == currentTile || level != currentTile.level || (currentTile.width > 0 && currentTile.height > 0)) {
                    // Clamps the visible rectangle to the image bounds; truncation to int drops
                    // partial pixels at the right and bottom.
                    int tileX0 = (int) (screenleft < 0.0 ? 0.0 : screenleft);
                    int tileY0 = (int) (screentop < 0.0 ? 0.0 : screentop);
                    int width = (int) (screenright > (double) geometry.row ? (double) geometry.row : screenright) - tileX0;
                    int height = (int) (screenbottom > (double) geometry.column ? (double) geometry.column : screenbottom) - tileY0;
                    if (width > 0 && height > 0) {
                        // A new window is requested only when the level differs or the visible
                        // rectangle leaves the current tile, so panning inside a loaded window
                        // causes no reload.
                        if (null == currentTile || level != currentTile.level
                                || tileX0 < currentTile.tileX || tileY0 < currentTile.tileY
                                || (tileX0 + width) > (currentTile.tileX + currentTile.width) || (tileY0 + height) > (currentTile.tileY + currentTile.height)) {
                            pendingTile = new ImageTile();
                            pendingTile.level = level;
                            pendingTile.tileX = tileX0;
                            pendingTile.tileY = tileY0;
                            pendingTile.width = width;
                            pendingTile.height = height;
                        }
                    }
                }
            } else {
                // The downsampled image fits, so the whole image is requested at this level,
                // marked by width and height -1.
                if (null == currentTile || level != currentTile.level) {
                    pendingTile = new ImageTile();
                    pendingTile.level = level;
                    pendingTile.width = -1;
                    pendingTile.height = -1;
                }
            }

            // 异步加载
            final ImageTile tile = pendingTile;
            // A thread starts whenever no load was pending on entry, even if nothing was
            // requested, in which case run() does nothing. On failure it clears pendingTile only
            // if it is still this tile; on success it posts index 8191 through
            // NetworkEventDispatcher.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (null != tile) {
                        boolean ok = false;
                        try {
                            ok = tile.loadBitmap(new File(filePath));
                        } finally {
                            if (!ok && pendingTile == tile)
                                pendingTile = null;
                        }
                        if (ok)
                            NetworkEventDispatcher.postIndex(8191);
                    }
                }
            }).start();
        }
    }

    @Override
    public boolean load() {
        // Repeat calls return immediately once loaded.
        if (loaded)
            return true;

        // Drops any previous tile so a reload starts from an empty state.
        unload();

        // 尺寸未知时读取图像尺寸和地理参照
        if (geometry.row <= 0 || geometry.column <= 0) {
            // File metadata is read only when the size is unknown, so geometry that is already set
            // is kept as is.
            try {
                TiffBitmapFactory.Options options = new TiffBitmapFactory.Options();
                // Decodes only the header to get the dimensions, without allocating pixels.
                options.inJustDecodeBounds = true;
                TiffBitmapFactory.decodeFile(new File(filePath), options);
                geometry.row = options.outWidth;
                geometry.column = options.outHeight;
                // Defaults to plain pixel space, with the origin at the image center and one unit
                // per pixel, used when neither the tags nor a world file give a georeference.
                geometry.originX = geometry.column / 2.0;
                geometry.originY = geometry.row / 2.0;
                geometry.cellWidth = 1.0;
                geometry.cellHeight = 1.0;
                geometry.rotation = 0.0;

                // 若从文件内部未能提取地理参照，则尝试加载外部 .tfw 地理参照文件
                if (!parseTiffTags(this.filePath) && filePath.indexOf('.') > 0) {
                    // The world file is tried only when the tags gave no georeference and the path
                    // has a dot after its first character; the last extension is replaced with
                    // .tfw.
                    String worldFilename = filePath.substring(0, filePath.lastIndexOf('.')) + ".tfw";
                    ByteBufferReader reader = new ByteBufferReader();
                    if (reader.open(worldFilename)) {
                        double[] wfParam = new double[6];
                        int wfIndex = 0;
                        byte[] buffer = new byte[4096];
                        while (true) {
                            // A negative count marks the end of the file; the loop also ends after
                            // six values.
                            int lineBytes = reader.readLine(buffer);
                            if (lineBytes < 0)
                                break;

                            try {
                                // The index advances before parsing, so a bad line leaves its slot
                                // at 0 and still consumes one of the six positions.
                                wfParam[wfIndex++] = GeoMath.parseDouble(new String(buffer, 0, lineBytes));
                                if (wfIndex < 6)
                                    continue;
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }

                            // 图像中心
                            geometry.originX = wfParam[5] + wfParam[3] * geometry.column / 2.0;
                            // World file order is x scale, y rotation, x rotation, y scale, then
                            // the x and y of the top-left pixel. Example: y=4000000, y scale -10
                            // and column=800 give originX 3996000. The rotation below treats value
                            // 1 as radians.
                            geometry.originY = wfParam[4] + wfParam[0] * geometry.row / 2.0;
                            // 像素比例
                            geometry.cellWidth = Math.abs(wfParam[0]);
                            geometry.cellHeight = Math.abs(wfParam[3]);
                            // 旋转 (转换为角度)
                            geometry.rotation = wfParam[1] * 180.0 / Math.PI;
                            break;
                        }

                        // Closed only on the path where open succeeded.
                        reader.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 加载背景图片
        if (geometry.row > 0 && geometry.column > 0) {
            // Set before any pixels load, so a large image stays loaded with no currentTile and
            // drawOn requests its first tile.
            loaded = true;

            if ((float) Math.max(geometry.row, geometry.column) <= (float) getMaxTileSize()) {
                currentTile = new ImageTile();
                currentTile.level = 1;
                currentTile.width = -1;
                currentTile.height = -1;

                // Small images load synchronously here, and a failed decode resets loaded to
                // false.
                loaded = currentTile.loadBitmap(new File(this.filePath));
            }
        }

        return loaded;
    }

    @Override
    public void unload() {
        loaded = false;
        if (null != currentTile)
            currentTile.recycle();
        currentTile = null;
    }

    private int getMaxTileSize() {
        // Images whose longer side stays above this after downsampling are drawn from windowed
        // tiles; otherwise a single whole-image bitmap is used.
        return 2048;
    }
}
