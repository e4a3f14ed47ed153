package com.qx.wz.magic.util;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void getFileCreatesTheIndexedFile() throws Exception {
        com.qx.wz.common.config.Config.sJavaLogFolder = tmp.getRoot().getPath();
        File file = FileUtils.getFile("occr", 2);
        assertTrue(file.getName(), file.exists());
    }
}
