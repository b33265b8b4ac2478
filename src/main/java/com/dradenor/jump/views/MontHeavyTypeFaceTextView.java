/*
 * A text view drawn in the Mont Heavy font, loaded from the app assets each time a view is
 * constructed. When loading fails, the stack trace is printed and the view keeps its default
 * typeface instead of failing to inflate. The shorter constructors pass a mask through the Kotlin
 * default-arguments constructor: mask 6 supplies a null attrs and defStyle 0, and mask 4 keeps
 * attrs and supplies defStyle 0.
 */
package com.dradenor.jump.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MontHeavyTypeFaceTextView extends AppCompatTextView {
   public MontHeavyTypeFaceTextView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);

      try {
         Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Mont-HeavyDEMO.otf");
         this.setTypeface(typeface);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   // Kotlin default-arguments constructor: set bits in mask select the default values.
   public MontHeavyTypeFaceTextView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs, (mask & 4) != 0 ? 0 : defStyle);
   }

   public MontHeavyTypeFaceTextView(Context context) {
      this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
   }

   public MontHeavyTypeFaceTextView(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
   }
}
