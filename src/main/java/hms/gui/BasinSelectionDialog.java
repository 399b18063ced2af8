package hms.gui;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyType;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.surface.SurfaceType;
import hms.model.basin.transform.TransformMethod;
import hms.model.optimization.ElementType;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Chooses one method by its display name and passes it on for the selected basins.
 */
public class BasinSelectionDialog extends JDialog {

  /** Basins the selected method applies to. The basins are only selected
   *  here, not changed.
   */
  protected List selectedBasins = null;

  /** Project data for updating basin-information */
  protected BasinModel basinProject;

  /** GUI Component for selecting the model to apply to all of the basins */
  protected ModifiableComboBox typeCombo;

  /** GUI Component for applying the selected model */
  protected JButton okButton;

  /** GUI Component for canceling the dialog */
  protected JButton cancelButton;

  /** GUI Component for the button panel */
  protected JPanel buttonPanel;

  /** Set to false when all basins were selected. */
  boolean allBasins = true;

  /**
   *  Creates instance of the dialog interface.
   */
  public BasinSelectionDialog (Frame owner, BasinModel basin, List selected) {
    // Modeless dialog.
    super (owner);

    basinProject = basin;
    // basinProject must be set first because loadBasins looks elements up in it.
    selectedBasins = loadBasins (selected);

  }

  /**
   * Show the dialog later on the event thread.
   */

  public void showLater () {
    SwingUtilities.invokeLater (new BasinSelectionShowTask (this));
  }

  /**
   * Set one kind of model on all of the chosen basins.
   */
  protected void applySelection (ActionEvent e) {
    // Get selected model from combo-box.
    String modelName = (String) typeCombo.getSelectedItem ();
    // Every method starts as unspecified, and only the transform can change below. A name matching
    // no message key leaves the transform unspecified.
    TransformMethod transform = TransformMethod.unspecified;
    LossMethod2 loss = LossMethod2.UNSPECIFIED;
    BaseflowMethod baseflow = BaseflowMethod.UNSPECIFIED;
    CanopyType canopy = CanopyType.UNSPECIFIED;
    SurfaceType surface = SurfaceType.UNSPECIFIED;
    SedimentMethod2 sediment = SedimentMethod2.UNSPECIFIED;

    // Find which transform method is selected.
    if (modelName.compareTo (Messages.getMessage ("TCL_Name")) == 0) {
      transform = TransformMethod.clark;
    }

    else if (modelName.compareTo (Messages.getMessage ("TSN_Name")) == 0) {
      transform = TransformMethod.snyder;
    }

    else if (modelName.compareTo (Messages.getMessage ("TSC_Name")) == 0) {
      transform = TransformMethod.scs;
    }

    else if (modelName.compareTo (Messages.getMessage ("TUH_Name")) == 0) {
      transform = TransformMethod.userUnitHydrograph;
    }

    else if (modelName.compareTo (Messages.getMessage ("TSG_Name")) == 0) {
      transform = TransformMethod.userSGraph;
    }

    else if (modelName.compareTo (Messages.getMessage ("TKW_Name")) == 0) {
      transform = TransformMethod.kinematicWave;
    }

    else if (modelName.compareTo (Messages.getMessage ("TMO_Name")) == 0) {
      transform = TransformMethod.modifiedClark;
    }

    else if (modelName.compareTo (Messages.getMessage ("TNN_Name")) == 0) {
      transform = TransformMethod.noTransform;
    }

    // Pass the chosen methods for the selected subbasins to the basin model.
    BasinModel.countSubbasinsMatching (selectedBasins, loss, transform, baseflow, canopy,
        surface, sediment);

    // Closing also clears the references, so this dialog cannot be applied twice.
    closeDialog (e);
  }

  /**
   * Close this window.
   */
  protected void closeDialog (ActionEvent e) {
    // Hidden before the references are cleared. Nothing may use the cleared fields afterwards.
    setVisible (false);
    clearReferences ();
    dispose ();
  }

  /**
   * Clear out references to project info so garbage-collection can destruct all 
   * our involved objects.
   */
  protected void clearReferences () {
    typeCombo = null;
    selectedBasins = null;
    basinProject = null;
    buttonPanel = null;
  }

  /** 
   * Load the basins into the selectedBasins list.  If the passed in list was null
   * or empty, then we select all of the basins.
   * 
   * @param selected  - names of the selected elements
   * 
   * @return A list of the basins which are going to be worked on.
   */
  private List loadBasins (List selected) {
    // Stays null when the given list is null or empty, which selects every basin below.
    List result = null;

    // Note: the elements are not cloned, so nothing about them may be changed here.

    if ((selected != null) && (selected.size () >= 1)) {
      result = new ArrayList (selected.size ());

      for (int ndx = 0; ndx < selected.size (); ++ndx) {
        // Lookup the basin element manager in the map by name, if it is a basin
        // then we'll save it in the result list.
        BasinElement2 elem = basinProject.getElement ((String) selected.get (ndx));
        // Unknown names and non-basin elements are skipped. If none match, the list is empty but
        // not null, so there is no fallback to all basins.
        if ((elem != null) && elem.getElementType ().equals (ElementType.BASIN)) {
          result.add (elem);
        }
      }
    }

    // Now, if the list wasn't specified (user isn't selecting some of the items)
    // we'll just operate on all of the basin models found in the list.
    if (result == null) {
      // Falling back to every basin element also sets allBasins to false.
      result = basinProject.getElements(ElementType.BASIN);
      allBasins = false;
    }

    return result;
  }
}
