/*
 * Launches MainActivity under Robolectric before each test, from the package's launcher intent,
 * and gives subclasses user-level helpers for the pager's pages and their widgets. The helpers
 * that act idle the main looper afterwards, so posted work and toasts are done before a test
 * asserts. connect() fills the device tab's port list, selects the new entry and presses the link
 * button. The no-argument form links to a fresh temporary file kept in port, which other tests
 * write to.
 */
package com.example.datamodesetting;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Starts the app from its launcher intent and drives its pages as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Intent launch;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected File port;

    @Before
    public void startApp() {
        launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.datamodesetting");
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        // setup() runs create through resume, and idling then drains what the activity posted
        // while starting.
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected ViewPager pager() {
        return activity.findViewById(R.id.vp_FindFragment_pager);
    }

    /** Shows tab n and returns its page's view. */
    protected View page(int n) {
        // No smooth scroll, so the switch happens at once and the page is attached before idling.
        pager().setCurrentItem(n, false);
        idle();
        // Works because this adapter's getItem hands back the stored fragment instead of building
        // a new one; getView is null until that fragment's view exists.
        return ((Find_tab_Adapter) pager().getAdapter()).getItem(n).getView();
    }

    protected void click(View page, int id) {
        page.findViewById(id).performClick();
        idle();
    }

    protected void check(View page, int id, boolean on) {
        ((CompoundButton) page.findViewById(id)).setChecked(on);
    }

    protected boolean checked(View page, int id) {
        return ((CompoundButton) page.findViewById(id)).isChecked();
    }

    protected void setText(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    protected String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Puts a path in the port list, as if it had been found, and clicks 连 接. */
    @SuppressWarnings("unchecked")
    protected View connect(String path) {
        View device = page(0);
        Spinner ports = device.findViewById(R.id.Spinner_ports);
        ((ArrayAdapter<String>) ports.getAdapter()).add(path);
        // The path was appended last, so selecting the last position picks it whatever the finder
        // already listed.
        ports.setSelection(ports.getCount() - 1);
        click(device, R.id.button_link);
        return device;
    }

    /** Connects to a temporary file that stands for the reader's port. */
    protected View connect() throws Exception {
        port = File.createTempFile("port", null);
        // Removed only when the JVM exits, so each test's file stays until the run ends.
        port.deleteOnExit();
        return connect(port.getPath());
    }
}
