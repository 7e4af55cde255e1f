/*
 * Exposes an RFID and barcode reader as a bound Android service for an external-service protocol
 * stack. onBind builds an ExternalServiceStub whose handshaking callback, onHandshaking, runs
 * later and needs the stub already assigned. That callback creates the HardwareController, wraps
 * it in MidLevelApi and then HighLevelApi, and registers both with the stub's function store.
 * onUnbind disposes the controller and then the stub, so the controller and the API objects live
 * only from handshake to unbind.
 */
package com.accenture.biz.util.rfid.drametix

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

import com.accenture.biz.util.rfid.unitech.api.HardwareController
import com.accenture.biz.util.rfid.drametix.api.HighLevelApi
import com.accenture.biz.util.rfid.drametix.api.MidLevelApi

import jp.co.opst.biz.lib.externalserviceprotocolstack.helper.interop.v3.ExternalServiceStub

import org.json.JSONException

/**
 * BIZの外部サービスとしてコントローラーを設定する。
 */
class MainService : Service() {

    /** コントローラ。 */
    private var mController: HardwareController? = null

    /** スタブ。 */
    private lateinit var stub: ExternalServiceStub

    companion object {

        /** デバッグ用のタグ。 */
        const val TAG = "RFID_DRAMETIX"
    }


    /**
     * サービス接続時に呼び出される
     *
     * @return ExternalServiceStub
     *         BIZ Coreの外部サービスとして連携するためのブリッジ
     */
    override fun onBind(intent: Intent): IBinder {
        Log.i(TAG, "onBind")

        // The stub is stored before it is returned because onHandshaking reads it when the client
        // handshakes.
        stub = ExternalServiceStub.Builder(this)
            .setServiceName(MainService::class.java.name)
            .setOnHandshakingListener {
                onHandshaking()
            }
            .build()

        return stub
    }

    /**
     * ハンドシェイク時に呼び出される
     */
    private fun onHandshaking() {
        // ドライバのエントリーポイント
        mController = HardwareController(stub)

        // MidLevelApi
        val mid = MidLevelApi(this, mController!!)
        // HighLevelApi
        val entrypoint = HighLevelApi(mid)

        // デバッグ用
        try {
            // Reads the first hello parameter as a boolean only when the array is non-empty; a
            // non-boolean value raises JSONException, which is ignored so registration below still
            // runs.
            stub.helloParams?.takeIf { it.length() > 0 }?.let { params ->
                // パラメータ
                val dump: Boolean

                dump = params.getBoolean(0)
            }
        } catch (e: JSONException) {
        }

        // 関数の登録
        stub.functionStore.add(entrypoint)
        // The mid-level object is registered a second time with the prefix string "intrinsic.".
        stub.functionStore.add(mid, "intrinsic.")
    }


    /**
     * サービス切断時に呼び出される
     */
    override fun onUnbind(intent: Intent): Boolean {
        Log.i(TAG, "onUnbind")

        // Safe-call because unbinding can happen without a handshake, leaving the controller null.
        mController?.dispose()
        mController = null

        stub.dispose()

        // Returning false tells Android not to call onRebind for later clients.
        return false
    }

}
