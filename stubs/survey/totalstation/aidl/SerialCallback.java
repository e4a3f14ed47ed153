package survey.totalstation.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the external total-station server's AIDL callback that hands the client the bytes
 * read from the instrument's serial line (see StationService). SerialListener is the client's
 * implementation base.
 */
public interface SerialCallback extends IInterface {
    String DESCRIPTOR = "survey.totalstation.aidl.SerialCallback";

    void onReceive(byte[] data, int length);

    abstract class SerialListener extends Binder implements SerialCallback {
        public SerialListener() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
