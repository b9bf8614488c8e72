/*
 * Edits one of three names, chosen by the chatType extra: a friend's alias, a team's name, or the
 * user's own nickname in a team, with chatId naming the friend or team. onCreate must run
 * setupToolbar before the text watcher is added, because the watcher drives the save button that
 * setupToolbar captures. The watcher caps the length and toggles the save and clear controls.
 * saveName sends the change through the NIM services and, on success, posts a NIMAlterNameEvent
 * and closes. Leaving with text in the field first asks whether to save.
 */
package com.ralreno.im.imui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.talririx.library.common.base.BaseActivity;
import cn.talririx.library.common.view.CommonDialog;
import cn.talririx.library.tool.tool.StringUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.ralreno.im.R;
import com.ralreno.im.model.nim.event.NIMAlterNameEvent;
import com.ralreno.im.model.nim.userinfo.NIMUserNameSetter;
import com.ralreno.im.ui.view.ToolbarHelper;
import cn.talririx.library.common.view.ToastHelper;

import com.bridevo.logger.Logger2;

import org.greenrobot.eventbus.EventBus;

public class ChatAlterNameActivity extends BaseActivity {

    private EditText nameInput;
    private ImageView clearButton;

    /**
     * Both come from the intent extras written by start. chatType should be one of the three TYPE_
     * constants, since any other value leaves the title unset and makes saving do nothing.
     */
    private String chatId, chatType;

    private TextView saveButton;

    ToolbarHelper toolbar;

    public final static String TYPE_REMARK = "chat.alter.remark";
    public final static String TYPE_GROUP_NAME = "chat.alter.group.name";
    public final static String TYPE_GROUP_SELF_NAME = "chat.alter.group.self.name";

    private TextView groupRemarkTips;

    public static void start(Context context, String chatType, String chatId) {
        Intent intent = new Intent(context, ChatAlterNameActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatType", chatType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_alter_name);
        chatId = getIntent().getStringExtra("chatId");
        chatType = getIntent().getStringExtra("chatType");
        setupToolbar();
        bindViews();
        setClearButtonListener();
        updateGroupRemarkTips();
        addNameWatcher();
    }

    private void setClearButtonListener() {
        clearButton.setOnClickListener(v -> nameInput.setText(""));
    }

    private void setupToolbar() {
        toolbar = new ToolbarHelper(this, R.id.root_toolbar);
        // A switch on a String throws NullPointerException when the value is null, so the chatType
        // extra must be present before this runs.
        switch (chatType) {
            case TYPE_REMARK:
                toolbar.setTitle(R.string.chat_alter_remark);
                break;
            case TYPE_GROUP_NAME:
                toolbar.setTitle(R.string.chat_alter_group_name);
                break;
            case TYPE_GROUP_SELF_NAME:
                toolbar.setTitle(R.string.chat_alter_group_self_remark);
                break;
        }
        // Keeps a reference to the toolbar's right text view as the save button; afterTextChanged
        // later recolours it and swaps its click listener.
        saveButton = toolbar.getRightText();
        toolbar.applyDefaultStyle();
        toolbar.setLeftClickListener(v -> onBackPressed());
        toolbar.setRightText(R.string.save);
        toolbar.getRightText().setVisibility(View.VISIBLE);
    }

    private void addNameWatcher() {
        nameInput.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editCount;
            private int maxLength;

            {
                // Runs once when the watcher is built, so the limit is fixed by chatType at that
                // moment: 15 characters for a team name and 12 for every other type.
                switch (chatType) {
                    case TYPE_REMARK:
                        maxLength = 12;
                        break;
                    case TYPE_GROUP_NAME:
                        maxLength = 15;
                        break;
                    case TYPE_GROUP_SELF_NAME:
                        maxLength = 12;
                        break;
                    default:
                        maxLength = 12;
                        break;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // When the pending edit would push the length past the limit, this remembers the
                // text about to be replaced so afterTextChanged can put it back.
                if (s.length() + (after - count) > maxLength) {
                    temp = s.subSequence(start, count + start);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only growing edits that end up over the limit record where the inserted text
                // starts and how long it is; deletions leave the previous values in place.
                if (count > before) {
                    int newLen = s.length();
                    if (newLen > maxLength) {
                        editStart = start;
                        editCount = count;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Undoes an over-long edit by swapping the inserted range back for the saved text.
                // With the 12 limit, typing one character after 12 gives start 12, count 1 and an
                // empty saved segment, so replace(12, 13, "") restores 12 characters. The replace
                // fires the watcher again, but the length is then within the limit. A range that
                // no longer fits is caught and only logged.
                if (s.length() > maxLength) {
                    try {
                        s.replace(editStart, editStart + editCount, temp);
                    } catch (IndexOutOfBoundsException e) {
                        Logger2.logError("alter_name", "");
                    }
                }

                // Save is wired to saveName only while the field has text. Once the field is
                // emptied it gets a listener that does nothing, and it switches to the lighter
                // colour.
                if (StringUtils.isNotEmpty(s.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                    saveButton.setTextColor(getResources().getColor(R.color.C007AFF));
                    saveButton.setOnClickListener(v -> saveName());
                } else {
                    clearButton.setVisibility(View.GONE);
                    saveButton.setTextColor(getResources().getColor(R.color.colorPrimary_light_text90));
                    saveButton.setOnClickListener(v -> {
                    });
                }

            }
        });
    }

    private void updateGroupRemarkTips() {
        // The tip view is shown only when editing the user's own nickname in a team.
        if (TYPE_GROUP_SELF_NAME.equals(chatType)) {
            groupRemarkTips.setVisibility(View.VISIBLE);
        } else {
            groupRemarkTips.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        nameInput = (EditText) findViewById(R.id.tv_chat_alter_name);
        clearButton = (ImageView) findViewById(R.id.iv_chat_alter_delete);
        groupRemarkTips = (TextView) findViewById(R.id.tv_chat_alter_group_remark_tips);
    }

    private void saveName() {
        // Each branch reads the field again inside its success callback, so the event carries the
        // text as it is when the reply arrives. The activity finishes only on success; failures
        // show a toast and keep the screen open for another try.
        switch (chatType) {
            case TYPE_REMARK:

                NIMUserNameSetter.setUserAlias(chatId, nameInput.getText().toString(), new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        // Subscribers tell the three kinds of change apart by this tag string, so
                        // these literals must stay in step with whatever listens for
                        // NIMAlterNameEvent.
                        EventBus.getDefault().post(new NIMAlterNameEvent("com.ralreno.chat.alter.remark", chatId, nameInput.getText().toString()));
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastHelper.showToast(ChatAlterNameActivity.this, "修改好友昵称失败");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastHelper.showToast(ChatAlterNameActivity.this, "修改好友昵称失败");
                    }
                });

                break;
            case TYPE_GROUP_NAME:
                NIMClient.getService(TeamService.class).updateTeam(chatId, TeamFieldEnum.Name,
                        nameInput.getText().toString()).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        EventBus.getDefault().post(new NIMAlterNameEvent("com.ralreno.chat.alter.group.name", chatId, nameInput.getText().toString()));
                        finish();
                    }

                    @Override
                    public void onFailed(int i) {
                        ToastHelper.showToast(ChatAlterNameActivity.this, "修改群名称失败");
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        ToastHelper.showToast(ChatAlterNameActivity.this, "修改群名称失败");
                    }
                });

                break;
            case TYPE_GROUP_SELF_NAME:
                // Changes the user's own nickname inside the team chatId, not the team's name.
                NIMClient.getService(TeamService.class).updateMyTeamNick(chatId, nameInput.getText().toString()).
                        setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                EventBus.getDefault().post(new NIMAlterNameEvent("com.ralreno.chat.name.group", chatId, nameInput.getText().toString()));
                                finish();
                            }

                            @Override
                            public void onFailed(int i) {
                                ToastHelper.showToast(ChatAlterNameActivity.this, "修改群昵称失败");
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                ToastHelper.showToast(ChatAlterNameActivity.this, "修改群昵称失败");
                            }
                        });

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes at once when the field is empty; any text, whether edited or not, brings up the
        // save prompt.
        if (StringUtils.isEmpty(nameInput.getText().toString())) {
            finish();
        } else {
            String contentText = "保存本次编辑？";
            CommonDialog dialog = new CommonDialog(this);
            dialog.setIconResId(R.drawable.ico_exit_login);
            dialog.setContentText(contentText);

            // Cancel discards the edit and closes the screen.
            dialog.setCancelListener(v -> {
                finish();
                dialog.dismissIfShowing();
            });
            // OK dismisses the dialog and calls saveName, which finishes only if the change is
            // accepted, so a failure leaves the user on this screen.
            dialog.setOkListener(v -> {
                dialog.dismissIfShowing();
                saveName();
            });
            dialog.show();
        }
    }
}
