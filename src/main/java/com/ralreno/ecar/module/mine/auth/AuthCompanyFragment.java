/*
 * Runs the company form of certification: name, company type, address, one license image and up to
 * nine hall images. Every input change calls updateProgress, which posts an AuthCommitEvent with
 * step 1 and a percent on EventBus for the host's bar, and enables commit only when all five parts
 * are filled. After a one-second pause in typing, the name field asks the presenter for matching
 * certified companies, and picking one fills the name, type, address and region at once. Pickers
 * answer through onActivityResult or, for the type, a ColorSelectedEvent. Commit merges the form
 * into authInfo and passes it to AuthPersonActivity.
 */
package com.ralreno.ecar.module.mine.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.UserFormatUtils;
import app.route.RouteNavigator;
import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.common.mvp.BaseNavHostMvpFragment;
import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.auth.AuthDetail;
import com.ralreno.ecar.model.auth.AuthInfo;
import com.ralreno.ecar.model.auth.AuthedCompanyAdapter;
import com.ralreno.ecar.model.auth.AuthedCompanyInfo;
import com.ralreno.ecar.model.select.CarParaModel;
import com.ralreno.ecar.module.select.color.ColorSelectedEvent;
import com.ralreno.ecar.module.select.color.SelectCarParaActivity;
import com.ralreno.ecar.view.GridInScrollView;
import com.zalvolio.cameralibrary.media.SelectMediaTypeDialogActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AuthCompanyFragment extends BaseNavHostMvpFragment<AuthContract.Presenter> implements AuthContract.ContractView, View.OnClickListener {
    public static final int REQUEST_LICENSE_IMAGE = 1901;
    public static final int REQUEST_EXTRA = 1904;
    /**
     * Request codes for the location route and the hall-image picker, matched in onActivityResult.
     */
    private final int requestLocation = 13001;
    private final int requestHallImages = 12010;
    /**
     * Id of the company picked from the suggestions. It stays 0 for a typed name and is sent as
     * text only when commit builds a new AuthInfo.
     */
    private int companyId = 0;

    private AutoCompleteTextView nameInput;
    private View clearTextView;
    private RelativeLayout addressLayout;
    private TextView commitButton;
    private RelativeLayout typeLayout;
    private AuthInfo authInfo;
    private TextView addressView;
    private TextView companyTypeView;
    private TextView errorReasonView;
    private View licenseDeleteView;

    private AuthedCompanyAdapter companyAdapter;
    /**
     * Region chosen by the location picker or taken from a suggestion. On commit with an existing
     * AuthInfo, it is copied only when provinceId is non-empty.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    /**
     * The hall adapter is built over this same list, so changes mutate it in place and then call
     * notifyDataSetChanged.
     */
    private ArrayList<LocalMedia> hallImages = new ArrayList<>();

    /**
     * A LocalMedia without a path stands for no license; updateProgress counts the license only
     * when the path is non-empty.
     */
    private LocalMedia licenseMedia = new LocalMedia();

    private GridInScrollView hallImageGrid;
    private ImageView licenseImage;
    /**
     * The chosen company type. It stays null until the type picker answers, a suggestion is picked
     * or the clear button is pressed.
     */
    private CarParaModel carPara;
    private AuthImageAdapter hallImageAdapter;
    // Negative right after a suggestion was picked, so the following text change skips the search.
    private long lastInputTime = 0L;

    /**
     * Opens the host activity with no extras, so the form starts without an AuthInfo.
     */
    public static void start(Activity act){
        Intent intent = new Intent(act, AuthCompanyActivity.class);
        act.startActivity(intent);
    }
    @Override
    public AuthContract.Presenter createPresenter3() {
        AuthPresenter presenter = new AuthPresenter();
        return presenter;
    }

    private void fillForm() {
        // Prefills only when launched with an AuthInfo that holds a detail; otherwise the form
        // stays empty.
        if (authInfo == null || authInfo.getDetail() == null) {
            return;
        }
        if (StringUtils.isNotEmpty(authInfo.getDetail().getCompanyReason())) {
            errorReasonView.setText(authInfo.getDetail().getCompanyReason());
            getRootView().findViewById(R.id.error_reason_frame).setVisibility(View.VISIBLE);
        } else {
            getRootView().findViewById(R.id.error_reason_frame).setVisibility(View.GONE);
        }
        nameInput.setText(authInfo.getDetail().getCompanyName());
        companyTypeView.setText(authInfo.getDetail().getCompanyTypeName());
        addressView.setText(authInfo.getDetail().getAddress());
        if (StringUtils.isNotEmpty(authInfo.getDetail().getBusinessLicenseImgs())) {
            licenseDeleteView.setVisibility(View.VISIBLE);
        }
        GlideUtils.with(getAttachedActivity()).load(authInfo.getDetail().getBusinessLicenseImgs()).into(licenseImage);
        {
            // Rebuilds licenseMedia from the stored URL so that updateProgress counts it and
            // commit sends the same path back.
            licenseMedia = new LocalMedia();
            licenseMedia.setMimeType(PictureMimeType.ofImage());
            licenseMedia.setPath(authInfo.getDetail().getBusinessLicenseImgs());
        }
        // Appends the stored hall images rather than replacing the list. fillForm runs once from
        // initView, after initHallImages has created the adapter notified below.
        for (int i = 0; i < authInfo.getDetail().getHallImgs().size();
             i++) {
            LocalMedia media = new LocalMedia();
            media.setMimeType(PictureMimeType.ofImage());
            media.setPath(authInfo.getDetail().getHallImgs().get(i));
            hallImages.add(media);
        }
        hallImageAdapter.notifyDataSetChanged();
    }

    private void initHallImages(){
        // The adapter shows hallImages with an add_company tile and a limit of 9 images.
        hallImageAdapter = new AuthImageAdapter(
                getAttachedActivity(), hallImages, R.drawable.add_company, 9,
                107);
        // Deleting a tile removes it from the shared list, redraws the grid and refreshes
        // progress, since one part of the percent depends on the first hall image.
        hallImageAdapter.setOnDeleteListener(position -> {
            hallImages.remove(position);
            hallImageAdapter.notifyDataSetChanged();
            updateProgress();
        });
        hallImageGrid.setAdapter(hallImageAdapter);
        hallImageGrid.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
                    // Opens the media chooser under requestHallImages, allowing up to 9 images and
                    // passing the current list as the preselection. The result replaces the whole
                    // list in onActivityResult.
                    SelectMediaTypeDialogActivity.startSelectorFromView(
                            getAttachedActivity(),
                            this,
                            requestHallImages,
                            102,
                            false, 9, hallImages);
        });
    }

    /**
     * An image counts as uploaded when its path starts with http, and a null or empty list returns
     * true. E.g. a list holding an http path and then a local file path returns false at the
     * second entry.
     */
    private boolean allHallImagesUploaded() {
        if (hallImages != null && !hallImages.isEmpty()) {
            for (int i = 0; i < hallImages.size(); i++) {
                if (!hallImages.get(i).getPath().startsWith("http")) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Each of five parts adds ceil(100 / 5) = 20: the name, address and type, a first hall image
     * with a path, and a license path. E.g. a filled name and address plus one hall image, with no
     * type and no license, give 60.0.
     */
    private void updateProgress() {
        // Data 1 is the step that AuthCompanyActivity shows; the percent goes into data2 below.
        AuthCommitEvent event = new AuthCommitEvent("tag_update_progress", 1);
        double percent = 0;
        int adv = 5;
        boolean r4 = false;
        if(!UserFormatUtils.isBlank(nameInput.getText().toString())){
            percent += Math.ceil((float)100/adv);
        }
        if(!UserFormatUtils.isBlank(addressView.getText().toString())){
            percent += Math.ceil((float)100/adv);
        }
        if(!UserFormatUtils.isBlank(companyTypeView.getText().toString())){
            percent += Math.ceil((float)100/adv);
        }
        // Only the first hall image's path is checked. r4 and r5 record the two image parts for
        // the button test below.
        if (hallImages != null && hallImages.size() > 0 && StringUtils.isNotEmpty(hallImages.get(0).getPath())) {
            percent += Math.ceil((float)100/adv);
            r4 = true;
        }
        boolean r5 = false;
        if (licenseMedia != null && StringUtils.isNotEmpty(licenseMedia.getPath())) {
            percent += Math.ceil((float)100/adv);
            r5 = true;
        }
        event.setData2(percent);

        // Posted on every call, even when the percent has not changed.
        EventBus.getDefault().post(event);
        // Commit is enabled only when all five parts are present, which matches a percent of 100.
        // The half alpha marks the disabled state.
        if(UserFormatUtils.isBlank(nameInput.getText().toString())
                || UserFormatUtils.isBlank(addressView.getText().toString())
                || UserFormatUtils.isBlank(companyTypeView.getText().toString())
                ||  !r4 || !r5
                ){
            commitButton.setEnabled(false);
            commitButton.setAlpha(0.5f);
        }else {
            commitButton.setEnabled(true);
            commitButton.setAlpha(1.f);
        }
    }

    @Override
    public void initView(View root) {
        // The host passes its launch extras as arguments. Data may be absent or null, which leaves
        // authInfo null for a new form.
        if (getArguments() != null && getArguments().containsKey("data")) {
            authInfo = (AuthInfo)getArguments().getSerializable("data");
        }
        hallImageGrid = (GridInScrollView) root.findViewById(R.id.list_sell_pub_images);
        addressLayout = (RelativeLayout) root.findViewById(R.id.id_rllayout_address);
        addressView = (TextView) root.findViewById(R.id.id_tv_address);
        companyTypeView = (TextView) root.findViewById(R.id.id_tv_company_type);
        commitButton = (TextView) root.findViewById(R.id.id_tv_commit);
        nameInput = (AutoCompleteTextView) root.findViewById(R.id.id_et_name);
        addressView = (TextView) root.findViewById(R.id.id_tv_address);
        licenseDeleteView = root.findViewById(R.id.license_del);
        errorReasonView = (TextView)root.findViewById(R.id.error_reason);
        typeLayout = (RelativeLayout) root.findViewById(R.id.id_rllayout_type);
        licenseImage = (ImageView) root.findViewById(R.id.layout_join_image_license);
        clearTextView = root.findViewById(R.id.clear_text);
        clearTextView.setOnClickListener(this);
        licenseImage.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);

        // Progress is refreshed on every edit, including text set by fillForm, by clear or by a
        // picked suggestion.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateProgress();

                // A negative value is the marker set when a suggestion was picked. Its
                // programmatic setText resets the value to 0 and skips the search, so the dropdown
                // does not reopen.
                if (lastInputTime < 0) {
                    lastInputTime = 0;

                    return;
                }
                // Each edit stamps the time and schedules a check one second later, and only a
                // check that finds no newer edit searches. E.g. for edits at 0 ms and 400 ms, the
                // first check at 1000 ms sees 600 ms and skips, and the second at 1400 ms sees
                // 1000 ms and searches.
                lastInputTime = System.currentTimeMillis();

                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The search uses the field's text at run time, not the text of the edit
                        // that scheduled it.
                        if (nameInput.isEnabled() && System.currentTimeMillis() - lastInputTime >= 1000) {
                            presenter.loadAuthedCompanies(nameInput.getText().toString());
                        }
                    }
                }, 1000);
            }
        });

        licenseDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the license hides the delete button, clears the preview and erases the
                // stored URL. Resetting licenseMedia makes progress drop by 20 and disables
                // commit.
                licenseDeleteView.setVisibility(View.GONE);
                licenseImage.setImageDrawable(null);

                if (authInfo != null && authInfo.getDetail() != null) {
                    authInfo.getDetail().setBusinessLicenseImgs("");
                }
                licenseMedia = new LocalMedia();
                updateProgress();
            }
        });

        // initHallImages must run before fillForm, which notifies the adapter. The last
        // updateProgress sends the initial percent and sets the button state.
        initHallImages();
        fillForm();
        updateProgress();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_company;
    }

    private void handleLocationResult(Intent data) {
        // A null intent or a blank la extra means no location was chosen, and nothing changes.
        if (data == null) {
            return;
        }
        String lat_v = data.getStringExtra("la");
        if (StringUtils.isBlankOrNull(lat_v)) {
            return;
        }
        String lng_v = data.getStringExtra("lo");
        // The name extra is the text the address field shows. The province and city codes and
        // names are kept for commit.
        String addr_v = data.getStringExtra("name");
        String addr_detail_v = data.getStringExtra("addr");
        provinceId = data.getStringExtra("provinceCode");
        provinceName = data.getStringExtra("provinceName");
        cityId = data.getStringExtra("cityCode");
        cityName = data.getStringExtra("cityName");
        addressView.setText(addr_v);

        updateProgress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker leaves the form as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case requestLocation:
                handleLocationResult(data);
                break;
            case REQUEST_LICENSE_IMAGE:
                // Without extras there is no picker result to read.
                if (data.getExtras() == null){
                    break;
                }
                List<LocalMedia> results = PictureSelector.obtainMultipleResult(data);
                // Only the first selected item is used, since the license chooser allows one
                // image. The preview is loaded at the view's current height.
                GlideUtils.with(getAttachedActivity())
                        .load(results.get(0).getPath())
                        .dontAnimate()
                        .override((int)licenseImage.getHeight())
                        .into(licenseImage);
                licenseMedia = results.get(0);
                licenseMedia.setPictureType("businessLicenseImgs");
                licenseDeleteView.setVisibility(View.VISIBLE);
                updateProgress();
                break;
            case requestHallImages:
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                if (hallImages == null) {
                    hallImages = new ArrayList<>();
                } else {
                    // The picker was given the current list as its preselection, so its result
                    // replaces the list rather than adding to it. Clearing in place keeps the
                    // adapter bound to the same list.
                    hallImages.clear();
                }
                hallImages.addAll(localMedias);

                for (int i = 0; i < hallImages.size(); i++) {
                    // Every hall image is tagged hallImgs, whether newly chosen or kept.
                    hallImages.get(i).setPictureType("hallImgs");
                }

                hallImageAdapter.notifyDataSetChanged();
                updateProgress();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.clear_text:
                // Clear undoes a picked suggestion. It hides itself, blanks the detail's company
                // fields and resets companyId to 0, the region to empty and the type to bizId -1
                // with no name. Setting the name to empty fires the watcher, which refreshes
                // progress and disables commit.
                clearTextView.setVisibility(View.GONE);
                if (authInfo != null && authInfo.getDetail() != null) {
                    authInfo.getDetail().setCompanyId("");
                    authInfo.getDetail().setCompanyType(-1);
                    authInfo.getDetail().setCompanyTypeName("");
                    authInfo.getDetail().setCompanyName("");
                    authInfo.getDetail().setAddress("");
                    authInfo.getDetail().setProvinceName("");
                    authInfo.getDetail().setProvinceId("");
                    authInfo.getDetail().setCityId("");
                    authInfo.getDetail().setCityName("");
                }
                if ( carPara == null){
                    // Created if needed, so the blank type replaces any earlier choice.
                    carPara = new CarParaModel();
                }
                companyId = 0;
                provinceId = "";
                provinceName = "";
                cityId = "";
                cityName = "";
                carPara.setName("");
                carPara.setBizId(-1);
                companyTypeView.setText("");
                addressView.setText("");
                nameInput.setText("");
                break;
            case R.id.id_rllayout_address:
                // The location route answers with requestLocation, which handleLocationResult
                // handles.
                RouteNavigator.navigateForResult("/app_ecar/main_select_location",
                        getAttachedActivity(), requestLocation);
                break;
            case R.id.id_rllayout_type:
                // The type picker answers with a ColorSelectedEvent of select type 12, handled in
                // onWorkEvent and not through onActivityResult.
                SelectCarParaActivity.start(
                        12,
                        getAttachedActivity());
                break;
            case R.id.id_tv_commit:
                // A new AuthInfo copies every field from the form. With no AuthInfo, only the type
                // picker or a suggestion sets the type text, and both set carPara, while commit
                // stays disabled as long as that text is blank.
                if (authInfo == null) {
                    authInfo = new AuthInfo();
                    authInfo.setDetail(new AuthDetail());
                    authInfo.getDetail().setCompanyName(nameInput.getText().toString());
                    authInfo.getDetail().setProvinceId(provinceId);
                    authInfo.getDetail().setProvinceName(provinceName);
                    authInfo.getDetail().setCityId(cityId);
                    authInfo.getDetail().setCityName(cityName);
                    authInfo.getDetail().setAddress(addressView.getText().toString());
                    authInfo.getDetail().setCompanyType(carPara.getBizId());
                    authInfo.getDetail().setBusinessLicenseImgs(licenseMedia.getPath());
                    authInfo.getDetail().setCompanyTypeName(carPara.getName());
                    authInfo.getDetail().setHallImgs(getHallImagePaths());
                    authInfo.getDetail().setCompanyId(companyId + "");
                } else {
                    // Existing AuthInfo: location and type are replaced only when newly chosen.
                    // Hall paths are always replaced by the current list.
                    if (authInfo.getDetail() == null) {
                        authInfo.setDetail(new AuthDetail());
                    }
                    authInfo.getDetail().setCompanyName(nameInput.getText().toString());
                    authInfo.getDetail().setAddress(addressView.getText().toString());
                    if (StringUtils.isNotEmpty(provinceId)) {
                        authInfo.getDetail().setProvinceId(provinceId);
                        authInfo.getDetail().setProvinceName(provinceName);
                        authInfo.getDetail().setCityId(cityId);
                        authInfo.getDetail().setCityName(cityName);
                    }
                    if (carPara != null) {
                        authInfo.getDetail().setCompanyType(carPara.getBizId());
                        authInfo.getDetail().setCompanyTypeName(carPara.getName());
                    }
                    if (licenseMedia != null) {
                        authInfo.getDetail().setBusinessLicenseImgs(licenseMedia.getPath());
                    }
                    authInfo.getDetail().setHallImgs(getHallImagePaths());
                }

                // This fragment stays open; the host closes when the company success message
                // arrives.
                AuthPersonActivity.start(getAttachedActivity(), authInfo);
                break;
            case R.id.layout_join_image_license:
                // One image at most and no preselection; the result arrives under
                // REQUEST_LICENSE_IMAGE.
                SelectMediaTypeDialogActivity.startSelectorFromView(
                        getAttachedActivity(),
                        this,
                        REQUEST_LICENSE_IMAGE,
                        102,
                        false, 1, null);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the host's bar and the button each time the fragment resumes, e.g. after
        // returning from a picker.
        updateProgress();
    }

    @Override
    public void onWorkEvent(Object event) {
        super.onWorkEvent(event);
        if (event == null) {
            return;
        }
        if (event instanceof ColorSelectedEvent) {
            ColorSelectedEvent colorEvent = (ColorSelectedEvent) event;
            if(colorEvent==null){
                return;
            }
            // 12 is the select type the type row passes to SelectCarParaActivity, so events from
            // other pickers are ignored.
            if(colorEvent.getSelectType()== 12){
                carPara = colorEvent.getModel();
                companyTypeView.setText(carPara.getName());
                updateProgress();
            }
        }else if (event instanceof AuthCommitEvent){
            if (!isVisible()){
                return;
            }
        }
    }

    public List<String> getHallImagePaths() {
        // Returns the paths in list order. These can mix remote URLs from fillForm with local
        // paths from the picker, and the list is empty when there are no images.
        List<String> paths = new ArrayList<>();
        if (hallImages == null || hallImages.size() == 0) {
            return paths;
        }

        for (int i = 0; i < hallImages.size(); i++) {
            paths.add(hallImages.get(i).getPath());
        }

        return paths;
    }

    private void showCompanySuggestions(List<AuthedCompanyInfo> companies){
        // A null or empty result leaves the current dropdown and adapter untouched.
        if (companies != null && !companies.isEmpty()) {
            // The first non-empty result creates the adapter and its click listener; later results
            // replace the adapter's contents.
            if (companyAdapter == null) {
                companyAdapter = new AuthedCompanyAdapter(getAttachedActivity(),
                        android.R.layout.simple_dropdown_item_1line, companies);
                nameInput.setAdapter(companyAdapter);
                nameInput.setDropDownVerticalOffset(25);
                companyAdapter.setListener(new AuthedCompanyAdapter.OnCompanyClickListener() {
                    @Override
                    public void onCompanyClick(int position, AuthedCompanyInfo companyInfo) {
                        // Set before the setText below, so the watcher skips the search that this
                        // text change would start.
                        lastInputTime = -1;
                        // The picked company overwrites the detail's company fields and the local
                        // region, id and type, so both commit branches send it.
                        if (authInfo != null && authInfo.getDetail() != null) {
                            authInfo.getDetail().setCompanyId(companyInfo.getId() + "");
                            authInfo.getDetail().setCompanyType(companyInfo.getCompanyType());
                            authInfo.getDetail().setCompanyTypeName(companyInfo.getCompanyTypeName());
                            authInfo.getDetail().setCompanyName(companyInfo.getCompanyName());
                            authInfo.getDetail().setAddress(companyInfo.getAddress());
                            authInfo.getDetail().setProvinceName(companyInfo.getProvinceName());
                            authInfo.getDetail().setProvinceId(companyInfo.getProvinceId());
                            authInfo.getDetail().setCityId(companyInfo.getCityId());
                            authInfo.getDetail().setCityName(companyInfo.getCityName());
                        }
                        if ( carPara == null){
                            carPara = new CarParaModel();
                        }
                        companyId = companyInfo.getId();
                        provinceId = companyInfo.getProvinceId();
                        provinceName = companyInfo.getProvinceName();
                        cityId = companyInfo.getCityId();
                        cityName = companyInfo.getCityName();
                        carPara.setName(companyInfo.getCompanyTypeName());
                        carPara.setBizId(companyInfo.getCompanyType());
                        companyTypeView.setText(carPara.getName());
                        addressView.setText(companyInfo.getAddress());
                        nameInput.setText(companyInfo.getCompanyName());
                        // The clear button appears only after a pick and undoes it.
                        clearTextView.setVisibility(View.VISIBLE);
                        nameInput.dismissDropDown();
                        hideKeyboard();
                        // Focus is dropped 600 ms after the pick, on the UI thread.
                        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                nameInput.clearFocus();
                            }
                        }, 600);
                    }
                });
            } else{
                companyAdapter.clear();
                companyAdapter.addAll(companies);
                companyAdapter.notifyDataSetChanged();
            }
            nameInput.showDropDown();
        }
    }

    @Override
    public void showError(String msg) {

    }

    public void hideKeyboard() {
        // Hides the soft keyboard using the decor view's window token. It does nothing when the
        // window has no decor view yet.
        InputMethodManager imm = (InputMethodManager) getAttachedActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View parent = getAttachedActivity().getWindow().peekDecorView();
        if (parent != null) {
            IBinder token = parent.getWindowToken();
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    @Override
    public void showCompanyList(List<AuthedCompanyInfo> companies) {
        // The presenter may call back off the main thread, so the dropdown is always built on the
        // UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCompanySuggestions(companies);
            }
        });
    }
}
