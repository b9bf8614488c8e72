/*
 * Submits a certification. uploadAuthInfo shows progress and collects the local image paths in the
 * AuthDetail. It uploads them in one batch through SellCarApi, writes the returned URLs back into
 * the detail by picture-type tag, and then commitAuthInfo posts the detail through AuthApi. When
 * nothing needs uploading, it goes straight to the commit. The AuthInfo passed in is changed in
 * place, and results reach the attached View2 as showAuthInfo or a message.
 */
package com.ralreno.ecar.module.mine.auth;

import callback.HttpCallback2;

import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralreno.ecar.app.TimeoutConfig;
import com.ralreno.ecar.model.auth.AuthDetail;
import com.ralreno.ecar.model.auth.AuthInfo;
import com.ralreno.ecar.module.sellcar.SellCarApi;

import util.PathUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AuthPresenter2 extends BasePresenter<AuthContract2.View2> implements AuthContract2.Presenter {

    @Override
    public void detach() {
    }

    @Override
    public void uploadAuthInfo(AuthInfo authInfo) {
        // Progress is shown first, and each end path below turns it off again through the view.
        ifViewAttached(view -> view.showProgress(true));
        // Only local paths remain in this list; see buildMediaList.
        List<LocalMedia> list = buildMediaList(authInfo.getDetail());
        // With nothing local to upload, this goes straight to the commit, which hides progress
        // when it answers.
        if (list.size() <= 0) {
            commitAuthInfo(authInfo);
            return;
        }
        SellCarApi.uploadSellImages(list, new HttpCallback2<List<String>>() {
            @Override
            public void onResponse(int code, BaseHttpBean<List<String>> bean, HttpResponse response) {
                // A 200 with a null or empty URL list is reported as an error, with
                // TimeoutConfig.DEFAULT_TIMEOUT appended as the code, and nothing is committed.
                if (code == 200) {
                    if (bean.getData() == null || bean.getData().isEmpty()) {
                        ifViewAttached(view -> {
                            view.showMessage("网络异常 错误码" + TimeoutConfig.DEFAULT_TIMEOUT);
                            view.showProgress(false);
                        });
                        return;
                    }
                    // Each returned URL is matched back by index, so the server must return one
                    // URL per uploaded item in upload order. For example, a local license plus one
                    // local hall image gives [license, hall]: data[0] becomes the license URL and
                    // data[1] is appended to the hall images.
                    for (int i = 0; i < list.size(); i++) {
                        if (!PathUtils.isEmpty(list.get(i).getPictureType())) {
                            if (list.get(i).getPictureType().equals("_businessLicense")) {
                                authInfo.getDetail().setBusinessLicenseImgs(bean.getData().get(i));
                            } else if (list.get(i).getPictureType().equals("_idup")) {
                                authInfo.getDetail().setCardFrontUrl(bean.getData().get(i));
                            } else if (list.get(i).getPictureType().equals("_idback")) {
                                authInfo.getDetail().setCardBackUrl(bean.getData().get(i));
                            } else if (list.get(i).getPictureType().equals("_idhand")) {
                                authInfo.getDetail().setCardHandheldUrl(bean.getData().get(i));
                            } else if (list.get(i).getPictureType().equals("_hall")) {
                                // Hall and personal card URLs are appended; the local paths they
                                // replace stay in the lists until the filters below remove them.
                                authInfo.getDetail().getHallImgs().add(bean.getData().get(i));
                            } else if (list.get(i).getPictureType().equals("_personal_card")) {
                                authInfo.getDetail().getPersonalCardImgs().add(bean.getData().get(i));
                            }
                        }
                    }
                    // Keeps only entries that start with "http". For example, [urlA, localB, urlB]
                    // becomes [urlA, urlB], so existing remote entries keep their order and new
                    // uploads follow them.
                    Iterator<String> iterator = authInfo.getDetail().getHallImgs().iterator();
                    while (iterator.hasNext()) {
                        String item = iterator.next();
                        if (!item.startsWith("http")) {
                            iterator.remove();
                        }
                    }
                    // Applies the same filter to the personal card images.
                    Iterator<String> iterator2 = authInfo.getDetail().getPersonalCardImgs().iterator();
                    while (iterator2.hasNext()) {
                        String item = iterator2.next();
                        if (!item.startsWith("http")) {
                            iterator2.remove();
                        }
                    }
                    commitAuthInfo(authInfo);
                } else {
                    ifViewAttached(view -> {
                        view.showMessage(bean.getMessage());
                        view.showProgress(false);
                    });
                }
            }

            @Override
            public void onError(Object o) {
                super.onError(o);
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }


    /**
     * Sends the updated detail. On a 200 it shows the locally held authInfo, not the response
     * body.
     */
    private void commitAuthInfo(AuthInfo authInfo) {
        AuthApi.commitAuthInfo(authInfo.getDetail(), new HttpCallback2<AuthInfo>() {
            @Override
            public void onResponse(int code, BaseHttpBean<AuthInfo> bean, HttpResponse response) {
                // The result is handled on the UI thread, while the onError paths call the view
                // without that switch.
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                    view.showProgress(false);
                    if (code == 200) {
                        view.showAuthInfo(authInfo);
                    } else {
                        view.showMessage(bean.getMessage());
                    }
                }));

            }

            @Override
            public void onError(Object o) {
                super.onError(o);
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    /**
     * Builds upload items in a fixed order: the license, each hall image, the card front, back and
     * handheld images, then each personal card image. Each item is tagged with the picture type
     * that uploadAuthInfo matches on. The hall and personal card lists are read without a null
     * check, so the detail must hold non-null lists.
     */
    private List<LocalMedia> buildMediaList(AuthDetail detail) {
        List<LocalMedia> list = new ArrayList<>();
        LocalMedia media = new LocalMedia();
        media.setPath(detail.getBusinessLicenseImgs());
        media.setPictureType("_businessLicense");
        media.setMimeType(PictureMimeType.ofImage());
        list.add(media);
        for (int i = 0; i < detail.getHallImgs().size(); i++) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(detail.getHallImgs().get(i));
            localMedia.setPictureType("_hall");
            localMedia.setMimeType(PictureMimeType.ofImage());
            list.add(localMedia);
        }
        LocalMedia media1 = new LocalMedia();
        media1.setPath(detail.getCardFrontUrl());
        media1.setPictureType("_idup");
        media1.setMimeType(PictureMimeType.ofImage());
        list.add(media1);
        LocalMedia media2 = new LocalMedia();
        media2.setPath(detail.getCardBackUrl());
        media2.setPictureType("_idback");
        media2.setMimeType(PictureMimeType.ofImage());
        list.add(media2);
        LocalMedia media3 = new LocalMedia();
        media3.setPath(detail.getCardHandheldUrl());
        media3.setPictureType("_idhand");
        media3.setMimeType(PictureMimeType.ofImage());
        list.add(media3);
        for (int i = 0; i < detail.getPersonalCardImgs().size(); i++) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(detail.getPersonalCardImgs().get(i));
            localMedia.setPictureType("_personal_card");
            localMedia.setMimeType(PictureMimeType.ofImage());
            list.add(localMedia);
        }
        // Images that are already remote URLs need no upload
        Iterator<LocalMedia> iterator = list.iterator();
        while (iterator.hasNext()) {
            LocalMedia item = iterator.next();
            // startsWith needs a non-null path, so every single-image field must be set before
            // upload.
            if (item.getPath().startsWith("http")) {
                iterator.remove();
            }
        }
        return list;
    }
}
