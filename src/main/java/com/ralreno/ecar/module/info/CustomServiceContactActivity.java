/*
 * Screen that lists customer-service contacts. onCreate sets the toolbar and a menu item that
 * opens a web page, attaches a contact adapter, and registers a refresh listener that fetches
 * contacts over HTTP. Results arrive through HttpCallback2 and are applied in a posted runnable,
 * which either replaces the adapter's contacts or shows a toast. Tapping a contact opens a call
 * dialog for that contact's phone number, and only refresh loads data.
 */
package com.ralreno.ecar.module.info;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.push.AppUtil;
import app.route.RouteNavigator;

import callback.HttpCallback2;
import response.HttpResponse;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.MenuItemListener;
import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.view.ToastHelper;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.info.CustomServiceContactBean;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.module.select.color.CarParaApi;
import com.ralreno.ecar.view.XTRecycView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomServiceContactActivity extends BaseMvpActivity {

    private ContactAdapter adapter;
    /**
     * Starts empty and is replaced wholesale by each successful response rather than appended to.
     */
    private List<CustomServiceContactBean> beans = new ArrayList<>();
    private XTRecycView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_service_contact);
        ToolbarUtils.setupDefaultToolbar(this, "在线客服");
        setMenuItems(R.menu.menu_custom_service_page, R.id.menu_area);
        setMenuItemListener(new MenuItemListener() {
            @Override
            public void onItemSelected(int itemId) {
                RouteNavigator.openWebPage("https://club.example/#/car/regionInfo");
            }
        });
        recyclerView = (XTRecycView) findViewById(R.id.recyclerview);
        adapter = new ContactAdapter(beans);
        recyclerView.setAdapter(adapter);
        adapter.setOnContactClickListener(new ContactAdapter.OnContactClickListener() {
            @Override
            public void onContactClick(CustomServiceContactBean bean) {
                // The phone number comes from the bean's extend object.
                AppUtil.showCallDialog(CustomServiceContactActivity.this, bean.getExtend().getPhone());
            }
        });
        recyclerView.setLoadDataListener(new XTRecycView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // The number 13 is sent as the request argument, and the same value as the string
                // "13" is the key read from the returned map.
                CarParaApi.getCustomServiceContacts(13, new HttpCallback2<Map<String, List<CustomServiceContactBean>>>() {
                    @Override
                    public void onResult(final int code, final BaseHttpBean<Map<String, List<CustomServiceContactBean>>> response, HttpResponse httpResponse) {
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                // The loading indicator is finished for every result callback,
                                // successful or not, before the data or error message is handled.
                                recyclerView.finishLoading();
                                // Any code other than 200 shows the server's message and leaves
                                // the list untouched, so the previous contacts stay visible.
                                if (code == 200) {
                                    beans = response.getData().get("13");
                                    adapter.setContacts(beans);
                                } else {
                                    ToastHelper.showToast(CustomServiceContactActivity.this, response.getMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Object error) {
                        super.onFailure(error);
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showToast(CustomServiceContactActivity.this, getString(R.string.network_error1));
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Kicks off the first load after the listener is registered.
        recyclerView.refresh();
    }

    @Override
    protected MvpPresenter createPresenter2() {
        return new MainPresenter();
    }

    /**
     * Launcher that takes an AppCompatActivity and uses it only to build and start the intent.
     */
    public static void start(final AppCompatActivity act) {
        act.startActivity(new Intent(act, CustomServiceContactActivity.class));
    }
}
