package hms.gui.basin;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinModelAdapter;

/**
 * Listens for mutations to the model
 *
 */
class BasinNameListener2 extends BasinModelAdapter {
	private BasinNameOwner target;

	final BasinNameOwner owner;

	public BasinNameListener2(BasinNameOwner callingObject, BasinNameOwner creator,
			BasinModel model) {
		super(model);
		// owner stays set after dispose. Only target is cleared.
		owner = callingObject;
		target = creator;
	}

	/**
	 * Overrides the super class's method and handles cleanup
	 * 
	 */
	@Override
	public void dispose() {
		super.dispose();
		target = null;
	}

	/**
	 * Updates target to show the latest change to the model's name
	 * 
	 */
	@Override
	public void onNameChanged(String name) {
		try {
			// A NullPointerException, such as from a null target after dispose, is swallowed so
			// late events do nothing.
			target.updateName(name);
		} catch (java.lang.NullPointerException npe) {
		}
	}

	/**
	 * Refreshes the target's elements
	 * 
	 */
	@Override
	public void onElementSelected(BasinElement2 sel) {
		try {
			// Selecting, removing or renaming an element all trigger a full refresh of the
			// target's elements.
			target.refreshElements();
		} catch (java.lang.NullPointerException npe) {
		}
	}

	/**
	 * Refreshes the target's elements
	 * 
	 */
	@Override
	public void onElementRemoved(BasinElement2 removed) {
		try {
			target.refreshElements();
		} catch (java.lang.NullPointerException npe) {
		}
	}

	/**
	 * Refreshes the target's elements
	 * 
	 */
	@Override
	public void onNamesChanged(String oldName, String newName) {
		try {
			target.refreshElements();
		} catch (java.lang.NullPointerException npe) {
		}
	}

}
