/*
 * Lets the user read and edit a device's read-only parameter block through the static calls of
 * comproCall. The Get button runs HandleTransmit, which fills a 128-byte buffer with
 * lc_getReadOnlyPara and hands it to UpdateDataToUI, which decodes fixed MainActivity offsets into
 * the form's widgets. The Set button runs the reverse path: GetDataFromUI encodes the widgets into
 * a fresh buffer, which lc_setReadOnlyPara then sends. The device handle is taken again from
 * MainActivity before each transfer, and every result is reported as a toast posted through
 * mHandler.
 */
package com.example.datamodesetting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import lc.comproCall;

public class PersoFragment extends Fragment {
    /**
     * Static, so every instance of this fragment shares it; it is refreshed from MainActivity in
     * onCreateView and again at the start of each HandleTransmit.
     */
    public static  comproCall mFuncs=null;
    /**
     * Device handle from MainActivity, where -1 means no device is connected; HandleTransmit
     * re-reads it so a connection made after the view was built is picked up.
     */
    private int   mHandle;

    private Button mBtnGetConfig;
    private Button mBtnSetConfig;
    private EditText  mEditKey;
    private EditText  mEditRAddr;
    private EditText  mEditRawLen;
    private EditText  mEditOutLen;
    private Spinner   mSpinner_roAuthenMode;
    private RadioButton radio_obj_icUid;
    private RadioButton radio_obj_icData;
    private RadioButton radio_obj_icPAN;
    private RadioButton radio_obj_icNDEF;
    private RadioButton radio_obj_icID2;
    private RadioButton radio_obj_qrCode;
    private RadioButton radio_obj_nanaco;
    private RadioButton radio_obj_SSC_No;
    private RadioButton radio_obj_SlotCardState;
    private RadioButton radio_obj_UHF_TID;
    private CheckBox chk_proc_typeA;
    private CheckBox chk_proc_typeB;
    private CheckBox chk_proc_15693;
    private CheckBox chk_proc_typeF;
    private CheckBox chk_proc_QrCode;
    private CheckBox chk_proc_UHF;
    private RadioButton  radio_ori_forward;
    private RadioButton radio_ori_reverse;
    private RadioButton radio_sys_dec;
    private RadioButton radio_sys_hex;
    private RadioButton radio_sys_hexStr;
    private RadioButton radio_outputLen_default;
    private RadioButton radio_outputLen_special;
    private RadioButton radio_rawLen_all;
    private RadioButton radio_rawLen_special;

    /**
     * Request codes that choose the branch in HandleTransmit.
     */
    private final static int FUNC_GET_PARA = 1;
    private final static int FUNC_SET_PARA = 2;

    /**
     * The Message.what value that mHandler turns into a short toast.
     */
    private final static int MSG_TOAST 	= 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        MainActivity mainActivity=(MainActivity)this.getActivity();
        View thisView= inflater.inflate(R.layout.fragment_perso, container, false);
        mFuncs=mainActivity.GetFuncs();
        mHandle=mainActivity.GetCurrentHandle();

        mEditKey =(EditText)thisView.findViewById(R.id.edt_ro_key);
        mBtnGetConfig=(Button)thisView.findViewById(R.id.btn_GetConfig);
        mBtnSetConfig=(Button)thisView.findViewById(R.id.btn_SetConfig);
        // A 12-character default, so a Set without editing still passes the key length check in
        // GetDataFromUI.
        mEditKey.setText("FFFFFFFFFFFF");
        mEditRAddr=(EditText)thisView.findViewById(R.id.edit_ro_blkAddr);
		mEditOutLen=(EditText)thisView.findViewById(R.id.edit_outputSpecialLen);
		mEditRawLen=(EditText)thisView.findViewById(R.id.edit_dataRawLen);
        mSpinner_roAuthenMode=(Spinner)thisView.findViewById(R.id.spinner_ro_authenMode);

        radio_obj_icUid=(RadioButton)thisView.findViewById(R.id.radio_ic_uid);
        radio_obj_icData=(RadioButton)thisView.findViewById(R.id.radio_ic_data);
        radio_obj_icPAN=(RadioButton)thisView.findViewById(R.id.radio_ic_pboc_pan);
        radio_obj_icNDEF=(RadioButton)thisView.findViewById(R.id.radio_ic_ndef);
        radio_obj_icID2=(RadioButton)thisView.findViewById(R.id.radio_ic_id2);
        radio_obj_qrCode=(RadioButton)thisView.findViewById(R.id.radio_qrCode);
        radio_obj_nanaco = (RadioButton) thisView.findViewById(R.id.radio_nanaco);
        radio_obj_SSC_No = (RadioButton) thisView.findViewById(R.id.radio_SSC);
        radio_obj_SlotCardState = (RadioButton) thisView.findViewById(R.id.radio_ctCardSt);
        radio_obj_UHF_TID = (RadioButton) thisView.findViewById(R.id.radio_UHF_TID);
        chk_proc_typeA=(CheckBox) thisView.findViewById(R.id.chk_proc_TypeA);
        chk_proc_typeB=(CheckBox) thisView.findViewById(R.id.chk_proc_TypeB);
        chk_proc_15693=(CheckBox) thisView.findViewById(R.id.chk_proc_15693);
        chk_proc_typeF=(CheckBox) thisView.findViewById(R.id.chk_proc_TypeF);
        chk_proc_QrCode=(CheckBox) thisView.findViewById(R.id.chk_proc_QRCode);
        chk_proc_UHF=(CheckBox)thisView.findViewById(R.id.chk_proc_UHF);
        radio_ori_forward=(RadioButton)thisView.findViewById(R.id.radio_dataOri_forward);
        radio_ori_reverse=(RadioButton)thisView.findViewById(R.id.radio_dataOri_inverse);
        radio_sys_dec=(RadioButton)thisView.findViewById(R.id.radio_dataSys_dec);
        radio_sys_hex=(RadioButton)thisView.findViewById(R.id.radio_dataSys_hex);
        radio_sys_hexStr=(RadioButton)thisView.findViewById(R.id.radio_dataSys_hexStr);
        radio_outputLen_default=(RadioButton)thisView.findViewById(R.id.radio_outputLen_def);
        radio_outputLen_special=(RadioButton)thisView.findViewById(R.id.radio_outputLen_special);
		
		radio_rawLen_all=(RadioButton)thisView.findViewById(R.id.radio_dataRawLen_all);
		radio_rawLen_special=(RadioButton)thisView.findViewById(R.id.radio_dataRawLen_perso);

        //init spinner
        InitAutenMode();

        //button event
        mBtnGetConfig.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                HandleTransmit(FUNC_GET_PARA);
            }
        });

        mBtnSetConfig.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                HandleTransmit(FUNC_SET_PARA);
            }
        });
        return thisView;
    }

    /**
     * Fills the spinner so that position 0 is KeyA and position 1 is KeyB; UpdateDataToUI and
     * GetDataFromUI both depend on these two positions.
     */
    private void InitAutenMode(){
        List<String> allAutheMode = new ArrayList<String>();
        allAutheMode.add("KeyA");
        allAutheMode.add("KeyB");

        ArrayAdapter<String> authenAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(), android.R.layout.simple_spinner_item, allAutheMode);
        authenAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner_roAuthenMode.setAdapter(authenAdapter);
        mSpinner_roAuthenMode.setSelection(0);
    }
    private void HandleTransmit(int iFunc){
        MainActivity mainActivity=(MainActivity)this.getActivity();
        // A new zero-filled buffer on each call, so bytes that GetDataFromUI does not write are
        // sent as zero and its OR-ed flag bits start from a clear byte. It must be long enough for
        // MAX_EPM_ROPARA_SIZE and every ADR_ offset used.
        byte[] 	bufPara=new byte[128];
        int[] 	paraLen=new int[2];
        int		st;

        mFuncs=mainActivity.GetFuncs();
        mHandle=mainActivity.GetCurrentHandle();
        // Returning before the switch keeps both device calls from running with an invalid handle.
        if(mHandle==-1){
            ShowMessage(MSG_TOAST,"设备未连接");
            return;
        }

        switch (iFunc){
            case FUNC_GET_PARA:
                // A status of 0 means success; only then is the buffer decoded into the form.
                st= comproCall.lc_getReadOnlyPara(mHandle,bufPara,paraLen);
                if(st!=0){
                    ShowMessage(MSG_TOAST,"获取失败");
                }else{
                    UpdateDataToUI(bufPara);
                    ShowMessage(MSG_TOAST,"获取成功");
                }
                break;
            case FUNC_SET_PARA:
                // When validation fails, GetDataFromUI has already shown its own toast, so nothing
                // more is reported here. An empty or non-numeric address or length field stops it
                // with a toast too.
                try {
                    if(!GetDataFromUI(bufPara))
                        break;
                } catch (NumberFormatException e) {
                    ShowMessage(MSG_TOAST,"数据格式错误");
                    break;
                }
                // Sends MAX_EPM_ROPARA_SIZE bytes of the buffer, not only the offsets the form
                // sets.
                st= comproCall.lc_setReadOnlyPara(mHandle,bufPara,MainActivity.MAX_EPM_ROPARA_SIZE);
                if(st!=0){
                    ShowMessage(MSG_TOAST,"设置失败");
                }else{
                    ShowMessage(MSG_TOAST,"设置成功");
                }
                break;
        }
    }
    /**
     * Decodes a parameter buffer into the widgets; it reads only the ADR_ offsets and never
     * reports an error.
     */
    private void UpdateDataToUI(byte[] pData_in){
        byte i;
        byte[] chKeyHex =new byte[7];
        char[] strKeyAsc=new char[17];
        byte[] szKeyAsc=new byte[17];

        // Masking with 0x0ff shows the byte as unsigned, so a stored byte of -1 is shown as 255
        // rather than -1.
        mEditRAddr.setText(String.valueOf(pData_in[MainActivity.ADR_EPM_FLAG_ROPARA_BLOCKS]&0x0ff));
        // The byte counter and the 7-byte chKeyHex need LEN_EPM_ROPARA_BLK_KEY to be 7 or less.
        for(i=0;i<MainActivity.LEN_EPM_ROPARA_BLK_KEY;i++)
            chKeyHex[i]=pData_in[MainActivity.ADR_EPM_ROPARA_BLK_KEY+i];
        // The first 12 characters that hex_asc writes into szKeyAsc are copied into strKeyAsc and
        // shown as the key.
        comproCall.hex_asc(chKeyHex,szKeyAsc,MainActivity.LEN_EPM_ROPARA_BLK_KEY);
        for(i=0;i<12;i++){
            strKeyAsc[i]=(char)szKeyAsc[i];
        }
        mEditKey.setText(String.valueOf(strKeyAsc, 0, 12));

        // Any value other than FMCARD_AUTHEN_KEYB selects KeyA (position 0).
        if(pData_in[MainActivity.ADR_EPM_ROPARA_AUTHEN_MODE]==MainActivity.FMCARD_AUTHEN_KEYB) {
            mSpinner_roAuthenMode.setSelection(1);
        }else{
            mSpinner_roAuthenMode.setSelection(0);
        }

        // Builds a big-endian 16-bit object mask from two bytes. For example, bytes 0x01 and 0x20
        // give 0x0120, which checks radio_obj_qrCode and then radio_obj_UHF_TID. When several bits
        // are set, the buttons are checked in the order below. When no bit is set, no button is
        // changed.
        short tmpShort=(short)(((short) pData_in[MainActivity.ADR_EPM_ROPARA_OBJ_TYPE] << 8) + (short) (pData_in[MainActivity.ADR_EPM_ROPARA_OBJ_TYPE + 1] & 0xff));
        if((tmpShort&0x01)!=0)
            radio_obj_icUid.setChecked(true);
        if((tmpShort&0x02)!=0)
            radio_obj_icData.setChecked(true);
        if((tmpShort&0x04)!=0)
            radio_obj_icPAN.setChecked(true);
        if((tmpShort&0x08)!=0)
            radio_obj_icNDEF.setChecked(true);
        if((tmpShort&0x10)!=0)
            radio_obj_icID2.setChecked(true);
        if((tmpShort&0x20)!=0)
            radio_obj_qrCode.setChecked(true);
        if ((tmpShort & 0x40) != 0)
            radio_obj_nanaco.setChecked(true);
        if ((tmpShort & 0x80) != 0)
            radio_obj_SSC_No.setChecked(true);
        if ((tmpShort & 0x100) != 0)
            radio_obj_UHF_TID.setChecked(true);
        if ((tmpShort & 0x8000) != 0)
            radio_obj_SlotCardState.setChecked(true);

        // Unlike the object buttons, each processing checkbox is set or cleared on every read, so
        // stale ticks from earlier input do not survive.
        if((pData_in[MainActivity.ADR_EPM_ROPARA_OBJ_PROC]&0x01)!=0)
            chk_proc_typeA.setChecked(true);
        else
            chk_proc_typeA.setChecked(false);
        if((pData_in[MainActivity.ADR_EPM_ROPARA_OBJ_PROC]&0x02)!=0)
            chk_proc_typeB.setChecked(true);
        else
            chk_proc_typeB.setChecked(false);
        if((pData_in[MainActivity.ADR_EPM_ROPARA_OBJ_PROC]&0x04)!=0)
            chk_proc_15693.setChecked(true);
        else
            chk_proc_15693.setChecked(false);
        if((pData_in[MainActivity.ADR_EPM_ROPARA_OBJ_PROC]&0x08)!=0)
            chk_proc_typeF.setChecked(true);
        else
            chk_proc_typeF.setChecked(false);
        if((pData_in[MainActivity.ADR_EPM_ROPARA_OBJ_PROC]&0x10)!=0)
            chk_proc_QrCode.setChecked(true);
        else
            chk_proc_QrCode.setChecked(false);
        if((pData_in[MainActivity.ADR_EPM_ROPARA_OBJ_PROC]&0x20)!=0)
            chk_proc_UHF.setChecked(true);
        else
            chk_proc_UHF.setChecked(false);

        // Zero selects "all raw data"; any other value selects a specific length and is shown
        // unsigned in mEditRawLen.
        if(pData_in[MainActivity.ADR_EPM_RFDATA_SIZE]==0) {
            radio_rawLen_all.setChecked(true);
        }else{
            radio_rawLen_special.setChecked(true);
            mEditRawLen.setText(String.valueOf(pData_in[MainActivity.ADR_EPM_RFDATA_SIZE]&0x0ff));
        }

        // Only the value 1 means forward; every other value selects reverse.
        if(pData_in[MainActivity.ADR_EPM_MFCARD_SORT]==1) {
            radio_ori_forward.setChecked(true);
        }else{
            radio_ori_reverse.setChecked(true);
        }

        // Only 0, 1 and 2 are mapped; any other value leaves the number-format buttons as they
        // were.
        if(pData_in[MainActivity.ADR_EPM_RFDATA_SYS]==0) {
            radio_sys_dec.setChecked(true);
        }
        if(pData_in[MainActivity.ADR_EPM_RFDATA_SYS]==1) {
            radio_sys_hex.setChecked(true);
        }
        if(pData_in[MainActivity.ADR_EPM_RFDATA_SYS]==2) {
            radio_sys_hexStr.setChecked(true);
        }

        // Zero selects the default output length; otherwise the byte is shown unsigned in
        // mEditOutLen.
        if(pData_in[MainActivity.ADR_EPM_RFDATA_STRLEN]==0) {
            radio_outputLen_default.setChecked(true);
        }else{
            radio_outputLen_special.setChecked(true);
            mEditOutLen.setText(String.valueOf(pData_in[MainActivity.ADR_EPM_RFDATA_STRLEN]&0x0ff));
        }
    }

    /**
     * Encodes the form into pData_out at the same offsets that UpdateDataToUI reads. It returns
     * false only for a short key; a bad number in the address or in a special-length field escapes
     * as NumberFormatException.
     */
    private boolean GetDataFromUI(byte[] pData_out){
        byte i;
        String strTmp;
        int 	temp_int;
        byte[]  chKeyHex =new byte[7];
        byte[]  strKeyAsc=new byte[17];
        short tmpShort=0x0;

        // Only the first 12 characters are used, so a longer key is accepted and the rest is
        // ignored.
        if(mEditKey.getText().toString().length()<12){
            ShowMessage(MSG_TOAST,"密码长度位数不足");
            return false;
        }
        for(i=0;i<12;i++){
            // Each character is narrowed to one byte, so only characters in the 8-bit range come
            // through unchanged.
            strKeyAsc[i]=(byte)mEditKey.getText().toString().charAt(i);
        }
        // asc_hex packs the 12 characters into LEN_EPM_ROPARA_BLK_KEY bytes of chKeyHex, which are
        // then copied to the key offset.
        comproCall.asc_hex(strKeyAsc,chKeyHex,MainActivity.LEN_EPM_ROPARA_BLK_KEY);
        for(i=0;i<MainActivity.LEN_EPM_ROPARA_BLK_KEY;i++){
            pData_out[MainActivity.ADR_EPM_ROPARA_BLK_KEY+i]=chKeyHex[i];
        }

        strTmp=mEditRAddr.getText().toString();
        // Integer.parseInt throws NumberFormatException on an empty or non-numeric field, which
        // HandleTransmit catches. Only the low 8 bits are kept, so 300 is stored as 44.
        temp_int = Integer.parseInt(strTmp);
        pData_out[MainActivity.ADR_EPM_FLAG_ROPARA_BLOCKS]=(byte)(temp_int&0x0ff);

        // For an ArrayAdapter the item id equals the position, so id 0 is KeyA as set up in
        // InitAutenMode.
        if(mSpinner_roAuthenMode.getSelectedItemId()==0)
            pData_out[MainActivity.ADR_EPM_ROPARA_AUTHEN_MODE]=MainActivity.FMCARD_AUTHEN_KEYA;
        else
            pData_out[MainActivity.ADR_EPM_ROPARA_AUTHEN_MODE]=MainActivity.FMCARD_AUTHEN_KEYB;

        pData_out[MainActivity.ADR_EPM_ROPARA_OBJ_TYPE]=0;
        pData_out[MainActivity.ADR_EPM_ROPARA_OBJ_TYPE+1]=0;
        // Each checked button ORs in its bit. Checking icUid and SlotCardState together gives
        // 0x8001. The compound |= narrows 0x8000 back to short without an explicit cast, so
        // tmpShort becomes negative.
        if(true==radio_obj_icUid.isChecked())
            tmpShort|=0x01;
        if(true==radio_obj_icData.isChecked())
            tmpShort|=0x02;
        if(true==radio_obj_icPAN.isChecked())
            tmpShort|=0x04;
        if(true==radio_obj_icNDEF.isChecked())
            tmpShort|=0x08;
        if(true==radio_obj_icID2.isChecked())
            tmpShort|=0x10;
        if(true==radio_obj_qrCode.isChecked())
            tmpShort|=0x20;
        if (true == radio_obj_nanaco.isChecked())
            tmpShort |= 0x40;
        if (true == radio_obj_SSC_No.isChecked())
            tmpShort |= 0x80;
        if (true == radio_obj_UHF_TID.isChecked())
            tmpShort |= 0x100;
        if (true == radio_obj_SlotCardState.isChecked())
            tmpShort |= 0x8000;
        // Writes the high byte before the low byte, the same order UpdateDataToUI reads; 0x8001 is
        // stored as 0x80 then 0x01.
        pData_out[MainActivity.ADR_EPM_ROPARA_OBJ_TYPE]= (byte)(tmpShort>>8);
        pData_out[MainActivity.ADR_EPM_ROPARA_OBJ_TYPE+1]= (byte)(tmpShort&0xff);

        // The processing byte is only ORed, never cleared, so a correct result needs the
        // zero-filled buffer from HandleTransmit.
        if(true==chk_proc_typeA.isChecked())
            pData_out[MainActivity.ADR_EPM_ROPARA_OBJ_PROC]|=0x01;
        if(true==chk_proc_typeB.isChecked())
            pData_out[MainActivity.ADR_EPM_ROPARA_OBJ_PROC]|=0x02;
        if(true==chk_proc_15693.isChecked())
            pData_out[MainActivity.ADR_EPM_ROPARA_OBJ_PROC]|=0x04;
        if(true==chk_proc_typeF.isChecked())
            pData_out[MainActivity.ADR_EPM_ROPARA_OBJ_PROC]|=0x08;
        if(true==chk_proc_QrCode.isChecked())
            pData_out[MainActivity.ADR_EPM_ROPARA_OBJ_PROC]|=0x10;
        if(true==chk_proc_UHF.isChecked())
            pData_out[MainActivity.ADR_EPM_ROPARA_OBJ_PROC]|=0x20;

        // If neither length button is checked, the byte keeps the buffer's zero, the same value as
        // "all".
        if(radio_rawLen_all.isChecked())
            pData_out[MainActivity.ADR_EPM_RFDATA_SIZE]=0;
        if(radio_rawLen_special.isChecked())
            pData_out[MainActivity.ADR_EPM_RFDATA_SIZE]=(byte) (Integer.parseInt(mEditRawLen.getText().toString())&0xff);

        // Writes 1 for forward and 0 otherwise, while UpdateDataToUI treats every value except 1
        // as reverse.
        if(true==radio_ori_forward.isChecked())
            pData_out[MainActivity.ADR_EPM_MFCARD_SORT]=1;
        else
            pData_out[MainActivity.ADR_EPM_MFCARD_SORT]=0;

        // With no format button checked, the byte stays 0 and reads back as decimal.
        if(true==radio_sys_dec.isChecked())
            pData_out[MainActivity.ADR_EPM_RFDATA_SYS]=0;
        if(true==radio_sys_hex.isChecked())
            pData_out[MainActivity.ADR_EPM_RFDATA_SYS]=1;
        if(true==radio_sys_hexStr.isChecked())
            pData_out[MainActivity.ADR_EPM_RFDATA_SYS]=2;

        if(radio_outputLen_default.isChecked())
            pData_out[MainActivity.ADR_EPM_RFDATA_STRLEN]=0;
        if(radio_outputLen_special.isChecked())
            pData_out[MainActivity.ADR_EPM_RFDATA_STRLEN]=(byte) (Integer.parseInt(mEditOutLen.getText().toString())&0xff);
        return true;
    }
    /**
     * Posts the text to mHandler rather than showing it directly, so the toast is built in
     * handleMessage on the handler's thread.
     */
    private  void ShowMessage(int toWhat,String strMsg){
        Message msg=mHandler.obtainMessage();
        msg.what=toWhat;
        msg.obj=strMsg;
        mHandler.sendMessage(msg);
    }
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * fragment. getActivity() is read only when each message is delivered.
     */
    private final Handler mHandler=new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_TOAST:
                    Toast.makeText(getActivity(), (String)msg.obj,Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

}
