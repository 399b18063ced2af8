package hms.model.basin.reach;

/**
 * This class provides a means to write out calculated discharges.
 * It is used in conjunction with the output of the LagRoute.
 */
public class OutflowWriter
{
    // Private data.
    private int columnCount = 0;    // typically 2 [inflow [,[ outflow]]]
    private int rowCount = 0;   // number intervals in the run
    private double timeStep;
    private double[][] values = null;
    private int selectedColumn;
    private int selectedRow;

    /**
     * Size the write arrays as necessary.
     *
     * @param columns is the number of columns in the table
     * @param rows    is the number of rows in the table
     */
    public void setSize(int columns, int rows)
    {
        columnCount = columns;
        rowCount = rows;
        // Each call discards earlier values. Storage is indexed [row][column].
        values = new double[rowCount][columnCount];
    }

    /**
     * @return the number of rows in this sheet.
     */
    public int getRowCount()
    {
        return rowCount;
    }

    /**
     * @return the number of columns in this sheet.
     */
    public int getColumnCount()
    {
        return columnCount;
    }

    /**
     * Returns a reference to a row of out data.
     *
     * @param row   is the row index [0..rowCount)
     * @return a reference to the row
     */
    public double[] getRow(int row)
    {
        // Returns the live row, so writes to it change the table.
        return values[row];
    }

    /**
     * Set a row of out data.
     *
     * @param row   is the row index [0..rowCount)
     * @param newValues is the array of double values
     */
    public void setRow(int row, double[] newValues)
    {
        // newValues must fit within columnCount, or the copy throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < newValues.length; i++)
        {
            values[row][i] = newValues[i];
        }
    }

    /**
     * Set a column of out data.
     *
     * @param column is the column offset
     * @param newValues is the array of double values
     */
    public void setColumn(int column, double[] newValues)
    {
        // newValues must not be longer than rowCount. A shorter array leaves the remaining rows
        // unchanged.
        for (int i = 0; i < newValues.length; i++)
        {
            values[i][column] = newValues[i];
        }
    }

    /**
     * Get the time interval between modeling intervals in the current run.
     *
     * @return the time interval between modeling intervals in the current run.
     */
    public double getTimeStep()
    {
        return timeStep;
    }

    /**
     * @param seconds is the time interval between modeling intervals, in seconds
     */
    public void setTimeStep(double seconds)
    {
        this.timeStep = seconds;
    }

    public void selectColumn(int column)
    {
        // Checked only when assertions are enabled; index 0 fails the check.
        assert column > 0 && column < columnCount;
        this.selectedColumn = column;
    }

    public void selectRow(int row)
    {
        assert row > 0 && row < rowCount;
        this.selectedRow = row;
    }

    public double getSelectedValue()
    {
        assert selectedColumn > 0 && selectedRow > 0;

        return values[selectedRow][selectedColumn];
    }
    
    public double getPreviousValue()
    {
        assert selectedColumn > 0 && selectedRow > 0;

        // Reads the row before the selected one, so the selected row must be at least 1.
        return values[selectedRow - 1][selectedColumn];
    }
}
