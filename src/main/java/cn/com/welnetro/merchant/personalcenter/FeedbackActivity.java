/*
 * A screen for sending feedback: the user picks a category from a radio group and types text, and
 * the confirm button posts both to the feedback endpoint. The radio listener keeps the chosen
 * category in mValue. A text watcher undoes any inserted run of three or more characters that the
 * pattern at the bottom of the class does not fully match. A blank entry only shows a toast.
 * Otherwise a loading dialog covers the request, and a result code of 0 closes the screen.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @description 意见反馈
 * 
 */
public class FeedbackActivity extends BaseChildActivity {
	private RadioGroup rg_feedback;
	private RadioButton rb_bug, rb_production_service, rb_business_cooperation, rb_complaint;
	private EditText et_suggestion;
	private TextView tv_confirm;
	/**
	 * Starts as the same value that choosing rb_bug sets, and is sent as is until the radio group
	 * reports a change.
	 */
	private String mValue = "产品BUG";

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	protected void processExtra() {

	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.feedback);
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById();
		rg_feedback.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A checkedId that matches none of the four buttons, such as -1 when the group is
				// cleared, leaves the previous category in place.
				if (rb_bug.getId() == checkedId) {
					mValue = "产品BUG";
				} else if (rb_production_service.getId() == checkedId) {
					mValue = "产品服务";
				} else if (rb_business_cooperation.getId() == checkedId) {
					mValue = "业务合作 ";
				} else if (rb_complaint.getId() == checkedId) {
					mValue = "投诉";
				}
			}
		});
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String suggestion = et_suggestion.getText().toString();
				// Whitespace-only text counts as empty, but the untrimmed text is what gets
				// posted.
				if (TextUtils.isEmpty(suggestion.trim())) {
					MethodUtil.showToast(FeedbackActivity.this, "请输入您的意见和建议");
				} else {
					postCommonFeedback(mValue, suggestion);
				}
			}
		});
	}

	private void findViewById() {
		rg_feedback = (RadioGroup) findViewById(R.id.rg_feedback);
		rb_bug = (RadioButton) findViewById(R.id.rb_bug);
		rb_production_service = (RadioButton) findViewById(R.id.rb_production_service);
		rb_business_cooperation = (RadioButton) findViewById(R.id.rb_business_cooperation);
		rb_complaint = (RadioButton) findViewById(R.id.rb_complaint);
		et_suggestion = (EditText) findViewById(R.id.et_suggestion);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);

		et_suggestion.addTextChangedListener(new TextWatcher() {
			// Set only around the setText call below, so the change that call makes is not checked
			// a second time.
			private boolean reverting;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Single typed characters (count 1) are never checked; only pastes or input-method
				// commits of three or more characters reach the pattern.
				if (count >= 3 && !reverting) {
					CharSequence charSequence = s.subSequence(start, start + count);
					// matches() needs the whole inserted run to fit one alternative, so a pasted
					// "a b" fails every branch and is removed, while "abc" passes the letters
					// branch.
					Matcher matcher = pattern.matcher(charSequence.toString());
					// 新输入的内容不符合规则时，撤销本次输入
					if (!matcher.matches()) {
						// The inserted run is rolled back by replacing the field with the text
						// that came before and after the insertion.
						charSequence = s.subSequence(0, start);
						String after = s.subSequence(start + count, s.length()).toString();
						// setText calls this watcher again; the kept text is not checked then.
						reverting = true;
						et_suggestion.setText(charSequence.toString() + after);
						reverting = false;
						// setText puts the cursor at 0, so it is moved back to the insertion
						// point.
						et_suggestion.setSelection(charSequence.toString().length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 提交意见反馈
	 */
	private void postCommonFeedback(String title, String content) {
		// The callback closes over this activity; finish() runs the dialog teardown, and
		// noResponse does nothing.
		new RequestDao(new RequestCallbackDao() {
			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
				hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				ResultBase resultBase = JSONUtil.parseToJavaBean(responseJson, ResultBase.class);
				// 0 is success. Any other code shows the server's description and keeps the screen
				// open so the text can be resent.
				switch (resultBase.getResult()) {
				case 0:
					MethodUtil.showToast(FeedbackActivity.this, "提交成功");
					close();
					break;
				default:
					MethodUtil.showToast(FeedbackActivity.this, resultBase.getDescription());
					break;
				}
			}
		}).requestDataByPostHttps(this, "/AppApi/authen/common/feedback.json",
				RequestData.postCommonFeedback(title, content));
		// The dialog is shown after the request is dispatched; the callback's finish() hides it
		// again.
		showLoadingDialog(true);
	}

	private void close() {
		finish();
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
		return FeedbackActivity.class.getName();
	}

	private final String reg = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}"
			+ "|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	/**
	 * Instance field initializers run in the constructor, before initWidgets, so the pattern is
	 * ready even though it is declared after the watcher that uses it.
	 */
	private Pattern pattern = Pattern.compile(reg);

}
