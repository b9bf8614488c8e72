/*
 * Collects personal authorization data: real name, job title, front, back and handheld ID photos,
 * and up to two extra card images in a grid. Every edit, pick or removal calls updateProgress.
 * That method posts a progress event to the host activity and enables the submit button only when
 * all required items are present. Saved data from the fragment arguments is filled in by
 * bindAuthInfo. On submit, the form is copied into the AuthInfo and sent through the presenter;
 * showAuthInfo then stores the result, opens the finish screen and closes the host.
 */
package com.ralreno.ecar.module.mine.auth;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.UserFormatUtils;

import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.common.mvp.BaseNavHostMvpFragment;
import cn.talririx.library.tool.tool.StringUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralreno.ecar.R;
import com.ralreno.ecar.app.AuthManager;
import com.ralreno.ecar.model.auth.AuthDetail;
import com.ralreno.ecar.model.auth.AuthInfo;
import com.ralreno.ecar.view.GridInScrollView;
import com.zalvolio.cameralibrary.media.SelectMediaTypeDialogActivity;

import event.TextHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AuthPersonalFragment extends BaseNavHostMvpFragment<AuthContract2.Presenter> implements AuthContract2.View2, View.OnClickListener {
    public static final int REQUEST_OTHER = 1904;
    /**
     * Request codes for the front, back and handheld ID photo pickers, matched again in
     * onActivityResult.
     */
    public static final int REQUEST_FRONT = 1911;
    public static final int REQUEST_BACK = 1912;
    public static final int REQUEST_HANDHELD = 1913;
    private final int requestCodeSpare = 13001;
    /**
     * Same value as the literal 12020 passed by the grid click. Because it is a final field with a
     * constant initializer, it is a compile-time constant and can be used as a case label.
     */
    private final int requestCodeMedia = 12020;
    private GridInScrollView imageGrid;
    private AuthImageAdapter imageAdapter;
    /**
     * This list object is shared with imageAdapter, so it must be cleared and refilled rather than
     * replaced.
     */
    private ArrayList<LocalMedia> mediaList = new ArrayList<>();
    /**
     * Taken from the arguments under "data". If it is null, the form starts empty and submit shows
     * an error.
     */
    private AuthInfo authInfo;

    private TextView commitButton;
    private EditText nameEdit;
    private EditText jobEdit;
    private ImageView frontImage;
    private ImageView backImage;
    private ImageView handheldImage;// 手持
    /**
     * An ID photo counts as filled only when its media has a non-empty path. Removing a photo
     * swaps in a blank LocalMedia rather than null.
     */
    private LocalMedia frontMedia;
    private LocalMedia backMedia;
    private LocalMedia handheldMedia;// 手持
    private TextView errorReason;

    private View frontRemove;
    private View backRemove;
    private View handheldRemove;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_personal;
    }

    @Override
    public AuthContract2.Presenter createPresenter3() {
        return new AuthPresenter2();
    }

    @Override
    public void initView(View view) {
        // Read before the views are bound, because bindAuthInfo below depends on it.
        if (getArguments() != null) {
            authInfo = (AuthInfo) getArguments().getSerializable("data");
        }
        imageGrid = view.findViewById(R.id.list_sell_pub_images);
        commitButton = view.findViewById(R.id.id_tv_commit);
        nameEdit = view.findViewById(R.id.id_et_name);
        jobEdit = view.findViewById(R.id.id_et_job);
        frontImage = view.findViewById(R.id.id_up);
        backImage = view.findViewById(R.id.id_back);
        handheldImage = view.findViewById(R.id.id_hand);
        errorReason = view.findViewById(R.id.error_reason);
        frontRemove = view.findViewById(R.id.id_up_remove);
        backRemove = view.findViewById(R.id.id_back_remove);
        handheldRemove = view.findViewById(R.id.id_hand_remove);

        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        handheldImage.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // Both text fields recompute progress after each change, so the button toggles as soon as
        // a field becomes blank or filled.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateProgress();
            }
        });

        jobEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateProgress();
            }
        });
        frontRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh LocalMedia with no path set marks the front photo as missing for
                // updateProgress. The stored URL in the detail is cleared as well, so the record
                // no longer holds it.
                frontMedia = new LocalMedia();
                frontRemove.setVisibility(View.GONE);
                frontImage.setImageDrawable(null);
                if (authInfo != null && authInfo.getDetail() != null) {
                    authInfo.getDetail().setCardFrontUrl("");
                }
                updateProgress();
            }
        });
        backRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backMedia = new LocalMedia();
                backRemove.setVisibility(View.GONE);
                backImage.setImageDrawable(null);
                if (authInfo != null && authInfo.getDetail() != null) {
                    authInfo.getDetail().setCardBackUrl("");
                }
                updateProgress();
            }
        });

        handheldRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handheldMedia = new LocalMedia();
                handheldRemove.setVisibility(View.GONE);
                handheldImage.setImageDrawable(null);
                if (authInfo != null && authInfo.getDetail() != null) {
                    authInfo.getDetail().setCardHandheldUrl("");
                }
                updateProgress();
            }
        });

        // Order matters: the adapter must exist before bindAuthInfo fills mediaList and notifies
        // it, and updateProgress runs last so the button reflects the filled-in data.
        initImageGrid();
        bindAuthInfo();
        updateProgress();
    }

    /**
     * 初始化多图上传
     */
    private void initImageGrid() {
        // At most two grid images are allowed. With maxCount 2, the add cell disappears once two
        // are chosen.
        imageAdapter = new AuthImageAdapter(getAttachedActivity(), mediaList, R.drawable.add_company, 2, 107);
        // The adapter only reports the position; the list edit, the refresh and the progress
        // recount all happen here.
        imageAdapter.setOnDeleteListener(position -> {
            mediaList.remove(position);
            imageAdapter.notifyDataSetChanged();
            updateProgress();
        });
        imageGrid.setAdapter(imageAdapter);
        // Tapping any cell, even an existing picture, opens the picker for up to two images with
        // the current list. The result comes back under requestCodeMedia.
        imageGrid.setOnItemClickListener((parent, view, pos, id) -> SelectMediaTypeDialogActivity.startSelectorFromView(getAttachedActivity(), this, 12020, 102, false, 2, mediaList));
    }

    /**
     * 将实体中的数据呈现在页面上
     */
    private void bindAuthInfo() {
        // Without saved detail, nothing is filled in and the reason frame keeps the visibility set
        // in its layout.
        if (authInfo == null || authInfo.getDetail() == null) return;
        // A non-empty personal reason is shown in the error frame; otherwise the frame is hidden.
        if (StringUtils.isNotEmpty(authInfo.getDetail().getPersonalReason())) {
            errorReason.setText(authInfo.getDetail().getPersonalReason());
            getRootView().findViewById(R.id.error_reason_frame).setVisibility(View.VISIBLE);
        } else {
            getRootView().findViewById(R.id.error_reason_frame).setVisibility(View.GONE);
        }
        nameEdit.setText(authInfo.getDetail().getUserRealName());
        jobEdit.setText(authInfo.getDetail().getPosition());

        // Saved URLs are wrapped in image-type LocalMedia objects, so updateProgress and submit
        // treat them like newly picked photos. The remove button is shown for each one.
        if (StringUtils.isNotEmpty(authInfo.getDetail().getCardFrontUrl())) {
            frontMedia = new LocalMedia();
            frontMedia.setMimeType(PictureMimeType.ofImage());
            frontMedia.setPath(authInfo.getDetail().getCardFrontUrl());
            GlideUtils.with(getAttachedActivity())
                    .load(authInfo.getDetail().getCardFrontUrl())
                    .into(frontImage);
            frontRemove.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isNotEmpty(authInfo.getDetail().getCardBackUrl())) {
            backMedia = new LocalMedia();
            backMedia.setMimeType(PictureMimeType.ofImage());
            backMedia.setPath(authInfo.getDetail().getCardBackUrl());
            GlideUtils.with(getAttachedActivity())
                    .load(authInfo.getDetail().getCardBackUrl())
                    .into(backImage);
            backRemove.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isNotEmpty(authInfo.getDetail().getCardHandheldUrl())) {
            handheldMedia = new LocalMedia();
            handheldMedia.setMimeType(PictureMimeType.ofImage());
            handheldMedia.setPath(authInfo.getDetail().getCardHandheldUrl());
            GlideUtils.with(getAttachedActivity())
                    .load(authInfo.getDetail().getCardHandheldUrl())
                    .into(handheldImage);
            handheldRemove.setVisibility(View.VISIBLE);

        }

        // Saved card images are appended to mediaList, so the first one counts toward progress and
        // the adapter shows them.
        if (authInfo.getDetail().getPersonalCardImgs() != null) {
            for (int i = 0; i < authInfo.getDetail().getPersonalCardImgs().size(); i++) {
                LocalMedia media = new LocalMedia();
                media.setMimeType(PictureMimeType.ofImage());
                media.setPath(authInfo.getDetail().getPersonalCardImgs().get(i));
                mediaList.add(media);
            }
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 计算填写进度并更新提交按钮状态
     */
    private void updateProgress() {
        // The host activity's onWorkEvent picks up step 2, with the percentage in data2.
        AuthCommitEvent authCommitEvent = new AuthCommitEvent("tag_update_progress", 2);
        double ceil = 0.0;
        if (!UserFormatUtils.isBlank(nameEdit.getText().toString())) {
            // Each of the six filled items adds Math.ceil(100f / 6) = 17, so the total runs 0, 17,
            // 34 and so on, and is capped at 100 when posted.
            ceil += Math.ceil(100f / 6);
        }
        if (!UserFormatUtils.isBlank(jobEdit.getText().toString())) {
            ceil += Math.ceil(100f / 6);
        }
        if (frontMedia != null && StringUtils.isNotEmpty(frontMedia.getPath())) {
            ceil += Math.ceil(100f / 6);
        }
        if (backMedia != null && StringUtils.isNotEmpty(backMedia.getPath())) {
            ceil += Math.ceil(100f / 6);
        }
        if (handheldMedia != null && StringUtils.isNotEmpty(handheldMedia.getPath())) {
            ceil += Math.ceil(100f / 6);
        }
        // Only the first grid entry is checked, so the grid adds a single share however many
        // images it holds.
        if (mediaList != null && mediaList.size() > 0 && StringUtils.isNotEmpty(mediaList.get(0).getPath())) {
            ceil += Math.ceil(100f / 6);
        }
        // With all six items filled the sum is 102, which is capped to 100.
        authCommitEvent.setData2(Math.min(ceil, 100));
        EventBus.getDefault().post(authCommitEvent);
        // The button is enabled only when name and job are non-blank, the front, back and
        // handheld images have a path and mediaList has at least one entry.
        if (UserFormatUtils.isBlank(nameEdit.getText().toString()) || UserFormatUtils.isBlank(jobEdit.getText().toString()) || frontMedia == null || StringUtils.isEmpty(frontMedia.getPath())
                || backMedia == null || StringUtils.isEmpty(backMedia.getPath()) || handheldMedia == null || StringUtils.isEmpty(handheldMedia.getPath())) {
            commitButton.setEnabled(false);
            commitButton.setAlpha(0.5f);
        } else if (mediaList == null || mediaList.size() == 0) {
            commitButton.setEnabled(false);
            commitButton.setAlpha(0.5f);
        } else {
            commitButton.setEnabled(true);
            commitButton.setAlpha(1f);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FRONT:
                    if (data.getExtras() != null) {
                        // Only the first selected item is used, since this picker was opened for a
                        // single image.
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        // The load is sized from the front view's height.
                        GlideUtils.with(getAttachedActivity()).load(selectList.get(0).getPath()).dontAnimate().override(frontImage.getHeight()).into(frontImage);
                        frontMedia = selectList.get(0);
                        frontRemove.setVisibility(View.VISIBLE);
                        updateProgress();
                    }
                    break;
                case requestCodeMedia:
                    // The returned selection replaces the grid contents. Using clear and addAll
                    // keeps the same list object the adapter holds.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (mediaList == null) {
                        mediaList = new ArrayList<>();
                    } else {
                        mediaList.clear();
                    }
                    mediaList.addAll(selectList);
                    imageAdapter.notifyDataSetChanged();
                    updateProgress();
                    break;
                case REQUEST_BACK:
                    if (data.getExtras() != null) {
                        List<LocalMedia> selectList2 = PictureSelector.obtainMultipleResult(data);
                        // The back and handheld loads are also sized from frontImage's height.
                        GlideUtils.with(getAttachedActivity()).load(selectList2.get(0).getPath()).dontAnimate().override(frontImage.getHeight()).into(backImage);
                        backMedia = selectList2.get(0);
                        backRemove.setVisibility(View.VISIBLE);
                        updateProgress();
                    }
                    break;
                case REQUEST_HANDHELD:
                    if (data.getExtras() != null) {
                        List<LocalMedia> selectList3 = PictureSelector.obtainMultipleResult(data);
                        GlideUtils.with(getAttachedActivity()).load(selectList3.get(0).getPath()).dontAnimate().override(frontImage.getHeight()).into(handheldImage);
                        handheldMedia = selectList3.get(0);
                        handheldRemove.setVisibility(View.VISIBLE);
                        updateProgress();
                    }

                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_up:
                // Each ID photo opens the picker for a single image under its own request code.
                SelectMediaTypeDialogActivity.startSelectorFromView(getAttachedActivity(), this, REQUEST_FRONT, 102, false, 1, null);
                break;
            case R.id.id_back:
                SelectMediaTypeDialogActivity.startSelectorFromView(getAttachedActivity(), this, REQUEST_BACK, 102, false, 1, null);
                break;
            case R.id.id_hand:
                SelectMediaTypeDialogActivity.startSelectorFromView(getAttachedActivity(), this, REQUEST_HANDHELD, 102, false, 1, null);
                break;
            case R.id.id_tv_commit:
                // Submit is only enabled when all three ID photos have paths, so their media are
                // non-null here.
                if (authInfo != null) {
                    if (authInfo.getDetail() == null) {
                        // A record without detail gets a new AuthDetail before the form is copied
                        // in.
                        authInfo.setDetail(new AuthDetail());
                    }
                    authInfo.getDetail().setUserRealName(nameEdit.getText().toString());
                    authInfo.getDetail().setPosition(jobEdit.getText().toString());
                    // Paths may be local files or http URLs kept from saved data; both are passed
                    // to the presenter unchanged.
                    authInfo.getDetail().setCardFrontUrl(frontMedia.getPath());
                    authInfo.getDetail().setCardBackUrl(backMedia.getPath());
                    authInfo.getDetail().setCardHandheldUrl(handheldMedia.getPath());
                    authInfo.getDetail().setPersonalCardImgs(getCardImageUrls());
                    presenter.uploadAuthInfo(authInfo);
                } else {
                    // A missing AuthInfo stops the submit with a message carrying error code
                    // 10000.
                    showMessage("数据丢失，错误码10000");
                }
                break;
        }
    }

    @Override
    public void onWorkEvent(Object obj) {
        super.onWorkEvent(obj);

    }

    /**
     * Returns the grid paths in display order, or an empty list when there are none.
     */
    public List<String> getCardImageUrls() {
        List<String> list = new ArrayList<String>();
        if (mediaList == null || (mediaList != null && mediaList.size() == 0)) {
            return list;
        }
        for (int i = 0; i < mediaList.size(); i++) {
            list.add(mediaList.get(i).getPath());
        }
        return list;
    }

    @Override
    public void showAuthInfo(AuthInfo data) {
        showMessage("提交成功");
        // Status 0 is set on both the record and its detail before they are saved.
        data.setStatus(0);
        data.getDetail().setStatus(0);
        // Posts the pub_auth_company_success tag through EventBus to other subscribers before the
        // record is saved.
        TextHolder holder = new TextHolder("pub_auth_company_success");
        EventBus.getDefault().post(holder);
        AuthManager.getInstance().saveAuthInfo(getAttachedActivity(), data);
        // Opens the finish screen with the saved record, then closes the host activity with no
        // transition animation.
        AuthFinishActivity.start(getAttachedActivity(), data);
        getAttachedActivity().finish();
        getAttachedActivity().overridePendingTransition(0, 0);
    }
}
