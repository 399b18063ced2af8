package rma.awt.table;

public class CellLocation {
    int row, col;
    Object data;

    /*
       row -- the 0-based row.
       col -- the 0-based column.
       data -- some data to associate with the location (this allows
               you to store some info about the color assigned to the cell).
    */
    public CellLocation(int row, int col, Object data) {
        this.row = row;
        this.col = col;
        this.data = data;
    }

    public int getRow() {return row;}

    public int getCol() {return col;}

    public Object getData() {return data;}

    /**
     * Only row and column are compared; the associated data is ignored. A null argument gives
     * false.
     */
    public boolean equals(CellLocation loc) {
        if (loc == null) return false;
        if (loc.row == row && loc.col == col) return true;
        else return false;
    }
    
    public String toString() {
        return "CellLocation: row=" + row + " col=" + col + " data=" + data;
    }
}
