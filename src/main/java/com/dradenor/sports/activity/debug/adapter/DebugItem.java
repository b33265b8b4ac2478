/*
 * Row model for the debug list. It holds title and subtitle texts, a type that picks the row
 * layout, and flags for highlighted, checked, enabled and expanded. Only the texts and the checked
 * flag can change after construction. The shorter constructors go through the mask constructor,
 * which fills each missing value with its default.
 */
package com.dradenor.sports.activity.debug.adapter;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DebugItem {
    private boolean checked;
    private final boolean enabled;
    private final boolean expanded;
    private final boolean highlighted;
    private String subtitle;
    private String title;
    private final int type;

    public DebugItem(String str, String str2, int i, boolean z, boolean z2, boolean z3, boolean z4) {
        this.title = str;
        this.subtitle = str2;
        this.type = i;
        this.highlighted = z;
        this.checked = z2;
        this.enabled = z3;
        this.expanded = z4;
    }

    public DebugItem() {
        this(null, null, 0, false, false, false, false, 127, null);
    }

    public DebugItem(String str) {
        this(str, null, 0, false, false, false, false, 126, null);
    }

    public DebugItem(String str, String str2, int i) {
        this(str, str2, i, false, false, false, false, 120, null);
    }

    public DebugItem(String str, String str2, int i, boolean z, boolean z2) {
        this(str, str2, i, z, z2, false, false, 96, null);
    }

    public DebugItem(String str, String str2, int i, boolean z, boolean z2, boolean z3, boolean z4, int i2, DefaultConstructorMarker marker) {
        // Each mask bit replaces one argument with its default, in this order: title, subtitle,
        // type, highlighted, checked, enabled, expanded. Enabled defaults to true; the others
        // default to null, 0 or false. Example: mask 120 (8+16+32+64) keeps title, subtitle and
        // type, and gives highlighted false, checked false, enabled true and expanded false.
        this((i2 & 1) != 0 ? null : str, (i2 & 2) != 0 ? null : str2, (i2 & 4) != 0 ? 0 : i, (i2 & 8) != 0 ? false : z, (i2 & 16) != 0 ? false : z2, (i2 & 32) != 0 ? true : z3, (i2 & 64) != 0 ? false : z4);
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setSubtitle(String str) {
        this.subtitle = str;
    }

    public final int getType() {
        return this.type;
    }

    public final boolean isHighlighted() {
        return this.highlighted;
    }

    public final void setChecked(boolean z) {
        this.checked = z;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final boolean getChecked() {
        return this.checked;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
