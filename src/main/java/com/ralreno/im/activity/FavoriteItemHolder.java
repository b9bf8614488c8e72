/*
 * Concrete row holder: it builds the inner FavoriteViewHolder for the given adapter and keeps a
 * reference to that adapter.
 */
package com.ralreno.im.activity;

import android.view.View;

class FavoriteItemHolder extends FavoriteAdapter.FavoriteViewHolder {
    final FavoriteAdapter adapter;
    FavoriteItemHolder(FavoriteAdapter adapter, View v) {
        adapter.super(v);
        this.adapter = adapter;
    }
}
