package com.baidu.homework.common.utils;

/**
 * Marker: classes that implement it keep their names and members when the app is shrunk
 * (they are read by reflection, e.g. as JSON models).
 */
public interface INoProguard {
}
