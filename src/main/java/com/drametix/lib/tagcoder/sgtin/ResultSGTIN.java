/*
 * Lists the outcome codes returned by ParseSGTIN, each pairing a numeric key with a message;
 * NO_ERROR (key 0) is the only success value. Keys are unique and run 0 to 14, grouped by the
 * operation that returns them: encoding, element-string parsing, then EPC decoding.
 */
package com.drametix.lib.tagcoder.sgtin;

/**
 * <ResultSGTIN>
 * SGTIN result codes
 */
public enum ResultSGTIN
{
	// encoding
	NO_ERROR(0, "No Error"),
	ERROR_SGTIN96_SERIAL(1, "SGTIN-96 serial must be numeric"),
	ERROR_SGTIN198_SERIAL_CHAR(2, "SGTIN-198 Not an allowed character"),
	ERROR_SGTIN198_SERIAL_HEX(3, "SGTIN-198 Not an allowed hex"),

	// to get info from tag
	ERROR_SGTIN_TAG_FORMAT(4, "Tag must be include (01) and (21)"),
	ERROR_SGTIN_AI01_INDEX(5, "AI01(01) must be start index"),
	ERROR_SGTIN_AI01_LENGTH(6, "AI01(01) is limited to a maximum of 14 characters"),
	ERROR_SGTIN_TAG_CHECK_DIGIT(7, "Tag's check digit isn't match"),

	// to get info from RFID
	ERROR_SGTIN_RFID_LENGTH(8, "SGTIN RFID Length must be 24 or 50"),
	ERROR_SGTIN_RFID_HEADER(9, "SGTIN RFID Header must be 0x30 or 0x36"),
	ERROR_SGTIN_RFID_FILTER(10, "SGTIN Filter must be 0~7"),
	ERROR_SGTIN_RFID_PARTITION(11, "SGTIN Partition must be 6~12"),
	ERROR_SGTIN198_RFID_SERIAL_LENGTH(12, "SGTIN-198 serial length is limited 20"),
	ERROR_SGTIN96_RFID_SERIAL_LENGTH(13, "SGTIN-96 serial length is limited 12"),
	ERROR_SGTIN96_RFID_SERIAL_VALUE(14, "SGTIN-96 serial number is limited 274877906943L");

	private final int key;
	private final String msg;

	private ResultSGTIN(int key, String msg)
	{
		this.key = key;
		this.msg = msg;
	}

	public int key()
	{
		return this.key;
	}

	public String value()
	{
		return msg;
	}

	/**
	 * Linear scan by key; a negative or unknown key yields null rather than an exception.
	 */
	public static String Msg(int key)
	{
		if(key >= 0) {
			for(ResultSGTIN e : ResultSGTIN.values()) {
				if(e.key == key) {
					return e.msg;
				}
			}
		}
		return null;
	}

	/**
	 * Same scan as Msg but returns the constant itself, throwing IllegalArgumentException for a
	 * negative or unknown key.
	 */
	public static ResultSGTIN fromValue(int key) throws IllegalArgumentException
	{
		if(key >= 0) {
			for(ResultSGTIN e : ResultSGTIN.values()) {
				if(e.key == key) {
					return e;
				}
			}
		}
		throw new IllegalArgumentException("Unknown enum key: " + key);
	}

	/**
	 * Reports whether a key exists without throwing; a negative key returns false without
	 * scanning.
	 */
	public static boolean contain( int key)
	{
		if(key >= 0) {
			for(ResultSGTIN e : ResultSGTIN.values()) {
				if(e.key == key) {
					return true;
				}
			}
		}
		return false;
	}
}
