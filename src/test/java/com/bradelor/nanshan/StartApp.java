/*
 * Launches MainActivity under Robolectric with both storage permissions granted, lets the main
 * looper run, then prints the activity title and each visible text in the window. print walks the
 * view tree depth first and prints a TextView's text when it is not empty. For a VerticalTextView
 * it prints the private text field, read by reflection.
 */
package com.bradelor.nanshan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradelor.nanshan.activity.MainActivity;
import com.bradelor.nanshan.view.VerticalTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does, with storage granted, and prints the texts that the
 * first screen shows. Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Granted before the activity is built, so permission checks made while it is created
        // already see them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper's clock by one second and runs the tasks that fall due, so work
        // posted during setup shows up in what is printed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("== " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE, or has no area on screen, returns here, so none of its
        // children are printed either.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof VerticalTextView) {
            try {
                // If the field is not found, the ReflectiveOperationException becomes an
                // AssertionError and the run fails.
                java.lang.reflect.Field text = VerticalTextView.class.getDeclaredField("text");
                text.setAccessible(true);
                System.out.println(text.get(view));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
