/*
 * Describes the parameter set of the SE4107 scan engine: a static method builds each supported
 * parameter with its default and allowed values, and the constructor stores that array plus a
 * parallel array of just the parameter IDs in fields inherited from ZebraEngine. The constructor
 * first hands the reader and model to the base class, then fills both arrays from one list, so
 * they have the same length and order. Parameters take one of three forms: an on/off flag with a
 * boolean default, a numeric default with a minimum and maximum, or a string default with an
 * explicit list of allowed strings.
 */
package com.drametix.lib.engine.zebra;

import com.drametix.lib.device.IReader;
import com.drametix.lib.params.EngineParam;
import com.drametix.lib.types.EngineModel;
import com.drametix.lib.types.EngineParamID;

import java.util.ArrayList;

public class EngineSE4107 extends ZebraEngine {

    // region: Public constructor

    // SE4107 engine
    public EngineSE4107(IReader reader) {
        // The model constant is fixed here, so callers supply only the reader; the base
        // constructor runs before the arrays below are set.
        super(reader, EngineModel.SE4107);
        // A fresh set of EngineParam objects is built for each engine, so two SE4107 instances
        // never share parameter objects.
        _supportedParameters = getEngineSupportedParameters();
        // IDs are copied in list order, so _supportedParameterIds[i] is the ID of
        // _supportedParameters[i]; reordering either array breaks that pairing.
        ArrayList<EngineParamID> tmpList = new ArrayList<>();
        for (EngineParam param : _supportedParameters)
            tmpList.add(param.getId());
        // The zero-length argument only supplies the element type; toArray allocates an array of
        // the list's exact size.
        EngineParamID[] ids = tmpList.toArray(new EngineParamID[0]);
        // Assigned only after the whole ID list is built, so the field never holds a partly filled
        // array.
        _supportedParameterIds = ids;
    }

    // endregion

    // region: Public static methods

    /**
     * Gets the list of SE4107 engine supported parameters
     * @return the supported parameters with their default values and ranges
     */
    public static EngineParam[] getEngineSupportedParameters() {
        // Entries keep the order in which they are added below, and that order is what the
        // returned array and the constructor's ID array show.
        ArrayList<EngineParam> result = new ArrayList<>();

        // The two-argument form holds an on/off parameter with its boolean default, here true for
        // UPC-A, while UPC-E1 defaults to false.
        result.add(new EngineParam(EngineParamID.UPCA, true));
        result.add(new EngineParam(EngineParamID.UPCE, true));
        result.add(new EngineParam(EngineParamID.UPCE1, false));
        result.add(new EngineParam(EngineParamID.EAN8_JAN8, true));
        result.add(new EngineParam(EngineParamID.EAN8_JAN8CheckDigit, true));
        result.add(new EngineParam(EngineParamID.EAN13_JAN13, true));
        result.add(new EngineParam(EngineParamID.EAN13_JAN13CheckDigit, true));
        result.add(new EngineParam(EngineParamID.BooklandEAN, false));
        result.add(new EngineParam(EngineParamID.BooklandISBNFormat, false));
        result.add(new EngineParam(EngineParamID.ISSNEAN, false));
        // The four-argument form reads as default, minimum, maximum: each numeric entry in this
        // list has its default inside that range, here 0 within 0 to 12.
        result.add(new EngineParam(EngineParamID.DecodeUPC_EAN_JANSupplementals, 0, 0, 12));
        // Both user-programmable supplementals allow up to 999, the widest numeric range in this
        // list.
        result.add(new EngineParam(EngineParamID.UserProgrammableSupplementals1, 0, 0, 999));
        result.add(new EngineParam(EngineParamID.UserProgrammableSupplementals2, 0, 0, 999));
        // Unlike the neighbouring entries, this range starts at 2, so 0 and 1 fall outside it; the
        // default is 10.
        result.add(new EngineParam(EngineParamID.UPC_EAN_JANSupplementalRedundancy, 10, 2, 30));
        result.add(new EngineParam(EngineParamID.UPC_EAN_JANSupplementalAIMIDFormat, 1, 0, 2));
        result.add(new EngineParam(EngineParamID.UPCACheckDigit, true));
        result.add(new EngineParam(EngineParamID.UPCECheckDigit, true));
        result.add(new EngineParam(EngineParamID.UPCE1CheckDigit, true));
        result.add(new EngineParam(EngineParamID.UPCAPreamble, 1, 0, 2));
        result.add(new EngineParam(EngineParamID.UPCEPreamble, 1, 0, 2));
        result.add(new EngineParam(EngineParamID.UPCE1Preamble, 1, 0, 2));
        result.add(new EngineParam(EngineParamID.ConvertUPCEtoUPCA, false));
        result.add(new EngineParam(EngineParamID.ConvertUPCE1toUPCA, false));
        result.add(new EngineParam(EngineParamID.EAN_JANZeroExtend, false));
        result.add(new EngineParam(EngineParamID.UCCCouponExtendedCode, false));
        result.add(new EngineParam(EngineParamID.CouponReport, 1, 0, 2));
        result.add(new EngineParam(EngineParamID.UPCReducedQuietZone, false));
        result.add(new EngineParam(EngineParamID.Code128, true));
        // Code 128 length limits run from 0 to 55 with both defaults 0, whereas the Code 39 pair
        // below starts at 1 with defaults 1 and 55.
        result.add(new EngineParam(EngineParamID.Code128Length1, 0, 0, 55));
        result.add(new EngineParam(EngineParamID.Code128Length2, 0, 0, 55));
        result.add(new EngineParam(EngineParamID.GS1128, true));
        result.add(new EngineParam(EngineParamID.ISBT128, true));
        result.add(new EngineParam(EngineParamID.ISBTConcatenation, 0, 0, 2));
        result.add(new EngineParam(EngineParamID.CheckISBTTable, true));
        // Same shape as the supplemental redundancy above, default 10 and minimum 2, but with a
        // top of 20 instead of 30.
        result.add(new EngineParam(EngineParamID.ISBTConcatenationRedundancy, 10, 2, 20));
        result.add(new EngineParam(EngineParamID.Code128FNC4, false));
        result.add(new EngineParam(EngineParamID.Code128SecurityLevel, 1, 0, 3));
        result.add(new EngineParam(EngineParamID.Code128ReducedQuietZone, false));
        result.add(new EngineParam(EngineParamID.Code39, true));
        result.add(new EngineParam(EngineParamID.TriopticCode39, false));
        result.add(new EngineParam(EngineParamID.Code32Pharmaceutical, false));
        result.add(new EngineParam(EngineParamID.Code32Prefix, false));
        result.add(new EngineParam(EngineParamID.Code39Length1, 1, 1, 55));
        result.add(new EngineParam(EngineParamID.Code39Length2, 55, 1, 55));
        result.add(new EngineParam(EngineParamID.Code39CheckDigit, false));
        result.add(new EngineParam(EngineParamID.Code39CheckDigitTransmit, false));
        result.add(new EngineParam(EngineParamID.Code39FullASCII, false));
        result.add(new EngineParam(EngineParamID.Code39SecurityLevel, 1, 0, 3));
        result.add(new EngineParam(EngineParamID.Code39ReducedQuietZone, false));
        result.add(new EngineParam(EngineParamID.Code93, true));
        result.add(new EngineParam(EngineParamID.Code93Length1, 1, 1, 55));
        result.add(new EngineParam(EngineParamID.Code93Length2, 55, 1, 55));
        result.add(new EngineParam(EngineParamID.Code11, false));
        // Code 11, Codabar, MSI and Matrix 2 of 5 lengths have a floor of 4 and Interleaved 2 of 5
        // a floor of 6, so a smaller length lies outside the allowed range for those symbologies.
        result.add(new EngineParam(EngineParamID.Code11Length1, 4, 4, 55));
        result.add(new EngineParam(EngineParamID.Code11Length2, 55, 4, 55));
        result.add(new EngineParam(EngineParamID.Code11CheckDigit, 0, 0, 2));
        result.add(new EngineParam(EngineParamID.Code11CheckDigitTransmit, false));
        result.add(new EngineParam(EngineParamID.Interleaved2of5, true));
        result.add(new EngineParam(EngineParamID.Interleaved2of5Length1, 6, 6, 55));
        result.add(new EngineParam(EngineParamID.Interleaved2of5Length2, 55, 6, 55));
        result.add(new EngineParam(EngineParamID.Interleaved2of5CheckDigit, 0, 0, 2));
        result.add(new EngineParam(EngineParamID.Interleaved2of5CheckDigitTransmit, false));
        result.add(new EngineParam(EngineParamID.ConvertI2of5toEAN13, false));
        result.add(new EngineParam(EngineParamID.Febraban, false));
        result.add(new EngineParam(EngineParamID.I2of5SecurityLevel, 1, 0, 3));
        result.add(new EngineParam(EngineParamID.I2of5ReducedQuietZone, false));
        result.add(new EngineParam(EngineParamID.Discrete2of5, false));
        result.add(new EngineParam(EngineParamID.Discrete2of5Length1, 1, 1, 55));
        result.add(new EngineParam(EngineParamID.Discrete2of5Length2, 55, 1, 55));
        result.add(new EngineParam(EngineParamID.Codabar, true));
        result.add(new EngineParam(EngineParamID.CodabarLength1, 4, 4, 55));
        result.add(new EngineParam(EngineParamID.CodabarLength2, 55, 4, 55));
        result.add(new EngineParam(EngineParamID.CLSIEditing, false));
        result.add(new EngineParam(EngineParamID.NOTISEditing, false));
        result.add(new EngineParam(EngineParamID.CodabarSecurityLevel, 1, 0, 3));
        result.add(new EngineParam(EngineParamID.CodabarStartStopCharacterCase, false));
        result.add(new EngineParam(EngineParamID.CodabarMod16CheckDigit, false));
        result.add(new EngineParam(EngineParamID.TransmitCodabarCheckDigit, false));
        result.add(new EngineParam(EngineParamID.MSI, false));
        result.add(new EngineParam(EngineParamID.MSILength1, 4, 4, 55));
        result.add(new EngineParam(EngineParamID.MSILength2, 55, 4, 55));
        result.add(new EngineParam(EngineParamID.MSICheckDigit, 1, 0, 2));
        result.add(new EngineParam(EngineParamID.MSICheckDigitTransmit, false));
        result.add(new EngineParam(EngineParamID.MSICheckDigitAlgorithm, true));
        result.add(new EngineParam(EngineParamID.MSIReducedQuietZone, false));
        result.add(new EngineParam(EngineParamID.Chinese2of5, false));
        result.add(new EngineParam(EngineParamID.Matrix2of5, false));
        result.add(new EngineParam(EngineParamID.Matrix2of5Length1, 4, 4, 55));
        result.add(new EngineParam(EngineParamID.Matrix2of5Length2, 55, 4, 55));
        result.add(new EngineParam(EngineParamID.Matrix2of5CheckDigit, false));
        result.add(new EngineParam(EngineParamID.Matrix2of5CheckDigitTransmit, false));
        result.add(new EngineParam(EngineParamID.Korean3of5, false));
        result.add(new EngineParam(EngineParamID.Inverse1D, 0, 0, 2));
        result.add(new EngineParam(EngineParamID.GS1DataBar, true));
        result.add(new EngineParam(EngineParamID.GS1DataBarLimited, true));
        result.add(new EngineParam(EngineParamID.GS1DataBarExpanded, true));
        result.add(new EngineParam(EngineParamID.ConvertGS1DataBartoUPC_EAN_JAN, false));
        result.add(new EngineParam(EngineParamID.GS1DataBarSecurityLevel, 1, 0, 3));
        result.add(new EngineParam(EngineParamID.GS1DataBarLimitedMarginCheck, 3, 1, 4));
        // The redundancy level starts at 1 while the general security level beside it starts at 0;
        // both default to 1.
        result.add(new EngineParam(EngineParamID.RedundancyLevel, 1, 1, 4));
        result.add(new EngineParam(EngineParamID.SecurityLevel, 1, 0, 3));
        result.add(new EngineParam(EngineParamID.QuietZoneLevel1D, 1, 0, 3));
        // The third form takes a string default and a list of allowed strings; each list-based
        // entry below has a gap in its allowed numbers, e.g. 6 and 10 with 7 to 9 left out, which
        // a minimum-maximum triple could not express.
        ArrayList<String> tmpArray = new ArrayList<>();
        tmpArray.add(String.valueOf(6));
        tmpArray.add(String.valueOf(10));
        // The default, 6, is itself one of the listed values; the same holds for each list-based
        // entry here.
        result.add(new EngineParam(EngineParamID.IntercharacterGapSize, String.valueOf(6), tmpArray));
        // A new list is created for each entry instead of clearing the old one, so no two
        // parameters hold the same list object.
        tmpArray = new ArrayList<>();
        tmpArray.add(String.valueOf(0));
        tmpArray.add(String.valueOf(2));
        result.add(new EngineParam(EngineParamID.EscapeCharacters, String.valueOf(0), tmpArray));
        tmpArray = new ArrayList<>();
        tmpArray.add(String.valueOf(0));
        tmpArray.add(String.valueOf(1));
        tmpArray.add(String.valueOf(4));
        // Here the default, 4, is the last allowed value rather than the first.
        result.add(new EngineParam(EngineParamID.MacroPDFSymbols, String.valueOf(4), tmpArray));
        result.add(new EngineParam(EngineParamID.TransmitMacroPDFControlHeader, true));
        result.add(new EngineParam(EngineParamID.CompositeCCC, false));
        result.add(new EngineParam(EngineParamID.CompositeCCA_B, false));
        result.add(new EngineParam(EngineParamID.CompositeTLC39, false));
        result.add(new EngineParam(EngineParamID.CompositeInverse, false));
        result.add(new EngineParam(EngineParamID.UPCCompositeMode, 0, 0, 2));
        result.add(new EngineParam(EngineParamID.CompositeBeepMode, 1, 0, 2));
        result.add(new EngineParam(EngineParamID.GS1Emulation, false));
        result.add(new EngineParam(EngineParamID.PDF417, true));
        result.add(new EngineParam(EngineParamID.MicroPDF417, false));
        result.add(new EngineParam(EngineParamID.Code128Emulation, false));
        result.add(new EngineParam(EngineParamID.DataMatrix, true));
        result.add(new EngineParam(EngineParamID.GS1DataMatrix, false));
        result.add(new EngineParam(EngineParamID.DataMatrixInverse, 0, 0, 2));
        // The Data Matrix mirror setting and Aztec inverse default to 2, the top of their 0 to 2
        // range; the other inverse and mirror settings in this list default to 0.
        result.add(new EngineParam(EngineParamID.DecodeDataMatrixMirrorImages, 2, 0, 2));
        result.add(new EngineParam(EngineParamID.Maxicode, false));
        result.add(new EngineParam(EngineParamID.QRCode, true));
        result.add(new EngineParam(EngineParamID.GS1QRCode, false));
        result.add(new EngineParam(EngineParamID.MicroQR, true));
        result.add(new EngineParam(EngineParamID.LinkedQRMode, 0, 0, 2));
        result.add(new EngineParam(EngineParamID.Aztec, true));
        result.add(new EngineParam(EngineParamID.AztecInverse, 2, 0, 2));
        result.add(new EngineParam(EngineParamID.HanXin, false));
        result.add(new EngineParam(EngineParamID.HanXinInverse, 0, 0, 2));
        result.add(new EngineParam(EngineParamID.GridMatrix, false));
        result.add(new EngineParam(EngineParamID.GridMatrixInverse, 0, 0, 2));
        result.add(new EngineParam(EngineParamID.GridMatrixMirror, 0, 0, 2));
        result.add(new EngineParam(EngineParamID.EngineOrientation, false));
        result.add(new EngineParam(EngineParamID.ContinuousBarCodeRead, false));
        result.add(new EngineParam(EngineParamID.USPostnet, false));
        result.add(new EngineParam(EngineParamID.USPlanet, false));
        result.add(new EngineParam(EngineParamID.USPostalCheckDigitTransmit, true));
        result.add(new EngineParam(EngineParamID.UKPostal, false));
        result.add(new EngineParam(EngineParamID.UKPostalCheckDigitTransmit, true));
        result.add(new EngineParam(EngineParamID.JapanPostal, false));
        result.add(new EngineParam(EngineParamID.AustraliaPost, false));
        result.add(new EngineParam(EngineParamID.AustraliaPostFormat, 0, 0, 3));
        result.add(new EngineParam(EngineParamID.NetherlandsKIXCode, false));
        result.add(new EngineParam(EngineParamID.USPS4CB_OneCode_IntelligentMail, false));
        result.add(new EngineParam(EngineParamID.UPUFICSPostal, false));
        result.add(new EngineParam(EngineParamID.Mailmark, false));
        tmpArray = new ArrayList<>();
        tmpArray.add(String.valueOf(0));
        tmpArray.add(String.valueOf(2));
        result.add(new EngineParam(EngineParamID.PicklistMode, String.valueOf(0), tmpArray));
        result.add(new EngineParam(EngineParamID.DecodingIllumination, true));
        tmpArray = new ArrayList<>();
        tmpArray.add(String.valueOf(0));
        tmpArray.add(String.valueOf(2));
        tmpArray.add(String.valueOf(3));
        // The aiming pattern allows 0, 2 and 3 and defaults to 2, so the value 1 is not in its
        // allowed list.
        result.add(new EngineParam(EngineParamID.DecodeAimingPattern, String.valueOf(2), tmpArray));
        tmpArray = new ArrayList<>();
        tmpArray.add(String.valueOf(0));
        tmpArray.add(String.valueOf(7));
        tmpArray.add(String.valueOf(8));
        tmpArray.add(String.valueOf(9));
        tmpArray.add(String.valueOf(10));
        // Trigger mode allows 0 or 7 through 10, with 1 through 6 left out of the list; the
        // default is 0.
        result.add(new EngineParam(EngineParamID.TriggerMode, String.valueOf(0), tmpArray));
        // The session timeout defaults to its maximum, 99, with 5 as the lowest allowed value.
        result.add(new EngineParam(EngineParamID.DecodeSessionTimeout, 99, 5, 99));
        result.add(new EngineParam(EngineParamID.LowLightMotionDetection, 0, 0, 2));
        result.add(new EngineParam(EngineParamID.TransmitCodeIDCharacter, 0, 0, 2));
        result.add(new EngineParam(EngineParamID.TransmitNoReadMessage, false));

        // Each call builds new objects, so changes a caller makes to the returned array or its
        // elements do not reach later calls or other engines.
        return result.toArray(new EngineParam[0]);
    }

    // endregion

}
