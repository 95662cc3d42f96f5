/*
 * Filters the city list held in CityListActivity.AllCitylistData as the user types, and returns
 * the tapped region name with RESULT_OK under the cityName extra. Each text change rebuilds
 * listData and a new adapter, and empty text leaves the list empty. It relies on the city list
 * screen having loaded that data first.
 */
package cn.com.welnetro.merchant.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.model.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class CitySearchActivity extends Activity implements View.OnClickListener {

    /**
     * Current matches; their positions line up with the list rows, which the click listener relies
     * on.
     */
    private List<Region> listData = new ArrayList<Region>();
    private ListView mListView;
    private CitySearchListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_city_search);

        initView();
    }

    private void initView() {
        findViewById(R.id.cancel).setOnClickListener(this);

        AutoCompleteTextView mSearchText = (AutoCompleteTextView) findViewById(R.id.search);
        mSearchText.addTextChangedListener(new SearchTextChangedListener());

        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new ListItemClickListener());
    }

    private class SearchTextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Searches on every change, using the whole current text rather than only the changed
            // part.
            toSearchData(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(CitySearchActivity.this, CityListActivity.class);
            intent.putExtra("cityName", listData.get(position).getRegionName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void toSearchData(String searchKey) {

        // Clearing first keeps results from a previous keystroke out of the list.
        listData.clear();
        if (!TextUtils.isEmpty(searchKey.toString())) {
            // Both passes are case-insensitive substring tests: pinyin matches are added first,
            // then Chinese name matches. For example, "BEI" matches the pinyin beijing.
            for (int i = 0; i < CityListActivity.AllCitylistData.size(); i++) {
                if (CityListActivity.AllCitylistData.get(i).getPinYinSpell().toLowerCase()
                        .indexOf(searchKey.toLowerCase()) != -1) {
                    listData.add(CityListActivity.AllCitylistData.get(i));
                }
            }

            for (int i = 0; i < CityListActivity.AllCitylistData.size(); i++) {
                if (CityListActivity.AllCitylistData.get(i).getRegionName().toLowerCase()
                        .indexOf(searchKey.toLowerCase()) != -1) {
                    listData.add(CityListActivity.AllCitylistData.get(i));
                }
            }

        }
        setData();
    }

    private void setData() {
        // A fresh adapter is made per search, so the rows match listData after the latest change.
        mAdapter = new CitySearchListAdapter(this, listData);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel:
            finish();
            break;
        }
    }

}
