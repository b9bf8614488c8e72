/*
 * Pops up a dialog of choices for one select type, posts the user's pick to the default EventBus
 * as a ColorSelectedEvent, and closes. newInstance puts the type and the currently selected text
 * into the fragment arguments. onViewCreated reads them, binds the views and creates the adapter.
 * It then fills the list either from fixed local entries, when the type is LOCAL_TYPE, or from
 * CarParaApi through its own loadColors rather than through CarParaPresenterImpl. Both paths end
 * in showCarParas. For types 1 and 2 a free-text row is shown as well, and saving non-blank text
 * posts a model that carries only that name.
 */
package com.ralreno.ecar.module.select.color;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.UserFormatUtils;

import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.CarParaModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import callback.HttpCallback2;
import response.HttpResponse;

import org.greenrobot.eventbus.EventBus;

public class CarParaDialog extends DialogFragment
        implements CarParaContract.CarParaView, View.OnClickListener {

    private RecyclerView recyclerView;
    private CarParaDialogAdapter adapter;
    private TextView customColorView;
    private EditText colorInput;
    private TextView saveView;
    private RelativeLayout rootLayout;
    private RelativeLayout frameLayout;
    private RelativeLayout colorInputLayout;
    private RelativeLayout colorLayout;
    /**
     * Stays -1 until onViewCreated reads the argument; if the argument is absent, that read falls
     * back to 1.
     */
    private int selectType = -1;
    private List<CarParaModel> colors;
    /**
     * Given to the adapter, which draws the row whose name equals this text in the accent color.
     */
    private String selectedContent = "";

    /**
     * The values go into fragment arguments rather than fields, so they survive when the framework
     * recreates the fragment.
     */
    public static CarParaDialog newInstance(int selectType, String selectedContent){
        CarParaDialog dialog = new CarParaDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("selectType", selectType);
        bundle.putString("selectedContent", selectedContent);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void setupRecycler() {
        // The adapter starts empty and has to exist before either loading path runs, because
        // showCarParas calls adapter.updateData.
        adapter = new CarParaDialogAdapter(new ArrayList<>(), getContext(), selectedContent);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(model -> {
            // The event carries selectType along with the tapped model, so subscribers can tell
            // which field the choice belongs to.
            EventBus.getDefault().post(new ColorSelectedEvent(ColorSelectedEvent.EVENT_COMPLETED, model, selectType));
            dismiss();
        });
    }

    /**
     * Fixed choices used for LOCAL_TYPE. The last entry has bizId -1, the same id that
     * showCarParas gives the entry it appends.
     */
    private void loadLocalColors() {
        List<CarParaModel> colors = new ArrayList<>();
        CarParaModel model1 = new CarParaModel(); model1.setBizId(1); model1.setName("现车");
        colors.add(model1);
        CarParaModel model2 = new CarParaModel(); model2.setBizId(2); model2.setName("预售");
        colors.add(model2);
        CarParaModel model3 = new CarParaModel(); model3.setBizId(3); model3.setName("带牌现车");
        colors.add(model3);
        CarParaModel model4 = new CarParaModel(); model4.setBizId(-1); model4.setName("不填");
        colors.add(model4);
        showCarParas(colors);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // A tap anywhere on the root layout outside the inner frame closes the dialog.
            case R.id.id_rllayout_root:
                dismiss();
                break;

            // Swaps the custom-color button for the text input row.
            case R.id.id_tv_custom_color:
                customColorView.setVisibility(View.GONE);
                colorInputLayout.setVisibility(View.VISIBLE);
                break;

            // The input row is hidden again even when the text is blank. In that case no event is
            // posted and the dialog stays open.
            case R.id.id_tv_save:
                customColorView.setVisibility(View.VISIBLE);
                colorInputLayout.setVisibility(View.GONE);
                if(!UserFormatUtils.isBlank(colorInput.getText().toString())){
                    CarParaModel model = new CarParaModel();
                    model.setName(colorInput.getText().toString());
                    EventBus.getDefault().post(new ColorSelectedEvent(ColorSelectedEvent.EVENT_COMPLETED, model, selectType));
                    dismiss();
                }

                break;

            default:
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            //去掉标题栏
            if (dialog.getWindow() != null) {
                // A window feature has to be requested before the dialog's content is set, which
                // is why this is done while the view is created.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }

        return inflater.inflate(R.layout.dialog_fragment_select_car_type, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(this.getDialog() != null) {
            WindowManager.LayoutParams wlp = this.getDialog().getWindow().getAttributes();
            // The animation style is applied in onStart, when the dialog's window is in place.
            wlp.windowAnimations = R.style.CarParaDialog;
            this.getDialog().getWindow().setAttributes(wlp);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The arguments have to be read before bindViews, because bindViews uses selectType to
        // decide whether the custom-color row is visible.
        selectType = getArguments().getInt("selectType",  1);
        selectedContent = getArguments().getString("selectedContent");
        bindViews(view);
        setupRecycler();
        // Only LOCAL_TYPE (13) uses the fixed list; every other type goes to the network.
        if(selectType == CarParaApi.LOCAL_TYPE){
            loadLocalColors();
        }else{
            loadColors(selectType);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView)view.findViewById(R.id.list_select_car_type);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        colorInput = (EditText)view.findViewById(R.id.id_et_color);
        customColorView = (TextView)view.findViewById(R.id.id_tv_custom_color);
        customColorView.setOnClickListener(this);
        colorInputLayout = (RelativeLayout)view.findViewById(R.id.id_rllayout_color_input);
        colorLayout = (RelativeLayout) view.findViewById(R.id.id_rllayout_color);
        saveView = (TextView)view.findViewById(R.id.id_tv_save);
        saveView.setOnClickListener(this);
        if(selectType == 1 || selectType == 2){//车的颜色、内饰的颜色可以自己定义颜色
            colorLayout.setVisibility(View.VISIBLE);
        }else{
            colorLayout.setVisibility(View.GONE);
        }
        rootLayout = (RelativeLayout)view.findViewById(R.id.id_rllayout_root);
        rootLayout.setOnClickListener(this);
        frameLayout = (RelativeLayout)view.findViewById(R.id.id_rllayout_frame);
        // The frame registers this listener only so that touches inside it are consumed. Its id
        // matches no case in onClick, so they fall to default and do not reach the root, which
        // would dismiss.
        frameLayout.setOnClickListener(this);
    }

    @Override
    public void showProgress(boolean show) {

    }

    @Override
    public void showCarParas(List<CarParaModel> colors) {
        // The entry is appended to the list passed in, so for type 6 the caller's list gains it
        // too. A null list is replaced by a new list that holds only this entry.
        if(selectType == 6){ //当selectType==6的时候，加一个‘不填’的选项
            if(colors == null){
                colors = new ArrayList<>();
            }
            CarParaModel carParaModel = new CarParaModel();
            carParaModel.setName("不填");
            carParaModel.setBizId(-1);
            colors.add(carParaModel);
        }
        this.colors = colors;
        adapter.updateData(colors);
    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * Calls CarParaApi directly. On code 200 it shows, on the UI thread, the list stored under
     * String.valueOf(type); for example, type 2 reads key "2". Any other code leaves the list
     * unchanged, and a failure is reported through showMessage on the UI thread.
     */
    public void loadColors(int type) {
        CarParaApi.getCarParas(type, new HttpCallback2<Map<String, List<CarParaModel>>>() {
            @Override
            public void onResponse(final int code, final BaseHttpBean<Map<String, List<CarParaModel>>> res, HttpResponse response) {
                if (code == 200) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCarParas(res.getData().get(String.valueOf(type)));
                        }
                    });
                }
            }
            @Override
            public void onFailure(Object e) {
                super.onFailure(e);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage("网络异常");
                    }
                });
            }
        });
    }


}
