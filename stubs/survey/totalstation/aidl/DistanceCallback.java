package survey.totalstation.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the external total-station server's AIDL callback that reports distance
 * measurements (see StationService). DistanceListener is the client's implementation base.
 */
public interface DistanceCallback extends IInterface {
    String DESCRIPTOR = "survey.totalstation.aidl.DistanceCallback";

    void onDistanceUpdate(boolean valid, double[] distance);

    abstract class DistanceListener extends Binder implements DistanceCallback {
        public DistanceListener() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
