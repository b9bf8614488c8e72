/*
 * Binds IMUserBean search results to item_user_all rows showing the nickname and avatar, on top of
 * UltimateViewAdapter. The header and footer hooks return null or do nothing, so only data rows
 * are built. Each row view is tagged with its position. The holder's click handler casts the tag
 * back to an Integer and passes it to OnItemClickListener. Callers swap data with update and must
 * notify the adapter themselves.
 */
package com.ralreno.im.imui.search_person;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.base.GlideUtils;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.ralreno.im.R;
import com.ralreno.im.model.IMUserBean;

import java.util.List;

public class PersonListAdapter extends UltimateViewAdapter<PersonListAdapter.PersonViewHolder> {

    private Activity activity;
    private List<IMUserBean> persons;
    private String keyword;

    /**
     * Stays null until setOnItemClickListener is called. Until then, clicks do nothing.
     */
    private OnItemClickListener listener = null;

    public class PersonViewHolder extends UltimateRecyclerviewViewHolder implements
            View.OnClickListener {
        // 创建控件
        private AppCompatTextView titleView;
        private AppCompatImageView avatarView;

        public PersonViewHolder(View view) {
            super(view);
            titleView = (AppCompatTextView) view.findViewById(R.id.id_tv_title);
            avatarView = (AppCompatImageView) view.findViewById(R.id.id_iv_headImg);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The tag is the Integer position set in onBindViewHolder.
                listener.onItemClick(view, (Integer) view.getTag());
            }
        }
    }

    public PersonListAdapter(Context activity, List<IMUserBean> persons) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) activity;
        this.persons = persons;
        // Stable ids come from getItemId, which returns the position itself.
        this.setHasStableIds(true);
    }

    @Override
    public int getAdapterItemCount() {
        return persons.size();
    }

    /**
     * Replaces the list and keyword without notifying. Callers follow this with
     * notifyDataSetChanged.
     */
    public void update(List<IMUserBean> persons, String kw) {
        this.persons = persons;
        keyword = kw;
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(activity).inflate(
                // 连接布局文件
                R.layout.item_user_all, viewGroup, false);
        // Uses PersonViewHolderImpl so the inner holder gets this adapter as its enclosing
        // instance.
        return new PersonViewHolderImpl(this, itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No header holder is created. The header and footer hooks below return null, 0 or do
        // nothing as well.
        return null;
    }

    @Override
    public PersonViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public PersonViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setKeyword(String kw) {
        keyword = kw;
    }

    @Override
    public void onBindViewHolder(final PersonViewHolder holder, final int position) {
        // The position tag is set before the null check, so even a row for a null entry reports
        // its position when tapped.
        holder.itemView.setTag(position);
        final IMUserBean person = persons.get(position);
        // A null entry clears the title and resets the avatar to the default image, so a recycled
        // row does not keep an earlier user.
        if (person == null) {
            holder.titleView.setText(null);
            holder.avatarView.setImageResource(R.drawable.bbs_search_default_avator);
            return;
        }
        holder.titleView.setText(person.getUserNickName());
        // The placeholder is shown until the image loads. dontAnimate skips the fade when the
        // image is swapped in.
        GlideUtils.with(activity)
                .load(person.getUserHeadImg())
                .centerCrop()
                .placeholder(R.drawable.bbs_search_default_avator)
                .dontAnimate().into(holder.avatarView);
    }

    public interface OnItemClickListener {
        public abstract void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
