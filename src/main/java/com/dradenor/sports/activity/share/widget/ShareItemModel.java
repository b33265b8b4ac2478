/*
 * An immutable value describing one share target: the icon drawable, the label shown under it and
 * the TYPE_SHARE_* code. Its equals, hashCode and toString are based on these values.
 */
package com.dradenor.sports.activity.share.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShareItemModel {
    private final int resId;
    private final String shareName;
    private final int type;

    public ShareItemModel() {
        // Mask 7 sets all three bits, giving resId 0, shareName "" and type 0.
        this(0, null, 0, 7, null);
    }

    public ShareItemModel(int resId, String shareName, int type) {
        this.resId = resId;
        this.shareName = shareName;
        this.type = type;
    }

    // Default-argument constructor: each set bit in mask replaces the matching argument with its default.
    public ShareItemModel(int resId, String shareName, int type, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? 0 : resId, (mask & 2) != 0 ? "" : shareName, (mask & 4) != 0 ? 0 : type);
    }

    public final int getResId() {
        return this.resId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ShareItemModel) {
            ShareItemModel shareItemModel = (ShareItemModel) obj;
            // All three fields must match, and shareName is compared with a null-tolerant check.
            return this.resId == shareItemModel.resId && Intrinsics.areEqual(this.shareName, shareItemModel.shareName) && this.type == shareItemModel.type;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Each field is folded in with factor 31. shareName must be non-null here, because it is
        // dereferenced directly.
        return ((Integer.hashCode(this.resId) * 31) + this.shareName.hashCode()) * 31 + Integer.hashCode(this.type);
    }

    public String toString() {
        // Produces text like ShareItemModel(resId=5, shareName=QQ, type=1), with the fields in
        // declaration order.
        return "ShareItemModel(resId=" + this.resId + ", shareName=" + this.shareName + ", type=" + this.type + ')';
    }

    public final String getShareName() {
        return this.shareName;
    }
}
