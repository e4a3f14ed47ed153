/*
 * Turns a CAD polyline into a connected line strip in a local frame centered on a bounding box,
 * and draws it with OpenGL ES 1.0. The constructor captures the box extents and color. setData
 * recenters and scales each vertex into a float array and a direct buffer, and draw renders them
 * with GL_LINE_STRIP. Nothing is drawn until setData has received a polyline with at least one
 * point.
 */
package com.melvilor.cad.three_dimensional;

import android.graphics.Color;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import app.cad.element.CadPolylineEntity;
import app.cad.element.Point3D;

public class LineStrip implements Scene
{
    private FloatBuffer vertexBuffer;
    private float[] vertices;
    private float cellSize = 10.f;
    private float heightDivisions = 5;
    private float red = 0.f;
    private float green = 0.f;
    private float blue = 0.f;
    private float alpha = 1.f;

    private double maxX;
    private double minX;
    private double maxY;
    private double minY;
    private double maxZ;
    private double minZ;
    /**
     * Divides into the height unit, so a larger value flattens the strip vertically.
     */
    private double zScale = 1.f;

    private CadPolylineEntity data = null;

    public LineStrip(float fCellSize, float fHeightDivisions, @NonNull BoundingBox boundingBox, int nColor)
    {
        cellSize = fCellSize;
        heightDivisions = fHeightDivisions;

        // The bounding box's Y range is stored as this class's X range, and its X range as Y. This
        // matches setData, which lays a vertex's north along X and its east along Y: the CAD
        // module keeps the northing in Point3D.east.
        maxX = boundingBox.maxY[0];
        minX = boundingBox.minY[0];
        maxY = boundingBox.maxX[0];
        minY = boundingBox.minX[0];
        minZ = boundingBox.minZ[0];
        maxZ = boundingBox.maxZ[0];
        zScale = boundingBox.scale;

        red = Color.red(nColor) / 255.f;
        green = Color.green(nColor) / 255.f;
        blue = Color.blue(nColor) / 255.f;
        alpha = Color.alpha(nColor) / 255.f;
    }

    public void setColor(int nColor)
    {
        red = Color.red(nColor) / 255.f;
        green = Color.green(nColor) / 255.f;
        blue = Color.blue(nColor) / 255.f;
        alpha = Color.alpha(nColor) / 255.f;
    }


    public void setData(CadPolylineEntity p)
    {
        // A null polyline leaves the previous data and buffer in place.
        if (null == p)
        {
            return;
        }

        data = p;

        double fBaseX = minX + (maxX - minX) / 2.f;
        double fBaseY = minY + (maxY - minY) / 2.f;
        double fBaseZ = minZ + (maxZ - minZ) / 2.f;

        int nVertexCount = data.getElementCount2();
        vertices = new float[nVertexCount * 3];

        // The larger horizontal span maps onto cellSize units, from -cellSize/2 to cellSize/2. A
        // span of 200 with cellSize 10 gives a unit of 20, so north 150 against a center of 100
        // lands at x = 2.5.
        double fMaxSize = Math.max(maxX - minX, maxY - minY);
        double fUnitX = fMaxSize / cellSize;
        // The box's center height maps to heightDivisions/2. With a span of 200, 5 divisions and
        // zScale 1, each unit is 40, so a height 25 above center sits at 0.625 + 2.5 = 3.125.
        double fUnitZ = fMaxSize / heightDivisions * zScale;

        for (int i = 0; i < nVertexCount; i++)
        {
            // Each element must be a Point3D, or the cast throws ClassCastException.
            Point3D pt = (Point3D) data.getElement(i);
            vertices[i * 3] = (float) ((pt.north - fBaseX) / fUnitX);
            vertices[i * 3 + 1] = (float) ((pt.east - fBaseY) / fUnitX);
            vertices[i * 3 + 2] = (float) ((pt.height - fBaseZ) / fUnitZ + heightDivisions / 2.f);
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
        if (null == data || 0 == data.getElementCount2())
        {
            return;
        }
        gl.glPushMatrix();

        gl.glLineWidth(2f);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

        gl.glColor4f(red, green, blue, alpha);
        // Consecutive vertices are joined in polyline order, and GL_LINE_STRIP does not close the
        // strip back to the first point.
        gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, vertices.length / 3);

        // Disable the client state before leaving.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

        gl.glPopMatrix();
    }
}
