/*
 * Keeps a comma-separated trail of step identifiers in a bounded buffer. addStep appends an
 * identifier, trims the older half once the trail exceeds maxLength, and may echo the step to the
 * Android debug log. toString renders the steps map as key=value pairs, then the section
 * separator, then the trail.
 */
package com.dradenor.core.debug;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DebugStepLogger {
    private final StringBuffer buffer = new StringBuffer();
    private final String sectionSeparator = "_|_";
    private final char itemSeparator = ',';
    private final String keyValueSeparator = "=";
    private final Object lock = new Object();
    /**
     * Character limit for buffer; a value below 1 turns trimming off.
     */
    private int maxLength = 10000;
    private final Map<String, String> steps = new LinkedHashMap<String, String>();
    private boolean enabled;

    // 超出长度时，从中间之后的第一个分隔符处截掉前半部分
    private final void trimBuffer() {
        if (this.maxLength < 1) {
            return;
        }
        if (this.buffer.length() <= this.maxLength) {
            return;
        }
        // Rechecks the limits under the lock so that two threads which both saw an overlong buffer
        // do not trim it twice.
        synchronized (this.lock) {
            if (this.maxLength < 1) {
                return;
            }
            if (this.buffer.length() <= this.maxLength) {
                return;
            }
            CharSequence text;
            text = (CharSequence) this.buffer;
            // Example: a length of 10003 gives a start of 5001; if the first comma at or after
            // that is at 5004, characters 0 through 5004 are deleted, leaving 4998.
            int index = text.length() / 2;
            int lastIndex = text.length() - 1;
            if (index > lastIndex) {
                index = -1;
            }
            else {
                while (true) {
                    char c = text.charAt(index);
                    int isSeparator;
                    if (c == this.itemSeparator) {
                        isSeparator = 1;
                    }
                    else {
                        isSeparator = 0;
                    }
                    if (isSeparator != 0) {
                        break;
                    }
                    if (index != lastIndex) {
                        ++index;
                    }
                    else {
                        // With no comma after the midpoint, nothing is deleted, and the buffer
                        // stays over the limit until a later append places one there.
                        index = -1;
                        break;
                    }
                }
            }
            if (index > 0) {
                this.buffer.delete(0, index + 1);
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    public final void logStep(String key, String alias) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(alias, "alias");
        if (this.enabled) {
            Log.d("DebugStepAuto", "step: " + key + ", " + alias);
        }
    }

    /**
     * Default-argument helper: bit 2 of mask means alias was not given, and it is replaced with an
     * empty string; marker is ignored.
     */
    public static void addStep(DebugStepLogger logger, String identifier, String alias, int mask, Object marker) {
        if ((mask & 2) != 0) {
            alias = "";
        }
        logger.addStep(identifier, alias);
    }

    public final void addStep(String identifier, String alias) {
        Intrinsics.checkNotNullParameter(identifier, "identifier");
        Intrinsics.checkNotNullParameter(alias, "alias");
        // Adds a separator only between entries, so the trail never starts with a comma.
        if (((CharSequence) this.buffer).length() > 0) {
            this.buffer.append(this.itemSeparator);
        }
        this.buffer.append(identifier);
        this.trimBuffer();
        this.logStep(identifier, alias);
    }

    private final String joinSteps() {
        final class EntryFormatter extends Lambda implements Function1 {
            @Override
            public Object invoke(Object entry) {
                return format((Map.Entry) entry);
            }

            public final CharSequence format(Map.Entry<String, String> it) {
                Intrinsics.checkNotNullParameter(it, "it");
                return (CharSequence)((String)it.getKey() + DebugStepLogger.getKeyValueSeparator(DebugStepLogger.this) + (String)it.getValue());
            }

            EntryFormatter() {
                super(1);
            }
        }
        // Entries become key=value pairs joined by commas, with no prefix, postfix or limit; an
        // empty map yields an empty string.
        return kotlin.collections.CollectionsKt.joinToString((Iterable)this.steps.entrySet(), (CharSequence)String.valueOf(this.itemSeparator), (CharSequence)"", (CharSequence)"", -1, (CharSequence)"...", (Function1)new EntryFormatter());
    }

    @Override
    public String toString() {
        // Example: an empty map and the trail a,b render as _|_a,b.
        return this.joinSteps() + this.sectionSeparator + this.buffer;
    }

    public final void recordStep(String identifier) {
        // Passes mask 2 so the null alias becomes an empty string before addStep's non-null check.
        DebugStepLogger.addStep(this, identifier, null, 2, null);
    }

    public DebugStepLogger() {
    }

    public static final String getKeyValueSeparator(DebugStepLogger logger) {
        return logger.keyValueSeparator;
    }

}
