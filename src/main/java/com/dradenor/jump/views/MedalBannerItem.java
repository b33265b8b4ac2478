/*
 * Supplies banner pages that show medals: createView inflates the item_jump_medal layout into the
 * parent without attaching it, and bindView loads the Medal's image into the RecyclingImageView,
 * passing the same default drawable twice. Content that is not a Medal leaves the recycled view as
 * it was.
 */
package com.dradenor.jump.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.net.RecyclingImageView;
import com.dradenor.jump.R;
import com.dradenor.jump.models.Medal;
import com.dradenor.parent.ui.banner.view.AbstractBannerViewFactory;

public final class MedalBannerItem extends AbstractBannerViewFactory {
   @Override
   public View createView(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jump_medal, parent, false);
      return view;
   }

   @Override
   public void bindView(View targetView, Object content, int position) {
      Medal item = content instanceof Medal ? (Medal)content : null;
      if(item != null) {
         View view = targetView.findViewById(R.id.iv_medal);
         ((RecyclingImageView)view).bind(item.getImg(), R.drawable.jump_loading_scene_default, R.drawable.jump_loading_scene_default);
      }

   }
}
