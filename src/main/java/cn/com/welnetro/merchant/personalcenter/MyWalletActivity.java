/*
 * Shows a wallet screen. It requests the account summary while the widgets are set up, then fills
 * in the balance and performance figures. When both the expenditure and income series are present,
 * it also draws them as two lines on a LineChartView. Buttons open the detail, withdraw and
 * recharge screens, plus one of two payment-password screens chosen by payPwdFlag. Chart data
 * moves from the request callback through initData, initLineChart and updateLineChart to
 * getAnimation, which reads the static animation fields that initWidgets assigns.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivityWithoutTitleBar;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.chartview.Animation;
import cn.com.welnetro.merchant.chartview.AxisController;
import cn.com.welnetro.merchant.chartview.BaseEasingMethod;
import cn.com.welnetro.merchant.chartview.ChartView;
import cn.com.welnetro.merchant.chartview.LineChartView;
import cn.com.welnetro.merchant.chartview.LineSet;
import cn.com.welnetro.merchant.chartview.QuintEaseOut;
import cn.com.welnetro.merchant.chartview.Tools;
import cn.com.welnetro.merchant.model.ExpenditureDatas;
import cn.com.welnetro.merchant.model.IncomeDatas;
import cn.com.welnetro.merchant.model.ResultWalletGetAccountBalance;
import cn.com.welnetro.merchant.utils.JSONUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**    
 * 我的钱包
 */
public class MyWalletActivity extends BaseChildActivityWithoutTitleBar {

	/**
	 * Dashed paint for the horizontal grid; initLineChart builds it and must run before
	 * updateLineChart uses it.
	 */
	private Paint mLineGridPaint;

	private TextView tv_balance;
	private TextView tv_performance_gold;
	private TextView tv_detail;

	/**
	 * Base value for the y-axis ceiling; it stays 1000 unless the largest data value is above 25.
	 */
	private int LINE_MAX = 1000;

	/**
	 * Chart inputs: lineLabels and lineValues come from the expenditure entries, lineValues2 from
	 * the income entries; nothing here clears them before initData appends to them.
	 */
	private List<String> lineLabels = new ArrayList<String>();
	private List<Float> lineValues = new ArrayList<Float>();
	private List<Float> lineValues2 = new ArrayList<Float>();
	private LineChartView mLineChart;
	private static final int LINE_MIN = 0;
	/**
	 * These animation settings are static and so shared by every instance of this activity;
	 * initWidgets resets them each time an instance is set up.
	 */
	private static int mOldAlpha;
	private static float mCurrOverlapFactor;
	private static float mOldOverlapFactor;
	private static int[] mCurrOverlapOrder;
	private static int[] mOldOverlapOrder;
	private static BaseEasingMethod mCurrEasing;
	private static BaseEasingMethod mOldEasing;
	private static float mCurrStartX;
	private static float mOldStartY;
	private static float mCurrStartY;
	private static float mOldStartX;
	private static int mCurrAlpha;
	private double balance;

	/**
	 * 0 sends the transaction-settings button to PaymentPasswordActivity; any other value sends it
	 * to PaymentUpdatePasswordActivity, including the default 1 used when the extra is missing.
	 */
	private int payPwdFlag;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_my_wallet);
	}

	@Override
	protected void processExtra() {
		payPwdFlag = getIntent().getIntExtra("payPwdFlag", 1);
	}

	@Override
	protected void initWidgets() {

		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_performance_gold = (TextView) findViewById(R.id.tv_performance_gold);

		// The request is issued before the animation fields below are assigned; the chart reads
		// those fields only through the callback into initData, so they must be set by the time a
		// response is handled.
		postWalletGetAccountBalance();
		// 返回按钮
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				finish();
			}
		});

		// 查看交易明细
		findViewById(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				Intent intent = new Intent(MyWalletActivity.this, PaymentDetailActivity.class);
				startActivity(intent);
			}
		});

		// 账户提现
		findViewById(R.id.tv_withdraw).setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				Intent intent = new Intent(MyWalletActivity.this, WithdrawsCashActivity.class);
				startActivity(intent);
			}
		});
		
		// 账户充值
		findViewById(R.id.tv_recharge).setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				Intent intent = new Intent(MyWalletActivity.this, RechargeActivity.class);
				startActivity(intent);
			}
		});

		// 钱包交易设置
		findViewById(R.id.tv_transaction_setting).setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				if (payPwdFlag == 0) {
					Intent intent = new Intent(MyWalletActivity.this, PaymentPasswordActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MyWalletActivity.this, PaymentUpdatePasswordActivity.class);
					startActivity(intent);
				}
			}
		});

		// MARK:初始化折线图其他的信息
		mCurrOverlapFactor = 1;
		mCurrEasing = new QuintEaseOut();

		mCurrStartX = -1f;
		mCurrStartY = 0;

		mCurrAlpha = -1;
		mOldOverlapFactor = 1;
		mOldEasing = new QuintEaseOut();
		mOldStartX = -1f;
		mOldStartY = 0;

		mOldAlpha = -1;
	}

	/**
	 * Must run before updateLineChart, which uses both mLineChart and mLineGridPaint.
	 */
	private void initLineChart() {
		mLineChart = (LineChartView) findViewById(R.id.linechart);

		mLineGridPaint = new Paint();
		mLineGridPaint.setColor(Color.parseColor("#F4F3F3"));
		// Draws a 5 px dash followed by a 5 px gap, starting at phase 0.
		mLineGridPaint.setPathEffect(new DashPathEffect(new float[] { 5, 5 }, 0));
		mLineGridPaint.setStyle(Paint.Style.STROKE);
		mLineGridPaint.setAntiAlias(true);
		mLineGridPaint.setStrokeWidth(Tools.fromDpToPx(.75f));
	}

	private void updateLineChart(List<String> lineLabels, List<Float> lineValues, List<Float> lineValues2, int LINE_MAX) {
		// Clears the earlier sets so that only the two sets added below are drawn.
		mLineChart.reset();

		// The lineValues2 (income) series is added first with a 3dp line, then lineValues
		// (expenditure) with a 1dp line; both use the same lineLabels taken from expenditure
		// times, so points pair up by index and endAt(size - 1) spans every label.
		LineSet dataset2 = new LineSet();
		dataset2.addPoints(lineLabels, lineValues2);

		dataset2.setDots(true).setDotsColor(getResources().getColor(R.color.base)).setDotsRadius(Tools.fromDpToPx(0.0f))
				.setDotsStrokeThickness(Tools.fromDpToPx(2)).setDotsStrokeColor(getResources().getColor(R.color.bg_expenditure))
				.setLineColor(getResources().getColor(R.color.bg_expenditure)).setLineThickness(Tools.fromDpToPx(3)).beginAt(0)
				.endAt(lineLabels.size() - 1);
		mLineChart.addData(dataset2);

		LineSet dataset = new LineSet();
		dataset.addPoints(lineLabels, lineValues);

		dataset.setDots(true).setDotsColor(getResources().getColor(R.color.base)).setDotsRadius(Tools.fromDpToPx(0.0f))
				.setDotsStrokeThickness(Tools.fromDpToPx(2)).setDotsStrokeColor(getResources().getColor(R.color.bg_income))
				.setLineColor(getResources().getColor(R.color.bg_income)).setLineThickness(Tools.fromDpToPx(1)).beginAt(0)
				.endAt(lineLabels.size() - 1);
		mLineChart.addData(dataset);

		// Y轴上限取最大值的1.1倍并按5取整
		int i = (int) ((LINE_MAX * 11L + 49) / 50) * 5;

		// i is 11/10 of LINE_MAX rounded up to a multiple of 5, using long math. For 1000, (11000
		// + 49) / 50 = 220 and 220 * 5 = 1100; for 137, (1507 + 49) / 50 = 31, giving 155. The
		// axis runs from 0 to i in steps of i / 5, for example 0 to 1100 by 220, giving five grid
		// bands.
		mLineChart.setBorderSpacing(Tools.fromDpToPx(4)).setGrid(ChartView.GridType.HORIZONTAL, mLineGridPaint).setXAxis(false)
				.setXLabels((AxisController.LabelPosition.OUTSIDE))
				.setYAxis(false)
				.setYLabels(AxisController.LabelPosition.OUTSIDE)
				.setAxisBorderValues(LINE_MIN, i, i / 5)
				.setLabelsFormat(new DecimalFormat("0")).show(getAnimation(true));
	}

	/**
	 * true picks the Curr settings and false the Old ones; updateLineChart asks for true.
	 */
	private Animation getAnimation(boolean newAnim) {
		return (newAnim ? new Animation().setAlpha(mCurrAlpha).setEasing(mCurrEasing).setOverlap(mCurrOverlapFactor, mCurrOverlapOrder)
				.setStartPoint(mCurrStartX, mCurrStartY) : new Animation().setAlpha(mOldAlpha).setEasing(mOldEasing)
				.setOverlap(mOldOverlapFactor, mOldOverlapOrder).setStartPoint(mOldStartX, mOldStartY));
	}

	/**
	 * 钱包概要信息
	 */
	private void postWalletGetAccountBalance() {
		// The callback's finish hides the loading dialog, and only a result code of 0 reaches
		// initData; other codes and noResponse leave the screen as it was.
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
				ResultWalletGetAccountBalance result = JSONUtil.parseToJavaBean(responseJson, ResultWalletGetAccountBalance.class);
				switch (result.getResult()) {
				case 0:
					initData(result);
					break;
				default:
					break;
				}
			}
		});
		mTask.requestDataByPostHttps(this, "/AppApi/authen/wallet/getAccountBalance.json", RequestData.postWalletGetAccountBalance());
		// The dialog is shown after the request is handed over, and the callback's finish hides it
		// again.
		showLoadingDialog(true);
	}

	/**
	 * 初始化数据
	 * 
	 * @param result
	 */
	private void initData(ResultWalletGetAccountBalance result) {
		balance = result.getMoney();
		NumberFormat nf = NumberFormat.getInstance();
		// The default-locale format has grouping turned off, so no thousands separator appears;
		// performance instead always gets two decimals, so 3 becomes 3.00.
		nf.setGroupingUsed(false);  
		tv_balance.setText("￥" + nf.format(balance));

		DecimalFormat df = new DecimalFormat("#0.00");
		tv_performance_gold.setText("￥" + df.format(result.getPerformance()));

		// A raw list that gathers every amount from both series, so Collections.max can find the
		// largest overall.
		List list = new ArrayList<Double>();
		List<ExpenditureDatas> expenditureDatas = result.getExpenditureDatas();
		List<IncomeDatas> incomeDatas = result.getIncomeDatas();
		// If either series is missing, the chart is never built, but the two amounts set above
		// still show.
		if (expenditureDatas == null || incomeDatas == null) {
			return;
		}
		for (int i = 0; i < expenditureDatas.size(); i++) {
			list.add(expenditureDatas.get(i).getBalanceMoney());
			// Each label is the time string without its first five characters.
			lineLabels.add(expenditureDatas.get(i).getBalanceTime()
					.substring(5, expenditureDatas.get(i).getBalanceTime().length()));
			lineValues.add((float) expenditureDatas.get(i).getBalanceMoney());
		}
		for (int y = 0; y < incomeDatas.size(); y++) {
			list.add(incomeDatas.get(y).getBalanceMoney());
			lineValues2.add((float) incomeDatas.get(y).getBalanceMoney());
		}
		double max = (Double) Collections.max(list);
		// 最大值大于25时，上限取实际最大值
		if (max > 25) {
			// The cast truncates, so 137.8 becomes 137; at 25 or below LINE_MAX keeps 1000, which
			// gives an 1100 ceiling.
			LINE_MAX = (int) max;
		}
		initLineChart();
		// An empty label with 0 in both series adds one more x position after the real data.
		lineLabels.add("");
		lineValues.add(0f);
		lineValues2.add(0f);
		updateLineChart(lineLabels, lineValues, lineValues2, LINE_MAX);
	}

	/**
	 * 获取当前Activity名称
	 */
	@Override
	protected String getActivityName() {
		return MyWalletActivity.class.getName();
	}

}
