package rma.awt;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Toolbar button drawn flat: its border shows only while the mouse is over it.
 */
public class FlatPanelButton extends JButton
{
	public static final int RELEASED = 0;
	public static final int PRESSED = 1;

	/** PRESSED while the mouse button is held down on it. */
	int buttonState = RELEASED;

	public FlatPanelButton()
	{
		this(null, null);
	}

	public FlatPanelButton(String text)
	{
		this(text, null);
	}

	public FlatPanelButton(Icon icon)
	{
		this(null, icon);
	}

	public FlatPanelButton(String text, Icon icon)
	{
		super(text, icon);
		setBorderPainted(false);
		setFocusPainted(false);
		addMouseListener(new FlatPanelButtonMouseListener(this));
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		if(!enabled)
		{
			setBorderPainted(false);
			buttonState = RELEASED;
		}
	}
}
