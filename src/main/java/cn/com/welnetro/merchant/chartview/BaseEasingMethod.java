package cn.com.welnetro.merchant.chartview;

/**
 * Maps the share of an animation's time gone (0 to 1) to the share of the way gone.
 */
public abstract class BaseEasingMethod {

	public abstract float next(float time);
}
