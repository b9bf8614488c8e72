/*
 * A top-level subclass of the adapter's inner holder, instantiated by MessageHistoryAdapter.
 */
package com.ralreno.im.imui.search_person;

import android.view.View;

class MessageViewHolderImpl extends MessageHistoryAdapter.MessageViewHolder {

    MessageViewHolderImpl(MessageHistoryAdapter adapter, View view) {
        // The qualified super call supplies the adapter as the inner class's enclosing instance.
        adapter.super(view);
    }
}
