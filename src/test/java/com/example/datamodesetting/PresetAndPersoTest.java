/*
 * Checks the quick-preset tab (page 1) by reading its effects back on other tabs, and round-trips
 * the read-only parameter tab (page 2) like the other settings tabs: set, send, change every
 * widget, read back. A preset rewrites the read-only block seen on page 2 and uses the linked port
 * type for the report ports seen on page 5. Refused input must leave the reader's earlier settings
 * in place.
 */
package com.example.datamodesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import org.junit.Test;

public class PresetAndPersoTest extends AppTestBase {

    @Test
    public void presetRewritesReadOnlyBlock() throws Exception {
        connect();
        click(page(1), R.id.btn_len14_hex_forward);
        assertEquals("设置成功", toast());

        View perso = page(2);
        click(perso, R.id.btn_GetConfig);
        assertEquals("获取成功", toast());
        // Output length 14 is twice raw length 7, the size of 7 bytes written as a hex string.
        assertTrue(checked(perso, R.id.radio_dataRawLen_perso));
        assertEquals("7", text(perso, R.id.edit_dataRawLen));
        assertTrue(checked(perso, R.id.radio_dataOri_forward));
        assertTrue(checked(perso, R.id.radio_dataSys_hexStr));
        assertTrue(checked(perso, R.id.radio_outputLen_special));
        assertEquals("14", text(perso, R.id.edit_outputSpecialLen));
    }

    @Test
    public void presetReportsToTheConnectedPortType() throws Exception {
        // USB is chosen on the device tab before linking, so the preset must put USB, not UART,
        // into the report port mask.
        check(page(0), R.id.radioPort_USB, true);
        connect();
        // Any preset would do here, since only the report ports are checked.
        click(page(1), R.id.btn_len8_hex_reverse);

        View report = page(5);
        click(report, R.id.btn_GetConfig);
        assertTrue(checked(report, R.id.chk_urPort_usb));
        assertFalse(checked(report, R.id.chk_urPort_uart));
    }

    @Test
    public void readOnlyParametersAreSetAndReadBack() throws Exception {
        connect();
        View perso = page(2);
        Spinner authenMode = perso.findViewById(R.id.spinner_ro_authenMode);
        // Twelve hex digits, the key length the send accepts; one fewer is refused in the test
        // below.
        setText(perso, R.id.edt_ro_key, "A1B2C3D4E5F6");
        setText(perso, R.id.edit_ro_blkAddr, "5");
        authenMode.setSelection(1);
        check(perso, R.id.radio_nanaco, true);
        check(perso, R.id.chk_proc_TypeB, true);
        check(perso, R.id.chk_proc_UHF, true);
        check(perso, R.id.radio_dataRawLen_perso, true);
        setText(perso, R.id.edit_dataRawLen, "4");
        check(perso, R.id.radio_outputLen_special, true);
        setText(perso, R.id.edit_outputSpecialLen, "10");
        click(perso, R.id.btn_SetConfig);
        assertEquals("设置成功", toast());

        // Everything is changed before the read, including the key back to twelve F's, so each
        // asserted value must come from the reader.
        setText(perso, R.id.edt_ro_key, "FFFFFFFFFFFF");
        setText(perso, R.id.edit_ro_blkAddr, "0");
        authenMode.setSelection(0);
        check(perso, R.id.radio_ic_uid, true);
        check(perso, R.id.chk_proc_TypeB, false);
        check(perso, R.id.radio_dataRawLen_all, true);
        check(perso, R.id.radio_outputLen_def, true);
        click(perso, R.id.btn_GetConfig);

        assertEquals("A1B2C3D4E5F6", text(perso, R.id.edt_ro_key));
        assertEquals("5", text(perso, R.id.edit_ro_blkAddr));
        assertEquals(1, authenMode.getSelectedItemPosition());
        assertTrue(checked(perso, R.id.radio_nanaco));
        assertFalse(checked(perso, R.id.radio_ic_uid));
        assertTrue(checked(perso, R.id.chk_proc_TypeB));
        assertTrue(checked(perso, R.id.chk_proc_UHF));
        assertFalse(checked(perso, R.id.chk_proc_TypeA));
        assertTrue(checked(perso, R.id.radio_dataRawLen_perso));
        assertEquals("4", text(perso, R.id.edit_dataRawLen));
        assertTrue(checked(perso, R.id.radio_outputLen_special));
        assertEquals("10", text(perso, R.id.edit_outputSpecialLen));
    }

    @Test
    public void shortKeyIsRefusedAndNothingSent() throws Exception {
        connect();
        View perso = page(2);
        setText(perso, R.id.edit_ro_blkAddr, "3");
        // This first send keeps the field's starting key, and block address 3 is what the refused
        // sends below must not overwrite.
        click(perso, R.id.btn_SetConfig);

        setText(perso, R.id.edit_ro_blkAddr, "9");
        // Eleven digits, one short of the twelve accepted elsewhere.
        setText(perso, R.id.edt_ro_key, "FFFFFFFFFFF");
        click(perso, R.id.btn_SetConfig);
        assertEquals("密码长度位数不足", toast());

        setText(perso, R.id.edt_ro_key, "FFFFFFFFFFFF");
        // A valid key with an empty block address is refused too, for format instead of length.
        setText(perso, R.id.edit_ro_blkAddr, "");
        click(perso, R.id.btn_SetConfig);
        assertEquals("数据格式错误", toast());

        click(perso, R.id.btn_GetConfig);
        // Block 3 still reads back, so neither refused send reached the reader.
        assertEquals("3", text(perso, R.id.edit_ro_blkAddr));
    }
}
