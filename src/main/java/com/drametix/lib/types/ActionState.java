/*
 * Plain constants naming the reader's current operation, with Stop as the idle value; none of them
 * carries a numeric code.
 */
package com.drametix.lib.types;

/**
 * The action a reader is running. Stop means no action runs.
 */
public enum ActionState {
    Stop,
    Inventory6c,
    ReadMemory6c,
    WriteMemory6c,
    Lock,
    PermaLock,
    Kill,
    BlockWrite,
    BlockErase,
    InventoryAndDecode,
    Decoding,
    DefaultParameter
}
