/*
 * Serves as the add-friend hub: a toolbar with a back action and four tappable rows, each routed
 * through one onClick that branches on the view id. Search and QR code open other screens
 * directly, and the nearby row does nothing. The phone-contact row first checks for READ_CONTACTS
 * and SEND_SMS at runtime. If either is missing, both are requested with code 1001, and
 * onRequestPermissionsResult opens the contact-invite screen only when both are granted.
 */
package com.ralreno.im.imui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.user.UserManager;

import com.ralreno.im.R;
import com.ralreno.im.imui.local_contact_invite.IMLocalContactInviteActivity;
import com.ralreno.im.imui.qrcode.QRCodeActivity;
import com.ralreno.im.imui.search_person.SearchPersonActivity;
import com.ralreno.im.ui.view.ToolbarHelper;

public class AddFriendActivity extends BaseMvpActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Branching on the id works because onCreate registers this activity as the listener for
        // exactly these four views, so a new row needs both a layout id and a branch here.
        int id = v.getId();
        if (id == R.id.search_frame) {
            startActivity(new Intent(this, SearchPersonActivity.class));
        } else if (id == R.id.qrcode) {
            // Opens the QR screen with a fixed type string and the id of the user currently held
            // by UserManager.
            QRCodeActivity.start(this, "ralreno.qr.code.user",
                    UserManager.getInstance().getUserBean().getUserId());
        } else if (id == R.id.frame_nearby) {
            // 附近的人：无操作
        } else if (id == R.id.local_phone_contact) {
            String permissions[] = {Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS};
            requestContactPermissions(permissions, 1);
        }
    }

    ToolbarHelper toolbar;
    private void setupToolbar() {
        toolbar = new ToolbarHelper(this, R.id.root_toolbar);
        toolbar.setTitle("添加好友");
        toolbar.setLeftClickListener(v -> finish());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        setupToolbar();
        findViewById(R.id.search_frame).setOnClickListener(this);
        findViewById(R.id.qrcode).setOnClickListener(this);
        findViewById(R.id.frame_nearby).setOnClickListener(this);
        findViewById(R.id.local_phone_contact).setOnClickListener(this);
    }

    private void requestContactPermissions(String[] permissions, int activityTag) {
        int permission_read_contact = ContextCompat.checkSelfPermission(this, permissions[0]);
        int permission_send_sms = ContextCompat.checkSelfPermission(this, permissions[1]);
        // The invite screen opens straight away only when both permissions are already granted. If
        // either is missing, the whole array is requested again, and the answer comes back to
        // onRequestPermissionsResult under the same code 1001.
        if (permission_read_contact != PackageManager.PERMISSION_GRANTED || permission_send_sms != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, 1001);
        } else {
            startActivity(new Intent(this, IMLocalContactInviteActivity.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1001:
                // Starts false for an empty result array, which Android delivers when the request
                // is interrupted. It then stays true only if every entry equals 0, the value of
                // PERMISSION_GRANTED, so any refusal simply leaves the user on this screen.
                boolean allow = grantResults.length > 0;
                for (int result : grantResults) {
                    allow = allow && result == 0;
                }

                if (allow) {
                    startActivity(new Intent(this, IMLocalContactInviteActivity.class));
                }
                break;
        }
    }

    @Override
    protected MvpPresenter createPresenter2() {
        return new BasePresenter();
    }
}
