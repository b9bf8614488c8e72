/*
 * Shows system messages in a RecyclerView list, one row per message body. setMessages swaps in a
 * new list and redraws every row. Each bound row sends its own body to the current click listener
 * when tapped.
 */
package com.ralreno.ecar.module.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.ecar.R;
import com.ralreno.im.model.MessageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * System messages: title, time and text. A tap hands the message body to the listener.
 */
public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.MessageHolder> {

    private final Context context;
    /**
     * Never null: both the constructor and setMessages turn a null list into an empty one, so
     * getItemCount and onBindViewHolder need no null check.
     */
    private List<MessageBean.MessageBody> messages;
    private OnItemClickListener listener;

    public SystemMessageAdapter(Context context, List<MessageBean.MessageBody> messages) {
        this.context = context;
        // The given list is kept as it is, not copied, so later changes to it show only after a
        // notify call.
        this.messages = messages == null ? new ArrayList<>() : messages;
    }

    public void setMessages(List<MessageBean.MessageBody> messages) {
        this.messages = messages == null ? new ArrayList<>() : messages;
        // Redraws the whole list, because nothing records which rows changed.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.item_system_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        MessageBean.MessageBody body = messages.get(position);
        holder.title.setText(body.getTitle());
        // A create time of zero or less leaves the time blank. A positive time is read as epoch
        // milliseconds and formatted in the device's time zone.
        holder.time.setText(body.getCreateTime() > 0
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(body.getCreateTime()) : "");
        // The nested content's text wins when it is set. If the content or its text is null, the
        // row falls back to the body's own text.
        holder.content.setText(body.getContent() != null && body.getContent().getText() != null
                ? body.getContent().getText() : body.getText());
        holder.itemView.setOnClickListener(v -> {
            // The listener is read when the row is tapped, not when it is bound, so a listener set
            // after binding still hears taps.
            if (listener != null) {
                listener.onItemClick(body);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(Object data);
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView content;

        /**
         * The three text views are found once per holder and reused each time the holder is
         * rebound.
         */
        MessageHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.system_message_title);
            time = itemView.findViewById(R.id.system_message_time);
            content = itemView.findViewById(R.id.system_message_content);
        }
    }
}
