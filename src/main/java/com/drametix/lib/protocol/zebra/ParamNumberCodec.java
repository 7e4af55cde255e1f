/*
 * Encodes parameter numbers in a variable-width form and decodes them back. Numbers 0 to 239 take
 * one byte; 256 to 1007 take a page byte 0xF0, 0xF1 or 0xF2 plus the offset within that 256-number
 * page; 1024 and above take 0xF8 plus two big-endian bytes. byteSize reads only the first byte to
 * tell the width, which the entry and collection decoders use to advance.
 */
package com.drametix.lib.protocol.zebra;

import com.drametix.lib.util.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ParamNumberCodec {
	
	public static int byteSize(byte[] bytes, int startIndex) {
		// Null or empty input reports a width of 0 instead of throwing.
		if (bytes == null || bytes.length == 0) {
			return 0;
		}
		int firstByte = Utilities.unsignedByte(bytes[startIndex]);
		if (firstByte == 240 || firstByte == 241 || firstByte == 242) {
			return 2;
		} else if(firstByte == 248) {
			return 3;
		} else {
			return 1;
		}
	}
	
	public static int byteSize(byte[] bytes) {
		return byteSize(bytes, 0);
	}
	
	public static int decode(byte[] paramNumberBytes, int startIndex) {
		if (paramNumberBytes[startIndex] == (byte)0xF0) {
			// Example: 0xF0 0x05 decodes to 261, and 0xF1 0x05 to 517.
			return 256 + Utilities.unsignedByte(paramNumberBytes[startIndex + 1]);
		} else if (paramNumberBytes[startIndex] == (byte)0xF1) {
			return 512 + Utilities.unsignedByte(paramNumberBytes[startIndex + 1]);
		} else if (paramNumberBytes[startIndex] == (byte)0xF2) {
			return 768 + Utilities.unsignedByte(paramNumberBytes[startIndex + 1]);
		} else if (paramNumberBytes[startIndex] == (byte)0xF8) {
			// Example: 0xF8 0x04 0x00 decodes to 1024.
			return Utilities.unsignedByte(paramNumberBytes[startIndex + 1]) * 256 +
					Utilities.unsignedByte(paramNumberBytes[startIndex + 2]);
		} else {
			return Utilities.unsignedByte(paramNumberBytes[startIndex]);
		}
	}
	
	public static int decode(byte[] paramNumberBytes) {
		return decode(paramNumberBytes, 0);
	}
	
	public static byte[] encode(int number) {
		byte[] bytes;
		// Single bytes stop at 239, so a one-byte number never equals a prefix byte 0xF0 to 0xFF.
		// Negatives and the gaps 240 to 255, 496 to 511, 752 to 767 and 1008 to 1023 fall through
		// to the exception.
		if (number >= 0 && number <= 239) {
			bytes = new byte[] {(byte) number};
		} else if (number >= 256 && number <= 495) {
			bytes = new byte[] {(byte) 0xF0, (byte) (number - 256)};
		} else if (number >= 512 && number <= 751) {
			bytes = new byte[] {(byte) 0xF1, (byte) (number - 512)};
		} else if (number >= 768 && number <= 1007) {
			bytes = new byte[] {(byte) 0xF2, (byte) (number - 768)};
		} else if (number >= 1024) {
			// Example: 1500 becomes 0xF8 0x05 0xDC.
			bytes = new byte[] {(byte) 0xF8, (byte) ((number >> 8) & 0xFF), (byte) (number & 0xFF)};
		} else {
			throw new IllegalArgumentException("Unknown parameter number - " + number);
		}

		return bytes;
	}
	
	/**
	 * Concatenates each number's bytes in array order; an out-of-range number throws before
	 * anything is returned.
	 */
	public static byte[] encode(int[] numbers) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		for (int number : numbers) {
			try {
				byteStream.write(encode(number));
			} catch (IOException e) {
				throw new RuntimeException("Error while encoding numbers", e);
			}
		}
		
		return byteStream.toByteArray();
	}
}
