/*
 * Checks a schema in a fixed order: an empty schema is an error, a registered plugin wins first,
 * and only then are the host's web actions consulted. The outcome and its message come back as a
 * Success or an Error.
 */
package com.syronix.action.utils;

import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.syronix.export.HybridContext;
import com.syronix.export.HybridManager;
import com.syronix.hybrid.plugin.HybridPluginManager;

/**
 * Whether a page can call an action (its schema): a registered plugin action, or a web action the
 * host finds as its own class (not the fallback it gives for unknown names).
 */
public final class CanIUseUtil {

    private CanIUseUtil() {
    }

    /**
     * A closed set of outcomes: callers tell them apart with instanceof and read getMsg or
     * getError.
     */
    public abstract static class ValidateResult {
        public static final class Success extends ValidateResult {
            private final String msg;

            public Success(String msg) {
                this.msg = msg;
            }

            public String getMsg() {
                return msg;
            }
        }

        public static final class Error extends ValidateResult {
            private final String error;

            public Error(String error) {
                this.error = error;
            }

            public String getError() {
                return error;
            }
        }
    }

    public static ValidateResult validate(String schema) throws ClassNotFoundException {
        if (TextUtils.isEmpty(schema)) {
            return new ValidateResult.Error("schema is empty");
        }
        if (HybridPluginManager.getInstance().hasPlugin(schema)) {
            return new ValidateResult.Success(schema + " is a plugin action");
        }
        HybridContext host = HybridManager.getInstance().getHost();
        // With no host the schema counts as not found rather than throwing.
        WebAction action = host == null ? null : host.findAction(schema);
        if (action == null) {
            return new ValidateResult.Error(schema + " not found");
        }
        // The host's answer for an empty name is taken as its fallback, and a schema that resolves
        // to the same class is reported as not found.
        WebAction unknown = host.findAction("");
        if (unknown != null && unknown.getClass() == action.getClass()) {
            return new ValidateResult.Error(schema + " not found");
        }
        // Looks the action's class up by name; a ClassNotFoundException from here propagates out
        // of validate.
        Class.forName(action.getClass().getName());
        return new ValidateResult.Success(schema + " is a web action");
    }
}
