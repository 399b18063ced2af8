/*
 * Edits one paired data container in a window and writes it through the data manager. setData
 * copies the container into the part fields, unit and type fields, rating fields and table.
 * updateContainer copies them back and checks them; plot and save both run it first. save() asks
 * before replacing an existing record, and windowClosingAction offers to save unsaved table
 * changes before the window is disposed.
 */
package hec.dssgui;

import hec.dataTable.HecDataTable;
import hec.dataTable.PairedDataModel;
import hec.heclib.dss.DSSPathname;
import hec.io.PairedDataContainer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Window for entering paired data by hand, or editing a paired data record: the pathname, the
 * units and types of the x and y values, the number of curves, optional rating information and
 * a table of the ordinates.
 */
public class PairedDataEntry extends JFrame
{
	/**
	 * Choices for both the x and y type combos; setData selects the container's type upper-cased,
	 * so it matches only these spellings.
	 */
	protected static final String[] TYPES = {"LINEAR", "LOG", "PROB"};

	protected ListSelection _listSelection;
	protected CombinedDataManager _dataManager;
	protected PairedDataContainer _pdc;
	/**
	 * When true, save() asks through the list selection before writing over an existing record.
	 */
	protected boolean _checkDataAlreadyExists = true;
	/**
	 * Set only after a successful write; windowClosingAction then no longer asks to save.
	 */
	protected boolean _dataSaved = false;

	protected JTextField[] _partFields = new JTextField[6];
	protected JTextField _xUnitsField = new JTextField(8);
	protected JTextField _yUnitsField = new JTextField(8);
	protected JComboBox _xTypeComboBox = new JComboBox(TYPES);
	protected JComboBox _yTypeComboBox = new JComboBox(TYPES);
	protected JComboBox numberCurvesComboBox;
	protected JCheckBox _addRatingInfo = new JCheckBox("Rating information");
	protected JPanel ratingPanel = new JPanel(new GridLayout(2, 4, 6, 2));
	protected JTextField _dateField = new JTextField(10);
	protected JTextField _datumField = new JTextField(8);
	protected JTextField _shiftField = new JTextField(8);
	protected JTextField _offsetField = new JTextField(8);
	protected HecDataTable _table;
	protected JButton pasteButton = new JButton("Paste");
	protected JButton plotButton = new JButton("Plot");
	protected JButton saveButton = new JButton("Save");
	protected JButton CancelButton = new JButton("Cancel");

	public PairedDataEntry(ListSelection listSelection, CombinedDataManager dataManager)
	{
		super("Paired Data Entry");
		_listSelection = listSelection;
		_dataManager = dataManager;
		// The curve count combo offers 1 to 20, so its index is the count minus one.
		String[] counts = new String[20];
		for (int i = 0; i < counts.length; i++)
			counts[i] = Integer.toString(i + 1);
		numberCurvesComboBox = new JComboBox(counts);

		JPanel top = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 6, 2, 6);
		c.anchor = GridBagConstraints.WEST;
		for (int i = 0; i < 6; i++) {
			_partFields[i] = new JTextField(12);
			// Parts A, B and C fill columns 0 and 1 in rows 0 to 2, and D, E and F fill columns 2
			// and 3; e.g. i = 4 (part E) gives gridx 2 and gridy 1, with its field in column 3.
			c.gridx = (i / 3) * 2;
			c.gridy = i % 3;
			c.weightx = 0;
			c.fill = GridBagConstraints.NONE;
			top.add(new JLabel("Part " + "ABCDEF".charAt(i) + ":"), c);
			c.gridx++;
			c.weightx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			top.add(_partFields[i], c);
		}
		addField(top, "X units:", _xUnitsField, 0, 3);
		addField(top, "X type:", _xTypeComboBox, 2, 3);
		addField(top, "Y units:", _yUnitsField, 0, 4);
		addField(top, "Y type:", _yTypeComboBox, 2, 4);
		addField(top, "Number of curves:", numberCurvesComboBox, 0, 5);
		c.gridx = 2;
		c.gridy = 5;
		c.gridwidth = 2;
		top.add(_addRatingInfo, c);
		ratingPanel.add(new JLabel("Date:"));
		ratingPanel.add(_dateField);
		ratingPanel.add(new JLabel("Datum:"));
		ratingPanel.add(_datumField);
		ratingPanel.add(new JLabel("Shift:"));
		ratingPanel.add(_shiftField);
		ratingPanel.add(new JLabel("Offset:"));
		ratingPanel.add(_offsetField);
		// Hidden until the rating check box is selected or setData finds rating values.
		ratingPanel.setVisible(false);
		c.gridx = 0;
		c.gridy = 6;
		c.gridwidth = 4;
		c.fill = GridBagConstraints.HORIZONTAL;
		top.add(ratingPanel, c);

		_table = new HecDataTable(this);
		_table.allowSort(false);
		JPanel center = new JPanel(new BorderLayout());
		JPanel pastePanel = new JPanel(new BorderLayout());
		pastePanel.add(pasteButton, BorderLayout.WEST);
		center.add(pastePanel, BorderLayout.NORTH);
		center.add(_table.getScrollPane(), BorderLayout.CENTER);

		JPanel buttons = new JPanel();
		buttons.add(plotButton);
		buttons.add(saveButton);
		buttons.add(CancelButton);

		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		PairedDataActionListener listener = new PairedDataActionListener(this);
		plotButton.addActionListener(listener);
		saveButton.addActionListener(listener);
		CancelButton.addActionListener(listener);
		numberCurvesComboBox.addActionListener(listener);
		pasteButton.addActionListener(listener);
		_addRatingInfo.addActionListener(new RatingVisibilityListener(this));
		// The frame does not close by itself; the added window listener handles the close request.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new PairedDataWindowListener(this));

		// Starts with an empty record of one curve and no ordinates, named for the current file,
		// so the same setData path serves new entry and editing.
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.numberCurves = 1;
		pdc.xOrdinates = new double[0];
		pdc.yOrdinates = new double[1][0];
		pdc.fileName = dataManager.DSSFileName();
		setData(pdc);
		setSize(620, 600);
		setLocationRelativeTo(listSelection);
	}

	protected static void addField(JPanel panel, String label, java.awt.Component field, int x, int y)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 6, 2, 6);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = x;
		c.gridy = y;
		panel.add(new JLabel(label), c);
		c.gridx++;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(field, c);
	}

	/** Shows a paired data set for editing. */
	public void setData(PairedDataContainer pdc)
	{
		_pdc = pdc;
		// A full name that does not parse leaves all six part fields blank.
		Vector parts = DSSPathname.parseDssPath(pdc.fullName);
		for (int i = 0; i < 6; i++)
			_partFields[i].setText(parts == null ? "" : (String) parts.elementAt(i));
		_xUnitsField.setText(pdc.xunits);
		_yUnitsField.setText(pdc.yunits);
		// Empty types leave the combo as it was.
		if (pdc.xtype != null && pdc.xtype.length() > 0)
			_xTypeComboBox.setSelectedItem(pdc.xtype.toUpperCase());
		if (pdc.ytype != null && pdc.ytype.length() > 0)
			_yTypeComboBox.setSelectedItem(pdc.ytype.toUpperCase());
		// Rating fields are shown when any of date, datum, shift or offset is present; a number
		// equal to the value defined() rejects counts as absent and shows as a blank field.
		boolean rating = pdc.date != null && pdc.date.length() > 0 || defined(pdc.datum) || defined(pdc.shift)
				|| defined(pdc.offset);
		_dateField.setText(pdc.date == null ? "" : pdc.date);
		_datumField.setText(defined(pdc.datum) ? Double.toString(pdc.datum) : "");
		_shiftField.setText(defined(pdc.shift) ? Double.toString(pdc.shift) : "");
		_offsetField.setText(defined(pdc.offset) ? Double.toString(pdc.offset) : "");
		_addRatingInfo.setSelected(rating);
		ratingPanel.setVisible(rating);
		Vector list = new Vector();
		list.add(pdc);
		_table.setPairedData(list, false);
		_table.setExtendable(true, 10);
		_table.setEditable(true);
		_table.setEditBackground(true);
		// Clamped to the combo's range: 25 curves selects index 19 ("20"), and 0 curves selects
		// index 0 ("1").
		numberCurvesComboBox.setSelectedIndex(Math.max(0, Math.min(pdc.numberCurves, 20) - 1));
	}

	protected static boolean defined(double value)
	{
		// The only value treated as not defined; number() and updateContainer() store it for blank
		// or unused rating numbers.
		return value != -3.4028234663852886E38;
	}

	protected static double number(JTextField field)
	{
		String text = field.getText().trim();
		// A blank field gives the value defined() rejects; other text must parse, or the
		// NumberFormatException reaches updateContainer.
		return text.length() == 0 ? -3.4028234663852886E38 : Double.parseDouble(text);
	}

	/** When false, an existing record of the same name is replaced without asking. */
	public void setCheckDataAlreadyExists(boolean check)
	{
		_checkDataAlreadyExists = check;
	}

	/** Puts what the window shows into the container; false (with a message) if it can't. */
	protected boolean updateContainer()
	{
		// Table edits are written back first, so the ordinate count checked below reflects what is
		// in the table.
		_table.updateContainers(null);
		DSSPathname p = new DSSPathname();
		p.setAPart(part(0));
		p.setBPart(part(1));
		p.setCPart(part(2));
		p.setDPart(part(3));
		p.setEPart(part(4));
		p.setFPart(part(5));
		_pdc.fullName = p.pathname();
		_pdc.xunits = _xUnitsField.getText().trim();
		_pdc.yunits = _yUnitsField.getText().trim();
		_pdc.xtype = (String) _xTypeComboBox.getSelectedItem();
		_pdc.ytype = (String) _yTypeComboBox.getSelectedItem();
		String c = p.cPart();
		// A C part such as "STAGE-FLOW" gives x parameter "STAGE" and y parameter "FLOW"; with no
		// dash, or a dash first, the parameters are left unchanged.
		if (c.indexOf('-') > 0) {
			_pdc.xparameter = c.substring(0, c.indexOf('-'));
			_pdc.yparameter = c.substring(c.indexOf('-') + 1);
		}
		try {
			// With rating unchecked, the date is blanked and all three numbers get the not-defined
			// value, whatever the fields hold.
			_pdc.date = _addRatingInfo.isSelected() ? _dateField.getText().trim() : "";
			_pdc.datum = _addRatingInfo.isSelected() ? number(_datumField) : -3.4028234663852886E38;
			_pdc.shift = _addRatingInfo.isSelected() ? number(_shiftField) : -3.4028234663852886E38;
			_pdc.offset = _addRatingInfo.isSelected() ? number(_offsetField) : -3.4028234663852886E38;
		}
		catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, "Invalid number: " + e.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (_pdc.numberOrdinates <= 0) {
			JOptionPane.showMessageDialog(this, "There are no values in the table", getTitle(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	protected String part(int i)
	{
		return _partFields[i].getText().trim().toUpperCase();
	}

	void plotButtonPressed(ActionEvent e)
	{
		if (!updateContainer())
			return;
		Vector v = new Vector();
		v.add(_pdc);
		// The paired data goes in the second slot of the array and the first is null.
		_listSelection.plot(new List[] {null, v});
	}

	/** Writes the paired data, asking first if the record exists; the window closes once saved. */
	void saveButtonPressed(ActionEvent e)
	{
		if (save())
			dispose();
	}

	protected boolean save()
	{
		if (!updateContainer())
			return false;
		if (_checkDataAlreadyExists) {
			Vector records = new Vector();
			records.add(_pdc.fullName);
			Vector sources = new Vector();
			sources.add(_pdc.fullName);
			int answer = _listSelection.checkOverwriteRecords(_dataManager, sources, records);
			// Any answer other than No or Cancel goes on to write.
			if (answer == JOptionPane.NO_OPTION || answer == JOptionPane.CANCEL_OPTION)
				return false;
		}
		// The file name is taken again at save time, so the record goes to the data manager's
		// current file.
		_pdc.fileName = _dataManager.DSSFileName();
		// A negative return from writeData is treated as a failed write; the window stays open.
		if (_dataManager.writeData(_pdc) < 0) {
			JOptionPane.showMessageDialog(this, "Error in saving record:  " + _pdc.fullName
					+ "\nCheck log window for error message.", "Could Not Save Data Set", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		_dataSaved = true;
		_listSelection.refreshCatalog();
		JOptionPane.showMessageDialog(this, "Record saved:  " + _pdc.fullName, "Data Set Saved",
				JOptionPane.INFORMATION_MESSAGE);
		return true;
	}

	void cancelButtonPressed(ActionEvent e)
	{
		windowClosingAction(null);
	}

	/** Closes the window, asking first when changed data was not saved. */
	void windowClosingAction(WindowEvent e)
	{
		// Asks only when the table reports changes and nothing has been saved; otherwise the
		// window just closes.
		if (_table.hasDataChanged() && !_dataSaved) {
			int answer = JOptionPane.showConfirmDialog(this, "Data has not been saved.  Save it?", getTitle(),
					JOptionPane.YES_NO_CANCEL_OPTION);
			// Cancel or closing the question keeps the window open.
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
				return;
			// Yes with a failed save keeps the window open; No closes without saving.
			if (answer == JOptionPane.YES_OPTION && !save())
				return;
		}
		dispose();
	}

	/** The table gets as many curves as chosen. */
	void numberOfCurvesChanged()
	{
		// The combo index plus one, e.g. index 2 gives 3 curves.
		int number = numberCurvesComboBox.getSelectedIndex() + 1;
		// Acts only when the table holds a paired data model and the count really changed, so a
		// selection of the same count leaves the table as is.
		if (_table.getTableModel() instanceof PairedDataModel && number != _pdc.numberCurves) {
			((PairedDataModel) _table.getTableModel()).numberOfPairedCurvesChanged(number);
			_pdc.numberCurves = number;
		}
	}

	void pasteButtonPressed(ActionEvent e)
	{
		_table.paste();
	}
}
