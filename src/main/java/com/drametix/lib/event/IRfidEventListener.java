package com.drametix.lib.event;

import com.drametix.lib.types.ActionState;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.uhf.BaseUHF;
import com.drametix.lib.uhf.params.TagAccessResult;
import com.drametix.lib.uhf.params.TagExtParam;

/**
 * Receives tag reads and tag access results, on the main thread. The source is the UHF module
 * that produced them.
 */
public interface IRfidEventListener {
    /**
     * @param epc the tag's EPC as taken from tagExtParam
     */
    void onReadTag(BaseUHF baseUHF, String epc, TagExtParam tagExtParam);

    /**
     * code, action, epc and data are read from tagAccessResult, which is passed on as well.
     */
    void onAccessResult(BaseUHF baseUHF, ResultCode code, ActionState action, String epc, String data,
                        TagAccessResult tagAccessResult);
}
