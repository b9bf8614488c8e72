/*
 * Screen where the user describes a car they are looking for (model, interior and exterior colour,
 * area, validity period, tags, quantity, remark) and publishes it through the presenter. onCreate
 * can prefill the form from a FindInfoBean in the intent, from a record the presenter loads by id,
 * or from a JSON draft kept in preferences; all of these go through fillFromBean into the same
 * model fields and row views. Pickers report back through the EventBus subscriber methods and
 * RegionSelectCallback, which overwrite those fields. Leaving the screen asks whether to save a
 * draft. Publishing validates the input, asks for confirmation, calls the presenter and clears the
 * stored draft.
 */
package com.ralreno.ecar.module.findcar.pub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.UserFormatUtils;
import app.area.AreaSelectDialog;
import app.files.ScreenUtils;
import decoration.GridSpacingItemDecoration;
import app.push.PriceTextUtils;

import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.CommonDialog;
import cn.talririx.library.tool.tool.PreferenceUtils;
import cn.talririx.library.tool.tool.StringUtils;

import com.alibaba.fastjson.JSON;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.ecar.model.select.CarParaModel;
import com.ralreno.ecar.model.select.CarTypeModel;
import com.ralreno.ecar.model.sellcar.RegionBean;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.module.findcar.FindEvent;
import com.ralreno.ecar.module.select.brand.BrandSelectedEvent;
import com.ralreno.ecar.module.select.brand.SelectBrandActivity;
import com.ralreno.ecar.module.select.cartype.CarTypeSelectedEvent;
import com.ralreno.ecar.module.select.color.CarParaDialog;
import com.ralreno.ecar.module.select.color.ColorSelectedEvent;
import com.ralreno.ecar.module.select.series.SeriesSelectEvent;
import com.ralreno.ecar.view.CustomFindCarItem;
import com.ralreno.ecar.view.XTToolbarWgt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishFindCarActivity extends BaseMvpActivity<PublishFindCarContract.Presenter>
        implements PublishFindCarContract.ContractView, View.OnClickListener {

    private final String tag = PublishFindCarActivity.class.getSimpleName();
    private EditText storeCountEdit;
    private LinearLayout itemContainer;
    private TextView publishButton;
    /**
     * The four row views of itemContainer, by child index: 0 model, 1 colours, 2 area, 3 validity
     * period. initViews needs the layout to have four such children in that order.
     */
    CustomFindCarItem[] carItems = new CustomFindCarItem[4];

    private String carArea;
    private String[] carInfos;
    private String carRemark;
    private String buyNum;

    private BrandModel brand = null;
    private CarTypeModel carType = null;
    private CarTypeModel specs = null;
    private CarParaModel outColor = null;
    private CarParaModel inColor = null;
    private CarParaModel validDate = null;
    /**
     * Region list sent on publish and on draft save; RegionSelectCallback writes this field
     * directly from the same package.
     */
    List<RegionBean> regionList = new ArrayList<>();
    /**
     * Only read by the area row's click handler: while it is empty and findInfoBean is set, it is
     * filled from that bean to seed the dialog.
     */
    private List<RegionBean> selectedRegions = new ArrayList<>();
    private Bundle extras = null;

    private RecyclerView recyclerView;
    private FindCarTagAdapter tagAdapter;
    private EditText remarkEdit;

    private void readExtras() {
        if (getIntent() == null) {
            return;
        }
        extras = getIntent().getExtras();
    }

    /**
     * Both buttons leave the screen with the default back behaviour, and only the confirm button
     * first saves the input as a draft. super.onBackPressed is called because this class's own
     * onBackPressed would open this dialog again.
     */
    private void showExitDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setCancelButton("取消", v1 -> {
            dialog.dismissIfShowing();
            super.onBackPressed();
        });
        dialog.setOkButton("确定", v -> {
            dialog.dismissIfShowing();
            submitDraft();
            super.onBackPressed();
        });
        dialog.setContentText("是否保存发布内容？");
        dialog.showIfNotShowing();
    }

    private void initToolbar() {
        // The toolbar's back action goes through the same save-draft prompt as the system back
        // key.
        toolbar = ToolbarUtils.setupWindowToolbarWithListener(this, "发布寻车", v -> showExitDialog());
        // initData returns early while extras is null, so this read has to happen before it.
        readExtras();
    }

    private void initViews() {
        remarkEdit = findViewById(R.id.id_et_bak);
        itemContainer = findViewById(R.id.id_llayout);
        publishButton = findViewById(R.id.id_tv_publish);
        publishButton.setOnClickListener(this);
        carItems[0] = (CustomFindCarItem) itemContainer.getChildAt(0);
        carItems[1] = (CustomFindCarItem) itemContainer.getChildAt(1);
        carItems[2] = (CustomFindCarItem) itemContainer.getChildAt(2);
        carItems[3] = (CustomFindCarItem) itemContainer.getChildAt(3);

        carItems[0].setName("车型");
        carItems[1].setName("颜色");
        carItems[1].setHints("内饰颜色", "外观颜色");
        carItems[1].getTextView2().setVisibility(View.VISIBLE);
        carItems[2].setName("需求区域");
        carItems[3].setName("有效期");

        // Opens the brand picker; the event handlers below then store brand, carType and specs.
        carItems[0].setOnClickListener(v -> SelectBrandActivity.startForSeries("from.find.activity", PublishFindCarActivity.this));


        // Selector type 2 is the interior colour, 1 the exterior colour and 3 the validity period,
        // matching the cases in the ColorSelectedEvent handler; the current name is passed as the
        // preset value.
        carItems[1].getTextView().setOnClickListener(v -> {
            showColorDialog(2, inColor == null ? "" : inColor.getName());
        });

        carItems[1].getTextView2().setOnClickListener(v -> {
            showColorDialog(1, outColor == null ? "" : outColor.getName());
        });

        carItems[3].setOnClickListener(v -> {
            showColorDialog(3, validDate == null ? "" : validDate.getName());
        });

        carItems[2].setOnClickListener(v -> {
            AreaSelectDialog dialog;
            // If nothing has been chosen yet but a bean is held, the bean's regions seed both
            // lists and the dialog; otherwise the dialog starts from the current regionList.
            if ((selectedRegions == null || selectedRegions.isEmpty()) && findInfoBean != null) {
                regionList = findInfoBean.getRegionList();
                selectedRegions = findInfoBean.getRegionList();
                dialog = new AreaSelectDialog(selectedRegions);
            } else {
                dialog = new AreaSelectDialog(regionList);
            }
            // The choice is written back through RegionSelectCallback, which replaces regionList
            // and this row's text.
            dialog.setOnAreaSelectedListener(new RegionSelectCallback(PublishFindCarActivity.this));
            dialog.showNow(this.getSupportFragmentManager(), PublishFindCarActivity.class.getName());
        });

        storeCountEdit = findViewById(R.id.id_et_store);
        storeCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clamps the quantity to 1000. Setting the text fires this watcher once more, with
                // "1000", and nothing changes after that.
                if (StringUtils.isNotEmpty(s.toString())) {
                    int count = Integer.parseInt(s.toString());
                    if (count > 1000) {
                        storeCountEdit.setText("1000");
                    }
                }
            }
        });

        recyclerView = findViewById(R.id.id_recyclerview);
        GridLayoutManager ssgl = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(ssgl);
        int width = ScreenUtils.getScreenWidth(this);
        int padding = dpToPx(this, 40);
        int itemWidth = dpToPx(this, 140);
        // Worked case at density 1.0 on a 1080 px screen: padding 40, items 140, so 1080 - 40 -
        // 560 = 480 and 480 / 7 = 68 px after integer division.
        int remainWidth = width - padding - itemWidth * 4;
        // spacing shared out over the gaps around the 4 tag columns
        int hMargin = remainWidth / (4 + 3);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, hMargin, true));
        // 1 is the value of RecyclerView.VERTICAL.
        ssgl.setOrientation(1);

        List<String> tvs = new ArrayList<>();
        // The adapter uses this list both as its display names and as tagNames, so its order sets
        // the order of the joined tag string.
        tvs = Arrays.asList("手续随车", "店车店票",
                "准户寻车", "现车联系", "手续齐全", "不店保", "3天提车");

        tagAdapter = new FindCarTagAdapter(this, tvs);
        recyclerView.setAdapter(tagAdapter);
    }

    /**
     * The area text is taken from the row's displayed text rather than rebuilt from regionList;
     * tags go in as the comma-joined selection.
     */
    private void submitDraft() {
        presenter.saveDraft(brand, carType, specs, validDate, outColor, inColor, regionList, tagAdapter.getSelectedTags(),
                storeCountEdit.getText().toString(), remarkEdit.getText().toString(), carItems[2].getTextView().getText().toString());
    }

    /**
     * Fills every field from flat intent extras; a missing int key reads as 0 and a missing string
     * key as null.
     */
    private void initData() {
        if (extras == null) {
            return;
        }
        brand = new BrandModel();
        brand.setId(extras.getInt("brandId"));
        brand.setName(extras.getString("brandName"));
        carType = new CarTypeModel();
        carType.setId(extras.getInt("seriesId"));
        carType.setName(extras.getString("seriesName"));
        specs = new CarTypeModel();
        specs.setId(extras.getInt("specsId"));
        specs.setName(extras.getString("specsName"));
        carItems[0].setContent(brand.getName() + "  " + carType.getName() + "  " + specs.getName());

        outColor = new CarParaModel();
        outColor.setBizId(extras.getInt("bidId"));
        outColor.setName(extras.getString("carOutColor"));
        carItems[1].getTextView2().setText("外观" + outColor.getName());
        inColor = new CarParaModel();
        inColor.setName(extras.getString("carInColor"));
        carItems[1].getTextView().setText("内饰" + inColor.getName());
        carArea = extras.getString("carArea");
        try {
            // Turns the enumeration marks in the area text into commas for display. If carArea is
            // null, replaceAll throws and the catch passes the null value to setContent.
            carItems[2].setContent(carArea.replaceAll("、", ","));
        } catch (Exception e) {
            carItems[2].setContent(carArea);
        }
        try {
            if (extras.containsKey("regionList")) {
                // A stored value that is not a List fails the cast with ClassCastException; the
                // error is only logged and regionList keeps its previous value.
                regionList = (List<RegionBean>) extras.getSerializable("regionList");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        validDate = new CarParaModel();
        validDate.setBizId(extras.getInt("carValidDate"));
        // The period is stored twice: as bizId, which publish sends, and as its decimal text in
        // name, which validateInput checks; 30 gives name "30".
        validDate.setName(extras.getInt("carValidDate") + "");
        carItems[3].setContent(validDate.getBizId() + "天");
        carInfos = extras.getStringArray("carInfos");
        // selectTags ignores a null array, so without the carInfos key every tag stays unselected.
        tagAdapter.selectTags(carInfos);

        carRemark = extras.getString("carRemark");
        buyNum = extras.getString("buyNum");
        storeCountEdit.setText(buyNum);
        remarkEdit.setText(carRemark);
    }

    /**
     * Checks run in a fixed order and only the first missing field is reported, with the area
     * checked before the colours. Only names and the region count are checked, not ids.
     */
    private boolean validateInput() {
        if (brand == null || UserFormatUtils.isBlank(brand.getName())) {
            showMessage("请选择品牌");
            return false;
        }
        if (carType == null || UserFormatUtils.isBlank(carType.getName())) {
            showMessage("请选择车系");
            return false;
        }
        if (specs == null || UserFormatUtils.isBlank(specs.getName())) {
            showMessage("请选择车型");
            return false;
        }
        if (regionList == null || regionList.size() <= 0) {
            showMessage("请选择地址");
            return false;
        }
        if (outColor == null || UserFormatUtils.isBlank(outColor.getName())) {
            showMessage("请选择颜色");
            return false;
        }

        if (PublishFindCarActivity.this.inColor == null || UserFormatUtils.isBlank(inColor.getName())) {
            showMessage("请选择颜色");
            return false;
        }
        if (validDate == null || UserFormatUtils.isBlank(validDate.getName())) {
            showMessage("请选择有效期");
            return false;
        }
        return true;
    }

    @Override
    public void onPublishSuccess(String data) {
        // Notifies FindEvent subscribers and then closes the screen.
        EventBus.getDefault().post(new FindEvent("pub.find", null));
        showMessage("发布寻车成功");
        finish();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected PublishFindCarContract.Presenter createPresenter2() {
        return new PublishFindCarPresenterImpl();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_publish:
                if (!validateInput()) {
                    return;
                }
                // The ids are converted to strings before the dialog opens; validateInput has just
                // found all three models non-null.
                final String brandId = brand == null ? "" : brand.getId() + "";
                final String carTypeId = carType == null ? "" : carType.getId() + "";
                final String specsId = specs == null ? "" : specs.getId() + "";
                CommonDialog dialog = new CommonDialog(this);
                dialog.setCancelButton("取消", v1 -> {
                    dialog.dismissIfShowing();
                });
                dialog.setOkButton("确定", v1 -> {
                    dialog.dismissIfShowing();
                    int storeCount = 0;
                    if (StringUtils.isNotEmpty(storeCountEdit.getText().toString())) {
                        try {
                            storeCount = Integer.parseInt(storeCountEdit.getText().toString());
                        } catch (Exception e) {
                            // not a valid number: publish with a count of 0
                        }
                    }
                    // Dereferences validDate, outColor and inColor, which validateInput found
                    // non-null before the dialog opened. oldBuyerId stays 0 unless fillFromBean
                    // set it.
                    presenter.publish(UserManager.getInstance().getUserBean().getUserId(), brandId, carTypeId, specsId, validDate.getBizId(), outColor.getName(),
                            inColor.getName(), regionList, storeCount, tagAdapter.getSelectedTags(), remarkEdit.getText().toString(), oldBuyerId);
                    // Clears the stored draft right after the call to the presenter, without
                    // waiting for onPublishSuccess.
                    PreferenceUtils.putString(XTBaseApplication.getInstance(), "SP_KEY_PUBLISHFIND_BEAN", null);
                });
                dialog.setContentText("确定要发布寻车信息？");
                dialog.showIfNotShowing();
                break;
        }
    }

    private XTToolbarWgt toolbar;
    FindInfoBean findInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_car);
        initToolbar();
        // initViews must run before any fill path, since those write into carItems, tagAdapter and
        // the edit texts.
        initViews();

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();

            if (bundle != null) {
                findInfoBean = (FindInfoBean) bundle.getSerializable("findInfoBean");
                // A missing or empty "from" fills the form straight from the bean. "carlist" (in
                // any case) instead asks the presenter to load the full record by id and leaves
                // filling to onFindInfoLoaded. Any other value leaves the form empty.
                if (TextUtils.isEmpty(bundle.getString("from"))) {
                    fillFromBean(findInfoBean);
                } else if ("carlist".equalsIgnoreCase(bundle.getString("from"))) {
                    presenter.loadFindInfo(findInfoBean.getId());
                }
            } else {
                // With no extras, a FindInfoBean stored as JSON under the draft key is restored;
                // fillFromBean then clears that key.
                String jsonString = PreferenceUtils.getString2(XTBaseApplication.getInstance(), "SP_KEY_PUBLISHFIND_BEAN");
                if (TextUtils.isEmpty(jsonString)) {
                    return;
                } else {
                    // This local shadows the findInfoBean field, so on this path the field stays
                    // null and the area row does not seed from it.
                    FindInfoBean findInfoBean = JSON.parseObject(jsonString, FindInfoBean.class);
                    if (findInfoBean == null) {
                        return;
                    }
                    fillFromBean(findInfoBean);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(CarTypeSelectedEvent event) {
        // Only this handler redraws the model row. The brand and series handlers just store their
        // values, which show up when this event arrives. Names appear in the order brand, series,
        // spec, each followed by two spaces.
        if (event.getEventName().equals("select.car.type.completed")) {
            specs = event.getCarType();
            if (event.getBrand() != null) {
                brand = event.getBrand();
            }
            String carTitler = "";
            if (brand != null) {
                carTitler = carTitler + brand.getName() + "  ";
            }
            if (carType != null) {
                carTitler = carTitler + carType.getName() + "  ";
            }
            if (specs != null) {
                carTitler = carTitler + specs.getName() + "  ";
            }
            carItems[0].setContent(carTitler);
        }
    }

    /**
     * Replaces every model field with new objects, so anything picked earlier is overwritten. The
     * fields are always set, but row texts change only when the bean has a value. The stored draft
     * is cleared at the end, so a restored draft fills the form only once.
     */
    private void fillFromBean(FindInfoBean bean) {
        if (bean == null) {
            return;
        }
        brand = new BrandModel();
        carType = new CarTypeModel();
        specs = new CarTypeModel();
        outColor = new CarParaModel();
        inColor = new CarParaModel();
        validDate = new CarParaModel();
        brand.setId(bean.getBrandId());
        brand.setName(bean.getBrandName());
        carType.setId(bean.getSeriesId());
        carType.setName(bean.getSeriesName());
        specs.setId(bean.getSpecsId());
        specs.setName(bean.getSpecsName());

        if (StringUtils.isNotEmpty(bean.getBrandName())) {
            carItems[0].setContent(brand.getName() + "  " + carType.getName() + "  " + specs.getName());
        }

        outColor.setBizId(bean.getBidId());
        outColor.setName(bean.getOutColor());
        if (StringUtils.isNotEmpty(outColor.getName())) {
            carItems[1].getTextView2().setText("外观" + outColor.getName());
        }

        inColor.setName(bean.getInColor());
        if (StringUtils.isNotEmpty(inColor.getName())) {
            carItems[1].getTextView().setText("内饰" + inColor.getName());
        }

        carArea = bean.getAreaStr();
        try {
            carItems[2].setContent(carArea.replaceAll("、", ","));
        } catch (Exception e) {
            carItems[2].setContent(carArea);
        }
        regionList = bean.getRegionList();
        validDate.setBizId(bean.getExpireTime());
        validDate.setName(bean.getExpireTime() + "");
        // The period row is filled only for a positive day count.
        if (validDate.getBizId() > 0) {
            carItems[3].setContent(validDate.getBizId() + "天");
        }
        if (!UserFormatUtils.isBlank(bean.getDetailTag())) {
            // When the bean has no tags, carInfos keeps its previous value.
            carInfos = PriceTextUtils.splitByComma(bean.getDetailTag());
        }
        tagAdapter.selectTags(carInfos);
        buyNum = String.valueOf(bean.getBuyNum());
        storeCountEdit.setText(buyNum);
        carRemark = bean.getBak();
        remarkEdit.setText(carRemark);
        // Passed to publish later, along with the other filled values.
        oldBuyerId = bean.getOldBuyerId();
        PreferenceUtils.putString(XTBaseApplication.getInstance(), "SP_KEY_PUBLISHFIND_BEAN", null);
    }


    @Override
    public void onFindInfoLoaded(FindInfoBean bean) {
        fillFromBean(bean);
    }

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * A null bundle starts the screen without extras, so onCreate takes the draft-restore path.
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent();
        starter.setClass(context, PublishFindCarActivity.class);
        if (bundle != null) {
            starter.putExtras(bundle);
        }
        context.startActivity(starter);
    }

    private int oldBuyerId;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(BrandSelectedEvent event) {
        if (event.getEventName().equals("select.brand.completed")) {
            brand = event.getBrand();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(SeriesSelectEvent event) {
        if (event.getEventName().equals("select.series.completed")) {
            carType = event.getSeries();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(ColorSelectedEvent event) {
        // Types 1, 2 and 3 set the exterior colour, the interior colour and the validity period;
        // any other type is ignored. The period row shows the model's name as it is, while the
        // fill paths add a day suffix to the number.
        if (event.getEventName().equals("select.color.completed")) {
            switch (event.getSelectType()) {
                case 1:
                    outColor = event.getModel();
                    carItems[1].getTextView2().setText("外观" + outColor.getName());
                    break;
                case 2:
                    inColor = event.getModel();
                    carItems[1].getTextView().setText("内饰" + inColor.getName());
                    break;
                case 3:
                    validDate = event.getModel();
                    carItems[3].setContent(validDate.getName());
                    break;
            }
        }
    }

    private void showColorDialog(int type, String content) {
        DialogFragment selectorFragment = CarParaDialog.newInstance(type, content);
        selectorFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.CarParaDialog);
        selectorFragment.show(getSupportFragmentManager(), "");
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 40 dp is 110 + 0.5, which casts to 110, and
     * 140 dp is 385.5, which casts to 385.
     */
    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int px = (int) (dp * scale + 0.5f);
        return px;
    }
}
