/*
 * Shows the details of one car price quote and lets the user act on it. onCreate reads the quote
 * id and flags from the launch extras, or from the routed bundle, and asks the presenter for the
 * quote. showOfferPrice fills the price fields and the optional detail sections, then requests the
 * linked car search, which showFindInfo renders in the top block. Button visibility depends on
 * ownPrice and status, and showOfferPrice can change both. Clicks lead to presenter calls behind
 * confirmation dialogs, to chat, to a phone dialog or to the car search page, while the add and
 * remove results close the screen.
 */
package com.ralreno.ecar.module.offerprice.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.push.AppUtil;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.CommonDialog;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.model.offerprice.OfferPriceBean;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.module.findcar.FindEvent;
import com.ralreno.ecar.module.findcar.detail.FindCarInfoActivity;
import com.ralreno.ecar.view.CustomSellCarInfoItem;
import com.ralreno.im.imui.chat.ChatActivity;

import app.account.UserFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@Route(path = "/app_ecar/main_offer_detail")
public class OfferPriceDetailActivity extends BaseMvpActivity<OfferPriceDetailContract.Presenter> implements OfferPriceDetailContract.View2, View.OnClickListener {

    /**
     * Filled by ARouter from the "bundle" extra on routed launches; when present, onCreate lets
     * its isUserSelf, priceId and source values replace the plain extras.
     */
    @Autowired(name = "bundle")
    Bundle routeBundle;

    private CustomSellCarInfoItem[] sellInfoItems = new CustomSellCarInfoItem[8];
    private CustomSellCarInfoItem[] sellInfoItemsExtra = new CustomSellCarInfoItem[8];

    /**
     * Default number for the call button, replaced whenever showCancelResult delivers a phone
     * string.
     */
    private String servicePhone = "4001230000";
    // 车品牌
    private TextView carBrandView = null;
    // 有效期
    private TextView carValidDateView = null;
    // 车型号
    private TextView carSeriesView = null;
    // 失效提示
    private TextView carInvalidView = null;
    private TextView sayPriceView = null;
    private TextView sellerPriceView = null;
    private TextView sellerPriceTimeView = null;
    private TextView carAreaView = null;
    private TextView invoiceView = null;
    private TextView processView = null;

    private TextView requireView = null;
    private TextView shopInfoView = null;

    private LinearLayout invoiceInfoLayout = null;
    private LinearLayout processInfoLayout = null;
    private LinearLayout requireInfoLayout = null;
    private LinearLayout shopInfoLayout = null;

    private LinearLayout remarkLayout = null;
    private TextView remarkText = null;
    private View invoiceLine;
    private View processLine;
    private View requireLine;
    private View shopLine;

    private LinearLayout unusedLayout;

    private TextView unusedText1;
    private TextView unusedText2;
    private TextView unusedText3;
    private TextView unusedText4;
    private TextView unusedText5;
    private TextView unusedText6;
    private TextView unusedText7;
    private TextView unusedText8;

    private ImageView unusedImage;

    //车辆主要信息
    private RelativeLayout carMainInfoLayout = null;

    //更多的layout
    private View moreLayout;


    //删除报价按钮
    private TextView deletePriceButton = null;
    //取消报价按钮
    private TextView cancelPriceButton = null;
    //在线沟通按钮
    private TextView chatButton = null;
    //电话按钮
    private TextView callButton = null;

    // 来源页面的Activity
    private String source = "";

    //收藏
    private View favoriteLine;
    private ImageView favIcon;

    /**
     * Null until showOfferPrice receives a non-null quote; the favourite and chat handlers check
     * it before use.
     */
    private OfferPriceBean offerPrice;

    @Override
    public void showEmpty() {
    }

    /**
     * 绑定点击按钮监听器
     */
    private void bindClickListeners() {
        // These four buttons share the onClick switch below, which dispatches by view id; the car
        // info block joins it only once showFindInfo gets a non-null search.
        chatButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        deletePriceButton.setOnClickListener(this);
        cancelPriceButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        ToolbarUtils.setupDefaultToolbar(this, "报价详情");
    }

    /**
     * 获取界面控件
     */
    private void initViews() {
        carMainInfoLayout = (RelativeLayout) findViewById(R.id.id_tv_car_main_info);
        carBrandView = (TextView) findViewById(R.id.id_tv_car_brand_name);
        carValidDateView = (TextView) findViewById(R.id.id_tv_car_valid_date);
        carSeriesView = (TextView) findViewById(R.id.id_tv_car_series_name);
        carInvalidView = (TextView) findViewById(R.id.offer_detail_car_invalid);

        invoiceLine = findViewById(R.id.line_invoice);
        processLine = findViewById(R.id.line_process_info);
        requireLine = findViewById(R.id.line_require);
        shopLine = findViewById(R.id.line_shop_info);
        sayPriceView = (TextView) findViewById(R.id.id_tv_say_price_content);
        sellerPriceView = (TextView) findViewById(R.id.id_tv_seller_price_content);
        sellerPriceTimeView = (TextView) findViewById(R.id.id_tv_seller_price_time_content);
        carAreaView = (TextView) findViewById(R.id.id_tv_car_area_content);


        invoiceInfoLayout = (LinearLayout) findViewById(R.id.id_linear_car_invoice_info);
        processInfoLayout = (LinearLayout) findViewById(R.id.id_linear_car_process_info);
        requireInfoLayout = (LinearLayout) findViewById(R.id.id_linear_car_require_info);
        shopInfoLayout = (LinearLayout) findViewById(R.id.id_linear_car_shop_info);
        remarkLayout = (LinearLayout) findViewById(R.id.layout_offer_detail_remark);
        remarkText = (TextView) findViewById(R.id.tv_offer_detail_remark);

        invoiceView = (TextView) findViewById(R.id.id_tv_invoice_content);
        processView = (TextView) findViewById(R.id.id_tv_process_content);

        requireView = (TextView) findViewById(R.id.id_tv_car_require_content);
        shopInfoView = (TextView) findViewById(R.id.id_tv_shop_info_content);


        //删除报价按钮
        deletePriceButton = (TextView) findViewById(R.id.id_btn_offer_delete_price);
        cancelPriceButton = (TextView) findViewById(R.id.id_btn_offer_cancel_price);

        //在线沟通按钮
        chatButton = (TextView) findViewById(R.id.tv_offer_detail_chat);
        //电话按钮
        callButton = (TextView) findViewById(R.id.tv_offer_detail_call);
        //更多
        moreLayout = findViewById(R.id.layout_offer_detail_more);

        //收藏
        favoriteLine = findViewById(R.id.fav_frame_1);
        favIcon = (ImageView) findViewById(R.id.fav_icon);
        // The guard lets taps before the quote loads do nothing, so showCollectState, reached from
        // this toggle, finds offerPrice set.
        favoriteLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (offerPrice == null) return;
                presenter.toggleCollect(offerPrice.isCollect(), String.valueOf(offerPrice.getId()), offerPrice.getCollectId());
            }
        });
    }

    /**
     * Viewers of their own quote get management buttons: cancel while status is 1, delete for any
     * other status, and no chat, call or favourite. Other viewers get chat, call and favourite and
     * no management buttons. Called from onCreate with the launch values and again from
     * showOfferPrice with the loaded status.
     */
    private void updateButtonVisibility() {
        if (ownPrice) {
            chatButton.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
            if (status == 1) {
                deletePriceButton.setVisibility(View.GONE);
                cancelPriceButton.setVisibility(View.VISIBLE);
                favoriteLine.setVisibility(View.GONE);
            } else {
                deletePriceButton.setVisibility(View.VISIBLE);
                cancelPriceButton.setVisibility(View.GONE);
                favoriteLine.setVisibility(View.GONE);
            }

        } else {
            chatButton.setVisibility(View.VISIBLE);
            callButton.setVisibility(View.VISIBLE);
            deletePriceButton.setVisibility(View.GONE);
            cancelPriceButton.setVisibility(View.GONE);
            favoriteLine.setVisibility(View.VISIBLE);
        }
    }

    private long priceId = 0;

    private boolean ownPrice = false;

    /**
     * Set by showFindInfo; a blank value keeps the car info click from opening the search page.
     */
    String sellerUserId = "";

    private String brandName;
    private String specsName;
    private String seriesName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_price_detail);
        initTitleBar();
        initViews();
        // Bundle.getInt and getBoolean return 0 and false for missing keys, so a launch without
        // "status" leaves status at 0, not -1, and the delete button shows until the quote loads.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                ownPrice = bundle.getBoolean("isUserSelf");
                priceId = bundle.getLong("priceId");
                bidStatus = bundle.getInt("bidStatus");
                status = bundle.getInt("status");
                brandName = bundle.getString("BrandName");
                specsName = bundle.getString("SpecsName");
                seriesName = bundle.getString("SeriesName");
                source = bundle.getString("source");


                // Only consulted when the intent carries extras; the routed values then override
                // the plain ones read above.
                if (routeBundle != null) {
                    ownPrice = routeBundle.getBoolean("isUserSelf");
                    priceId = routeBundle.getLong("priceId");
                    source = routeBundle.getString("source");
                }

                // Runs even when priceId is 0, for example when launchWithExtras was given no
                // "priceId"; cancelOffer is only requested for a non-zero id.
                presenter.loadOfferPrice(priceId);
                if (0 != priceId) {
                    presenter.cancelOffer(priceId);
                }
            }
        }
        // Runs even when no extras arrived, in which case ownPrice is false and chat, call and
        // favourite are shown.
        updateButtonVisibility();
        bindClickListeners();
    }

    @Override
    protected OfferPriceDetailContract.Presenter createPresenter2() {
        return new OfferPriceDetailPresenter();
    }

    /**
     * Both stay -1 only when onCreate found no extras; showOfferPrice overwrites them from the
     * loaded quote.
     */
    private int bidStatus = -1;
    private int status = -1;

    boolean needRefresh = false;

    /**
     * A quote update event arms needRefresh; the next time the screen comes to the front it clears
     * the flag and closes itself.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            finish();
        }
    }

    @Override
    public void onWorkEvent(Object object) {
        super.onWorkEvent(object);
        if (object != null && object instanceof FindEvent) {
            FindEvent event = (FindEvent) object;
            // On an "update.find" event the quote is reloaded at once and the screen is marked to
            // close on its next resume.
            if (event.getType().equals("update.find")) {
                presenter.loadOfferPrice(priceId);
                needRefresh = true;
            }
        }
    }

    /**
     * Sets the "data" extra and the "priceId" extra that onCreate reads.
     */
    public static void launch(Context context, OfferPriceBean data) {
        // The id is cast to long because onCreate reads it with getLong, which returns 0 for a
        // value stored under another type; onCreate does not read "data".
        Intent intent = new Intent();
        intent.putExtra("data", data);
        intent.putExtra("priceId", (long) data.getId());
        intent.setClass(context, OfferPriceDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showOfferPrice(OfferPriceBean offerPrice) {
        if (offerPrice == null) return;
        this.offerPrice = offerPrice;
        // bidStatus is taken from the quote's shouxu value, the same field that decides the
        // process section below.
        bidStatus = offerPrice.getShouxu();
        status = offerPrice.getStatus();
        // Both prices are shown with the unit 万 appended, so a price of 12.5 reads "12.5万".
        sayPriceView.setText(offerPrice.getPrice() + "万");
        sellerPriceView.setText(offerPrice.getDirectPrice() + "万");
        sellerPriceTimeView.setText(offerPrice.getExpireStr("yyyy-MM-dd HH:mm:ss", offerPrice.getCreateTime()));
        carAreaView.setText(offerPrice.getAreaStr());

        // Becomes true when any of the five optional sections is shown, and then decides whether
        // the "more" block appears at all.
        boolean showMore = false;
        if (offerPrice.getInvoices() == 0) {
            invoiceInfoLayout.setVisibility(View.GONE);
        } else {
            showMore = true;
            invoiceInfoLayout.setVisibility(View.VISIBLE);
            invoiceView.setText(offerPrice.getInvoicesStr());
        }

        // Each divider is first hidden with the section it follows and is turned back on only by a
        // later visible section. With invoices 1, shouxu 0, tiche 0 and dianbao 2, this branch
        // hides invoiceLine and the dianbao branch shows it again, so a single line separates
        // invoice from shop.
        if (offerPrice.getShouxu() == 0) {
            processInfoLayout.setVisibility(View.GONE);
            invoiceLine.setVisibility(View.GONE);
        } else {
            showMore = true;
            processInfoLayout.setVisibility(View.VISIBLE);
            processView.setText(offerPrice.getShouXuStr());
            if (offerPrice.getInvoices() != 0) {
                invoiceLine.setVisibility(View.VISIBLE);
            }
        }

        if (offerPrice.getTiCheValid() == 0) {
            requireInfoLayout.setVisibility(View.GONE);
            processLine.setVisibility(View.GONE);
        } else {
            showMore = true;
            requireInfoLayout.setVisibility(View.VISIBLE);
            requireView.setText(offerPrice.getTiCheStr());
            if (offerPrice.getInvoices() != 0) {
                invoiceLine.setVisibility(View.VISIBLE);
            }
            if (offerPrice.getShouxu() != 0) {
                processLine.setVisibility(View.VISIBLE);
            }
        }

        if (offerPrice.getDianBao() == 0) {
            shopInfoLayout.setVisibility(View.GONE);
            requireLine.setVisibility(View.GONE);
        } else {
            showMore = true;
            shopInfoLayout.setVisibility(View.VISIBLE);
            shopInfoView.setText(offerPrice.getDianBaoStr());
            if (offerPrice.getInvoices() != 0) {
                invoiceLine.setVisibility(View.VISIBLE);
            }
            if (offerPrice.getShouxu() != 0) {
                processLine.setVisibility(View.VISIBLE);
            }
            if (offerPrice.getTiCheValid() != 0) {
                requireLine.setVisibility(View.VISIBLE);
            }
        }

        // A non-blank remark is the last section, so it re-shows the divider under each earlier
        // section that is visible, shopLine included; without a remark shopLine stays hidden.
        if (!UserFormatUtils.isBlank(offerPrice.getBak())) {
            showMore = true;
            remarkLayout.setVisibility(View.VISIBLE);
            remarkText.setText(offerPrice.getBak());
            if (offerPrice.getInvoices() != 0) {
                invoiceLine.setVisibility(View.VISIBLE);
            }
            if (offerPrice.getShouxu() != 0) {
                processLine.setVisibility(View.VISIBLE);
            }
            if (offerPrice.getTiCheValid() != 0) {
                requireLine.setVisibility(View.VISIBLE);
            }
            if (offerPrice.getDianBao() != 0) {
                shopLine.setVisibility(View.VISIBLE);
            }
        } else {
            remarkLayout.setVisibility(View.GONE);
            shopLine.setVisibility(View.GONE);
        }
        moreLayout.setVisibility(showMore ? View.VISIBLE : View.GONE);
        // The car search is fetched only after the quote arrives, since its id comes from the
        // quote; showFindInfo handles the reply.
        presenter.loadFindInfo(offerPrice.getCarSourceId());

        favIcon.setSelected(offerPrice.isCollect());
        // Re-run because status may differ from the launch value, which can switch between the
        // cancel and delete buttons.
        updateButtonVisibility();
    }

    /**
     * Closes the screen once the presenter reports the add result; the message is not shown.
     */
    @Override
    public void showAddResult(String msg) {
        finish();
    }

    /**
     * Same as showAddResult: the remove result closes the screen without showing the message.
     */
    @Override
    public void showRemoveResult(String msg) {
        finish();
    }

    /**
     * The phone string received here is what the call button dials from then on.
     */
    @Override
    public void showCancelResult(String phone) {
        servicePhone = phone;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so any view given this listener must have one of these ids to do
        // anything.
        switch (v.getId()) {
            case R.id.id_btn_offer_cancel_price:
                showCancelDialog(OfferPriceDetailActivity.this, "是否取消报价？");
                break;
            case R.id.id_btn_offer_delete_price:
                // Opens a confirm dialog; removeFindCar is only called from its OK button, after
                // the dialog is dismissed.
                final CommonDialog dialog = new CommonDialog(OfferPriceDetailActivity.this);
                dialog.setCancelButton("取消", v1 -> dialog.dismissIfShowing());
                dialog.setOkButton("确定", v1 -> {
                    dialog.dismissIfShowing();
                    presenter.removeFindCar(offerPrice.getId());
                });

                dialog.setContentText("确定删除这条报价信息？");
                dialog.showIfNotShowing();
                break;
            case R.id.tv_offer_detail_chat:
                if (offerPrice == null) break;
                ChatActivity.startChat(OfferPriceDetailActivity.this,
                        SessionTypeEnum.P2P, offerPrice.getUserId());
                break;
            // Reachable only after showFindInfo set this listener for a non-null search, which is
            // also where sellerUserId is filled.
            case R.id.id_tv_car_main_info:

                if (!UserFormatUtils.isBlank(sellerUserId)) {
                    FindCarInfoActivity.start(this, "" + offerPrice.getCarSourceId(), "", sellerUserId);
                }

                break;
            // 打电话
            case R.id.tv_offer_detail_call:
                // Uses servicePhone, which is the default number until showCancelResult replaces
                // it.
                AppUtil.showCallDialog(this, servicePhone);
                break;
            default:
                break;
        }
    }

    /**
     * With no search loaded, the invalid notice is shown only when the source is
     * MineCollectionActivity; for other sources the block is left as it was. With a search, a
     * findCarActivity source hides the block, and every other source shows brand, date and series.
     * Both checks ignore case.
     */
    private void updateCarInfoVisibility(FindInfoBean bean) {
        if (bean == null) {
            if ("MineCollectionActivity".equalsIgnoreCase(source)) {
                carMainInfoLayout.setVisibility(View.VISIBLE);
                carInvalidView.setVisibility(View.VISIBLE);
                carBrandView.setVisibility(View.GONE);
                carValidDateView.setVisibility(View.GONE);
                carSeriesView.setVisibility(View.GONE);
            }

        } else {
            if ("findCarActivity".equalsIgnoreCase(source)) {
                carMainInfoLayout.setVisibility(View.GONE);
            } else {
                carMainInfoLayout.setVisibility(View.VISIBLE);
                carInvalidView.setVisibility(View.GONE);
                carBrandView.setVisibility(View.VISIBLE);
                carValidDateView.setVisibility(View.VISIBLE);
                carSeriesView.setVisibility(View.VISIBLE);
                carBrandView.setText(bean.getSeriesName());
                carSeriesView.setText(bean.getSeriesName() + " " + bean.getSpecsName());
            }

        }

    }

    /**
     * A null search sets the deleted text on the date view, which updateCarInfoVisibility then
     * hides for a MineCollectionActivity source.
     */
    @Override
    public void showFindInfo(FindInfoBean bean) {
        if (bean != null) {
            sellerUserId = bean.getUserId();
            carValidDateView.setText("有效期：" + formatExpireDate(bean.getCreateTime(), bean.getExpireTime()));
            carMainInfoLayout.setOnClickListener(this);
        } else {
            carValidDateView.setText("寻车已被删除");
        }
        updateCarInfoVisibility(bean);
    }

    private boolean isCurrentUserId(String userId) {
        return !UserFormatUtils.isBlank(userId) && !UserFormatUtils.isBlank(UserManager.getInstance().getUserBean().getUserId())
                && userId.equals(UserManager.getInstance().getUserBean().getUserId());
    }

    /**
     * @param activity
     * @param name     dialog显示的内容
     */
    private void showCancelDialog(Activity activity, String name) {
        // Tapping outside cancels the dialog; OK sends the quote id as a string to addFindCar and
        // then cancels the dialog.
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setContentText(name);
        dialog.enableCancelOnClick();
        dialog.setOkButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addFindCar("" + offerPrice.getId());
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * A null bundle yields an intent with no extras, so onCreate skips loading and only sets the
     * default buttons.
     */
    public static void launchWithExtras(Context context, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, OfferPriceDetailActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }

        context.startActivity(intent);
    }

    /**
     * Writes the new state into the loaded quote, so the next favourite tap sends the updated flag
     * and collectId.
     */
    @Override
    public void showCollectState(boolean isCollect, int collectId) {
        offerPrice.setCollectId(collectId);
        offerPrice.setIsCollect(isCollect);
        favIcon.setSelected(isCollect);
    }

    /**
     * Adds expire days to createTime through Calendar, which rolls over months and years; for
     * example an expire of 7 gives the moment one week after creation. Both Calendar and the
     * formatter use the default time zone, and Locale.CHINA only affects the formatting symbols.
     */
    public String formatExpireDate(long createTime, int expire) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(createTime);
        c.add(Calendar.DAY_OF_YEAR, expire);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(c.getTimeInMillis());
    }

}
