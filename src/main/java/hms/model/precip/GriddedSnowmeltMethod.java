package hms.model.precip;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;
import hms.model.data.DataItem;
import hms.model.data.ParameterType2;

import java.util.Iterator;
import java.util.List;

/**
 * The gridded temperature index snowmelt method: the parameters of the temperature index method,
 * applied to every grid cell of the gridded subbasins.
 */
public class GriddedSnowmeltMethod extends BasinElement {
	private HecTime startTime = new HecTime();
	private int interval;

	public GriddedSnowmeltMethod(BasinModel model) {
		super(model);
	}

	public GriddedSnowmeltMethod(GriddedSnowmeltMethod method, BasinModel model) {
		super(method, model);
	}

	@Override
	public SnowmeltMethod getMethodType() {
		return SnowmeltMethod.griddedTempIndex;
	}

	@Override
	public AbstractSeriesComponent createElement(String name, Subbasin sink) {
		return new GriddedTemperatureIndexSnow(name, getCount(), sink, this);
	}

	@Override
	public AbstractSeriesComponent createElementFrom(String name, AbstractSeriesComponent element, Subbasin sink) {
		AbstractSeriesComponent copy = new GriddedTemperatureIndexSnow((GriddedTemperatureIndexSnow) element, this);
		copy.setName(name);
		return copy;
	}

	@Override
	public void setTimeWindow(HecTime start, HecTime end, int minutes) {
		startTime.set(start);
		interval = minutes;
	}

	/** The grid of the named kind, or null when no grid of that name is known. */
	private static DataItem findGrid(String name, ParameterType2 type) {
		if (name == null || name.length() == 0) {
			return null;
		}
		return DataCache.getGrid(name, type);
	}

	/**
	 * Checks that the air temperature grid the method needs is known.
	 *
	 * @return 0, or -1 when it is not.
	 */
	public int initializeGrids(GriddedTemperatureIndexSnow element) {
		if (findGrid(getAirTemperatureGage(), ParameterType2.AIR_TEMPERATURE) == null) {
			ErrorProcessor.notifyError(21510, new Object[] {getAirTemperatureGage(), element.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		return 0;
	}

	/**
	 * Gives the cells of the element the grids of the period ending at the time: air temperature,
	 * and dew point and radiation when the method names them.
	 *
	 * @return 0, or the first negative status.
	 */
	public int readGrids(HecTime time, GriddedTemperatureIndexSnow element) {
		int status = element.loadAirTemp(time, findGrid(getAirTemperatureGage(), ParameterType2.AIR_TEMPERATURE));
		DataItem grid = findGrid(getDewPointGage(), ParameterType2.DEW_POINT);
		if (status >= 0 && grid != null) {
			status = element.loadDewPointTemp(time, grid);
		}
		grid = findGrid(getSolarRadiationGage(), ParameterType2.solarRadiation);
		if (status >= 0 && grid != null) {
			status = element.loadRadiation(time, grid);
		}
		return status;
	}

	/**
	 * The cell layout of the air temperature grid, read at the end of the first period; null when
	 * the grid cannot be read.
	 */
	public GridInfo getGridInfo() {
		DataItem grid = findGrid(getAirTemperatureGage(), ParameterType2.AIR_TEMPERATURE);
		if (grid == null) {
			return null;
		}
		HecTime time = new HecTime(startTime);
		time.addMinutes(interval);
		GridData data = grid.getGrid(time, 1, new intContainer());
		return data == null ? null : data.getGridInfo();
	}

	/**
	 * Readies the elements of the given subbasins for a gridded compute from the start time.
	 *
	 * @return 0, or -1 when a subbasin has no gridded snow element.
	 */
	public int prepareCompute(List elements, HecTime start, int minutes) {
		for (Iterator i = elements.iterator(); i.hasNext();) {
			AbstractSeriesComponent element = (AbstractSeriesComponent) i.next();
			if (!(element instanceof GriddedTemperatureIndexSnow)) {
				ErrorProcessor.notifyError(21001, new Object[] {element.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
			element.recalculate();
		}
		return 0;
	}
}
