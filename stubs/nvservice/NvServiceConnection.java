// Stand-in for the controller's NV service glue (see NvManager): keeps the bound binder on the
// manager while the service is connected.
package nvservice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class NvServiceConnection implements ServiceConnection {
    private final NvManager manager;

    public NvServiceConnection(NvManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        manager.service = service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        manager.service = null;
    }
}
