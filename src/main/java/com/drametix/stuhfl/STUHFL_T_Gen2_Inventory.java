/*
 * Runs a Gen2 inventory on the connected reader, either through start and stop with a caller's
 * IRunnerListener, or through execute. execute registers its own listener, which appends each
 * reported tag batch to tagList and stores the final statistics. start converts the RSSI mode,
 * round count, delay and report option to bridge fields, along with the listener, and hands them
 * to _RunnerStart.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_Gen2_Inventory;
import com.drametix.stuhflBridge.IRunnerListener;
import com.drametix.stuhflBridge.IRunnerListener.STUHFL_T_InventoryStatistics;
import com.drametix.stuhflBridge.IRunnerListener.STUHFL_T_InventoryTag;

import java.util.ArrayList;
import java.util.List;

public class STUHFL_T_Gen2_Inventory extends BR_Gen2_Inventory {
	
	public STUHFL_T_InventoryStatistics statistics = null;
    public List<STUHFL_T_InventoryTag> tagList = null;
    private IRunnerListener listener = null;

    // RSSI表示モード
	public RSSI_MODE rssiMode;
    /** 在庫動作回数(在庫動作を何回実施するかを設定します。)*/
	public long roundCnt;
    /** 在庫動作間ウェイト(在庫動作ごとのウェイト（ms）を設定します。)*/
	public int inventoryDelay;
	/** レポートオプション */
	public REPORT_OPTION reportOptions;
    
    public STUHFL_T_Gen2_Inventory() {
		this.rssiMode = RSSI_MODE.SECOND_BYTE;
		this.roundCnt = 1;
		this.inventoryDelay = 0;
		this.reportOptions = REPORT_OPTION.HEARTBEAT;
	}
    
    public STUHFL_T_Gen2_Inventory(long roundCount) {
    	this.rssiMode = RSSI_MODE.SECOND_BYTE;
		this.roundCnt = roundCount;
		this.inventoryDelay = 0;
		this.reportOptions = REPORT_OPTION.HEARTBEAT;
	}
    
    public STUHFL_T_Gen2_Inventory(RSSI_MODE rssiMode, long roundCnt, int inventoryDelay, REPORT_OPTION reportOptions) {
		this.rssiMode = rssiMode;
		this.roundCnt = roundCnt;
		this.inventoryDelay = inventoryDelay;
		this.reportOptions = reportOptions;
	}
	
	/**
	 * Copies only the four settings; listener, tagList and statistics stay null in the copy.
	 */
	public STUHFL_T_Gen2_Inventory(STUHFL_T_Gen2_Inventory par) {
		this.rssiMode =  par.rssiMode;
    	this.roundCnt =  par.roundCnt;
    	this.inventoryDelay =  par.inventoryDelay;
    	this.reportOptions =  par.reportOptions;
	}
	
	 private Fields newBrFields() {
	       
	       return new Fields(rssiMode.toInt(),roundCnt,inventoryDelay,reportOptions.toInt(),listener,64);
	    }

	/**
	 * インベントリー動作開始
	 * @return RET_CODE コマンド実行結果
	 * @param par インベンタリコールバッククラス
	 */
    public RET_CODE start(IRunnerListener par){

		if (!STUHFL.getInstance().isConnected())
			return RET_CODE.IO;

        // Assigned before newBrFields runs, because the bridge fields capture the listener at that
        // moment.
        listener = par;
		return RET_CODE.int2Enum(_RunnerStart(newBrFields()));
	}

	/**
	 * インベントリー動作終了
	 * @return RET_CODE コマンド実行結果
	 */
	public RET_CODE stop() {

		// The connection check runs before _RunnerStop, so a disconnected reader gives IO.
		if (!STUHFL.getInstance().isConnected())
			return RET_CODE.IO;
        
		return RET_CODE.int2Enum(_RunnerStop());
	}
	
    /**
     * インベントリーを開始し、受信したタグを集めるリストを返します。
     * @return <b>List<STUHFL_T_InventoryTag></b> タグリスト、未接続または開始失敗の場合はnull <br/>
     */
    public List<STUHFL_T_InventoryTag> execute()
    {
    	
    	// When disconnected, this returns null, not RET_CODE.IO, since the method returns a list.
    	if (!STUHFL.getInstance().isConnected()){
            return null;
        }
        
    	// A new list on each call, so tags from an earlier execute are not mixed in.
    	tagList = new ArrayList<STUHFL_T_InventoryTag>();
        
    	RET_CODE ret = start(new IRunnerListener(){
    	    @Override
			public boolean Cycle(STUHFL_T_InventoryStatistics par, List<STUHFL_T_InventoryTag> list){
				// Both callbacks append to tagList in the order the bridge delivers batches, and
				// Finished also snapshots the statistics through the copy constructor.
				tagList.addAll(list);
				return true;
			}

		    @Override
			public void Finished(STUHFL_T_InventoryStatistics par, List<STUHFL_T_InventoryTag> list){
				tagList.addAll(list);
				statistics = new STUHFL_T_InventoryStatistics(par);
			}
        });
		
	     // A start that the reader refused gives null, as when disconnected, not an empty list.
	     if (ret != RET_CODE.NONE) {
	         return null;
	     }
	     // Returned right after start succeeds. Tags reach this list only as the bridge invokes
	     // the callbacks, and statistics stays null until Finished runs.
	     return tagList;
    }
    
}
