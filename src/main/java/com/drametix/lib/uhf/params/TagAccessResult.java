/*
 * Carries the outcome of one tag access: result code, action, memory bank, and the tag's EPC and
 * data as byte arrays. The arrays are stored as passed and returned unchanged by epc() and data().
 * getEpc() and getData() turn them into text with BitConvert.toRawString, and toString joins code,
 * action, both strings and bank with commas.
 */
package com.drametix.lib.uhf.params;

import com.drametix.lib.types.ActionType;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.uhf.types.BankType;
import com.drametix.lib.util.diagnostics.BitConvert;

import java.util.Locale;

public class TagAccessResult {

    public TagAccessResult(byte[] epc, byte[] data, ResultCode code, ActionType action, BankType bank){
        _epc = epc;
        _data = data;
        _code = code;
        _action = action;
        _bank = bank;
    }

    @Override
    public String toString() {
        return String.format(Locale.US,"%s, %s, %s, %s, %s", _code, _action, getEpc(), getData(), _bank);
    }

    public String getEpc() {

        return BitConvert.toRawString(_epc);
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by the caller show up in this
     * result.
     */
    public byte[] epc(){
        return _epc;
    }

    public byte[] data() {
        return _data;
    }

    public String getData() {

        return BitConvert.toRawString(_data);
    }

    public ActionType actionType() {
        return _action;
    }

    public ResultCode resultCode() {
        return _code;
    }

    public BankType bankType() {
        return _bank;
    }

    private ResultCode _code;
    private ActionType _action;
    private byte[] _epc;
    private byte[] _data;
    private BankType _bank;
}
