/*
 * Placement data: row, column, spans and weights, defaulting to a single cell at zero, zero.
 */
package hec.gfx2d;

public class G2dGraphicPosition{
	public int row = 0;
	public int col = 0;
    public int numRows = 1;
    public int numCols = 1;
    public float rowWgt = 1.0f;
    public float colWgt = 1.0f;
}
