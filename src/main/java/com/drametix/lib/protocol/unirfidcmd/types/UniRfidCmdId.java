/*
 * Lists the 16-bit command codes, each in the 0xF000 to 0xF0FF range, that UniRfidPacket writes as
 * its 2-byte id, with a lookup from a code back to its constant. Many commands come in get/set
 * pairs whose set code is the get code plus one, e.g. getBeeperVolume 0xF0C0 and setBeeperVolume
 * 0xF0C1. Unlike ProtocolEventId, the code is fixed per constant rather than taken from the
 * ordinal, so constants can be reordered or added without changing what goes on the wire.
 */
package com.drametix.lib.protocol.unirfidcmd.types;

import com.drametix.lib.types.IEnumType;

public enum UniRfidCmdId implements IEnumType {
    // BT module command
    btAddress(0xF051),
    btName(0xF052),
    btUnpair(0xF053),

    scannerData(0xF080),
    indicator(0xF081),
    batteryStatus(0xF082),
    startDecode(0xF083),
    stopDecode(0xF084),
    retrieveBatchedData(0xF085),

    getTriggerButtonStatus(0xF090),
    setTriggerButtonStatus(0xF091),

    scannerEngineParameter(0xF094),

    getDataAckSetting(0xF096),
    setDataAckSetting(0xF097),

    getDataTerminatorSetting(0xF09C),
    setDataTerminatorSetting(0xF09D),

    engineModel(0xF025),
    engineVersion(0xF026),

    getScannerDataSendMode(0xF0A8),
    setScannerDataSendMode(0xF0A9),

    getFindReplace(0xF038),
    setFindReplace(0xF039),

    getPreambleString(0xF03A),
    setPreambleString(0xF03B),

    getPostambleString(0xF03C),
    setPostambleString(0xF03D),

    getSettingByLabel(0xF0A2),
    setSettingByLabel(0xF0A3),

    getConnectionMode(0xF0A4),
    setConnectionMode(0xF0A5),

    getDataCollectionMode(0xF0A6),
    setDataCollectionMode(0xF0A7),

    getGs1AiSetting(0xF0AA),
    setGs1AiSetting(0xF0AB),

    getAutoPowerOffSetting(0xF0AC),
    setAutoPowerOffSetting(0xF0AD),

    getHidInterCharacterDelay(0xF0B2),
    setHidInterCharacterDelay(0xF0B3),

    getHidKeyboardLanguage(0xF0B4),
    setHidKeyboardLanguage(0xF0B5),

    getHidKeyboardCase(0xF0B6),
    setHidKeyboardCase(0xF0B7),

    getControlCharacterFilter(0xF0BC),
    setControlCharacterFilter(0xF0BD),

    getBeeperVolume(0xF0C0),
    setBeeperVolume(0xF0C1),

    getLedSetting(0xF0C4),
    setLedSetting(0xF0C5),

    getScannerIndicator(0xF0C6),
    setScannerIndicator(0xF0C7),

    batteryStatusExtended(0xF08E),

    // Scanner data with Customized Format
    getScannerDataWithCustomizedFormat(0xF060),
    setScannerDataWithCustomizedFormat(0xF061),
    scannerDataWithCustomizedFormat(0xF0A0),

    // Execute the instruction to reset RF device
    executeResetDevice(0xF02F);

    /**
     * Wire value of the command, written high byte first by UniRfidPacket.toBytes.
     */
    private final int _code;

    private UniRfidCmdId(int code) {
        _code = code;
    }

    @Override
    public int getCode() {
        return _code;
    }
    
    /**
     * Returns the constant name, so logs show e.g. startDecode rather than the numeric code.
     */
    @Override
    public String toString() {
        return name();
    }
    
    /**
     * Overloads the built-in valueOf(String) with a lookup by numeric code. The scan returns the
     * first match, so codes must stay unique; an unknown code throws IllegalArgumentException,
     * unlike UniRfidCmdEventId.fromValue, which returns null.
     */
    public static UniRfidCmdId valueOf(int code) {
        for (UniRfidCmdId cmdId : UniRfidCmdId.values()) {
            if (cmdId.getCode() == code) {
                return cmdId;
            }
        }

        throw new IllegalArgumentException("No command with code " + code + " exists.");
    }
}
