/*
 * Shows a list of named report choices in a RecyclerView, each row's icon and name drawn green
 * when its item is checked and gray otherwise. Items are appended with addItems, and selectItem
 * checks the items whose name matches and unchecks the rest. bindItem fills each row and stores
 * its item as the row's tag, so a tap can hand that item to the optional select listener.
 */
package com.tellatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellatia.App;
import com.tellatia.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterReportList extends RecyclerView.Adapter<AdapterReportList.ReportViewHolder> {
	/**
	 * Created empty in the constructor and only ever appended to, so it is not null once the
	 * adapter exists.
	 */
	List<ReportItem> items = null;
	OnReportSelectListener selectListener = null;

	public void setSelectListener(OnReportSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public static class ReportItem{
		private String name = "";
		private boolean checked = false;

		public ReportItem(String name, boolean checked) {
			this.name = name;
			this.checked = checked;
		}

		protected boolean canEqual(Object o) {
			return o instanceof ReportItem;
		}

		public boolean isChecked() {
			return checked;
		}

		/**
		 * Two items are equal when their names match (null-safe) and their checked flags match;
		 * canEqual lets a subclass refuse equality with a plain ReportItem.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == this) {
				return true;
			}
			if (!(o instanceof ReportItem)) {
				return false;
			}
			ReportItem other = (ReportItem) o;
			if (!other.canEqual(this)) {
				return false;
			}
			String thisName = getName();
			String otherName = other.getName();
			if (thisName == null ? otherName != null : !thisName.equals(otherName)) {
				return false;
			}
			return isChecked() == other.isChecked();
		}

		@Override
		public int hashCode() {
			String thisName = getName();
			// Mixes the name hash (43 for a null name) with the flag (79 checked, 97 unchecked),
			// e.g. a null name that is checked gives (43 + 59) * 59 + 79 = 6097.
			return ((thisName == null ? 43 : thisName.hashCode()) + 59) * 59 + (isChecked() ? 79 : 97);
		}

		@Override
		public String toString() {
			return "AdapterReportList.TChooise(name=" + getName() + ", isCheck=" + isChecked() + ")";
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public String getName() {
			return name;
		}
	}

	public interface OnReportSelectListener{
		void onItemSelected(ReportItem item);
	}

	public AdapterReportList(Context context) {
		items = new ArrayList<>();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Appends without removing duplicates, then redraws the whole list.
	 */
	public void addItems(List<ReportItem> chooises){
		items.addAll(chooises);
		notifyDataSetChanged();
	}

	@Override
	public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.item_report, parent, false);
		return new ReportViewHolder(itemView);
	}

	public class ReportViewHolder extends RecyclerView.ViewHolder{

		public ReportViewHolder(View view) {
			super(view);
		}
	}

	/**
	 * Matching is by name, so every item sharing that name ends up checked; a null item or a null
	 * name here throws.
	 */
	public void selectItem(ReportItem item) {
		for(int i=0; i<this.items.size(); i++){
			ReportItem it = this.items.get(i);
			if(item.getName().equals(it.getName()))
				it.setChecked(true);
			else
				it.setChecked(false);
		}
		// Any row may have changed its state, so the whole list is redrawn.
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(ReportViewHolder holder, int position) {
		bindItem(holder, items.get(position), position);
	}

	public void bindItem(ReportViewHolder holder, ReportItem item, int position){
		View itemView = holder.itemView;
		View content = itemView.findViewById(R.id.content);
		TextView oper = (TextView) itemView.findViewById(R.id.oper);
		TextView name = (TextView) itemView.findViewById(R.id.name);
		View line = itemView.findViewById(R.id.line);

		// Set in both branches because a recycled row may still carry the last row's hidden
		// divider.
		if(position == items.size() - 1){
			line.setVisibility(View.INVISIBLE);
		}else{
			line.setVisibility(View.VISIBLE);
		}

		oper.setTypeface(App.getInstance().getIconTypeface());
		oper.setTextColor(item.isChecked() ? Color.GREEN : Color.GRAY);

		name.setText(item.getName());
		name.setTextColor(!item.isChecked() ? Color.GRAY : Color.GREEN);

		// The tag holds the item bound to this row, and the click handler reads it back from the
		// tapped view.
		content.setTag(item);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReportItem item = (ReportItem)v.getTag();
				// Without a listener, taps do nothing.
				if(null != selectListener)
					selectListener.onItemSelected(item);
			}
		});
	}
}
