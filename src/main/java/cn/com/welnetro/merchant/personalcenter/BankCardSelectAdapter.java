/*
 * List adapter for the user's bound cards. Each row shows the bank type, holder name and card
 * number of one ResultUserBank. Rows are recycled through a ViewHolder stored as the view's tag,
 * so the child views are looked up only when a row is first inflated.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.base.BaseListAdapter;
import cn.com.welnetro.merchant.model.ResultUserBank;

import java.util.List;

public class BankCardSelectAdapter extends BaseListAdapter {

    private LayoutInflater inflater;// 视图容器
    private BaseActivity ctx;

    public BankCardSelectAdapter(BaseActivity context, List<?> list) {
        ctx = context;
        inflater = LayoutInflater.from(context);
        // The adapter keeps the caller's list object itself, so it reads whatever that list holds
        // at draw time.
        mList = list;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows a row's place in the list rather than
        // the card.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bank_card_select, null);
            holder = new ViewHolder();
            holder.tv_bank = (TextView) convertView.findViewById(R.id.tv_bank);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_bankname);
            holder.tv_bank_number = (TextView) convertView.findViewById(R.id.tv_bank_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every element must be a ResultUserBank, or this cast throws ClassCastException.
        ResultUserBank result = (ResultUserBank) mList.get(position);
        holder.tv_bank.setText(result.getType());//类型
        holder.tv_name.setText(result.getUserName());//用户名
        holder.tv_bank_number.setText(result.getNum());//银行卡号
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_bank;
        TextView tv_bank_number;
    }
    
    /**
     * Implemented by BankCardSelectActivity, where page index 1 reloads the card list.
     */
    public interface BankCardSelectInterface {

        void refresh(int pageIndex);
    }

}
