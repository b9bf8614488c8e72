/*
 * Builds the confirmation dialogs shown when a collected item is picked: a sell listing, a
 * find-car request, an offer or a chat record. Each variant inflates the same chat-message layout
 * and reveals either its car block or its chat block. It loads the peer's avatar asynchronously
 * from the IM user info for the session, then fills in titles and the display name. Pressing OK
 * packs the item's fields into a result Intent with RESULT_OK and closes the calling activity;
 * Cancel only dismisses the dialog. The offer variant shows no dialog itself: it chains an
 * offer-detail request into a find-car detail request and hands the prepared view and dialog to
 * FindInfoDialogCallback.
 */
package com.ralreno.ecar.module.collection;

import callback.HttpCallback2;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.common.view.CommonDialog;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.model.offerprice.OfferPriceBean;
import com.ralreno.ecar.model.sellcar.SellInfoBean;
import com.ralreno.ecar.module.findcar.FindCarApi;
import com.ralreno.ecar.module.offerprice.OfferPriceApi;
import com.ralreno.im.model.IMConvsInfoEx;
import com.ralreno.im.model.nim.userinfo.NIMUserInfoGetter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import response.HttpResponse;

public class CollectDialogHelper {


    /**
     * The session id selects whose avatar is loaded, sessionName becomes the header name, and type
     * is echoed back as the "type_collection" extra so the receiver knows which other extras to
     * read.
     */
    public static void showSellDialog(final Activity activity, final SellInfoBean
            bean, String session, final String sessionName, final int type) {
        final CommonDialog tipDialog = new CommonDialog(activity);
        tipDialog.setCanceledOnTouchOutside(true);
        final View view = LayoutInflater.from(activity).inflate(R.layout.layout_chat_message_dialog, null);
        // The layout carries both a car block and a chat block; only the car block is made visible
        // here.
        view.findViewById(R.id.chat_message_dia_car_layout).setVisibility(View.VISIBLE);
        final TextView nameTv = (TextView) view.findViewById(R.id.chat_message_dia_send_info_name);
        final ImageView head = (ImageView) view.findViewById(R.id.chat_message_dia_send_info_head);
        // The avatar arrives asynchronously, possibly after the dialog is already showing; on
        // failure the image view is left as inflated.
        NIMUserInfoGetter.getUserAndExInfo(session, new NIMUserInfoGetter
                .OnUserAndExInfoAwarded() {
            @Override
            public void onAwarded(NimUserInfo info, IMConvsInfoEx ex) {

                GlideUtils.with(activity).load(info.getAvatar()).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.defalut_head_icon).circleCrop()
                        .into(head);
            }

            @Override
            public void onFailed() {

            }
        });
        TextView tvRightBottom = (TextView) view.findViewById(R.id.chat_message_dia_car_rightbottom);
        final TextView tvTitle = (TextView) view.findViewById(R.id.chat_message_dia_car_des);
        final SellInfoBean sendModel = bean;
        tvTitle.setText(sendModel.getListTitle());
        // The price is shown with the 万 (ten-thousand) unit appended, so a price of 12.5 reads
        // "12.5万".
        tvRightBottom.setText(sendModel.getPrice() + "万");
        nameTv.setText(sessionName);
        view.findViewById(R.id.ok).setOnClickListener(v -> {

            // The dialog is cancelled first so it does not outlive the activity that is about to
            // finish.
            tipDialog.cancel();
            Intent intent = new Intent();
            intent.putExtra("type_collection", type);
            intent.putExtra("sell_id", sendModel.getId());
            intent.putExtra("sell_user_id", sendModel.getUserId());
            intent.putExtra("sell_price", sendModel.getPrice() + "万");
            intent.putExtra("sell_title", sendModel.getListTitle());
            // Only the first image is sent; with a null or empty image list the "sell_pic" extra
            // is absent, so the receiver must cope without it.
            if (sendModel.getImgs() != null && sendModel.getImgs().size() > 0) {
                intent.putExtra("sell_pic", (String) sendModel.getImgs().get(0));
            }
            // The whole bean is also sent as fastjson text, letting the receiver rebuild every
            // field rather than only the ones copied above.
            intent.putExtra("sell_all_info", JSON.toJSONString(sendModel));
            activity.setResult(Activity.RESULT_OK, intent);
            // MyCollectionActivity overrides finish() to step back from a category to the full
            // list, so finishActivity() is needed to really close it and deliver the result; any
            // other activity simply finishes.
            if (activity instanceof com.ralreno.ecar.module.collection.MyCollectionActivity) {
                ((MyCollectionActivity) activity).finishActivity();
            } else {
                activity.finish();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            tipDialog.cancel();
        });
        tipDialog.setContentView(view);
        tipDialog.showIfNotShowing();
    }

    /**
     * Adds i days to the epoch-millisecond instant and formats the result as "yyyy-MM-dd HH:mm" in
     * the default time zone. Calendar.add carries over month and year boundaries, so adding 3 to
     * an instant on the last day of a year gives the third day of the next year at the same hour
     * and minute; a negative i moves backwards.
     */
    static String formatDateAfterDays(long startExpireTime, int i) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startExpireTime);
        calendar.add(Calendar.DAY_OF_YEAR, i);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return sdf.format(calendar.getTimeInMillis());
    }

    /**
     * Same flow as showSellDialog but for a find-car request; the bottom-right text shows the
     * expiry instead of a price.
     */
    public static void showFindDialog(final Activity activity, final FindInfoBean bean, String session, final String
            sessionName, final int type) {
        final CommonDialog tipDialog = new CommonDialog(activity);
        tipDialog.setCanceledOnTouchOutside(true);
        final View view = LayoutInflater.from(activity).inflate(R.layout.layout_chat_message_dialog, null);
        view.findViewById(R.id.chat_message_dia_car_layout).setVisibility(View.VISIBLE);
        final TextView nameTv = (TextView) view.findViewById(R.id.chat_message_dia_send_info_name);
        final ImageView head = (ImageView) view.findViewById(R.id.chat_message_dia_send_info_head);
        NIMUserInfoGetter.getUserAndExInfo(session, new NIMUserInfoGetter
                .OnUserAndExInfoAwarded() {
            @Override
            public void onAwarded(NimUserInfo info, IMConvsInfoEx ex) {

                GlideUtils.with(activity).load(info.getAvatar()).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.defalut_head_icon).circleCrop()
                        .into(head);
            }

            @Override
            public void onFailed() {

            }
        });
        final TextView tvTitle = (TextView) view.findViewById(R.id.chat_message_dia_car_des);
        // Find requests use their own bottom-right view id, separate from the sell price view.
        TextView tvRightBottom = (TextView) view.findViewById(R.id.chat_message_dia_car_find_rightbottom);
        tvTitle.setText(bean.getListTitle());
        // 有效期至 ("valid until") prefixes the expiry, which FindInfoBean formats with the pattern
        // given here.
        tvRightBottom.setText("有效期至" + bean.getExpireStr("yyyy年MM月dd日 HH:mm"));
        nameTv.setText(sessionName);
        view.findViewById(R.id.ok).setOnClickListener(v -> {

            tipDialog.cancel();
            Intent intent = new Intent();
            intent.putExtra("type_collection", type);
            intent.putExtra("find_id", bean.getId());
            intent.putExtra("find_user_id", bean.getUserId());
            intent.putExtra("find_list_title", bean.getListTitle());
            // Both title extras carry the same list title, and find_time repeats the exact string
            // shown in the dialog.
            intent.putExtra("find_title", bean.getListTitle());
            intent.putExtra("find_time", "有效期至" + bean.getExpireStr("yyyy年MM月dd日 HH:mm"));
            activity.setResult(Activity.RESULT_OK, intent);
            if (activity instanceof com.ralreno.ecar.module.collection.MyCollectionActivity) {
                ((MyCollectionActivity) activity).finishActivity();
            } else {
                activity.finish();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            tipDialog.cancel();
        });
        tipDialog.setContentView(view);
        tipDialog.showIfNotShowing();
    }

    /**
     * Unlike the other variants, this method neither sets the header name nor shows the dialog;
     * the view, name view, session name, dialog and type are passed to FindInfoDialogCallback once
     * the offer detail arrives.
     */
    public static void showOfferDialog(final Activity activity, final CollectOfferBean bean, String session,
                                       final String sessionName, final int type) {
        final CommonDialog tipDialog = new CommonDialog(activity);
        tipDialog.setCanceledOnTouchOutside(true);
        final View view = LayoutInflater.from(activity).inflate(R.layout.layout_chat_message_dialog, null);
        view.findViewById(R.id.chat_message_dia_car_layout).setVisibility(View.VISIBLE);
        final TextView nameTv = (TextView) view.findViewById(R.id.chat_message_dia_send_info_name);
        final ImageView head = (ImageView) view.findViewById(R.id.chat_message_dia_send_info_head);
        NIMUserInfoGetter.getUserAndExInfo(session, new NIMUserInfoGetter
                .OnUserAndExInfoAwarded() {
            @Override
            public void onAwarded(NimUserInfo info, IMConvsInfoEx ex) {

                GlideUtils.with(activity).load(info.getAvatar()).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.defalut_head_icon).circleCrop()
                        .into(head);
            }

            @Override
            public void onFailed() {

            }
        });
        final CollectOfferBean sendModel = bean;

        // 先取报价详情，再按其车源 id 取详情并弹窗
        OfferPriceApi.loadOfferDetail(sendModel.getId(), new HttpCallback2<OfferPriceBean>() {
            @Override
            public void onFailure(Object o) {
                // On failure only the superclass handler runs, so no dialog appears for this item.
                super.onFailure(o);
            }

            @Override
            public void onSuccess(int code, BaseHttpBean<OfferPriceBean> baseBean, HttpResponse response) {
                // The car source id from the fetched offer detail, an int, is turned into a string
                // for the find-car request, which is started on the UI thread. Here this is the
                // anonymous HttpCallback2, not the activity, and the original CollectOfferBean
                // travels along with the views, dialog and type.
                ThreadUtils.runOnUiThread(() -> FindCarApi.getFindCarDetail(String.valueOf(baseBean.getData()
                        .getCarSourceId()), new FindInfoDialogCallback(this, activity,
                        view, nameTv, sessionName, tipDialog, type, bean)));
            }
        });
    }

    /**
     * sessionName is the message sender shown in the chat block, while sessionName2 is the header
     * name; session picks the avatar as in the other variants.
     */
    public static void showChatDialog(final Activity activity, String sessionName, final String message, final String
            session, final String sessionName2, int type) {
        final CommonDialog tipDialog = new CommonDialog(activity);
        tipDialog.setCanceledOnTouchOutside(true);
        final View view = LayoutInflater.from(activity).inflate(R.layout.layout_chat_message_dialog, null);
        // This variant reveals the chat block instead of the car block.
        view.findViewById(R.id.chat_message_dia_chatmessage_layout).setVisibility(View.VISIBLE);
        final TextView nameTv = (TextView) view.findViewById(R.id.chat_message_dia_send_info_name);
        final ImageView head = (ImageView) view.findViewById(R.id.chat_message_dia_send_info_head);
        final TextView contentTv = (TextView) view.findViewById(R.id.chat_message_dia_chatmessage_content);
        NIMUserInfoGetter.getUserAndExInfo(session, new NIMUserInfoGetter
                .OnUserAndExInfoAwarded() {
            @Override
            public void onAwarded(NimUserInfo info, IMConvsInfoEx ex) {

                GlideUtils.with(activity).load(info.getAvatar()).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.defalut_head_icon).circleCrop()
                        .into(head);
            }

            @Override
            public void onFailed() {

            }
        });
        final String chatMessage = message;
        // The content line reads "<sender>的聊天记录", the sender's chat record; the message text
        // itself is not displayed, only returned on OK.
        contentTv.setText(sessionName + "的聊天记录");
        nameTv.setText(sessionName2);
        view.findViewById(R.id.ok).setOnClickListener(v -> {

            tipDialog.cancel();
            Intent intent = new Intent();
            intent.putExtra("type_collection", type);
            // Besides the type, the raw message text is the only payload returned.
            intent.putExtra("collection_content", chatMessage);
            activity.setResult(Activity.RESULT_OK, intent);
            if (activity instanceof com.ralreno.ecar.module.collection.MyCollectionActivity) {
                ((MyCollectionActivity) activity).finishActivity();
            } else {
                activity.finish();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            tipDialog.cancel();
        });
        tipDialog.setContentView(view);
        tipDialog.showIfNotShowing();
    }
}
