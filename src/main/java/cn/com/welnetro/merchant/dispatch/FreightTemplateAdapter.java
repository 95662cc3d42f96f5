/*
 * Shows a list of ResultFeeType rows, each with a name and a check icon, and lets the user tap the
 * icon to flip that row's checked state. The constructor refuses any context that does not
 * implement TemplateCheckedListener. After each flip, the adapter passes the whole list to that
 * listener and then redraws, so every icon is rebuilt from the items' current checked flags.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择运费模板
 */
public class FreightTemplateAdapter extends BaseListAdapter {

	private Context ctx;
	private LayoutInflater inflater;
    private List<ResultFeeType> list=new ArrayList<ResultFeeType>();
    private TemplateCheckedListener mListener;

    /**
     * The host must implement TemplateCheckedListener, normally the activity passed as context;
     * any other context fails here with a RuntimeException. The list is stored in the inherited
     * mList and is not copied, so later changes the caller makes to it show up on the next redraw.
     */
    public FreightTemplateAdapter(Context context, List<?> list) {
        this.ctx = context;
        this.inflater = LayoutInflater.from(context);
        this.mList = list;
        if (context instanceof TemplateCheckedListener) {
			mListener = (TemplateCheckedListener) context;
		} else {
			throw new RuntimeException("您应该实现" + TemplateCheckedListener.class.getSimpleName());
		}
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every element of the list must be a ResultFeeType, because the list is typed List<?> and
		// is cast here without a check.
		final ResultFeeType resultFeeType = (ResultFeeType) this.mList
				.get(position);
		ViewHolder holder;
		// Standard holder reuse: a row is inflated only when the ListView has no recycled view to
		// hand over, and the looked-up children travel in the view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_common_textview, null);
			holder = new ViewHolder();
			holder.tv_common = (TextView) convertView.findViewById(R.id.tv_common);
			holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.iv_check.setVisibility(View.VISIBLE);
		// The click listener is set again on every bind, so a recycled row always toggles the item
		// now at this position rather than the one it first showed.
		holder.iv_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resultFeeType.toggle();
				if (mListener != null) {
					boolean checked = resultFeeType.isChecked();
					resultFeeType.setChecked(checked);
					// The host receives the full list, not only the toggled item, so it has to
					// read the checked flags itself.
					mListener.doChecked(mList);
				}
				// The redraw repaints the icon below from the new checked state.
				FreightTemplateAdapter.this.notifyDataSetChanged();
			}
		});
		holder.iv_check
				.setImageResource(resultFeeType.isChecked() ? R.drawable.icon_check_on
						: R.drawable.icon_gray_check_off);
		holder.tv_common.setText(resultFeeType.getExceptionName());
		return convertView;
	}

    public interface TemplateCheckedListener {
    	public void doChecked(List<ResultFeeType> listExceptionName);
    }

    class ViewHolder {
        TextView tv_common;
        ImageView iv_check;
    }
	
}
