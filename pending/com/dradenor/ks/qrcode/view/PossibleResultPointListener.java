package com.dradenor.ks.qrcode.view;

import com.google.d.n;
import com.google.d.o;

public final class PossibleResultPointListener implements o {

  private final ViewfinderView viewfinder;

  public PossibleResultPointListener(ViewfinderView viewfinder) {
    this.viewfinder = viewfinder;
  }

  /**
   * Forwards each point passed to a() into the viewfinder, which draws it on its next frame.
   */
  @Override
  public void a(n point) {
    viewfinder.addPossibleResultPoint(point);
  }

}
