/*
 * Wraps one SGTIN EPC given as a hex string: the constructor hands it to its own ParseSGTIN,
 * decodes it with getBarCodeFromRFID and copies the company prefix, item reference, serial and
 * check digit into fields that the getters return unchanged. A failed decode does not throw; it
 * leaves empty strings, -1 markers and a count of 0. The count starts at 1 after a good decode and
 * grows only through updateCount, so a caller can tally repeated reads of the same tag.
 */
package com.drametix.lib.tagcoder;

import com.drametix.lib.tagcoder.sgtin.ParseSGTIN;
import com.drametix.lib.tagcoder.sgtin.ResultSGTIN;
import com.drametix.lib.tagcoder.sgtin.util.Converter;

public class SGTIN {
    // The SGTIN-96 Encoding Scheme
    // SGTIN-96 Partition Table
    /*
       +-----------+--------------------+------+--------------------+-----+
       | Partition |  Company Prefix    |      |   Indicator/Item   |     |
       |   Value   |  Bit/Digits        |  M   |   Bit/Digits       |  N  |
       +-----------+--------------------+------+--------------------+-----+
       |     0     |   40       12      |  40  |     4        1     |  4  |
       |     1     |   37       11      |  37  |     7        2     |  7  |
       |     2     |   34       10      |  34  |     10       3     |  10 |
       |     3     |   30       9       |  30  |     14       4     |  14 |
       |     4     |   27       8       |  27  |     17       5     |  17 |
       |     5     |   24       7       |  24  |     20       6     |  20 |
       |     6     |   20       6       |  20  |     24       7     |  24 |
       +-----------+--------------------+------+--------------------+-----+
     */
    private ParseSGTIN parseSGTIN = new ParseSGTIN();
    private String _epc;
    private String _company;
    private String _item;
    private int _extensiondec;
    private String _serial;
    private int _prefiex;
    private int _checkdigit;
    private int _count;
    private String _gtin;


    /**
     * Takes a length in hex characters, four bits each: 24 gives 96 and 50 gives 200, the only two
     * sizes accepted; the constructor does not call it.
     */
    public boolean checkLength(int len)
    {
        int midLen = len*4;
        // SGTIN-198 is padded to 200 bits
        if (midLen == parseSGTIN.SGTIN96_TOTAL_LENGTH || midLen == 200)
            return true;
        else
            return false;
    }

    public SGTIN(String epc) {
        // The raw hex is kept even when decoding fails.
        _epc=epc;
        if((parseSGTIN.getBarCodeFromRFID(epc)) != ResultSGTIN.NO_ERROR) {
            // Failure markers are empty strings, -1 for the numeric fields and a count of 0.
            _company = "";
            _item = "";
            _extensiondec = -1;
            _serial = "";
            _prefiex =-1;
            _checkdigit=-1;
            _count=0;
            _gtin="";
            return;
        }

        _company = parseSGTIN.get_companyPrefix();
        // The parser's item reference begins with the extension digit, so the first character is
        // split off here and parsed on its own in the next step.
        _item= parseSGTIN.get_itemRef().substring(1);

        _extensiondec= Integer.parseInt(parseSGTIN.get_itemRef().substring(0,1));
        _serial=parseSGTIN.get_serial();
        // Records how many digits the company prefix has, 6 to 12 depending on the partition row.
        _prefiex=_company.length();
        _checkdigit =Integer.parseInt(parseSGTIN.get_checkDigit());
        _count=1;
        // The pieces always total 14 digits; for partition 5 that is extension 1 + company 7 +
        // item 5 + check 1.
        _gtin=strZero(_extensiondec + _company + _item  + _checkdigit, 14);
    }



    public String getEpc()
    {
        return _epc;
    }
    public String getCompany()
    {
        return _company;
    }


    public String getItemReference()
    {
        return _item;
    }

    public int getExtensionDigit()
    {
        return _extensiondec;
    }

    public String getGTIN14()
    {
        return _gtin;
    }

    public String getSerial()
    {
        return _serial;
    }

    public int getPrefiex()
    {
        return _prefiex;
    }

    public void updateCount()
    {
        _count++;
    }

    public int getCount()
    {
        return _count;
    }

    /**
     * Delegates to Converter.strZero; the constructor uses it to bring the GTIN to 14 characters.
     */
    public static String strZero(String temp, int len){
        return Converter.strZero(temp,len);
    }


}
