package com.drametix.lib.protocol.zebra;

import com.drametix.lib.protocol.zebra.types.ParamDataType;
import com.drametix.lib.protocol.zebra.types.ZebraParamID;

import java.util.Arrays;

/**
 * One parameter: its number plus raw value bytes. The number decides the data type, and that type
 * decides the encoding.
 */
public class ParamData {

	public int number;
	public byte[] data;
	
	/*
	 * Offset of the data, used only by MultiPacket parameters.
	 */
	public int offset;

	/*
	 * Bytes the entry took in the input it was decoded from; set only by ParamDataCodec.decode.
	 */
	public int decodedLength;
	
	public ParamData() {
		number = 0;
		data = new byte[] {};
	}
	
	public ParamData(int number) {
		this.number = number;
		data = new byte[] {};
	}
	
	/**
	 * Copies the array, so the caller keeps ownership of its own. A null array throws
	 * NullPointerException.
	 */
	public ParamData(int number, byte[] data) {
		this.number = number;
		this.data = Arrays.copyOf(data, data.length);
	}
	
	public ParamDataType dataType() {
		return ZebraParamID.fromValue(number).dataType();
	}
	
	/**
	 * Runs a full encode on every call, so the result always matches what encode() would produce.
	 */
	public int packetLength() {
		return ParamDataCodec.encode(this).length;
	}
	
	public byte[] encode() {
		return ParamDataCodec.encode(this);
	}
	
	@Override
	public String toString() {
		return "ParamData" + " {number = " + number + ", data = " + Arrays.toString(data) + "}";
	}
}
