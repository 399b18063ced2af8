/*
 * The dialog builds itself, shows itself and waits for button presses routed through one
 * actionPerformed. Find asks the USGS site service for the state's gages of the chosen data type
 * and loads them into its own table model. Add or Replace then hands the checked rows to the panel
 * with the panel's current retrieval mode and a status naming the state last found.
 */
package hec.dssgui.plugins.usgs;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;

/**
 * Lists the stream gages of a state that have data of the panel's data type; the checked ones
 * replace the panel's stations or are added to them.
 */
public class PopulateTableDialog extends RMAJDialog implements ActionListener
{
	protected UsgsControlPanel _panel;
	protected String _dataTypeCode;
	protected JTextField _stateField = new JTextField(4);
	protected UsgsTableModel _model;
	protected StationTable _table;
	protected JButton _findButton = new JButton("Find Stations");
	protected JButton _addButton = new JButton("Add Checked to Table");
	protected JButton _replaceButton = new JButton("Replace Table with Checked");
	protected JButton _closeButton = new JButton("Close");
	/**
	 * The state of the last successful find, used in the status text; it stays empty until a find
	 * succeeds.
	 */
	private String foundState = "";

	public PopulateTableDialog(Frame parent, UsgsControlPanel panel, String dataType)
	{
		super(parent, true);
		_panel = panel;
		// Maps the panel's data-type label to a service code: "Annual Peak Data" gives pk,
		// "Instantaneous (Hourly)" or "Real Time" gives iv, and any other label gives dv.
		_dataTypeCode = "Annual Peak Data".equals(dataType) ? UsgsDataRetrieval.PEAK
			: "Instantaneous (Hourly)".equals(dataType) || "Real Time".equals(dataType) ? UsgsDataRetrieval.INSTANTANEOUS
			: UsgsDataRetrieval.DAILY;
		setTitle("USGS Station ID's by State (" + dataType + ")");
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);

		JPanel statePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		statePanel.add(new JLabel("State (two-letter code):"));
		statePanel.add(_stateField);
		statePanel.add(_findButton);
		getContentPane().add(statePanel, gbc);

		// Only the first column, the check box, is editable; the widths below follow these seven
		// columns in order.
		_model = new UsgsTableModel(new String[] { "Check", "USGS\nStation ID", "Basin Name\n(A Part)", "Location\n(B Part)",
			"Other Qualifier\n(F Part)", "Available\nStart", "Available\nEnd" },
			new boolean[] { true, false, false, false, false, false, false });
		_table = new StationTable(this);
		_table.setModel(_model);
		_table.setCheckBoxCellEditor(0);
		_table.setColumnWidths(new int[] { 50, 80, 100, 300, 80, 80, 80 });
		_table.setMlHeaderRenderer();
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		getContentPane().add(_table.getScrollPane(), gbc);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(_addButton);
		buttonPanel.add(_replaceButton);
		buttonPanel.add(_closeButton);
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(buttonPanel, gbc);

		_findButton.addActionListener(this);
		_addButton.addActionListener(this);
		_replaceButton.addActionListener(this);
		_closeButton.addActionListener(this);
		setSize(750, 450);
		setLocationRelativeTo(parent);
		// The constructor ends by showing the dialog, so callers only construct it.
		setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == _findButton)
			findStations();
		else if (source == _closeButton)
			setVisible(false);
		else
		{
			// Commits a check box still being edited, so its last click counts.
			_table.commitEdit(true);
			// The checks are cleared on the stations themselves, so they reach the panel
			// unchecked.
			List<UsgsStation> checked = _model.getStationList(true, false);
			for (UsgsStation station : checked)
				station._checked = false;
			String status = "Stations of " + foundState;
			// Any source other than Find, Close or Add is treated as Replace.
			if (source == _addButton)
				_panel.addStations(checked, _panel.getRetrievalMode(), status);
			else
				_panel.setStations(checked, _panel.getRetrievalMode(), status);
			setVisible(false);
		}
	}

	protected void findStations()
	{
		String state = _stateField.getText().trim().toUpperCase();
		// Only the length is checked after trimming and upper-casing, so "ca" becomes "CA".
		if (state.length() != 2)
		{
			JOptionPane.showMessageDialog(this, "Please enter a two-letter state code", UsgsControlPanel._optionTitle,
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			// A fresh retrieval with no parent frame but with the panel, so the reply lines are
			// also copied to the panel's text output when it has one. A non-OK answer from the
			// service yields an empty list, which reports as no stations found.
			UsgsStationList stations = new UsgsDataRetrieval(null, _panel).getStationsByState(state, _dataTypeCode);
			// Set before the model is replaced, and only when the request did not throw.
			foundState = state;
			// The model is replaced even by an empty list, so results from an earlier state are
			// cleared.
			_model.setUsgsStations(stations);
			if (stations.isEmpty())
				JOptionPane.showMessageDialog(this, "No stations found for " + state, UsgsControlPanel._optionTitle,
					JOptionPane.INFORMATION_MESSAGE);
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(this, "Cannot get the stations of " + state + "\n" + ex, UsgsControlPanel._optionTitle,
				JOptionPane.WARNING_MESSAGE);
		}
		finally
		{
			// Restored in finally, so a failed request does not leave the wait cursor on.
			setCursor(Cursor.getDefaultCursor());
		}
	}
}
