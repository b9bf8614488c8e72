/*
 * Builds one page of the emoji picker for the group named by the "mapName" argument. The picker
 * turns that group's key-to-image map from EmojiMaps into EmojiItems and lays them out through
 * SquaredRecyclersLayout with EmojiAdapter2. Tapping an item splices the emoji's bracketed key
 * into the linked EditText at the cursor. It then re-renders the whole text through EmojiSpans so
 * that keys show as images. setEditText can be called before or after the view is created, because
 * the click handlers read the field only when a tap happens.
 */
package com.ralreno.im.ui.view.chat.common.emojilayout;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ralreno.im.R;
import com.ralreno.im.ui.view.chat.common.SquaredRecyclersLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmojiFragment extends Fragment {

    /**
     * Must be set for emoji taps to take effect, because every click handler reads it; until then
     * taps are ignored.
     */
    private EditText editText;

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.layout_fragment_emoji, container, false);

        SquaredRecyclersLayout recyclersLayout = view.findViewById(R.id.layout_emoji);

        List<EmojiItem> list = new ArrayList<>();

        // With no arguments the list stays empty and an empty grid is populated.
        if(getArguments()!=null){
            String cate = getArguments().getString("mapName");
            // The looked-up value is a LinkedHashMap from EmojiMaps, so iterating its key set
            // gives the cells in the order the keys were put.
            Map<String, Integer> emojis = EmojiMaps.groups.get(cate);
            if(emojis!=null){
                String[] keys = new String[emojis.keySet().size()];
                emojis.keySet().toArray(keys);
                for(int i=0;i<keys.length;i++){
                    String key = keys[i];
                    // Unboxing cannot see null here, because every key comes from the same map's
                    // key set.
                    int resId = emojis.get(key);
                    // Each lambda captures its own key and the group name, so one listener per
                    // cell is all the state a tap needs.
                    list.add(new EmojiItem(resId,v->{
                        if (editText == null) {
                            return;
                        }
                        int cursor = editText.getSelectionStart();
                        String before = editText.getText().toString();
                        // For example, with text "ab", cursor 1 and key "[酷]", after becomes
                        // "a[酷]b".
                        String after = before.substring(0,cursor) + key + before.substring(cursor);
                        // The entire text is rebuilt against this page's group, so only keys of
                        // that group become images. The current text size is used as the base
                        // emoji size.
                        SpannableString enContent = EmojiSpans.buildEmojiText(cate,getContext()
                                ,(int)editText.getTextSize(),after);
                        editText.setText(enContent);
                        // The cursor moves past the inserted key: in the example, 1 + 3 = 4, which
                        // lands right after "[酷]".
                        editText.setSelection(cursor + key.length());
                    }));
                }
            }
        }

        // The adapter is passed as a class, along with fixed layout numbers and the hosting
        // activity.
        recyclersLayout.populate(list, EmojiAdapter2.class,8,3,getActivity());

        return view;
    }
}
