/*
 * Interpolates one value per point from a binary grid file in the project cache directory. The
 * file starts with six little-endian doubles (min easting, max easting, min northing, max
 * northing, easting step, northing step). One little-endian double per node follows, row after row
 * from the minimum corner. initGridIndices reads that header, checks the point, picks the
 * surrounding 4×4 nodes and computes the bicubic terms. interpolate then reads those 16 nodes and
 * hands the terms and values to SurfaceFitCalculator; getGeoidHeight is meaningful only after it
 * returns 0.
 */
package com.melvilor.setting.coordsystem;

import com.melvilor.project.ProjectManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

class GeoidInterpolator 
{
    private double geoidHeight;
    /**
     * 1-based record numbers of the 16 nodes, filled by initGridIndices; slot 0 is unused.
     * Protected so DualGeoidInterpolator can apply its own record size.
     */
    protected long[] gridIndices;
    /**
     * Bicubic terms for slots 1..16, filled by initGridIndices; slot 0 is unused.
     */
    protected double[] coefficients;
    private double northing;
    private double easting;
    private String fileName;
    
    public GeoidInterpolator(double n, double e, String file) {
        this.gridIndices = new long[17];
        this.coefficients = new double[17];
        this.northing = n;
        this.easting = e;
        this.fileName = file;
    }
    
    /**
     * Reverses the eight bytes because DataInputStream.readDouble expects big-endian order while
     * the file stores little-endian.
     */
    protected static double readLittleEndianDouble(RandomAccessFile file) throws IOException {
        byte b1 = file.readByte();
        byte b2 = file.readByte();
        byte b3 = file.readByte();
        byte b4 = file.readByte();
        byte b5 = file.readByte();
        byte b6 = file.readByte();
        byte b7 = file.readByte();
        byte b8 = file.readByte();
        
        byte[] bytes = {b8, b7, b6, b5, b4, b3, b2, b1};
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
        return dis.readDouble();
    }
    
    /**
     * Returns 0 and sets geoidHeight on success. Returns −1 when the file cannot be opened or
     * read, when the point lies outside the usable area, or when any of the 16 nodes holds the
     * no-data marker.
     */
    public int interpolate() {
        
        double[] zValues = new double[17];
        int errorFlag = 0;
        
        try {
            String filePath = ProjectManager.getInstance().getCacheDir() + "/" +  fileName;
            RandomAccessFile file = new RandomAccessFile(filePath, "r");
            
            if (this.initGridIndices(file) == 0) {
                try {
                    for (int i = 1; i <= 16; i++) {
                        // Record k (1-based) sits at 48 + 8(k−1), after the six-double header; k =
                        // 26 reads offset 248.
                        file.seek(48L + 8 * this.gridIndices[i] - 8L);
                        double zValue = readLittleEndianDouble(file);
                        
                        // 999 marks a grid node without data
                        if (Math.round((int)zValue) == 999) {
                            errorFlag = -1;
                        }
                        zValues[i] = zValue;
                    }
                    // On a read failure the file is closed in the catch below.
                    file.close();
                    
                    if (errorFlag != 0) {
                        System.out.println("Error: Outside of border");
                        return -1;
                    } else {
                        SurfaceFitCalculator calculator = new SurfaceFitCalculator();
                        calculator.evaluate(this.coefficients, zValues);
                        this.geoidHeight = calculator.getResult();
                        return 0;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    file.close();
                    return -1;
                }
            } else {
                file.close();
                return -1;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }
    
    public double getGeoidHeight() { return this.geoidHeight; }
    
    /**
     * Returns −1 if the header cannot be read or the point is not more than one step inside every
     * edge. That margin keeps the column and row before the point's cell, and the two after it,
     * inside the grid. Otherwise it fills coefficients and gridIndices and returns 0.
     */
    protected int initGridIndices(RandomAccessFile file) {
        double minEasting, maxEasting, minNorthing, maxNorthing, eDelta, nDelta;
        
        try {
            file.seek(0L);
            minEasting = readLittleEndianDouble(file);
            maxEasting = readLittleEndianDouble(file);
            minNorthing = readLittleEndianDouble(file);
            maxNorthing = readLittleEndianDouble(file);
            eDelta = readLittleEndianDouble(file);
            nDelta = readLittleEndianDouble(file);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        
        // Nodes per row: min 0, max 100 and step 10 give 11.
        long gridWidth = Math.round((maxEasting - minEasting) / eDelta + 1.0);
        
        if (this.easting <= minEasting + eDelta || 
            this.easting >= maxEasting - eDelta ||
            this.northing <= minNorthing + nDelta || 
            this.northing >= maxNorthing - nDelta) {
            
            System.out.println("Error: Outside bounding box of " + this.fileName);
            return -1;
        } else {
            // Column and row of the cell holding the point, truncated; min 0, step 10 and easting
            // 37 give 3.
            long xIndex = Math.abs(Math.round((int)((this.easting - minEasting) / eDelta)));
            long yIndex = Math.abs(Math.round((int)((this.northing - minNorthing) / nDelta)));
            
            // Fraction of a step past that node, in [0, 1): easting 37 gives u = 0.7.
            double u = (this.easting - (minEasting + xIndex * eDelta)) / eDelta;
            double v = (this.northing - (minNorthing + yIndex * nDelta)) / nDelta;
            
            // Bicubic terms u^i * v^j and the 4x4 grid nodes around the point
            this.coefficients[1] = 1.0;
            this.coefficients[2] = u;
            this.coefficients[3] = u * u;
            this.coefficients[4] = u * u * u;
            this.coefficients[5] = v;
            this.coefficients[6] = u * v;
            this.coefficients[7] = u * u * v;
            this.coefficients[8] = u * u * u * v;
            this.coefficients[9] = v * v;
            this.coefficients[10] = u * v * v;
            this.coefficients[11] = u * u * v * v;
            this.coefficients[12] = u * u * u * v * v;
            this.coefficients[13] = v * v * v;
            this.coefficients[14] = u * v * v * v;
            this.coefficients[15] = u * u * v * v * v;
            this.coefficients[16] = u * u * u * v * v * v;
            
            // Record numbers are 1-based, so xIndex + W·yIndex + 1 is the node at column xIndex,
            // row yIndex. The 16 entries span columns xIndex−1..xIndex+2 and rows
            // yIndex−1..yIndex+2. With W = 11, xIndex = 3 and yIndex = 2, slot 6 is record 26.
            this.gridIndices[6] = xIndex + gridWidth * yIndex + 1L;
            this.gridIndices[1] = xIndex + gridWidth * (yIndex - 1L);
            this.gridIndices[2] = xIndex + 1L + gridWidth * (yIndex - 1L);
            this.gridIndices[3] = xIndex + 2L + gridWidth * (yIndex - 1L);
            this.gridIndices[4] = xIndex + 3L + gridWidth * (yIndex - 1L);
            this.gridIndices[5] = xIndex + gridWidth * yIndex;
            this.gridIndices[7] = xIndex + 2L + gridWidth * yIndex;
            this.gridIndices[8] = xIndex + 3L + gridWidth * yIndex;
            this.gridIndices[9] = xIndex + gridWidth * (yIndex + 1L);
            this.gridIndices[10] = xIndex + 1L + gridWidth * (yIndex + 1L);
            this.gridIndices[11] = xIndex + 2L + gridWidth * (yIndex + 1L);
            this.gridIndices[12] = xIndex + 3L + gridWidth * (yIndex + 1L);
            this.gridIndices[13] = xIndex + gridWidth * (yIndex + 2L);
            this.gridIndices[14] = xIndex + 1L + gridWidth * (yIndex + 2L);
            this.gridIndices[15] = xIndex + 2L + gridWidth * (yIndex + 2L);
            this.gridIndices[16] = xIndex + 3L + gridWidth * (yIndex + 2L);
            
            return 0;
        }
    }
}
