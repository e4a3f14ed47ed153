/*
 * Forwards to MainNavigationActivity and closes itself. If this activity is not the root of its
 * task, it finishes at once and launches nothing.
 */
package com.melvilor.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

//启动Activity
public class SplashActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //    这里第一行需要判断一下，否则如果有其他应用程序调起这个APP的时候会重新开启此Activity，而不是打开原来的Activity
        if (!isTaskRoot())
        {
            finish();
            return;
        }
        
        // The launch runs on a separate worker thread, so onCreate returns before
        // MainNavigationActivity is started.
        new Thread(new Runnable()
        {
            public void run()
            {
                // 启动MainNavigationActivity并关闭当前Activity
                Intent intent = new Intent(SplashActivity.this, MainNavigationActivity.class);
                SplashActivity.this.startActivity(intent);
                finish();
            }
        }).start();
        
    }
}
