/*
 * Activity where the user types a four-character code to form a group. The EditText feeds four
 * digit TextViews through inputWatcher, and a full code disables the field and asks the presenter
 * to check it. onFaceInfoLoaded then shows the enter button and the member grid, and it starts
 * listening for custom notifications that refresh that grid. Enter asks the presenter to create
 * the group, and the returned id launches JoinGroupTask. Cancel and back either close at once or,
 * once the field is locked, ask the server to cancel first.
 */
package com.ralreno.im.imui.face2face;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.ralreno.im.R;
import com.ralreno.im.model.Face2faceBean;
import com.ralreno.im.model.Face2faceTipBean;
import com.ralreno.im.ui.view.ToolbarHelper;
import com.ralreno.im.utils.JsonUtils;

import java.util.List;

public class Face2faceCreateGroup extends BaseMvpActivity<Face2faceContract.Face2facePresenter> implements Face2faceContract.Face2faceView {
    public ToolbarHelper titleBar = null;
    View inputContainer;
    EditText inputEdit;
    TextView digit1;
    TextView digit2;
    TextView digit3;
    TextView digit4;
    private View enterButton;

    private RecyclerView membersList;
    private RecyclerView.Adapter membersAdapter;
    /**
     * Shared with the adapter, which reads its size and entries from this field on every bind, so
     * showMembers must replace it before notifying.
     */
    private List<Face2faceBean.ForumFaceUser> members;
    /**
     * Only notifications whose JSON has type "face" and a waiting-user list refresh the grid.
     * Empty content, a null parse result or any other type is ignored.
     */
    private Observer<CustomNotification> notificationObserver = notification -> {
        if (StringUtils.isNotEmpty(notification.getContent())) {
            Face2faceTipBean tip = JsonUtils.fromJson(notification.getContent(), Face2faceTipBean.class);
            if (tip != null && "face".equals(tip.getType())) {
                if (tip.getWaitUserInfo() != null) {
                    showMembers(tip.getWaitUserInfo());
                }
            }
        }
    };


    private void initViews() {
        titleBar = new ToolbarHelper(this, R.id.root_toolbar);

        titleBar.setTitle("音视频");
        titleBar.setTitle("面对面建群");
        // A disabled field means a code is locked in. cancelFace then closes the screen through
        // closeView whether the server call succeeds or fails.
        titleBar.setRightText(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputEdit.isEnabled()) {
                    finish();
                } else {
                    presenter.cancelFace(inputEdit.getText().toString());
                }
            }
        });
        titleBar.setLeftVisible(false);

        inputContainer = findViewById(R.id.edit_pwd);
        inputEdit = inputContainer.findViewById(R.id.edit);
        // Tapping the digit row focuses the edit field and, when it holds text, puts the cursor at
        // the end so new input appends.
        inputContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputEdit.requestFocus();
                if (StringUtils.isNotEmpty(inputEdit.getText().toString())) {
                    inputEdit.setSelection(inputEdit.getText().toString().length());
                }
            }
        });

        digit1 = inputContainer.findViewById(R.id.num1);
        digit2 = inputContainer.findViewById(R.id.num2);
        digit3 = inputContainer.findViewById(R.id.num3);
        digit4 = inputContainer.findViewById(R.id.num4);
        // All four slots start as grey-circle placeholders until characters fill them.
        digit1.setText(createDigitPlaceholder());
        digit2.setText(createDigitPlaceholder());
        digit3.setText(createDigitPlaceholder());
        digit4.setText(createDigitPlaceholder());

        enterButton = findViewById(R.id.enter);
        membersList = findViewById(R.id.members);
        // Members are laid out five per row.
        membersList.setLayoutManager(new GridLayoutManager(this, 5));

        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.createGroup(inputEdit.getText().toString());
            }
        });

        // Attached last, after the digit views exist, because the watcher writes into them.
        inputEdit.addTextChangedListener(inputWatcher);

    }

    /**
     * True registers and false unregisters the same notificationObserver instance, so that field
     * must keep referring to one object.
     */
    private void registerNotification() {
        NIMSDK.getMsgServiceObserve().observeCustomNotification(notificationObserver, true);
    }

    private void unregisterNotification() {
        NIMSDK.getMsgServiceObserve().observeCustomNotification(notificationObserver, false);
    }

    /**
     * The first call creates and attaches the adapter; later calls swap the list and refresh every
     * row. The adapter reads this.members rather than the argument, so the field is assigned
     * first.
     */
    private void showMembers(List<Face2faceBean.ForumFaceUser> members) {
        this.members = members;
        if (membersAdapter == null) {
            membersAdapter = new RecyclerView.Adapter() {
                @Override
                public int getItemCount() {
                    return Face2faceCreateGroup.this.members.size();
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    View itemView = holder.itemView;
                    TextView nameText = itemView.findViewById(R.id.name);
                    // The name view is hidden, so the grid shows avatars only, though the nickname
                    // is still set on it.
                    nameText.setVisibility(View.GONE);
                    ImageView avatar = itemView.findViewById(R.id.head);
                    GlideUtils.with(Face2faceCreateGroup.this).load(Face2faceCreateGroup.this.members.get(position).getUserHeadImg()).into(avatar);
                    nameText.setText(Face2faceCreateGroup.this.members.get(position).getUserNickName());
                }

                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                    View view = LayoutInflater.from(Face2faceCreateGroup.this).inflate(R.layout.layout_face2face_member_item, null);
                    // RecyclerView.ViewHolder is abstract, so an anonymous subclass wraps the
                    // inflated item view.
                    RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
                        @Override
                        public String toString() {
                            return super.toString();
                        }
                    };
                    return holder;
                }
            };
            membersList.setAdapter(membersAdapter);
        } else {
            membersAdapter.notifyDataSetChanged();
        }
    }

    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Padding with four spaces guarantees that indices 0 to 3 exist. For example, "12"
            // becomes "12    ", so slots one and two show 1 and 2, while slots three and four hold
            // spaces and get placeholders. A typed space likewise shows as a placeholder.
            char[] inputs = inputEdit.getText().toString().concat("    ").toCharArray();
            for (int i = 0; i < 4; i++) {
                SpannableStringBuilder digit;
                if (StringUtils.isEmpty((inputs[i] + "").trim())) {
                    digit = createDigitPlaceholder();
                } else {
                    digit = new SpannableStringBuilder(inputs[i] + "");
                }

                if (i == 0) {
                    digit1.setText(digit);
                } else if (i == 1) {
                    digit2.setText(digit);
                } else if (i == 2) {
                    digit3.setText(digit);
                } else if (i == 3) {
                    digit4.setText(digit);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A trimmed length over four cuts the text to its first four characters; e.g. pasting
            // "12345" leaves "1234". The watcher is detached meanwhile, so setText does not
            // re-enter this method.
            if (inputEdit.getText().toString().trim().length() > 4) {
                inputEdit.removeTextChangedListener(this);
                inputEdit.setText(inputEdit.getText().toString().substring(0, 4));
                inputEdit.addTextChangedListener(this);
            }
            // Exactly four characters lock the field and verify the code; a failed check unlocks
            // it. Cancel and back use the locked state to decide whether the server must be told.
            if (inputEdit.getText().toString().trim().length() == 4) {
                inputEdit.setEnabled(false);
                // Passing false selects the non-silent path, so the presenter shows progress and,
                // on failure, a message before calling onCodeFailed.
                presenter.checkCode(inputEdit.getText().toString(), false);
            }
        }
    };

    /**
     * Builds a one-character string whose single space is drawn as the grey circle drawable,
     * bounded to a 45 by 45 pixel square. Each call makes a new builder and span, so no two slots
     * share one.
     */
    private SpannableStringBuilder createDigitPlaceholder() {
        SpannableStringBuilder digit = new SpannableStringBuilder("");
        {
            SpannableString digit4 = new SpannableString(" ");
            Drawable d = getResources().getDrawable(R.drawable.gray_circle);
            d.setBounds(0, 0, 45, 45);
            ImageSpan span = new ImageSpan(d);
            digit4.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            digit.append(digit4);
        }
        return digit;
    }

    @Override
    public void onBackPressed() {
        if (inputEdit.isEnabled()) {
            finish();
        } else {
            presenter.cancelFace(inputEdit.getText().toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_face2face);
        initViews();
    }

    /**
     * Unregisters the notification observer on the way out, so the SDK stops delivering updates to
     * a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNotification();
    }

    @Override
    public void onGroupIdReceived(String groupId) {
        // Joining is handed to JoinGroupTask, which shows progress, queries the team and then
        // opens its chat.
        ThreadUtils.runOnUiThread(new JoinGroupTask(this, groupId));
    }

    /**
     * Re-enabling the field lets the user correct the code; the watcher checks again once four
     * characters are present.
     */
    @Override
    public void onCodeFailed() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inputEdit.setEnabled(true);
            }
        });
    }

    @Override
    public void closeView() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * Supplies BaseMvpActivity with a new presenter instance.
     */
    @Override
    protected Face2faceContract.Face2facePresenter createPresenter2() {
        return new Face2facePresenterImpl();
    }

    /**
     * Posted through ThreadUtils.runOnUiThread. It reveals the enter button, swaps the two tips,
     * starts listening for member updates and fills the grid from the server's member list.
     * Registration happens only here, so member notifications are handled only after a code is
     * accepted.
     */
    @Override
    public void onFaceInfoLoaded(Face2faceBean bean) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                enterButton.setVisibility(View.VISIBLE);
                findViewById(R.id.tip).setVisibility(View.GONE);
                findViewById(R.id.tip2).setVisibility(View.VISIBLE);
                registerNotification();
                showMembers(bean.getData().getForumFaceUserVos());
            }
        });
    }
}
