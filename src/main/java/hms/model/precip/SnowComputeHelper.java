package hms.model.precip;

import hms.model.basin.BasinComponent3;
import hms.model.basin.BasinElementState;
import hms.model.basin.GridCell;
import hms.model.basin.SubbasinElement;

/**
 * Sums the snow packs of a subbasin's elevation bands or grid cells into the series of its snow
 * model: each pack's state and step values weighted by the area of its part, as the subbasin's
 * average. The packs work in inches and degrees Fahrenheit, the units the model's series hold
 * until they are written.
 */
public class SnowComputeHelper extends SeriesHelper {
	/** The model whose series are filled. */
	private SnowModel model;
	/** The area of the parts summed so far. */
	private double area;
	/**
	 * The weighted sums: interception, cold content, cold content ATI, liquid water, melt rate ATI,
	 * SWE, the liquid outflow of the step and the air temperature.
	 */
	private double[] sums = new double[8];

	public SnowComputeHelper(SnowModel model) {
		this.model = model;
	}

	/** Clears the sums for the initial state or for the next step. */
	@Override
	public void begin() {
		area = 0.0;
		java.util.Arrays.fill(sums, 0.0);
	}

	/** Adds the initial state of a part. */
	@Override
	public void add(BasinElementState observer) {
		accumulate(observer);
	}

	/** Stores the initial state, the first value of each instantaneous series. */
	@Override
	public void finish() {
		storeState(0);
	}

	/** Adds the state and the step values of a part at the end of a step. */
	@Override
	public void remove(BasinElementState observer) {
		accumulate(observer);
	}

	/** Stores the sums of the step with the given index, counted from 0. */
	@Override
	public void setIndex(int index) {
		storeState(index + 1);
		model.cumulativeDepth[index] = average(6);
		model.averageTemperature[index] = average(7);
		model.periodCount = index + 1;
	}

	private void accumulate(BasinElementState observer) {
		BasinComponent3 part = observer instanceof SubbasinElement ? ((SubbasinElement) observer).getSoil()
			: ((GridCell) observer).getEvapModel();
		TemperatureIndexSnowPack pack = (TemperatureIndexSnowPack) part;
		double weight = observer.getWeight();
		double[] values = {pack.getInterception(), pack.getColdContent(), pack.getColdContentAti(),
			pack.getLiquidWater(), pack.getMeltRateAti(), pack.getSwe(), pack.getPeriodLiquid(), pack.getAirTemperature()};
		for (int i = 0; i < sums.length; ++i) {
			sums[i] += values[i] * weight;
		}
		area += weight;
	}

	private void storeState(int slot) {
		model.precipInterval[slot] = average(0);
		model.snowfallDepth[slot] = average(1);
		model.snowTemperature[slot] = average(2);
		model.rainDepth[slot] = average(3);
		model.degreeDays[slot] = average(4);
		model.waterEquivalent[slot] = average(5);
	}

	private double average(int i) {
		return area > 0.0 ? sums[i] / area : 0.0;
	}
}
