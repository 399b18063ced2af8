/*
 * Shows an HTML summary of the workspace about to be made and records as an int which button, or
 * the window close, ended it; getResults reads that int. All three buttons share one listener, and
 * the result changes only through closeWindow.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.awt.RMAJDialog;

/**
 * Shows the settings of the workspace about to be made. The result: 0 create it (the Create
 * button), 2 go back and edit (Back), 1 give up (Cancel or closing the window).
 */
public class NewWorkspaceSummaryDialog extends RMAJDialog
{
	final JEditorPane textPane = new JEditorPane("text/html", "");
	final JButton okButton = new JButton("< Back");
	/**
	 * Named cancelButton but labeled Create, and it is the default button, so Enter presses
	 * Create.
	 */
	final JButton cancelButton = new JButton("Create");
	final JButton helpButton = new JButton("Cancel");
	/**
	 * Stays 1 until closeWindow sets another value, so a dialog hidden any other way reads as 1.
	 */
	private int _result = 1;

	public NewWorkspaceSummaryDialog(Frame parent, String title, boolean modal)
	{
		super(parent, title == null ? "New Watershed Summary" : title, modal);
		textPane.setEditable(false);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		WorkspaceSummaryButtonListener l = new WorkspaceSummaryButtonListener(this);
		JButton[] b = {okButton, cancelButton, helpButton};
		for (int i = 0; i < b.length; i++)
		{
			b[i].addActionListener(l);
			buttons.add(b[i]);
		}
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(textPane), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(cancelButton);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				closeWindow(1);
			}
		});
	}

	public void setText(String html)
	{
		textPane.setText(html);
		// Keeps the view at the top of the summary after new text is set.
		textPane.setCaretPosition(0);
	}

	void closeWindow(int result)
	{
		_result = result;
		setVisible(false);
	}

	public int getResults()
	{
		return _result;
	}
}
