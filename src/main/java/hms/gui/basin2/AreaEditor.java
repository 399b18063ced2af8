package hms.gui.basin2;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.transform.TransformMethod;
import hms.model.optimization.ElementType;

/**
 * Lists every subbasin regardless of its methods, so all four method getters return unspecified
 * values.
 */
public class AreaEditor extends BasinTableEditor
{
	/**
	 * @param context
	 * @param elements
	 */
	public AreaEditor(ModelManager context, List elements) {
		super(context, elements);
		buildRows();
		String title = Messages.getMessage("Global_Area_Title") + " [" + basin.getName() + "] ";
		setTitle(title);
	}//end constructor(List)

	@Override
	protected void reset() {
		super.reset();
	}//end reset()

	@Override
	public BaseflowMethod getBaseflowModel() {
		return BaseflowMethod.UNSPECIFIED;
	}//end getBaseflowModel()

	@Override
	public SedimentMethod2 getSedimentModel() {
		return SedimentMethod2.UNSPECIFIED;
	}//end getSedimentModel()

	/**
	 * @return
	 */
	@Override
	public LossMethod2 getLossModel() {
		return LossMethod2.UNSPECIFIED;
	}//end getLossModel()

	/**
	 * @return
	 */
	@Override
	public TransformMethod getTransformModel() {
		return TransformMethod.unspecified;
	}//end getTransformModel()

	@Override
	public int getMode() {
		return 6;
	}//end getMode()

	@Override
	public void showFrame() {
		SwingUtilities.invokeLater(new AreaRefreshTask(this, this));
	}//end showFrame()

	/**
	 * This function is used to process all of the entered values for the particular editor.
	 * @param flush Should the editor be closed.
	 * @return Returns true if all the values are valid.
	 */
	@Override
	public boolean save(boolean flush) {
		int invalids = 0;

		//Flush any active cell editor before reading the values
		table.stopEditing(true);
		// While this is set, onRowSelected ignores calls, so writing values does not queue cell
		// tasks.
		suspended = true;
		boolean isValid = true;

		int r = table.getRowCount();
		for (int i = 0; i < r; i++) {
			int rc = 0;
			invalids = 0;

			//Grab the values of one row
			String name = (String)table.getValueAt(i, 0);
			// The name in column 0 must resolve to a Subbasin2, or the cast throws
			// ClassCastException.
			Subbasin2 state = (Subbasin2)basin.getElement(name);
			rc = state.setArea((String)table.getValueAt(i, 1));

			invalids += rc;
			if (invalids != 0) {
				isValid = false;
			}//end if(invalids...)
		}//end for(int i...)

		suspended = false;

		if (flush) {
			refreshTable();
		}//end if(flush...)
		return isValid;
	}//end save()

	/**
	 * Refresh the editor for the selected row.
	 * @param name Name of the selected element
	 */
	@Override
	protected void onRowSelected(String name) {
		if (suspended) {
			return;
		}//end if(suspended...)

		SwingUtilities.invokeLater(new AreaCellTask(this, name));
	}//end onRowSelected()

	/**
	 * @return String[]  The names of all of the columns.
	 */
	Object[] getColumnNames(int unitSystem) {
		String columnData[] = new String[2];
		columnData[0] = Messages.getMessage("Global_Area_Subbasin"); //Subbasin

		// Unit system 1 selects the English header; any other value selects the SI header.
		if (basin.getUnitSystem() == 1) {
			//English units column
			columnData[1] = Messages.getMessage("Global_Area_En");
		}
		else {
			//SI column
			columnData[1] = Messages.getMessage("Global_Area_SI");
		}

		return columnData;
	}//end getColumnNames()

	@Override
	protected Object[][] getRows() {
		Object[][] data = null;
		List elements = null;
		if (filtered) {
			elements = basin.getNamedElements(this.elements, ElementType.SUBBASIN);
		}//end if(filtered...)
		else {
			elements = basin.getElements(ElementType.SUBBASIN);
		}//end else

		// No subbasins gives null rather than an empty array.
		if (elements == null || elements.size() < 1) {
			return null;
		}//end if(elements...)

		int numElements = elements.size();
		if (numElements < 1) {
			return null;
		}//end if(numElements...)

		//Sort the elements
		Collections.sort(elements, new ElementComparator());
		//Initialize the data array
		data = new Object[numElements][2];
		for (int i = 0; i < numElements; i++) {
			Subbasin2 OMSsubbasin = (Subbasin2)elements.get(i);
			data[i][0] = OMSsubbasin.getName();

			// An invalid area shows as a blank cell.
			if (OMSsubbasin.getArea().isValid()) {
				data[i][1] = OMSsubbasin.getArea().toString();
			}//end if(OMSsubbasin...)
			else {
				data[i][1] = new String();
			}//end else	
		}//end for(int i...)

		return data;
	}//end getRows()

	@Override
	protected void onSelect(int unitSystem) {
		// Deferred to the event thread with the unit system.
		SwingUtilities.invokeLater(new AreaRowTask(this, unitSystem));
	}//end onSelect()

}//end class AreaEditor
