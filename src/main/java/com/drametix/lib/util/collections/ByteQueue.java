/*
 * Keeps bytes in a circular array where mFront is the index of the oldest queued byte and mTail
 * the index where the next byte is written, so equal indices mean the queue is empty. enqueue
 * copies bytes in and calls resize first when free room is short, and dequeue copies bytes out and
 * advances mFront. peek, findKey and findPattern read or search the queued bytes without moving
 * mFront, and remove drops a single byte. Every method is synchronized on the instance, so the two
 * indices and the array change under one lock.
 */
package com.drametix.lib.util.collections;

import com.drametix.lib.util.diagnostics.UniLog;

public class ByteQueue {
    private static final int DEBUG       = 2;
    private static final int INFO        = 9;

    private static final String TAG = "ByteQueue";

    /**
     * Starting array length; resize swaps in a larger array later, and getQueueSize reports the
     * current length.
     */
    private static final int DEFAULT_QUEUE_SIZE = 8*1024;

    /**
     * Both indices stay in [0, mData.length) because every update reduces them modulo the length
     * or, in resize, shifts mFront within the new, larger array.
     */
    private int mFront = 0;
    private int mTail = 0;
    private byte[] mData = new byte[DEFAULT_QUEUE_SIZE];

    public synchronized int getQueueSize() {
        return mData.length;
    }

    /**
     * Maps a running position onto an array index, e.g. 8195 on an 8192-byte array gives 3.
     */
    public synchronized int getPos(int pos) {
        return pos % mData.length;
    }

    public synchronized int getFront() {
        return mFront;
    }

    public synchronized void setFront(int front) {
        mFront = front % mData.length;
    }

    public synchronized int getTail() {
        return mTail;
    }

    public synchronized void setTail(int tail) {
        mTail = tail % mData.length;
    }

    public synchronized int getSize() {
        return getSize(mFront, mTail);
    }

    public synchronized int getSize(int start) {
        return getSize(start, mTail);
    }

    /**
     * Counts the bytes from start up to end, going round the end of the array when needed; e.g.
     * length 8192, start 8000, end 100 gives 8192 + 100 - 8000 = 292, and equal indices give 0.
     */
    public synchronized int getSize(int start, int end) {
        return (start <= end) ? (end - start) : (mData.length + end - start);
    }

    private synchronized int getFreeSize() {
        // Counts one slot less than the real gap, so a full enqueue leaves mTail one short of
        // mFront instead of equal to it, which would read as empty; an empty 8192-byte queue
        // reports 8191.
        return (mData.length - (getSize() + 1));
    }

    /**
     * Only the indices reset; old bytes remain in the array but can no longer be reached.
     */
    public synchronized void clear() {
        mFront = 0;
        mTail = 0;
    }

    public synchronized int enqueue(byte[] data) throws Exception {
        return enqueue(data, 0, data.length);
    }

    public synchronized int enqueue(byte[] data, int size) throws Exception {
        return enqueue(data, 0, size);
    }

    public synchronized int enqueue(byte[] data, int start, int size) throws Exception {
        int result = 0;
        try {
            // Growing happens before any copy, and resize may move mFront, so the branch below
            // must read the indices after this call.
            if (getFreeSize() < size) {
                resize(size);
            }

            // With mFront above mTail the free space is the single run between them.
            if (mFront > mTail) {
                System.arraycopy(data, start, mData, mTail, size);
            } else {
                // Otherwise the free space runs from mTail to the array end and then from 0; e.g.
                // length 8192, mTail 8190, size 5 gives chunk1 2 and chunk2 3, leaving mTail at 3.
                if ((mTail + size) >= mData.length) {
                    int chunk1 = mData.length - mTail;
                    int chunk2 = size - chunk1;
                    System.arraycopy(data, start, mData, mTail, chunk1);
                    System.arraycopy(data, start + chunk1, mData, 0, chunk2);
                } else {
                    System.arraycopy(data, start, mData, mTail, size);
                }
            }

            // mTail moves only after the copies succeed, so a failed copy leaves the queued bytes
            // as they were.
            mTail = ((mTail + size) % mData.length);
            // Returns the total bytes now queued, not the count just written.
            result = getSize();
        } catch (Exception e) {
            UniLog.e(TAG, e, "ERROR. enqueue(%d, %d) - Failed to enqueue data [%d, %d, %d]", start, size, mFront, mTail, getSize());
            throw e;
        }

        return result;
    }

    public synchronized int dequeue(byte[] data) throws Exception {
        return dequeue(data, 0, data.length);
    }

    public synchronized int dequeue(byte[] data, int size) throws Exception {
        return dequeue(data, 0, size);
    }

    public synchronized int dequeue(byte[] data, int start, int size) throws Exception {
        int result = 0;
        // An empty queue returns 0 and leaves data untouched.
        if (mFront != mTail) {
            // Reads no more than is queued; with 10 bytes queued and size 64, 10 bytes are copied
            // and returned.
            result = Math.min(getSize(), size);
            try {
                if (mFront < mTail) {
                    System.arraycopy(mData, mFront, data, start, result);
                } else if (mFront > mTail) {
                    // The queued bytes wrap when they cross the array end; e.g. length 8192,
                    // mFront 8190, result 5 copies 2 bytes from the end and 3 from index 0.
                    if ((mFront + result) > mData.length) {
                        int chunk1 = mData.length - mFront;
                        int chunk2 = result - chunk1;
                        System.arraycopy(mData, mFront, data, start, chunk1);
                        System.arraycopy(mData, 0, data, start + chunk1, chunk2);
                    } else {
                        System.arraycopy(mData, mFront, data, start, result);
                    }
                }

                mFront = ((mFront + result) % mData.length);
            } catch (Exception e) {
                UniLog.e(TAG, e, "ERROR. dequeue(%d, %d) - Failed to dequeue data [%d, %d, %d]", start, size, mFront, mTail, getSize());
                throw e;
            }
        }

        return result;
    }

    /**
     * The byte is widened with its sign, so a stored 0xF0 comes back as -16.
     */
    public synchronized int peek() {
        return peek(mFront);
    }

    public synchronized int peek(int head) {
        return mData[head % mData.length];
    }

    /**
     * Copies the bytes from start up to end, both reduced modulo the array length, without moving
     * mFront; returns null when the queue is empty or the reduced start equals end, and never more
     * bytes than are queued.
     */
    public synchronized byte[] peek(int start, int end) {
        byte[] result = null;

        if (mFront != mTail) {
            start = start % mData.length;
            end = end % mData.length;
            int usedSize = getSize();
            int dequeueSize = getSize(start, end);

            if (start < end) {
                int size = Math.min(usedSize, dequeueSize);
                try {
                    result = new byte[size];
                    System.arraycopy(mData, start, result, 0, size);
                } catch (Exception e) {
                    UniLog.e(TAG, e, "ERROR. peek(%d, %d) - Failed to dequeue data [%d, %d, %d]", start, end, mFront, mTail, getSize());
                }
            } else if (start > end) {
                int size = Math.min(usedSize, dequeueSize);
                result = new byte[size];

                // A range crossing the array end is joined from its tail piece and the piece from
                // index 0.
                if ((start + size) > mData.length) {
                    int chunk1 = mData.length - start;
                    int chunk2 = size - chunk1;
                    System.arraycopy(mData, start, result, 0, chunk1);
                    System.arraycopy(mData, 0, result, chunk1, chunk2);
                } else {
                    System.arraycopy(mData, start, result, 0, size);
                }
            }
        }

        return result;
    }

    /**
     * Drops one byte from the front; does nothing on an empty queue.
     */
    public synchronized void remove() {
        if (mFront != mTail) mFront = (mFront + 1) % mData.length;
    }

    public synchronized int findKey(int key) {
        return findKey(mFront, key);
    }

    /**
     * Returns the array index of the first byte equal to key, or -1; bytes compare sign-extended,
     * so a stored 0xFF matches key -1, not 255.
     */
    public synchronized int findKey(int fromPos, int key) {
        if (mFront != mTail) {
            // When the data wraps and start lies above the tail, end goes past the array length;
            // each i is reduced below.
            int start = fromPos % mData.length;
            int end = (mFront < mTail || start <= mTail) ? mTail : (mTail + mData.length);

            for (int i = start; i < end; i++) {
                int pos = i % mData.length;
                if (mData[pos] == key) {
                    return pos;
                }
            }
        }

        return -1;
    }

    public synchronized int findPattern(byte[] pattern) {
        return findPattern(mFront, pattern);
    }

    /**
     * Returns the array index where the whole pattern starts, or -1; end is pulled back by the
     * pattern length so the last start tried leaves room for every byte, and indices are reduced
     * modulo the length so a match across the array end is found.
     */
    public synchronized int findPattern(int fromPos, byte[] pattern) {
        if (mFront != mTail) {
            int end = (fromPos < mTail) ? mTail : (mTail + mData.length);
            end = end - pattern.length + 1;

            int start = fromPos % mData.length;

            for (int i = start; i < end; i++) {
                // match counts the leading bytes that agree and the inner loop stops at the first
                // difference, so only a full run equals pattern.length.
                int match = 0;
                for (int j = 0; j < pattern.length; j++) {
                    if (mData[((i + j) % mData.length)] == pattern[j]) {
                        match = j + 1;
                    } else {
                        break;
                    }
                }

                if (match == pattern.length) {
                    return i % mData.length;
                }
            }
        }

        return -1;
    }

    // Grows the buffer by whole multiples of its length; wrapped data at the end is moved up.
    private synchronized void resize(int size) throws Exception {
        // E.g. with 100 bytes free and size 250, multiple is 250 / 100 + 1 = 3, so an 8192-byte
        // array grows to 8192 + 24576 = 32768; Math.max keeps a full queue from dividing by zero.
        int multiple = (size / Math.max(getFreeSize(), 1)) + 1;
        int newSize = mData.length * multiple;
        byte[] temp = new byte[mData.length + newSize];

        try {
            // A contiguous run is copied to the same indices, so neither index changes.
            if (mFront < mTail) {
                System.arraycopy(mData, mFront, temp, mFront, mTail - mFront);
            } else if (mFront > mTail) {
                System.arraycopy(mData, 0, temp, 0, mTail);
                System.arraycopy(mData, mFront, temp, mFront + newSize, mData.length - mFront);
                mFront += newSize;
            }

            mData = temp;
        } catch (Exception e) {
            UniLog.e(TAG, e, "ERROR. resize(%d) - Failed to resize queue [%d, %d, %d]", size, mFront, mTail, getSize());
            throw e;
        }
    }
}
