/*
 * Two-tab province and city picker: province and city labels sit above two vertical RecyclerViews,
 * and switchTab shows one list at a time. Callers fill the lists with setProvinceData and
 * setCityData. Picking a province writes its name into the province label, reveals the city label,
 * switches to the city list and reports the item to the AreaSelectListener. Picking a city writes
 * its name and reports it, tapping a label switches tabs, and the sure button calls onConfirm.
 */
package com.ralreno.app_login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.account.model.AreaInfoData;
import com.ralreno.app_login.R;

import java.util.List;

import adapter.CityAdapter;
import adapter.ProvinceAdapter;

public class CustomAreaView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private RecyclerView provinceList;
    private RecyclerView cityList;
    /**
     * 省适配器
     */
    private ProvinceAdapter provinceAdapter;
    /**
     * 市适配器
     */
    private CityAdapter cityAdapter;

    /**
     * 显示省标签
     */
    private AppCompatTextView provinceText;

    /**
     * 显示市标签
     */
    private AppCompatTextView cityText;
    /**
     * 省标签下方的脱离线
     */
    private View provinceLine;
    /**
     * 市标签下方的脱离线
     */
    private View cityLine;

    public CustomAreaView(Context context) {
        super(context);
        init(context);
    }

    public CustomAreaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomAreaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomAreaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 点击回调
     */
    private AreaSelectListener listener;

    /**
     * The layout is inflated into this view, so the ids below are found among its own children.
     * Both adapters start with null data until the setters are called.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.custom_area_view, this);
        provinceText = findViewById(R.id.id_tv_province);
        cityText = findViewById(R.id.id_tv_city);
        provinceText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        provinceLine = findViewById(R.id.id_province_line);
        cityLine = findViewById(R.id.id_city_line);
        findViewById(R.id.id_tv_sure).setOnClickListener(this);
        provinceList = findViewById(R.id.id_rv_province);
        cityList = findViewById(R.id.id_rv_city);
        provinceList.setOnClickListener(this);
        cityList.setOnClickListener(this);
        // 初始化省适配器
        provinceAdapter = new ProvinceAdapter(context, null);
        provinceList.setAdapter(provinceAdapter);
        LinearLayoutManager provinceLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        provinceList.setLayoutManager(provinceLayoutManager);
        // 初始化市适配器
        cityAdapter = new CityAdapter(context, null);
        cityList.setAdapter(cityAdapter);
        LinearLayoutManager cityLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        cityList.setLayoutManager(cityLayoutManager);
        // 省列表的监听事件
        provinceAdapter.setOnItemClickListener(new ProvinceAdapter.ProvinceItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 点击省显示在省标签上
                try {
                    // The label update and the city-label reveal sit inside try/catch, so a
                    // failing getItem or cast is only logged and the tab switch below still runs.
                    provinceText.setText(((AreaInfoData) provinceAdapter.getItem(position)).getAreaName());
                    cityText.setVisibility(VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 切换到市列表
                switchTab(false);
                if (listener != null) {
                    // The view never fills the city list itself; cities appear only when
                    // setCityData is called, for example from this callback.
                    listener.onProvinceSelected((AreaInfoData) provinceAdapter.getItem(position));
                }

            }

            @Override
            public void onEmpty() {
            }
        });

        cityAdapter.setOnItemClickListener(new CityAdapter.CityItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    cityText.setText(((AreaInfoData) cityAdapter.getItem(position)).getAreaName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onCitySelected((AreaInfoData) cityAdapter.getItem(position));
                }
            }

            @Override
            public void onEmpty() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // onConfirm receives an empty string rather than the selected names, so callers that need
        // the choice keep what onProvinceSelected and onCitySelected gave them.
        if (v.getId() == R.id.id_tv_sure) {
            if (listener != null) {
                listener.onConfirm("");
            }
        } else if (v.getId() == R.id.id_tv_province) {
            switchTab(true);
        } else if (v.getId() == R.id.id_tv_city) {
            switchTab(false);
        }
    }

    /**
     * The listener can be null or replaced at any time; each callback site checks for null first.
     */
    public void setMyOnClickListener(AreaSelectListener onClickListener) {
        this.listener = onClickListener;
    }

    /**
     * Province and city callbacks fire on each item tap, before any confirmation; onConfirm fires
     * only from the sure button.
     */
    public interface AreaSelectListener {
        void onProvinceSelected(AreaInfoData province);

        void onConfirm(String areaName);

        /**
         * 取消选择
         */
        void onCancel();

        /**
         * 城市选中
         */
        void onCitySelected(AreaInfoData city);
    }


    public void setProvinceData(List<AreaInfoData> provinceObjectList) {
        provinceAdapter.setData(provinceObjectList);
    }

    public void setCityData(List<AreaInfoData> areaList) {
        cityAdapter.setData(areaList);
    }

    /**
     * 切换tab
     *
     * @param isProvince true 省;  false 市
     */
    private void switchTab(boolean isProvince) {
        if (isProvince) {
            provinceList.setVisibility(VISIBLE);
            cityList.setVisibility(GONE);
            provinceLine.setVisibility(VISIBLE);
            cityLine.setVisibility(INVISIBLE);
        } else {
            provinceList.setVisibility(GONE);
            cityList.setVisibility(VISIBLE);
            provinceLine.setVisibility(INVISIBLE);
            cityLine.setVisibility(VISIBLE);
        }
    }

    public List<AreaInfoData> getProvinceData() {

        return provinceAdapter.getData();
    }
}
