/*
 * The byte format carries no field names, so reader must read exactly the fields that writer
 * wrote, in the same order.
 */
package com.ew.unity.android;

/**
 * A value object exchanged with Unity, written and read field by field in a fixed order.
 * Implementations need a public no-argument constructor.
 */
public interface NativeData {
    void reader(NativeDataReader reader);

    void writer(NativeDataWriter writer);
}
