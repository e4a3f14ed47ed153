package com.qx.wz.device;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Status steps of the shared init/start/stop/close life cycle. */
public class CommonLifeTest {

    /** Stops once; any further stop fails, as a link already torn down would. */
    private static class Life extends CommonLife<Object, Object> {
        int stops;

        @Override
        protected boolean reallyClose() {
            return true;
        }

        @Override
        protected boolean reallyInit(Object param) {
            return true;
        }

        @Override
        protected boolean reallyStart(Object starCode) {
            return true;
        }

        @Override
        protected boolean reallyStop(Object stopCode) {
            return ++stops == 1;
        }
    }

    @Test
    public void closeAfterStopClosesWithoutStoppingAgain() {
        Life life = new Life();
        life.init(null);
        life.start(null);
        life.stop(null);

        life.close();

        assertEquals(8, life.getStatus());
        assertEquals(1, life.stops);
    }
}
