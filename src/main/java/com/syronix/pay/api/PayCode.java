/*
 * Enumerates purchase kinds, each carrying a fixed int code; PayProduct reuses these codes, and
 * the values skip 2 and 3.
 */
package com.syronix.pay.api;

public enum PayCode {
    PAY_DEFAULT(-1),
    PAY_ACTIVATE_PLAN(0),
    PAY_SINGLE_ORDER(1),
    /**
     * 包月
     */
    PAY_MONTH(4),
    /**
     * 续费
     */
    PAY_RENEWALS(5),
    PAY_TUTOR_FIRST_ORDER(6),
    PAY_TUTOR_TIMES_ORDER(7),
    /**
     * 作文大赛
     */
    PAY_COMPOSITION_GAME(8);

    public final int code;

    PayCode(int value) {
        code = value;
    }
}
