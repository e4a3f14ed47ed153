package galvovik.core;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Log lines are formatted with their arguments and go to the configured sink; NONE silences them. */
public class PrettyLoggerTest {
    private static class Sink implements LogPrinter {
        final ArrayList<String> lines = new ArrayList<String>();
        public void d(String t, String message) { lines.add("D/" + t + ":" + message); }
        public void assertLog(String t, String message) { lines.add("A/" + t + ":" + message); }
        public void e(String t, String message) { lines.add("E/" + t + ":" + message); }
        public void i(String t, String message) { lines.add("I/" + t + ":" + message); }
        public void v(String t, String message) { lines.add("V/" + t + ":" + message); }
        public void w(String t, String message) { lines.add("W/" + t + ":" + message); }
    }

    @Test
    public void formattedLinesReachTheSink() {
        Sink sink = new Sink();
        PrettyLogger.init("Survey").setLogAdapter(sink).hideThreadInfo().setMethodCount(0);

        PrettyLogger.info("fix %d of %s", 4, "RTK");
        PrettyLogger.json("{\"a\":1}");
        assertEquals("I/Survey:fix 4 of RTK", sink.lines.get(0));
        assertTrue(sink.lines.contains("D/Survey:  \"a\": 1"));

        int before = sink.lines.size();
        PrettyLogger.init("Survey").setLogAdapter(sink).setDisplayMode(DisplayMode.NONE);
        PrettyLogger.error("hidden");
        assertEquals(before, sink.lines.size());
    }

    @Test
    public void theMethodLineIsTheCallers() {
        Sink sink = new Sink();
        PrettyLogger.init("Survey").setLogAdapter(sink).hideThreadInfo().setMethodCount(1);

        PrettyLogger.info("fix");
        assertTrue(sink.lines.get(0), sink.lines.get(0).startsWith("I/Survey:galvovik.core.PrettyLoggerTest.theMethodLineIsTheCallers ("));
    }
}
