/*
 * Immutable router start-up settings. The Builder takes the Application up front, and its chained
 * setters turn the debug and log switches on; both are false unless set. build() copies the three
 * values into the package-private final fields that RouterUtils.init reads.
 */
package com.dradenor.router;

import android.app.Application;

public class RouterConfig {
    final Application application;
    final boolean debug;
    final boolean log;

    public RouterConfig(Builder builder) {
        application = builder.application;
        debug = builder.debug;
        log = builder.log;
    }

    public static class Builder {
        private final Application application;
        private boolean debug;
        private boolean log;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setLog(boolean log) {
            this.log = log;
            return this;
        }
        public RouterConfig build() {
            return new RouterConfig(this);
        }
    }
}
