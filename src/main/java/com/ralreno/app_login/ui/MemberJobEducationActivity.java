/*
 * A picker screen that lists either job or education entries and hands back the chosen one over
 * EventBus. The title extra decides the mode. onCreate reads it, shows it in the title bar, sets
 * up the list and then loads data, comparing the title with the member_job and member_edu strings
 * to pick the API call. Each load shows a progress dialog, dismisses it on either outcome, and
 * fills the adapter on success. Tapping a row posts a MessageEvent tagged "industry" or
 * "education" with that item and finishes the screen.
 */
package com.ralreno.app_login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.UserProfileApi;
import cn.talririx.library.common.base.BaseActivity;
import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.common.view.ToastHelper;
import cn.talririx.library.tool.tool.StringUtils;

import cn.talririx.library.net.model.BaseHttpBean;
import com.ralreno.account.model.JobEduBean;
import com.ralreno.app_login.R;
import com.ralreno.app_login.messageevent.MessageEvent;
import com.ralreno.app_login.view.TitleLayout;

import java.util.List;

import adapter.JobEduAdapter;

import callback.HttpCallback2;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MemberJobEducationActivity extends BaseActivity {

    /**
     * Key of the extra that carries both the screen title and the list mode.
     */
    public static final String EXTRA_TITLE = "title";

    private RecyclerView recyclerView;
    private JobEduAdapter adapter;

    /**
     * Starts empty, so loadData does nothing until the extra supplies a value. It becomes null if
     * the bundle lacks the key.
     */
    private String type = "";

    private TitleLayout titleLayout;

    private void setItems(List<JobEduBean> items) {
        // A null list leaves the adapter's current items unchanged.
        if (items == null) {
            return;
        }
        adapter.setData(items);
    }

    private void loadData() {
        if (StringUtils.isEmpty(type)) {
            return;
        }
        // A type matching neither resource string loads nothing, and the list stays empty.
        if (getResources().getString(R.string.member_job).equals(type)) {
            loadJobs();
        } else if (getResources().getString(R.string.member_edu).equals(type)) {
            loadEducation();
        }
    }

    private void loadEducation() {
        ProgressDialogHelper.getInstance().showLoading(this);
        UserProfileApi.getEduList(new HttpCallback2<List<JobEduBean>>() {

            @Override
            public void onError(Object msg) {
                super.onError(msg);
                // Both failure paths close the dialog and show the same network_error1 toast.
                ProgressDialogHelper.getInstance().dismissProgress();
                ToastHelper.showToast(MemberJobEducationActivity.this, getString(R.string.network_error1));
            }

            @Override
            public void onSuccess(BaseHttpBean<List<JobEduBean>> response, Response originResponse) {
                ProgressDialogHelper.getInstance().dismissProgress();
                // The dialog is dismissed before this null check, so a null wrapper still clears
                // the spinner.
                if (response == null) {
                    return;
                }
                setItems(response.getData());

            }
        });
    }

    private void loadJobs() {
        ProgressDialogHelper.getInstance().showLoading(this);
        UserProfileApi.getJobList(new HttpCallback2<List<JobEduBean>>() {

            @Override
            public void onError(Object msg) {
                super.onError(msg);
                ProgressDialogHelper.getInstance().dismissProgress();
                ToastHelper.showToast(MemberJobEducationActivity.this, getString(R.string.network_error1));
            }

            @Override
            public void onSuccess(BaseHttpBean<List<JobEduBean>> response,
                                  Response originResponse) {
                ProgressDialogHelper.getInstance().dismissProgress();
                if (response == null) {
                    return;
                }
                setItems(response.getData());
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.id_rv);
        // The adapter starts with a null list; setItems fills it after a successful load.
        adapter = new JobEduAdapter(this, null);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MemberJobEducationActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter.setOnItemClickListener(new JobEduAdapter.OnItemClickListener() {
            
            @Override
            public void onItemClick(View itemView, int position) {
                MessageEvent event = null;
                try {
                    // Any type other than member_job, including the education title, tags the
                    // event "education".
                    if (getResources().getString(R.string.member_job).equals(type)) {
                        event = new MessageEvent("industry", adapter.getItem(position));
                    } else {
                        event = new MessageEvent("education", adapter.getItem(position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The event is posted before finish, so subscribers receive the selection as this
                // screen closes.
                EventBus.getDefault().post(event);
                MemberJobEducationActivity.this.finish();
            }

            @Override
            public void onEmpty() {
            }
        });
    }


    private void initTitle() {
        titleLayout = (TitleLayout) findViewById(R.id.layout_title);
        titleLayout.showTitle(type);
        titleLayout.showLeftIcon(R.drawable.ico_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_job_education);
        // getExtras is null when the intent carries no extras; the resulting exception is caught,
        // and type keeps its empty default.
        try {
            Bundle bundle = this.getIntent().getExtras();
            type = bundle.getString(EXTRA_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order matters: the title shows type, and loadData needs the adapter from
        // initRecyclerView to exist before setItems can run.
        initTitle();
        initRecyclerView();
        loadData();
    }

    /**
     * The caller supplies the bundle, which carries EXTRA_TITLE set to the member_job or
     * member_edu string to get a list.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MemberJobEducationActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
