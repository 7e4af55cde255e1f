/*
 * Turns the raw packets from the scanner callback into work for parentProtocol: callbackFunc trims
 * the buffer to the reported length, sends event codes to parseEvent and sends every other known
 * code to receivePacket. parseEvent checks each event's length and codes before raising it through
 * triggerProtocolEvent. Any rejected packet gives -1 and an error log. The only state is the
 * protocol reference, so nothing is kept between packets.
 */
package com.drametix.lib.callback;

import com.drametix.lib.event.params.KeyEventItem;
import com.drametix.lib.protocol.UniRfidProtocol;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.protocol.unirfidcmd.UniRfidPacket;
import com.drametix.lib.protocol.unirfidcmd.types.UniRfidCmdEventId;
import com.drametix.lib.protocol.unirfidcmd.types.UniRfidCmdId;
import com.drametix.lib.reader.types.KeyState;
import com.drametix.lib.reader.types.KeyType;
import com.drametix.lib.types.BatchDataStatus;
import com.drametix.lib.util.diagnostics.UniLog;
import com.drametix.rfidsdk.RfidUtils;

import java.util.Arrays;

/**
 * Receives the UniRfid packets of the reader (scanner callback of RfidUtils) for parentProtocol.
 * Each entry of recvData holds one byte.
 * <ul>
 * <li>Event codes (UniRfidCmdEventId, 0xE2 to 0xE5) start with a status byte followed by the event
 * data; they become protocol events: BackupBatteryInUse, EngineReady, KeyEvent and
 * BatchDataStatus.</li>
 * <li>Scanner data (scannerData, scannerDataWithCustomizedFormat) has no status byte.</li>
 * <li>Every other command code answers a command sent by UniRfidProtocol.send and starts with its
 * status byte.</li>
 * </ul>
 * Command packets go to UniRfidProtocol.receivePacket, which turns scanner data into barcode
 * events and queues the rest for send().
 */
public class UniRfidScannerCallback extends RfidUtils.ScannerReceiveCallback {
    private final String TAG = "UniRfidScannerCallback";

    // Key codes of the key event, the same as the trigger button commands use.
    private static final int KEY_UPPER = 0x00;
    private static final int KEY_LOWER = 0x01;
    // Key state of the key event: 0x01 pressed, anything else released.
    private static final int KEY_PRESSED = 0x01;

    /**
     * Receives both the command packets and the raised events, and stays fixed for the callback's
     * lifetime.
     */
    private final UniRfidProtocol parentProtocol;

    /**
     * obj is handed unchanged to the base callback.
     */
    public UniRfidScannerCallback(Object obj, UniRfidProtocol protocol) {
        super(obj);

        this.parentProtocol = protocol;
    }

    /**
     * Returns 0 for a handled packet and -1 for a command or event code that is not handled.
     */
    @Override
    public int callbackFunc(int cmdcode, short[] recvData, long recvLength) {
        UniLog.d(TAG, "callbackFunc cmdId: 0x%04X, length: %d", cmdcode, recvLength);

        // Only the first recvLength entries belong to the packet.
        int length = (recvData == null) ? 0 : (int) Math.max(0, Math.min(recvLength, recvData.length));
        // Copies exactly length entries, e.g. recvLength 5 on a 64-entry buffer gives 5 entries,
        // recvLength 100 gives 64, and a zero or negative length gives null.
        short[] data = (length > 0) ? Arrays.copyOf(recvData, length) : null;

        // Event codes are tried first; fromValue gives null for any other code.
        UniRfidCmdEventId eventId = UniRfidCmdEventId.fromValue(cmdcode);
        if (eventId != null) {
            return parseEvent(eventId, data);
        }

        UniRfidCmdId cmdId;
        try {
            // An unknown code throws here and ends as -1 without reaching the protocol.
            cmdId = UniRfidCmdId.valueOf(cmdcode);
        } catch (IllegalArgumentException e) {
            UniLog.e(TAG, "ERROR. callbackFunc() - Unknown command id: 0x%04X", cmdcode);
            return -1;
        }

        // Tells UniRfidPacket whether the data starts with a status byte.
        boolean withStatus = (cmdId != UniRfidCmdId.scannerData)
                && (cmdId != UniRfidCmdId.scannerDataWithCustomizedFormat);
        parentProtocol.receivePacket(new UniRfidPacket(cmdId, data, withStatus));
        // 0 means the packet was handed over, not that the protocol accepted it.
        return 0;
    }

    /**
     * data[0] is the status, the event data follows it.
     */
    private int parseEvent(UniRfidCmdEventId eventId, short[] data) {
        // Null data gives status 0 and no event data, so an empty scanEngineReady packet reports
        // the engine as started.
        int status = (data != null) ? (data[0] & 0xFF) : 0;
        // The event data length excludes the status entry, e.g. 3 entries give 2.
        int dataLength = (data != null) ? data.length - 1 : 0;

        UniLog.i(TAG, "EVENT. %s - status: 0x%02X, data length: %d", eventId, status, dataLength);

        switch (eventId) {
            case backupBatteryInUse:
                // Status and data are not used for this event.
                parentProtocol.triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.BackupBatteryInUse, null));
                return 0;

            case scanEngineReady:
                // A zero status means the engine started.
                parentProtocol.triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.EngineReady, status == 0));
                return 0;

            case keyEvent: {
                // data[1] is the key, data[2] its state.
                if (dataLength < 2) {
                    // Reached with fewer than three entries, null data included, so data[2] is
                    // never read out of range.
                    UniLog.e(TAG, "ERROR. parseEvent() - Key event too short: %d", dataLength);
                    return -1;
                }
                KeyType keyType;
                // Only the two known key codes raise an event; any other code is logged and gives
                // -1.
                switch (data[1] & 0xFF) {
                    case KEY_UPPER:
                        keyType = KeyType.UpperKey;
                        break;
                    case KEY_LOWER:
                        keyType = KeyType.LowerKey;
                        break;
                    default:
                        UniLog.e(TAG, "ERROR. parseEvent() - Unknown key: 0x%02X", data[1] & 0xFF);
                        return -1;
                }
                KeyState keyState = ((data[2] & 0xFF) == KEY_PRESSED) ? KeyState.KeyDown : KeyState.KeyUp;

                // The key and its state travel together as one KeyEventItem.
                parentProtocol.triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.KeyEvent,
                        new KeyEventItem(keyType, keyState)));
                return 0;
            }

            case batchDataBeginEnd: {
                // data[1] tells whether the batched data begins or ends.
                if (dataLength < 1) {
                    // Reached when only the status entry or no data is present, since data[1] is
                    // needed below.
                    UniLog.e(TAG, "ERROR. parseEvent() - Batch data event too short: %d", dataLength);
                    return -1;
                }
                BatchDataStatus batchDataStatus;
                try {
                    // valueOf throws for a byte that is not a BatchDataStatus, and that case ends
                    // as -1.
                    batchDataStatus = BatchDataStatus.valueOf(data[1] & 0xFF);
                } catch (IllegalArgumentException e) {
                    UniLog.e(TAG, "ERROR. parseEvent() - Unknown batch data status: 0x%02X", data[1] & 0xFF);
                    return -1;
                }
                parentProtocol.triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.BatchDataStatus, batchDataStatus));
                return 0;
            }

            default:
                // Antenna and LBT events come through the RFID packet callback (UniRfidUhfCallback).
                UniLog.w(TAG, "WARNING. parseEvent() - Unhandled event: %s", eventId);
                return -1;
        }
    }
}
