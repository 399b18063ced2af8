/*
 * Wraps a TimeSeriesDataEntryPanel in a window and routes its four buttons through
 * actionPerformed. Plot and Graphical Edit first push the panel's edits into its time series
 * container with updateContainers, then hand that container to the ListSelection. Save and every
 * way of closing end in dispose, but close asks about unsaved data first.
 */
package hec.dssgui;

import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Window for entering a time series by hand, or editing one: a TimeSeriesDataEntryPanel with
 * Plot, Graphical Edit, Save and Close buttons.
 */
public class TimeSeriesDataEntry extends JFrame implements ActionListener
{
	protected ListSelection _listSelection;
	protected TimeSeriesDataEntryPanel _panel;
	protected JButton _plotButton = new JButton("Plot");
	protected JButton _graphicalEditButton = new JButton("Graphical Edit");
	protected JButton _saveButton = new JButton("Save");
	protected JButton _closeButton = new JButton("Close");

	public TimeSeriesDataEntry(ListSelection listSelection, CombinedDataManager dataManager)
	{
		this(listSelection, dataManager, null);
	}

	public TimeSeriesDataEntry(ListSelection listSelection, CombinedDataManager dataManager,
			TimeSeriesContainer tsc)
	{
		super("Time Series Data Entry");
		_listSelection = listSelection;
		_panel = new TimeSeriesDataEntryPanel(listSelection, dataManager, tsc);
		_panel.build();
		// Plot, Graphical Edit and Save start disabled for a null container or one with zero
		// values, leaving only Close usable.
		boolean haveData = tsc != null && tsc.numberValues > 0;
		_plotButton.setEnabled(haveData);
		_graphicalEditButton.setEnabled(haveData);
		_saveButton.setEnabled(haveData);
		JPanel buttons = new JPanel();
		buttons.add(_plotButton);
		buttons.add(_graphicalEditButton);
		buttons.add(_saveButton);
		buttons.add(_closeButton);
		_plotButton.addActionListener(this);
		_graphicalEditButton.addActionListener(this);
		_saveButton.addActionListener(this);
		_closeButton.addActionListener(this);
		getContentPane().add(_panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// The close box must not dispose the window directly, so that it goes through close() and
		// its unsaved-data prompt.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e)
			{
				close();
			}
		});
		setSize(600, 650);
		setLocationRelativeTo(listSelection);
	}

	public void setData(TimeSeriesContainer tsc)
	{
		_panel.setData(tsc);
		// Same enabling rule as the constructor, applied again to the new data.
		boolean haveData = tsc != null && tsc.numberValues > 0;
		_plotButton.setEnabled(haveData);
		_graphicalEditButton.setEnabled(haveData);
		_saveButton.setEnabled(haveData);
	}

	/** When false, an existing record of the same name is replaced without asking. */
	public void setCheckDataAlreadyExists(boolean check)
	{
		_panel.setCheckDataAlreadyExists(check);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == _plotButton) {
			// Without this step the plot would use the container's contents from before the latest
			// typing.
			_panel.updateContainers();
			Vector series = new Vector();
			series.add(_panel._timeSeriesContainer.clone());
			// plot takes an array of lists; here that is one list holding the one series.
			_listSelection.plot(new List[] {series});
		}
		else if (source == _graphicalEditButton) {
			_panel.updateContainers();
			_listSelection.graphicalEdit(_panel._timeSeriesContainer);
		}
		else if (source == _saveButton) {
			// A failed save leaves the window open.
			if (_panel.saveData())
				dispose();
		}
		else if (source == _closeButton)
			close();
	}

	/** Closes the window, asking first when entered data was not saved. */
	protected void close()
	{
		if (_panel.hasDataChanged() && !_panel._dataSaved) {
			int answer = JOptionPane.showConfirmDialog(this, "Data has not been saved.  Save it?",
					getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
			// Cancel, or dismissing the prompt, keeps the window and its data.
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
				return;
			// Yes with a failed save keeps the window open; No falls through to dispose and drops
			// the edits.
			if (answer == JOptionPane.YES_OPTION && !_panel.saveData())
				return;
		}
		dispose();
	}
}
