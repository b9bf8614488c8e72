/*
 * Runs the "publish car listing" form, either fresh, pre-filled from a listing passed in the
 * Intent (whose detail the presenter loads), or restored from a JSON draft kept in preferences.
 * Picker activities and dialogs report choices back through EventBus, and the onWorkEvent handlers
 * store them in the model fields and echo them into the labels. fillFromBean is the one place that
 * rebuilds every field from a SellInfoBean, for both the loaded detail and the draft. Confirming
 * checks the required fields, then hands everything to presenter.publish. Leaving offers to save a
 * draft through presenter.saveDraft.
 */
package com.ralreno.ecar.module.sellcar.pub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import app.push.ClickThrottle;
import app.push.InputUtils;

import app.account.UserFormatUtils;

import app.area.AreaCompletedEvent;
import app.area.AreaSelectDialog;

import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.view.CommonDialog;
import cn.talririx.library.tool.tool.PreferenceUtils;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.AreaInfo;
import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.ecar.model.select.CarParaModel;
import com.ralreno.ecar.model.select.CarTypeModel;
import com.ralreno.ecar.model.sellcar.RegionBean;
import com.ralreno.ecar.model.sellcar.SellInfoBean;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.module.select.area.bycity.SelectAreaActivity;
import com.ralreno.ecar.module.select.brand.BrandSelectedEvent;
import com.ralreno.ecar.module.select.brand.SelectBrandActivity;
import com.ralreno.ecar.module.select.cartype.CarTypeSelectedEvent;
import com.ralreno.ecar.module.select.color.CarParaDialog;
import com.ralreno.ecar.module.select.color.ColorSelectedEvent;
import com.ralreno.ecar.module.select.series.SeriesSelectEvent;
import com.ralreno.ecar.module.sellcar.SellEvent;
import com.ralreno.ecar.view.CustomPriceRoundView;
import com.ralreno.ecar.view.GridInScrollView;
import com.zalvolio.cameralibrary.media.SelectMediaTypeDialogActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布车源
 */
@SuppressLint("SetTextI18n")
public class PublishSellCarInfoActivity extends BaseMvpActivity<PublishSellCarContract.Presenter>
        implements PublishSellCarContract.View2 {

    // ========== 控件 ==========

    private NestedScrollView scrollView;
    private LinearLayout sellTypeLayout;
    private TextView sellTypeText;
    private EditText storeEdit;

    private LinearLayout carTypeLayout;
    private TextView carTypeText;

    private TextView priceText;

    private LinearLayout colorLayout;
    private TextView outColorText;
    private TextView inColorText;

    private LinearLayout timeLayout;
    private TextView timeText;

    private LinearLayout carAreaLayout;
    private TextView carAreaText;

    private LinearLayout areaLayout;
    /**
     * Unlike the other views this field has package access, as does regionList below, so code in
     * the same package can read or write them.
     */
    TextView areaText;

    private LinearLayout procedureLayout;
    private TextView procedureText;

    private EditText remarkEdit;
    private TextView confirmText;

    private GridInScrollView imageGrid;
    /**
     * An overlay inside the layout rather than a separate dialog; it is shown and hidden only by
     * toggling visibility, which onBackPressed checks.
     */
    private CustomPriceRoundView priceDialogView;

    private ImageGridAdapter imageAdapter;
    /**
     * Passed to the media selector and compared in onActivityResult, so only results for that
     * request replace the image list.
     */
    private final int requestCode = 12010;

    // ========== 数据 ==========

    private SellInfoBean sellInfo;
    /**
     * Selected models stay null until a picker event or fillFromBean sets them; validateInput
     * rejects a publish while any required one is null or has a blank name.
     */
    private BrandModel brand = null;
    private CarTypeModel series = null;
    private CarTypeModel carType = null;

    private CarParaModel outColor = null;
    private CarParaModel inColor = null;
    private CarParaModel expireTime = null;
    private CarParaModel warranty = null;

    private AreaInfo provinceArea = null;
    private AreaInfo cityArea = null;

    /**
     * -1 means no sale type chosen; the type-13 color event also stores -1 or lower when the user
     * clears the choice. validateInput does not check it.
     */
    private int sellType = -1;
    /**
     * Set by the price overlay's confirm callback or copied from a bean. The confirm tip treats
     * type 0 as an amount in 万.
     */
    private int priceType;
    private double priceValue;
    /**
     * Only ever copied from a bean in fillFromBean and sent unchanged to presenter.publish; stays
     * 0 for a new listing.
     */
    private int oldSellId;

    /**
     * The adapter holds this same list, so it is edited in place (clear/addAll/remove) rather than
     * replaced, and then the adapter is notified.
     */
    private ArrayList<LocalMedia> images = new ArrayList<>();
    /**
     * The chosen sales regions. Required by validateInput, sent to publish and saveDraft, and
     * seeded from sellInfo when empty before the region dialog opens.
     */
    List<RegionBean> regionList = new ArrayList<>();
    /**
     * Written only by the region click handler, from sellInfo's region list, and then passed to
     * that dialog.
     */
    private List<RegionBean> allRegions = new ArrayList<>();

    // ========== 生命周期 ==========

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_pub);

        // Must run first: every later setup step and fillFromBean reads these view fields.
        findViews();
        // Posted so the scroll runs after the first layout pass, which makes the form open at its
        // top.
        scrollView.post(() -> scrollView.scrollTo(0, 0));
        ToolbarUtils.setupWindowToolbarWithListener(this, "发布车源",
                (view) -> showExitDialog());
        initPriceDialog();
        bindClickListeners();
        initImageGrid();

        // Same extra key that start(Activity, SellInfoBean) writes. Only an existing listing
        // triggers a detail load, which later arrives in showSellInfo. The adapter and listeners
        // are already set up by then.
        sellInfo = (SellInfoBean) getIntent().getSerializableExtra("sellInfoBean");
        if (sellInfo != null) {
            presenter.loadDetail(sellInfo.getId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A saved draft is applied on every resume, including the first one after onCreate.
        // fillFromBean clears the key afterwards, so a draft is restored only once unless it is
        // saved again.
        String draft = PreferenceUtils.getString2(XTBaseApplication.getInstance(), "SP_KEY_PUBLISHSELL_BEAN");
        if (TextUtils.isEmpty(draft)) return;
        SellInfoBean bean = JSON.parseObject(draft, SellInfoBean.class);
        if (bean == null) return;
        // Goes through the same path as a loaded detail, so a draft overwrites any field it
        // carries.
        fillFromBean(bean);
    }

    @Override
    protected PublishSellCarContract.Presenter createPresenter2() {
        return new PublishSellCarPresenter();
    }

    // ========== 初始化 ==========

    private void findViews() {
        sellTypeLayout = findViewById(R.id.layout_sell_type);
        sellTypeText = findViewById(R.id.tv_sell_type);
        storeEdit = findViewById(R.id.id_et_store);

        scrollView = findViewById(R.id.layout_sell_scroll);
        carTypeLayout = findViewById(R.id.layout_sell_car_type);
        carTypeText = findViewById(R.id.tv_sell_car_type);

        priceText = findViewById(R.id.et_sell_price);
        colorLayout = findViewById(R.id.layout_sell_color);
        outColorText = findViewById(R.id.tv_sell_color);
        inColorText = findViewById(R.id.tv_sell_color_in);

        timeLayout = findViewById(R.id.layout_sell_time);
        timeText = findViewById(R.id.tv_sell_time);
        carAreaLayout = findViewById(R.id.layout_sell_car_area);
        carAreaText = findViewById(R.id.tv_sell_car_area);
        areaLayout = findViewById(R.id.layout_sell_area);
        areaText = findViewById(R.id.tv_sell_area);

        procedureLayout = findViewById(R.id.layout_sell_procedures);
        procedureText = findViewById(R.id.tv_sell_procedures);

        remarkEdit = findViewById(R.id.et_sell_remark);
        confirmText = findViewById(R.id.tv_sell_confirm);

        imageGrid = findViewById(R.id.list_sell_pub_images);
        priceDialogView = findViewById(R.id.layout_sell_price_dialog);
    }

    private void initImageGrid() {
        // The adapter is given the same list instance as images. Every later change edits that
        // list in place and calls notifyDataSetChanged, so the grid stays in step. The 8 here
        // matches the 8 passed to startSelectorForResult.
        imageAdapter = new ImageGridAdapter(this, images, -1, 8, -1);
        // The adapter's own item click is the remove action: it drops that image and refreshes,
        // and the slot count shrinks by one.
        imageAdapter.setItemClickListener(position -> {
            images.remove(position);
            imageAdapter.notifyDataSetChanged();
        });
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener((parent, view, position, id) -> {
            // Positions 0..size-1 are images; position == size is the extra slot after them, which
            // opens the selector (at most 8, current images passed in). With 3 images, tapping
            // position 3 adds and positions 0–2 preview.
            if (images == null || images.size() == position)
                SelectMediaTypeDialogActivity.startSelectorForResult(this, requestCode, 102, false, 8, images);
            else
                SelectMediaTypeDialogActivity.previewMedia(this, requestCode, position, images);
        });
    }

    private void initPriceDialog() {
        priceDialogView.setOnMyClickListener(new CustomPriceRoundView.OnPriceClickListener() {
            @Override
            public void onCancel() {
                // Cancel only hides the keyboard; it leaves priceType, priceValue and the label
                // unchanged.
                InputUtils.hideSoftInput(priceDialogView.getEdittext(), 0L);
            }

            @Override
            public void onConfirm(int inputType, double enterContent, String unit, String prefix) {
                InputUtils.hideSoftInput(priceDialogView.getEdittext(), 0L);
                priceType = inputType;
                priceValue = enterContent;
                // The label shows the prefix, the double and the unit joined with no spaces. The
                // double prints as Java renders it, so 12.5 becomes "12.5" and 12 becomes "12.0".
                priceText.setText(prefix + enterContent + unit);
            }
        });

        priceText.setOnClickListener(v -> {
            // The overlay needs carType for its guide price line, so pricing is blocked until a
            // car type has been picked.
            if (carType == null) {
                showMessage("请选择品牌");
            } else {
                priceDialogView.updateGuidePrice(
                        "指导价：" + carType.getDirectPrice() + "万元",
                        carType.getDirectPrice() + "");
                priceDialogView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void bindClickListeners() {
        carTypeLayout.setOnClickListener(v -> {
            // Each tap handler starts with this check, so a quick second tap cannot open two
            // pickers or two dialogs.
            if (ClickThrottle.isRapidClick()) return;
            SelectBrandActivity.startForSeries("from.pub.activity", this);
        });

        outColorText.setOnClickListener(v -> {
            if (ClickThrottle.isRapidClick()) return;
            // The number picks which parameter CarParaDialog offers; the ColorSelectedEvent
            // handler switches on the same codes: 1 exterior, 2 interior, 4 expiry, 6 warranty, 13
            // sale type. The current value is passed so the dialog can show it.
            showParaDialog(1, outColor == null ? "" : outColor.getName());
        });

        inColorText.setOnClickListener(v -> {
            if (ClickThrottle.isRapidClick()) return;
            showParaDialog(2, inColor == null ? "" : inColor.getName());
        });

        timeLayout.setOnClickListener(v -> {
            if (ClickThrottle.isRapidClick()) return;
            showParaDialog(4, timeText.getText().toString());
        });

        procedureLayout.setOnClickListener(v -> {
            if (ClickThrottle.isRapidClick()) return;
            showParaDialog(6, procedureText.getText().toString());
        });

        carAreaLayout.setOnClickListener(v -> {
            if (ClickThrottle.isRapidClick()) return;
            // The area picker answers with AreaCompletedEvent, using the same "from.pub.activity"
            // source and "select.area.car" tag that onWorkEvent(AreaCompletedEvent) filters on.
            SelectAreaActivity.startForProvince("from.pub.activity", "select.area.car", this);
        });

        areaLayout.setOnClickListener(v -> {
            if (ClickThrottle.isRapidClick()) return;
            AreaSelectDialog dialog;
            // For an edited listing whose regions are still empty, the dialog starts from
            // sellInfo's regions; otherwise it gets the current regionList.
            if ((regionList == null || regionList.isEmpty()) && sellInfo != null) {
                regionList = sellInfo.getRegionList();
                allRegions = sellInfo.getRegionList();
                dialog = new AreaSelectDialog(allRegions);
            } else {
                dialog = new AreaSelectDialog(regionList);
            }
            dialog.setOnAreaSelectedListener(new RegionSelectListener(this));
            dialog.showNow(getSupportFragmentManager(), PublishSellCarInfoActivity.class.getName());
        });

        sellTypeLayout.setOnClickListener(v -> {
            if (ClickThrottle.isRapidClick()) return;
            showParaDialog(13, sellTypeText.getText().toString());
        });

        confirmText.setOnClickListener(v -> {
            if (ClickThrottle.isRapidClick()) return;
            // Validation runs before the confirm dialog is built, so a missing field only shows a
            // message and nothing is sent.
            if (!validateInput()) return;

            CommonDialog dialog = new CommonDialog(this);
            dialog.setCancelButton("取消", view -> dialog.dismissIfShowing());
            dialog.setOkButton("确定", view -> {
                dialog.dismissIfShowing();
                // validateInput has just proven brand, series, carType, the two colors, expireTime
                // and both areas non-null. warranty is optional, so null becomes an empty string
                // and otherwise its bizId as text.
                presenter.publish(brand.getId(), series.getId(), carType.getId(),
                        sellType, outColor.getName(), inColor.getName(),
                        expireTime.getBizId(), priceType, priceValue,
                        carType.getDirectPrice(),
                        remarkEdit.getText().toString(),
                        images, warranty == null ? "" : String.valueOf(warranty.getBizId()),
                        provinceArea.getAreaId(), cityArea.getAreaId(), regionList,
                        storeEdit.getText().toString(), oldSellId);
                // The draft key is cleared as soon as publish is requested, without waiting for
                // the result, so the next onResume restores nothing.
                PreferenceUtils.putString(XTBaseApplication.getInstance(),
                        "SP_KEY_PUBLISHSELL_BEAN", null);
            });

            // Only type-0 prices above 100 get the price-specific warning. For 150.0, %s gives
            // "车辆价格为150.0万，确认要发布该车源吗？", while 80.0 or any other type gets the generic text.
            String tip = (priceType == 0 && priceValue > 100 ?
                    String.format("车辆价格为%s万，确认要发布该车源吗？", priceValue) : "确定要发布车源信息？");
            dialog.setContentText(tip);
            dialog.showIfNotShowing();
        });
    }

    // ========== 表单校验 ==========

    private boolean validateInput() {
        // Checks run in form order and stop at the first failure, so the user sees one message at
        // a time. Both color checks share one message, as do both area checks.
        if (brand == null || UserFormatUtils.isBlank(brand.getName())) {
            showMessage("请选择品牌");
            return false;
        }
        if (series == null || UserFormatUtils.isBlank(series.getName())) {
            showMessage("请选择车系");
            return false;
        }
        if (carType == null || UserFormatUtils.isBlank(carType.getName())) {
            showMessage("请选择车型");
            return false;
        }
        if (UserFormatUtils.isBlank(priceText.getText().toString())) {
            showMessage("请输入价格");
            return false;
        }
        if (outColor == null || UserFormatUtils.isBlank(outColor.getName())) {
            showMessage("请选择颜色");
            return false;
        }
        if (inColor == null || UserFormatUtils.isBlank(inColor.getName())) {
            showMessage("请选择颜色");
            return false;
        }
        if (provinceArea == null || UserFormatUtils.isBlank(provinceArea.getAreaName())) {
            showMessage("请选择车源所在地");
            return false;
        }
        if (cityArea == null || UserFormatUtils.isBlank(cityArea.getAreaName())) {
            showMessage("请选择车源所在地");
            return false;
        }
        // An empty or null region list blocks publishing even when all other fields are filled.
        if (regionList == null || regionList.size() <= 0) {
            showMessage("请选择销售区域");
            return false;
        }
        if (expireTime == null || UserFormatUtils.isBlank(expireTime.getName())) {
            showMessage("请选择有效期");
            return false;
        }
        return true;
    }

    // ========== 核心填充方法 ==========

    /**
     * 从 SellInfoBean 填充所有字段（详情回调和 onResume 恢复草稿共用）
     */
    private void fillFromBean(SellInfoBean bean) {
        // Every model field is first replaced with a fresh object, so values from an earlier fill
        // or picker choice do not survive where the bean has no data.
        if (bean == null) return;

        brand = new BrandModel();
        series = new CarTypeModel();
        series = new CarTypeModel();
        carType = new CarTypeModel();
        outColor = new CarParaModel();
        inColor = new CarParaModel();
        expireTime = new CarParaModel();
        priceType = 1;
        warranty = new CarParaModel();
        provinceArea = new AreaInfo();
        cityArea = new AreaInfo();
        regionList = new ArrayList<>();

        // regionList is already a new empty list; it is filled only when the bean has regions, so
        // a bean without regions leaves the selection empty.
        if (bean.getRegionList() != null && bean.getRegionList().size() > 0) {
            regionList.clear();
            regionList.addAll(bean.getRegionList());
        }

        brand.setId(bean.getBrandId());
        brand.setName(bean.getBrandName());

        series.setId(bean.getSeriesId());
        series.setName(bean.getSeriesName());

        carType.setId(bean.getSpecsId());
        carType.setName(bean.getSpecsName());

        sellType = bean.getSellType();
        outColor.setName(bean.getOutColor());
        inColor.setName(bean.getInColor());

        expireTime.setBizId(bean.getExpireTime());
        expireTime.setName(bean.getExpireTimeString());

        priceType = bean.getPriceType();
        priceValue = bean.getPriceValue();
        carType.setDirectPrice(bean.getDirectPrice());

        remarkEdit.setText(bean.getBak());

        // Server paths are wrapped as image LocalMedia entries and swapped into the shared images
        // list in place, so the adapter shows them after the notify.
        if (bean.getImgs() != null && bean.getImgs().size() > 0 && images != null) {
            List<LocalMedia> locals = new ArrayList<>();
            for (int i = 0; i < bean.getImgs().size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setMimeType(PictureMimeType.ofImage());
                localMedia.setPath(bean.getImgs().get(i));
                locals.add(localMedia);
            }
            images.clear();
            images.addAll(locals);
            imageAdapter.notifyDataSetChanged();
        }

        warranty.setBizId(bean.getShouxu());
        warranty.setName(bean.getShouxuName());

        provinceArea.setAreaId(bean.getProvinceId());
        provinceArea.setAreaName(bean.getProvinceName());

        cityArea.setAreaId(bean.getCityId());
        cityArea.setAreaName(bean.getCityName());

        // Inventory is written only when positive, which leaves the field's current text for zero
        // or negative values.
        if (bean.getInventory() > 0) {
            storeEdit.setText(String.valueOf(bean.getInventory()));
        }

        // 回显到控件（过滤 null 和默认占位）
        setTextIfValid(carTypeText, carType);
        // The prefix is added before filtering, so a null name gives "外观null", which
        // setTextIfValid skips because it contains "null"; the same applies to "null/null" for the
        // car area below.
        setTextIfValid(outColorText, "外观" + outColor.getName());
        setTextIfValid(inColorText, "内饰" + inColor.getName());
        setTextIfValid(timeText, bean.getExpireTimeString());
        setTextIfValid(procedureText, warranty);
        setTextIfValid(priceText, bean.getPriceString());
        setTextIfValid(carAreaText, provinceArea.getAreaName() + "/" + cityArea.getAreaName());
        setTextIfValid(areaText, bean.getSellProvinceName());
        setTextIfValid(sellTypeText, bean.getSellTypeName());
        setTextIfValid(storeEdit, bean.getInventory());

        // Read last and kept only in memory. Clearing the draft here means a restored draft is
        // consumed once it is applied.
        oldSellId = bean.getOldSellId();

        // 清除草稿
        PreferenceUtils.putString(XTBaseApplication.getInstance(),
                "SP_KEY_PUBLISHSELL_BEAN", null);
    }

    /**
     * 安全设置文本：过滤 null 关键字和默认占位文案
     */
    private void setTextIfValid(TextView tv, Object value) {
        // Only CarTypeModel, CarParaModel and String values produce text; any other type leaves
        // text empty, so the view stays unchanged.
        if (value == null) return;

        String text = "";
        if (value instanceof CarTypeModel) {
            text = ((CarTypeModel) value).getName();
        } else if (value instanceof CarParaModel) {
            text = ((CarParaModel) value).getName();
        } else if (value instanceof String) {
            text = (String) value;
        }

        if (TextUtils.isEmpty(text)) return;
        // Rejects any text containing "null", which catches string concatenations with a null
        // part, together with the zero-day and zero-price placeholder strings checked next.
        if (text.contains("null")) return;
        if ("0天".equalsIgnoreCase(text)) return;
        if ("0.0万元".equalsIgnoreCase(text)) return;

        tv.setText(text);
    }

    // ========== 视图回调 ==========

    @Override
    public void showSellInfo(SellInfoBean sellInfo) {
        // The presenter's detail callback takes the same path as draft restore.
        fillFromBean(sellInfo);
    }

    // ========== 事件总线 ==========

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(AreaCompletedEvent event) {
        // Only completed area picks that this screen started are handled; other screens' picks on
        // the shared bus are ignored.
        if (!event.getEventName().equals("select.area.completed")) return;
        if (!event.getFrom().equals("from.pub.activity")) return;
        switch (event.getRequestTag()) {
            case "select.area.car":
                switch (event.getAreaLevel()) {
                    case "select.area.province":
                        // The province is stored without updating the label. The city branch reads
                        // provinceArea, so the province event has to arrive before the city event.
                        provinceArea = event.getArea();
                        break;
                    case "select.area.city":
                        cityArea = event.getArea();
                        carAreaText.setText(provinceArea.getAreaName() + "/" + cityArea.getAreaName());
                        break;
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(BrandSelectedEvent event) {
        // Brand and series events only store their model; no label changes. The car-type label is
        // updated in the car-type handler.
        if (!event.getFrom().equals("from.pub.activity")) return;
        switch (event.getEventName()) {
            case "select.brand.completed":
                brand = event.getBrand();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(SeriesSelectEvent event) {
        if (!event.getFrom().equals("from.pub.activity")) return;
        switch (event.getEventName()) {
            case "select.series.completed":
                series = event.getSeries();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(CarTypeSelectedEvent event) {
        if (!event.getFrom().equals("from.pub.activity")) return;
        switch (event.getEventName()) {
            case "select.car.type.completed":
                // The car type fixes the label and the guide price used by the price overlay. A
                // brand carried with it replaces the earlier brand pick.
                carTypeText.setText(event.getCarType().getName());
                carType = event.getCarType();
                if (event.getBrand() != null) {
                    brand = event.getBrand();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(ColorSelectedEvent event) {
        // Unlike the other handlers, this one has no source check, so any "select.color.completed"
        // event on the bus changes this form. The select type chooses the field.
        switch (event.getEventName()) {
            case "select.color.completed":
                switch (event.getSelectType()) {
                    case 1:
                        outColor = event.getModel();
                        outColorText.setText("外观" + outColor.getName());
                        break;
                    case 2:
                        inColor = event.getModel();
                        inColorText.setText("内饰" + inColor.getName());
                        break;
                    case 4:
                        expireTime = event.getModel();
                        timeText.setText(expireTime.getName());
                        break;
                    case 6:
                        warranty = event.getModel();
                        // A bizId of -1 or lower stands for clearing the choice: warranty becomes
                        // null and publish then sends an empty string for it.
                        if (warranty.getBizId() <= -1) {
                            warranty = null;
                            procedureText.setText("");
                        } else {
                            procedureText.setText(warranty.getName());
                        }
                        break;
                    case 13:
                        sellType = event.getModel().getBizId();
                        // The raw bizId is stored even when it is -1 or lower; only the label
                        // tells the cleared case apart.
                        if (sellType <= -1) {
                            sellTypeText.setText("");
                        } else {
                            sellTypeText.setText(event.getModel().getName());
                        }
                        break;
                }
                break;
        }
    }

    // ========== 图片结果 ==========

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The qualified field is needed because the parameter named requestCode hides the field.
        // The selection replaces the list's whole contents rather than appending to it.
        if (resultCode == Activity.RESULT_OK && PublishSellCarInfoActivity.this.requestCode == requestCode) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (images == null) {
                images = new ArrayList<>();
            } else {
                images.clear();
            }
            images.addAll(selectList);
            imageAdapter.notifyDataSetChanged();
        }
    }

    private void removeMissingImages(List<LocalMedia> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (!new File(list.get(i).getPath()).exists()) {
                    list.remove(i);
                }
            }
        }
    }

    // ========== 导航跳转 ==========

    public static void start(Activity activity) {
        // Opens a blank form: no extra, so onCreate loads no detail.
        activity.startActivity(new Intent(activity, PublishSellCarInfoActivity.class));
    }

    public static void start(Activity activity, SellInfoBean sellInfoBean) {
        Intent intent = new Intent(activity, PublishSellCarInfoActivity.class);
        // Without a bean no extra is set and the form opens as a new listing.
        if (sellInfoBean != null) {
            intent.putExtra("sellInfoBean", sellInfoBean);
        }
        activity.startActivity(intent);
    }

    // ========== UI 操作 ==========

    @Override
    public void closeActivity() {
        // The event carries the edited listing's id, or null for a new listing, so listeners can
        // tell an update from a new publish.
        EventBus.getDefault().post(new SellEvent("publish.pub.sell",
                sellInfo != null && sellInfo.getId() > 0 ? sellInfo.getId() : null));
        showMessage("发布车源成功");
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the price overlay. Only a second back press, with the overlay hidden,
        // offers the exit dialog.
        if (priceDialogView.getVisibility() == View.VISIBLE) {
            priceDialogView.setVisibility(View.GONE);
        } else {
            showExitDialog();
        }
    }

    /**
     * Both buttons leave the screen. Cancel discards the form and OK saves it as a draft first.
     * The toolbar's back action uses this dialog too.
     */
    private void showExitDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setCancelButton("取消", view -> {
            dialog.dismissIfShowing();
            // super.onBackPressed calls Activity's own back handling, which bypasses this class's
            // override, so the dialog is not shown again.
            super.onBackPressed();
        });
        dialog.setOkButton("确定", view -> {
            dialog.dismissIfShowing();
            presenter.saveDraft(brand, series, carType, sellType, outColor, inColor,
                    expireTime, priceType, priceValue, carType, remarkEdit.getText().toString(),
                    images, warranty, provinceArea, cityArea, regionList, storeEdit.getText().toString(),
                    priceText.getText().toString(), areaText.getText().toString(),
                    sellTypeText.getText().toString());
            super.onBackPressed();
        });
        dialog.setContentText("是否保存发布内容？");
        dialog.showIfNotShowing();
    }

    private void showParaDialog(int operationType, String paraName) {
        // All parameter pickers share this one dialog type, told apart only by the operation code.
        // The choice comes back as a ColorSelectedEvent.
        DialogFragment dialogFragment =
                CarParaDialog.newInstance(operationType, paraName);
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.CarParaDialog);
        dialogFragment.show(getSupportFragmentManager(), "");
    }
}
