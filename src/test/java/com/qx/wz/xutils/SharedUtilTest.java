package com.qx.wz.xutils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Objects stored in a named preference file by SharedUtil. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SharedUtilTest {

    @Test
    public void objectSavedInANamedFileIsReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        SharedUtil.saveObject(context, "qx_test_file", "station", "Shanghai");

        assertEquals("Shanghai", SharedUtil.getObject(context, "qx_test_file", "station", String.class));
    }
}
