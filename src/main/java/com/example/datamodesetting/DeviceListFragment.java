/*
 * Lets the user open or close a reader connection over a serial or USB port, show the reader's
 * firmware version, read or write its run mode and send it a new baud rate. The connection state
 * is kept on the hosting MainActivity rather than here: the SDK object, the handle and the
 * firmware version are read from it and written back to it, and a handle of -1 means no open
 * connection. The link button has to succeed first, since the mode and baud actions use the handle
 * it opened. Those two actions report their results as toasts posted through mHandler.
 */
package com.example.datamodesetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import lc.comproCall;

public class DeviceListFragment extends Fragment {
    //涉及部分默认值
    public static String PORT_TYPE = "port_type";
    public static String PORT_ADDR ="port_addr";
    public static String PORT_BAUD ="port_baud";

    View thisView;
    MainActivity mainActivity = (MainActivity) getActivity();
    SerialPortFinder mSerialPortFinder;
    /**
     * Null until the first link click creates the SDK object. It is then also stored on
     * MainActivity, so a view created later picks up the same instance.
     */
    private comproCall mFuncs = null;
    private int loc_readerHandle;
    private static final int MSG_TOAST = 1;
    private static final int FUNC_GET_PARA = 2;
    private static final int FUNC_SET_PARA = 3;
    Intent intent = new Intent();
    /**
     * Local copy of the activity's connection handle, where -1 means not connected. It is re-read
     * from MainActivity before each link or mode action.
     */
    private int mHandle = -1;

    Spinner port_spinner;
    Spinner baud_spinner;
    Spinner runMode_spinner;
    RadioButton radio_portType_uart;
    RadioButton radio_portType_usb;
    private Button btn_getMode;
    private Button btn_setMode;
    private Button btn_setNewBaud;
    private EditText edt_newBaud;
    private TextView tv_fwVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        thisView = inflater.inflate(R.layout.device_list, container, false);
        port_spinner=(Spinner) thisView.findViewById(R.id.Spinner_ports);
        baud_spinner = (Spinner) thisView.findViewById(R.id.Spinner_baud);
        runMode_spinner=(Spinner) thisView.findViewById(R.id.Spinner_runMode);
        tv_fwVersion=(TextView)thisView.findViewById(R.id.tv_devVersion);
        radio_portType_uart = (RadioButton) thisView.findViewById(R.id.radioPort_UART);
        radio_portType_usb =(RadioButton) thisView.findViewById(R.id.radioPort_USB);
        btn_getMode = (Button) thisView.findViewById(R.id.button_getMode);
        btn_setMode = (Button) thisView.findViewById(R.id.button_setMode);
        btn_setNewBaud=(Button) thisView.findViewById(R.id.button_setNewBaud);
        edt_newBaud =(EditText) thisView.findViewById(R.id.edit_newBaud);

        Button btnLink=(Button) thisView.findViewById(R.id.button_link);

        // Restores state when the view is rebuilt. If the activity still holds an open handle, the
        // link button shows its disconnect label and the stored firmware version is shown again.
        mainActivity = (MainActivity) getActivity();
        if(mainActivity!=null){
            mHandle = mainActivity.GetCurrentHandle();
            mFuncs = mainActivity.GetFuncs();
            if(mHandle!=-1){
                btnLink.setText("断开连接");
                tv_fwVersion.setText(mainActivity.GetCurrentFWVer());
            }
        }

        btnLink.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                int iRet;
                String strPort="";
                String strBaud;
                int iPortType;
                String fwVer="";

                int baudrate;

                // Re-read so the toggle below acts on the activity's current handle rather than
                // the one seen when the view was created.
                mHandle = mainActivity.GetCurrentHandle();
                char[] strVer = new char[128];

                // The SDK object is created lazily on the first click and handed to the activity
                // at once.
                if(mFuncs==null)
                {
                    mFuncs = new comproCall();
                    mainActivity.SetFuncs(mFuncs);
                }

                // With no serial devices found the adapter is empty. The port name then stays an
                // empty string, and an empty char array is passed to lc_init_ex.
                if(port_spinner.getAdapter().getCount()>0){
                    strPort = port_spinner.getSelectedItem().toString();
                }
                strBaud = baud_spinner.getSelectedItem().toString();
                // 1 = 串口, 2 = USB
                iPortType = 1;
                // USB is tested first, so it wins if both radios report checked. With neither
                // checked, the serial default of 1 stands.
                if(radio_portType_usb.isChecked())iPortType = 2;
                else if(radio_portType_uart.isChecked())iPortType = 1;

                // Entries come from the baudrates_value array, so each must be a plain integer
                // string such as 115200, or parseInt throws.
                baudrate=Integer.parseInt(strBaud);
                // An open handle makes this click a disconnect: lc_exit closes it and the handle
                // goes back to -1.
                if(mHandle!=-1){
                    mFuncs.lc_exit(mHandle);
                    mHandle = -1;
                    btnLink.setText("连 接");
                    Toast.makeText(getActivity(),"设备连接已断开",Toast.LENGTH_SHORT).show();
                    tv_fwVersion.setText("");
                }else{
                    // A return of -1 counts as failure, which is the same value used for not
                    // connected. A failed attempt therefore leaves everything in the disconnected
                    // state.
                    mHandle = mFuncs.lc_init_ex(iPortType,strPort.toCharArray(),baudrate);
                    if (mHandle == -1) {
                        Toast.makeText(getActivity(),"设备连接失败",Toast.LENGTH_SHORT).show();
                    } else{
                        Toast.makeText(getActivity(),"设备连接成功",Toast.LENGTH_SHORT).show();
                        btnLink.setText("断开连接");
                        // The port settings are recorded on the activity only after a successful
                        // open.
                        mainActivity.loc_portType = iPortType;
                        mainActivity.loc_portPath = strPort;
                        mainActivity.loc_PortBaud = baudrate;

                        // lc_getver fills the 128-char buffer and returns 0 on success.
                        // String.trim removes every character up to U+0020, which includes the
                        // zero chars left in the unfilled cells, so only the version text remains.
                        iRet = mFuncs.lc_getver(mHandle, strVer);
                        if (iRet == 0)
                        {
                            fwVer=String.valueOf(strVer).trim();

                            tv_fwVersion.setText(fwVer);
                            mainActivity.SetCurrentFWVer(fwVer);
                        }
                    }
                }

                // Written back on every path: -1 after a disconnect or failed open, the new handle
                // after success. fwVer is still empty unless the version read succeeded, so the
                // stored version is cleared on a disconnect or a failed read.
                mainActivity.SetCurrentHandle(mHandle);
                mainActivity.SetCurrentFWVer(fwVer);
            }
        });


        btn_getMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandleTransmit(FUNC_GET_PARA);
            }
        });

        btn_setMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandleTransmit(FUNC_SET_PARA);
            }
        });
        btn_setNewBaud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int newBaud;
                try {
                    newBaud= Integer.parseInt(edt_newBaud.getText().toString());
                } catch (NumberFormatException e) {
                    // the field is empty or not a whole number
                    ShowMessage(MSG_TOAST,"波特率格式错误");
                    return;
                }
                // A return of 0 is treated as success. The success message asks the user to
                // restart the device.
                int iRet = mFuncs.lc_setBaudRate(mHandle, newBaud);
                if(iRet!=0)ShowMessage(MSG_TOAST,"设置失败");
                else ShowMessage(MSG_TOAST,"设置成功，请重启设备");
            }
        });


        InitControls();

        return thisView;
    }

    //控件内容设置
    private void InitControls() {
        //获取可用串口
        String[] entryValues;
        // Fills the three spinners: device paths from SerialPortFinder, baud values from a
        // string-array resource, and two run-mode names whose positions are the mode bytes used in
        // HandleTransmit.
        mSerialPortFinder = new SerialPortFinder();
        entryValues = mSerialPortFinder.getAllDevicePath();
        List<String> allDevices = new ArrayList<String>();
        List<String> runModes = new ArrayList<String>();

        for (int i = 0; i < entryValues.length; i++) {
            allDevices.add(entryValues[i]);
        }
        //设置模式名称
        runModes.add("读写模式");
        // This name sits at position 1 and the one above at position 0. HandleTransmit sends and
        // reads these positions as mode bytes, so reordering the list changes what each name means
        // to the device.
        runModes.add("只读模式");

        ArrayAdapter<String> aspnDevices = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, allDevices);
        aspnDevices.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        port_spinner.setAdapter(aspnDevices);
        // A selection is set only when at least one port exists.
        if(allDevices.size()>0)port_spinner.setSelection(0);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.baudrates_value, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        baud_spinner.setAdapter(adapter);
        baud_spinner.setSelection(0);

        ArrayAdapter<String> adapter_devRunMode = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, runModes);
        adapter_devRunMode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        runMode_spinner.setAdapter(adapter_devRunMode);
        runMode_spinner.setSelection(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows MSG_TOAST messages as short toasts, using the String in obj as the text. Any other
     * what code is ignored.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_TOAST:
                    Toast.makeText(getActivity(),(String)msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Queues the toast instead of showing it directly, so it is displayed after the current click
     * handler returns.
     */
    private void ShowMessage(int iWhat,String str){
        Message msg = mHandler.obtainMessage();
        msg.what=iWhat;
        msg.obj=str;
        mHandler.sendMessage(msg);
    }

    //按钮控制相关
    private void HandleTransmit(int iFunc){
        int iRet;

        //获取信息时使用
        byte[] bufPara = new byte[128];

        // The SDK object and handle are fetched from the activity on each call, so the connection
        // opened by the link button is always the one used.
        MainActivity mainActivity = (MainActivity)getActivity();
        mFuncs = mainActivity.GetFuncs();
        mHandle = mainActivity.GetCurrentHandle();

        // Neither reader call is attempted without an open handle.
        if(mHandle==-1){
            ShowMessage(MSG_TOAST,"设备未连接");
            return;
        }

        switch (iFunc){
            case FUNC_GET_PARA:
                iRet = mFuncs.lc_getReaderMode(mHandle,bufPara);
                if(iRet!=0){
                    ShowMessage(MSG_TOAST,"获取失败");
                    break;
                }
                // The first returned byte is used directly as a spinner position, so 0 selects the
                // first mode and 1 the second.
                runMode_spinner.setSelection(bufPara[0]);
                ShowMessage(MSG_TOAST,"获取成功");
                break;
            case FUNC_SET_PARA:
                // For an ArrayAdapter the item id equals the position, so the selected index (0 or
                // 1) becomes the mode byte sent.
                bufPara[0] = (byte) runMode_spinner.getSelectedItemId();
                iRet = mFuncs.lc_setReaderMode(mHandle,bufPara[0]);
                if(iRet!=0){
                    ShowMessage(MSG_TOAST,"设置失败");
                    break;
                }
                ShowMessage(MSG_TOAST,"设置成功");
                break;
        }
    }

}
