/*
 * Owns the single shared LogDispatcher; configure adds a Logcat printer when enabled and always
 * sets the minimum level.
 */
package com.dradenor.log;

public class LogManager {

    static final LogDispatcher dispatcher = new LogDispatcher();

    public static void configure(final LogConfig config) {
        if (config.isEnabled()) {
            dispatcher.addPrinter(new LogcatPrinter());
        }
        dispatcher.setMinLevel(config.getLevel());
    }

    public static Logger getLogger(final String tag) {
        return new TaggedLogger(tag, dispatcher);
    }
}
