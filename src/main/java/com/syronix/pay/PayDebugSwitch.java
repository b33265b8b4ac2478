/*
 * Collects the pay set-up choices in a process-wide singleton through chained setters, each
 * returning this. The choices reach PayManager only when install() runs. Once a flag is chosen it
 * stays set; nothing resets it.
 */
package com.syronix.pay;

import com.syronix.pay.log.PayLog;

/**
 * Set-up of the pay module at start: each init step is chosen in a chain, install() applies them
 * to PayManager.
 */
public class PayDebugSwitch {

    private static final PayDebugSwitch INSTANCE = new PayDebugSwitch();

    private boolean debug;
    private boolean channels;
    private boolean router;
    private boolean logger;
    private boolean stat;
    private boolean installed;

    private PayDebugSwitch() {
    }

    public static PayDebugSwitch getInstance() {
        return INSTANCE;
    }

    public PayDebugSwitch setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** The billing channels (Alipay, WeChat, QQ wallet) answer through PayManager. */
    public PayDebugSwitch initPayChannels() {
        channels = true;
        return this;
    }

    /** IPayService is reached through the router (route "/pay/service"). */
    public PayDebugSwitch initPayRouter() {
        router = true;
        return this;
    }

    public PayDebugSwitch initPayLogger() {
        logger = true;
        return this;
    }

    public PayDebugSwitch initPayStat() {
        stat = true;
        return this;
    }

    public void install() {
        PayManager manager = PayManager.getInstance();
        // PayManager's debug needs both flags: setDebug(true) without initPayLogger leaves it
        // false.
        manager.setDebug(debug && logger);
        // Without initPayStat, startPay sends no start event.
        manager.setStatEnabled(stat);
        installed = true;
        // The install line is logged only when the logger was chosen. Calling install again
        // applies the same flags again.
        if (logger) {
            PayLog.logInfo("pay installed, debug: " + debug + " channels: " + channels + " router: " + router);
        }
    }

    public boolean isInstalled() {
        return installed;
    }
}
