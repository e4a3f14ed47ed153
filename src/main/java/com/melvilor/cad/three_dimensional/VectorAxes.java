/*
 * Builds three colored line segments from the origin, taken once from an OrbitCamera: one along
 * the camera position projected onto z = 0, one along the camera's eye vector (the vector the
 * activity passes to gluLookAt as up), and one along their cross product. The data go into direct
 * float buffers that draw reads. Nothing recomputes them after construction, so the lines show the
 * camera as it was when the object was created.
 */
package com.melvilor.cad.three_dimensional;

import android.graphics.Color;

import com.vividsolutions.jts.math.Vector3D;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class VectorAxes implements Scene {
	private float[] vertices;
	private float[] colors;

	private FloatBuffer vertexBuffer;
	private FloatBuffer colorBuffer;

	private float lineLength = 1.0f;
	private int colorX = Color.RED;
	private int colorY = Color.GREEN;
	private int colorZ = Color.BLUE;

	public VectorAxes(OrbitCamera camera) {
		Vector3D position = new Vector3D(camera.getPositionX(), camera.getPositionY(), camera.getPositionZ());
		Vector3D eye = new Vector3D(camera.getEyeX(), camera.getEyeY(), camera.getEyeZ());
		// n is perpendicular to both eye and position.
		Vector3D n = crossProduct(eye, position);

		// Pairs of (end, origin); the position's z is multiplied by 0, which flattens the first
		// line onto the ground plane.
		vertices = new float[] {
				(float) position.getX(), 
				(float) position.getY(),
				(float) position.getZ() * 0.0f, 
				0.0f, 
				0.0f, 
				0.0f, 
				
				(float) eye.getX(), 
				(float) eye.getY(), 
				(float) eye.getZ(), 
				0.0f, 
				0.0f, 
				0.0f, 
				
				(float) n.getX(), 
				(float) n.getY(), 
				(float) n.getZ(), 
				0.0f, 
				0.0f, 
				0.0f, };

		colors = new float[] { Color.red(colorX) / 255.f, Color.green(colorX) / 255.f, Color.blue(colorX) / 255.f, Color.alpha(colorX) / 255.f, Color.red(colorX) / 255.f, Color.green(colorX) / 255.f, Color.blue(colorX) / 255.f, Color.alpha(colorX) / 255.f,
				Color.red(colorY) / 255.f, Color.green(colorY) / 255.f, Color.blue(colorY) / 255.f, Color.alpha(colorY) / 255.f, Color.red(colorY) / 255.f, Color.green(colorY) / 255.f, Color.blue(colorY) / 255.f, Color.alpha(colorY) / 255.f,
				Color.red(colorZ) / 255.f, Color.green(colorZ) / 255.f, Color.blue(colorZ) / 255.f, Color.alpha(colorZ) / 255.f, Color.red(colorZ) / 255.f, Color.green(colorZ) / 255.f, Color.blue(colorZ) / 255.f,
				Color.alpha(colorZ) / 255.f };

		// 把坐标们转换为FloatBuffer，用于OpenGL调用
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4); // 每个float是4个字节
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

	/**
	 * Cross product p1 × p2. Example: (1,0,0) × (0,1,0) gives x = 0*0 − 1*0 = 0, y = 0*0 − 1*0 =
	 * 0, z = 1*1 − 0*0 = 1, i.e. (0,0,1); swapping the arguments negates the result.
	 */
	private Vector3D crossProduct(Vector3D p1, Vector3D p2) {
		double x, y, z, a, b, c;
		a = p1.getX();
		b = p1.getY();
		c = p1.getZ();

		x = p2.getX();
		y = p2.getY();
		z = p2.getZ();

		return (new Vector3D(b * z - y * c, c * x - a * z, a * y - b * x));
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
		gl.glLineWidth(8.0f);
		// Six vertices make three lines, each 8 pixels wide.
		gl.glDrawArrays(GL10.GL_LINES, 0, vertices.length / 3);

		// Disable the client state before leaving
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		gl.glPopMatrix();
	}

}
