package hms.gui.basin2;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.SedimentReach;
import hms.model.basin.RouteType;
import hms.model.basin.reach.LagStraddleRoute;

/**
 * <p>Title: StraddleStaggerEditor.java</p>
 * <p>Description: Grid editor for the straddle stagger method</p>
 */

public class StraddleStaggerEditor extends AbstractSwitchTable
{
	/**
	 * @param context
	 * @param elements
	 */
	public StraddleStaggerEditor(ModelManager context, List elements) {
		// Rows come from AbstractSwitchTable; only the title is set here. The name in brackets is
		// the basin manager's current name.
		super(context, elements);
		setTitle(Messages.getMessage("Global_StraddleStagger_Title") + " [" + basin.getName() + "] ");
	}//end contructor()

	@Override
	public int getMode() {
		return 1;
	}//end getMode()

	/**
	 * @return Returns the modelType.
	 */
	@Override
	public RouteType getModelType() {
		return RouteType.STRADDLE_STAGGER;
	}//end getModelType()

	@Override
	public void showFrame() {
		SwingUtilities.invokeLater(new StraddleRefreshTask(this, this));
	}//end showFrame();

	@Override
	protected void reset() {
		super.reset();
	}//end reset()

	/**
	 * Writes each row's lag and duration back to its reach. All rows are applied even after one
	 * fails, and the result is false if any setter returned a nonzero code.
	 */
	@Override
	public boolean save(boolean flush) {
		int invalids = 0;

		//Flush any active cell editor before reading the values
		table.stopEditing(true);
		// While this is set, applyName ignores calls, so writing values does not queue cell
		// refresh tasks.
		suspended = true;

		boolean isValid = true;

		int r = table.getRowCount();
		for (int i = 0; i < r; i++) {
			int rc = 0;
			// Reset per row; isValid stays false once any row has failed.
			invalids = 0;

			String name = (String)table.getValueAt(i, 0);
			SedimentReach reach = (SedimentReach)basin.getElement(name);
			// Every listed reach must use LagStraddleRoute, or this cast throws
			// ClassCastException.
			LagStraddleRoute straddle = (LagStraddleRoute)reach.getRoutingMethod();
			// Column indices 1 and 2 must match the header order in getColumnNames.
			rc = straddle.setLag((String)table.getValueAt(i, 1));

			invalids += rc;
			rc = 0;
			rc = straddle.setStraddleDuration((String)table.getValueAt(i, 2));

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

	@Override
	protected void applyName(String name) {
		// Skip refreshes fired while validateRows writes values back.
		if (suspended) {
			return;
		}//end if(suspended...)

		SwingUtilities.invokeLater(new StraddleCellTask(this, name));
	}//end applyName()

	/**
	 * @return
	 */
	Object[] getColumnNames(int columnCount) {
		// columnCount is ignored; the three headers match the three columns built in getRowData.
		String columnData[] = new String[3];
		columnData[0] = Messages.getMessage("Global_StraddleStagger_Reach");
		columnData[1] = Messages.getMessage("Global_StraddleStagger_Lag");
		columnData[2] = Messages.getMessage("Global_StraddleStagger_Duration");

		return columnData;
	}//end getColumnNames()

	@Override
	protected Object[][] getRows() {
		Object data[][] = null;
		List elements = null;
		if (filtered) {
			elements = basin.getReachesByRoute(this.elements, RouteType.STRADDLE_STAGGER);
		}//end if(filtered...)
		else {
			elements = basin.getReachesByRoute(RouteType.STRADDLE_STAGGER);
		}//end else

		// No reaches gives null rather than an empty array.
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
		data = new Object[numElements][3];

		for (int i = 0; i < numElements; i++) {
			SedimentReach OMSsubbasin = (SedimentReach)elements.get(i);
			data[i][0] = OMSsubbasin.getName();
			LagStraddleRoute straddle = (LagStraddleRoute)OMSsubbasin.getRoutingMethod();

			// An invalid lag or duration shows as a blank cell.
			if (straddle.getLag().isValid()) {
				data[i][1] = straddle.getLag().toString();
			}//end if(straddle...)
			else {
				data[i][1] = new String();
			}//end else

			if (straddle.getStraddleDuration().isValid()) {
				data[i][2] = straddle.getStraddleDuration().toString();
			}//end if(straddle...)
			else {
				data[i][2] = new String();
			}//end else
		}//end for(int i...)

		return data;
	}//end getRows()

	@Override
	protected void onSelect(int unitSystem) {
	}//end onSelect()

}//end class StraddleStaggerEditor
