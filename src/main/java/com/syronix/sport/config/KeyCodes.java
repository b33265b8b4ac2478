package com.syronix.sport.config;

/**
 * Stateless checks of a raw int code. Each method is an exact match, except the range and the
 * multi-value checks.
 */
public class KeyCodes {
  public static boolean isKeyJ(int keyCode) {
    return keyCode == 38;
  }

  public static boolean isKeyK(int keyCode) {
    return keyCode == 39;
  }

  public static boolean isKeyL(int keyCode) {
    return keyCode == 40;
  }

  public static boolean isKeyM(int keyCode) {
    return keyCode == 41;
  }

  public static boolean isKeyN(int keyCode) {
    return keyCode == 42;
  }

  public static boolean isKeyQ(int keyCode) {
    return keyCode == 45;
  }

  public static boolean isKeyU(int keyCode) {
    return keyCode == 49;
  }

  public static boolean isKeyV(int keyCode) {
    return keyCode == 50;
  }

  /**
   * The range is inclusive at both ends, from 2001 to 3000.
   */
  public static boolean isCustomKey(int keyCode) {
    return (keyCode >= 2001) && (keyCode <= 3000);
  }

  public static boolean isShiftLeft(int keyCode) {
    return keyCode == 59;
  }

  public static boolean isAltRight(int keyCode) {
    return keyCode == 58;
  }

  public static boolean isAltLeft(int keyCode) {
    return keyCode == 57;
  }

  /**
   * True for any code from 1 to 7 inclusive.
   */
  public static boolean isDigitOrSoftKey(int keyCode) {
    return (keyCode == 1) || (keyCode == 2) || (keyCode == 3) || (keyCode == 4) || (keyCode == 5) || (keyCode == 6) || (keyCode == 7);
  }

  /**
   * Every code accepted here (2 or 5) is also accepted by isDigitOrSoftKey.
   */
  public static boolean isSoftRightOrCall(int keyCode) {
    return (keyCode == 2) || (keyCode == 5);
  }

  /**
   * There are single-code checks for 11 to 21, 23 to 29 and 32 to 37. Codes 22, 30 and 31 have
   * none.
   */
  public static boolean isKeyCode11(int keyCode) {
    return keyCode == 11;
  }

  public static boolean isKeyCode12(int keyCode) {
    return keyCode == 12;
  }

  public static boolean isKeyCode13(int keyCode) {
    return keyCode == 13;
  }

  public static boolean isKeyCode14(int keyCode) {
    return keyCode == 14;
  }

  public static boolean isKeyCode15(int keyCode) {
    return keyCode == 15;
  }

  public static boolean isKeyCode16(int keyCode) {
    return keyCode == 16;
  }

  public static boolean isKeyCode17(int keyCode) {
    return keyCode == 17;
  }

  public static boolean isKeyCode18(int keyCode) {
    return keyCode == 18;
  }

  public static boolean isKeyCode19(int keyCode) {
    return keyCode == 19;
  }

  public static boolean isKeyCode20(int keyCode) {
    return keyCode == 20;
  }

  public static boolean isKeyCode21(int keyCode) {
    return keyCode == 21;
  }

  public static boolean isKeyCode23(int keyCode) {
    return keyCode == 23;
  }

  public static boolean isKeyCode24(int keyCode) {
    return keyCode == 24;
  }

  public static boolean isKeyCode25(int keyCode) {
    return keyCode == 25;
  }

  public static boolean isKeyCode26(int keyCode) {
    return keyCode == 26;
  }

  public static boolean isKeyCode27(int keyCode) {
    return keyCode == 27;
  }

  public static boolean isKeyCode28(int keyCode) {
    return keyCode == 28;
  }

  public static boolean isKeyCode29(int keyCode) {
    return keyCode == 29;
  }

  public static boolean isKeyCode32(int keyCode) {
    return keyCode == 32;
  }

  public static boolean isKeyCode33(int keyCode) {
    return keyCode == 33;
  }

  public static boolean isKeyCode34(int keyCode) {
    return keyCode == 34;
  }

  public static boolean isKeyCode35(int keyCode) {
    return keyCode == 35;
  }

  public static boolean isKeyCode36(int keyCode) {
    return keyCode == 36;
  }

  public static boolean isKeyCode37(int keyCode) {
    return keyCode == 37;
  }
}
