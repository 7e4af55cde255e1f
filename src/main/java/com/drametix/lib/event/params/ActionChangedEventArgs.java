/*
 * Carries the outcome of a reader action: the reader, a result code, the action state and an
 * untyped payload. It is built either from an action type, which ActionUtil maps to a state, or
 * from a reader and a ready state.
 */
package com.drametix.lib.event.params;

import com.drametix.lib.reader.BaseReader;
import com.drametix.lib.types.ActionState;
import com.drametix.lib.types.ActionType;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.util.ActionUtil;

import java.util.Locale;

public class ActionChangedEventArgs {
    public final BaseReader Reader;
    public final ResultCode Code;
    public final ActionState Action;
    public final Object Params;
    public ActionType ActionType;

    public ActionChangedEventArgs(ResultCode code, ActionType action, Object params) {
        // There is no reader in this form, so toString shows it as [null].
        Reader = null;
        Code = code;
        Action = ActionUtil.getAction(action);
        Params = params;
        ActionType = action;
    }

    public ActionChangedEventArgs(BaseReader reader, ResultCode code, ActionState action, Object params) {
        Reader = reader;
        Code = code;
        Action = action;
        Params = params;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "[%s], %s, %s", Reader, Code, Action);
    }
}
