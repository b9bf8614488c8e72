/*
 * Concrete conversation view holder; the inner-class super call binds it to the adapter, which it
 * also keeps.
 */
package com.ralreno.ecar.module.message;

import android.view.View;

class ConversationHolderImpl extends ConversationAdapter.ConversationViewHolder {
    final ConversationAdapter adapter;

    ConversationHolderImpl(ConversationAdapter conversationAdapter, View view) {
        conversationAdapter.super(view);
        this.adapter = conversationAdapter;
    }
}
