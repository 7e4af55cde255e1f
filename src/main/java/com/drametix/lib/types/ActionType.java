/*
 * Unlike ActionState, this list has MarginRead and StartDecode, and it names Inventory, ReadMemory
 * and WriteMemory without the 6c suffix.
 */
package com.drametix.lib.types;

/**
 * The action a module or device reports. ActionUtil maps it to the reader's ActionState.
 */
public enum ActionType {
    Stop,
    Inventory,
    ReadMemory,
    WriteMemory,
    Lock,
    PermaLock,
    Kill,
    BlockWrite,
    BlockErase,
    MarginRead,
    InventoryAndDecode,
    StartDecode,
    DefaultParameter
}
