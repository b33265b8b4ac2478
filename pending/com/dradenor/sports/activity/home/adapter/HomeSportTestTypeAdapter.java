/*
 * Shows a list of sport-test project items in a RecyclerView, picking one of three row layouts by
 * position: the first row, the last row, or any row in between. Items arrive through
 * submitProjects and are diffed against the current list by DIFF_CALLBACK. Each bound row gets a
 * TestTypeClickListener that holds the item, the holder and user values read at bind time. Binding
 * also sends a stats event, so one goes out every time a row is bound, not only when it is tapped.
 */
package com.dradenor.sports.activity.home.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;

import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.dradenor.bfsports.R;
import com.dradenor.parent.utils.ViewUtils;
import com.dradenor.sports.activity.home.holder.HomeBaseHolder;
import com.dradenor.sports.common.net.model.v1.SportsIndexPxinfo;
import com.dradenor.sports.stats.StatsLogger;
import com.dradenor.sports.utils.UserHelper;

import java.util.List;
import java.util.Objects;

public final class HomeSportTestTypeAdapter extends ListAdapter {
	public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
	/**
	 * Rows count as the same item when their url values are equal, and two nulls also count as
	 * equal. A kept row is rebound when any of record, title, type or isShowUpdate changes.
	 */
	private static final DiffUtil.ItemCallback<SportsIndexPxinfo.ProjectItem> DIFF_CALLBACK = (DiffUtil.ItemCallback) new DiffUtil.ItemCallback() {
		@Override
		public boolean areContentsTheSame(Object oldItem, Object newItem) {
			return isSameContent((SportsIndexPxinfo.ProjectItem) oldItem, (SportsIndexPxinfo.ProjectItem) newItem);
		}

		@Override
		public boolean areItemsTheSame(Object oldItem, Object newItem) {
			return isSameUrl((SportsIndexPxinfo.ProjectItem) oldItem, (SportsIndexPxinfo.ProjectItem) newItem);
		}

		public boolean isSameUrl(SportsIndexPxinfo.ProjectItem oldItem, SportsIndexPxinfo.ProjectItem newItem) {
			return Objects.equals(oldItem.url, newItem.url);
		}

		public boolean isSameContent(SportsIndexPxinfo.ProjectItem oldItem, SportsIndexPxinfo.ProjectItem newItem) {
			return Objects.equals(oldItem.record, newItem.record) && Objects.equals(oldItem.title, newItem.title) && oldItem.type == newItem.type && oldItem.isShowUpdate == newItem.isShowUpdate;
		}
	};
	private final Activity activity;

	public HomeSportTestTypeAdapter(Activity activity) {
		super(DIFF_CALLBACK);
		this.activity = activity;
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
		// Maps the view type from getItemViewType to a layout: 1 gives StartHolder, 3 gives
		// EndHolder, and every other value, which is 2 in practice, gives NormalHolder.
		return viewType != 1 ? viewType != 3 ? (BaseHolder) new NormalHolder(this.activity, parent) : (BaseHolder) new EndHolder(this.activity, parent) : (BaseHolder) new StartHolder(this.activity, parent);
	}

	public void bindHolder(BaseHolder holder, int position) {
		Object item = getItem(position);
		holder.bindData((SportsIndexPxinfo.ProjectItem) item, position);
	}

	// 1 = first item, 3 = last item, 2 = any other item
	@Override
	public int getItemViewType(int position) {
		int size = getCurrentList().size();
		// Position 0 is tested first, so a one-item list gets type 1, not 3. With three items,
		// positions 0, 1 and 2 give 1, 2 and 3.
		return position != 0 ? position == size - 1 ? 3 : 2 : 1;
	}

	public final void submitProjects(List<? extends SportsIndexPxinfo.ProjectItem> projects) {
		// The raw cast hands the list to ListAdapter, which diffs it against the current list
		// before updating the rows.
		submitList((List) projects);
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	public static final class NormalHolder extends BaseHolder {
		public NormalHolder(Activity activity, ViewGroup viewGroup) {
			super(activity, viewGroup, R.layout.home_layout_sport_test_type_item_normal);
		}
	}

	public static final class StartHolder extends BaseHolder {
		public StartHolder(Activity activity, ViewGroup viewGroup) {
			super(activity, viewGroup, R.layout.home_layout_sport_test_type_item_start);
		}
	}

	public static final class EndHolder extends BaseHolder {
		public EndHolder(Activity activity, ViewGroup viewGroup) {
			super(activity, viewGroup, R.layout.home_layout_sport_test_type_item_end);
		}
	}

	/**
	 * Looks up its three views once in the constructor. The subclasses differ only in the layout
	 * id they pass, so every one of those layouts needs all three ids.
	 */
	public static class BaseHolder extends HomeBaseHolder<SportsIndexPxinfo.ProjectItem> {
		private final TextView descView;
		private final TextView titleView;
		private final ImageView updateView;

		// Accessors used by the click listener
		public static final Activity activityOf(BaseHolder holder) {
			return holder.getActivity();
		}

		public static final ImageView updateViewOf(BaseHolder holder) {
			return holder.updateView;
		}

		public BaseHolder(Activity activity, ViewGroup viewGroup, int layoutId) {
			super(activity, viewGroup, layoutId);
			this.titleView = (TextView) this.itemView.findViewById(R.id.home_iv_test_type_item_title);
			this.descView = (TextView) this.itemView.findViewById(R.id.home_iv_test_type_item_desc);
			this.updateView = (ImageView) this.itemView.findViewById(R.id.home_iv_test_type_item_update);
		}

		@Override
		public void bindData(SportsIndexPxinfo.ProjectItem projectItem, int position) {
			String title = projectItem.title;
			this.titleView.setText(title);
			this.descView.setText(projectItem.record);
			// The badge follows isShowUpdate, which the click listener clears on this same item
			// object, so a later rebind of that object keeps the badge hidden.
			if (projectItem.isShowUpdate) {
				ViewUtils.show(this.updateView);
			} else {
				ViewUtils.hide(this.updateView);
			}
			String url = projectItem.url;
			long pxType = projectItem.pxType;
			String jumpFrom = projectItem.jumpFrom;
			// Grade and sex are read once here and fixed into the listener, so a click logs the
			// values from bind time.
			UserInfo userInfo = UserHelper.instance.getUserInfo();
			int grade = userInfo.grade;
			int sexType = userInfo.sex.getSexType();
			// A fresh LongRef starts at 0, so each bind resets this row's 800 ms repeat-tap guard.
			this.itemView.setOnClickListener(new TestTypeClickListener(new Ref.LongRef(), 800, url, projectItem, this, grade, sexType, pxType, title, jumpFrom));
			// Twelve slots in key, value order, the same layout the click listener sends; this
			// copy is sent on every bind.
			String[] params = new String[12];
			params[0] = "gradeId";
			params[1] = String.valueOf(grade);
			params[2] = "";
			params[3] = String.valueOf(sexType);
			params[4] = "type";
			params[5] = String.valueOf(pxType);
			params[6] = "iconName";
			params[7] = title;
			params[8] = "isLogged";
			params[9] = String.valueOf(LoginManager.getInstance().isLogin());
			params[10] = "jumpFrom";
			params[11] = jumpFrom;
			StatsLogger.log("", params);
		}
	}
}
