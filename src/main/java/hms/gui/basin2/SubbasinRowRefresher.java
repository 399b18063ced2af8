/*
 * Reloads the Green and Ampt loss values of one named subbasin into the panel's table, and does
 * nothing if the panel is closed or the name no longer resolves. It scans the table model for the
 * subbasin's row, matching names with the model's name comparator. A kinematic wave subbasin
 * matches the row named for its first plane. The row after it is filled from loss rate 2 when
 * plane 2 has positive roughness, and blanked and locked otherwise. Other subbasins match their
 * own name and fill one row.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.gui.table.EditableTableModel2;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.GreenAmptLoss;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.ModelSettings;

/**
 * Reloads the loss rate values of one subbasin into the table.
 */
final class SubbasinRowRefresher implements Runnable {

  // Data members
  final GrainScaleBase panel;
  /**
   * The name is looked up again at run time, so a subbasin removed before the task runs ends it
   * with no change to the table.
   */
  private final String subbasinName;


  // Constructor
  SubbasinRowRefresher(GrainScaleBase cachePanel, String name) {
    panel = cachePanel;
    subbasinName = name;
  }

  // run()
  @Override
  public void run() {

    // Checked first, so a task queued before the panel closed does nothing once it runs.
    if (panel.closed) return;

    Subbasin2 subbasin = (Subbasin2) panel.basin.getElement(subbasinName);

    // A name that no longer resolves ends the task with the table unchanged.
    if (subbasin == null) return;

    EditableTableModel2 model = (EditableTableModel2) panel.table.getModel();
    // The row count is read once, because this code changes only cell values and editability, not
    // rows. If no row matches, the loop ends without a refresh.
    int rows = model.getRowCount();

    // Only the first matching row is refreshed, because each branch returns after suspended it.
    for (int i=0; i<rows; ++i) {
      // Column 0 holds each row's display name, which is compared below through the name
      // comparator rather than equals.
      String name = (String) model.getValueAt(i, 0);

      // Kinematic wave subbasins use one row per plane
      if (subbasin.getTransformMethod().equals(TransformMethod.kinematicWave)) {
        // The first plane's row is named as the subbasin name, a space, then the localized plane-1
        // label. Values for the second plane are written to the row directly below, i+1.
        String planeName = subbasin.getName() + " " +
          Messages.getMessage("Global_Plane1");

        // On a match, the loss object comes from setLossRate1Method with GREEN_AND_AMPT and is
        // cast to GreenAmptLoss. Any other returned loss type would throw ClassCastException.
        if (ModelSettings.getNameComparator().compare(name, planeName) == 0) {
          // Reset the table values
          GreenAmptLoss lossrate = (GreenAmptLoss)
            subbasin.setLossRate1Method(LossMethod2.GREEN_AND_AMPT);

          // Columns 1 to 5 hold initial loss, moisture deficit, wetting front suction, hydraulic
          // conductivity and state, each filled the same way. With a value, its text becomes both
          // the original and the current cell value. Without one, both become empty.
          if (lossrate.getInitialLoss().hasValue()) {
            model.setOriginalValueAt(lossrate.getInitialLoss().toString(), i, 1);
            model.setValueAt(lossrate.getInitialLoss().toString(), i, 1);
          }
          else {
            model.setOriginalValueAt(new String(), i, 1);
            model.setValueAt(new String(), i, 1);
          }

          // Only reached when the parameter had no value or printed as empty. The current cell
          // then takes the parameter's toString while the original stays empty. Every column below
          // repeats this fallback.
          if (((String) model.getValueAt(i, 1)).length() < 1) {
            model.setValueAt(lossrate.getInitialLoss().toString(), i, 1);
          }

          if (lossrate.getMoistureDeficit().hasValue()) {
            model.setOriginalValueAt(lossrate.getMoistureDeficit().toString(), i, 2);
            model.setValueAt(lossrate.getMoistureDeficit().toString(), i, 2);
          }
          else {
            model.setOriginalValueAt(new String(), i, 2);
            model.setValueAt(new String(), i, 2);
          }

          if (((String) model.getValueAt(i, 2)).length() < 1) {
            model.setValueAt(lossrate.getMoistureDeficit().toString(), i, 2);
          }

          if (lossrate.getWettingFrontSuction().hasValue()) {
            model.setOriginalValueAt(lossrate.getWettingFrontSuction().toString(), i, 3);
            model.setValueAt(lossrate.getWettingFrontSuction().toString(), i, 3);
          }
          else {
            model.setOriginalValueAt(new String(), i, 3);
            model.setValueAt(new String(), i, 3);
          }

          if (((String) model.getValueAt(i, 3)).length() < 1) {
            model.setValueAt(lossrate.getWettingFrontSuction().toString(), i, 3);
          }

          if (lossrate.getHydraulicConductivity().hasValue()) {
            model.setOriginalValueAt(lossrate.getHydraulicConductivity().toString(), i, 4);
            model.setValueAt(lossrate.getHydraulicConductivity().toString(), i, 4);
          }
          else {
            model.setOriginalValueAt(new String(), i, 4);
            model.setValueAt(new String(), i, 4);
          }

          if (((String) model.getValueAt(i, 4)).length() < 1) {
            model.setValueAt(lossrate.getHydraulicConductivity().toString(), i, 4);
          }

          if (lossrate.getState().hasValue()) {
            model.setOriginalValueAt(lossrate.getState().toString(), i, 5);
            model.setValueAt(lossrate.getState().toString(), i, 5);
          }
          else {
            model.setOriginalValueAt(new String(), i, 5);
            model.setValueAt(new String(), i, 5);
          }

          if (((String) model.getValueAt(i, 5)).length() < 1) {
            model.setValueAt(lossrate.getState().toString(), i, 5);
          }

          // The cast relies on a kinematic wave subbasin's transform being a KinematicWaveReach,
          // matching the method tested above.
          KinematicWaveReach reach = (KinematicWaveReach) subbasin.getTransform();

          // Plane 2 counts only when its roughness is strictly positive. For example, 0.05 fills
          // row i+1 from loss rate 2, while 0.0 blanks and locks it.
          if (reach.getPlane(2).getRoughness().getDoubleValue() > 0.0) {
            // Add the values to the loss rate '2'
            lossrate = (GreenAmptLoss)
                subbasin.setLossRate2Method(LossMethod2.GREEN_AND_AMPT);

            // Row i+1 repeats the column pattern with loss rate 2. It also makes each cell
            // editable again, undoing a lock left by an earlier run in which plane 2 had no
            // roughness.
            if (lossrate.getInitialLoss().hasValue()) {
              model.setOriginalValueAt(lossrate.getInitialLoss().toString(), i+1, 1);
              model.setValueAt(lossrate.getInitialLoss().toString(), i+1, 1);
            }
            else {
              model.setOriginalValueAt(new String(), i+1, 1);
              model.setValueAt(new String(), i+1, 1);
            }

            if (((String) model.getValueAt(i+1, 1)).length() < 1) {
              model.setValueAt(lossrate.getInitialLoss().toString(), i+1, 1);
            }

            model.setCellEditable(true, i+1, 1);

            if (lossrate.getMoistureDeficit().hasValue()) {
              model.setOriginalValueAt(lossrate.getMoistureDeficit().toString(), i+1, 2);
              model.setValueAt(lossrate.getMoistureDeficit().toString(), i+1, 2);
            }
            else {
              model.setOriginalValueAt(new String(), i+1, 2);
              model.setValueAt(new String(), i+1, 2);
            }

            if (((String) model.getValueAt(i+1, 2)).length() < 1) {
              model.setValueAt(lossrate.getMoistureDeficit().toString(), i+1, 2);
            }

            model.setCellEditable(true, i+1, 2);

            if (lossrate.getWettingFrontSuction().hasValue()) {
              model.setOriginalValueAt(lossrate.getWettingFrontSuction().toString(), i+1, 3);
              model.setValueAt(lossrate.getWettingFrontSuction().toString(), i+1, 3);
            }
            else {
              model.setOriginalValueAt(new String(), i+1, 3);
              model.setValueAt(new String(), i+1, 3);
            }

            if (((String) model.getValueAt(i+1, 3)).length() < 1) {
              model.setValueAt(lossrate.getWettingFrontSuction().toString(), i+1, 3);
            }

            model.setCellEditable(true, i+1, 3);

            if (lossrate.getHydraulicConductivity().hasValue()) {
              model.setOriginalValueAt(lossrate.getHydraulicConductivity().toString(), i+1, 4);
              model.setValueAt(lossrate.getHydraulicConductivity().toString(), i+1, 4);
            }
            else {
              model.setOriginalValueAt(new String(), i+1, 4);
              model.setValueAt(new String(), i+1, 4);
            }

            if (((String) model.getValueAt(i+1, 4)).length() < 1) {
              model.setValueAt(lossrate.getHydraulicConductivity().toString(), i+1, 4);
            }

            model.setCellEditable(true, i+1, 4);

            if (lossrate.getState().hasValue()) {
              model.setOriginalValueAt(lossrate.getState().toString(), i+1, 5);
              model.setValueAt(lossrate.getState().toString(), i+1, 5);
            }
            else {
              model.setOriginalValueAt(new String(), i+1, 5);
              model.setValueAt(new String(), i+1, 5);
            }

            if (((String) model.getValueAt(i+1, 5)).length() < 1) {
              model.setValueAt(lossrate.getState().toString(), i+1, 5);
            }

            model.setCellEditable(true, i+1, 5);
          }
          else {
            // No loss rate '2' - blank out the table elements

            model.setOriginalValueAt("", i+1, 1);
            // Both original and current values become empty, so the row shows nothing for loss
            // rate 2.
            model.setValueAt("", i+1, 1);
            // Locking each cell keeps the user from entering loss rate 2 values while plane 2 has
            // no positive roughness.
            model.setCellEditable(false, i+1, 1);

            model.setOriginalValueAt("", i+1, 2);
            model.setValueAt("", i+1, 2);
            model.setCellEditable(false, i+1, 2);

            model.setOriginalValueAt("", i+1, 3);
            model.setValueAt("", i+1, 3);
            model.setCellEditable(false, i+1, 3);

            model.setOriginalValueAt("", i+1, 4);
            model.setValueAt("", i+1, 4);
            model.setCellEditable(false, i+1, 4);

            model.setOriginalValueAt("", i+1, 5);
            model.setValueAt("", i+1, 5);
            model.setCellEditable(false, i+1, 5);
          }

          // The table is redrawn once, after the cells of both rows are written.
          panel.table.refresh();
          return;
        }
      }
      else if (ModelSettings.getNameComparator().compare(name, subbasinName) == 0) {
        GreenAmptLoss lossrate = (GreenAmptLoss)
          subbasin.setLossRate1Method(LossMethod2.GREEN_AND_AMPT);

        if (lossrate.getInitialLoss().hasValue()) {
          model.setOriginalValueAt(lossrate.getInitialLoss().toString(), i, 1);
          model.setValueAt(lossrate.getInitialLoss().toString(), i, 1);
        }
        else {
          model.setOriginalValueAt(new String(), i, 1);
          model.setValueAt(new String(), i, 1);
        }

        if (((String) model.getValueAt(i, 1)).length() < 1) {
          model.setValueAt(lossrate.getInitialLoss().toString(), i, 1);
        }

        if (lossrate.getMoistureDeficit().hasValue()) {
          model.setOriginalValueAt(lossrate.getMoistureDeficit().toString(), i, 2);
          model.setValueAt(lossrate.getMoistureDeficit().toString(), i, 2);
        }
        else {
          model.setOriginalValueAt(new String(), i, 2);
          model.setValueAt(new String(), i, 2);
        }

        if (((String) model.getValueAt(i, 2)).length() < 1) {
          model.setValueAt(lossrate.getMoistureDeficit().toString(), i, 2);
        }

        if (lossrate.getWettingFrontSuction().hasValue()) {
          model.setOriginalValueAt(lossrate.getWettingFrontSuction().toString(), i, 3);
          model.setValueAt(lossrate.getWettingFrontSuction().toString(), i, 3);
        }
        else {
          model.setOriginalValueAt(new String(), i, 3);
          model.setValueAt(new String(), i, 3);
        }

        if (((String) model.getValueAt(i, 3)).length() < 1) {
          model.setValueAt(lossrate.getWettingFrontSuction().toString(), i, 3);
        }

        if (lossrate.getHydraulicConductivity().hasValue()) {
          model.setOriginalValueAt(lossrate.getHydraulicConductivity().toString(), i, 4);
          model.setValueAt(lossrate.getHydraulicConductivity().toString(), i, 4);
        }
        else {
          model.setOriginalValueAt(new String(), i, 4);
          model.setValueAt(new String(), i, 4);
        }

        if (((String) model.getValueAt(i, 4)).length() < 1) {
          model.setValueAt(lossrate.getHydraulicConductivity().toString(), i, 4);
        }

        if (lossrate.getState().hasValue()) {
          model.setOriginalValueAt(lossrate.getState().toString(), i, 5);
          model.setValueAt(lossrate.getState().toString(), i, 5);
        }
        else {
          model.setOriginalValueAt(new String(), i, 5);
          model.setValueAt(new String(), i, 5);
        }

        if (((String) model.getValueAt(i, 5)).length() < 1) {
          model.setValueAt(lossrate.getState().toString(), i, 5);
        }

        // Redraw only after all five cells of the single row are written.
        panel.table.refresh();
        return;
      }
    }

  }

}
