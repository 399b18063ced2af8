package rma.awt;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Toolbar toggle button drawn flat: its border shows while the mouse is over it or it is selected.
 */
public class FlatPanelToggleButton extends JToggleButton
{
	public static final int RELEASED = 0;
	public static final int PRESSED = 1;

	/** PRESSED while the mouse button is held down on it. */
	int state = RELEASED;

	public FlatPanelToggleButton(Icon icon)
	{
		super(icon);
		setBorderPainted(false);
		setFocusPainted(false);
		addMouseListener(new FlatPanelToggleButtonMouseListener(this));
	}

	@Override
	public void setSelected(boolean b)
	{
		super.setSelected(b);
		setBorderPainted(b);
	}
}
