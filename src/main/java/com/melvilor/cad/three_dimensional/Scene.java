package com.melvilor.cad.three_dimensional;

import javax.microedition.khronos.opengles.GL10;

/**
 * Really simple interface to decouple the Renderer.
 */
public interface Scene {
    /**
     * Called from the GL thread on every frame.
     */
    void draw(GL10 gl);
}
