package hms.gui.basin2;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import hms.Answer;
import hms.Messages;
import hms.gui.table.EditableTableModel2;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.LayerType;
import hms.model.basin.baseflow.ParameterSet;
import hms.model.basin.baseflow.SmaBaseflow;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.transform.TransformMethod;

/**
 * Table editor for the linear reservoir baseflow method.
 * Panel displays a row for each basin in a ModelManager object whose
 * baseflow method is linear reservoir.
 */
public
class LinearReservoirEditor
extends BasinTableEditor
implements TableModelListener
{

  /**
   * Constructors.
   * Sets the editor title from the name of the parent ModelManager.
   *
   * @param mManager	a parent ModelManager object.
   * @param basinTargets a List of targeted basin objects.
   */
  public LinearReservoirEditor(ModelManager mManager, List basinTargets)
  {
    super(mManager, basinTargets);

    setTitle(
      Messages.getMessage("Global_LinRes_Title").concat("["+this.basin.getName()+"] "));
 }


/**
 * Abstract methods
 */
  @Override
  public
  int
  getMode()
  {
    // 4 selects the baseflow branch in every model-type check of BasinTableEditor. The other
    // method getters return unspecified values.
    return 4;
  }

  @Override
  public
  SedimentMethod2
  getSedimentModel()
  {
    return SedimentMethod2.UNSPECIFIED;
  }

  @Override
  public
  TransformMethod
  getTransformModel()
  {
    return TransformMethod.unspecified;
  }

	@Override
	public
	BaseflowMethod
	getBaseflowModel()
	{
		return BaseflowMethod.SMA;
	}

  @Override
  public
  LossMethod2
  getLossModel()
  {
    return LossMethod2.UNSPECIFIED;
  }



/*
 * Delegates to the parent reset.
 */
  @Override
  protected
  void
  reset()
  {
  	super.reset();
  }

/**
 * Implementation of showFrame() method for LinearReservoirEditor object.
 * It instantiates a LinResTableBuilder and uses
 * SwingUtilities.invokeLater to execute the task.
 */
  @Override
  public
  void
  showFrame()
  {
      SwingUtilities.invokeLater(new LinResTableBuilder(this, this));
  }
    
/**
 * @param unitSystem unit system indicator; the labels follow the
 *		current unit system of the basin manager
 *
 * @return an array of names used to label the columns of the
 *		LinearReservoirEditor, in English units when the unit system is 1,
 *		otherwise in SI units.
 */
Object[]
buildColumnNames(int unitSystem) {
    // There are ten columns. 2 and 6 are per area, 3 and 7 are discharge. Unit system 1 selects
    // the English labels and any other value selects SI.
    String[] columnNames = new String[10];
    
    columnNames[0] = Messages.getMessage("Global_LinRes_Subbasin");
    columnNames[1] = Messages.getMessage("Global_LinRes_Initial");
    columnNames[4] = Messages.getMessage("Global_LinRes_GW1Coefficient");
    columnNames[5] = Messages.getMessage("Global_LinRes_GW1Count");
    columnNames[8] = Messages.getMessage("Global_LinRes_GW2Coefficient");
    columnNames[9] = Messages.getMessage("Global_LinRes_GW2Count");

    if (this.basin.getUnitSystem() == 1) {
        columnNames[3] = Messages.getMessage("Global_LinRes_GW1Discharge_EN");
        columnNames[2] = Messages.getMessage("Global_LinRes_GW1DisPerArea_EN");
        columnNames[7] = Messages.getMessage("Global_LinRes_GW2Discharge_EN");
        columnNames[6] = Messages.getMessage("Global_LinRes_GW2DisPerArea_EN");
    }
    else {
        columnNames[3] = Messages.getMessage("Global_LinRes_GW1Discharge_SI");
        columnNames[2] = Messages.getMessage("Global_LinRes_GW1DisPerArea_SI");
        columnNames[7] = Messages.getMessage("Global_LinRes_GW2Discharge_SI");
        columnNames[6] = Messages.getMessage("Global_LinRes_GW2DisPerArea_SI");
    }
   return columnNames;
}

/**
 * @param	showErrors commits the edits if true
 * 
 * @return boolean false if any cell in the table has invalid data.
 */
@Override
protected
boolean
save(boolean showErrors)
{
    boolean			returnValue;
	int						rows, i;

	returnValue = true;

	table.stopEditing(true);

    // While this is true, onRowSelected ignores selections fired as rows are read.
    suspended = true;

    rows = table.getRowCount();

    for (i = 0; i < rows; ++i) {
        int					v1, v2, v3, v4, v5, v6, v7, v8, v9;
        String				id;
      	Subbasin2			basin;
        SmaBaseflow	method;
        ParameterSet		set1, set2;

        v1 = v2 = v3 = v4 = v5 = v6 = v7 = v8 = v9 = 0;

      	id = (String)table.getValueAt(i, 0);
      	basin = (Subbasin2)this.basin.getElement(id);
      	// A basin must exist for every name in column 0, and its baseflow is cast to SmaBaseflow.
      	// Missing layers are created as STANDARD, so suspended can add layers to the model.
      	method = (SmaBaseflow)basin.getBaseflow();
       	set1 = (ParameterSet)method.getLayer(1);
      	set2 = (ParameterSet)method.getLayer(2);
      	if (null == set1) {
	    	set1 = (ParameterSet)method.ensureLayer(
					1, LayerType.SMA);
      	}
      	if (null == set2) {
			set2 = (ParameterSet)method.ensureLayer(
					2, LayerType.SMA);
      	}

        // Only the discharge pair named by the indicator is parsed. The cells of the other pair
        // are ignored.
        if (0 == ((String)table.getValueAt(i, 1)).compareTo(
            Messages.getMessage("Global_LinRes_DisPerArea"))) {
          v2 = set1.parseDischargePerArea(((String)table.getValueAt(i, 2)).toString());
          v4 = set2.parseDischargePerArea(((String)table.getValueAt(i, 6)).toString());
        }
        else {
          v3 = set1.parseDischarge(((String)table.getValueAt(i, 3)).toString());
          v7 = set2.parseDischarge(((String)table.getValueAt(i, 7)).toString());
        }
      	v1 = set1.parseCoefficient(((String)table.getValueAt(i, 4)).toString());
      	// The count columns hold Integer values, not String.
      	v5 = set1.parseCount(((Integer)table.getValueAt(i, 5)).toString());
      	v6 = set2.parseCoefficient(((String)table.getValueAt(i, 8)).toString());
      	v8 = set2.parseCount(((Integer)table.getValueAt(i, 9)).toString());

      // A row is valid only when the parse results sum to 0. Every row is checked even after a
      // failure.
      v9 = v1+v2+v3+v4+v5+v6+v7+v8;

      if ( 0 != v9)
          returnValue = false;
    }
    suspended = false;

    // refreshTable runs whenever showErrors is true, even when a row failed.
    if (showErrors) {
      refreshTable();
    }

    return returnValue;
}

/**
 * @return	an array of Objects to populate the cells of the
 * linear reservoir editor table, or null if there are no basins.
 * Returns:
 *
 * data[x] =
 * 0- Subbasin (basin) name
 * 1- |Discharge per Area| indicator
 *	  or |Discharge| indicator
 * 2- GW1Discharge per Area
 * 3- GW1Discharge
 * 4- GW1Coefficient
 * 5- GW1Count
 * 6- GW2Discharge per Area
 * 7- GW2Discharge
 * 8- GW2Coefficient
 * 9- GW2Count
 *
 */
@Override
protected
Object[][]
getRows()
{
   List								basins;
   int									i, nr;
   Subbasin2							basin;
   Object[][]							data;
   
   Object[][]                        dummy;
   SmaBaseflow   method;
   ParameterSet		set1, set2;
    
   dummy = null;
   if (filtered) {
     basins = this.basin.getSubbasinsByBaseflow(elements, BaseflowMethod.SMA);
   }
   else {
     basins = this.basin.getSubbasinsByBaseflow(BaseflowMethod.SMA);
   }

   // With no linear reservoir basins this returns null, not an empty array.
   if ( basins == null || basins.size() < 1) {
	return null;
  }
   
   nr = basins.size();
   if (nr < 1) {
	return dummy;
   }
   
   // Rows come out sorted by ElementComparator, and showSingleMode and showGroupMode match them by
   // name.
   Collections.sort(basins, new ElementComparator());
   
   data = new Object[nr][10];
   
   for (i = 0; i < nr; ++i) {
      	basin = (Subbasin2)basins.get(i);
		data[i][0] = basin.getName();

      	method = (SmaBaseflow)basin.getBaseflow();
      	set1 = (ParameterSet)method.getLayer(1);
      	set2 = (ParameterSet)method.getLayer(2);
      	if (null == set1) {
	    set1 = (ParameterSet)method.ensureLayer(
						1, LayerType.SMA);
        }
      	if (null == set2) {
	    set2 = (ParameterSet)method.ensureLayer(
						2, LayerType.SMA);
        }

      	// A flag of NO means discharge mode: columns 3 and 7 are filled and 2 and 6 left null.
      	// Otherwise the reverse. The text put in column 1 is what beforeRefresh and tableChanged
      	// compare against.
      	if (set1.getDischargeFlag().matches(Answer.NO)) {
          	data[i][1] = Messages.getMessage("Global_LinRes_Dis");
  	 		if (set1.getDischarge().isSet()) {
              data[i][3] =
              	set1.getDischarge().toString();
  			}
  			else {
            	data[i][3] = "";
  			}
  	 		if (set2.getDischarge().isSet()) {
  	  		        data[i][7] =
		        		    set2.getDischarge().toString();
  			}
  			else {
  		        data[i][7] = "";
  			}
      	}
      	else {
          	data[i][1] = Messages.getMessage("Global_LinRes_DisPerArea");
  	 		if (set1.getDischargePerArea().isSet()) {
  	        		data[i][2] =
		        		set1.getDischargePerArea().toString();
  			}
  			else {
            		data[i][2] = "";
  			}
  	 		if (set2.getDischargePerArea().isSet()) {
  	        		data[i][6] =
		        		set2.getDischargePerArea().toString();
  			}
  			else {
  		        	data[i][6] = "";
  			}
      	}

  	 	if (set1.getCoefficient().isSet()) {
        	data[i][4] =
        		set1.getCoefficient().toString();
  		}
  		else {
            data[i][4] = "";
  		}

        // The count is never below 1. An unset count or 0 shows as 1, and 3 shows as 3.
        int count1 = 1;
        if (set1.getCount().isSet()) {
            if (set1.getCount().getIntValue() > count1) {
                count1 = set1.getCount().getIntValue();
            }
        }
        data[i][5] =
              new Integer(count1);

  	 	if (set2.getCoefficient().isSet()) {
  	        	data[i][8] =
	        		set2.getCoefficient().toString();
  		}
  		else {
  	            data[i][8] = "";
  		}

        int count2 = 1;
        if (set2.getCount().isSet()) {
            if (set2.getCount().getIntValue() > count2) {
                count2 = set2.getCount().getIntValue();
            }
        }

        data[i][9] =
              new Integer(count2);
   }

   return data;
}

	@Override
	protected
	void
	onSelect(
		int unitSystem)
	{
	    SwingUtilities.invokeLater(
			new LinResTableRefresher(this, unitSystem));
	}

/**
 * GUI event to spawn a LinResRowUpdater after a row has been selected.
 *
 * @param basinName the name of the selected row.
 */
@Override
protected
void
onRowSelected(String basinName)
{
	// Row selections fired while validateRows reads the table are ignored.
	if (suspended) {
	return;
	}
    // refresh the selected row later on the event thread
    SwingUtilities.invokeLater(
		new LinResRowUpdater(
		        this, basinName));
    return;
}

/**
 * Method to set the discharge cells of each row to editable or
 * read-only, according to the row's discharge indicator.
 */
@Override
protected
void
beforeRefresh()
{
    // get the table model
	EditableTableModel2  model;
	int						rows, i;
	String						stringData;

	model = (EditableTableModel2)table.getModel();

	rows = model.getRowCount();

	for (i = 0; i < rows; i++) {
		stringData = (String)model.getValueAt(i, 1);

		// Column 1 must hold exactly one of the two message texts. Any other text leaves the row's
		// editability unchanged.
		if (0 == stringData.compareTo(Messages.getMessage("Global_LinRes_DisPerArea"))) {
			model.setCellEditable(false,i, 3);
			model.setCellEditable(true,i, 2);
			model.setCellEditable(false,i, 7);
			model.setCellEditable(true,i, 6);
		}
		else if (0 == stringData.compareTo(
				Messages.getMessage("Global_LinRes_Dis"))) {
			model.setCellEditable(false, i, 2);
			model.setCellEditable(true, i, 3);
			model.setCellEditable(false, i, 6);
			model.setCellEditable(true, i, 7);
		}

	}
}

/**
 * Method receives a tableChanged event. When the discharge indicator
 * of a row changes, switches the editable discharge cells and fills
 * them from the baseflow layers.
 *
 * @param e TableModelEvent
 **/
@Override
public
void
tableChanged(TableModelEvent e)
{
    EditableTableModel2  model;
  String						stringData;
  String						name;
  Subbasin2							basin;
  SmaBaseflow	method;
  ParameterSet		set1, set2;

  if (e.getType() != TableModelEvent.UPDATE) {
        return;
  }

  // Only indicator changes are handled. The writes below to columns 2, 3, 6 and 7 return here.
  if (e.getColumn() != 1) {
        return;
  }

  model = (EditableTableModel2)table.getModel();

  // Only the first row of the event is handled.
  int row = e.getFirstRow();

  name = (String)model.getValueAt(row, 0);

  basin = (Subbasin2)this.basin.getElement(name);

  method = (SmaBaseflow)basin.getBaseflow();
  set1 = (ParameterSet)method.getLayer(1);
  set2 = (ParameterSet)method.getLayer(2);
  // create the layers if they are missing
  if (null == set1) {
      set1 = (ParameterSet)method.ensureLayer(
						1, LayerType.SMA);
  }
  if (null == set2) {
      set2 = (ParameterSet)method.ensureLayer(
						2, LayerType.SMA);
  }

  stringData = (String)model.getValueAt(row, 1);

  // The inactive pair is blanked and locked, and the active pair is refilled from the stored layer
  // values. Switching therefore drops numbers typed into either pair.
  if (0 == stringData.compareTo(Messages.getMessage("Global_LinRes_DisPerArea"))) {
    model.setValueAt("", row, 3);
    model.setValueAt("", row, 7);
    model.setCellEditable(false, row, 3);
    model.setCellEditable(false, row, 7);
    model.setCellEditable(true, row, 2);
    model.setCellEditable(true, row, 6);
    if (set1.getDischargePerArea().isSet()) {
        model.setValueAt(set1.getDischargePerArea().toString(), row, 2);
    }
    else {
        model.setValueAt("", row, 2);
    }
    if (set2.getDischargePerArea().isSet()) {
        model.setValueAt(set2.getDischargePerArea().toString(), row, 6);
    }
    else {
        model.setValueAt("", row, 6);
    }
  }
    else if (0 == stringData.compareTo(Messages.getMessage("Global_LinRes_Dis"))) {
    model.setValueAt("", row, 2);
    model.setValueAt("", row, 6);
    model.setCellEditable(false, row, 2);
    model.setCellEditable(false, row, 6);
    model.setCellEditable(true, row, 3);
    model.setCellEditable(true, row, 7);
    if (set1.getDischarge().isSet()) {
        model.setValueAt(set1.getDischarge().toString(), row, 3);
    }
    else {
        model.setValueAt("", row, 3);
    }
    if (set2.getDischarge().isSet()) {
        model.setValueAt(set2.getDischarge().toString(), row, 7);
    }
    else {
        model.setValueAt("", row, 7);
    }
  }
}
}
