/*
 * Wraps every subclass's layout inside the shared activity_umeng frame, which holds an action-bar
 * container and a content container. Each of the three setContentView overrides builds that frame
 * first and then puts the subclass layout or view into the content container, so actionBarLayout
 * and contentLayout stay null until setContentView is called. The class also locks portrait
 * orientation and reports page and session start and end to MobclickAgent. Permission results for
 * request codes 200 and 201 go to hook methods that subclasses can override, and a toast is shown
 * on refusal.
 */
package com.bradelor.nanshan.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bradelor.nanshan.DatabaseManager;
import com.bradelor.nanshan.R;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {
    protected ViewGroup actionBarLayout;
    protected ViewGroup contentLayout;

    /**
     * 初始化内容布局
     */
    private void initContentLayout() {
        // This must call super.setContentView, because this class's own setContentView calls this
        // method and calling it here would recurse.
        super.setContentView(R.layout.activity_umeng);
        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        actionBarLayout = (ViewGroup) findViewById(R.id.layout_ab);
    }

    /**
     * 页面布局创建完成
     */
    public void onLayoutReady() {

    }

    /**
     * 储存空间权限授予
     */
    protected void onStoragePermissionGranted() {
        // The default reloads the shared DatabaseManager; an override drops this reload unless it
        // calls super.
        DatabaseManager.getInstance(this).reload(this);
    }

    /**
     * 电话权限授予
     */
    protected void onPhonePermissionGranted() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //调整屏幕方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read, so an empty grantResults array, as from a cancelled
        // request, counts as a refusal and shows the toast.
        switch (requestCode) {
            case 200: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) onPhonePermissionGranted();
                else
                    Toast.makeText(this, getResources().getText(R.string.phone_refuse), Toast.LENGTH_LONG).show();
                break;
            }
            case 201: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    onStoragePermissionGranted();
                else
                    Toast.makeText(this, getResources().getText(R.string.external_storage_refuse), Toast.LENGTH_LONG).show();
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        initContentLayout();
        // Inflating with contentLayout as the root attaches the inflated layout as a child of
        // contentLayout.
        getLayoutInflater().inflate(layoutResID, contentLayout);
    }

    @Override
    public void setContentView(View view) {
        initContentLayout();
        contentLayout.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        initContentLayout();
        contentLayout.addView(view, params);
    }
}
