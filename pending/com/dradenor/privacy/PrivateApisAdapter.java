package com.dradenor.privacy;

import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class PrivateApisAdapter {

    public static String deviceId() {
        return TMAtomicOnceGetters.getDeviceId();
    }

    /**
     * Slot overloads pass the index through unchanged, with no range check here.
     */
    public static String deviceId(int slotId) {
        return TMAtomicOnceGetters.getDeviceId(slotId);
    }

    public static String imei() {
        return TMAtomicOnceGetters.getImei();
    }

    public static String imei(int slotIndex) {
        return TMAtomicOnceGetters.getImei(slotIndex);
    }

    public static String meid() {
        return TMAtomicOnceGetters.getMeid();
    }

    public static String meid(int slotIndex) {
        return TMAtomicOnceGetters.getMeid(slotIndex);
    }

    public static String subscriberId() {
        return TMAtomicOnceGetters.getSubscriberId();
    }

    public static String simOperatorName() {
        return TMAtomicOnceGetters.getSimOperatorName();
    }

    public static String simOperator() {
        return TMAtomicOnceGetters.getSimOperator();
    }

    public static String simSerialNumber() {
        return TMAtomicOnceGetters.getSimSerialNumber();
    }

    public static String getSN1() {
        return TMAtomicOnceGetters.getSN1();
    }

    public static String getSN2() {
        return TMAtomicOnceGetters.getSN2();
    }

    public static String getSN3() {
        return TMAtomicOnceGetters.getSN3();
    }

    public static String androidId() {
        return TMAtomicOnceGetters.getAndroidId();
    }

    public static String androidId(ContentResolver resolver, String name) {
        // Only the ANDROID_ID key is diverted to androidId(); any other key is read straight from
        // Settings.Secure with the given resolver.
        if (Settings.Secure.ANDROID_ID.equals(name)) {
            return androidId();
        }
        return Settings.Secure.getString(resolver, name);
    }

    public static String systemId(ContentResolver resolver, String name) {
        // Same split as androidId(resolver, name), but other keys are read from Settings.System.
        if (Settings.System.ANDROID_ID.equals(name)) {
            return androidId();
        }
        return Settings.System.getString(resolver, name);
    }

    public static byte[] hardwareAddress() {
        // Six zero bytes, the length of a MAC address, in a new array on every call, so a caller
        // that changes it cannot affect later results.
        return new byte[]{0, 0, 0, 0, 0, 0};
    }

    public static List<PackageInfo> getPackages(int flag) {
        // Holds only this app's own PackageInfo, not the installed packages; if the lookup throws
        // NameNotFoundException, the trace is printed and an empty list, not null, is returned.
        final List<PackageInfo> packs = new ArrayList<PackageInfo>();
        try {
            packs.add(ContextHolder.getPackageManager()
                .getPackageInfo(ContextHolder.getContext().getPackageName(), flag));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packs;
    }

    public static List<ApplicationInfo> getApplications(int flag) {
        // Same pattern as getPackages: at most this app's own ApplicationInfo, or an empty list on
        // NameNotFoundException.
        final List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
        try {
            apps.add(ContextHolder.getPackageManager()
                .getApplicationInfo(ContextHolder.getContext().getPackageName(), flag));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return apps;
    }

    public static String networkOperator() {
        return TMAtomicOnceGetters.getNetworkOperator();
    }

    public static String macAddress() {
        // The all-zero address of hardwareAddress() in colon-separated text form.
        return "00:00:00:00:00:00";
    }
}
