/*
 * Builds a table find dialog offering "Down" and "Up" as search directions, and either relabels
 * the inherited case-sensitive checkbox as a date/time search option or hides it, depending on
 * allowDates.
 */
package hec.dataTable;

import java.awt.Frame;

import rma.awt.FindDialog;
import rma.awt.FindListener;

public class TableFindDialog extends FindDialog
{

  protected boolean _foundOne = false;
  protected String _previousMatch = "";

  public TableFindDialog(Frame f, boolean show, boolean allowDates, FindListener listener) {
    super(f, show);
    _findListener = listener;
    SEARCH_TYPES = new Object[]{"Down", "Up"};
    buildControls();

    if (allowDates) {
      _caseSensitiveCheckBox.setText("Search date/time also");
    } else {
      _caseSensitiveCheckBox.setVisible(false);
    }
  }

}
