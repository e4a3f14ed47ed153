package com.melvilor.survey;

import com.melvilor.device.ntrip.WifiNetworkHelper;

/**
 * Waits up to 3 s for the Wi-Fi network and hands it to the activity, which then starts snapshot
 * polling; gives up quietly when the time runs out.
 */
class NetworkWaitTask implements Runnable {

    private final NetworkConnector connector;
    
    NetworkWaitTask(NetworkConnector connector) {
        this.connector = connector;
    }
    

    @Override
    public void run() {

    	long startTime = System.currentTimeMillis();
    	while((System.currentTimeMillis() - startTime)< 3000)
    	{
			connector.activity.network = WifiNetworkHelper.getInstance().getNetwork();
			if (connector.activity.network == null) {
				// Asks for the network again every 200 ms while none is available.
				WifiNetworkHelper.getInstance().requestNetwork();

			} else {
				// 网络就绪，通知开始抓取快照
				connector.activity.handler.sendEmptyMessage(15);
				return;
			}

			try {
				Thread.sleep(200);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
}
