package hms.model.basin;

import hec.heclib.grid.HRAP;

import java.util.ArrayList;
import java.util.List;

/**
 * A subbasin of a grid cell file: its grid cells, their total area, the longest travel length of
 * a cell to the outlet and the corners of the cells' extent on the grid.
 */
public class Subbasin {
	private String name;
	private List cells = new ArrayList();
	private double gridArea;
	private double maxLow;
	private HRAP lowerLeft = new HRAP();
	private HRAP upperRight = new HRAP();

	public Subbasin(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addCell(GridCell cell) {
		cells.add(cell);
	}

	public List getCells() {
		return cells;
	}

	/** Sets the total area of the cells. */
	public void setSumHigh(double area) {
		gridArea = area;
	}

	public double getGridArea() {
		return gridArea;
	}

	/** Sets the longest travel length of a cell to the outlet. */
	public void setMaxLow(double length) {
		maxLow = length;
	}

	public double getMaxLow() {
		return maxLow;
	}

	public void setLowerLeftHrap(HRAP corner) {
		lowerLeft = corner;
	}

	public HRAP getLowerLeft() {
		return lowerLeft;
	}

	public void setUpperRightHrap(HRAP corner) {
		upperRight = corner;
	}

	public HRAP getUpperRight() {
		return upperRight;
	}

	public void dispose() {
		for (int i = 0; i < cells.size(); i++) {
			((GridCell) cells.get(i)).dispose();
		}
		cells.clear();
	}
}
