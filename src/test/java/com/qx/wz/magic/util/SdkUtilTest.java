package com.qx.wz.magic.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SdkUtilTest {

    @Test
    public void filesCreatedOnFirstCallAreExecutable() throws Exception {
        String[] paths = SdkUtil.getFilePathForSo(RuntimeEnvironment.getApplication());
        for (String path : paths) {
            assertTrue(path, new File(path).canExecute());
        }
    }
}
