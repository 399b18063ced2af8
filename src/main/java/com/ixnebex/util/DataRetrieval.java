/*
 * A window with an address field. Pressing Retrieve or Enter parses the trimmed text as a URL and
 * opens an HTML viewer dialog on it. The address is read from user Preferences at start and
 * written back by saveSettings(). Closing is left to a window listener, since the default close
 * does nothing.
 */
package com.ixnebex.util;

import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.awt.RmaJTextField;

/**
 * Retrieves the page at an address and shows it; the address is kept for the next session.
 */
public class DataRetrieval extends JFrame
{
	private final RmaJTextField urlField = new RmaJTextField();
	/**
	 * Stored under the user node for this class's package, in a child node named "DataRetrieval",
	 * with the key "url".
	 */
	private final Preferences prefs = Preferences.userNodeForPackage(DataRetrieval.class).node("DataRetrieval");

	public DataRetrieval()
	{
		super("Data Retrieval");
		urlField.setColumns(40);
		urlField.setText(prefs.get("url", ""));
		JButton retrieve = new JButton("Retrieve");
		RetrieveActionListener listener = new RetrieveActionListener(this);
		retrieve.addActionListener(listener);
		// The field gets the same listener, so Enter in the field retrieves like the button does.
		urlField.addActionListener(listener);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.add(new JLabel("Address:"), BorderLayout.WEST);
		panel.add(urlField, BorderLayout.CENTER);
		panel.add(retrieve, BorderLayout.EAST);
		getContentPane().add(panel, BorderLayout.NORTH);
		addWindowListener(new ExitWindowListener(this));
		// The window does nothing on close, so closing depends on the registered window listener.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
	}

	/** Shows the page at the address entered. */
	void retrieve()
	{
		try
		{
			// Leading and trailing spaces are trimmed before parsing; the viewer's title is the
			// parsed URL's text.
			URL url = new URL(urlField.getText().trim());
			new HtmlViewerDialog(this, url.toString(), url);
		}
		catch (MalformedURLException e)
		{
			// The error shows the text as typed, untrimmed.
			JOptionPane.showMessageDialog(this, "Not an address: " + urlField.getText(), getTitle(),
				JOptionPane.ERROR_MESSAGE);
		}
	}

	void saveSettings()
	{
		prefs.put("url", urlField.getText().trim());
	}

	public static void main(String[] args)
	{
		new DataRetrieval().setVisible(true);
	}
}
