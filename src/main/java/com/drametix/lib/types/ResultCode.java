/*
 * Enumerates every outcome the library reports, each with a numeric code and a readable message
 * that both toString and getMessage return. valueOf(int) maps a raw code from a module or packet
 * back to a constant by linear search. The tag access range, the tag backscatter range, the
 * library range and 0xFFFF do not overlap, so each raw code maps to at most one constant.
 */
package com.drametix.lib.types;

/**
 * Result of a reader, module or tag operation. Codes 0 to 9 and 0xFFFF follow the tag access
 * errors of the module callbacks, and 0x80 to 0x8F are the EPC Gen2 tag error codes with bit 7
 * set. The library's own results start at 0x0100.
 */
public enum ResultCode implements IEnumType {
    NoError(0x0000, "No Error"),

    // Tag access errors
    HandleMismatch(0x0001, "Handle Mismatch"),
    CRCError(0x0002, "CRC Error"),
    NoTagReply(0x0003, "No Tag Reply"),
    InvalidPassword(0x0004, "Invalid Password"),
    ZeroKillPassword(0x0005, "Zero Kill Password"),
    TagLost(0x0006, "Tag Lost"),
    CommandFormatError(0x0007, "Command Format Error"),
    ReadCountInvalid(0x0008, "Read Count Invalid"),
    OutOfRetries(0x0009, "Out of Retries"),

    // Tag backscattered errors
    OtherError(0x0080, "Other Error"),
    NotSupported(0x0081, "Not Supported"),
    InsufficientPrivilege(0x0082, "Insufficient Privilege"),
    MemoryOverrun(0x0083, "Memory Overrun"),
    MemoryLocked(0x0084, "Memory Locked"),
    CryptoSuiteError(0x0085, "Crypto Suite Error"),
    CommandNotEncapsulated(0x0086, "Command Not Encapsulated"),
    ResponseBufferOverflow(0x0087, "Response Buffer Overflow"),
    Timeout(0x0088, "Timeout"),
    /**
     * Codes 0x89 and 0x8A have no constant, so valueOf gives Undefined for them rather than a tag
     * error.
     */
    InsufficientPower(0x008B, "Insufficient Power"),
    NonSpecificError(0x008F, "Non Specific Error"),

    // Library results
    InvalidParameter(0x0100, "Invalid Parameter"),
    ParamError(0x0101, "Parameter Error"),
    NotFoundParameter(0x0102, "Not Found Parameter"),
    OutOfRange(0x0103, "Out of Range"),
    InvalidCommand(0x0104, "Invalid Command"),
    InvalidResponse(0x0105, "Invalid Response"),
    InvalidModule(0x0106, "Invalid Module"),
    ConnectFail(0x0107, "Connect Fail"),
    BusyDevice(0x0108, "Busy Device"),
    InOperation(0x0109, "In Operation"),
    InventoryException(0x010A, "Inventory Exception"),
    ReceiveTimeout(0x010B, "Receive Timeout"),
    SystemError(0x010C, "System Error"),
    UnknownError(0x010D, "Unknown Error"),
    Undefined(0x010E, "Undefined"),

    /**
     * OperationFailed lies outside the library range at 0xFFFF, so a raw 0xFFFF maps here and not
     * to Undefined.
     */
    OperationFailed(0xFFFF, "Operation Failed");

    private final int _code;
    private final String _name;

    ResultCode(int code, String name) {
        _code = code;
        _name = name;
    }

    @Override
    public int getCode() {
        return _code;
    }

    @Override
    public String toString() {
        return _name;
    }

    /**
     * The same text as toString.
     */
    public String getMessage() {
        return _name;
    }

    /**
     * An unknown code gives Undefined.
     */
    public static ResultCode valueOf(int code) {
        for (ResultCode r : ResultCode.values()) {
            if (r.getCode() == code) return r;
        }
        // Undefined is itself the listed code 0x010E, so valueOf(0x010E) and valueOf(0x0200) give
        // the same constant, and the two raw values can no longer be told apart afterwards.
        return Undefined;
    }
}
