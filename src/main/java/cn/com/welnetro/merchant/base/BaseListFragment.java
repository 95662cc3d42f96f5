/*
 * Abstract fragment that shows a pull-to-refresh, paged list loaded from a server endpoint.
 * Subclasses create the adapter and list in init, and supply the URL, request params, response
 * classes and item handlers; this class wires the XListView to them. When resumed with an empty
 * list it requests page 1. Pull-down reloads page 1 and pull-up fetches the next page, each
 * through a TabListRequestDao whose callback parses the JSON, replaces or appends mList and
 * advances mPageIndex. The host activity, cast to FragmentHelper, gets loading start/stop and
 * keyboard calls, and the empty-hint resource moves from a loading message to an empty message
 * when a request finishes.
 */
package cn.com.welnetro.merchant.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.business.TabListCallbackDao;
import cn.com.welnetro.merchant.business.TabListRequestDao;
import cn.com.welnetro.merchant.model.Datas;
import cn.com.welnetro.merchant.model.ResultDatas;
import cn.com.welnetro.merchant.utils.DirMgr;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.LogMgr;
import cn.com.welnetro.merchant.xlistview.XListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseListFragment extends Fragment {
    
    /**
     * Static, so one flag is shared by every instance of every subclass; onResume sets it to true.
     */
    public static boolean isOnResume = false;

    /**
     * Implemented by the host activity, which onCreate casts to this type; startLoading receives
     * the running request count.
     */
    public interface FragmentHelper {
        void startLoading(int loadingCount);
        void stopLoading();
        void dismissKeyboard();
    }
    
    /**
     * Given to the adapter so it can toggle the rl_empty panel; the implementation in onCreateView
     * also applies the current hint text.
     */
    public interface EmptyHintHelper {
        void showEmptyHint(boolean show);
    }

    private static final String TAG = "BaseListFragment";
    /**
     * Page size sent with each request; a response with fewer items than this is taken as the last
     * page and disables pull-up loading.
     */
    protected static final int NUMBER_OF_PAGE = 10;

    private View mFragmentView;
    private TextView mEmptyHint;
    private XListView mListView;

    /**
     * String resource for the empty hint, where 0 means leave the current text; onResume and the
     * request finish callback move it between loading and empty messages.
     */
    private int mHintEmptyStringResId = 0;
    /**
     * Must be created by the subclass in init, since onCreateView uses it right after init
     * returns.
     */
    protected BaseListAdapter mAdapter;
    private FragmentHelper mFragmentHelper;

    protected void setHintEmptyStringResId(int hintEmptyStringResId) {
        this.mHintEmptyStringResId = hintEmptyStringResId;
    }

    /**
     * 分页相关的参数
     */
    private int mPageIndex = 1;
    /**
     * Incremented before every request and passed to startLoading; only clearLoadingCount resets
     * it.
     */
    private int mLoadingCount = 0;
    /**
     * Backing list shown by mAdapter; a refresh replaces its contents and load-more appends. It
     * must be non-null by onResume, which reads its size.
     */
    protected List mList;
    /**
     * Request in flight, kept so a new pull-down or pull-up can cancel it before starting another.
     */
    private AsyncTask<?, ?, ?> mCurrentTask;
    /**
     * 在Fragment中不需要赋值，从Bundle中取
     */
    protected int mCurrentTab;
    /**
     * Extra JSON from the pager arguments; null when the adapter had none to pass.
     */
    protected String mOtherJSON;

    protected void clearLoadingCount() {
        this.mLoadingCount = 0;
    }

    public abstract void refreshData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        mFragmentView = inflater.inflate(R.layout.item_base_list_fragment, container, false);

        // Runs before any use of mAdapter below, so subclasses create the adapter and list here.
        init();

        mListView = (XListView) mFragmentView.findViewById(R.id.LayoutCommonXListView$xlv);
        mListView.setPullRefreshEnable(true);// 允许下拉刷新
        // Pull-up stays off until a response returns a full page.
        mListView.setPullLoadEnable(false);// 由上拉加载回调函数调用
        mListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // 下拉刷新
                if (null != mCurrentTask && mCurrentTask.getStatus() != AsyncTask.Status.FINISHED) {
                    // A still-running request is cancelled before page 1 is requested again.
                    mCurrentTask.cancel(true);
                }
                // Refresh always asks for page 1, whatever mPageIndex holds.
                mCurrentTask = getData(true);
            }

            @Override
            public void onLoadMore() {
                // 上拉加载更多
                if (null != mCurrentTask && mCurrentTask.getStatus() != AsyncTask.Status.FINISHED) {
                    mCurrentTask.cancel(true);
                }
                // Load-more asks for page mPageIndex, which the previous successful response set
                // to the next page.
                mCurrentTask = getData(false);
            }
        });
        
        mAdapter.setEmptyHintHelper(new EmptyHintHelper() {
            
            @Override
            public void showEmptyHint(boolean show) {
                // A zero id leaves the text unchanged; only the panel visibility follows show.
                if (mHintEmptyStringResId != 0) {
                    mEmptyHint.setText(mHintEmptyStringResId);
                }
                mFragmentView.findViewById(R.id.rl_empty).setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        
        
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickForList(parent, view, position, id);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return onItemLongClickForList(parent, view, position, id);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll-state change hides the soft keyboard through the host activity.
                if (null != mFragmentHelper) {
                    mFragmentHelper.dismissKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

              
            }
        });

        mEmptyHint = (TextView) mFragmentView.findViewById(R.id.LayoutCommonEmptyHint$txt_empty_hint);
        

        // Hook for subclasses to add views once the list and empty hint are bound.
        addChildView(mFragmentView,mListView);
        
        
        return mFragmentView;
    }

    /**
     * 子类自己增加view
     * @param view
     * @param listView
     */
    protected void addChildView(View view,XListView listView) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The host activity must implement FragmentHelper, or this cast throws ClassCastException.
        mFragmentHelper = (FragmentHelper) getActivity();

        // Arguments come from CommonPageAdapter.getItem, which always sets the tab position; the
        // JSON key is present only when that string was non-empty.
        Bundle data = getArguments();
        mCurrentTab = data.getInt(CommonPageAdapter.KEY_TAB_POSITION);
        mOtherJSON = data.getString(CommonPageAdapter.KEY_OTHER_JSON);
       
    }

    @Override
    public void onResume() {
        super.onResume();

        LogMgr.showLog(getActivity(), "onResume", 112);
        isOnResume = true;
        mAdapter.notifyDataSetChanged();
       
        // An empty list triggers a first-page load on every resume. The exception is the
        // order-search default hint: then the hint switches to the empty message and nothing is
        // fetched.
        if (mList.size() == 0) {
            // Compares the two ids as decimal strings, which match exactly when the ints are
            // equal.
            if (String.valueOf(R.string.order_search_default).equals(String.valueOf(mHintEmptyStringResId))) {
                mEmptyHint.setVisibility(View.VISIBLE);
                setHintEmptyStringResId(R.string.empty_hint);
                mAdapter.notifyDataSetChanged();
                return;
            }
            mEmptyHint.setVisibility(View.VISIBLE);
            // Shown while loading; the finish callback later swaps loading_hint for empty_hint.
            setHintEmptyStringResId(R.string.loading_hint);
            mAdapter.notifyDataSetChanged();
            LogMgr.showLog(getActivity(), "mList.size() == 0", 112);
           
            getData();
        } else {
            mEmptyHint.setVisibility(View.GONE);
            LogMgr.showLog(getActivity(), "mList.size() != 0", 112);
        }

    }
    /**
     * 加载第一页
     */
    protected void getData() {
        // Reset paging so a later load-more continues from this fresh first page.
        mPageIndex = 1;
        mCurrentTask = getData(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Launched from the activity, so the result is delivered to the activity's
        // onActivityResult, not this fragment's.
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * 初始化从服务器，本地数据库，外部Intent传递，中获取得到的list数据
     */
    protected abstract void init();

    /**
     * 获取对应单个model的Class对象
     * @return
     */
    protected abstract <T> Class<?> getItemClass();

    /**
     * 获取包含List字段的model的Class
     * @return
     */
    protected abstract <T> Class<?> getResultDatas();

    /**
     * 增加http请求参数
     * @return
     */
    protected abstract List<NameValuePair> getParams();

    /**
     * 处理服务器返回的结果
     * @param resultDatas
     */
    public abstract void processResultDatas(ResultDatas resultDatas);

    /**
     * 处理成功获取服务器返回的列表数据
     * @param list
     */
    public abstract <T> void processList(List<?> list);

    /**
     * 列表的数据来源连接
     * @return
     */
    protected abstract String getUrl();

    /**
     * 点击列表
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    protected abstract void onItemClickForList(AdapterView<?> parent, View view, int position, long id);

    /**
     * 长点击列表
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    protected abstract boolean onItemLongClickForList(AdapterView<?> parent, View view, int position,
            long id);

    protected abstract List<?> getLocalList(int currentTab, boolean isOnRefresh, int pageIndex);

    /**
     * 刷新或加载下一页
     * @param isOnRefresh
     */
    private AsyncTask<?, ?, ?> getData(final boolean isOnRefresh) {
        // One callback object per request: finish closes the refresh or load-more indicator and
        // steps the hint, and callback applies the returned page.
        TabListRequestDao requestDao = new TabListRequestDao(new TabListCallbackDao() {

            @Override
            public void finish(boolean isOnRefresh) {
                // This parameter shadows the outer isOnRefresh; it is whichever flag the dao
                // passes back.
                if (isOnRefresh) {
                    mListView.stopRefresh();
                } else {
                    mListView.stopLoadMore();
                }
                // Paired with the startLoading call made when the request is set up below.
                mFragmentHelper.stopLoading();

                // Each loading hint has a matching empty hint; once the request ends, the loading
                // text is replaced so an empty list reads as empty rather than loading.
                if (R.string.loading_hint == mHintEmptyStringResId) {
                    setHintEmptyStringResId(R.string.empty_hint);
                    mAdapter.notifyDataSetChanged();

                } else if (R.string.comment_manage_loading_hint == mHintEmptyStringResId) {
                    setHintEmptyStringResId(R.string.comment_manage_empty_hint);
                    mAdapter.notifyDataSetChanged();

                } else if ((R.string.empty_hint) == mHintEmptyStringResId) {
                    mEmptyHint.setVisibility(View.VISIBLE);
                    setHintEmptyStringResId(R.string.empty_hint);
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void callback(Object responseJson, boolean isOnRefresh) {
                if (null != responseJson) {
                    // Parsed into the subclass's response class; processResultDatas sees it before
                    // any list handling.
                    ResultDatas resultDatas = (ResultDatas) JSONUtil.parseToJavaBean(responseJson,
                            getResultDatas());

                    processResultDatas(resultDatas);

                    // Only result code 0 updates the list; any other code leaves it untouched.
                    switch (resultDatas.getResult()) {
                        case 0:
                            Datas datas = resultDatas.getDatas();
                            if (null != datas) {

                                // Raw items are converted to getItemClass instances; processList
                                // sees them before mList changes.
                                List items = JSONUtil.listToList(datas.getItems(), getItemClass());
                             
                                processList(items);
                                
                                if (isOnRefresh) {
                                    // A null page leaves mList as it was and only resets paging.
                                    if (null == items) {
                                        mPageIndex = 1;
                                    } else if (0 == items.size()) {
                                        mPageIndex = 1;
                                        mList.clear();
                                        mList.addAll(items);
                                        mAdapter.notifyDataSetChanged();
                                        // 设置更新时间
                                        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss",
                                                Locale.getDefault());
                                        mListView.setRefreshTime(format.format(new Date()));
                                        mListView.setPullLoadEnable(NUMBER_OF_PAGE > items.size() ? false
                                                : true);
                                    } else {
                                        // A non-empty first page means the next load-more asks for
                                        // page 2; for example, 10 items enable pull-up and 7 items
                                        // disable it.
                                        mPageIndex = 2;
                                        mList.clear();
                                        mList.addAll(items);
                                        mAdapter.notifyDataSetChanged();
                                        // 设置更新时间
                                        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss",
                                                Locale.getDefault());
                                        mListView.setRefreshTime(format.format(new Date()));
                                        mListView.setPullLoadEnable(NUMBER_OF_PAGE > items.size() ? false
                                                : true);
                                    }

                                } else {
                                    // Advanced after each appended page; for example, after a
                                    // refresh (2) and one load-more, the next request asks for
                                    // page 3.
                                    mPageIndex++;

                                    mListView.setVisibility(View.VISIBLE);
                                    mList.addAll(items);
                                    mAdapter.notifyDataSetChanged();
                                    // Fewer than NUMBER_OF_PAGE items, or none, marks the end and
                                    // turns pull-up off.
                                    mListView.setPullLoadEnable((null == items
                                            || NUMBER_OF_PAGE > items.size()) ? false : true);
                                }
                            }
                            break;
                        default:
                            break;
                    }

                }
            }
        });

        // getParams must return a mutable list, since the paging keys are appended to it.
        List<NameValuePair> params = getParams();
        params.add(new BasicNameValuePair("pageSize", String.valueOf(NUMBER_OF_PAGE)));
        // Refresh forces page 1; load-more sends mPageIndex.
        params.add(new BasicNameValuePair("pageIndex", String
                .valueOf(isOnRefresh ? 1 : mPageIndex)));

        // The counter is pre-incremented, so the first request reports 1.
        mFragmentHelper.startLoading(++mLoadingCount);
        // The host activity must also be a BaseActivity; the returned task is what onRefresh and
        // onLoadMore later cancel.
        return requestDao.requestHttpsData(getUrl(), params, (BaseActivity) getActivity(), isOnRefresh);
    }

    /**
     * Compresses bmp at quality 50 into a file named managerId plus .png under
     * DirMgr.PATH_SHARE_CACHE and returns that path; on IOException the trace is printed and the
     * path is still returned.
     */
    private String saveCroppedImage(Bitmap bmp,String managerId) {
        File file = new File(DirMgr.PATH_SHARE_CACHE);
        if (!file.exists()) {
            // mkdir creates only the last directory level, so the parent path must already exist.
            file.mkdir();
        }
        String newFilePath = DirMgr.PATH_SHARE_CACHE + "/" + managerId + ".png";
        Log.v(TAG, "newFilePath" + " = [" + newFilePath + "]");
        file = new File(newFilePath);

        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newFilePath;
    }

}
