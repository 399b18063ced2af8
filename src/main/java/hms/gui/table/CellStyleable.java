package hms.gui.table;

/**
 * A cell renderer that tells the horizontal alignment of its cells.
 */
public interface CellStyleable {
  public int getAlignment();
}
