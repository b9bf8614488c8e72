/*
 * A RecyclerView adapter that shows a contact list grouped under sticky letter headers. Items come
 * from a caller-supplied list, from which the current user's entry is removed. Each row's name and
 * avatar are filled in by asynchronous lookups, and row clicks are passed to an optional listener.
 * The scene string decides whether rows show selection checkboxes and can be greyed out.
 * getPositionForSection maps an index letter to the first row whose sort letters start with it.
 */
package com.ralreno.im.imui;

import android.content.Context;
import android.text.TextUtils;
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

public class ContactListAdapter2 extends RecyclerView.Adapter<ContactListAdapter2.ContactViewHolder> implements StickyHeaderAdapter<RecyclerView.ViewHolder>, ItemSource {

    /**
     * Holds the caller's list itself rather than a copy, so removeCurrentUser and updateItems
     * change that caller's list.
     */
    private List<? extends IMUserBean> items;
    private Context context;
    private String scene;   //判断点击的item场景
    /**
     * Set only by the four-argument constructor. When it is null or empty, no entry is removed
     * from the list.
     */
    private String currentUserId;


    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView deleteView;
        public TextView nameView;
        public CustomHeadView avatarView;

        public CheckBox checkBox;

        public ContactViewHolder(View itemView) {
            super(itemView);
            deleteView = (TextView) itemView.findViewById(R.id.item_contact_delete);
            nameView = (TextView) itemView.findViewById(R.id.name);
            avatarView = (CustomHeadView) itemView.findViewById(R.id.head_icon);
            checkBox = (CheckBox) itemView.findViewById(R.id.select_st);

        }
    }


    public ContactListAdapter2(Context context, String scene, String currentUserId, List<? extends IMUserBean> items) {
        this.context = context;
        this.scene = scene;
        // This must be assigned before setItems, because removeCurrentUser reads currentUserId to
        // decide what to drop.
        this.currentUserId = currentUserId;
        setItems(items);

    }

    public ContactListAdapter2(Context context, String scene, List<? extends IMUserBean> items) {
        this.context = context;
        this.scene = scene;
        setItems(items);

    }

    private void setItems(List<? extends IMUserBean> items) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.items = (items == null ? new ArrayList<IMUserBean>() : items);
        removeCurrentUser();
    }

    private void removeCurrentUser() {
        if (TextUtils.isEmpty(currentUserId)) {
            return;
        }
        // Removes only the first entry whose id matches. The break stops the loop right after
        // remove shifts the later items down.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUserId().equals(currentUserId)) {
                items.remove(i);
                break;
            }
        }
    }

    @Override
    public long getHeaderId(int i) {
        // The header id is the char code of the first sort letter, so every row starting with "A"
        // shares id 65. A null or empty value gives -1.
        if (StringUtils.isNotEmpty(items.get(i).getSortLetters())) {
            return items.get(i).getSortLetters().charAt(0);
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

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_test, parent, false);
        // The listener is read when the click happens, not when the view is created. A listener
        // set after rows exist still receives clicks, and a null one ignores them.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v);
                }
            }
        });

        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {
        final IMUserBean listItem = items.get(position);
        // The name arrives through a callback that writes into the holder. onFailed clears the
        // text so a recycled row does not keep the previous contact's name.
        NIMUserNameGetter.getShowName(listItem.getUserId(), SessionTypeEnum.P2P,
                "", new NIMUserNameGetter.OnNameAwarded() {
                    @Override
                    public void onAwarded(String name) {
                        holder.nameView.setText(name);
                    }

                    @Override
                    public void onFailed() {
                        holder.nameView.setText("");
                    }
                });

        NIMUserInfoGetter.getUserAndExInfo(
                listItem.getUserId(),
                new NIMUserInfoGetter.OnUserAndExInfoAwarded() {
                    @Override
                    public void onAwarded(
                            NimUserInfo nimUserInfo,
                            IMConvsInfoEx imUserExInfo) {
                        // Making the avatar visible again undoes an INVISIBLE state left by an
                        // earlier failed lookup on this recycled holder.
                        holder.avatarView.setVisibility(View.VISIBLE);
                        holder.avatarView.setHead(
                                context,
                                nimUserInfo.getAvatar(),
                                imUserExInfo.getUserLevel(), -1);
                    }

                    @Override
                    public void onFailed() {
                        // INVISIBLE rather than GONE keeps the avatar's space, so the row layout
                        // stays the same.
                        holder.avatarView.setVisibility(View.INVISIBLE);
                    }
                });

        // In these four selection scenes every item must be an IMUserBeanExGroupSelect, or the
        // cast below throws.
        if ("type_create_group".equals(scene) || "type_group_member_add".equals(scene) || "type_create_group_video_chat".equals(scene) || "type_group_member_del".equals(scene)) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(((IMUserBeanExGroupSelect) items.get(position)).isChecked());
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        if ("type_create_group".equals(scene)) {
            // Only the create-group scene applies the disabled flag. A disabled row cannot be
            // clicked and is drawn at half opacity.
            holder.itemView.setEnabled(!((IMUserBeanExGroupSelect) items.get(position)).isDisable());
            if (((IMUserBeanExGroupSelect) items.get(position)).isDisable()) {
                holder.itemView.setAlpha(0.5f);
            } else {
                holder.itemView.setAlpha(1f);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView.findViewById(R.id.contact_list_header);
        // Unlike getHeaderId, this line expects non-empty sort letters. The "$" and "%" groups get
        // fixed labels, and any other first character is shown as it is.
        String sortLetters = String.valueOf(items.get(position).getSortLetters().charAt(0));
        if ("$".equals(sortLetters)) {
            textView.setText("$收藏");
        } else if ("%".equals(sortLetters)) {
            textView.setText("%管理员");
        } else {
            textView.setText(sortLetters);
        }
    }

    public int getPositionForSection(char ch) {
        // A linear scan that upper-cases each first letter before comparing. For example, sort
        // letters "b..." match ch 'B', and the first such index is returned, or -1 if none
        // matches.
        for (int j = 0; j < getItemCount(); j++) {
            if (StringUtils.isNotEmpty(items.get(j).getSortLetters())
                    && items.get(j).getSortLetters().toUpperCase().charAt(0) == ch) {
                return j;
            }
        }
        return -1;
    }

    //定义接口
    public interface OnItemClickListener {
        void onItemClick(View item);

        void onItemCheckedChanged(int position, boolean isChecked);
    }

    /**
     * Package-private and null until setItemClickListener is called.
     */
    OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void updateItems(List<? extends IMUserBean> items) {
        // Replaces the list and removes the current user again, then redraws every row, since
        // positions may all have changed.
        setItems(items);
        notifyDataSetChanged();
    }



}
