package com.jalmeria.redian.adapter.base.i;

import android.view.View;

/**
 * Long-click callback that also gets position, list size and the clicked view.
 */
public interface OnItemLongClickListener2<E> extends OnRecyclerViewListener<E> {
    boolean onItemLongClick(E entity, int position, int size, View view);
}
