package rma.awt;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Text field that tracks whether it was edited (telling its Modifiable parent), shows edited text
 * in the change colour, and checks its data when it loses the focus.
 */
public class RmaJTextField extends JTextField implements FocusListener, Modifiable
{
	/** True while an input error message is up for this field. */
	public boolean errorDialogShowing = false;

	private boolean modified = false;
	private boolean emptyOk = true;
	private Color changeColor;
	private Color normalColor;
	private final DocumentListener changeListener = new DocumentListener()
	{
		@Override
		public void insertUpdate(DocumentEvent e)
		{
			textChanged();
		}

		@Override
		public void removeUpdate(DocumentEvent e)
		{
			textChanged();
		}

		@Override
		public void changedUpdate(DocumentEvent e)
		{
		}
	};
	private boolean settingText = false;

	public RmaJTextField()
	{
		this(null, 0);
	}

	public RmaJTextField(String text)
	{
		this(text, 0);
	}

	public RmaJTextField(int columns)
	{
		this(null, columns);
	}

	public RmaJTextField(String text, int columns)
	{
		super(text, columns);
		getDocument().addDocumentListener(changeListener);
		addFocusListener(this);
	}

	@Override
	public void setDocument(Document doc)
	{
		if(getDocument() != null)
			getDocument().removeDocumentListener(changeListener);
		super.setDocument(doc);
		if(doc != null)
			doc.addDocumentListener(changeListener);
	}

	/** Text set by the program leaves the field unmodified. */
	@Override
	public void setText(String t)
	{
		settingText = true;
		try
		{
			super.setText(t);
		}
		finally
		{
			settingText = false;
		}
	}

	private void textChanged()
	{
		if(settingText || !isEditable())
			return;
		setModified(true);
		RMAUtil.setParentModified(this);
	}

	@Override
	public boolean isModified()
	{
		return modified;
	}

	@Override
	public void setModified(boolean mod)
	{
		modified = mod;
		if(changeColor == null)
			return;
		if(mod && getForeground() != changeColor)
		{
			normalColor = getForeground();
			setForeground(changeColor);
		}
		else if(!mod && normalColor != null)
			setForeground(normalColor);
	}

	/** The colour of the text once the user has changed it. */
	public void setChangeColor(Color c)
	{
		changeColor = c;
	}

	public boolean isEmptyOk()
	{
		return emptyOk;
	}

	public void setEmptyOk(boolean ok)
	{
		emptyOk = ok;
	}

	/** Shows an input error for this field once the current event is done. */
	public void errorMsg(String msg)
	{
		errorDialogShowing = true;
		SwingUtilities.invokeLater(new InputErrorDialog(this, SwingUtilities.getWindowAncestor(this), msg));
	}

	/**
	 * Checks the field's data; subclasses check their format.
	 * @param error show a message when the data is not valid
	 */
	protected boolean validateData(boolean error)
	{
		if(!emptyOk && getText().length() == 0)
		{
			if(error)
				errorMsg((getName() != null ? getName() + " " : "") + "may not be empty");
			return false;
		}
		return true;
	}

	@Override
	public void focusGained(FocusEvent e)
	{
	}

	@Override
	public void focusLost(FocusEvent e)
	{
		if(!e.isTemporary() && isEditable() && isEnabled() && getInputVerifier() == null)
			validateData(true);
	}
}
