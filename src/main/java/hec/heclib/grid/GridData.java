/*
 * Stores a grid as a flat float array plus its GridInfo, addressed by absolute cell coordinates.
 * Cell (x, y) sits at numberOfCellsX*(y-lowerLeftCellY) + (x-lowerLeftCellX), so rows run upward
 * from the lower-left cell. getValueAt and setValueAt both map coordinates this way and reject
 * cells outside the grid.
 */
package hec.heclib.grid;

import java.io.Serializable;

/**
 * <p>
 * This is a generic class for holding grid data. Only a raw array of floating point
 * values and the corresponding grid information is stored.
 * </p>
 *
 *
 */

public class GridData implements Serializable {

    float[]             values;
    GridInfo            info;


    public GridData() {
    }

    public GridData(float[] newValues, GridInfo newInfo) {
        values = newValues;
        info = newInfo;
    }

    public float[] getData() {
        return values;
    }

    public GridInfo getGridInfo() {
        return info;
    }

    /**
     * Copies the array, and the info through GridInfo.copy, so later changes to the arguments do
     * not reach this grid; always returns 0.
     */
    public int initGridData(float[] gridData, GridInfo gInfo) {
        values = new float[gridData.length];
        System.arraycopy(gridData, 0, values, 0, gridData.length);
        info = GridInfo.copy(gInfo);
        return 0;
    }



     /**
      * With lower-left cell (10,20) and 5 cells across, cell (12,22) maps to index 5*2+2 = 12;
      * cells outside the grid return -Float.MAX_VALUE.
      */
     public double getValueAt(int badx, int bady) {
        int startx = info.lowerLeftCellX, endx = info.lowerLeftCellX+info.numberOfCellsX;
        int starty = info.lowerLeftCellY, endy = info.lowerLeftCellY+info.numberOfCellsY;
        int dataWidth = info.numberOfCellsX;
        if(badx < startx || badx >= endx || bady < starty || bady >= endy)
            return -Float.MAX_VALUE;
        int index = dataWidth*(bady-starty) + badx-startx;
        if(index >= values.length || index < 0)
            return -Float.MAX_VALUE;
        return values[index];
    }

    /**
     * Returns -1 and leaves values unchanged when the cell lies outside the grid or the index
     * falls outside the array.
     */
    public int setValueAt(int badx, int bady, float value) {
        int dataWidth = info.numberOfCellsX;
        int dataHeight = info.numberOfCellsY;
        int startx = info.lowerLeftCellX;
        int starty = info.lowerLeftCellY;
        bady -= starty;
        badx -= startx;
        if(badx < 0 || badx >= dataWidth || bady < 0 || bady >= dataHeight)
                return -1;
        int index = dataWidth*bady + badx;
        if(index >= values.length || index < 0)
            return -1;
        values[index] = value;
        return 0;
    }

    public int setValueAt(int i, int j, double value) {
        return setValueAt(i, j, (float)value);
    }

}
