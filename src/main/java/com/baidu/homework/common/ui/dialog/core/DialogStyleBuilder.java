/*
 * Collects optional window values through chained setters and passes them, null where never set,
 * into a new DialogStyle.
 */
package com.baidu.homework.common.ui.dialog.core;

/**
 * Builds a {@link DialogStyle}; unset values keep the dialog's own look.
 */
public class DialogStyleBuilder {

    /**
     * Boxed so that an unset colour stays null rather than 0.
     */
    private Integer backgroundColor;
    private Float dimAmount;

    public DialogStyleBuilder backgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public DialogStyleBuilder dimAmount(float amount) {
        this.dimAmount = amount;
        return this;
    }

    public DialogStyle build() {
        return new DialogStyle(backgroundColor, dimAmount);
    }
}
