package com.qx.wz.deviceadapter.internalserial;

import static org.junit.Assert.assertEquals;

import com.qx.wz.deviceadapter.QxDeviceListener;
import com.qx.wz.deviceadapter.usb.UsbDeviceOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The read loop over the built-in serial port. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SerialIOManagerTest {

    private static final String GGA = "$GPGGA,000001,3100.0000,N,12100.0000,E,1,8,1,0,M,-32,M,3,0*4B\r\n";

    /** A port that delivers one sentence, then fails as an unplugged port does. */
    private static class OneSentencePort implements InternalSerialPort {
        private boolean sent;

        public int read(byte[] dest, int timeoutMillis) throws IOException {
            if (sent) {
                throw new IOException("port gone");
            }
            sent = true;
            byte[] b = GGA.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(b, 0, dest, 0, b.length);
            return b.length;
        }

        public void init(UsbDeviceOption option) { }
        public void open() { }
        public void close() { }
        public int write(byte[] src, int timeoutMillis) { return src.length; }
        public void setSerialPath(String path) { }
        public void setDefaultBaudrate(int baudrate) { }
        public void setRealBaudrate(int baudrate) { }
        public void setListener(QxDeviceListener listener) { }
        public void setVendor(String vendor) { }
        public void setProduct(String product) { }
        public String getSerialPath() { return "/dev/ttyS1"; }
        public int getDefaultBaudrate() { return 115200; }
        public int getRealBaudrate() { return 115200; }
        public String getVendor() { return ""; }
        public String getProduct() { return ""; }
        public boolean isSerialEnable() { return true; }
    }

    @Test
    public void dataReachesTheAdapterWithoutAListener() {
        UsbDeviceOption option = new UsbDeviceOption.Builder()
                .context(RuntimeEnvironment.getApplication())
                .module("NONE").ic("NONE")
                .build();
        final StringBuilder received = new StringBuilder();
        InternalSerialAdapter adapter = new InternalSerialAdapter(option) {
            @Override
            public void handleRawData(byte[] data) {
                received.append(new String(data, StandardCharsets.US_ASCII));
            }
        };
        try {
            SerialIOManager manager = new SerialIOManager(new OneSentencePort());
            manager.setCallback(adapter);
            manager.run(); // ends when the port fails

            assertEquals(GGA, received.toString());
        } finally {
            adapter.destroy();
        }
    }
}
