/*
 * Shows one posted car request: the poster's profile, car details, tags, remark, quantity, offer
 * count and guide price, a paged list of offers, and bottom action buttons. onCreate takes the id
 * from plain extras or a router bundle. onResume asks the presenter for the contact number and the
 * posting, and showFindInfo fills the views and requests offer page 1. Owners get their offers
 * back in showOfferPrices, which feeds an adapter; other viewers get theirs in appendOfferPrices,
 * which builds header rows. The shared state findInfo, isSelf and pageIndex decides which
 * presenter call is made, whether a page replaces or extends the list, and which buttons and share
 * options apply.
 */
package com.ralreno.ecar.module.findcar.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.CommonDialog;
import cn.talririx.library.common.view.ToastHelper;
import cn.talririx.library.tool.tool.StringUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.ecar.R;
import com.ralreno.ecar.app.EmptyActivity;
import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.model.offerprice.OfferPriceBean;
import com.ralreno.ecar.model.offerprice.OfferPriceListBean;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.module.findcar.FindEvent;
import com.ralreno.ecar.module.findcar.pub.PublishFindCarActivity;
import com.ralreno.ecar.module.offerprice.OfferPriceActivity;
import com.ralreno.ecar.module.offerprice.detail.OfferPriceDetailActivity;
import com.ralreno.ecar.module.personalhome.PersonalHomeActivity;
import com.ralreno.ecar.view.WrapLayout;
import com.ralreno.ecar.view.XTRecycView;
import com.ralreno.im.imui.PersonListActivity;
import com.ralreno.im.imui.chat.ChatActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import event.TextHolder;
import app.account.UserFormatUtils;
import com.bridevo.logger.Logger2;
import router.RouterHelper;
import app.push.AppUtil;
import cn.talririx.library.tool.tool.DensityUtils;
import app.push.PriceTextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app_ecar/main_findcar_detail")
public class FindCarInfoActivity extends BaseMvpActivity<FindCarDetailContract.Presenter> implements View.OnClickListener
        , FindCarDetailContract.View2 {

    private final String tag = FindCarInfoActivity.class.getSimpleName();

    /**
     * =====================================================
     * Extras
     * =====================================================
     */

    @Autowired(name = "bundle")
    Bundle argsBundle;
    /**
     * Poster's user id from the intent extras or argsBundle; onClick uses it to open the poster's
     * home page, and onCreate uses it for the first owner check.
     */
    private String userId;
    /**
     * Numeric form of carId, parsed in onCreate and passed to every offer-list presenter call; it
     * stays 0 when carId is blank.
     */
    private long findId;
    private RelativeLayout headView;
    private ImageView headImage = null;
    private TextView userNameText;
    private TextView jobText;
    private ImageView companyImage;
    private TextView companyText;
    private TextView carTitleText;
    private TextView carSubTitleText;
    private TextView carColorText;
    private TextView validDateText;
    private TextView carAreaText;
    private TextView remarkText;
    private WrapLayout infoWrapLayout;
    private LinearLayout descInfoLayout = null;
    private LinearLayout remarkLayout = null;//备注分割
    private LinearLayout buyNumFrame;
    private TextView buyNumText;
    private TextView offerCountText;
    private TextView offerPriceText;
    private XTRecycView offerPriceList;
    private LinearLayout statusLayout = null;
    private TextView topStatusText;//顶部提示
    private String carId;
    private String carName;
    /**
     * 1-based page last requested. showFindInfo and onRefresh reset it to 1 and onLoadMore
     * increments it; the result handlers clear their list only while it is 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Offers for a non-owner viewer, drawn as rows in buyerPriceLayout. findMyPriceId also
     * searches it for the current user's own offer.
     */
    private List<OfferPriceBean> offerPrices;
    /**
     * Offers for the owner, handed in full to offerAdapter on every page.
     */
    private List<OfferPriceBean> buyerPrices;
    private OfferPriceBuyerAdapter offerAdapter;
    /**
     * True when the logged-in user posted this request. It is first set in onCreate from the
     * intent's userId, then recomputed in showFindInfo from the loaded bean.
     */
    private boolean isSelf = false;
    /**
     * Looked up in initViews only when the viewer was not the owner at startup, so for owners it
     * stays null and the null checks skip all row drawing.
     */
    private LinearLayout buyerPriceLayout;

    /**
     * Last loaded posting, null until showFindInfo gets a bean. The chat, repush and favorite
     * handlers and getFirstImage read it without a null check, so they expect it to be loaded.
     */
    private FindInfoBean findInfo;
    /**
     * Default number for the call dialog until showCarStatus replaces it.
     */
    private String phone = "4000000000";

    private TextView wantSayPriceBtn = null;//我想提价(求购)
    private TextView soldOutBtn = null;//售罄
    private TextView deleteBtn = null;//删除
    private TextView repushBtn = null;//重新推送
    private TextView myPriceBtn = null;//我的报价
    private TextView myPriceInfoBtn = null;//报价明细
    private TextView cancelPriceBtn = null;//取消报价
    private TextView sendMessageBtn = null;//发送信息
    /**
     * Found lazily by showBottomView and set back to null by hideBottomViews, so every button
     * update starts from a hidden bar.
     */
    private LinearLayout bottomView = null;
    private LinearLayout repushLayout = null;
    private LinearLayout myPriceLayout = null;
    private ImageView favIcon;
    private View favFrame;

    /**
     * =============================================================
     * LifeCycle
     * =============================================================
     */

    @Override
    protected FindCarDetailPresenter createPresenter2() {
        return new FindCarDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_car_info);
        // Runs the generated injector, which fills argsBundle from the "bundle" extra; it has to
        // come before argsBundle is checked below.
        RouterHelper.getInstance().inject(this);

        Intent intent = getIntent();
        carId = intent.getStringExtra("id");
        carName = intent.getStringExtra("carName");
        userId = intent.getStringExtra("userId");

        // A router bundle takes precedence over the plain extras. Its int "id" becomes carId, e.g.
        // 42 becomes "42", and a missing key reads as 0, giving "0".
        if (argsBundle != null) {
            carId = String.valueOf(argsBundle.getInt("id"));
            userId = argsBundle.getString("user_id");
            carName = argsBundle.getString("list_title");
        }
        // A blank carId leaves findId at 0. Non-numeric text makes parseLong throw
        // NumberFormatException.
        if (!UserFormatUtils.isBlank(carId)) {
            findId = Long.parseLong(carId);
        }

        // Computed before initViews and initListeners because they hide the header, choose
        // buyerPriceLayout and create the adapter according to it.
        isSelf = isOwner(userId);

        // initListeners depends on offerPriceList, which initViews looks up, so this order has to
        // stay.
        initMenu();
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first show and returns from the offer, publish and
        // detail screens. The contact number and posting are reloaded, and showFindInfo then
        // restarts the offer list.
        presenter.loadCarStatus(carId);
        presenter.loadFindInfo(carId);
    }

    @Override
    public void onWorkEvent(Object event) {
        // After an offer is published, the posting (with its bid count) is reloaded and the list
        // refreshed.
        if (event instanceof TextHolder && ((TextHolder) event).getText().equals("pub_offer_price_success")) {
            presenter.loadFindInfo(carId);
            offerPriceList.refresh();
        }
        if (event instanceof FindEvent && ((FindEvent) event).getType().equals("pub.find")) {
            // finish is posted to the UI thread, so it runs there whatever thread delivered the
            // event.
            runOnUiThread(() -> finish());
        }
    }

    /**
     * =============================================================
     *
     * @see FindCarDetailContract.View2
     * =============================================================
     */

    @Override public void showFindInfo(FindInfoBean bean) {
        // A null bean is treated as a posting that no longer exists: an empty-state screen opens
        // with the same title and this screen closes.
        if (null == bean) {
            EmptyActivity.start(this, "寻车详情", "很抱歉，您查看的寻车信息找不到了~",
                    0);
            finish();
            return;
        }

        findInfo = bean;

        updateStatusHint(bean);

        // Recomputed from the loaded poster id. updateBottomButtons and the list choice below use
        // the new value.
        isSelf = isOwner(findInfo.getUserId());

        offerPriceList.finishLoading();
        offerPriceList.finishLoadMore();

        GlideUtils.with(this).load(bean.getUserInfo().getHeadImg()).apply(RequestOptions.circleCropTransform()).placeholder
                (R.drawable.defalut_head_icon).dontAnimate().into(headImage);
        userNameText.setText(bean.getUserInfo().getRealName());
        jobText.setText(bean.getUserInfo().getPosition());
        companyText.setText(bean.getUserInfo().getCompanyName());


        int resIdCompany;
        String companyType = bean.getUserInfo().getCompanyType();
        // A switch on a String throws NullPointerException when companyType is null. Codes other
        // than "1" to "4" get the generic company icon.
        switch (companyType) {
            case "1":
                resIdCompany = R.drawable.company_type_4s;
                break;
            case "2":
                resIdCompany = R.drawable.company_type_ping;
                break;
            case "3":
                resIdCompany = R.drawable.company_type_zong;
                break;
            case "4":
                resIdCompany = R.drawable.company_type_zi;
                break;
            default:
                resIdCompany = R.drawable.icon_company;
        }
        companyImage.setImageResource(resIdCompany);

        carSubTitleText.setText(bean.getListTitle());
        carColorText.setText("外观" + bean.getOutColor() + "/" + "内饰" + bean.getInColor());
        validDateText.setText(bean.getExpireStr("yyyy-MM-dd HH:mm"));
        carAreaText.setText(bean.getAreaStr());
        // A blank tag string hides the whole description section. Otherwise it is split on commas,
        // and only an empty split result hides the tag layout alone.
        if (UserFormatUtils.isBlank(bean.getDetailTag())) {
            descInfoLayout.setVisibility(View.GONE);
        } else {
            descInfoLayout.setVisibility(View.VISIBLE);

            String[] tags = PriceTextUtils.splitByComma(bean.getDetailTag());

            // Old tags are removed first, because this method runs again after every resume and
            // published offer and would otherwise add the same tags twice.
            infoWrapLayout.removeAllViews();

            if (tags == null || tags.length == 0) {
                infoWrapLayout.setVisibility(View.GONE);
            } else {
                infoWrapLayout.setVisibility(View.VISIBLE);
                // The spacing arguments are converted from dp to pixels for the current density;
                // the 12 and 2 are passed as plain numbers.
                infoWrapLayout.setItems(tags,
                        this,
                        12,
                        DensityUtils.dp2px(this, 6),
                        DensityUtils.dp2px(this, 2),
                        DensityUtils.dp2px(this, 6),
                        DensityUtils.dp2px(this, 2),
                        DensityUtils.dp2px(this, 0),
                        2,
                        DensityUtils.dp2px(this, 12),
                        DensityUtils.dp2px(this, 3)
                );

            }
        }
        if (UserFormatUtils.isBlank(bean.getBak())) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkText.setText(bean.getBak());
        }

        // Quantity shows only when positive, e.g. 3 gives "3台"; 0 or less hides the row.
        if (bean.getBuyNum() > 0) {
            buyNumFrame.setVisibility(View.VISIBLE);
            buyNumText.setText(String.valueOf(bean.getBuyNum()) + "台");
        } else {
            buyNumFrame.setVisibility(View.GONE);
        }

        // A bid count of 0 shows the no-offers text. Otherwise the count is shown in orange
        // through Html.fromHtml, e.g. 5 gives "已有5次报价".
        if (bean.getBidNum() == 0) {
            offerCountText.setText("暂无报价信息");
        } else {
            offerCountText.setText(Html.fromHtml("已有" + "<font color=#FF6900 >" + bean.getBidNum() + "</font>" + "次报价"));
        }

        // An empty price or the string "0" shows that there is no guide price. Any other value is
        // shown in units of 万, e.g. "25.8" gives "指导价：25.8万".
        if (StringUtils.isEmpty(bean.getDirectPrice()) || "0".equals(bean.getDirectPrice())) {
            offerPriceText.setText("指导价：暂无");
        } else {
            offerPriceText.setText("指导价：" + bean.getDirectPrice() + "万");
        }

        updateBottomButtons(bean);

        // Owner and non-owner lists use different presenter calls. Both start again from the
        // first page.
        pageIndex = 1;
        if (isSelf) {
            presenter.loadOfferPrices(findId, pageIndex, pageSize);
        } else {
            presenter.loadMoreOfferPrices(findId, pageIndex, pageSize);
        }
    }

    /**
     * Reached after the offer-cancel confirmation. The non-owner offer list and its rows are
     * cleared, then the posting and the current offer page are requested again through the
     * non-owner call.
     */
    @Override public void showPriceInfo(String responseStr) {
        showMessage("取消成功");
        if (offerPrices != null) {
            offerPrices.clear();
            clearBuyerPrices();
        }
        // This local shadows the carId field; it stays "" when no posting has loaded.
        String carId = "";
        if (findInfo != null) {
            carId = findInfo.getId() + "";
        }
        presenter.loadFindInfo(carId);
        presenter.loadMoreOfferPrices(findId, pageIndex, pageSize);
    }

    @Override public void showDeleteResult(String responseStr) {
        showMessage("删除成功");
        // Posts "delete.find" so other subscribers can drop the posting, then closes.
        EventBus.getDefault().post(new FindEvent("delete.find", null));
        finish();
    }

    /**
     * After a take-down the posting and offers are requested again, but the screen then closes
     * right away.
     */
    @Override public void showDeleteSuccess(String responseStr) {
        showMessage("下架成功");
        String carId = "";
        if (findInfo != null) {
            carId = findInfo.getId() + "";
        }
        presenter.loadFindInfo(carId);
        presenter.loadMoreOfferPrices(findId, pageIndex, pageSize);
        finish();
    }

    @Override public void showSellerInfo(String responseStr) {
        showMessage(responseStr);
    }

    /**
     * The response becomes the number the tel button dials, replacing the default.
     */
    @Override public void showCarStatus(String response) {
        phone = response;
    }

    /**
     * Stores the new favorite flag and id on the cached bean, then rebuilds the bottom bar so
     * favIcon's selected state and the next toggle's arguments follow.
     */
    @Override
    public void setCollected(boolean isCollected, int collectId) {
        findInfo.setCollectId(collectId);
        findInfo.setIsCollected(isCollected);
        updateBottomButtons(findInfo);
    }

    /**
     * The first page replaces the owner list and later pages are appended; bean.getList() must
     * not be null.
     */
    @Override public void showOfferPrices(OfferPriceListBean bean) {
        offerPriceList.finishLoadMore();
        Logger2.log(tag, "showPriceInfoDataBuyer");
        if (buyerPrices == null) {
            buyerPrices = new ArrayList<>();
        }
        if (pageIndex == 1) {
            buyerPrices.clear();
        }
        buyerPrices.addAll(bean.getList());
        Logger2.log(tag, "showPriceInfoDataBuyer");
        // The adapter is created here when the viewer was not known to be the owner at startup, so
        // initListeners never made one.
        if (offerAdapter == null) {
            initAdapter();
        }
        // The whole accumulated list is handed over each time, together with the reply's guide
        // price.
        offerAdapter.setData(buyerPrices, bean.getDirectPrice());
    }

    /**
     * The first page replaces the list and later pages are appended. A null bean keeps the
     * previous entries.
     */
    @Override public void appendOfferPrices(OfferPriceListBean bean) {
        offerPriceList.finishLoadMore();
        if (offerPrices == null) {
            offerPrices = new ArrayList<>();
        }
        if (bean != null) {
            if (pageIndex == 1) {
                offerPrices.clear();
            }
            offerPrices.addAll(bean.getList());
        }
        if (offerPrices != null && offerPrices.size() > 0) {
            if (buyerPriceLayout != null) {
                // Rows are rebuilt from the full list on each page, so later pages redraw earlier
                // rows too. Only the last row gets hasDivider false, e.g. with 3 offers rows 0 and
                // 1 get true.
                buyerPriceLayout.removeAllViews();
                if (buyerPriceLayout.getVisibility() != View.VISIBLE) {
                    buyerPriceLayout.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < offerPrices.size(); i++) {
                    buyerPriceLayout.addView(createPriceItem(offerPrices.get(i), i != offerPrices.size() - 1));
                }
            }
        }
    }

    /**
     * =============================================================
     *
     * @see View.OnClickListener
     * =============================================================
     */

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_iv_head_view:
                // Opens the poster's home page using the userId taken from the launch extras.
                PersonalHomeActivity.start(this, userId, carId);
                break;
            case R.id.id_tv_tel:
                // Dials whatever showCarStatus last stored, or the default if no reply has come
                // yet.
                AppUtil.showCallDialog(this, phone);
                break;
            case R.id.id_llayout_chat:
            case R.id.id_bottom_send_message: // 发送信息
                // The chat header button and the bottom send button both open a one-to-one chat
                // with the poster of the loaded posting.
                ChatActivity.startChat(this, SessionTypeEnum.P2P, findInfo.getUserId());
                break;
            case R.id.id_tv_offer_price:
            case R.id.id_bottom_want_say_price: // 我想提价
                // Passes an empty guide price when the posting has not loaded yet.
                String price="";
                if(findInfo!=null){
                    price = findInfo.getDirectPrice();
                }
                OfferPriceActivity.start(this,carId,price);
                break;
            case R.id.id_bottom_car_delete: {//删除
                // Deleting asks for confirmation first. OK parses carId to int, which throws on a
                // blank or non-numeric id, and the presenter reports back through
                // showDeleteResult.
                CommonDialog dialog = new CommonDialog(this);
                dialog.setCancelButton("取消", (View v2) -> {
                    dialog.dismissIfShowing();
                });
                dialog.setOkButton("确定", (View v2) -> {
                    dialog.dismissIfShowing();
                    ((FindCarDetailContract.Presenter) presenter).deleteFindById(Integer.parseInt(carId));
                });
                dialog.setContentText("确定删除这条寻车信息？");
                dialog.showIfNotShowing();
                break;
            }
            case R.id.id_bottom_car_sold_out: {//下架
                // Take-down uses the same confirmation pattern but passes carId as a string to
                // deleteFind.
                CommonDialog dialog = new CommonDialog(this);
                dialog.setCancelButton("取消", (View v2) -> {
                    dialog.dismissIfShowing();
                });
                dialog.setOkButton("确定", (View v2) -> {
                    dialog.dismissIfShowing();
                    ((FindCarDetailContract.Presenter) presenter).deleteFind(carId + "");
                });
                dialog.setContentText("确定下架这条寻车信息？");
                dialog.showIfNotShowing();
                break;
            }
            case R.id.id_bottom_car_repush: {//重新推送

                Bundle bundle = new Bundle();
                bundle.putInt("bidId", findInfo.getBidId());
                bundle.putInt("brandId", findInfo.getBrandId());
                bundle.putString("brandName", findInfo.getBrandName());
                bundle.putInt("seriesId", findInfo.getSeriesId());
                bundle.putString("seriesName", findInfo.getSeriesName());
                bundle.putInt("specsId", findInfo.getSpecsId());
                bundle.putString("specsName", findInfo.getSpecsName());

                bundle.putString("carOutColor", findInfo.getOutColor());
                bundle.putString("carInColor", findInfo.getInColor());
                bundle.putString("carArea", findInfo.getAreaStr());
                bundle.putSerializable("regionList", (Serializable) findInfo.getRegionList());
                bundle.putInt("carValidDate", findInfo.getExpireTime());

                bundle.putStringArray("carInfos", PriceTextUtils.splitByComma(findInfo.getDetailTag()));
                bundle.putString("carRemark", findInfo.getBak());

                Bundle cbundle = new Bundle();
                cbundle.putSerializable("findInfoBean", findInfo);
                // The publish screen gets the whole FindInfoBean under "findInfoBean" so it can
                // prefill the form.
                PublishFindCarActivity.start(this, cbundle);

                // The custom transition is applied right after starting the publish screen, which
                // is when it affects that launch.
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);

                break;
            }
            case R.id.id_bottom_tv_my_price: // 我的报价
            case R.id.id_bottom_tv_my_price_info: // 报价明细
                // Both bottom buttons open the viewer's own offer detail, marked with isUserSelf
                // true.
                if (findInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("bidStatus", findInfo.getBidStatus());
                    bundle.putInt("status", findInfo.getStatus());
                    bundle.putBoolean("isUserSelf", true);
                    bundle.putString("BrandName", findInfo.getBrandName());
                    bundle.putString("SpecsName", findInfo.getSpecsName());
                    bundle.putString("SeriesName", findInfo.getSeriesName());
                    bundle.putString("source", "findCarActivity");
                    // The current user's entry is looked up in offerPrices; without one the detail
                    // screen is not opened.
                    String myPriceId = findMyPriceId(UserManager.getInstance().getUserBean().getUserId());
                    // The search runs over offerPrices, the non-owner list, so the detail screen
                    // opens only once the viewer's own offer has loaded into it.
                    if (UserFormatUtils.isBlank(myPriceId)) {
                        break;
                    }
                    bundle.putLong("priceId", Long.parseLong(myPriceId));
                    OfferPriceDetailActivity.launchWithExtras(this, bundle);
                }
                break;
            case R.id.id_bottom_car_cancel_price:
            case R.id.id_llayout_cancel_price:
                // Cancelling goes through a confirmation dialog that sends the viewer's own offer
                // id.
                showConfirmDialog(this, "是否取消报价？");
                break;
        }
    }

    /**=============================================================
     * Init/Update ViewData
     =============================================================*/
    private boolean isOwner(String carUserId) {
        // Ownership needs both ids non-blank and equal. A blank poster id or a logged-out, blank
        // current id always gives false.
        return !UserFormatUtils.isBlank(carUserId) &&
                !UserFormatUtils.isBlank(UserManager.getInstance().getUserBean().getUserId())
                && carUserId.equals(UserManager.getInstance().getUserBean().getUserId());
    }

    /**
     * Linear scan of offerPrices; the first entry whose user id equals the given id wins. It
     * returns "" when the list is null or empty, when the id is blank, or when nothing matches.
     */
    private String findMyPriceId(String id) {

        if (offerPrices != null && offerPrices.size() > 0) {
            for (int i = 0; i < offerPrices.size(); i++) {
                String userId = offerPrices.get(i).getUserId();

                if (!UserFormatUtils.isBlank(id) && !UserFormatUtils.isBlank(userId) && id.equals(userId)) {
                    return offerPrices.get(i).getId() + "";
                }
            }
        }
        return "";
    }

    private void showConfirmDialog(Activity activity, String message) {

        CommonDialog dialog = new CommonDialog(activity);

        dialog.setContentText(message);
        dialog.enableCancelOnClick();

        dialog.setOkButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the viewer's own offer id, or "" when none is in offerPrices, then closes
                // the dialog.
                presenter.loadPriceRecord(findMyPriceId(UserManager.getInstance().getUserBean().getUserId()));
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Keeps the first character and replaces the rest with "**", e.g. "张三丰" gives "张**". A single
     * character is returned unchanged, and null or empty gives "".
     */
    private String maskName(String name) {
        if (StringUtils.isEmpty(name)) {
            return "";
        }

        if (name.length() == 1) {
            return name;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(name.substring(0, 1));
        builder.append("**");
        return builder.toString();
    }

    /**
     * Sets the three plain extras that onCreate reads when no router bundle is present.
     */
    public static void start(Context context, String id, String carName, String userId) {
        Intent intent = new Intent();
        intent.setClass(context, FindCarInfoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("carName", carName);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * One non-owner row: masked nickname, that user's bid count and a relative time, e.g. "张**
     * 参与2次报价".
     */
    private View createPriceItem(OfferPriceBean offerPrice, boolean hasDivider) {
        View priceItem = View.inflate(this, R.layout.item_offer_price, null);
        ((TextView) priceItem.findViewById(R.id.id_tv_title)).setText(maskName(offerPrice.getNickName()) + " 参与" + offerPrice.getBidNum() + "次报价");
        ((TextView) priceItem.findViewById(R.id.id_tv_time)).setText(AppUtil.formatRelativeTime(offerPrice.getCreateTime()));
        // No click handler is attached to these rows.
        priceItem.setOnClickListener(null);
        return priceItem;
    }


    /**
     * =============================================================
     * 私有方法：初始化，逻辑代码块
     * =============================================================
     */

    private void initViews() {
        statusLayout = (LinearLayout) findViewById(R.id.id_linear_find_status);
        topStatusText = (TextView) findViewById(R.id.id_tv_top_info_status);
        favFrame = findViewById(R.id.fav_frame_1);
        favIcon = (ImageView) findViewById(R.id.fav_icon);
        // The header is inflated without a parent and later added to the list as a top view, so
        // its children are looked up through head. The status bar and favorite views are in the
        // activity layout instead.
        View head = LayoutInflater.from(this).inflate(R.layout.find_car_info_header, null);

        //头像身份
        headView = (RelativeLayout) head.findViewById(R.id.id_iv_head_view);
        headImage = (ImageView) head.findViewById(R.id.id_iv_headImg);
        userNameText = (TextView) head.findViewById(R.id.id_user_name);
        jobText = (TextView) head.findViewById(R.id.id_tv_job);
        companyImage = (ImageView) head.findViewById(R.id.id_img_company);
        companyText = (TextView) head.findViewById(R.id.id_tv_company);
        headView.setOnClickListener(this);
        head.findViewById(R.id.id_tv_tel).setOnClickListener(this);
        // The profile header is hidden only for an owner known at startup.
        headView.setVisibility(isSelf ? View.GONE : View.VISIBLE);

        carTitleText = (TextView) head.findViewById(R.id.id_tv_car_main_title);
        carSubTitleText = (TextView) head.findViewById(R.id.id_tv_car_sub_title);
        carColorText = (TextView) head.findViewById(R.id.id_tv_car_color_content);
        validDateText = (TextView) head.findViewById(R.id.id_tv_car_valid_date_content);
        carAreaText = (TextView) head.findViewById(R.id.id_tv_car_area_content);

        remarkLayout = (LinearLayout) head.findViewById(R.id.id_linear_car_remark);//备注分割
        buyNumFrame = (LinearLayout) head.findViewById(R.id.buynum_frame);
        descInfoLayout = (LinearLayout) head.findViewById(R.id.id_linear_car_desc_info);
        buyNumText = (TextView) head.findViewById(R.id.id_tv_car_buynum_content);
        infoWrapLayout = (WrapLayout) head.findViewById(R.id.id_wraplayout_info);
        infoWrapLayout.setStyle(infoWrapLayout.STYLE_TEXT);

        remarkText = (TextView) head.findViewById(R.id.id_tv_car_remark_content);

        offerCountText = (TextView) head.findViewById(R.id.id_offer_price_count);
        offerPriceText = (TextView) head.findViewById(R.id.id_offer_price_content);
        // The layout is fetched at most once and only for non-owners, which keeps
        // appendOfferPrices and clearBuyerPrices from drawing rows on the owner's screen.
        if (!isSelf && buyerPriceLayout == null) {
            buyerPriceLayout = (LinearLayout) head.findViewById(R.id.id_linear_price_buyer);
        }
        offerPriceList = (XTRecycView) findViewById(R.id.id_rv_offer_price);
        offerPriceList.addTopViews(new View[]{head});
        // The empty view starts hidden.
        offerPriceList.hideEmptyView();
    }

    private void initAdapter() {
        // Created with no data; showOfferPrices supplies the list. Tapping an item opens that
        // offer's detail with the whole posting attached and isUserSelf false.
        offerAdapter = new OfferPriceBuyerAdapter(this, null);
        offerPriceList.setAdapter(offerAdapter);
        offerPriceList.getRecyclerView().setHasFixedSize(true);
        // Nested scrolling is turned off for the inner RecyclerView.
        offerPriceList.getRecyclerView().setNestedScrollingEnabled(false);
        offerAdapter.setOnItemClickListener((OfferPriceBean offer) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", findInfo);
            bundle.putLong("priceId", offer.getId());
            bundle.putString("source", "findCarActivity");

            bundle.putInt("bidStatus", findInfo.getBidStatus());
            bundle.putInt("status", findInfo.getStatus());
            bundle.putBoolean("isUserSelf", false);
            bundle.putString("BrandName", findInfo.getBrandName());
            bundle.putString("SpecsName", findInfo.getSpecsName());
            bundle.putString("SeriesName", findInfo.getSeriesName());
            bundle.putString("source", "findCarActivity");
            OfferPriceDetailActivity.launchWithExtras(FindCarInfoActivity.this, bundle);
        });
    }

    /**
     * The adapter exists now only for owners known at startup; its item click is registered in
     * initAdapter.
     */
    private void initListeners() {
        if (isSelf) {
            initAdapter();
        }
        offerPriceList.setLoadDataListener(new XTRecycView.OnLoadDataListener() {
            @Override public void onRefresh() {
                // A pull-to-refresh restarts at page 1 and clears the list the current role uses
                // before asking for the page again.
                pageIndex = 1;
                if (isSelf) {
                    if (buyerPrices != null) {
                        buyerPrices.clear();
                        // buyerPrices is only created in showOfferPrices, which also creates
                        // offerAdapter, so the adapter exists whenever this branch runs.
                        offerAdapter.notifyDataSetChanged();
                    }
                    presenter.loadOfferPrices(findId, pageIndex, pageSize);
                } else {
                    if (offerPrices != null) {
                        offerPrices.clear();
                        clearBuyerPrices();
                    }
                    presenter.loadMoreOfferPrices(findId, pageIndex, pageSize);
                }
                // The refresh spinner stops as soon as the request is sent, not when the reply
                // arrives.
                offerPriceList.finishLoading();
            }

            @Override public void onLoadMore() {
                // The page number is raised before the request, e.g. from 1 to 2, so the reply is
                // appended rather than replacing the list.
                pageIndex++;
                if (isSelf) {
                    presenter.loadOfferPrices(findId, pageIndex, pageSize);
                } else {
                    presenter.loadMoreOfferPrices(findId, pageIndex, pageSize);
                }
            }
        });
        offerPriceList.setEmptyText("暂无数据");
    }

    /**
     * Empties and hides buyerPriceLayout, the non-owner offer rows. The buyerPrices list is not
     * touched.
     */
    private void clearBuyerPrices() {
        if (buyerPriceLayout != null) {
            buyerPriceLayout.removeAllViews();
            if (buyerPriceLayout.getVisibility() != View.GONE) {
                buyerPriceLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initMenu() {
        ToolbarUtils.setupDefaultToolbar(this, "寻车详情");
        setMenuItems(R.menu.menu_share, new Integer[]{R.id.menu_share});
        // The share item does nothing until a posting has loaded.
        setMenuItemListener((int itemId) -> {
            if (itemId == R.id.menu_share) {
                if (findInfo == null) {
                    return;
                }
                share2();
            }
        });
    }

    /**
     * Built by share2. The board listener ignores clicks while it is null.
     */
    private UMWeb shareWeb;
    private ShareBoardlistener shareListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (shareWeb == null) {
                return;
            }
            // Custom board buttons are told apart by the keywords given in share2: one opens the
            // in-app friend picker, the other only shows a toast.
            if (snsPlatform.mKeyword.equals("share_to_ecar")) {
                shareToEcar();
                return;
            }
            if (snsPlatform.mKeyword.equals("_jubao")) {
                ToastHelper.showToast(FindCarInfoActivity.this, "举报成功");
                return;
            }
            // Before sharing to WeChat, Moments or Weibo, the app checks that the target app is
            // installed and shows a toast if it is missing.
            if (share_media.equals(SHARE_MEDIA.WEIXIN) || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                if (!AppUtil.isPackageInstalled(FindCarInfoActivity.this, "com.tencent.mm")) {
                    ToastHelper.showToast(FindCarInfoActivity.this, "请先安装微信");
                    return;
                }
            } else if (share_media.equals(SHARE_MEDIA.SINA) && !AppUtil.isPackageInstalled(FindCarInfoActivity.this,
                    "com.sina.weibo")) {
                ToastHelper.showToast(FindCarInfoActivity.this, "请先安装新浪微博");
                return;
            }
            // In every callback the WeChat platforms return early. Only an error on another
            // platform shows a toast with the failure text and the exception message.
            new ShareAction(FindCarInfoActivity.this).setPlatform(share_media).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    if (isWeixinMedia(share_media)) {
                        return;
                    }
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    if (isWeixinMedia(share_media)) {
                        return;
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    if (isWeixinMedia(share_media)) {
                        return;
                    }
                    ToastHelper.showToast(FindCarInfoActivity.this, FindCarInfoActivity.this.getString(R.string
                            .share_fail) + throwable.getMessage());
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    if (isWeixinMedia(share_media)) {
                        return;
                    }
                }
            }).withMedia(shareWeb).share();
        }
    };

    /**
     * Treats WeChat chat, Moments and favorites as WeChat.
     */
    private boolean isWeixinMedia(SHARE_MEDIA media) {
        return media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE || media == SHARE_MEDIA.WEIXIN_FAVORITE;
    }

    /**
     * Returns the first image URL, or null when the image list is null or empty.
     */
    public String getFirstImage() {
        if (findInfo.getImgs() != null && findInfo.getImgs().size() > 0) {
            return findInfo.getImgs().get(0);
        }
        return null;
    }

    public void share2() {
        String url = "https://club.example/#/yiRongCar/carSearchingDetail?id=" + findInfo.getId();

        shareWeb = new UMWeb(url);

        if (findInfo == null) {
            return;
        }

        // With an image, the thumbnail comes from its URL and the generic sell title is used.
        // Otherwise the launcher icon and the generic share title are used. Both use the same
        // app-name description.
        if (getFirstImage() != null) {
            shareWeb.setThumb(new UMImage(this, getFirstImage()));
            shareWeb.setTitle(getString(R.string.share_sell_title));
            shareWeb.setDescription(String.format(getString(R.string.share_from_des), getString(R.string.app_name)));
        } else {
            shareWeb.setThumb(new UMImage(this, R.mipmap.ic_launcher));
            shareWeb.setTitle(getString(R.string.share_sell));
            shareWeb.setDescription(String.format(getString(R.string.share_from_des), getString(R.string.app_name)));

        }

        // A non-empty list title replaces the title and description chosen above.
        if (!TextUtils.isEmpty(findInfo.getListTitle())) {
            shareWeb.setTitle(findInfo.getListTitle());
            shareWeb.setDescription(findInfo.getShareStr());
        }

        // The board shows WeChat and Moments plus two custom buttons. All taps are routed to
        // shareListener by platform or keyword.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(shareListener)
                .addButton("饭友", "share_to_ecar", String.valueOf(R.drawable.share_friend), String.valueOf(R
                        .drawable.share_friend))
                .addButton("举报", "_jubao", String.valueOf(R.drawable.share_report), String.valueOf(R.drawable
                        .share_report))
                .open();

    }

    /**
     * 分享给饭友
     */
    private void shareToEcar() {

        if (findInfo == null) {
            return;
        }

        // The friend picker gets the posting id, poster, title (under two keys), and the expiry
        // date formatted in Chinese style.
        Bundle b = new Bundle();
        b.putString("type", "type_share_findcar");
        b.putInt("find_id", findInfo.getId());
        b.putString("find_user_id", findInfo.getUserId());
        b.putString("find_list_title", findInfo.getListTitle());
        b.putString("find_title", findInfo.getListTitle());
        b.putString("find_time", "有效期至" + findInfo.getExpireStr("yyyy年MM月dd日 HH:mm"));

        PersonListActivity.start(this, b);
    }

    /**
     * A hidden bar also has its text cleared.
     */
    private void setStatusHint(boolean isShow, String content) {
        statusLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        topStatusText.setText(!isShow ? "" : content);
    }

    private void updateStatusHint(FindInfoBean findInfo) {
        int status = findInfo.getStatus();
        int bidStatus = findInfo.getBidStatus();
        // Status 0 or -1 removes the menu, including share. Nothing in this class adds it back on
        // later loads.
        if (0 == status || -1 == status) {
            // 菜单清空
            getMenu().clear();
        }
        // Both roles see the expired hint for status 0 or -1, whatever bidStatus is. An owner's
        // other statuses hide the bar; a non-owner's other statuses leave it unchanged.
        if (isSelf) {
            if (status == 0 || -1 == status) {
                setStatusHint(true, "抱歉，此寻车已失效！");
            } else {
                // 隐藏状态栏
                setStatusHint(false, null);
            }
        } else {
            if (status == 0 || -1 == status) {
                if (bidStatus != 1) {
                    // 抱歉，此寻车已失效！
                    setStatusHint(true, "抱歉，此寻车已失效！");
                } else {
                    setStatusHint(true, "抱歉，此寻车已失效！");
                }
            }
        }
    }

    /**
     * Hides every button group and forgets bottomView, so the next updateBottomButtons shows only
     * what the current status needs.
     */
    private void hideBottomViews() {
        if (wantSayPriceBtn != null) {
            wantSayPriceBtn.setVisibility(View.GONE);
        }
        if (soldOutBtn != null) {
            soldOutBtn.setVisibility(View.GONE);
        }
        if (repushLayout != null) {
            repushLayout.setVisibility(View.GONE);
        }
        if (myPriceLayout != null) {
            myPriceLayout.setVisibility(View.GONE);
        }
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
            bottomView = null;
        }
    }

    private void showBottomView() {
        if (bottomView == null) {
            bottomView = (LinearLayout) findViewById(R.id.id_find_car_bottom_view);
        }
        bottomView.setVisibility(View.VISIBLE);
    }

    /**
     * 根据状态获取底部按钮
     */
    private void updateBottomButtons(FindInfoBean findInfo) {
        //回收已经使用过的按钮
        hideBottomViews();
        // The favorite toggle is re-registered on each update and uses the bean passed in, with
        // its current flag and collect id.
        int status = findInfo.getStatus();
        int bidStatus = findInfo.getBidStatus();
        favIcon.setSelected(findInfo.isCollected());
        favFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toggleCollect(findInfo.isCollected(), String.valueOf(findInfo.getId()), findInfo.getCollectId());
            }
        });
        // Owner states: status 0 shows delete and repush, status 1 shows take-down and the
        // favorite. Other statuses leave the bar hidden. Button views are looked up and wired only
        // the first time they are needed.
        if (isSelf) {
            favFrame.setVisibility(View.GONE);
            if (status == 0) {
                showBottomView();
                favFrame.setVisibility(View.GONE);
                if (repushLayout == null) {
                    repushLayout = (LinearLayout) findViewById(R.id.id_bottom_linear_car_repush);
                }
                if (deleteBtn == null) {
                    deleteBtn = (TextView) findViewById(R.id.id_bottom_car_delete);
                    deleteBtn.setOnClickListener(this);
                }
                if (repushBtn == null) {
                    repushBtn = (TextView) findViewById(R.id.id_bottom_car_repush);
                    repushBtn.setOnClickListener(this);
                }
                repushLayout.setVisibility(View.VISIBLE);
            } else if (status == 1) {
                showBottomView();
                favFrame.setVisibility(View.VISIBLE);
                if (soldOutBtn == null) {
                    soldOutBtn = (TextView) findViewById(R.id.id_bottom_car_sold_out);
                    soldOutBtn.setOnClickListener(this);
                }
                soldOutBtn.setVisibility(View.VISIBLE);
            }
        } else {
            // Non-owner states: -1 shows nothing. For status 0, only bidStatus 1 shows the offer
            // button. For status 1, bidStatus -2, -1 or 0 shows the offer button and the favorite,
            // while 1 shows the viewer's own offer bar.
            if (status == -1) {
                // 底部布局不显示
            } else if (status == 0) {
                if (bidStatus == 1) {
                    showBottomView();
                    if (wantSayPriceBtn == null) {
                        wantSayPriceBtn = (TextView) findViewById(R.id.id_bottom_want_say_price);
                        wantSayPriceBtn.setOnClickListener(this);
                    }
                    wantSayPriceBtn.setVisibility(View.VISIBLE);
                }
            } else if (status == 1) {
                if (bidStatus == -2 || bidStatus == -1 || bidStatus == 0) {
                    showBottomView();
                    favFrame.setVisibility(View.VISIBLE);
                    if (wantSayPriceBtn == null) {
                        wantSayPriceBtn = (TextView) findViewById(R.id.id_bottom_want_say_price);
                        wantSayPriceBtn.setOnClickListener(this);
                    }
                    wantSayPriceBtn.setVisibility(View.VISIBLE);
                } else if (bidStatus == 1) {// “我的报价”按钮显示
                    showBottomView();
                    favFrame.setVisibility(View.VISIBLE);
                    // Posts "update.find" on every update that lands in this state, including
                    // after each resume or favorite toggle.
                    EventBus.getDefault().post(new FindEvent("update.find", null));
                    if (myPriceLayout == null) {
                        myPriceLayout = (LinearLayout) findViewById(R.id.id_bottom_linear_my_price);
                    }
                    if (myPriceBtn == null) {
                        myPriceBtn = (TextView) findViewById(R.id.id_bottom_tv_my_price);
                        myPriceBtn.setOnClickListener(this);
                    }
                    if (myPriceInfoBtn == null) {
                        myPriceInfoBtn = (TextView) findViewById(R.id.id_bottom_tv_my_price_info);
                        myPriceInfoBtn.setOnClickListener(this);
                    }
                    if (cancelPriceBtn == null) {
                        cancelPriceBtn = (TextView) findViewById(R.id.id_bottom_car_cancel_price);
                        cancelPriceBtn.setOnClickListener(this);
                    }
                    if (sendMessageBtn == null) {
                        sendMessageBtn = (TextView) findViewById(R.id.id_bottom_send_message);
                        sendMessageBtn.setOnClickListener(this);
                    }
                    // The viewer's bid is shown in units of 万, e.g. a value printing as 12.5 gives
                    // "¥12.5万".
                    myPriceBtn.setText("¥" + String.valueOf(findInfo.getMyBidPrice()) + "万");
                    myPriceLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
