/*
 * Shows one system clause chosen by the integer extra "caluseFlag". processExtra reads the extra
 * and posts it to the clause endpoint. The callback puts the returned clause name in the title bar
 * and the HTML content in a text view. A loading dialog covers the request from when it is sent
 * until the callback's finish hook hides it. A non-zero result shows the server's description as a
 * toast instead.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultClauseGetSystemClause;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;

/**
 *   服务协议
 *   获取系统条款文本
 */
public class ServiceAgreementActivity extends BaseChildActivity {
	/**注册*/
	public static final int TYPE_REGISTER = 0;
	/**平台服务*/
	public static final int TYPE_PLATFORM = 3;
	/**认证*/
	public static final int TYPE_AUTHENTICATION = 4;

	/**
	 * Clause type from the launching intent: the TYPE_ constants give the values 0, 3 and 4, and
	 * -1 is sent when the extra is absent.
	 */
	private int caluseFlag;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_service_agreement);
	}

	@Override
	protected void processExtra() {
		caluseFlag = getIntent().getIntExtra("caluseFlag", -1);
		postCaluseFlag(caluseFlag);
	}

	@Override
	protected void initWidgets() {
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTxtTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * The callback object is built first, then the request is sent and the loading dialog is
	 * shown, so finish() always has a dialog to hide.
	 */
	private void postCaluseFlag(final int caluseFlag) {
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
				ResultClauseGetSystemClause result = JSONUtil.parseToJavaBean(responseJson, ResultClauseGetSystemClause.class);
				// Result 0 means success; any other code falls through to a toast of the server's
				// description.
				switch (result.getResult()) {
				case 0:
					TextView tv_clauseContent = (TextView) findViewById(R.id.tv_clauseContent);
					mTxtTitle.setText(result.getClauseName());
					// The clause text is HTML, so Html.fromHtml renders its markup as styled text
					// rather than showing raw tags.
					tv_clauseContent.setText(Html.fromHtml(result.getClauseContent()));
					break;
				default:
					MethodUtil.showToast(ServiceAgreementActivity.this, result.getDescription());
					break;
				}
			}
		});
		mTask.requestDataByPostHttps(this, "/AppApi/clause/getSystemClause.json", RequestData.postCaluseFlag(caluseFlag));
		showLoadingDialog(true);
	}

	@Override
	protected void doWhenSwitchLeft() {

	}

	@Override
	protected void doWhenSwitchMiddle() {

	}

	@Override
	protected void doWhenSwitchRight() {

	}

	@Override
	protected String getActivityName() {
		return ServiceAgreementActivity.class.getName();
	}
}
