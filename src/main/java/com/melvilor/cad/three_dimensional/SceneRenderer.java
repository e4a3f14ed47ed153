package com.melvilor.cad.three_dimensional;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer class.  Any function starting with "on" are called from a
 * separate GLSurfaceView thread.
 */
public class SceneRenderer implements GLSurfaceView.Renderer {

    private final Scene scene;

    /**
     * 创建3D场景渲染器
     * @param scene 待渲染的场景
     */
    public SceneRenderer(Scene scene) {
        this.scene = scene;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // A null scene just leaves the frame undrawn instead of failing.
        if(this.scene != null) {
            this.scene.draw(gl);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) 
    {
        // Called again on each resize and rotation, so the projection is rebuilt here rather than
        // once at creation.
        gl.glViewport(0, 0, width, height);

        // 设置OpenGL场景 投影矩阵 Setup our screen perspective
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // A height of 0 makes the aspect ratio infinite. Geometry outside 0.1 to 100 units from
        // the eye is clipped.
        GLU.gluPerspective(gl, 45.0f, (float) width / (float) height, 0.1f, 100.0f);

        // 为了防止物体变形矩阵乱掉了,将通过此方法将矩阵 恢复到初始状态，也就是单位阵的意思, Make Sure Our Object Is Not Distorted
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) 
    {
        // 清屏色
        gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);

    	// Enable Smooth Shading, default not really needed.
    	gl.glShadeModel(GL10.GL_SMOOTH);
    	// Depth buffer setup.
    	gl.glClearDepthf(1.0f);
    	// Enables depth testing.
    	gl.glEnable(GL10.GL_DEPTH_TEST);
    	// The type of depth testing to do.
    	gl.glDepthFunc(GL10.GL_LEQUAL);
    	// Really nice perspective calculations.
    	gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);	
    }
}
