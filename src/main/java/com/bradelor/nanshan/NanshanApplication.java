/*
 * Starts the app through MultiDexApplication's setup, adding nothing of its own.
 */
package com.bradelor.nanshan;

import android.support.multidex.MultiDexApplication;

public class NanshanApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
