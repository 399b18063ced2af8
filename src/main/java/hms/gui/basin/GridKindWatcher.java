/*
 * Passes the parameter type of each grid that is added, removed or renamed to the subclass's
 * changed method, so a panel can reload only the lists of that type.
 */
package hms.gui.basin;

import hms.model.data.AbstractDataHandler;
import hms.model.data.DataItem;
import hms.model.data.DataSet;
import hms.model.data.ParameterType2;

/**
 * Tells its target the parameter type of each grid that is added, removed or renamed, until
 * detached.
 */
abstract class GridKindWatcher<T> extends AbstractDataHandler {
	private T target;

	GridKindWatcher(T target, DataSet grids) {
		super(grids);
		this.target = target;
	}

	abstract void changed(T target, ParameterType2 type);

	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	private void changed(DataItem item) {
		// After detach the target is null. The NullPointerException that a subclass then hits is
		// caught here, so late events are dropped.
		try {
			changed(target, item.getParameterType());
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void addItem(DataItem item) {
		changed(item);
	}

	@Override
	public void removeItem(DataItem item) {
		changed(item);
	}

	@Override
	public void addNamedItem(String oldName, DataItem item) {
		changed(item);
	}
}
