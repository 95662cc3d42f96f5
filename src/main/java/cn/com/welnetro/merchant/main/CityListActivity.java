/*
 * Shows a city picker. It posts a request for the region list, sorts the returned cities by
 * pinyin, and fills a ListView. The list has three header rows (the located city, a grid of hot
 * cities and an all-cities title), followed by one row per city. A side letter bar jumps through
 * the list using alphaIndexer and flashes the chosen letter in a window overlay for 1.5 seconds.
 * AMap location fills the first header, and the search screen reads the static AllCitylistData. A
 * pick from a row, the hot grid, the location header or a search result ends in toResultActivity,
 * which returns the name as a RESULT_OK extra.
 */
package cn.com.welnetro.merchant.main;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.message.ISecondary;
import cn.com.welnetro.merchant.model.Region;
import cn.com.welnetro.merchant.model.RegionCityInfo;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.view.LetterListView;
import cn.com.welnetro.merchant.view.NoScrollGridView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CityListActivity extends BaseActivity implements View.OnClickListener {
    // 搜索返回
    public static final int REQUSETCODE_SEARCH_CITY = 0x0000;

    // 列表数据
    public static List<Region> AllCitylistData = new ArrayList<Region>();

    // 定位得到的城市
    private String MapCityName = null;

    /**
     * Hot city names shown in the grid header; they are replaced by the server response and
     * indexed directly by grid position on tap.
     */
    private List<String> HotCitylistData = new ArrayList<String>();

    private ListView mListView;
    private CityListAdapter mAdapter;
    private CityHotGridAdapter mCityHotGridAdapter;

    // 右侧A-Z list view
    private LetterListView letterListView;
    // 右侧弹出A-Z提示
    private TextView overlay;
    // 右侧弹出A-Z handler
    private Handler handler;

    /**
     * Posted on handler to hide the letter overlay; the same instance is reused so removeCallbacks
     * can cancel a pending hide.
     */
    private OverlayThread overlayThread;
    private WindowManager windowmanager;
    private HashMap<String, Integer> alphaIndexer; // 存放存在的汉语拼音首字母与Listview 位置的对应关系
    private TextView mLocationCity;
    /**
     * 声明AMapLocationClient类对象
     */
    public AMapLocationClient mLocationClient = null;

    /**
     * 声明AMapLocationListener监听定位信息
     */
    public AMapLocationListener mLocationListener = new MyAMapLocationListener();

    /**
     * 声明AMapLocationClientOption对象 定位参数
     */
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Keyword sent with the region list request; nothing in this class changes it.
     */
    private String cityKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_city_list);

        // initView and initOverlay run before loadData because the response handler and letter
        // touches use mListView, alphaIndexer, handler and overlay.
        initView();
        initOverlay();
        loadData();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listview);
        letterListView = (LetterListView) findViewById(R.id.letterListView);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        mListView.setOnItemClickListener(new ListItemClickListener());

        findViewById(R.id.back).setOnClickListener(this);

        alphaIndexer = new HashMap<String, Integer>();
        handler = new Handler();
        overlayThread = new OverlayThread();

        findViewById(R.id.search).setOnClickListener(this);
    }

    private void loadData() {
        RequestDao mTask = new RequestDao(new RequestCallbackDao() {

            @Override
            public void noResponse() {
            }

            @Override
            public void finish() {
                hideLoadingDialog();
            }

            @Override
            public void callback(Object responseJson) {
                // On result 0 both city lists are replaced with the server arrays and the list is
                // built; any other result only shows the server's description as a toast.
                RegionCityInfo regionCityInfo = (RegionCityInfo) JSONUtil.parseToJavaBean(responseJson,
                        RegionCityInfo.class);
                switch (regionCityInfo.getResult()) {
                case 0:

                    Region[] allCity = regionCityInfo.getAllCity();
                    String[] hotCity = regionCityInfo.getHotCity();
                    // Arrays.asList gives a fixed-size list backed by the array; sorting it later
                    // in setData works because that list supports set.
                    AllCitylistData = Arrays.asList(allCity);
                    HotCitylistData = Arrays.asList(hotCity);
                    setData();

                    break;
                default:
                    MethodUtil.showToast(CityListActivity.this, regionCityInfo.getDescription());
                    break;
                }
            }
        });
        mTask.requestDataByPostHttps(CityListActivity.this, "/AppApi/authen/address/getAllRegionCityList.json",
                RequestData.postAddressGetAllRegionCityList(cityKeyword));
        // The dialog is shown once the request is posted and is hidden again by the callback's
        // finish().
        showLoadingDialog(true);
    }

    /**
     * Sorting must come before initPosition, since the letter index records the first position of
     * each letter in sorted order. addItemView must create mLocationCity before refreshLocation
     * writes to it, and the headers are added before the adapter is set.
     */
    private void setData() {

        if (AllCitylistData != null && AllCitylistData.size() > 0) {
            // 排序拼音(a-z排序)
            Collections.sort(AllCitylistData, comparator);
            initPosition();
        }

        addItemView();
        refreshLocation();
        // The adapter gets the same list that the indexer and the row click listener read, so a
        // row position minus 3 is an index into it.
        mAdapter = new CityListAdapter(CityListActivity.this, AllCitylistData);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Adds three header rows in order: position 0 is the location row with its refresh button, 1
     * is the hot-city grid and 2 is the all-cities title, so data rows start at list position 3.
     */
    private void addItemView() {
        // 当前位置头部
        LinearLayout headerGrideView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.activity_city_list_item_location, null);
        mLocationCity = (TextView) headerGrideView.findViewById(R.id.item_location);
        mLocationCity.setOnClickListener(this);
        headerGrideView.findViewById(R.id.refresh_location).setOnClickListener(this);
        mListView.addHeaderView(headerGrideView);

        // 热门城市GridView背景
        headerGrideView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_city_list_item_hotcity,
                null);
        NoScrollGridView gridView = (NoScrollGridView) headerGrideView.findViewById(R.id.gridView);

        mCityHotGridAdapter = new CityHotGridAdapter(CityListActivity.this, HotCitylistData);
        gridView.setAdapter(mCityHotGridAdapter);
        gridView.setOnItemClickListener(new HotGridItemClickListener());
        mListView.addHeaderView(headerGrideView);

        // 全部城市View背景
        headerGrideView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_city_list_item_allcity,
                null);
        mListView.addHeaderView(headerGrideView);
    }

    /**
     * 初始化 City列表数据首字母索引位置
     */
    private void initPosition() {
        // The three Chinese keys stand for the header rows; the letter bar handles them by fixed
        // rows, not by these values.
        alphaIndexer = new HashMap<String, Integer>();
        alphaIndexer.put("定位", 1);
        alphaIndexer.put("热门", 2);
        alphaIndexer.put("全部", 3);

        // Records each letter at the first index where it differs from the previous city's letter.
        // For example, sorted pinyin anshan, baoding, beijing gives A to 0 and B to 1, and beijing
        // repeats B so it is skipped. Pinyin that does not start with a letter maps to the key &.
        for (int i = 0; i < AllCitylistData.size(); i++) {
            // 当前汉语拼音首字母
            String currentStr = getAlpha(AllCitylistData.get(i).getPinYinSpell());
            // 上一个汉语拼音首字母，如果不存在为“ ”
            String previewStr = (i - 1) >= 0 ? getAlpha(AllCitylistData.get(i - 1).getPinYinSpell()) : " ";
            if (!previewStr.equals(currentStr)) {
                String name = getAlpha(AllCitylistData.get(i).getPinYinSpell());
                alphaIndexer.put(name, i);
            }
        }
    }

    /**
     * Moves the list when the side bar's touched label changes; labels missing from alphaIndexer
     * are ignored, so letters with no city do nothing.
     */
    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                if (TextUtils.equals(s, "定位")) {
                    mListView.setSelection(0);
                } else if (TextUtils.equals(s, "热门")) {
                    mListView.setSelection(1);
                } else if (TextUtils.equals(s, "全部")) {
                    mListView.setSelection(2);
                } else {
                    // A letter jumps to its data index plus the 3 header rows. For example, index 5
                    // selects row 8.
                    mListView.setSelection(position + 3);
                }
                overlay.setText(s);
                overlay.setVisibility(View.VISIBLE);
                // Removing the pending hide first restarts the 1.5 second timer, so the overlay
                // stays up while the finger keeps moving across letters.
                handler.removeCallbacks(overlayThread);
                // 延迟1.5秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1500);
            }
        }
    }

    private class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions 0 to 2 are the header rows, which handle their own clicks; position 3 maps
            // to city index 0.
            if (position > 2) {
                toResultActivity(AllCitylistData.get(position - 3).getRegionName());
            }
        }
    }

    private class HotGridItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Grid positions map one to one onto HotCitylistData, with no header offset.
            toResultActivity(HotCitylistData.get(position));
        }
    }

    /**
     * Returns the chosen name to the caller as the cityName extra with RESULT_OK and closes; the
     * intent is only result data and is not started.
     */
    public void toResultActivity(String cityName) {
        Intent intent = new Intent(CityListActivity.this, MainActivity.class);
        intent.putExtra("cityName", cityName);
        setResult(RESULT_OK, intent);
        finish();
    }

    // 添加对话框初始化
    private void initOverlay() {
        // The overlay is a bare TextView added straight to the window so it floats over the list;
        // it starts invisible until a letter is touched.
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.activity_city_list_overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE let key and touch events pass through the
        // overlay to the activity below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowmanager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        // A failed addView is only logged, and the overlay is then not attached to any window.
        try {
            windowmanager.addView(overlay, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A Runnable posted on the main-thread handler rather than a thread; it hides the overlay with
     * GONE.
     */
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    // 获取汉语拼音首字母
    private String getAlpha(String str) {
        // Maps a pinyin string to an upper-case first letter, or to & for a dash, blank text or a
        // non-letter start. For example " shanghai" trims to s and returns S, and "-" returns &.
        if (str.equals("-") || str == null || str.trim().length() == 0) {
            return "&";
        }
        // Takes the first character after trimming, so leading spaces do not change the letter.
        char c = str.trim().substring(0, 1).charAt(0);
        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "&";
        }
    }

    // 排序
    @SuppressWarnings("rawtypes")
    Comparator comparator = new Comparator<Region>() {

        // Orders by first character and then by the whole string, both case-sensitive, so capitals
        // sort before lower case. Each pinyin must be non-empty, as substring(0, 1) is taken
        // without a check.
        @Override
        public int compare(Region o1, Region o2) {
            String str1 = o1.getPinYinSpell();
            String str2 = o2.getPinYinSpell();

            String leftAlpha = str1.substring(0, 1);
            String rightAlpha = str2.substring(0, 1);

            int flag = leftAlpha.compareTo(rightAlpha);
            if (flag == 0) {
                flag = str1.compareTo(str2);
            }
            return flag;
        }

    };

    @Override
    public void onClick(View v) {
        // Dispatches the back, location, refresh and search views; the location row returns a city
        // only after a successful fix has set MapCityName.
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.item_location:
            if (!TextUtils.isEmpty(MapCityName)) {
                toResultActivity(MapCityName);
            }
            break;
        case R.id.refresh_location:
            refreshLocation();
            break;
        case R.id.search:
            Intent intent = new Intent(CityListActivity.this, CitySearchActivity.class);
            // The search screen's pick comes back through onActivityResult under this request
            // code.
            startActivityForResult(intent, REQUSETCODE_SEARCH_CITY);
            break;
        default:
            break;
        }
    }

    /**
     * Writes a pending text into the location header, so addItemView must have run first, then
     * starts a new location request.
     */
    private void refreshLocation() {
        mLocationCity.setText("正在定位中...");
        position();
    }

    // 高德定位
    private void position() {
        // A refresh releases the client of the refresh before it.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        // 初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // 设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        // 初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // Address data is requested so that getCity() in the listener can return the city name.
        mLocationOption.setNeedAddress(true); // 设置是否返回地址信息
        mLocationOption.setOnceLocation(false); // 设置是否只定位一次
        mLocationOption.setWifiActiveScan(true); // 设置是否强制刷新WIFI
        mLocationOption.setMockEnable(false);// 设置是否允许模拟位置
        mLocationOption.setInterval(1);// 设置定位间隔
        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    /**
     * 高德地图定位结果监听
     */
    public class MyAMapLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // An error code of 0 marks success, and only then is MapCityName updated. A later
                // failure therefore keeps the last good city for the location row click, even
                // though the text asks for a refresh.
                if (amapLocation.getErrorCode() == 0) {
                    // 定位成功
                    MapCityName = amapLocation.getCity();
                    mLocationCity.setText("定位城市：" + MapCityName);
                } else {
                    // 定位失败
                    mLocationCity.setText("定位失败，请刷新！");
                }
            } else {
                mLocationCity.setText("定位失败，请刷新！");
            }
            // 收到一次结果后停止定位
            mLocationClient.stopLocation();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards a non-empty name picked in the search screen straight back to this screen's
        // caller.
        switch (requestCode) {
        case REQUSETCODE_SEARCH_CITY:
            if (resultCode == RESULT_OK && data != null) {
                String cityName = data.getExtras().getString("cityName");
                if (!TextUtils.isEmpty(cityName)) {
                    toResultActivity(cityName);
                }
            }
            break;
        }
    }

    /**
     * Removes the overlay view before finishing, since it was added directly to the window manager
     * and is not part of the activity's layout.
     */
    @Override
    public void finish() {
        // 移除自定义焦点窗口
        windowmanager.removeView(overlay);
        super.finish();
    }

    @Override
    protected String getActivityName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void getMessage(String paramString) {
    }

    @Override
    protected void aidlReady(ISecondary iSecondary) {
    }

    /**
     * Releases the AMap client if refreshLocation ever created one.
     */
    @Override
    protected void onDestroy() {
        // 当activity销毁时，取消定位
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    // 读取assets中的文件内容
    private String getJson(String filePath) {
        // Reads a text asset line by line and joins the lines without separators; on an
        // IOException it returns whatever was read before the error.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(getAssets().open(filePath)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
