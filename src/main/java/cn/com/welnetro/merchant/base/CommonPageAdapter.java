/*
 * Pager adapter that builds one tab fragment per title by reflection. It hands each fragment its
 * position and any extra JSON through arguments, which BaseListFragment.onCreate reads back.
 * Created fragments are kept in a SparseArray by position so callers can reach them through
 * getCachedFragment.
 */
package cn.com.welnetro.merchant.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;

public class CommonPageAdapter extends FragmentPagerAdapter {
    public static final String KEY_TAB_POSITION = "position";
    
    public static final String KEY_OTHER_JSON = "other_json";
    
    private String[] mTabTitleArray;
    private String[] mFragmentName;
    private SparseArray<Fragment> mMap = new SparseArray<Fragment>();
    
    private String mOtherJSON;

    public CommonPageAdapter(FragmentManager fm,String[] tabTitleArray,String[] fragmentName,String otherJSON) {
        super(fm);
        mTabTitleArray = tabTitleArray;
        mFragmentName = fragmentName;
        mOtherJSON = otherJSON;
    }

    @Override
    public Fragment getItem(int position) {
        // With a single class name, every tab uses it; for example, titles {A,B,C} with one name
        // give three instances with positions 0, 1 and 2. Otherwise names are indexed by position.
        String fragmentName = mFragmentName[0];
        if (mFragmentName.length > 1) {
            fragmentName = mFragmentName[position];
        }
        Fragment f = null;
        try {
            // newInstance needs an accessible no-argument constructor.
            f = (Fragment) Class.forName(fragmentName).newInstance();

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TAB_POSITION, position);
        // Null or empty JSON is left out, so the fragment reads null for that key.
        if (!TextUtils.isEmpty(mOtherJSON)) {
            bundle.putString(KEY_OTHER_JSON, mOtherJSON);
        }
            
        f.setArguments(bundle);
        // Overwrites any earlier entry for this position.
        mMap.put(position, f);
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Modulo keeps the index within the title array.
        return mTabTitleArray[position % mTabTitleArray.length];
    }

    @Override
    public int getCount() {
        return mTabTitleArray.length;
    }

    public Fragment getCachedFragment(int position) {
        return mMap.get(position);
    }

}
