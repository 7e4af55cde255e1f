/*
 * Declares the callbacks a device layer uses to report connection state, action results, battery,
 * temperature, protocol events, keys, notifications, firmware-update progress and engine readiness
 * to a listener. Each callback also carries an untyped Object argument.
 */
package com.drametix.lib.device;

import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.reader.types.KeyState;
import com.drametix.lib.reader.types.KeyType;
import com.drametix.lib.reader.types.NotificationState;
import com.drametix.lib.transport.types.ConnectState;
import com.drametix.lib.types.ActionType;
import com.drametix.lib.types.FirmwareUpdateState;
import com.drametix.lib.types.ResultCode;

public interface IDeviceEventListener {
    void onStateChanged(ConnectState state, Object object);

    void onActionChanged(ResultCode code, ActionType actionType, Object object);

    void onBatteryState(int value, Object object);

    void onTemperatureState(double value, Object object);

    /**
     * eventId decides how an implementer must cast object; for example, the shown reader casts a
     * TagInfo object to TagExtParam.
     */
    void onEvent(ProtocolEventId eventId, Object object);

    void onKeyEvent(KeyType keyType, KeyState keyState, Object object);

    void onNotificationState(NotificationState state, Object object);

    void onFirmwareUpdate(FirmwareUpdateState state, int progress, Object object);

    void onEngineReadyEvent(boolean isSuccess, Object object);
}
