package com.example.datamodesetting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.concurrent.atomic.AtomicInteger;

import lc.comproCall;

public class ResultTestFragment extends Fragment {
    private static final int MST_EDIT_APPENT = 2;
    private static final int MST_EDIT_CLEAR = 3;
    private static final int MSG_TOAST = 1;
    private static final int MSG_LISTEN_STOPPED = 4;
    private Button mBtnClear;
    private Button mBtnListen;
    private TextView mEditMsg;
    private comproCall mFuncs;
    private int mHandle;
    private getCardDataThread mThread;
    private boolean fVisible = false;
    // Written on the UI thread and read by the worker, and the other way round.
    private volatile boolean fThreadExitByManual = true;
    private volatile boolean fThreadRunning = false;
    private String gl_strMsg;
    private final AtomicInteger mRecIndex = new AtomicInteger(0);
    /**
     * Worker-thread code posts here instead of touching views, so the Toast and TextView calls run
     * on the thread that created this handler. The what codes match MSG_TOAST (1), MST_EDIT_APPENT
     * (2), MST_EDIT_CLEAR (3) and MSG_LISTEN_STOPPED (4).
     */
    private final Handler mHandler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(ResultTestFragment.this.getActivity(), (String) msg.obj, 0).show();
                    return;
                case 2:
                    ResultTestFragment.this.mEditMsg.append((String) msg.obj);
                    ResultTestFragment.this.ShowTheLastInput();
                    return;
                case 3:
                    // Numbering restarts at 0 along with the cleared text.
                    ResultTestFragment.this.mRecIndex.set(0);
                    ResultTestFragment.this.mEditMsg.setText("");
                    ResultTestFragment.this.ShowTheLastInput();
                    return;
                case 4:
                    // A worker started again since then keeps its 停止监视.
                    if (!ResultTestFragment.this.fThreadRunning) {
                        ResultTestFragment.this.mBtnListen.setText("开始监视");
                    }
                    return;
                default:
                    return;
            }
        }
    };

    private class getCardDataThread extends Thread {
        getCardDataThread() {
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            byte[] rData = new byte[128];
            int[] rlen = new int[2];
            ResultTestFragment.this.fThreadRunning = true;
            // Loops until DoListenPort sets fThreadExitByManual. Exceptions are swallowed so one
            // failed read does not end the listening loop.
            while (!ResultTestFragment.this.fThreadExitByManual) {
                try {
                    comproCall comprocall = ResultTestFragment.this.mFuncs;
                    int st = comproCall.lc_getAutoReturnedData(ResultTestFragment.this.mHandle, rData, rlen);
                    // Only status 0 counts as a record; rlen[0] holds the number of bytes written
                    // to rData.
                    if (st == 0) {
                        ResultTestFragment.this.ShowCardDataToUI(rData, rlen[0]);
                    }
                } catch (Exception e) {
                }
            }
            // Cleared on exit, and the button turned back, so DoListenPort can start a new worker.
            ResultTestFragment.this.fThreadRunning = false;
            ResultTestFragment.this.ShowMessage(MSG_LISTEN_STOPPED, "");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View thisView = inflater.inflate(R.layout.fragment_result_test, container, false);
        this.mEditMsg = (TextView) thisView.findViewById(R.id.edt_msg);
        this.mBtnListen = (Button) thisView.findViewById(R.id.btn_listen);
        this.mBtnClear = (Button) thisView.findViewById(R.id.btn_resetContent);
        this.mEditMsg.setMovementMethod(new ScrollingMovementMethod());
        this.mBtnListen.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ResultTestFragment.this.DoListenPort();
            }
        });
        this.mBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ResultTestFragment.this.ClearContent();
            }
        });
        return thisView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        this.fThreadExitByManual = true;
    }

    @Override // androidx.fragment.app.Fragment
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.fVisible = isVisibleToUser;
        // DoListenPort toggles, so a visibility change while listening stops the listener rather
        // than starting it.
        if (true == this.fThreadRunning) {
            DoListenPort();
        }
    }

    private boolean ReLinkDevice() {
        MainActivity parentActivity = (MainActivity) getActivity();
        String strPortPath = parentActivity.GetCurrentPortPath();
        int portType = parentActivity.GetCurrentPortType();
        int baud = parentActivity.GetCurrentPortBaud();
        int handle = this.mHandle;
        // -1 means no open handle; the old one is released before reopening.
        if (handle != -1) {
            comproCall.lc_exit(handle);
            this.mHandle = -1;
        }
        int lc_init_ex = comproCall.lc_init_ex(portType, strPortPath.toCharArray(), baud);
        this.mHandle = lc_init_ex;
        if (lc_init_ex == -1) {
            ShowMessage(1, "设备重连失败");
            return false;
        }
        // Publishes the new handle to the activity so other users of GetCurrentHandle see it.
        parentActivity.SetCurrentHandle(lc_init_ex);
        return true;
    }

    private void DoListenPort() {
        if (!this.fThreadRunning) {
            MainActivity parentActivity = (MainActivity) getActivity();
            this.mFuncs = parentActivity.GetFuncs();
            int GetCurrentHandle = parentActivity.GetCurrentHandle();
            this.mHandle = GetCurrentHandle;
            if (GetCurrentHandle != -1) {
                // Set before start() so a second click that arrives before run() begins takes the
                // stop path instead of starting another thread.
                this.fThreadRunning = true;
                this.fThreadExitByManual = false;
                getCardDataThread getcarddatathread = new getCardDataThread();
                this.mThread = getcarddatathread;
                getcarddatathread.start();
                this.mBtnListen.setText("停止监视");
                return;
            }
            ShowMessage(1, "设备还未连接");
            return;
        }
        // Stop path: this only signals the worker; once its current read returns it clears
        // fThreadRunning and turns the button back, so the UI thread never waits on a read.
        this.fThreadExitByManual = true;
    }

    private void ClearContent() {
        ShowMessage(3, "");
    }

    private void ShowMessage(int iWhat, String msg) {
        Message mgs = this.mHandler.obtainMessage();
        mgs.what = iWhat;
        mgs.obj = msg;
        this.mHandler.sendMessage(mgs);
    }

    private void ShowTheLastInput() {
        // Scrolls so the last line stays visible, only once the content is taller than the view.
        // For example, 20 lines of 30 px is 600, and with a 400 px view it scrolls to 200.
        int offset = this.mEditMsg.getLineCount() * this.mEditMsg.getLineHeight();
        if (offset > this.mEditMsg.getHeight()) {
            this.mEditMsg.scrollTo(0, offset - this.mEditMsg.getHeight());
        }
    }

    private void ShowStringToOneLine(String str) {
        ShowMessage(2, str + "\n");
    }

    private void ShowCardDataToUI(byte[] pData, int dataLen) {
        String showStr = "序号: " + this.mRecIndex.getAndIncrement() + "";
        ShowStringToOneLine(showStr);
        String showStr2 = "16进制: ";
        for (int i = 0; i < dataLen; i++) {
            showStr2 = showStr2 + " " + byteToHexString(pData[i]);
        }
        ShowStringToOneLine(showStr2);
        String showStr3 = "字符串: ";
        // only the bytes received in this read, not the whole buffer
        int textLen = Math.max(0, Math.min(dataLen, pData.length));
        ShowStringToOneLine(showStr3 + new String(pData, 0, textLen));
        ShowStringToOneLine("");
    }

    private String byteToHexString(byte mByte) {
        // Masking keeps negative bytes from sign-extending: (byte)-1 gives "ff", and 0x0A gives
        // "a", which is padded to "0a".
        String hexStr = Integer.toHexString(mByte & 255);
        if (hexStr.length() == 1) {
            return "0" + hexStr;
        }
        return hexStr;
    }
}
