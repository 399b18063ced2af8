package rma.awt.event;

import java.util.EventObject;

/**
 *
 * An event that is fired when a table has had a group update made to it.
 * Includes starting row, column, and ending row and column.
 *
 */
public class TableUpdateEvent extends EventObject {
    /**
     * Index 0 holds the row and index 1 the column; the same applies to stopPosition.
     */
    private int[] startPosition = new int[2];
    private int[] stopPosition = new int[2];

    private int changeReason = 0;

    /**
     * Codes for the reason argument and getChangeReason. The constructor does not check that
     * reason is one of them.
     */
    public static int PASTE = 1;
    public static int CUT = 2;
    public static int COPY = 3;
    public static int LINEAR_FILL = 4;
    public static int REPEAT_FILL = 5;
    public static int CLEAR = 6;
    public static int INSERT_ROW = 7;
    public static int DELETE_ROW = 8;
    public static int APPEND_ROW = 9;

    /**
     * Constructor for the TableUpdateEvent object.
     *
     * @param source Table that generated the change.
     * @param startRow Starting changed row.
     * @param startColumn Starting changed column.
     * @param stopRow Ending changed row.
     * @param stopColumn Ending changed column.
     * @param reason Reason for the change.
     */
    public TableUpdateEvent(Object source, int startRow, int startColumn,
                            int stopRow, int stopColumn, int reason) {
      // EventObject throws IllegalArgumentException when source is null.
      super(source);
      startPosition[0] = startRow;
      startPosition[1] = startColumn;
      stopPosition[0] = stopRow;
      stopPosition[1] = stopColumn;
      changeReason = reason;
    }

    /**
     * Gets the startPosition attribute of the TableUpdateEvent object.
     *
     * @return The startPosition value.
     */
    public int[] getStartPosition() {
      // Returns the internal array, so changes made by a caller alter this event.
      return startPosition;
    }

    /**
     * Gets the stopPosition attribute of the TableUpdateEvent object.
     *
     * @return The stopPosition value.
     */
    public int[] getStopPosition() {
      return stopPosition;
    }

    public int getChangeReason() {
      return changeReason;
    }
}
