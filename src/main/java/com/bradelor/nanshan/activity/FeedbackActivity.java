/*
 * Feedback screen: onCreate binds the back and send controls to onClick and keeps the message
 * field that sendFeedback reads, so sending works only after onCreate has run. Send builds a
 * mailto ACTION_SENDTO intent from string resources plus the typed text, and back just finishes
 * the screen.
 */
package com.bradelor.nanshan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bradelor.nanshan.R;

/**
 * Feedback screen: the typed message is handed to a mail app addressed to feedback_email.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText messageEdit;

    private void sendFeedback() {
        // ACTION_SENDTO with a mailto URI is resolved only by apps that handle the mailto scheme,
        // so the address travels in the URI and not in an extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
        intent.putExtra(Intent.EXTRA_TEXT, messageEdit.getText().toString());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_back:
                finish();
                break;
            case R.id.text_send:
                sendFeedback();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.text_back).setOnClickListener(this);
        findViewById(R.id.text_send).setOnClickListener(this);
        messageEdit = (EditText) findViewById(R.id.edit_feedback);
    }

}
