/*
 * CronetManager.init registers a fresh instance with HttpPerfManager every time it runs.
 */
package com.dradenor.sports.utils;

import com.dradenor.perf.monitor.HttpPerfListener;

// 沿用监听接口的默认实现
public final class PerfListener implements HttpPerfListener {
    PerfListener() {
    }
}
