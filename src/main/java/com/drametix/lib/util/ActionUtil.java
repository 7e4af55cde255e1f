/*
 * Translates an ActionType request into the matching ActionState. A null or unmatched type is
 * logged as an error and treated as Stop.
 */
package com.drametix.lib.util;

import com.drametix.lib.types.ActionState;
import com.drametix.lib.types.ActionType;
import com.drametix.lib.util.diagnostics.UniLog;

public class ActionUtil {
    private final static String TAG = ActionUtil.class.getSimpleName();

    public static ActionState getAction(ActionType type){
        // This check comes first because a switch on a null enum throws NullPointerException.
        if (type == null) {
            UniLog.e(TAG, "ERROR. getAction() - Get null type");
            return ActionState.Stop;
        }
        switch (type){
            case InventoryAndDecode:
                return ActionState.InventoryAndDecode;
            // Inventory, ReadMemory and WriteMemory map to their 6c-suffixed states, and
            // StartDecode maps to Decoding. Every other case keeps its own name.
            case Inventory:
                return ActionState.Inventory6c;
            case ReadMemory:
                return ActionState.ReadMemory6c;
            case WriteMemory:
                return ActionState.WriteMemory6c;
            case Lock:
                return ActionState.Lock;
            case PermaLock:
                return ActionState.PermaLock;
            case Kill:
                return ActionState.Kill;
            case BlockWrite:
                return ActionState.BlockWrite;
            case BlockErase:
                return ActionState.BlockErase;
            case StartDecode:
                return ActionState.Decoding;
            case DefaultParameter:
                return ActionState.DefaultParameter;
            case Stop:
                return ActionState.Stop;
            default:
                UniLog.e(TAG, "ERROR. getAction(%s) - Failed to unknown action type", type);
                return ActionState.Stop;
        }
    }
}
