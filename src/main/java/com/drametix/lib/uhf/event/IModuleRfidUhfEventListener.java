/*
 * Callback contract through which a UHF module reports each tag read by EPC and the outcome of
 * each tag access, marked with an ActionType.
 */
package com.drametix.lib.uhf.event;

import com.drametix.lib.types.ActionType;
import com.drametix.lib.types.ResultCode;

/**
 * Receives the tag reads and access results of a UHF module, with the module's own payload
 * object as the last argument.
 */
public interface IModuleRfidUhfEventListener {
    void onReadTag(String epc, Object params);

    void onAccessResult(ResultCode resultCode, ActionType actionType, String epc, String data, Object params);
}
