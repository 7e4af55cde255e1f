/*
 * Pairs a ProtocolEventId with an optional payload object, both fixed at construction, and renders
 * them as one readable line.
 */
package com.drametix.lib.protocol.params;

import com.drametix.lib.protocol.types.ProtocolEventId;

public class ProtocolEventArgs
{
	private final ProtocolEventId id;
	private final Object data;
	
	public ProtocolEventArgs(ProtocolEventId id, Object data)
	{
		this.id = id;
		this.data = data;
	}
	
	public ProtocolEventId getId() { return id; }
	public Object getData() { return this.data; }
	
	@Override
	public String toString()
	{
		// A null payload prints as an empty string after the comma, but the id is dereferenced
		// directly, so a null id throws NullPointerException here.
		return new StringBuilder().append("Protocol Event: ").append(id.toString()).append(", ").append(data != null ? data.toString() : "").toString();
	}
}
