/*
 * The two experiment sets; the request sends "online" for ONLINE and "offline" for any other
 * value.
 */
package com.homework.abtest;

/**
 * Which experiment set is asked for: the online one, or the offline (test) one.
 */
public enum Environment {
    ONLINE,
    OFFLINE
}
