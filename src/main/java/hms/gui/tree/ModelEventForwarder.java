/*
 * Relays model-manager events to the tree pane, turning basin, control, structure, rule and name
 * changes into tab and node updates. Detach clears the pane reference. Every handler swallows
 * NullPointerException, so events after detach do nothing, and a null argument is silently
 * ignored.
 */
package hms.gui.tree;

import hms.model.ModelListener;
import hms.model.optimization.ControlModel;
import hms.model.optimization.Run;
import hms.model.precip.BasinModel;

public class ModelEventForwarder extends ModelListener {
	/**
	 * Package-visible and cleared by detach; handlers rely on the resulting NullPointerException
	 * being caught.
	 */
	ModelTreePane treePane;

	public ModelEventForwarder(hms.model.ModelManager mgr, ModelTreePane theTreePane) {
		super(mgr);
		treePane = theTreePane;
	}
	
	@Override
	public void detach() {
		super.detach();
		treePane = null;
	}
	
	@Override
	public void onDataChanged(hms.model.basin.BasinModel m, boolean valid) {
		try {
			// Tabs for the basin are removed first so scheduleTabOpen reopens them with the new
			// validity flag.
			treePane.removeElementTabs(m.getName());
			treePane.scheduleTabOpen(m.getName(), valid);
		} catch (NullPointerException ex) {
		}
	}

	
	@Override
	public void onBasinRemoved(hms.model.basin.BasinModel m) {
		try {
			treePane.showTab(m.getName());
		} catch (NullPointerException ex) {
		}
	}
	
	@Override
	public void onControlAdded(ControlModel control) {
		try {
			// The chart tab is closed before the view is scheduled to open again under the same
			// control name.
			treePane.removeChartTabNamed(control.getName());
			treePane.scheduleOpenView(control.getName());
		} catch (NullPointerException ex) {
		}
	}
	
	@Override
	public void onControlRemoved(ControlModel control) {
		try {
			treePane.refreshGateItem(control.getName());
		} catch (NullPointerException ex) {
		}
	}

	@Override
	public void onBasinModelChanged(BasinModel m) {
		try {
			// Tabs are removed before the node selection is scheduled, so the selection does not
			// land on a tab about to close.
			treePane.removeTabsNamed(m.getName());
			treePane.scheduleSelectNode(m.getName());
		} catch (NullPointerException ex) {
		}
	}
	
	
	@Override
	public void onBasinModelRemoved(BasinModel m) {
		try {
			treePane.refreshParamItem(m.getName());
		} catch (NullPointerException ex) {
		}
	}
	
	@Override
	public void onNameChanged(String oldName, String newName) {
		try {
			treePane.updateNames(oldName, newName);
		} catch (NullPointerException ex) {
		}
	}
	
    @Override
    public void onDataTypeChanged(String oldName, String newName) {
        try {
            treePane.updateTimeSeries(oldName, newName);
        } catch (NullPointerException ex) {
        }
    }
	
    
	@Override
	public void onStructureChanged(String oldName, String newName) {
		try {
			treePane.updateStructure(oldName, newName);
		} catch (NullPointerException ex) {
		}
	}
	
	
	@Override
	public void onStructureRemoved(String modelName) {
		try {
			treePane.refreshStructItem(modelName);
		} catch (NullPointerException ex) {
		}
	}
	
	@Override
	public void onRuleRemoved(String element) {
		try {
			treePane.refreshRuleItem(element);
		} catch (NullPointerException ex) {
		}
	}
	
	@Override
	public void onItemRefreshed(String name) {
		try {
			  treePane.refreshItem(name);
		} catch (NullPointerException ex) {
		}
	}
	
	@Override
	public void onRunToggled(Run r, boolean select) {
		// A deselection or a null run passes an empty name, which openNode receives in place of a
		// run name.
		try {
			if (r != null && select)
				treePane.openNode(r.getName());
			else
				treePane.openNode("");
		} catch (NullPointerException ex) {
		}
	}
	
	@Override
	public void onRunSelected(Run r, boolean select) {
		try {
			if (r != null && select)
				treePane.openNode(r.getName());
			else
				treePane.openNode("");
		} catch (NullPointerException ex) {
		}
	}

}
