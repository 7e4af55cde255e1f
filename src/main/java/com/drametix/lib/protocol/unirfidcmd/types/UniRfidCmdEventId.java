/*
 * Maps event codes 0xE0 to 0xE5 to named event kinds with readable labels for logging.
 */
package com.drametix.lib.protocol.unirfidcmd.types;

public enum UniRfidCmdEventId {
	antennaBeginEnd(0xE0, "RFID Antenna Begin/End Event"),
	lbtStatus(0xE1, "RFID LBT Status Event"),
	backupBatteryInUse(0xE2, "Backup Battery In Use Event"),
	scanEngineReady(0xE3, "Scan Engine Ready Event"),
	keyEvent(0xE4, "Key Event"),
	batchDataBeginEnd(0xE5, "Batch Data Begin/End Event");

	/**
	 * Linear search over the constants; an unknown code returns null rather than throwing, so
	 * callers must check the result before use.
	 */
	public static UniRfidCmdEventId fromValue(int id) {
		for (UniRfidCmdEventId eventId : values()) {
			if (eventId.id == id) {
				return eventId;
			}
		}
		return null;
	}
	
	public int getCode() {
		return id;
	}
	
	private final int id;
	private final String description;
	UniRfidCmdEventId(int id, String description) {
		this.id = id;
		this.description = description;
	}
	@Override
	public String toString() {
		return description;
	}

}
