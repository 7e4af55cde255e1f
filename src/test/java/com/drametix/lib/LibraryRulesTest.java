/*
 * Checks three rules of the reader library against fixed inputs: how native error text from
 * RfidUtils maps to ResultCode values, how UniRfidPacket lays out command code, status and data
 * bytes, and how ParamDataCollection decodes consecutive scan engine parameters. Each test builds
 * its own inputs, so they share no state.
 */
package com.drametix.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.drametix.lib.protocol.unirfidcmd.UniRfidPacket;
import com.drametix.lib.protocol.unirfidcmd.types.UniRfidCmdId;
import com.drametix.lib.protocol.zebra.ParamDataCollection;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.util.diagnostics.ResultCodeConvert;
import com.drametix.rfidsdk.RfidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the reader library: native error codes and the packet and parameter formats. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    /**
     * Wraps the text in the native exception so each case goes through the same conversion as a
     * real native failure.
     */
    private static ResultCode convert(String message) {
        return ResultCodeConvert.valueOf(new RfidUtils.RfidUtilsException(message));
    }

    @Test
    public void nativeErrorsMapFromTheTrailingNumberOfTheirText() {
        assertEquals(ResultCode.CRCError, convert("rfidTagRead failed: 130"));
        // Only the last number counts: 7 is skipped and status 2 gives InvalidParameter.
        assertEquals(ResultCode.InvalidParameter, convert("code 7, status 2"));
        // A negative trailing number is matched as well.
        assertEquals(ResultCode.SystemError, convert("rfidOpen failed: -1"));
        assertEquals(ResultCode.ReceiveTimeout, convert("timeout 132"));
        // No number, or one that no native code has, reads as busy.
        assertEquals(ResultCode.BusyDevice, convert("failed"));
        assertEquals(ResultCode.BusyDevice, convert("failed: 77"));
    }

    @Test
    public void uniRfidPacketsFrameCodeStatusAndData() {
        UniRfidPacket command = new UniRfidPacket(UniRfidCmdId.setBeeperVolume, new byte[] {3}, false);
        // The two-byte command code, high byte first, as the packet writes it.
        byte[] code = {(byte) (UniRfidCmdId.setBeeperVolume.getCode() >> 8), (byte) UniRfidCmdId.setBeeperVolume.getCode()};
        // With the flag false a command is only the code followed by its data, with no status
        // byte.
        assertArrayEquals(new byte[] {code[0], code[1], 3}, command.toBytes());

        // With the flag true the third byte is read as status and the rest as data, and toBytes
        // writes the status back in place.
        UniRfidPacket reply = new UniRfidPacket(new byte[] {code[0], code[1], (byte) 0xE1, 7, 8}, true);
        assertEquals(UniRfidCmdId.setBeeperVolume, reply.id);
        assertEquals((byte) 0xE1, reply.status);
        assertArrayEquals(new byte[] {7, 8}, reply.data);
        assertArrayEquals(new byte[] {code[0], code[1], (byte) 0xE1, 7, 8}, reply.toBytes());

        // From shorts, the first value becomes the status and the rest become data bytes.
        UniRfidPacket response = new UniRfidPacket(UniRfidCmdId.getBeeperVolume, new short[] {0, 2}, true);
        assertEquals(0, response.status);
        assertArrayEquals(new byte[] {2}, response.data);
    }

    @Test
    public void scanEngineParametersDecodeBackToBackWhateverTheirNumberForm() {
        // 576 in the 3-byte form (F8 02 40) re-encodes in 2 bytes (F1 40); the next entry must
        // still start after the bytes that the first one took.
        ParamDataCollection params = ParamDataCollection.decode(new byte[] {(byte) 0xF8, 2, 0x40, 1, 1, 0});
        // The byte right after F8 02 40 is the value of 576; the trailing 1, 0 is parameter 1 with
        // value 0.
        assertArrayEquals(new byte[] {1}, params.get(576).data);
        assertArrayEquals(new byte[] {0}, params.get(1).data);
    }
}
