/*
 * Converts a single ParamData entry to and from bytes. Encoding picks the layout from the data
 * type that ParamData reports for the number; decoding picks it from the leading byte. Byte
 * entries are the number followed by the data, Word entries add a type prefix, and other types add
 * a prefix and a 1-byte length, with MultiPacket also carrying a 2-byte offset. decode records how
 * many bytes it consumed so ParamDataCollection can step through concatenated entries.
 */
package com.drametix.lib.protocol.zebra;

import com.drametix.lib.protocol.zebra.types.ParamDataType;
import com.drametix.lib.util.Utilities;
import com.drametix.lib.util.diagnostics.BitConvert;
import com.drametix.lib.util.diagnostics.UniLog;

public class ParamDataCodec {

	public static byte[] encode(ParamData paramData) {
		byte[] paramNumberBytes = ParamNumberCodec.encode(paramData.number);
		// Byte-typed entries carry no type prefix and no length, so their data follows the number
		// directly.
		if (paramData.dataType() == ParamDataType.Byte) {
			return Utilities.concatenateByteArrays(paramNumberBytes, paramData.data);
		}
		byte[] dataTypeBytes = Utilities.concatenateByteArrays(
				new byte[] {paramData.dataType().value()},
				paramNumberBytes);
		if (paramData.dataType() == ParamDataType.Word) {
			return Utilities.concatenateByteArrays(dataTypeBytes, paramData.data);
		} else {
			// The length is one byte, so only payloads of up to 255 bytes are represented.
			byte[] dataLengthBytes = new byte[] {(byte) paramData.data.length};
			if (paramData.dataType() == ParamDataType.MultiPacket) {
				// Offset is written big-endian in two bytes, e.g. 300 becomes 0x01 0x2C.
				byte[] offsetBytes = new byte[] {(byte) ((paramData.offset >> 8) & 0xFF), (byte) (paramData.offset & 0xFF)};
				return Utilities.concatenateByteArrays(dataTypeBytes, dataLengthBytes, offsetBytes, paramData.data);
			} else {
				return Utilities.concatenateByteArrays(dataTypeBytes, dataLengthBytes, paramData.data);
			}
		}
	}

	public static ParamData decode(byte[] paramDataBytes) {
		UniLog.i("ParamDataCodec", "INFO. decode() - data: " + BitConvert.toRawString(paramDataBytes));
		ParamDataType dataType = ParamDataType.Byte;
		int paramNumberIndex = 0;
		// A first byte equal to one of the four type values marks a prefixed entry; any other
		// first byte is taken as the start of a Byte entry's number.
		if (paramDataBytes[0] == ParamDataType.String.value() ||
				paramDataBytes[0] == ParamDataType.Word.value() ||
				paramDataBytes[0] == ParamDataType.Array.value() ||
				paramDataBytes[0] == ParamDataType.MultiPacket.value()) {
			dataType = ParamDataType.fromValue(paramDataBytes[0]);
			paramNumberIndex = 1;
		}
		UniLog.i("ParamDataCodec", "INFO. decode() - dataType: " + dataType + ", paramNumberIndex: "  + paramNumberIndex );
		// The number's width, 1, 2 or 3 bytes, comes from its first byte and sets where the data
		// or length byte begins.
		int paramNumberLength = ParamNumberCodec.byteSize(paramDataBytes, paramNumberIndex);
		int paramNumber = ParamNumberCodec.decode(paramDataBytes, paramNumberIndex);
		UniLog.i("ParamDataCodec", "INFO. decode() - paramNumber: " + paramNumber + ", paramNumberLength: " + paramNumberLength);
		int dataIndex = paramNumberIndex + paramNumberLength;
		int dataLength = 0;
		int offset = 0;
		// Example: a Word prefix, number byte 0x05 and data 0x00 0x10 give dataIndex 2, dataLength
		// 2 and decodedLength 4.
		switch (dataType) {
		case Byte:
			dataLength = 1;
			break;
		case Word:
			dataLength = 2;
			break;
		case String:
		case Array:
			dataLength = Utilities.unsignedByte(paramDataBytes[dataIndex]);
			dataIndex += 1;
			break;
		case MultiPacket:
			/*
			 *  multiPacket has a 2-byte offset after the length byte
			 */
			dataLength = Utilities.unsignedByte(paramDataBytes[dataIndex]);
			dataIndex += 1;
	        // Offset is read high byte first, matching encode.
	        offset = Utilities.unsignedByte(paramDataBytes[dataIndex]) * 256;
	        dataIndex += 1;
	        offset += Utilities.unsignedByte(paramDataBytes[dataIndex]);
	        dataIndex += 1;
	        break;
		default:
			dataLength = 0;
			break;
		}

		// A length pointing past the end of the input throws IllegalArgumentException, so a
		// truncated entry is rejected instead of partly copied.
		if (dataLength < 0 || dataIndex > paramDataBytes.length || dataLength > paramDataBytes.length - dataIndex) {
			throw new IllegalArgumentException("Invalid data length");
		}
		byte[] data = new byte[dataLength];
		System.arraycopy(paramDataBytes, dataIndex, data, 0, dataLength);
		ParamData ret = new ParamData(paramNumber, data);
		if (dataType == ParamDataType.MultiPacket) {
			ret.offset = offset;
		}
		// Counts the prefix, number, length and offset bytes plus the data;
		// ParamDataCollection.decode advances by this amount.
		ret.decodedLength = dataIndex + dataLength;

		UniLog.i("ParamDataCodec", "INFO. decode() - ret: " + ret);
		return ret;
	}
}
