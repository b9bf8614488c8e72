/*
 * Turns typed text into a pickable list of places and returns the chosen one to the caller. Each
 * edit sends an asynchronous input-tips request, and only replies for the latest text are kept.
 * Kept tips become PoiItem objects, which go to the presenter and then to the list adapter. A tap
 * reads the item back from the presenter, stores coordinates, name and address in resultBundle,
 * then looks the place up by id. When that lookup returns an item, province and city data are
 * added and the activity finishes with RESULT_OK.
 */
package com.ralreno.ecar.module.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.tool.tool.StringUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ralreno.ecar.R;
import com.ralreno.ecar.view.XTRecycView;

import java.util.ArrayList;
import java.util.List;

public class LocationSelectActivity extends BaseMvpActivity<LocationSelectContract.LocationSelectPresenter>
        implements LocationSelectContract.LocationSelectView, Inputtips.InputtipsListener, View.OnClickListener
{

    /**
     * Values for the "type" extra. They only choose the search box hint, and a missing extra is
     * treated as TYPE_SEARCH.
     */
    public static final int TYPE_LOCATION = 1;
    public static final int TYPE_DESTINATION = 2;
    public static final int TYPE_SEARCH = 3;

    private PoiItem selectedPoi;
    private PoiListAdapter adapter;
    private XTRecycView resultList;
    private EditText keywordInput;
    private View clearButton;
    private View cancelButton;
    private int pageType;
    /**
     * Request code that onActivityResult must see before it forwards a child screen's extras as
     * this screen's own result.
     */
    private final int requestCode = 1012;
    /**
     * Latest trimmed search text. It is written on every edit, and each tip callback compares its
     * own text against it to drop replies to older input.
     */
    String keyword = "";


    /**
     * Built up in two steps. The item click puts in la, lo, name, addr and poi, and returnPoi
     * later adds province and city keys and replaces poi before finishing.
     */
    private Bundle resultBundle = new Bundle();

    private void initViews()
    {
        resultList = (XTRecycView) findViewById(R.id.view_list);
        keywordInput = (EditText) findViewById(R.id.keyword);
        clearButton = findViewById(R.id.clear_text);
        cancelButton = findViewById(R.id.cancel);

        cancelButton.setVisibility(View.VISIBLE);

        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // Only the hint depends on pageType, so pageType has to be set before initViews runs. Any
        // other value leaves the layout's own hint.
        if (pageType == TYPE_LOCATION)
        {
            keywordInput.setHint("输入地点");
        } else if (pageType == TYPE_DESTINATION)
        {
            keywordInput.setHint("输入目的地");
        } else if (pageType == TYPE_SEARCH)
        {
            keywordInput.setHint("搜索地点");
        }

        keywordInput.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // This local copy is captured by the callback below, so a late reply can still be
                // matched to the text that started it.
                String keyword = s.toString().trim();
                LocationSelectActivity.this.keyword = keyword;

                // The empty second argument passes no city restriction to the tips query.
                InputtipsQuery inputQuery = new InputtipsQuery(keyword, "");
                Inputtips inputTips = new Inputtips(LocationSelectActivity.this, inputQuery);
                inputTips.setInputtipsListener((list, code) -> {
                    if (keyword.equals(LocationSelectActivity.this.keyword))
                    {
                        onGetInputtips(list, code);
                    }
                });
                // Every change starts its own request. Only results for the latest keyword reach
                // onGetInputtips.
                inputTips.requestInputtipsAsyn();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The check uses the untrimmed text, so a box holding only spaces still shows the
                // clear button.
                if (StringUtils.isNotEmpty(s.toString()))
                {
                    clearButton.setVisibility(View.VISIBLE);
                } else
                {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 1012 that carries extras is acted on. Its extras are
        // passed back unchanged and this screen closes.
        if (Activity.RESULT_OK == resultCode && requestCode == this.requestCode)
        {
            if (data != null && data.getExtras() != null)
            {
                finishWithResult(data.getExtras());
            }
        }
    }


    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.back || id == R.id.cancel)
        {
            finish();

        } else if (id == R.id.clear_text)
        {
            // Clearing the text fires onTextChanged, which sends a tips request for an empty
            // keyword.
            keywordInput.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_search);
        deprecatedNoOp();

        // Must run before initViews, which reads pageType to set the hint.
        pageType = getIntent().getIntExtra("type", TYPE_SEARCH);

        initViews();

        setStatusBarColor(R.color.white);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Runs after super.onDestroy, so the presenter stops holding this view once the activity
        // is torn down.
        presenter.detachView();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i)
    {
        // Caps the list at 30 tips. For example, 45 tips become a view of indexes 0 to 29.
        if (list != null && list.size() > 30)
        {
            list = list.subList(0, 30);
        }
        ArrayList<PoiItem> poiItemList = new ArrayList<>();
        // A null list gives an empty poiItemList, which still clears the screen through
        // showPoiItems.
        for (int j = 0; list != null && j < list.size(); j++)
        {
            Tip tip = list.get(j);
            // The snippet is district followed by address with no separator. For example, district
            // "D" and address "A" give "DA". The tip's point may be null, which the click handler
            // rejects.
            PoiItem item = new PoiItem(tip.getPoiID(), tip.getPoint(), tip.getName(), tip.getDistrict() + tip.getAddress());
            poiItemList.add(item);
        }
        if (StringUtils.isNotEmpty(keyword))
        {

        }
        // The presenter gets the list before the adapter does, because item clicks look items up
        // through presenter.getPoiItem by adapter position.
        presenter.loadPoiItems(poiItemList);
        showPoiItems(poiItemList);
    }

    @Override
    protected IlocationSelectViewPresenterImpl createPresenter2()
    {
        return new IlocationSelectViewPresenterImpl(this);
    }

    private void finishWithResult(Bundle bundle)
    {
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(Activity.RESULT_OK, data);
        finish();
    }


    @Override
    public void showPoiItems(ArrayList<PoiItem> poiItems)
    {
        // A null list is shown as empty rather than passed on.
        final ArrayList<PoiItem> items = poiItems == null ? new ArrayList<>() : poiItems;

        // Posted to the UI thread so this can be called from SDK callbacks on any thread.
        LocationSelectActivity.this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The adapter and its click listener are created on the first call only. Later
                // calls just swap the adapter's items.
                if (adapter == null)
                {
                    adapter = new PoiListAdapter(LocationSelectActivity.this, items, PoiListAdapter.MODE_PICK);
                    adapter.setListener(new PoiListAdapter.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(View view, int position)
                        {
                            final PoiItem item = presenter.getPoiItem(position);
                            // Tips without coordinates are ignored, so tapping them does nothing.
                            if (item == null || item.getLatLonPoint() == null)
                            {
                                return;
                            }
                            LocationSelectActivity.this.selectedPoi = item;
                            // A fresh bundle per tap, so keys from an earlier tap whose lookup
                            // never came back are not carried over.
                            resultBundle = new Bundle();
                            resultBundle.putString("la", String.valueOf(item.getLatLonPoint().getLatitude()));
                            resultBundle.putString("lo", String.valueOf(item.getLatLonPoint().getLongitude()));
                            resultBundle.putString("name", item.getTitle());
                            resultBundle.putString("addr", item.getSnippet());
                            resultBundle.putParcelable("poi", item);

                            // The result is not returned here. The screen finishes only if the id
                            // lookup calls back with a non-null item.
                            searchPoiById(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), item.getPoiId());
                        }
                    });
                    resultList.setAdapter(adapter);
                } else
                {
                    adapter.refreshItems(items);
                }

            }
        });


    }

    private void returnPoi(PoiItem item)
    {
        // Adds the detailed item's region data to the bundle filled at click time. The la, lo,
        // name and addr values from the tip are kept, and poi is replaced by the detailed item.
        resultBundle.putString("provinceCode", item.getProvinceCode());
        resultBundle.putString("provinceName", item.getProvinceName());
        resultBundle.putString("cityCode", item.getCityCode());
        resultBundle.putString("cityName", item.getCityName());
        resultBundle.putParcelable("poi", item);

        finishWithResult(resultBundle);
    }

    /**
     * Looks up full place data for poiId. The coordinates are used only to build the search bound.
     */
    private void searchPoiById(double latitude, double longitude, String poiId)
    {
        // Keyword, type and city are all empty because the lookup is by id alone. The page size
        // and number of 1 ask for a single result.
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        query.setPageSize(1);
        query.setPageNum(1);

        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener()
        {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i)
            {

            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i)
            {
                // A null item, as on a failed lookup, leaves the screen open with nothing
                // returned.
                if (poiItem != null)
                {
                    returnPoi(poiItem);
                }
            }
        });
        // Search bound with a radius of 100 around the tapped point.
        PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 100);
        poiSearch.setBound(searchBound);
        poiSearch.searchPOIIdAsyn(poiId);

    }
}
