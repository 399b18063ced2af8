/*
 * Listens to a data catalog. Each add, remove or named add becomes a call to changed with the
 * record's paired-data type and the target. Subclasses decide which types matter.
 */
package hms.gui.basin;

import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.GridDataSet;
import hms.model.data.PairedDataType;

/**
 * Tells its target the kind of each paired-data record that is added, removed or renamed, until
 * detached.
 */
abstract class CatalogWatcher<T> extends GridDataSet {
	T target;

	CatalogWatcher(T target, DataCatalog catalog) {
		super(catalog);
		this.target = target;
	}

	abstract void changed(T target, PairedDataType type);

	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	private void changed(DssRecord record) {
		try {
			// After detach, target is null, and the resulting NullPointerException is dropped, so
			// late catalog events are ignored.
			changed(target, record.getPairedData());
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void addItem(DssRecord record) {
		changed(record);
	}

	@Override
	public void removeItem(DssRecord record) {
		changed(record);
	}

	/**
	 * A named add is treated like any other change, by the record's type only.
	 */
	@Override
	public void addNamedItem(String name, DssRecord record) {
		changed(record);
	}
}
