/*
 * Gives external callers the reader operations as @Invocable functions and forwards each call
 * unchanged to MidLevelApi, returning its result where there is one. No method here checks the
 * connection itself; that check lives in MidLevelApi, which throws DeviceOperationException for
 * most calls when the reader is not connected. This layer's own additions are default values for
 * optional arguments, such as the trigger default, so callers can omit them. Exceptions from the
 * lower layers pass through to the caller unchanged.
 */
package com.accenture.biz.util.rfid.drametix.api

import jp.co.opst.biz.lib.externalserviceprotocolstack.helper.interop.annotation.Invocable

/**
 * 外部と接続するための関数。
 */
class HighLevelApi(private val midLevelApi: MidLevelApi) {

    /**
     * Connecting needs no prior state; this is the call that makes the other reader calls usable.
     */
    @Invocable
    fun connect() {
        midLevelApi.connect()
    }

    @Invocable
    fun disconnect() {
        midLevelApi.disconnect()
    }

    /**
     * Returns this app's version name, not the reader's, and works even when disconnected.
     */
    @Invocable
    fun getVersion(): String {
        return midLevelApi.getVersion()
    }

    @Invocable
    fun inventoryTag() {
        midLevelApi.inventoryTag()
    }

    @Invocable
    fun stopAccessTag() {
        midLevelApi.stopAccessTag()
    }

    /**
     * The password may be omitted; the default is forwarded as is.
     */
    @Invocable
    fun startReadTag(memoryType: Int, wordOffset: Int, wordCount: Int, password: String = "") {
        midLevelApi.startReadTag(memoryType, wordOffset, wordCount, password)
    }

    @Invocable
    fun writeSingleTag(memoryType: Int, wordOffset: Int, words: String, uii: String, password: String = "") {
        midLevelApi.writeSingleTag(memoryType, wordOffset, words, uii, password)
    }

    @Invocable
    fun lockSingleTag(target: Int, type: Int, uii: String, password: String = "") {
        midLevelApi.lockSingleTag(target, type, uii, password)
    }

    @Invocable
    fun killSingleTag(uii: String, password: String = "") {
        midLevelApi.killSingleTag(uii, password)
    }

    /**
     * The Boolean result comes directly from the reader connection's setMask.
     */
    @Invocable
    fun setMask(memoryType: Int, maskOffset: Int, maskBits: Int, maskPattern: String): Boolean {
        return midLevelApi.setMask(memoryType, maskOffset, maskBits, maskPattern)
    }

    @Invocable
    fun clearMask() {
        midLevelApi.clearMask()
    }

    @Invocable
    fun clearAccessTagList() {
        midLevelApi.clearAccessTagList()
    }

    /**
     * Callable before connect, because the mid layer skips the connection check for this call.
     */
    @Invocable
    fun setTagDecode(mode: Int) {
        midLevelApi.setTagDecode(mode)
    }

    @Invocable
    fun setTagAccessOnce(once: Boolean) {
        midLevelApi.setTagAccessOnce(once)
    }

    @Invocable
    fun isTagAccessOnce(): Boolean {
        return midLevelApi.isTagAccessOnce()
    }

    /**
     * The value is truncated to an integer further down, so 25.7 is applied as 25.
     */
    @Invocable
    fun setRadioPower(power: Double) {
        midLevelApi.setRadioPower(power)
    }

    @Invocable
    fun getRadioPower(): Double {
        return midLevelApi.getRadioPower()
    }

    @Invocable
    fun setQValue(value: Int) {
        midLevelApi.setQValue(value)
    }

    @Invocable
    fun getQValue(): Int {
        return midLevelApi.getQValue()
    }

    @Invocable
    fun setSessionFlag(session: Int) {
        midLevelApi.setSessionFlag(session)
    }

    @Invocable
    fun getSessionFlag(): Int {
        return midLevelApi.getSessionFlag()
    }

    /**
     * The persistent flag defaults to false when the caller leaves it out.
     */
    @Invocable
    fun setBuzzerVolume(value: Int, persistent: Boolean = false) {
        midLevelApi.setBuzzerVolume(value, persistent)
    }

    @Invocable
    fun getBuzzerVolume(): Int {
        return midLevelApi.getBuzzerVolume()
    }

    @Invocable
    fun getBatteryLevel(): Int {
        return midLevelApi.getBatteryLevel()
    }

    /**
     * Forwards to the controller's continuous scan entry, with oneshot passed along as a flag.
     */
    @Invocable
    fun startScanBarcode(sameInterval: Int, oneshot: Boolean) {
        midLevelApi.startScanBarcode(sameInterval, oneshot)
    }

    @Invocable
    fun stopScanBarcode() {
        midLevelApi.stopScanBarcode()
    }

    @Invocable
    fun setBarcodeEnabled(type: Int, enabled: Boolean) {
        midLevelApi.setBarcodeEnabled(type, enabled)
    }

    @Invocable
    fun getMaxRadioPower(): Double {
        return midLevelApi.getMaxRadioPower()
    }

    /**
     * Like setTagDecode, this works without a connection.
     */
    @Invocable
    fun setDecodeTagEPC(type: Int) {
        midLevelApi.setDecodeTagEPC(type)
    }

    /**
     * This layer supplies -1 when no trigger is given, since MidLevelApi's version has no default.
     */
    @Invocable
    fun setTriggerReaderMode(mode: Int, trigger: Int = -1) {
        midLevelApi.setTriggerReaderMode(mode, trigger)
    }

}
