/*
 * Holds a reader's TX output level, RX sensitivity, antenna selection, alternate antenna interval
 * and rfu, and moves them to and from the device through the inherited bridge calls. commit() and
 * fetch() first return RET_CODE.IO when the STUHFL singleton reports no connection. Otherwise they
 * pack the fields into a bridge Fields object through newBrFields(). commit() sends that object
 * with _Set_TxRxCfg. fetch() passes it to _Get_TxRxCfg and copies values back through
 * fromBrFields() only when the result is RET_CODE.NONE, so a failed fetch leaves this object
 * unchanged.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhfl.STUHFL_E.USED_ANTENNA;
import com.drametix.stuhflBridge.BR_ST25RU3993_TxRxCfg;

/**
 * @brief  STUHFL_T_ST25RU3993_TxRxCfg structure is used to store T_ST25RU3993_TxRxCfg configuration for Set/Get command.
 *  <br>
 */
public class STUHFL_T_ST25RU3993_TxRxCfg extends BR_ST25RU3993_TxRxCfg
{		  	
		/*
		 * @brief The TX output level value, e.g. -2 = -2dB
		 */
		public byte               txOutputLevel;
		/*
		 * @brief The RX sensitivity value, e.g. -2 = -2dB
		 */
		public byte               rxSensitivity;
		/*
		 * @brief Selects or enables the antennas used for RF operations.
		 */
		public USED_ANTENNA       usedAntenna;
		/**
		 * @brief     Use an alternate polling for antenna selection.
		 */
		public int     alternateAntennaInterval;
		/*
		 * @brief rfu.
		 */
		public short                   rfu;

		/*
		 * @Contructor in Case that another STUHFL_T_ST25RU3993_TxRx_Cfg variable been provided
		 */
		public STUHFL_T_ST25RU3993_TxRxCfg(STUHFL_T_ST25RU3993_TxRxCfg T_ST25RU3993_TxRx_Cfg)
		{		
			// Copy constructor: each field is copied by value, and the usedAntenna enum constant
			// is shared.
			txOutputLevel = T_ST25RU3993_TxRx_Cfg.txOutputLevel;
			rxSensitivity = T_ST25RU3993_TxRx_Cfg.rxSensitivity;
			usedAntenna = T_ST25RU3993_TxRx_Cfg.usedAntenna;
			alternateAntennaInterval = T_ST25RU3993_TxRx_Cfg.alternateAntennaInterval;
			rfu = T_ST25RU3993_TxRx_Cfg.rfu;
		}	
		
		/**
		 * The fourth argument fills alternateAntennaInterval.
		 */
		public STUHFL_T_ST25RU3993_TxRxCfg(byte txOutputLevel_In, byte rxSensitivity_In, USED_ANTENNA usedAntenna_In, int Antenna_Select_In, short rfu_In)
		{
			txOutputLevel = txOutputLevel_In;
			rxSensitivity = rxSensitivity_In;
			usedAntenna = usedAntenna_In;
			alternateAntennaInterval  = Antenna_Select_In;
			rfu = rfu_In;		
		}
		
		public STUHFL_T_ST25RU3993_TxRxCfg()
		{			
			// By the field comments, the default -2 means a -2dB output level.
			txOutputLevel = -2;
			rxSensitivity = 3;
			usedAntenna = USED_ANTENNA.A1;
			alternateAntennaInterval = 1;
			rfu = 3;
		}
		
		private Fields newBrFields()   
		{
			// usedAntenna must not be null here, or toInt() throws a NullPointerException from
			// both commit() and fetch().
			return new Fields(this.txOutputLevel, this.rxSensitivity, this.usedAntenna.toInt(), this.alternateAntennaInterval, this.rfu);
		}

        private void fromBrFields(Fields fields)
        {
            this.txOutputLevel = fields.txOutputLevel;
            this.rxSensitivity = fields.rxSensitivity;
            // The int antenna code from the bridge is turned back into a USED_ANTENNA through
            // int2Enum.
            this.usedAntenna = USED_ANTENNA.int2Enum(fields.usedAntenna);
            this.alternateAntennaInterval  = fields.alternateAntennaInterval;
            this.rfu = fields.rfu;
        }

		public STUHFL_E.RET_CODE commit()
		{
			if(STUHFL.getInstance().isConnected() == false)
				return RET_CODE.IO;

            return RET_CODE.int2Enum(_Set_TxRxCfg(this.newBrFields()));
		}

		public STUHFL_E.RET_CODE fetch()
		{
			if(STUHFL.getInstance().isConnected() == false)
				return RET_CODE.IO;

            // The request object starts from the current values, and fromBrFields() reads the
            // result out of it.
            Fields fields = this.newBrFields();
            RET_CODE ret = RET_CODE.int2Enum(_Get_TxRxCfg(fields));

			if(ret == RET_CODE.NONE)
			    this.fromBrFields(fields);

			return ret;
		}

		@Override
		public String toString()
		{
			return "BR_ST25RU3993_TxRx_Cfg [txOutputLevel=" + txOutputLevel + ", rxSensitivity=" + rxSensitivity
					+ ", usedAntenna=" + usedAntenna + ", alternateAntennaInterval=" + alternateAntennaInterval + ", rfu=" + rfu + "]";
		}	
}
