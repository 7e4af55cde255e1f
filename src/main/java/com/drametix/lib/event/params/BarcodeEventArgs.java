/*
 * Holds one barcode event (its id, raw bytes and timestamp, plus a reader) and tracks which of
 * those fields have been set. Each setter stores its value and appends the matching BarcodeInfoId
 * to barcodeInfoIds. As a result, isContains and toString report only the fields that were
 * assigned, in the order they were first set.
 */
package com.drametix.lib.event.params;

import com.drametix.lib.engine.types.BarcodeID;
import com.drametix.lib.engine.types.BarcodeInfoId;
import com.drametix.lib.reader.BaseReader;
import com.drametix.lib.util.diagnostics.BitConvert;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BarcodeEventArgs {
    private BarcodeID barcodeId;
    /**
     * Starts empty, so the no-argument constructor yields an event with no recorded fields, and
     * toString then prints just the prefix.
     */
    public BarcodeInfoId[] barcodeInfoIds = new BarcodeInfoId[]{};
    private byte[] data;
    private Date timestamp;

    private BaseReader reader;

    public BarcodeEventArgs() { }

    public BarcodeEventArgs(BarcodeID barcodeId, byte[] data, Date timestamp) {
        setBarcodeID(barcodeId);
        setData(data);
        setTimestamp(timestamp);
    }

    public BarcodeID getBarcodeId() {
        return barcodeId;
    }

    public void setBarcodeID(BarcodeID barcodeID) {
        this.barcodeId = barcodeID;
        addBarcodeInfoId(BarcodeInfoId.barcodeId);
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
        addBarcodeInfoId(BarcodeInfoId.data);
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
        addBarcodeInfoId(BarcodeInfoId.timestamp);
    }

    /**
     * Identity comparison is enough because the ids are enum constants.
     */
    public boolean isContains(BarcodeInfoId barcodeInfoId) {
        for(BarcodeInfoId temp : barcodeInfoIds) {
            if(temp == barcodeInfoId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BarcodeEventArgs: ");
        // Walking the recorded ids rather than the fields keeps unset values out; for example,
        // after only setData and setTimestamp the output lists Data then Timestamp.
        for (BarcodeInfoId id : barcodeInfoIds) {
            switch (id) {
                case barcodeId:
                    sb.append("BarcodeID: ").append(barcodeId.toString()).append(" ");
                    break;
                case data:
                    sb.append("Data: ").append(BitConvert.toRawString(data)).append(" ");
                    break;
                case timestamp:
                    sb.append("Timestamp: ").append(timestamp.toString()).append(" ");
                    break;
                default:
                    sb.append(id.name()).append(": Not Implemented, ");
                    break;
            }
        }
        return sb.toString();
    }

    List<BarcodeInfoId> convertToList() {
        List<BarcodeInfoId> barcodeInfoIdList = new ArrayList<>();
        for(BarcodeInfoId temp : barcodeInfoIds) {
            barcodeInfoIdList.add(temp);
        }
        return barcodeInfoIdList;
    }

    /**
     * Copies the array into a list, appends only when the id is absent, and rebuilds the array, so
     * each id appears at most once and a repeated setter keeps its first position.
     */
    void addBarcodeInfoId(BarcodeInfoId barcodeInfoId) {
        List<BarcodeInfoId> barcodeInfoIdList = convertToList();
        if(!barcodeInfoIdList.contains(barcodeInfoId)) {
            barcodeInfoIdList.add(barcodeInfoId);
            barcodeInfoIds = barcodeInfoIdList.toArray(new BarcodeInfoId[0]);
        }
    }
}
