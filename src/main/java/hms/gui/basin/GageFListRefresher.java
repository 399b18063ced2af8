package hms.gui.basin;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import hms.Messages;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesCategory;

/**
 * Sets the model of the F gage combo
 * in the GUI thread, preserving the editable
 * text if possible.  This object tries to set
 * the enabled state of the combo and its button.
 **/
final class GageFListRefresher implements Runnable {
  final DualGagePanel owner;

  /**
   * Creates the GUI update object.
   *
   * @param panel the calling panel.
   **/
  GageFListRefresher(DualGagePanel panel) {
    owner = panel;
  }

  /**
   * Checks the data cache to rebuild the list of
   * choices.
   **/
  @Override
  public void run() {
    if (owner.disposed) {
      return;
    }

    // Work out the current selections
    String selected = (String)owner.gageFCombo.getSelectedItem();
    String text = owner.gageFCombo.getText();

    // Build a new list of gage names
    List gages = DataCache.getTimeSeries(SeriesCategory.SOLAR_RADIATION);
    Vector names = new Vector();
    for (int i=0; i<gages.size(); i++) {
      names.add(((Gage)gages.get(i)).getName());
    }
    Collections.sort(names, ModelSettings.getNameComparator());
    // Inserted after sorting, so the no-gage entry is always first whatever order the comparator
    // gives.
    names.add(0, Messages.getMessage("PriestTaylorET_NoGage"));
    owner.gageFCombo.setModel(new DefaultComboBoxModel<String>(names));

    // Select the old item
    if ((selected != null) && (selected.length() > 0)) {
      // If the old name is gone from the new list and nothing ends up selected, the no-gage entry
      // is used.
      owner.gageFCombo.setSelectedItem(selected);
      if (owner.gageFCombo.getSelectedItem() == null) {
        owner.gageFCombo.setSelectedItem(Messages.getMessage("PriestTaylorET_NoGage"));
        owner.gageFCombo.setText(Messages.getMessage("PriestTaylorET_NoGage"));
      }
    } else {
      owner.gageFCombo.setSelectedItem(Messages.getMessage("PriestTaylorET_NoGage"));
      owner.gageFCombo.setText(Messages.getMessage("PriestTaylorET_NoGage"));
    }
    // Set the text of the combo
    if ((text != null) && (text.length() > 0)) {
      // Typed text is restored last, so it overrides the fallback text set just above.
      owner.gageFCombo.setText(text);
    }
    // Enable as needed
    if (owner.gageFCombo.getModel().getSize() < 2) {
      owner.gageFCombo.setEnabled(false);
      owner.gageFButton.setEnabled(false);
    } else {
      owner.gageFCombo.setEnabled(true);
      owner.gageFButton.setEnabled(true);
    }
  }
}
