package com.drametix.lib.params;

import com.drametix.lib.types.BatteryState;
import com.drametix.lib.types.BatteryStatusId;

import java.util.ArrayList;
import java.util.List;

/**
 * batteryStatusIds records which fields have been set, in the order they were first set. toString
 * prints only those fields.
 */
public class BatteryStatus {
    private int _percentage = 0;
    private boolean _charging = false;
    private BatteryState _state = BatteryState.unknown;
    /**
     * This array is public and may be replaced from outside, so the rebuild in convertToList skips
     * null and repeated entries.
     */
    public BatteryStatusId[] batteryStatusIds = new BatteryStatusId[0];

    /**
     * To create a data object for <i>BatteryStatus</i>.
     */
    public BatteryStatus () {

    }

    /**
     * To create a data object for <i>BatteryStatus</i> with battery percentage.
     *
     * @param percentage the battery level percentage.
     */
    public BatteryStatus (int percentage) {
        // Each setter call also registers its id, even when the value equals the default.
        this.setPercentage(percentage);
    }

    /**
     * To create a data object for <i>BatteryStatus</i> with battery percentage and charging state.
     *
     * @param percentage the battery level percentage.
     * @param charging  the battery charging state.
     */
    public BatteryStatus (int percentage, boolean charging) {
        this.setPercentage(percentage);
        this.setCharging(charging);
    }

    /**
     * To create a data object for <i>BatteryStatus</i> with battery state.
     *
     * @param state the battery status state.
     */
    public BatteryStatus (BatteryState state) {
        this.setState(state);
    }

    /**
     * To get the battery level percentage information.
     *
     * @return the battery level percentage.
     */
    public int getPercentage() {
        return _percentage;
    }

    /**
     * To set the battery level percentage information.
     *
     * @param percentage the battery level percentage.
     */
    public void setPercentage(final int percentage) {
        this._percentage = percentage;
        this.addBatteryStatusId(BatteryStatusId.percentage);
    }

    /**
     * To get the battery state.
     * refer to {@link BatteryState}.
     *
     * @return the battery state has reported.
     */
    public BatteryState getState() {
        return _state;
    }

    /**
     * To set the battery state to report it.
     * refer to {@link BatteryState}.
     *
     * @param state the battery state has reported.
     */
    public void setState(BatteryState state) {
        this._state = state;
        this.addBatteryStatusId(BatteryStatusId.state);
    }

    /***
     * To get the setting of the battery charging status.
     *
     * @return true for battery charging; false for not battery charging.
     */
    public boolean isCharging() {
        return _charging;
    }

    /***
     * To enable the battery charging status.
     *
     * @param charging true for charging; false for not charging.
     */
    public void setCharging(boolean charging) {
        this._charging = charging;
        this.addBatteryStatusId(BatteryStatusId.charging);
    }

    /***
     * To check if the battery status item has contained.
     *
     * <p>Use this method to verify the item has been found.</p>
     *
     * @param batteryStatusId The battery status item to be searched.
     * @return true for success; false for not.
     */
    public boolean isContains(BatteryStatusId batteryStatusId) {
        // A null id is never contained and returns false.
        boolean found = false;
        if (batteryStatusId == null) {
            return found;
        }
        for (BatteryStatusId searchItem : batteryStatusIds) {
            if (searchItem == batteryStatusId) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Returns a new list each time. Nulls are removed and only the first occurrence of each id is
     * kept, so order is preserved.
     */
    List<BatteryStatusId> convertToList() {
        List<BatteryStatusId> list = new ArrayList<>();
        for (BatteryStatusId batteryStatusId : batteryStatusIds) {
            if (batteryStatusId == null || list.contains(batteryStatusId)) {
                continue;
            }
            list.add(batteryStatusId);
        }
        return list;
    }

    /**
     * Adds the id only if it is absent. The array is rebuilt only then, so repeated setter calls
     * leave it unchanged.
     */
    void addBatteryStatusId(BatteryStatusId batteryStatusId) {
        if (batteryStatusId == null) {
            return;
        }

        List<BatteryStatusId> list = this.convertToList();
        if (!list.contains(batteryStatusId)) {
            list.add(batteryStatusId);
            batteryStatusIds = list.toArray(new BatteryStatusId[0]);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb;
        sb = new StringBuilder("BatteryStatus: ");
        // Iterates in registration order. For example, setCharging then setPercentage prints
        // "charging=... percentage=...".
        for (BatteryStatusId batteryStatusId : batteryStatusIds) {
            switch (batteryStatusId) {
                case percentage:
                    sb.append("percentage=").append(_percentage).append(" ");
                    break;
                case charging:
                    sb.append("charging=").append(_charging).append(" ");
                    break;
                case state:
                    sb.append("state=").append(_state).append(" ");
                    break;
                default:
                    sb.append(batteryStatusId).append(" ");
                    break;
            }
        }
        return sb.toString();
    }
}
