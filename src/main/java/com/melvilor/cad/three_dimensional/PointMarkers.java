/*
 * Places CAD point entities as fixed-size dots in the same local frame LineStrip uses, and draws
 * them with OpenGL ES 1.0. The constructor derives the center and scale from the bounding box.
 * setItems converts each entity's y, x and z into a float array and a direct buffer, and draw
 * renders them as GL_POINTS. getVertices, getLabel and isTextPoint share one index, so a caller
 * can pair the i-th dot with its name and type, and toLocal maps any other coordinate the same
 * way.
 */
package com.melvilor.cad.three_dimensional;

import android.graphics.Color;

import com.melvilor.base.PointType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import app.cad.element.PointEntity;

public class PointMarkers implements Scene
{
    private FloatBuffer vertexBuffer;
    private float[] vertices;
    private float cellSize = 10.f;
    private float heightDivisions = 5;
    private float red = 0.f;
    private float green = 0.f;
    private float blue = 0.f;
    private float alpha = 1.f;

    private ArrayList<PointEntity> items = null;
    private double originY;
    private double originX;
    private double originZ;
    /**
     * Larger horizontal span divided by cellSize: a box 300 wide in Y and 100 in X with cellSize
     * 10 gives 30, so the Y extremes land at -5 and 5.
     */
    private double unitXY;
    /**
     * Height unit; the box's center height maps to heightDivisions/2, and a larger scale flattens
     * heights.
     */
    private double unitZ;

    /**
     * Returns the field itself, three floats per item in setItems order; it stays null until
     * setItems gets a non-empty list.
     */
    public float[] getVertices()
    {
        return vertices;
    }
    public String getLabel(int i)
    {
        if (items != null && i >= 0 && i < items.size())
        {
            return items.get(i).pointName;
        }
        // Out-of-range indexes, or no items at all, yield this fixed text rather than an
        // exception.
        return "Error";
    }


    /**
     * The first argument is offset by the box's Y center and the second by its X center, as
     * setItems does with pt.y and pt.x, so a point's y must come first for it to land on its
     * marker.
     */
    public float[] toLocal(double x, double y, double z)
    {
        float[] f = new float[3];
        f[0] = (float)((x - originY) / unitXY);
        f[1] = (float)((y - originX) / unitXY);
        f[2] =(float)( (z - originZ) / unitZ + heightDivisions / 2.f);
        return f;
    }

    public boolean isTextPoint(int i)
    {
        if (items != null && i >= 0 && i < items.size())
        {
            return items.get(i).pointType == PointType.POINT_TYPE_TEXT;
        }
        return false;
    }

    public PointMarkers(float fCellSize, float fHeightDivisions, BoundingBox boundingBox, int nColor)
    {
        cellSize = fCellSize;
        heightDivisions = fHeightDivisions;

        originY = (boundingBox.maxY[0] + boundingBox.minY[0]) / 2.f;
        originX = (boundingBox.maxX[0] + boundingBox.minX[0]) / 2.f;
        originZ = (boundingBox.maxZ[0] + boundingBox.minZ[0]) / 2.f;

        double fMaxSize = Math.max(boundingBox.maxY[0] - boundingBox.minY[0], boundingBox.maxX[0] - boundingBox.minX[0]);
        unitXY = fMaxSize / cellSize;
        unitZ = fMaxSize / heightDivisions * boundingBox.scale;

        red = Color.red(nColor) / 255.f;
        green = Color.green(nColor) / 255.f;
        blue = Color.blue(nColor) / 255.f;
        alpha = Color.alpha(nColor) / 255.f;

    }

    public void setItems(ArrayList<PointEntity> data)
    {
        // The list is stored before the empty check, so null or empty items stop draw even if
        // earlier vertices remain.
        items = data;

        if (null == items || 0 == items.size())
        {
            return;
        }

        int nVertexCount = items.size();
        vertices = new float[nVertexCount * 3];

        for (int i = 0; i < nVertexCount; i++)
        {
            PointEntity pt = items.get(i);
            vertices[i * 3] = (float) ((pt.y - originY) / unitXY);
            vertices[i * 3 + 1] = (float) ((pt.x - originX) / unitXY);
            vertices[i * 3 + 2] = (float) ((pt.z - originZ) / unitZ + heightDivisions / 2.f);
        }

        // Setup vertex array buffer.
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
    }

    @Override
    public void draw(GL10 gl)
    {
        if (null == items || 0 == items.size())
        {
            return;
        }
        gl.glPushMatrix();

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

        gl.glColor4f(red, green, blue, alpha);
        // Point size is in pixels, so markers keep the same screen size at any zoom.
        gl.glPointSize(20f);

        gl.glDrawArrays(GL10.GL_POINTS, 0, vertices.length / 3);

        // Disable the client state before leaving.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

        gl.glPopMatrix();
    }
}
