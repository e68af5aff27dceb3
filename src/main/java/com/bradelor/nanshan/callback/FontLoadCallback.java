/*
 * Signals that a font change has finished loading and been saved.
 */
package com.bradelor.nanshan.callback;

public interface FontLoadCallback {
    void onFinished();
}
