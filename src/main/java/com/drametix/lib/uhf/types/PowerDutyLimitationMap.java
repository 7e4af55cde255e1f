/*
 * Builds a fixed table from power in dBm to a maximum duty value when the class loads, and answers
 * lookups from it.
 */
package com.drametix.lib.uhf.types;

import java.util.HashMap;
import java.util.Map;

///<summary>
///
/// Readpoint and dwell time product maximum value limit
/// 
///</summary>
public class PowerDutyLimitationMap {
    private static final Map<Integer, Double> initMap = new HashMap<>();

    static {
        for(int i=11;i<34;i++)
        {
            // Keys 11 to 31 get 1.0, and 32 and 33 get 0.5.
            if(i<32)
                initMap.put(i,1.0);
            else
                initMap.put(i,0.5);
        }
    }

    public static Map getLimitationMap()
    {
        return initMap;
    }

    public static double getLimitDuty(int dBm)
    {
        return initMap.get(dBm);
    }
}
