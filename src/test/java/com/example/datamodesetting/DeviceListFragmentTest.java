/*
 * Checks the device tab against a reader on a temporary port file. Linking flips the link button,
 * shows the version and records the port, and a second press unlinks. An unopenable path fails,
 * and run mode and baud commands need a link and valid input. A handle of -1 is what the activity
 * reports with no open port.
 */
package com.example.datamodesetting;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

public class DeviceListFragmentTest extends AppTestBase {

    @Test
    public void linkOpensShowsVersionAndCloses() throws Exception {
        View device = connect();
        Button link = device.findViewById(R.id.button_link);
        TextView version = device.findViewById(R.id.tv_devVersion);
        assertEquals("设备连接成功", toast());
        assertEquals("断开连接", link.getText().toString());
        assertEquals("comproCall stand-in 1.0", version.getText().toString());
        assertEquals(port.getPath(), activity.GetCurrentPortPath());
        // connect() chooses no baud, so 115200 comes from the tab's own starting state.
        assertEquals(115200, activity.GetCurrentPortBaud());

        click(device, R.id.button_link);
        assertEquals("连 接", link.getText().toString());
        assertEquals("", version.getText().toString());
        assertEquals(-1, activity.GetCurrentHandle());
    }

    @Test
    public void portThatCannotOpenFails() {
        // A file in a missing directory cannot be opened, so the link must fail and leave no
        // handle.
        connect("/nonexistent/ttyS9");
        assertEquals("设备连接失败", toast());
        assertEquals(-1, activity.GetCurrentHandle());
    }

    @Test
    public void runModeIsWrittenAndReadBack() throws Exception {
        View device = connect();
        Spinner runMode = device.findViewById(R.id.Spinner_runMode);
        runMode.setSelection(1);
        click(device, R.id.button_setMode);
        assertEquals("设置成功", toast());
        // Moving the spinner away before reading means only a value from the reader can bring
        // position 1 back.
        runMode.setSelection(0);
        click(device, R.id.button_getMode);
        assertEquals("获取成功", toast());
        assertEquals(1, runMode.getSelectedItemPosition());
    }

    @Test
    public void newBaudIsSent() throws Exception {
        View device = connect();
        setText(device, R.id.edit_newBaud, "9600");
        click(device, R.id.button_setNewBaud);
        assertEquals("设置成功，请重启设备", toast());
        setText(device, R.id.edit_newBaud, "");
        click(device, R.id.button_setNewBaud);
        assertEquals("波特率格式错误", toast());
    }

    @Test
    public void modeWithoutLinkIsRefused() {
        View device = page(0);
        click(device, R.id.button_getMode);
        assertEquals("设备未连接", toast());
        click(device, R.id.button_setMode);
        assertEquals("设备未连接", toast());
    }
}
