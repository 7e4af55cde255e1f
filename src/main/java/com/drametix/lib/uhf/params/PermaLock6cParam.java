/*
 * Holds a requested permalock state for each of five tag memory areas, defaulting to NoChanged. It
 * packs them into a 24-digit bit string made of ten mask digits, ten action digits and four zeros.
 * getPermaLock and getPermaUnlock supply 5-bit flags with kill password in the top bit, and toMask
 * merges them pair by pair.
 */
package com.drametix.lib.uhf.params;

import com.drametix.lib.uhf.types.LockState;
import com.drametix.lib.util.diagnostics.StringUtil;

import java.util.Locale;

public class PermaLock6cParam {
    private static final int KILL_PASSWORD = 0;
    private static final int ACCESS_PASSWORD = 1;
    private static final int EPC = 2;
    private static final int TID = 3;
    private static final int USER = 4;
    private static final int MAX_LOCK = 5;

    private LockState[] _lockState;

    public PermaLock6cParam() {
        _lockState = new LockState[]{LockState.NoChanged, LockState.NoChanged, LockState.NoChanged, LockState.NoChanged, LockState.NoChanged};
    }

    public PermaLock6cParam(LockState killPassword, LockState accessPassword, LockState epc, LockState tid, LockState user) {
        _lockState = new LockState[MAX_LOCK];
        _lockState[KILL_PASSWORD] = killPassword;
        _lockState[ACCESS_PASSWORD] = accessPassword;
        _lockState[EPC] = epc;
        _lockState[TID] = tid;
        _lockState[USER] = user;
    }

    public LockState getKillPassword() {
        return _lockState[KILL_PASSWORD];
    }

    public void setKillPassword(LockState lock) {
        _lockState[KILL_PASSWORD] = lock;
    }

    public LockState getAccessPassword() {
        return _lockState[ACCESS_PASSWORD];
    }

    public void setAccessPassword(LockState lock) {
        _lockState[ACCESS_PASSWORD] = lock;
    }

    public LockState getEpc() {
        return _lockState[EPC];
    }

    public void setEpc(LockState lock) {
        _lockState[EPC] = lock;
    }

    public LockState getTid() {
        return _lockState[TID];
    }

    public void setTid(LockState lock) {
        _lockState[TID] = lock;
    }

    public LockState getUser() {
        return _lockState[USER];
    }

    public void setUser(LockState lock) {
        _lockState[USER] = lock;
    }

    /**
     * The left shift before each OR puts index 0 at bit 4, so TID alone at Lock gives 0b00010, or
     * 2.
     */
    private int getPermaLock() {
        int data = 0;

        for (int i = 0; i < MAX_LOCK; i++) {
            data <<= 1;
            data |= (_lockState[i] == LockState.Lock) ? 1 : 0;
        }
        return data;
    }

    private int getPermaUnlock() {
        int data = 0;

        for (int i = 0; i < MAX_LOCK; i++) {
            data <<= 1;
            data |= (_lockState[i] == LockState.Unlock) ? 1 : 0;
        }
        return data;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%s, %s, %s, %s, %s",
                _lockState[KILL_PASSWORD],
                _lockState[ACCESS_PASSWORD],
                _lockState[EPC],
                _lockState[TID],
                _lockState[USER]);
    }

    /**
     * Pairs are prepended starting from the user bit, so kill password comes first. Each mask pair
     * repeats the area's changed bit, and each action pair is its Lock bit followed by that
     * changed bit. EPC at Lock gives 0000110000 in both halves, EPC at Unlock gives 0000110000
     * then 0000010000, and NoChanged gives 00.
     */
    public byte[] toMask() {
        int lock = getPermaLock();
        int mask = getPermaUnlock() | lock;

        // s1 holds the mask bit pairs, s2 the action bit pairs
        StringBuilder s1 = new StringBuilder();
        StringBuilder s2 = new StringBuilder();

        for (int i = 0; i < MAX_LOCK; i++) {
            int temp1 = (mask & 0x01);
            int temp2 = (lock & 0x01);

            // temp1 goes into s2 first, so temp2, inserted after it at the front, leads within the
            // pair.
            s1.insert(0, temp1);
            s2.insert(0, temp1);

            s1.insert(0, temp1);
            s2.insert(0, temp2);

            lock >>= 1;
            mask >>= 1;
        }

        s1.append(s2.toString() + "0000");
        return StringUtil.toBytes(s1.toString(), 2);
    }
}
