/*
 * Maps each scanner setting to its numeric parameter number and back, and links each one to the
 * engine-neutral EngineParamID. A number read from a device turns into a constant through
 * fromValue. value() gives the number back for sending. dataType tells the caller which
 * ParamDataType to use when handling that parameter's value. toEngineParamID hands the setting to
 * code that works with EngineParamID instead of this protocol's numbers. The enum keeps no state
 * except the number fixed on each constant when the class is initialised.
 */
package com.drametix.lib.protocol.zebra.types;

import com.drametix.lib.types.EngineParamID;

/**
 * Each constant holds one protocol parameter number passed to the constructor. The constants are
 * not in numeric order, and nothing relies on that order except fromValue. If two constants ever
 * shared a number, fromValue would return the one declared first.
 */
public enum ZebraParamID {

    /**
     * The declaration position of each constant also sets where fromValue finds it, because the
     * search walks values() from the top. For example, UPCA is matched after one comparison.
     */
    UPCA(1),
    UPCE(2),
    UPCE1(12),
    EAN8_JAN8(4),
    /**
     * The number 1881 does not fit in one byte, yet dataType returns Byte for this constant. The
     * parameter number and the data type are independent, so the number's size must not be used to
     * choose a value width.
     */
    TransmitEAN8CheckDigit(1881),
    EAN13_JAN13(3),
    TransmitEAN13CheckDigit(1882),
    BooklandEAN(83),
    BooklandISBNFormat(576),
    ISSNEAN(617),
    DecodeUPC_EAN_JANSupplementals(16),
    /**
     * This constant and UserProgrammableSupplementals2 are the only ones that dataType maps to
     * Word. Renaming or removing them means updating that switch, or they silently fall back to
     * Byte.
     */
    UserProgrammableSupplementals1(579),
    UserProgrammableSupplementals2(580),
    UPC_EAN_JANSupplementalRedundancy(80),
    UPC_EAN_JANSupplementalAIMIDFormat(672),
    EANSupplemental2(207),
    EANSupplemental5(208),
    TransmitUPCACheckDigit(40),
    TransmitUPCECheckDigit(41),
    TransmitUPCE1CheckDigit(42),
    UPCAPreamble(34),
    UPCEPreamble(35),
    UPCE1Preamble(36),
    ConvertUPCEtoUPCA(37),
    ConvertUPCE1toUPCA(38),
    EAN_JANZeroExtend(39),
    UCCCouponExtendedCode(85),
    CouponReport(730),
    UPCReducedQuietZone(1289),
    Code128(8),
    Code128Length1(209),
    Code128Length2(210),
    GS1128(14),
    ISBT128(84),
    ISBTConcatenation(577),
    CheckISBTTable(578),
    ISBTConcatenationRedundancy(223),
    Code128FNC4(1254),
    Code128SecurityLevel(751),
    Code128ReducedQuietZone(1208),
    /**
     * Zero is a real parameter number here. A caller cannot use 0 as a "no parameter" marker,
     * because fromValue(0) returns Code39 instead of throwing.
     */
    Code39(0),
    TriopticCode39(13),
    /**
     * The engine-side name differs from this one: toEngineParamID maps this constant to
     * Code32Pharmaceutical. A name-based lookup between the two enums would not find it.
     */
    ConvertCode39toCode32(86),
    Code32Prefix(231),
    Code39Length1(18),
    Code39Length2(19),
    Code39CheckDigitVerification(48),
    TransmitCode39CheckDigit(43),
    Code39FullASCIIConversion(17),
    Code39SecurityLevel(750),
    Code39ReducedQuietZone(1209),
    Code93(9),
    Code93Length1(26),
    Code93Length2(27),
    Code11(10),
    Code11Length1(28),
    Code11Length2(29),
    /**
     * The constant name is used as it stands in the toEngineParamID switch and in name(). Renaming
     * it changes any text built from name(), such as the exception message at the end of
     * toEngineParamID.
     */
    Code11CheckDigitVerfication(52),
    TransmitCode11CheckDigit(47),
    Interleaved2of5(6),
    Interleaved2of5Length1(22),
    Interleaved2of5Length2(23),
    I2of5CheckDigitVerification(49),
    TransmitI2of5CheckDigit(44),
    ConvertI2of5toEAN13(82),
    I2of5SecurityLevel(1121),
    I2of5ReducedQuietZone(1210),
    Febraban(1750),
    Discrete2of5(5),
    Discrete2of5Length1(20),
    Discrete2of5Length2(21),
    Codabar(7),
    CodabarLength1(24),
    CodabarLength2(25),
    CLSIEditing(54),
    NOTISEditing(55),
    CodabarStartStopCharacterCase(855),
    CodabarSecurityLevel(1776),
    CodabarMod16CheckDigit(1784),
    TransmitCodabarCheckDigit(704),
    MSI(11),
    MSILength1(30),
    MSILength2(31),
    MSICheckDigit(50),
    TransmitMSICheckDigit(46),
    MSICheckDigitAlgorithm(51),
    MSIReducedQuietZone(1392),
    Chinese2of5(408),
    Korean3of5(581),
    Matrix2of5(618),
    Matrix2of5Length1(619),
    Matrix2of5Length2(620),
    Matrix2of5Redundancy(621),
    Matrix2of5CheckDigit(622),
    TransmitMatrix2of5CheckDigit(623),
    Inverse1D(586),
    /**
     * This is the only constant whose mapping case is placed first in toEngineParamID. It maps to
     * EngineParamID.GS1DataBar, dropping the "14".
     */
    GS1DataBar14(338),
    GS1DataBarLimited(339),
    GS1DataBarExpanded(340),
    ConvertGS1DataBartoUPC_EAN_JAN(397),
    GS1DataBarSecurityLevel(1706),
    GS1DataBarLimitedMarginCheck(728),
    GS1DataBarExpandedSecurityLevel(1707),
    RedundancyLevel(78),
    SecurityLevel(77),
    QuietZoneLevel1D(1288),
    IntercharacterGapSize(381),
    EscapeCharacters(233),
    MacroPDFSymbols(188),
    TransmitMacroPDFControlHeader(184),
    CompositeCCC(341),
    CompositeCCA_B(342),
    CompositeTLC39(371),
    CompositeInverse(1113),
    UPCCompositeMode(344),
    CompositeBeepMode(398),
    /**
     * toEngineParamID maps this long name to the short EngineParamID.GS1Emulation.
     */
    GS1128EmulationModeForUCC_EANCompositeCodes(427),
    PDF417(15),
    MicroPDF417(227),
    Code128Emulation(123),
    DataMatrix(292),
    DataMatrixInverse(588),
    DecodeDataMatrixMirrorImages(537),
    GS1DataMatrix(1336),
    Maxicode(294),
    QRCode(293),
    WeblinkQR(1947),
    MicroQR(573),
    GS1QRCode(1343),
    LinkedQRMode(1847),
    Aztec(574),
    AztecInverse(589),
    HanXin(1167),
    HanXinInverse(1168),
    GridMatrix(1718),
    GridMatrixInverse(1719),
    GridMatrixMirror(1736),
    DotCode(1906),
    DotCodeInverse(1907),
    DotCodeMirror(1908),
    DotCodePrioritize(1937),
    EngineOrientation(624),
    ContinuousBarCodeRead(649),
    USPostnet(89),
    USPlanet(90),
    TransmitUSPostalCheckDigit(95),
    UKPostal(91),
    TransmitUKPostalCheckDigit(96),
    JapanPostal(290),
    AustraliaPost(291),
    AustraliaPostFormat(718),
    NetherlandsKIXCode(326),
    USPS4CB_OneCode_IntelligentMail(592),
    UPUFICSPostal(611),
    Mailmark(1337),
    PicklistMode(402),
    DecodingIllumination(298),
    DecodeAimingPattern(306),
    TriggerMode(138),
    DecodeSessionTimeout(136),
    LowLightMotionDetection(810),
    TransmitCodeIDCharacter(45),
    /**
     * A constant added after this one needs its own case in toEngineParamID. Without one, that
     * method throws for it. If its value is not a plain Byte, it also needs a case in dataType.
     */
    TransmitNoReadMessage(94);

    /**
     * This is the protocol number for the constant. It is final and assigned only in the
     * constructor, so it cannot change after class initialisation.
     */
    private final int _value;
    /**
     * As an enum constructor this is implicitly private. It runs once per constant, with the
     * number written in that constant's declaration.
     */
    ZebraParamID(int value) {
        _value = value;
    }

    /**
     * This is the inverse of fromValue. For any constant c, fromValue(c.value()) returns c, as
     * long as no constant declared earlier has the same number.
     */
    public int value() {
        return _value;
    }

    /**
     * This is a linear search over all constants, with no map or cache. Each call costs one
     * comparison per constant until a match is found. For example, fromValue(12) checks UPCA (1)
     * and UPCE (2) before returning UPCE1. Any number without a constant, including negative ones,
     * reaches the throw at the end instead of returning null.
     */
    public static ZebraParamID fromValue(int value) throws IllegalArgumentException {
        // Each call to values() returns a new array copy of the constants, in declaration order.
        // Calling this in a tight loop therefore allocates every time.
        for (ZebraParamID o : values()) {
            if (o._value == value) {
                // The method returns the first match, so a later constant with the same number
                // could never be returned.
                return (o);
            }
        }
        // For an unmatched input such as 999, the message reads "Unknown enum value :999". Callers
        // decoding device data must catch this if an unknown parameter should not abort
        // processing.
        throw new IllegalArgumentException("Unknown enum value :" + value);
    }

    /**
     * This sets how the parameter is handled: Word for the two user-programmable supplemental
     * settings, Byte for every other constant. The default branch means a new constant is treated
     * as Byte unless it is listed here.
     */
    public ParamDataType dataType() {
        switch (this) {
            case UserProgrammableSupplementals1:
            case UserProgrammableSupplementals2:
                return ParamDataType.Word;
            default:
                return ParamDataType.Byte;
        }
    }

    /**
     * This translates the protocol-specific constant into the engine-neutral parameter ID, one
     * case per constant. Names often differ between the two enums, so the switch cannot be
     * replaced by a lookup by name. For example, TransmitUPCACheckDigit maps to UPCACheckDigit,
     * and TransmitCode39CheckDigit maps to Code39CheckDigitTransmit.
     */
    public EngineParamID toEngineParamID() {
        switch (this) {
            // Case order in a switch does not change the result, so having this case first has no
            // effect on the mapping.
            case GS1DataBar14:
                return EngineParamID.GS1DataBar;
            case UPCA:
                return EngineParamID.UPCA;
            case UPCE:
                return EngineParamID.UPCE;
            case UPCE1:
                return EngineParamID.UPCE1;
            case EAN8_JAN8:
                return EngineParamID.EAN8_JAN8;
            // For EAN-8 the "Transmit" setting becomes EAN8_JAN8CheckDigit. The engine-side enum
            // has no separate verification entry that a constant here maps to.
            case TransmitEAN8CheckDigit:
                return EngineParamID.EAN8_JAN8CheckDigit;
            case EAN13_JAN13:
                return EngineParamID.EAN13_JAN13;
            case TransmitEAN13CheckDigit:
                return EngineParamID.EAN13_JAN13CheckDigit;
            case BooklandEAN:
                return EngineParamID.BooklandEAN;
            case BooklandISBNFormat:
                return EngineParamID.BooklandISBNFormat;
            case ISSNEAN:
                return EngineParamID.ISSNEAN;
            case DecodeUPC_EAN_JANSupplementals:
                return EngineParamID.DecodeUPC_EAN_JANSupplementals;
            case UserProgrammableSupplementals1:
                return EngineParamID.UserProgrammableSupplementals1;
            case UserProgrammableSupplementals2:
                return EngineParamID.UserProgrammableSupplementals2;
            case UPC_EAN_JANSupplementalRedundancy:
                return EngineParamID.UPC_EAN_JANSupplementalRedundancy;
            case UPC_EAN_JANSupplementalAIMIDFormat:
                return EngineParamID.UPC_EAN_JANSupplementalAIMIDFormat;
            case EANSupplemental2:
                return EngineParamID.EANSupplemental2;
            case EANSupplemental5:
                return EngineParamID.EANSupplemental5;
            // The three UPC "Transmit...CheckDigit" settings map to plain "...CheckDigit" engine
            // IDs. They do not follow the "...CheckDigitTransmit" naming used for Code 39, Code 11
            // and others.
            case TransmitUPCACheckDigit:
                return EngineParamID.UPCACheckDigit;
            case TransmitUPCECheckDigit:
                return EngineParamID.UPCECheckDigit;
            case TransmitUPCE1CheckDigit:
                return EngineParamID.UPCE1CheckDigit;
            case UPCAPreamble:
                return EngineParamID.UPCAPreamble;
            case UPCEPreamble:
                return EngineParamID.UPCEPreamble;
            case UPCE1Preamble:
                return EngineParamID.UPCE1Preamble;
            case ConvertUPCEtoUPCA:
                return EngineParamID.ConvertUPCEtoUPCA;
            case ConvertUPCE1toUPCA:
                return EngineParamID.ConvertUPCE1toUPCA;
            case EAN_JANZeroExtend:
                return EngineParamID.EAN_JANZeroExtend;
            case UCCCouponExtendedCode:
                return EngineParamID.UCCCouponExtendedCode;
            case CouponReport:
                return EngineParamID.CouponReport;
            case UPCReducedQuietZone:
                return EngineParamID.UPCReducedQuietZone;
            case Code128:
                return EngineParamID.Code128;
            case Code128Length1:
                return EngineParamID.Code128Length1;
            case Code128Length2:
                return EngineParamID.Code128Length2;
            case GS1128:
                return EngineParamID.GS1128;
            case ISBT128:
                return EngineParamID.ISBT128;
            case ISBTConcatenation:
                return EngineParamID.ISBTConcatenation;
            case CheckISBTTable:
                return EngineParamID.CheckISBTTable;
            case ISBTConcatenationRedundancy:
                return EngineParamID.ISBTConcatenationRedundancy;
            case Code128FNC4:
                return EngineParamID.Code128FNC4;
            case Code128SecurityLevel:
                return EngineParamID.Code128SecurityLevel;
            case Code128ReducedQuietZone:
                return EngineParamID.Code128ReducedQuietZone;
            case Code39:
                return EngineParamID.Code39;
            case TriopticCode39:
                return EngineParamID.TriopticCode39;
            case ConvertCode39toCode32:
                return EngineParamID.Code32Pharmaceutical;
            case Code32Prefix:
                return EngineParamID.Code32Prefix;
            case Code39FullASCIIConversion:
                return EngineParamID.Code39FullASCII;
            // Verification and transmission are separate engine IDs here: verification maps to
            // Code39CheckDigit and transmission to Code39CheckDigitTransmit. Swapping them would
            // make a setting act on the wrong engine parameter.
            case Code39CheckDigitVerification:
                return EngineParamID.Code39CheckDigit;
            case TransmitCode39CheckDigit:
                return EngineParamID.Code39CheckDigitTransmit;
            case Code39Length1:
                return EngineParamID.Code39Length1;
            case Code39Length2:
                return EngineParamID.Code39Length2;
            case Code39SecurityLevel:
                return EngineParamID.Code39SecurityLevel;
            case Code39ReducedQuietZone:
                return EngineParamID.Code39ReducedQuietZone;
            case Code93:
                return EngineParamID.Code93;
            case Code93Length1:
                return EngineParamID.Code93Length1;
            case Code93Length2:
                return EngineParamID.Code93Length2;
            case Code11:
                return EngineParamID.Code11;
            case Code11Length1:
                return EngineParamID.Code11Length1;
            case Code11Length2:
                return EngineParamID.Code11Length2;
            // The verification setting maps to Code11CheckDigit, and the transmit setting in the
            // next case maps to Code11CheckDigitTransmit. This is the same split as Code 39.
            case Code11CheckDigitVerfication:
                return EngineParamID.Code11CheckDigit;
            case TransmitCode11CheckDigit:
                return EngineParamID.Code11CheckDigitTransmit;
            case Interleaved2of5:
                return EngineParamID.Interleaved2of5;
            case Interleaved2of5Length1:
                return EngineParamID.Interleaved2of5Length1;
            case Interleaved2of5Length2:
                return EngineParamID.Interleaved2of5Length2;
            // Interleaved 2 of 5 check settings map to engine names spelled out in full
            // ("Interleaved2of5..."), while the constants use the short "I2of5" form.
            case I2of5CheckDigitVerification:
                return EngineParamID.Interleaved2of5CheckDigit;
            case TransmitI2of5CheckDigit:
                return EngineParamID.Interleaved2of5CheckDigitTransmit;
            case ConvertI2of5toEAN13:
                return EngineParamID.ConvertI2of5toEAN13;
            case I2of5SecurityLevel:
                return EngineParamID.I2of5SecurityLevel;
            case I2of5ReducedQuietZone:
                return EngineParamID.I2of5ReducedQuietZone;
            case Febraban:
                return EngineParamID.Febraban;
            case Discrete2of5:
                return EngineParamID.Discrete2of5;
            case Discrete2of5Length1:
                return EngineParamID.Discrete2of5Length1;
            case Discrete2of5Length2:
                return EngineParamID.Discrete2of5Length2;
            case Codabar:
                return EngineParamID.Codabar;
            case CodabarLength1:
                return EngineParamID.CodabarLength1;
            case CodabarLength2:
                return EngineParamID.CodabarLength2;
            case CLSIEditing:
                return EngineParamID.CLSIEditing;
            case NOTISEditing:
                return EngineParamID.NOTISEditing;
            case CodabarStartStopCharacterCase:
                return EngineParamID.CodabarStartStopCharacterCase;
            case CodabarSecurityLevel:
                return EngineParamID.CodabarSecurityLevel;
            case CodabarMod16CheckDigit:
                return EngineParamID.CodabarMod16CheckDigit;
            // Unlike most transmit settings, this one keeps the "Transmit" prefix on the engine
            // side as TransmitCodabarCheckDigit.
            case TransmitCodabarCheckDigit:
                return EngineParamID.TransmitCodabarCheckDigit;
            case MSI:
                return EngineParamID.MSI;
            case MSILength1:
                return EngineParamID.MSILength1;
            case MSILength2:
                return EngineParamID.MSILength2;
            case MSICheckDigit:
                return EngineParamID.MSICheckDigit;
            // The MSI transmit setting follows the "...CheckDigitTransmit" engine naming. The MSI
            // check digit setting above it maps to MSICheckDigit.
            case TransmitMSICheckDigit:
                return EngineParamID.MSICheckDigitTransmit;
            case MSICheckDigitAlgorithm:
                return EngineParamID.MSICheckDigitAlgorithm;
            case MSIReducedQuietZone:
                return EngineParamID.MSIReducedQuietZone;
            case Chinese2of5:
                return EngineParamID.Chinese2of5;
            case Korean3of5:
                return EngineParamID.Korean3of5;
            case Matrix2of5:
                return EngineParamID.Matrix2of5;
            case Matrix2of5Length1:
                return EngineParamID.Matrix2of5Length1;
            case Matrix2of5Length2:
                return EngineParamID.Matrix2of5Length2;
            case Matrix2of5Redundancy:
                return EngineParamID.Matrix2of5Redundancy;
            case Matrix2of5CheckDigit:
                return EngineParamID.Matrix2of5CheckDigit;
            // The Matrix 2 of 5 transmit setting maps to Matrix2of5CheckDigitTransmit, and the
            // check digit setting above it maps to Matrix2of5CheckDigit.
            case TransmitMatrix2of5CheckDigit:
                return EngineParamID.Matrix2of5CheckDigitTransmit;
            case Inverse1D:
                return EngineParamID.Inverse1D;
            case GS1DataBarLimited:
                return EngineParamID.GS1DataBarLimited;
            case GS1DataBarExpanded:
                return EngineParamID.GS1DataBarExpanded;
            case ConvertGS1DataBartoUPC_EAN_JAN:
                return EngineParamID.ConvertGS1DataBartoUPC_EAN_JAN;
            case GS1DataBarSecurityLevel:
                return EngineParamID.GS1DataBarSecurityLevel;
            case GS1DataBarLimitedMarginCheck:
                return EngineParamID.GS1DataBarLimitedMarginCheck;
            case GS1DataBarExpandedSecurityLevel:
                return EngineParamID.GS1DataBarExpandedSecurityLevel;
            case RedundancyLevel:
                return EngineParamID.RedundancyLevel;
            case SecurityLevel:
                return EngineParamID.SecurityLevel;
            case QuietZoneLevel1D:
                return EngineParamID.QuietZoneLevel1D;
            case IntercharacterGapSize:
                return EngineParamID.IntercharacterGapSize;
            case EscapeCharacters:
                return EngineParamID.EscapeCharacters;
            case MacroPDFSymbols:
                return EngineParamID.MacroPDFSymbols;
            case TransmitMacroPDFControlHeader:
                return EngineParamID.TransmitMacroPDFControlHeader;
            case CompositeCCC:
                return EngineParamID.CompositeCCC;
            case CompositeCCA_B:
                return EngineParamID.CompositeCCA_B;
            case CompositeTLC39:
                return EngineParamID.CompositeTLC39;
            case CompositeInverse:
                return EngineParamID.CompositeInverse;
            case UPCCompositeMode:
                return EngineParamID.UPCCompositeMode;
            case CompositeBeepMode:
                return EngineParamID.CompositeBeepMode;
            // Only the engine-side name is shortened here. The constant keeps its full descriptive
            // name.
            case GS1128EmulationModeForUCC_EANCompositeCodes:
                return EngineParamID.GS1Emulation;
            case PDF417:
                return EngineParamID.PDF417;
            case MicroPDF417:
                return EngineParamID.MicroPDF417;
            case Code128Emulation:
                return EngineParamID.Code128Emulation;
            case DataMatrix:
                return EngineParamID.DataMatrix;
            case DataMatrixInverse:
                return EngineParamID.DataMatrixInverse;
            case DecodeDataMatrixMirrorImages:
                return EngineParamID.DecodeDataMatrixMirrorImages;
            case GS1DataMatrix:
                return EngineParamID.GS1DataMatrix;
            case Maxicode:
                return EngineParamID.Maxicode;
            case QRCode:
                return EngineParamID.QRCode;
            case WeblinkQR:
                return EngineParamID.WeblinkQR;
            case MicroQR:
                return EngineParamID.MicroQR;
            case GS1QRCode:
                return EngineParamID.GS1QRCode;
            case LinkedQRMode:
                return EngineParamID.LinkedQRMode;
            case Aztec:
                return EngineParamID.Aztec;
            case AztecInverse:
                return EngineParamID.AztecInverse;
            case HanXin:
                return EngineParamID.HanXin;
            case HanXinInverse:
                return EngineParamID.HanXinInverse;
            case GridMatrix:
                return EngineParamID.GridMatrix;
            case GridMatrixInverse:
                return EngineParamID.GridMatrixInverse;
            case GridMatrixMirror:
                return EngineParamID.GridMatrixMirror;
            case DotCode:
                return EngineParamID.DotCode;
            case DotCodeInverse:
                return EngineParamID.DotCodeInverse;
            case DotCodeMirror:
                return EngineParamID.DotCodeMirror;
            case DotCodePrioritize:
                return EngineParamID.DotCodePrioritize;
            case EngineOrientation:
                return EngineParamID.EngineOrientation;
            case ContinuousBarCodeRead:
                return EngineParamID.ContinuousBarCodeRead;
            case USPostnet:
                return EngineParamID.USPostnet;
            case USPlanet:
                return EngineParamID.USPlanet;
            // Postal check digit transmission maps to "...CheckDigitTransmit" engine IDs, here and
            // for UK Postal below.
            case TransmitUSPostalCheckDigit:
                return EngineParamID.USPostalCheckDigitTransmit;
            case UKPostal:
                return EngineParamID.UKPostal;
            case TransmitUKPostalCheckDigit:
                return EngineParamID.UKPostalCheckDigitTransmit;
            case JapanPostal:
                return EngineParamID.JapanPostal;
            case AustraliaPost:
                return EngineParamID.AustraliaPost;
            case AustraliaPostFormat:
                return EngineParamID.AustraliaPostFormat;
            case NetherlandsKIXCode:
                return EngineParamID.NetherlandsKIXCode;
            case USPS4CB_OneCode_IntelligentMail:
                return EngineParamID.USPS4CB_OneCode_IntelligentMail;
            case UPUFICSPostal:
                return EngineParamID.UPUFICSPostal;
            case Mailmark:
                return EngineParamID.Mailmark;
            case PicklistMode:
                return EngineParamID.PicklistMode;
            case DecodingIllumination:
                return EngineParamID.DecodingIllumination;
            case DecodeAimingPattern:
                return EngineParamID.DecodeAimingPattern;
            case TriggerMode:
                return EngineParamID.TriggerMode;
            case DecodeSessionTimeout:
                return EngineParamID.DecodeSessionTimeout;
            case LowLightMotionDetection:
                return EngineParamID.LowLightMotionDetection;
            case TransmitCodeIDCharacter:
                return EngineParamID.TransmitCodeIDCharacter;
            case TransmitNoReadMessage:
                return EngineParamID.TransmitNoReadMessage;
        }
        // This is reached only when no case above matched the constant, for example one added to
        // the list without a case. The message is built from name(), such as "UPCA does not
        // implement", so it names the constant that lacks a mapping.
        throw new IllegalArgumentException(name() + " does not implement");
    }

}
