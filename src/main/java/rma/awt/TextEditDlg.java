/*
 * Builds a dialog with a scrolling text area above a Close button, assembled in build from both
 * constructors. Subclasses supply their own text area and window listener through createTextArea
 * and createWindowListener; build calls them from the superclass constructor, so an override runs
 * before the subclass's own field initialisers. The Close button and handleWindowClosing hide the
 * dialog without disposing it.
 */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JScrollPane;
import javax.swing.text.Document;

/**
 * Dialog showing a text in a scrolling text area, with a Close button.
 */
public class TextEditDlg extends RMAJDialog implements ButtonCmdPanelListener
{
	RmaJTextArea textArea;

	public TextEditDlg(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		build();
	}

	public TextEditDlg(Dialog parent, String title, boolean modal)
	{
		super(parent, title, modal);
		build();
	}

	private void build()
	{
		textArea = createTextArea();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.CLOSE);
		buttons.addCmdPanelListener(this);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Closing the window is left to the listener from createWindowListener, so a subclass can
		// act before the dialog hides.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(createWindowListener());
		registerEscapeKey(true);
		setSize(500, 400);
		setLocation();
	}

	protected RmaJTextArea createTextArea()
	{
		return new RmaJTextArea();
	}

	protected WindowListener createWindowListener()
	{
		return new TextEditWindowListener(this);
	}

	public void setText(String text)
	{
		textArea.setText(text);
		// Puts the caret at the start so the view shows the top of the text.
		textArea.setCaretPosition(0);
	}

	public String getText()
	{
		return textArea.getText();
	}

	/** Shows the given document itself, so later changes to it appear in the dialog. */
	public void setTextDocument(Document doc)
	{
		textArea.setDocument(doc);
	}

	public void setEditable(boolean editable)
	{
		textArea.setEditable(editable);
	}

	protected void handleWindowClosing(WindowEvent e)
	{
		setVisible(false);
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		// Hides without disposing, so the same dialog and its text can be shown again.
		if(e.getID() == ButtonCmdPanel.CLOSE)
			setVisible(false);
	}
}
