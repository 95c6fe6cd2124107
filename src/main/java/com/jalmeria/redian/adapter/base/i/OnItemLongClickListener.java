package com.jalmeria.redian.adapter.base.i;

/**
 * Simplest long-click callback, given only the bound entity.
 */
public interface OnItemLongClickListener<E> extends OnRecyclerViewListener<E> {
    void onItemLongClick(E entity);
}
