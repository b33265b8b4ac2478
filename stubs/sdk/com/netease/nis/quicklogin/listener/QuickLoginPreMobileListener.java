// Stands in for the carrier one-key login SDK's QuickLoginPreMobileListener (see QuickLogin).
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginPreMobileListener extends QuickLoginListener {
}
