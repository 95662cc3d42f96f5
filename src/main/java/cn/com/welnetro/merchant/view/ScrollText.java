/*
 * Cycles through a list of strings as stacked TextViews, sliding the current one out and the next
 * one in every few seconds. setShowTexts (also reached through showScrollTexts and
 * showDoubleScrollTexts) rebuilds the children, the two shared animations and the Handler.
 * startThread then runs a background loop that sleeps for the stay time and posts out and in
 * messages to that Handler, which starts the animations on the Handler's thread. _runFlag stops
 * the loop, and threadNum, changed by both the caller and the worker, keeps startThread from
 * launching a second loop while one is counted as alive.
 */
package cn.com.welnetro.merchant.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;

/**
 * 滚动label
 */
@SuppressLint("NewApi")
public class ScrollText extends LinearLayout {
	
	/**
	 * The fields below, including _runFlag, _handler and threadNum, are per view and not shared
	 * with other ScrollText instances.
	 */
	private Context _context;
	/**索引*/
	private int index = 0;
	/**显示时长,默认3.2秒*/
	private int _showTextStayTime = 3200;
	/**动画时长*/
	private final int _animDurationTime = 300;
	
	/**
	 * Message codes for the Handler: the what field says whether msg.obj, a child TextView, slides
	 * out or in.
	 */
	private static final int _ANIM_OUT_FLAG = 0;
	private static final int _ANIM_IN_FLAG = 1;
	
	/**
	 * Values accepted by setAnimType; any other value makes initAnim build nothing, so the
	 * animations from the previous prepare stay in use.
	 */
	public static final int _ANIM_TYPE_FROM_BOTTOM_TO_TOP = 0;
	public static final int _ANIM_TYPE_FROM_TOP_TO_BOTTOM = 1;
	public static final int _ANIM_TYPE_FROM_LEFT_TO_RIGHT = 2;
	public static final int _ANIM_TYPE_FROM_RIGHT_TO_LEFT = 3;
	/**动画方向*/
	private int _animType = 0;
	
	/**运行标识*/
	private volatile boolean _runFlag = true;
	/**
	 * Every prepare() replaces this handler, so the worker posts to the one built by the
	 * latest setShowTexts call.
	 */
	private Handler _handler;
	
	/**
	 * Shared by every child and rebuilt by initAnim on each prepare; each holds one 300 ms
	 * translation measured in fractions of the child's own size, kept at its end position when it
	 * finishes.
	 */
	private AnimationSet _animIn;
	private AnimationSet _animOut;
	
	/**需要显示的文字列表*/
	private String[] _showTexts;
	
	//启动线程数
	private volatile int threadNum = 0;

	private OnAdapterClickListener mClickListener;

	
	/**
	 * 设置滚动类型
	 * 
	 * @param type 从ANIM_TYPE_*中取
	 * @return
	 */
	public ScrollText setAnimType(int type) {
		// Only initAnim reads this, so a new type takes effect at the next setShowTexts, not for
		// texts already showing.
		_animType = type;
		
		return this;
	}

	
	public ScrollText(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		initLayout();
	}
	
	public ScrollText(Context context) {
		super(context);
		_context = context;
		initLayout();
	}

	public ScrollText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_context = context;
		initLayout();
	}

	/**
	 * 初始化
	 */
	private void initLayout() {
		
		setOrientation(LinearLayout.VERTICAL);
	}
	
	/**
	 * 设置要显示的内容
	 * 
	 * @param showTexts
	 * @return
	 */
	public ScrollText setShowTexts(String[] showTexts) {
		// prepare reads this array straight away, so it must not be null and must be set before
		// scrolling starts.
		_showTexts = showTexts;
		prepare();

		return this;
	}
	
	private void clearAllViews() {
		removeAllViews();
	}
	
	/**
	 * Children are removed and index reset before new ones are added, so the worker's next step
	 * starts from the first new child; the Handler is then recreated for this set.
	 */
	private void prepare() {
		//初始化撤销所有的View
		clearAllViews();
		index = 0;
		
		addTextViews(_showTexts);
		//初始化加载过程的动画
		initAnim();
		//初始化消息处理器
		initHandler();
	}
	
	private void initHandler() {
		//消息处理器
		_handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				//移入动画
				case _ANIM_IN_FLAG:
					
					TextView tvTemp = (TextView) msg.obj;

					tvTemp.startAnimation(_animIn);
					tvTemp.setVisibility(View.VISIBLE);
					
					break;

				//移出动画
				case _ANIM_OUT_FLAG:
					
					TextView tvTemp2 = (TextView) msg.obj;

					tvTemp2.startAnimation(_animOut);

					// After the out animation starts the child becomes GONE, so in the vertical
					// layout it stops taking space and the child made VISIBLE next fills the view.
					tvTemp2.setVisibility(View.GONE);

					break;
				default:
					break;
				}
			}
		};
	}
	
	private void initAnim() {
		
		switch (_animType) {
		case _ANIM_TYPE_FROM_BOTTOM_TO_TOP:
			
			initAnimFromBottonToTop();
			
			break;
		case _ANIM_TYPE_FROM_TOP_TO_BOTTOM:
			
			initAnimFromTopToBottom();
			
			break;
		case _ANIM_TYPE_FROM_LEFT_TO_RIGHT:
			
			initAnimFromLeftToRight();
			
			break;
		case _ANIM_TYPE_FROM_RIGHT_TO_LEFT:
			
			initAnimFromRightToLeft();
			
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 初始化动画 (从右到左)
	 */
	private void initAnimFromRightToLeft() {
		// Right to left: the in animation moves x from one own width to the right (1) to 0; the
		// out animation moves x from -1 to 0.
		_animIn = new AnimationSet(true);
		TranslateAnimation transIn2 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		transIn2.setDuration(_animDurationTime);
		transIn2.setFillAfter(true);
		transIn2.setFillEnabled(true);
		transIn2.setRepeatCount(0);

		_animIn.addAnimation(transIn2);

		_animOut = new AnimationSet(true);
		TranslateAnimation transOut2 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		transOut2.setDuration(_animDurationTime);
		transOut2.setFillAfter(true);
		transOut2.setFillEnabled(true);
		transOut2.setRepeatCount(0);

		_animOut.addAnimation(transOut2);
		
	}
	
	/**
	 * 初始化动画 (从左到右)
	 */
	private void initAnimFromLeftToRight() {
		// Left to right: in moves x from -1 (one width to the left) to 0; out moves x from 0 to 1.
		_animIn = new AnimationSet(true);
		TranslateAnimation transIn2 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		transIn2.setDuration(_animDurationTime);
		transIn2.setFillAfter(true);
		transIn2.setFillEnabled(true);
		transIn2.setRepeatCount(0);

		_animIn.addAnimation(transIn2);

		_animOut = new AnimationSet(true);
		TranslateAnimation transOut2 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		transOut2.setDuration(_animDurationTime);
		transOut2.setFillAfter(true);
		transOut2.setFillEnabled(true);
		transOut2.setRepeatCount(0);

		_animOut.addAnimation(transOut2);
	}
	
	/**
	 * 初始化动画 (从上到下)
	 */
	private void initAnimFromTopToBottom() {
		// Top to bottom: in moves y from -1 (one height above) to 0; out moves y from 0 to 1.
		_animIn = new AnimationSet(true);
		TranslateAnimation transIn2 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		transIn2.setDuration(_animDurationTime);
		transIn2.setFillAfter(true);
		transIn2.setFillEnabled(true);
		transIn2.setRepeatCount(0);

		_animIn.addAnimation(transIn2);

		_animOut = new AnimationSet(true);
		TranslateAnimation transOut2 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		transOut2.setDuration(_animDurationTime);
		transOut2.setFillAfter(true);
		transOut2.setFillEnabled(true);
		transOut2.setRepeatCount(0);

		_animOut.addAnimation(transOut2);
	}

	/**
	 * 初始化动画(从底部到顶部)
	 */
	private void initAnimFromBottonToTop() {
		// Bottom to top: in moves y from 1 (one height below) to 0; out moves y from 0 to -1.
		_animIn = new AnimationSet(true);
		TranslateAnimation transIn = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		transIn.setDuration(_animDurationTime);
		transIn.setFillAfter(true);
		transIn.setFillEnabled(true);
		transIn.setRepeatCount(0);

		_animIn.addAnimation(transIn);

		_animOut = new AnimationSet(true);
		TranslateAnimation transOut = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		transOut.setDuration(_animDurationTime);
		transOut.setFillAfter(true);
		transOut.setFillEnabled(true);
		transOut.setRepeatCount(0);

		_animOut.addAnimation(transOut);
	}
	
	/**
	 * 启动
	 */
	private void startScroll() {

		// The flag is set before the thread starts; after a pause it is false and a new worker
		// would leave its loop at once.
		_runFlag = true;
		startThread();
	}
	
	public ScrollText setShowTextStayTime(int time) {
		// The worker reads this before every sleep, so a change applies from the next interval.
		_showTextStayTime = time;
		
		return this;
	}
	
	public void showScrollTexts(String[] texts) {
		setShowTexts(texts);
		startScroll();
	}

	public void showDoubleScrollTexts(String[] texts) {
		// Pairs neighbouring strings into one two-line text; e.g. 5 texts give 3 entries:
		// "t0\nt1", "t2\nt3", and t4 alone, because at i = 2 the check 4 < 4 fails.
		String[] changedTexts = new String[getHalfCeil(texts.length)];
		for (int i = 0; i < changedTexts.length; i++) {
			if(i*2 < texts.length -1){
				changedTexts[i] = texts[i * 2] + "\n" + texts[i*2 +1];
			}else{
				changedTexts[i] = texts[i * 2];
			}
		}
		showScrollTexts(changedTexts);
	}

	/**
	 * 获取参数的二分之一并向上取整
	 * @param i
	 * @return
	 */
	private int getHalfCeil(int i){
		// Half rounded up: 5 gives 3, 4 gives 2, 0 gives 0.
		return i % 2 == 0 ? i / 2 : (i+1) / 2;
	}
	
	public void pauseScroll() {
		// The worker sees this only when its current sleep ends; it then posts nothing, leaves the
		// loop and decrements threadNum.
		_runFlag = false;
	}
	
	public void continueScroll() {
		// If the old worker has not yet left its sleep, setting the flag back to true lets it keep
		// running and startThread starts no second one, because threadNum is still 1.
		if (!_runFlag) {
			_runFlag = true;
			startThread();
		}
	}
	
	/**
	 * 启动多线程(只启动一次，在没跑完之前，不允许再运行另一个线程)
	 */
	private void startThread() {
		if (threadNum <= 0) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					
					while(_runFlag) {
						
						try {
							// The current text stays for the full stay time before any message is
							// posted.
							Thread.sleep(_showTextStayTime);
							
							// Checked again after the sleep so a pause made during it stops the
							// next step.
							if (_runFlag) {
								
								//父控件里面的当前TextView
								TextView tvTemp = (TextView) ScrollText.this.getChildAt(index);
								//开始移出动画
								if (tvTemp != null) {
									_handler.obtainMessage(_ANIM_OUT_FLAG,tvTemp).sendToTarget();
								}
								
								//防止数组越界
								if (index < ScrollText.this.getChildCount()) {
									// Advance and wrap: with 3 children, index 2 becomes 3, equals
									// the count and resets to 0.
									++index;
									
									//如果是最后一个时,从第一个开始
									if (index == ScrollText.this.getChildCount()) {
										index = 0;
									}
									
									// 获取下一TextView
									TextView tvTemp1 = (TextView) getChildAt(index);
									// 开始移入动画
									if (tvTemp1 != null) {
										_handler.obtainMessage(_ANIM_IN_FLAG,tvTemp1).sendToTarget();
									}
								}
							}
							
						} catch (InterruptedException e) {
							// An interrupt ends the loop the same way a pause does.
							_runFlag = false;
							e.printStackTrace();
						}
					}
					
					// The count drops only when the loop exits, which lets a later startThread
					// launch a new worker.
					decreaseThreadNum();
				}
			}).start();
			
			// The count rises after start() returns, on the calling thread, not inside the worker.
			increaseThreadNum();
		}
	}
	
	/**
	 * 向父布局中加载内容
	 * 
	 * @param showTexts
	 */
	private void addTextViews(String[] showTexts) {

		for (int i = 0; i < showTexts.length; i++) {

			// 生成内容
			TextView tvTemp = new TextView(_context);

			// 设置大小
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.LEFT;

			tvTemp.setGravity(Gravity.CENTER_VERTICAL);
			tvTemp.setTextSize(20);
			tvTemp.setTextColor(getResources().getColor(R.color.tc_gray));
			// Captured per child so each click reports its own text.
			final String title=showTexts[i];
			tvTemp.setText(showTexts[i]);
			addView(tvTemp, lp);
			
			tvTemp.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// setClickListener must have been called before a text is tapped, because the
					// listener is called here without a check.
					mClickListener.onAdapterClick(title);
				}
			});

		}
	}
	
	public String[] getShowTexts() {
		return _showTexts;
	}
	
	/**
	 * Synchronized so increments from the caller and decrements from the worker do not overwrite
	 * each other.
	 */
	private synchronized void increaseThreadNum(){
		threadNum++;
	}
	
	private synchronized void decreaseThreadNum(){
		threadNum--;
	}

	public void setClickListener(OnAdapterClickListener mClickListener) {
		this.mClickListener = mClickListener;
	}
	
	
	public interface OnAdapterClickListener{
		void onAdapterClick(String title);
	}

}
