/*
 * Wraps the system prompt result, keeping it typed so a text answer can be returned;
 * confirm(value) does nothing when the wrapped result is null.
 */
package com.syronix.common.web;

/**
 * The answer of a JavaScript prompt.
 */
public class JsPromptResult extends JsResult {
    private final android.webkit.JsPromptResult promptResult;

    public JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
        this.promptResult = result;
    }

    public void confirm(String value) {
        if (promptResult != null) {
            promptResult.confirm(value);
        }
    }
}
