package hec.heclib.grid;

import java.io.Serializable;

/**
 * Grid information of a grid on the HRAP projection.
 */
public class HrapInfo extends GridInfo implements Serializable {

	public HrapInfo() {
		// the record type of HRAP grids
		recordVersion = 410;
	}

	public HrapInfo(HrapInfo gridInfo) {
		super(gridInfo);
	}
}
