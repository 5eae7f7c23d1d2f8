/*
 * Hosts the app's toolbar and its quit menu, and holds the reader connection state that fragments
 * share. That state is the SDK object, the open handle (-1 when none), the port type, path and
 * baud used to open it, and the firmware version string. Fragments read and replace these values
 * through the getter and setter methods; nothing in this activity opens or closes a connection
 * itself. The activity also defines byte offset and length constants for several parameter blocks,
 * where each offset is the previous offset plus the previous length.
 */
package com.example.datamodesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import lc.comproCall;

public class MainActivity extends AppCompatActivity {
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private comproCall mFuncs = null;//共享的SDK实例

    /**
     * DeviceListFragment checks for -1 before any reader call and stores each new handle through
     * SetCurrentHandle.
     */
    public int loc_readerHandle = -1;//当前待测卡机连接句柄

    /**
     * These three are written by DeviceListFragment only after a successful open. Until then they
     * hold these defaults: port type 1, an empty path and 115200 baud.
     */
    public int loc_portType=0x01;//当前待测卡机接口类型
    public String loc_portPath = "";//当前待测卡机接口端口名
    public int loc_PortBaud = 115200;//当前待测卡机接口波特率
    /**
     * Firmware version text shown again when the fragment view is rebuilt. It is empty when not
     * connected or when the version read failed.
     */
    public String loc_fwVer = "";

    /** ========EEPROM数据及参数存储位置定义=============================== */
    // Bytes <1扇区信息结构尺寸>0
    public static int ADR_EPM_RFDATA_SIZE = 0, SIZE_EPM_RFDATA_SIZE = 1;
    // Bytes <1Mifare卡排序信息>1
    public static int ADR_EPM_MFCARD_SORT = ADR_EPM_RFDATA_SIZE + SIZE_EPM_RFDATA_SIZE, SIZE_EPM_MFCARD_SORT = 1;

    // Bytes <1射频卡系列>2
    public static int ADR_EPM_RFDATA_SYS = ADR_EPM_MFCARD_SORT + SIZE_EPM_MFCARD_SORT, SIZE_EPM_RFDATA_SYS = 1;

    // Bytes <1 BLK 发送字节长度>3
    public static int ADR_EPM_RFDATA_STRLEN = ADR_EPM_RFDATA_SYS + SIZE_EPM_RFDATA_SYS, SIZE_EPM_RFDATA_STRLEN = 1;

    /** ========IC卡读写固定参数存储位置定义=============================== */
    // Bytes <1 非连续块数据读写标志>4
    public static int ADR_EPM_FLAG_ROPARA_BLOCKS = ADR_EPM_RFDATA_STRLEN + SIZE_EPM_RFDATA_STRLEN, LEN_EPM_FLAG_ROPARA_BLOCKS = 1;
    // Bytes <6 密码key>5
    public static int ADR_EPM_ROPARA_BLK_KEY = ADR_EPM_FLAG_ROPARA_BLOCKS + LEN_EPM_FLAG_ROPARA_BLOCKS, LEN_EPM_ROPARA_BLK_KEY = 6;
    // Bytes <1 密码验证模式>11
    public static int ADR_EPM_ROPARA_AUTHEN_MODE = ADR_EPM_ROPARA_BLK_KEY + LEN_EPM_ROPARA_BLK_KEY, LEN_EPM_ROPARA_AUTHEN_MODE = 1;
    // Bytes <2 操作对象类型>12
    public static int ADR_EPM_ROPARA_OBJ_TYPE = ADR_EPM_ROPARA_AUTHEN_MODE + LEN_EPM_ROPARA_AUTHEN_MODE, LEN_EPM_ROPARA_OBJ_TYPE = 2;
    // Bytes <1 操作对象内容处理方式>14
    public static int ADR_EPM_ROPARA_OBJ_PROC = ADR_EPM_ROPARA_OBJ_TYPE + LEN_EPM_ROPARA_OBJ_TYPE, LEN_EPM_ROPARA_OBJ_PROC = 1;
    // ROPARA 总长度 15
    public static int MAX_EPM_ROPARA_SIZE = ADR_EPM_ROPARA_OBJ_PROC + LEN_EPM_ROPARA_OBJ_PROC;

    /** ========串口数据合并附加参数存储位置定义=============================== */
    public static int ADR_EPM_APPEND_PARA_FDEVADDR = 0, LEN_EPM_APPEND_PARA_FDEVADDR = 1; // Bytes <1设备地址>0
    /**
     * Each address is the previous address plus the previous length. For example, FADD_TIME = 0 +
     * 1 = 1 and DATA_F = 2 + 1 = 3. Changing one length therefore shifts every later address and
     * also changes the block total, MAX_EPM_APPEND_PARA_SIZE.
     */
    public static int ADR_EPM_APPEND_PARA_FADD_TIME = ADR_EPM_APPEND_PARA_FDEVADDR + LEN_EPM_APPEND_PARA_FDEVADDR, LEN_EPM_APPEND_PARA_FADD_TIME = 1; // Bytes
    // <1帧时间>1
    public static int ADR_EPM_APPEND_PARA_DATALEN_F = ADR_EPM_APPEND_PARA_FADD_TIME + LEN_EPM_APPEND_PARA_FADD_TIME, LEN_EPM_APPEND_PARA_DATALEN_F = 1; // Bytes
    // <1合并数据长度(F)>2
    public static int ADR_EPM_APPEND_PARA_DATA_F = ADR_EPM_APPEND_PARA_DATALEN_F + LEN_EPM_APPEND_PARA_DATALEN_F, LEN_EPM_APPEND_PARA_DATA_F = 4; // Bytes
    // <4合并数据(F)>3
    public static int ADR_EPM_APPEND_PARA_DATALEN_B = ADR_EPM_APPEND_PARA_DATA_F + LEN_EPM_APPEND_PARA_DATA_F, LEN_EPM_APPEND_PARA_DATALEN_B = 1; // Bytes
    // <1合并数据长度(B)>7
    public static int ADR_EPM_APPEND_PARA_DATA_B = ADR_EPM_APPEND_PARA_DATALEN_B + LEN_EPM_APPEND_PARA_DATALEN_B, LEN_EPM_APPEND_PARA_DATA_B = 4; // Bytes
    // <4合并数据(B)>8
    public static int ADR_EPM_APPEND_PARA_F_DATALEN = ADR_EPM_APPEND_PARA_DATA_B + LEN_EPM_APPEND_PARA_DATA_B, LEN_EPM_APPEND_PARA_F_DATALEN = 1; // Bytes
    // <1前包长>12
    public static int ADR_EPM_APPEND_PARA_F_CRC = ADR_EPM_APPEND_PARA_F_DATALEN + LEN_EPM_APPEND_PARA_F_DATALEN, LEN_EPM_APPEND_PARA_F_CRC = 1; // Bytes <1串口数据校验方法>13
    /**
     * The CRC byte takes offset 13, so this byte falls at 14 and PACKTYPE at 15.
     */
    public static int ADR_EPM_APPEND_PARA_F_OBJTYPE = ADR_EPM_APPEND_PARA_F_CRC + LEN_EPM_APPEND_PARA_F_CRC, LEN_EPM_APPEND_PARA_F_OBJTYPE = 1; // Bytes
    // <1前帧操作符>14
    public static int ADR_EPM_APPEND_PARA_F_PACKTYPE = ADR_EPM_APPEND_PARA_F_OBJTYPE + LEN_EPM_APPEND_PARA_F_OBJTYPE, LEN_EPM_APPEND_PARA_F_PACKTYPE = 1; // Bytes
    // <1前帧数据类型>15
    public static int ADR_EPM_APPEND_PARA_F_FRMWRAP = ADR_EPM_APPEND_PARA_F_PACKTYPE + LEN_EPM_APPEND_PARA_F_PACKTYPE, LEN_EPM_APPEND_PARA_F_FRMWRAP = 1; // Bytes
    /**
     * F_FRMWRAP takes offset 16 with length 1, so this field starts at 17. Adding its one byte
     * gives the block total of 18 below.
     */
    public static int ADR_EPM_APPEND_PARA_F_DEVSN = ADR_EPM_APPEND_PARA_F_FRMWRAP + LEN_EPM_APPEND_PARA_F_FRMWRAP, LEN_EPM_APPEND_PARA_F_DEVSN = 1; // Bytes
    // <1前帧操作符地址>17

    public static int MAX_EPM_APPEND_PARA_SIZE = ADR_EPM_APPEND_PARA_F_DEVSN + LEN_EPM_APPEND_PARA_F_DEVSN;// Bytes 串口合并相关参数总长度为18

    /** ========不同事件对应的显示参数存储位置定义=============================== */
    public static int ADR_EPM_OBJID_COME_FWAITHOSTRESP = 0, LEN_EPM_OBJID_COME_FWAITHOSTRESP = 1; // Bytes <1等待回复>0
    /**
     * Offsets in this display block restart at 0. The two-byte blink and buzzer fields (2 + 2
     * after offset 2) push the first leave field to 6.
     */
    public static int ADR_EPM_OBJID_COME_FGLED_ON = ADR_EPM_OBJID_COME_FWAITHOSTRESP + LEN_EPM_OBJID_COME_FWAITHOSTRESP, LEN_EPM_OBJID_COME_FGLED_ON = 1; // Bytes
    // <1灯控制>1
    public static int ADR_EPM_OBJID_COME_GLED_BLINK = ADR_EPM_OBJID_COME_FGLED_ON + LEN_EPM_OBJID_COME_FGLED_ON, LEN_EPM_OBJID_COME_GLED_BLINK = 2; // Bytes
    // <2灯闪烁次数及频率>2
    public static int ADR_EPM_OBJID_COME_BUZZER_DELAY = ADR_EPM_OBJID_COME_GLED_BLINK + LEN_EPM_OBJID_COME_GLED_BLINK, LEN_EPM_OBJID_COME_BUZZER_DELAY = 2; // Bytes
    // <2蜂鸣器闪烁次数及频率>4

    public static int ADR_EPM_OBJID_LEAVE_GLED_OFF = ADR_EPM_OBJID_COME_BUZZER_DELAY + LEN_EPM_OBJID_COME_BUZZER_DELAY, LEN_EPM_OBJID_LEAVE_GLED_OFF = 1; // Bytes
    // <1灯关闭>6
    public static int ADR_EPM_OBJID_LEAVE_GLED_BLINK = ADR_EPM_OBJID_LEAVE_GLED_OFF + LEN_EPM_OBJID_LEAVE_GLED_OFF, LEN_EPM_OBJID_LEAVE_GLED_BLINK = 2; // Bytes
    // <2灯闪烁次数及频率>7
    public static int ADR_EPM_OBJID_LEAVE_BEEP_DELAY = ADR_EPM_OBJID_LEAVE_GLED_BLINK + LEN_EPM_OBJID_LEAVE_GLED_BLINK, LEN_EPM_OBJID_LEAVE_BEEP_DELAY = 2; // Bytes
    // <2蜂鸣器闪烁次数及频率>9
    public static int ADR_EPM_OBJID_LEAVE_FRESPTOHOST = ADR_EPM_OBJID_LEAVE_BEEP_DELAY + LEN_EPM_OBJID_LEAVE_BEEP_DELAY, LEN_EPM_OBJID_LEAVE_FRESPTOHOST = 1; // Bytes
    // <1回复>11
    public static int MAX_EPM_OBJID_PARA_SIZE = ADR_EPM_OBJID_LEAVE_FRESPTOHOST + LEN_EPM_OBJID_LEAVE_FRESPTOHOST;// Bytes 显示参数总长度为12

    // 卡片密码验证类型
    public static byte FMCARD_AUTHEN_KEYA = 0x60;
    public static byte FMCARD_AUTHEN_KEYB = 0x61;

    private ActivityResultLauncher<Intent> launcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Installing the toolbar as the action bar is what lets the items inflated in
        // onCreateOptionsMenu appear on it.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The quit item finishes this activity and reports the event as handled. Other items fall
        // through to the superclass.
        if (id == R.id.action_quit) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns null until DeviceListFragment creates the SDK object on its first link click and
     * stores it with SetFuncs.
     */
    public comproCall GetFuncs(){
        return mFuncs;
    }
    public void SetFuncs(comproCall newObj){

        mFuncs = newObj;
    }
    public int GetCurrentHandle(){
        return loc_readerHandle;
    }
    public void SetCurrentHandle(int newHandle){

        loc_readerHandle=newHandle;
    }
    /**
     * These getters return the settings recorded at the last successful open, or the field
     * defaults if no open has succeeded yet.
     */
    public int GetCurrentPortType(){
        return loc_portType;
    }
    public String GetCurrentPortPath(){
        return loc_portPath;
    }
    public int GetCurrentPortBaud(){
        return loc_PortBaud;
    }
    public String GetCurrentFWVer(){return loc_fwVer;}
    /**
     * DeviceListFragment calls this after every link click. It passes an empty string after a
     * disconnect, a failed open or a failed version read.
     */
    public void SetCurrentFWVer(String newVer){
        loc_fwVer    = newVer;
    }
}
