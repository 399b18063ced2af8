/*
 * Refreshes a whole editor on any value change or model change of the element it watches, until
 * detached.
 */
package hms.gui.basin;

import hms.model.BaseModel;
import hms.model.ComputeControl;
import hms.model.basin.BasinListener;

/**
 * Refreshes an editor whenever a value of the element or method it shows changes.
 */
class ElementListener extends BasinListener {
	private BaseDataPanel target;

	ElementListener(BaseDataPanel owner, BaseDataPanel target, ComputeControl element) {
		super(element);
		this.target = target;
	}

	/**
	 * release and dispose both come here, so every way out clears the target; later events then
	 * hit the swallowed NullPointerException.
	 */
	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	public void release() {
		detach();
	}

	public void dispose() {
		detach();
	}

	@Override
	public void onValueChanged(String name) {
		try {
			target.refresh();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void handleChange(BaseModel model) {
		try {
			target.refresh();
		} catch (NullPointerException e) {
		}
	}
}
