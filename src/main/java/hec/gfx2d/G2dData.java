package hec.gfx2d;

import hec.geometry.WorldRect;

import java.util.Observable;

/**
 * Base of the plottable data sets. It keeps the name, units, parameter ids, unit system and time
 * zone offset, and tells its glyphs of changes as an Observable ("reset data", "update data").
 * The default y limits of the data's type come from the DataTypeFactory.
 */
public abstract class G2dData extends Observable implements G2dObject {
	/** Whether axis names carry a %S placeholder for the display units. */
	static boolean useDisplayUnits = true;

	protected String name = "";
	protected String xunits = "";
	public String yunits = "";
	protected WorldRect bounds = null;
	int xParameterId = -1;
	int yParameterId = -1;
	int unitSystem = 0;
	/** Hours from GMT; MIN_VALUE means unknown. */
	int gmtOffset = Integer.MIN_VALUE;
	boolean swapXY = false;

	public static void setUseDisplayUnits(boolean b) {
		useDisplayUnits = b;
	}

	public boolean useDisplayUnits() {
		return useDisplayUnits;
	}

	public abstract String getXAxisName();
	public abstract String getYAxisName();
	public abstract int getXAxisType();
	public abstract int getYAxisType();
	public abstract WorldRect getBounds();

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public int getCurveCount() { return 1; }
	public double[] getXValues() { return new double[0]; }
	public double[] getYValues(int curve) { return new double[0]; }

	public int getGmtOffset() { return gmtOffset; }
	public void setGmtOffset(int hours) { gmtOffset = hours; }

	public int getXParameterId() { return xParameterId; }
	public void setXParameterId(int id) { xParameterId = id; }
	public int getYParameterId() { return yParameterId; }
	public void setYParameterId(int id) { yParameterId = id; }

	/** 0 unknown, 1 English, 2 SI. */
	public int getUnitSystem() { return unitSystem; }
	public void setUnitSystem(int system) { unitSystem = system; }

	public boolean canSwapXYValues() { return false; }
	public boolean swapXYValues() { return swapXY; }
	public void setSwapXYValues(boolean swap) { swapXY = swap; }

	public boolean hasDefaultMaxYValue() {
		DataType t = DataTypeFactory.getFactory().getDataType(this);
		return t != null && t.hasDefaultMaxAxisValue();
	}

	public boolean hasDefaultMinYValue() {
		DataType t = DataTypeFactory.getFactory().getDataType(this);
		return t != null && t.hasDefaultMinAxisValue();
	}

	public double getDefaultMaxYValue() {
		return DataTypeFactory.getFactory().getDataType(this).getDefaultMaxAxisValue();
	}

	public double getDefaultMinYValue() {
		return DataTypeFactory.getFactory().getDataType(this).getDefaultMinAxisValue();
	}
}
