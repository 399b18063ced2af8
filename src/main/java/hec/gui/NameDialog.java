/*
 * Shows the name panel, with its description row, above OK and Cancel buttons and reports
 * afterwards whether the user accepted. Each show resets the canceled flag to true; only the OK
 * button clears it, and any other button or closing the window leaves it set.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.text.Document;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;

/**
 * Asks for a name and a description. Unless told otherwise, it takes its default size each time
 * it is shown.
 */
public class NameDialog extends RMAJDialog
{
	protected NameDescriptionPanel _namePanel = new NameDescriptionPanel(1L);
	protected ButtonCmdPanel _buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
	private boolean _canceled = true;
	private boolean _snapToDefaultSize = true;

	public NameDialog(JDialog parent, String title, boolean modal)
	{
		super(parent, title, modal);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_namePanel, BorderLayout.CENTER);
		getContentPane().add(_buttons, BorderLayout.SOUTH);
		_buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			@Override
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// The OK id clears the flag; any other button id sets it, and either way the
				// dialog hides.
				_canceled = e.getID() != ButtonCmdPanel.OK;
				setVisible(false);
			}
		});
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// Closing the window counts as a cancel.
				_canceled = true;
			}
		});
		// The default size is recorded first and pack() then fits the window to its contents.
		setDefaultSize(300, 130);
		pack();
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			// The reset keeps an OK from an earlier showing from being reported again.
			_canceled = true;
			// With snapping on, pack() returns the window to its packed size on every show,
			// discarding any size the user gave it.
			if (_snapToDefaultSize)
				pack();
			setLocation();
		}
		super.setVisible(visible);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/** When false, the dialog keeps the size it was given instead of its default size. */
	public void setSnapToDefaultSize(boolean snap)
	{
		_snapToDefaultSize = snap;
	}

	public void setNameLabel(String label)
	{
		_namePanel.setNameLabel(label);
	}

	public void setNameFieldDocument(Document doc)
	{
		_namePanel.setNameFieldDocument(doc);
	}

	public void setDescriptionVisible(boolean visible)
	{
		_namePanel.setDescriptionVisible(visible);
	}

	@Override
	public String getName()
	{
		// The panel is null while the superclass constructor runs, so the inherited name is
		// returned then.
		return _namePanel == null ? super.getName() : _namePanel.getName();
	}

	public String getDescription()
	{
		return _namePanel.getDescription();
	}
}
