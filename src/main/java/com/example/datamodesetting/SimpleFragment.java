/*
 * Configures a connected reader from six buttons, each running the same fixed sequence of
 * lc.comproCall calls with different settings. A click passes a FUNC_ code to HandleTransmit,
 * which takes the handle from MainActivity and sends three default parameter blocks (append data,
 * identify response, auto-report type). It then reads the device's read-only parameter block,
 * overwrites a few bytes chosen by the button and writes the block back. Results are shown as
 * toasts posted through mHand. HandleTransmit must set mHandle before the InitDefault methods run,
 * because they send with that field.
 */
package com.example.datamodesetting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import lc.comproCall;

public class SimpleFragment extends Fragment {
    public comproCall mFuncs = null;

    /**
     * Button codes for HandleTransmit's switch. A FWD code and the RVS code of the same length
     * differ only in the ADR_EPM_MFCARD_SORT byte, which is 1 for FWD and 0 for RVS.
     */
    private final static int FUNC_SETWITH_8LEN_HEX_FWD = 1;
    private final static int FUNC_SETWITH_8LEN_HEX_RVS = 2;
    private final static int FUNC_SETWITH_10LEN_DEC_FWD= 3;
    private final static int FUNC_SETWITH_10LEN_DEC_RVS= 4;
    private final static int FUNC_SETWITH_14LEN_HEX_FWD= 5;
    private final static int FUNC_SETWITH_14LEN_HEX_RVS= 6;

    private Button mBtn_len8_hex_forward;
    private Button mBtn_len8_hex_reverse;
    private Button mBtn_len10_dec_forward;
    private Button mBtn_len10_dec_reverse;
    private Button mBtn_len14_hex_forward;
    private Button mBtn_len14_hex_reverse;
    private InputFilter[] filters = {new CashierInputFilter()};
    /**
     * Device handle copied from MainActivity at the start of each HandleTransmit, where -1 means
     * no device. The InitDefault methods read this field rather than taking the handle as an
     * argument.
     */
    private int mHandle;

    /**
     * The only message code mHand acts on; messages with any other what value are ignored.
     */
    private static final int MSG_TOAST = 0x0001;

    /**
     * Turns queued messages into short toasts, using msg.obj as the text; ShowMessage is the only
     * sender in this class.
     */
    private final Handler mHand = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOAST:
                    Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Zeroes the length and data fields of both append-data sections, plus the F length and CRC
     * bytes, then sends the buffer with lc_setAppendData. Every ADR_/LEN_ offset used must stay
     * below 128, or the write throws ArrayIndexOutOfBoundsException. Returns true only when the
     * call returns 0.
     */
    private boolean  InitDefaultAppendParas()
    {
        int		st;
        byte[]  bufPara = new byte[128];
        int     i;

        bufPara[MainActivity.ADR_EPM_APPEND_PARA_DATALEN_F] = 0;
        for (i = 0; i < MainActivity.LEN_EPM_APPEND_PARA_DATA_F; i++){
            bufPara[MainActivity.ADR_EPM_APPEND_PARA_DATA_F + i] = 0;
        }

        bufPara[MainActivity.ADR_EPM_APPEND_PARA_DATALEN_B] = 0;
        for (i = 0; i < MainActivity.LEN_EPM_APPEND_PARA_DATA_B; i++){
            bufPara[MainActivity.ADR_EPM_APPEND_PARA_DATA_B + i] = 0;
        }
        bufPara[MainActivity.ADR_EPM_APPEND_PARA_F_DATALEN] = 0;
        bufPara[MainActivity.ADR_EPM_APPEND_PARA_F_CRC] = 0;

        // A nonzero status is reported only through the false return, and HandleTransmit still
        // sends the other blocks.
        st = comproCall.lc_setAppendData(mHandle, bufPara, (byte) MainActivity.MAX_EPM_APPEND_PARA_SIZE);
        if (st != 0){
            return false;
        }
        return true;
    }

    /**
     * Builds the identify-response block, four 16-bit fields stored high byte first followed by
     * four one-byte flags, and sends it with lc_set_identifyResponsePara. Returns false on any
     * nonzero status.
     */
    private boolean  InitDefaultObjIdentifyResponseParas()
    {
        int		st;
        int		tmpInt;
        byte[]  bufPara = new byte[128];

        tmpInt = 0;
        bufPara[MainActivity.ADR_EPM_OBJID_COME_GLED_BLINK] = (byte) ((tmpInt >> 8) & 0x00FF);
        bufPara[MainActivity.ADR_EPM_OBJID_COME_GLED_BLINK + 1] = (byte) (tmpInt & 0x00FF);

        // 100 is split high byte first: (100 >> 8) & 0xFF = 0 goes at the field address and 100 &
        // 0xFF = 100 (0x64) at the next byte.
        tmpInt = 100;
        bufPara[MainActivity.ADR_EPM_OBJID_COME_BUZZER_DELAY] = (byte) ((tmpInt >> 8) & 0x00FF);
        bufPara[MainActivity.ADR_EPM_OBJID_COME_BUZZER_DELAY + 1] = (byte) (tmpInt & 0x00FF);

        tmpInt = 0;
        bufPara[MainActivity.ADR_EPM_OBJID_LEAVE_GLED_BLINK] = (byte) ((tmpInt >> 8) & 0x00FF);
        bufPara[MainActivity.ADR_EPM_OBJID_LEAVE_GLED_BLINK + 1] = (byte) (tmpInt & 0x00FF);

        tmpInt = 0;
        bufPara[MainActivity.ADR_EPM_OBJID_LEAVE_BEEP_DELAY] = (byte) ((tmpInt >> 8) & 0x00FF);
        bufPara[MainActivity.ADR_EPM_OBJID_LEAVE_BEEP_DELAY + 1] = (byte) (tmpInt & 0x00FF);

        bufPara[MainActivity.ADR_EPM_OBJID_COME_FWAITHOSTRESP] = (byte)0;//不关注上位机
        bufPara[MainActivity.ADR_EPM_OBJID_COME_FGLED_ON] = (byte)1;
        bufPara[MainActivity.ADR_EPM_OBJID_LEAVE_GLED_OFF] = 1;
        bufPara[MainActivity.ADR_EPM_OBJID_LEAVE_FRESPTOHOST] = 0;

        st = comproCall.lc_set_identifyResponsePara(mHandle, bufPara, (byte) MainActivity.MAX_EPM_OBJID_PARA_SIZE);
        if (st != 0){
            return false;
        }
        return true;
    }
    /**
     * Points auto-report at the port MainActivity reports as current: port type 1 sets bit 1, type
     * 2 sets bit 2, and any other type sends a mask of 0. The pack type is always 0. getActivity()
     * is used without a null check, so this must run while the fragment is attached.
     */
    private boolean  InitDefaultUpReportParas()
    {
        MainActivity mainActivity = (MainActivity) getActivity();
        int		currentPortType;
        int		st;
        byte[]	packType = new byte[2];
        short	tmpShort;
        short[]	portPara = new short[2];

        currentPortType = mainActivity.GetCurrentPortType();

        packType[0] = 0;//原始数据排列 数据无格式

        tmpShort = 0;
        if (currentPortType == 1){
            tmpShort |= 1;//向串口上传内容
        }
        else if (currentPortType == 2){
            tmpShort |= 2;//向USB上传内容
        }
        portPara[0] = tmpShort;

        // Only index 0 of packType and portPara is sent.
        st = comproCall.lc_set_AutoReportDataType(mHandle, packType[0], portPara[0]);
        if (st != 0){
            return false;
        }
        return true;
    }

    /**
     * Binds each button to HandleTransmit with its own FUNC_ code; nothing is sent to the device
     * until a button is clicked.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View thisView = inflater.inflate(R.layout.fragment_simple, container, false);
        mBtn_len8_hex_forward = thisView.findViewById(R.id.btn_len8_hex_forward);
        mBtn_len8_hex_reverse = thisView.findViewById(R.id.btn_len8_hex_reverse);
        mBtn_len10_dec_forward = thisView.findViewById(R.id.btn_len10_dec_forward);
        mBtn_len10_dec_reverse = thisView.findViewById(R.id.btn_len10_dec_reverse);
        mBtn_len14_hex_forward = thisView.findViewById(R.id.btn_len14_hex_forward);
        mBtn_len14_hex_reverse = thisView.findViewById(R.id.btn_len14_hex_reverse);

        mBtn_len8_hex_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandleTransmit(FUNC_SETWITH_8LEN_HEX_FWD);
            }
        });
        mBtn_len8_hex_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandleTransmit(FUNC_SETWITH_8LEN_HEX_RVS);
            }
        });
        mBtn_len10_dec_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandleTransmit(FUNC_SETWITH_10LEN_DEC_FWD);
            }
        });
        mBtn_len10_dec_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandleTransmit(FUNC_SETWITH_10LEN_DEC_RVS);
            }
        });
        mBtn_len14_hex_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandleTransmit(FUNC_SETWITH_14LEN_HEX_FWD);
            }
        });
        mBtn_len14_hex_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandleTransmit(FUNC_SETWITH_14LEN_HEX_RVS);
            }
        });


        return thisView;
    }

    /**
     * Runs the whole sequence on the click thread, so each native call blocks until it returns.
     * The read-only block is fetched before it is edited, so every field not written below keeps
     * the device's current value.
     */
    private void HandleTransmit(int iFunc) {
        MainActivity mainActivity = (MainActivity) getActivity();
        int		st;
        byte[]	bufPara = new byte[128];
        int[] paraLen = new int[2];

        mFuncs = mainActivity.GetFuncs();
        mHandle = mainActivity.GetCurrentHandle();
        // MainActivity gives -1 when no device is open; in that case nothing is sent.
        if (mHandle == -1) {
            ShowMessage(MSG_TOAST, "设备未连接");
            return;
        }

        // All three are sent whatever each returns; a failed one turns the final message into
        // 设置失败.
        boolean fDefaultsSet = InitDefaultAppendParas();
        fDefaultsSet &= InitDefaultObjIdentifyResponseParas();
        fDefaultsSet &= InitDefaultUpReportParas();

        // Fills bufPara with the device's current read-only block. If this fails, the three
        // default blocks above have already been sent but the read-only block stays as it was.
        st = comproCall.lc_getReadOnlyPara(mHandle, bufPara, paraLen);
        if(st != 0) {
            ShowMessage(MSG_TOAST, "获取只读数据参数失败");
            return;
        }

        // These five writes are the same for all six buttons.
        bufPara[MainActivity.ADR_EPM_FLAG_ROPARA_BLOCKS] = (byte) 0xFF;    // 置标志:修改块;
        bufPara[MainActivity.ADR_EPM_ROPARA_AUTHEN_MODE] = MainActivity.FMCARD_AUTHEN_KEYA;
        bufPara[MainActivity.ADR_EPM_ROPARA_OBJ_TYPE] = 0x00;    // 指定类型
        bufPara[MainActivity.ADR_EPM_ROPARA_OBJ_TYPE + 1] = 0x01;
        bufPara[MainActivity.ADR_EPM_ROPARA_OBJ_PROC] = 0x01;    // 处理方式: 读数据(自动寻卡)

        // Example: the 14-length hex forward button writes RFDATA_SIZE 7, MFCARD_SORT 1,
        // RFDATA_SYS 2 and STRLEN 14. The 8- and 10-length cases use size 4, and the decimal cases
        // write SYS 0 instead of 2. An unknown code leaves these bytes as read from the device.
        switch( iFunc){
            case FUNC_SETWITH_8LEN_HEX_FWD:
                bufPara[MainActivity.ADR_EPM_RFDATA_SIZE] = 0x04;
                bufPara[MainActivity.ADR_EPM_MFCARD_SORT] = 0x01;

                bufPara[MainActivity.ADR_EPM_RFDATA_SYS] = 0x02;
                bufPara[MainActivity.ADR_EPM_RFDATA_STRLEN] = 8;
                break;
            case FUNC_SETWITH_8LEN_HEX_RVS:
                bufPara[MainActivity.ADR_EPM_RFDATA_SIZE] = 0x04;
                bufPara[MainActivity.ADR_EPM_MFCARD_SORT] = 0x00;

                bufPara[MainActivity.ADR_EPM_RFDATA_SYS] = 0x02;
                bufPara[MainActivity.ADR_EPM_RFDATA_STRLEN] = 8;
                break;
            case FUNC_SETWITH_10LEN_DEC_FWD:
                bufPara[MainActivity.ADR_EPM_RFDATA_SIZE] = 0x04;
                bufPara[MainActivity.ADR_EPM_MFCARD_SORT] = 0x01;

                bufPara[MainActivity.ADR_EPM_RFDATA_SYS] = 0x00;
                bufPara[MainActivity.ADR_EPM_RFDATA_STRLEN] = 10;
                break;
            case FUNC_SETWITH_10LEN_DEC_RVS:
                bufPara[MainActivity.ADR_EPM_RFDATA_SIZE] = 0x04;
                bufPara[MainActivity.ADR_EPM_MFCARD_SORT] = 0x00;

                bufPara[MainActivity.ADR_EPM_RFDATA_SYS] = 0x00;
                bufPara[MainActivity.ADR_EPM_RFDATA_STRLEN] = 10;
                break;
            case FUNC_SETWITH_14LEN_HEX_FWD:
                bufPara[MainActivity.ADR_EPM_RFDATA_SIZE] = 0x07;
                bufPara[MainActivity.ADR_EPM_MFCARD_SORT] = 0x01;

                bufPara[MainActivity.ADR_EPM_RFDATA_SYS] = 0x02;
                bufPara[MainActivity.ADR_EPM_RFDATA_STRLEN] = 14;
                break;
            case FUNC_SETWITH_14LEN_HEX_RVS:
                bufPara[MainActivity.ADR_EPM_RFDATA_SIZE] = 0x07;
                bufPara[MainActivity.ADR_EPM_MFCARD_SORT] = 0x00;

                bufPara[MainActivity.ADR_EPM_RFDATA_SYS] = 0x02;
                bufPara[MainActivity.ADR_EPM_RFDATA_STRLEN] = 14;
                break;
            default:
                break;
        }

        // Writes back MAX_EPM_ROPARA_SIZE bytes. The success toast needs this call and all three
        // default blocks to have returned 0.
        st = comproCall.lc_setReadOnlyPara(mHandle, bufPara, MainActivity.MAX_EPM_ROPARA_SIZE);
        if(st != 0 || !fDefaultsSet) {
            ShowMessage(MSG_TOAST, "设置失败");
            return;
        }

        ShowMessage(MSG_TOAST, "设置成功");
    }

    /**
     * Queues the text on mHand instead of calling Toast directly, so the toast is shown later when
     * the handler's looper processes the message.
     */
    private void ShowMessage(int toWhat, String strMsg) {
        Message msg = mHand.obtainMessage();
        msg.what = toWhat;
        msg.obj = strMsg;
        mHand.sendMessage(msg);
    }
}
