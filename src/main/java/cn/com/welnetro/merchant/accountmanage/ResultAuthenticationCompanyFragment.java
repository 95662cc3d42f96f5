/*
 * Shows a company's submitted authentication details, read from the hosting AuthResultActivity,
 * which this fragment must be attached to because of the cast. Text fields and two thumbnails, the
 * business licence and the organisation-code certificate, are filled once in initData when the
 * data is non-null. Tapping a thumbnail rebuilds a photo list from the matching URL field and
 * opens the picture viewer at index 0.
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

public class ResultAuthenticationCompanyFragment extends Fragment {
	private TextView tv_company, tv_address, tv_connector, tv_phone;
	private CornerSquareImageView img_business_license, img_code_license;
	private ResultCustomerIntoCustomerCenter customerIntoCustomerCenter;
	/**
	 * Request code passed with each picture-viewer launch; both thumbnails share it.
	 */
	private static final int REQ_PICTURE_VIEWER = 0x000001;// 查看大图

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null root the XML root's layout params are not resolved against the container.
		View view = inflater.inflate(R.layout.fragment_result_authentication_company, null);
		// 获取认证信息
		customerIntoCustomerCenter = ((AuthResultActivity) getActivity()).getCustomerIntoCustomerCenter();

		// 初始化ui
		tv_company = (TextView) view.findViewById(R.id.tv_company);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_connector = (TextView) view.findViewById(R.id.tv_connector);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		img_business_license = (CornerSquareImageView) view.findViewById(R.id.img_business_license);
		img_code_license = (CornerSquareImageView) view.findViewById(R.id.img_code_license);
		// 营业执照
		img_business_license.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				List<PhotoEntity> photoEntities = new ArrayList<PhotoEntity>();
				// Returns without opening the viewer when the host had no data; the empty list
				// built just before is discarded.
				if (customerIntoCustomerCenter == null) return;
				// Entries come from the licence URL string, and the viewer opens at index 0, the
				// first of them.
				photoEntities.addAll(PhotoEntity.string2ServerPathByUrl(customerIntoCustomerCenter.getLicensePic()));

				PictureViewerUtil.goToPictureViewerActivity(getActivity(), photoEntities, 0, false, REQ_PICTURE_VIEWER);
			}
		});

		// 机构代码证
		img_code_license.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				List<PhotoEntity> photoEntities = new ArrayList<PhotoEntity>();
				if (customerIntoCustomerCenter == null) return;
				// Same flow as the licence tap, but built from the organisation-code URL.
				photoEntities.addAll(PhotoEntity.string2ServerPathByUrl(customerIntoCustomerCenter.getOrgCode()));

				PictureViewerUtil.goToPictureViewerActivity(getActivity(), photoEntities, 0, false, REQ_PICTURE_VIEWER);
			}
		});

		initData();
		return view;
	}

	/**
	 * Must run after the view lookups, which is why onCreateView calls it last; when the data is
	 * null the fields keep whatever the layout defines.
	 */
	private void initData() {
		if (customerIntoCustomerCenter != null) {
			// 设置数据
			tv_company.setText(customerIntoCustomerCenter.getCompanyName());
			tv_address.setText(customerIntoCustomerCenter.getCompanyAddress());
			tv_connector.setText(customerIntoCustomerCenter.getCompanyContacts());
			tv_phone.setText(customerIntoCustomerCenter.getCompanyPhone());
			// ic_launcher is passed for all three drawable slots of the display options.
			ImageUtil.showImage(customerIntoCustomerCenter.getLicensePic(), img_business_license, ImageUtil.getOptions(R.drawable.ic_launcher,
					R.drawable.ic_launcher, R.drawable.ic_launcher), null);
			ImageUtil.showImage(customerIntoCustomerCenter.getOrgCode(), img_code_license, ImageUtil.getOptions(R.drawable.ic_launcher,
					R.drawable.ic_launcher, R.drawable.ic_launcher), null);
		}
	}
}
