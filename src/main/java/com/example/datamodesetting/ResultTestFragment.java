/*
 * Shows data that a connected reader sends on its own. A worker thread polls
 * comproCall.lc_getAutoReturnedData on the handle owned by MainActivity. Each successful read
 * becomes numbered hex and text lines. Every view update is posted through mHandler, so only the
 * handler's thread touches the TextView and Toasts. The listen button toggles the worker through
 * DoListenPort, with the two volatile flags coordinating start and stop between the threads.
 */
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
    private static final int MSG_EDIT_APPEND = 2;
    private static final int MSG_EDIT_CLEAR = 3;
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
    /**
     * Record counter shown as 序号. It is incremented on the worker and reset to 0 on the handler
     * thread, hence atomic.
     */
    private final AtomicInteger mRecIndex = new AtomicInteger(0);
    /**
     * Worker-thread code posts here instead of touching views, so the Toast and TextView calls run
     * on the thread that created this handler. The what codes match MSG_TOAST (1), MSG_EDIT_APPEND
     * (2), MSG_EDIT_CLEAR (3) and MSG_LISTEN_STOPPED (4).
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOAST:
                    // msg.obj is always a String here, since ShowMessage is the only sender and
                    // always passes one.
                    Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    return;
                case MSG_EDIT_APPEND:
                    mEditMsg.append((String) msg.obj);
                    ShowTheLastInput();
                    return;
                case MSG_EDIT_CLEAR:
                    mRecIndex.set(0);
                    mEditMsg.setText("");
                    ShowTheLastInput();
                    return;
                case MSG_LISTEN_STOPPED:
                    // A worker started again since then keeps its 停止监视.
                    if (!fThreadRunning) {
                        mBtnListen.setText("开始监视");
                    }
                    return;
                default:
                    return;
            }
        }
    };

    private class getCardDataThread extends Thread {
        @Override
        public void run() {
            // Reused for every read. rlen[0] receives the length of the current reply.
            byte[] rData = new byte[128];
            int[] rlen = new int[2];
            fThreadRunning = true;
            // The flag is checked only between reads, so a stop request takes effect once the
            // current lc_getAutoReturnedData call returns. Exceptions are swallowed and polling
            // continues.
            while (!fThreadExitByManual) {
                try {
                    int st = comproCall.lc_getAutoReturnedData(mHandle, rData, rlen);
                    // Only status 0 counts as data; other statuses are ignored and the loop polls
                    // again.
                    if (st == 0) {
                        ShowCardDataToUI(rData, rlen[0]);
                    }
                } catch (Exception e) {
                }
            }
            // Cleared on exit, and the button turned back, so DoListenPort can start a new worker.
            fThreadRunning = false;
            ShowMessage(MSG_LISTEN_STOPPED, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View thisView = inflater.inflate(R.layout.fragment_result_test, container, false);
        mEditMsg = (TextView) thisView.findViewById(R.id.edt_msg);
        mBtnListen = (Button) thisView.findViewById(R.id.btn_listen);
        mBtnClear = (Button) thisView.findViewById(R.id.btn_resetContent);
        mEditMsg.setMovementMethod(new ScrollingMovementMethod());
        mBtnListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoListenPort();
            }
        });
        mBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearContent();
            }
        });
        return thisView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only signals the worker to stop and does not wait for it to finish.
        fThreadExitByManual = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fVisible = isVisibleToUser;
        // While listening, DoListenPort takes its stop path, so any visibility change of this page
        // ends listening.
        if (true == fThreadRunning) {
            DoListenPort();
        }
    }

    private boolean ReLinkDevice() {
        MainActivity parentActivity = (MainActivity) getActivity();
        String strPortPath = parentActivity.GetCurrentPortPath();
        int portType = parentActivity.GetCurrentPortType();
        int baud = parentActivity.GetCurrentPortBaud();
        // -1 marks no open handle; the old handle is closed before a new one is opened.
        if (mHandle != -1) {
            comproCall.lc_exit(mHandle);
            mHandle = -1;
        }
        mHandle = comproCall.lc_init_ex(portType, strPortPath.toCharArray(), baud);
        if (mHandle == -1) {
            ShowMessage(MSG_TOAST, "设备重连失败");
            return false;
        }
        parentActivity.SetCurrentHandle(mHandle);
        return true;
    }

    private void DoListenPort() {
        if (!fThreadRunning) {
            MainActivity parentActivity = (MainActivity) getActivity();
            // The handle is read from the activity on every start, so a reconnect made elsewhere
            // is picked up.
            mFuncs = parentActivity.GetFuncs();
            mHandle = parentActivity.GetCurrentHandle();
            if (mHandle != -1) {
                // Set on the UI thread before start(), so a second click before run() begins takes
                // the stop path instead of starting a second worker.
                fThreadRunning = true;
                // Must be cleared before start(), or the worker's loop would exit at once.
                fThreadExitByManual = false;
                mThread = new getCardDataThread();
                mThread.start();
                mBtnListen.setText("停止监视");
                return;
            }
            ShowMessage(MSG_TOAST, "设备还未连接");
            return;
        }
        // Stop path: this only signals the worker; once its current read returns it clears
        // fThreadRunning and turns the button back, so the UI thread never waits on a read.
        fThreadExitByManual = true;
    }

    private void ClearContent() {
        ShowMessage(MSG_EDIT_CLEAR, "");
    }

    private void ShowMessage(int iWhat, String str) {
        Message msg = mHandler.obtainMessage();
        msg.what = iWhat;
        msg.obj = str;
        mHandler.sendMessage(msg);
    }

    private void ShowTheLastInput() {
        // Content height is estimated as line count times line height. For example, 20 lines at 40
        // px gives 800; with a 600 px view this scrolls to 200, keeping the newest line at the
        // bottom.
        int offset = mEditMsg.getLineCount() * mEditMsg.getLineHeight();
        if (offset > mEditMsg.getHeight()) {
            mEditMsg.scrollTo(0, offset - mEditMsg.getHeight());
        }
    }

    private void ShowStringToOneLine(String str) {
        ShowMessage(MSG_EDIT_APPEND, str + "\n");
    }

    private void ShowCardDataToUI(byte[] pData, int dataLen) {
        // getAndIncrement makes the first record after a clear number 0.
        String showStr = "序号: " + mRecIndex.getAndIncrement();
        ShowStringToOneLine(showStr);
        showStr = "16进制: ";
        // Bytes 0x0A and 0xFF produce "16进制:  0a ff".
        for (int i = 0; i < dataLen; i++) {
            showStr = showStr + " " + byteToHexString(pData[i]);
        }
        ShowStringToOneLine(showStr);
        showStr = "字符串: ";
        // only the bytes received in this read, not the whole buffer
        int textLen = Math.max(0, Math.min(dataLen, pData.length));
        // Uses the platform default charset. With the 128-byte buffer, a dataLen of 200 decodes
        // 128 bytes and -1 decodes none.
        ShowStringToOneLine(showStr + new String(pData, 0, textLen));
        // The empty line separates one record from the next.
        ShowStringToOneLine("");
    }

    private String byteToHexString(byte mByte) {
        // Masking turns byte -1 into 255, so it prints "ff" rather than "ffffffff".
        String hexStr = Integer.toHexString(mByte & 0xFF);
        // Single digits are padded, so 0x05 prints "05" and every byte takes two characters.
        if (hexStr.length() == 1) {
            return "0" + hexStr;
        }
        return hexStr;
    }
}
