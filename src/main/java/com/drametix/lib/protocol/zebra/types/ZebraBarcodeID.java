/*
 * Maps the one-byte barcode symbology codes a decoder reports to members of this enum, and from
 * there to the engine's BarcodeID. fromValue turns a raw byte into a member by linear search and
 * throws for codes not listed. toBarcodeID then picks the BarcodeID constant with the same name.
 * The 96 members are declared in ascending code order with gaps, and related codes follow fixed
 * offsets, such as add-on variants sitting 0x40 or 0x80 above their base symbology.
 */
package com.drametix.lib.protocol.zebra.types;

import com.drametix.lib.engine.types.BarcodeID;

public enum ZebraBarcodeID {
    /**
     * Code 0x00, and also the result toBarcodeID gives for any member without a case of its own.
     */
    Unknown(0x00),
    Code39(0x01),
    Codabar(0x02),
    Code128(0x03),
    D25(0x04),
    IATA(0x05),
    ITF(0x06),
    Code93(0x07),
    UPCA(0x08),
    UPCE(0x09),
    EAN8(0x0A),
    EAN13(0x0B),
    Code11(0x0C),
    Code49(0x0D),
    MSI(0x0E),
    GS1128(0x0F),
    UPCE1(0x10),
    PDF417(0x11),
    Code16K(0x12),
    Code39FullASCII(0x13),
    UPCD(0x14),
    Trioptic(0x15),
    Bookland(0x16),
    CouponCode(0x17),
    NW7(0x18),
    ISBT128(0x19),
    MicroPDF(0x1A),
    DataMatrix(0x1B),
    QRCode(0x1C),
    MicroPDFCCA(0x1D),
    PostnetUS(0x1E),
    PlanetUS(0x1F),
    Code32(0x20),
    ISBT128Concat(0x21),
    PostalJapan(0x22),
    PostalAustralia(0x23),
    PostalDutch(0x24),
    Maxicode(0x25),
    PostbarCA(0x26),
    PostalUK(0x27),
    MacroPDF417(0x28),
    MacroQRCode(0x29),
    MicroQRCode(0x2C),
    AztecCode(0x2D),
    AztecRuneCode(0x2E),
    FrenchLottery(0x2F),
    GS1DataBar14(0x30),
    GS1DataBarLimited(0x31),
    GS1DataBarExpanded(0x32),
    /**
     * No member uses 0x33; like every gap in the codes, fromValue throws for it.
     */
    FourStateUS(0x34),
    FourStateUS4(0x35),
    ISSN(0x36),
    ScanletWebcode(0x37),
    CueCATCode(0x38),
    /**
     * Code 0x39 ends the first run of codes, and nothing is declared from 0x3A to 0x47.
     */
    Matrix2of5_1(0x39),
    /**
     * Two-digit add-on variants sit 0x40 above their base code: UPCA 0x08 + 0x40 = 0x48, and UPCE1
     * 0x10 + 0x40 = 0x50.
     */
    UPCAAdd2(0x48),
    UPCEAdd2(0x49),
    EAN8Add2(0x4A),
    EAN13Add2(0x4B),
    UPCE1Add2(0x50),
    /**
     * CompositeCCA members run from 0x51 to 0x58 in the same partner order as the CompositeCCB
     * members at 0x61 to 0x68, so each CompositeCCB code is the matching CompositeCCA code plus
     * 0x10.
     */
    CompositeCCAAddGS1128(0x51),
    CompositeCCAAddEAN13(0x52),
    CompositeCCAAddEAN8(0x53),
    CompositeCCAAddS1DataBarExpanded(0x54),
    CompositeCCAAddS1DataBarLimited(0x55),
    CompositeCCAAddGS1DataBar14(0x56),
    CompositeCCAAddUPCA(0x57),
    CompositeCCAAddUPCE(0x58),
    /**
     * CompositeCCCAddGS1128 is the only CompositeCCC member.
     */
    CompositeCCCAddGS1128(0x59),
    TLC39(0x5A),
    CompositeCCBAddGS1128(0x61),
    CompositeCCBAddEAN13(0x62),
    CompositeCCBAddEAN8(0x63),
    CompositeCCBAddGS1DataBarExpanded(0x64),
    CompositeCCBAddGS1DataBarLimited(0x65),
    CompositeCCBAddGS1DataBar14(0x66),
    CompositeCCBAddUPCA(0x67),
    CompositeCCBAddUPCE(0x68),
    /**
     * Codes 0x69 through 0x70 are unused between the CompositeCCB members and this one.
     */
    Matrix2of5(0x71),
    C2of5(0x72),
    Korean3of5(0x73),
    /**
     * Five-digit add-on variants sit 0x80 above their base code, so UPCA 0x08 becomes 0x88, stored
     * as the negative byte -120.
     */
    UPCAAdd5(0x88),
    UPCEAdd5(0x89),
    EAN8Add5(0x8A),
    EAN13Add5(0x8B),
    UPCE1Add5(0x90),
    MultipacketFormat(0x99),
    MacroMicroPDF(0x9A),
    OCRB(0xA0),
    RSSGS1DatabarExpandedCoupon(0xB4),
    HanXin(0xB7),
    GS1DataMatrix(0xC1),
    GS1QRCode(0xC2),
    Mailmark(0xC3),
    DotCode(0xC4),
    GridMatrix(0xC8);

    /**
     * Holds the code as a signed byte, so GridMatrix at 0xC8 is stored as -56 and value() returns
     * it in that form.
     */
    private final byte _value;

    /**
     * Initialize the enum with byte value
     *
     * @param v value
     */
    private ZebraBarcodeID(int v) {
        this._value = (byte)v;
    }

    /**
     * Returns the signed byte; callers printing it or comparing it with an int code must mask with
     * 0xFF.
     */
    public byte value() {
        return this._value;
    }

    /**
     * Parses enum value from byte
     *
     * @param v byte value
     * @return enum member
     */
    public static ZebraBarcodeID fromValue(byte v) throws IllegalArgumentException {
        // Scans all 96 members on each call, comparing byte to byte so a raw byte from a frame
        // needs no widening; values() also builds a new array per call.
        for (ZebraBarcodeID b : ZebraBarcodeID.values()) {
            if (b._value == v) {
                return b;
            }
        }

        // Reached for gap codes such as 0x2A and for anything above 0xC8.
        throw new IllegalArgumentException("Unknown enum value :" + v);
    }

    /**
     * Converts by name: each member with a case returns the BarcodeID constant of identical name,
     * except that both Matrix2of5 members collapse into one target and Unknown shares the default
     * branch.
     */
    public BarcodeID toBarcodeID() {
        switch (this) {
            // Every case from here returns directly, so no branch falls into the next except the
            // paired Matrix2of5 labels and the Unknown and default pair.
            case Code39:
                    return BarcodeID.Code39;
            case Codabar:
                    return BarcodeID.Codabar;
            case Code128:
                    return BarcodeID.Code128;
            case D25:
                    return BarcodeID.D25;
            case IATA:
                    return BarcodeID.IATA;
            case ITF:
                    return BarcodeID.ITF;
            case Code93:
                    return BarcodeID.Code93;
            case UPCA:
                    return BarcodeID.UPCA;
            case UPCE:
                    return BarcodeID.UPCE;
            case EAN8:
                    return BarcodeID.EAN8;
            case EAN13:
                    return BarcodeID.EAN13;
            case Code11:
                    return BarcodeID.Code11;
            case Code49:
                    return BarcodeID.Code49;
            case MSI:
                    return BarcodeID.MSI;
            case GS1128:
                    return BarcodeID.GS1128;
            case UPCE1:
                    return BarcodeID.UPCE1;
            case PDF417:
                    return BarcodeID.PDF417;
            case Code16K:
                    return BarcodeID.Code16K;
            case Code39FullASCII:
                    return BarcodeID.Code39FullASCII;
            case UPCD:
                    return BarcodeID.UPCD;
            case Trioptic:
                    return BarcodeID.Trioptic;
            case Bookland:
                    return BarcodeID.Bookland;
            case CouponCode:
                    return BarcodeID.CouponCode;
            case NW7:
                    return BarcodeID.NW7;
            case ISBT128:
                    return BarcodeID.ISBT128;
            case MicroPDF:
                    return BarcodeID.MicroPDF;
            case DataMatrix:
                    return BarcodeID.DataMatrix;
            case QRCode:
                    return BarcodeID.QRCode;
            case MicroPDFCCA:
                    return BarcodeID.MicroPDFCCA;
            case PostnetUS:
                    return BarcodeID.PostnetUS;
            case PlanetUS:
                    return BarcodeID.PlanetUS;
            case Code32:
                    return BarcodeID.Code32;
            case ISBT128Concat:
                    return BarcodeID.ISBT128Concat;
            case PostalJapan:
                    return BarcodeID.PostalJapan;
            case PostalAustralia:
                    return BarcodeID.PostalAustralia;
            case PostalDutch:
                    return BarcodeID.PostalDutch;
            case Maxicode:
                    return BarcodeID.Maxicode;
            case PostbarCA:
                    return BarcodeID.PostbarCA;
            case PostalUK:
                    return BarcodeID.PostalUK;
            case MacroPDF417:
                    return BarcodeID.MacroPDF417;
            case MacroQRCode:
                    return BarcodeID.MacroQRCode;
            case MicroQRCode:
                    return BarcodeID.MicroQRCode;
            case AztecCode:
                    return BarcodeID.AztecCode;
            case AztecRuneCode:
                    return BarcodeID.AztecRuneCode;
            case FrenchLottery:
                    return BarcodeID.FrenchLottery;
            case GS1DataBar14:
                    return BarcodeID.GS1DataBar14;
            case GS1DataBarLimited:
                    return BarcodeID.GS1DataBarLimited;
            case GS1DataBarExpanded:
                    return BarcodeID.GS1DataBarExpanded;
            case FourStateUS:
                    return BarcodeID.FourStateUS;
            case FourStateUS4:
                    return BarcodeID.FourStateUS4;
            case ISSN:
                    return BarcodeID.ISSN;
            case ScanletWebcode:
                    return BarcodeID.ScanletWebcode;
            case CueCATCode:
                    return BarcodeID.CueCATCode;
            // Both labels fall through to one return, so 0x39 and 0x71 each come out as
            // BarcodeID.Matrix2of5, and converting back cannot recover which code arrived.
            case Matrix2of5_1:
            case Matrix2of5:
                    return BarcodeID.Matrix2of5;
            // Add-on cases keep the name unchanged, so UPCAAdd2 from 0x48 yields
            // BarcodeID.UPCAAdd2 rather than its base UPCA.
            case UPCAAdd2:
                    return BarcodeID.UPCAAdd2;
            case UPCEAdd2:
                    return BarcodeID.UPCEAdd2;
            case EAN8Add2:
                    return BarcodeID.EAN8Add2;
            case EAN13Add2:
                    return BarcodeID.EAN13Add2;
            case UPCE1Add2:
                    return BarcodeID.UPCE1Add2;
            case CompositeCCAAddGS1128:
                    return BarcodeID.CompositeCCAAddGS1128;
            case CompositeCCAAddEAN13:
                    return BarcodeID.CompositeCCAAddEAN13;
            case CompositeCCAAddEAN8:
                    return BarcodeID.CompositeCCAAddEAN8;
            // These two cases carry the S1DataBar spelling through to BarcodeID unchanged;
            // renaming either side breaks compilation until both match.
            case CompositeCCAAddS1DataBarExpanded:
                    return BarcodeID.CompositeCCAAddS1DataBarExpanded;
            case CompositeCCAAddS1DataBarLimited:
                    return BarcodeID.CompositeCCAAddS1DataBarLimited;
            case CompositeCCAAddGS1DataBar14:
                    return BarcodeID.CompositeCCAAddGS1DataBar14;
            case CompositeCCAAddUPCA:
                    return BarcodeID.CompositeCCAAddUPCA;
            case CompositeCCAAddUPCE:
                    return BarcodeID.CompositeCCAAddUPCE;
            case CompositeCCCAddGS1128:
                    return BarcodeID.CompositeCCCAddGS1128;
            case TLC39:
                    return BarcodeID.TLC39;
            case CompositeCCBAddGS1128:
                    return BarcodeID.CompositeCCBAddGS1128;
            case CompositeCCBAddEAN13:
                    return BarcodeID.CompositeCCBAddEAN13;
            case CompositeCCBAddEAN8:
                    return BarcodeID.CompositeCCBAddEAN8;
            case CompositeCCBAddGS1DataBarExpanded:
                    return BarcodeID.CompositeCCBAddGS1DataBarExpanded;
            case CompositeCCBAddGS1DataBarLimited:
                    return BarcodeID.CompositeCCBAddGS1DataBarLimited;
            case CompositeCCBAddGS1DataBar14:
                    return BarcodeID.CompositeCCBAddGS1DataBar14;
            case CompositeCCBAddUPCA:
                    return BarcodeID.CompositeCCBAddUPCA;
            case CompositeCCBAddUPCE:
                    return BarcodeID.CompositeCCBAddUPCE;
            case C2of5:
                    return BarcodeID.C2of5;
            case Korean3of5:
                    return BarcodeID.Korean3of5;
            case UPCAAdd5:
                    return BarcodeID.UPCAAdd5;
            case UPCEAdd5:
                    return BarcodeID.UPCEAdd5;
            case EAN8Add5:
                    return BarcodeID.EAN8Add5;
            case EAN13Add5:
                    return BarcodeID.EAN13Add5;
            case UPCE1Add5:
                    return BarcodeID.UPCE1Add5;
            // MultipacketFormat, code 0x99, is converted like any other member, with no special
            // handling here.
            case MultipacketFormat:
                    return BarcodeID.MultipacketFormat;
            case MacroMicroPDF:
                    return BarcodeID.MacroMicroPDF;
            case OCRB:
                    return BarcodeID.OCRB;
            case RSSGS1DatabarExpandedCoupon:
                    return BarcodeID.RSSGS1DatabarExpandedCoupon;
            case HanXin:
                    return BarcodeID.HanXin;
            case GS1DataMatrix:
                    return BarcodeID.GS1DataMatrix;
            case GS1QRCode:
                    return BarcodeID.GS1QRCode;
            case Mailmark:
                    return BarcodeID.Mailmark;
            case DotCode:
                    return BarcodeID.DotCode;
            case GridMatrix:
                    return BarcodeID.GridMatrix;
            // Unknown and default share one return, so a member added to the enum without its own
            // case still converts, to BarcodeID.Unknown, instead of failing.
            case Unknown:
            default:
                    return BarcodeID.Unknown;
        }
    }
}
