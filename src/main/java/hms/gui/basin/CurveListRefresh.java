/*
 * Rebuilds the stage-flow curve choices in the panel's curve box from the paired-data cache. Names
 * are sorted with the model's name comparator and put under a "none" entry, then the earlier
 * selection and committed text are restored. Nothing happens once the panel is disposed, or when
 * the box field has been nulled by a layout rebuild. The run ends by calling the panel's
 * curveListChanged.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

// Refresh the curve listing.
final class CurveListRefresh implements Runnable {
  final SpillwayPanel panel;

  CurveListRefresh(SpillwayPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    if (panel.disposed) {
      return;
    }
    if (panel.rssCurveBox == null) {
      return;
    }

    // Both values are read before setModel replaces the model, because the new model brings its
    // own selection.
    String selectedItem = (String) panel.rssCurveBox.getSelectedItem();
    String committedItem = panel.rssCurveBox.getText();
    List tables = hms.model.data.DataCache.getPairedDataManager().getTables(
      PairedDataType.STAGE_FLOW);
    Vector list = new Vector();

    int size = tables.size();
    int i = 0;
    while (i < size) {
      list.add(((PairedDataTable) tables.get(i)).getName());
      i++;
    }

    // Sorting happens before the none entry is inserted at index 0, so that entry stays first
    // whatever the comparator does with it.
    Collections.sort(list, hms.model.data.ModelSettings.getNameComparator());
    list.add(0, Messages.getMessage("RSS_Curve_None"));

    panel.rssCurveBox.setModel(new DefaultComboBoxModel(list));
    if (selectedItem != null && selectedItem.length() > 0) {
      panel.rssCurveBox.setSelectedItem(selectedItem);

      // If the box reports no selection after the attempt, the old name is treated as gone and the
      // box falls back to the none entry.
      if (panel.rssCurveBox.getSelectedItem() == null) {
        panel.rssCurveBox.setSelectedItem(Messages.getMessage("RSS_Curve_None"));
        panel.rssCurveBox.setText(Messages.getMessage("RSS_Curve_None"));
      }
    }
    else {
      panel.rssCurveBox.setSelectedItem(Messages.getMessage("RSS_Curve_None"));
      panel.rssCurveBox.setText(Messages.getMessage("RSS_Curve_None"));
    }

    // Non-empty committed text is set last and overrides the text set above, even when the
    // selection fell back to none.
    if (committedItem != null && committedItem.length() > 0) {
      panel.rssCurveBox.setText(committedItem);
    }
    panel.curveListChanged();
  }

}
