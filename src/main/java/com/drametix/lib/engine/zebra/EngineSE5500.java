/*
 * Builds the fixed catalogue of settings that one scanner engine model exposes and hands it to the
 * ZebraEngine base class. The constructor passes the reader and model up, stores the catalogue
 * from the static builder, then derives a parallel array of IDs in the same order. The builder
 * makes a new list and new EngineParam objects on every call, so each caller gets its own array,
 * and it can be used without an instance. Entries come in three forms: an on/off flag, an integer
 * with two bounds, and a string default with an explicit list of allowed strings.
 */
package com.drametix.lib.engine.zebra;

import com.drametix.lib.device.IReader;
import com.drametix.lib.params.EngineParam;
import com.drametix.lib.types.EngineModel;
import com.drametix.lib.types.EngineParamID;

import java.util.ArrayList;

/**
 * Engine description for the SE5500 model; everything model-specific here is the parameter list,
 * and all reading behaviour comes from ZebraEngine.
 */
public class EngineSE5500 extends ZebraEngine {

    /**
     * The reader is forwarded unchanged to the base class together with the fixed model constant,
     * so callers cannot pick a different model through this constructor.
     */
    public EngineSE5500(IReader reader) {
        super(reader, EngineModel.SE5500);
        // _supportedParameters and _supportedParameterIds are not declared here, so they are
        // inherited from ZebraEngine; the array must be assigned before the loop below reads it.
        _supportedParameters = getEngineSupportedParameters();
        ArrayList<EngineParamID> paramIds = new ArrayList<>();
        // Walking the array in order keeps the two arrays aligned: index i of the ID array is the
        // ID of the parameter at index i, and both have the same length.
        for (EngineParam param : _supportedParameters) {
            paramIds.add(param.getId());
        }
        // Passing a zero-length typed array lets toArray allocate an EngineParamID[] of exactly
        // the list's size, avoiding an Object[] that could not be assigned to the field.
        _supportedParameterIds = paramIds.toArray(new EngineParamID[0]);
    }

    /**
     * Each entry is appended in source order, and that order carries through to both arrays the
     * constructor builds. The nested braces only group entries and scope local variables; they add
     * no runtime logic. In every integer entry the first number lies within the range given by the
     * next two, and in every string entry the default appears in its allowed list.
     */
    public static EngineParam[] getEngineSupportedParameters() {
        ArrayList<EngineParam> p = new ArrayList<>();
        { //1D Options
            { //UPC/EAN

                // The two-argument form takes a boolean; here UPC-A is switched on while UPC-E1
                // two lines down is switched off.
                p.add(new EngineParam(EngineParamID.UPCA, true));
                p.add(new EngineParam(EngineParamID.UPCE, true));
                p.add(new EngineParam(EngineParamID.UPCE1, false));
                p.add(new EngineParam(EngineParamID.EAN8_JAN8, true));
                p.add(new EngineParam(EngineParamID.EAN8_JAN8CheckDigit, true));
                p.add(new EngineParam(EngineParamID.EAN13_JAN13, true));
                p.add(new EngineParam(EngineParamID.EAN13_JAN13CheckDigit, true));
                p.add(new EngineParam(EngineParamID.BooklandEAN, false));
                p.add(new EngineParam(EngineParamID.BooklandISBNFormat, false));
                p.add(new EngineParam(EngineParamID.ISSNEAN, false));
                // An integer entry spanning 0 to 12 whose default is the bottom of the range, 0.
                p.add(new EngineParam(EngineParamID.DecodeUPC_EAN_JANSupplementals, 0, 0, 12));
                // Both user-programmable supplemental entries share the same 0 to 999 span with a
                // default of 0.
                p.add(new EngineParam(EngineParamID.UserProgrammableSupplementals1, 0, 0, 999));
                p.add(new EngineParam(EngineParamID.UserProgrammableSupplementals2, 0, 0, 999));
                // Here the default 10 sits inside a 2 to 30 span, so neither bound is the default.
                p.add(new EngineParam(EngineParamID.UPC_EAN_JANSupplementalRedundancy, 10, 2, 30));
                p.add(new EngineParam(EngineParamID.UPC_EAN_JANSupplementalAIMIDFormat, 1, 0, 2));
                // Check-digit entries for UPC-A, UPC-E and UPC-E1 all default to true, even though
                // UPC-E1 decoding itself defaults to false above.
                p.add(new EngineParam(EngineParamID.UPCACheckDigit, true));
                p.add(new EngineParam(EngineParamID.UPCECheckDigit, true));
                p.add(new EngineParam(EngineParamID.UPCE1CheckDigit, true));
                // The three preamble entries share one layout: default 1 within 0 to 2.
                p.add(new EngineParam(EngineParamID.UPCAPreamble, 1, 0, 2));
                p.add(new EngineParam(EngineParamID.UPCEPreamble, 1, 0, 2));
                p.add(new EngineParam(EngineParamID.UPCE1Preamble, 1, 0, 2));
                p.add(new EngineParam(EngineParamID.ConvertUPCEtoUPCA, false));
                p.add(new EngineParam(EngineParamID.ConvertUPCE1toUPCA, false));
                p.add(new EngineParam(EngineParamID.EAN_JANZeroExtend, false));
                p.add(new EngineParam(EngineParamID.UCCCouponExtendedCode, false));
                p.add(new EngineParam(EngineParamID.CouponReport, 1, 0, 2));
                p.add(new EngineParam(EngineParamID.UPCReducedQuietZone, false));
            }
            { //Code128 Set
                p.add(new EngineParam(EngineParamID.Code128, true));
                // Unlike the other length pairs, both Code 128 lengths default to 0 with a 0 to 55
                // span.
                p.add(new EngineParam(EngineParamID.Code128Length1, 0, 0, 55));
                p.add(new EngineParam(EngineParamID.Code128Length2, 0, 0, 55));
                p.add(new EngineParam(EngineParamID.GS1128, true));
                p.add(new EngineParam(EngineParamID.ISBT128, true));
                p.add(new EngineParam(EngineParamID.ISBTConcatenation, 0, 0, 2));
                p.add(new EngineParam(EngineParamID.CheckISBTTable, true));
                // Same default of 10 as the supplemental redundancy above, but the upper bound
                // here is 20 rather than 30.
                p.add(new EngineParam(EngineParamID.ISBTConcatenationRedundancy, 10, 2, 20));
                p.add(new EngineParam(EngineParamID.Code128FNC4, false));
                p.add(new EngineParam(EngineParamID.Code128SecurityLevel, 1, 0, 3));
                p.add(new EngineParam(EngineParamID.Code128ReducedQuietZone, false));
            }
            { //Code39
                p.add(new EngineParam(EngineParamID.Code39, true));
                p.add(new EngineParam(EngineParamID.TriopticCode39, false));

                p.add(new EngineParam(EngineParamID.Code32Pharmaceutical, false));
                p.add(new EngineParam(EngineParamID.Code32Prefix, false));
                // Length pairs put Length1 at the lower bound and Length2 at the upper bound; for
                // Code 39 that is 1 and 55 within 1 to 55.
                p.add(new EngineParam(EngineParamID.Code39Length1, 1, 1, 55));
                p.add(new EngineParam(EngineParamID.Code39Length2, 55, 1, 55));
                p.add(new EngineParam(EngineParamID.Code39CheckDigit, false));
                p.add(new EngineParam(EngineParamID.Code39CheckDigitTransmit, false));
                p.add(new EngineParam(EngineParamID.Code39FullASCII, false));
                p.add(new EngineParam(EngineParamID.Code39SecurityLevel, 1, 0, 3));
                p.add(new EngineParam(EngineParamID.Code39ReducedQuietZone, false));
            }
            { //Code93
                p.add(new EngineParam(EngineParamID.Code93, true));
                p.add(new EngineParam(EngineParamID.Code93Length1, 1, 1, 55));
                p.add(new EngineParam(EngineParamID.Code93Length2, 55, 1, 55));
            }
            { //Code11
                p.add(new EngineParam(EngineParamID.Code11, false));
                // Code 11 raises the floor of both lengths to 4, so its pair defaults to 4 and 55.
                p.add(new EngineParam(EngineParamID.Code11Length1, 4, 4, 55));
                p.add(new EngineParam(EngineParamID.Code11Length2, 55, 4, 55));
                p.add(new EngineParam(EngineParamID.Code11CheckDigit, 0, 0, 2));
                p.add(new EngineParam(EngineParamID.Code11CheckDigitTransmit, false));
            }
            { //Interleaved2of5
                p.add(new EngineParam(EngineParamID.Interleaved2of5, true));
                // Interleaved 2 of 5 has the highest floor of the length pairs: both lengths are
                // bounded 6 to 55, defaulting to 6 and 55.
                p.add(new EngineParam(EngineParamID.Interleaved2of5Length1, 6, 6, 55));
                p.add(new EngineParam(EngineParamID.Interleaved2of5Length2, 55, 6, 55));
                p.add(new EngineParam(EngineParamID.Interleaved2of5CheckDigit, 0, 0, 2));
                p.add(new EngineParam(EngineParamID.Interleaved2of5CheckDigitTransmit, false));
                p.add(new EngineParam(EngineParamID.ConvertI2of5toEAN13, false));
                p.add(new EngineParam(EngineParamID.Febraban, false));
                p.add(new EngineParam(EngineParamID.I2of5SecurityLevel, 1, 0, 3));
                p.add(new EngineParam(EngineParamID.I2of5ReducedQuietZone, false));
            }
            { //Discrete2of5
                p.add(new EngineParam(EngineParamID.Discrete2of5, false));
                p.add(new EngineParam(EngineParamID.Discrete2of5Length1, 1, 1, 55));
                p.add(new EngineParam(EngineParamID.Discrete2of5Length2, 55, 1, 55));
            }
            { //Codabar
                p.add(new EngineParam(EngineParamID.Codabar, true));
                p.add(new EngineParam(EngineParamID.CodabarLength1, 4, 4, 55));
                p.add(new EngineParam(EngineParamID.CodabarLength2, 55, 4, 55));
                p.add(new EngineParam(EngineParamID.CLSIEditing, false));
                p.add(new EngineParam(EngineParamID.NOTISEditing, false));
                p.add(new EngineParam(EngineParamID.CodabarSecurityLevel, 1, 0, 3));
                p.add(new EngineParam(EngineParamID.CodabarStartStopCharacterCase, false));
                p.add(new EngineParam(EngineParamID.CodabarMod16CheckDigit, false));
                p.add(new EngineParam(EngineParamID.TransmitCodabarCheckDigit, false));
            }
            { //MSI
                p.add(new EngineParam(EngineParamID.MSI, false));
                p.add(new EngineParam(EngineParamID.MSILength1, 4, 4, 55));
                p.add(new EngineParam(EngineParamID.MSILength2, 55, 4, 55));
                // MSI check digit defaults to 1 within 0 to 2, while the Code 11 and I2of5
                // check-digit entries above default to 0 over the same span.
                p.add(new EngineParam(EngineParamID.MSICheckDigit, 1, 0, 2));
                p.add(new EngineParam(EngineParamID.MSICheckDigitTransmit, false));
                p.add(new EngineParam(EngineParamID.MSICheckDigitAlgorithm, true));
                p.add(new EngineParam(EngineParamID.MSIReducedQuietZone, false));
            }
            { //Chinese 2 of 5
                p.add(new EngineParam(EngineParamID.Chinese2of5, false));
            }
            { //Matrix 2 of 5
                p.add(new EngineParam(EngineParamID.Matrix2of5, false));
                p.add(new EngineParam(EngineParamID.Matrix2of5Length1, 4, 4, 55));
                p.add(new EngineParam(EngineParamID.Matrix2of5Length2, 55, 4, 55));
                p.add(new EngineParam(EngineParamID.Matrix2of5CheckDigit, false));
                p.add(new EngineParam(EngineParamID.Matrix2of5CheckDigitTransmit, false));
            }
            { //Korean 3 of 5
                p.add(new EngineParam(EngineParamID.Korean3of5, false));
            }
            { //Inverse 1D
                // A three-way integer setting, default 0 within 0 to 2.
                p.add(new EngineParam(EngineParamID.Inverse1D, 0, 0, 2));
            }
            { //GS1 DataBar Family
                p.add(new EngineParam(EngineParamID.GS1DataBar, true));
                p.add(new EngineParam(EngineParamID.GS1DataBarLimited, true));
                p.add(new EngineParam(EngineParamID.GS1DataBarExpanded, true));
                p.add(new EngineParam(EngineParamID.ConvertGS1DataBartoUPC_EAN_JAN, false));
                p.add(new EngineParam(EngineParamID.GS1DataBarSecurityLevel, 1, 0, 3));
                // Default 3 within 1 to 4; this and RedundancyLevel below are the integer entries
                // whose lower bound is 1 while the value range is short.
                p.add(new EngineParam(EngineParamID.GS1DataBarLimitedMarginCheck, 3, 1, 4));

            }
            { //Redundancy and security levels
                // RedundancyLevel is bounded 1 to 4 while SecurityLevel next to it is bounded 0 to
                // 3, so a value of 0 is valid only for the latter.
                p.add(new EngineParam(EngineParamID.RedundancyLevel, 1, 1, 4));
                p.add(new EngineParam(EngineParamID.SecurityLevel, 1, 0, 3));
            }
            { //Quiet Zones
                p.add(new EngineParam(EngineParamID.QuietZoneLevel1D, 1, 0, 3));
            }
            { //Intercharacter Gaps
                // Allowed values here are a discrete set, not a range, so the string form is used;
                // String.valueOf turns each number into its decimal text, giving "6" and "10",
                // with "6" as the default.
                ArrayList<String> validValues = new ArrayList<>();
                validValues.add(String.valueOf(6));
                validValues.add(String.valueOf(10));
                p.add(new EngineParam(EngineParamID.IntercharacterGapSize, String.valueOf(6), validValues));
            }
            { //Escape Characters
                // This block declares its own validValues, which is visible only inside these
                // braces, so the same name can be reused in the next block without clashing.
                ArrayList<String> validValues = new ArrayList<>();
                validValues.add(String.valueOf(0));
                validValues.add(String.valueOf(2));
                p.add(new EngineParam(EngineParamID.EscapeCharacters, String.valueOf(0), validValues));
            }
            { //MacroPDF
                // Three allowed values, "0", "1" and "4", with the default "4"; values such as "2"
                // or "3" are not in the list.
                ArrayList<String> validValues = new ArrayList<>();
                validValues.add(String.valueOf(0));
                validValues.add(String.valueOf(1));
                validValues.add(String.valueOf(4));
                p.add(new EngineParam(EngineParamID.MacroPDFSymbols, String.valueOf(4), validValues));
                p.add(new EngineParam(EngineParamID.TransmitMacroPDFControlHeader, true));
            }
            { //Composite Codes
                // Every composite on/off flag defaults to false; the two integer entries after
                // them use the 0 to 2 span with defaults 0 and 1.
                p.add(new EngineParam(EngineParamID.CompositeCCC, false));
                p.add(new EngineParam(EngineParamID.CompositeCCA_B, false));
                p.add(new EngineParam(EngineParamID.CompositeTLC39, false));
                p.add(new EngineParam(EngineParamID.CompositeInverse, false));
                p.add(new EngineParam(EngineParamID.UPCCompositeMode, 0, 0, 2));
                p.add(new EngineParam(EngineParamID.CompositeBeepMode, 1, 0, 2));
                p.add(new EngineParam(EngineParamID.GS1Emulation, false));
            }
        }
        { //2D Options
            { //PDF417
                // The 2D section follows the same pattern: an on/off flag for the symbology,
                // followed by its related options.
                p.add(new EngineParam(EngineParamID.PDF417, true));
                p.add(new EngineParam(EngineParamID.MicroPDF417, false));
                p.add(new EngineParam(EngineParamID.Code128Emulation, false));
            }
            { //Data Matrix
                p.add(new EngineParam(EngineParamID.DataMatrix, true));
                p.add(new EngineParam(EngineParamID.GS1DataMatrix, false));
                p.add(new EngineParam(EngineParamID.DataMatrixInverse, 0, 0, 2));
                // Mirror decoding defaults to the top of its 0 to 2 span, 2, unlike the Data
                // Matrix inverse entry just above which defaults to 0.
                p.add(new EngineParam(EngineParamID.DecodeDataMatrixMirrorImages, 2, 0, 2));
            }
            { //Maxicode
                p.add(new EngineParam(EngineParamID.Maxicode, false));
            }
            { //QR Code
                p.add(new EngineParam(EngineParamID.QRCode, true));
                p.add(new EngineParam(EngineParamID.WeblinkQR, true));
                p.add(new EngineParam(EngineParamID.GS1QRCode, false));
                p.add(new EngineParam(EngineParamID.MicroQR, true));
                p.add(new EngineParam(EngineParamID.LinkedQRMode, 0, 0, 2));
            }
            { //Aztec
                p.add(new EngineParam(EngineParamID.Aztec, true));
                // Aztec inverse defaults to 2, the upper bound, while Han Xin and Grid Matrix
                // inverse below default to 0.
                p.add(new EngineParam(EngineParamID.AztecInverse, 2, 0, 2));

            }
            { //Han Xin
                p.add(new EngineParam(EngineParamID.HanXin, false));
                p.add(new EngineParam(EngineParamID.HanXinInverse, 0, 0, 2));
            }
            { //Grid Matrix
                p.add(new EngineParam(EngineParamID.GridMatrix, false));
                p.add(new EngineParam(EngineParamID.GridMatrixInverse, 0, 0, 2));
                p.add(new EngineParam(EngineParamID.GridMatrixMirror, 0, 0, 2));
            }
            { //DotCode
                p.add(new EngineParam(EngineParamID.DotCode, false));
                // DotCode inverse and mirror both default to the upper bound 2 of their 0 to 2
                // span.
                p.add(new EngineParam(EngineParamID.DotCodeInverse, 2, 0, 2));
                p.add(new EngineParam(EngineParamID.DotCodeMirror, 2, 0, 2));
                p.add(new EngineParam(EngineParamID.DotCodePrioritize, true));
            }
            { //Engine Orientation
                p.add(new EngineParam(EngineParamID.EngineOrientation, false));
            }
            { //1D and 2D Modes
                p.add(new EngineParam(EngineParamID.ContinuousBarCodeRead, false));
            }
        }
        { //Postal Codes
            // Postal entries are one flat group; the two check-digit transmit flags default to
            // true even though their symbologies default to false.
            p.add(new EngineParam(EngineParamID.USPostnet, false));
            p.add(new EngineParam(EngineParamID.USPlanet, false));
            p.add(new EngineParam(EngineParamID.USPostalCheckDigitTransmit, true));
            p.add(new EngineParam(EngineParamID.UKPostal, false));
            p.add(new EngineParam(EngineParamID.UKPostalCheckDigitTransmit, true));
            p.add(new EngineParam(EngineParamID.JapanPostal, false));
            p.add(new EngineParam(EngineParamID.AustraliaPost, false));
            // Australia Post format is the only postal integer entry, default 0 within 0 to 3.
            p.add(new EngineParam(EngineParamID.AustraliaPostFormat, 0, 0, 3));
            p.add(new EngineParam(EngineParamID.NetherlandsKIXCode, false));
            p.add(new EngineParam(EngineParamID.USPS4CB_OneCode_IntelligentMail, false));
            p.add(new EngineParam(EngineParamID.UPUFICSPostal, false));
            p.add(new EngineParam(EngineParamID.Mailmark, false));
        }
        // Picklist
        ArrayList<String> validValues;
        {
            // Two allowed values, "0" and "2", with "0" as the default.
            validValues = new ArrayList<>();
            validValues.add(String.valueOf(0));
            validValues.add(String.valueOf(2));
            p.add(new EngineParam(EngineParamID.PicklistMode, String.valueOf(0), validValues));
        }
        // Decoding Illumination
        {
            p.add(new EngineParam(EngineParamID.DecodingIllumination, true));
        }
        // Aiming Pattern
        {
            // Default "2" is one of three allowed values, "0", "2" and "3"; "1" is left out.
            validValues = new ArrayList<>();
            validValues.add(String.valueOf(0));
            validValues.add(String.valueOf(2));
            validValues.add(String.valueOf(3));
            p.add(new EngineParam(EngineParamID.DecodeAimingPattern, String.valueOf(2), validValues));
        }
        // Trigger Mode
        {
            validValues = new ArrayList<>();
            // The allowed codes jump from 0 to 7, so 1 through 6 are rejected, and a min/max
            // integer entry could not express this gap.
            validValues.add(String.valueOf(0));//Level
            validValues.add(String.valueOf(7));//Auto Aim
            validValues.add(String.valueOf(8));//Hand Held DI
            validValues.add(String.valueOf(9));//Continuous Hand Held DI
            validValues.add(String.valueOf(10));//Level Hand Held DI
            p.add(new EngineParam(EngineParamID.TriggerMode, String.valueOf(0), validValues));
        }
        // DecodeSession Timeout
        {
            // Here the default equals the upper bound: 99 within 5 to 99, so a timeout can only be
            // shortened from its default, down to 5.
            p.add(new EngineParam(EngineParamID.DecodeSessionTimeout, 99, 5, 99));
        }
        // The last three entries sit outside any grouping block but are added the same way and
        // still end up at the end of both arrays.
        p.add(new EngineParam(EngineParamID.LowLightMotionDetection, 0, 0, 2));
        p.add(new EngineParam(EngineParamID.TransmitCodeIDCharacter, 0, 0, 2));
        p.add(new EngineParam(EngineParamID.TransmitNoReadMessage, false));
        // As in the constructor, the zero-length typed array makes toArray return an EngineParam[]
        // sized exactly to the number of entries added above.
        return p.toArray(new EngineParam[0]);
    }
}
