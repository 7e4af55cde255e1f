/*
 * Holds the small code tables the reader library uses for tag data fields, lock states, event
 * notifications, regions, SKU ids and reset modes. Each enum pairs its constants with a fixed
 * numeric code. Most enums also add a static lookup that scans values() in order and falls back to
 * a default constant instead of throwing when no code matches. RegionType also carries a display
 * name and converts to a GlobalBandType.
 */
package com.drametix.lib.types;

import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.uhf.types.GlobalBandType;

public class UTETypes
{
	public enum CustomDataType
	{
		EPC((short)0),
		PC((short)1),
		RSSI((short)2),
		ANTID((short)3),
		TID((short)4),
		USER((short)5),
		PHASE((short)6),
		FREQ((short)7),
		TIME((short)8);

		private final short code;

		CustomDataType(short code)
		{
			this.code = code;
		}

		public short value()
		{
			return code;
		}

		/**
		 * Overloads the compiler-generated valueOf(String), which still looks up by constant name;
		 * an unmatched code such as 9 returns EPC rather than null, so callers cannot tell an
		 * unknown code from a real EPC.
		 */
		public static CustomDataType valueOf(short value)
		{
			for (CustomDataType t : CustomDataType.values())
			{
				if (t.value() == value)
					return t;
			}

			return EPC;
		}
	}

	public enum LockState
	{
		UnLock(0),
		PermaUnlock(1),
		Lock(2),
		PermaLock(3),
		NoChanged(4);

		private final int state;

		LockState(int state)
		{
			this.state = state;
		}

		public int value()
		{
			return state;
		}

		/**
		 * Codes outside 0 to 4 return UnLock, so an unknown state reads as unlocked.
		 */
		public static LockState valueOf(int value)
		{
			for (LockState s : LockState.values())
			{
				if (s.value() == value)
					return s;
			}

			return UnLock;
		}
	}

	public enum EventNotify
	{
		Unknown((byte)0x0),
		AntennaBeginEnd((byte)0xe0),
		LbtStatus((byte)0xe1),
		BackupBatteryInUse((byte)0xe2),
		ScanEngineReady((byte)0xe3),
		KeyEvent((byte)0xe4),
		BatchDataBeginEnd((byte)0xe5);

		private final byte state;

		EventNotify(byte state)
		{
			this.state = state;
		}

		public byte value()
		{
			return state;
		}

		/**
		 * The stored byte is signed and is widened for the comparison, so AntennaBeginEnd (0xe0,
		 * stored as -32) matches only a value of -32; passing 224 returns Unknown.
		 */
		public static EventNotify valueOf(short value)
		{
			for (EventNotify s : values())
			{
				if (s.value() == value)
					return s;
			}

			return Unknown;
		}
	}

	public enum RegionType implements IEnumType
	{
		FCC(0x00, "FCC"),
		ETSI(0x01, "ETSI"),
		JAPAN(0x02, "Japan"),
		TAIWAN(0x03, "Taiwan"),
		CHINA(0x04, "China"),
		HONGKONG(0x05, "Hong Kong"),
		BRAZIL(0x06, "Brazil"),
		ISRAEL(0x07, "Israel"),
		JAPAN_6CH(0x08, "Japan (6 Channels)");

		private final int type;
		private final String name;

		RegionType(int type, String name)
		{
			this.type = type;
			this.name = name;
		}

		@Override
		public int getCode()
		{
			return type;
		}

		@Override
		public String toString()
		{
			return name;
		}

		public static RegionType valueOf(int code)
		{
			for (RegionType t : RegionType.values())
			{
				if (t.getCode() == code)
					return t;
			}

			return FCC;
		}

		/**
		 * Matches the display text from toString, case-sensitively, so "Hong Kong" finds HONGKONG,
		 * while "HONGKONG" or null falls back to FCC.
		 */
		public static RegionType valueOfName(String name)
		{
			for (RegionType t : RegionType.values())
			{
				if (t.toString().equals(name))
					return t;
			}

			return FCC;
		}

		/**
		 * Every current constant has a case, so the NotSupported exception is reached only by a
		 * constant added without one.
		 */
		public GlobalBandType toGlobalBandType() throws ReaderException
		{
			switch (this)
			{
				case FCC:
					return GlobalBandType.USA;
				case ETSI:
					return GlobalBandType.Europe;
				case JAPAN:
					return GlobalBandType.Japan;
				case TAIWAN:
					return GlobalBandType.Taiwan;
				case CHINA:
					return GlobalBandType.China;
				case HONGKONG:
					return GlobalBandType.HongKong;
				case BRAZIL:
					return GlobalBandType.Brazil;
				case ISRAEL:
					return GlobalBandType.Israel;
				case JAPAN_6CH:
					return GlobalBandType.Japan6Channels;
				default:
					throw new ReaderException(
							ResultCode.NotSupported, "Unsupported region type: " + this);
			}
		}
	}

	public enum SkuId
	{
		Unknown((short)0x0f),
		FCC((short)0x01),
		ETSI((short)0x02),
		FCC_ETSI((short)0x03),
		JPN((short)0x04),
		JPN_ETSI((short)0x06);

		private final short type;

		SkuId(short type)
		{
			this.type = type;
		}

		public short value()
		{
			return type;
		}

		/**
		 * Unmatched codes, for example 0x05, map to Unknown, the same constant that code 0x0f
		 * gives.
		 */
		public static SkuId fromValue(short value)
		{
			for (SkuId sku : SkuId.values())
			{
				if (sku.value() == value)
					return sku;
			}

			return Unknown;
		}
	}

	public enum ResetMode
	{
		reboot((short)0x00),
		factoryReset((short)0x01);

		private final short type;

		ResetMode(short type)
		{
			this.type = type;
		}

		public short value()
		{
			return type;
		}
	}
}
