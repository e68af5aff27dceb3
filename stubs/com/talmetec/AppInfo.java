// Stand-in for the bundled report client's app info (com.talmetec is not served): the app key, read from the manifest meta-data TALMETEC_APPKEY.
package com.talmetec;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfo {

    static final String APP_KEY = "TALMETEC_APPKEY";

    public static String getAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return (info.metaData == null) ? null : info.metaData.getString(APP_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
