/*
 * Lets the user read and write a connected device's object-identification response settings. The
 * Get and Set buttons both go through HandleTransmit. It takes the current handle from the hosting
 * MainActivity and stops with a toast when that handle is -1. A read fills a 128-byte buffer that
 * UpdateDataToUI decodes into checkboxes, delay fields and polling controls; a write goes the
 * other way through GetDataFromUI. Both directions share one layout: offsets from MainActivity
 * constants for the fixed block, then a polling-mode byte and a four-byte interval starting at
 * MAX_EPM_OBJID_PARA_SIZE. All feedback goes through ShowMessage and mHandler.
 */
package com.example.datamodesetting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import lc.comproCall;

public class ObjIdentifyRespFragment extends Fragment
{
	private EditText mEdit_objCome_gled_blink_delay,mEdit_objCome_beep_delay;

	private CheckBox mChk_objCome_waitForHostResp,mChk_objCome_gled_on;

	private EditText mEdit_objLeave_gled_blink_delay,mEdit_objLeave_beep_delay;

	private CheckBox mChk_objLeave_gled_off,mChk_objLeave_respToHost;

	private RadioButton mRadio_pollingMode_once,mRadio_pollingMode_loop;
	private EditText mEdit_pollingInterval;

	private Button mBtnGetConfig,
	               mBtnSetConfig;

	/**
	 * Re-read from the activity on every button press, so a connection made or dropped on another
	 * tab is seen at the next press.
	 */
	private int mHandle;
	private comproCall mFuncs;
	private String gl_strMsg;
	/**
	 * FUNC_GET_PARA and FUNC_SET_PARA select the branch in HandleTransmit; MSG_TOAST is the only
	 * message mHandler acts on.
	 */
	private static final int MSG_TOAST   = 0x01;
	private static final int FUNC_GET_PARA  = 2;
	private static final int FUNC_SET_PARA  = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View thisView = inflater.inflate(R.layout.fragment_objidentifyresp, container, false);
		
		mChk_objCome_waitForHostResp = (CheckBox) thisView.findViewById(R.id.chk_fEnWaitForHostResp);
		mChk_objCome_gled_on         = (CheckBox) thisView.findViewById(R.id.chk_gled_on);
		mEdit_objCome_gled_blink_delay = (EditText)thisView.findViewById(R.id.edit_objCome_gled_blinging);
		mEdit_objCome_beep_delay       = (EditText)thisView.findViewById(R.id.edit_objCome_beep_delay);

		mChk_objLeave_gled_off    = (CheckBox)thisView.findViewById(R.id.chk_gled_off);
		mChk_objLeave_respToHost  = (CheckBox)thisView.findViewById(R.id.chk_objLeave_repToHost);
		mEdit_objLeave_gled_blink_delay = (EditText)thisView.findViewById(R.id.edit_objLeave_gled_blinging);
		mEdit_objLeave_beep_delay       = (EditText)thisView.findViewById(R.id.edit_objLeave_beep_delay);

		mBtnGetConfig  =(Button)thisView.findViewById(R.id.btn_GetConfig);
		mBtnSetConfig  =(Button)thisView.findViewById(R.id.btn_SetConfig);

		mRadio_pollingMode_once=(RadioButton)thisView.findViewById(R.id.radioPolling_once);
		mRadio_pollingMode_loop=(RadioButton)thisView.findViewById(R.id.radioPolling_loop);
		mEdit_pollingInterval =(EditText)thisView.findViewById(R.id.edit_pollingMode_interval);
		
		// HandleTransmit runs the device call directly inside the click, on the UI thread.
		mBtnGetConfig.setOnClickListener (
				new Button.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						HandleTransmit(FUNC_GET_PARA);
					}
				}
		);

		mBtnSetConfig.setOnClickListener (
				new Button.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						HandleTransmit(FUNC_SET_PARA);
					}
				}
		);

		return thisView;
	}

	/**
	 * Runs one read or write exchange chosen by iFunc; any other value does nothing after the
	 * connection check.
	 */
	private void HandleTransmit(int iFunc)
	{

		MainActivity tmpActivity = (MainActivity)getActivity();
		// Shared working buffer for both directions. paraLen[0] holds the length the device
		// reported on a read, or the length GetDataFromUI built on a write.
		byte[]  bufPara = new byte[128];
		byte[]  paraLen = new byte[2];
		int     st;

		mFuncs=tmpActivity.GetFuncs();
		mHandle=tmpActivity. GetCurrentHandle();
		//Check connection
		if (mHandle == -1)
		{
			// The connection check comes first, so no device call is ever made with the -1 handle.
			ShowMessage(MSG_TOAST, "设备未连接");
			return;
		}

		switch (iFunc)
		{
			case FUNC_GET_PARA:
			{
				// A nonzero status means failure; decoding happens only after a zero return, so a
				// failed read leaves the fields as they were.
				st = comproCall.lc_get_identifyResponsePara(mHandle,bufPara,paraLen);
				if(st != 0)
				{
					ShowMessage(MSG_TOAST,"获取失败");
					break;
				}
				// paraLen[0] is a signed byte and widens to int for the length checks in
				// UpdateDataToUI.
				UpdateDataToUI(bufPara,paraLen[0]);
				ShowMessage(MSG_TOAST,"获取成功");
			}break;

			case FUNC_SET_PARA:
			{
				// An empty or non-numeric delay or interval field stops it with a toast.
				try
				{
					if(!GetDataFromUI(bufPara,paraLen))
					{
						break;
					}
				}
				catch (NumberFormatException e)
				{
					ShowMessage(MSG_TOAST,"数据格式错误");
					break;
				}
				// Only the first paraLen[0] bytes matter here: the fixed block plus the five
				// polling bytes.
				st = comproCall.lc_set_identifyResponsePara(mHandle,bufPara,paraLen[0]);
				if(st != 0)
				{
					ShowMessage(MSG_TOAST,"设置失败");
					break;
				}
				ShowMessage(MSG_TOAST,"设置成功");
			}break;
		}
	}

	/**
	 * Each delay is a big-endian 16-bit value: the bytes 0x01 0xF4 give (1 << 8) + 244 = 500. Flag
	 * bytes count as set when nonzero.
	 */
	private void UpdateDataToUI(byte[] pData_in,int actualLen)
	{
		int tmpInt;

		// Masking with 0xFF turns each signed byte into 0..255 first; without it 0xF4 would add
		// -12 instead of 244.
		tmpInt = ((pData_in[MainActivity.ADR_EPM_OBJID_COME_GLED_BLINK] & 0xFF) << 8) + (pData_in[MainActivity.ADR_EPM_OBJID_COME_GLED_BLINK + 1] & 0xFF);
		mEdit_objCome_gled_blink_delay.setText(String.valueOf(tmpInt));

		tmpInt = ((pData_in[MainActivity.ADR_EPM_OBJID_COME_BUZZER_DELAY] & 0xFF) << 8) + (pData_in[MainActivity.ADR_EPM_OBJID_COME_BUZZER_DELAY + 1] & 0xFF);
		mEdit_objCome_beep_delay.setText(String.valueOf(tmpInt));

		tmpInt = ((pData_in[MainActivity.ADR_EPM_OBJID_LEAVE_GLED_BLINK] & 0xFF) << 8) + (pData_in[MainActivity.ADR_EPM_OBJID_LEAVE_GLED_BLINK + 1] & 0xFF);
		mEdit_objLeave_gled_blink_delay.setText(String.valueOf(tmpInt));

		tmpInt = ((pData_in[MainActivity.ADR_EPM_OBJID_LEAVE_BEEP_DELAY] & 0xFF) << 8) + (pData_in[MainActivity.ADR_EPM_OBJID_LEAVE_BEEP_DELAY + 1] & 0xFF);
		mEdit_objLeave_beep_delay.setText(String.valueOf(tmpInt));

		if(pData_in[MainActivity.ADR_EPM_OBJID_COME_FWAITHOSTRESP] != 0)
		{
			mChk_objCome_waitForHostResp.setChecked(true);
		}
		else
		{
			mChk_objCome_waitForHostResp.setChecked(false);
		}
		if(pData_in[MainActivity.ADR_EPM_OBJID_COME_FGLED_ON] != 0)
		{
			mChk_objCome_gled_on.setChecked(true);
		}
		else
		{
			mChk_objCome_gled_on.setChecked(false);
		}
		// This flag is inverted: nonzero clears the checkbox and zero checks it, matching the
		// inverted write in GetDataFromUI.
		if(pData_in[MainActivity.ADR_EPM_OBJID_LEAVE_GLED_OFF] != 0)
		{
			mChk_objLeave_gled_off.setChecked(false);
		}
		else
		{
			mChk_objLeave_gled_off.setChecked(true);
		}

		if(pData_in[MainActivity.ADR_EPM_OBJID_LEAVE_FRESPTOHOST] != 0)
		{
			mChk_objLeave_respToHost.setChecked(true);
		}
		else
		{
			mChk_objLeave_respToHost.setChecked(false);
		}

		// Polling controls change only when the reply runs past the fixed block, and the interval
		// only when all four of its bytes are present. A shorter reply leaves them untouched.
		if(actualLen>MainActivity.MAX_EPM_OBJID_PARA_SIZE)
		{
			if(pData_in[MainActivity.MAX_EPM_OBJID_PARA_SIZE] != 0)
			{
				mRadio_pollingMode_loop.setChecked(true);
			}
			else
			{
				mRadio_pollingMode_once.setChecked(true);
			}
			if(actualLen>=MainActivity.MAX_EPM_OBJID_PARA_SIZE+1+4)
			{
				// The top byte needs no mask because its sign-extended bits are shifted out past
				// bit 31. The result is a signed 32-bit value, so FF FF FF FF reads as -1.
				tmpInt =(pData_in[MainActivity.MAX_EPM_OBJID_PARA_SIZE+1]<<24)
						+((pData_in[MainActivity.MAX_EPM_OBJID_PARA_SIZE+1+1]&0xFF)<<16)
						+((pData_in[MainActivity.MAX_EPM_OBJID_PARA_SIZE+1+2]&0xFF)<<8)
						+(pData_in[MainActivity.MAX_EPM_OBJID_PARA_SIZE+1+3]&0xFF);
				mEdit_pollingInterval.setText(String.valueOf(tmpInt));
			}
		}
	}

	/**
	 * Encodes the controls in the layout UpdateDataToUI reads and stores the total length in
	 * pDataLen_out[0]. Integer.parseInt throws on empty or non-numeric text, which HandleTransmit
	 * catches. Bytes written before the throw stay in the buffer but are never sent.
	 */
	private boolean GetDataFromUI(byte[] pData_out,byte[] pDataLen_out)
	{
		int tmpInt;
		byte _paraLen;

		tmpInt = Integer.parseInt(mEdit_objCome_gled_blink_delay.getText().toString());
		// Only the low 16 bits are kept: 70000 is 0x11170, stored as 0x11 0x70, and reads back as
		// 4464.
		pData_out[MainActivity.ADR_EPM_OBJID_COME_GLED_BLINK] = (byte)((tmpInt >> 8) & 0xFF);
		pData_out[MainActivity.ADR_EPM_OBJID_COME_GLED_BLINK + 1] = (byte)(tmpInt & 0xFF);

		tmpInt = Integer.parseInt(mEdit_objCome_beep_delay.getText().toString());
		pData_out[MainActivity.ADR_EPM_OBJID_COME_BUZZER_DELAY] = (byte)((tmpInt >> 8) & 0xFF);
		pData_out[MainActivity.ADR_EPM_OBJID_COME_BUZZER_DELAY + 1] = (byte)(tmpInt & 0xFF);

		tmpInt = Integer.parseInt(mEdit_objLeave_gled_blink_delay.getText().toString());
		pData_out[MainActivity.ADR_EPM_OBJID_LEAVE_GLED_BLINK] = (byte)((tmpInt >> 8) & 0xFF);
		pData_out[MainActivity.ADR_EPM_OBJID_LEAVE_GLED_BLINK + 1] = (byte)(tmpInt & 0xFF);

		tmpInt = Integer.parseInt(mEdit_objLeave_beep_delay.getText().toString());
		pData_out[MainActivity.ADR_EPM_OBJID_LEAVE_BEEP_DELAY] = (byte)((tmpInt >> 8) & 0xFF);
		pData_out[MainActivity.ADR_EPM_OBJID_LEAVE_BEEP_DELAY + 1] = (byte)(tmpInt & 0xFF);

		if(mChk_objCome_waitForHostResp.isChecked())
		{
			pData_out[MainActivity.ADR_EPM_OBJID_COME_FWAITHOSTRESP]=(byte)(1);
		}
		else
		{
			pData_out[MainActivity.ADR_EPM_OBJID_COME_FWAITHOSTRESP]=(byte)(0);
		}
		if(mChk_objCome_gled_on.isChecked())
		{
			pData_out[MainActivity.ADR_EPM_OBJID_COME_FGLED_ON]=(byte)(1);
		}
		else
		{
			pData_out[MainActivity.ADR_EPM_OBJID_COME_FGLED_ON]=(byte)(0);
		}

		// Written inverted: an unchecked box sends 1 and a checked box sends 0.
		if(!mChk_objLeave_gled_off.isChecked())
		{
			pData_out[MainActivity.ADR_EPM_OBJID_LEAVE_GLED_OFF]=(byte)(1);
		}
		else
		{
			pData_out[MainActivity.ADR_EPM_OBJID_LEAVE_GLED_OFF]=(byte)(0);
		}

		if(mChk_objLeave_respToHost.isChecked())
		{
			pData_out[MainActivity.ADR_EPM_OBJID_LEAVE_FRESPTOHOST]=(byte)(1);
		}
		else
		{
			pData_out[MainActivity.ADR_EPM_OBJID_LEAVE_FRESPTOHOST]=(byte)(0);
		}


		// The mode byte goes at MAX_EPM_OBJID_PARA_SIZE and the interval in the next four bytes,
		// so the length ends at MAX_EPM_OBJID_PARA_SIZE + 5. Because _paraLen is a byte, that
		// total must stay at or below 127, which also keeps it inside the 128-byte buffer.
		_paraLen = (byte)MainActivity.MAX_EPM_OBJID_PARA_SIZE;
		if(mRadio_pollingMode_loop.isChecked())
		{
			pData_out[_paraLen] = (byte)(1);//循环
		}
		else
		{
			pData_out[_paraLen] = (byte)(0);//单次
		}
		_paraLen+=1;
		// The full 32-bit value is sent big-endian, so -1 goes out as FF FF FF FF.
		tmpInt=Integer.parseInt(mEdit_pollingInterval.getText().toString());
		pData_out[_paraLen]=(byte)(tmpInt>>24 & 0xFF);_paraLen+=1;
		pData_out[_paraLen]=(byte)(tmpInt>>16 & 0xFF);_paraLen+=1;
		pData_out[_paraLen]=(byte)(tmpInt>>8 & 0xFF);_paraLen+=1;
		pData_out[_paraLen]=(byte)(tmpInt & 0xFF);_paraLen+=1;

		pDataLen_out[0]=_paraLen;
		return true;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Toasts are queued to this handler rather than shown inline. The no-argument Handler delivers
	 * them on the looper of the thread that created the fragment.
	 */
	private final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case MSG_TOAST://Toast
				{
					Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	private void ShowMessage(int iWhat,String str)
	{
		Message msg = mHandler.obtainMessage();
		msg.what    = iWhat;
		msg.obj     = str;
		mHandler.sendMessage(msg);
	}

	/**
	 * Formats one byte as two lowercase hex digits, for example -1 as ff and 10 as 0a.
	 */
	private String byteToHexString(byte mByte)
	{
		String hexStr = Integer.toHexString(mByte & 0xFF);
		if (hexStr.length() == 1)
		{
			hexStr = '0' + hexStr;
		}
		return hexStr;
	}
}
