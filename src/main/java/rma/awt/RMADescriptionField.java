package rma.awt;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Text field for a description; a double click opens a larger editor for the text.
 */
public class RMADescriptionField extends RmaJTextField
{
	public RMADescriptionField()
	{
		super();
		addMouseListener(new RMADescriptionFieldMouseListener(this));
	}

	/** Edits the text in a dialog; the text is taken back when the dialog closes. */
	public void displayChooserDialog()
	{
		if(!isEditable() || !isEnabled())
			return;
		Window w = SwingUtilities.getWindowAncestor(this);
		String title = getName() != null && getName().length() > 0 ? getName() : "Description";
		TextEditDlg dlg = w instanceof Dialog ? new TextEditDlg((Dialog)w, title, true)
			: new TextEditDlg(w instanceof Frame ? (Frame)w : null, title, true);
		dlg.setText(getText());
		dlg.setEditable(true);
		dlg.setVisible(true);
		if(!dlg.getText().equals(getText()))
		{
			setText(dlg.getText());
			setModified(true);
		}
		dlg.dispose();
	}
}
