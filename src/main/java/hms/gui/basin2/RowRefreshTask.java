/*
 * Refreshes the cells of one reach's row in the owning Muskingum-Cunge table from that reach's
 * routing method. run looks the reach up by name in owner.basin and scans column 0 for the
 * matching row. It then writes K, X and the step count into columns 1 to 3, as both original and
 * current values, and refreshes the table.
 */
package hms.gui.basin2;

import hms.gui.table.EditableTableModel2;
import hms.model.basin.SedimentReach;
import hms.model.basin.reach.MuskingumRoute;
import hms.model.data.ModelSettings;

/**
 * Refreshes the table row of a single reach from its routing method.
 */
final
class RowRefreshTask
implements Runnable
{
	private final
	String					basinName;
  
  final MuskingumCunge_Table owner;
  
	RowRefreshTask(
    	MuskingumCunge_Table owner,
			String basinName)
  {
    this.owner = owner;
		this.basinName = basinName;
	}
	
	@Override
	public
	void
	run()
	{
		// The task runs after it was queued, so the table may have been closed by then.
		if (owner.closed) {
			return;
		}

		SedimentReach	reach;

		// A name with no element ends the task without changes; the cast assumes any element found
		// under that name is a SedimentReach.
		reach = (SedimentReach)owner.basin.getElement(basinName);
		if (null == reach) {
			return;
		}

    	EditableTableModel2     model;
    	int                          rows;
    	int                          i;

    	Object                      o;
    	String                    value;
    	String                    name;
    	
    	model = (EditableTableModel2)owner.table.getModel();
    	rows = model.getRowCount();

    	for (i=0; i<rows; ++i) {
      	o = model.getValueAt(i, 0);
      	value = (String)o;
      	name = basinName;
      	// Rows are matched with the settings' name comparator rather than String.equals, and only
      	// the first matching row is updated because the loop returns after it.
      	if (0 != ModelSettings.getNameComparator().compare(value, name)) {
        	continue;
      	}
      	
      	// The cast means this task fits only reaches whose routing method is a MuskingumRoute.
      	MuskingumRoute method = (MuskingumRoute)reach.getRoutingMethod();
      	if (method.getMuskingumK().isSet()) {
        	model.setOriginalValueAt(method.getMuskingumK().toString(), i, 1);
        	model.setValueAt(method.getMuskingumK().toString(), i, 1);
      	}
		else {
        	model.setOriginalValueAt(new String(), i, 1);
        	model.setValueAt(new String(), i, 1);
      	}
      	// When K is unset, the original value stays empty but the current cell is then filled with
      	// the parameter's own text.
      	if (((String)model.getValueAt(i, 1)).length() < 1) {
        	model.setValueAt(method.getMuskingumK().toString(), i, 1);
      	}

      	if (method.getMuskingumX().isSet()) {
        	model.setOriginalValueAt(method.getMuskingumX().toString(), i, 2);
        	model.setValueAt(method.getMuskingumX().toString(), i, 2);
      	}
      	else {
        	model.setOriginalValueAt(new String(), i, 2);
        	model.setValueAt(new String(), i, 2);
      	}
      	if (((String)model.getValueAt(i, 2)).length() < 1) {
        	model.setValueAt(method.getMuskingumX().toString(), i, 2);
      	}

      	// The step count never drops below 1: unset or stored 0 gives 1, stored 4 gives 4.
      	int steps = 1;
      	if (method.getMuskingumSteps().isSet()) {
        	if (method.getMuskingumSteps().getIntValue() > steps) {
          	steps = method.getMuskingumSteps().getIntValue();
        	}
      	}
      	model.setOriginalValueAt(new Integer(steps), i, 3);
      	model.setValueAt(new Integer(steps), i, 3);

      	owner.table.refresh();
      	return;
    	}
  	}
}
