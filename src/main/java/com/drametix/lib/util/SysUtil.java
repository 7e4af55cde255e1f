package com.drametix.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SysUtil {
    private final static String TAG = SysUtil.class.getSimpleName();
    private static Context mContext;
    /**
     * This method will to sleep for specific time to keep the thread running.
     * @param time millisec
     */
    public static void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
        }
    }

    /**
     * This method will return the verion of current package
     * @param context Context
     * @return current package version
     */
    public static String getVersion(Context context) {
        String versionName="";
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * This method will return application name
     * @param context Context
     * @return Application name
     */
    public static String getAppName(Context context) {
        String appName = "";
        String appPackageName = context.getPackageName();
        try {
            PackageManager packageManager = context.getPackageManager();
            appName = (String) packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(appPackageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appName;
    }

    /**
     * This method will save the given context for later use
     * @param context The application context
     */
    public static synchronized void setContext(Context context) {
        mContext = context;
    }

    /**
     * This method will get the saved context
     * @return The application context
     */
    public static synchronized Context getContext() {
        return mContext;
    }
}
