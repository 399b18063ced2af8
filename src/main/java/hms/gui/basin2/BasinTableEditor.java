package hms.gui.basin2;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.table.EditableTableModel2;
import hms.model.ComputeControl;
import hms.model.ModelManager;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.ModelSettings;
import hms.model.optimization.ElementType;

/**
 * Basis for Basin LossModels, TransformModels, BaseflowModels and SedimentModels
 * editors.
 *
 * Model types: 2 loss, 3 transform, 4 baseflow, 5 sediment, 6 subbasin area.
 */
public
abstract class BasinTableEditor
extends BasinPanelBase
{
  // private list to hold KWaveBasinListener objects
  private List			rows;

/**
 * Constructors
 */
  public
  BasinTableEditor(
  		ModelManager mManager,
  		List basinTargets)
  {
    // The base constructor must run first, because buildRows reads filtered and basin from
    // it. The rows list must also exist before buildRows adds to it.
    super(mManager, basinTargets);

    // instantiate listener list to hold row listener objects
    rows = new Vector();

    // instantiate a row listener for each listed basin
    buildRows();
  }


/**
 * Abstract methods.
 */
  public abstract LossMethod2 getLossModel();
  public abstract TransformMethod getTransformModel();
  public abstract BaseflowMethod getBaseflowModel();
  public abstract SedimentMethod2 getSedimentModel();

  protected abstract void onRowSelected(String name);

  /**
   * This hook does nothing here. LinearReservoirEditor overrides it to set which cells of each row
   * are editable.
   */
  protected
  void
  beforeRefresh()
  {
    return;
  }


/**
 * Method clears KWaveBasinListener objects on reset().
 */
@Override
protected
void
reset()
{
  super.reset();

  // Old listeners are disposed after the base reset. No new ones are built here.
  clearRows();
}


/**
 * Method creates KWaveBasinListener objects for all basins of the
 * current source list.
 */
protected
void
buildRows()
{
  int									i, nb;
  List								basins;
  Subbasin2							subbasin;
  KWaveBasinListener	row;

  // filtered must already hold the target mode, because currentSourceList picks its list from it.
  // Rows are appended, not replaced, so call clearRows first or each basin gets a second listener.
  if (filtered) {
    basins = currentSourceList();

    // for group mode use the basins of the selected groups
    nb = basins.size();
    for (i = 0; i < nb; ++i) {
      subbasin = (Subbasin2)basins.get(i);
      row = new KWaveBasinListener(
          this, this, subbasin);
      rows.add(row);
    }
    return;
  }

  // for single mode use all basins of the editor's model
  basins = currentSourceList();
  nb = basins.size();

  for (i = 0; i < nb; ++i) {
    subbasin = (Subbasin2)basins.get(i);
    row =
        new KWaveBasinListener(
            this, this, subbasin);
    rows.add(row);
  }
  return;
}

/**
 * Adds an individual row into the row listener list.
 *
 * @param ID name of row to be added.
 */
@Override
protected
void
addElement(String ID)
{
  int									i, nb;
  String								groupName;
  Subbasin2							subbasin;
  KWaveBasinListener rowTest;

  // In group mode the ID is compared with the selected group names. A row is added only on a
  // match, and the first match ends the search even when no basin by that name exists. No check is
  // made for an existing row with the same name.
  if (this.filtered) {
    nb = elements.size();
    for (i=0; i<nb; ++i) {
      groupName = (String)elements.get(i);
      if (ModelSettings.getNameComparator().equals(groupName, ID)) {
        subbasin = (Subbasin2)this.basin.getElement(ID);
        if (null != subbasin) {
          rowTest =
              new KWaveBasinListener(
                  this, this, subbasin);
          rows.add(rowTest);
        }
        return;
      }
    }
  }
  else {
    // not in group mode: add the basin whatever its group
    subbasin = (Subbasin2)this.basin.getElement(ID);
    if (null != subbasin) {
      rowTest =
          new KWaveBasinListener(
              this, this, subbasin);
      rows.add(rowTest);
    }
  }
  return;
}

/**
 * Removes the specified row listener object from the list and disposes it.
 *
 * @param ID name of row to be removed.
 */
@Override
protected
void
removeElement(String ID)
{
  int									i, nr;
  KWaveBasinListener row;
  ComputeControl				control;

  // nr is read once. The loop must stop right after a removal, because the list has shrunk and
  // later indices would shift. Only the first matching listener is removed.
  nr = rows.size();

  for (i=0; i< nr; ++i) {
    row = (KWaveBasinListener)rows.get(i);

    control = row.getElement();
    if (0 == ModelSettings.getNameComparator().compare(control.getName(), ID)) {
      rows.remove(row);
      row.dispose();
      row = null;
      break;
    }
  }
 return;
}

/**
 * Method removes all KWaveBasinListener objects from rows list.
 */
protected
void
clearRows()
{
  KWaveBasinListener row;

  // Index 0 is always taken because each removal shifts the rest down. n is fixed at the start, so
  // each listener is disposed exactly once.
  if (this.rows.size() > 0) {
    int n = this.rows.size();
    for (int i=0; i< n; ++i) {
      row = (KWaveBasinListener)this.rows.get(0);
      this.rows.remove(row);
      row.dispose();
      row = null;
    }
  }
  this.rows.clear();
}


/* Callbacks */
  protected
  void
  onDischargeChanged(Subbasin2 basin)
  {
    // Each callback refreshes only when the editor shows the matching model type: 3 transform, 2
    // loss, 4 baseflow, 5 sediment. invokeLater runs the refresh on the Swing event thread,
    // whatever thread fired the change.
    if (getMode() == 3) {
      SwingUtilities.invokeLater(
        new DischargeRefreshTask(this));
    }
  }

  protected
  void
  onLossChanged(Subbasin2 basin)
  {
    if (getMode() == 2) {
      SwingUtilities.invokeLater(
        new LossRefreshTask(this));
    }
  }

  protected
  void
  onBaseflowChanged(Subbasin2 basin)
  {
    if (getMode() == 4) {
      SwingUtilities.invokeLater(
        new BaseflowRefreshTask(this));
    }
  }

  protected
  void
  onSedimentChanged(Subbasin2 basin)
  {
    if (getMode() == 5) {
      SwingUtilities.invokeLater(
        new SedimentRefreshTask(this));
    }
  }

/*
 * Switches to single mode. Gets the list of basins using the
 * editor's model, rebuilds the table data and loads a
 * KWaveBasinListener object for each.
 */
  @Override
  protected
  void
  showAll()
  {
    List								basins;

    // This is set first, because buildTableData, buildRows and currentSourceList all read it.
    filtered = false;

    basins = null;
    basins = currentSourceList();

    int				choice;
    EditableTableModel2	model;
    Object[][]		original;
    Object[][]		modified;
    int				nr, nc;
    int				newRows;
    int				i, j, k;
    Object[][]		data;
    String		targetName, existingName;

    // Editing ends so that the last typed value takes part in the modified check and the snapshots
    // below.
    table.stopEditing(true);

    choice = JOptionPane.YES_OPTION;
    // The user is asked only when edits are pending. YES makes the edits the new originals in the
    // merge below. NO keeps them as pending changes over the stored originals.
    if (table.isModified()) {
      choice =
        JOptionPane.showConfirmDialog(
          this, Messages.getMessage("Global_SwitchWarning"),
          this.basin.getName(), JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE);
      if (choice == JOptionPane.YES_OPTION) {
        save(false);
      }
    }

    model = (EditableTableModel2)table.getModel();
    // Snapshots are taken before the table is refilled. The merge below finds old rows in them by
    // name.
    original = model.getOriginalData();
    modified = model.getCurrentData();

    // calculate the number of rows necessary to display the new model rows
    newRows = countRowsWithDouble(basins);

    // correct table to appropriate number of rows
    while (table.getRowCount() < newRows) {
      table.addRow();
    }

    // Listeners are disposed before the data is rebuilt and recreated only after it is loaded.
    clearRows();
    data = getRows();

    nr = data.length;
    for (i = 0; i < nr; ++i) {
      nc = data[i].length;
      for (j = 0; j < nc; ++j) {
        model.setOriginalValueAt(data[i][j], i, j);
        model.setValueAt(data[i][j], i, j);
      }
    }

    buildRows();

    // Rows are matched by the name in column 0, not by position, and columns from 1 onward are
    // carried over. Basins missing from the old snapshot keep the freshly built values.
    nr = data.length;
    for (i = 0; i < nr; ++i) {
      targetName = (String)data[i][0];
      nc = original.length;
      for (j = 0; j < nc; ++j) {
        existingName = (String)original[j][0];
        if (ModelSettings.getNameComparator().equals(targetName, existingName)) {
          for (k = 1; k < original[j].length; ++k) {
            if (choice == JOptionPane.YES_OPTION) {
              model.setOriginalValueAt(modified[j][k], i, k);
            }
            else {
              model.setOriginalValueAt(original[j][k], i, k);
            }
            model.setValueAt(modified[j][k], i, k);
          }
          break;
        }
      }
    }

    table.refresh();
  }

/*
 * Switches to group mode. Gets the list of basins using the
 * editor's model and listed in the selected groups, rebuilds the
 * table data and loads a KWaveBasinListener object for each.
 */
  @Override
  protected
  void
  showInitial()
  {
    List								basins;

    // This mirrors showSingleMode step for step, but uses the basins of elements and a table
    // that is only trimmed, never grown.
    filtered = true;

    basins = null;
    if (getMode() == 2)
      basins = this.basin.getSubbasinsByLoss(elements, getLossModel());
    else if (getMode() == 3)
      basins = this.basin.getSubbasinsByTransform(elements, getTransformModel());
    else if (getMode() == 4)
      basins = this.basin.getSubbasinsByBaseflow(elements, getBaseflowModel());
    else if (getMode() == 5)
      basins = this.basin.getSubbasinsBySediment(elements, getSedimentModel());
    else if (getMode() == 6) {
      basins = this.basin.getNamedElements(elements, ElementType.SUBBASIN);
    }

    int				choice;
    EditableTableModel2	model;
    Object[][]		original;
    Object[][]		modified;
    int				nr, nc;
    int				newRows;
    int				i, j, k;
    Object[][]		data;
    String		targetName, existingName;

    table.stopEditing(true);

    choice = JOptionPane.YES_OPTION;
    if (table.isModified()) {
      choice =
        JOptionPane.showConfirmDialog(
          this, Messages.getMessage("Global_SwitchWarning"),
          this.basin.getName(), JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE);
      if (choice == JOptionPane.YES_OPTION) {
        save(false);
      }
    }

    model = (EditableTableModel2)table.getModel();
    original = model.getOriginalData();
    modified = model.getCurrentData();

    // calculate the number of rows necessary to display the new model rows
    newRows = countRowsWithDouble(basins);

    // correct table to appropriate number of rows
    while (table.getRowCount() > newRows) {
      table.removeRow();
    }

    clearRows();
    data = getRows();

    nr = data.length;
    for (i = 0; i < nr; ++i) {
      nc = data[i].length;
      for (j = 0; j < nc; ++j) {
        model.setOriginalValueAt(data[i][j], i, j);
        model.setValueAt(data[i][j], i, j);
      }
    }

    buildRows();

    nr = data.length;
    for (i = 0; i < nr; ++i) {
      targetName = (String)data[i][0];
      nc = original.length;
      for (j = 0; j < nc; ++j) {
        existingName = (String)original[j][0];
        if (ModelSettings.getNameComparator().equals(targetName, existingName)) {
          for (k = 1; k < original[j].length; ++k) {
            if (choice == JOptionPane.YES_OPTION) {
              model.setOriginalValueAt(modified[j][k], i, k);
            }
            else {
              model.setOriginalValueAt(original[j][k], i, k);
            }
            model.setValueAt(modified[j][k], i, k);
          }
          break;
        }
      }
    }

    table.refresh();
  }

/**
 * Calculates the number of rows necessary to display the elements
 * of basins on a table
 * @param basins A List of basins for which rows are required on the table
 * @return number of rows necessary
 */
  protected
  int
  countRows(
  		List basins)
  {
    // A kinematic wave basin takes two rows, any other basin one. Three basins with one kinematic
    // wave give 4. Unlike countRowsWithDouble, this does not depend on the model type.
    int				i, count;

    count = 0;
    for (i = 0; i < basins.size(); i++) {
      if (((Subbasin2)basins.get(i)).getTransformMethod()
	.equals(TransformMethod.kinematicWave))
        count = count+2;
      else
        count = count+1;
    }
    return count;
  }

  private
  int
  countRowsWithDouble(List basins)
  {
    int						count;
    Subbasin2			subbasin;
    TransformMethod		methodType;

    // The extra row per kinematic wave basin is added only for model type 2. Every other type gets
    // one row per basin.
    count = basins.size();

    if (getMode() == 2) {
      for (Iterator i = basins.iterator(); i.hasNext(); ) {
        subbasin = (Subbasin2)i.next();
        methodType = subbasin.getTransformMethod();
        if (methodType.equals(TransformMethod.kinematicWave))
          count = count+1;
      }
    }
    return count;
  }

  private
  List
  currentSourceList()
  {
    List					basins;

    basins = null;

    // assign basins the correct list
    if (filtered) {
      if (getMode() == 2)
        basins = this.basin.getSubbasinsByLoss(elements, getLossModel());
      else if (getMode() == 3)
        basins = this.basin.getSubbasinsByTransform(elements, getTransformModel());
      else if (getMode() == 4)
        basins = this.basin.getSubbasinsByBaseflow(elements, getBaseflowModel());
      else if (getMode() == 5)
        basins = this.basin.getSubbasinsBySediment(elements, getSedimentModel());
      else if (getMode() == 6) {
        basins = this.basin.getNamedElements(elements, ElementType.SUBBASIN);
      }
    }
    else {
      if (getMode() == 2)
        basins = this.basin.getSubbasinsByLoss(getLossModel());
      else if (getMode() == 3)
        basins = this.basin.getSubbasinsByTransform(getTransformModel());
      else if (getMode() == 4)
        basins = this.basin.getSubbasinsByBaseflow(getBaseflowModel());
      else if (getMode() == 5)
        basins = this.basin.getSubbasinsBySediment(getSedimentModel());
      else if (getMode() == 6)
        basins = this.basin.getElements(ElementType.SUBBASIN);
    }
    return basins;
  }
}
