/*
 * Fixed table of power-saving levels. Each constant carries a numeric level code and five tuning
 * numbers: two percentages, a duty cycle, an inventory time and an idle time. Static helpers map a
 * level code or a name back to a constant, or list every name. The level codes run from 0 to 28 in
 * declaration order, so each constant's code equals its ordinal. Both lookups fall back to Normal
 * rather than failing.
 */
package com.drametix.lib.uhf.module.impinj.types;

public enum PowerModeLevel {
        Normal(0, 100, 100, 100.0, 40, 0),
        High(1, 40, 45, 90.0, 100, 10),
        Medium(2, 30, 35, 80.0, 100, 25),
        Low(3, 20, 25, 50.0, 100, 100),
        VeryLow(4, 10, 15, 29.0, 40, 100),

        // RG768B
        RG768BHigh(5, 40, 45, 50.0, 100, 100),
        RG768BMedium(6, 30, 35, 33.33, 50, 100),
        RG768BLow(7, 20, 25, 28.57, 40, 100),
        RG768BVeryLow(8, 10, 15, 16.67, 40, 150),

        // RG768S
        RG768SHigh(9, 40, 45, 91.0, 100, 10),
        RG768SMedium(10, 30, 35, 80.0, 100, 25),
        RG768SLow(11, 20, 25, 50.0, 100, 100),
        RG768SVeryLow(12, 10, 15, 28.57, 40, 100),

        // HT730
        HT730High(13, 40, 45, 91.0, 100, 10),
        HT730Medium(14, 30, 35, 80.0, 100, 25),
        HT730Low(15, 20, 25, 50.0, 100, 100),
        HT730VeryLow(16, 10, 15, 28.57, 40, 100),

        // RG768pB
        RG768pBHigh(17, 40, 45, 50.0, 1000, 1000),
        RG768pBMedium(18, 30, 35, 33.33, 200, 400),
        RG768pBLow(19, 20, 25, 28.57, 150, 375),
        RG768pBVeryLow(20, 10, 15, 16.67, 150, 750),

        // RG768pS
        RG768pSHigh(21, 40, 45, 91.0, 1000, 99),
        RG768pSMedium(22, 30, 35, 80.0, 1000, 250),
        RG768pSLow(23, 20, 25, 50.0, 1000, 1000),
        RG768pSVeryLow(24, 10, 15, 28.57, 150, 375),

        // HT730p
        HT730pHigh(25, 40, 45, 91.0, 1000, 99),
        HT730pMedium(26, 30, 35, 80.0, 1000, 250),
        HT730pLow(27, 20, 25, 50.0, 1000, 1000),
        HT730pVeryLow(28, 10, 15, 28.57, 400, 1400);

        private final int _level;
        private final int _percent;
        private final int _maxPercent;
        /**
         * Kept as a double because several rows carry fractional values such as 33.33 and 28.57.
         */
        private final double _dutyCycle;
        private final int _inventoryTime;
        private final int _idleTime;

        private PowerModeLevel(int level, int percent, int maxPercent, double dutyCycle, int inventoryTime, int idleTime) {
            _level = level;
            _percent = percent;
            _maxPercent = maxPercent;
            _dutyCycle = dutyCycle;
            _inventoryTime = inventoryTime;
            _idleTime = idleTime;
        }

        public int value() {
            return _level;
        }

        public int percent() {
            return _percent;
        }

        public int maxPercent() {
            return _maxPercent;
        }

        public double dutyCycle() {
            return _dutyCycle;
        }

        public int inventoryTime() {
            return _inventoryTime;
        }

        public int idleTime() {
            return _idleTime;
        }

        /**
         * Linear search over values() comparing level codes. An unknown code such as 29 or -1
         * yields Normal instead of null or an exception, so a caller cannot tell a miss from a
         * real Normal (code 0). Overloads the generated valueOf(String) by parameter type.
         */
        public static PowerModeLevel valueOf(int level) {
            for (PowerModeLevel v : PowerModeLevel.values()) {
                if (v.value() == level) {
                    return v;
                }
            }

            return PowerModeLevel.Normal;
        }

        /**
         * Matches the constant name ignoring case, so "rg768bhigh" gives RG768BHigh. A null or
         * unknown name never matches and returns Normal.
         */
        public static PowerModeLevel valueOfName(String name) {
            for (PowerModeLevel v : PowerModeLevel.values()) {
                if (v.toString().equalsIgnoreCase(name)) {
                    return v;
                }
            }

            return PowerModeLevel.Normal;
        }

        /**
         * Names come in declaration order, one per constant, so index i of the result is the
         * constant whose value() is i.
         */
        public static String[] names() {
            String[] r = new String[PowerModeLevel.values().length];
            int i = 0;
            for (PowerModeLevel v : PowerModeLevel.values()) {
                r[i++] = v.toString();
            }
            return r;
        }
    };
