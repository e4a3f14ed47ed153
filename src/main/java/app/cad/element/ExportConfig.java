package app.cad.element;

/**
 * What a CAD (DXF) export writes, as chosen on the CAD export screens and kept in their
 * "ExportDxfConfig" preference: which data (CAD map, point library, WFS map), which point labels
 * and their layer colours, the text height, the point style and size.
 */
public class ExportConfig {
    // data
    public boolean cadMap = true;
    public boolean pointLibrary = true;
    public boolean wfsMap = false;
    public boolean is3d = false;
    public boolean wfsIs3d = false;
    public boolean block = false;
    public boolean unit = false;

    // point labels
    public boolean name = true;
    public boolean code = true;
    public boolean coordinate = false;
    public boolean height = true;
    public boolean elevation = false;
    public boolean codeLayer = false;
    public boolean attributeLayer = false;
    public boolean codeSymbol = false;

    // line labels
    public boolean lineName = false;
    public boolean lineCode = false;
    public boolean length = false;
    public boolean area = false;
    public boolean wfsLabel = false;

    // layer colours (CAD colour index)
    public int layerColor = 7;
    public int layerColorName = 7;
    public int layerColorCode = 7;
    public int layerColorCoordinate = 7;
    public int layerColorHeight = 7;

    public int pointStyle = 0;
    public double pointSize = 0.0;
    public double textHeight = 0.0;
}
