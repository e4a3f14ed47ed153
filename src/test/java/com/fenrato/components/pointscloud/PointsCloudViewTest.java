package com.fenrato.components.pointscloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The point-cloud view: the page it loads and the render commands the renderer sends to it. */
@RunWith(RobolectricTestRunner.class)
public class PointsCloudViewTest {

    @Test
    public void loadsTheRendererPageAndTakesCommands() {
        Context context = RuntimeEnvironment.getApplication();
        PointsCloudView view = new PointsCloudView(context);
        ShadowWebView web = shadowOf(view);
        assertEquals("https://" + context.getPackageName() + "/res//raw/pcr.html", web.getLastLoadedUrl());

        PCRenderer.INSTANCE.BindRenderView(view);
        PCRenderer.INSTANCE.switchCameraView(PCRenderer.CameraDirection.LookDown);
        assertEquals("window.toggleFixViewPort(1)", web.getLastEvaluatedJavascript());

        PCRenderer.INSTANCE.updatePointAlpha(0.5f);
        assertEquals("window.updatePointOpacity(0.5)", web.getLastEvaluatedJavascript());
    }

    @Test
    public void outOfRangeSettingsAreNotSent() {
        PointsCloudView view = new PointsCloudView(RuntimeEnvironment.getApplication());
        ShadowWebView web = shadowOf(view);
        PCRenderer.INSTANCE.BindRenderView(view);
        PCRenderer.INSTANCE.clearPoints();
        PCRenderer.INSTANCE.updatePointSize(11);
        PCRenderer.INSTANCE.updatePointsNumber(24);
        assertEquals("window.clearPoints()", web.getLastEvaluatedJavascript());
    }

    @Test
    public void commandsKeepAsciiDigitsInANativeDigitLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            PointsCloudView view = new PointsCloudView(RuntimeEnvironment.getApplication());
            ShadowWebView web = shadowOf(view);
            PCRenderer.INSTANCE.BindRenderView(view);
            PCRenderer.INSTANCE.switchCameraView(PCRenderer.CameraDirection.LookDown);
            assertEquals("window.toggleFixViewPort(1)", web.getLastEvaluatedJavascript());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
