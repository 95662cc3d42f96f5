package cn.com.welnetro.merchant.chartview;

/**
 * Where an axis's labels go; a chart draws no labels for an axis whose position is not set.
 */
public class AxisController {

	public enum LabelPosition {
		OUTSIDE
	}
}
