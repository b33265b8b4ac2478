/*
 * Fallback OaidInfo with fixed answers: an empty OAID and false for every capability, so callers
 * can treat it like a provider that found nothing.
 */
package com.dradenor.oaid;

/**
 * The answer when no OAID provider is registered: not supported, no OAID.
 */
public class DefaultOaidInfo implements OaidInfo {

    @Override
    public String getOaid() {
        return "";
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isLimited() {
        return false;
    }

    @Override
    public boolean isSupportRequestOAIDPermission() {
        return false;
    }
}
