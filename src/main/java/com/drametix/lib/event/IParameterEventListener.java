/*
 * Callbacks keyed by action code for a received parameter, completion, or failure with a result
 * code.
 */
package com.drametix.lib.event;

import com.drametix.lib.params.BaseParam;
import com.drametix.lib.types.ResultCode;

public interface IParameterEventListener {
    void onReceive(int action, BaseParam source);
    void onFinish(int action);
    void onFail(int action, ResultCode reason);
}
