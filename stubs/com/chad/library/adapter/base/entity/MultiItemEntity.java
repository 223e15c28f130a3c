// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): an item that
// says which view type shows it.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
