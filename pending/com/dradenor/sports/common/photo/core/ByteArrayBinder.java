package com.dradenor.sports.common.photo.core;

import a.f.b.n;

import android.os.Binder;

/**
 * 持有一个byte[]的Binder，用于通过Bundle传递字节数组。
 */
public final class ByteArrayBinder extends Binder {
    public final void setByteArray(byte[] byteArray) {
        n.d(byteArray, "<set-?>");
        this.byteArray = byteArray;
    }

    /**
     * Before any setByteArray call the field is null, and n.b is called with the field name.
     */
    public final byte[] getByteArray() {
        byte[] result = this.byteArray;
        if (result == null) {
            n.b("byteArray");
        }

        return result;
    }

    public byte[] byteArray;
}
