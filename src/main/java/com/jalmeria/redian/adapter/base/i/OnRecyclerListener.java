package com.jalmeria.redian.adapter.base.i;

import android.view.View;

/**
 * @param <E> 与Adapter绑定
 * @deprecated use {@link OnItemClickListener}, {@link OnItemLongClickListener}, {@link OnItemClickListener2} and {@link OnItemLongClickListener2}
 */
@Deprecated
public interface OnRecyclerListener<E> {
    void onClick(E entity, int position, View view);

    boolean onLongClick(E entity, int position, View view);

    /**
     * Receives BaseRecyclerViewHolder.callback(entity) after every non-null bind, which is -1 by
     * default.
     */
    void callback(int action);
}
