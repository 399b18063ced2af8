package hec.geometry;

import hec.gfx2d.G2dObject;

import java.util.Arrays;

/**
 * A rating made from two plotted objects that share their x values, e.g. a stage and a flow
 * series at the same times: the base values are the first object's y values, the rated values
 * the second's, at the x values both have. Each set is sorted ascending, so the rating rises
 * monotonically from the lowest pair to the highest.
 */
public class DataObjectRating extends DefaultRatingFunction {
	public DataObjectRating(G2dObject baseObject, G2dObject ratedObject) {
		double[] bx = baseObject.getXValues();
		double[] by = baseObject.getYValues(0);
		double[] rx = ratedObject.getXValues();
		double[] ry = ratedObject.getYValues(0);
		int n = Math.min(bx.length, by.length);
		double[] base = new double[n];
		double[] rated = new double[n];
		int count = 0;
		int j = 0;
		for (int i = 0; i < n; i++) {
			// both x arrays ascend, so a single forward walk finds the matching x
			while (j < rx.length && rx[j] < bx[i]) j++;
			if (j >= rx.length || j >= ry.length) break;
			if (rx[j] != bx[i] || !Axis.isValid(by[i]) || !Axis.isValid(ry[j])) continue;
			base[count] = by[i];
			rated[count] = ry[j];
			count++;
		}
		base = Arrays.copyOf(base, count);
		rated = Arrays.copyOf(rated, count);
		Arrays.sort(base);
		Arrays.sort(rated);
		setRatingFunction(base, rated);
	}
}
