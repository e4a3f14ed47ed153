/*
 * Reads two values per grid node instead of one and interpolates both at the same point. It reuses
 * the parent's header parsing, bounds check, 4×4 node selection and bicubic terms. GridToGeodetic
 * uses the pair as the shifts it subtracts from the grid coordinates.
 */
package com.melvilor.setting.coordsystem;

import com.melvilor.project.ProjectManager;

import java.io.IOException;
import java.io.RandomAccessFile;

class DualGeoidInterpolator extends GeoidInterpolator {
    private double firstHeight;
    private double secondHeight;
    private String fileName2;
    
    /**
     * The arguments reach the parent in reverse order: a becomes the parent's easting and b its
     * northing. The file name is kept again here because the parent's field is private.
     */
    public DualGeoidInterpolator(double a, double b, String file2) 
    {
        super(b, a, file2);
        this.fileName2 = file2;
    }
    
    @Override
    public int interpolate() 
    {
        // Slots 1..16 follow gridIndices; slot 0 is unused.
        double[] heights1 = new double[17];
        double[] heights2 = new double[17];
        int errorFlag = 0;
        
        try {
            String filePath = ProjectManager.getInstance().getCacheDir() + "/" + this.fileName2;
            try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
            
            if (this.initGridIndices(file) == 0) {
                try {
                    // Records are 16 bytes after the 48-byte header: node k (1-based) holds its
                    // first value at 48 + 16(k−1) and its second 8 bytes later, so k = 26 reads
                    // offsets 448 and 456.
                    for (int i = 1; i <= 16; i++) {
                        // Read first height value
                        file.seek(48L + 16 * this.gridIndices[i] - 16L);
                        double height1 = readLittleEndianDouble(file);
                        
                        // Any value whose integer part is 999 marks a node without data; the loop
                        // still reads all 16 nodes before reporting.
                        if (Math.round((int)height1) == 999) {
                            errorFlag = -1;
                        }
                        heights1[i] = height1;
                        
                        // Read second height value
                        file.seek(48L + 16 * this.gridIndices[i] - 8L);
                        double height2 = readLittleEndianDouble(file);
                        
                        if (Math.round((int)height2) == 999) {
                            errorFlag = -1;
                        }
                        heights2[i] = height2;
                    }
                    file.close();
                    
                    if (errorFlag != 0) {
                        System.out.println("Error: Outside of border");
                        return -1;
                    } else {
                        // Both value sets use the same coefficients from initGridIndices, so both
                        // results refer to the same point.
                        SurfaceFitCalculator calculator = new SurfaceFitCalculator();
                        
                        // Process first height
                        calculator.evaluate(this.coefficients, heights1);
                        this.firstHeight = calculator.getResult();
                        
                        // Process second height
                        calculator.evaluate(this.coefficients, heights2);
                        this.secondHeight = calculator.getResult();
                        
                        return 0;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return -1;
                }
            } else {
                return -1;
            }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }
    
    public double getFirstHeight() { return this.firstHeight; }
    public double getSecondHeight() { return this.secondHeight; }
}
