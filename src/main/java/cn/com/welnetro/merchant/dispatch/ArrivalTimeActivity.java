/*
 * Lets the user pick an arrival time and a latest arrival time for an order, then hands the edited
 * order back to the calling screen. The RequestSaveOrderDetail from the launching intent is the
 * shared state: both picker callbacks write into it, initData reads it to pre-fill the screen, and
 * the save button returns it through setResult. Times are shown as "yyyy-MM-dd HH:mm" and stored
 * with ":00" added for seconds, and initData strips that suffix again when it reloads them.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.model.RequestSaveOrderDetail;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.utils.TimeUtil;
import cn.com.welnetro.merchant.whileview.TimePickerView;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ArrivalTimeActivity extends BaseChildActivity implements
		View.OnClickListener {
	private String mValue;
	private TextView tv_save;
	private TextView tv_arrival_time;
	private TextView tv_latest_time;
	/**
	 * One picker per field, so each keeps its own last-selected time between openings.
	 */
	private TimePickerView arrivalTimeSelector;
	private TimePickerView latestTimeSelector;
	/**
	 * Order being edited, taken from the intent in processExtra and returned unchanged apart from
	 * the two arrival times.
	 */
	private RequestSaveOrderDetail requestSaveOrderDetail;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_arrival_time);
	}

	@Override
	protected void processExtra() {
		// The extra key is the model's class name, the same key this screen uses when it puts the
		// object back into the result intent.
		requestSaveOrderDetail = (RequestSaveOrderDetail) getIntent()
				.getSerializableExtra(
						RequestSaveOrderDetail.class.getName());
	}

	@Override
	protected void initWidgets() {
		this.mTxtTitle.setText(R.string.container_shipping_arrival_time);
		this.mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrivalTimeActivity.this.finish();
			}
		});
		tv_arrival_time = (TextView) findViewById(R.id.tv_arrival_time);
		tv_latest_time = (TextView) findViewById(R.id.tv_latest_time);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_arrival_time.setOnClickListener(this);
		tv_latest_time.setOnClickListener(this);
		tv_save.setOnClickListener(this);

		// 到场时间选择
		arrivalTimeSelector = new TimePickerView(this,
				TimePickerView.Type.ALL);
		// 不可以出现取消
		arrivalTimeSelector.setCyclic(false);
		// Shown only through the time fields' clicks; with cancel disabled the user leaves the
		// picker by confirming a time.
		arrivalTimeSelector.setCancelable(false);
		// 是否可以循环滚动
		arrivalTimeSelector.setCyclic(true);

		arrivalTimeSelector.setTitle("请选择");
		// Choosing an arrival time also fills the latest time, but only while that field is still
		// empty, so an earlier latest choice is never overwritten.
		arrivalTimeSelector.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				tv_arrival_time.setText(getTime(date));
				// Stored with seconds added: a picked "… 09:15" is saved as "… 09:15:00", while
				// the label keeps minute precision.
				requestSaveOrderDetail.setArriveTime(getTime(date) + ":00");
				if (TextUtils.isEmpty(tv_latest_time.getText().toString())) {
					tv_latest_time.setText(getTime(date));
					requestSaveOrderDetail.setArriveTimeLatest(getTime(date) + ":00");
				}
			}
		});
		// 最晚到场时间选择
		latestTimeSelector = new TimePickerView(this,
				TimePickerView.Type.ALL);
		// 不可以出现取消
		latestTimeSelector.setCyclic(false);
		latestTimeSelector.setCancelable(false);
		// 是否可以循环滚动
		latestTimeSelector.setCyclic(true);

		latestTimeSelector.setTitle("请选择");
		latestTimeSelector.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				tv_latest_time.setText(getTime(date));
				requestSaveOrderDetail.setArriveTimeLatest(getTime(date) + ":00");
			}
		});
		// Runs after both pickers exist because initData calls setTime on them.
		initData();
	}

	/**
	 * Pre-fills labels and pickers only when the order already has an arrival time; otherwise the
	 * fields stay empty and the save checks will ask for them.
	 */
	private void initData() {
		if (requestSaveOrderDetail != null
				&& !TextUtils.isEmpty(requestSaveOrderDetail.getArriveTime())) {
			// Cuts everything from the last colon, dropping the seconds, so "… 09:15:00" becomes
			// "… 09:15" to match the picker format.
			String arriveTime = requestSaveOrderDetail.getArriveTime().substring(0,
					requestSaveOrderDetail.getArriveTime().lastIndexOf(":"));
			String arriveTimeLatest = requestSaveOrderDetail.getArriveTimeLatest()
					.substring(
							0,
							requestSaveOrderDetail.getArriveTimeLatest().lastIndexOf(
									":"));
			arrivalTimeSelector.setTime(TimeUtil.strToDateLong(arriveTime,
					"yyyy-MM-dd HH:mm"));
			latestTimeSelector.setTime(TimeUtil.strToDateLong(arriveTimeLatest,
					"yyyy-MM-dd HH:mm"));
			tv_arrival_time.setText(arriveTime);
			tv_latest_time.setText(arriveTimeLatest);
		}
	}

	@Override
	public void onClick(View v) {
		// Each time field opens its own picker; the save button validates both labels and returns
		// the order.
		switch (v.getId()) {
		case R.id.tv_arrival_time:
			//到场时间
			new SharedPreferencesUtil(this).saveBoolean("isArrivalTime", true);
			// A time already on the order is kept as the picker's start, set earlier by initData
			// or a previous selection; only an empty value starts at the current moment.
			if (TextUtils.isEmpty(requestSaveOrderDetail.getArriveTime())) {
				arrivalTimeSelector.setTime(new Date());
			}

			arrivalTimeSelector.show();
			break;

		case R.id.tv_latest_time:
			//最晚到场时间
			new SharedPreferencesUtil(this).saveBoolean("isArrivalTime", false);
			// The latest-time picker is always reset before showing, either to the stored latest
			// time or to now.
			if (!TextUtils.isEmpty(requestSaveOrderDetail.getArriveTimeLatest())) {
				latestTimeSelector.setTime(TimeUtil.strToDateLong(requestSaveOrderDetail.getArriveTimeLatest(),
						"yyyy-MM-dd HH:mm"));
			}else{
				latestTimeSelector.setTime(new Date());
			}
			latestTimeSelector.show();
			break;
		case R.id.tv_save:
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm", Locale.CHINA);
			// Validation reads the visible labels rather than the order object; the first empty
			// field stops the save with a toast.
			if (TextUtils.isEmpty(tv_arrival_time.getText().toString())) {
				MethodUtil.showToast(ArrivalTimeActivity.this, "请选择到场时间");
				break;
			} else if (TextUtils.isEmpty(tv_latest_time.getText().toString())) {
				MethodUtil.showToast(ArrivalTimeActivity.this, "请选择最晚到场");
				break;
			}else {
				try {
					Date beginTime = sdf.parse(tv_arrival_time.getText()
							.toString());
					Date endTime = sdf.parse(tv_latest_time.getText()
							.toString());
					// Only a strictly later arrival time is rejected: arrival 10:00 with latest
					// 09:30 shows the toast and stays here, while equal times pass.
					boolean b = beginTime.after(endTime);
					if (b) {
						MethodUtil.showToast(ArrivalTimeActivity.this, "最晚到场不能早于最早到场时间");
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reuses the launching intent as the result, with the edited order put back under the
			// same key it was read from.
			Intent intent = getIntent();

			intent.putExtra(
					RequestSaveOrderDetail.class.getName(),
					requestSaveOrderDetail);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}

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
		return ArrivalTimeActivity.class.getName();
	}

	/**
	 * 格式化时间为 yyyy-MM-dd HH:mm
	 */
	public static String getTime(Date date) {
		// Uses the default locale, unlike the save check, which parses with Locale.CHINA.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(date);
	}

	/**
	 * Shifts a "yyyy-MM-dd HH:mm" string by a number of hours and returns it in the same format,
	 * or "" when the input can't be parsed.
	 */
	public String addDate(String day, int hours) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		try {
			date = format.parse(day);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (date == null)
			return "";
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar rolls past midnight, so adding 3 hours to "… 23:00" gives "02:00" on the next
		// day.
		cal.add(Calendar.HOUR_OF_DAY, hours);// 24小时制
		date = cal.getTime();
		System.out.println("front:" + date); // 显示更新后的日期
		return format.format(date);
	}

}
