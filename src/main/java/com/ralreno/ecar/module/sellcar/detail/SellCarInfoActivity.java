/*
 * Shows one car-for-sale listing and lets the viewer call, chat, collect, share, take it down,
 * delete or republish it. onCreate takes a SellInfoBean from the "data" extra or, failing that, an
 * id from the injected bundle, and asks the presenter to load the detail and the status for that
 * id. The view callbacks then render the results: showSellCarDetail stores the bean in sellInfo
 * and fills the texts, info rows, seller card, image pager and bottom buttons; showStatus replaces
 * the phone number that gets dialled; showCollectState updates the bean's collect fields and
 * redraws the buttons. The click handlers and the share board all read the shared sellInfo field,
 * so they depend on a listing having been set.
 */
package com.ralreno.ecar.module.sellcar.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.push.AppUtil;
import app.push.ClickThrottle;
import app.push.PriceTextUtils;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.CommonDialog;
import cn.talririx.library.common.view.ToastHelper;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.ecar.R;
import com.ralreno.ecar.app.EmptyActivity;
import com.ralreno.ecar.model.sellcar.SellInfoBean;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.module.personalhome.PersonalHomeActivity;
import com.ralreno.ecar.module.sellcar.SellEvent;
import com.ralreno.ecar.module.sellcar.pub.PublishSellCarInfoActivity;
import com.ralreno.ecar.view.AppBarStateChangeListener;
import com.ralreno.ecar.view.CustomPersonalInfoViewSellInfo;
import com.ralreno.ecar.view.CustomSellCarInfoItem;
import com.ralreno.ecar.view.GridInScrollView;
import com.ralreno.ecar.view.ImagePagerAdapter;
import com.ralreno.ecar.view.XTToolbar4Appbar;
import com.ralreno.im.common.imageview.HeadImageView;
import com.ralreno.im.imui.PersonListActivity;
import com.ralreno.im.imui.chat.ChatActivity;
import com.tmall.ultraviewpager.UltraViewPager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.account.UserFormatUtils;

@Route(path = "/app_ecar/main_sellcar_detail")
public class SellCarInfoActivity extends BaseMvpActivity<SellCarDetailContract.SellCarDetailPresenter> implements SellCarDetailContract.SellCarDetailView {


    private UltraViewPager viewPager;
    private ImagePagerAdapter imageAdapter;
    private View topView;
    private TextView stoppingText;
    private LinearLayout sendMessageLayout;
    private LinearLayout delLayout;
    private TextView delText;
    private TextView republishText;
    private LinearLayout bottomLayout;
    private View statusView, carStatusView, carStatusSubView;
    private View favFrame;
    private ImageView favIcon;
    /**
     * Filled by the generated injector from the "bundle" extra; onCreate reads its "id" only when
     * no listing object was passed in.
     */
    @Autowired(name = "bundle")
    Bundle bundle;
    AppBarLayout appBar;
    XTToolbar4Appbar toolbar;
    private TextView titleText;
    private TextView timeText;
    private TextView priceText;
    private TextView directText;
    private TextView callText;
    private TextView chatText;
    private GridInScrollView imageGrid;
    private HeadImageView fromHead;
    private TextView fromText;
    private UMWeb shareWeb;
    private SellInfoBean sellInfo;
    private PhotoGridAdapter photoGridAdapter;
    private CustomPersonalInfoViewSellInfo sellerInfoView;
    private TextView colorText;
    /**
     * initViews replaces this with an array sized to the info container's child count. Slot i
     * holds child i only when that child is a CustomSellCarInfoItem, so indexes 1 to 6 used below
     * are child positions in the layout.
     */
    private CustomSellCarInfoItem[] infoItems = new CustomSellCarInfoItem[8];
    /**
     * Number the call button dials until showStatus supplies another one.
     */
    private String phone = "4001112222";

    /**
     * Must run after initViews because it attaches to views found there. The chat and collect
     * handlers read sellInfo when clicked, not when they are attached.
     */
    private void initClickListeners() {
        callText.setOnClickListener(v -> {
            String phoneNumber = phone;
            AppUtil.showCallDialog(SellCarInfoActivity.this, phoneNumber);
        });

        chatText.setOnClickListener(v -> {
            ChatActivity.startChat(SellCarInfoActivity.this, SessionTypeEnum.P2P, sellInfo.getUserId());

        });
        favFrame.setOnClickListener(v -> {
            // The presenter gets the current collected flag, the listing id and the collect id, so
            // it can decide between adding and removing; showCollectState is the view callback
            // that records the new state.
            presenter.toggleCollect(sellInfo.isCollected(), String.valueOf(sellInfo.getId()), sellInfo.getCollectId());
        });
    }

    /**
     * Runs before initViews because the app bar listener set up there calls toolbar. The share
     * menu item is ignored while sellInfo is null, so share() only runs once a listing exists.
     */
    private void initToolbar() {
        toolbar = ToolbarUtils.setupAppbar(this, getWindow().getDecorView(), R.id.toolbar, "车源详情", v -> SellCarInfoActivity.this.finish());
        setMenuItems(R.menu.menu_share, R.id.menu_share);
        setMenuItemListener(itemId -> {
            if (itemId == R.id.menu_share) {
                if (sellInfo == null) {
                    return;
                }
                share();
            }
        });
    }

    /**
     * Configures the carousel and its indicator once; the adapter, auto-scroll and looping are set
     * later in updateImages when images arrive.
     */
    private void initViewPager() {
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAutoMeasureHeight(true);
        viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        viewPager.initIndicator();//设置indcontoller
        viewPager.getIndicator().setRadius(8).setIndicatorPadding(14).setMargin(0, 0, 0, 70).setFocusColor(getResources().getColor(R.color.sell_car_lunbo_selected)).setNormalColor(getResources().getColor(R.color.sell_car_lunbo_default));
        viewPager.getIndicator().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        viewPager.getIndicator().build();
    }

    private void initViews() {
        bottomLayout = findViewById(R.id.id_llayout_bottom);
        statusView = findViewById(R.id.id_status);
        carStatusView = findViewById(R.id.car_status1);
        carStatusSubView = findViewById(R.id.car_status1_sub);
        delLayout = findViewById(R.id.id_llayout_del);
        delText = findViewById(R.id.id_tv_sell_info_del);
        republishText = findViewById(R.id.id_tv_sell_info_republish);
        sendMessageLayout = findViewById(R.id.id_llayout_send_message);
        stoppingText = findViewById(R.id.id_tv_stopping);
        topView = findViewById(R.id.id_view_top);
        colorText = findViewById(R.id.id_tv_color);
        sellerInfoView = (CustomPersonalInfoViewSellInfo) findViewById(R.id.id_custom_personal_info);
        priceText = (TextView) findViewById(R.id.tv_sell_info_price);
        directText = (TextView) findViewById(R.id.tv_sell_info_direct);
        titleText = (TextView) findViewById(R.id.tv_sell_info_title);
        timeText = (TextView) findViewById(R.id.tv_sell_info_time);
        callText = (TextView) findViewById(R.id.tv_sell_info_call);
        imageGrid = (GridInScrollView) findViewById(R.id.list_sell_detail_images);
        chatText = (TextView) findViewById(R.id.id_tv_sell_info_chat);
        fromHead = (HeadImageView) findViewById(R.id.iv_sell_info_from);
        fromText = (TextView) findViewById(R.id.tv_sell_info_from);
        favFrame = findViewById(R.id.fav_frame_1);
        favIcon = findViewById(R.id.fav_icon);
        LinearLayout container = (LinearLayout) findViewById(R.id.layout_sell_info);

        // Children that are not CustomSellCarInfoItem keep a null slot, so the array index always
        // equals the child index.
        infoItems = new CustomSellCarInfoItem[container.getChildCount()];
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof CustomSellCarInfoItem) {
                infoItems[i] = (CustomSellCarInfoItem) container.getChildAt(i);
            }
        }
        sellerInfoView.setOnClickListener(v -> {
            // ClickThrottle drops rapid repeat taps so the personal home page is not opened twice;
            // the seller's user id and the listing id are passed along.
            if (ClickThrottle.isRapidClick()) return;
            if (sellInfo == null || sellInfo.getUserInfo() == null) {
                return;
            }
            PersonalHomeActivity.start(SellCarInfoActivity.this, sellInfo.getUserInfo().getUserId(), sellInfo.getId() + "");

        });
        stoppingText.setOnClickListener(v -> {
            confirmOffShelf();

        });
        delText.setOnClickListener(v -> {
            confirmDelete();
        });
        republishText.setOnClickListener(v -> {
            PublishSellCarInfoActivity.start(SellCarInfoActivity.this, sellInfo);
        });
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        // The toolbar title is hidden while the image header is fully expanded and shown once it
        // is collapsed; intermediate states leave the title unchanged.
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    toolbar.getTitleFun().hide();
                    //展开状态
                } else if (state == State.COLLAPSED) {
                    toolbar.getTitleFun().show();
                    //折叠状态
                }
            }

        });

    }

    /**
     * Handles a tap on the share board. The custom keywords are checked first: "share_to_ecar"
     * forwards to the in-app person list and "_jubao" only shows a toast. For the WEIXIN-family
     * and SINA platforms, the matching client package must be installed before the Umeng
     * ShareAction sends shareWeb.
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia) {
            // shareWeb is built in share(), so a board click before it exists is ignored.
            if (shareWeb == null) {
                return;
            }
            if (snsPlatform.mKeyword.equals("share_to_ecar")) {
                shareToIm();
                return;
            }

            if (snsPlatform.mKeyword.equals("_jubao")) {
                ToastHelper.showToast(SellCarInfoActivity.this, "举报成功");
                return;
            }
            if (shareMedia.equals(SHARE_MEDIA.WEIXIN) || shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                if (!AppUtil.isPackageInstalled(SellCarInfoActivity.this, "com.tencent.mm")) {
                    ToastHelper.showToast(SellCarInfoActivity.this, "请先安装微信");
                    return;
                }
            } else if (shareMedia.equals(SHARE_MEDIA.SINA)) {
                if (!AppUtil.isPackageInstalled(SellCarInfoActivity.this, "com.sina.weibo")) {
                    ToastHelper.showToast(SellCarInfoActivity.this, "请先安装新浪微博");
                    return;
                }
            }
            // Callback results for WEIXIN-family platforms are skipped; for the other platforms
            // only onError does anything, showing a toast with the failure message appended.
            new ShareAction(SellCarInfoActivity.this).setPlatform(shareMedia).setCallback(new UMShareListener() {
                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    isWeixinMedia(share_media);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    if (isWeixinMedia(share_media)) {
                        return;
                    }
                    ToastHelper.showToast(SellCarInfoActivity.this, getString(R.string.share_fail) + throwable.getMessage());

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    if (isWeixinMedia(share_media)) {
                        return;
                    }
                }

                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    if (isWeixinMedia(share_media)) {
                        return;
                    }
                }
            }).withMedia(shareWeb).share();

        }
    };

    /**
     * True for the three WEIXIN-family SHARE_MEDIA values; the share callbacks use it to skip
     * their own handling of those results.
     */
    private boolean isWeixinMedia(SHARE_MEDIA shareMedia) {
        return shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE || shareMedia == SHARE_MEDIA.WEIXIN_FAVORITE;
    }

    /**
     * Packs a summary of the listing into a Bundle for PersonListActivity: id, owner id, price
     * with "万" appended, title, the first image when there is one, and the whole bean serialised
     * with fastjson. For example, a price that prints as 12.5 gives sell_price "12.5万".
     */
    private void shareToIm() {
        if (sellInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("type", "type_share_sellcar");
        bundle.putInt("sell_id", sellInfo.getId());
        bundle.putString("sell_user_id", sellInfo.getUserId());
        bundle.putString("sell_price", sellInfo.getPrice() + "万");
        bundle.putString("sell_title", sellInfo.getListTitle());
        if (sellInfo.getImgs() != null && sellInfo.getImgs().size() > 0) {
            bundle.putString("sell_pic", sellInfo.getImgs().get(0));
        }
        bundle.putString("sell_all_info", JSON.toJSONString(sellInfo));
        PersonListActivity.start(SellCarInfoActivity.this, bundle);
    }

    /**
     * Chooses the bottom controls from two facts: whether the logged-in user owns the listing and
     * whether status is 0. An owner with status 0 sees only the delete/republish row. An owner
     * otherwise sees the take-down text and the collect button. Another user's status-0 listing
     * hides the whole bottom bar, and otherwise the message bar and collect button show.
     */
    private void updateActionButtons() {
        if (sellInfo == null || sellInfo.getUserInfo() == null) {
            return;
        }
        // The collect button starts hidden and each branch below decides whether to show it; the
        // icon's selected state mirrors isCollected.
        favFrame.setVisibility(View.GONE);
        favIcon.setSelected(sellInfo.isCollected());
        if (sellInfo.getUserInfo().getUserId().equals(UserManager.getInstance().getUserBean().getUserId())) {//自己发的车源
            if (sellInfo.getStatus() == 0) {//已下架
                sendMessageLayout.setVisibility(View.GONE);
                stoppingText.setVisibility(View.GONE);
                delLayout.setVisibility(View.VISIBLE);
                favFrame.setVisibility(View.GONE);
            } else {
                favFrame.setVisibility(View.VISIBLE);
                sendMessageLayout.setVisibility(View.GONE);
                stoppingText.setVisibility(View.VISIBLE);
                delLayout.setVisibility(View.GONE);
            }
        } else {//别人的车源
            if (sellInfo.getStatus() == 0) {//已下架
                sendMessageLayout.setVisibility(View.GONE);
                stoppingText.setVisibility(View.GONE);
                delLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                favFrame.setVisibility(View.GONE);
            } else {
                sendMessageLayout.setVisibility(View.VISIBLE);
                stoppingText.setVisibility(View.GONE);
                delLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                favFrame.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks for confirmation first. OK sends the listing id and the current user's id to the
     * presenter and closes the dialog; showDeleteSuccess is the callback that toasts and finishes
     * the screen.
     */
    private void confirmDelete() {
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setCancelButton("取消", v -> {
            commonDialog.dismissIfShowing();
        });
        commonDialog.setOkButton("确定", v -> {
            presenter.deleteSellCar(sellInfo.getId() + "", UserManager.getInstance().getUserBean().getUserId());
            commonDialog.cancel();
        });

        commonDialog.setContentText("确定删除这条车源信息？");
        commonDialog.showIfNotShowing();
    }

    /**
     * The seller card is hidden for the viewer's own listing or when user info is missing.
     * Otherwise it shows the head image, real name, position, company name and company type.
     */
    private void updateSellerInfo() {
        if (sellInfo.getUserInfo() != null) {
            if (sellInfo.getUserInfo().getUserId().equals(UserManager.getInstance().getUserBean().getUserId())) {
                sellerInfoView.setVisibility(View.GONE);
            } else {
                sellerInfoView.setVisibility(View.VISIBLE);
                sellerInfoView.setData(10001, sellInfo.getUserInfo().getHeadImg(), sellInfo.getUserInfo().getRealName(), sellInfo.getUserInfo().getPosition(), sellInfo.getUserInfo().getCompanyName());
                sellerInfoView.setCompanyType(sellInfo.getUserInfo().getCompanyType());
            }
        } else {
            sellerInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * Same confirmation pattern as confirmDelete, but OK asks the presenter to take the listing
     * down by id; showTakeDownResult then toasts and finishes.
     */
    private void confirmOffShelf() {
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setCancelButton("取消", v -> {
            commonDialog.dismissIfShowing();
        });
        commonDialog.setOkButton("确定", v -> {
            presenter.takeDownSellCar(sellInfo.getId() + "");
            commonDialog.cancel();
        });

        commonDialog.setContentText("确定下架这条车源信息？");
        commonDialog.showIfNotShowing();
    }

    /**
     * Row 5 shows the 手续 text only when it is not blank; otherwise the row is hidden.
     */
    private void updateShouxu() {
        if (UserFormatUtils.isNotBlank(sellInfo.getShouxuString())) {
            infoItems[5].setInfo("手续", sellInfo.getShouxuString());
        } else {
            infoItems[5].setVisibility(View.GONE);
        }
    }

    /**
     * Row 6 holds the remark, hidden when it is null or blank.
     */
    private void updateBak() {
        if (sellInfo.getBak() != null && !UserFormatUtils.isBlank(sellInfo.getBak())) {
            infoItems[6].setInfo("备注", sellInfo.getBak());
        } else {
            infoItems[6].setVisibility(View.GONE);
        }
    }

    /**
     * Row 3 is hidden when the sale type name is blank or exactly "无"; any other value is shown.
     */
    private void updateSellType() {
        if (UserFormatUtils.isNotBlank(sellInfo.getSellTypeName()) && !sellInfo.getSellTypeName().equals("无")) {
            infoItems[3].setInfo("销售类型", sellInfo.getSellTypeName());
        } else {
            infoItems[3].setVisibility(View.GONE);
        }
    }

    /**
     * Expiry is the creation time plus expireTime calendar days, keeping the same clock time. For
     * example, a listing created at time T with expireTime 7 shows T plus seven days, formatted in
     * the CHINA locale as year, month, day and hour:minute.
     */
    private void updateValidity() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(sellInfo.getCreateTime());
        calendar.add(Calendar.DAY_OF_YEAR, sellInfo.getExpireTime());
        String str = "有效期：" + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(calendar.getTimeInMillis());
        timeText.setText(str);

    }

    /**
     * With no images, this shows the placeholder top view, collapses the app bar, gives it the
     * main background and forces the toolbar title visible. With images, the adapter is created
     * once and reused through setUrls plus notifyDataSetChanged on later loads. Auto-scroll every
     * 5000 ms and infinite looping are turned on only when there are at least two images.
     */
    private void updateImages() {

        if (sellInfo == null || sellInfo.getImgs() == null || sellInfo.getImgs().size() == 0) {
            topView.setVisibility(View.VISIBLE);
            appBar.setExpanded(false);
            appBar.setBackgroundResource(R.color.color_main_bg);
            toolbar.getTitleFun().show();
            return;
        }

        appBar.setExpanded(true);
        topView.setVisibility(View.GONE);

        if (imageAdapter == null) {
            imageAdapter = new ImagePagerAdapter(this, sellInfo.getImgs());
            viewPager.setAdapter(imageAdapter);
        } else {
            imageAdapter.setUrls(sellInfo.getImgs());
            imageAdapter.notifyDataSetChanged();
        }
        if (sellInfo.getImgs().size() > 1) {
            viewPager.setAutoScroll(5 * 1000);
            viewPager.setInfiniteLoop(true);
        } else {
            viewPager.setInfiniteLoop(false);
        }
    }


    /**
     * Builds shareWeb for the listing's web page and then opens the share board. The thumbnail is
     * the first image when one exists, otherwise the launcher icon with a generic title. A
     * non-empty list title then overrides the title and description with the listing's own text.
     */
    public void share() {
        String shareUrl = "https://club.example/#/car/vehicleSourceDetail?id=" + sellInfo.getId();  //分享链接
        shareWeb = new UMWeb(shareUrl);
        if (sellInfo == null) {
            return;
        }
        String coverImage = getCoverImage();
        if (coverImage != null) {
            shareWeb.setThumb(new UMImage(this, sellInfo.getImgs().get(0)));
            shareWeb.setTitle(getString(R.string.share_sell_title));
            shareWeb.setDescription(String.format(getString(R.string.share_from_des), getString(R.string.app_name)));
        } else {
            shareWeb.setThumb(new UMImage(this, R.mipmap.ic_launcher));
            shareWeb.setTitle(getString(R.string.share_sell));
            shareWeb.setDescription(String.format(getString(R.string.share_from_des), getString(R.string.app_name)));
        }
        if (!TextUtils.isEmpty(sellInfo.getListTitle())) {
            shareWeb.setTitle(sellInfo.getListTitle());
            shareWeb.setDescription(sellInfo.getShareStr());
        }
        // Creates the custom platform for keyword "share_to_ecar" twice, differing only in the
        // final argument; addButton below and shareBoardListener use the same keyword.
        SHARE_MEDIA.createSnsPlatform("饭友", "share_to_ecar",
                String.valueOf(R.drawable.share_friend), String.valueOf(R.drawable.share_friend), 0);
        SHARE_MEDIA.createSnsPlatform("饭友", "share_to_ecar",
                String.valueOf(R.drawable.share_friend), String.valueOf(R.drawable.share_friend), 3);

        // The board lists the two WEIXIN platforms plus two custom buttons; taps on any of them go
        // to shareBoardListener.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(shareBoardListener)//监听
                .addButton("饭友", "share_to_ecar",
                        String.valueOf(R.drawable.share_friend), String.valueOf(R.drawable.share_friend))
                .addButton("举报", "_jubao", String.valueOf(R.drawable.share_report),
                        String.valueOf(R.drawable.share_report))

                .open();

    }

    /**
     * Setup order matters: the toolbar comes first because initViews' app bar listener uses it,
     * and the views come before the pager and the click listeners that use them. The id comes from
     * the passed bean when there is one, otherwise from bundle's "id" (0 when that key is absent);
     * with neither, nothing is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_car_frame);
        Intent intent = getIntent();
        // start() puts the bean under this key; a non-null extra is cast to SellInfoBean.
        Serializable data = intent.getSerializableExtra("data");
        if (data != null) {
            sellInfo = (SellInfoBean) data;
        }
        initToolbar();
        initViews();
        initViewPager();

        initClickListeners();
        if (sellInfo == null) {
            if (bundle != null) {
                presenter.loadSellCarDetail(bundle.getInt("id"));
                presenter.queryStatus(bundle.getInt("id") + "");
            }
        } else {
            presenter.loadSellCarDetail(sellInfo.getId());
            presenter.queryStatus(sellInfo.getId() + "");
        }

    }


    @Override
    public void onWorkEvent(Object data) {
        super.onWorkEvent(data);
        if (data instanceof SellEvent) {
            SellEvent event = (SellEvent) data;
            switch (event.getKey()) {
                case "publish.pub.sell"://发布完成
                    runOnUiThread(() -> finish());
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void showTakeDownResult(String result) {
        ToastHelper.showToast(this, "下架成功");
        finish();

    }

    @Override
    public void showDeleteSuccess(String result) {
        ToastHelper.showToast(this, "删除成功");
        finish();
    }

    /**
     * Returns the first image URL, or null when the list is null or empty; share() uses it to pick
     * the thumbnail.
     */
    public String getCoverImage() {
        if (sellInfo.getImgs() != null && sellInfo.getImgs().size() > 0) {
            return sellInfo.getImgs().get(0);
        }
        return null;
    }

    @Override
    public void showStatus(String phone) {
        this.phone = phone;
    }

    @Override
    protected SellCarDetailContract.SellCarDetailPresenter createPresenter2() {
        return new SellCarDetailPresenterImpl();
    }

    @Override
    public void showSellCarDetail(SellInfoBean sellInfoBean) {
        this.sellInfo = sellInfoBean;
        if (sellInfoBean == null) {
            EmptyActivity.start(this, "车源详情", "很抱歉，您查看的车源信息找不到了~", 0);
            finish();
            return;
        }
        titleText.setText(sellInfoBean.getSpecsName());
        titleText.setText(sellInfoBean.getListTitle());
        String price = PriceTextUtils.formatPromotion(sellInfoBean.getPriceType(), sellInfoBean.getPriceValue(), "/");
        String c = sellInfoBean.getDirectStr() + price;
        directText.setText(sellInfoBean.getDirectStr());
        // The formatted price is suffixed with the unit "万".
        priceText.setText(PriceTextUtils.formatPrice(sellInfoBean.getPrice()) + "万");
        updateValidity();


        // Any status other than 1 clears the toolbar menu, which removes share, and greys the
        // price. It also shows a status overlay: the standalone one when there are no images, or
        // the one over the pager when there are images, with its sub-view kept invisible but still
        // taking up space.
        if (sellInfoBean.getStatus() != 1) {
            getMenu().clear();
            if (sellInfoBean.getImgs() == null || sellInfoBean.getImgs().size() == 0) {
                statusView.setVisibility(View.VISIBLE);
            } else {
                carStatusView.setVisibility(View.VISIBLE);
                carStatusSubView.setVisibility(View.INVISIBLE);
            }
            priceText.setTextColor(getResources().getColor(R.color.color_text_tip));
        } else {
            statusView.setVisibility(View.GONE);
            carStatusView.setVisibility(View.GONE);
            carStatusSubView.setVisibility(View.GONE);
        }
        // For example, an outer colour X and an inner colour Y give "外观X/内饰Y".
        colorText.setText("外观" + sellInfoBean.getOutColor() + "/" + "内饰" + sellInfoBean.getInColor());
        infoItems[1].setInfo("车源所在地", sellInfoBean.getAreaStr2());
        infoItems[2].setInfo("销售区域", sellInfoBean.getSellAreaStr());
        updateSellType();
        // The stock row shows only for a positive inventory, for example 3 gives "3台". It is set
        // visible here explicitly because an earlier load may have hidden it.
        if (sellInfoBean.getInventory() > 0) {
            infoItems[4].setInfo("车辆库存", sellInfoBean.getInventory() + "台");
            infoItems[4].setVisibility(View.VISIBLE);
        } else {
            infoItems[4].setVisibility(View.GONE);
        }
        updateShouxu();
        updateBak();
        updateSellerInfo();
        updateImages();
        updateActionButtons();
    }

    @Override
    public void showCollectState(boolean isCollected, int collectId) {
        sellInfo.setCollectId(collectId);
        sellInfo.setIsCollected(isCollected);
        updateActionButtons();
    }

    /**
     * Passes the listing as the Serializable "data" extra, which onCreate reads before falling
     * back to the injected bundle.
     */
    public static void start(Context context, SellInfoBean sellInfo) {
        Intent intent = new Intent();
        intent.putExtra("data", sellInfo);
        intent.setClass(context, SellCarInfoActivity.class);
        context.startActivity(intent);

    }
}
