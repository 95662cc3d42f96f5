/*
 * Row of indicator dots for the banner, one child view per ad, where the current dot uses the on
 * drawable and the rest use the off drawable. The dot count comes from the layout's styleable
 * attribute or from setCount, and each change rebuilds the children; setCurrentPoint then swaps
 * their images.
 */
package cn.com.welnetro.merchant.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.welnetro.merchant.R;

/**
 * 首页广告小圆点指示器自定义View.
 * 
 */
public class LayoutIndicator extends LinearLayout
{
	// 默认点数
	private final int DEFAULT_COUNT = 0;

	// 点数
	private int mCount;

	/**
	 * Changing these through the setters only affects later setCurrentPoint calls; dots already
	 * drawn keep their images until then.
	 */
	private int mPointOnResId = R.drawable.bg_layout_indicator_point_on;
	private int mPointOffResId = R.drawable.bg_layout_indicator_point_off;

	// 上下文
	private Context mContext;

	// 构造器
	public LayoutIndicator(Context context)
	{
		super(context);
		this.mContext = context;

		initCount(null);

		init();
	}

	public void setPointOnResId(int pointOnResId)
	{
		this.mPointOnResId = pointOnResId;
	}

	public void setPointOffResId(int pointOffResId)
	{
		this.mPointOffResId = pointOffResId;
	}

	// 构造器
	public LayoutIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mContext = context;

		initCount(attrs);

		init();
	}

	@SuppressLint("NewApi")
	public LayoutIndicator(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.mContext = context;

		initCount(attrs);

		init();
	}

	private void initCount(AttributeSet attrs)
	{
		if (null == attrs)
		{ // 如果属性是null, 则说明是代码初始化, 非布局初始化而得
			mCount = DEFAULT_COUNT;
		} else
		{ // 如果属性非null, 则说明是布局初始化而得
			TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
					R.styleable.LayoutIndicator);
			// Index 0 is the first attribute of the LayoutIndicator styleable; a missing value
			// gives 0 dots.
			mCount = typedArray.getInt(0,
					DEFAULT_COUNT);
			typedArray.recycle();
		}
	}

	/**
	 * 初始化
	 */
	private void init()
	{
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Old dots are removed first, so repeated setCount calls never leave extra children.
		removeAllViews();
		// With fewer than two items no dots are added at all.
		if (1 < mCount)
		{
			for (int i = 0; i < mCount; i++)
			{
				View view = inflater.inflate(R.layout.layout_indicator_point,
						this, false);
				addView(view);
			}
		}
	}

	/**
	 * 设置点数
	 * 
	 * @param count
	 *            点数
	 */
	public void setCount(int count)
	{
		this.mCount = count;

		init();
	}

	/**
	 * 设定当前点
	 * 
	 * @param index
	 *            当前点索引
	 */
	public void setCurrentPoint(int index)
	{
		// Uses the same guard as init, so getChildAt is only called when dots exist. Each child is
		// cast to ImageView, so the dot layout's root must be one. An index outside 0..mCount-1
		// turns every dot off.
		if (1 < mCount)
		{
			for (int i = 0; i < mCount; i++)
			{
				((ImageView) getChildAt(i)).setImageResource(i == index ? mPointOnResId : mPointOffResId);
			}
		}
	}
}
