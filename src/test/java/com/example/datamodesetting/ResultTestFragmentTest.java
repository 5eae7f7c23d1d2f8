/*
 * Tests the live monitor tab (page 6): while listening, bytes appended to the port file show in
 * edt_msg as numbered entries, each with a hex line and a string line. Clearing empties the text
 * and restarts the numbering. The listener stops on a second click, on leaving the tab and on
 * closing the activity, and won't start without a link.
 */
package com.example.datamodesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import java.io.FileOutputStream;

public class ResultTestFragmentTest extends AppTestBase {

    /** The reader sends a report: the bytes arrive on its port. */
    private void report(String data) throws Exception {
        // Opened for appending, so the new bytes land after those the open port has already read.
        try (FileOutputStream out = new FileOutputStream(port, true)) {
            out.write(data.getBytes("UTF-8"));
        }
    }

    private String waitFor(View live, int id, String expected) throws Exception {
        // At most 50 rounds of 100 ms, about five seconds, idling each round so the listener's
        // posts reach the view; the text is returned even on timeout so the caller's assert shows
        // it.
        for (int i = 0; i < 50 && !text(live, id).contains(expected); i++) {
            Thread.sleep(100);
            idle();
        }
        return text(live, id);
    }

    @Test
    public void listenerShowsReportsAndStops() throws Exception {
        connect();
        View live = page(6);
        click(live, R.id.btn_listen);
        assertEquals("停止监视", text(live, R.id.btn_listen));

        report("AB");
        String shown = waitFor(live, R.id.edt_msg, "字符串: AB");
        // 41 and 42 are the hex codes of A and B, and the first report is numbered 0.
        assertTrue(shown, shown.startsWith("序号: 0\n16进制:  41 42\n字符串: AB\n"));
        report("CD");
        assertTrue(waitFor(live, R.id.edt_msg, "字符串: CD").contains("序号: 1\n16进制:  43 44\n"));

        // The stop does not hold the UI thread while the worker's read is under way.
        long start = System.nanoTime();
        // Clicked directly rather than through click(), so the timing leaves out idling;
        // 300_000_000 ns is 300 ms.
        live.findViewById(R.id.btn_listen).performClick();
        assertTrue(System.nanoTime() - start < 300_000_000L);
        assertEquals("开始监视", waitFor(live, R.id.btn_listen, "开始监视"));
    }

    @Test
    public void clearEmptiesAndRestartsNumbering() throws Exception {
        connect();
        View live = page(6);
        click(live, R.id.btn_listen);
        report("AB");
        waitFor(live, R.id.edt_msg, "字符串: AB");

        click(live, R.id.btn_resetContent);
        assertEquals("", text(live, R.id.edt_msg));
        report("CD");
        String shown = waitFor(live, R.id.edt_msg, "字符串: CD");
        assertTrue(shown, shown.startsWith("序号: 0\n"));
        click(live, R.id.btn_listen);
    }

    @Test
    public void listenWithoutLinkIsRefused() {
        View live = page(6);
        click(live, R.id.btn_listen);
        assertEquals("设备还未连接", toast());
        assertEquals("开始监视", text(live, R.id.btn_listen));
    }

    @Test
    public void leavingTabStopsListener() throws Exception {
        connect();
        View live = page(6);
        click(live, R.id.btn_listen);
        page(0);
        assertEquals("开始监视", waitFor(live, R.id.btn_listen, "开始监视"));
        report("AB");
        // Time for a listener that was still running to read the bytes and post them; idling then
        // lets any such post land.
        Thread.sleep(300);
        idle();
        assertFalse(text(live, R.id.edt_msg).contains("AB"));
    }

    @Test
    public void closingAppStopsListener() throws Exception {
        connect();
        View live = page(6);
        click(live, R.id.btn_listen);
        controller.pause().stop().destroy();
        // Gives the stop time to finish before the report is written.
        Thread.sleep(300);
        report("AB");
        Thread.sleep(300);
        idle();
        assertFalse(text(live, R.id.edt_msg).contains("AB"));
    }
}
