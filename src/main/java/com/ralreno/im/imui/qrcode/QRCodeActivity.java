/*
 * Shows a QR business card for either the current user or a group chat, chosen by the qrCodeType
 * extra that start puts in the launching intent. The activity is the view half of an MVP pair.
 * onCreate attaches it to the presenter, builds the views and the toolbar, then asks the presenter
 * for the card content that matches the type. The presenter answers through the view callbacks,
 * either with text that is encoded locally into a bitmap or with ready image bytes. A request
 * counter shared by onRequestStart and hideLoading keeps the progress indicator up while calls
 * overlap.
 */
package com.ralreno.im.imui.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralreno.im.R;
import com.ralreno.im.ui.view.CustomHeadView;
import com.ralreno.im.ui.view.ToolbarHelper;

public class QRCodeActivity extends BaseMvpActivity<QRCodeContract.QRCodePresenter> implements QRCodeContract.QRCodeView {

    /**
     * These two values are the only types onCreate and initToolbar act on; any other non-null
     * value leaves the card empty and the toolbar untitled.
     */
    public static final String USER_QR_CODE_TYPE = "ralreno.qr.code.user";
    public static final String GROUP_QR_CODE_TYPE = "ralreno.qr.code.group";

    ToolbarHelper toolbar;
    private String qrCodeType;
    private CustomHeadView avatarView;
    private LinearLayout userLayout;
    private TextView groupNameView;
    private TextView userNameView;
    private TextView addressView;
    private ImageView qrImageView;
    private TextView descriptionView;
    /**
     * Counts requests started through onRequestStart and not yet closed by hideLoading; the
     * progress indicator is hidden only when it falls back to zero.
     */
    private int pendingRequests = 0;//请求数量

    public static void start(Context context, String type, String chatId) {
        Intent intent = new Intent(context, QRCodeActivity.class);
        intent.putExtra("qrCodeType", type);
        intent.putExtra("chatId", chatId);
        context.startActivity(intent);
    }

    /**
     * Also passes the member count, which the presenter shows in the group card's description; the
     * three-argument start leaves it out, so the count reads as 0.
     */
    public static void start(Context context, String type, String chatId, int memberNumber) {
        Intent intent = new Intent(context, QRCodeActivity.class);
        intent.putExtra("qrCodeType", type);
        intent.putExtra("chatId", chatId);
        intent.putExtra("memberNumber", memberNumber);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        presenter.attachView(this);

        qrCodeType = getIntent().getStringExtra("qrCodeType");

        // initViews must run before initToolbar, because initToolbar sets the visibility of
        // userLayout through showUserInfo2.
        initViews();
        initToolbar();
        // Runs after the views exist, since the presenter's replies write straight into them; the
        // group card needs three calls, for the server code image, the name and the avatar.
        switch (qrCodeType) {
            case USER_QR_CODE_TYPE:
                // 用户二维码名片
                presenter.showUserQrCode();
                break;
            case GROUP_QR_CODE_TYPE:
                // 群聊二维码名片
                presenter.joinGroup();
                presenter.showGroupName();
                presenter.showGroupAvatar();
                break;
        }
    }

    private void initToolbar() {
        toolbar = new ToolbarHelper(this, R.id.root_toolbar);
        switch (qrCodeType) {
            case USER_QR_CODE_TYPE:
                // 用户二维码名片
                toolbar.setTitle("我的二维码");
                break;
            case GROUP_QR_CODE_TYPE:
                // 群聊二维码名片
                toolbar.setTitle("群二维码名片");
                break;
        }
        showUserInfo2();
        toolbar.applyDefaultStyle();
        toolbar.setLeftClickListener(v -> finish());
    }

    /** The user block (name, address) belongs to a user's card only. */
    private void showUserInfo2() {
        userLayout.setVisibility(USER_QR_CODE_TYPE.equals(qrCodeType) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected QRCodeContract.QRCodePresenter createPresenter2() {
        return new QRCodePresenterImpl(this);
    }

    private void initViews() {
        avatarView = (CustomHeadView) findViewById(R.id.iv_qr_code_avatar);
        userLayout = (LinearLayout) findViewById(R.id.ll_qr_code_user_layout);
        groupNameView = (TextView) findViewById(R.id.tv_qr_code_group_name);
        userNameView = (TextView) findViewById(R.id.tv_qr_code_user_name);
        addressView = (TextView) findViewById(R.id.tv_qr_code_user_address);
        qrImageView = (ImageView) findViewById(R.id.iv_qr_code_image);
        descriptionView = (TextView) findViewById(R.id.tv_qr_code_description);

    }

    @Override
    public void loadAvatar(String avatarUrl) {
        // The group path calls this with the chat id in the avatarUrl argument, which
        // showTeamAvatar receives as is.
        avatarView.showTeamAvatar(this, avatarUrl, -1);
    }

    @Override
    public void loadAvatarWithDefault(String avatarUrl) {
        avatarView.showAvatar(this, avatarUrl, "");
    }

    @Override
    public void setDescription(final String description) {
        ThreadUtils.runOnUiThread(() -> descriptionView.setText(description));
    }

    /** Draws the code of content (black on white) into the QR image. */
    @Override
    public void setQrContent(String content) {
        try {
            // The matrix is requested at 400 by 400 and its own width and height are read back for
            // the bitmap; each set bit becomes a black pixel and each clear one white.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 400, 400);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index: with width 400, the module at x 3, y 2 lands at 2 * 400 + 3
                    // = 803.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            qrImageView.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            qrImageView.setImageBitmap(null);
        }
    }

    @Override
    public void hideLoading() {
        // Example: two overlapping requests raise the count to 2; the first hideLoading drops it
        // to 1 and the spinner stays, the second drops it to 0 and hides it.
        pendingRequests--;
        if (pendingRequests == 0)
            showProgress(false);
    }

    @Override
    public void onRequestStart() {
        showProgress(true);
        pendingRequests++;
    }

    @Override
    public void showUserInfo(String name, String address) {
        userLayout.setVisibility(View.VISIBLE);
        userNameView.setText(name);
        addressView.setText(address);
    }

    @Override
    public void showQrCode(byte[] byteArray) {
        // Decoding and display are posted to the UI thread; BitmapFactory returns null for bytes
        // it cannot decode, which leaves the image empty.
        runOnUiThread(() -> {
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            qrImageView.setImageBitmap(bitmap);
        });
    }

    @Override
    public void setGroupName(String name) {
        // The group name view is made visible only here, once the presenter has found the team.
        groupNameView.setVisibility(View.VISIBLE);
        groupNameView.setText(name);
    }
}
