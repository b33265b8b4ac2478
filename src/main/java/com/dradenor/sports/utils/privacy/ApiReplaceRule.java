package com.dradenor.sports.utils.privacy;

/**
 * Callers get a fixed int; nothing is read from the device or network.
 */
public class ApiReplaceRule {
    // Stand-in for the IP address lookup; always reports 0.
    public static int ipAddress(){
        return 0;
    }
}
