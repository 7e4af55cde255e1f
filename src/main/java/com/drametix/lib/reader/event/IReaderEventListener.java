/*
 * Declares the callbacks through which reader code reports batch data, antenna and LBT status,
 * actions, temperature, battery, key presses, firmware update progress, connection state and
 * notifications to an application. Each callback ends with an Object of extra data.
 */
package com.drametix.lib.reader.event;

import com.drametix.lib.params.AntennaStatusEventArgs;
import com.drametix.lib.params.FirmwareUpdateEventArgs;
import com.drametix.lib.params.LBTStatusEventArgs;
import com.drametix.lib.reader.BaseReader;
import com.drametix.lib.reader.types.KeyState;
import com.drametix.lib.reader.types.KeyType;
import com.drametix.lib.reader.types.NotificationState;
import com.drametix.lib.transport.types.ConnectState;
import com.drametix.lib.types.ActionState;
import com.drametix.lib.types.BatchDataStatus;
import com.drametix.lib.types.ResultCode;

/**
 * Receives events reported by an RFID reader.
 */
public interface IReaderEventListener {
    void onBatchDataEvent(BaseReader reader, BatchDataStatus eStatus, Object eObj);
    void onAntennaStatus(BaseReader reader, AntennaStatusEventArgs eStatus, Object eObj);
    void onReaderActionChanged(BaseReader reader, ResultCode eAction, ActionState eState, Object eObj);
    /**
     * Temperature arrives as a double and battery state as an int; this interface does not fix
     * their units.
     */
    void onReaderTemperatureState(BaseReader reader, double eState, Object eObj);
    void onReaderBatteryState(BaseReader reader, int eState, Object eObj);
    void onReaderKeyChanged(BaseReader reader, KeyType eKeyType, KeyState keyState, Object eObj);
    void onFirmwareUpdateProgress(BaseReader reader, FirmwareUpdateEventArgs eStatus, Object eObj);
    void onReaderStateChanged(BaseReader reader, ConnectState eState, Object eObj);
    /**
     * Unlike the other callbacks, this one carries no BaseReader, so it does not identify which
     * reader raised it.
     */
    void onNotificationState(NotificationState eState, Object eObj);
    void onLBTStatus(BaseReader reader, LBTStatusEventArgs eStatus, Object eObj);
}
