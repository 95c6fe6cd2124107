package com.jalmeria.redian.adapter.base.i;

/**
 * Simplest click callback, given only the bound entity.
 */
public interface OnItemClickListener<E> extends OnRecyclerViewListener<E> {
    void onItemClick(E entity);
}
