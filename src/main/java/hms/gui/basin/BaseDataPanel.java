package hms.gui.basin;

import java.awt.Frame;

import javax.swing.JPanel;

/**
 * Base of the editor panels shown in the component tabs. The tabs call apply, refresh,
 * validateInput and dispose; a panel writes its edits in apply or in one of the commit hooks that
 * apply reaches, and shows the model's values in refresh or in one of the refresh hooks.
 */
public abstract class BaseDataPanel extends JPanel {
	/**
	 * Owner of the dialogs the panels open, set once when the main window is built.
	 */
	protected static Frame frame;

	/**
	 * Set once the panel has released its model; queued updates check it and do nothing.
	 */
	protected boolean disposed;
	/**
	 * Set while apply runs, so a hook that checks the input on the way does not apply again.
	 */
	private boolean applying;

	public static void initialize(Frame owner) {
		frame = owner;
	}

	/**
	 * Writes the edits to the model. Nothing is written once the panel is disposed or when it
	 * does not edit its model.
	 */
	public boolean apply() {
		if (disposed || !isEditable() || applying)
			return true;
		applying = true;
		try {
			return applyChanges();
		} finally {
			applying = false;
		}
	}

	public boolean applyChanges() {
		return save();
	}

	public boolean save() {
		return commit();
	}

	public boolean commit() {
		return commitValues();
	}

	public boolean commitValues() {
		return commitTableEdits();
	}

	public boolean commitTableEdits() {
		return true;
	}

	/**
	 * Shows the model's current values.
	 */
	public void refresh() {
		if (!disposed)
			refreshFromModel();
	}

	public void refreshFromModel() {
		refreshValues();
	}

	public void refreshValues() {
		refreshDisplay();
	}

	protected void refreshDisplay() {
		loadValues();
	}

	public void loadValues() {
		reset();
	}

	public void reset() {
		scheduleRefresh();
	}

	void scheduleRefresh() {
	}

	/**
	 * The tabs validate before the tree shows another component: the edits are written then too.
	 */
	public boolean validateInput() {
		return (applying || apply()) && isReady();
	}

	public boolean isReady() {
		return true;
	}

	public boolean isEditable() {
		return true;
	}

	/**
	 * Shows a message from the model in the panel.
	 */
	public void setMessage(String message) {
	}

	public void onShow() {
	}

	public void dispose() {
		disposed = true;
	}

	public void cleanup() {
		dispose();
	}
}
