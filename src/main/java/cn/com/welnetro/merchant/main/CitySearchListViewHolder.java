/*
 * Holds the name text view of one search result row for reuse.
 */
package cn.com.welnetro.merchant.main;

import android.widget.TextView;

final class CitySearchListViewHolder {
    public TextView name;
}
