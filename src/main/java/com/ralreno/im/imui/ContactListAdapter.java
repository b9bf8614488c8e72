/*
 * Binds a list of IMUserBean contacts to a RecyclerView whose rows are grouped under sticky
 * headers keyed by the first character of each item's sort letters. Names and avatars are fetched
 * asynchronously for each row through the NIM getters. The type string passed in picks a selection
 * mode that shows checkboxes and, when creating a group, greys out disabled entries.
 * getPositionForLetter maps an index letter to the first matching row, and row clicks go to a
 * ContactActionListener set after construction.
 */
package com.ralreno.im.imui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.tool.tool.StringUtils;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralreno.im.R;
import com.ralreno.im.model.IMConvsInfoEx;
import com.ralreno.im.model.IMUserBean;
import com.ralreno.im.model.IMUserBeanExGroupSelect;
import com.ralreno.im.model.nim.userinfo.NIMUserInfoGetter;
import com.ralreno.im.model.nim.userinfo.NIMUserNameGetter;
import com.ralreno.im.ui.view.CustomHeadView;

import java.util.ArrayList;
import java.util.List;

import stickyheader.StickyHeaderAdapter;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactViewHolder>
        implements StickyHeaderAdapter<RecyclerView.ViewHolder>, ItemSource {

    private Context context;
    /**
     * Mode string compared with the type_ literals in onBindViewHolder; any other value shows
     * plain rows without checkboxes.
     */
    private String type;
    private List<? extends IMUserBean> items;

    public ContactListAdapter(Context context, String type, List<? extends IMUserBean> items) {
        this.context = context;
        this.type = type;
        setItems(items);
    }

    /**
     * A null list becomes an empty one, so getItemCount and binding never see null. Otherwise the
     * caller's list is kept by reference, so later changes to it appear only after updateItems or
     * another notify call.
     */
    private void setItems(List<? extends IMUserBean> nims) {
        if (nims == null) {
            items = new ArrayList<>();
            return;
        }
        items = nims;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the character's code, so every item starting with 'A' shares id 65 and
        // one header, and an empty sort string gives -1. No case folding happens here, so 'a' (97)
        // and 'A' (65) form separate groups.
        if (StringUtils.isNotEmpty(items.get(position).getSortLetters())) {
            return items.get(position).getSortLetters().charAt(0);
        } else return -1;
    }

    @Override
    public IndexProvider getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void updateItems(List<? extends IMUserBean> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact, parent, false);

        // The listener field is read when the click happens, so setActionListener may be called
        // after rows exist. The clicked view is passed on, not its position.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemClick(v);
                }
            }
        });

        return new ContactViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {
        IMUserBean item = items.get(position);

        NIMUserNameGetter.getShowName(item.getUserId(), SessionTypeEnum.P2P, "", new NIMUserNameGetter.OnNameAwarded() {
            @Override
            public void onAwarded(String name) {
                holder.nameView.setText(name);
            }

            @Override
            public void onFailed() {
                holder.nameView.setText("");
            }
        });

        NIMUserInfoGetter.getUserAndExInfo(item.getUserId(), new NIMUserInfoGetter.OnUserAndExInfoAwarded() {
            @Override
            public void onAwarded(NimUserInfo userInfo, IMConvsInfoEx extInfo) {
                holder.headView.setHead(context, userInfo.getAvatar(), extInfo.getUserLevel(), -1);
            }

            @Override
            public void onFailed() {

            }
        });

        // 建群、加减群成员时显示勾选框
        if ("type_create_group".equals(type)
                || "type_group_member_add".equals(type)
                || "type_create_group_video_chat".equals(type)
                || "type_group_member_del".equals(type)) {
            // In these four modes every item is cast to IMUserBeanExGroupSelect, so the list must
            // hold that subtype or binding throws ClassCastException.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(((IMUserBeanExGroupSelect) items.get(position)).isChecked());
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        if ("type_create_group".equals(type)) {
            // In create-group mode, disabled candidates cannot be clicked and are drawn at half
            // opacity. Other modes leave the enabled state and alpha as they are.
            holder.itemView.setEnabled(!((IMUserBeanExGroupSelect) items.get(position)).isDisable());
            if (((IMUserBeanExGroupSelect) items.get(position)).isDisable()) {
                holder.itemView.setAlpha(0.5f);
            } else {
                holder.itemView.setAlpha(1.0f);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_header, parent, false);
        RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(v) {
        };
        return viewHolder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        // The header text comes from the first row of the group. '$' and '%' get a label appended,
        // and every other character is shown alone.
        String head = String.valueOf(items.get(position).getSortLetters().charAt(0));
        if ("$".equals(head)) {
            textView.setText("$收藏");
        } else if ("%".equals(head)) {
            textView.setText("%管理员");
        } else {
            textView.setText(head);
        }
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView deleteView;
        public TextView nameView;
        public CustomHeadView headView;
        public CheckBox checkBox;

        public ContactViewHolder(View itemView) {
            super(itemView);
            deleteView = (TextView) itemView.findViewById(R.id.item_contact_delete);
            nameView = (TextView) itemView.findViewById(R.id.name);
            headView = (CustomHeadView) itemView.findViewById(R.id.head_icon);
            checkBox = (CheckBox) itemView.findViewById(R.id.select_st);
        }
    }


    public int getPositionForLetter(char head) {
        for (int i = 0; i < getItemCount(); i++) {
            IMUserBean item = items.get(i);
            // Upper-cases only the stored first letter, so the caller should pass an upper-case
            // head. A linear scan returns the first row that matches, or -1 when none does; for
            // example, 'bob' is found by 'B'.
            char f = item.getSortLetters().toUpperCase().charAt(0);
            if (f == head) {
                return i;
            }
        }
        return -1;
    }

    ContactActionListener actionListener;

    public void setActionListener(ContactActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ContactActionListener {
        void onItemClick(View v);

        void onCheckChanged(int pos, boolean checked);
    }

}
