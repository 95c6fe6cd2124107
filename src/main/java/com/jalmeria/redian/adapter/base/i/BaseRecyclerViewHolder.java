package com.jalmeria.redian.adapter.base.i;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hacknife.briefness.Briefness;
import com.hacknife.briefness.Briefnessor;

/**
 * @param <E> 与Adapter绑定
 */
public abstract class BaseRecyclerViewHolder<E, B extends Briefnessor> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    protected E entity;
    protected int position;
    protected int size;
    protected OnRecyclerListener<E> listener;
    protected B briefnessor;

    /**
     * Registers this holder as the click and long-click listener for the whole row, then binds
     * child views through Briefness. The cast to B is unchecked.
     */
    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        briefnessor = (B) Briefness.bind(this, itemView);
    }

    public abstract void bindData(E entity);

    /**
     * Listener, position and size are stored even when entity is null. On null, the previous
     * entity is kept, so clicks report it with the new position.
     */
    public void bindData(E entity, int position, int size, OnRecyclerListener<E> listener) {
        this.listener = listener;
        this.position = position;
        this.size = size;
        if (entity == null) return;
        this.entity = entity;
        bindData(entity);
        // After each non-null bind, the listener receives the subclass's callback value.
        if (listener != null) listener.callback(callback(entity));
    }

    /**
     * Hook for subclasses. It returns -1 unless overridden.
     */
    protected int callback(E entity) {
        return -1;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) listener.onClick(entity, position, v);
    }

    @Override
    public boolean onLongClick(View v) {
        // With no listener the long press is not consumed.
        if (listener != null) return listener.onLongClick(entity, position, v);
        return false;
    }
}
