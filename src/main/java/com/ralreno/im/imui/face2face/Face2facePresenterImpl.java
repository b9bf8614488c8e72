/*
 * Presenter for the face-to-face group screen that sends the typed code to three ImHttpApi
 * endpoints and turns each reply into view callbacks. In checkCode and createGroup, a reply counts
 * as success only when it is an HttpResponse with code 200 whose body parses into a non-null
 * Face2faceBean. Any other reply goes to the same failure handler as a network error. cancelFace
 * closes the view whatever the outcome. The loading flag tracks only checkCode and is exposed
 * through isLoading.
 */
package com.ralreno.im.imui.face2face;

import androidx.annotation.NonNull;

import response.HttpResponse;

import com.ralreno.im.http.ImHttpApi;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.ralreno.im.model.Face2faceBean;
import com.ralreno.im.utils.JsonUtils;

public class Face2facePresenterImpl extends BasePresenter<Face2faceContract.Face2faceView> implements Face2faceContract.Face2facePresenter {
    /**
     * True from the start of checkCode until either of its callbacks runs; createGroup and
     * cancelFace never change it.
     */
    boolean loading = false;

    @Override
    public void checkCode(final String pwd, final boolean silent) {
        if (!silent) {
            ifViewAttached(new ViewAction<Face2faceContract.Face2faceView>() {
                @Override
                public void apply(@NonNull Face2faceContract.Face2faceView view) {
                    view.showProgress(true);
                }
            });
        }
        loading = true;
        ImHttpApi.verifyFacePasswordGet(pwd, new XTBaseBribery() {
            @Override
            public void onFailure(Object obj) {
                // Cleared first, so the flag resets whether or not silent is set.
                loading = false;
                super.onFailure(obj);
                if (!silent) {
                    ifViewAttached(new ViewAction<Face2faceContract.Face2faceView>() {
                        @Override
                        public void apply(@NonNull Face2faceContract.Face2faceView view) {
                            view.showMessage("网络异常");
                        }
                    });
                    // Turns progress off and re-enables input through onCodeFailed, so the user
                    // can fix the code.
                    ifViewAttached(new ViewAction<Face2faceContract.Face2faceView>() {
                        @Override
                        public void apply(@NonNull Face2faceContract.Face2faceView view) {
                            view.showProgress(false);
                            view.onCodeFailed();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object obj) {
                loading = false;
                if (!silent) {
                    ifViewAttached(new ViewAction<Face2faceContract.Face2faceView>() {
                        @Override
                        public void apply(@NonNull Face2faceContract.Face2faceView view) {
                            view.showProgress(false);
                        }
                    });
                }
                // Starts as a failure. Only a 200 HttpResponse whose body parses to a non-null
                // bean clears it; e.g. code 403, or a 200 whose body parses to null, leaves it
                // true.
                boolean fail = true;
                if (obj instanceof HttpResponse) {
                    HttpResponse res = (HttpResponse) obj;
                    if (res.getCode() == 200) {
                        Face2faceBean info = JsonUtils.fromJson(res.getBody(), Face2faceBean.class);
                        if (info != null) {
                            fail = false;
                            ifViewAttached(new ViewAction<Face2faceContract.Face2faceView>() {
                                @Override
                                public void apply(@NonNull Face2faceContract.Face2faceView view) {
                                    view.onFaceInfoLoaded(info);
                                }
                            });
                        }
                    }
                }

                if (fail) {
                    // Reusing onFailure resets loading again and, unless silent, shows the error
                    // and unlocks input.
                    onFailure(obj);
                }
            }

        });
    }

    @Override
    public void createGroup(String pwd) {
        ImHttpApi.checkFacePassword(pwd, new XTBaseBribery() {
            @Override
            public void onFailure(Object obj) {
                super.onFailure(obj);
                ifViewAttached(new ViewAction<Face2faceContract.Face2faceView>() {
                    @Override
                    public void apply(@NonNull Face2faceContract.Face2faceView view) {
                        view.showMessage("网络异常");
                    }
                });
                ifViewAttached(new ViewAction<Face2faceContract.Face2faceView>() {
                    @Override
                    public void apply(@NonNull Face2faceContract.Face2faceView view) {
                        view.showProgress(false);
                    }
                });
            }

            @Override
            public void onSuccess(Object obj) {
                ifViewAttached(new ViewAction<Face2faceContract.Face2faceView>() {
                    @Override
                    public void apply(@NonNull Face2faceContract.Face2faceView view) {
                        view.showProgress(false);
                    }
                });
                boolean fail = true;
                if (obj instanceof HttpResponse) {
                    HttpResponse res = (HttpResponse) obj;
                    if (res.getCode() == 200) {
                        final Face2faceBean info = JsonUtils.fromJson(res.getBody(), Face2faceBean.class);
                        if (info != null) {
                            fail = false;
                            ifViewAttached(new ViewAction<Face2faceContract.Face2faceView>() {
                                @Override
                                public void apply(@NonNull Face2faceContract.Face2faceView view) {
                                    // The group id comes from the parsed bean's nested data and
                                    // goes to the view, which starts the join.
                                    view.onGroupIdReceived(info.getData().getGroupId());
                                }
                            });
                        }
                    }
                }

                if (fail) {
                    // A bad reply takes the same path as a network failure, so the user sees the
                    // same message.
                    onFailure(obj);
                }
            }

        });
    }

    @Override
    public void cancelFace(String pwd) {
        // Sends the code to verifyFacePassword, a different endpoint from the
        // verifyFacePasswordGet used by checkCode.
        ImHttpApi.verifyFacePassword(pwd, new XTBaseBribery() {
            @Override
            public void onFailure(Object obj) {
                super.onFailure(obj);
                ifViewAttached(new ViewAction<Face2faceContract.Face2faceView>() {
                    @Override
                    public void apply(@NonNull Face2faceContract.Face2faceView view) {
                        view.showProgress(false);
                    }
                });
                ifViewAttached(new ViewAction<Face2faceContract.Face2faceView>() {
                    @Override
                    public void apply(@NonNull Face2faceContract.Face2faceView view) {
                        view.closeView();
                    }
                });
            }

            @Override
            public void onSuccess(Object obj) {
                ifViewAttached(new ViewAction<Face2faceContract.Face2faceView>() {
                    @Override
                    public void apply(@NonNull Face2faceContract.Face2faceView view) {
                        view.showProgress(false);
                    }
                });
                ifViewAttached(new ViewAction<Face2faceContract.Face2faceView>() {
                    @Override
                    public void apply(@NonNull Face2faceContract.Face2faceView view) {
                        view.closeView();
                    }
                });
            }

        });
    }

    @Override
    public boolean isLoading() {
        return loading;
    }
}
