/*
 * Lists RF mode numbers as constants, each carrying its number as its code and "RF_" plus that
 * number as its label. Lookup by number scans in declaration order, which is not numeric, and
 * falls back to RF_103.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

/// <summary>
/// RFID Module RF mode enum
/// </summary>
public enum RFMode implements IEnumType {

    RF_11(11),
    RF_1(1),

    RF_15(15),
    RF_12(12),

    RF_3(3),
    RF_5(5),

    RF_7(7),
    RF_13(13),

    RF_103(103),
    RF_102(102),

    RF_302(302),
    RF_120(120),

    RF_104(104),
    RF_124(124),

    RF_323(323),
    RF_203(203),

    RF_202(202),
    RF_226(226),

    RF_147(147),
    RF_344(344),

    RF_148(148),
    RF_345(345),

    RF_225(225),
    RF_224(224),

    RF_125(125),
    RF_223(223),

    RF_325(325),
    RF_123(123),

    RF_222(222),
    RF_324(324),

    RF_141(141),
    RF_241(241),

    RF_342(342),
    RF_146(146),

    RF_244(244),
    RF_343(343),

    RF_205(205),
    RF_185(185),

    RF_285(285),
    RF_382(382),

    RF_4124(4124),
    RF_4323(4323),

    RF_4148(4148),
    RF_4345(4345),

    RF_4123(4123),
    RF_4222(4222),

    RF_4324(4324),
    RF_4141(4141),

    RF_4241(4241),
    RF_4342(4342),

    RF_4146(4146),
    RF_4244(4244),

    RF_4343(4343),
    RF_4185(4185),

    RF_4285(4285),
    RF_4382(4382);

    private final int mode;
    private final String name;
    RFMode(int mode){
        this.mode = mode;
        // The label equals the constant name, so 4124 gives "RF_4124", and Enum's built-in
        // valueOf(String) also accepts toString output.
        this.name = "RF_"+mode;
    }
    @Override
    public int getCode() {
        return mode;
    }

    @Override
    public String toString(){
        return this.name;
    }

    public static RFMode valueOf(int code){
        for(RFMode m: RFMode.values()){
            if(m.getCode() == code) {
                return m;
            }
        }
        // Any unlisted number, such as 0 or 2, yields RF_103 rather than an error.
        return RF_103;
    }
}
