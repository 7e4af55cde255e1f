/*
 * Maps numeric barcode symbology codes to enum constants with display labels, and sorts each
 * symbology into a 1D, 2D or postal group. Codes run from 0x00 to 0x110 with gaps, so they are
 * held as int rather than byte. fromValue turns a received code into a constant by scanning
 * values(), and toString gives the label. getBarcodeType classifies a constant through a switch,
 * and the nested BarcodeType enum provides the same code-to-constant lookup for the group.
 */
package com.drametix.lib.engine.types;

public enum BarcodeID {
    /**
     * Unknown
     */
    Unknown(0x00, "Unknown"),

    /**
     * Code 39
     */
    Code39(0x01, "Code 39"),

    /**
     * Codabar
     */
    Codabar(0x02, "Codabar"),

    /**
     * Code 128
     */
    Code128(0x03, "Code 128"),

    /**
     * Discrete 2 of 5
     */
    D25(0x04, "Discrete 2 of 5"),

    /**
     * IATA 2 of 5
     */
    IATA(0x05, "IATA 2 of 5"),

    /**
     * Interleaved 2 of 5
     */
    ITF(0x06, "Interleaved 2 of 5"),

    /**
     * Code 93
     */
    Code93(0x07, "Code 93"),

    /**
     * UPC-A
     */
    UPCA(0x08, "UPC-A"),

    /**
     * UPC-E
     */
    UPCE(0x09, "UPC-E"),

    /**
     * EAN-8
     */
    EAN8(0x0A, "EAN-8"),

    /**
     * EAN-13
     */
    EAN13(0x0B, "EAN-13"),

    /**
     * Code 11
     */
    Code11(0x0C, "Code 11"),

    /**
     * Code 49
     */
    Code49(0x0D, "Code 49"),

    /**
     * MSI
     */
    MSI(0x0E, "MSI"),

    /**
     * GS1-128
     */
    GS1128(0x0F, "GS1-128"),

    /**
     * UPC-E1
     */
    UPCE1(0x10, "UPC-E1"),

    /**
     * PDF417
     */
    PDF417(0x11, "PDF417"),

    /**
     * Code 16K
     */
    Code16K(0x12, "Code 16K"),

    /**
     * Code 39 Full ASCII
     */
    Code39FullASCII(0x13, "Code 39 Full ASCII"),

    /**
     * UPC-D
     */
    UPCD(0x14, "UPC-D"),

    /**
     * Trioptic Code 39
     */
    Trioptic(0x15, "Trioptic Code 39"),

    /**
     * Bookland EAN
     */
    Bookland(0x16, "Bookland EAN"),

    /**
     * Coupon Code
     */
    CouponCode(0x17, "Coupon Code"),

    /**
     * NW-7
     */
    NW7(0x18, "NW-7"),

    /**
     * ISBT-128
     */
    ISBT128(0x19, "ISBT-128"),

    /**
     * Micro PDF
     */
    MicroPDF(0x1A, "Micro PDF"),

    /**
     * Data Matrix
     */
    DataMatrix(0x1B, "Data Matrix"),

    /**
     * QR Code
     */
    QRCode(0x1C, "QR Code"),

    /**
     * Micro PDF CCA
     */
    MicroPDFCCA(0x1D, "Micro PDF CCA"),

    /**
     * Postnet US
     */
    PostnetUS(0x1E, "Postnet US"),

    /**
     * Planet US
     */
    PlanetUS(0x1F, "Planet US"),

    /**
     * Code 32
     */
    Code32(0x20, "Code 32"),

    /**
     * ISBT-128 Concatenation
     */
    ISBT128Concat(0x21, "ISBT-128 Concatenation"),

    /**
     * Postal Japan
     */
    PostalJapan(0x22, "Postal Japan"),

    /**
     * Postal Australia
     */
    PostalAustralia(0x23, "Postal Australia"),

    /**
     * Postal Dutch
     */
    PostalDutch(0x24, "Postal Dutch"),

    /**
     * Maxicode
     */
    Maxicode(0x25, "Maxicode"),

    /**
     * Postbar Canada
     */
    PostbarCA(0x26, "Postbar Canada"),

    /**
     * Postal UK
     */
    PostalUK(0x27, "Postal UK"),

    /**
     * Macro PDF417
     */
    MacroPDF417(0x28, "Macro PDF417"),

    /**
     * Macro QR Code
     */
    MacroQRCode(0x29, "Macro QR Code"),

    /**
     * Micro QR Code
     */
    MicroQRCode(0x2C, "Micro QR Code"),

    /**
     * Aztec Code
     */
    AztecCode(0x2D, "Aztec Code"),

    /**
     * Aztec Rune Code
     */
    AztecRuneCode(0x2E, "Aztec Rune Code"),

    /**
     * French Lottery
     */
    FrenchLottery(0x2F, "French Lottery"),

    /**
     * GS1 DataBar-14
     */
    GS1DataBar14(0x30, "GS1 DataBar-14"),

    /**
     * GS1 DataBar Limited
     */
    GS1DataBarLimited(0x31, "GS1 DataBar Limited"),

    /**
     * GS1 DataBar Expanded
     */
    GS1DataBarExpanded(0x32, "GS1 DataBar Expanded"),

    /**
     * Four State US
     */
    FourStateUS(0x34, "Four State US"),

    /**
     * Four State US 4
     */
    FourStateUS4(0x35, "Four State US 4"),

    /**
     * ISSN
     */
    ISSN(0x36, "ISSN"),

    /**
     * Scanlet + Webcode
     */
    ScanletWebcode(0x37, "Scanlet Webcode"),

    /**
     * CueCAT Code
     */
    CueCATCode(0x38, "CueCAT Code"),

    /**
     * UPC-A + 2
     */
    UPCAAdd2(0x48, "UPC-A + 2"),

    /**
     * UPC-E + 2
     */
    UPCEAdd2(0x49, "UPC-E + 2"),

    /**
     * EAN-8 + 2
     */
    EAN8Add2(0x4A, "EAN-8 + 2"),

    /**
     * EAN-13 + 2
     */
    EAN13Add2(0x4B, "EAN-13 + 2"),

    /**
     * UPC-E1 + 2
     */
    UPCE1Add2(0x50, "UPC-E1 + 2"),

    /**
     * Composite CC-A + GS1-128
     */
    CompositeCCAAddGS1128(0x51, "Composite CC-A + GS1-128"),

    /**
     * Composite CC-A + EAN-13
     */
    CompositeCCAAddEAN13(0x52, "Composite CC-A + EAN-13"),

    /**
     * Composite CC-A + EAN-8
     */
    CompositeCCAAddEAN8(0x53, "Composite CC-A + EAN-8"),

    /**
     * Composite CC-A + GS1 DataBar Expanded
     */
    CompositeCCAAddS1DataBarExpanded(0x54, "Composite CC-A + GS1 DataBar Expanded"),

    /**
     * Composite CC-A + GS1 DataBar Limited
     */
    CompositeCCAAddS1DataBarLimited(0x55, "Composite CC-A + GS1 DataBar Limited"),

    /**
     * Composite CC-A + GS1 DataBar-14
     */
    CompositeCCAAddGS1DataBar14(0x56, "Composite CC-A + GS1 DataBar-14"),

    /**
     * Composite CC-A + UPC-A
     */
    CompositeCCAAddUPCA(0x57, "Composite CC-A + UPC-A"),

    /**
     * Composite CC-A + UPC-E
     */
    CompositeCCAAddUPCE(0x58, "Composite CC-A + UPC-E"),

    /**
     * Composite CC-C + GS1-128
     */
    CompositeCCCAddGS1128(0x59, "Composite CC-C + GS1-128"),

    /**
     * TLC-39
     */
    TLC39(0x5A, "TLC-39"),

    /**
     * Composite CC-B + GS1-128
     */
    CompositeCCBAddGS1128(0x61, "Composite CC-B + GS1-128"),

    /**
     * Composite CC-B + EAN-13
     */
    CompositeCCBAddEAN13(0x62, "Composite CC-B + EAN-13"),

    /**
     * Composite CC-B + EAN-8
     */
    CompositeCCBAddEAN8(0x63, "Composite CC-B + EAN-8"),

    /**
     * Composite CC-B + GS1 DataBar Expanded
     */
    CompositeCCBAddGS1DataBarExpanded(0x64, "Composite CC-B + GS1 DataBar Expanded"),

    /**
     * Composite CC-B + GS1 DataBar Limited
     */
    CompositeCCBAddGS1DataBarLimited(0x65, "Composite CC-B + GS1 DataBar Limited"),

    /**
     * Composite CC-B + GS1 DataBar-14
     */
    CompositeCCBAddGS1DataBar14(0x66, "Composite CC-B + GS1 DataBar-14"),

    /**
     * Composite CC-B + UPC-A
     */
    CompositeCCBAddUPCA(0x67, "Composite CC-B + UPC-A"),

    /**
     * Composite CC-B + UPC-E
     */
    CompositeCCBAddUPCE(0x68, "Composite CC-B + UPC-E"),

    /**
     * Matrix 2 of 5
     */
    Matrix2of5(0x71, "Matrix 2 of 5"),

    /**
     * Chinese 2 of 5
     */
    C2of5(0x72, "Chinese 2 of 5"),

    /**
     * Korean 3 of 5
     */
    Korean3of5(0x73, "Korean 3 of 5"),

    /**
     * UPC-A + 5
     */
    UPCAAdd5(0x88, "UPC-A + 5"),

    /**
     * UPC-E + 5
     */
    UPCEAdd5(0x89, "UPC-E + 5"),

    /**
     * EAN-8 + 5
     */
    EAN8Add5(0x8A, "EAN-8 + 5"),

    /**
     * EAN-13 + 5
     */
    EAN13Add5(0x8B, "EAN-13 + 5"),

    /**
     * UPC-E1 + 5
     */
    UPCE1Add5(0x90, "UPC-E1 + 5"),

    /**
     * MultiPacket Format
     */
    MultipacketFormat(0x99, "MultiPacket Format"),

    /**
     * Macro Micro PDF
     */
    MacroMicroPDF(0x9A, "Macro Micro PDF"),

    /**
     * OCRB
     */
    OCRB(0xA0, "OCRB"),

    /**
     * RSS GS1 DataBar Expanded Coupon
     */
    RSSGS1DatabarExpandedCoupon(0xB4, "RSS GS1 DataBar Expanded Coupon"),

    /**
     * Han Xin
     */
    HanXin(0xB7, "Han Xin"),

    /**
     * GS1 DataMatrix
     */
    GS1DataMatrix(0xC1, "GS1 DataMatrix"),

    /**
     * Telepen
     */
    Telepen(0x100, "Telepen"),

    /**
     * NEC 2 of 5
     */
    NEC2of5(0x101, "NEC 2 of 5"),

    /**
     * Postal-4i
     */
    Postal4i(0x102, "Postal-4i"),

    /**
     * Straight 2 of 5
     */
    Straight2of5(0x103, "Straight 2 of 5"),

    /**
     * Codablock A
     */
    CodablockA(0x104, "Codablock A"),

    /**
     * Codablock F
     */
    CodablockF(0x105, "Codablock F"),

    /**
     * Label Code
     */
    LabelCode(0x106, "Label Code"),

    /**
     * DotCode
     */
    DotCode(0x107, "DotCode"),

    /**
     * Grid Matrix
     */
    GridMatrix(0x108, "Grid Matrix"),

    /**
     * Info Mail
     */
    InfoMail(0x109, "Info Mail"),

    /**
     * Intelligent Mail
     */
    IntelligentMail(0x10A, "Intelligent Mail"),

    /**
     * British Post
     */
    BritishPost(0x10B, "British Post"),

    /**
     * Korea Post
     */
    KoreaPost(0x10C, "Korea Post"),

    /**
     * China Post
     */
    ChinaPost(0x10D, "China Post"),

    /**
     * KIX Post
     */
    KIXPost(0x10E, "KIX Post"),

    /**
     * GS1 QR Code
     */
    GS1QRCode(0x10F, "GS1 QR Code"),

    /**
     * Mailmark
     */
    Mailmark(0x110, "Mailmark")
    ;

    /**
     * Three groups coded 0x00 to 0x02, each with a label, returned by getBarcodeType.
     */
    public enum BarcodeType {
        /**
         * 1D Symbology
         */
        oneDimensional((byte) 0x00, "1D Symbology"),

        /**
         * 2D Symbology
         */
        twoDimensional((byte) 0x01, "2D Symbology"),

        /**
         * Postal Symbology
         */
        postal((byte) 0x02, "Postal Symbology")
        ;

        //===============

        private final byte _value;
        private String _message;

        BarcodeType(byte value, String message) {
            _value = value;
            _message = message;
        }

        /**
         * value() and getCode() return the same byte, so callers can use either.
         */
        public byte value() {
            return _value;
        }

        public byte getCode() {
            return _value;
        }

        /**
         * Returns the label, not the constant name. valueOf still expects the name:
         * valueOf("postal") works, but valueOf("Postal Symbology") throws.
         */
        public String toString() {
            return _message;
        }

        /**
         * Linear scan over the three constants. Any byte other than 0, 1 or 2 throws
         * IllegalArgumentException.
         */
        public static BarcodeType fromValue(byte value) throws IllegalArgumentException {
            for (BarcodeType t : values()) {
                if (t._value == value) {
                    return t;
                }
            }
            throw new IllegalArgumentException("Unknown enum value: " + value);
        }
    }

    //===============

    private final int _value;
    /**
     * Int rather than byte because codes from Telepen (0x100) upward do not fit in one byte.
     */
    private String _message;

    /**
     * Codes must stay unique among constants, because fromValue returns the first match and a
     * duplicate would hide the later constant.
     */
    BarcodeID(int value, String message) {
        _value = value;
        _message = message;
    }

    /**
     * Returns the same int as getCode.
     */
    public int value() {
        return _value;
    }

    public int getCode() {
        return _value;
    }

    /**
     * Gives the display label, for example "Code 39" for Code39, so label text cannot be passed to
     * valueOf.
     */
    public String toString() {
        return _message;
    }

    /**
     * Scans values() in declaration order and returns the constant whose code equals the argument.
     * Codes skipped in the table, such as 0x2A, 0x2B and 0x33, throw IllegalArgumentException, as
     * does any value above 0x110. A code held in a signed Java byte must be widened with & 0xFF
     * first: HanXin's 0xB7 arrives as -73 and matches nothing, while -73 & 0xFF = 183 = 0xB7
     * returns HanXin.
     */
    public static BarcodeID fromValue(int value) throws IllegalArgumentException {
        for (BarcodeID id : values()) {
            if (id._value == value) {
                return id;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }

    /**
     * Classifies by constant through a switch, not by numeric range, so a new constant gets no
     * group until it is added to one of the case lists. A constant in no list gets null, so
     * callers must handle a null result.
     */
    public BarcodeType getBarcodeType() {
        // Each group is a run of fall-through case labels ending in one return, and the order of
        // labels inside a run does not matter.
        switch (this) {
            // The 1D run includes the +2 and +5 add-on variants, every Composite CC-A, CC-B and
            // CC-C entry, and OCRB, Telepen, LabelCode, KoreaPost and ChinaPost.
            case Code39:
            case Codabar:
            case Code128:
            case D25:
            case IATA:
            case ITF:
            case Code93:
            case UPCA:
            case UPCE:
            case EAN8:
            case EAN13:
            case Code11:
            case MSI:
            case GS1128:
            case UPCE1:
            case Code39FullASCII:
            case UPCD:
            case Trioptic:
            case Bookland:
            case CouponCode:
            case NW7:
            case ISBT128:
            case Code32:
            case ISBT128Concat:
            case FrenchLottery:
            case GS1DataBar14:
            case GS1DataBarLimited:
            case GS1DataBarExpanded:
            case ISSN:
            case ScanletWebcode:
            case CueCATCode:
            case UPCAAdd2:
            case UPCEAdd2:
            case EAN8Add2:
            case EAN13Add2:
            case UPCE1Add2:
            case CompositeCCAAddGS1128:
            case CompositeCCAAddEAN13:
            case CompositeCCAAddEAN8:
            case CompositeCCAAddS1DataBarExpanded:
            case CompositeCCAAddS1DataBarLimited:
            case CompositeCCAAddGS1DataBar14:
            case CompositeCCAAddUPCA:
            case CompositeCCAAddUPCE:
            case CompositeCCCAddGS1128:
            case TLC39:
            case CompositeCCBAddGS1128:
            case CompositeCCBAddEAN13:
            case CompositeCCBAddEAN8:
            case CompositeCCBAddGS1DataBarExpanded:
            case CompositeCCBAddGS1DataBarLimited:
            case CompositeCCBAddGS1DataBar14:
            case CompositeCCBAddUPCA:
            case CompositeCCBAddUPCE:
            case Matrix2of5:
            case UPCAAdd5:
            case UPCEAdd5:
            case EAN8Add5:
            case EAN13Add5:
            case UPCE1Add5:
            case OCRB:
            case RSSGS1DatabarExpandedCoupon:
            case Telepen:
            case NEC2of5:
            case Straight2of5:
            case LabelCode:
            case KoreaPost:
            case ChinaPost:
                return BarcodeType.oneDimensional;
            // The 2D run also takes Code49, Code16K, CodablockA and CodablockF, along with
            // InfoMail, IntelligentMail, BritishPost and KIXPost.
            case Code49:
            case PDF417:
            case Code16K:
            case MicroPDF:
            case DataMatrix:
            case QRCode:
            case MicroPDFCCA:
            case Maxicode:
            case MacroPDF417:
            case MacroQRCode:
            case MicroQRCode:
            case AztecCode:
            case AztecRuneCode:
            case MacroMicroPDF:
            case HanXin:
            case GS1DataMatrix:
            case CodablockA:
            case CodablockF:
            case DotCode:
            case GridMatrix:
            case InfoMail:
            case IntelligentMail:
            case BritishPost:
            case KIXPost:
            case GS1QRCode:
                return BarcodeType.twoDimensional;
            // The postal run holds the postal and four-state codes plus C2of5, Korean3of5 and
            // Postal4i.
            case PostnetUS:
            case PlanetUS:
            case PostalJapan:
            case PostalAustralia:
            case PostalDutch:
            case PostbarCA:
            case PostalUK:
            case FourStateUS:
            case FourStateUS4:
            case C2of5:
            case Korean3of5:
            case Postal4i:
                return BarcodeType.postal;

            // Reached by Unknown, MultipacketFormat and Mailmark, the three constants that no case
            // lists.
            default:
                return null;
        }
    }

    //===============
}
