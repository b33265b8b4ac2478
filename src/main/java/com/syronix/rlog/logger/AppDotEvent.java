/*
 * Kind "dot" with only a name; it adds no parameters beyond BaseEvent's.
 */
package com.syronix.rlog.logger;

/**
 * A dot: one named point the app passed (a screen created, resumed, ...).
 */
public class AppDotEvent extends BaseEvent {

    public AppDotEvent(String name) {
        super("dot", name);
    }
}
