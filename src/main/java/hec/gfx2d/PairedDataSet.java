package hec.gfx2d;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.Units;
import hec.geometry.WorldRect;
import hec.heclib.util.Unit;
import hec.io.PairedDataContainer;

import java.util.Arrays;

import rma.util.RMAConst;

/**
 *  <P>
 *  Title:        PairedDataSet
 * <p>
 *
 *  Description:  PairedDataSet represents a paired data set.
 * <p>
 */

public class PairedDataSet extends G2dData implements G2dObject {



	//paired data set values
	public String xtype;
	public String ytype;
	public double[] xdata = null;


	public PairedDataContainer _pairedData = null;
	public double[][] ydata = null;
	/**
	 * Number of y arrays in ydata. curveDrawn is sized to match.
	 */
	public int curves= 0; //number of y ordinate curved in pdc.
	public int size = 0;

	boolean useDefaultBounds = false;

	public boolean[] curveDrawn;
	boolean visible = true;

	/**
	 * pdc must not be null, because setData reads its fields directly.
	 */
	public PairedDataSet(PairedDataContainer pdc) {
		setData(pdc);
	}


	/** Set PairedDataContainer.
	 */
	public void setData(PairedDataContainer pdc) {
		_pairedData = pdc;
		// Clearing the cached bounds makes getBounds recompute them from the new arrays.
		bounds = null;
		// The arrays are the container's own references, so later edits to the container show up
		// here.
		xdata = _pairedData.xOrdinates;
		ydata = _pairedData.yOrdinates;
		curves = _pairedData.numberCurves;
		size = _pairedData.numberOrdinates;
		// These marker strings tell the axis-name methods to fall back to the units stored in the
		// container.
		xunits = "xunits";
		yunits = "yunits";
		xtype = _pairedData.xtype;
		ytype = _pairedData.ytype;
		setSwapXYValues(_pairedData.switchXyAxis);
		name = _pairedData.location;
		curveDrawn = new boolean[curves];
		Arrays.fill(curveDrawn, true);
		// The name is the location followed by other, version and date, each joined with a space.
		// Null or empty parts are skipped, so location "A" with version "B" gives "A B".
		if(_pairedData.other != null
			&& _pairedData.other.length() > 0)
			name = name.concat(" ").concat(_pairedData.other);
		if(_pairedData.version != null
			&& _pairedData.version.length() > 0)
			name = name.concat(" ").concat(_pairedData.version);

		if( _pairedData.date != null 
		   && _pairedData.date.length() > 0)
			name = name.concat(" ").concat(_pairedData.date);

		setYParameterId(parseParameterId(_pairedData.yparameter));
		setXParameterId(parseParameterId(_pairedData.xparameter));
		//if the y units belong to the English system use English,
		//else if they belong to the SI system use metric,
		//otherwise leave the unit system as it is
		String yu = Units.getUnitsForAlias(_pairedData.yunits);
		// English is checked before SI, so a unit in both lists selects English. A unit in neither
		// list leaves the unit system unchanged.
		if(yu != null) {
			String[] units =  Unit.getUnitsForSystem("English");
			boolean valueSet = false;
			for(int i = 0; units != null && i < units.length; i++) {
				if(units[i].equalsIgnoreCase(yu)) {
					setUnitSystem(1); // English
					valueSet = true;
					break;
				}
			}
			if(valueSet == false) {
				units = Unit.getUnitsForSystem("SI");
				for(int i = 0; units != null && i < units.length; i++) {
					if(units[i].equalsIgnoreCase(yu)) {
						setUnitSystem(2); // metric
						break;
					}
				}
			}
		}
		//check for percentage
		if(xtype != null && (xtype.equalsIgnoreCase("PROB") || xtype.equalsIgnoreCase("FREQ"))) {
			if(_pairedData.xunits != null && _pairedData.xunits.toLowerCase().indexOf("perc") == 0) {
				setXParameterId(Parameter.PARAMID_PERCENT); 
			}
		}
		if(ytype != null && (ytype.equalsIgnoreCase("PROB") || ytype.equalsIgnoreCase("FREQ"))) {
			if(_pairedData.yunits != null && _pairedData.yunits.toLowerCase().indexOf("perc") == 0) {
				setYParameterId(Parameter.PARAMID_PERCENT);
			}
		}
		setChanged();
		notifyObservers("reset data");
	}



	/**
	 * Returns the number of curves (y ordinate arrays) in the data.
	 * @return int
	 */
	public int getCurveCount() {
		return curves;
	}



	/**
	 * Returns -1 for a null or unrecognised parameter string. The parse exception is swallowed.
	 */
	private int parseParameterId(String s) {
		if(s == null)
			return -1;
		int rV = -1;		
		try {
			rV = new Parameter(s).getParameterId();
			if(rV == -1) {
				return -1;
			}
			return rV;
		}
		catch(hec.data.DataSetIllegalArgumentException e) {
			if(rV == -1) {
				return -1;
			}
		}
		return rV;
	}

	/**
	 * Returns the bounds of the data.
	 * @return WorldRect
	 */
	public WorldRect getBounds() {
		// Bounds are cached until setData clears them.
		if(bounds == null) {
			// The first corner comes from curve 0 only. On a log axis (type 3), points at or below
			// zero are skipped because they cannot be placed.
			for(int j = 0; j < xdata.length;j++) {
				// 3 is the logarithmic axis type
				if(getXAxisType() != 3 || !(xdata[j] <= 0)) {
					if(RMAConst.isValidValue(xdata[j]) && RMAConst.isValidValue(ydata[0][j])) {
						if(getYAxisType() != 3 || !(ydata[0][j] <= 0)) {
							bounds = new WorldRect(xdata[j], ydata[0][j], xdata[j],ydata[0][j]);
							break;
						}
					}
				}
			}
			//use default
			if(bounds == null)
				bounds = new WorldRect(0,1,0,1);
			for(int j = 0; j < size;j++) {
				if(RMAConst.isValidValue(xdata[j]) && (getXAxisType() != 3 || !(xdata[j] <= 0))) {
					if(bounds.w > xdata[j]) {
						bounds.w = xdata[j];
					}
					else if(bounds.e < xdata[j]) {
						bounds.e = xdata[j];
					}
				}
			}
			// The y extent covers every curve, still skipping non-positive values on a log y axis.
			for(int i = 0; i < curves; i++) {
				for(int j = 0; j < size;j++) {
					if(getYAxisType() != 3 || !(ydata[i][j] <= 0)) {
						if(RMAConst.isValidValue(ydata[i][j])) {
							if(bounds.s > ydata[i][j]) {
								bounds.s = ydata[i][j];
							}
							else if(bounds.n < ydata[i][j]) {
								bounds.n = ydata[i][j];
							}
						}
					}
				}
			}
			// Swapping after the scan means west and east come from y data when the axes are
			// switched.
			if(swapXYValues()) {
				//swap west and south
				double temp = bounds.w;
				bounds.w = bounds.s;
				bounds.s = temp;
				//swap east and north
				temp = bounds.e;
				bounds.e = bounds.n;
				bounds.n = temp;
			}
		}
		return bounds;
	}
/**
 * Returns the x axis label: the parameter name with its units.
 */
	public String getXAxisName() {
		String s = Parameter.getParamString(getXParameterId());
		// With unit system 0 or an unknown parameter, the label uses the units and parameter text
		// from the container.
		if(getUnitSystem() == 0 || getXParameterId() == -1) {
			if(xunits.equals("xunits")){
				//return units stored from file
				if(swapXYValues())
					return _pairedData.yunits + " " + _pairedData.yparameter;
				return _pairedData.xunits + " " + _pairedData.xparameter;
			}
			else {
				return xunits + " " + _pairedData.xparameter;
			}
		}
		if(getXParameterId() == Parameter.PARAMID_PERCENT) {
				return"Probability";
		}
		if(useDisplayUnits()) {
			// In display-unit mode the label carries the literal token %S instead of a unit name.
			s = s + " (" + "%S" + ") ";
		}
		else{
			String displayUnitAlias = null;
				displayUnitAlias = Units.getUnitsForAlias(swapXYValues() ? _pairedData.yunits : _pairedData.xunits);
			if(displayUnitAlias == null)
			 displayUnitAlias = swapXYValues() ? _pairedData.yunits : _pairedData.xunits;
		 s = s + " (" + displayUnitAlias + ")";
		}
		return s;
	
	}
/**
 * Returns the y axis label: the parameter name with its units.
 */
	public String getYAxisName() {
		if(getUnitSystem() == 0|| getYParameterId() == -1) {
			if(yunits.equals("yunits")) {
				//return units from file
				if(swapXYValues())
					return _pairedData.xunits;
				return _pairedData.yunits;
			}
			else
				return yunits;
		}
		String s = Parameter.getParamString(getYParameterId());
		if(useDisplayUnits()) {

			s = s + " (" + "%S" + ") ";
		}
		else{
			String displayUnitAlias = null;
			displayUnitAlias = Units.getUnitsForAlias(swapXYValues() ? _pairedData.xunits : _pairedData.yunits);
			if(displayUnitAlias == null)
			 displayUnitAlias = swapXYValues() ? _pairedData.xunits : _pairedData.yunits;
		 s = s + " (" + displayUnitAlias + ")";
		}
		return s;
	}

	/**
	 * Implements abstract method.  Returns type of xaxis (linear 0, log 3 or
	 * probability 4) depending on what the data was set to.
	 * @return int
	 */
	public int getXAxisType() {
		// Codes are 0 for linear, 3 for log and 4 for probability. PROB and FREQ both map to 4,
		// and any other or null type maps to linear.
		if(xtype == null)
			return 0;
		if(xtype.equalsIgnoreCase("LOG")) {
			return 3;
		}
		else if(xtype.equalsIgnoreCase("PROB")) {
			return 4;
		}
		else if(xtype.equalsIgnoreCase("FREQ")) {
			return 4;
		}
		else
			return 0;
	}

	/**
	 * Implements abstract method.  Returns type of yaxis (linear 0, log 3 or
	 * probability 4) depending on what the data was set to.
	 * @return int
	 */
	public int getYAxisType() {
		if(ytype == null)
			return 0;
		if(ytype.equalsIgnoreCase("LOG")) {
			return 3;
		}
		else if(ytype.equalsIgnoreCase("PROB")) {
			return 4;
		}
		else if(ytype.equalsIgnoreCase("FREQ")) {
			return 4;
		}
		else
			return 0;
	}
	/**
	 * When the axes are switched, the ids are swapped so each getter reports the parameter
	 * actually drawn on that axis.
	 */
	public int getXParameterId() {
		if(swapXYValues())
			return super.getYParameterId();
		 return super.getXParameterId();
	}
	public int getYParameterId() {
		if(swapXYValues())
			return super.getXParameterId();
		 return super.getYParameterId();
	}
	public void setSwapXYValues(boolean b) {
		super.setSwapXYValues(b);
	}
    /**
     * Returns true.
     */
	public boolean canSwapXYValues() {
		return true; 
	}
	/**
	 * Tells whether curve is to be drawn.
	 * @param index int  curve index starting at 0.
	 * @return boolean   false if the index is out of range
	 */
	public boolean isCurveDrawn(int index) {
		if(index < 0 || index >= curveDrawn.length)
			return false;
		return curveDrawn[index];
	}

	public boolean isVisible() {
		return visible;
	}
}
