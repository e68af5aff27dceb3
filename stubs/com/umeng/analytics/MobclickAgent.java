// Stand-in for the Umeng analytics calls (page and session tracking), written from its callers: a plain no-op.
// The served com.umeng.sdk:analytics 7.5.3 jar is Dalvik-only bytecode that the JVM's verifier rejects.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
