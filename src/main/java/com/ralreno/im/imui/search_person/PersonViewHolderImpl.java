/*
 * A top-level subclass of PersonListAdapter's inner holder, built by that adapter.
 */
package com.ralreno.im.imui.search_person;

import android.view.View;

class PersonViewHolderImpl extends PersonListAdapter.PersonViewHolder {

    PersonViewHolderImpl(PersonListAdapter adapter, View view) {
        // The qualified super call binds the holder to the given adapter instance.
        adapter.super(view);
    }
}
