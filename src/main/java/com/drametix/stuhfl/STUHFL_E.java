package com.drametix.stuhfl;

import java.util.HashMap;
import java.util.Map;

/**
 * Every enum here follows one pattern. Each constant has a fixed numeric id, toInt() yields it,
 * and int2Enum() maps a received number back, returning null when no constant has that id. Ids
 * must be unique within an enum for int2Enum to return every constant.
 */
public class STUHFL_E {
    public enum RET_CODE {      // return codes for command based approach, return numeric values, see communication protocol definition
            /**
             * GENERIC is the only positive code. NONE is 0 and every other failure is negative, so
             * a check such as "result < 0" does not catch GENERIC.
             */
            GENERIC(1),                                     // A general error.
            NONE(0),                                        // No error - success.
            NOMEM(-1),                                      // Not enough memory.
            BUSY(-2),                                       // Device is busy, retry later.
            IO(-3),                                         // I/O error.
            TIMEOUT(-4),                                    // Communication timed out.
            REQUEST(-5),                                    // Illegal request - command is not supported or unknown.
            NOMSG(-6),                                      // No message available when asked for a message.
            PARAM(-7),                                      // Illegal parameter in the command.
            PROTO(-8),                                      // Protocol error, e.g. data length error.

            /**
             * FIRST_ST25RU3993_ERROR is a base value rather than a separate error. Every chip,
             * GEN2 and GB29768 code below is this base minus an offset. It must stay declared
             * before every constant that derives from it, because their constructor arguments read
             * its id while the constants are being created.
             */
            FIRST_ST25RU3993_ERROR(-33),
            /**
             * Shares the value -33 with FIRST_ST25RU3993_ERROR. The static block inserts constants
             * in declaration order, and a HashMap put replaces the earlier entry. So int2Enum(-33)
             * returns CHIP_NORESP and never FIRST_ST25RU3993_ERROR.
             */
            CHIP_NORESP(FIRST_ST25RU3993_ERROR.toInt()),    // No response from ST25RU3993 on command.
            CHIP_HEADER(FIRST_ST25RU3993_ERROR.toInt()-1),  // Response from ST25RU3993 has a wrong header.
            CHIP_PREAMBLE(FIRST_ST25RU3993_ERROR.toInt()-2),// Preamble from ST25RU3993 response is invalid.
            CHIP_RXCOUNT(FIRST_ST25RU3993_ERROR.toInt()-3), // Not a multiple of eight RX bits received.
            CHIP_CRCERROR(FIRST_ST25RU3993_ERROR.toInt()-4),// Calculated and received CRC does not match.
            CHIP_FIFO(FIRST_ST25RU3993_ERROR.toInt()-5),    // ST25RU3993 FIFO overflow (too many bytes received).
            CHIP_COLL(FIRST_ST25RU3993_ERROR.toInt()-6),    // ST25RU3993 state machines report one or more collision of data signals.
            /**
             * Value is -33 - 16 = -49. Ids -40 to -48, between CHIP_COLL at -39 and this one, have
             * no constant, so int2Enum returns null for them.
             */
            REFLECTED_POWER(FIRST_ST25RU3993_ERROR.toInt()-16),     // ST25RU3993 reports reflected and non-compensated power.

            // GEN2 errors
            GEN2_SELECT(FIRST_ST25RU3993_ERROR.toInt()-32),         // No tag found matching select masks or at least one mask was not accepted by tag population.
            /**
             * Value is -33 - 33 = -66. The GEN2 block runs from -65 (GEN2_SELECT, just above) down
             * to -79 (GEN2_ERRORCODE_NONSPECIFIC). Ids -50 to -64 are unassigned.
             */
            GEN2_ACCESS(FIRST_ST25RU3993_ERROR.toInt()-33),         // At least one tag did not respond correctly to an Access command.
            GEN2_REQRN(FIRST_ST25RU3993_ERROR.toInt()-34),          // Req_RN commands did not result in at least one tag singulation.
            GEN2_CHANNEL_TIMEOUT(FIRST_ST25RU3993_ERROR.toInt()-35),// Attempt to hop or read channel register timed out.
            GEN2_ERRORCODE_OTHER(FIRST_ST25RU3993_ERROR.toInt()-36),                // EPC Generation 2 error code default.
            GEN2_ERRORCODE_NOTSUPPORTED(FIRST_ST25RU3993_ERROR.toInt()-37),         // Tag returned GEN2 error 'not supported'.
            GEN2_ERRORCODE_PRIVILEGES(FIRST_ST25RU3993_ERROR.toInt()-38),           // Tag returned GEN2 error 'permission denied'.
            GEN2_ERRORCODE_MEMOVERRUN(FIRST_ST25RU3993_ERROR.toInt()-39),           // Tag returned GEN2 error 'memory overrun'.
            GEN2_ERRORCODE_MEMLOCKED(FIRST_ST25RU3993_ERROR.toInt()-40),            // Tag returned GEN2 error 'memory locked'.
            GEN2_ERRORCODE_CRYPTO(FIRST_ST25RU3993_ERROR.toInt()-41),               // Tag returned GEN2 error 'crypto suite'.
            GEN2_ERRORCODE_ENCAPSULATION(FIRST_ST25RU3993_ERROR.toInt()-42),        // Tag returned GEN2 error 'cmd not encapsulated'.
            GEN2_ERRORCODE_RESPBUFOVERFLOW(FIRST_ST25RU3993_ERROR.toInt()-43),      // Tag returned GEN2 error 'response buffer overflow'.
            GEN2_ERRORCODE_SECURITYTIMEOUT(FIRST_ST25RU3993_ERROR.toInt()-44),      // Tag returned GEN2 error 'security timeout'.
            GEN2_ERRORCODE_POWER_SHORTAGE(FIRST_ST25RU3993_ERROR.toInt()-45),       // Tag returned GEN2 error 'insufficient power'.
            GEN2_ERRORCODE_NONSPECIFIC(FIRST_ST25RU3993_ERROR.toInt()-46),          // Tag returned GEN2 error 'non specific'.

            // GB29768 errors
            GB29768_POWER_SHORTAGE(FIRST_ST25RU3993_ERROR.toInt()-48), // tag response 'insufficient power'.
            /**
             * Value is -33 - 49 = -82. The GB29768 block starts at -81 with GB29768_POWER_SHORTAGE
             * just above and ends at -89 with GB29768_OTHER. Id -80, between the GEN2 and GB29768
             * blocks, maps to nothing.
             */
            GB29768_PERMISSION_ERROR(FIRST_ST25RU3993_ERROR.toInt()-49), // tag response 'permission denied'.
            GB29768_STORAGE_OVERFLOW(FIRST_ST25RU3993_ERROR.toInt()-50),  // tag response 'memory overrun'.
            GB29768_STORAGE_LOCKED(FIRST_ST25RU3993_ERROR.toInt()-51), // tag response 'memory locked'.
            GB29768_PASSWORD_ERROR(FIRST_ST25RU3993_ERROR.toInt()-52), // tag response 'password error'.
            GB29768_AUTH_ERROR(FIRST_ST25RU3993_ERROR.toInt()-53),      // tag response 'authentication error'.
            GB29768_ACCESS_ERROR(FIRST_ST25RU3993_ERROR.toInt()-54),    // tag response 'access error'.
            GB29768_ACCESS_TIMEOUT_ERROR(FIRST_ST25RU3993_ERROR.toInt()-55), // tag response 'access timeout error'.
            GB29768_OTHER(FIRST_ST25RU3993_ERROR.toInt()-56); // any other GB29768 error
        /**
         * Enum constants are created before this field is initialised, so the constructor cannot
         * register itself here. The map is filled once by the static block below and never
         * modified afterwards. This declaration must stay above that block so the map exists
         * before it is filled.
         */
        private static final Map<Integer, RET_CODE> int2EnumMap = new HashMap<>();
        /**
         * Assigned only by the constructor. This is the number exchanged as the code and the key
         * in int2EnumMap.
         */
        private int id;

        static{
            // load data into the hash map
            RET_CODE[] elements = RET_CODE.values();
            // Runs only after all constants exist. If two constants share an id, the one declared
            // later is the one this map keeps.
            for(RET_CODE element : elements) {
                int2EnumMap.put(element.toInt(), element);
            }
        }

        RET_CODE(int i) {
            id = i;
        }
        public int toInt() {
            return id;
        }
        /**
         * Returns null rather than throwing for any id without a constant, including the gaps in
         * the chip, GEN2 and GB29768 ranges. Callers must check for null before dereferencing or
         * switching on the result.
         */
        public static RET_CODE int2Enum(int id) {
            return int2EnumMap.get(id);
        }
    };
    /**
     * Ids 0 to 2. A status number outside that range gives null from int2Enum.
     */
    public enum TUNING_STATUS {
            UNTUNED(0),
            TUNING(1),
            TUNED(2);
        private static final Map<Integer, TUNING_STATUS> int2EnumMap = new HashMap<>();
        private int id;

        static{
            // load data into the hash map
            TUNING_STATUS[] elements = TUNING_STATUS.values();
            for(TUNING_STATUS element : elements) {
                int2EnumMap.put(element.toInt(), element);
            }
        }

        TUNING_STATUS(int i) {
            id = i;
        }
        public int toInt() {
            return id;
        }
        public static TUNING_STATUS int2Enum(int id) {
            return int2EnumMap.get(id);
        }
    };
    /**
     * EACHROUND and HEARTBEAT are separate bits (1 and 2), which combine relies on. combine can
     * only return a result that has its own constant in this enum.
     */
    public enum REPORT_OPTION {
            NONE(0),
            EACHROUND(1),     // notify after each round
            HEARTBEAT(2),       // heartbeat notification
            EACHROUND_HEARTBEAT(3);   // notify after each round and heartbeat notification
        private static final Map<Integer, REPORT_OPTION> int2EnumMap = new HashMap<>();
        private int id;

        static{
            // load data into the hash map
            REPORT_OPTION[] elements = REPORT_OPTION.values();
            for(REPORT_OPTION element : elements) {
                int2EnumMap.put(element.toInt(), element);
            }
        }

        REPORT_OPTION(int i) {
            id = i;
        }
        public int toInt() {
            return id;
        }
        public static REPORT_OPTION int2Enum(int id) {
            return int2EnumMap.get(id);
        }

        // ORs the values of all given options together
        public static REPORT_OPTION combine(REPORT_OPTION... options)
        {
            // With no arguments the result is 0, which gives NONE. EACHROUND | HEARTBEAT = 3
            // gives EACHROUND_HEARTBEAT. Repeating one option returns that
            // option, e.g. 1 | 1 = 1 gives EACHROUND.
            int rd = 0;
            // A null element, or a null array passed as options, throws NullPointerException here.
            for (REPORT_OPTION opt : options)
                rd |= opt.toInt();
            return int2Enum(rd);
        }
    };
    /**
     * Ids are not a sequence: only 0, 0x4, 0x6 and 0x8 are mapped. int2Enum on 1, 2, 3, 5, 7 or
     * any other value returns null.
     */
    public enum RSSI_MODE  {    // Selects the RSSI mode to use in any command where you can provide CFG
            REALTIME(0), // Report instantaneous RSSI.
            PILOT(0x4),     // Report carrier average RSSI (reflected)
            SECOND_BYTE(0x6),   // Report average RSSI over 2nd byte of a cmd.
            PEAK(0x8);       // Report carrier peak-to-peak

        private static final Map<Integer, RSSI_MODE> int2EnumMap = new HashMap<>();
        private int id;

        static{
            // load data into the hash map
            RSSI_MODE[] elements = RSSI_MODE.values();
            for(RSSI_MODE element : elements) {
                int2EnumMap.put(element.toInt(), element);
            }
        }

        RSSI_MODE(int i) {
            id = i;
        }
        public int toInt() {
            return id;
        }
        public static RSSI_MODE int2Enum(int id) {
            return int2EnumMap.get(id);
        }
    };
    public enum GB29768_ACTION_SECMODE {
            RESERVED(0x00),              //   Reserved
            NOAUTH(0x01),                //   No authentication or encryption required
            AUTH_NOSECCOMM(0x02),        //   Authentication, without encryption of comm
            AUTH_SECCOMM(0x03);          //   Authentication and encryption of comm
        private static final Map<Integer, GB29768_ACTION_SECMODE> int2EnumMap = new HashMap<>();
        private int id;

        static{
            // load data into the hash map
            GB29768_ACTION_SECMODE[] elements = GB29768_ACTION_SECMODE.values();
            for(GB29768_ACTION_SECMODE element : elements) {
                int2EnumMap.put(element.toInt(), element);
            }
        }

        GB29768_ACTION_SECMODE(int i) {
            id = i;
        }
        public int toInt() {
            return id;
        }
        public static GB29768_ACTION_SECMODE int2Enum(int id) {
            return int2EnumMap.get(id);
        }
    };
    public enum GB29768_ACTION_ATTRIBUTE {
            READWRITE(0),
            READUNWRITE(1),
            UNREADWRITE(2),
            UNREADUNWRITE(3);
        private static final Map<Integer, GB29768_ACTION_ATTRIBUTE> int2EnumMap = new HashMap<>();
        private int id;

        static{
            // load data into the hash map
            GB29768_ACTION_ATTRIBUTE[] elements = GB29768_ACTION_ATTRIBUTE.values();
            for(GB29768_ACTION_ATTRIBUTE element : elements) {
                int2EnumMap.put(element.toInt(), element);
            }
        }

        GB29768_ACTION_ATTRIBUTE(int i) {
            id = i;
        }
        public int toInt() {
            return id;
        }
        public static GB29768_ACTION_ATTRIBUTE int2Enum(int id) {
            return int2EnumMap.get(id);
        }
    };
    public enum GB29768_CONFIGURATION {
            ATTRIBUTE(0),  // 00 means: access attribute
            SECURITYMODE(1);    // 01 means: security mode
        private static final Map<Integer, GB29768_CONFIGURATION> int2EnumMap = new HashMap<>();
        private int id;

        static{
            // load data into the hash map
            GB29768_CONFIGURATION[] elements = GB29768_CONFIGURATION.values();
            for(GB29768_CONFIGURATION element : elements) {
                int2EnumMap.put(element.toInt(), element);
            }
        }

        GB29768_CONFIGURATION(int i) {
            id = i;
        }
        public int toInt() {
            return id;
        }
        public static GB29768_CONFIGURATION int2Enum(int id) {
            return int2EnumMap.get(id);
        }
    };
    public enum GB29768_RULE {
            MATCH1_ELSE_0(0),
            MATCHX_ELSE_0(1),
            MATCH1_ELSE_X(2),
            MATCH0_ELSE_1(3);
        private static final Map<Integer, GB29768_RULE> int2EnumMap = new HashMap<>();
        private int id;

        static{
            // load data into the hash map
            GB29768_RULE[] elements = GB29768_RULE.values();
            for(GB29768_RULE element : elements) {
                int2EnumMap.put(element.toInt(), element);
            }
        }

        GB29768_RULE(int i) {
            id = i;
        }
        public int toInt() {
            return id;
        }
        public static GB29768_RULE int2Enum(int id) {
            return int2EnumMap.get(id);
        }
    };
    /**
     * Area ids step by 0x10 (0, 0x10, 0x20, 0x30). Values in between, such as 0x11, return null
     * from int2Enum.
     */
    public enum GB29768_AREA {
            TAGINFO(0),     // memory area is TAG INFO
            CODING(0x10),      // memory area is CODING
            SECURITY(0x20),    // memory area is SECURITY
            USER(0x30); // memory area is USER
        private static final Map<Integer, GB29768_AREA> int2EnumMap = new HashMap<>();
        private int id;

        static{
            // load data into the hash map
            GB29768_AREA[] elements = GB29768_AREA.values();
            for(GB29768_AREA element : elements) {
                int2EnumMap.put(element.toInt(), element);
            }
        }

        GB29768_AREA(int i) {
            id = i;
        }
        public int toInt() {
            return id;
        }
        public static GB29768_AREA int2Enum(int id) {
            return int2EnumMap.get(id);
        }
    };
    /**
     * MATCHINGFLAG (4) follows the four session targets S0 to S3 (0 to 3).
     */
    public enum GB29768_SORT_TARGET {
            S0(0),
            S1(1),
            S2(2),
            S3(3),
            MATCHINGFLAG(4);
        private static final Map<Integer, GB29768_SORT_TARGET> int2EnumMap = new HashMap<>();
        private int id;

        static{
            // load data into the hash map
            GB29768_SORT_TARGET[] elements = GB29768_SORT_TARGET.values();
            for(GB29768_SORT_TARGET element : elements) {
                int2EnumMap.put(element.toInt(), element);
            }
        }

        GB29768_SORT_TARGET(int i) {
            id = i;
        }
        public int toInt() {
            return id;
        }
        public static GB29768_SORT_TARGET int2Enum(int id) {
            return int2EnumMap.get(id);
        }
    };
    /**
     * Ids 0 to 2, matching GEN2_SELECT_MODE. As there, CLEAR_AND_ADD is 2 and is not a bitwise
     * combination of the other two.
     */
    public enum GB29768_SORT_MODE {
            CLEAR_LIST(0),                // clear list before new operation
            ADD2LIST(1),                  // add to list
            CLEAR_AND_ADD(2);    // clear list, add to list
        private static final Map<Integer, GB29768_SORT_MODE> int2EnumMap = new HashMap<>();
        private int id;

        static{
            // load data into the hash map
            GB29768_SORT_MODE[] elements = GB29768_SORT_MODE.values();
            for(GB29768_SORT_MODE element : elements) {
                int2EnumMap.put(element.toInt(), element);
            }
        }

        GB29768_SORT_MODE(int i) {
            id = i;
        }
        public int toInt() {
            return id;
        }
        public static GB29768_SORT_MODE int2Enum(int id) {
            return int2EnumMap.get(id);
        }
    };
    public enum GB29768_TARGET {
            T0(0),     // 0 means: T0
            T1(1);    // 1 means: T1
        private static final Map<Integer, GB29768_TARGET> int2EnumMap = new HashMap<>();
        private int id;

        static{
            // load data into the hash map
            GB29768_TARGET[] elements = GB29768_TARGET.values();
            for(GB29768_TARGET element : elements) {
                int2EnumMap.put(element.toInt(), element);
            }
        }

        GB29768_TARGET(int i) {
            id = i;
        }
        public int toInt() {
            return id;
        }
        public static GB29768_TARGET int2Enum(int id) {
            return int2EnumMap.get(id);
        }
    };
    public enum GB29768_CONDITION {
            ALL(0),
            FLAG1(1),
            FLAG0(2);
        private static final Map<Integer, GB29768_CONDITION> int2EnumMap = new HashMap<>();
        private int id;

        static{
            // load data into the hash map
            GB29768_CONDITION[] elements = GB29768_CONDITION.values();
            for(GB29768_CONDITION element : elements) {
                int2EnumMap.put(element.toInt(), element);
            }
        }

        GB29768_CONDITION(int i) {
            id = i;
        }
        public int toInt() {
            return id;
        }
        public static GB29768_CONDITION int2Enum(int id) {
            return int2EnumMap.get(id);
        }
    };
    /**
     * A separate type from GEN2_SESSION and GB29768_SORT_TARGET, even though their S0 to S3 share
     * ids 0 to 3. Constants are not interchangeable between the types, but their toInt() values
     * compare equal.
     */
    public enum GB29768_SESSION {
            S0(0),          // Reader shall use session S0
            S1(1),          // Reader shall use session S1
            S2(2),          // Reader shall use session S2
            S3(3);          // Reader shall use session S3
        private static final Map<Integer, GB29768_SESSION> int2EnumMap = new HashMap<>();
        private int id;

        static{
            // load data into the hash map
            GB29768_SESSION[] elements = GB29768_SESSION.values();
            for(GB29768_SESSION element : elements) {
                int2EnumMap.put(element.toInt(), element);
            }
        }

        GB29768_SESSION(int i) {
            id = i;
        }
        public int toInt() {
            return id;
        }
        public static GB29768_SESSION int2Enum(int id) {
            return int2EnumMap.get(id);
        }
    };
    /**
     * Only two ids exist here (0 and 1), whereas GEN2_TARI also has 2. int2Enum(2) on this enum
     * returns null.
     */
    public enum GB29768_TC {
            TC_6_25(0),     // 00b: Tc = 6.25us
            TC_12_5(1);    // 01b: Tc = 12.50us
        private static final Map<Integer, GB29768_TC> int2EnumMap = new HashMap<>();
        private int id;

        static{
            // load data into the hash map
            GB29768_TC[] elements = GB29768_TC.values();
            for(GB29768_TC element : elements) {
                int2EnumMap.put(element.toInt(), element);
            }
        }

        GB29768_TC(int i) {
            id = i;
        }
        public int toInt() {
            return id;
        }
        public static GB29768_TC int2Enum(int id) {
            return int2EnumMap.get(id);
        }
    };
    /**
     * Same ids 0 to 3 as GEN2_CODING, kept as a separate type, so converting between the two has
     * to go through toInt() and int2Enum.
     */
    public enum GB29768_CODING {
            FM0(0),                   // FM0
            MILLER2(1),           // Miller 2
            MILLER4(2),  // Miller 4
            MILLER8(3);  // Miller 8
        private static final Map<Integer, GB29768_CODING> int2EnumMap = new HashMap<>();
        private int id;

        static{
            // load data into the hash map
            GB29768_CODING[] elements = GB29768_CODING.values();
            for(GB29768_CODING element : elements) {
                int2EnumMap.put(element.toInt(), element);
            }
        }

        GB29768_CODING(int i) {
            id = i;
        }
        public int toInt() {
            return id;
        }
        public static GB29768_CODING int2Enum(int id) {
            return int2EnumMap.get(id);
        }
    };
    /**
     * Ids are indices 0 to 7, not frequencies, and they are not ordered by rate. For example,
     * BLF_128 is 4, which comes after BLF_320 at 3.
     */
    public enum GB29768_BLF {
            BLF_64(0),
            BLF_137(1),
            BLF_174(2),
            BLF_320(3),
            BLF_128(4),
            BLF_274(5),
            BLF_349(6),
            BLF_640(7);
        private static final Map<Integer, GB29768_BLF> int2EnumMap = new HashMap<>();
        private int id;

        static{
            // load data into the hash map
            GB29768_BLF[] elements = GB29768_BLF.values();
            for(GB29768_BLF element : elements) {
                int2EnumMap.put(element.toInt(), element);
            }
        }

        GB29768_BLF(int i) {
            id = i;
        }
        public int toInt() {
            return id;
        }
        public static GB29768_BLF int2Enum(int id) {
            return int2EnumMap.get(id);
        }

    };
    /**
     * Ids are 0x90 to 0x92. int2Enum returns null for anything outside that range, including 0.
     */
    public enum GEN2_GENERIC_CMD  {
            TRANSMCRC(0x90),         // Transmit the passed data and add a CRC-16 checksum at the end.
            TRANSMCRCEHEAD(0x91),   // Transmit the passed data and add a CRC-16 checksum and a header.
            TRANSM(0x92);           // Transmits the passed data.
            private static final Map<Integer, GEN2_GENERIC_CMD> int2EnumMap = new HashMap<>();
            private int id;

            static{
                // load data into the hash map
                GEN2_GENERIC_CMD[] elements = GEN2_GENERIC_CMD.values();
                for(GEN2_GENERIC_CMD element : elements) {
                    int2EnumMap.put(element.toInt(), element);
                }
            }

            GEN2_GENERIC_CMD(int i) {
                id = i;
            }
            public int toInt() {
                return id;
            }
            public static GEN2_GENERIC_CMD int2Enum(int id) {
                return int2EnumMap.get(id);
            }
        };
    /**
     * Ids 0x0 to 0x3 cover all four banks. Any other number returns null from int2Enum.
     */
    public enum GEN2_MEMORY_BANK  {
            RESERVED(0x0),       // Reserved memory bank.
            EPC(0x1),            // EPC memory bank.
            TID(0x2),            // TID memory bank.
            USER(0x3);           // User memory bank.
            private static final Map<Integer, GEN2_MEMORY_BANK> int2EnumMap = new HashMap<>();
            private int id;

            static{
                // load data into the hash map
                GEN2_MEMORY_BANK[] elements = GEN2_MEMORY_BANK.values();
                for(GEN2_MEMORY_BANK element : elements) {
                    int2EnumMap.put(element.toInt(), element);
                }
            }

            GEN2_MEMORY_BANK(int i) {
                id = i;
            }
            public int toInt() {
                return id;
            }
            public static GEN2_MEMORY_BANK int2Enum(int id) {
                return int2EnumMap.get(id);
            }
        };
    /**
     * SL (0x4) follows the four session targets S0 to S3 (0x0 to 0x3). int2Enum returns null for
     * anything above 4.
     */
    public enum GEN2_SELECT_TARGET  {    // Select tags in these cases
            S0(0x0),           // Select tags with inventoried flag for session 0 set to A or deselect tags with inventoried flag for session 0 set to B.
            S1(0x1),           // Select tags with inventoried flag for session 1 set to A or deselect tags with inventoried flag for session 1 set to B.
            S2(0x2),           // Select tags with inventoried flag for session 2 set to A or deselect tags with inventoried flag for session 2 set to B.
            S3(0x3),           // Select tags with inventoried flag for session 3 set to A or deselect tags with inventoried flag for session 3 set to B.
            SL(0x4);           // Select tags with selected flag set or deselect without selected flag set
            private static final Map<Integer, GEN2_SELECT_TARGET> int2EnumMap = new HashMap<>();
            private int id;

            static{
                // load data into the hash map
                GEN2_SELECT_TARGET[] elements = GEN2_SELECT_TARGET.values();
                for(GEN2_SELECT_TARGET element : elements) {
                    int2EnumMap.put(element.toInt(), element);
                }
            }

            GEN2_SELECT_TARGET(int i) {
                id = i;
            }
            public int toInt() {
                return id;
            }
            public static GEN2_SELECT_TARGET int2Enum(int id) {
                return int2EnumMap.get(id);
            }
        };
    /**
     * Ids 0 to 2. CLEAR_AND_ADD is its own value and not CLEAR_LIST | ADD2LIST (which is 1), so
     * these ids are not bit flags.
     */
    public enum GEN2_SELECT_MODE  {  // Mode of selection
            CLEAR_LIST(0x0),         //Reset list of SELECTS to be applied before singulation
            ADD2LIST(0x1),           //Add SELECT to list to be applied before singulation
            CLEAR_AND_ADD(0x2);      //Reset list of SELECTS to be applied before singulation and add SELECT to that (cleared) list
            private static final Map<Integer, GEN2_SELECT_MODE> int2EnumMap = new HashMap<>();
            private int id;

            static{
                // load data into the hash map
                GEN2_SELECT_MODE[] elements = GEN2_SELECT_MODE.values();
                for(GEN2_SELECT_MODE element : elements) {
                    int2EnumMap.put(element.toInt(), element);
                }
            }

            GEN2_SELECT_MODE(int i) {
                id = i;
            }
            public int toInt() {
                return id;
            }
            public static GEN2_SELECT_MODE int2Enum(int id) {
                return int2EnumMap.get(id);
            }
        };
    /**
     * Ids are single bits (1, 2, 4), and int2Enum maps only single bits. A mask holding several,
     * e.g. CIN | COUT = 5, has no constant and returns null.
     */
    public enum TUNER_CAP  {           // Tuner capacitances
            CIN(0x1),    // Cin
            CLEN(0x2),   // Clen
            COUT(0x4);   // Cout
            private static final Map<Integer, TUNER_CAP> int2EnumMap = new HashMap<>();
            private int id;

            static{
                // load data into the hash map
                TUNER_CAP[] elements = TUNER_CAP.values();
                for(TUNER_CAP element : elements) {
                    int2EnumMap.put(element.toInt(), element);
                }
            }

            TUNER_CAP(int i) {
                id = i;
            }
            public int toInt() {
                return id;
            }
            public static TUNER_CAP int2Enum(int id) {
                return int2EnumMap.get(id);
            }
        };
    /**
     * Only 0 and 1 map. int2Enum returns null for any other value.
     */
    public enum GEN2_TARGET {
               A(0),           // Perform inventory with inventoried flag set to A or toggle from B to A.
               B(1);           // Perform inventory with inventoried flag set to B or toggle from A to B.
            private static final Map<Integer, GEN2_TARGET> int2EnumMap = new HashMap<>();
            private int id;

            static{
                // load data into the hash map
                GEN2_TARGET[] elements = GEN2_TARGET.values();
                for(GEN2_TARGET element : elements) {
                    int2EnumMap.put(element.toInt(), element);
                }
            }

            GEN2_TARGET(int i) {
                id = i;
            }
            public int toInt() {
                return id;
            }
            public static GEN2_TARGET int2Enum(int id) {
                return int2EnumMap.get(id);
            }
        };
    public enum GEN2_SESSION {
            S0(0),           // Select session S0.
            S1(1),           //  Select session S1.
            S2(2),           // Select session S2.
            S3(3);          //  Select session S3.
            private static final Map<Integer, GEN2_SESSION> int2EnumMap = new HashMap<>();
            private int id;

            static{
                // load data into the hash map
                GEN2_SESSION[] elements = GEN2_SESSION.values();
                for(GEN2_SESSION element : elements) {
                    int2EnumMap.put(element.toInt(), element);
                }
            }

            GEN2_SESSION(int i) {
                id = i;
            }
            public int toInt() {
                return id;
            }
            public static GEN2_SESSION int2Enum(int id) {
                return int2EnumMap.get(id);
            }
        };
    public enum GEN2_CODING  {
            FM0(0),                  // FM0 tag-to-reader modulation.
            MILLER2(1),          // Miller 2 tag-to-reader modulation.
            MILLER4(2),          // Miller 4 tag-to-reader modulation.
            MILLER8(3);           //  Miller 8 tag-to-reader modulation.
            private static final Map<Integer, GEN2_CODING> int2EnumMap = new HashMap<>();
            private int id;

            static{
                // load data into the hash map
                GEN2_CODING[] elements = GEN2_CODING.values();
                for(GEN2_CODING element : elements) {
                    int2EnumMap.put(element.toInt(), element);
                }
            }

            GEN2_CODING(int i) {
                id = i;
            }
            public int toInt() {
                return id;
            }
            public static GEN2_CODING int2Enum(int id) {
                return int2EnumMap.get(id);
            }
        };
    /**
     * The id is a code, not the frequency: BLF_160 is 0x6 and BLF_640 is 0xf. Only 0x0, 0x6, 0x8,
     * 0x9, 0xc and 0xf map, so int2Enum(160) returns null.
     */
    public enum GEN2_BLF {
           BLF_40(0x0),             // BLF = 40 kHz.
           BLF_160(0x6),             // BLF = 160 kHz.
           BLF_213(0x8),             // BLF = 213 kHz.
           BLF_256(0x9),             // BLF = 256 kHz.
           BLF_320(0xc),             // BLF = 320 kHz.
           BLF_640(0xf);             // BLF = 640 kHz.
            private static final Map<Integer, GEN2_BLF> int2EnumMap = new HashMap<>();
            private int id;

            static{
                // load data into the hash map
                GEN2_BLF[] elements = GEN2_BLF.values();
                for(GEN2_BLF element : elements) {
                    int2EnumMap.put(element.toInt(), element);
                }
            }

            GEN2_BLF(int i) {
                id = i;
            }
            public int toInt() {
                return id;
            }
            public static GEN2_BLF int2Enum(int id) {
                return int2EnumMap.get(id);
            }
        };
    public enum GEN2_TARI    {
            T_6_25(0x0),        //  6.25 us
            T_12_50(0x1),       //  12.50 us
            T_25_00(0x2);           //  25.00 us
            private static final Map<Integer, GEN2_TARI> int2EnumMap = new HashMap<>();
            private int id;

            static{
                // load data into the hash map
                GEN2_TARI[] elements = GEN2_TARI.values();
                for(GEN2_TARI element : elements) {
                    int2EnumMap.put(element.toInt(), element);
                }
            }

            GEN2_TARI(int i) {
                id = i;
            }
            public int toInt() {
                return id;
            }
            public static GEN2_TARI int2Enum(int id) {
                return int2EnumMap.get(id);
            }
        };
    /**
     * OFF (0) and ON (1) are the only ids.
     */
    public enum TREXT_LEAD
        {
            OFF(0x0),              // Short pilot tone.
            ON(0x1);       // Long pilot tone.
            private static final Map<Integer, TREXT_LEAD> int2EnumMap = new HashMap<>();
            private int id;

            static{
                // load data into the hash map
                TREXT_LEAD[] elements = TREXT_LEAD.values();
                for(TREXT_LEAD element : elements) {
                    int2EnumMap.put(element.toInt(), element);
                }
            }

            TREXT_LEAD(int i) {
                id = i;
            }
            public int toInt() {
                return id;
            }
            public static TREXT_LEAD int2Enum(int id) {
                return int2EnumMap.get(id);
            }
        };
    /**
     * OFF is 3, not 0. An id of 0 means STATIC, so a zero-initialised value selects a modulation
     * pattern rather than none.
     */
    public enum CONTINUOUS_MODULATION_MODE  // Select the continuous modulation mode
        {
            STATIC(0),       // static modulation pattern
            PSEUDO_RANDOM(1),       // pseudo random modulation pattern
            ETSI(2),       // ETSI modulation pattern
            OFF(3);       // no modulation
            private static final Map<Integer, CONTINUOUS_MODULATION_MODE> int2EnumMap = new HashMap<>();
            private int id;

            static{
                // load data into the hash map
                CONTINUOUS_MODULATION_MODE[] elements = CONTINUOUS_MODULATION_MODE.values();
                for(CONTINUOUS_MODULATION_MODE element : elements) {
                    int2EnumMap.put(element.toInt(), element);
                }
            }

            CONTINUOUS_MODULATION_MODE(int i) {
                id = i;
            }
            public int toInt() {
                return id;
            }
            public static CONTINUOUS_MODULATION_MODE int2Enum(int id) {
                return int2EnumMap.get(id);
            }
        };
    /**
     * Ids 0 to 3, with no gaps. Out-of-range numbers give null.
     */
    public enum FREQUENCY_HOP_MODE {
            IGNORE_MIN(0),
            POWER_SAFE(1),
            FAST(2),
            FAIR(3);
            private static final Map<Integer, FREQUENCY_HOP_MODE> int2EnumMap = new HashMap<>();
            private int id;

            static{
                // load data into the hash map
                FREQUENCY_HOP_MODE[] elements = FREQUENCY_HOP_MODE.values();
                for(FREQUENCY_HOP_MODE element : elements) {
                    int2EnumMap.put(element.toInt(), element);
                }
            }

            FREQUENCY_HOP_MODE(int i) {
                id = i;
            }
            public int toInt() {
                return id;
            }
            public static FREQUENCY_HOP_MODE int2Enum(int id) {
                return int2EnumMap.get(id);
            }
        };
    /**
     * Id order does not follow speed: FAST is 1, SLOW is 2 and MEDIUM is 3. Code should compare
     * constants rather than ids to rank algorithms. NONE (0) disables tuning.
     */
    public enum TUNING_ALGO   {         // Selected tuning algorithm
            NONE(0),     // no automatic tuning
            FAST(1),       // fastest tuning algorithm
            SLOW(2),         // slowest tuning algorithm
            MEDIUM(3);     // medium tuning algorithm
            private static final Map<Integer, TUNING_ALGO> int2EnumMap = new HashMap<>();
            private int id;

            static{
                // load data into the hash map
                TUNING_ALGO[] elements = TUNING_ALGO.values();
                for(TUNING_ALGO element : elements) {
                    int2EnumMap.put(element.toInt(), element);
                }
            }

            TUNING_ALGO(int i) {
                id = i;
            }
            public int toInt() {
                return id;
            }
            public static TUNING_ALGO int2Enum(int id) {
                return int2EnumMap.get(id);
            }
        };
    /**
     * ALT is 0xff, which is 255 as an int. A Java byte holding 0xff widens to -1, and int2Enum(-1)
     * returns null. A raw byte therefore has to be masked with 0xff before lookup.
     */
    public enum USED_ANTENNA          {
            A1(0),              // Use antenna 1.
            A2(1),       // Use antenna 2.
            ALT(0xff);             // Use antenna 1 or 2 alternating.
            private static final Map<Integer, USED_ANTENNA> int2EnumMap = new HashMap<>();
            private int id;

            static{
                // load data into the hash map
                USED_ANTENNA[] elements = USED_ANTENNA.values();
                for(USED_ANTENNA element : elements) {
                    int2EnumMap.put(element.toInt(), element);
                }
            }

            USED_ANTENNA(int i) {
                id = i;
            }
            public int toInt() {
                return id;
            }
            public static USED_ANTENNA int2Enum(int id) {
                return int2EnumMap.get(id);
            }
        };
    /**
     * Ids skip 0x4, so int2Enum(4) returns null. STUHFL_D_NUM_SAVED_PROFILES (7) is a count in the
     * same id space, so int2Enum(7) returns it as if it were a profile. NEWTUNING is 0xff and
     * needs the same byte masking as USED_ANTENNA.ALT.
     */
    public enum PROFILE
        {
            CUSTOM(0x0),              // frequency table defined by user
            EUROPE(0x1),
            USA(0x2),
            JAPAN(0x3),
            CHINA(0x5),
            TAIWAN(0x6),
            STUHFL_D_NUM_SAVED_PROFILES(0x7),       // number of saved profiles.
            NEWTUNING(0xff);
            private static final Map<Integer, PROFILE> int2EnumMap = new HashMap<>();
            private int id;

            static{
                // load data into the hash map
                PROFILE[] elements = PROFILE.values();
                for(PROFILE element : elements) {
                    int2EnumMap.put(element.toInt(), element);
                }
            }

            PROFILE(int i) {
                id = i;
            }
            public int toInt() {
                return id;
            }
            public static PROFILE int2Enum(int id) {
                return int2EnumMap.get(id);
            }
        };
    /**
     * OFF is 0xff (255) and ON is 0. Before int2Enum, the same byte-widening rule as for
     * USED_ANTENNA applies: a signed byte of 0xff reads as -1 and finds nothing.
     */
    public enum ANTENNA_POWER_MODE  {    //  Power mode to set for the selected antenna
            ON(0x0),             // Activates antenna.
            OFF(0xff);  // Deactivates the antenna.
            private static final Map<Integer, ANTENNA_POWER_MODE> int2EnumMap = new HashMap<>();
            private int id;

            static{
                // load data into the hash map
                ANTENNA_POWER_MODE[] elements = ANTENNA_POWER_MODE.values();
                for(ANTENNA_POWER_MODE element : elements) {
                    int2EnumMap.put(element.toInt(), element);
                }
            }

            ANTENNA_POWER_MODE(int i) {
                id = i;
            }
            public int toInt() {
                return id;
            }
            public static ANTENNA_POWER_MODE int2Enum(int id) {
                return int2EnumMap.get(id);
            }
        };
    /**
     * Ids 0 to 3 are contiguous, so every value in that range maps to a constant and anything else
     * returns null.
     */
    public enum POWER   {
            DOWN(0x0),   // Power down the reader chip.
            NORMAL(0x1),  // Power on oscillator and enable voltage regulator.
            NORMAL_RF(0x2),// Same as NORMAL, in addition activate TX.
            STANDBY(0x3); // Disable TX, leave VRG and oscillator in previous state
            private static final Map<Integer, POWER> int2EnumMap = new HashMap<>();
            private int id;

            static{
                // load data into the hash map
                POWER[] elements = POWER.values();
                for(POWER element : elements) {
                    int2EnumMap.put(element.toInt(), element);
                }
            }

            POWER(int i) {
                id = i;
            }
            public int toInt() {
                return id;
            }
            public static POWER int2Enum(int id) {
                return int2EnumMap.get(id);
            }
        };
    /**
     * Ids start at 1, so int2Enum(0) returns null.
     */
    public enum HW_ID  {
            DISCOVERY(1),
            EVAL(2),
            JIGEN(3),
            ELANCE(4);
            private static final Map<Integer, HW_ID> int2EnumMap = new HashMap<>();
            private int id;

            static{
                // load data into the hash map
                HW_ID[] elements = HW_ID.values();
                for(HW_ID element : elements) {
                    int2EnumMap.put(element.toInt(), element);
                }
            }

            HW_ID(int i) {
                id = i;
            }
            public int toInt() {
                return id;
            }
            public static HW_ID int2Enum(int id) {
                return int2EnumMap.get(id);
            }
        };
    /**
     * HARDWARE_ID_NUM is id 6, one past TUNER, and int2Enum maps it like the other ids.
     */
    public enum RWD_CFG_ID {
            POWER_DOWN_MODE(0),
            EXTVCO(1),
            PA(2),
            INP(3),
            ANTENNA_SWITCH(4),
            TUNER(5),
            HARDWARE_ID_NUM(6);
            private static final Map<Integer, RWD_CFG_ID> int2EnumMap = new HashMap<>();
            private int id;

            static{
                // load data into the hash map
                RWD_CFG_ID[] elements = RWD_CFG_ID.values();
                for(RWD_CFG_ID element : elements) {
                    int2EnumMap.put(element.toInt(), element);
                }
            }

            RWD_CFG_ID(int i) {
                id = i;
            }
            public int toInt() {
                return id;
            }
            public static RWD_CFG_ID int2Enum(int id) {
                return int2EnumMap.get(id);
            }
    };

}
