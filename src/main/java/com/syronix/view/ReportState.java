/*
 * Has a single method, so a lambda can implement it.
 */
package com.syronix.view;

/**
 * Event handed to every layer by ShaderManager.dispatchEvent; each layer reports itself to it.
 */
public interface ReportState {
    void onReport(BaseRenderer renderer);
}
