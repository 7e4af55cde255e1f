/*
 * Lists every device parameter id and classes each one by AccessMode through a single switch. The
 * trailing comments on the constants state the same class, but no code reads them, so changing one
 * means changing the other to match. A constant added without a case falls to feature, the
 * switch's fallback. Supported-parameter lists follow declaration order, so inserting an id in the
 * middle changes the order of those lists.
 */
package com.drametix.lib.types;

/**
 * Device parameter ids. Supported-parameter lists follow this declaration order. getAccessMode
 * classes each id the way BaseDevice.getParameter and setParameter treat it.
 */
public enum DeviceParamID {
    firmwareVersion, // read-only
    deviceType, // read-only
    serialNumber, // read-only
    bluetoothAddress, // read-only
    bluetoothName, // read-only
    batteryStatus, // read-only
    temperature, // read-only
    vibrator, // read-write
    beeperVolume, // read-write
    systemTime, // read-write
    autoOffTime, // read-write
    readMode, // read-write
    findDevice, // executable
    dataFormat, // read-write
    dataInfo, // read-write
    dataRange, // read-write
    dataTerminator, // read-write
    displayMessage, // executable
    screenOffTime, // read-write
    factoryReset, // executable
    shutDown, // executable
    autoOffTimeList, // read-only
    rfidModuleFirmware, // read-only
    rfidModuleModel, // read-only
    rfidModuleSkuType, // read-only
    engineModel, // read-only
    engineVersion, // read-only
    triggerKeyStatus, // read-write
    findReplace, // read-write
    settingByLabel, // read-write
    dataCollectionMode, // read-write
    gs1AI, // read-write
    hidInterCharacterDelay, // read-write
    hidKeyboardLanguage, // read-write
    hidKeyboardCase, // read-write
    controlCharacterFilter, // read-write
    unpairBluetooth, // executable
    ledControl, // read-write
    scannerIndicator, // read-write
    deviceIndicator, // executable
    startDecode, // executable
    stopDecode, // executable
    reboot, // executable
    stagingReset, // executable
    skuType, // read-only
    connectionMode, // read-write
    ambientTemperature, // read-only
    paTemperature, // read-only
    ambientTemperatureProtection, // read-write
    paTemperatureProtection, // read-write
    temperatureProtectionMode, // read-write
    eventNotification, // executable
    retrieveBatchedData, // executable
    batteryStatusExtended, // read-only
    inventoryDataWithCustomizedFormat, // read-write
    scannerDataWithCustomizedFormat, // read-write
    bluetoothSecuritySimplePairing, // read-write
    dataDisplayMode, // read-write
    dataDisplayTime, // read-write
    tagUnique, // read-write
    userData; // read-write

    /**
     * Switching on this returns the class for each listed id. The three groups together cover all
     * 61 constants, so feature comes back only for a constant that has no case.
     */
    public AccessMode getAccessMode()
    {
        switch(this)
        {
            // Read-only ids report values such as versions, models, addresses and sensor readings.
            // autoOffTimeList is read-only while autoOffTime is read-write, and ambientTemperature
            // and paTemperature are read-only while their protection settings are read-write.
            case firmwareVersion:
            case deviceType:
            case serialNumber:
            case bluetoothAddress:
            case bluetoothName:
            case batteryStatus:
            case temperature:
            case autoOffTimeList:
            case rfidModuleFirmware:
            case rfidModuleModel:
            case rfidModuleSkuType:
            case engineModel:
            case engineVersion:
            case skuType:
            case ambientTemperature:
            case paTemperature:
            case batteryStatusExtended:
                return AccessMode.readOnly;

            // Executable ids are actions run on the reader. deviceIndicator sits here, while
            // ledControl and scannerIndicator are read-write; startDecode and stopDecode are both
            // executable.
            case findDevice:
            case displayMessage:
            case factoryReset:
            case shutDown:
            case unpairBluetooth:
            case deviceIndicator:
            case startDecode:
            case stopDecode:
            case reboot:
            case stagingReset:
            case eventNotification:
            case retrieveBatchedData:
                return AccessMode.executable;

            // Read-write is the largest group, with 32 ids, against 17 read-only and 12
            // executable; together they account for all 61 constants.
            case vibrator:
            case beeperVolume:
            case systemTime:
            case autoOffTime:
            case readMode:
            case dataFormat:
            case dataInfo:
            case dataRange:
            case dataTerminator:
            case screenOffTime:
            case triggerKeyStatus:
            case findReplace:
            case settingByLabel:
            case dataCollectionMode:
            case gs1AI:
            case hidInterCharacterDelay:
            case hidKeyboardLanguage:
            case hidKeyboardCase:
            case controlCharacterFilter:
            case ledControl:
            case scannerIndicator:
            case connectionMode:
            case ambientTemperatureProtection:
            case paTemperatureProtection:
            case temperatureProtectionMode:
            case inventoryDataWithCustomizedFormat:
            case scannerDataWithCustomizedFormat:
            case bluetoothSecuritySimplePairing:
            case dataDisplayMode:
            case dataDisplayTime:
            case tagUnique:
            case userData:
                return AccessMode.readWrite;
        }

        // No current constant reaches this line. A new id added to the enum but to no group
        // compiles and becomes feature without any warning.
        return AccessMode.feature;
    }
}
