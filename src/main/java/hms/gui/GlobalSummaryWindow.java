/*
 * Shows one run's element summary table in a frame of its own. Each call to display rebuilds the
 * content: it clears the pane, makes a fresh ElementSummaryPanel for the run's name, adds Print
 * and Close when asked, then sizes, places and shows the frame. actionPerformed routes both
 * buttons, and Print goes to whichever table display built last.
 */
package hms.gui;

import java.awt.Point;

import hms.Messages;
import hms.gui.results.ElementSummaryPanel;
import hms.model.optimization.Run;
import hms.util.ChangeNotifier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;

/** The global summary table of a run's results in a window of its own. */
public class GlobalSummaryWindow extends StandaloneResultFrame implements ActionListener
{
	private final Run run;
	private final Point location;
	private ElementSummaryPanel summaryTable;
	private final JButton printButton = new JButton(Messages.getMessage("GenericResult_Print_L"));

	public GlobalSummaryWindow(Run run, Point location)
	{
		super("EX_GlobalSummaryTable");
		this.run = run;
		this.location = location;
	}

	/** Builds and shows the table, with Print and Close buttons when buttons is true. */
	public void display(boolean buttons)
	{
		setTitle(MessageFormat.format(Messages.getMessage("GlobalSum_Title"), run.getName()));
		getContentPane().removeAll();
		summaryTable = new ElementSummaryPanel(this, run.getName());
		getContentPane().add(summaryTable, BorderLayout.CENTER);
		if (buttons) {
			JButton closeButton = new JButton(Messages.getMessage("GenericResult_Close_L"));
			// The listener is removed before it is added because the print button is shared across
			// display calls. Swing keeps duplicate listeners, so a second display would otherwise
			// print twice per click.
			printButton.removeActionListener(this);
			printButton.addActionListener(this);
			closeButton.addActionListener(this);
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
			panel.add(printButton);
			panel.add(closeButton);
			getContentPane().add(panel, BorderLayout.SOUTH);
		}
		setSize(520, 360);
		if (location != null) setLocation(location);
		else setLocationRelativeTo(null);
		setVisible(true);
	}

	public String getModelName()
	{
		return run.getName();
	}

	public void actionPerformed(ActionEvent e)
	{
		// Any source other than the print button closes the window, which covers the close button.
		if (e.getSource() == printButton) ChangeNotifier.print(summaryTable, true);
		else closeWindow();
	}
}
