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
     * objects is a raw List. It must hold AuthedCompanyInfo items, because getView assigns getItem
     * results to that type.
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
        if (convertView instanceof TextView) {
            final AuthedCompanyInfo item = getItem(position);
            ((TextView) convertView).setText(item.getCompanyName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // position and item are captured at binding time. A recycled view reports
                        // the row it was last bound to.
                        listener.onCompanyClick(position, item);
                    }
                }
            });
        }

        // super.getView sets the row text again from toString() and returns the passed
        // convertView, so the listener set above stays attached.
        return super.getView(position, convertView, parent);
    }

    public void setListener(OnCompanyClickListener listener) {
        this.listener = listener;
    }

    public interface OnCompanyClickListener {
        void onCompanyClick(int position, AuthedCompanyInfo info);
    }
}
