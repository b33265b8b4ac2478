package com.syronix.log;

/**
 * Debug switch of the sport engine. JumpRopeManager sets it from its constructor's debug flag;
 * controllers read it to pass extra results to their listeners.
 */
public class DebugConfig {
    public static volatile boolean enabled = false;
}
