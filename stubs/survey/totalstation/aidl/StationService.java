package survey.totalstation.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface of the external total-station server app (its service
 * "COM.SOUTHGNSS.BRADELIO.SERVER", which BradeLioClient binds to; the server is another program and
 * not part of this build). Only the calls BradeLioClient and BradeLioDevice make. No cross-process proxy: asInterface
 * hands back the service object when it lives in this process (as a bound local Stub does), else
 * null, since the server program is absent here.
 */
public interface StationService extends IInterface {
    String DESCRIPTOR = "survey.totalstation.aidl.StationService";

    boolean checkStatus(int code, String param) throws RemoteException;
    String getSN() throws RemoteException;
    double getHeight() throws RemoteException;
    void registerCallback(SerialCallback callback) throws RemoteException;
    void setSerialCallback(SerialCallback callback) throws RemoteException;
    void setDistanceCallback(DistanceCallback callback) throws RemoteException;
    void registerDistanceCallback(DistanceCallback callback) throws RemoteException;
    void sendCommand(int channel, String command) throws RemoteException;
    void sendRawCommand(String command) throws RemoteException;
    void setPlanarCoordinates(double x, double y) throws RemoteException;
    void setSpatialCoordinates(double x, double y, double z) throws RemoteException;
    void setAzimuth(double azimuth) throws RemoteException;
    void setPrismHeight(double height) throws RemoteException;
    void setTargetHeight(double height) throws RemoteException;
    void setOffsets(double[] offsets) throws RemoteException;
    void startMeasuring() throws RemoteException;
    double getSlopeDistance() throws RemoteException;
    double[] getPosition() throws RemoteException;
    double[] getAngles() throws RemoteException;
    double[] getCoordinates() throws RemoteException;
    double[] getDistanceData() throws RemoteException;
    void setTargetArray(double[] values) throws RemoteException;
    void prepareSurvey() throws RemoteException;
    void setSurveyMode(int mode) throws RemoteException;

    /** The service side: an implementation registers itself under DESCRIPTOR. */
    abstract class StationServiceStub extends Binder implements StationService {
        public StationServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static StationService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof StationService ? (StationService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
