/*
 * Host stand-in (test class path only) for Fresco 0.12.0's NativeMemoryChunk, whose native library
 * can't load on the JVM: the same public members and checks over a Java byte array, so Fresco's
 * pool code runs. getNativePtr gives each chunk a distinct pretend address (0 for the empty one).
 */
package com.facebook.imagepipeline.memory;

import android.util.Log;

import com.facebook.common.internal.Preconditions;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicLong;

public class NativeMemoryChunk implements Closeable {
    private static final String TAG = "NativeMemoryChunk";
    private static final AtomicLong nextPtr = new AtomicLong(0x1000);

    private final long mNativePtr;
    private final int mSize;
    private final byte[] mData;
    private boolean mClosed;

    public NativeMemoryChunk(int size) {
        Preconditions.checkArgument(size > 0);
        mSize = size;
        mData = new byte[size];
        // The address is a counter advanced by size plus 16, so live chunks never share one and
        // copy's address-ordered locking has an order. Fresco's chunk takes its address from a
        // native allocation instead.
        mNativePtr = nextPtr.getAndAdd(size + 16L);
        mClosed = false;
    }

    public NativeMemoryChunk() {
        mSize = 0;
        mData = new byte[0];
        mNativePtr = 0;
        mClosed = true;
    }

    @Override
    public synchronized void close() {
        mClosed = true;
    }

    public synchronized boolean isClosed() {
        return mClosed;
    }

    public int getSize() {
        return mSize;
    }

    public synchronized int write(int nativeMemoryOffset, byte[] byteArray, int byteArrayOffset, int count) {
        Preconditions.checkNotNull(byteArray);
        Preconditions.checkState(!isClosed());
        int actualCount = adjustByteCount(nativeMemoryOffset, count);
        checkBounds(nativeMemoryOffset, byteArray.length, byteArrayOffset, actualCount);
        System.arraycopy(byteArray, byteArrayOffset, mData, nativeMemoryOffset, actualCount);
        return actualCount;
    }

    public synchronized int read(int nativeMemoryOffset, byte[] byteArray, int byteArrayOffset, int count) {
        Preconditions.checkNotNull(byteArray);
        Preconditions.checkState(!isClosed());
        int actualCount = adjustByteCount(nativeMemoryOffset, count);
        checkBounds(nativeMemoryOffset, byteArray.length, byteArrayOffset, actualCount);
        System.arraycopy(mData, nativeMemoryOffset, byteArray, byteArrayOffset, actualCount);
        return actualCount;
    }

    public synchronized byte read(int offset) {
        Preconditions.checkState(!isClosed());
        Preconditions.checkArgument(offset >= 0);
        Preconditions.checkArgument(offset < mSize);
        return mData[offset];
    }

    public void copy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
        Preconditions.checkNotNull(other);
        if (other.mNativePtr == mNativePtr) {
            Log.w(TAG, "Copying from NativeMemoryChunk " + Integer.toHexString(System.identityHashCode(this))
                    + " to NativeMemoryChunk " + Integer.toHexString(System.identityHashCode(other))
                    + " which share the same address " + Long.toHexString(mNativePtr));
            Preconditions.checkArgument(false);
        }
        // Locks in address order, as the native chunk does, so two copies can't deadlock.
        if (other.mNativePtr < mNativePtr) {
            synchronized (other) {
                synchronized (this) {
                    doCopy(offset, other, otherOffset, count);
                }
            }
        } else {
            synchronized (this) {
                synchronized (other) {
                    doCopy(offset, other, otherOffset, count);
                }
            }
        }
    }

    public long getNativePtr() {
        return mNativePtr;
    }

    private void doCopy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
        Preconditions.checkState(!isClosed());
        Preconditions.checkState(!other.isClosed());
        checkBounds(offset, other.mSize, otherOffset, count);
        System.arraycopy(mData, offset, other.mData, otherOffset, count);
    }

    private int adjustByteCount(int offset, int count) {
        int available = Math.max(0, mSize - offset);
        return Math.min(available, count);
    }

    private void checkBounds(int myOffset, int otherLength, int otherOffset, int count) {
        Preconditions.checkArgument(count >= 0);
        Preconditions.checkArgument(myOffset >= 0);
        Preconditions.checkArgument(otherOffset >= 0);
        Preconditions.checkArgument(myOffset + count <= mSize);
        Preconditions.checkArgument(otherOffset + count <= otherLength);
    }
}
