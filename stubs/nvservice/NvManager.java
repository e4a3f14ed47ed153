// Stand-in for the controller's NV (non-volatile storage) service glue: the vendor service
// "com.android.yoyo.yoyoservice.YoyoNvService" exists only on that hardware and its interface is not
// available. Without a bound service every read/write fails as a remote call to a missing service would.
package nvservice;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

public class NvManager {
    public Intent intent = new Intent();

    IBinder service = null;

    public byte[] read() throws RemoteException {
        if (service == null) {
            throw new RemoteException("NV service not connected");
        }
        throw new RemoteException("NV service interface not available");
    }

    public boolean write(byte[] data) throws RemoteException {
        if (service == null) {
            throw new RemoteException("NV service not connected");
        }
        throw new RemoteException("NV service interface not available");
    }
}
