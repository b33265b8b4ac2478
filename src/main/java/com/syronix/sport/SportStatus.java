/*
 * Plain holder of a status type, its text lines and a code. isTypeOne to isTypeSix each test type
 * against 1 to 6, so any other type makes all six return false.
 */
package com.syronix.sport;

import java.util.ArrayList;

public class SportStatus {
    public int type;
    public ArrayList<String> texts;
    public int code;

    public SportStatus(int type, ArrayList<String> texts, int code) {
        this.type = type;
        this.texts = texts;
        this.code = code;
    }

    public boolean isTypeOne() {
        return type == 1;
    }

    public boolean isTypeTwo() {
        return type == 2;
    }

    public boolean isTypeThree() {
        return type == 3;
    }

    public boolean isTypeFour() {
        return type == 4;
    }

    public boolean isTypeFive() {
        return type == 5;
    }

    public boolean isTypeSix() {
        return type == 6;
    }
}
