/*
 * Shows a selectable list of region entries, where provinces, cities and districts are view types
 * 1, 2 and 3 and share one dropdown row layout. A single selectedTag field holds the code of the
 * current choice for all levels, and each bind method bolds and darkens the row whose code equals
 * it. Tapping a row stores its code, redraws the whole list and then reports the row's TypeData to
 * the listener. selectByTag sets the selection from outside and finds the item by its TypeData
 * tag.
 */
package com.tellatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.RegionTree;

import java.util.ArrayList;
import java.util.List;

public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.TypedViewHolder> {
    List<TypeData> items = new ArrayList<>();
    /**
     * Code of the selected entry, shared by all three levels, so only rows whose code equals it
     * are highlighted. It starts empty.
     */
    String selectedTag = "";
    OnTagSelectListener listener = null;

    public TagListAdapter(Context context, OnTagSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Appends after any existing rows and refreshes the whole list.
     */
    public void addItems(List<TypeData> list) {
        items.addAll(list);
        this.notifyDataSetChanged();
    }

    private class TagViewHolder extends TypedViewHolder {
        public TagViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bindItem(Object obj, int index) {
            // The holder's view type decides which data class the row casts to: Province, City or
            // District.
            switch (getItemViewType()) {
                case 1:
                    bindChoiceItem(itemView, (TypeData) obj, index);
                    break;
                case 2:
                    bindTagItem(itemView, (TypeData) obj, index);
                    break;
                case 3:
                    bindLabelItem(itemView, (TypeData) obj, index);
                    break;
            }
        }
    };

    public abstract class TypedViewHolder extends RecyclerView.ViewHolder {
        public TypedViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bindItem(Object obj, int index);
    }

    /**
     * Type 2 row whose data is a RegionTree.City.
     */
    public void bindTagItem(View view, TypeData entity, int index) {
        View container = view.findViewById(R.id.item_list_content);
        TextView tv1 = (TextView) view.findViewById(R.id.dropdown_list_item);

        RegionTree.City item = (RegionTree.City) entity.getData();
        // Recomputed on every bind, which is how a changed selectedTag reaches the rows redrawn by
        // notifyDataSetChanged.
        boolean isSelected = item.getCode().equals(selectedTag);

        tv1.setTextColor(isSelected ? Color.BLACK : Color.DKGRAY);
        tv1.getPaint().setFakeBoldText(isSelected);
        tv1.setText(item.getName());

        // The TypeData rides on the view tag, so a recycled row reports the entry it shows now.
        container.setTag(entity);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData td = (TypeData) view.getTag();
                RegionTree.City item = (RegionTree.City) td.getData();
                // The selection is updated and a full redraw is requested before the listener
                // runs, so the listener sees selectedTag already changed.
                selectedTag = item.getCode();
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onTagSelected(td);
                }
            }
        });
    }

    /**
     * Type 1 row. It works like bindTagItem, with a RegionTree.Province as data.
     */
    public void bindChoiceItem(View view, TypeData entity, int index) {
        View container = view.findViewById(R.id.item_list_content);
        TextView tv1 = (TextView) view.findViewById(R.id.dropdown_list_item);

        RegionTree.Province item = (RegionTree.Province) entity.getData();
        boolean isSelected = item.getCode().equals(selectedTag);

        tv1.setTextColor(isSelected ? Color.BLACK : Color.DKGRAY);
        tv1.getPaint().setFakeBoldText(isSelected);
        tv1.setText(item.getName());

        container.setTag(entity);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData td = (TypeData) view.getTag();
                RegionTree.Province item = (RegionTree.Province) td.getData();
                selectedTag = item.getCode();
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onTagSelected(td);
                }
            }
        });
    }

    /**
     * Type 3 row. It works like bindTagItem, with a RegionTree.District as data.
     */
    public void bindLabelItem(View view, TypeData entity, int index) {
        View container = view.findViewById(R.id.item_list_content);
        TextView tv1 = (TextView) view.findViewById(R.id.dropdown_list_item);

        RegionTree.District item = (RegionTree.District) entity.getData();
        boolean isSelected = item.getCode().equals(selectedTag);

        tv1.setTextColor(isSelected ? Color.BLACK : Color.DKGRAY);
        tv1.getPaint().setFakeBoldText(isSelected);
        tv1.setText(item.getName());

        container.setTag(entity);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData td = (TypeData) view.getTag();
                RegionTree.District item = (RegionTree.District) td.getData();
                selectedTag = item.getCode();
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onTagSelected(td);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public TypedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // All three types share the dropdown layout. Any other type yields null.
        switch (viewType) {
            case 1: //choice
            case 2: //city
            case 3: //district
                View view = inflater.inflate(R.layout.item_dropdown, parent, false);
                return new TagViewHolder(view);
        }
        return null;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Sets selectedTag even when nothing matches. It returns the first position whose TypeData tag
     * equals the argument, together with that item's data, or (-1, null) when none matches. Row
     * highlighting still compares each entry's code, not its TypeData tag.
     */
    public Pair<Integer, Object> selectByTag(String tag) {
        int selectedIndex = -1;
        this.selectedTag = tag;
        Object extras = null;

        for (int i = 0; i < items.size(); i++) {
            TypeData td = items.get(i);
            // Each item's tag is cast to String and compared with equals, so every item needs a
            // non-null String tag.
            String entityTag = (String) td.getTag();
            if(entityTag.equals(tag)) {
                selectedIndex = i;
                extras = td.getData();
                break;
            }
        }

        this.notifyDataSetChanged();
        return Pair.create(selectedIndex, extras);
    }

    @Override
    public void onBindViewHolder(TypedViewHolder holder, int position) {
        holder.bindItem(items.get(position), position);
    }

    public interface OnTagSelectListener {
        void onTagSelected(TypeData code);
    }
}
