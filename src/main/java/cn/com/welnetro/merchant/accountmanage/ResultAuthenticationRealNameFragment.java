/*
 * Shows a merchant's completed real-name verification: the holder's name and ID number as text,
 * and three ID-card pictures (front, back, and held in hand) in thumbnails. The data object is
 * fetched once from the hosting AuthResultActivity when the view is created, and both initData and
 * the three click handlers read that one shared field. Tapping a thumbnail converts that picture's
 * stored string into PhotoEntity items and opens the picture viewer on the first of them.
 */
package cn.com.welnetro.merchant.accountmanage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.ImageUtil;
import cn.com.welnetro.merchant.album.PhotoEntity;
import cn.com.welnetro.merchant.album.PictureViewerUtil;
import cn.com.welnetro.merchant.model.ResultCustomerIntoCustomerCenter;
import cn.com.welnetro.merchant.view.CornerSquareImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证成功界面查看认证信息
 *
 */
public class ResultAuthenticationRealNameFragment extends Fragment {

    /**
     * Front of the ID card; its picture string comes from getIdCardPic() and is used both for this
     * thumbnail and for the viewer list.
     */
    private CornerSquareImageView img_idcard_upSide;

    /**
     * Back of the ID card, fed from getIdCardBackPic().
     */
    private CornerSquareImageView img_idcard_backSide;
    /**
     * Picture of the person holding the card, fed from getWithIdCardPic().
     */
    private CornerSquareImageView img_idcard_hold;
    private TextView tv_username;
    private TextView tv_id_card;
    /**
     * Fetched from the host activity in onCreateView and may be null, in which case no text or
     * images are filled and taps do nothing.
     */
    private ResultCustomerIntoCustomerCenter customerIntoCustomerCenter;

    /**
     * Request code passed with every viewer launch; all three thumbnails use the same value, so it
     * does not tell which picture was opened.
     */
    private final static int REQ_PICTURE_VIEWER = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_result_authentication_realname, null);
        // The cast requires the fragment to be attached to an AuthResultActivity; any other host
        // throws ClassCastException here.
        customerIntoCustomerCenter = ((AuthResultActivity)getActivity()).getCustomerIntoCustomerCenter();
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_id_card = (TextView) view.findViewById(R.id.tv_id_card);
        img_idcard_upSide = (CornerSquareImageView) view.findViewById(R.id.img_idcard_upSide);
        img_idcard_backSide = (CornerSquareImageView) view.findViewById(R.id.img_idcard_backSide);
        img_idcard_hold = (CornerSquareImageView) view.findViewById(R.id.img_idcard_hold);

        img_idcard_upSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                List<PhotoEntity> photoEntities = new ArrayList<PhotoEntity>();
                // Checked at tap time, so a missing data object turns the tap into a no-op instead
                // of failing in the getter.
                if (customerIntoCustomerCenter == null) return;
                photoEntities.addAll(PhotoEntity.string2ServerPathByUrl(customerIntoCustomerCenter.getIdCardPic()));
                // Index 0 makes the viewer open on the first entity converted from the picture
                // string.
                PictureViewerUtil.goToPictureViewerActivity(
                        getActivity(), photoEntities, 0, false, REQ_PICTURE_VIEWER);
            }
        });
        img_idcard_backSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                List<PhotoEntity> photoEntities = new ArrayList<PhotoEntity>();
                if (customerIntoCustomerCenter == null) return;
                photoEntities.addAll(PhotoEntity.string2ServerPathByUrl(customerIntoCustomerCenter.getIdCardBackPic()));
                PictureViewerUtil.goToPictureViewerActivity(
                        getActivity(), photoEntities, 0, false, REQ_PICTURE_VIEWER);
            }
        });
        img_idcard_hold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                List<PhotoEntity> photoEntities = new ArrayList<PhotoEntity>();
                if (customerIntoCustomerCenter == null) return;
                photoEntities.addAll(PhotoEntity.string2ServerPathByUrl(customerIntoCustomerCenter.getWithIdCardPic()));
                PictureViewerUtil.goToPictureViewerActivity(
                        getActivity(), photoEntities, 0, false, REQ_PICTURE_VIEWER);
            }
        });
        // Runs only after all views are bound above, because initData writes into them.
        initData();
        return view;
    }

    private void initData() {

        if (customerIntoCustomerCenter != null) {
            tv_username.setText(customerIntoCustomerCenter.getRealName());
            tv_id_card.setText(customerIntoCustomerCenter.getIdCard());
            // The launcher drawable is passed for all three image options, so every loading state
            // of the thumbnail shows that icon.
            ImageUtil.showImage(customerIntoCustomerCenter.getIdCardPic(), img_idcard_upSide,
                    ImageUtil.getOptions(R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher), null);
            ImageUtil.showImage(customerIntoCustomerCenter.getIdCardBackPic(),  img_idcard_backSide,
                    ImageUtil.getOptions(R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher), null);
            ImageUtil.showImage(customerIntoCustomerCenter.getWithIdCardPic(),  img_idcard_hold,
                    ImageUtil.getOptions(R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher), null);
        }

    }
}
