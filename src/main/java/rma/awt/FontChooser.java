/*
 * Places a FontChooserPanel above OK and Cancel buttons, and listens to its own button panel.
 * Either press stores the result and hides the dialog. For a modal dialog, setVisible(true) blocks
 * until that hide, so the constructor returns with getSelectedFont already settled. A non-modal
 * one must be shown by the caller.
 */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Dialog to choose a font. A modal one is shown by its constructor; after it closes
 * getSelectedFont gives the font chosen, or null when cancelled.
 */
public class FontChooser extends RMAJDialog implements ButtonCmdPanelListener
{
	private final FontChooserPanel panel;
	private Font selectedFont;

	public FontChooser(Frame parent, String title, boolean modal, Font font)
	{
		super(parent, title, modal);
		// panel is assigned before the dialog is shown, because the button handler reads it.
		panel = build(font);
		if(modal)
			setVisible(true);
	}

	public FontChooser(Dialog parent, String title, boolean modal, Font font)
	{
		super(parent, title, modal);
		panel = build(font);
		if(modal)
			setVisible(true);
	}

	private FontChooserPanel build(Font font)
	{
		FontChooserPanel p = new FontChooserPanel(font);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p, BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(this);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		registerEnterKey(true);
		registerEscapeKey(true);
		pack();
		setLocation();
		return p;
	}

	public Font getSelectedFont()
	{
		return selectedFont;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		// Only OK keeps a font, copied from the panel at the moment of the press. Cancel gives
		// null.
		selectedFont = e.getID() == ButtonCmdPanel.OK ? panel.getSelectedFont() : null;
		setVisible(false);
	}
}
