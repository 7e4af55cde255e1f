/*
 * Drives an RP902 handheld RFID reader on top of the shared base reader and exposes the link as a
 * serial stream for the STUHFL library. When the transport reports Connected, the reader starts
 * the device, runs the initReader checks and, when _checkInterval is positive, starts a keep-alive
 * poller. Device callbacks refresh the activity time, gather unique EPCs and drive the trigger-key
 * and scan-display worker threads. A Disconnected report stops those threads and clears the tag
 * and key state. These workers share plain fields with the callbacks, and only TagKeyList, the
 * battery value and the device calls take locks.
 */
package com.drametix.lib.rpx;

import com.drametix.lib.device.IDeviceEventListener;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.reader.BaseReader;
import com.drametix.lib.reader.params.DisplayOutput;
import com.drametix.lib.reader.params.DisplayTags;
import com.drametix.lib.reader.types.KeyState;
import com.drametix.lib.reader.types.KeyType;
import com.drametix.lib.reader.types.NotificationState;
import com.drametix.lib.rpx.device.DeviceRP902;
import com.drametix.lib.rpx.types.DeviceOptionType;
import com.drametix.lib.transport.BaseTransport;
import com.drametix.lib.transport.types.ConnectState;
import com.drametix.lib.types.ActionState;
import com.drametix.lib.types.ActionType;
import com.drametix.lib.types.FindDeviceMode;
import com.drametix.lib.types.FirmwareUpdateState;
import com.drametix.lib.types.OperatingMode;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.uhf.params.TagAccessResult;
import com.drametix.lib.uhf.params.TagExtParam;
import com.drametix.lib.util.ActionUtil;
import com.drametix.lib.util.SysUtil;
import com.drametix.lib.util.diagnostics.StringUtil;
import com.drametix.lib.util.diagnostics.UniLog;
import com.drametix.stuhfl.STUHFL;
import com.drametix.stuhflBridge.ISerialStream;

import java.util.ArrayList;

/**
 * The reader passes itself to STUHFL.connect as the ISerialStream, so the library's traffic goes
 * through read and write below.
 */
public class RP902Reader extends BaseReader implements IDeviceEventListener, ISerialStream
{
	/**
	 * A single Runnable is kept, and each Connected event wraps it in a new Thread, so its loop
	 * must end on mIsThreadAlive alone.
	 */
	private Runnable mBackground;

	/**
	 * Only the objects are built here; no worker thread runs until onStateChanged receives
	 * Connected.
	 */
	public RP902Reader(BaseTransport transport) 
	{	
		super(transport);
		TAG = "RP902Reader";
		mBackground = new KeepAliveThread();
		_baseDevice = new DeviceRP902(_baseTransport, this);
		_lockBattery = new Object();
		mIsThreadAlive = false;
		mKeepAliveThread = null;
		_batteryState = 0;
	}

	@Override 
	public int read(byte[] buffer, int offset) {
		// Passes straight to the protocol layer, returning its count unchanged.
		return getProtocol().read(buffer, offset);
	}

	@Override
	public int write(byte[] buffer, int offset) {
		return getProtocol().write(buffer, offset);
	}

	/**
	 * Disconnects before super.destroy so the connection is torn down first; with no device the
	 * call only records InvalidModule and logs.
	 */
	@Override
	public void destroy() 
	{
		if (_baseDevice == null) {
			_lastError = ResultCode.InvalidModule;
			UniLog.e(TAG, "ERROR. destroy() - Failed to invalid module object");
		} else {
			disconnect();
			UniLog.i(TAG, "INFO. destroy()");
			super.destroy();
		}
	}

	/**
	 * Reads the mode under the device lock; on failure it stores the code, runs checkError, logs
	 * and rethrows, and on success it clears the error state.
	 */
	@Override
	public OperatingMode getOperatingMode() throws ReaderException 
	{
		OperatingMode result;
		assertAction();
		synchronized(_baseDevice)
		{	
			try {
				result = ((DeviceRP902)_baseDevice).getOperatingMode();
			} catch (ReaderException e) {
				_lastError = e.getCode();
				checkError();
				UniLog.e(TAG, e, "ERROR. getOperatingMode() - Failed to get operating mode [%s]", _lastError);
				throw e;
			}
			resetError();
		}
		UniLog.i(TAG, "INFO. getOperatingMode() - [%s]", result);
		return result;
	}

	/**
	 * Follows the same error pattern as getOperatingMode, then disconnects while still holding the
	 * device lock, so each successful mode change ends the session.
	 */
	@Override
	public void setOperatingMode(OperatingMode operatingMode) throws ReaderException 
	{
		assertAction();
		synchronized(_baseDevice)
		{
			try {
				((DeviceRP902)_baseDevice).setOperatingMode(operatingMode);
			} catch (ReaderException e) {
				_lastError = e.getCode();
				checkError();
				UniLog.e(TAG, e, "ERROR. setOperatingMode(%s) - Failed to set operating mode [%s]", operatingMode, _lastError);
				throw e;
			}
			resetError();
			UniLog.i(TAG, "INFO. setOperatingMode(%s)", operatingMode);
			disconnect();
		}
	}
	
	/**
	 * Only flips the key flag and starts no key thread, but a running KeepKeyDownThread loops
	 * while it is true and a KeepKeyUpThread loops while it is false.
	 */
	public void setSoftWareScan(boolean bEnable)
	{
		if(bEnable)
			_bKeyRealDown = true;
		else
			_bKeyRealDown = false;
	}
	
	/**
	 * These two flags choose how onActionChanged and KeepScanThread report tags: the first tag
	 * once at stop, or a running count with or without beep and vibrate.
	 */
	@Override
	public void setDisplayTags(DisplayTags display_tag)
	{
		_bReadOnce = display_tag._readonce;
		_bBeepVibrate = display_tag._beepvibrate;
		UniLog.i(TAG, "INFO. setDisplayTags(%s)", display_tag.toString());
	}
	/**
	 * Each char is cast to a byte, which keeps only its low 8 bits, so the array is exactly as
	 * long as the string.
	 */
	private byte[] stringToASCII(String value)
	{
		byte[] result = new byte[value.length()];
		for(int i=0; i < value.length(); i++)
		{
			result[i] = (byte) value.charAt(i);		
		}
		return result;
	}
	/**
	 * Builds the payload as the parameter byte followed by the ASCII text, and it alters the
	 * DisplayOutput it is given.
	 */
	private byte[] setDisplayOutput2(DisplayOutput output)
	{
		// Text over 16 chars is replaced with the first 14 chars of the first collected EPC, then
		// "~" and the last char of the old text, which gives 16 chars; TagKeyList must hold an EPC
		// of at least 14 chars here.
		if(output.sdata.length() > 16)
		{
			String tmp = output.sdata.substring(output.sdata.length() - 1);
			output.sdata = TagKeyList.get(0).substring(0,14) + "~" + tmp;
		}
		// Shorter text is centred by ORing half the spare width into the parameter: "5 TAGs" has 6
		// chars, leaves 10 spare and gives offset 5, so 0xA0 becomes 0xA5.
		if(output.sdata.length() < 16)
		{
			// center for string
			int msgLen = 16 - output.sdata.length();
			byte offset = (byte) Math.floor(msgLen/2);
			output.parameter |= (byte)offset; 
		}
		byte[] data = new byte[output.sdata.length() + 1];
  		data[0] = output.parameter;
  		System.arraycopy(stringToASCII(output.sdata), 0, data, 1, output.sdata.length());
		
		return data;
	}
	
	
	
	private void setMultiCmdFlag(boolean bFlag) throws ReaderException
	{
		synchronized(_baseDevice)
		{
			try {
				// The flag is set before the device call, so the keep-alive loop pauses even if
				// that call throws.
				bMultiCmdFlag = bFlag;
				((DeviceRP902)_baseDevice).setMultiCmdFlag(bFlag);
			} catch (ReaderException e) {
				_lastError = e.getCode();
				checkError();
				UniLog.e(TAG, e, "ERROR. setMultiCmdFlag(%s) - Failed to set find device mode [%s]", bFlag, _lastError);
				throw e;
			}
			resetError();
		}
		UniLog.i(TAG, "INFO. setMultiCmdFlag(%s)", bFlag);
	}
	
	/**
	 * Sends a raw command with its payload under the device lock; callers pair command 79 with a
	 * setDisplayOutput2 payload and command 71 with a find-device mode pair. Unlike the other
	 * wrappers it does not log.
	 */
	private void setMultiCmdFlag2(byte cmd, byte[] data, boolean bFlag) throws ReaderException
	{
		synchronized(_baseDevice)
		{
			try {
				((DeviceRP902)_baseDevice).setMultiCmdFlag2(cmd, data, bFlag);
			} catch (ReaderException e) {
				_lastError = e.getCode();
				checkError();
				throw e;
			}
			resetError();
		}
	}

	@Override
	public void onStateChanged(ConnectState state, Object tag) 
	{
		switch(state) 
		{
			case Connected:
				// The library is connected first, so the device start and init commands below can
				// use this stream.
				STUHFL.getInstance().connect(this);
				if(!_baseDevice.start()) 
				{
					UniLog.e(TAG, "ERROR. onStateChanged(%s) - Failed to start module", state);
					disconnect();
					return;
				}
		
				// If start or init fails, the reader disconnects and returns before
				// triggerConnectStateChangedEvent, so listeners never see this Connected.
				if(!initReader()) 
				{
					UniLog.e(TAG, "ERROR. onStateChanged(%s) - Failed to initialize reader", state);
					disconnect();
					return;
				}
				// Starting from a fresh activity time keeps the first keep-alive poll at least
				// _checkInterval away.
				_failCount = 0;
				mLastTime = System.currentTimeMillis();
				if(_checkInterval > 0)
				{
					mKeepAliveThread = new Thread(mBackground);
					mIsThreadAlive = true;
					mKeepAliveThread.start();
				}
				else
					mKeepAliveThread = null;
				break;
			case Disconnected:
				// The flag is cleared before join so the loop can exit; it checks the flag after
				// each 200 ms sleep or poll, and an interrupt during the wait is ignored.
				mIsThreadAlive = false;
				if(mKeepAliveThread != null)
				{
					if(mKeepAliveThread.isAlive())
					{
						try {
                            mKeepAliveThread.join();
                        } catch (InterruptedException e) {
                        }
					}
				}
				STUHFL.getInstance().disconnect();
				mKeepAliveThread = null;
				_baseDevice.stop();
				// The stored action is forced to Stop and the scan, tag and key state is reset, so
				// a later connection starts idle with an empty list.
				_actionState = ActionState.Stop;
				stopScanThread();
				synchronized(TagKeyList)
				{
					TagKeyList.clear();
				}
				TagsCount = 0;
				stopKeyDownThread();
				stopKeyUpThread();
				_bKeyRealDown = false;
				KeyStateCount = 0;
				break;
			default:
				break;
		}
		triggerConnectStateChangedEvent(state, tag);
		UniLog.i(TAG, "EVENT. onStateChanged(%s)", state);
	}
	
	/**
	 * Only one scan thread exists at a time; counters reset so the display animation and tag count
	 * start fresh.
	 */
	private void startScanThread()
	{
		if(mScanThread == null)
		{
			mScanRunnable = new KeepScanThread();
			mScanThread = new Thread(mScanRunnable);
			bScanLoop = true;
			scanSleepCnt = 0;
			scanCnt = 0;
			TagsCount = 0;
			mScanThread.start();
		}
	}
	
	/**
	 * The thread is neither joined nor interrupted: clearing bScanLoop ends its loop after its
	 * current pass, and dropping the reference allows a new one to start.
	 */
	private void stopScanThread()
	{
		if(mScanThread != null)
		{
			bScanLoop = false;
			mScanThread = null;
			scanSleepCnt = 0;
			scanCnt = 0;
			TagsCount = 0;
		}
	}
	
	/**
	 * As with the scan thread, stopping only drops the reference, so the old runnable ends on its
	 * own loop condition once _bKeyRealDown changes.
	 */
	private void startKeyDownThread()
	{
		if(mKeyDownThread == null)
		{
			mKeyDownRunnable = new KeepKeyDownThread();
			mKeyDownThread = new Thread(mKeyDownRunnable);
			KeyStateCount = 0;
			mKeyDownThread.start();
		}
	}
	
	private void stopKeyDownThread()
	{
		if(mKeyDownThread != null)
		{
			_bKeyRealDown = false;
			KeyStateCount = 0;
			mKeyDownThread = null;
		}
	}
	
	
	private void startKeyUpThread()
	{
		if(mKeyUpThread == null)
		{
			mKeyUpRunnable = new KeepKeyUpThread();
			mKeyUpThread = new Thread(mKeyUpRunnable);
			KeyStateCount = 0;
			mKeyUpThread.start();
		}
	}
	
	private void stopKeyUpThread()
	{
		if(mKeyUpThread != null)
		{
			KeyStateCount = 0;
			mKeyUpThread = null;
		}
	}
	
	/**
	 * Sends an empty centred text to blank the display, and any ReaderException is discarded.
	 */
	private void cleanDisplay()
	{
		try {
			setDisplayOutput(new DisplayOutput((byte)0xA0, ""));
		} catch (ReaderException e) 
		{ }
	}
	@Override
	public void onActionChanged(ResultCode resultCode, ActionType actionType, Object tag)
	{
		// Any device callback counts as activity, which resets the fail count and pushes back the
		// next keep-alive poll.
		_failCount = 0;
		mLastTime = System.currentTimeMillis();
		_actionState = ActionUtil.getAction(actionType);		
		triggerActionChangedEvent(resultCode, _actionState, tag);
		// After a successful DefaultParameter action the UHF module is stopped.
		if(resultCode == ResultCode.NoError && actionType == ActionType.DefaultParameter && _baseUHF != null)
			_baseUHF.stop();
		
		// Inventory start clears _resetDisplay; the scan thread sets it again only if it shows the
		// "Scan" animation.
		if(_actionState == ActionState.Inventory6c)
		{
			_resetDisplay = false;
			startScanThread();
		}
		else if(_actionState == ActionState.Stop)
		{
			// At stop with tags collected, read-once mode shows the first EPC, with beep and
			// vibrate if set, and the list is cleared for the next scan.
			stopScanThread();
			
			try
			{
				synchronized(TagKeyList)
				{
				if(TagKeyList.size() > 0)
				{
					if(_bReadOnce && _actionState == ActionState.Stop)
					{
						if(_bBeepVibrate == true)
						{
							byte[] tmp = setDisplayOutput2(new DisplayOutput((byte)0xA0,TagKeyList.get(0)));
							setMultiCmdFlag2((byte)79,tmp,false);
							byte[] tmp2 = new byte[2];
							tmp2[0] = (byte) FindDeviceMode.VibrateBeep.getCode();
							tmp2[1] = 0x01;
							setMultiCmdFlag2((byte)71,tmp2,true);
						}
						else
						{
							setDisplayOutput(new DisplayOutput((byte)0xA0,TagKeyList.get(0)));
						}	
					}					
					TagKeyList.clear();
				}
				else
				{
					// With no tags, the display is only touched if the scan animation wrote to it:
					// read-once mode blanks it and count mode shows "0 TAGs". Display errors are
					// dropped.
					if(_resetDisplay && _actionState == ActionState.Stop)
					{
						if(_bReadOnce == true)
							cleanDisplay();
						else
							setDisplayOutput(new DisplayOutput((byte)0xA0,"0 TAGs"));
						_resetDisplay = false;
					}
				}
				}
			}
			catch(ReaderException e) {}
			
			
		}
		
		UniLog.i(TAG, "EVENT. onActionChanged([%s], %s)", resultCode, actionType);
	}

	@Override
	public void onBatteryState(int state, Object tag) 
	{
		_failCount = 0;
		mLastTime = System.currentTimeMillis();
		// The stored battery value is written under its own lock, apart from the device lock.
		synchronized(_lockBattery)
		{
			_batteryState = state;
		}
		triggerBatteryStateEvent(state, tag);
		UniLog.i(TAG, "EVENT. onBatteryState(%d)", state);
	}

	@Override
	public void onKeyEvent(KeyType keyType, KeyState keyState, Object tag) 
	{
		_failCount = 0;
		mLastTime = System.currentTimeMillis();
		UniLog.i(TAG, "EVENT. onKeyEvent(%s, %s)", keyType, keyState);
		// Only the trigger key is handled, and each edge resets the shared counter and hands over
		// from one worker to the other before any event is reported.
		if(keyType == KeyType.Trigger)
		{			
			KeyStateCount = 0;
			if(keyState == KeyState.KeyDown)
			{
				_bKeyRealDown = true;
				stopKeyUpThread();
				startKeyDownThread();
			}
			else
			{
				_bKeyRealDown = false;
				stopKeyDownThread();
				startKeyUpThread();
			}
		}
	}

	@Override
	public void onNotificationState(NotificationState notificationState, Object tag)
	{
		_failCount = 0;
		mLastTime = System.currentTimeMillis();
		triggerNotificationStateEvent(notificationState, tag);
		UniLog.i(TAG, "EVENT. onReaderNotificationState(%s)", notificationState);
	}
	
	@Override
	public void onTemperatureState(double temperature, Object tag) 
	{
		_failCount = 0;
		mLastTime = System.currentTimeMillis();
		triggerTemperatureStateEvent(temperature, tag);
		UniLog.i(TAG, "EVENT. onTemperatureState(%f)", temperature);
	}
	
	@Override
	public void onFirmwareUpdate(FirmwareUpdateState state, int percent, Object tag) 
	{
		_failCount = 0;
		mLastTime = System.currentTimeMillis();
		triggerFirmwareUpdateEvent(state, percent, tag);
		UniLog.i(TAG, "EVENT. onFirmwareUpdate(%s, %d)", state, percent);
	}

	
	@Override
	public void onEngineReadyEvent(boolean result, Object tag) 
	{			
	}

	@Override
	public void onEvent(ProtocolEventId eventId, Object tag) 
	{
		switch (eventId) 
		{
			case TagInfo:
				TagExtParam param = (TagExtParam)tag;
				
				String epc = param.getEpc();
				synchronized(TagKeyList)
				{
				// Duplicate EPCs are skipped by a linear contains check, so TagKeyList keeps each
				// EPC once, in the order first seen.
				if((TagKeyList.size() == 0) || !TagKeyList.contains(epc))
  		  		{
                    TagKeyList.add(epc); 
                }
				}
  		  		if(_baseUHF != null)
  		  			_baseUHF.pumpEvent(eventId, tag);
  		  		triggerReadTagEvent(_baseUHF, param);
  		  		// Any tag read clears _resetDisplay, so the stop handler does not overwrite the
  		  		// display with "0 TAGs".
  		  		_resetDisplay = false;
  		  		
				break;
			case AccessResult:
				if(_baseUHF != null)
					_baseUHF.pumpEvent(eventId, tag);
				triggerAccessResultEvent(_baseUHF, (TagAccessResult)tag);
				break;

			default:
				UniLog.e(TAG, "onEvent(): Unknown event : %d", eventId);
				break;
		}
	}

	/**
	 * Runs fixed steps in order: firmware version, serial number, module info, UHF allocation and
	 * init, then a battery request. The first failure returns false, and onStateChanged then
	 * disconnects.
	 */
	@Override
	public synchronized boolean initReader()
	{
		DeviceRP902 device = (DeviceRP902)_baseDevice;
		String version = null;
		
		try {
			version = device.getFirmwareVersion();
			// An empty or null firmware version counts as failure, just as an exception does.
			if(StringUtil.isNullOrEmpty(version))
			{
				UniLog.e(TAG, "ERROR. initReader() - Failed to unknown firmware version");
				return false;
			}
			UniLog.i(TAG, "INFO. Version : [%s]", version);
			_fwVersion = version;
		} catch (ReaderException e) {
			UniLog.e(TAG, e, "ERROR. initReader() - Failed to unknown firmware version");
			return false;
		}

		String serialNo = null;
		try {
			serialNo = device.getSerialNumber();
			UniLog.i(TAG, "INFO. SerialNo : [%s]", serialNo);
			_serialNo = serialNo;
		} catch (ReaderException e) {
			UniLog.e(TAG, e, "ERROR. initReader() - Failed to get serial number");
			return false;
		}

		try {
			device.initModuleInfo();
		} catch (ReaderException e) {
			UniLog.e(TAG, e, "ERROR. initReader() - Failed to initialize device module info");
			return false;
		}

		int moduleID = 0;
		try {
			moduleID = device.getModuleInfo(DeviceOptionType.RFID_UHF);
		} catch (ReaderException e) {
			UniLog.e(TAG, e, "ERROR. initReader() - Failed to get RFID UHF module");
			return false;
		}
		// The module ID read above is passed to allocateUHF, and the UHF init below runs only if a
		// module object results.
		allocateUHF(moduleID);

		if(_baseUHF != null) {
			if(!_baseUHF.initModule()) {
				UniLog.e(TAG, "ERROR. initReader() - Failed to initialize RFID UHF module");
				return false;
			}
		}

		try {
			// A null battery status is treated as a failed send, as in the keep-alive poll.
			if(device.getBatteryStatus() == null) {
				UniLog.e(TAG, "ERROR. initReader() - Failed to send battery state command");
				return false;
			}
		} catch (ReaderException e) {
			UniLog.e(TAG, e, "ERROR. initReader() - Failed to get battery state");
			return false;
		}

		return true;
	}
	
	/**
	 * Polls battery and temperature only while the reader is idle and no multi-command is pending,
	 * and only once mLastTime is older than _checkInterval. The loop never updates mLastTime
	 * itself; only the event callbacks do, so the poll repeats each pass until a callback arrives.
	 */
	class KeepAliveThread implements Runnable 
	{
		@Override
		public void run()
		{
			UniLog.i(TAG, "+++ INFO. mBackground.run()");
			DeviceRP902 device = (DeviceRP902)_baseDevice;

			while (mIsThreadAlive)
			{
				if(_actionState == ActionState.Stop && !bMultiCmdFlag)
				{
					// The elapsed time is cast to int before the compare; while it is at or below
					// the interval the loop sleeps 200 ms.
					if((int)(System.currentTimeMillis() - mLastTime) > _checkInterval)
					{
						try 
						{
							if(device.getBatteryStatus() == null) {
								UniLog.e(TAG, "ERROR. mBackground.run() - Failed to send battery state command");
							}
						} catch (ReaderException e) {
							_lastError = e.getCode();
							checkError();
							UniLog.e(TAG, e, "ERROR. mBackground.run() - Failed to get battery state [%s]", _lastError);
						}
	
						try {
							device.getTemperature();
						} catch (ReaderException e) {
							_lastError = e.getCode();
							checkError();
							UniLog.e(TAG, e, "ERROR. mBackground.run() - Failed to get temperature state [%s]", _lastError);
						}
						// The error state is cleared after each poll, even when a step above
						// failed.
						resetError();
					}
					else
					{
						SysUtil.sleep(200);
					}
				}
				else
				{
					SysUtil.sleep(200);
				}
			}
			UniLog.i(TAG, "--- INFO. mBackground.run()");
		}
	}
	
	
	/**
	 * Counts passes of about 1 ms while the trigger is held and reports KeyDown once the count
	 * exceeds 50 in read-once mode or 200 otherwise, only while the action is Stop. It exits
	 * without reporting if inventory has already begun or the key is released.
	 */
	class KeepKeyDownThread implements Runnable 
	{
		@Override
		public void run()
		{
			int nTime = _bReadOnce ? 50 : 200;
			while(_bKeyRealDown)
			{
				if(_actionState == ActionState.Inventory6c)
					break;
				if(_actionState == ActionState.Stop && KeyStateCount++ > nTime )
				{
					KeyStateCount = 0;
					triggerKeyChangedEvent(KeyType.Trigger, KeyState.KeyDown, null);
					break;
				}
				SysUtil.sleep(1);
			}
		}
	}
	
	/**
	 * Mirrors the key-down worker: it waits while the key is up and reports KeyUp once inventory
	 * runs and the count exceeds 0 in read-once mode or 300 otherwise. It exits silently if the
	 * action is already Stop or the key is pressed again.
	 */
	class KeepKeyUpThread implements Runnable 
	{
		@Override
		public void run()
		{
			int nTime = _bReadOnce ? 0 : 300;
			while(!_bKeyRealDown)
			{
				if(_actionState == ActionState.Stop)
					break;
				if(_actionState == ActionState.Inventory6c && KeyStateCount++ > nTime  )
				{
					KeyStateCount = 0;
					triggerKeyChangedEvent(KeyType.Trigger, KeyState.KeyUp, null);
					break;
				}
				SysUtil.sleep(1);
			}
		}
	}
   
    /**
     * Each pass sleeps about 1 ms and reads TagKeyList without its lock, and any display error
     * ends only that pass.
     */
    class KeepScanThread implements Runnable 
    {
        @Override
        public void run()
        {
            while (bScanLoop)
            {
            	try
            	{
	            	// The "Scan" frame is sent only on the pass where scanSleepCnt is exactly 300,
	            	// so the display is written once per frame, not every pass.
	            	if(scanSleepCnt == 300 && TagKeyList.size() == 0)
	            	{
	            		_resetDisplay = true;
	            		if(TagKeyList.size() == 0)
		            	{
	            			switch(scanCnt)
	    	            	{
	    	            		case 0:
	    	            			setDisplayOutput(new DisplayOutput((byte)0xA0,"Scan   "));
	    	            			break;
	    	            		case 1:
	    	            			setDisplayOutput(new DisplayOutput((byte)0xA0,"Scan.  "));
	    	            			break;
	    	            		case 2:
	    	            			setDisplayOutput(new DisplayOutput((byte)0xA0,"Scan.. "));
	    	            			break;
	    	            		case 3:
	    	            			setDisplayOutput(new DisplayOutput((byte)0xA0,"Scan..."));
	    	            			break;    	            		
	    	            	}   
		            	}
	            	}
					
	            	// After more than 1000 passes the counter restarts and scanCnt moves on: at 3
	            	// the post-increment gives 4, which resets to 0, so the frames cycle 0, 1, 2,
	            	// 3.
	            	if(scanSleepCnt++ > 1000)
	            	{
	            		scanSleepCnt = 0;
	            		if(scanCnt++ >= 3)
	            			scanCnt = 0;
	            	}
	            	
	            	
	            	// In count mode, while tags exist, scanSleepCnt stays at 0 so the animation
	            	// stops, and the display updates only when the list has grown past TagsCount.
	            	if(_bReadOnce == false)
	            	{                     
	                    if((TagKeyList.size() > 0))        
	                	{
	                		int newSize = TagKeyList.size();
	                		scanSleepCnt = 0;
	                		
	                        if(newSize > TagsCount)
	                        {
	                        	if(_bBeepVibrate == true)
	                        	{
	                        		byte[] tmp = setDisplayOutput2(new DisplayOutput((byte)0xA0,TagKeyList.size() + " TAGs"));
	                        		setMultiCmdFlag2((byte)79,tmp,false);
	                        		byte[] tmp2 = new byte[2];
	                        		tmp2[0] = (byte) FindDeviceMode.VibrateBeep.getCode();
	                        		tmp2[1] = 0x01;
	                        		setMultiCmdFlag2((byte)71,tmp2,true);
	                        	}
	                        	else
	                        	{
	                        		setDisplayOutput(new DisplayOutput((byte)0xA0,TagKeyList.size() + " TAGs"));
	                        	}
	                    		                        	
	                        	TagsCount = newSize;
	                        }		                        						                   
	                	}
	            	} 	     
	            	SysUtil.sleep(1);	
	            }
	            catch(ReaderException e)
	        	{}
            }
            UniLog.i(TAG, "KeepScanThread finish");
        }       
    }
	

	/**
	 * True while a multi-command sequence is set; KeepAliveThread skips polling then.
	 */
	private boolean bMultiCmdFlag = false;
	/**
	 * Unique EPCs of the current scan, filled by onEvent and cleared at stop or disconnect.
	 */
	private ArrayList<String> TagKeyList = new ArrayList<>();
	/**
	 * The last tag count shown on the display; only a larger count is shown again.
	 */
	private int TagsCount = 0;
	private Thread mScanThread = null;
	private Runnable mScanRunnable;
	private boolean bScanLoop = false;
	/**
	 * Counts scan-thread passes since the last animation step or tag growth.
	 */
	private int scanSleepCnt = 0;
	/**
	 * Index of the animation frame, from 0 to 3.
	 */
	private int scanCnt = 0;
	private Thread mKeyDownThread = null;
	private Thread mKeyUpThread = null;
	private Runnable mKeyDownRunnable;
	private Runnable mKeyUpRunnable;
	/**
	 * True while the trigger is held or a software scan is on; the loop condition of both key
	 * workers.
	 */
	private boolean _bKeyRealDown = false;
	/**
	 * Pass counter shared by both key workers and reset on every trigger edge.
	 */
	private int KeyStateCount = 0;	
	/**
	 * Set when the scan animation wrote to the display, so the stop handler knows to clear it.
	 */
	private boolean _resetDisplay = true;
	private boolean _bReadOnce = true;
	private boolean _bBeepVibrate = true;
	private final Object _lockBattery;
	/**
	 * Volatile so the keep-alive loop sees the flag cleared on disconnect.
	 */
	private volatile boolean mIsThreadAlive;
	private Thread mKeepAliveThread;
	private int _batteryState;
}
