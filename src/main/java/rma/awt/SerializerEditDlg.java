package rma.awt;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Text dialog for a serialized object: a line's tooltip explains its key, and Ctrl+B moves the
 * caret to the brace matching the one under it.
 */
public class SerializerEditDlg extends TextEditDlg
{
	/** Tooltip for each line type: the key of a key=value line, or "}" for the end of an object. */
	static final Hashtable tooltips = new Hashtable();
	static
	{
		tooltips.put("}", "End of object");
	}

	/** The text as characters, cached for the tooltips; null after the text changes. */
	char[] textChars;

	public SerializerEditDlg(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		init();
	}

	public SerializerEditDlg(Dialog parent, String title, boolean modal)
	{
		super(parent, title, modal);
		init();
	}

	private void init()
	{
		textArea.setToolTipText("");
		textArea.registerKeyboardAction(new SerializerEditCaretListener(this),
			KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_DOWN_MASK), JComponent.WHEN_FOCUSED);
	}

	@Override
	protected RmaJTextArea createTextArea()
	{
		return new SerializerEditTextArea(this);
	}

	@Override
	protected WindowListener createWindowListener()
	{
		return new SerializerEditWindowListener(this);
	}

	@Override
	public void setText(String text)
	{
		textChars = null;
		super.setText(text);
	}

	@Override
	protected void handleWindowClosing(WindowEvent e)
	{
		textChars = null;
		super.handleWindowClosing(e);
	}
}
