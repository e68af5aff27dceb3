/*
 * Shows a web page whose URL comes from the "detailUrl" intent extra, and closes at once if that
 * extra is absent. The WebView gets JavaScript, DOM storage and the default cache mode. Unless
 * "reloadInWebView" is passed as false, a WebViewClient keeps followed links inside the view.
 * Lifecycle callbacks pause and resume the WebView, then detach and destroy it.
 */
package com.bradelor.nanshan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bradelor.nanshan.R;

import java.lang.reflect.Method;

/**
 * 显示网页详情
 */
public class NanShanWebActivity extends BaseActivity implements View.OnClickListener {

    protected WebView webView;
    private FrameLayout fullscreenContainer;

    private String detailUrl;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_back:
                finish();
                break;
            default:
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nanshan_web);
        Intent intent = getIntent();
        detailUrl = intent.getStringExtra("detailUrl");
        // Defaults to true, so a caller must pass false explicitly to skip installing the in-view
        // link handler.
        boolean needWebClient = intent.getBooleanExtra("reloadInWebView", true);
        if (detailUrl == null) {
            // Returns straight after finish, so none of the view setup runs without a URL.
            finish();
            return;
        }
        findViewById(R.id.text_back).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_detail);
        fullscreenContainer = (FrameLayout) findViewById(R.id.fullscreen_custom_content);
        // Clicks on the container reach onClick but fall to the default branch, so they are
        // consumed with no action.
        fullscreenContainer.setOnClickListener(this);
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        if (needWebClient) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Keeps link navigation inside this WebView; true tells it the load is handled.
                    view.loadUrl(url);
                    return true;
                }
            });
        }
        webView.loadUrl(detailUrl);
    }


    @Override
    protected void onDestroy() {

        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            // The WebView is removed from its parent before destroy, so the view tree no longer
            // holds it while it is torn down.
            parent.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Looked up and called by reflection inside a catch-all, so any failure, including a
            // null webView, is only logged and does not break the pause.
            Method pauseMethod = webView.getClass().getMethod("onPause");
            pauseMethod.invoke(webView, (Object[]) null);
        } catch (Exception e) {
            Log.e("nanShan", "webview pause is exception");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The same reflective call is used for resume, but failures here are ignored without
            // logging.
            Method resumeMethod = webView.getClass().getMethod("onResume");
            resumeMethod.invoke(webView, (Object[]) null);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
