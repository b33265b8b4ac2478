package com.dradenor.sports.common.photo.core;

import kotlin.jvm.internal.Intrinsics;

import android.os.Binder;

/**
 * 持有一个byte[]的Binder，用于通过Bundle传递字节数组。
 */
public final class ByteArrayBinder extends Binder {
    public final void setByteArray(byte[] byteArray) {
        Intrinsics.checkNotNullParameter(byteArray, "<set-?>");
        this.byteArray = byteArray;
    }

    /**
     * Before any setByteArray call the field is null, and Intrinsics.throwUninitializedPropertyAccessException is called with the field name.
     */
    public final byte[] getByteArray() {
        byte[] result = this.byteArray;
        if (result == null) {
            Intrinsics.throwUninitializedPropertyAccessException("byteArray");
        }

        return result;
    }

    public byte[] byteArray;
}
