/*
 * Keeps an ordered list of parameter numbers, duplicates allowed, and converts it to and from the
 * variable-width byte form of ParamNumberCodec. encode writes the numbers in list order and decode
 * reads them back in that order, so a round trip keeps order and duplicates. Iteration reads the
 * live list by index rather than a snapshot.
 */
package com.drametix.lib.protocol.zebra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class ParamNumberCollection implements Iterable<Integer> {
	
	private int position = -1;
	private List<Integer> paramNumbers = new ArrayList<Integer>();
	
	public ParamNumberCollection() {}
	public ParamNumberCollection(int paramNumber) {
		this();
		this.add(paramNumber);
	}
	/**
	 * Copies the given list's elements, so later changes to that list do not affect this
	 * collection.
	 */
	public ParamNumberCollection(List<Integer> paramNumbers) {
		this();
		this.paramNumbers.addAll(paramNumbers);
	}
	public ParamNumberCollection(int[] paramNumbers) {
		this();
		for (int number: paramNumbers) {
			this.add(number);
		}
	}
	
	public void add(int paramNumber) {
		this.paramNumbers.add(paramNumber);
	}

	/**
	 * Each number goes through ParamNumberCodec.encode, so an out-of-range number throws
	 * IllegalArgumentException and no bytes are returned.
	 */
	public byte[] encode() {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		for (int number : paramNumbers) {
			try {
				byteStream.write(ParamNumberCodec.encode(number));
			} catch (IOException e) {
				throw new RuntimeException("Error while encoding numbers", e);
			}
		}
		
		return byteStream.toByteArray();
	}
	
	public static ParamNumberCollection decode(byte[] paramNumberCollectionBytes) {
		ParamNumberCollection ret = new ParamNumberCollection();
		int startIndex = 0;
		int totalLength = paramNumberCollectionBytes.length;
		// Each pass copies the remaining tail, decodes the number at its start and advances by
		// that number's width. Example: bytes 0x05 0xF0 0x05 give 5, then 261, with widths 1 and
		// 2.
		while (totalLength > 0) {
			byte[] subsequentPacketData = new byte[totalLength];
			System.arraycopy(paramNumberCollectionBytes, startIndex, subsequentPacketData, 0, totalLength);
			int paramNumber = ParamNumberCodec.decode(subsequentPacketData);
			int numByte = ParamNumberCodec.byteSize(subsequentPacketData);
			startIndex += numByte;
			totalLength -= numByte;
			ret.add(paramNumber);
		}
		return ret;
	}
	
	@Override
	public Iterator<Integer> iterator() {
		// Unlike ParamDataCollection, this iterator checks the live list size on every call, so
		// numbers added during iteration are visited too.
		return new Iterator<Integer>() {
            private int currentIndex = 0;
            
            @Override
            public boolean hasNext() {
                return currentIndex < paramNumbers.size();
            }
            
            @Override
            public Integer next() {
            	if (!hasNext()) {
            		throw new NoSuchElementException();
            	}
                return paramNumbers.get(currentIndex++);
            }
        };
    }
}
