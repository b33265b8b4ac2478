/*
 * Stores a byte array in an Intent and reads it back with the same two keys. On SDK 18 and later,
 * putByteArray wraps the array in a ByteArrayBinder inside a nested Bundle; on older versions it
 * puts the array directly as a byte-array extra under the binder key. getByteArray tries the
 * Bundle path first and falls back to the plain extra, so it reads an Intent written either way.
 */
package com.dradenor.sports.common.photo.core;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

public final class ByteArrayIntents {
    public static final void putByteArray(byte[] data, Intent intent, String binderKey, String bundleKey) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        if (Build.VERSION.SDK_INT >= 18) {
            Bundle bundle = new Bundle();
            ByteArrayBinder bs = new ByteArrayBinder();
            Intrinsics.checkNotNull(data);
            bs.setByteArray(data);
            bundle.putBinder(binderKey, (IBinder)bs);
            intent.putExtra(bundleKey, bundle);
        } else {
            intent.putExtra(binderKey, data);
        }

    }

    public static final byte[] getByteArray(Intent intent, String binderKey, String bundleKey) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        int sdkInt = Build.VERSION.SDK_INT;
        byte[] data = null;
        if (sdkInt >= 18) {
            Bundle bd = intent.getBundleExtra(bundleKey);
            if (bd != null) {
                IBinder cls = bd.getBinder(binderKey);
                // A binder of another type under the key is ignored, which leaves data null so the
                // plain extra is tried next.
                if ((cls != null && cls instanceof ByteArrayBinder)) {
                    data = ((ByteArrayBinder)cls).getByteArray();
                }
            }
        }

        if (data == null) {
            data = intent.getByteArrayExtra(binderKey);
        }

        return data;
    }

    private ByteArrayIntents() {
    }

    public static final ByteArrayIntents INSTANCE = new ByteArrayIntents();
}
