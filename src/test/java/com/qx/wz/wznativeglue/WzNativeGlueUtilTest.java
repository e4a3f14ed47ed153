package com.qx.wz.wznativeglue;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The status WzNativeGlueUtil reports for its signature library; none is present in the test JVM. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WzNativeGlueUtilTest {

    @Test
    public void missingLibraryIsReportedAsNoLibrary() {
        assertEquals(WzNativeGlueUtil.NOSO, WzNativeGlueUtil.getsCode());
    }
}
