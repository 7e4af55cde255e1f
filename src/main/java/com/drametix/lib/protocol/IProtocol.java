package com.drametix.lib.protocol;

import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.types.ResultCode;

/**
 * This is the contract between reader logic and a byte transport. read and write move raw bytes
 * and report counts, while send and post handle whole protocol commands. pumpEvent and
 * triggerProtocolEvent carry firmware events to application listeners.
 */
public interface IProtocol {

	/**
	<summary>
	Read data from reader 
	</summary>
	<param name="dat">Reference of data array</param>
	<param name="timeout">timeout in ms (ms)</param>
	<returns>The number of bytes read</returns>
*/
int read(byte[] dat, int timeout);
	
	/**
	<summary>
	Write data to device
	</summary>
	<param name="dat">Reference of data array</param>
	<param name="timeout">timeout in ms (ms)</param>
	<returns>The number of bytes written</returns>
*/
int write(byte[] dat, int timeout);

	/**
	<summary>
	Send protocol command to module and receive response
	</summary>
	<param name="cmd">Protocol command</param>
	<param name="timeout">timeout in ms (ms)</param>
	<returns>Protocol response</returns>
*/
Response send(byte[] cmd, int timeout);

	/**
	<summary>
	Post protocol command to module without waiting for a response
	</summary>
	<param name="cmd">Protocol command</param>
	<returns>Operate status code</returns>
*/
ResultCode post(byte[] cmd);

	/**
	<summary>
	Purge all data not handled
	</summary>
*/
void clearBuffer();

	/**
	<summary>
	 Pump the event from Firmware to Application
	</summary>
	<param name="eventArgs">EventArgs define in this class</param>
*/
void pumpEvent(ProtocolEventArgs eventArgs);

	/**
	<summary>
	 Trigger(listener) protocol event happened
	</summary>
*/
void triggerProtocolEvent(ProtocolEventArgs eventArgs);
}
