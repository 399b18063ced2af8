package hec.heclib.grid;

import java.io.Serializable;

/**
 * A cell position on the HRAP grid (x and y cell coordinates).
 */
public class HRAP implements Serializable {
	public double x;
	public double y;
}
