/*
 * Draws three colored line segments of a fixed length from the current pan point along +X, +Y and
 * +Z, as an orientation marker. Vertex and color data sit in direct native-order float buffers
 * that GL reads at draw time. updateVertices rewrites the x and y of each vertex and reloads the
 * vertex buffer, so it has to be called whenever the pan changes. The colors are fixed at
 * construction.
 */
package com.melvilor.cad.three_dimensional;

import android.graphics.Color;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CornerAxes implements Scene {
	private float[] vertices;
	private float[] colors;

	private FloatBuffer vertexBuffer;
	private FloatBuffer colorBuffer;

	private float length = 1.0f;
	private int colorFirst = Color.RED;
	private int colorSecond = Color.GREEN;
	private int colorThird = Color.BLUE;

	public CornerAxes(float length, int colorFirst, int colorSecond, int colorThird, float panX, float panY) {
		this.length = length;
		this.colorFirst = colorFirst;
		this.colorSecond = colorSecond;
		this.colorThird = colorThird;

		// Six vertices, two per segment: the end point first, then the origin at (panX, panY, 0).
		vertices = new float[] { panX + length, panY + 0.0f, 0.0f, panX + 0.0f, panY + 0.0f, 0.0f, panX + 0.0f, panY + length, 0.0f, panX + 0.0f, panY + 0.0f, 0.0f, panX + 0.0f, panY + 0.0f, length, panX + 0.0f, panY + 0.0f, 0.0f, };

		// Each vertex gets an RGBA color in 0..1, and both ends of a segment share one, so each
		// axis line has a single color.
		colors = new float[] { Color.red(colorFirst) / 255.f, Color.green(colorFirst) / 255.f, Color.blue(colorFirst) / 255.f, Color.alpha(colorFirst) / 255.f, Color.red(colorFirst) / 255.f, Color.green(colorFirst) / 255.f, Color.blue(colorFirst) / 255.f, Color.alpha(colorFirst) / 255.f,
				Color.red(colorSecond) / 255.f, Color.green(colorSecond) / 255.f, Color.blue(colorSecond) / 255.f, Color.alpha(colorSecond) / 255.f, Color.red(colorSecond) / 255.f, Color.green(colorSecond) / 255.f, Color.blue(colorSecond) / 255.f, Color.alpha(colorSecond) / 255.f,
				Color.red(colorThird) / 255.f, Color.green(colorThird) / 255.f, Color.blue(colorThird) / 255.f, Color.alpha(colorThird) / 255.f, Color.red(colorThird) / 255.f, Color.green(colorThird) / 255.f, Color.blue(colorThird) / 255.f,
				Color.alpha(colorThird) / 255.f };

		// 把坐标们转换为FloatBuffer，用于OpenGL调用
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4); // 每个float是4个字节
		// GL reads the floats in native byte order, so the direct buffer has to use it.
		vbb.order(ByteOrder.nativeOrder());
		vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(vertices);
		((Buffer) vertexBuffer).position(0);

		ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length * 4);
		cbb.order(ByteOrder.nativeOrder());
		colorBuffer = cbb.asFloatBuffer();
		colorBuffer.put(colors);
		((Buffer) colorBuffer).position(0);
	}

	public void updateVertices(float panX, float panY) {
		// Only the x and y slots change; z stays 0 except at the Z axis end (index 14), which is
		// length.
		vertices[0] = panX + length;
		vertices[1] = panY + 0.0f;

		vertices[3] = panX + 0.0f;
		vertices[4] = panY + 0.0f;

		vertices[6] = panX + 0.0f;
		vertices[7] = panY + length;

		vertices[9] = panX + 0.0f;
		vertices[10] = panY + 0.0f;

		vertices[12] = panX + 0.0f;
		vertices[13] = panY + 0.0f;
		vertices[14] = length;

		vertices[15] = panX + 0.0f;
		vertices[16] = panY + 0.0f;

		((Buffer) vertexBuffer).clear();
		vertexBuffer.put(vertices);
		((Buffer) vertexBuffer).position(0);
	}

	@Override
	public void draw(GL10 gl) {
		gl.glPushMatrix();

		// Point to our buffers
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);

		// Draw the lines
		gl.glLineWidth(4.0f);
		// 18 floats / 3 = 6 vertices, drawn as 3 separate lines.
		gl.glDrawArrays(GL10.GL_LINES, 0, vertices.length / 3);

		// Disable the client state before leaving
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		gl.glPopMatrix();
	}

}
