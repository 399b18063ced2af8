package hms.gui.basin;

import hms.model.basin.BasinModel;
import hms.model.basin.BasinModelAdapter;

/**
 * Listens for name changes to the model
 *
 */
class NamedItemListener extends BasinModelAdapter {
	private DiversionElementView target;

	final DiversionElementView owner;

	public NamedItemListener(DiversionElementView callingObject, DiversionElementView creator,
			BasinModel model) {
		super(model);
		// owner stays set after dispose. Only target is cleared.
		owner = callingObject;
		target = creator;
	}

	/**
	 * Handle cleanup
	 * 
	 */
	@Override
	public void dispose() {
		super.dispose();
		target = null;
	}

	/**
	 * Updates target after name is mutated in the model
	 * 
	 */
	@Override
	public void onNameChanged(String name) {
		try {
			// A NullPointerException, such as from a null target after dispose, is swallowed so
			// late name changes are ignored.
			target.updateName(name);
		} catch (java.lang.NullPointerException npe) {
		}
	}

}
