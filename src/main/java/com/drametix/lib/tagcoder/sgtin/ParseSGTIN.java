/*
 * Converts SGTIN identifiers between three forms: a hex EPC, a GS1 element string shaped
 * (01)GTIN(21)serial, and EPC URIs. getBarCodeFromRFID decodes a hex EPC into the company prefix,
 * item reference, serial and check digit fields and builds the element string; getInfoFromTAG
 * fills the same fields from an element string; econdeRFID packs those fields back into hex. All
 * three share the mutable fields, so one instance holds the result of the last call.
 * getInfoFromTAG and econdeRFID need set_tableItem first, and econdeRFID also needs the format
 * type and filter value set, while getBarCodeFromRFID picks its partition row from the EPC itself.
 * Failures come back as ResultSGTIN values, not exceptions.
 */
package com.drametix.lib.tagcoder.sgtin;

import com.drametix.lib.tagcoder.sgtin.util.Converter;
import com.drametix.lib.tagcoder.sgtin.util.TableItem;
import com.drametix.lib.util.diagnostics.UniLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParseSGTIN {
    protected String TAG = ParseSGTIN.class.getSimpleName();

    public final int SSCC_AI01_LEN = 18;

    /**
     * Format codes stored in _formatType and returned by checkSGTINRfidLength, which returns -1
     * for neither.
     */
    public final int SGTIN96 = 0;
    public final int SGTIN198 = 1;

    /**
     * Values of the first 8 bits of an EPC; encoding writes one of them and decoding rejects
     * anything else.
     */
    private final int SGTIN96_HEADER = 0x30;
    private final int SGTIN198_HEADER = 0x36;

    /**
     * GS1 application identifiers for the GTIN and the serial; getInfoFromTAG requires (01) at
     * index 0 whenever it is present.
     */
    private final String AI01 = "(01)";
    private final String AI21 = "(21)";

    // total size of epc tag record
    public final int SGTIN96_TOTAL_LENGTH = 96;

    public final int SGTIN198_TOTAL_LENGTH = 198;

    /**
     * 58 bits precede the serial: 8 header, 3 filter, 3 partition and 44 for company prefix plus
     * item reference, since M + N is 44 in every partition row. That leaves 38 serial bits for
     * SGTIN-96 and 140 for SGTIN-198, room for 20 characters of 7 bits each.
     */
    private final int SGTIN_96_SERIAL_LEN = SGTIN96_TOTAL_LENGTH - 58;
    private final int SGTIN_198_SERIAL_LEN = SGTIN198_TOTAL_LENGTH - 58;

    // max length of the ai data in the tag
    public final int AI01_MAX_TAG_LEN = 14;
    /**
     * Limits on the decoded serial's character count: 12 decimal digits for SGTIN-96, 20
     * characters for SGTIN-198.
     */
    private final int AI21_MAX_TAG_96_LEN = 12;
    private final int AI21_MAX_TAG_198_LEN = 20;

    // the max serial number for SGTIN-96
    private final long SGTIN96_SERIAL_MAX_VALUE = 274877906943L;

    /**
     * Holds SGTIN96 or SGTIN198, or -1 after getBarCodeFromRFID rejects the EPC length.
     */
    private int _formatType; // format type
    /**
     * Set by set_tableItem or by getBarCodeFromRFID; null until one of them runs.
     */
    private TableItem _tableItem; // table item of the current partition
    private int _filterValue; // filter value
    private String _epcURI; // pure identity URI
    private String _epcTagURI; // tag URI
    private String _barCode; // GS1 barCode
    private String _rfid; // RFID epc tag

    // partition table
    private final List<TableItem> tableItemList = new ArrayList<TableItem>();

    private String _companyPrefix;
    private String _itemRef;
    private String _serial;
    private String _checkDigit;

    public ParseSGTIN() {
        _formatType = 0;
        _barCode = "";
        _rfid = "";
        _epcURI = "";
        _epcTagURI = "";
        // Rows run from partition 6 down to 0 and their numbers match the partition table rows, so
        // list index i holds partition 6 - i.
        tableItemList.add(new TableItem(6,20,6,24,7));
        tableItemList.add(new TableItem(5,24,7,20,6));
        tableItemList.add(new TableItem(4,27,8,17,5));
        tableItemList.add(new TableItem(3,30,9,14,4));
        tableItemList.add(new TableItem(2,34,10,10,3));
        tableItemList.add(new TableItem(1,37,11,7,2));
        tableItemList.add(new TableItem(0,40,12,4,1));
    }

    public TableItem get_tableItem() {
        return _tableItem;
    }

    /**
     * Takes a list index, not a partition value: index 0 selects partition 6 and index 6 selects
     * partition 0.
     */
    public void set_tableItem(int index) {
        _tableItem = tableItemList.get(index);
    }

    public int get_formatType() {
        return _formatType;
    }

    public void set_formatType(int formatType) {
        _formatType = formatType;
    }

    public int get_filterValue() {
        return _filterValue;
    }

    public void set_filterValue(int filterValue) {
        this._filterValue = filterValue;
    }

    public String get_epcURI() {
        // Rebuilt on every call from whatever the fields hold now, including fields left by a
        // failed parse.
        _epcURI = "urn:epc:id:sgtin:" +_companyPrefix + "." + _itemRef + "." + _serial;
        return _epcURI;

    }

    /**
     * <get_epcTagURI>
     * urn:epc:tag:sgtin-96:filter.companyPrefix.itemRef.serial
     */
    public String get_epcTagURI() {
        // Any format type other than SGTIN96 is written as sgtin-198, and unlike the pure identity
        // URI the filter value is included.
        _epcTagURI = "urn:epc:tag:" + (_formatType == SGTIN96 ? "sgtin-96" : "sgtin-198") +
            ":" + _filterValue + "." + _companyPrefix + "." + _itemRef + "." + _serial;
        return _epcTagURI;
    }

    public String get_barCode() {
        return _barCode;
    }

    public String get_rfid() {
        return _rfid;
    }

    public String get_companyPrefix() {
        return _companyPrefix;
    }

    public String get_itemRef() {
        return _itemRef;
    }

    public String get_serial() {
        return _serial;
    }

    public String get_checkDigit() {
        return _checkDigit;
    }

    /**
     * <econdeRFID>
     * attribute data -> element data
     * type, filter, partition, m, n, serial
     * @return result
     */
    public ResultSGTIN econdeRFID() {
        // Bits are gathered as a string of characters and only turned into hex at the end, so
        // sb.length() below counts bits.
        StringBuilder sb = new StringBuilder();
        sb.append(Converter.decToBin((_formatType == SGTIN96 ? SGTIN96_HEADER : SGTIN198_HEADER), 8));
        sb.append(Converter.decToBin(_filterValue,3));
        sb.append(Converter.decToBin(_tableItem.getPartitionValue(),3));
        // Company prefix takes M bits and item reference N bits from the selected partition row,
        // so _tableItem must be set before this call.
        sb.append(Converter.decToBin(_companyPrefix, _tableItem.getM()));
        sb.append(Converter.decToBin(_itemRef, _tableItem.getN()));

        // SGTIN-96 serials must be numeric and fill the 38 remaining bits; a format type other
        // than SGTIN96 or SGTIN198 appends no serial at all.
        if (_formatType == SGTIN96) {
            if (Converter.isNumeric(_serial)) {
                sb.append(Converter.decToBin(_serial, SGTIN_96_SERIAL_LEN));
            }
            else {
                UniLog.e(TAG, "SGTIN-96 serial must be numeric");
                return ResultSGTIN.ERROR_SGTIN96_SERIAL;
            }
        }
        else if (_formatType == SGTIN198) {
            // Each serial character becomes 7 bits; a '%' and the two characters after it are read
            // as one escaped character, so index then advances by 3 instead of 1.
            StringBuilder keyData = new StringBuilder();
            char[] chars = _serial.toCharArray();
            int index = 0;
            while (index < chars.length) {
                if (isCharInAllowedRange(chars[index]) == true) {
                    // '%' starts a URI-escaped hex pair
                    if (chars[index] == '%') {
                        // Upper-casing lets a lower-case escape such as %2f match the same allowed
                        // code as %2F.
                        String strHex = String.format("%c%c", chars[index+1], chars[index+2]).toUpperCase();
                        if (isUriHexInAllowedRange(strHex) == true) {
                            // The hex pair is parsed to a character code and that single character
                            // is encoded, so a three-character escape costs 7 bits, not 21.
                            keyData.append(Converter.StringToBinary(String.valueOf((char)Integer.parseInt(strHex, 16)), 7));
                            index += 3;
                        } else {
                            UniLog.e(TAG, "Not an allowed hex: %" + strHex);
                            return ResultSGTIN.ERROR_SGTIN198_SERIAL_HEX;
                        }
                    } else {
                        keyData.append(Converter.StringToBinary(String.valueOf(chars[index]), 7));
                        index += 1;
                    }
                } else {
                    UniLog.e(TAG, "Not an allowed character: " + chars[index]);
                    return ResultSGTIN.ERROR_SGTIN198_SERIAL_CHAR;
                }
            }
            sb.append(keyData);
            // Pads to 200 bits so the hex string comes out at 50 characters, the length
            // checkSGTINRfidLength expects; a 20-character serial gives 58 + 140 = 198 bits and 2
            // zeros, a 5-character one gives 93 bits and 107 zeros, and a longer bit string gets
            // none because count is zero or negative.
            int dataLine = 200;
            int count = dataLine - sb.length();
            int loopIndex;
            for (loopIndex = 0; loopIndex < count; loopIndex++) {
                sb.append('0');
            }
         }

        // _rfid changes only here, so every error return leaves its previous value in place.
        _rfid = Converter.binToHex(sb.toString());
        return ResultSGTIN.NO_ERROR;
        
    }

    /**
     * <getInfoFromTAG>
     * get information from TAG
     * @param tag
     * @return result
     */
    public ResultSGTIN getInfoFromTAG(String tag) {
        // Indexes stay -1 when an identifier is absent, and the checks below accept only (01) at
        // the start followed later by (21), or neither.
        int fromIndex_0 = -1;
        int fromIndex_1 = -1;
        if(tag.contains(AI01))
            fromIndex_0 = tag.indexOf(AI01);

        if(tag.contains(AI21))
            fromIndex_1 = tag.indexOf(AI21);

        // Without (01) the whole tag is taken as bare GTIN digits and the serial is set to 0; a
        // (21) without (01) is rejected.
        if (fromIndex_0 == -1) {
            if (fromIndex_1 != -1) {
                return ResultSGTIN.ERROR_SGTIN_TAG_FORMAT;
            }
            _serial = "0";
        } else {
            if (fromIndex_0 != 0) {
                return ResultSGTIN.ERROR_SGTIN_AI01_INDEX;
            }
            if (fromIndex_1 == -1) {
                return ResultSGTIN.ERROR_SGTIN_TAG_FORMAT;
            }

            // Serial is everything after (21); tag is narrowed to the digits between (01) and
            // (21).
            _serial = tag.substring(fromIndex_1 + AI21.length());
            tag = tag.substring(AI01.length(),fromIndex_1);
        }
        // Shorter GTINs, such as 13 digits, go through Converter.strZero to 14 before the fixed
        // positions below are read.
        if (tag.length() > AI01_MAX_TAG_LEN) {
            UniLog.e(TAG, "AI01 must be less than 14");
            return ResultSGTIN.ERROR_SGTIN_AI01_LENGTH;
        } else if (tag.length() < AI01_MAX_TAG_LEN) {
            tag = Converter.strZero(tag, AI01_MAX_TAG_LEN);
        }

        // Positions follow the selected partition row, and L plus digits is 13 in every row, so
        // the item reference ends just before the check digit. For partition 5 (7 company digits,
        // 6 item digits) and tag 01234567890128: extension 0, company 1234567, item reference 0 +
        // 89012 = 089012, check digit 8.
        String extensionDigit = tag.substring(0,1);
        _companyPrefix = tag.substring(1,_tableItem.getL()+1);
        _itemRef = extensionDigit + tag.substring(_tableItem.getL()+1, _tableItem.getL() + _tableItem.getDigits());
        _checkDigit = tag.substring(tag.length()-1);

        // The check digit is recomputed from the first 13 digits and must equal the last one; the
        // fields stay filled even when this comparison fails.
        String tmpGTIN = calculateCheckDigit(tag.substring(0, tag.length()-1));
        if (_checkDigit.equals(tmpGTIN) == false)
        {
            UniLog.e(TAG, "check digit is differenct");
            return ResultSGTIN.ERROR_SGTIN_TAG_CHECK_DIGIT;
        }
        return ResultSGTIN.NO_ERROR;

    }

    /**
     * Counts hex characters: 24 is 96 bits, 50 is 200 bits, the padded SGTIN-198 size.
     */
    public int checkSGTINRfidLength(String strRfid){
        if(strRfid.length()==24)
            return SGTIN96;
        else if(strRfid.length()==50)
            return SGTIN198;
        else
            return -1;
    }

    /**
     * <getBarCodeFromRFID>
     * relative input is RFID
     * get result from RFID
     * @param rfid
     * @return result
     */
    public ResultSGTIN getBarCodeFromRFID(String rfid) {
        String tmp_checkDigit;
        int indexSerialStart;
        int indexSerailEnd;
        String tmp_big_binary;
        int tmpPartitionValue;
        String strSerial;

        if (rfid.equals("")) {
            UniLog.e(TAG, "rfid length error");
            return ResultSGTIN.ERROR_SGTIN_RFID_LENGTH;
        }

        // SGTIN-96 length == 24 , SGTIN-198 length == 50
        _formatType=checkSGTINRfidLength(rfid);
        if (_formatType == -1) {
            UniLog.e(TAG, "rfid length error");
            return ResultSGTIN.ERROR_SGTIN_RFID_LENGTH;
        }

        // Every later field is cut from this bit string: header bits 0 to 8, filter 8 to 11,
        // partition 11 to 14, then company prefix and item reference.
        tmp_big_binary = Converter.hexToBin(rfid);
        int sgtinType = Integer.parseInt(Converter.binToDec2(tmp_big_binary.substring(0, 8)));
        if (sgtinType != SGTIN96_HEADER && sgtinType != SGTIN198_HEADER) {
            UniLog.e(TAG, "Type is not SGTIN 96 or 198");
            return ResultSGTIN.ERROR_SGTIN_RFID_HEADER;
        }
        _filterValue = Integer.parseInt(Converter.binToDec2(tmp_big_binary.substring(8, 11)));
        if (_filterValue < 0 || _filterValue > 7) {
            UniLog.e(TAG, "Filter(" + _filterValue + ") must be 0~7");
            return ResultSGTIN.ERROR_SGTIN_RFID_FILTER;
        }
        tmpPartitionValue = Integer.parseInt(Converter.binToDec2(tmp_big_binary.substring(11, 14)));
        // The list has rows only for partitions 0 to 6, so any other value yields null here.
        _tableItem = getTableItemFromRFIDpartition(tmpPartitionValue);
        if (_tableItem == null) {
            UniLog.e(TAG, "Partition(" + tmpPartitionValue + ") must be 6~12");
            return ResultSGTIN.ERROR_SGTIN_RFID_PARTITION;
        }

        // calc start index (company prefix)
        indexSerialStart = 14 + _tableItem.getM();
        // Company prefix is M bits from bit 14, written in decimal and brought to L digits;
        // partition 5, for example, reads bits 14 to 38 as 7 digits.
        _companyPrefix = Converter.strZero(Converter.binToDec2(tmp_big_binary.substring(14, indexSerialStart)), _tableItem.getL());
        // calculate big_binary length
        indexSerailEnd = indexSerialStart + _tableItem.getN();
        // Item Reference
        String tmpBinItemRef;
        tmpBinItemRef = tmp_big_binary.substring(indexSerialStart, indexSerailEnd);
        // Item reference is the next N bits brought to getDigits digits; its first digit is the
        // extension digit.
        _itemRef = Converter.strZero(Converter.binToDec(tmpBinItemRef), _tableItem.getDigits());
        String extensionDigit = _itemRef.substring(0,1);

        // Serial bits run to bit 96 or 198, so with 58 bits before them they number 38 or 140,
        // which selects the branch below; the last 2 bits of a 200-bit SGTIN-198 are padding and
        // are skipped.
        int endIndex = _formatType == SGTIN96 ? SGTIN96_TOTAL_LENGTH : SGTIN198_TOTAL_LENGTH;
        String bigStringBinarySerial = tmp_big_binary.substring(indexSerailEnd, endIndex);

        // SGTIN-198 : 7-bit ASCII ====> char set
        if (bigStringBinarySerial.length() == SGTIN_198_SERIAL_LEN) {
            // The 7-bit characters are regrouped with convertBinToBit(bits, 7, 8) before
            // binToString reads them as text.
            bigStringBinarySerial = Converter.convertBinToBit(bigStringBinarySerial, 7, 8);
            strSerial = Converter.binToString(bigStringBinarySerial);
            // _serial is set before the length check, so a rejected EPC still leaves the decoded
            // serial in the field.
            _serial = strSerial;
            if (strSerial.length() > AI21_MAX_TAG_198_LEN) {
                UniLog.e(TAG, "SGTIN-198 serial length is limited 20");
                return ResultSGTIN.ERROR_SGTIN198_RFID_SERIAL_LENGTH;
            }
        }
        else if (bigStringBinarySerial.length() == SGTIN_96_SERIAL_LEN) {
            // SGTIN-96 : numeric
            strSerial = Converter.binToDec(bigStringBinarySerial);
            _serial = strSerial;
            // Digit count is checked first, then the value against 274877906943, the largest
            // number 38 bits can hold (2^38 - 1).
            if (strSerial.length() > AI21_MAX_TAG_96_LEN) {
                UniLog.e(TAG, "SGTIN-96 serial length is limited 12");
                return ResultSGTIN.ERROR_SGTIN96_RFID_SERIAL_LENGTH;
            } else if (Long.parseLong(strSerial) > SGTIN96_SERIAL_MAX_VALUE) {
                UniLog.e(TAG, "SGTIN-96 serial number is limited " + SGTIN96_SERIAL_MAX_VALUE);
                return ResultSGTIN.ERROR_SGTIN96_RFID_SERIAL_VALUE;
            }
        }

        // extension digit + company prefix + item reference without extension digit
        tmp_big_binary = extensionDigit + _companyPrefix + _itemRef.substring(1);
        // tmp_big_binary now holds 13 GTIN digits, not bits: extension digit, company prefix, then
        // item reference minus its leading extension digit.
        _checkDigit = calculateCheckDigit(tmp_big_binary);
        // The result is (01), the 14 GTIN digits including the check digit, (21) and the serial.
        _barCode = AI01 + tmp_big_binary +  _checkDigit + AI21 + _serial;
        return ResultSGTIN.NO_ERROR;
    }

    /**
     * <calculateCheckDigit>
     * get check digit from barcode1
     * @param barcode1
     * @return check digit
     */
    private String calculateCheckDigit(String barcode1) {
        // The input goes through strZero to 17 digits, and in that string even indexes 0 to 16 get
        // weight 3 and odd indexes weight 1.
        String _gtin = Converter.strZero(barcode1, 17);
        int tmp_sum = 0;
        int odd_sum = 0;
        int check_num=0;
        String tmp;
        // For a 17-digit input whose only nonzero digit is a final 1 at index 16: tmp_sum is 1,
        // odd_sum 0, and the result is (10 - 3) % 10 = 7; the outer % 10 turns a total that is a
        // multiple of 10 into 0 instead of 10.
        for (int i = 0; i < _gtin.length(); i++) {
            tmp      = _gtin.substring(i,i+1);
            check_num = Integer.parseInt(tmp);
            if (i%2 == 0) {
                tmp_sum += check_num;
            } else {
                odd_sum += check_num;
            }
        }
        // even positions are weighted by 3
        return String.valueOf((10 - (tmp_sum * 3 + odd_sum)%10)%10);
    }

    private boolean isUriHexInAllowedRange(String strHex) {
        // Only seven escape codes pass, compared as upper-case two-character strings; any other
        // escape fails the whole serial.
        return strHex.equals("22") || strHex.equals("25") || strHex.equals("26") || strHex.equals("2F") || strHex.equals("3C") || strHex.equals("3E") || strHex.equals("3F");
    }

    /**
     * Linear search by partition value; returns null when no row matches.
     */
    private TableItem getTableItemFromRFIDpartition(int partition) {
        TableItem tableItem = null;
        for (Iterator<TableItem> iterator = tableItemList.iterator(); iterator.hasNext();) {
            TableItem tlv = iterator.next();
            if (tlv.getPartitionValue() == partition) {
                tableItem = tlv;
                break;
            }
        }
        return tableItem;
    }

    private boolean isCharInAllowedRange(char c)
    {
        // Accepted character codes are 33, 34, 37 to 63, 65 to 90, 95 and 97 to 122; '%' (37)
        // falls inside this range and econdeRFID then handles it as an escape.
        return c == 33 /*!*/ ||
                c == 34 /*"*/ ||
                (c >= 37 /*%*/ && c <= 63  /*?*/) ||
                (c >= 65 /*A*/ && c <= 90  /*Z*/) ||
                c == 95 /*_*/ ||
                (c >= 97 /*a*/ && c <=122 /*z*/);
    }
}
