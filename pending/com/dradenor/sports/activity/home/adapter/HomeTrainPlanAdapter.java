/*
 * Shows the sessions of one training plan as cards whose widths are derived from the screen width,
 * with extra padding on the first and last card. submitPlan stores the plan id and name before
 * submitting the list, and createHolder passes them to each new holder. Each bind attaches a
 * TrainPlanClickListener, which reads the id and name back through the holder's static accessors
 * when it logs a tap. Rows are matched by type and jumpUri, and are rebound when cover, name or
 * desc changes.
 */
package com.dradenor.sports.activity.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;

import com.baidu.homework.base.AppContext;
import com.baidu.homework.common.ui.util.DensityUtils;
import com.baidu.homework.common.utils.ScreenUtil;
import com.syronix.design.widget.RoundRecyclingImageView;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.home.holder.HomeBaseHolder;
import com.dradenor.sports.common.net.model.v1.SportsAppIndex;

import java.util.List;
import java.util.Objects;

public final class HomeTrainPlanAdapter extends ListAdapter {
	public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
	/**
	 * Identity needs both type and jumpUri to match, so a change in either makes the row a new
	 * item rather than a rebound one.
	 */
	private static final DiffUtil.ItemCallback<SportsAppIndex.Plan.ListItem.SportListItem> DIFF_CALLBACK = (DiffUtil.ItemCallback) new DiffUtil.ItemCallback() {
		@Override
		public boolean areContentsTheSame(Object oldItem, Object newItem) {
			return isSameContent((SportsAppIndex.Plan.ListItem.SportListItem) oldItem, (SportsAppIndex.Plan.ListItem.SportListItem) newItem);
		}

		@Override
		public boolean areItemsTheSame(Object oldItem, Object newItem) {
			return isSameItem((SportsAppIndex.Plan.ListItem.SportListItem) oldItem, (SportsAppIndex.Plan.ListItem.SportListItem) newItem);
		}

		public boolean isSameItem(SportsAppIndex.Plan.ListItem.SportListItem oldItem, SportsAppIndex.Plan.ListItem.SportListItem newItem) {
			return oldItem.type == newItem.type && Objects.equals(oldItem.jumpUri, newItem.jumpUri);
		}

		public boolean isSameContent(SportsAppIndex.Plan.ListItem.SportListItem oldItem, SportsAppIndex.Plan.ListItem.SportListItem newItem) {
			return Objects.equals(oldItem.cover, newItem.cover) && Objects.equals(oldItem.name, newItem.name) && Objects.equals(oldItem.desc, newItem.desc);
		}
	};
	private final Activity activity;
	/**
	 * Stays 0 until submitPlan is first called.
	 */
	private long planId;
	private String planName;

	public HomeTrainPlanAdapter(Activity activity) {
		super(DIFF_CALLBACK);
		this.activity = activity;
		this.planName = "";
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		bindHolder((BaseHolder) viewHolder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return (RecyclerView.ViewHolder) createHolder(viewGroup, viewType);
	}

	public BaseHolder createHolder(ViewGroup parent, int viewType) {
		// planId and planName are copied into each holder when it is created, not when it is
		// bound, so a holder made before a later submitPlan keeps the earlier plan's values.
		return viewType != 1 ? viewType != 3 ? (BaseHolder) new MiddleHolder(this.activity, parent, this.planId, this.planName) : (BaseHolder) new EndHolder(this.activity, parent, this.planId, this.planName) : (BaseHolder) new StartHolder(this.activity, parent, this.planId, this.planName);
	}

	public void bindHolder(BaseHolder holder, int position) {
		Object item = getItem(position);
		holder.bindData((SportsAppIndex.Plan.ListItem.SportListItem) item, position);
	}

	// 1 = first item, 3 = last item, 2 = any other item
	@Override
	public int getItemViewType(int position) {
		int size = getCurrentList().size();
		// A one-item list still gets 1 at position 0, so a lone card uses the start layout. Four
		// items give 1, 2, 2, 3.
		return position != 0 ? position == size - 1 ? 3 : 2 : 1;
	}

	public final void submitPlan(List<? extends SportsAppIndex.Plan.ListItem.SportListItem> programs, String planName, long planId) {
		// The fields are set before submitList so that holders created for the new list are built
		// with this plan's id and name.
		this.planName = planName;
		this.planId = planId;
		submitList((List) programs);
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	public static final class MiddleHolder extends BaseHolder {
		public MiddleHolder(Activity activity, ViewGroup viewGroup, long planId, String planName) {
			super(activity, viewGroup, R.layout.home_layout_train_plan_middle_item, planId, planName);
			// Middle cards add 10dp to the shared card width. The result replaces the item view's
			// layout params with a fixed width and a wrap-content height.
			int width = DensityUtils.dp2px(AppContext.getApplicationContext(), 10) + getCardWidth();
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			this.itemView.setLayoutParams(layoutParams);
		}
	}

	public static final class StartHolder extends BaseHolder {
		public StartHolder(Activity activity, ViewGroup viewGroup, long planId, String planName) {
			super(activity, viewGroup, R.layout.home_layout_train_plan_start_item, planId, planName);
			// The first card adds 16dp instead of 10dp.
			int width = DensityUtils.dp2px(AppContext.getApplicationContext(), 16) + getCardWidth();
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			this.itemView.setLayoutParams(layoutParams);
		}
	}

	public static final class EndHolder extends BaseHolder {
		public EndHolder(Activity activity, ViewGroup viewGroup, long planId, String planName) {
			super(activity, viewGroup, R.layout.home_layout_train_plan_end_item, planId, planName);
			// The last card adds both 10dp and 16dp, which makes it the widest of the three.
			int width = DensityUtils.dp2px(AppContext.getApplicationContext(), 10) + getCardWidth() + DensityUtils.dp2px(AppContext.getApplicationContext(), 16);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			this.itemView.setLayoutParams(layoutParams);
		}
	}

	public static class BaseHolder extends HomeBaseHolder<SportsAppIndex.Plan.ListItem.SportListItem> {
		private final RoundRecyclingImageView imageView;
		private final long planId;
		private final String planName;
		private final TextView nameView;
		private final TextView descView;

		// Accessors used by the click listener
		public static final long planIdOf(BaseHolder holder) {
			return holder.planId;
		}

		public static final String planNameOf(BaseHolder holder) {
			return holder.planName;
		}

		public static final Activity activityOf(BaseHolder holder) {
			return holder.getActivity();
		}

		public BaseHolder(Activity activity, ViewGroup viewGroup, int layoutId, long planId, String planName) {
			super(activity, viewGroup, layoutId);
			this.planId = planId;
			this.planName = planName;
			this.imageView = (RoundRecyclingImageView) findView(R.id.htp_item_image);
			this.nameView = (TextView) findView(R.id.htp_item_name);
			this.descView = (TextView) findView(R.id.htp_item_desc);
		}

		@Override
		public void bindData(SportsAppIndex.Plan.ListItem.SportListItem listItem, int position) {
			// The base class runs first. Then the three views are filled and any earlier click
			// listener is replaced.
			super.bindData(listItem, position);
			this.nameView.setText(listItem.name);
			this.descView.setText(listItem.desc);
			this.imageView.bind(listItem.cover);
			// Each bind gets a new LongRef at 0, so the 800 ms repeat-tap guard starts over for
			// this card.
			this.itemView.setOnClickListener(new TrainPlanClickListener(new Ref.LongRef(), 800, this, listItem));
		}

		// Card width: screen width minus 68dp, shared by 2.16 cards
		public final int getCardWidth() {
			// Subtracts 68dp from the screen width in pixels and divides the rest by 2.16. On a
			// 1080 px screen where 68dp is 204 px, (1080 - 204) / 2.16 is about 405.6, which the
			// cast cuts to 405.
			return (int) ((ScreenUtil.getScreenSize((Context) getActivity()).widthPixels - DensityUtils.dp2px(AppContext.getApplicationContext(), 68)) / 2.16f);
		}
	}
}
