/*
 * Screen for changing the user's avatar. It first shows the current avatar from the user's profile
 * URL, lets the user tap the image to pick a new one, previews the pick and uploads it on save.
 * Tapping the image asks UserInfoPresenter to check storage and camera permissions under request
 * code 105, and a picture selector result with code 188 supplies the chosen file. The save button
 * stays hidden until a local image is picked, so an upload is only offered for a selection.
 */
package com.ralreno.ecar.module.info;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.user.UserManager;

import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.ToolbarUtils;

import java.io.File;
import java.util.List;

public class UserHeadInfoActivity extends BaseMvpActivity implements View.OnClickListener {


    private ImageView id_img_user_head_icon;
    /**
     * The same presenter instance that createPresenter2 returns to the base class, kept with its
     * concrete type so that permission checks and uploads can be called on it.
     */
    private UserInfoPresenter presenter3 = null;
    private View id_tv_save_commit;
    /**
     * First item of the last successful pick; null until the user selects an image.
     */
    private LocalMedia selectedLocalMedia;

    private void bindListeners() {
        id_img_user_head_icon.setOnClickListener(this);
        id_tv_save_commit.setOnClickListener(this);
    }

    private void initData() {

        loadRemoteAvatar(UserManager.getInstance().getUserBean().getAvatarUrl());
    }

    private void initViews() {
        id_img_user_head_icon = findViewById(R.id.id_img_user_head_icon);
        id_tv_save_commit = findViewById(R.id.id_tv_save_commit);
    }


    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UserHeadInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_headinfo);
        ToolbarUtils.setupDefaultToolbar(this, "修改头像");

        // Views are looked up before initData, since loading the remote avatar needs both the
        // image and the save button.
        initViews();
        initData();
        bindListeners();

    }

    @Override
    protected MvpPresenter createPresenter2() {
        presenter3 = new UserInfoPresenter(this);
        return presenter3;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_img_user_head_icon:
                presenter3.checkPermissions(105, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                break;
            case R.id.id_tv_save_commit:
                commitAvatar();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 188 is handled; an empty selection leaves the
        // current preview and the hidden save button unchanged.
        if (188 == requestCode && resultCode == RESULT_OK) {
            if (188 == requestCode && resultCode == RESULT_OK) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    selectedLocalMedia = selectList.get(0);

                    File file = new File(selectedLocalMedia.getPath());
                    loadLocalAvatar(file);

                    id_tv_save_commit.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void commitAvatar() {

        presenter3.uploadAvatar(selectedLocalMedia);

    }


    public void loadRemoteAvatar(String url) {
        // Circle-cropped, with the default head icon as placeholder and animation disabled so the
        // image simply swaps in.
        GlideUtils.with(this).load(url).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.defalut_head_icon).dontAnimate().into(id_img_user_head_icon);

        // Hiding save here means that showing the server avatar always resets the screen to the
        // no-pending-change state.
        id_tv_save_commit.setVisibility(View.GONE);
    }

    public void loadLocalAvatar(File localAvatarFile) {
        // Uses the same circle crop as the remote avatar, without a placeholder, and leaves the
        // save button's visibility to the caller.
        GlideUtils.with(this).load(localAvatarFile).apply(RequestOptions.circleCropTransform()).dontAnimate().into(id_img_user_head_icon);
    }

}
