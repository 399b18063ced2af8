package hec.geometry;

/**
 * The scale settings of an axis as the scale properties panels edit them: data limits (max, min),
 * view limits (actual max, min), tic intervals, each with its automatic flag, and the reverse and
 * swap options.
 */
public interface ScaleProperties {
	double getMaxScaleValue();
	void setMaxScaleValue(double v);
	double getMinScaleValue();
	void setMinScaleValue(double v);
	double getActualMaxScaleValue();
	void setActualMaxScaleValue(double v);
	double getActualMinScaleValue();
	void setActualMinScaleValue(double v);
	boolean isAutomaticMax();
	void setAutomaticMax(boolean b);
	boolean isAutomaticMin();
	void setAutomaticMin(boolean b);
	boolean isAutomaticViewMax();
	void setAutomaticViewMax(boolean b);
	boolean isAutomaticViewMin();
	void setAutomaticViewMin(boolean b);
	double getMajorTicInterval();
	void setMajorTicInterval(double v);
	double getMinorTicInterval();
	void setMinorTicInterval(double v);
	boolean isAutoComputeMajorTics();
	void setAutoComputeMajorTics(boolean b);
	boolean isAutoComputeMinorTics();
	void setAutoComputeMinorTics(boolean b);
	boolean isReversed();
	void setReversed(boolean b);
	boolean canSwapXYAxis();
	boolean swapXYAxis();
	void setSwapXYAxis(boolean b);
}
