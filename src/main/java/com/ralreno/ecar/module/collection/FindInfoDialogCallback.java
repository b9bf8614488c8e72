/*
 * Handles the response of a find-car lookup by filling and showing a confirmation dialog. On
 * confirmation it returns the chosen offer and find-car data to the calling activity as a result,
 * then closes that activity. The caller supplies the dialog, its root view, the content view and
 * text, and the offer bean. The root view must hold the ids looked up here, and the response
 * fields plus the offer bean fill both the dialog text and the result intent.
 */
package com.ralreno.ecar.module.collection;

import callback.HttpCallback2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import response.HttpResponse;

import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.CommonDialog;
import cn.talririx.library.common.view.ToastHelper;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.model.offerprice.OfferPriceBean;

class FindInfoDialogCallback extends HttpCallback2<FindInfoBean> {
    final HttpCallback2<OfferPriceBean> listener;
    final Activity activity;
    final View rootView;
    final TextView contentView;
    final String content;
    final CommonDialog dialog;
    final  int collectType;
     /**
      * Supplies the offer id and owner for the result. Its userId must be non-null, since it is
      * compared with equals against the signed-in user's id.
      */
     final CollectOfferBean offerBean ;

    FindInfoDialogCallback(HttpCallback2<OfferPriceBean> listener, Activity activity, View rootView,
                           TextView contentView, String content,
                           CommonDialog dialog, int collectType, CollectOfferBean offerBean) {
        this.listener = listener;
        this.activity = activity;
        this.rootView = rootView;
        this.contentView = contentView;
        this.content = content;
        this.dialog = dialog;
        this.collectType = collectType;
        this.offerBean = offerBean;
    }

    @Override
    public void onResponse(int responseCode, BaseHttpBean<FindInfoBean> data, HttpResponse response) {
        // A non-200 code or a null body does nothing: there is no toast and no dialog, and
        // onFailure is empty as well.
        if (responseCode == 200 && data != null) {
            // Views and the dialog are touched only inside this block, which runs on the main
            // thread.
            ThreadUtils.runOnMainThread(() -> {
                FindInfoBean findInfoBean = data.getData();
                    if (findInfoBean == null) {
                        ToastHelper.showToast(activity, "寻车已失效");
                        return;
                    }
                    // A missing bean and a status of 0 or -1 are both treated as expired, so the
                    // dialog is not shown for them.
                    if (findInfoBean.getStatus() == 0 || findInfoBean.getStatus() == -1) {
                        ToastHelper.showToast(activity, "寻车已失效");
                        return;
                    }
                    TextView findInfo = rootView.findViewById(R.id.chat_message_dia_car_des);
                    TextView findBottom = rootView.findViewById(R.id.chat_message_dia_car_find_rightbottom);
                    // Series and specs names are joined with no separator.
                    findInfo.setText(findInfoBean.getSeriesName() + findInfoBean.getSpecsName());
                    // The dialog's date comes from CollectDialogHelper using both the create and
                    // expire times. The find_time extra below instead formats the expire time with
                    // its own pattern.
                    findBottom.setText("有效期至" + CollectDialogHelper.formatDateAfterDays(findInfoBean.getCreateTime(), findInfoBean.getExpireTime()));
                    contentView.setText(content);
                    // Confirming cancels the dialog first and then builds the result, so the
                    // dialog is gone before the activity finishes.
                    rootView.findViewById(R.id.ok).setOnClickListener(v -> {
                        dialog.cancel();
                        Intent intent = new Intent();
                        intent.putExtra("type_collection", collectType);
                        // isUserSelf is true only when the offer's owner is the signed-in user.
                        intent.putExtra("isUserSelf",offerBean.getUserId().equals(UserManager.getInstance().getUserBean().getUserId()));
                        intent.putExtra("source", "MineOfferPriceActivity");
                        intent.putExtra("priceId", offerBean.getId());
                        // userId and find_user_id carry the same find-car owner id, and
                        // find_list_title and find_title carry the same title, so either key reads
                        // the same value.
                        intent.putExtra("userId", findInfoBean.getUserId());
                        intent.putExtra("find_id", findInfoBean.getId());
                        intent.putExtra("find_user_id", findInfoBean.getUserId());
                        intent.putExtra("find_list_title", findInfoBean.getListTitle());
                        intent.putExtra("find_title", findInfoBean.getListTitle());
                        intent.putExtra("find_time", "有效期至" + findInfoBean.getExpireStr("yyyy年MM月dd日 HH:mm"));
                        // The result is set before finishing so the caller receives RESULT_OK with
                        // these extras.
                        activity.setResult(Activity.RESULT_OK, intent);
                        // A MyCollectionActivity closes through its own finishActivity; any other
                        // activity is finished directly.
                        if ((activity instanceof MyCollectionActivity)) {
                            ((MyCollectionActivity) activity).finishActivity();
                        } else {
                            activity.finish();
                        }
                    });
                    rootView.findViewById(R.id.cancel).setOnClickListener(v -> dialog.cancel());
                    // The content view is set only after both buttons are wired, and
                    // showIfNotShowing is used so a repeated response does not open the dialog
                    // again while it is visible.
                    dialog.setContentView(rootView);
                    dialog.showIfNotShowing();
                }
            );
        }
    }

    @Override
    public void onFailure(Object reason) {

    }
}
