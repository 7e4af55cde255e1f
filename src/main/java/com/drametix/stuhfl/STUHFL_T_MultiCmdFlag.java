/*
 * Sends a multi-command setting through one of two inherited bridge calls. commit passes only the
 * public boolean; commit2 passes the type, data array, length and send flag given to the
 * three-argument constructor.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_MultiCmdFlag;

public class STUHFL_T_MultiCmdFlag extends BR_MultiCmdFlag
{
    public boolean multiCmdFlag;
    private byte _type;
    private byte[] _dataArr;
    private int _dataArrLen;
    private boolean _bSendCmdFlag;
    private byte[] _typeArr;
    private int _typeArrLen;
    
    
    public STUHFL_T_MultiCmdFlag(byte type, byte[] dataArr, boolean bSendCmdFlag)
    {
        multiCmdFlag = false;
        _type = type;
        // The caller's array is kept by reference, so its contents at the time of commit2 are what
        // get sent; its length is fixed here.
        _dataArr = dataArr;      
        _dataArrLen = dataArr.length;  
        _bSendCmdFlag = bSendCmdFlag;
    }
    
    public STUHFL_T_MultiCmdFlag()
    {
        // This constructor leaves the commit2 arguments at their Java defaults, so _dataArr is
        // null.
        multiCmdFlag = false;
    }
    
    public RET_CODE commit()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        return RET_CODE.int2Enum(super._Set_MultiCmdFlag(this.multiCmdFlag));
    }
    
    public RET_CODE commit2()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        return RET_CODE.int2Enum(super._Set_MultiCmdFlag2(_type, _dataArr, _dataArrLen,_bSendCmdFlag));
    }
    
    @Override
    public String toString()
    {
        return "STUHFL_T_MultiCmdFlag [" + multiCmdFlag + "]";
    }
}
