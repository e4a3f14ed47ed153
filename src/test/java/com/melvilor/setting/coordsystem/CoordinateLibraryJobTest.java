package com.melvilor.setting.coordsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutEdit;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.FormatType2;
import com.melvilor.setting.Screens;
import com.melvilor.splash.ProgramApplication;
import com.singular.survey.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The coordinate library behind the coordinate system pages: a system saved to a .sys file (the save screen) is read
 * back by the library's import, an encrypted save is refused; on a TM 99E system without ITRF parameters the dated
 * conversion equals the undated one; an RTCM project converts once the correction stream has carried a 1021 datum and a
 * 1025 projection (built here as RTCM 10403 lays them out), as the same parameters do in the program's converter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class CoordinateLibraryJobTest {
    @Before
    public void localSystem() throws Exception {
        java.lang.reflect.Field f = ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordSystemSetting.getInstance().setSystemType(CoordSystemType.SYSTEM_TYPE_LOCAL);
    }

    @After
    public void defaultSystem() {
        CoordSystemSetting.getInstance().setSystemType(CoordSystemType.SYSTEM_TYPE_LOCAL);
        CoordSystemSetting.getInstance().getRtcmConvert().clear();
        CoordSystemSetting.getInstance().setCoordinateParameter(new tagCoordinateSystemParameter());
        CoordSystemSetting.getInstance().refreshCoordConvert();
    }

    private static void useTransverseMercator(String name, double centralMeridian) {
        tagCoordinateSystemParameter system = com.melvilor.project.Screens.transverseMercator(centralMeridian);
        system.setName(name);
        CoordSystemSetting.getInstance().setCoordinateParameter(system);
        CoordSystemSetting.getInstance().refreshCoordConvert();
    }

    private static File folder() {
        return RuntimeEnvironment.getApplication().getFilesDir();
    }

    private static EncryptParameterSaveActivity save(String name, boolean encrypted) {
        EncryptParameterSaveActivity screen = Screens.open(EncryptParameterSaveActivity.class);
        ((CustomTextViewLayoutFilePath) screen.findViewById(R.id.textView_FilePath)).isValidText(folder().getPath());
        ((TextView) screen.findViewById(R.id.editText_Name)).setText(name);
        if (encrypted) {
            ((CustomCheckButton) screen.findViewById(R.id.checkButton_Encrypt)).setChecked(true);
            ((TextView) screen.findViewById(R.id.editText_Password)).setText("pw");
            ((TextView) screen.findViewById(R.id.editText_AdvancePassword)).setText("apw");
            ((CustomTextViewLayoutEdit) screen.findViewById(R.id.textView_LimitDate)).setText("2030-12-31");
        }
        screen.findViewById(R.id.button_OK).performClick();
        return screen;
    }

    @Test
    public void savedSystemFileIsReadBack() {
        useTransverseMercator("Site", 117.0);
        assertTrue(save("Site", false).isFinishing());
        File file = new File(folder(), "Site.sys");
        assertTrue(file.isFile());
        assertFalse(save("Locked", true).isFinishing());
        assertFalse(new File(folder(), "Locked.EP").exists());

        int before = CoordSystemManager.getInstance().size();
        CoordinateSystemManageActivity library = Screens.open(CoordinateSystemManageActivity.class);
        library.onActivityResult(R.id.button_Import, 998, new Intent()
                .putExtra("FormatKeyId", FormatType2.FormatType_COORD_SYSTEM_SYS.getValue()).putExtra("RootPath", file.getPath()));
        assertEquals(before + 1, CoordSystemManager.getInstance().size());
        tagCoordinateSystemParameter read = CoordSystemManager.getInstance().getParameter(before);
        CoordSystemManager.getInstance().remove(before);
        assertEquals("Site", read.getName());
        assertEquals(117.0, read.getProjectParam().getCentralMeridian(), 1e-9);
        assertEquals(298.257222101, read.getEllipsoidParam().getFlattening(), 1e-9);
    }

    @Test
    public void datedConversionWithoutItrfEqualsUndated() {
        useTransverseMercator("TM99", 99.0);
        CoordSystemSetting setting = CoordSystemSetting.getInstance();
        tagNEhCoord neh = new tagNEhCoord();
        neh.setNorth(3500000.0);
        neh.setEast(500000.0);
        neh.setHeight(20.0);
        tagBLHCoord undated = setting.nehToBlh(3500000.0, 500000.0, 20.0);
        tagBLHCoord dated = new tagBLHCoord();
        setting.nehToBlh(neh, dated, 2026, 12, 15);
        assertEquals(99.0, undated.getLongitude(), 1e-9);
        assertEquals(undated.getLongitude(), dated.getLongitude(), 1e-12);
        assertEquals(undated.getLatitude(), dated.getLatitude(), 1e-12);
        assertEquals(undated.getAltitude(), dated.getAltitude(), 1e-9);
        tagNEhCoord back = new tagNEhCoord();
        setting.blhToNeh(dated, back, 2026, 12, 15);
        assertEquals(3500000.0, back.getNorth(), 0.001);
        assertEquals(500000.0, back.getEast(), 0.001);
    }

    /** An RTCM 3 frame: preamble, length, the message's bit fields, CRC-24Q. */
    private static final class Frame {
        private final StringBuilder bits = new StringBuilder();

        Frame put(long value, int size) {
            for (int i = size - 1; i >= 0; i--)
                bits.append((value >> i) & 1);
            return this;
        }

        Frame text(String s) {
            put(s.length(), 5);
            for (char c : s.toCharArray())
                put(c, 8);
            return this;
        }

        byte[] bytes() {
            while (bits.length() % 8 != 0)
                bits.append('0');
            int n = bits.length() / 8;
            byte[] out = new byte[n + 6];
            out[0] = (byte) 0xD3;
            out[1] = (byte) (n >> 8);
            out[2] = (byte) n;
            for (int i = 0; i < n; i++)
                out[3 + i] = (byte) Integer.parseInt(bits.substring(8 * i, 8 * i + 8), 2);
            int crc = 0;
            for (int i = 0; i < n + 3; i++) {
                crc ^= (out[i] & 0xff) << 16;
                for (int b = 0; b < 8; b++)
                    crc = (crc << 1 & 0x1000000) != 0 ? crc << 1 ^ 0x1864CFB : crc << 1;
            }
            out[n + 3] = (byte) (crc >> 16);
            out[n + 4] = (byte) (crc >> 8);
            out[n + 5] = (byte) crc;
            return out;
        }
    }

    @Test
    public void rtcmProjectConvertsAfterTransformationMessages() throws Exception {
        tagCoordinateSystemParameter none = new tagCoordinateSystemParameter();
        none.setName("Default");
        ProjectManager pm = ProjectManager.getInstance();
        assertTrue(pm.createProject(pm.getProjectDir(), "Rtcm", "Ann", "", "2026-12-15 05:00:00", CoordSystemType.SYSTEM_TYPE_RTCM, none));
        CoordSystemSetting setting = CoordSystemSetting.getInstance();
        assertFalse(setting.getRtcmParameter().isValid());

        // 1021: ITRF2014 (WGS84 figure) to Krassovsky, shift 12.345/-6.789/3.210 m, rotations 0.5"/-0.3"/0.8", 1.5 ppm
        long cm = Math.round(117.0 / 0.000000011);
        byte[] datum = new Frame().put(1021, 12).text("ITRF2014").text("LOCAL").put(0, 8 + 10 + 5 + 4 + 2).put(0, 19 + 20 + 14 + 14)
                .put(12345, 23).put(-6789 & 0x7FFFFF, 23).put(3210, 23).put(25000, 32).put(-15000 & 0xFFFFFFFFL, 32).put(40000, 32)
                .put(150000, 25).put(8137000, 24).put(6752314, 25).put(8245000, 24).put(6863019, 25).put(0, 6).bytes();
        // 1025: transverse Mercator on 117E, scale 1 (993000 + 7000 ppm), false easting 500 km
        byte[] projection = new Frame().put(1025, 12).put(0, 8).put(1, 6).put(0, 34).put(cm, 35).put(700000000, 30)
                .put(500000000L, 36).put(0, 35).bytes();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(datum);
        stream.write(projection);
        byte[] all = stream.toByteArray();
        // the stream may cut a frame in two
        setting.inputTpiData(java.util.Arrays.copyOf(all, 20), 20);
        setting.inputTpiData(java.util.Arrays.copyOfRange(all, 20, all.length), all.length - 20);
        assertTrue(setting.getRtcmParameter().isValid());

        CCoordinateConvert expected = new CCoordinateConvert();
        tagCoordinateSystemParameter local = new tagCoordinateSystemParameter();
        local.getEllipsoidParam().setSemiMajorAxis(6378245.0);
        local.getEllipsoidParam().setFlattening(6378245.0 / (6378245.0 - 6356863.019));
        local.getProjectParam().setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR);
        local.getProjectParam().setCentralMeridian(cm * 0.000000011);
        local.getProjectParam().setTE(500000.0);
        local.getProjectParam().setTK(1.0);
        local.getDatumParam().setMode(DatumType.TYPE_DATUM_BURSA);
        local.getDatumParam().setDX(12.345);
        local.getDatumParam().setDY(-6.789);
        local.getDatumParam().setDZ(3.210);
        local.getDatumParam().setRX(0.5 / 3600);
        local.getDatumParam().setRY(-0.3 / 3600);
        local.getDatumParam().setRZ(0.8 / 3600);
        local.getDatumParam().setK(1.5e-6);
        expected.setCoordinateSystemParameter(local);
        local.getEllipsoidParam().setFlattening(6378137.0 / (6378137.0 - 6356752.314));
        local.getEllipsoidParam().setSemiMajorAxis(6378137.0);
        expected.setSrcEllipsoidParameter(local.getEllipsoidParam());
        tagBLHCoord blh = new tagBLHCoord();
        blh.setLatitude(30.2);
        blh.setLongitude(117.3);
        blh.setAltitude(55.0);
        tagNEhCoord want = new tagNEhCoord();
        expected.blhToNEh(blh, want);

        tagNEhCoord got = setting.toNEh(30.2, 117.3, 55.0);
        assertEquals(want.getNorth(), got.getNorth(), 0.001);
        assertEquals(want.getEast(), got.getEast(), 0.001);
        assertEquals(want.getHeight(), got.getHeight(), 0.001);
        tagBLHCoord back = setting.nehToBlh(got.getNorth(), got.getEast(), got.getHeight());
        assertEquals(30.2, back.getLatitude(), 1e-8);
        assertEquals(117.3, back.getLongitude(), 1e-8);
    }

    /** A Krovak template viewed in a feet project shows its scale once, as the plain ratio (the template list's detail). */
    @Test
    public void templateScaleIsShownOnceAsARatio() {
        ProjectManager.getInstance().setLengthUnit(UnitType.UNIT_TYPE_FEET_USA);
        CoordSystemConfig krovak = new CoordSystemConfig();
        krovak.projectionLabel = "S-JTSK / Krovak East North";
        krovak.projectCode = "Krovak_Oblique_Conic_Conformal";
        krovak.projectionType = ProjectionType.PRJ_KROVAK.getValue();
        krovak.latitudeOrigin = 0.9999;
        CoordinateSystemTemplateDetailActivity.selectedTemplate = krovak;
        Activity detail = Screens.open(CoordinateSystemTemplateDetailActivity.class);
        ProjectManager.getInstance().setLengthUnit(UnitType.UNIT_TYPE_METER);

        ViewGroup rows = detail.findViewById(R.id.linearLayout_ProjectParam).findViewById(R.id.linearLayout_Value);
        StringBuilder scales = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (detail.getString(R.string.string_projection_scale).equals(((TextView) row.findViewById(R.id.textView_Label)).getText().toString())) {
                scales.append(((TextView) row.findViewById(R.id.textView_Value)).getText()).append(';');
            }
        }
        assertEquals(TextFormat.formatDouble(0.9999, 10) + ";", scales.toString());
    }

    /** Applying an edited system in an RTCM project (no local parameters to store) goes through. */
    @Test
    public void editedSystemOfAnRtcmProjectIsApplied() {
        tagCoordinateSystemParameter none = new tagCoordinateSystemParameter();
        none.setName("Default");
        ProjectManager pm = ProjectManager.getInstance();
        assertTrue(pm.createProject(pm.getProjectDir(), "RtcmEdit", "Ann", "", "2026-12-15 05:00:00", CoordSystemType.SYSTEM_TYPE_RTCM, none));
        CoordSystemSetting setting = CoordSystemSetting.getInstance();
        useTransverseMercator("Edited", 111.0);
        assertTrue(setting.applyCoordSystem());
    }

    /** A user geoid model whose file was deleted leaves the geoid list when it is tapped there. */
    @Test
    public void tappedGeoidWithoutItsFileLeavesTheList() {
        CoordSystemEntry gone = new CoordSystemEntry();
        gone.displayName = "Gone model";
        gone.path = new File(folder(), "gone.ggf").getPath();
        GeoidLibrary.getInstance().addGeoid(gone);
        GeoidFileManageActivity list = Screens.open(GeoidFileManageActivity.class);
        list.onItemClick(GeoidLibrary.getInstance().getCount() - 1);
        assertNull(GeoidLibrary.getInstance().findGeoid(gone.path));
    }
}
