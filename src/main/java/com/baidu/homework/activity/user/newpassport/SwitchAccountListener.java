/*
 * The three defaults form a chain that ends in resetBindFlow, which does nothing, so an
 * implementer that overrides none of them ignores the switch.
 */
package com.baidu.homework.activity.user.newpassport;

/**
 * Told when the user leaves one-key (carrier) login for the phone-number form: the "switch
 * account" tap on JiguangApproveLoginView. The screens name this step differently (the login
 * screen onSwitchAccountClicked, the third-party screen onQuickLoginFailed, the bind screen
 * resetBindFlow), so each name hands on to the next and a screen overrides the one it has.
 */
public interface SwitchAccountListener {

    default void onSwitchAccountClicked() {
        onQuickLoginFailed();
    }

    default void onQuickLoginFailed() {
        resetBindFlow();
    }

    /**
     * End of the chain; an override of an earlier method stops the later ones from running unless
     * it calls them itself.
     */
    default void resetBindFlow() {
    }
}
