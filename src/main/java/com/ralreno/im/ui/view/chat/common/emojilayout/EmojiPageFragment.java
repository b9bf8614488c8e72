/*
 * Builds one emoji page from the EmojiMaps group named by the "mapName" argument and shows it as a
 * SquaredRecyclersLayout of EmojiAdapter cells. Tapping a cell passes that emoji's name to the
 * listener given to setListener. Missing arguments or an unknown map name give an empty grid.
 */
package com.ralreno.im.ui.view.chat.common.emojilayout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ralreno.im.R;
import com.ralreno.im.ui.view.chat.common.SquaredRecyclersLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmojiPageFragment extends Fragment {
    private EmojiSelectListener listener;
    public void setListener(EmojiSelectListener listener) {
        this.listener = listener;
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View root = inflater.inflate(R.layout.layout_fragment_emoji, container, false);

        SquaredRecyclersLayout squaredRecyclersLayout = root.findViewById(R.id.layout_emoji);
        List<EmojiItem> items  = new ArrayList<>();
        if (getArguments() != null) {
            String mapName = getArguments().getString("mapName");
            Map<String, Integer> map = EmojiMaps.groups.get(mapName);
            if (map != null) {
                // Cells follow the map's key iteration order; each creation of the view builds a
                // fresh list and fresh click handlers.
                for (String name : map.keySet()) {
                    // Unboxing here throws if a name maps to null.
                    int resId = map.get(name);
                    // The listener field is read at tap time; until setListener is called, taps
                    // are ignored.
                    items.add(new EmojiItem(resId, view -> {
                        if (listener != null) {
                            listener.onEmojiSelected(name);
                        }
                    }));
                }
            }
        }
        // Runs even for an empty list, so the grid is set up with no cells.
        squaredRecyclersLayout.populate(items, EmojiAdapter.class, 5, 2, getActivity());
        return root;
    }


    public interface EmojiSelectListener {
        void onEmojiSelected(String emojiName);
    }
}
