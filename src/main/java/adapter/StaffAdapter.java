/*
 * Binds each JSONObject of a staff list to an item_company_staff row: realName and position as
 * text, headImg loaded by Glide as a circle, and click handlers on the call and chat views. Both
 * handlers pass the row's userId to the OnStaffActionListener. Because the handlers read the
 * listener field at tap time, the listener can be set or changed after rows are bound. setData
 * replaces the whole list and redraws.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.base.GlideUtils;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.RequestOptions;
import com.ralreno.ecar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A company's staff on its home page: avatar, name and position, with call and chat buttons. Each
 * entry is the server's JSON object (userId, realName, position, headImg); both buttons hand on the
 * staff member's userId.
 */
public class StaffAdapter extends RecyclerView.Adapter<StaffAdapter.StaffHolder> {

    private final Context context;
    private List<JSONObject> staff;
    /**
     * May stay null; taps then do nothing.
     */
    private OnStaffActionListener listener;

    public StaffAdapter(List<JSONObject> staff, Context context) {
        this.context = context;
        // A null list becomes an empty one so getItemCount is safe to call; a given list is kept
        // by reference, not copied.
        this.staff = staff == null ? new ArrayList<>() : staff;
    }

    public void setData(List<JSONObject> staff) {
        this.staff = staff == null ? new ArrayList<>() : staff;
        notifyDataSetChanged();
    }

    public void setOnStaffActionListener(OnStaffActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return staff.size();
    }

    @NonNull
    @Override
    public StaffHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StaffHolder(LayoutInflater.from(context).inflate(R.layout.item_company_staff, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StaffHolder holder, int position) {
        JSONObject item = staff.get(position);
        // Read once at bind time and captured by both click lambdas, so a tap reports the userId
        // of the item this row was last bound to.
        String userId = item.getString("userId");
        holder.name.setText(item.getString("realName"));
        holder.position.setText(item.getString("position"));
        GlideUtils.getRetriever(context)
                .load(item.getString("headImg"))
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.defalut_head_icon)
                .into(holder.head);
        // Handlers are set again on every bind, replacing the previous item's handlers when a
        // holder is recycled.
        holder.call.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPhoneClick(userId);
            }
        });
        holder.chat.setOnClickListener(v -> {
            if (listener != null) {
                listener.onChatClick(userId);
            }
        });
    }

    public interface OnStaffActionListener {
        /** The argument is the staff member's userId; the phone is looked up from it. */
        void onPhoneClick(String phone);

        void onChatClick(String userId);
    }

    /**
     * Row views are looked up once per holder; the ids must exist in item_company_staff.
     */
    static class StaffHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;
        final TextView position;
        final View call;
        final View chat;

        StaffHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.staff_head);
            name = itemView.findViewById(R.id.staff_name);
            position = itemView.findViewById(R.id.staff_position);
            call = itemView.findViewById(R.id.staff_call);
            chat = itemView.findViewById(R.id.staff_chat);
        }
    }
}
