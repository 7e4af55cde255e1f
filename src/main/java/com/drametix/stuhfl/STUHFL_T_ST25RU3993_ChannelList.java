/*
 * Keeps an antenna's channel list of frequency items, each carrying cin, clen and cout caps
 * values, and moves it to and from the inherited bridge calls. The list can start empty, copied,
 * or filled from a region PROFILE. add, remove and setCaps edit it locally, and nothing reaches
 * the bridge until commit. fetch replaces the antenna, persistence flag, active index and items
 * with what the bridge returns, and tune runs the inherited tuning call.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_ST25RU3993_ChannelList;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class STUHFL_T_ST25RU3993_ChannelList extends BR_ST25RU3993_ChannelList
{
    public USED_ANTENNA antenna;
    public boolean persistent;
    public short activeChannelListIdx;
    public List<BR_ST25RU3993_ChannelList.STUHFL_T_ST25RU3993_ChannelItem> itemList;
    
    public STUHFL_T_ST25RU3993_ChannelList(STUHFL_T_ST25RU3993_ChannelList rhs)
    {
        this.antenna = rhs.antenna;
        this.persistent = rhs.persistent;
        this.activeChannelListIdx = rhs.activeChannelListIdx;
        // A new list is built, but the item objects are shared, so setCaps on the copy also
        // changes the source's items.
        this.itemList = rhs.itemList.stream().collect(Collectors.toList());
    }
    
    public STUHFL_T_ST25RU3993_ChannelList(USED_ANTENNA antenna, boolean persistent, short activeChannelListIdx, List<BR_ST25RU3993_ChannelList.STUHFL_T_ST25RU3993_ChannelItem> itemList)
    {
        this.antenna = antenna;
        this.persistent = persistent;
        this.activeChannelListIdx = activeChannelListIdx;
        this.itemList = itemList.stream().collect(Collectors.toList());
    }
    
    public STUHFL_T_ST25RU3993_ChannelList()
    {
        this.antenna = USED_ANTENNA.A1;
        this.persistent = false;
        this.activeChannelListIdx = 0;
        this.itemList = new ArrayList<>();
    }
    
    public STUHFL_T_ST25RU3993_ChannelList(PROFILE profile)
    {
        // this() runs first so the antenna, flags and an empty list are set before the profile
        // fills it; a profile not matched below leaves the list empty.
        this();
        switch (profile)
        {
            case EUROPE: // Europe
                // Four items, in this order rather than ascending.
                allocChannelItems(new long[] { 866900, 865700, 866300, 867500 });
                break;
            case USA: // USA
                // Fifty items: the 25 frequencies from 902750 upward in steps of 500 alternate
                // with the 25 from 915250 upward in steps of 500.
                allocChannelItems(new long[] { 902750, 915250, 903250, 915750, 903750, 916250, 904250, 916750, 904750, 917250, 905250, 917750, 905750, 918250, 906250, 918750, 906750, 919250, 907250, 919750, 907750, 920250, 908250, 920750, 908750, 921250, 909250, 921750, 909750, 922250, 910250, 922750, 910750, 923250, 911250, 923750, 911750, 924250, 912250, 924750, 912750, 925250, 913250, 925750, 913750, 926250, 914250, 926750, 914750, 927250 });
                break;
            case JAPAN: // Japan
                // Nine ascending items, 200 apart.
                allocChannelItems(new long[] { 920500, 920700, 920900, 921100, 921300, 921500, 921700, 921900, 922100 });
                break;
            case CHINA: // China
                // Sixteen ascending items, 250 apart.
                allocChannelItems(new long[] { 920625, 920875, 921125, 921375, 921625, 921875, 922125, 922375, 922625, 922875, 923125, 923375, 923625, 923875, 924125, 924375 });
                break;
            case TAIWAN: // Taiwan
                // Eleven ascending items, 500 apart.
                allocChannelItems(new long[] { 922250, 922750, 923250, 923750, 924250, 924750, 925250, 925750, 926250, 926750, 927250 });
                break;
            default:
                break;
        }
    }
    
    private void allocChannelItems(long[] freqs)
    {
        // Clearing first makes each call replace the list rather than extend it; every item starts
        // with caps 0, 0, 0.
        this.itemList.clear();
        for (long f : freqs)
        {
            STUHFL_T_ST25RU3993_ChannelItem item = new STUHFL_T_ST25RU3993_ChannelItem(f, (short) 0, (short) 0, (short) 0);
            this.itemList.add(item);
        }
    }
    
    /**
     * fetch calls this with noItemList true, so the bridge gets a null items array; commit passes
     * false and sends an array snapshot of the current list.
     */
    private BR_ST25RU3993_ChannelList.Fields newBrFields(boolean noItemList)
    {
        int a = this.antenna.toInt();
        boolean p = this.persistent;
        short cli = this.activeChannelListIdx;
        STUHFL_T_ST25RU3993_ChannelItem[] items = null;
        if (!noItemList) // when true, items are passed as null
            items = this.itemList.toArray(new STUHFL_T_ST25RU3993_ChannelItem[this.itemList.size()]);
        return new BR_ST25RU3993_ChannelList.Fields(a, p, cli, items);
    }
    
    private void fromBrFields(BR_ST25RU3993_ChannelList.Fields brf)
    {
        this.antenna = USED_ANTENNA.int2Enum(brf.antenna);
        this.persistent = brf.persistent;
        this.activeChannelListIdx = brf.activeChannelListIdx;
        this.itemList.clear();
        // Null entries in the returned array are skipped, so the list holds only the items that
        // were filled.
        for (STUHFL_T_ST25RU3993_ChannelItem item : brf.items)
        {
            if (item != null)
                this.itemList.add(item);
        }
    }
    
    public RET_CODE commit()
    {
        if (!STUHFL.getInstance().isConnected())
        {
            return RET_CODE.IO;
        }
        return RET_CODE.int2Enum(super._Set_ChannelList(newBrFields(false)));
    }
    
    public RET_CODE fetch()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        BR_ST25RU3993_ChannelList.Fields brf = newBrFields(true);
        RET_CODE code = RET_CODE.int2Enum(super._Get_ChannelList(brf));
        if (code == RET_CODE.NONE)
            fromBrFields(brf);
        return code;
    }
    
    public RET_CODE tune(boolean normalTune, boolean tagLossTune, TUNING_ALGO algo)
    {
        // Uses the stored activeChannelListIdx and antenna and passes true as the last argument;
        // unlike commit and fetch, neither tune overload checks the connection first.
        return RET_CODE.int2Enum(super._Tune(normalTune, tagLossTune, this.activeChannelListIdx, this.antenna.toInt(), algo.toInt(), true));
    }
    
    public RET_CODE tune(boolean normalTune, boolean tagLossTune, TUNING_ALGO algo, short channelListIdx)
    {
        // Makes the same call with the given index in place of activeChannelListIdx and false as
        // the last argument.
        return RET_CODE.int2Enum(super._Tune(normalTune, tagLossTune, channelListIdx, this.antenna.toInt(), algo.toInt(), false));
    }
    
    @Override
    public String toString()
    {
        return "BR_ST25RU3993_ChannelList [antenna=" + this.antenna + ", persistent=" + this.persistent + ", activeChannelListIdx=" + this.activeChannelListIdx + ", itemList=" + this.itemList + "]";
    }
    
    public BR_ST25RU3993_ChannelList.STUHFL_T_ST25RU3993_ChannelItem add(long frequency)
    {
        return add(frequency, (short) 0, (short) 0, (short) 0);
    }
    
    public BR_ST25RU3993_ChannelList.STUHFL_T_ST25RU3993_ChannelItem add(long frequency, short cin, short clen, short cout)
    {
        // The new item is appended and returned, so the caller can adjust its caps in place.
        BR_ST25RU3993_ChannelList.STUHFL_T_ST25RU3993_ChannelItem item = new BR_ST25RU3993_ChannelList.STUHFL_T_ST25RU3993_ChannelItem(frequency, cin, clen, cout);
        this.itemList.add(item);
        return item;
    }
    
    public void remove(long frequency)
    {
        Predicate<BR_ST25RU3993_ChannelList.STUHFL_T_ST25RU3993_ChannelItem> predicate = (BR_ST25RU3993_ChannelList.STUHFL_T_ST25RU3993_ChannelItem item) -> item.frequency == frequency;
        // Removes every item with exactly this frequency, duplicates included; if none matches,
        // the list stays as it is.
        this.itemList.removeIf(predicate);
    }
    
    public BR_ST25RU3993_ChannelList.STUHFL_T_ST25RU3993_Caps setCaps(int index, short cin, short clen, short cout)
    {
        // An index outside the list throws IndexOutOfBoundsException. The caps object is edited in
        // place, so the change shows in the list at once but reaches the bridge only on commit.
        BR_ST25RU3993_ChannelList.STUHFL_T_ST25RU3993_ChannelItem item = this.itemList.get(index);
        BR_ST25RU3993_ChannelList.STUHFL_T_ST25RU3993_Caps caps = item.caps;
        caps.cin = cin;
        caps.clen = clen;
        caps.cout = cout;
        return caps;
    }
    
    public BR_ST25RU3993_ChannelList.STUHFL_T_ST25RU3993_Caps getCaps(int index)
    {
        // Returns the live caps object, not a copy, so edits to it change the list.
        return this.itemList.get(index).caps;
    }
}
