package com.jalmeria.redian.adapter.base.i;

/**
 * @param <E> 与Adapter绑定
 */
public interface OnRecyclerViewListener<E> {
}
