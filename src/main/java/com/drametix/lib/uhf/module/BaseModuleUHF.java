/*
 * Abstract base for a UHF RFID module driver. It holds the reader, protocol, event listener,
 * command timeout and cached SKU and band values, and it keeps a small table of select-mask
 * entries keyed by index. Each mask setter checks the index, creates a default entry when none
 * exists, changes one field, then calls the abstract setSelectMask() so the subclass can apply the
 * updated table. Mask getters throw when an index was never set. Action-changed notifications are
 * wrapped and passed to the protocol, and subclasses implement every device command declared at
 * the end.
 */
package com.drametix.lib.uhf.module;

import android.util.Pair;

import com.drametix.lib.device.IReader;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.event.params.ActionChangedEventArgs;
import com.drametix.lib.protocol.IProtocol;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.types.ActionType;
import com.drametix.lib.types.ModuleUHFType;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.types.SKUType;
import com.drametix.lib.uhf.event.IModuleRfidUhfEventListener;
import com.drametix.lib.uhf.params.AuthenticateParam;
import com.drametix.lib.uhf.params.BlockPermaLockParam;
import com.drametix.lib.uhf.params.CWParms;
import com.drametix.lib.uhf.params.Gen2XScanIdSetting;
import com.drametix.lib.uhf.params.Gen2XScanSetting;
import com.drametix.lib.uhf.params.Lock6cParam;
import com.drametix.lib.uhf.params.MarginReadParam;
import com.drametix.lib.uhf.params.PermaLock6cParam;
import com.drametix.lib.uhf.params.RFIDConfig;
import com.drametix.lib.uhf.params.SelectMask6cParam;
import com.drametix.lib.uhf.params.TxRandomDataParam;
import com.drametix.lib.uhf.types.AlgorithmType;
import com.drametix.lib.uhf.types.AntennaSwitchingMode;
import com.drametix.lib.uhf.types.BLFType;
import com.drametix.lib.uhf.types.BankType;
import com.drametix.lib.uhf.types.CfgStorageMode;
import com.drametix.lib.uhf.types.ESMode;
import com.drametix.lib.uhf.types.Encoding;
import com.drametix.lib.uhf.types.FreqSwitchingMode;
import com.drametix.lib.uhf.types.GlobalBandType;
import com.drametix.lib.uhf.types.LinkLossAction;
import com.drametix.lib.uhf.types.LinkLossType;
import com.drametix.lib.uhf.types.Mask6cAction;
import com.drametix.lib.uhf.types.Mask6cTarget;
import com.drametix.lib.uhf.types.PowerMode;
import com.drametix.lib.uhf.types.PowerSavingMode;
import com.drametix.lib.uhf.types.RFMode;
import com.drametix.lib.uhf.types.SelectMode;
import com.drametix.lib.uhf.types.Session;
import com.drametix.lib.uhf.types.TARIType;
import com.drametix.lib.uhf.types.Target;
import com.drametix.lib.uhf.types.Truncate;
import com.drametix.lib.util.LibUtil;
import com.drametix.lib.util.diagnostics.UniLog;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseModuleUHF {
	/**
	 * The constructor assigns this to _timeout; setTimeout can replace it later with any int,
	 * since no range check is made.
	 */
	protected static final int DEFAULT_TIMEOUT = 3000;
	/**
	 * Not final, so a subclass can assign its own tag; the mask methods and assertSelectMask log
	 * under whatever value it holds.
	 */
	protected String TAG = BaseModuleUHF.class.getSimpleName();
	/**
	 * Used in this class only to record the last error before a ReaderException is thrown in
	 * assertSelectMask and assertPassword.
	 */
	protected IReader _reader = null;
	private ModuleUHFType _type;
	private int _timeout;
	private IProtocol _protocol;
	/**
	 * Cache written and read only through saveSkuType and loadSkuType; it stays Unknown until a
	 * caller saves a value.
	 */
	private SKUType _skuType = SKUType.Unknown;
	private GlobalBandType _globalBandType = GlobalBandType.Unknown;
	protected IModuleRfidUhfEventListener _moduleRfidUhfEventListener;
	
	/**
	 * Exclusive upper bound for mask indices, so the default of 2 allows indices 0 and 1. It is
	 * protected and not final, so a subclass may change the count, and getMask6cMaxSize reports
	 * it.
	 */
	protected int _selectMaskMaxSize = 2;
	/**
	 * The map is sparse. An entry appears only when a setter first touches its index, and getters
	 * throw NotFoundParameter for any index that has no entry.
	 */
	protected Map<Integer, SelectMask6cParam> _selectMaskList = new HashMap<Integer, SelectMask6cParam>();

	/**
	 * None of the arguments are checked for null. A null protocol surfaces only when
	 * triggerActionChangedEvent runs, and a null reader surfaces only when an error path calls
	 * setLastError.
	 */
	public BaseModuleUHF(IReader reader, ModuleUHFType moduleType, IProtocol protocol, IModuleRfidUhfEventListener moduleRfidUhfEventListener)
	{
		_reader = reader;
		_type = moduleType;
		_timeout = DEFAULT_TIMEOUT;
		_protocol = protocol;
		_moduleRfidUhfEventListener = moduleRfidUhfEventListener;
	}

	public ModuleUHFType getType()
	{
		return _type;
	}

	public IProtocol getProtocol()
	{
		return _protocol;
	}

	public int getTimeout()
	{
		return _timeout;
	}

	public void setTimeout(int value)
	{
		_timeout = value;
	}

	/**
	 * Returns only the cached value from saveSkuType and does not query the device; getSKU is the
	 * abstract call that subclasses implement for that.
	 */
	public SKUType loadSkuType()
	{
		return _skuType;
	}
	
	public void saveSkuType(SKUType skuType)
	{
		_skuType = skuType;
	}
	
	public GlobalBandType loadGlobalBandType()
	{
		return _globalBandType;
	}
	
	public void saveGlobalBandType(GlobalBandType globalBandType)
	{
		_globalBandType = globalBandType;
	}
	
	/**
	 * Convenience overload that sends the event with a null argument.
	 */
	public void triggerActionChangedEvent(ResultCode code, ActionType type)
	{
		triggerActionChangedEvent(code, type, null);
	}

	/**
	 * The action details are wrapped twice, first in ActionChangedEventArgs and then in
	 * ProtocolEventArgs tagged ActionChanged. The protocol's triggerProtocolEvent decides how the
	 * event is delivered.
	 */
	public void triggerActionChangedEvent(ResultCode code, ActionType type, Object arg)
	{
		ActionChangedEventArgs e = new ActionChangedEventArgs(code, type, arg);
		_protocol.triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.ActionChanged, e));
	}
	
	/**
	 * Index check shared by every mask getter and setter. For example, index 2 with the default
	 * max of 2 fails: OutOfRange is stored on the reader, and the exception is built from the
	 * reader's last error, so both report the same code.
	 */
	protected void assertSelectMask(int index) throws ReaderException
	{
		if(index < 0 || index >= _selectMaskMaxSize)
		{
			_reader.setLastError(ResultCode.OutOfRange);
			UniLog.e(TAG, "ERROR. assertSelectMask() - Failed to out of range");
			throw new ReaderException(_reader.getLastError());
		}
	}
	
	public int getMask6cMaxSize()
	{
		return _selectMaskMaxSize;
	}
	
	/**
	 * Default entry used when a setter meets an empty index: unused, target SL, action AB, bank
	 * EPC, offset 0, empty pattern and length 0. A new object is built on each call, so entries
	 * never share state.
	 */
	public SelectMask6cParam initSelectMask6cParam()
	{
		return new SelectMask6cParam(false, Mask6cTarget.SL, Mask6cAction.AB, BankType.EPC, 0, "", 0);
	}
	
	/**
	 * Unlike assertSelectMask, this missing-entry path throws NotFoundParameter directly and does
	 * not record it on the reader.
	 */
	public boolean getMask6cUsed(int index) throws ReaderException
	{
		assertSelectMask(index);
		if(!_selectMaskList.containsKey(index))
		{
			UniLog.e(TAG, "ERROR. getMask6cUsed(%d) - Failed to Invalid Index [%s]", index, ResultCode.NotFoundParameter);
			throw new ReaderException(ResultCode.NotFoundParameter);
		}
		
		boolean value = _selectMaskList.get(index).isUsed();
		UniLog.i(TAG, "INFO. getMask6cUsed(%d) - [%s]", index, value);
		
		return value;
	}
	
	/**
	 * Shared setter pattern: an existing entry is changed in place and keeps its other fields.
	 * Otherwise a default entry gets only this field. For example, setMask6cUsed(1, true) on an
	 * empty map stores entry 1 as the defaults with used set to true, while index 0 stays absent.
	 */
	public void setMask6cUsed(int index, boolean used) throws ReaderException
	{
		assertSelectMask(index);
		
		if(_selectMaskList.containsKey(index))
			_selectMaskList.get(index).setUsed(used);
		else
		{
			SelectMask6cParam param = initSelectMask6cParam();
			
			param.setUsed(used);
			_selectMaskList.put(index, param);
		}
		
		// Runs after the map is updated so the subclass sees the new value. It is called on every
		// set, and its ResultCode is ignored here.
		setSelectMask();
		
		UniLog.i(TAG, "INFO. setMask6cUsed(%d, %s)", index, used);
	}
	
	public Mask6cTarget getMask6cTarget(int index) throws ReaderException
	{
		assertSelectMask(index);
		// This initial value is never returned, because a missing entry throws and an existing
		// entry overwrites it.
		Mask6cTarget value = Mask6cTarget.SL;
		if(!_selectMaskList.containsKey(index))
		{
			UniLog.e(TAG, "ERROR. getMask6cTarget(%d) - Failed to Invalid Index [%s]", index, ResultCode.NotFoundParameter);
			throw new ReaderException(ResultCode.NotFoundParameter);
		}
		
		value = _selectMaskList.get(index).getTarget();
		UniLog.i(TAG, "INFO. getMask6cTarget(%d) - [%s]", index, value);
		
		return value;
	}
	
	/**
	 * Same create-or-update flow as setMask6cUsed; only the target field differs from the defaults
	 * on a new entry.
	 */
	public void setMask6cTarget(int index, Mask6cTarget target) throws ReaderException
	{
		assertSelectMask(index);
		
		if(_selectMaskList.containsKey(index))
			_selectMaskList.get(index).setTarget(target);
		else
		{
			SelectMask6cParam param = initSelectMask6cParam();
			
			param.setTarget(target);
			_selectMaskList.put(index, param);
		}
		
		setSelectMask();
		
		UniLog.i(TAG, "INFO. setMask6cTarget(%d, %s)", index, target);
	}
	
	public Mask6cAction getMask6cAction(int index) throws ReaderException
	{
		assertSelectMask(index);
		Mask6cAction value = Mask6cAction.AB;
		if(!_selectMaskList.containsKey(index))
		{
			UniLog.e(TAG, "ERROR. getMask6cAction(%d) - Failed to Invalid Index [%s]", index, ResultCode.NotFoundParameter);
			throw new ReaderException(ResultCode.NotFoundParameter);
		}
		
		value = _selectMaskList.get(index).getAction();
		UniLog.i(TAG, "INFO. getMask6cAction(%d) - [%s]", index, value);
		
		return value;
	}
	
	/**
	 * Same create-or-update flow; only the action differs from the defaults on a new entry.
	 */
	public void setMask6cAction(int index, Mask6cAction action) throws ReaderException
	{
		assertSelectMask(index);
		
		if(_selectMaskList.containsKey(index))
			_selectMaskList.get(index).setAction(action);
		else
		{
			SelectMask6cParam param = initSelectMask6cParam();
			
			param.setAction(action);
			_selectMaskList.put(index, param);
		}
		
		setSelectMask();
		
		UniLog.i(TAG, "INFO. setMask6cAction(%d, %s)", index, action);
	}
	
	public BankType getMask6cBank(int index) throws ReaderException
	{
		assertSelectMask(index);
		BankType value = BankType.EPC;
		if(!_selectMaskList.containsKey(index))
		{
			UniLog.e(TAG, "ERROR. getMask6cBank(%d) - Failed to Invalid Index [%s]", index, ResultCode.NotFoundParameter);
			throw new ReaderException(ResultCode.NotFoundParameter);
		}
		
		value = _selectMaskList.get(index).getBank();
		UniLog.i(TAG, "INFO. getMask6cBank(%d) - [%s]", index, value);
		
		return value;
	}
	
	/**
	 * Same create-or-update flow; only the bank differs from the defaults on a new entry.
	 */
	public void setMask6cBank(int index, BankType bank) throws ReaderException
	{
		assertSelectMask(index);
		
		if(_selectMaskList.containsKey(index))
		{
			_selectMaskList.get(index).setBank(bank);
		}
		else
		{
			SelectMask6cParam param = initSelectMask6cParam();
			
			param.setBank(bank);
			_selectMaskList.put(index, param);
		}
		
		setSelectMask();
		
		UniLog.i(TAG, "INFO. setMask6cBank(%d, %s)", index, bank);
	}
	
	public int getMask6cOffset(int index) throws ReaderException
	{
		assertSelectMask(index);
		if(!_selectMaskList.containsKey(index))
		{
			UniLog.e(TAG, "ERROR. getMask6cOffset(%d) - Failed to Invalid Index [%s]", index, ResultCode.NotFoundParameter);
			throw new ReaderException(ResultCode.NotFoundParameter);
		}
		
		int value = _selectMaskList.get(index).getOffset();
		UniLog.i(TAG, "INFO. getMask6cOffset(%d) - [%d]", index, value);
		
		return value;
	}
	
	/**
	 * The offset is stored as given, with no bounds check against the pattern length or bank size.
	 */
	public void setMask6cOffset(int index, int offset) throws ReaderException
	{
		assertSelectMask(index);
		
		if(_selectMaskList.containsKey(index))
				_selectMaskList.get(index).setOffset(offset);
		else
		{
			SelectMask6cParam param = initSelectMask6cParam();
			
			param.setOffset(offset);
			_selectMaskList.put(index, param);
		}
		
		setSelectMask();
		
		UniLog.i(TAG, "INFO. setMask6cOffset(%d, %d)", index, offset);
	}
	
	/**
	 * Returns the pattern as the first element and the stored length as the second, read from the
	 * same entry.
	 */
	public Pair<String, Integer> getMask6cPattern(int index) throws ReaderException
	{
		assertSelectMask(index);
		if(!_selectMaskList.containsKey(index))
		{
			UniLog.e(TAG, "ERROR. getMask6cPattern(%d) - Failed to Invalid Index [%s]", index, ResultCode.NotFoundParameter);
			throw new ReaderException(ResultCode.NotFoundParameter);
		}
		
		Pair<String, Integer> value = new Pair<String, Integer> 
						(_selectMaskList.get(index).getPattern(), _selectMaskList.get(index).getLength());
		
		UniLog.i(TAG, "INFO. getMask6cPattern(%d) - [%s]", index, value);
		
		return value;
	}
	
	/**
	 * Pattern and length are written together so they always come from one call. No check ties the
	 * length to the pattern string.
	 */
	public void setMask6cPattern(int index, String pattern, int length) throws ReaderException
	{
		assertSelectMask(index);
		
		if(_selectMaskList.containsKey(index))
		{
			_selectMaskList.get(index).setPattern(pattern);
			_selectMaskList.get(index).setLength(length);
		}	
		else
		{
			SelectMask6cParam param = initSelectMask6cParam();
			
			param.setPattern(pattern);
			param.setLength(length);
			_selectMaskList.put(index, param);
		}
		
		setSelectMask();
		
		UniLog.i(TAG, "INFO. setMask6cPattern(%d, [%s], %d)", index, pattern, length);
	}
	
	public Truncate getMask6cTruncate(int index) throws ReaderException
	{
		assertSelectMask(index);
		// Like the other getters, this starting value is replaced or abandoned before return.
		Truncate value = Truncate.EntireEPC;
		if(!_selectMaskList.containsKey(index))
		{
			UniLog.e(TAG, "ERROR. getMask6cTruncate(%d) - Failed to Invalid Index [%s]", index, ResultCode.NotFoundParameter);
			throw new ReaderException(ResultCode.NotFoundParameter);
		}
		
		value = _selectMaskList.get(index).getTruncate();
		UniLog.i(TAG, "INFO. getMask6cTruncate(%d) - [%s]", index, value);
		
		return value;
	}
	
	/**
	 * Same create-or-update flow; only the truncate value differs from the defaults on a new
	 * entry.
	 */
	public void setMask6cTruncate(int index, Truncate truncate) throws ReaderException
	{
		assertSelectMask(index);
		
		if(_selectMaskList.containsKey(index))
			_selectMaskList.get(index).setTruncate(truncate);
		else
		{
			SelectMask6cParam param = initSelectMask6cParam();
			
			param.setTruncate(truncate);
			_selectMaskList.put(index, param);
		}
		
		setSelectMask();
		
		UniLog.i(TAG, "INFO. setMask6cTruncate(%d, %s)", index, truncate);
	}
	
	/**
	 * Returns the map's own instance. A caller that changes it alters the stored entry without
	 * setSelectMask being called.
	 */
	public SelectMask6cParam getMask6cParam(int index) throws ReaderException
	{
		assertSelectMask(index);
		if(!_selectMaskList.containsKey(index))
		{
			UniLog.e(TAG, "ERROR. getMask6cParam(%d) - Failed to Invalid Index [%s]", index, ResultCode.NotFoundParameter);
			throw new ReaderException(ResultCode.NotFoundParameter);
		}
		
		SelectMask6cParam value = _selectMaskList.get(index);
		UniLog.i(TAG, "INFO. getMask6cParam(%d) - [%s]", index, value);
		
		return value;
	}
	
	/**
	 * Values are taken over through SelectMask6cParam.copy into either the stored entry or a fresh
	 * default one, so the map keeps its own object rather than the caller's param.
	 */
	public void setMask6cParam(int index, SelectMask6cParam param) throws ReaderException
	{
		assertSelectMask(index);	
		if(_selectMaskList.containsKey(index))
				_selectMaskList.get(index).copy(param);
		else
		{
			SelectMask6cParam data = initSelectMask6cParam();
			
			data.copy(param);
			_selectMaskList.put(index, data);
		}
		
		setSelectMask();
		
		UniLog.i(TAG, "INFO. setMask6cParam(%d, [%s])", index, param);
	}
	
	/**
	 * Wraps LibUtil.assertPassword. On failure the code is first recorded on the reader, then a
	 * new ReaderException carrying that code is thrown. Other exception types pass through
	 * unchanged.
	 */
	protected void assertPassword(String pwd) throws ReaderException
	{
		try{
			LibUtil.assertPassword(pwd);
		}
		catch (ReaderException exception){
			_reader.setLastError(exception.getCode());
			throw new ReaderException(_reader.getLastError());
		}
	}

	/**
	 * Device-side query, as distinct from the cached loadSkuType and saveSkuType pair above.
	 */
	public abstract SKUType getSKU() throws ReaderException;

	/**
	 * Declared without throws, unlike the region getter and setter, so implementations must report
	 * supported bands without raising a ReaderException.
	 */
	public abstract GlobalBandType[] supportedGlobalBand();

	public abstract GlobalBandType getRegion() throws ReaderException;

	public abstract void setRegion(GlobalBandType value) throws ReaderException;

	public abstract String getVersion() throws ReaderException;

	public abstract void setRFMode(RFMode rfMode) throws ReaderException;

	public abstract RFMode getRFMode()  throws ReaderException;

	public abstract void setEncoding(Encoding encoding) throws ReaderException;

	public abstract Encoding getEncoding() throws ReaderException;

	public abstract PowerMode getPowerMode() throws ReaderException;

	/**
	 * Power and its mode are separate abstract calls, and getPowerGainRange exposes the range as a
	 * pair for implementations to fill.
	 */
	public abstract void setPower(int powerVal) throws ReaderException;

	public abstract int getPower()  throws ReaderException;

	public abstract Pair<Integer, Integer> getPowerGainRange()  throws ReaderException;

	public abstract void setPowerMode(PowerMode powerMode) throws ReaderException;

	public abstract AntennaSwitchingMode getAntennaSwitchingMode()  throws ReaderException;

	public abstract void setAntennaSwitchingMode(AntennaSwitchingMode value) throws ReaderException;

	public abstract int getAntennaRoundCount()  throws ReaderException;

	public abstract void setAntennaRoundCount(int value)  throws ReaderException;

	public abstract FreqSwitchingMode getFreqSwitchingMode()  throws ReaderException;

	public abstract void setFreqSwitchingMode(FreqSwitchingMode value)  throws ReaderException;

	public abstract boolean getLbt()  throws ReaderException;

	public abstract void setLbt(boolean lbtSetting)  throws ReaderException;

	public abstract int getLbtCfgSetting()  throws ReaderException;

	public abstract void setLbtCfgSetting(int lbtCfgSetting)  throws ReaderException;

	public abstract boolean getPhaseSetting()  throws ReaderException;

	public abstract void setPhaseSetting(boolean value)  throws ReaderException;

	public abstract BLFType getBLF()  throws ReaderException;

	public abstract void setBLF(BLFType value)  throws ReaderException;

	public abstract CfgStorageMode getCfgStorageMode()  throws ReaderException;

	public abstract void setCfgStorageMode(CfgStorageMode value)  throws ReaderException;

	public abstract long[] getFixedFreqParams()  throws ReaderException;

	public abstract void setFixedFreqParams(long[] fixedFreq)  throws ReaderException;

	public abstract boolean getTagFocus()  throws ReaderException;

	public abstract void setTagFocus(boolean value)  throws ReaderException;

	public abstract boolean getFastID()  throws ReaderException;

	public abstract void setFastID(boolean value)  throws ReaderException;

	public abstract PowerSavingMode getPowerSavingMode()  throws ReaderException;

	public abstract void setPowerSavingMode(PowerSavingMode value)  throws ReaderException;

	public abstract int getPowerSaveTime()  throws ReaderException;

	public abstract void setPowerSaveTime(int value)  throws ReaderException;

	public abstract AlgorithmType getAlgorithmType()  throws ReaderException;

	public abstract void setAlgorithmType(AlgorithmType value)  throws ReaderException;

	public abstract int getMinQ()  throws ReaderException;

	public abstract void setMinQ(int value)  throws ReaderException;

	public abstract int getMaxQ()  throws ReaderException;

	public abstract void setMaxQ(int value)  throws ReaderException;

	public abstract int getStartQ()  throws ReaderException;

	public abstract void setStartQ(int startQ)  throws ReaderException;

	public abstract Session getSession()  throws ReaderException;

	public abstract void setSession(Session value)  throws ReaderException;

	public abstract SelectMode getSelectMode()  throws ReaderException;

	public abstract void setSelectMode(SelectMode value)  throws ReaderException;

	public abstract Target getTarget()  throws ReaderException;

	public abstract void setTarget(Target value)  throws ReaderException;

	public abstract TARIType getTARI()  throws ReaderException;

	public abstract void setTARI(TARIType value)  throws ReaderException;

	public abstract boolean getToggleTarget()  throws ReaderException;

	public abstract void setToggleTarget(boolean value)  throws ReaderException;

	public abstract Gen2XScanSetting getGen2XScanSetting()  throws ReaderException;

	public abstract void setGen2XScanSetting(Gen2XScanSetting value)  throws ReaderException;

	public abstract Gen2XScanIdSetting getGen2XScanIdSetting()  throws ReaderException;

	public abstract void setGen2XScanIdSetting(Gen2XScanIdSetting value)  throws ReaderException;

	public abstract ESMode getErrSuppressMode()  throws ReaderException;

	public abstract void setErrSuppressMode(ESMode value)  throws ReaderException;

	public abstract boolean getContinuousMode()  throws ReaderException;

	public abstract void setContinuousMode(boolean value)  throws ReaderException;

	public abstract boolean getFastMode()  throws ReaderException;

	public abstract void setFastMode(boolean value)  throws ReaderException;

	public abstract RFIDConfig getConfig()  throws ReaderException;

	public abstract void setConfig(RFIDConfig config)  throws ReaderException;

	public abstract int getIdleTime()  throws ReaderException;

	public abstract void setIdleTime(int value)  throws ReaderException;

	public abstract int getInventoryTime()  throws ReaderException;

	public abstract void setInventoryTime(int value)  throws ReaderException;

	public abstract int getDwellTime()  throws ReaderException;

	public abstract void setDwellTime(int value)  throws ReaderException;

	public abstract LinkLossAction getLinkLossAction(LinkLossType linkLossType)  throws ReaderException;

	public abstract void setLinkLossAction(LinkLossType linkLossType, LinkLossAction linkLossAction)  throws ReaderException;

	/**
	 * Operations from here on return a ResultCode and may also throw ReaderException, so callers
	 * must handle both channels.
	 */
	public abstract ResultCode inventory() throws ReaderException;

	public abstract ResultCode stopAction() throws ReaderException;

	/**
	 * Subclasses can validate the password arguments of this and later tag operations with
	 * assertPassword, which records failures on the reader.
	 */
	public abstract ResultCode readMemory(BankType bankType, int startAddress, int    wordCount, String password) throws ReaderException;

	public abstract ResultCode writeMemory(BankType bankType, int startAddress, String memory   , String password) throws ReaderException;

	public abstract ResultCode writeBlockMemory(BankType bankType, int startAddress, int      wordsBlock,
			String bulkData, String password) throws ReaderException;

	public abstract ResultCode killTag(String password) throws ReaderException;

	public abstract ResultCode lock(Lock6cParam lock6cParam, String password) throws ReaderException;

	public abstract ResultCode permaLock(PermaLock6cParam permaLock6cParam, String password) throws ReaderException;

	public abstract ResultCode blockPermaLock(BlockPermaLockParam blockPermaLockParam) throws ReaderException;

	/**
	 * Hook for subclasses to handle protocol events by id; declared without throws, so
	 * implementations must handle errors internally.
	 */
	public abstract void pumpEvent(ProtocolEventId e, Object arg);

	public abstract void txRandomData(TxRandomDataParam txRandomDataParam) throws ReaderException;

	public abstract void authenticate(AuthenticateParam authenticateParam) throws ReaderException;

	public abstract void cwOnOff(CWParms cwParms, boolean cwUpOn)  throws ReaderException;
	
	/**
	 * Declared without throws, so mask failures are reported only through the returned code.
	 */
	public abstract ResultCode clearSelectMask();

	/**
	 * Called by every mask setter in this class after the map changes; implementations read
	 * _selectMaskList to apply the current entries.
	 */
	public abstract ResultCode setSelectMask();

	public abstract int getModuleProfile() throws ReaderException;

	public abstract void setModuleProfile(int profile) throws ReaderException;
	
	/**
	 * Like the other tag operations, this reports through a ResultCode and may also throw
	 * ReaderException.
	 */
	public abstract ResultCode marginRead(MarginReadParam param) throws ReaderException;
}
