package cn.com.welnetro.merchant.chartview;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a LineChartView: labelled values, the line's look, its dots, and the range of points
 * it is drawn between.
 */
public class LineSet {

	final List<String> labels = new ArrayList<String>();
	final List<Float> values = new ArrayList<Float>();
	boolean dots;
	int dotsColor, dotsStrokeColor, lineColor = 0xFF000000;
	float dotsRadius, dotsStrokeThickness, lineThickness = 1;
	int begin, end = -1;

	/**
	 * Pairs labels and values by index, as far as both go.
	 */
	public void addPoints(List<String> labels, List<Float> values) {
		for (int i = 0; i < Math.min(labels.size(), values.size()); i++) {
			this.labels.add(labels.get(i));
			this.values.add(values.get(i));
		}
	}

	public LineSet setDots(boolean dots) {
		this.dots = dots;
		return this;
	}

	public LineSet setDotsColor(int color) {
		dotsColor = color;
		return this;
	}

	public LineSet setDotsRadius(float radius) {
		dotsRadius = radius;
		return this;
	}

	public LineSet setDotsStrokeThickness(float thickness) {
		dotsStrokeThickness = thickness;
		return this;
	}

	public LineSet setDotsStrokeColor(int color) {
		dotsStrokeColor = color;
		return this;
	}

	public LineSet setLineColor(int color) {
		lineColor = color;
		return this;
	}

	public LineSet setLineThickness(float thickness) {
		lineThickness = thickness;
		return this;
	}

	public LineSet beginAt(int index) {
		begin = index;
		return this;
	}

	public LineSet endAt(int index) {
		end = index;
		return this;
	}
}
