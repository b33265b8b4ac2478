package com.dradenor.ks.qrcode.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class PossibleResultPointListener implements ResultPointCallback {

  private final ViewfinderView viewfinder;

  public PossibleResultPointListener(ViewfinderView viewfinder) {
    this.viewfinder = viewfinder;
  }

  /**
   * Forwards each point passed to foundPossibleResultPoint() into the viewfinder, which draws it on its next frame.
   */
  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinder.addPossibleResultPoint(point);
  }

}
