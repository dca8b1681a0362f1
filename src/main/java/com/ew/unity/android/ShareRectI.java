/*
 * Serialises as four little-endian ints in the order left, top, right, bottom, 16 bytes in all;
 * reader and writer keep that order.
 */
package com.ew.unity.android;

/** A rectangle of safe-area insets in pixels. */
public class ShareRectI implements NativeData {
    public int left;
    public int top;
    public int right;
    public int bottom;

    /**
     * NativeDataReader.newInstance uses this no-argument constructor when decoding.
     */
    public ShareRectI() {}

    public ShareRectI(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void reader(NativeDataReader reader) {
        left = reader.readInt();
        top = reader.readInt();
        right = reader.readInt();
        bottom = reader.readInt();
    }

    @Override
    public void writer(NativeDataWriter writer) {
        writer.write(left);
        writer.write(top);
        writer.write(right);
        writer.write(bottom);
    }
}
