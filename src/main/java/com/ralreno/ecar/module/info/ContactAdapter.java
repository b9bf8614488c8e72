/*
 * Turns a list of customer-service contacts into RecyclerView rows. Each row shows the contact's
 * name, a second line built from its extend data, and a head image chosen by sex. The adapter
 * holds the list by reference. setContacts replaces the whole list and refreshes every row. One
 * optional listener, registered through setOnContactClickListener, receives the contact whose row
 * was tapped.
 */
package com.ralreno.ecar.module.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.info.CustomServiceContactBean;

import cn.talririx.library.common.base.GlideUtils;
import com.bridevo.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
    private List<CustomServiceContactBean> contacts;
    private OnContactClickListener listener;

    public ContactAdapter(List<CustomServiceContactBean> contacts) {
        if (contacts != null) {
            Logger2.log("sort", contacts.toString());
        }
        // A null list is replaced by an empty one, so getItemCount and binding never dereference
        // null. A non-null list is stored as given, not copied.
        this.contacts = contacts == null ? new ArrayList<>() : contacts;

    }

    public void setContacts(List<CustomServiceContactBean> contacts) {
        // The whole list is swapped and notifyDataSetChanged rebinds every visible row, since no
        // per-item change is computed.
        this.contacts = contacts == null ? new ArrayList<>() : contacts;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_para_custom_service_contact, null);
        ContactViewHolder vh = new ContactViewHolder(v);
        return vh;
    }

    void setOnContactClickListener(OnContactClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {
        holder.titleText.setText(contacts.get(position).getName());
        // The extend name and phone are joined by one space, so name "A" and phone "123" show as
        // "A 123".
        holder.contentText.setText(contacts.get(position).getExtend().getName() + " " + contacts.get(position).getExtend().getPhone());
        // The sex is lower-cased before comparing, so "F" and "f" both pick the female icon. Any
        // other value, such as "M" or "", falls to the male icon.
        if(contacts.get(position).getExtend().getSex().toLowerCase().equals("f")) {
            GlideUtils.getRetriever(holder.itemView.getContext())
                    .load(R.drawable.ic_custom_service_f)
                    .into(holder.headImage);
        } else {
            GlideUtils.getRetriever(holder.itemView.getContext())
                    .load(R.drawable.ic_custom_service_m)
                    .into(holder.headImage);
        }
        // The lambda keeps the position it was bound with and looks the contact up in the current
        // list when tapped. Taps before a listener is set do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onContactClick(contacts.get(position));
            }
        });

    }

    public interface OnContactClickListener {

        void onContactClick(CustomServiceContactBean contact);
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView contentText;
        ImageView headImage;

        ContactViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            contentText = itemView.findViewById(R.id.content);
            headImage = itemView.findViewById(R.id.head);
        }
    }
}
