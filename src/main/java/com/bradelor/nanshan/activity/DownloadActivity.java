/*
 * Shows a download screen. The back label closes it, and the download text, the image and the frog
 * animation all open the same in-app web page.
 */
package com.bradelor.nanshan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradelor.nanshan.R;

public class DownloadActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Gives NanShanWebActivity the download address from resources, with reloadInWebView set to
     * false.
     */
    private void openDownloadPage() {
        Intent intent = new Intent(this, NanShanWebActivity.class);
        intent.putExtra("detailUrl", getString(R.string.download_url));
        intent.putExtra("reloadInWebView", false);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_back:
                finish();
                break;
            // The three ids share one case, so tapping any of them opens the page.
            case R.id.text_download:
            case R.id.image_download:
            case R.id.lottie_frog:
                openDownloadPage();
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        findViewById(R.id.text_back).setOnClickListener(this);
        findViewById(R.id.text_download).setOnClickListener(this);
        findViewById(R.id.image_download).setOnClickListener(this);
        findViewById(R.id.lottie_frog).setOnClickListener(this);
    }

}
