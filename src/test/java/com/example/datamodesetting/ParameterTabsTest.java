/*
 * Round-trips three settings tabs against a linked reader: appended data (page 3), identify
 * response (page 4) and auto report (page 5). Each test sets the widgets and sends them, then
 * changes every widget to something else before reading back, so any value that returns can only
 * have come from the reader's stored settings. Bad input must be refused with a toast, and for
 * appended data the earlier setting must survive the refused send.
 */
package com.example.datamodesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import org.junit.Test;

public class ParameterTabsTest extends AppTestBase {

    private Spinner spinner(View page, int id) {
        return page.findViewById(id);
    }

    @Test
    public void appendParametersAreSetAndReadBack() throws Exception {
        connect();
        View append = page(3);
        // Front length position 2 with the four hex digits A1B2; the readback keeps the two apart,
        // and the text returns padded to eight digits as A1B20000.
        spinner(append, R.id.spinner_appendInFront_len).setSelection(2);
        setText(append, R.id.edt_dataAppendInF, "A1B2");
        spinner(append, R.id.spinner_appendInEnd_len).setSelection(1);
        // The end data pads the same way: 0D returns as 0D000000, with length position 1.
        setText(append, R.id.edt_dataAppendInE, "0D");
        check(append, R.id.chk_fContainDataCrc, true);
        spinner(append, R.id.spinner_typeOfDataCrc).setSelection(1);
        check(append, R.id.chk_fContainDeviceAddr, true);
        check(append, R.id.chk_fWrapWithProtocol, true);
        click(append, R.id.btn_SetConfig);
        assertEquals("设置成功", toast());

        spinner(append, R.id.spinner_appendInFront_len).setSelection(0);
        setText(append, R.id.edt_dataAppendInF, "");
        spinner(append, R.id.spinner_appendInEnd_len).setSelection(0);
        setText(append, R.id.edt_dataAppendInE, "");
        check(append, R.id.chk_fContainDataCrc, false);
        spinner(append, R.id.spinner_typeOfDataCrc).setSelection(0);
        check(append, R.id.chk_fContainDeviceAddr, false);
        check(append, R.id.chk_fWrapWithProtocol, false);
        // DeviceSN is switched on only now, before the read, so finding it off afterwards proves
        // the read overwrites boxes the send left clear.
        check(append, R.id.chk_fContainDeviceSN, true);
        click(append, R.id.btn_GetConfig);
        assertEquals("获取成功", toast());

        assertEquals(2, spinner(append, R.id.spinner_appendInFront_len).getSelectedItemPosition());
        assertEquals("A1B20000", text(append, R.id.edt_dataAppendInF));
        assertEquals(1, spinner(append, R.id.spinner_appendInEnd_len).getSelectedItemPosition());
        assertEquals("0D000000", text(append, R.id.edt_dataAppendInE));
        assertTrue(checked(append, R.id.chk_fContainDataCrc));
        assertEquals(1, spinner(append, R.id.spinner_typeOfDataCrc).getSelectedItemPosition());
        assertTrue(checked(append, R.id.chk_fContainDeviceAddr));
        assertTrue(checked(append, R.id.chk_fWrapWithProtocol));
        assertFalse(checked(append, R.id.chk_fContainDeviceSN));
        assertFalse(checked(append, R.id.chk_fContainValidDataLength));
    }

    @Test
    public void tooLittleFrontDataIsRefusedAndNothingSent() throws Exception {
        connect();
        View append = page(3);
        // A valid first setting, position 1 with AA, which the refused send below must not
        // replace.
        spinner(append, R.id.spinner_appendInFront_len).setSelection(1);
        setText(append, R.id.edt_dataAppendInF, "AA");
        click(append, R.id.btn_SetConfig);

        // A1B2 is too little front data for position 3, though AA was enough for position 1.
        spinner(append, R.id.spinner_appendInFront_len).setSelection(3);
        setText(append, R.id.edt_dataAppendInF, "A1B2");
        click(append, R.id.btn_SetConfig);
        assertEquals("在前附加数据不足", toast());

        // Reading back the first setting proves the refused send changed nothing on the reader.
        click(append, R.id.btn_GetConfig);
        assertEquals(1, spinner(append, R.id.spinner_appendInFront_len).getSelectedItemPosition());
        assertEquals("AA000000", text(append, R.id.edt_dataAppendInF));
    }

    @Test
    public void identifyResponseIsSetAndReadBack() throws Exception {
        connect();
        View identify = page(4);
        setText(identify, R.id.edit_objCome_gled_blinging, "300");
        setText(identify, R.id.edit_objCome_beep_delay, "100");
        setText(identify, R.id.edit_objLeave_gled_blinging, "200");
        setText(identify, R.id.edit_objLeave_beep_delay, "50");
        check(identify, R.id.chk_fEnWaitForHostResp, true);
        check(identify, R.id.chk_gled_on, true);
        check(identify, R.id.chk_gled_off, true);
        check(identify, R.id.chk_objLeave_repToHost, true);
        check(identify, R.id.radioPolling_loop, true);
        // 70000 is above 65535, so getting it back unchanged shows the interval is not cut to 16
        // bits anywhere on the way.
        setText(identify, R.id.edit_pollingMode_interval, "70000");
        click(identify, R.id.btn_SetConfig);
        assertEquals("设置成功", toast());

        // Zero in every number field and every box off, so the readback must restore each one.
        int[] fields = {R.id.edit_objCome_gled_blinging, R.id.edit_objCome_beep_delay,
                R.id.edit_objLeave_gled_blinging, R.id.edit_objLeave_beep_delay, R.id.edit_pollingMode_interval};
        for (int id : fields) setText(identify, id, "0");
        int[] boxes = {R.id.chk_fEnWaitForHostResp, R.id.chk_gled_on, R.id.chk_gled_off, R.id.chk_objLeave_repToHost};
        for (int id : boxes) check(identify, id, false);
        // Polling is switched to once, so loop can only be checked again by the reader's values.
        check(identify, R.id.radioPolling_once, true);
        click(identify, R.id.btn_GetConfig);
        assertEquals("获取成功", toast());

        assertEquals("300", text(identify, R.id.edit_objCome_gled_blinging));
        assertEquals("100", text(identify, R.id.edit_objCome_beep_delay));
        assertEquals("200", text(identify, R.id.edit_objLeave_gled_blinging));
        assertEquals("50", text(identify, R.id.edit_objLeave_beep_delay));
        for (int id : boxes) assertTrue(checked(identify, id));
        assertTrue(checked(identify, R.id.radioPolling_loop));
        assertEquals("70000", text(identify, R.id.edit_pollingMode_interval));

        setText(identify, R.id.edit_objCome_beep_delay, "");
        click(identify, R.id.btn_SetConfig);
        assertEquals("数据格式错误", toast());
    }

    @Test
    public void autoReportIsSetAndReadBack() throws Exception {
        connect();
        View report = page(5);
        spinner(report, R.id.spinner_upReportDataPackType).setSelection(3);
        check(report, R.id.chk_urPort_usb, true);
        check(report, R.id.chk_urPort_wifi, true);
        click(report, R.id.btn_SetConfig);
        assertEquals("设置成功", toast());

        // The scramble turns Wi-Fi off and UART and Wiegand on, so the readback must both restore
        // and clear port boxes.
        spinner(report, R.id.spinner_upReportDataPackType).setSelection(0);
        check(report, R.id.chk_urPort_wifi, false);
        check(report, R.id.chk_urPort_uart, true);
        check(report, R.id.chk_urPort_wiegand, true);
        click(report, R.id.btn_GetConfig);
        assertEquals("获取成功", toast());

        assertEquals(3, spinner(report, R.id.spinner_upReportDataPackType).getSelectedItemPosition());
        assertTrue(checked(report, R.id.chk_urPort_usb));
        assertTrue(checked(report, R.id.chk_urPort_wifi));
        assertFalse(checked(report, R.id.chk_urPort_uart));
        assertFalse(checked(report, R.id.chk_urPort_wiegand));
    }
}
