package hec.client;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.IOException;
import java.net.URL;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAJDialog;

/**
 * A help browser for HTML pages: links open in it, Back returns to the page before, Close hides
 * it. Pages load on the event thread with a wait cursor.
 */
public class JDocHelpDialog extends RMAJDialog implements HyperlinkListener
{
	final JEditorPane editorPane = new JEditorPane();
	final JLabel pageLabel = new JLabel(" ");
	final JButton backButton = new JButton(new DocHelpAction(this));
	final Stack history = new Stack();

	public JDocHelpDialog(Frame parent, String title)
	{
		super(parent, title, false);
		editorPane.setEditable(false);
		editorPane.addHyperlinkListener(this);
		backButton.setText("Back");
		backButton.setEnabled(false);
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(backButton);
		top.add(pageLabel);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.CLOSE);
		buttons.addCmdPanelListener(new HelpDialogButtonListener(this));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(editorPane), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(600, 500);
		setLocationRelativeTo(parent);
	}

	/** Shows the page. */
	public void showPage(URL url)
	{
		SwingUtilities.invokeLater(new PageLoadTask(this, url, editorPane.getCursor()));
	}

	/** Loads the page and puts it on the history. */
	void pushJDoc(String name, URL url) throws IOException
	{
		editorPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		editorPane.setPage(url);
		history.push(url);
		pageLabel.setText(name);
		backButton.setEnabled(history.size() > 1);
	}

	/** Back: the page before the current one. */
	void handleAction()
	{
		if (history.size() < 2)
			return;
		history.pop();
		URL url = (URL) history.pop();
		showPage(url);
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e)
	{
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
			showPage(e.getURL());
	}
}
