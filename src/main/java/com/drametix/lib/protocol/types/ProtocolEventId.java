/*
 * Enumerates protocol event kinds, each with a readable label that toString returns in place of
 * the constant name, and exposes a numeric code through IEnumType.
 */
package com.drametix.lib.protocol.types;

import com.drametix.lib.types.IEnumType;

public enum ProtocolEventId implements IEnumType {
	Temperature("Temperature"),
	BatteryState ("Battery State"),
	BatteryPercentage ("Battery Percentage"),
	BatteryInfo ("Battery Info"),
	ActionChanged ("Action Changed"),
	TagInfo ("Tag Info"),
	AccessResult ("Access Result"),
	KeyEvent ("Key Event"),
	ReceivedInventoryData ("Received Inventory Data"),
	SkuType("SKU Type"),
	MacAddress("MAC Address"),
	GValue("G value for RSSI"),
	TagsIndicator("Tags Indicator"),
	ResetIndicator("Reset the data about indicator"),
	InitialFinished("Reader initial finished"),
	BackupBatteryInUse("Backup battery in use"),
	BarcodeData("Barcode Data"),
	Indicator("Indicator"),
	EngineModel("Engine Model"),
	Notification("Notification"),
	FirmwareVersion("Firmware Version"),
	EngineVersion("Engine Version"),
	ResetBuffer("Reset Buffer"),
	EngineReady("Engine Ready"),
	LBTStatus("LBT Status"),
	AntennaBeginEnd("Antenna Begin/End"),
	BatchDataStatus("Batch Data Status"),
	Disconnect("Disconnect"),
	Reconnect("Reconnect"),
	ChangeDutyCycle("Change Duty Cycle"),
	RecoverSetting("Recover Setting"),
	SkipKeepAlive("Skip Keep Alive"),
	RFIDHandle("RFID Handle"),
	SetEngineReadyEvent("Set Engine Ready Event"),
	SystemError("System Error");
	
	/**
	 * Label shown by toString, e.g. "Battery State" for BatteryState; it can contain spaces and
	 * slashes, so it is not a lookup key.
	 */
	private final String description;
	ProtocolEventId(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return description;
	}
	
	@Override
	public int getCode() {
		return ordinal();
	}
}
