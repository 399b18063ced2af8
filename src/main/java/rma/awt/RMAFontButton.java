package rma.awt;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import rma.util.RMAUtil;

/**
 * Button holding a font (its own font, so its text previews it) that lets the user choose another
 * in a FontChooser.
 */
public class RMAFontButton extends JButton
{
	public RMAFontButton(String text)
	{
		super(text);
		addActionListener(new RMAFontButtonListener(this));
	}

	/** Asks for a font; a font chosen becomes the button's and marks the parent modified. */
	public void displayFontDialog()
	{
		Window w = SwingUtilities.getWindowAncestor(this);
		FontChooser fc = w instanceof Dialog ? new FontChooser((Dialog)w, "Select Font", true, getFont())
			: new FontChooser(w instanceof Frame ? (Frame)w : null, "Select Font", true, getFont());
		if(fc.getSelectedFont() != null)
		{
			setFont(fc.getSelectedFont());
			RMAUtil.setParentModified(this);
		}
		fc.dispose();
	}
}
