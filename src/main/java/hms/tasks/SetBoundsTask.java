/*
 * Moves the canvas drawing of a named basin element: its canvas location, its from-location and
 * its label location, each given as an optional x/y pair. Integer.MIN_VALUE marks a coordinate as
 * unset, and only set coordinates are applied. run and call apply the same steps; call returns 0
 * or -1, run returns nothing. Without setBasins, the basin model is taken from DataCache when the
 * task runs.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.CanvasElement;
import hms.model.data.DataCache;

import java.util.concurrent.Callable;

public class SetBoundsTask implements Runnable, Callable {
	private BasinModel basins;
	private String name;

	/**
	 * Pair 1 sets the canvas location, pair 2 the from-location and pair 3 the label location.
	 */
	private double x1;
	private double y1;
	private double x2;
	private double y2;
	private double x3;
	private double y3;
	
	public SetBoundsTask(String name) {
		this.name = name;
		basins = null;
		// Integer.MIN_VALUE widened to double compares exactly in the checks below, so a
		// coordinate counts as set unless it holds that exact value.
		x1 = Integer.MIN_VALUE;
		y1 = Integer.MIN_VALUE;
		x2 = Integer.MIN_VALUE;
		y2 = Integer.MIN_VALUE;
		x3 = Integer.MIN_VALUE;
		y3 = Integer.MIN_VALUE;
	}
	
	public void setBasins(BasinModel basins) {
		this.basins = basins;
	}
	
	/**
	 * Passing Integer.MIN_VALUE for one coordinate leaves it unchanged; for example setPoint1(5.0,
	 * Integer.MIN_VALUE) leads to setCanvasX(5.0) only.
	 */
	public void setPoint1(double x1, double y1) {
		this.x1 = x1;
		this.y1 = y1;
	}
	
	public void setPoint2(double x2, double y2) {
		this.x2 = x2;
		this.y2 = y2;
	}
	
	public void setPoint3(double x3, double y3) {
		this.x3 = x3;
		this.y3 = y3;
	}
	
	@Override
	public void run() {
		try {
			if (basins == null) {
				// The fallback basin model is stored in the field, so a later run on the same task
				// reuses it.
				basins = DataCache.getModel().getBasinModel();
			}
			BasinElement2 element = basins.getElement(name);
			
			// An unknown element name changes nothing and is not reported.
			if (element != null) {
				CanvasElement drawer = element.getCanvasElement();
				// Each pair is handled on its own: with both coordinates set the combined setter
				// is used, with one set only that axis is changed, and with neither set the pair
				// is skipped.
				if ((x1 != Integer.MIN_VALUE) && (y1 != Integer.MIN_VALUE)) {
					drawer.setCanvasLocation(x1, y1);
				}
				else if (x1 != Integer.MIN_VALUE) {
					drawer.setCanvasX(x1);
				}
				else if (y1 != Integer.MIN_VALUE) {
					drawer.setCanvasY(y1);
				}
				if ((x2 != Integer.MIN_VALUE) && (y2 != Integer.MIN_VALUE)) {
					drawer.setFromCanvasLocation(x2, y2);
				}
				else if (x2 != Integer.MIN_VALUE) {
					drawer.setFromCanvasX(x2);
				}
				else if (y2 != Integer.MIN_VALUE) {
					drawer.setFromCanvasY(y2);
				}
				if ((x3 != Integer.MIN_VALUE) && (y3 != Integer.MIN_VALUE)) {
					drawer.setLabelLocation(x3, y3);
				}
				else if (x3 != Integer.MIN_VALUE) {
					drawer.setLabelX(x3);
				}
				else if (y3 != Integer.MIN_VALUE) {
					drawer.setLabelY(y3);
				}
			}
		}
		catch (Exception e) {
			// run has no return value, so a failure can only be reported and printed.
			ErrorProcessor.notifyError(
				10000, 
				null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST
			);
			e.printStackTrace();
		}
		catch (Error e) {
			ErrorProcessor.notifyError(
				10000, 
				null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST
			);
			e.printStackTrace();
		}
	}
	
	@Override
	public Integer call() {
		try {
			if (basins == null) {
				basins = DataCache.getModel().getBasinModel();
			}
			BasinElement2 element = basins.getElement(name);
			
			if (element != null) {
				CanvasElement drawer = element.getCanvasElement();
				if ((x1 != Integer.MIN_VALUE) && (y1 != Integer.MIN_VALUE)) {
					drawer.setCanvasLocation(x1, y1);
				}
				else if (x1 != Integer.MIN_VALUE) {
					drawer.setCanvasX(x1);
				}
				else if (y1 != Integer.MIN_VALUE) {
					drawer.setCanvasY(y1);
				}
				if ((x2 != Integer.MIN_VALUE) && (y2 != Integer.MIN_VALUE)) {
					drawer.setFromCanvasLocation(x2, y2);
				}
				else if (x2 != Integer.MIN_VALUE) {
					drawer.setFromCanvasX(x2);
				}
				else if (y2 != Integer.MIN_VALUE) {
					drawer.setFromCanvasY(y2);
				}
				if ((x3 != Integer.MIN_VALUE) && (y3 != Integer.MIN_VALUE)) {
					drawer.setLabelLocation(x3, y3);
				}
				else if (x3 != Integer.MIN_VALUE) {
					drawer.setLabelX(x3);
				}
				else if (y3 != Integer.MIN_VALUE) {
					drawer.setLabelY(y3);
				}
			}
			
			// Also returned when no element with that name exists.
			return new Integer(0);
		}
		catch (Exception e) {
			ErrorProcessor.notifyError(
				10000, 
				null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST
			);
			e.printStackTrace();
			return new Integer(-1);
		}
		catch (Error e) {
			ErrorProcessor.notifyError(
				10000, 
				null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST
			);
			e.printStackTrace();
			return new Integer(-1);
		}
	}
}
