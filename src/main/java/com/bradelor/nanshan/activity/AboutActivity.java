/*
 * Shows the about screen and sends its two click targets through one listener: the back label
 * closes the screen, and the frog animation view opens ExtractReorganizeActivity.
 */
package com.bradelor.nanshan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradelor.nanshan.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts the reorganize screen on top of this one, so leaving it returns here.
     */
    private void openReorganize() {
        Intent intent = new Intent(this, ExtractReorganizeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_back:
                finish();
                break;
            case R.id.lottie_frog:
                openReorganize();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.text_back).setOnClickListener(this);
        findViewById(R.id.lottie_frog).setOnClickListener(this);
    }


}
