/*
 * List adapter that shows each certified company by name and forwards row taps to an optional
 * OnCompanyClickListener with the row position and its AuthedCompanyInfo. The listener field is
 * read at click time, so setting it after rows are bound still takes effect.
 */
package com.ralreno.ecar.model.auth;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class AuthedCompanyAdapter extends ArrayAdapter<AuthedCompanyInfo> {

    OnCompanyClickListener listener;

    /**
     * objects is a raw List; each element must be an AuthedCompanyInfo, because getView assigns
     * getItem's result to that type.
     */
    public AuthedCompanyAdapter(@NonNull Context context, int resource, List objects) {
        super(context, resource, objects);
    }

    public OnCompanyClickListener getListener() {
        return listener;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // super.getView creates the row when convertView is null, so the listener below is
        // attached to every returned row.
        View row = super.getView(position, convertView, parent);
        // Only TextView rows get the company name and a click listener; any other row layout is
        // returned as super.getView built it.
        if (row instanceof TextView) {
            final AuthedCompanyInfo item = getItem(position);
            ((TextView) row).setText(item.getCompanyName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCompanyClick(position, item);
                    }
                }
            });
        }

        return row;
    }

    public void setListener(OnCompanyClickListener listener) {
        this.listener = listener;
    }

    public interface OnCompanyClickListener {
        void onCompanyClick(int position, AuthedCompanyInfo info);
    }
}
