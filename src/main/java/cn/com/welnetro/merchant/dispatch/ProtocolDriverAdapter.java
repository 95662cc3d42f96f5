/*
 * Shows drivers as a flat list of rows with avatar, name, driving age, order count, three star
 * ratings, verification status and a tappable check image. The constructor throws unless the
 * Context implements DriverCheckedListener. Tapping the check image toggles the driver's flag in
 * the shared list and hands the whole list to that listener. The list is then redrawn so the image
 * matches the new state.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.ImageUtil;
import cn.com.welnetro.merchant.base.BaseListAdapter;
import cn.com.welnetro.merchant.model.ResultDriverDatas;
import cn.com.welnetro.merchant.view.CircularImage;
import cn.com.welnetro.merchant.view.SDRatingBar;

import java.util.List;

/**
 * 优质司机 的adapter
 */
public class ProtocolDriverAdapter extends  BaseListAdapter{

    private Context mContext;
    private DriverCheckedListener mListener;


    /**
     * The list is kept by reference in the inherited mList, so toggles change the caller's items;
     * a Context without DriverCheckedListener fails here with a RuntimeException rather than later
     * on a click.
     */
    public ProtocolDriverAdapter(Context context,List<ResultDriverDatas> list){
        this.mContext=context;
        this.mList=list;
        if (!(context instanceof  DriverCheckedListener)){
           throw new RuntimeException("您应该实现"+DriverCheckedListener.class.getSimpleName());
        }
        mListener=(DriverCheckedListener) context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder=null;
        // Each item is cast to ResultDriverDatas, so the list must hold only that type.
        final ResultDriverDatas result=(ResultDriverDatas) mList.get(position);
        if (view==null){
            view= LayoutInflater.from(mContext).inflate(R.layout.item_protocol_driver,null);
            holder=new ViewHolder();
            holder.pcc_circularImage = (CircularImage) view.findViewById(R.id.pcc_circularImage);
            holder.tv_pcc_name = (TextView) view.findViewById(R.id.tv_pcc_name);
            holder.tv_pcc_age = (TextView) view.findViewById(R.id.tv_pcc_age);
            holder.tv_pcc_orders = (TextView) view.findViewById(R.id.tv_pcc_orders);
            holder.rtb_traffic_safety = (SDRatingBar) view.findViewById(R.id.rtb_traffic_safety);
            holder.rtb_standard_operation = (SDRatingBar) view.findViewById(R.id.rtb_standard_operation);
            holder.rtb_service = (SDRatingBar) view.findViewById(R.id.rtb_service);
            holder.tv_pcc_authentication = (TextView) view.findViewById(R.id.tv_pcc_authentication);
            holder.iv_check = (ImageView) view.findViewById(R.id.iv_check);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
        ImageUtil.showImage(result.getPicture(), holder.pcc_circularImage, ImageUtil.getOptions(R.drawable.person_btn_head_portrait, R.drawable.person_btn_head_portrait, R.drawable.person_btn_head_portrait), null);
        holder.tv_pcc_name.setText(result.getRealName());
        holder.tv_pcc_age.setText(result.getDriveAge());
        holder.tv_pcc_orders.setText(result.getTradeNum()+"");

        holder.rtb_standard_operation.setRating((float)result.getStandard());
        holder.rtb_service.setRating((float)result.getAttitude());
        holder.rtb_traffic_safety.setRating((float)result.getSafe());

        if(result.getAuditStatus()==1){
            holder.tv_pcc_authentication.setText("已认证");
        }else{
            holder.tv_pcc_authentication.setText("未认证");
        }
        // A new listener on each bind captures this position's item, so a recycled row acts on the
        // driver it now shows.
        holder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                result.toggle();
                if(null!=mListener){
                    boolean checked=result.isChecked();
                    result.setChecked(checked);
                    // The listener receives the full list, checked and unchecked, and has to pick
                    // out the checked drivers itself.
                    mListener.doChecked(mList);
                }

                // The redraw picks up the toggled flag through the check image set below.
                notifyDataSetChanged();
            }
        });
        // The image is set from the model flag on every bind, since a recycled row still shows the
        // previous item's image.
        holder.iv_check.setImageResource(result.isChecked()?R.drawable.icon_check_on:R.drawable.icon_gray_check_off);
        return view;
    }


    /**
     * Cached row views stored as the row tag, so lookups run only on inflation.
     */
    class ViewHolder{
        CircularImage pcc_circularImage;
        TextView tv_pcc_name;
        TextView tv_pcc_age;
        TextView tv_pcc_orders;
        SDRatingBar rtb_traffic_safety; //交通安全星级
        SDRatingBar rtb_standard_operation; //规范操作
        SDRatingBar rtb_service; //服务态度
        TextView tv_pcc_authentication; //是否认证
        ImageView iv_check;

    }



  /**
   * Implemented by the hosting Context and called after each check toggle.
   */
  public   interface DriverCheckedListener{
        public void doChecked(List<ResultDriverDatas> list);
  }

  public interface BlackListInterface {
    public void refresh(int position);
  }
}
