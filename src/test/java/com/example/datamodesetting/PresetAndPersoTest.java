package com.example.datamodesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;

public class PresetAndPersoTest extends AppTestBase {

    private boolean checked(View page, int id) {
        return ((CompoundButton) page.findViewById(id)).isChecked();
    }

    private String text(View page, int id) {
        return ((EditText) page.findViewById(id)).getText().toString();
    }

    private void setText(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void presetRewritesReadOnlyBlock() throws Exception {
        connect();
        click(page(1), R.id.btn_len14_hex_forward);
        assertEquals("设置成功", toast());

        View perso = page(2);
        click(perso, R.id.btn_GetConfig);
        assertEquals("获取成功", toast());
        assertTrue(checked(perso, R.id.radio_dataRawLen_perso));
        assertEquals("7", text(perso, R.id.edit_dataRawLen));
        assertTrue(checked(perso, R.id.radio_dataOri_forward));
        assertTrue(checked(perso, R.id.radio_dataSys_hexStr));
        assertTrue(checked(perso, R.id.radio_outputLen_special));
        assertEquals("14", text(perso, R.id.edit_outputSpecialLen));
    }

    @Test
    public void presetReportsToTheConnectedPortType() throws Exception {
        ((CompoundButton) page(0).findViewById(R.id.radioPort_USB)).setChecked(true);
        connect();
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
        setText(perso, R.id.edt_ro_key, "A1B2C3D4E5F6");
        setText(perso, R.id.edit_ro_blkAddr, "5");
        authenMode.setSelection(1);
        ((CompoundButton) perso.findViewById(R.id.radio_nanaco)).setChecked(true);
        ((CheckBox) perso.findViewById(R.id.chk_proc_TypeB)).setChecked(true);
        ((CheckBox) perso.findViewById(R.id.chk_proc_UHF)).setChecked(true);
        ((CompoundButton) perso.findViewById(R.id.radio_dataRawLen_perso)).setChecked(true);
        setText(perso, R.id.edit_dataRawLen, "4");
        ((CompoundButton) perso.findViewById(R.id.radio_outputLen_special)).setChecked(true);
        setText(perso, R.id.edit_outputSpecialLen, "10");
        click(perso, R.id.btn_SetConfig);
        assertEquals("设置成功", toast());

        setText(perso, R.id.edt_ro_key, "FFFFFFFFFFFF");
        setText(perso, R.id.edit_ro_blkAddr, "0");
        authenMode.setSelection(0);
        ((CompoundButton) perso.findViewById(R.id.radio_ic_uid)).setChecked(true);
        ((CheckBox) perso.findViewById(R.id.chk_proc_TypeB)).setChecked(false);
        ((CompoundButton) perso.findViewById(R.id.radio_dataRawLen_all)).setChecked(true);
        ((CompoundButton) perso.findViewById(R.id.radio_outputLen_def)).setChecked(true);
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
        click(perso, R.id.btn_SetConfig);

        setText(perso, R.id.edit_ro_blkAddr, "9");
        setText(perso, R.id.edt_ro_key, "FFFFFFFFFFF");
        click(perso, R.id.btn_SetConfig);
        assertEquals("密码长度位数不足", toast());

        click(perso, R.id.btn_GetConfig);
        assertEquals("3", text(perso, R.id.edit_ro_blkAddr));
    }
}
