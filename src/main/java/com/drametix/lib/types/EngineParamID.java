package com.drametix.lib.types;

import com.drametix.lib.protocol.zebra.types.ZebraParamID;

/**
 * Definition scan engine param ID
 */
public enum EngineParamID {

    /**
     * UPC-A
     */
    UPCA(0x00),

    /**
     * UPC-E
     */
    UPCE(0x01),

    /**
     * UPC-E1
     */
    UPCE1(0x02),

    /**
     * EAN-8
     */
    EAN8_JAN8(0x03),

    /**
     * EAN-8 Check Digit
     */
    EAN8_JAN8CheckDigit(0x04),

    /**
     * EAN-13
     */
    EAN13_JAN13(0x05),

    /**
     * EAN-13 Check Digit
     */
    EAN13_JAN13CheckDigit(0x06),

    /**
     * Bookland EAN
     */
    BooklandEAN(0x07),

    /**
     * Bookland ISBN Format
     */
    BooklandISBNFormat(0x08),

    /**
     * ISSN EAN
     */
    ISSNEAN(0x09),

    /**
     * Decode UPC/EAN/JAN Supplementals
     */
    DecodeUPC_EAN_JANSupplementals(0x0A),

    /**
     * User Programmable Supplementals 1
     */
    UserProgrammableSupplementals1(0x0B),

    /**
     * User Programmable Supplementals 2
     */
    UserProgrammableSupplementals2(0x0C),

    /**
     * UPC/EAN/JAN Supplemental Redundancy
     */
    UPC_EAN_JANSupplementalRedundancy(0x0D),

    /**
     * UPC/EAN/JAN Supplemental AIM ID Format
     */
    UPC_EAN_JANSupplementalAIMIDFormat(0x0E),

    /**
     * EAN Supplemental 2
     */
    EANSupplemental2(0x0F),

    /**
     * EAN Supplemental 5
     */
    EANSupplemental5(0x10),

    /**
     * UPC-A Check Digit
     */
    UPCACheckDigit(0x11),

    /**
     * UPC-E Check Digit
     */
    UPCECheckDigit(0x12),

    /**
     * UPC-E1 Check Digit
     */
    UPCE1CheckDigit(0x13),

    /**
     * UPC-A Preamble
     */
    UPCAPreamble(0x14),

    /**
     * UPC-E Preamble
     */
    UPCEPreamble(0x15),

    /**
     * UPC-E1 Preamble
     */
    UPCE1Preamble(0x16),
    /**
     * Convert UPC-E to UPC-A
     */
    ConvertUPCEtoUPCA(0x17),
    /**
     * Convert UPC-E1 to UPC-A
     */
    ConvertUPCE1toUPCA(0x18),

    /**
     * EAN/JAN Zero Extend
     */
    EAN_JANZeroExtend(0x19),

    /**
     * UCC Coupon Extended Code
     */
    UCCCouponExtendedCode(0x1A),

    /**
     * Coupon Report
     */
    CouponReport(0x1B),

    /**
     * UPC Reduced Quiet Zone
     */
    UPCReducedQuietZone(0x1C),

    /**
     * UPC-A Number System
     */
    UPCANumberSystem(0x1D),

    /**
     * UPC-A Redundancy
     */
    UPCARedundancy(0x1E),

    /**
     * UPC-A 2-Digit Addenda
     */
    UPCA2DigitAddenda(0x1F),

    /**
     * UPC-A 5-Digit Addenda
     */
    UPCA5DigitAddenda(0x20),

    /**
     * UPC-A Addenda Required
     */
    UPCAAddendaRequired(0x21),

    /**
     * Addenda Timeout
     */
    AddendaTimeout(0x22),

    /**
     * UPC-A Addenda Separator
     */
    UPCAAddendaSeparator(0x23),

    /**
     * UPC-A/EAN-13 Extended Coupon
     */
    UPCAEAN13ExtendedCoupon(0x24),

    /**
     * Coupon GS1 DataBar Output
     */
    CouponGS1DataBarOutput(0x25),

    /**
     * UPC-E Expand
     */
    UPCEExpand(0x26),

    /**
     * UPC-E Redundancy
     */
    UPCERedundancy(0x27),

    /**
     * UPC-E Addenda Required
     */
    UPCEAddendaRequired(0x28),

    /**
     * UPC-E Addenda Separator
     */
    UPCEAddendaSeparator(0x29),

    /**
     * UPC-E Leading Zero
     */
    UPCELeadingZero(0x2A),

    /**
     * UPC-E 2-Digit Addenda
     */
    UPCE2DigitAddenda(0x2B),

    /**
     * UPC-E 5-Digit Addenda
     */
    UPCE5DigitAddenda(0x2C),

    /**
     * Convert UPC-A to EAN-13
     */
    ConvertUPCAtoEAN13(0x2D),

    /**
     * EAN-13/JAN-13 Redundancy
     */
    EAN13_JAN13Redundancy(0x2E),

    /**
     * EAN-13/JAN-13 2-Digit Addenda
     */
    EAN13_JAN13_2DigitAddenda(0x2F),

    /**
     * EAN-13/JAN-13 5-Digit Addenda
     */
    EAN13_JAN13_5DigitAddenda(0x30),

    /**
     * EAN-13/JAN-13 Addenda Required
     */
    EAN13_JAN13AddendaRequired(0x31),

    /**
     * EAN-13/JAN-13 Beginning 290 Addenda Required
     */
    EAN13_JAN13Beginning290AddendaRequired(0x32),

    /**
     * EAN-13/JAN-13 Begin with 378/379 Addenda Required
     */
    EAN13_JAN13Begin_with_378_379AddendaRequired(0x33),

    /**
     * EAN-13/JAN-13 Begin with 414/419 Addenda Required
     */
    EAN13_JAN13Begin_with_414_419AddendaRequired(0x34),

    /**
     * EAN-13/JAN-13 Begin with 434/439 Addenda Required
     */
    EAN13_JAN13Begin_with_434_439AddendaRequired(0x35),

    /**
     * EAN-13/JAN-13 Begin with 977 Addenda Required
     */
    EAN13_JAN13Begin_with_977AddendaRequired(0x36),

    /**
     * EAN-13/JAN-13 Begin with 978 Addenda Required
     */
    EAN13_JAN13Begin_with_978AddendaRequired(0x37),

    /**
     * EAN-13/JAN-13 Begin with 979 Addenda Required
     */
    EAN13_JAN13Begin_with_979AddendaRequired(0x38),

    /**
     * EAN-13/JAN-13 Addenda Separator
     */
    EAN13_JAN13AddendaSeparator(0x39),

    /**
     * EAN-13/JAN-13 to ISBN Translate
     */
    EAN13_JAN13toISBNTranslate(0x3A),

    /**
     * EAN-8/JAN-8 Redundancy
     */
    EAN8_JAN8Redundancy(0x3B),

    /**
     * EAN-8/JAN-8 2-Digit Addenda
     */
    EAN8_JAN8_2DigitAddenda(0x3C),

    /**
     * EAN-8/JAN-8 5-Digit Addenda
     */
    EAN8_JAN8_5DigitAddenda(0x3D),

    /**
     * EAN-8/JAN-8 Addenda Required
     */
    EAN8_JAN8AddendaRequired(0x3E),

    /**
     * EAN-8/JAN-8 Addenda Separator
     */
    EAN8_JAN8AddendaSeparator(0x3F),

    /**
     * UPC/EAN Version
     */
    UPC_EANVersion(0x40),

    /**
     * Code 128
     */
    Code128(0x41),

    /**
     * Code 128 Length 1
     */
    Code128Length1(0x42),

    /**
     * Code 128 Length 2
     */
    Code128Length2(0x43),

    /**
     * GS1-128
     */
    GS1128(0x44),

    /**
     * ISBT 128
     */
    ISBT128(0x45),

    /**
     * ISBT Concatenation
     */
    ISBTConcatenation(0x46),

    /**
     * Check ISBT Table
     */
    CheckISBTTable(0x47),

    /**
     * ISBT Concatenation Redundancy
     */
    ISBTConcatenationRedundancy(0x48),

    /**
     * Code 128 FNC4
     */
    Code128FNC4(0x49),

    /**
     * Code 128 Security Level
     */
    Code128SecurityLevel(0x4A),

    /**
     * Code 128 Reduced Quiet Zone
     */
    Code128ReducedQuietZone(0x4B),

    /**
     * Code 128 Length Minimum
     */
    Code128LengthMin(0x4C),

    /**
     * Code 128 Length Maximum
     */
    Code128LengthMax(0x4D),

    /**
     * Code 128 Append
     */
    Code128Append(0x4E),

    /**
     * Code 128 Redundancy
     */
    Code128Redundancy(0x4F),

    /**
     * GS1-128 Length Minimum
     */
    GS1128LengthMin(0x50),

    /**
     * GS1-128 Length Maximum
     */
    GS1128LengthMax(0x51),

    /**
     * GS1-128 Redundancy
     */
    GS1128Redundancy(0x52),

    /**
     * Code 39
     */
    Code39(0x53),

    /**
     * Trioptic Code 39
     */
    TriopticCode39(0x54),

    /**
     * Convert Code 39 to Code 32
     */
    Code32Pharmaceutical(0x55),

    /**
     * Code 32 Prefix
     */
    Code32Prefix(0x56),

    /**
     * Code 39 Length 1
     */
    Code39Length1(0x57),

    /**
     * Code 39 Length 2
     */
    Code39Length2(0x58),

    /**
     * Code 39 Check Digit
     */
    Code39CheckDigit(0x59),

    /**
     * Code 39 Check Digit Transmit
     */
    Code39CheckDigitTransmit(0x5A),

    /**
     * Code 39 Full ASCII Conversion
     */
    Code39FullASCII(0x5B),

    /**
     * Code 39 Security Level
     */
    Code39SecurityLevel(0x5C),

    /**
     * Code 39 Reduced Quiet Zone
     */
    Code39ReducedQuietZone(0x5D),

    /**
     * Code 39 Length Minimum
     */
    Code39LengthMin(0x5E),

    /**
     * Code 39 Length Maximum
     */
    Code39LengthMax(0x5F),

    /**
     * Code 39 Start/Stop Char
     */
    Code39StartStopChar(0x60),

    /**
     * Code 39 Redundancy
     */
    Code39Redundancy(0x61),

    /**
     * Code 39 Append
     */
    Code39Append(0x62),

    /**
     * Code 39 Unconventional Inter-Character Gaps
     */
    Code39UnconventionalInterCharacterGaps(0x63),

    /**
     * Trioptic Code 39 Redundancy
     */
    TriopticRedundancy(0x64),

    /**
     * Code 93
     */
    Code93(0x65),

    /**
     * Code 93 Length 1
     */
    Code93Length1(0x66),

    /**
     * Code 93 Length 2
     */
    Code93Length2(0x67),

    /**
     * Code 93 Length Minimum
     */
    Code93LengthMin(0x68),

    /**
     * Code 93 Length Maximum
     */
    Code93LengthMax(0x69),

    /**
     * Code 93 Redundancy
     */
    Code93Redundancy(0x6A),

    /**
     * Code 93 Append
     */
    Code93Append(0x6B),

    /**
     * Code 11
     */
    Code11(0x6C),

    /**
     * Code 11 Length 1
     */
    Code11Length1(0x6D),

    /**
     * Code 11 Length 2
     */
    Code11Length2(0x6E),

    /**
     * Code 11 Check Digit
     */
    Code11CheckDigit(0x6F),

    /**
     * Code 11 Check Digit Transmit
     */
    Code11CheckDigitTransmit(0x70),

    /**
     * Code 11 Length Minimum
     */
    Code11LengthMin(0x71),

    /**
     * Code 11 Length Maximum
     */
    Code11LengthMax(0x72),

    /**
     * Code 11 Redundancy
     */
    Code11Redundancy(0x73),

    /**
     * Interleaved 2 of 5
     */
    Interleaved2of5(0x74),
    /**
     * Interleaved 2 of 5 Length 1
     */
    Interleaved2of5Length1(0x75),

    /**
     * Interleaved 2 of 5 Length 2
     */
    Interleaved2of5Length2(0x76),

    /**
     * Interleaved 2 of 5 Check Digit
     */
    Interleaved2of5CheckDigit(0x77),

    /**
     * Interleaved 2 of 5 Check Digit Transmit
     */
    Interleaved2of5CheckDigitTransmit(0x78),

    /**
     * Convert Interleaved 2 of 5 to EAN-13
     */
    ConvertI2of5toEAN13(0x79),

    /**
     * Interleaved 2 of 5 Security Level
     */
    I2of5SecurityLevel(0x7A),

    /**
     * Interleaved 2 of 5 Reduced Quiet Zone
     */
    I2of5ReducedQuietZone(0x7B),

    /**
     * Interleaved 2 of 5 Length Minimum
     */
    Interleaved2of5LengthMin(0x7C),

    /**
     * Interleaved 2 of 5 Length Maximum
     */
    Interleaved2of5LengthMax(0x7D),

    /**
     * Discrete 2 of 5
     */
    Discrete2of5(0x7E),

    /**
     * Discrete 2 of 5 Length 1
     */
    Discrete2of5Length1(0x7F),

    /**
     * Discrete 2 of 5 Length 2
     */
    Discrete2of5Length2(0x80),

    /**
     * Codabar
     */
    Codabar(0x81),

    /**
     * Codabar Length 1
     */
    CodabarLength1(0x82),

    /**
     * Codabar Length 2
     */
    CodabarLength2(0x83),

    /**
     * CLSI Editing
     */
    CLSIEditing(0x84),

    /**
     * NOTIS Editing
     */
    NOTISEditing(0x85),

    /**
     * Codabar Start/Stop Character Case
     */
    CodabarStartStopCharacterCase(0x86),

    /**
     * Codabar Security Level
     */
    CodabarSecurityLevel(0x87),

    /**
     * Codabar Length Minimum
     */
    CodabarLengthMin(0x88),

    /**
     * Codabar Length Maximum
     */
    CodabarLengthMax(0x89),

    /**
     * Codabar Start/Stop Character
     */
    CodabarStartStopChar(0x8A),

    /**
     * Codabar Check Digit
     */
    CodabarCheckDigit(0x8B),

    /**
     * Codabar Concatenation
     */
    CodabarConcatenation(0x8C),

    /**
     * Codablock A
     */
    CodablockA(0x8D),

    /**
     * Codablock A Length Minimum
     */
    CodablockALengthMin(0x8E),

    /**
     * Codablock A Length Maximum
     */
    CodablockALengthMax(0x8F),
    /**
     * Codablock F
     */
    CodablockF(0x90),

    /**
     * Codablock F Length Minimum
     */
    CodablockFLengthMin(0x91),

    /**
     * Codablock F Length Maximum
     */
    CodablockFLengthMax(0x92),

    /**
     * MSI
     */
    MSI(0x93),

    /**
     * MSI Length 1
     */
    MSILength1(0x94),

    /**
     * MSI Length 2
     */
    MSILength2(0x95),

    /**
     * MSI Check Digit
     */
    MSICheckDigit(0x96),

    /**
     * MSI Check Digit Transmit
     */
    MSICheckDigitTransmit(0x97),

    /**
     * MSI Check Digit Algorithm
     */
    MSICheckDigitAlgorithm(0x98),

    /**
     * MSI Reduced Quiet Zone
     */
    MSIReducedQuietZone(0x99),

    /**
     * MSI Length Minimum
     */
    MSILengthMin(0x9A),

    /**
     * MSI Length Maximum
     */
    MSILengthMax(0x9B),

    /**
     * MSI Redundancy
     */
    MSIRedundancy(0x9C),

    /**
     * Chinese 2 of 5
     */
    Chinese2of5(0x9D),

    /**
     * Korean 3 of 5
     */
    Korean3of5(0x9E),

    /**
     * Matrix 2 of 5
     */
    Matrix2of5(0x9F),

    /**
     * Matrix 2 of 5 Length 1
     */
    Matrix2of5Length1(0xA0),

    /**
     * Matrix 2 of 5 Length 2
     */
    Matrix2of5Length2(0xA1),

    /**
     * Matrix 2 of 5 Redundancy
     */
    Matrix2of5Redundancy(0xA2),

    /**
     * Matrix 2 of 5 Check Digit
     */
    Matrix2of5CheckDigit(0xA3),

    /**
     * Matrix 2 of 5 Check Digit Transmit
     */
    Matrix2of5CheckDigitTransmit(0xA4),

    /**
     * Matrix 2 of 5 Length Minimum
     */
    Matrix2of5LengthMin(0xA5),

    /**
     * Matrix 2 of 5 Length Maximum
     */
    Matrix2of5LengthMax(0xA6),

    /**
     * Inverse 1D
     */
    Inverse1D(0xA7),
    /**
     * GS1 DataBar
     */
    GS1DataBar(0xA8),

    /**
     * GS1 DataBar Limited
     */
    GS1DataBarLimited(0xA9),

    /**
     * GS1 DataBar Expanded
     */
    GS1DataBarExpanded(0xAA),

    /**
     * Convert GS1 DataBar to UPC/EAN/JAN
     */
    ConvertGS1DataBartoUPC_EAN_JAN(0xAB),

    /**
     * GS1 DataBar Security Level
     */
    GS1DataBarSecurityLevel(0xAC),

    /**
     * GS1 DataBar Limited Margin Check
     */
    GS1DataBarLimitedMarginCheck(0xAD),

    /**
     * GS1 DataBar Expanded Security Level
     */
    GS1DataBarExpandedSecurityLevel(0xAE),

    /**
     * GS1 DataBar Omnidirectional
     */
    GS1DataBarOmnidirectional(0xAF),

    /**
     * GS1 DataBar Omnidirectional Redundancy
     */
    GS1DataBarOmnidirectionalRedundancy(0xB0),

    /**
     * GS1 DataBar Limited Redundancy
     */
    GS1DataBarLimitedRedundancy(0xB1),

    /**
     * GS1 DataBar Expanded Length Minimum
     */
    GS1DataBarExpandedLengthMin(0xB2),

    /**
     * GS1 DataBar Expanded Length Maximum
     */
    GS1DataBarExpandedLengthMax(0xB3),

    /**
     * GS1 DataBar Expanded Redundancy
     */
    GS1DataBarExpandedRedundancy(0xB4),

   /**
    * Codes from here through 0xF5 run in steps of one, like the documented ones above. Any
    * constant added inside this range must take a code that no other constant uses.
    */
   RedundancyLevel(0xB5),

    SecurityLevel(0xB6),

    QuietZoneLevel1D(0xB7),

    IntercharacterGapSize(0xB8),

    EscapeCharacters(0xB9),

    CompositeCCC(0xBA),

    CompositeCCA_B(0xBB),

    CompositeTLC39(0xBC),

    CompositeInverse(0xBD),

    UPCCompositeMode(0xBE),

    CompositeBeepMode(0xBF),

    /**
     * Maps to a Zebra ID with a different name, so find it in toZebraParamID by this constant's
     * name, not by the Zebra name.
     */
    GS1Emulation(0xC0),

    GS1CompositeCodes(0xC1),

    GS1CompositeCodeLengthMin(0xC2),

    GS1CompositeCodeLengthMax(0xC3),

    PDF417(0xC4),

    MicroPDF417(0xC5),

    Code128Emulation(0xC6),

    DataMatrix(0xC7),

    DataMatrixInverse(0xC8),

    DecodeDataMatrixMirrorImages(0xC9),

    GS1DataMatrix(0xCA),

    Maxicode(0xCB),

    QRCode(0xCC),

    MicroQR(0xCD),

    GS1QRCode(0xCE),

    LinkedQRMode(0xCF),

    Aztec(0xD0),

    AztecInverse(0xD1),

    HanXin(0xD2),

    HanXinInverse(0xD3),

    GridMatrix(0xD4),

    GridMatrixInverse(0xD5),


    /**
     * Declared codes stay in steps of one here despite the extra blank line: 0xD5 is followed by
     * 0xD6.
     */
    GridMatrixMirror(0xD6),

    DotCode(0xD7),

    DotCodeInverse(0xD8),

    DotCodeMirror(0xD9),

    DotCodePrioritize(0xDA),

    EngineOrientation(0xDB),

    ContinuousBarCodeRead(0xDC),

    /**
     * This constant and the length limits that follow, up to DataMatrixLowContrastEnhance, have no
     * Zebra counterpart in toZebraParamID.
     */
    DotCode_PoorQuality(0xDD),

    DotCodeLengthMin(0xDE),

    DotCodeLengthMax(0xDF),

    PDF417LengthMin(0xE0),

    PDF417LengthMax(0xE1),

    MacroPDF417(0xE2),

    MicroPDF417LengthMin(0xE3),

    MicroPDF417LengthMax(0xE4),

    DataMatrixLengthMin(0xE5),

    DataMatrixLengthMax(0xE6),

    AztecCodeLengthMin(0xE7),

    AztecCodeLengthMax(0xE8),

    AztecCodeAppend(0xE9),

    HanXinCodeLengthMin(0xEA),

    HanXinCodeLengthMax(0xEB),

    GridMatrixLengthMin(0xEC),

    GridMatrixLengthMax(0xED),

    MaxiCodeFormat(0xEE),

    MaxiCodeLengthMin(0xEF),

    MaxiCodeLengthMax(0xF0),

    QRCodeLengthMin(0xF1),

    QRCodeLengthMax(0xF2),

    QRCodeAppend(0xF3),

    QRCodeNoQuietZone(0xF4),

    /**
     * The last code before the postal group. USPostnet continues at 0xF6, and the codes pass 0xFF
     * into 0x100 and up, so a code here does not always fit in one unsigned byte.
     */
    DataMatrixLowContrastEnhance(0xF5),

    /**
     * US Postnet
     */
    USPostnet(0xF6),

    /**
     * US Planet
     */
    USPlanet(0xF7),

    /**
     * US Postal Transmit Check Digit
     */
    USPostalCheckDigitTransmit(0xF8),

    /**
     * UK Postal
     */
    UKPostal(0xF9),

    /**
     * UK Postal Transmit Check Digit
     */
    UKPostalCheckDigitTransmit(0xFA),
    /**
     * Japan Postal
     */
    JapanPostal(0xFB),

    /**
     * Australia Post
     */
    AustraliaPost(0xFC),

    /**
     * Australian Post Format
     */
    AustraliaPostFormat(0xFD),

    /**
     * Netherlands KIX Code
     */
    NetherlandsKIXCode(0xFE),

    /**
     * USPS 4CB/One Code/Intelligent Mail
     */
    USPS4CB_OneCode_IntelligentMail(0xFF),

    /**
     * UPU FICS Postal
     */
    UPUFICSPostal(0x100),

    /**
     * Two-Dimensional Postal Codes
     */
    TwoDimensionalPostalCodes(0x101),

    /**
     * Planet Code Check Digit
     */
    PlanetCodeCheckDigit(0x102),

    /**
     * Postnet Check Digit
     */
    PostnetCheckDigit(0x103),

    /**
     * Australian Post Interpretation
     */
    AustralianPostInterpretation(0x104),

    /**
     * China Post
     */
    ChinaPost(0x105),

    /**
     * China Post Length Minimum
     */
    ChinaPostLengthMin(0x106),

    /**
     * China Post Length Maximum
     */
    ChinaPostLengthMax(0x107),

    /**
     * China Post Redundancy
     */
    ChinaPostRedundancy(0x108),

    /**
     * Korea Post
     */
    KoreaPost(0x109),

    /**
     * Korea Post Length Minimum
     */
    KoreaPostLengthMin(0x10A),

    /**
     * Korea Post Length Maximum
     */
    KoreaPostLengthMax(0x10B),

    /**
     * KoreaPostCheckDigit
     */
    KoreaPostCheckDigit(0x10C),

    /**
     * FEBRABAN Decode
     */
    FEBRABANDecode(0x10D),

    /**
     * NEC 2 of 5
     */
    NEC2of5(0x10E),

    /**
     * NEC 2 of 5 Check Digit
     */
    NEC2of5CheckDigit(0x10F),

    /**
     * NEC 2 of 5 Length Minimum
     */
    NEC2of5LengthMin(0x110),

    /**
     * NEC 2 of 5 Length Maximum
     */
    NEC2of5LengthMax(0x111),

    /**
     * NEC 2 of 5 Redundancy
     */
    NEC2of5Redundancy(0x112),

    /**
     * Straight2of5Industrial
     */
    Straight2of5Industrial(0x113),

    /**
     * Straight2of5Industrial Length Minimum
     */
    Straight2of5IndustrialLengthMin(0x114),

    /**
     * Straight2of5Industrial Length Maximum
     */
    Straight2of5IndustrialLengthMax(0x115),

    /**
     * Straight2of5Industrial Redundancy
     */
    Straight2of5IndustrialRedundancy(0x116),

    /**
     * Straight2of5IATA
     */
    Straight2of5IATA(0x117),

    /**
     * Straight2of5IATA Length Minimum
     */
    Straight2of5IATALengthMin(0x118),

    /**
     * Straight2of5IATA Length Maximum
     */
    Straight2of5IATALengthMax(0x119),

    /**
     * Straight2of5IATA Redundancy
     */
    Straight2of5IATARedundancy(0x11A),

    /**
     * Telepen
     */
    Telepen(0x11B),

    /**
     * Telepen Output
     */
    TelepenOutput(0x11C),

    /**
     * Telepen Length Minimum
     */
    TelepenLengthMin(0x11D),

    /**
     * Telepen Length Maximum
     */
    TelepenLengthMax(0x11E),

    /**
     * Telepen Redundancy
     */
    TelepenRedundancy(0x11F),

    /**
     * Label Code
     */
    LabelCode(0x120),

    /**
     * Digimarc Decoder Attempts
     */
    DigimarcDecoderAttempts(0x121),

    /**
     * Digimarc Barcode
     */
    DigimarcBarcode(0x122),

    /**
     * Code 32
     */
    Code32(0x123),

    /**
     * Interleaved 2 of 5 Length
     */
    Interleaved2of5Length(0x124),

    /**
     * Industrial 2 of 5
     */
    Industrial2of5(0x125),

    /**
     * Industrial 2 of 5 Length Minimum
     */
    Industrial2of5LengthMin(0x126),

    /**
     * Industrial 2 of 5 Length Maximum
     */
    Industrial2of5LengthMax(0x127),

    /**
     * Convert EAN-13 to ISSN
     */
    ConvertEAN13toISSN(0x128),

    /**
     * FEBRABAN ITF 25
     */
    FebrabanITF25(0x129),

    /**
     * FEBRABAN C128
     */
    FebrabanC128(0x12A),

    /**
     * FEBRABAN Check Digit
     */
    FebrabanCheckDigit(0x12B),

    /**
     * Febraban
     */
    Febraban(0x12C),

    /**
     * Codabar Mod 16 Check Digit
     */
    CodabarMod16CheckDigit(0x12D),

    /**
     * Transmit Codabar Check Digit
     */
    TransmitCodabarCheckDigit(0x12E),

    /**
     * MacroPDF Symbols
     */
    MacroPDFSymbols(0x12F),

    /**
     * Transmit MacroPDF Control Header
     */
    TransmitMacroPDFControlHeader(0x130),

    /**
     * Mailmark
     */
    Mailmark(0x131),

    /**
     * Picklist Mode
     */
    PicklistMode(0x3E8),

    /**
     * Decode Illumination
     */
    DecodingIllumination(0x3E9),

    /**
     * Decode Aiming Pattern
     */
    DecodeAimingPattern(0x3EA),

    /**
     * MultiDecode Mode
     */
    MultiDecodeMode(0x3EB),

    /**
     * Trigger Mode
     */
    TriggerMode(0x3EC),

    /**
     * Decode Session Timeout
     */
    DecodeSessionTimeout(0x3ED),

    /**
     * Low Light Motion Detection
     */
    LowLightMotionDetection(0x3EE),

    /**
     * Transmit Code ID Character
     */
    TransmitCodeIDCharacter(0x3EF),

    /**
     * Transmit No Read Message
     */
    TransmitNoReadMessage(0x3F0),

    /**
     * Picklist Top
     */
    PicklistTop(0x3F1),

    /**
     * Picklist Bottom
     */
    PicklistBottom(0x3F2),

    /**
     * Picklist Left
     */
    PicklistLeft(0x3F3),

    /**
     * Picklist Right
     */
    PicklistRight(0x3F4),

    /**
     * Weblink QR
     */
    WeblinkQR(0x3F5)

    ;

    /**
     * This is the numeric code passed to and from fromValue, not the ordinal. The PicklistMode
     * group jumps from 0x131 to 0x3E8 (1000 decimal), so ordinal() and this code differ at least
     * from there on. Never use ordinal() in place of this field.
     */
    private final int _value;

    /**
     * Each constant passes its code exactly once. The code never changes after construction.
     */
    EngineParamID(int value) {
        _value = value;
    }

    /**
     * Get enume value
     *
     * @return value
     */
    public int value() {
        // Returns the same field as getCode(). The two are interchangeable, and both must keep
        // returning _value so that fromValue(x.value()) == x holds.
        return _value;
    }

    /**
     * Get enume value
     *
     * @return value
     */
    public int getCode() {
        // Duplicate accessor of value(), with the same round-trip rule through fromValue.
        return _value;
    }

    /**
     * 透過數字取得Enum值
     *
     * @param value
     * @return
     */
    public static EngineParamID fromValue(int value) throws IllegalArgumentException {
        // Linear search over every constant, in declaration order. Java's values() returns a fresh
        // copy of the constant array on each call, so each lookup allocates. A code near the end,
        // such as 0x3F5, matches only after every earlier constant has been checked. The first
        // match wins, so two constants must never share a code, or the later one becomes
        // unreachable here.
        for (EngineParamID valueAsString : EngineParamID.values())
            if (valueAsString._value == value) return valueAsString;

        // Any code with no constant lands here, including negative numbers and codes in the unused
        // range after Mailmark. For example, 0x132 or 0x3E7 both throw. The message shows the code
        // in decimal, so 0x3E7 appears as 999.
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }

    /**
     * Converts this ID to the matching ZebraParamID. It returns a value only for the constants
     * listed in the switch and throws IllegalArgumentException for all others. Many length
     * minimum/maximum, redundancy, append and picklist-area IDs have no case. Callers that loop
     * over values() must expect the exception.
     */
    public ZebraParamID toZebraParamID() {
        // This switch has no default branch. Any constant not listed here falls through to the
        // exception below, and the compiler does not warn about it. When you add a constant that
        // has a Zebra counterpart, add its case here too. Otherwise callers get an
        // IllegalArgumentException at runtime instead of a compile error. The case order does not
        // follow declaration order and carries no meaning.
        switch (this) {
            case UPCA:
                return ZebraParamID.UPCA;
            case UPCE:
                return ZebraParamID.UPCE;
            case UPCE1:
                return ZebraParamID.UPCE1;
            case EAN8_JAN8:
                return ZebraParamID.EAN8_JAN8;
            // The "CheckDigit" IDs in the UPC/EAN family map to the Zebra "Transmit" IDs, not to a
            // verification setting. Compare the Code 39, Code 11 and Interleaved 2 of 5 cases,
            // which split into separate verification and transmit IDs.
            case EAN8_JAN8CheckDigit:
                return ZebraParamID.TransmitEAN8CheckDigit;
            case EAN13_JAN13:
                return ZebraParamID.EAN13_JAN13;
            case EAN13_JAN13CheckDigit:
                return ZebraParamID.TransmitEAN13CheckDigit;
            case BooklandEAN:
                return ZebraParamID.BooklandEAN;
            case BooklandISBNFormat:
                return ZebraParamID.BooklandISBNFormat;
            case ISSNEAN:
                return ZebraParamID.ISSNEAN;
            case DecodeUPC_EAN_JANSupplementals:
                return ZebraParamID.DecodeUPC_EAN_JANSupplementals;
            case UserProgrammableSupplementals1:
                return ZebraParamID.UserProgrammableSupplementals1;
            case UserProgrammableSupplementals2:
                return ZebraParamID.UserProgrammableSupplementals2;
            case UPC_EAN_JANSupplementalRedundancy:
                return ZebraParamID.UPC_EAN_JANSupplementalRedundancy;
            case UPC_EAN_JANSupplementalAIMIDFormat:
                return ZebraParamID.UPC_EAN_JANSupplementalAIMIDFormat;
            case EANSupplemental2:
                return ZebraParamID.EANSupplemental2;
            case EANSupplemental5:
                return ZebraParamID.EANSupplemental5;
            // Same rule as EAN-8 and EAN-13: each UPC check digit ID maps to the matching Zebra
            // transmit ID.
            case UPCACheckDigit:
                return ZebraParamID.TransmitUPCACheckDigit;
            case UPCECheckDigit:
                return ZebraParamID.TransmitUPCECheckDigit;
            case UPCE1CheckDigit:
                return ZebraParamID.TransmitUPCE1CheckDigit;
            case UPCAPreamble:
                return ZebraParamID.UPCAPreamble;
            case UPCEPreamble:
                return ZebraParamID.UPCEPreamble;
            case UPCE1Preamble:
                return ZebraParamID.UPCE1Preamble;
            case ConvertUPCEtoUPCA:
                return ZebraParamID.ConvertUPCEtoUPCA;
            case ConvertUPCE1toUPCA:
                return ZebraParamID.ConvertUPCE1toUPCA;
            case EAN_JANZeroExtend:
                return ZebraParamID.EAN_JANZeroExtend;
            case UCCCouponExtendedCode:
                return ZebraParamID.UCCCouponExtendedCode;
            case CouponReport:
                return ZebraParamID.CouponReport;
            case UPCReducedQuietZone:
                // UPCANumberSystem through UPC_EANVersion (0x1D to 0x40) have no case. They reach
                // the exception below, even though they are declared right after this group.
                return ZebraParamID.UPCReducedQuietZone;

            // This block maps the general settings declared from 0xB5 onward. It sits before the
            // Code 128 cases only by placement; a switch does not depend on case order.
            // GS1CompositeCodes and the composite length minimum and maximum have no case, so they
            // throw.
            case RedundancyLevel:
                return ZebraParamID.RedundancyLevel;
            case SecurityLevel:
                return ZebraParamID.SecurityLevel;
            case QuietZoneLevel1D:
                return ZebraParamID.QuietZoneLevel1D;
            case IntercharacterGapSize:
                return ZebraParamID.IntercharacterGapSize;
            case EscapeCharacters:
                return ZebraParamID.EscapeCharacters;
            case CompositeCCC:
                return ZebraParamID.CompositeCCC;
            case CompositeCCA_B:
                return ZebraParamID.CompositeCCA_B;
            case CompositeTLC39:
                return ZebraParamID.CompositeTLC39;
            case CompositeInverse:
                return ZebraParamID.CompositeInverse;
            case UPCCompositeMode:
                return ZebraParamID.UPCCompositeMode;
            case CompositeBeepMode:
                return ZebraParamID.CompositeBeepMode;
            // The Zebra name differs from this one, so a search by matching names will miss this
            // pair.
            case GS1Emulation:
                return ZebraParamID.GS1128EmulationModeForUCC_EANCompositeCodes;
            case Code128:
                return ZebraParamID.Code128;
            case Code128Length1:
                return ZebraParamID.Code128Length1;
            case Code128Length2:
                return ZebraParamID.Code128Length2;
            case GS1128:
                return ZebraParamID.GS1128;
            case ISBT128:
                return ZebraParamID.ISBT128;
            case ISBTConcatenation:
                return ZebraParamID.ISBTConcatenation;
            case CheckISBTTable:
                return ZebraParamID.CheckISBTTable;
            case ISBTConcatenationRedundancy:
                return ZebraParamID.ISBTConcatenationRedundancy;
            case Code128FNC4:
                return ZebraParamID.Code128FNC4;
            case Code128SecurityLevel:
                return ZebraParamID.Code128SecurityLevel;
            case Code128ReducedQuietZone:
                // Code128LengthMin, Code128LengthMax, Code128Append, Code128Redundancy and all
                // GS1-128 length and redundancy IDs have no case. They throw.
                return ZebraParamID.Code128ReducedQuietZone;

            case Code39:
                return ZebraParamID.Code39;
            case TriopticCode39:
                return ZebraParamID.TriopticCode39;
            // This constant's documentation reads "Convert Code 39 to Code 32", and the mapping
            // follows that documentation rather than the constant's name. The separately declared
            // Code32 (0x123) has no case and throws.
            case Code32Pharmaceutical:
                return ZebraParamID.ConvertCode39toCode32;
            case Code32Prefix:
                return ZebraParamID.Code32Prefix;
            case Code39Length1:
                return ZebraParamID.Code39Length1;
            case Code39Length2:
                return ZebraParamID.Code39Length2;
            // Here the plain CheckDigit ID maps to verification and the CheckDigitTransmit ID maps
            // to transmit. Keep the two cases paired when you edit either one.
            case Code39CheckDigit:
                return ZebraParamID.Code39CheckDigitVerification;
            case Code39CheckDigitTransmit:
                return ZebraParamID.TransmitCode39CheckDigit;
            case Code39FullASCII:
                return ZebraParamID.Code39FullASCIIConversion;
            case Code39SecurityLevel:
                return ZebraParamID.Code39SecurityLevel;
            case Code39ReducedQuietZone:
                return ZebraParamID.Code39ReducedQuietZone;

            case Code93:
                return ZebraParamID.Code93;
            case Code93Length1:
                return ZebraParamID.Code93Length1;
            case Code93Length2:
                // Code93LengthMin, Code93LengthMax, Code93Redundancy and Code93Append have no case
                // and throw.
                return ZebraParamID.Code93Length2;

            case Code11:
                return ZebraParamID.Code11;
            case Code11Length1:
                return ZebraParamID.Code11Length1;
            case Code11Length2:
                return ZebraParamID.Code11Length2;
            // Maps to the Zebra constant under its own spelling, which must match exactly for this
            // to compile.
            case Code11CheckDigit:
                return ZebraParamID.Code11CheckDigitVerfication;
            case Code11CheckDigitTransmit:
                return ZebraParamID.TransmitCode11CheckDigit;

            case Interleaved2of5:
                return ZebraParamID.Interleaved2of5;
            case Interleaved2of5Length1:
                return ZebraParamID.Interleaved2of5Length1;
            case Interleaved2of5Length2:
                return ZebraParamID.Interleaved2of5Length2;
            // Follows the Code 39 pattern: check digit maps to verification, and the transmit
            // variant maps to the Zebra transmit ID.
            case Interleaved2of5CheckDigit:
                return ZebraParamID.I2of5CheckDigitVerification;
            case Interleaved2of5CheckDigitTransmit:
                return ZebraParamID.TransmitI2of5CheckDigit;
            case ConvertI2of5toEAN13:
                return ZebraParamID.ConvertI2of5toEAN13;
            case I2of5SecurityLevel:
                return ZebraParamID.I2of5SecurityLevel;
            case I2of5ReducedQuietZone:
                return ZebraParamID.I2of5ReducedQuietZone;

            case Discrete2of5:
                return ZebraParamID.Discrete2of5;
            case Discrete2of5Length1:
                return ZebraParamID.Discrete2of5Length1;
            case Discrete2of5Length2:
                return ZebraParamID.Discrete2of5Length2;

            case Codabar:
                return ZebraParamID.Codabar;
            case CodabarLength1:
                return ZebraParamID.CodabarLength1;
            case CodabarLength2:
                return ZebraParamID.CodabarLength2;
            case CLSIEditing:
                return ZebraParamID.CLSIEditing;
            case NOTISEditing:
                return ZebraParamID.NOTISEditing;
            case CodabarStartStopCharacterCase:
                return ZebraParamID.CodabarStartStopCharacterCase;
            case CodabarSecurityLevel:
                // CodabarLengthMin, CodabarLengthMax, CodabarStartStopChar, CodabarCheckDigit and
                // CodabarConcatenation have no case. The Codablock IDs have none either.
                return ZebraParamID.CodabarSecurityLevel;

            case MSI:
                return ZebraParamID.MSI;
            case MSILength1:
                return ZebraParamID.MSILength1;
            case MSILength2:
                return ZebraParamID.MSILength2;
            // Unlike Code 39 and Code 11, MSI's check digit ID maps to a same-named Zebra ID. Only
            // the transmit variant is renamed.
            case MSICheckDigit:
                return ZebraParamID.MSICheckDigit;
            case MSICheckDigitTransmit:
                return ZebraParamID.TransmitMSICheckDigit;
            case MSICheckDigitAlgorithm:
                return ZebraParamID.MSICheckDigitAlgorithm;
            case MSIReducedQuietZone:
                return ZebraParamID.MSIReducedQuietZone;

            case Chinese2of5:
                return ZebraParamID.Chinese2of5;
            case Korean3of5:
                return ZebraParamID.Korean3of5;

            case Matrix2of5:
                return ZebraParamID.Matrix2of5;
            case Matrix2of5Length1:
                return ZebraParamID.Matrix2of5Length1;
            case Matrix2of5Length2:
                return ZebraParamID.Matrix2of5Length2;
            case Matrix2of5Redundancy:
                return ZebraParamID.Matrix2of5Redundancy;
            case Matrix2of5CheckDigit:
                return ZebraParamID.Matrix2of5CheckDigit;
            case Matrix2of5CheckDigitTransmit:
                return ZebraParamID.TransmitMatrix2of5CheckDigit;

            case Inverse1D:
                return ZebraParamID.Inverse1D;

            // The plain GS1DataBar ID maps to the Zebra GS1DataBar14 ID. GS1DataBarOmnidirectional
            // and its redundancy setting have no case and throw.
            case GS1DataBar:
                return ZebraParamID.GS1DataBar14;

            case GS1DataBarLimited:
                return ZebraParamID.GS1DataBarLimited;

            case GS1DataBarExpanded:
                return ZebraParamID.GS1DataBarExpanded;

            case ConvertGS1DataBartoUPC_EAN_JAN:
                return ZebraParamID.ConvertGS1DataBartoUPC_EAN_JAN;

            case GS1DataBarSecurityLevel:
                return ZebraParamID.GS1DataBarSecurityLevel;
            case GS1DataBarLimitedMarginCheck:
                return ZebraParamID.GS1DataBarLimitedMarginCheck;
            case GS1DataBarExpandedSecurityLevel:
                return ZebraParamID.GS1DataBarExpandedSecurityLevel;

            case PDF417:
                return ZebraParamID.PDF417;
            case MicroPDF417:
                return ZebraParamID.MicroPDF417;
            case Code128Emulation:
                return ZebraParamID.Code128Emulation;
            case DataMatrix:
                return ZebraParamID.DataMatrix;
            case DataMatrixInverse:
                return ZebraParamID.DataMatrixInverse;
            case DecodeDataMatrixMirrorImages:
                return ZebraParamID.DecodeDataMatrixMirrorImages;
            case GS1DataMatrix:
                return ZebraParamID.GS1DataMatrix;
            case Maxicode:
                return ZebraParamID.Maxicode;
            case QRCode:
                return ZebraParamID.QRCode;
            case MicroQR:
                return ZebraParamID.MicroQR;
            case GS1QRCode:
                return ZebraParamID.GS1QRCode;
            case LinkedQRMode:
                return ZebraParamID.LinkedQRMode;
            case Aztec:
                return ZebraParamID.Aztec;
            case AztecInverse:
                return ZebraParamID.AztecInverse;
            case HanXin:
                return ZebraParamID.HanXin;

            case HanXinInverse:
                return ZebraParamID.HanXinInverse;
            case GridMatrix:
                return ZebraParamID.GridMatrix;
            case GridMatrixInverse:
                return ZebraParamID.GridMatrixInverse;
            case GridMatrixMirror:
                return ZebraParamID.GridMatrixMirror;
            case DotCode:
                return ZebraParamID.DotCode;
            case DotCodeInverse:
                return ZebraParamID.DotCodeInverse;
            case DotCodeMirror:
                return ZebraParamID.DotCodeMirror;
            case DotCodePrioritize:
                return ZebraParamID.DotCodePrioritize;
            case EngineOrientation:
                return ZebraParamID.EngineOrientation;
            case ContinuousBarCodeRead:
                // DotCode_PoorQuality and the length minimum and maximum IDs from 0xDD to 0xF5
                // have no case. Neither do MacroPDF417, QRCodeAppend and QRCodeNoQuietZone. All of
                // them throw.
                return ZebraParamID.ContinuousBarCodeRead;

            case USPostnet:
                return ZebraParamID.USPostnet;
            case USPlanet:
                return ZebraParamID.USPlanet;
            case USPostalCheckDigitTransmit:
                return ZebraParamID.TransmitUSPostalCheckDigit;

            case UKPostal:
                return ZebraParamID.UKPostal;
            case UKPostalCheckDigitTransmit:
                return ZebraParamID.TransmitUKPostalCheckDigit;

            case JapanPostal:
                return ZebraParamID.JapanPostal;

            case AustraliaPost:
                return ZebraParamID.AustraliaPost;
            case AustraliaPostFormat:
                return ZebraParamID.AustraliaPostFormat;
            case NetherlandsKIXCode:
                return ZebraParamID.NetherlandsKIXCode;
            case USPS4CB_OneCode_IntelligentMail:
                return ZebraParamID.USPS4CB_OneCode_IntelligentMail;

            case UPUFICSPostal:
                // TwoDimensionalPostalCodes, the Planet and Postnet check digit IDs,
                // AustralianPostInterpretation, and the China Post and Korea Post IDs have no
                // case. The NEC, Straight 2 of 5, Telepen, LabelCode and Digimarc IDs have none
                // either.
                return ZebraParamID.UPUFICSPostal;

            // Only the general Febraban ID maps. FEBRABANDecode, FebrabanITF25, FebrabanC128 and
            // FebrabanCheckDigit all throw.
            case Febraban:
                return ZebraParamID.Febraban;
            case CodabarMod16CheckDigit:
                return ZebraParamID.CodabarMod16CheckDigit;
            case TransmitCodabarCheckDigit:
                return ZebraParamID.TransmitCodabarCheckDigit;
            case MacroPDFSymbols:
                return ZebraParamID.MacroPDFSymbols;
            case TransmitMacroPDFControlHeader:
                return ZebraParamID.TransmitMacroPDFControlHeader;
            case Mailmark:
                return ZebraParamID.Mailmark;
            case PicklistMode:
                return ZebraParamID.PicklistMode;
            case DecodingIllumination:
                return ZebraParamID.DecodingIllumination;
            case DecodeAimingPattern:
                return ZebraParamID.DecodeAimingPattern;
            // MultiDecodeMode, declared between DecodeAimingPattern and TriggerMode, is skipped
            // here and throws.
            case TriggerMode:
                return ZebraParamID.TriggerMode;
            case DecodeSessionTimeout:
                return ZebraParamID.DecodeSessionTimeout;
            case LowLightMotionDetection:
                return ZebraParamID.LowLightMotionDetection;
            case TransmitCodeIDCharacter:
                return ZebraParamID.TransmitCodeIDCharacter;
            case TransmitNoReadMessage:
                return ZebraParamID.TransmitNoReadMessage;
            // PicklistTop, PicklistBottom, PicklistLeft and PicklistRight have no case, so only
            // PicklistMode itself converts.
            case WeblinkQR:
                return ZebraParamID.WeblinkQR;
        }

        // IDs without a Zebra counterpart
        throw new IllegalArgumentException(name() + " does not implement");
    }

}
