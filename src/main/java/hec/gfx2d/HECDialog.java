package hec.gfx2d;

import java.awt.Dialog;

import rma.awt.DefaultJPanel;

/**
 * A properties dialog that fires its OK and Apply events with itself as the source, so a listener
 * can reach the dialog and the panels it shows, in the order they were given.
 */
public interface HECDialog
{
	public Dialog getDialog();

	public DefaultJPanel[] getPanels();
}
