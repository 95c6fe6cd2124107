package com.jalmeria.redian.adapter.base.i;

import android.view.View;

/**
 * Click callback that also gets position, list size and the clicked view.
 */
public interface OnItemClickListener2<E> extends OnRecyclerViewListener<E> {
    boolean onItemClick(E entity, int position, int size, View view);
}
