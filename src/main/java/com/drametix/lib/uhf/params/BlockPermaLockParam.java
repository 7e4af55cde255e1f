/*
 * Mutable holder of the arguments of a block permalock request, set directly through public fields
 * without checks, with a one-line text form.
 */
package com.drametix.lib.uhf.params;

import com.drametix.lib.uhf.types.BankType;
import com.drametix.lib.uhf.types.ReadLock;
import com.drametix.lib.util.diagnostics.BitConvert;

public class BlockPermaLockParam {
    public String accessPassword;
    public ReadLock readLock;
    public BankType memoryBank;
    public int startAddress;
    public short length;
    public byte[] mask;

    /**
     * mask is rendered through BitConvert.toString rather than as an array identity, as with the
     * byte fields of the other parameter holders.
     */
    @Override
    public String toString() {
        return "BlockPermaLockParam{" +
                "accessPassword=" + accessPassword +
                ", readLock=" + readLock +
                ", memoryBank=" + memoryBank +
                ", startAddress=" + startAddress +
                ", length=" + length +
                ", mask=" + BitConvert.toString(mask) +
                '}';
    }
}
