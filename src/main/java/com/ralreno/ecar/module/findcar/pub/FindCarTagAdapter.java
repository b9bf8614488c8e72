/*
 * Shows a fixed list of tag strings as toggleable cells in a RecyclerView and reports which ones
 * are selected. The constructor wraps each string in a private TagItem whose selected flag starts
 * false. Tapping a cell's text flips that flag and redraws the list, while selectTags marks items
 * by name from outside. getSelectedTags walks the items in order and joins the names at the same
 * index in tagNames, so items and tagNames must stay index-aligned; here they are, because both
 * come from the constructor's list.
 */
package com.ralreno.ecar.module.findcar.pub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.UserFormatUtils;

import com.ralreno.ecar.R;

import java.util.ArrayList;
import java.util.List;

public class FindCarTagAdapter extends RecyclerView.Adapter<FindCarTagAdapter.TagViewHolder> {

    /**
     * One entry per tag string, in the same order as tagNames; it holds the selected state that
     * binding and getSelectedTags read.
     */
    private List<TagItem> items;
    private OnTagClickListener listener;

    /**
     * Also backs getItemCount, so it must be non-null once the adapter is attached; a null list in
     * the constructor leaves items null as well.
     */
    public List<String> tagNames = null;


    private Context context;

    public FindCarTagAdapter(Context context, List<String> tags) {
        this.context = context;
        this.tagNames = tags;
        setData(tags);
    }

    /**
     * Appends to items instead of replacing them; on null input items stays as it was.
     */
    private void setData(List<String> tags) {
        if (tags == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        for (int i = 0; i < tags.size(); i++) {
            TagItem tagItem = new TagItem();
            tagItem.setSelected(false);
            tagItem.setName(tags.get(i));
            items.add(tagItem);
        }
    }

    /**
     * Joins the selected names with commas: with [a, b, c] and items 0 and 2 selected, the loop
     * builds "a,c," and the last comma is cut, giving "a,c"; with nothing selected the result is
     * an empty string.
     */
    public String getSelectedTags(){
        String tags = "";
        for(int i = 0;i<items.size();i++){
            if(items.get(i).isSelected()){
                tags = tags+tagNames.get(i)+",";
            }
        }
        // Trims only when something was appended, since every appended name ends with a comma.
        if(!UserFormatUtils.isBlank(tags)&&tags.length()>0){
            tags = tags.substring(0,tags.length()-1);
        }
        return tags;
    }

    @Override
    public int getItemCount() {
        return tagNames.size();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the inflater does not apply the item root's layout
        // params from XML.
        View view = LayoutInflater.from(context).inflate(R.layout.item_find_car_detail_tag, null);
        return new TagViewHolder(view);
    }

    /**
     * Each given name selects at most the first item with an equal name. Names with no match are
     * ignored, and items already selected stay selected. Does nothing for a null or empty array.
     */
    public void selectTags(String[] selectedTags) {
        if (selectedTags == null || selectedTags.length == 0) {
            return;
        }
        for (int i = 0; i < selectedTags.length; i++) {
            for (int j = 0; j < items.size(); j++) {
                if (selectedTags[i].equals(items.get(j).getName())) {
                    items.get(j).setSelected(true);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, final int position) {
        TagItem item = items.get(position);
        // The TagItem is stored on the view, so the click handler toggles the item bound at click
        // time.
        holder.textView.setTag(item);
        holder.textView.setText(item.getName());
        if (item.isSelected()) {
            holder.textView.setBackgroundResource(R.drawable.find_car_text_selected);
            holder.textView.setTextColor(context.getResources().getColor(R.color.find_car_item_selelcted));
        } else {
            holder.textView.setBackgroundResource(R.drawable.find_car_text);
            holder.textView.setTextColor(context.getResources().getColor(R.color.find_car_item_unselelcted));
        }
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagItem t = (TagItem) v.getTag();
                t.setSelected(!t.isSelected());
                // Redraws every row so the background and text colour follow the toggled flag.
                notifyDataSetChanged();
            }
        });
        // Only forwards the position to the external listener; selection is not changed here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TagViewHolder(View v) {
            super(v);
            textView = v.findViewById(R.id.id_tag);
        }
    }

    public interface OnTagClickListener {
        void onItemClick(int position);
    }

    private class TagItem {
        private boolean selected = false;
        private String name = "";

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
