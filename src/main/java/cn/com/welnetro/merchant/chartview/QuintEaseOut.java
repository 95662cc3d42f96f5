package cn.com.welnetro.merchant.chartview;

/**
 * Starts fast and slows to a stop: 1 - (1 - t)^5.
 */
public class QuintEaseOut extends BaseEasingMethod {

	@Override
	public float next(float time) {
		return 1 - (float) Math.pow(1 - time, 5);
	}
}
