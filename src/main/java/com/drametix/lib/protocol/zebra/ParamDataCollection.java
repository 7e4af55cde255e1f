/*
 * Holds parameter entries keyed by number, so adding a second entry with the same number replaces
 * the first. encode concatenates each entry's bytes in HashMap iteration order, which is not
 * insertion order. decode splits a byte run back into entries by decoding from the current start
 * and advancing by the bytes each entry consumed. Iteration walks a snapshot of the values taken
 * when the iterator is created.
 */
package com.drametix.lib.protocol.zebra;

import com.drametix.lib.protocol.zebra.types.ZebraParamID;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class ParamDataCollection implements Iterable<ParamData> {
	
	private int position = -1;
	private Map<Integer, ParamData> paramDataMap = new HashMap<Integer, ParamData>();
	
	public void add(ParamData paramData) {
		paramDataMap.put(paramData.number, paramData);
	}
	
	public void remove(int number) {
		paramDataMap.remove(Integer.valueOf(number));
	}
	
	/**
	 * Uses the id's numeric value, the same key add takes from the entry's number.
	 */
	public void remove(ZebraParamID id) {
		remove(id.value());
	}
	
	public ParamData get(int number) {
		return paramDataMap.get(number);
	}
	
	public ParamData get(ZebraParamID id) {
		return get(id.value());
	}
	
	public boolean contains(int number) {
		return paramDataMap.containsKey(number);
	}

	public byte[] encode() {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		for (ParamData paramData : paramDataMap.values()) {
			try {
				byteStream.write(ParamDataCodec.encode(paramData));
			} catch (IOException e) {
				throw new RuntimeException("Error while encoding data", e);
			}
		}
		
		return byteStream.toByteArray();
	}
	
	public static ParamDataCollection decode(byte[] paramDataCollectionBytes) {
		ParamDataCollection ret = new ParamDataCollection();
		int startIndex = 0;
		int totalLength = paramDataCollectionBytes.length;
		// Each pass copies the remaining tail so the entry decoder can start at index 0; empty
		// input returns an empty collection. Example: a 2-byte Byte entry followed by a 4-byte
		// Word entry advances by 2, then by 4, ending with totalLength 0.
		while (totalLength > 0) {
			byte[] subsequentPacketData = new byte[totalLength];
			System.arraycopy(paramDataCollectionBytes, startIndex, subsequentPacketData, 0, totalLength);
			ParamData paramData = ParamDataCodec.decode(subsequentPacketData);
			// The advance is the bytes the entry took in the input, which re-encoding may not give
			// back (a type prefix that differs from the table's, or a number in the 3-byte form).
			startIndex += paramData.decodedLength;
			totalLength -= paramData.decodedLength;
			// An entry later in the input overwrites an earlier one with the same number.
			ret.add(paramData);
		}
		return ret;
	}
	
	@Override
	public Iterator<ParamData> iterator() {
		return new Iterator<ParamData>() {
            private int currentIndex = 0;
            // The snapshot means adds or removes after the iterator is made are not seen, and they
            // cause no ConcurrentModificationException.
            private List<ParamData> dataList = new ArrayList<ParamData>(paramDataMap.values());
            
            @Override
            public boolean hasNext() {
                return currentIndex < dataList.size();
            }
            
            @Override
            public ParamData next() {
            	if (!hasNext()) {
            		throw new NoSuchElementException();
            	}
                return dataList.get(currentIndex++);
            }
        };
    }
}
