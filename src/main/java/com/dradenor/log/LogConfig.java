/*
 * Immutable logging settings, built with a Builder and applied by LogManager.configure.
 */
package com.dradenor.log;

public class LogConfig {
    private boolean enabled;
    private int level;

    private LogConfig(Builder builder) {
        this.enabled = builder.enabled;
        this.level = builder.level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getLevel() {
        return level;
    }

    public static class Builder {
        private boolean enabled;
        /**
         * Defaults to Integer.MAX_VALUE, which is above every Android log priority, so nothing is
         * logged unless setLevel is called; for example, Log.INFO keeps info, warn and error.
         */
        private int level = Integer.MAX_VALUE;

        public Builder setEnabled(final boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setLevel(final int level) {
            this.level = level;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
