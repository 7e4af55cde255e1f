/*
 * Decodes reader packets handed to callbackFunc by command code and turns them into protocol
 * events: tag reports in three inventory formats become TagInfo events, tag memory and security
 * replies become AccessResult events, and status packets become ActionChanged, Notification,
 * AntennaBeginEnd or LBTStatus events. Every event goes out through
 * parentProtocol.triggerProtocolEvent, and getInstance may swap that protocol for a later
 * caller's. Authenticate and block permalock replies are decoded using request settings copied in
 * by setAuthParam and setBlockPermaLockParam, so those setters must run before the matching reply
 * arrives. All inventory parsers share convertRssiToFloat to turn the raw signed RSSI word into a
 * value with one decimal.
 */
package com.drametix.lib.callback;

import com.drametix.lib.event.params.ActionChangedEventArgs;
import com.drametix.lib.event.params.NotificationEventArgs;
import com.drametix.lib.params.AntennaStatusEventArgs;
import com.drametix.lib.params.LBTStatusEventArgs;
import com.drametix.lib.protocol.IProtocol;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.reader.types.NotificationState;
import com.drametix.lib.types.ActionType;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.uhf.params.TagAccessResult;
import com.drametix.lib.uhf.params.TagExtParam;
import com.drametix.lib.uhf.types.AntennaBeginEnd;
import com.drametix.lib.uhf.types.BankType;
import com.drametix.lib.util.Utilities;
import com.drametix.lib.util.diagnostics.BitConvert;
import com.drametix.lib.util.diagnostics.UniLog;
import com.drametix.rfidsdk.RfidUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The base class calls callbackFunc for each recognized packet; everything else here is a helper
 * reached from that one entry point.
 */
public class UniRfidUhfCallback extends RfidUtils.RfidPacketCallback {
    private final String TAG = "UniRfidUhfCallback";
    /**
     * Shared instance kept by getInstance; it lives for the whole process once created.
     */
    private static UniRfidUhfCallback instance = null;

    /**
     * Target of every event raised here; getInstance overwrites it on each later call, so events
     * go to whichever protocol asked last.
     */
    private IProtocol parentProtocol;
    /**
     * Holds a private copy of the last authenticate request; parseAccessData reads incRepLen and
     * expRepLen from it to size the reply.
     */
    private final RfidUtils.AUTHENTICATE_PARMS _authParams = new RfidUtils.AUTHENTICATE_PARMS();
    /**
     * Holds a private copy of the last block permalock request; parseAccessData reads readLock and
     * length from it to decide what the reply contains.
     */
    private final RfidUtils.BLOCKPERMALOCK_PARMS _blockPermaLockParams = new RfidUtils.BLOCKPERMALOCK_PARMS();
    /**
     * Memory bank stamped onto every TagAccessResult; it is set only in the constructor.
     */
    private BankType _bankType;

    /**
     * Only the first call uses obj and bankType; later calls keep the first instance and its bank
     * type and replace only parentProtocol.
     */
    public static UniRfidUhfCallback getInstance(Object obj, IProtocol erp, BankType bankType) {
        if (instance == null)
            instance = new UniRfidUhfCallback(obj, erp, bankType);
        else
            instance.parentProtocol = erp;

        return instance;
    }

    /**
     * Public, so callers can also build separate instances that getInstance does not track.
     */
    public UniRfidUhfCallback(Object obj, IProtocol erp, BankType bankType) {
        super(obj);

        this.parentProtocol = erp;
        _bankType = bankType;
    }

    /**
     * Copies each field and makes a new msg array, so later changes to the caller's object do not
     * reach the reply decoding; a null msg throws a NullPointerException before expRepLen is
     * copied.
     */
    public void setAuthParam(RfidUtils.AUTHENTICATE_PARMS accessParams){
        _authParams.accessPassword = accessParams.accessPassword;
        _authParams.senRep = accessParams.senRep;
        _authParams.incRepLen = accessParams.incRepLen;
        _authParams.csi = accessParams.csi;
        _authParams.len = accessParams.len;
        _authParams.msg = new short[accessParams.msg.length];
        System.arraycopy(accessParams.msg, 0, _authParams.msg, 0, accessParams.msg.length);
        _authParams.expRepLen = accessParams.expRepLen;
    }

    /**
     * Copies each field and clones the mask into a new array, so the stored settings stay fixed
     * until the next call; a null mask throws before anything past length is stored.
     */
    public void setBlockPermaLockParam(RfidUtils.BLOCKPERMALOCK_PARMS blockPermaLockParams){
        _blockPermaLockParams.accessPassword = blockPermaLockParams.accessPassword;
        _blockPermaLockParams.readLock = blockPermaLockParams.readLock;
        _blockPermaLockParams.memoryBank = blockPermaLockParams.memoryBank;
        _blockPermaLockParams.startAddress = blockPermaLockParams.startAddress;
        _blockPermaLockParams.length = blockPermaLockParams.length;
        _blockPermaLockParams.mask = new short[blockPermaLockParams.mask.length];
        System.arraycopy(blockPermaLockParams.mask, 0, _blockPermaLockParams.mask, 0, blockPermaLockParams.mask.length);
    }

    /*
     *@ Callback function of type RfidPacketCallback
     *@ Invoked when a packet from the data stream is recognized.
     */
    @Override
    public int callbackFunc(int cmdcode, short[] recvData, long recvLength) {
        // The value returned at the end is 0 for handled inventory, access, antenna and LBT
        // packets, the done flag for inventory status, the reported error code for operation and
        // system errors, and -1 for any unknown command code.
        UniLog.d(TAG, "callbackFunc cmdId: 0x%04X, length: %d", cmdcode, recvLength);

        short cmdError = 0;

        // The command codes come in groups: each inventory format has three codes, where the
        // second adds TID data and the third adds user memory data, which createTagInfo uses to
        // place the extra bytes.
        switch (cmdcode) {
            // auto receive packet
            case 192:
            case 193:
            case 194:
                parseInventory(recvData, recvLength, cmdcode);
                break;

            // inventory with phase data
            case 176:
            case 177:
            case 178:
                parseInventoryPhaseData(recvData, recvLength, cmdcode);
                break;

            // inventory with custom parameters
            case 160:
                parseInventoryCustomData(recvData, recvLength);
                break;

            // read block or write block packet
            case 200:
                // The error code from parseAccessData is only logged; cmdError stays 0 for this
                // packet.
                UniLog.e("UniRfidUhfCallback", "Access Data Error Code: 0x%02X", parseAccessData(recvData, recvLength));
                break;

            // Inventory Status complete
            case 199:
                // An ActionChanged Stop event is raised whatever the done value is; done is only
                // logged and returned.
                RfidUtils.REPLY_DATA.invStatus invStatus = new RfidUtils.REPLY_DATA.invStatus(recvData);
                UniLog.i(TAG, "Tag-Reply Inventory Status : " + invStatus.done);
                cmdError = invStatus.done;
                parentProtocol.triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.ActionChanged, new ActionChangedEventArgs(ResultCode.NoError, ActionType.Stop, null)));
                break;

            // Operation Error
            case 208:
                RfidUtils.REPLY_DATA.opType errorData = new RfidUtils.REPLY_DATA.opType(recvData);
                UniLog.e(TAG, "Tag-Reply Operation Error : " + String.format("0x%02x", errorData.errCode) + ", Antenna ID : " + String.format("0x%02x", errorData.antId));
                cmdError = errorData.errCode;
                break;

            // System Error
            case 209:
                RfidUtils.REPLY_DATA.sysType systemError = new RfidUtils.REPLY_DATA.sysType(recvData);
                UniLog.e(TAG, "Tag-Reply System Error : " + String.format("0x%02x", systemError.errCode));
                cmdError = systemError.errCode;

                // send event (error code 1: over temperature)
                if (systemError.errCode == 1) {
                    NotificationEventArgs args = new NotificationEventArgs(NotificationState.OverTemperature, null);
                    parentProtocol.triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Notification, args));
                }
                break;

            // Antenna Event
            case 224:
                RfidUtils.REPLY_DATA.antStatus antStatus = new RfidUtils.REPLY_DATA.antStatus(recvData);
                UniLog.i(TAG, "Event-Notify Antenna ID : " + antStatus.antId + ", Antenna State : " + (antStatus.antState == 1 ? "End" : "Begin"));

                // send event
                AntennaStatusEventArgs antParam = new AntennaStatusEventArgs(antStatus.antId, AntennaBeginEnd.valueOf(antStatus.antState));
                parentProtocol.triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AntennaBeginEnd, antParam));

                break;

            // LBT (Listen Befor Talk) Event
            case 225:
                RfidUtils.REPLY_DATA.lbtStatus lbtStatus = new RfidUtils.REPLY_DATA.lbtStatus(recvData);
                String logMsg = "Event-Notify LBT with " + (lbtStatus.interf == 1 ? "Interf" : "No Interf") + ", RSSI : " + String.format("0x%04x", (int) lbtStatus.rssi) + ", Freq : " + lbtStatus.freq;
                UniLog.i(TAG, logMsg);

                // send event
                LBTStatusEventArgs lbtParam = new LBTStatusEventArgs((lbtStatus.interf == 1), lbtStatus.rssi, lbtStatus.freq);
                parentProtocol.triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.LBTStatus, lbtParam));
                break;

            default:
                // Unknown command codes raise no event and report -1 to the caller.
                cmdError = -1;
                break;
        }

        return cmdError;
    }

    /**
     * The fixed header ends at index 5, the EPC follows, and any words after it are the extra
     * data; the EPC length from the header is clamped so a short buffer cannot push extraction
     * past its end.
     */
    private void parseInventory(short[] dataBuf, long dataLen, int cmd) {
        RfidUtils.REPLY_DATA.invType tagData = new RfidUtils.REPLY_DATA.invType(dataBuf);

        int dataOffset = 5;
        // Trusts the buffer over the reported length, so a dataLen larger than the array cannot
        // overrun it.
        dataLen = Math.min(dataLen, dataBuf.length);
        int epcLen = Math.max(0, Math.min(tagData.getEpcLen(), dataBuf.length - dataOffset));

        byte[] epc = Utilities.extractBytes(dataBuf, dataOffset, epcLen);
        byte[] extData = {};

        // Example: a 20-entry buffer with an EPC length of 12 gives an EPC from indices 5 to 16
        // and 3 extra entries from index 17; with no leftover entries extData stays empty.
        if (dataLen - dataOffset - epcLen > 0)
            extData = Utilities.extractBytes(dataBuf, dataOffset + epcLen, dataLen - dataOffset - epcLen);

        // Raw RSSI is a signed 16-bit word in hundredths; see convertRssiToFloat for the scaling.
        float rssi = convertRssiToFloat(tagData.rssi);

        TagExtParam info = createTagInfo(tagData, epc, extData, rssi, cmd);

        UniLog.d(TAG, "parseInventory: " + info);

        // send event
        parentProtocol.triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.TagInfo, info));
    }

    /**
     * Builds one AccessResult event per known operation and returns the tag's raw error code; on
     * success the result carries the reply words, on error both data arrays are null.
     */
    private int parseAccessData(short[] dataBuf, long dataLen) {
        RfidUtils.REPLY_DATA.accessType tagData = new RfidUtils.REPLY_DATA.accessType(dataBuf);
        ActionType actionType;

        // Op ids 135 and 136 are not listed here, so authenticate and block permalock results
        // carry ActionType.Stop.
        switch (tagData.opId) {
            case 130:
                actionType = ActionType.ReadMemory;
                break;
            case 131:
                actionType = ActionType.WriteMemory;
                break;
            case 132:
                actionType = ActionType.Lock;
                break;
            case 133:
                actionType = ActionType.Kill;
                break;
            case 140:
                actionType = ActionType.MarginRead;
                break;
            case 134:
                actionType = ActionType.BlockWrite;
                break;
            default:
                actionType = ActionType.Stop;
                break;
        }

        // The raw error code is mapped once and shared by every branch below, success or failure.
        ResultCode resultCode = this.getResultCode(tagData.errCode);
        TagAccessResult tagAccessResult = null;

        switch (tagData.opId) {
            // read, margin read, write, kill, lock, block write
            case 130:
            case 140:
            case 131:
            case 133:
            case 132:
            case 134:
                if (tagData.errCode == 0) {
                    // Reply data starts after a three-entry header, so index 3 onward up to
                    // dataLen becomes the access data.
                    byte[] accessData = Utilities.extractBytes(dataBuf, 3, dataLen - 3L);
                    UniLog.d(TAG, "Access Data: %s", BitConvert.toRawString(accessData));
                    tagAccessResult = createTagAccessResult(accessData, resultCode, actionType, _bankType);
                } else {
                    UniLog.e(TAG, "Protocol access error: 0x%02X\n", tagData.errCode);
                    tagAccessResult = new TagAccessResult(null, null, resultCode, actionType, _bankType);
                }
                break;

            // authenticate
            case 136:
                if (tagData.errCode == 0) {
                    List<Short> msgValue = new ArrayList<>();

                    // With incRepLen set, the reply begins with a two-entry length field that is
                    // rebuilt into a new two-entry length prefix before the payload.
                    if(_authParams.incRepLen == 1) {
                        int respValue = 0;

                        // Combines entries 3 and 4 big-endian: entry 3 is shifted by 8 and entry 4
                        // by 0, stopping early if the buffer is too short.
                        for(int i = 0; i < 2 && i + 3 < dataBuf.length; i++) {
                            int shift = ((2-1) - i) * 8;
                            respValue += (dataBuf[i+3] << shift);
                        }

                        // Divides the combined value by 16, so a length field of 0x0080 (128)
                        // gives 8, stored as the pair 0x00, 0x08.
                        int expLen = (int) (respValue / 2 / 8);

                        msgValue.add((short) ((expLen >> 8) & 0x00FF));
                        msgValue.add((short) (expLen & 0x00FF));

                        // Copies expRepLen/8 payload entries from index 5, after the length field;
                        // the buffer bound can cut the count short.
                        for(int i = 0; i < (_authParams.expRepLen / 8) && i + 5 < dataBuf.length; i++) {
                            msgValue.add(dataBuf[i + 5]);
                        }
                    } else {
                        // Without the length field, the payload is copied directly from index 3,
                        // again expRepLen/8 entries at most.
                        for(int i = 0; i < (_authParams.expRepLen / 8) && i + 3 < dataBuf.length; i++) {
                            msgValue.add(dataBuf[i + 3]);
                        }
                    }

                    // Unboxes the list into a plain array for shortArrayToByteArray.
                    short[] data = new short[msgValue.size()];
                    for (int i = 0; i < msgValue.size(); i++) {
                        data[i] = msgValue.get(i);
                    }

                    // reply values
                    tagAccessResult = new TagAccessResult(new byte[0], Utilities.shortArrayToByteArray(data), resultCode, actionType, _bankType);
                } else {
                    UniLog.e(TAG, "Tag-Reply Access Error : " + String.format("0x%02x", tagData.errCode));
                    tagAccessResult = new TagAccessResult(null, null, resultCode, actionType, _bankType);
                }
                break;

            // block permalock
            case 135:
                if (tagData.errCode == 0) {
                    // A read-lock request returns no data, so both arrays are empty on success.
                    if(_blockPermaLockParams.readLock == 1) {
                        UniLog.d(TAG, "Block PermaLock Success!");
                        tagAccessResult = new TagAccessResult(new byte[0], new byte[0], resultCode, actionType, _bankType);
                    } else {
                        // Otherwise the reply holds two entries per block of the requested length,
                        // clamped to what the buffer has after the header; length 2 gives 4
                        // entries from index 3.
                        int count = Math.max(0, Math.min(_blockPermaLockParams.length * 2, dataBuf.length - 3));
                        short[] data = new short[count];

                        for (int i = 0; i < count; i++)
                            data[i] = dataBuf[i + 3];

                        tagAccessResult = new TagAccessResult(new byte[0], Utilities.shortArrayToByteArray(data), resultCode, actionType, _bankType);
                    }
                } else {
                    UniLog.e(TAG, "Protocol block access error: 0x%02X\n", tagData.errCode);
                    tagAccessResult = new TagAccessResult(null, null, resultCode, actionType, _bankType);
                }
                break;
            default:
                // unknown operation: no event is sent
                return tagData.errCode;
        }
        // Reached only by the known operations above, so tagAccessResult is always set here.
        parentProtocol.triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
        return tagData.errCode;
    }

    /**
     * Same layout as parseInventory, but the header that carries frequency and phase is 13 entries
     * long, so the EPC starts at index 13.
     */
    private void parseInventoryPhaseData(short[] dataBuf, long dataLen, int cmd) {
        RfidUtils.REPLY_DATA.invPhType tagData = new RfidUtils.REPLY_DATA.invPhType(dataBuf);
        byte[] epc;
        byte[] extData = {};
        // EPC and extra data are clamped and split exactly as in parseInventory.
        int dataOffset = 13;

        dataLen = Math.min(dataLen, dataBuf.length);
        int epcLen = Math.max(0, Math.min(tagData.getEpcLen(), dataBuf.length - dataOffset));
        epc = Utilities.extractBytes(dataBuf, dataOffset, epcLen);

        if (dataLen - dataOffset - epcLen > 0)
            extData = Utilities.extractBytes(dataBuf, dataOffset + epcLen, dataLen - dataOffset - epcLen);

        float rssi = convertRssiToFloat(tagData.rssi);

        // Resolves to the invPhType overload, which also copies frequency and raw phase values.
        TagExtParam info = createTagInfo(tagData, epc, extData, rssi, cmd);

        UniLog.d(TAG, "parseInventoryPhaseData: " + info);

        parentProtocol.triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.TagInfo, info));
    }

    /**
     * Walks a sequence of variable-length records, each starting at offsetIndex with a pid that
     * selects which field of one TagExtParam it fills; a repeated pid overwrites the earlier
     * value.
     */
    private void parseInventoryCustomData(short[] dataBuf, long dataLen) {
        // create tag info
        TagExtParam data = new TagExtParam();

        // loop for parsing data
        int offsetIndex = 0;
        // The loop ends when the reported length is used up or the offset passes the buffer end,
        // whichever comes first.
        while(dataLen > 0 && offsetIndex < dataBuf.length) {
            RfidUtils.REPLY_DATA.invCustomType customData = new RfidUtils.REPLY_DATA.invCustomType(dataBuf, offsetIndex);

            // parsing custom data
            if(customData.dataLen != 0) {
                // Records with a pid outside 0 to 9 are skipped but still advance the offset.
                switch(customData.pid) {
                    case 0:
                        data.setEpc(Utilities.extractBytes(customData.data, 0, customData.dataLen));
                        break;
                    case 1:
                        data.setPc(customData.pc);
                        break;
                    case 2:
                        data.setRssi(convertRssiToFloat(customData.rssi));
                        break;
                    case 3:
                        data.setAntenna(customData.antId);
                        break;
                    case 4:
                        data.setTid(Utilities.extractBytes(customData.data, 0, customData.dataLen));
                        break;
                    case 5:
                        data.setUserData(Utilities.extractBytes(customData.data, 0, customData.dataLen));
                        break;
                    case 6:
                        // Scales the raw phase by 0.087 and floors to one decimal; a raw value of
                        // 50 gives about 4.35, then 43.5, floored to 43, so 4.3.
                        float pb = ((float) Math.floor(customData.phBegin * 0.087 * 10.0) / 10.0f);
                        float pe = ((float) Math.floor(customData.phEnd * 0.087 * 10.0) / 10.0f);
                        data.setPhaseBegin(pb);
                        data.setPhaseEnd(pe);
                        break;
                    case 7:
                        data.setFrequency((int)customData.freq);
                        break;
                    case 8:
                        // The six data entries are year offset from 2000, month, day, hour, minute
                        // and second; subtracting one gives Calendar's zero-based month, so a raw
                        // 1 becomes index 0.
                        int year = 2000 + customData.data[0];
                        int month = customData.data[1] - 1;
                        short day = customData.data[2];
                        short hour = customData.data[3];
                        short minute = customData.data[4];
                        short second = customData.data[5];

                        // Calendar.set leaves the millisecond field untouched, so the timestamp
                        // keeps the milliseconds of the current time.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, day, hour, minute, second);

                        data.setTimestamp(calendar.getTime());
                        break;
                    case 9:
                        data.setRN16Data(Utilities.extractBytes(customData.data, 0, customData.dataLen));
                        break;
                }
            }
            // A zero or negative record length would never advance the offset, so the loop stops
            // here instead of spinning.
            if (customData.pidLen <= 0)
                break;
            // Both counters move together, so the remaining length and the offset stay in step.
            dataLen -= customData.pidLen;
            offsetIndex += customData.pidLen;
        }

        UniLog.d(TAG, "parseInventoryCustomData: " + data);
        // reply values
        parentProtocol.triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.TagInfo, data));
    }

    /**
     * Plain inventory records: extra data becomes TID for code 193 and user data for 194; for 192
     * it is dropped.
     */
    private TagExtParam createTagInfo(RfidUtils.REPLY_DATA.invType tag, byte[] epc, byte[] extData, float rssi, int cmd) {
        TagExtParam data = new TagExtParam();
        data.setAntenna(tag.antId);
        data.setEpc(epc);
        data.setRssi(rssi);
        data.setPc(tag.pc);

        // Only the TID and user-data variants keep extData; any other code leaves both fields
        // unset.
        if (cmd == 193) {
            data.setTid(extData);
        } else if (cmd == 194) {
            data.setUserData(extData);
        }

        return data;
    }

    /**
     * Phase inventory records: extra data becomes TID for 177 and user data for 178, and phase
     * values are copied raw, without the 0.087 scaling used for custom records.
     */
    private TagExtParam createTagInfo(RfidUtils.REPLY_DATA.invPhType tag, byte[] epc, byte[] extData, float rssi, int cmd) {
        TagExtParam data = new TagExtParam();
        data.setAntenna(tag.antId);
        data.setEpc(epc);
        data.setRssi(rssi);
        data.setPc(tag.pc);
        data.setFrequency((int)tag.freq);
        data.setPhaseBegin(tag.phBegin);
        data.setPhaseEnd(tag.phEnd);

        if (cmd == 177) {
            data.setTid(extData);
        } else if (cmd == 178) {
            data.setUserData(extData);
        }

        return data;
    }

    /**
     * Translates a tag error code into a ResultCode; codes 1 and 3 both mean no tag reply, and any
     * unlisted code gives Undefined.
     */
    private ResultCode getResultCode(int errCode) {
        switch (errCode) {
            case 0:
                return ResultCode.NoError;
            case 1:
            case 3:
                return ResultCode.NoTagReply;
            case 2:
                return ResultCode.TagLost;
            case 4:
                return ResultCode.InvalidPassword;
            case 5:
                return ResultCode.ZeroKillPassword;
            case 139:
                return ResultCode.InsufficientPower;
            case 136:
                return ResultCode.Timeout;
            case 135:
                return ResultCode.ResponseBufferOverflow;
            case 134:
                return ResultCode.CommandNotEncapsulated;
            case 133:
                return ResultCode.CryptoSuiteError;
            case 132:
                return ResultCode.MemoryLocked;
            case 131:
                return ResultCode.MemoryOverrun;
            case 130:
                return ResultCode.InsufficientPrivilege;
            case 129:
                return ResultCode.NotSupported;
            case 143:
                return ResultCode.NonSpecificError;
            case 128:
                return ResultCode.OtherError;
            default:
                return ResultCode.Undefined;
        }
    }
    /**
     * Success results always carry an empty first array and the reply words as the second.
     */
    private TagAccessResult createTagAccessResult(byte[] accessData, ResultCode resultCode, ActionType action, BankType bankType) {
        return new TagAccessResult(new byte[0], accessData, resultCode, action, bankType);
    }

    /**
     * Reads the raw word as signed hundredths and floors to one decimal: 0xFDF3 is -525, so -5.25,
     * then -52.5 floored to -53, giving -5.3; floor rounds negative values away from zero.
     */
    float convertRssiToFloat(int value) {
        return (float)Math.floor(HexToDecimal(value) / 100.0f * 10.0f) / 10.0f;
    }

    /**
     * Treats the low 16 bits as two's complement: with bit 15 set the result is value minus 65536,
     * so 0xFF38 becomes -200, while 0x00C8 stays 200.
     */
    private short HexToDecimal(int value)
    {
        return (short)((value & 0x8000) != 0 ? -(65536 - value) : value);
    }
}
