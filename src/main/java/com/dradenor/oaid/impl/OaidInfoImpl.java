/*
 * Immutable holder for one OAID lookup result: three flags and three identifier strings, set once
 * in the constructor and read through the OaidInfo getters.
 */
package com.dradenor.oaid.impl;

import com.dradenor.oaid.OaidInfo;

class OaidInfoImpl implements OaidInfo {

    private final boolean supported;

    private final boolean limited;

    private final boolean permissionRequestSupported;

    private final String aaid;

    private final String oaid;

    private final String vaid;

    public OaidInfoImpl(boolean supported, boolean limited,
                        boolean permissionRequestSupported,
                        String aaid, String oaid, String vaid) {
        this.supported = supported;
        this.limited = limited;
        this.permissionRequestSupported = permissionRequestSupported;
        this.aaid = aaid;
        this.oaid = oaid;
        this.vaid = vaid;
    }

    /**
     * The empty result used by every failure or fallback path in this package. All flags are false
     * and all identifiers are empty strings, so getOaid returns an empty string rather than null.
     */
    OaidInfoImpl() {
        this(false, false, false, "", "", "");
    }

    @Override
    public String getOaid() {
        return oaid;
    }

    @Override
    public boolean isSupported() {
        return supported;
    }

    @Override
    public boolean isLimited() {
        return limited;
    }

    @Override
    public boolean isSupportRequestOAIDPermission() {
        return permissionRequestSupported;
    }
}
