/*
 * Builds a face-sticker panel for a FaceU host: show creates an instance that registers itself
 * with the host through attachPanel and then calls initViews. show keeps no reference, so the
 * host's registration is the only link to the panel. release belongs to the same panel lifecycle.
 */
package avchat.video;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.im.FaceU;

public class FaceUPanel {

    // 标签
    private final String tag = "FaceULayout";
    private final Context appContext;
    // 宿主
    private final FaceU faceUHost;
    // FaceU界面
    private RecyclerView stickerListView;
    private LinearLayout tabContainer;
    // 根布局
    private final View rootView;
    private TextView[] tabTitles;
    private Button faceTabButton1;
    private Button faceTabButton4;
    private Button faceTabButton6;
    private LinearLayout panelTwo;
    // 贴片
    private RecyclerView faceListView;
    private LinearLayout panelOne;
    private LinearLayout panelThree;
    private TextView labelOne;
    private TextView labelTwo;
    private TextView labelThree;
    private TextView labelFour;
    private Button faceTabButton3;
    private Button faceTabButton2;
    private Button faceTabButton5;

    // 参数1. 上下文 2. 宿主 3. 根布局
    private FaceUPanel(Context context, FaceU host, View parent) {
        // The application context is kept, so the panel does not hold on to the caller's Activity.
        appContext = context.getApplicationContext();
        rootView = parent;

        faceUHost = host;
        // The panel registers with the host before initViews runs.
        faceUHost.attachPanel(this);

        initViews();
    }

    // 参数： 1. 上下文 2. 宿主 3. 根布局
    public static void show(Context context, FaceU host, View parent) {
        new FaceUPanel(context, host, parent);
    }

    private void initViews() {}

    public void release() {}
}
