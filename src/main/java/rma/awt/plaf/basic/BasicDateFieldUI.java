/*
 * Adds, only on a DateChooserField, a mouse listener that opens the field's chooser dialog on a
 * double click while its calendar tool is enabled; any other text component gets the plain text
 * field behaviour.
 */
package rma.awt.plaf.basic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;

import rma.awt.DateChooserField;

/**
 * Text field look for a DateChooserField: a double click opens the field's date chooser when its
 * calendar tool is on.
 */
public class BasicDateFieldUI extends BasicTextFieldUI
{
	/**
	 * One listener per UI instance, so uninstallListeners removes exactly the one this UI
	 * installed.
	 */
	private final MouseListener chooserListener = new MouseAdapter()
	{
		@Override
		public void mouseClicked(MouseEvent e)
		{
			DateChooserField field = (DateChooserField)e.getSource();
			if(e.getClickCount() == 2 && field.isCalenderToolEnabled())
				field.displayChooserDialog();
		}
	};

	public static ComponentUI createUI(JComponent c)
	{
		return new BasicDateFieldUI();
	}

	@Override
	protected void installListeners()
	{
		super.installListeners();
		if(getComponent() instanceof DateChooserField)
			getComponent().addMouseListener(chooserListener);
	}

	@Override
	protected void uninstallListeners()
	{
		// Removing a listener that was never added has no effect, so no type check is needed here.
		getComponent().removeMouseListener(chooserListener);
		super.uninstallListeners();
	}
}
