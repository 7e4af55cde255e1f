/*
 * Lists the parameter and command identifiers of the UHF reader and gives each two derived
 * properties: the access mode it supports and a human-readable label. getAccessMode sorts every
 * constant into executable commands, read-only values or read-write settings through fall-through
 * case groups that match the trailing comments on the constants. toString supplies the display
 * text, which also appears whenever a constant is concatenated into a log message, including the
 * one getAccessMode writes.
 */
package com.drametix.lib.types;

import com.drametix.lib.util.diagnostics.UniLog;

/**
 * getAccessMode classes each constant. The trailing comments mirror it.
 */
public enum UhfParamId {
    /**
     * Declaration order fixes each constant's ordinal, so inserting a constant here shifts the
     * ordinals of every constant after it.
     */
    inventory, // executable
    readMemory, // executable
    writeMemory, // executable
    lockTag, // executable
    permaLockTag, // executable
    killTag, // executable
    stop, // executable
    powerRange, // read-only
    power, // read-write
    continuousMode, // read-write
    supportedGlobalBand, // read-only
    globalBand, // read-write
    inventoryTime, // read-write
    idleTime, // read-write
    algorithmType, // read-write
    startQ, // read-write
    maxQ, // read-write
    minQ, // read-write
    target, // read-write
    session, // read-write
    selectMaskMaxSize, // read-only
    selectMask, // read-write
    selectMode, // read-write
    encoding, // read-write
    tari, // read-write
    blf, // read-write
    toggleTarget, // read-write
    fastMode, // read-write
    rfidConfig, // read-write
    inventoryWithUserSpecifiedData, // executable
    blockWriteMemory, // executable
    dwellTime, // read-write
    roundCount, // read-write
    rfMode, // read-write
    lbt, // read-write
    fastId, // read-write
    tagFocus, // read-write
    fixedFrequency, // read-write
    phaseData, // read-write
    powerSavingMode, // read-write
    lbtConfigure, // read-write
    antennaSwitchingMode, // read-write
    frequencySwitchingMode, // read-write
    cfgStorageMode, // read-write
    cwOn, // executable
    cwOff, // executable
    txRandomData, // executable
    blockPermaLock, // executable
    authenticate, // executable
    antennaRoundCount, // read-write
    moduleProfile, // read-write
    powerMode, // read-write
    marginRead, // executable
    errorSuppressionMode, // read-write
    powerSaveTime, // read-write
    gen2xScan, // read-write
    gen2xScanId; // read-write

/**
 * Every constant should sit in exactly one case group. A constant missing from all of them logs an
 * error and is reported as feature.
 */
public AccessMode getAccessMode()
{
    // The switch has no default, so a constant with no case leaves it without returning and
    // reaches the log call below; the three groups hold 15, 3 and 39 entries and together cover
    // all 57 constants.
    switch(this)
    {
        // Each group returns directly, so no break statements are needed and the order of the
        // groups does not affect the result.
        case inventory:
        case readMemory:
        case writeMemory:
        case lockTag:
        case permaLockTag:
        case killTag:
        case stop:
        case blockWriteMemory:
        case blockPermaLock:
        case inventoryWithUserSpecifiedData:
        case authenticate:
        case marginRead:
        case cwOn:
        case cwOff:
        case txRandomData:
            return AccessMode.executable;
        
        case powerRange:
        case supportedGlobalBand:
        case selectMaskMaxSize:
            return AccessMode.readOnly;
        
        case power:
        case continuousMode:
        case globalBand:
        case inventoryTime:
        case idleTime:
        case algorithmType:
        case startQ:
        case maxQ:
        case minQ:
        case target:
        case session:
        case selectMask:
        case selectMode:
        case encoding:
        case tari:
        case blf:
        case toggleTarget:
        case fastMode:
        case rfidConfig:
        case dwellTime:
        case roundCount:
        case rfMode:
        case lbt:
        case fastId:
        case tagFocus:
        case fixedFrequency:
        case phaseData:
        case powerSavingMode:
        case lbtConfigure:
        case antennaSwitchingMode:
        case frequencySwitchingMode:
        case cfgStorageMode:
        case antennaRoundCount:
        case moduleProfile:
        case powerMode:
        case errorSuppressionMode:
        case powerSaveTime:
        case gen2xScan:
        case gen2xScanId:
            return AccessMode.readWrite;
    }
    
    // Concatenating this calls the overridden toString, so the log shows the display label, or the
    // default text for a constant without one.
    UniLog.e("UhfParamId","ERROR. Unknown access mode for "+this+". Returning feature.");

    // No case group assigns feature, so this value appears only on the fallback path.
    return AccessMode.feature;
}

@Override
public String toString() {
    // Ten constants have no case here, among them roundCount, cwOn and powerMode, so they reach
    // the default branch and get a label built from the constant name.
    switch(this) {
        case inventory: return "Inventory";
        case readMemory: return "Read Memory";
        case writeMemory: return "Write Memory";
        case lockTag: return "Lock Tag";
        case permaLockTag: return "Permanent Lock Tag";
        case killTag: return "Kill Tag";
        case stop: return "Stop";
        case powerRange: return "Power Range";
        case power: return "Power";
        case continuousMode: return "Continuous Mode";
        case supportedGlobalBand: return "Supported Global Band";
        case globalBand: return "Global Band";
        case inventoryTime: return "Inventory Time";
        case idleTime: return "Idle Time";
        case algorithmType: return "Algorithm Type";
        case startQ: return "Start Q";
        case maxQ: return "Max Q";
        case minQ: return "Min Q";
        case target: return "Target";
        case session: return "Session";
        case selectMaskMaxSize: return "Select Mask Max Size";
        case selectMask: return "Select Mask";
        case selectMode: return "Select Mode";
        case encoding: return "Encoding";
        case tari: return "TARI";
        case blf: return "BLF";
        case toggleTarget: return "Toggle Target";
        case fastMode: return "Fast Mode";
        case rfidConfig: return "RFID Config";
        case inventoryWithUserSpecifiedData: return "Inventory with User Specified Data";
        case blockWriteMemory: return "Block Write Memory";
        case dwellTime: return "Dwell Time";

        case rfMode: return "RF Mode";
        case lbt: return "LBT (Listen Before Talk)";
        case fastId: return "Fast ID (TID FastID)";
        case tagFocus: return "Tag Focus";
        case fixedFrequency: return "Fixed Frequency";
        case phaseData: return "Phase Data (Direction/Location)";
        case powerSavingMode: return "Power Saving Mode";
        case lbtConfigure: return "LBT Configure Parameters";
        case antennaSwitchingMode: return "Antenna Switching Mode";
        case frequencySwitchingMode: return "Frequency Switching Mode";
        case marginRead: return "Margin Read";
        case errorSuppressionMode: return "Error Suppression Mode";
        case powerSaveTime: return "Power Saving Timeout";
        case gen2xScan: return "Gen2x Scan";
        case gen2xScanId: return "Gen2x ScanId";

        // Uses name() rather than this, because concatenating this would call toString again and
        // recurse until the stack overflows; for example roundCount yields "Unknown Parameter ID:
        // roundCount".
        default: return "Unknown Parameter ID: " + this.name();
    }
}
}
