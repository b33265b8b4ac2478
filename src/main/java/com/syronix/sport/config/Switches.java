/*
 * Global static flag, false by default; the instance holds no fields.
 */
package com.syronix.sport.config;

public final class Switches {

  public static final Switches instance = new Switches();

  public static boolean enabled = false;

  private Switches() {
  }
}
