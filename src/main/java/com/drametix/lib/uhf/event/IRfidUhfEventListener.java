/*
 * Callback contract for application code. Each call names the BaseUHF that raised it, and access
 * results carry an ActionState rather than the ActionType of the module-level listener.
 */
package com.drametix.lib.uhf.event;

import com.drametix.lib.types.ActionState;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.uhf.BaseUHF;

/**
 * Receives the tag reads and access results of a BaseUHF, on the main thread.
 */
public interface IRfidUhfEventListener {
    void onRfidUhfReadTag(BaseUHF baseUHF, String tag, Object params);

    void onRfidUhfAccessResult(BaseUHF baseUHF, ResultCode resultCode, ActionState actionState,
                               String epc, String data, Object params);
}
