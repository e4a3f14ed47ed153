package app.device.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Connection options: a copy keeps the configured connection. */
public class ConnectionOptionsTest {

    @Test
    public void copyKeepsThePassword() {
        ConnectionOptions saved = new ConnectionOptions();
        saved.host = "10.0.0.5";
        saved.port = 2101;
        saved.password = "rover1";

        ConnectionOptions copy = new ConnectionOptions(saved);

        assertEquals("10.0.0.5", copy.host);
        assertEquals("rover1", copy.password);
    }
}
