package com.cyrenex.android.old_net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Error reports of the network client: a logged warning and a short toast. */
@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {

    @Test
    public void errorOnTheMainThreadShowsItsToast() {
        ErrorHandler.init(RuntimeEnvironment.getApplication());
        ErrorHandler.handleError("网络调用失败", new java.io.IOException("timeout"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络调用失败:timeout", ShadowToast.getTextOfLatestToast());
    }
}
