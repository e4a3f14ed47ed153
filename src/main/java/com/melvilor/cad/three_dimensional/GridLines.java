/*
 * Builds a flat grid of line segments on the z = 0 plane, centered on the origin, and draws it
 * with OpenGL ES 1.0 client-side vertex arrays. The constructor computes every endpoint once into
 * a float array and a native-order direct buffer. draw only binds that buffer, sets the color and
 * issues one GL_LINES call, so nothing here changes the grid after construction.
 */
package com.melvilor.cad.three_dimensional;

import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GridLines implements Scene
{
    private float cellSize = 1.f;
    private int countX = 5;
    private int countY = 5;
    /**
     * Number of extra lines added beyond countX or countY on each side of the origin.
     */
    private int margin = 2;
    private FloatBuffer vertexBuffer;
    private float[] vertices;
    private float red = 0.f;
    private float green = 0.f;
    private float blue = 0.f;
    private float alpha = 1.f;

    public GridLines(float fGridSize, int nGridCountX, int nGridCountY, int nMargin, int nColor)
    {
        cellSize = fGridSize;
        margin = nMargin;
        countX = nGridCountX;
        countY = nGridCountY;
        red = Color.red(nColor) / 255.f;
        green = Color.green(nColor) / 255.f;
        blue = Color.blue(nColor) / 255.f;
        alpha = Color.alpha(nColor) / 255.f;

        // Each direction gets lines on both sides plus the center line: countX 5 and margin 2 give
        // 15 vertical lines at x = 7, 6, ..., -7 times the cell size.
        int nVerticalLineCount  = (countX + margin) * 2 + 1;
        int nHorizontalLineCount  = (countY + margin) * 2 + 1;

        int iLine = 0;
        // Each line has two endpoints of three floats, so the example above with equal counts
        // holds 30 lines and 180 floats.
        vertices = new float[(nVerticalLineCount + nHorizontalLineCount) * 2 * 3];
        float fMaxX = fGridSize * (countX + margin);
        float fMaxY = fGridSize * (countY + margin);
        for (int i = 0; i < nVerticalLineCount && iLine < vertices.length; i++)
        {
            vertices[iLine++] = fMaxX - i * fGridSize;
            vertices[iLine++] = -fMaxY;
            vertices[iLine++] = 0f;

            // end point reuses the start point's x
            vertices[iLine++] = vertices[iLine - 4];
            vertices[iLine++] = fMaxY;
            vertices[iLine++] = 0;
        }
        for (int i = 0; i < nHorizontalLineCount && iLine < vertices.length; i++)
        {
            vertices[iLine++] = fMaxX;
            vertices[iLine++] = fMaxY - i * fGridSize;
            vertices[iLine++] = 0f;

            // In the next assignment the left index is taken and iLine advanced before the right
            // side is read, so iLine - 4 lands on the y written three slots earlier.
            vertices[iLine++] = -fMaxX;
            // end point reuses the start point's y
            vertices[iLine++] = vertices[iLine - 4];
            vertices[iLine++] = 0;
        }

        // Setup vertex array buffer.
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        // GL reads the buffer's raw bytes, so the floats must be in the platform's byte order.
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(vertices);
        // Rewinds after put so glVertexPointer reads from the first float.
        vertexBuffer.position(0);
    }

    @Override
    public void draw(GL10 gl)
    {
        gl.glPushMatrix();

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glColor4f(red, green, blue, alpha);
        gl.glLineWidth(1f);
        gl.glDrawArrays(GL10.GL_LINES, 0, vertices.length / 3);

        // Disable the client state before leaving.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

        gl.glPopMatrix();
    }
}
