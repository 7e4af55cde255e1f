/*
 * Holds a requested lock state for each of five tag memory areas (kill password, access password,
 * EPC, TID, user) and packs them into a lock payload. getLock and getUnlock turn the array into
 * 5-bit flags with kill password in the top bit. toMask combines them into mask and action bit
 * pairs followed by four zero bits. A new instance changes nothing, since every area starts as
 * NoChanged.
 */
package com.drametix.lib.uhf.params;

import com.drametix.lib.uhf.types.LockState;
import com.drametix.lib.util.diagnostics.StringUtil;

import java.util.Locale;

public class Lock6cParam {
    private static final int KILL_PASSWORD = 0;
    private static final int ACCESS_PASSWORD = 1;
    private static final int EPC = 2;
    private static final int TID = 3;
    private static final int USER = 4;
    private static final int MAX_LOCK = 5;

    /**
     * Indexed by the constants above. A null entry, possible through the full constructor or a
     * setter, counts as neither Lock nor Unlock.
     */
    private LockState[] _lockState;

    public Lock6cParam() {
        _lockState = new LockState[]{LockState.NoChanged, LockState.NoChanged, LockState.NoChanged, LockState.NoChanged, LockState.NoChanged};
    }

    public Lock6cParam(LockState killPassword, LockState accessPassword, LockState epc, LockState tid, LockState user) {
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
     * Each step shifts left before adding the next area, so index 0 ends at bit 4. For example,
     * kill password and user set to Lock give 0b10001, or 17.
     */
    private int getLock() {
        int data = 0;

        for (int i = 0; i < MAX_LOCK; i++) {
            data <<= 1;
            data |= (_lockState[i] == LockState.Lock) ? 1 : 0;
        }
        return data;
    }

    private int getUnlock() {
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
     * Walks the flags from the user bit upward and prepends, so the string reads kill password
     * first. Each area gives a pair of its bit followed by 0. Unlock sets only the mask bit, Lock
     * sets both mask and action bits, and NoChanged sets neither. EPC alone at Lock yields
     * 0000100000 twice, then 0000, and these 24 digits are passed to StringUtil.toBytes with 2.
     */
    public byte[] toMask() {
        int lock = getLock();
        int mask = getUnlock() | lock;

        // s1 holds the mask bit pairs, s2 the action bit pairs
        StringBuilder s1 = new StringBuilder();
        StringBuilder s2 = new StringBuilder();

        int temp1, temp2;

        for (int i = 0; i < MAX_LOCK; i++) {
            temp1 = 0;
            temp2 = 0;
            s1.insert(0, temp1);
            s2.insert(0, temp2);

            temp1 = (mask & 0x01);
            temp2 = (lock & 0x01);

            s1.insert(0, temp1);
            s2.insert(0, temp2);

            lock >>= 1;
            mask >>= 1;
        }

        s1.append(s2.toString() + "0000");

        return StringUtil.toBytes(s1.toString(), 2);
    }
}
