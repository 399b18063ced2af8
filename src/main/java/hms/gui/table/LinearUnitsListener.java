package hms.gui.table;

/**
 * Marks a renderer whose text follows the unit labels shown in the table.
 */
public interface LinearUnitsListener {
}
