/*
 * One switch that enables or disables a container's swipe-back gesture.
 */
package com.syronix.page;

/**
 * A page container whose swipe-back gesture can be switched on and off.
 */
public interface SwapControl {
    void setSwapEnable(boolean enable);
}
