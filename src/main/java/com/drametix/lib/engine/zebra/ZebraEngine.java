/*
 * Reads and writes scanner engine parameters through the reader's protocol. Each request is a
 * parameter request or parameter send packet, encoded and wrapped in a UniRfid command packet. The
 * reply is unwrapped the same way and decoded back into parameter entries. Each value moves
 * between its string form and a byte layout picked by the parameter's data type. The batch methods
 * split their input into chunks capped by _maxGetParam or _maxSetParam. They bracket the exchange
 * with triggerSkipKeepAliveEvent(true) and (false). Results reach an optional listener through
 * onReceive, onFail and onFinish.
 */
package com.drametix.lib.engine.zebra;

import com.drametix.lib.device.IReader;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.engine.BaseEngine;
import com.drametix.lib.event.IParameterEventListener;
import com.drametix.lib.params.EngineParam;
import com.drametix.lib.protocol.Response;
import com.drametix.lib.protocol.unirfidcmd.UniRfidPacket;
import com.drametix.lib.protocol.unirfidcmd.types.UniRfidCmdId;
import com.drametix.lib.protocol.zebra.ParamData;
import com.drametix.lib.protocol.zebra.ParamDataCollection;
import com.drametix.lib.protocol.zebra.ZebraCodec;
import com.drametix.lib.protocol.zebra.ZebraPacket;
import com.drametix.lib.protocol.zebra.types.BeepCode;
import com.drametix.lib.protocol.zebra.types.ChangeType;
import com.drametix.lib.protocol.zebra.types.MessageSource;
import com.drametix.lib.protocol.zebra.types.Opcode;
import com.drametix.lib.protocol.zebra.types.ZebraParamID;
import com.drametix.lib.types.EngineModel;
import com.drametix.lib.types.EngineParamID;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.util.Utilities;
import com.drametix.lib.util.diagnostics.BitConvert;
import com.drametix.lib.util.diagnostics.UniLog;

import java.util.LinkedList;

public class ZebraEngine extends BaseEngine {

    /**
     * Cap on parameter numbers placed in one PARAM_REQUEST by getParameters; for example, 95 IDs
     * go out as requests of 40, 40 and 15.
     */
    protected int _maxGetParam = 40;
    /**
     * Cap on encoded values placed in one PARAM_SEND by setParameters; for example, 65 values go
     * out as sends of 30, 30 and 5.
     */
    protected int _maxSetParam = 30;

    public ZebraEngine(IReader reader, EngineModel model) {
        super(reader, model);
        // Assigned after super() so that messages logged by this class carry this engine's tag.
        TAG = "ZebraEngine";
    }

    /**
     * Reads one parameter: it asks for a single parameter number, then picks that number's entry
     * out of the decoded reply. The entry's data type decides how its bytes become the string
     * passed to onReceive.
     */
    @Override
    public void getParameter(int id, EngineParamID engineParamID, IParameterEventListener listener) {
        try {
            // Validation runs before any packet is built or sent.
            this.assertEngineParamId(engineParamID);

            ZebraParamID zebraParamId = engineParamID.toZebraParamID();

            ZebraPacket request = new ZebraPacket(Opcode.PARAM_REQUEST, MessageSource.Host, (byte) 0x00);
            request.addParamNumber(zebraParamId);
            UniRfidPacket uniRfidPacket = new UniRfidPacket(UniRfidCmdId.scannerEngineParameter, request.encode(), false);
            // Blocks for the reply with 5000 passed as the timeout; a null reply is reported as
            // InvalidResponse, and the finally block still calls onFinish.
            Response resp = reader.getProtocol().send(uniRfidPacket.toBytes(), 5000);
            if (resp == null) {
                UniLog.e(TAG, "ERROR. getParameter() - id: " + id + ", response is null");
                if (listener != null) {
                    listener.onFail(id, ResultCode.InvalidResponse);
                }
                return;
            }

            UniLog.i(TAG, "INFO. getParameter() - id: " + id + ", response: " + resp);

            // Any result code other than NoError is forwarded to the listener unchanged.
            if (resp.getCode() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. getParameter() - id: " + id + ", result code: " + resp.getCode());
                if (listener != null) {
                    listener.onFail(id, resp.getCode());
                }
                return;
            }
            // Unwrapping runs in layers: reply bytes to UniRfid packet, its payload to a Zebra
            // packet, then that packet's data to a collection of parameter entries.
            uniRfidPacket = new UniRfidPacket(resp.getData(), true);
            ZebraPacket response = ZebraCodec.decode(uniRfidPacket.data);
            UniLog.i(TAG, "INFO. getParameter() - id: " + id + ", zebraResponse: " + response);

            ParamDataCollection collection = ParamDataCollection.decode(response.data);
            // The entry is looked up by the number that was requested, not taken by position in
            // the reply.
            ParamData data = collection.get(zebraParamId.value());

            EngineParam param = new EngineParam(engineParamID);

            switch (data.dataType()) {
                case Byte: {
                    reader.resetError();
                    param.setValue(String.valueOf(Utilities.unsignedByte(data.data[0])));
                }
                break;

                case Word: {
                    reader.resetError();
                    // Big-endian: the first byte is the high byte, so bytes 0x01 and 0x2C give
                    // 1*256 + 44 = 300.
                    int number = Utilities.unsignedByte(data.data[0]) * 256 + Utilities.unsignedByte(data.data[1]);
                    param.setValue(String.valueOf(number));
                }
                break;

                case Array:
                case MultiPacket: {
                    reader.resetError();
                    param.setValue(BitConvert.toRawString(data.data));
                }
                break;

                case String: {
                    reader.resetError();
                    param.setValue(BitConvert.toString(data.data));
                }
                break;

                // Other data types raise ReaderException, which the catch below turns into onFail
                // with InvalidResponse.
                default:
                    throw new ReaderException(ResultCode.InvalidResponse);
            }

            if (listener != null) {
                listener.onReceive(id, param);
            }
        } catch (ReaderException e) {
            UniLog.e(TAG, "ERROR. getParameter() - id: " + id + ", exception: " + e.getMessage());
            if (listener != null) {
                listener.onFail(id, e.getCode());
            }
        } finally {
            if (listener != null) {
                listener.onFinish(id);
            }
        }
    }

    /**
     * Writes one parameter as a PARAM_SEND marked permanent. Success requires a reply whose opcode
     * is CMD_ACK. On success the listener gets only onFinish, with no onReceive.
     */
    @Override
    public void setParameter(int id, EngineParam engineParam, IParameterEventListener listener) {
        try {
            this.assertEngineParamId(engineParam.getId());

            ZebraParamID zebraParamId = engineParam.getId().toZebraParamID();

            // The data type comes from the parameter number, so the value string must be in the
            // format that type expects.
            ParamData data = new ParamData(zebraParamId.value());

            switch (data.dataType()) {
                case Byte: {
                    // Byte: the value is parsed as a decimal int and cast to byte, which keeps its
                    // low 8 bits; "200" is sent as 0xC8.
                    data.data = new byte[]{((byte) Integer.parseInt(engineParam.getValue()))};
                }
                break;

                case Word: {
                    int number = Integer.parseInt(engineParam.getValue());
                    // High byte first, matching the read path; 300 becomes 300/256 = 1 and 300%256
                    // = 44.
                    data.data = new byte[]{((byte) (number / 256)), ((byte) (number % 256))};
                }
                break;

                case MultiPacket:
                case Array: {
                    data.data = BitConvert.toBytes(engineParam.getValue(), 16);
                }
                break;

                case String: {
                    data.data = BitConvert.toBytes(engineParam.getValue());
                }
                break;

                default:
                    // Unlisted types reach the catch below and are reported as NotSupported.
                    throw new ReaderException(ResultCode.NotSupported);
            }

            ZebraPacket request = new ZebraPacket(Opcode.PARAM_SEND, MessageSource.Host, (byte) 0);
            // Permanent change type and no beep are set on every send made by this class.
            request.changeType = ChangeType.Permanent;
            request.beepCode = BeepCode.NoThing;
            request.add(data.encode());

            UniRfidPacket uniRfidPacket = new UniRfidPacket(UniRfidCmdId.scannerEngineParameter, request.encode(), false);
            Response resp = reader.getProtocol().send(uniRfidPacket.toBytes(), 5000);
            if (resp == null) {
                UniLog.e(TAG, "ERROR. setParameter() - id: " + id + ", response is null");
                if (listener != null) {
                    listener.onFail(id, ResultCode.InvalidResponse);
                }
                return;
            }
            UniLog.i(TAG, "INFO. setParameter() - id: " + id + ", response: " + resp);

            if (resp.getCode() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. setParameter() - id: " + id + ", result code: " + resp.getCode());
                if (listener != null) {
                    listener.onFail(id, resp.getCode());
                }
                return;
            }
            uniRfidPacket = new UniRfidPacket(resp.getData(), true);
            ZebraPacket response = ZebraCodec.decode(uniRfidPacket.data);

            // Any opcode other than CMD_ACK counts as a failure and is reported as
            // InvalidResponse.
            if (response.opcode == Opcode.CMD_ACK) {
                reader.resetError();
            } else {
                UniLog.e(TAG, "ERROR. setParameter() - id: " + id + ", no ACK");
                if (listener != null) {
                    listener.onFail(id, ResultCode.InvalidResponse);
                }
                return;
            }
        } catch (ReaderException e) {
            UniLog.e(TAG, "ERROR. setParameter() - id: " + id + ", exception: " + e.getMessage());

            if (listener != null) {
                listener.onFail(id, e.getCode());
            }
        } finally {
            if (listener != null) {
                listener.onFinish(id);
            }
        }
    }

    /**
     * Reads many parameters in batches. A null array means every supported ID; an empty array
     * sends nothing and only calls onFinish. Each entry in each reply yields one onReceive, in
     * reply order, with its ID mapped back through ZebraParamID.fromValue. A failing batch ends
     * the run, and entries already delivered from earlier batches stay delivered.
     */
    @Override
    public void getParameters(int id, EngineParamID[] engineParamIdArray, IParameterEventListener listener) {
        LinkedList<EngineParamID> list = new LinkedList<>();
        if (engineParamIdArray == null) {
            for (EngineParamID engineParamID : this.getSupportedParameterIds()) {
                list.add(engineParamID);
            }
        } else {
            for (EngineParamID engineParamID : engineParamIdArray) {
                list.add(engineParamID);
            }
        }

        // Keep-alive skipping is turned on before the first send, and each return below turns it
        // off again.
        triggerSkipKeepAliveEvent(true);

        while (!list.isEmpty()) {
            ZebraPacket request = new ZebraPacket(Opcode.PARAM_REQUEST, MessageSource.Host, (byte) 0x00);

            // poll() removes IDs from the head, so batches keep the caller's order and no ID is
            // requested twice.
            for (int i = 0; i < _maxGetParam && !list.isEmpty(); ++i) {
                request.addParamNumber(list.poll().toZebraParamID());
            }

            // A request is only sent when at least one parameter number was added to it.
            if (request.data.length > 0) {
                UniRfidPacket uniRfidPacket = new UniRfidPacket(UniRfidCmdId.scannerEngineParameter, request.encode(), false);
                Response resp = reader.getProtocol().send(uniRfidPacket.toBytes(), 5000);
                if (resp == null) {
                    UniLog.e(TAG, "ERROR. getParameters() - id: " + id + ", response is null");
                    if (listener != null) {
                        listener.onFail(id, ResultCode.InvalidResponse);
                        listener.onFinish(id);
                    }

                    triggerSkipKeepAliveEvent(false);
                    return;
                }

                if (resp.getCode() != ResultCode.NoError) {
                    UniLog.e(TAG, "ERROR. getParameters() - id: " + id + ", result code: " + resp.getCode());
                    if (listener != null) {
                        listener.onFail(id, resp.getCode());
                        listener.onFinish(id);
                    }

                    triggerSkipKeepAliveEvent(false);
                    return;
                }

                uniRfidPacket = new UniRfidPacket(resp.getData(), true);
                ZebraPacket response = ZebraCodec.decode(uniRfidPacket.data);

                ParamDataCollection collection = ParamDataCollection.decode(response.data);
                // Every entry in the reply is delivered, whether or not it was in this batch's
                // request.
                for (ParamData data : collection) {
                    EngineParamID engineParamID = ZebraParamID.fromValue(data.number).toEngineParamID();
                    EngineParam param = new EngineParam(engineParamID);
                    // Same conversions as getParameter, except that an unsupported type ends the
                    // whole run instead of raising an exception.
                    switch (data.dataType()) {
                        case Byte: {
                            param.setValue(String.valueOf(Utilities.unsignedByte(data.data[0])));
                        }
                        break;

                        case Word: {
                            int number = Utilities.unsignedByte(data.data[0]) * 256 + Utilities.unsignedByte(data.data[1]);
                            param.setValue(String.valueOf(number));
                        }
                        break;

                        case Array:
                        case MultiPacket: {
                            param.setValue(BitConvert.toRawString(data.data));
                        }
                        break;

                        case String: {
                            param.setValue(BitConvert.toString(data.data));
                        }
                        break;

                        default: {
                            UniLog.e(TAG, "ERROR. getParameters() - id: " + id + ", not supported data type: " + data.dataType());
                            if (listener != null) {
                                listener.onFail(id, ResultCode.NotSupported);
                                listener.onFinish(id);
                            }

                            triggerSkipKeepAliveEvent(false);
                            return;
                        }
                    }

                    if (listener != null) {
                        listener.onReceive(id, param);
                    }
                }
            }
        }

        // Error state is reset once, after all batches have been decoded.
        reader.resetError();

        if (listener != null) {
            listener.onFinish(id);
        }

        triggerSkipKeepAliveEvent(false);
    }

    /**
     * Writes many parameters in batches of at most _maxSetParam. A null array is rejected as
     * InvalidParameter before any keep-alive change. Each batch must be answered with CMD_ACK
     * before the next is built. Batches already acknowledged are not undone when a later one
     * fails.
     */
    @Override
    public void setParameters(int id, EngineParam[] engineParams, IParameterEventListener listener) {
        LinkedList<EngineParam> list = new LinkedList<>();
        if (engineParams == null) {
            UniLog.e(TAG, "ERROR. setParameters() - id: " + id + ", engineParams is null");
            if (listener != null) {
                listener.onFail(id, ResultCode.InvalidParameter);
                listener.onFinish(id);
            }
            return;
        }

        for (EngineParam engineParam : engineParams) {
            list.add(engineParam);
        }

        // Enabled only after the null check, so that early return has nothing to switch back off.
        triggerSkipKeepAliveEvent(true);

        while (!list.isEmpty()) {
            ZebraPacket request = new ZebraPacket(Opcode.PARAM_SEND, MessageSource.Host, (byte) 0x00);
            request.changeType = ChangeType.Permanent;
            request.beepCode = BeepCode.NoThing;

            // Entries are polled from the head, so each batch keeps the caller's order.
            for (int i = 0; i < _maxSetParam && !list.isEmpty(); ++i) {
                EngineParam engineParam = list.poll();

                ZebraParamID zebraParamId = engineParam.getId().toZebraParamID();

                ParamData data = new ParamData(zebraParamId.value());

                // A non-numeric Byte or Word value ends the run with InvalidParameter; values
                // already added to the current request are dropped unsent.
                try {
                switch (data.dataType()) {
                    case Byte: {
                        data.data = new byte[]{((byte) Integer.parseInt(engineParam.getValue()))};
                    }
                    break;

                    case Word: {
                        int number = Integer.parseInt(engineParam.getValue());
                        data.data = new byte[]{((byte) (number / 256)), ((byte) (number % 256))};
                    }
                    break;

                    case MultiPacket:
                    case Array: {
                        data.data = BitConvert.toBytes(engineParam.getValue(), 16);
                    }
                    break;

                    case String: {
                        data.data = BitConvert.toBytes(engineParam.getValue());
                    }
                    break;

                    default: {
                        UniLog.e(TAG, "ERROR. setParameters() - id: " + id + ", not supported data type: " + data.dataType());

                        if (listener != null) {
                            listener.onFail(id, ResultCode.NotSupported);
                            listener.onFinish(id);
                        }

                        triggerSkipKeepAliveEvent(false);
                        return;
                    }
                }
                } catch (NumberFormatException e) {
                    UniLog.e(TAG, "ERROR. setParameters() - id: " + id + ", invalid value: " + engineParam.getValue());
                    if (listener != null) {
                        listener.onFail(id, ResultCode.InvalidParameter);
                        listener.onFinish(id);
                    }

                    triggerSkipKeepAliveEvent(false);
                    return;
                }

                // Each encoded entry is appended, so one PARAM_SEND carries the whole batch.
                request.add(data.encode());
            }

            if (request.data.length > 0) {
                UniRfidPacket uniRfidPacket = new UniRfidPacket(UniRfidCmdId.scannerEngineParameter, request.encode(), false);
                Response resp = reader.getProtocol().send(uniRfidPacket.toBytes(), 5000);
                if (resp == null) {
                    UniLog.e(TAG, "ERROR. setParameters() - id: " + id + ", response is null");
                    if (listener != null) {
                        listener.onFail(id, ResultCode.InvalidResponse);
                        listener.onFinish(id);
                    }

                    triggerSkipKeepAliveEvent(false);
                    return;
                }

                if (resp.getCode() != ResultCode.NoError) {
                    UniLog.e(TAG, "ERROR. setParameters() - id: " + id + ", result code: " + resp.getCode());
                    if (listener != null) {
                        listener.onFail(id, resp.getCode());
                        listener.onFinish(id);
                    }

                    triggerSkipKeepAliveEvent(false);
                    return;
                }

                uniRfidPacket = new UniRfidPacket(resp.getData(), true);
                ZebraPacket response = ZebraCodec.decode(uniRfidPacket.data);

                // A single CMD_ACK accounts for the whole batch; the reply is not checked per
                // entry.
                if (response.opcode == Opcode.CMD_ACK) {
                    reader.resetError();
                } else {
                    UniLog.e(TAG, "ERROR. setParameter() - id: " + id + ", no ACK");
                    if (listener != null) {
                        listener.onFail(id, ResultCode.InvalidResponse);
                        listener.onFinish(id);
                    }

                    triggerSkipKeepAliveEvent(false);
                    return;
                }
            }
        }

        // success
        if (listener != null) {
            // Success produces only onFinish; written values are not echoed back through
            // onReceive.
            listener.onFinish(id);
        }

        triggerSkipKeepAliveEvent(false);
    }
}
