/*
 * Starts the customer-service chat SDK (with an image loader) and the Baidu SDK's application part
 * when the app launches. It does this only in the main process, found by matching the current
 * pid's process name to the package name.
 */
package com.fm.cs3.lg3.baidu;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.fm.cs3.tools.UILImageLoader;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.apicloud.QYResUtils;

import java.util.List;

public class MainApplication extends Application {
    
    @Override
    public void onCreate() {
	    super.onCreate();	

        // In any other process, or when the name lookup returns null, no SDK is initialised.
        if(getPackageName().equals(getProcessName(this, android.os.Process.myPid()))){
			//七鱼
			UILImageLoader uilImageLoader = new UILImageLoader();
			uilImageLoader.initImageLoader(getApplicationContext());
        	// QYResUtils is set up only when the chat SDK init reports success.
        	boolean success = Unicorn.init(this, "YOUR_QIYU_APP_KEY", options(), uilImageLoader);
			if (success) {
				Log.d(MainActivity.TAG, "init qiyu sdk success!");
				QYResUtils.init(this);
			} else {
				Log.d(MainActivity.TAG, "init qiyu sdk error!");
			}

			//百度
			Log.d(MainActivity.TAG, "DemoApplication onCreate1");
			BDGameSDK.initApplication(MainApplication.this);
			Log.d(MainActivity.TAG, "DemoApplication onCreate2");
        }
    }

    /**
     * Scans the running processes for the pid. It returns null if the list is null or no entry
     * matches.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }


	private YSFOptions options() {
		YSFOptions options = new YSFOptions();
		// A default status-bar notification config, so chat messages can notify in the status bar.
		options.statusBarNotificationConfig = new StatusBarNotificationConfig();
		return options;
	}
}
