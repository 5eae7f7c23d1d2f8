/*
 * Reads and writes a device's auto-report settings, with a spinner holding the pack type and seven
 * check boxes each holding one bit of a port mask. The Get button calls lc_get_AutoReportDataType
 * and copies the pack type and mask into the controls. The Set button reads the controls back into
 * the same shapes and sends them with lc_set_AutoReportDataType. Both paths go through
 * HandleTransmit, which first takes the current handle from MainActivity and reports results as
 * toasts queued on mHandler.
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
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import lc.comproCall;

public class UpReportParaFragment extends Fragment {

    private Spinner mSpinner_packType;
    private CheckBox mChk_urPort_uart;
    private CheckBox mChk_urPort_usb;
    private CheckBox mChk_urPort_ethernet;
    private CheckBox mChk_urPort_bluetooth;
    private CheckBox mChk_urPort_wifi;
    private CheckBox mChk_urPort_nb;
    private CheckBox mChk_urPort_wiegand;
    private Button mBtnGetConfig;
    private Button mBtnSetConfig;
    private comproCall mFuncs;
    private int mHandle;
    private String gl_strMsg;

    private static final int MSG_TOAST = 0x0001;
    /**
     * Button codes for HandleTransmit; any other code does nothing after the connection check.
     */
    private static final int FUNC_GET_PARA = 2;
    private static final int FUNC_SET_PARA = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View thisView = inflater.inflate(R.layout.fragment_upreportpara, container, false);
        mBtnGetConfig = thisView.findViewById(R.id.btn_GetConfig);
        mBtnSetConfig = thisView.findViewById(R.id.btn_SetConfig);
        mSpinner_packType = thisView.findViewById(R.id.spinner_upReportDataPackType);
        mChk_urPort_uart = thisView.findViewById(R.id.chk_urPort_uart);
        mChk_urPort_usb = thisView.findViewById(R.id.chk_urPort_usb);
        mChk_urPort_ethernet = thisView.findViewById(R.id.chk_urPort_ethernet);
        mChk_urPort_bluetooth = thisView.findViewById(R.id.chk_urPort_bluetooth);
        mChk_urPort_wifi = thisView.findViewById(R.id.chk_urPort_wifi);
        mChk_urPort_nb = thisView.findViewById(R.id.chk_urPort_NB);
        mChk_urPort_wiegand = thisView.findViewById(R.id.chk_urPort_wiegand);
        // Must run after mSpinner_packType is found, since it sets that spinner's adapter.
        InitPackTypes();

        mBtnGetConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 HandleTransmit(FUNC_GET_PARA);
            }
        });
        mBtnSetConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandleTransmit(FUNC_SET_PARA);
            }
        });


        return thisView;
    }
    /**
     * Fills the spinner with four labels. An item's position is the value sent as the pack type,
     * so position 0 (原始数据) goes out as 0, and reordering these adds changes the values sent.
     */
    private void InitPackTypes(){
        List<String> allPackTypes = new ArrayList<>();
        allPackTypes.add("原始数据");
        allPackTypes.add("HTTP方式");
        allPackTypes.add("仿真键盘方式");
        allPackTypes.add("MQTT方式");

        ArrayAdapter<String> packTypsAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(),
                android.R.layout.simple_spinner_item,
                allPackTypes);
        packTypsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner_packType.setAdapter(packTypsAdapter);
        mSpinner_packType.setSelection(0);
    }



    /**
     * Looks up the handle on each click, so a device opened or closed after the view was created
     * is picked up. The out arrays have two elements, but only index 0 is read or written.
     */
    private void HandleTransmit(int iFunc) {
        MainActivity mainActivity = (MainActivity)getActivity();
        int		st;
        byte[]	packType = new byte[2];
        short[]	portPara = new short[2];

        mFuncs = mainActivity.GetFuncs();

        mHandle = mainActivity.GetCurrentHandle();
        if (mHandle == -1) {
            ShowMessage(MSG_TOAST, "设备未连接");
            return;
        }

        switch(iFunc)
        {
            case FUNC_GET_PARA:
                // Fills packType[0] and portPara[0]. The controls are updated only when the status
                // is 0, so a failed read leaves the previous UI values in place.
                st = comproCall.lc_get_AutoReportDataType(mHandle, packType, portPara);
                if (st != 0) {
                    ShowMessage(MSG_TOAST, "获取失败");
                    return;
                }
                UpdateDataToUI(packType, portPara);
                ShowMessage(MSG_TOAST, "获取成功");
                break;
            case FUNC_SET_PARA:
                // GetDataFromUI always returns true, so the set call always follows.
                if(!GetDataFromUI(packType, portPara))
                {
                    return;
                }
                st = comproCall.lc_set_AutoReportDataType(mHandle, packType[0], portPara[0]);
                if (st != 0) {
                    ShowMessage(MSG_TOAST, "设置失败");
                    return;
                }
                ShowMessage(MSG_TOAST, "设置成功");
                break;
            default:
                break;
        }
    }
    /**
     * Selects the spinner item at the pack-type byte and sets each check box from one bit of the
     * mask, clearing the box when its bit is 0. Example: a mask of 0x12 checks mChk_urPort_usb
     * (0x02) and mChk_urPort_wifi (0x10) and clears the other five. Bits above 0x40 have no box
     * and are dropped.
     */
    private void UpdateDataToUI(byte[] pPackType, short[] pPortType) {
        mSpinner_packType.setSelection(pPackType[0]);

        if ((pPortType[0] & 1) != 0) {
            mChk_urPort_uart.setChecked(true);
        }else{
            mChk_urPort_uart.setChecked(false);
        }
        if ((pPortType[0] & 2) != 0) {
            mChk_urPort_usb.setChecked(true);
        }else{
            mChk_urPort_usb.setChecked(false);
        }
        if ((pPortType[0] & 4) != 0) {
            mChk_urPort_ethernet.setChecked(true);
        }else{
            mChk_urPort_ethernet.setChecked(false);
        }
        if ((pPortType[0] & 8) != 0) {
            mChk_urPort_bluetooth.setChecked(true);
        }else{
            mChk_urPort_bluetooth.setChecked(false);
        }
        if ((pPortType[0] & 0x10) != 0) {
            mChk_urPort_wifi.setChecked(true);
        }else{
            mChk_urPort_wifi.setChecked(false);
        }
        if ((pPortType[0] & 0x20) != 0) {
            mChk_urPort_nb.setChecked(true);
        }else{
            mChk_urPort_nb.setChecked(false);
        }
        if ((pPortType[0] & 0x40) != 0) {
            mChk_urPort_wiegand.setChecked(true);
        }else{
            mChk_urPort_wiegand.setChecked(false);
        }

    }
    /**
     * Reverses UpdateDataToUI: the spinner position becomes the pack-type byte, and each checked
     * box ORs in its bit. For example, uart and ethernet checked give 1 | 4 = 5. Writes into the
     * caller's arrays and always returns true.
     */
    private boolean  GetDataFromUI(byte[] pPackType, short[] pPortType) {
        short   tmpShort;

        pPackType[0] = (byte) mSpinner_packType.getSelectedItemPosition();

        tmpShort = 0;
        if (mChk_urPort_uart.isChecked()) {
            tmpShort |= 1;
        }
        if (mChk_urPort_usb.isChecked()) {
            tmpShort |= 2;
        }
        if (mChk_urPort_ethernet.isChecked()) {
            tmpShort |= 4;
        }
        if (mChk_urPort_bluetooth.isChecked()) {
            tmpShort |= 8;
        }
        if (mChk_urPort_wifi.isChecked()) {
            tmpShort |= 0x10;
        }
        if (mChk_urPort_nb.isChecked()) {
            tmpShort |= 0x20;
        }
        if (mChk_urPort_wiegand.isChecked()) {
            tmpShort |= 0x40;
        }
        pPortType[0] = tmpShort;

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Posts to mHandler rather than calling Toast directly, so the toast appears when the
     * handler's looper processes the message.
     */
    private void ShowMessage(int iWhat, String str) {
        Message msg = mHandler.obtainMessage();
        msg.what = iWhat;
        msg.obj = str;
        mHandler.sendMessage(msg);
    }
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOAST:
                    Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Masks with 0xFF so that negative bytes print as two digits rather than as a sign-extended
     * int, then left-pads to two lowercase digits. For example, (byte)0xF0 = -16 gives f0 instead
     * of fffffff0, and 0x0A gives 0a.
     */
    private String byteToHexString(byte mByte){
        String hexStr = Integer.toHexString(mByte & 0xFF);
        if(hexStr.length() == 1)
            hexStr = "0" + hexStr;
        return hexStr;
    }
}
