package hec.geometry;

/**
 * Converts between world coordinates (east, north) and local pixel coordinates (x, y).
 */
public interface IScale {
	int e2x(double e);
	int n2y(double n);
	double x2e(int x);
	double y2n(int y);
}
