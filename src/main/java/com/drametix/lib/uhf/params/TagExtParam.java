/*
 * Holds the optional fields reported for one read tag and records, in tagInfoIds, which of those
 * fields were actually supplied. Every setter, and each constructor that takes arguments, stores
 * its value and then calls addTagInfoId. That call appends the matching TagInfoId once, so the ids
 * stay in the order the fields were first set. isContains lets callers test whether a field was
 * given. toString prints only the recorded fields, in that same order, so a field still at its
 * default never appears in the output.
 */
package com.drametix.lib.uhf.params;

import com.drametix.lib.uhf.types.TagInfoId;
import com.drametix.lib.util.diagnostics.BitConvert;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Tag extended information
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class TagExtParam {
    private int _frequency = 0;
    private float _rssi = 0;
    private short _antenna = 0;
    // Byte fields start as empty arrays rather than null, and each setter stores the caller's
    // array itself, not a copy.
    private byte[] _pc = new byte[0];
    private byte[] _epc = new byte[0];
    private byte[] _tid = new byte[0];
    private long _roundCnt = 0;
    private short _q = 0;
    private long _tagCount = 0;
    private byte[] _xpc = new byte[0];
    private byte[] _userData = new byte[0];
    private byte[] _rn16Data = new byte[0];
    private float _phaseBegin = 0;
    private float _phaseEnd = 0;
    // The timestamp gets the construction time by default, but the Timestamp id is only recorded
    // by setTimestamp, so toString omits this default value.
    private Date _timestamp = new Date();
    // Public, insertion-ordered set of the ids for supplied fields. addTagInfoId replaces it with
    // a new array whenever an id is added, so a reference to an earlier array won't show later
    // additions.
    public TagInfoId[] tagInfoIds = new TagInfoId[]{};

    public TagExtParam() {
    }

    // Raw RSSI arrives in tenths: -655 becomes -65.5f. Only the RSSI id is recorded.
    public TagExtParam(int rssi) {
        _rssi = rssi / 10f;

        addTagInfoId(TagInfoId.RSSI);
    }

    // Same tenths scaling as the one-argument form; RSSI is recorded before Frequency, which fixes
    // their print order.
    public TagExtParam(int rssi, int frequency) {
        _rssi = rssi / 10f;
        _frequency = frequency;

        addTagInfoId(TagInfoId.RSSI);
        addTagInfoId(TagInfoId.Frequency);
    }

    // tagCount is set to 1 and eight ids are recorded in the order EPC, TID, PC, Antenna,
    // Frequency, RSSI, Q, TagCount, which is the order toString prints them in.
    public TagExtParam(byte[] epc, byte[] tid, byte[] pc, short antenna, int frequency, int rssi, short q) {
        _epc = epc;
        _pc = pc;
        _tid = tid;
        _antenna = antenna;
        _q = q;
        _tagCount = 1;
        _rssi = rssi / 10f;
        _frequency = frequency;

        addTagInfoId(TagInfoId.EPC);
        addTagInfoId(TagInfoId.TID);
        addTagInfoId(TagInfoId.PC);
        addTagInfoId(TagInfoId.Antenna);
        addTagInfoId(TagInfoId.Frequency);
        addTagInfoId(TagInfoId.RSSI);
        addTagInfoId(TagInfoId.Q);
        addTagInfoId(TagInfoId.TagCount);
    }

    public int getFrequency() {
        return _frequency;
    }

    public void setFrequency(int freq) {
        _frequency = freq;

        addTagInfoId(TagInfoId.Frequency);
    }

    public float getRssi() {
        return _rssi;
    }

    // Unlike the int constructors, this takes an already scaled value; no division by 10 happens
    // here.
    public void setRssi(float rssi) {
        _rssi = rssi;

        addTagInfoId(TagInfoId.RSSI);
    }

    public short antenna() {
        return _antenna;
    }

    public void setAntenna(short antenna) {
        _antenna = antenna;

        addTagInfoId(TagInfoId.Antenna);
    }

    public String getPC() {
        return BitConvert.toRawString(_pc);
    }

    public byte[] pc() {
        return _pc;
    }

    public void setPc(byte[] value) {
        _pc = value;

        addTagInfoId(TagInfoId.PC);
    }

    // Packs the low 16 bits big-endian: 0x3000 gives {0x30, 0x00}. Higher bits are dropped, so
    // 0x12345 gives {0x23, 0x45}. The array then goes through setPc(byte[]), which records the PC
    // id.
    public void setPc(int value) {
        byte[] pc = new byte[2];
        pc[0] = (byte) ((value >> 8) & 0xFF);
        pc[1] = (byte) (value & 0xFF);
        setPc(pc);
    }

    public String getEpc() {
        return BitConvert.toRawString(_epc);
    }

    public byte[] epc() {
        return _epc;
    }

    public void setEpc(byte[] value) {
        _epc = value;

        addTagInfoId(TagInfoId.EPC);
    }

    public String getTID() {
        return BitConvert.toRawString(_tid);
    }

    public byte[] tid() {
        return _tid;
    }

    public void setTid(byte[] value) {
        _tid = value;

        addTagInfoId(TagInfoId.TID);
    }

    public long roundCnt() {
        return _roundCnt;
    }

    public void setRoundCnt(long roundCount) {
        _roundCnt = roundCount;

        addTagInfoId(TagInfoId.RoundCount);
    }

    public short Q() {
        return _q;
    }

    public void setQ(short value) {
        _q = value;

        addTagInfoId(TagInfoId.Q);
    }

    public long tagCount() {
        return _tagCount;
    }

    public void setTagCount(long value) {
        _tagCount = value;

        addTagInfoId(TagInfoId.TagCount);
    }

    public String getXPC() {
        return BitConvert.toRawString(_xpc);
    }

    public byte[] xpc() {
        return _xpc;
    }

    public void setXpc(byte[] value) {
        _xpc = value;

        addTagInfoId(TagInfoId.XPC);
    }

    public String getUserData() {
        return BitConvert.toRawString(_userData);
    }

    public byte[] userData() {
        return _userData;
    }

    public void setUserData(byte[] value) {
        _userData = value;

        addTagInfoId(TagInfoId.UserData);
    }

    public String getRN16Data() {
        return BitConvert.toRawString(_rn16Data);
    }

    public byte[] rn16Data() {
        return _rn16Data;
    }

    public void setRN16Data(byte[] value) {
        _rn16Data = value;

        addTagInfoId(TagInfoId.RN16Data);
    }

    public float phaseBegin() {
        return _phaseBegin;
    }

    // Begin and end share the PhaseData id, so setting either one makes toString print both, with
    // the unset one shown as 0.0.
    public void setPhaseBegin(float value) {
        _phaseBegin = value;

        addTagInfoId(TagInfoId.PhaseData);
    }

    public float phaseEnd() {
        return _phaseEnd;
    }

    public void setPhaseEnd(float value) {
        _phaseEnd = value;

        addTagInfoId(TagInfoId.PhaseData);
    }

    public Date timestamp() {
        return _timestamp;
    }

    public void setTimestamp(Date value) {
        _timestamp = value;

        addTagInfoId(TagInfoId.Timestamp);
    }

    // Copies tagInfoIds into a new list, skipping nulls and repeats, so each id appears once in
    // first-seen order. This matters because the public array can be assigned from outside this
    // class.
    List<TagInfoId> convertToList() {
        List<TagInfoId> list = new ArrayList<>();
        for (TagInfoId item : tagInfoIds) {
            if (item == null) {
                continue;
            }

            if (!list.contains(item)) {
                list.add(item);
            }
        }

        return list;
    }

    // Null returns false; otherwise this is a linear scan comparing by reference, which is exact
    // for enum constants.
    public boolean isContains(TagInfoId oTagInfoId) {
        if (oTagInfoId == null) {
            return false;
        }
        for (TagInfoId item : tagInfoIds) {
            if (item == oTagInfoId) {
                return true;
            }
        }
        return false;
    }

    // Rebuilds the array only when oInfo is new. A repeated call leaves the array and its order as
    // they are, so setting a field again keeps its original print position.
    void addTagInfoId(TagInfoId oInfo) {
        if (oInfo == null) {
            return;
        }

        List<TagInfoId> list = convertToList();
        if (!list.contains(oInfo)) {
            list.add(oInfo);
            tagInfoIds = list.toArray(new TagInfoId[]{});
        }
    }

    @Override
    public String toString() {
        StringBuilder sbRc = new StringBuilder();
        sbRc.append("TagExtParam : ");

        // Walks the recorded ids rather than every field, so the output follows first-set order,
        // with each label and value followed by a space. An id with no case here adds nothing.
        for (TagInfoId item : tagInfoIds) {
            switch (item) {
                case EPC:
                    sbRc.append("EPC: ").append(this.getEpc()).append(" ");
                    break;

                case TID:
                    sbRc.append("TID: ").append(this.getTID()).append(" ");
                    break;

                case PC:
                    sbRc.append("PC: ").append(this.getPC()).append(" ");
                    break;

                case RSSI:
                    sbRc.append("RSSI: ").append(this.getRssi()).append(" ");
                    break;

                case Frequency:
                    sbRc.append("Frequency: ").append(this.getFrequency()).append(" ");
                    break;

                case Antenna:
                    sbRc.append("Antenna: ").append(this.antenna()).append(" ");
                    break;

                case Q:
                    sbRc.append("Q: ").append(this.Q()).append(" ");
                    break;

                case TagCount:
                    sbRc.append("Tag Count: ").append(this.tagCount()).append(" ");
                    break;

                case XPC:
                    sbRc.append("XPC: ").append(this.getXPC()).append(" ");
                    break;

                case UserData:
                    sbRc.append("User Data: ").append(this.getUserData()).append(" ");
                    break;

                case RN16Data:
                    sbRc.append("RN16 Data: ").append(this.getRN16Data()).append(" ");
                    break;

                case PhaseData:
                    sbRc.append("Phase Begin: ").append(this.phaseBegin()).append(" Phase End: ").append(this.phaseEnd()).append(" ");
                    break;

                case Timestamp:
                    sbRc.append("Timestamp: ").append(this.timestamp()).append(" ");
                    break;

                case RoundCount:
                    sbRc.append("Round Count: ").append(this.roundCnt()).append(" ");
                    break;

                default:
                    break;
            }
        }
        return sbRc.toString();
    }
}
