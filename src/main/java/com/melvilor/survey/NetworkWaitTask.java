/*
 * Waits up to 3 s for a Wi-Fi network on whatever thread runs it, saving each lookup in the
 * activity's network field; once one is found it posts message 15 to the activity's uiHandler and
 * stops, else it requests a network and retries every 200 ms, quitting on interrupt.
 */
package com.melvilor.survey;

import com.melvilor.device.ntrip.WifiNetworkHelper;

class NetworkWaitTask implements Runnable {
    final PhotoStakeoutActivity_TX activity;

    NetworkWaitTask(PhotoStakeoutActivity_TX activity) {
        this.activity = activity;
    }

    // 最多等待 3 秒获取网络，成功后开始抓取图像
    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() - startTime < 3000) {
            this.activity.network = WifiNetworkHelper.getInstance().getNetwork();
            if (this.activity.network != null) {
                this.activity.uiHandler.sendEmptyMessage(15);
                return;
            }
            WifiNetworkHelper.getInstance().requestNetwork();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
