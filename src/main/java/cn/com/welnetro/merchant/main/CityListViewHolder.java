/*
 * Holds the letter and name text views of one city row for reuse.
 */
package cn.com.welnetro.merchant.main;

import android.widget.TextView;

final class CityListViewHolder {
    public TextView alpha;
    public TextView name;
}
