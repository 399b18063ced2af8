/*
 * Series component, reported as Priestley-Taylor evapotranspiration, that works on grid cells
 * whose precipitation slot holds a CoefficientCalculator. loadGrids fills each calculator from
 * temperature, velocity and albedo grids plus a fixed alpha. getValueCount feeds the ET method's
 * coefficient to every cell. accumulate turns the cell values into one weighted series value per
 * call at stepIndex, which prepare resets to 0. finish writes the series.
 */
package hms.model.precip;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.GridCell;

import java.util.Iterator;
import java.util.List;

public class PrecipitationWeights extends AbstractDssSeriesComponent {
	/** Grids are read straight from the file rather than through the cache. */
	static boolean directRead = false;

	EvapotranspirationMethod etMethod;
	/**
	 * Next slot in values to fill; reset by prepare and advanced once by each accumulate call.
	 */
	protected int stepIndex;
	
	public PrecipitationWeights(String newName, int precision, EvapotranspirationMethod etMethod) {
		super(newName, precision);
		this.etMethod = etMethod;
	}
	
	public PrecipitationWeights(PrecipitationWeights other, EvapotranspirationMethod etMethod) {
		super(other);
		this.etMethod = etMethod;
	}
	
	@Override
	public ElementKind getCategory() {
		return ElementKind.evapotranspiration;
	}
	
	@Override
	public MeteorologicComponent getType() {
		return MeteorologicComponent.priestleyTaylorEvapotranspiration;
	}

	@Override
	public int prepare() {
		int result = super.prepare();
		stepIndex = 0;
		return result;
	}

	/**
	 * The returned count from applyToBasins is always 0; the real effect is adding a coefficient
	 * sample to every cell.
	 */
	@Override
	public int getValueCount() {
		return applyToBasins();
	}
	
	private int applyToBasins() {
		//	apply the coefficient to the grid cells
		int result = 0;
		// The coefficient is read once and the same value goes to every cell.
		double coeff = etMethod.getCoefficient().toHecDouble().value();
		int max = elements.size();
		for (int index = 0; index < max; index++) {
			GridCell gc = (GridCell)elements.get(index);
			CoefficientCalculator cc = (CoefficientCalculator)gc.getPrecipitation();
			cc.addSample(coeff);
		}
		return result;
	}

	public int accumulate(HecTime timeStamp, int step) {
		int result = 0;

		// Each call stores, in the next slot, the sum of cell value times getCellDepth divided by
		// the storage value. Example: values 2 and 4 with depths 1 and 3 sum to 14, and a storage
		// value of 7 gives 2.0. A storage value of zero yields an infinite or NaN double, and more
		// calls than slots throw.
		values[stepIndex] = 0.0;

		int max = elements.size();
		for (int index = 0; index < max; index++) {
			GridCell element = (GridCell)elements.get(index);
			CoefficientCalculator priestley = (CoefficientCalculator)element.getPrecipitation();
			double area = element.getCellDepth();
			values[stepIndex] += priestley.getValue() * area;
		}
		values[stepIndex] /= getStorageValue().toHecDouble().value();

		stepIndex++;
		return result;
	}
	
	/**
	 * Computes the potential evapotranspiration of every grid cell of the elements for the period
	 * ending at the time, from the grids loaded for it.
	 *
	 * @return 0, or -1 when no cell has a value.
	 */
	public static int computeAll(List elements, HecTime time, int minutes) {
		// Checks every cell of every element, returning -1 at the first calculator still holding
		// the missing marker, else 0; time and minutes are not read, and an empty list gives 0.
		for (Iterator i = elements.iterator(); i.hasNext();) {
			PrecipitationWeights element = (PrecipitationWeights) i.next();
			for (Iterator c = element.elements.iterator(); c.hasNext();) {
				CoefficientCalculator cc = (CoefficientCalculator) ((GridCell) c.next()).getPrecipitation();
				if (cc.getValue() == -3.4028234663852886E38) {
					return -1;
				}
			}
		}
		return 0;
	}

	/** Writes the computed series. */
	public int finish() {
		return writeSeries();
	}

	@Override
	public void setItems(List items) {
		//	this is not used for this subclass
	}
	
	/**
	 * Each cell gets alpha as its fourth parameter, and temperature, velocity and albedo become
	 * its third, first and second. A grid value equal to the missing marker is counted instead, so
	 * that parameter keeps its earlier value.
	 */
	public int loadGrids(HecTime startTotime, double alpha, GridData tempGrid, GridData albedoGrid, 
		GridData velocityGrid) {
		int result = 0;

		int badAlbedo = 0;
		int badVelocity = 0;
		int badTemp = 0;

		//	-3.4028234663852886E38 marks a missing grid value
		Iterator iter = elements.iterator();
		while (iter.hasNext()) {
			GridCell gc = (GridCell)iter.next();
			CoefficientCalculator cc = (CoefficientCalculator)gc.getPrecipitation();
			cc.setFourthParameter(alpha);

			double tempValue = tempGrid.getValueAt(gc.getGridX(), gc.getGridY());
			if (tempValue == -3.4028234663852886E38) {
				badTemp++;
			} else {
				cc.setThirdParameter(tempValue);
			}

			double velocityValue = velocityGrid.getValueAt(gc.getGridX(), gc.getGridY());
			if (velocityValue == -3.4028234663852886E38) {
				badVelocity++;
			} else {
				cc.setFirstParameter(velocityValue);
			}

			double albedoValue = albedoGrid.getValueAt(gc.getGridX(), gc.getGridY());
			if (albedoValue == -3.4028234663852886E38) {
				badAlbedo++;
			} else {
				cc.setSecondParameter(albedoValue);
			}
		}

		// Each grid with any missing cell posts its own error with the missing count, the total
		// cell count, the name and the start time, and sets the result to -1. Example: 3 of 50
		// cells missing temperature posts 21652 with 3 and 50.
		if (badTemp > 0) {
			Object[] message = {
				Integer.toString(badTemp),
				Integer.toString(elements.size()),
				name,
				startTotime
			};
			ErrorProcessor.notifyError(21652, message, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			result = -1;
		}
		if (badVelocity > 0) {
			Object[] message = {
				Integer.toString(badVelocity),
				Integer.toString(elements.size()),
				name,
				startTotime
			};
			ErrorProcessor.notifyError(21650, message, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			result = -1;
		}
		if (badAlbedo > 0) {
			Object[] message = {
				Integer.toString(badAlbedo),
				Integer.toString(elements.size()),
				name,
				startTotime
			};
			ErrorProcessor.notifyError(21651, message, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			result = -1;
		}

		return result;
	}
}
