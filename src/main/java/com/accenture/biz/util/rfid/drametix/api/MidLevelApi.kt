/*
 * Implements each reader operation by calling the HardwareController or its readerConnection,
 * guarding most of them with checkConnection. The guard throws DeviceOperationException carrying
 * the localized ERR004 text when the controller reports it is not connected. connect, getVersion,
 * setTagDecode and setDecodeTagEPC skip the guard, so they work before a connection exists. The
 * Context is used only for the package version lookup and the error message resource. A few
 * methods adapt argument types on the way down, for example power to an integer and enabled to 1
 * or 0.
 */
package com.accenture.biz.util.rfid.drametix.api

import android.content.Context
import android.content.pm.PackageManager

import com.accenture.biz.util.rfid.R
import com.accenture.biz.util.rfid.unitech.api.HardwareController

import jp.co.opst.biz.lib.externalserviceprotocolstack.helper.interop.annotation.Invocable
import jp.co.opst.biz.util.rfid.reader.DeviceOperationException

/**
 * 実機操作のベースとなる処理。
 */
class MidLevelApi(
    /** context。 */
    private val context: Context,
    /** コントローラ。 */
    private val controller: HardwareController
) {

    @Invocable
    fun connect() {
        controller.connect()
    }

    /**
     * Disconnecting while already disconnected throws instead of doing nothing.
     */
    @Invocable
    fun disconnect() {
        checkConnection()
        controller.disconnect()
    }

    @Invocable
    fun getVersion(): String {
        return try {
            // Reads this package's own versionName; a null name and a missing package both yield
            // "(unknown)".
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "(unknown)"
        } catch (e: PackageManager.NameNotFoundException) {
            // 取得に失敗した場合は (unknown) を返す
            "(unknown)"
        }

    }

    @Invocable
    fun inventoryTag() {
        checkConnection()
        controller.readerConnection.startInventory()
    }

    /**
     * Stops the inventory through stopInventory on the reader connection.
     */
    @Invocable
    fun stopAccessTag() {
        checkConnection()
        controller.readerConnection.stopInventory()
    }

    @Invocable
    fun startReadTag(memoryType: Int, wordOffset: Int, wordCount: Int, password: String = "") {
        checkConnection()
        controller.readerConnection.startReadTag(memoryType, wordOffset, wordCount, password)
    }

    @Invocable
    fun writeSingleTag(memoryType: Int, wordOffset: Int, words: String, uii: String, password: String = "") {
        checkConnection()
        controller.readerConnection.writeSingleTag(memoryType, wordOffset, words, uii, password)
    }

    @Invocable
    fun lockSingleTag(target: Int, type: Int, uii: String, password: String = "") {
        checkConnection()
        controller.readerConnection.lockSingleTag(target, type, uii, password)
    }

    @Invocable
    fun killSingleTag(uii: String, password: String = "") {
        checkConnection()
        controller.readerConnection.killSingleTag(uii, password)
    }

    @Invocable
    fun setMask(memoryType: Int, maskOffset: Int, maskBits: Int, maskPattern: String): Boolean {
        checkConnection()
        return controller.readerConnection.setMask(memoryType, maskOffset, maskBits, maskPattern)
    }

    @Invocable
    fun clearMask() {
        checkConnection()
        controller.readerConnection.clearMask()
    }

    @Invocable
    fun clearAccessTagList() {
        checkConnection()
        controller.readerConnection.clearAccessTagList()
    }


    /**
     * toInt truncates toward zero, so 30.9 becomes 30 and -0.5 becomes 0.
     */
    @Invocable
    fun setRadioPower(power: Double) {
        checkConnection()
        controller.readerConnection.setRadioPower(power.toInt())
    }

    @Invocable
    fun getRadioPower(): Double {
        checkConnection()
        return controller.readerConnection.getRadioPower()
    }

    @Invocable
    fun setQValue(value: Int) {
        checkConnection()
        controller.readerConnection.setQValue(value)
    }

    @Invocable
    fun getQValue(): Int {
        checkConnection()
        return controller.readerConnection.getQValue()
    }

    @Invocable
    fun setSessionFlag(session: Int) {
        checkConnection()
        controller.readerConnection.setSessionFlag(session)
    }

    @Invocable
    fun getSessionFlag(): Int {
        checkConnection()
        return controller.readerConnection.getSessionFlag()
    }

    /**
     * Goes to the controller itself, not readerConnection, so no connection is required.
     */
    @Invocable
    fun setTagDecode(mode: Int) {
        // 接続状態はチェックしない
        controller.setTagDecode(mode)
    }

    @Invocable
    fun setTagAccessOnce(once: Boolean) {
        checkConnection()
        controller.readerConnection.setTagAccessOnce(once)
    }

    @Invocable
    fun isTagAccessOnce(): Boolean {
        checkConnection()
        // Reads the reader connection's current access-once setting.
        return controller.readerConnection.isTagAccessOnce
    }

    @Invocable
    fun setBuzzerVolume(value: Int, persistent: Boolean = false) {
        checkConnection()
        controller.readerConnection.setBuzzerVolume(value)
    }

    @Invocable
    fun getBuzzerVolume(): Int {
        checkConnection()
        return controller.readerConnection.getBuzzerVolume()
    }


    @Invocable
    fun getBatteryLevel(): Int {
        checkConnection()
        return controller.readerConnection.getBatteryLevel()
    }

    /**
     * Always uses the controller's continuous scan method; oneshot is passed through as a flag.
     */
    @Invocable
    fun startScanBarcode(sameInterval: Int, oneshot: Boolean) {
        checkConnection()
        controller.startScanBarcodeContinuous(sameInterval, oneshot)
    }

    @Invocable
    fun stopScanBarcode() {
        checkConnection()
        controller.stopScanBarcode()
    }

    @Invocable
    fun setBarcodeEnabled(type: Int, enabled: Boolean) {
        checkConnection()
        // The controller takes an integer flag, so true maps to 1 and false to 0.
        controller.setBarcodeEnabled(type, if (enabled) 1 else 0)
    }

    @Invocable
    fun getMaxRadioPower(): Double {
        checkConnection()
        return controller.readerConnection.getMaxRadioPower()
    }

    /**
     * Like setTagDecode, this goes to the controller directly and skips the connection check.
     */
    @Invocable
    fun setDecodeTagEPC(type: Int) {
        // 接続状態はチェックしない
        controller.setDecodeTagEPC(type)
    }

    /**
     * No default for trigger here; callers through HighLevelApi get -1 when they omit it.
     */
    @Invocable
    fun setTriggerReaderMode(mode: Int, trigger: Int) {
        checkConnection()
        controller.readerConnection.setTriggerReaderMode(mode, trigger)
    }

    /**
     * Every guarded method calls this before touching the reader, so the exception is thrown
     * before any reader command is sent.
     */
    private fun checkConnection() {
        if (!controller.isConnected) {
            throw DeviceOperationException(context.getString(R.string.ERR004))
        }
    }
}
