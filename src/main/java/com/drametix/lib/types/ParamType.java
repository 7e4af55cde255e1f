/*
 * Tags a parameter as belonging to the device or to the engine.
 */
package com.drametix.lib.types;

/**
 * Which kind of parameter a BaseParam holds.
 */
public enum ParamType {
    device,
    engine
}
