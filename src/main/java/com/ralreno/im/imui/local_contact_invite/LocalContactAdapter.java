/*
 * Binds each invite contact to a row showing an avatar, a name, a phone number and an action
 * button. The button's text and state follow the contact's follow status. The list is replaced
 * wholesale through updateContacts, and null is stored as an empty list. A button tap hands the
 * whole row view to the registered listener, so the activity can turn it into a position.
 */
package com.ralreno.im.imui.local_contact_invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.tool.tool.StringUtils;

import com.ralreno.im.R;
import com.ralreno.im.model.LocalContactDataBean;
import com.ralreno.im.ui.view.CustomHeadView;

import java.util.ArrayList;
import java.util.List;

public class LocalContactAdapter extends RecyclerView.Adapter<LocalContactAdapter.ContactViewHolder> {
    private Context context;

    /**
     * Holds the row's views, found once for each inflated row.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public CustomHeadView avatarView;
        public TextView followButton;
        public TextView phoneView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.local_name);
            this.avatarView = itemView.findViewById(R.id.head_icon);
            this.followButton = itemView.findViewById(R.id.follow_st);
            this.phoneView = itemView.findViewById(R.id.subtitle);
        }
    }

    private List<LocalContactDataBean.InviteContactInfo> contacts;
    OnItemClickListener itemClickListener;

    public LocalContactAdapter(Context context, List<LocalContactDataBean.InviteContactInfo> contacts) {
        this.context = context;
        setContacts(contacts);
    }

    private void setContacts(List<LocalContactDataBean.InviteContactInfo> contacts) {
        // Null becomes an empty list, so getItemCount and binding never see null.
        this.contacts = contacts == null ? new ArrayList<>() : contacts;
    }

    public void updateContacts(List<LocalContactDataBean.InviteContactInfo> contacts) {
        setContacts(contacts);
        // Triggers a full redraw; no per-item change events are sent.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_local, parent, false);
        return new ContactViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position){
        LocalContactDataBean.InviteContactInfo contact = contacts.get(position);
        String title;
        if (StringUtils.isEmpty(contact.getRemark()))
        title = contact.getNickName();
        else
            title =  contact.getRemark();
        // Shows the contact-book name, or the phone number when that name is empty, so the phone
        // number can appear twice in one row.
        holder.nameView.setText(StringUtils.isEmpty(contact.getMailName()) ? contact.getPhone() : contact.getMailName());
        holder.phoneView.setText(contact.getPhone());

        // An empty status shows "邀请", which sends an SMS invite when tapped. "0" shows "关注" with
        // the button selected. "1" and "2" show "已关注" and "相互关注" with the button disabled, so taps
        // are not delivered. Any other value hides the button. Each branch sets visibility itself,
        // because rows are recycled and a row hidden earlier would otherwise stay hidden.
        if (StringUtils.isEmpty(contact.getFollowStatus())) {//邀请
            holder.followButton.setSelected(false);
            holder.followButton.setTextColor(context.getResources().getColor(R.color.white));
            holder.followButton.setText("邀请");
            holder.followButton.setEnabled(true);
            holder.followButton.setVisibility(View.VISIBLE);
        } else if ("0".equals(contact.getFollowStatus())) {//未关注
            holder.followButton.setText("关注");
            holder.followButton.setEnabled(true);
            holder.followButton.setSelected(true);
            holder.followButton.setCompoundDrawablePadding(3);
            holder.followButton.setTextColor(context.getResources().getColor(R.color.white));
            holder.followButton.setVisibility(View.VISIBLE);
        } else if ("1".equals(contact.getFollowStatus())) {//已关注
            holder.followButton.setText("已关注");
            holder.followButton.setEnabled(false);
            holder.followButton.setTextColor(context.getResources().getColor(R.color.bbs_follow_btn_checked));
            holder.followButton.setCompoundDrawablePadding(3);
            holder.followButton.setVisibility(View.VISIBLE);
        } else if ("2".equals(contact.getFollowStatus())) {//相互关注
            holder.followButton.setText("相互关注");
            holder.followButton.setEnabled(false);
            holder.followButton.setTextColor(context.getResources().getColor(R.color.bbs_follow_btn_checked));
            holder.followButton.setCompoundDrawablePadding(3);
            holder.followButton.setVisibility(View.VISIBLE);
        } else {
            holder.followButton.setVisibility(View.GONE);
        }

        // Set again on each bind. The listener is read at tap time, so one registered later still
        // receives taps. The row view is passed instead of the button because the activity needs a
        // direct child of the RecyclerView to find its position.
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(holder.itemView);
                }
            }
        });//按钮的点击监听
        //加载头像
        holder.avatarView.showAvatarArray(context, new String[]{contact.getHeadImg()}, "", -1);
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    /**
     * Replaces any earlier listener; null stops taps from being forwarded.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener = listener;
    }
}
