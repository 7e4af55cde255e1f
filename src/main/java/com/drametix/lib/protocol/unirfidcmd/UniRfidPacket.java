/*
 * Models a command packet as a 2-byte big-endian command id, an optional 1-byte status and a
 * payload, built either from parts or from raw bytes and turned back into bytes by toBytes. The
 * withStatus flag set by each constructor decides whether a status byte is read and written, so a
 * packet parsed with the flag set serializes with the same layout. checkFormat validates the
 * length and the id of raw bytes without building a packet.
 */
package com.drametix.lib.protocol.unirfidcmd;

import com.drametix.lib.protocol.unirfidcmd.types.UniRfidCmdId;
import com.drametix.lib.util.Utilities;
import com.drametix.lib.util.diagnostics.BitConvert;
import com.drametix.lib.util.diagnostics.UniLog;

public class UniRfidPacket {
	/**
	 * Counts only the two id bytes; a raw packet with a status also needs a third byte.
	 */
	public static final int MIN_PACKET_LENGTH = 2;
	public final UniRfidCmdId id;
	public byte[] data;
	public byte status = 0;
	private boolean withStatus = false;
	
	/**
	 * With isEvent set, a non-null array must hold at least the status byte, which is taken from
	 * index 0; the rest becomes the payload.
	 */
	public UniRfidPacket(UniRfidCmdId uniRfidCmdId, byte[] statusAndData, boolean isEvent) {
		this.id = uniRfidCmdId;
		this.data = new byte[0];
		this.withStatus = isEvent;
		// A null array leaves an empty payload and the zero status set by the field initialiser.
		if (statusAndData != null) {
			if (isEvent) {
				status = statusAndData[0];
				data = new byte[statusAndData.length - 1];
				if (data.length > 0) {
					System.arraycopy(statusAndData, 1, data, 0, data.length);
				}
			} else {
				status = 0;
				data = new byte[statusAndData.length];
				System.arraycopy(statusAndData, 0, data, 0, statusAndData.length);
			}
		}
	}
	/**
	 * The status, when isResponse is set, comes from the first element and the remaining elements
	 * are turned into payload bytes by Utilities.shortArrayToByteArray.
	 */
	public UniRfidPacket(UniRfidCmdId uniRfidCmdId, short[] data, boolean isResponse) {
		id = uniRfidCmdId;
		this.withStatus = isResponse;
		// payload
		if (data != null) {
			if (isResponse) {
				// Only the low 8 bits of the first element become the status, e.g. 0x0105 gives
				// status 0x05.
				status = (byte)(data[0] & 0xFF);
				short[] converted = new short[data.length - 1];
				if (converted.length > 0) {
					System.arraycopy(data, 1, converted, 0, converted.length);
					this.data = Utilities.shortArrayToByteArray(converted);
				} else {
					this.data = new byte[0]; // 0-byte data
				}
			} else {
				status = 0;
				this.data = Utilities.shortArrayToByteArray(data);
			}
		} else {
			this.data = new byte[0]; // 0-byte data
		}
	}
	
	public UniRfidPacket(byte[] rawData, boolean isEvent) {
		UniLog.d("UniRfidPacket", "UniRfidPacket from byte array: " + BitConvert.toRawString(rawData) + ", withStatus: " + isEvent);
		if (rawData == null || rawData.length < MIN_PACKET_LENGTH) {
			 throw new IllegalArgumentException("Invalid byte array for UniRfidPacket");
		}
		// The id is read big-endian: bytes 0xF0 0x80 give 0xF080 (scannerData). An unknown code
		// makes UniRfidCmdId.valueOf throw IllegalArgumentException.
		id = UniRfidCmdId.valueOf(((rawData[0] & 0xFF) << 8) | (rawData[1] & 0xFF));
		this.withStatus = isEvent;
		if (isEvent) {
			// With isEvent set, index 2 is the status and the payload starts at index 3, so 5 raw
			// bytes give a 2-byte payload.
			status = rawData[2];
			data = new byte[rawData.length - 3];
			if (data.length > 0) {
				System.arraycopy(rawData, 3, data, 0, data.length);
			}
		} else {
			data = new byte[rawData.length - 2];
			System.arraycopy(rawData, 2, data, 0, data.length);
		}
	}

	public UniRfidPacket(UniRfidCmdId uniRfidCmdId) {
		this(uniRfidCmdId, new byte[0], false);
	}

	public byte[] toBytes() {
		int lenStatus = this.withStatus ? 1 : 0;
		// Length is payload plus the 2 id bytes plus 1 status byte when withStatus is set, e.g. a
		// 4-byte payload with status gives 7 bytes.
		byte[] rawData = new byte[data.length + 2 + lenStatus]; // 2-byte ID
		// High byte then low byte, the same order the raw-bytes constructor reads.
		rawData[0] = (byte)(id.getCode() >> 8);
		rawData[1] = (byte)(id.getCode() & 0xFF);
		if (this.withStatus) {
			rawData[2] = status;
			if (data.length > 0) {
				System.arraycopy(data, 0, rawData, 3, data.length);
			}
		} else {
			if (data.length > 0) {
				System.arraycopy(data, 0, rawData, 2, data.length);
			}
		}

		return rawData;
	}

	/**
	 * Stores a copy, so later changes to the caller's array do not reach the packet; null becomes
	 * an empty payload.
	 */
	public void setData(byte[] data) {
		if (data == null) {
			this.data = new byte[0];
		} else {
			this.data = new byte[data.length];
			System.arraycopy(data, 0, this.data, 0, data.length);
		}
	}

	/**
	 * Throws on null, empty or too-short input, then relies on UniRfidCmdId.valueOf throwing for
	 * an unknown id; the looked-up constant itself is discarded.
	 */
	public static void checkFormat(byte[] data) throws IllegalArgumentException {
		if (data == null) throw new IllegalArgumentException("Data is null");
		if (data.length == 0) throw new IllegalArgumentException("Data is empty");
		if (data.length < MIN_PACKET_LENGTH) {
			throw new IllegalArgumentException("Data length is too short");
		}
		// Masking after the shift stops a negative first byte from sign-extending, giving the same
		// value as the constructor's decoding.
		int unirfidCmdId = ((data[0] << 8) & 0xFF00) | (data[1] & 0x00FF);
		UniRfidCmdId.valueOf(unirfidCmdId);
	}
}
