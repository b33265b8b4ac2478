/*
 * An immutable value holding a drawable resource id, a share label and a type code for one share
 * option. The no-argument constructor passes mask 7, which replaces every argument with its
 * default, giving 0, "" and 0. equals compares all three fields, and hashCode combines them with
 * the factor 31; for example resId 1, an empty name and type 0 give (1 * 31 + 0) * 31 + 0 = 961.
 */
package com.dradenor.jump.views;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ShareItemModel {
   private final int resId;
   private final String shareName;
   private final int type;

   public final int getResId() {
      return this.resId;
   }

   public final String getShareName() {
      return this.shareName;
   }

   public ShareItemModel(int resId, String shareName, int type) {
      super();
      this.resId = resId;
      this.shareName = shareName;
      this.type = type;
   }

   // Kotlin default-arguments constructor: set bits in mask select the default values.
   public ShareItemModel(int resId, String shareName, int type, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? 0 : resId, (mask & 2) != 0 ? "" : shareName, (mask & 4) != 0 ? 0 : type);
   }

   public ShareItemModel() {
      this(0, (String)null, 0, 7, (DefaultConstructorMarker)null);
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(!(other instanceof ShareItemModel)) {
            return false;
         }

         ShareItemModel model = (ShareItemModel)other;
         if(this.resId != model.resId) {
            return false;
         }

         // Objects.equals treats two null names as equal and a null name as unequal to any
         // non-null one.
         if(!Objects.equals(this.shareName, model.shareName)) {
            return false;
         }

         if(this.type != model.type) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      return ((Integer.hashCode(this.resId) * 31 + this.shareName.hashCode()) * 31 + Integer.hashCode(this.type));
   }

   @Override
   public String toString() {
      return "ShareItemModel(resId=" + this.resId + ", shareName=" + this.shareName + ", type=" + this.type + ')';
   }
}
