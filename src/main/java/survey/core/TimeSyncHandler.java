/*
 * Main-thread timer that, on each message 1, re-arms itself for ten minutes later and hands an
 * HTTP fetch to a shared cached thread pool. Re-arming goes through controller.timeHandler, so
 * that field must be this handler. Other message codes are ignored.
 */
package survey.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TimeSyncHandler extends Handler {
    public final SurveyController controller;

    public TimeSyncHandler(SurveyController controller, Looper looper) {
        super(looper);
        this.controller = controller;

    }

    @Override
    public final void handleMessage(Message m) {
        if (m.what == 1) {
            SurveyController controller = this.controller;
            // Rescheduling before the fetch keeps the ten-minute cycle running even if the fetch
            // later fails.
            controller.timeHandler.removeMessages(1);
            controller.timeHandler.sendEmptyMessageDelayed(1, 600000L);
            String p = "?appName=DEMO&appVer=DEMO_Visual_Surveying_SDK_DEMO_v1.1.2&appId=YOUR_APP_ID&pid=" + controller.pid;
            String url = "http://register.service.example/Service/getSysTime" + p;
            TimeSyncCallback callback = new TimeSyncCallback(controller);
            ExecutorHolder holder = ExecutorRegistry.instance;
            // the shared executor is created on first use
            if (holder.executor == null) {
                // The second null check inside the lock stops a second pool from being created
                // when two threads pass the first check together.
                synchronized (holder) {
                    if (holder.executor == null) {
                        holder.executor = Executors.newCachedThreadPool();
                    }
                }
            }
            ((ExecutorService) holder.executor).execute(new SysTimeFetchTask(url, callback));
        }
    }
}
