/*
 * Shows and edits a device's append-data settings: the bytes to add before and after the data,
 * their lengths, the CRC type and a set of on/off flags. Both buttons route through
 * HandleTransmit, which gets the connection handle from MainActivity. A read fills a 128-byte
 * buffer through lc_getAppendData, and UpdateDataToUI unpacks it into the widgets. A write has
 * GetDataFromUI pack the widgets into a buffer at the same MainActivity offsets, then sends it
 * with lc_setAppendData. Status text goes to mHandler, which shows it as a toast.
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
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import lc.comproCall;

public class AppendDataFragment extends Fragment {

    /**
     * Message code that mHandler turns into a toast; the two FUNC values only pick the branch in
     * HandleTransmit.
     */
    private static final int MSG_TOAST = 1;
    private static final int FUNC_GET_PARA = 2;
    private static final int FUNC_SET_PARA = 3;

    private EditText mEditAppendDataFront; //前段
    private EditText mEditAppendDataTail; //后段

    private Spinner mSpinner_appendLen_front;
    private Spinner mSpinner_appendLen_end;
    private Spinner mSpinner_crcType;

    private Button mBtnGetConfig;
    private Button mBtnSetConfig;

    private CheckBox mChkEnableAppendDataLength; //是否添加数据长度
    private CheckBox mChkEnableAppendDataCrc;//是否添加数据校验
    private CheckBox mChkEnableAppendDeviceSN; //是否添加设备唯一标识码
    private CheckBox mChkEnableAppendDeviceAddr;//是否添加设备地址
    private CheckBox mChkEnableAppendObjectType; //是否添加目标类型
    private CheckBox mChkEnableAppendPackageType; //是否添加码制名
    private CheckBox mChkEnableWrapWithProtocol; //是否在协议内数据中附加
    /**
     * Read again from MainActivity on every transmit; -1 means no device is connected.
     */
    private int mHandle;
    private String gl_strMsg;

    public AppendDataFragment() {
    }
    private comproCall mFuncs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View thisView = inflater.inflate(R.layout.fragment_appenddata, container, false);

        mSpinner_appendLen_front = (Spinner) thisView.findViewById(R.id.spinner_appendInFront_len);
        mSpinner_appendLen_end = (Spinner) thisView.findViewById(R.id.spinner_appendInEnd_len);
        mSpinner_crcType = (Spinner) thisView.findViewById(R.id.spinner_typeOfDataCrc);

        mBtnGetConfig = (Button) thisView.findViewById(R.id.btn_GetConfig);
        mBtnSetConfig = (Button) thisView.findViewById(R.id.btn_SetConfig);
        mEditAppendDataFront = (EditText) thisView.findViewById(R.id.edt_dataAppendInF);
        mEditAppendDataTail = (EditText) thisView.findViewById(R.id.edt_dataAppendInE);
        mChkEnableAppendDataLength = (CheckBox) thisView.findViewById(R.id.chk_fContainValidDataLength);
        mChkEnableAppendDataCrc = (CheckBox) thisView.findViewById(R.id.chk_fContainDataCrc);
        mChkEnableAppendDeviceSN = (CheckBox) thisView.findViewById(R.id.chk_fContainDeviceSN);
        mChkEnableAppendDeviceAddr = (CheckBox) thisView.findViewById(R.id.chk_fContainDeviceAddr);
        mChkEnableAppendObjectType = (CheckBox) thisView.findViewById(R.id.chk_fContainObjectType);
        mChkEnableAppendPackageType = (CheckBox) thisView.findViewById(R.id.chk_fContainPackageType);
        mChkEnableWrapWithProtocol = (CheckBox) thisView.findViewById(R.id.chk_fWrapWithProtocol);
        // Both need the spinners found above and the hosting activity's context, so they run here,
        // after the lookups.
        InitAppendCharSize();
        InitCrcTypes();
        mBtnGetConfig.setOnClickListener(new View.OnClickListener() {//获取配置信息

            @Override
            public void onClick(View v) {
                HandleTransmit(FUNC_GET_PARA);
            }
        });

        mBtnSetConfig.setOnClickListener(new View.OnClickListener() {//设置配置信息

            @Override
            public void onClick(View v) {
                HandleTransmit(FUNC_SET_PARA);
            }
        });

        return  thisView;
    }

    //初始化可附加的字符数下拉列表
    private void  InitAppendCharSize(){
        // Entry i has the text i, so a spinner's position equals the byte count it shows (0 to 4).
        List<String> appendCharLen = new ArrayList<String>();
        for (int i = 0; i < 5; i++)
        {
            appendCharLen.add(String.valueOf(i));
        }
        ArrayAdapter appendLenAdapter = new ArrayAdapter<String>(this.getActivity().getBaseContext(), android.R.layout.simple_spinner_item, appendCharLen);
        appendLenAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner_appendLen_front.setAdapter(appendLenAdapter);
        // The front and tail spinners share one adapter, so both offer the same list.
        mSpinner_appendLen_end.setAdapter(appendLenAdapter);
        mSpinner_appendLen_front.setSelection(0);
        mSpinner_appendLen_end.setSelection(0);
    }

    //初始化CRC校验的方式
    private void  InitCrcTypes(){
        List<String> crcTypes = new ArrayList<String>();
        // The order matters: the stored CRC code is position + 1, so the first entry is code 1 and
        // 0 means no CRC.
        crcTypes.add("异或校验");
        crcTypes.add("和校验");
        crcTypes.add("和取反校验");

        ArrayAdapter crcTypesAdapter = new ArrayAdapter<String>(this.getActivity().getBaseContext(), android.R.layout.simple_spinner_item, crcTypes);
        crcTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner_crcType.setAdapter(crcTypesAdapter);
        mSpinner_crcType.setSelection(0);
    }

    private void HandleTransmit(int iFunc)
    {
        MainActivity mainActivity = (MainActivity) getActivity();
        // One fresh zero-filled buffer per call serves both directions; only paraLen[0] is read
        // after a get.
        byte[] bufPara = new byte[128];
        byte[] paraLen = new byte[2];
        mFuncs = mainActivity.GetFuncs();
        mHandle = mainActivity.GetCurrentHandle();
        // Checked before any device call, so nothing is sent without a handle.
        if (mHandle == -1)
        {
            ShowMessage(MSG_TOAST, "设备未连接");
            return;
        }
        switch (iFunc)
        {
            case FUNC_GET_PARA:
                // A status of 0 is success; any other value stops before the widgets are touched.
                int st = comproCall.lc_getAppendData(mHandle, bufPara, paraLen);
                if (st != 0)
                {
                    ShowMessage(MSG_TOAST, "获取失败");
                    break;
                }
                // The reported length decides which optional flag bytes UpdateDataToUI reads.
                UpdateDataToUI(bufPara, paraLen[0]);
                ShowMessage(MSG_TOAST, "获取成功");
                break;
            case FUNC_SET_PARA:
                // GetDataFromUI shows its own toast when input is short, so this just stops
                // without calling the device.
                if (!GetDataFromUI(bufPara)){
                    break;
                }
                // Always sends MAX_EPM_APPEND_PARA_SIZE bytes; bytes GetDataFromUI did not write
                // stay zero from the array's creation.
                st = comproCall.lc_setAppendData(mHandle, bufPara, (byte)MainActivity.MAX_EPM_APPEND_PARA_SIZE);
                if (st != 0)
                {
                    ShowMessage(MSG_TOAST, "设置失败");
                    break;
                }
                ShowMessage(MSG_TOAST, "设置成功");
                break;
        }
    }

    private void UpdateDataToUI(byte[] pData_in, byte dataLen)
    {
        //将前后附加字符串，及其长度更新到UI
        byte[] chAppendDataHex = new byte[7];
        // The code treats each stored byte as two text characters, so the text buffer holds more
        // than twice as many bytes as the hex buffer.
        byte[] bStrAppendDataAsc =  new byte[17];
        char[] strAppendDataAsc = new char[17];

        for (int i = 0; i < MainActivity.LEN_EPM_APPEND_PARA_DATA_F; i++ )
        {
            chAppendDataHex[i] = pData_in[ MainActivity.ADR_EPM_APPEND_PARA_DATA_F+i];
        }
        comproCall.hex_asc(chAppendDataHex, bStrAppendDataAsc, MainActivity.LEN_EPM_APPEND_PARA_DATA_F );
        // Eight characters are copied whatever the stored length, so the edit box shows the first
        // eight converted characters.
        for (int i = 0; i < 8; i++)
        {
            strAppendDataAsc[i] = (char)bStrAppendDataAsc[i];
        }
        mEditAppendDataFront.setText(String.valueOf(strAppendDataAsc, 0, 8));

        // chAppendDataHex is reused for the tail field, overwriting the front bytes already shown.
        for (int i = 0; i < MainActivity.LEN_EPM_APPEND_PARA_DATA_B; i++ )
        {
            chAppendDataHex[i] = pData_in [ MainActivity.ADR_EPM_APPEND_PARA_DATA_B + i] ;
        }
        comproCall.hex_asc(chAppendDataHex, bStrAppendDataAsc, MainActivity.LEN_EPM_APPEND_PARA_DATA_B );
        for (int i = 0; i < 8 ; i++ )
        {
            strAppendDataAsc[i]  = (char)bStrAppendDataAsc[i];
        }
        mEditAppendDataTail.setText(String.valueOf(strAppendDataAsc, 0, 8));
        // Only lengths 1 to 4 select their own entry; for example a stored 3 selects "3", while 0
        // or 7 selects "0".
        if ((pData_in[MainActivity.ADR_EPM_APPEND_PARA_DATALEN_F] > 4) || (pData_in[MainActivity.ADR_EPM_APPEND_PARA_DATALEN_F] == 0))
        {
            mSpinner_appendLen_front.setSelection(0);
        }
        else
        {
            mSpinner_appendLen_front.setSelection(pData_in[MainActivity.ADR_EPM_APPEND_PARA_DATALEN_F]);
        }
        if ((pData_in[MainActivity.ADR_EPM_APPEND_PARA_DATALEN_B] > 4) || (pData_in[MainActivity.ADR_EPM_APPEND_PARA_DATALEN_B] == 0))
        {
            mSpinner_appendLen_end.setSelection(0);
        }
        else
        {
            mSpinner_appendLen_end.setSelection(pData_in[MainActivity.ADR_EPM_APPEND_PARA_DATALEN_B]);
        }

        // Any nonzero flag byte counts as enabled.
        if (pData_in[MainActivity.ADR_EPM_APPEND_PARA_FDEVADDR] == 0)
        {
            mChkEnableAppendDeviceAddr.setChecked(false);
        }
        else
        {
            mChkEnableAppendDeviceAddr.setChecked(true);
        }

        if (pData_in[MainActivity.ADR_EPM_APPEND_PARA_F_DATALEN] == 0)
        {
            mChkEnableAppendDataLength.setChecked(false);
        }
        else
        {
            mChkEnableAppendDataLength.setChecked(true);
        }
        if (pData_in[MainActivity.ADR_EPM_APPEND_PARA_F_CRC] == 0)
        {
            mChkEnableAppendDataCrc.setChecked(false);
        }
        else
        {
            mChkEnableAppendDataCrc.setChecked(true);
            // Maps the stored CRC code back to a position: code 1 selects the first entry, code 3
            // the third.
            mSpinner_crcType.setSelection(pData_in[MainActivity.ADR_EPM_APPEND_PARA_F_CRC]-1);
        }

        // Each remaining flag is read only when the reply length passes the given offset;
        // otherwise that checkbox keeps its current state.
        if (dataLen > MainActivity.ADR_EPM_APPEND_PARA_F_CRC )
        {
            if (pData_in[MainActivity.ADR_EPM_APPEND_PARA_F_OBJTYPE] == 0)
            {
                mChkEnableAppendObjectType.setChecked(false);
            }
            else
            {
                mChkEnableAppendObjectType.setChecked(true);
            }
        }

        if (dataLen > MainActivity.ADR_EPM_APPEND_PARA_F_OBJTYPE)
        {
            if (pData_in[MainActivity.ADR_EPM_APPEND_PARA_F_PACKTYPE] == 0)
            {
                mChkEnableAppendPackageType.setChecked(false);
            }
            else
            {
                mChkEnableAppendPackageType.setChecked(true);
            }
        }

        if (dataLen > MainActivity.ADR_EPM_APPEND_PARA_F_FRMWRAP)
        {
            if (pData_in[MainActivity.ADR_EPM_APPEND_PARA_F_FRMWRAP] == 0)
            {
                mChkEnableWrapWithProtocol.setChecked(false);
            }
            else
            {
                mChkEnableWrapWithProtocol.setChecked(true);
            }
        }

        if (dataLen > MainActivity.ADR_EPM_APPEND_PARA_F_DEVSN)
        {
            if (pData_in[MainActivity.ADR_EPM_APPEND_PARA_F_DEVSN] == 0)
            {
                mChkEnableAppendDeviceSN.setChecked(false);
            }
            else
            {
                mChkEnableAppendDeviceSN.setChecked(true);
            }
        }
    }

    private boolean GetDataFromUI(byte[] pData_out)
    {
        byte [] chAppendDataHex = new byte[7];
        byte [] strAppendDataAsc = new byte[17];

        long appendDataLen_Forward;
        long appendDataLen_Tail;
        // ArrayAdapter reports an item's position as its id, so this is the chosen byte count:
        // selecting "3" gives 3.
        appendDataLen_Forward = mSpinner_appendLen_front.getSelectedItemId();
        appendDataLen_Tail = mSpinner_appendLen_end.getSelectedItemId();

        // Each byte needs two characters: a length of 3 needs at least 6 characters, and any extra
        // characters are ignored.
        if ( mEditAppendDataFront.getText().toString().length() < appendDataLen_Forward*2 )
        {
            ShowMessage(MSG_TOAST, "在前附加数据不足");
            return false;
        }

        if ( mEditAppendDataTail.getText().toString().length() < appendDataLen_Tail*2 )
        {
            ShowMessage(MSG_TOAST, "在后附加数据不足");
            return false;
        }

        //从UI获取前附数据
        pData_out[MainActivity.ADR_EPM_APPEND_PARA_DATALEN_F] = (byte)(0x00ff & appendDataLen_Forward);
        for (int i = 0; i < appendDataLen_Forward*2; i++)
        {
            // The char-to-byte cast keeps only the low 8 bits of each character.
            strAppendDataAsc[i] = (byte)mEditAppendDataFront.getText().toString().charAt(i);
        }
        comproCall.asc_hex(strAppendDataAsc, chAppendDataHex, (int)appendDataLen_Forward);
        // The whole field is written: with a length of 2, bytes 0 and 1 come from the text and the
        // rest are set to 0.
        for (int i = 0; i < MainActivity.LEN_EPM_APPEND_PARA_DATA_F; i++)
        {
            if (i < appendDataLen_Forward) {
                pData_out[ MainActivity.ADR_EPM_APPEND_PARA_DATA_F + i] = chAppendDataHex[i];
            } else {
                pData_out[ MainActivity.ADR_EPM_APPEND_PARA_DATA_F + i] = 0;
            }
        }

        //从UI获取后附数据
        pData_out[MainActivity.ADR_EPM_APPEND_PARA_DATALEN_B] = (byte)(0x00ff & appendDataLen_Tail);
        // Same steps as the front field, reusing both work buffers.
        for (int i = 0; i < appendDataLen_Tail * 2; i++) {
            strAppendDataAsc[i] = (byte)mEditAppendDataTail.getText().toString().charAt(i);
        }
        comproCall.asc_hex(strAppendDataAsc, chAppendDataHex, (int)appendDataLen_Tail);
        for (int i = 0; i < MainActivity.LEN_EPM_APPEND_PARA_DATA_B; i++) {
            if (i < appendDataLen_Tail) {
                pData_out[ MainActivity.ADR_EPM_APPEND_PARA_DATA_B + i] = chAppendDataHex[i];
            } else {
                pData_out[ MainActivity.ADR_EPM_APPEND_PARA_DATA_B + i] = 0;
            }
        }

        // Flags are written as exactly 1 or 0, which UpdateDataToUI reads back as nonzero or zero.
        if (mChkEnableAppendDeviceAddr.isChecked()) {
            pData_out[ MainActivity.ADR_EPM_APPEND_PARA_FDEVADDR] = 1;
        } else {
            pData_out[ MainActivity.ADR_EPM_APPEND_PARA_FDEVADDR] = 0;
        }

        if (mChkEnableAppendDeviceSN.isChecked()) {
            pData_out[ MainActivity.ADR_EPM_APPEND_PARA_F_DEVSN] = 1;
        } else {
            pData_out[ MainActivity.ADR_EPM_APPEND_PARA_F_DEVSN] = 0;
        }

        if (mChkEnableAppendDataLength.isChecked()) {
            pData_out[ MainActivity.ADR_EPM_APPEND_PARA_F_DATALEN] = 1;
        } else {
            pData_out[ MainActivity.ADR_EPM_APPEND_PARA_F_DATALEN] = 0;
        }

        if (mChkEnableAppendObjectType.isChecked()) {
            pData_out[ MainActivity.ADR_EPM_APPEND_PARA_F_OBJTYPE] = 1;
        } else {
            pData_out[ MainActivity.ADR_EPM_APPEND_PARA_F_OBJTYPE] = 0;
        }

        if (mChkEnableAppendPackageType.isChecked()) {
            pData_out[ MainActivity.ADR_EPM_APPEND_PARA_F_PACKTYPE] = 1;
        } else {
            pData_out[ MainActivity.ADR_EPM_APPEND_PARA_F_PACKTYPE] = 0;
        }

        if (mChkEnableAppendDataCrc.isChecked()) {
            // Stores position + 1 so that 0 stays free for "no CRC": the third entry is stored as
            // 3.
            pData_out[ MainActivity.ADR_EPM_APPEND_PARA_F_CRC] = (byte)(mSpinner_crcType.getSelectedItemPosition() + 1);
        } else {
            pData_out[ MainActivity.ADR_EPM_APPEND_PARA_F_CRC] = 0;
        }

        if (mChkEnableWrapWithProtocol.isChecked()) {
            pData_out[ MainActivity.ADR_EPM_APPEND_PARA_F_FRMWRAP] = 1;
        } else {
            pData_out[ MainActivity.ADR_EPM_APPEND_PARA_F_FRMWRAP] = 0;
        }

        // Every field has been written, so the caller may send the buffer.
        return true;
    }

    @Override
    public void onDestroy()
    {

        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Status text is posted to mHandler instead of being shown directly; the toast appears when
     * the handler's looper processes the message.
     */
    private void ShowMessage(int iWhat, String str) {
        Message msg = mHandler.obtainMessage();
        msg.what = iWhat;
        msg.obj = str;
        mHandler.sendMessage(msg);
    }

    /**
     * Masks the byte to 0 to 255 and pads to two digits: 0x0A gives "0a", -1 gives "ff".
     */
    private String byteToHexString(byte mByte){
        String hexStr = Integer.toHexString(mByte&0xff);
        if(hexStr.length() == 1){
            hexStr = "0" + hexStr;
        }

        return hexStr;
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the fragment; only MSG_TOAST does anything.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOAST:
                    Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    break;
                case 3:
                    break;
            }
        }
    };
}
