package com.melvilor.base;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Export folders are zipped and project zips unpacked; paths are shown relative to the storage root. */
@RunWith(RobolectricTestRunner.class)
public class FileStorageUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void zippedFolderUnpacksToTheSameFiles() throws Exception {
        File source = tmp.newFolder("export");
        write(new File(source, "points.csv"), "P1,100.0,200.0,10.0\n");
        write(new File(source, "images/p1.jpg"), "jpeg");
        File zip = new File(tmp.getRoot(), "export.zip");

        assertTrue(FileStorageUtils.compressToZip(source.getPath(), zip.getPath()));

        File target = tmp.newFolder("project");
        assertTrue(FileStorageUtils.unzipFile(zip.getPath(), target.getPath()));
        assertEquals("P1,100.0,200.0,10.0\n", new String(Files.readAllBytes(new File(target, "points.csv").toPath()), StandardCharsets.UTF_8));
        assertEquals("jpeg", new String(Files.readAllBytes(new File(target, "images/p1.jpg").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void fileMovedOntoItselfIsKept() throws Exception {
        File file = new File(tmp.getRoot(), "points.csv");
        write(file, "P1,100.0,200.0,10.0\n");

        assertTrue(FileStorageUtils.moveFile(file.getPath(), file.getPath()));
        assertEquals("P1,100.0,200.0,10.0\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void missingZipIsNotUnpacked() {
        assertFalse(FileStorageUtils.unzipFile(new File(tmp.getRoot(), "missing.zip").getPath(), tmp.getRoot().getPath()));
    }

    @Test
    public void displayPathReadsBackAsTheRealPath() {
        String real = FileStorageUtils.getExternalStorageRoot() + "/SurveyData/Job1";
        String shown = FileStorageUtils.toDisplayPath(real);
        assertEquals("/SurveyData/Job1", shown);
        assertEquals(real, FileStorageUtils.fromDisplayPath(shown));
        assertTrue(FileStorageUtils.isOutsideExternalStorage("/mnt/usb_storage/out.csv"));
        assertFalse(FileStorageUtils.isOutsideExternalStorage(real + "/out.csv"));
    }
}
