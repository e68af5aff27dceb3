/*
 * Shows a transparent popup with a loading indicator over a whole activity window, and removes it
 * again. The popup field doubles as the showing flag. show refuses to run while it is set, and
 * both ways of dismissing clear it so a later show works.
 */
package com.bradelor.nanshan;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.wang.avi.AVLoadingIndicatorView;

public class LoadingPopup {

  private PopupWindow popup;

  public void dismiss() {
    if (popup != null && popup.isShowing()) {
      // The listener is detached first so its callback does not run; the field is cleared here
      // instead.
      popup.setOnDismissListener(null);
      popup.dismiss();
      popup = null;
    }
  }

  public void show(final View parentView, Activity activity) {
    if (activity == null || activity.isFinishing() || parentView == null
        || !activity.hasWindowFocus()) {
      Log.e("nanShan", "activity is finish when is showing popup or the view is destroyed");
      return;
    }
    if (popup != null) {
      Log.e("nanShan", "BaseRequest.showProgressPopup() should not be called twice.");
      return;
    }

    View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_loading, null);
    popupView.setVisibility(View.GONE);
    final AVLoadingIndicatorView indicator =
        (AVLoadingIndicatorView) popupView.findViewById(R.id.avi);

    popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Focusable, so the popup takes key events such as back while it covers the window.
    popup.setFocusable(true);

    // Handles dismissals not made through dismiss(); otherwise popup would stay set and block
    // every later show.
    popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        indicator.hide();
        popup = null;
      }
    });

    popup.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
    popupView.setVisibility(View.VISIBLE);
    indicator.show();
  }
}
