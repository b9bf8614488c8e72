/*
 * Lets the user build a price offer for a car listing and submit it through the presenter.
 * onCreate reads the listing id and guide price from the launching intent, binds the views, and
 * asks the presenter for tag categories 8 to 11, whose lists come back through showTagList and
 * fill the four bill rows. Choices made in the price dialog, the bill rows, and the area and
 * colour screens are kept in fields. The confirm button checks those fields and, after a
 * confirmation dialog, passes them to commitPrice. A successful commit posts update events and
 * closes the screen.
 */
package com.ralreno.ecar.module.offerprice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.area.AreaCompletedEvent;
import app.account.UserFormatUtils;
import app.push.InputUtils;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.view.CommonDialog;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.model.offerprice.CommitPriceBean;
import com.ralreno.ecar.model.select.AreaInfo;
import com.ralreno.ecar.model.select.CarParaModel;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.module.findcar.FindEvent;
import com.ralreno.ecar.module.select.area.bycity.SelectAreaActivity;
import com.ralreno.ecar.module.select.color.ColorSelectedEvent;
import com.ralreno.ecar.view.CustomOfferPriceBillNewItem;
import com.ralreno.ecar.view.CustomOfferPriceNewItem;
import com.ralreno.ecar.view.CustomOfferPriceRightView;
import com.ralreno.ecar.view.CustomPriceRoundView;
import com.ralreno.ecar.view.XTToolbarWgt;

import com.bridevo.logger.Logger2;

import event.TextHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfferPriceActivity extends BaseMvpActivity<OfferPriceContract.Presenter> implements View.OnClickListener, OfferPriceContract.View2 {
    private final String tag = OfferPriceActivity.class.getSimpleName();
    /**
     * Offer amount set by the price dialog. It stays 0 until a price is confirmed, and onClick
     * refuses any value of 0 or below.
     */
    private double discount;
    /**
     * Price mode reported by the price dialog along with discount, and passed unchanged to
     * commitPrice.
     */
    private int priceType;
    /**
     * Listing id taken from the intent. At submit time it is parsed as a long, and a blank value
     * means 0.
     */
    private String offerId = "";
    private String directPrice = "";
    /**
     * These are set by EventBus events and stay null until one arrives. At submit time a null
     * selection becomes id 0.
     */
    private CarParaModel selectedColor = null;
    private AreaInfo provinceArea = null;
    private AreaInfo cityArea = null;
    private XTToolbarWgt toolbar;

    /**
     * Business ids of the tags picked in the four bill rows. Each stays 0 until a tag is chosen in
     * its row.
     */
    private int invoiceType = 0;
    private int afterSaleType = 0;
    private int pickupType = 0;
    private int shopStatusType = 0;

    private TextView sureButton;
    private EditText remarkEdit;
    private CustomPriceRoundView priceView; //报价输入弹框

    private LinearLayout discountLayout;
    /**
     * Holds the children of the discount layout. Only slot 0 (price) and slot 1 (location) are set
     * up here.
     */
    private CustomOfferPriceNewItem[] discountItems = new CustomOfferPriceNewItem[3];

    private LinearLayout billLayout;
    private CustomOfferPriceBillNewItem[] billItems = new CustomOfferPriceBillNewItem[4];
    /**
     * billNames[i] labels billItems[i], and index i also matches tag category 8 + i in
     * showTagList.
     */
    private String[] billNames = new String[]{"发票", "手续", "提车要求", "店保情况"};
    private CustomOfferPriceRightView rightViewFirst;
    private CustomOfferPriceRightView rightViewSecond;

    /**
     * Last lists received for tag categories 8, 9, 10 and 11, in that order.
     */
    private List<CarParaModel> invoiceParas;
    private List<CarParaModel> afterSaleParas;
    private List<CarParaModel> pickupParas;
    private List<CarParaModel> shopStatusParas;

    private void initToolbar() {
        toolbar = ToolbarUtils.setupDefaultToolbar(this, "我要报价");
    }

    /**
     * Must run after setContentView, and before any tag list arrives, because showTagList writes
     * into the billItems filled here.
     */
    private void initViews() {
        sureButton = (TextView) findViewById(R.id.id_tv_sure);
        sureButton.setOnClickListener(this);
        remarkEdit = (EditText) findViewById(R.id.id_et_bak);

        priceView = (CustomPriceRoundView) findViewById(R.id.id_custom_price);
        // For directPrice "12.5" the label becomes "指导价：12.5万元", and the raw string is passed
        // along as well.
        priceView.updateGuidePrice("指导价：" + directPrice + "万元", directPrice);
        priceView.setOnMyClickListener(new CustomPriceRoundView.OnPriceClickListener() {
            @Override
            public void onCancel() {
                InputUtils.hideSoftInput(priceView.getEdittext(), 0L);
            }

            @Override
            public void onConfirm(int priceType, double price, String priceSuffix, String pricePrefix) {
                // The row text joins the prefix, the double as Java prints it, and the suffix. For
                // example, prefix "A", price 2 and suffix "B" give "A2.0B".
                InputUtils.hideSoftInput(priceView.getEdittext(), 0L);
                OfferPriceActivity.this.priceType = priceType;
                discount = price;
                discountItems[0].setContent(pricePrefix + price + priceSuffix);
            }
        });

        discountLayout = (LinearLayout) findViewById(R.id.id_llayout_discount);
        // This cast assumes every child is a CustomOfferPriceNewItem and that there are no more
        // than three children, the size of the array.
        for (int i = 0; i < discountLayout.getChildCount(); i++) {
            discountItems[i] = (CustomOfferPriceNewItem) discountLayout.getChildAt(i);
        }
        discountItems[0].fillNameAndContent("报价", "");
        discountItems[1].fillNameAndContent("车辆所在地", "");

        billLayout = (LinearLayout) findViewById(R.id.id_llayout_bill);
        for (int i = 0; i < billLayout.getChildCount(); i++) {
            billItems[i] = (CustomOfferPriceBillNewItem) billLayout.getChildAt(i);
        }
        // This loop visits all four slots, so the bill layout must have supplied four items above.
        for (int i = 0; i < billItems.length; i++) {
            billItems[i].setName(billNames[i]);
        }

        // Each row's listener copies the picked tag's business id into its own field. A null model
        // leaves the earlier id in place.
        billItems[0].setOnMyClickListener(new CustomOfferPriceBillNewItem.OfferPriceNewTagListener() {
            @Override
            public void onTagSelected(int pos, CarParaModel model) {
                Logger2.debug(tag, "pos=" + pos);
                if (model != null) {
                    invoiceType = model.getBizId();
                }
            }
        });

        billItems[1].setOnMyClickListener(new CustomOfferPriceBillNewItem.OfferPriceNewTagListener() {
            @Override
            public void onTagSelected(int pos, CarParaModel model) {
                Logger2.debug(tag, "pos=" + pos);
                if (model != null) {
                    afterSaleType = model.getBizId();
                }

            }
        });

        billItems[2].setOnMyClickListener(new CustomOfferPriceBillNewItem.OfferPriceNewTagListener() {
            @Override
            public void onTagSelected(int pos, CarParaModel model) {
                Logger2.debug(tag, "pos=" + pos);
                if (model != null) {
                    pickupType = model.getBizId();
                }
            }
        });

        billItems[3].setOnMyClickListener(new CustomOfferPriceBillNewItem.OfferPriceNewTagListener() {
            @Override
            public void onTagSelected(int pos, CarParaModel model) {
                Logger2.debug(tag, "pos=" + pos);
                if (model != null) {
                    shopStatusType = model.getBizId();
                }
            }
        });

        discountItems[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入输入金额界面
                priceView.setVisibility(View.VISIBLE);
                // Results come back through onConfirm, which hides the keyboard again.
                InputUtils.showSoftInput(OfferPriceActivity.this, priceView.getEdittext());
            }
        });

        //进入省份选择
        discountItems[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two labels passed here are the fromPage and selectTag values that
                // onWorkEvent checks, so they must stay the same in both places.
                SelectAreaActivity.startForProvince("from.pub.activity", "select.area.car", OfferPriceActivity.this);
            }
        });
    }

    /**
     * For each of the four bill ids, turns 1 into 2 and 2 into 1, and leaves every other value,
     * including 0, as it is. Calling it twice gives back the original values.
     */
    private void swapBillValues() {
        if (invoiceType == 1) {
            invoiceType = 2;
        } else if (invoiceType == 2) {
            invoiceType = 1;
        }

        if (afterSaleType == 1) {
            afterSaleType = 2;
        } else if (afterSaleType == 2) {
            afterSaleType = 1;
        }

        if (pickupType == 1) {
            pickupType = 2;
        } else if (pickupType == 2) {
            pickupType = 1;
        }

        if (shopStatusType == 1) {
            shopStatusType = 2;
        } else if (shopStatusType == 2) {
            shopStatusType = 1;
        }
    }

    @Override
    public void onClick(View v) {
        // Gathers the fields into submit values and rejects a missing offer amount or location
        // with a message. Only after those checks does it open the confirmation dialog.
        if (v.getId() == R.id.id_tv_sure) {


            // A blank id becomes 0, and any other value must parse as a long.
            final long offerId = !UserFormatUtils.isBlank(this.offerId) ? Long.parseLong(this.offerId) : 0L;
            int color = 0;

            if (this.selectedColor != null) {
                color = this.selectedColor.getBizId();
            }
            int provinceId = 0;
            // Area ids are strings. For example, areaId "12" gives 12, while a null area or a
            // blank id leaves 0 and fails the location check below.
            if (provinceArea != null && !UserFormatUtils.isBlank(provinceArea.getAreaId())) {
                provinceId = Integer.parseInt(provinceArea.getAreaId());
            }
            int cityId = 0;
            if (cityArea != null && !UserFormatUtils.isBlank(cityArea.getAreaId())) {
                cityId = Integer.parseInt(cityArea.getAreaId());
            }

            if (discount <= 0) {//如果优惠额度不大于0
                showMessage("请输入优惠");
                return;
            }
            // Both province and city must be chosen; choosing only a province leaves cityId at 0.
            if (provinceId <= 0 || cityId <= 0) {
                showMessage("请输入车辆所在地");
                return;
            }

            // These are copied into final locals so the OK-button lambda can capture them.
            final int finalColor = color;
            final int finalProvinceId = provinceId;
            final int finalCityId = cityId;

            final CommonDialog dialog = new CommonDialog(this);
            dialog.setCancelButton("取消", (dialogView) -> {
                dialog.dismissIfShowing();
            });

            dialog.setOkButton("确定", (dialogView) -> {
                dialog.dismissIfShowing();
                // The ids are swapped right before commitPrice reads them and swapped back right
                // after, so the fields keep the picked values.
                swapBillValues();
                // The argument order follows the Presenter interface: afterSaleType comes before
                // the colour, and the last three ids are invoice, shop status and pickup.
                presenter.commitPrice(offerId, priceType, discount, directPrice,
                        afterSaleType, finalColor, finalProvinceId, finalCityId, invoiceType, shopStatusType, pickupType, remarkEdit.getText().toString());
                swapBillValues();
            });
            dialog.setContentText("确定要报价？");
            dialog.showIfNotShowing();
        }
    }


    @Override
    protected OfferPricePresenter createPresenter2() {
        return new OfferPricePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_price);
        // The extras are read before initViews because it prints directPrice into the price
        // dialog.
        Intent intent = getIntent();
        offerId = intent.getStringExtra("id");
        directPrice = intent.getStringExtra("directPrice");
        initToolbar();
        initViews();
        // Each call shows progress on its own. Categories 8 to 11 fill billItems 0 to 3, in that
        // order.
        presenter.loadPriceTags(8);
        presenter.loadPriceTags(9);
        presenter.loadPriceTags(10);
        presenter.loadPriceTags(11);
    }

    @Override
    public void showFindInfo(FindInfoBean data) {

    }

    @Override
    public void showTagList(int cate, List<CarParaModel> data) {
        Logger2.debug(tag, "showTag");
        switch (cate) {
            case 8: {
                invoiceParas = data;
                billItems[0].setTag(data);
            }
            break;
            case 9: {
                afterSaleParas = data;
                billItems[1].setTag(data);
            }
            break;
            case 10: {
                pickupParas = data;
                billItems[2].setTag(data);
            }
            break;
            case 11: {
                shopStatusParas = data;
                billItems[3].setTag(data);
            }
            break;
        }
    }

    @Override
    public void showError(String error) {
        showMessage(error);
    }

    @Override
    public void onCommitSuccess(CommitPriceBean data) {
        // A null payload returns without a message and without finish, so the screen stays open.
        if (data == null) return;
        showMessage("报价成功");
        Logger2.info(tag, "提交报价showListData()=" + data.getDirectPrice());
        // Posts two events for other screens before closing this one.
        EventBus.getDefault().post(new TextHolder("pub_offer_price_success"));
        EventBus.getDefault().post(new FindEvent("update.find", null));
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(AreaCompletedEvent event) {
        if (event.getEventName().equals("select.area.completed")) {
            // Completed-area events started from other pages are dropped here.
            if (!event.getFromPage().equals("from.pub.activity")) return;
            switch (event.getSelectTag()) {
                case "select.area.car": {
                    switch (event.getAreaLevel()) {
                        case "select.area.province":
                            provinceArea = event.getArea();
                            break;
                        case "select.area.city":
                            cityArea = event.getArea();
                            discountItems[1].setContent(provinceArea.getAreaName() + "/" + cityArea.getAreaName());
                            break;
                    }
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(ColorSelectedEvent event) {
        if (event.getEventName().equals("select.color.completed")) {
            // Only colour selections of type 7 are kept. Their business id is sent as the colour
            // at submit time.
            if (event.getSelectType() == 7) {
                this.selectedColor = event.getModel();
                discountItems[1].setContent(selectedColor.getName());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any keyboard the price dialog left open.
        InputUtils.hideSoftInput(priceView.getEdittext(), 0L);
    }

    //传入id和指导价，启动报价页面
    public static void start(Context context, String id, String directPrice) {
        // The extra keys must match the ones onCreate reads.
        Intent intent = new Intent();
        intent.setClass(context, OfferPriceActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("directPrice", directPrice);
        context.startActivity(intent);
    }

}
