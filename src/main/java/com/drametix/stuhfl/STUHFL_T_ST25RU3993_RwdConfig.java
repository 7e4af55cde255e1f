package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.POWER;
import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhfl.STUHFL_E.RWD_CFG_ID;
import com.drametix.stuhflBridge.BR_ST25RU3993_RwdConfig;

/**
 *  @brief STUHFL_T_ST25RU3993_RwdConfig structure is used to store RWD configuration for Set/Get command.
 *  <br>
 */
public class STUHFL_T_ST25RU3993_RwdConfig extends BR_ST25RU3993_RwdConfig
{
		/*
	 	 * @brief RWD_CFG_ID is defined in STUHFL_E file
		 */
		public RWD_CFG_ID id = null;	
		/*
	 	 * @brief This parameter is the value to set to corresponding RWD_CFG_ID
		 */
		public int value = 0;

	    /*
		 * @Contructor in Case that another STUHFL_T_ST25RU3993_RwdConfig variable been provided
		 */
		public STUHFL_T_ST25RU3993_RwdConfig(STUHFL_T_ST25RU3993_RwdConfig T_ST25RU3993_RwdCfg)
		{
			this.id = T_ST25RU3993_RwdCfg.id;
			this.value = T_ST25RU3993_RwdCfg.value;
		}
		
		public STUHFL_T_ST25RU3993_RwdConfig(RWD_CFG_ID id_In, int value_In)
		{
			id = id_In;
			value = value_In;
		}
		
		/**
		 * Default pairs POWER_DOWN_MODE with the NORMAL power value.
		 */
		public STUHFL_T_ST25RU3993_RwdConfig()
		{
			id = RWD_CFG_ID.POWER_DOWN_MODE;
			value = POWER.NORMAL.toInt();
		}

		private Fields newBrFields() 
		{
            // id must be non-null here, or toInt() throws NullPointerException in both commit and
            // fetch.
            return new Fields(id.toInt(), value);
        }

        private void fromBrFields(Fields fields)
        {
            // The numeric id is mapped back through int2Enum, so id reflects what the call
            // returned.
            this.id = RWD_CFG_ID.int2Enum(fields.id);
			this.value = fields.value;
        }
		
		public STUHFL_E.RET_CODE commit() 
		{
			if(STUHFL.getInstance().isConnected() == false)
				return RET_CODE.IO;

			return RET_CODE.int2Enum(_Set_RwdCfg(this.newBrFields()));	
		}

		public STUHFL_E.RET_CODE fetch() 
		{
			if(STUHFL.getInstance().isConnected() == false)
				return RET_CODE.IO;

            // Seeded with the current id and value. This object changes only when the call returns
            // NONE.
            BR_ST25RU3993_RwdConfig.Fields fields = this.newBrFields();
            RET_CODE ret = RET_CODE.int2Enum(_Get_RwdCfg(fields));

            if(ret == RET_CODE.NONE)
			    this.fromBrFields(fields);

			return ret;
		}

		@Override
		public String toString()
		{
			return "BR_ST25RU3993_RwdConfig [id=" + id + ", value=" + value + "]";
		}	
}
