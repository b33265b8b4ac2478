// Stands in for the carrier one-key login SDK's QuickLoginTokenListener (see QuickLogin).
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginTokenListener extends QuickLoginListener {
}
