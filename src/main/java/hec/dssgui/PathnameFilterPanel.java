/*
 * A Swing panel that narrows an AbstractPathnameTableModel in one of two ways: by a free-text
 * string, or by choosing values for the six pathname parts A to F in combo boxes. setSearchMethod
 * decides which of the two sub-panels fills this panel, then runs that sub-panel's search right
 * away. A single PathnameFilterListener, registered in addListeners, handles the text field, both
 * buttons and the six combos. After a parts search, buildComboList refills each combo from the
 * rows now displayed. Once a search gets past its null and NonSearchableTableModel checks, it
 * notifies observers, and searches do nothing until setTableModel supplies a model.
 */
package hec.dssgui;

import hec.util.ElapsedTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Observer;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.awt.RmaJTextField;
import rma.awt.RmaSteppedComboBox;

/**
 * PathnameFilterPanel displays two panels for searching a pathname
 * list. SearchPanel is used for searching using a single field. PartsPanel is
 * used for search on pathname parts.
 */
public class PathnameFilterPanel extends JPanel

{
	JPanel searchPanel = new JPanel();
	JPanel partsPanel = new JPanel();

	/**
	 * Array index i is pathname part i: 0 to 5 map to labels A to F. partChoices[i] holds the
	 * choice list that buildComboList wraps in a new DefaultComboBoxModel for partCombos[i].
	 */
	RmaSteppedComboBox[] partCombos = new RmaSteppedComboBox[6];
	Vector[] partChoices = new Vector[6];
	/**
	 * A copy of the item list of the combo that triggered the current parts search, with
	 * focusedPart as its index or -1. buildComboList uses it so that combo keeps its earlier
	 * choices instead of shrinking to the filtered values.
	 */
	Vector focusedPartChoices = new Vector();
	int focusedPart = -1;
	protected ObservableClass _observer;

	AbstractPathnameTableModel tableModel;
	static Font boldLabelFont = new Font("Dialog", Font.BOLD, 11);
	static Font bodyFont = new Font("Dialog", Font.PLAIN, 12);
	static Font fieldFont = new Font("SansSerif", Font.PLAIN, 12);

	// Layout
	Insets noInsets = new Insets(0, 0, 0, 0);
	Insets smallInsets = new Insets(0, 4, 0, 0);
	Insets indentInsets = new Insets(0, 15, 0, 0);

	// Search Panel
	RmaJTextField searchField = new RmaJTextField();
	JButton partsSearchButton = new JButton("Search");
	JButton simpleSearchButton = new JButton("Search");

	/**
	 * True when the parts panel is shown and part searches apply; false for the single text
	 * search.
	 */
	boolean partsMode;
	String title;

	/*
	 * Constructor
	 */
	public PathnameFilterPanel(String title) {
		super();
		this.title = title;

		setLayout(new GridBagLayout());

		for (int i = 0; i < 6; i++) {
			partChoices[i] = new Vector();
			// Each combo starts with only the empty string, which searchByParts treats as "this
			// part is not used".
			partChoices[i].addElement("");
			partCombos[i] = new RmaSteppedComboBox(partChoices[i]);
			partCombos[i].setEditable(false);
			partCombos[i].setAlignmentX(Component.LEFT_ALIGNMENT);
		}

		buildFilterPanel();
		addListeners();
		_observer = new ObservableClass();

	}

	/**
	 * Creates all the sub-components and adds them to the panel.
	 */
	protected void buildFilterPanel() {

		setFont(bodyFont);
		setForeground(new Color(0, 0, 0));

		// *************
		// Search Panel
		// *************

		GridBagLayout searchLayout = new GridBagLayout();
		searchPanel.setLayout(searchLayout);
		searchPanel.setFont(bodyFont);
		searchPanel.setForeground(new Color(0));

		JLabel searchLabel = new JLabel("Search Pathnames:");
		searchLabel.setDisplayedMnemonic('P');
		searchLabel.setFont(boldLabelFont);
		searchLabel.setForeground(new Color(0, 0, 0));
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(0, 5, 0, 10);
			searchPanel.add(searchLabel, gbc);
		}

		searchField.setMargin(new Insets(0, 2, 0, 0));
		searchField.setToolTipText("Show all pathnames containing this string");
		searchField.setFont(fieldFont);

		searchField.setColumns(20);
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = noInsets;
			searchPanel.add(searchField, gbc);
		}

		simpleSearchButton.setMnemonic('S');
		simpleSearchButton.setActionCommand("Search");
		simpleSearchButton.setFont(bodyFont);
		simpleSearchButton.setForeground(new Color(0));
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = 0;
			gbc.insets = new Insets(6, 5, 6, 5);
			searchPanel.add(simpleSearchButton, gbc);
		}

		// *************
		// Parts Panel
		// *************

		GridBagLayout partsLayout = new GridBagLayout();
		partsPanel.setLayout(partsLayout);

		JLabel searchByLabel = new JLabel("Search");
		searchByLabel.setDisplayedMnemonic('S');
		searchByLabel.setFont(boldLabelFont);
		searchByLabel.setForeground(new Color(0, 0, 0));
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(2, 5, 0, 0);
			partsPanel.add(searchByLabel, gbc);
		}

		JLabel byPartsLabel = new JLabel("By Parts:");
		byPartsLabel.setFont(boldLabelFont);
		byPartsLabel.setForeground(new Color(0, 0, 0));
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(1, 5, 0, 0);
			partsPanel.add(byPartsLabel, gbc);
		}

		// GridLayout fills row by row, so adding A, C, E and then B, D, F gives the columns A/B,
		// C/D and E/F.
		JPanel partsGrid = new JPanel(new GridLayout(2, 3, 12, 2));
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.gridheight = 2;
			gbc.gridwidth = 5;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = indentInsets;
			partsPanel.add(partsGrid, gbc);
		}

		partCombos[0].setToolTipText("Show all pathnames with this A part.");
		GridBagConstraints comboGbc = new GridBagConstraints();
		comboGbc.weightx = 1.0;
		comboGbc.fill = GridBagConstraints.HORIZONTAL;
		comboGbc.insets = smallInsets;

		JPanel panel = new JPanel(new GridBagLayout());
		JLabel labelA = new JLabel("A: ");
		labelA.setFont(bodyFont);
		JPanel panelA = new JPanel(new GridBagLayout());
		panelA.add(labelA);
		panelA.add(partCombos[0], comboGbc);
		partsGrid.add(panelA);

		JLabel labelC = new JLabel("C: ");
		labelC.setFont(bodyFont);
		JPanel panelC = new JPanel(new GridBagLayout());
		panelC.add(labelC);
		panelC.add(partCombos[2], comboGbc);
		partsGrid.add(panelC);

		JLabel labelE = new JLabel("E: ");
		labelE.setFont(bodyFont);
		JPanel panelE = new JPanel(new GridBagLayout());
		panelE.add(labelE);
		panelE.add(partCombos[4], comboGbc);
		partsGrid.add(panelE);

		JLabel labelB = new JLabel("B: ");
		labelB.setFont(bodyFont);
		JPanel panelB = new JPanel(new GridBagLayout());
		panelB.add(labelB);
		panelB.add(partCombos[1], comboGbc);
		partsGrid.add(panelB);

		JLabel labelD = new JLabel("D: ");
		labelD.setFont(bodyFont);
		JPanel panelD = new JPanel(new GridBagLayout());
		panelD.add(labelD);
		panelD.add(partCombos[3], comboGbc);
		partsGrid.add(panelD);

		JLabel labelF = new JLabel("F: ");
		labelF.setFont(bodyFont);
		JPanel panelF = new JPanel(new GridBagLayout());
		panelF.add(labelF);
		panelF.add(partCombos[5], comboGbc);
		partsGrid.add(panelF);

		partsSearchButton.setActionCommand("Search");
		partsSearchButton.setFont(bodyFont);
		partsSearchButton.setForeground(new Color(0));
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 7;
			gbc.gridy = 0;
			gbc.gridheight = 2;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(6, 12, 0, 12);
			((GridBagLayout) partsPanel.getLayout()).setConstraints(
					partsSearchButton, gbc);
		}

	}

	/**
	 * Sets the model to search and, in parts mode, reapplies the part search.
	 */
	public void setTableModel(AbstractPathnameTableModel tableModel) {

		this.tableModel = tableModel;

		if (this.tableModel == null) {
			return;
		}
		String parts[] = new String[6];
		for (int i = 0; i < 6; i++) {
			parts[i] = (String) partCombos[i].getSelectedItem();
		}
		// In parts mode the new model is filtered at once by the current combo selections, and its
		// combos are rebuilt.
		if (partsMode) {
			searchByParts(-1);
		}

	}

	/**
	 * SearchMethod Methods
	 */
	public void setSearchMethod(boolean mode) {
		partsMode = mode;

		// Layout
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The shown panel fills the whole panel.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;

		// Removing everything first leaves only the newly chosen sub-panel in place.
		removeAll();
		if (partsMode) {
			add(partsPanel, gbc);
			// Searching right away makes the table match the criteria of the controls now visible.
			searchByParts(-1);
		} else {
			add(searchPanel, gbc);
			searchByText();
		}
	}

	public boolean getSearchMethod() {
		return partsMode;
	}

	/**
	 * Reset Methods
	 */
	public void reset() {
		for (int i = 0; i < 6; i++) {
			// After buildComboList sorts the choices, index 0 is the empty "no filter" entry. Each
			// combo is moved there only when it is not already selected.
			if (partCombos[i].getSelectedIndex() != 0) {
				partCombos[i].setSelectedIndex(0);
			}
		}
		searchField.setText("");
	}

	/**
	 * Search by Text Methods
	 */
	public String getSearchText() {
		return searchField.getText();
	}

	void searchByText() {

		if (tableModel == null) {
			return;
		}
		if (tableModel instanceof NonSearchableTableModel) {
			return;
		}

		String text = getSearchText();
		// The text is trimmed and uppercased before matching, so " flow " is searched as "FLOW".
		text = text.trim();
		text = text.toUpperCase();
		// A false result means no pathname matched. The message appears only when the model
		// actually holds pathnames, so an empty list shows no dialog. On a miss the table gets no
		// data-changed event.
		if (!tableModel.searchByString(text)) {
			if (tableModel.getPathnameList().length > 0) {
				JOptionPane.showMessageDialog(this,
						"No pathnames contain the string " + text, title,
						JOptionPane.INFORMATION_MESSAGE);
			}
		} else {
			tableModel.fireTableDataChanged();
		}
		pathnamesShownUpdated();
	}

	/**
	 * Search by Parts Methods
	 */
	public void searchByParts(int focusedIndex) {
		if (tableModel == null) {
			return;
		}
		if (tableModel instanceof NonSearchableTableModel) {
			return;
		}

		String parts[] = new String[6];
		boolean usedParts[] = new boolean[6];
		boolean anyUsed = false;
		focusedPartChoices.removeAllElements();
		focusedPart = -1;

		for (int i = 0; i < 6; i++) {
			parts[i] = (String) partCombos[i].getSelectedItem();
			// A part whose selection is the empty string takes no part in the search. anyUsed
			// stays false only when all six parts are empty.
			if ((parts[i]).length() > 0) {
				usedParts[i] = true;
				anyUsed = true;
				// Only the combo the user just changed, and only if it has a value, has its full
				// item list saved for buildComboList.
				if (focusedIndex == i) { // Preserve the selected combo widget
											// up to now
					for (int j = 0; j < partCombos[i].getItemCount(); j++) {
						focusedPartChoices.add(partCombos[i].getItemAt(j));
					}
					focusedPart = focusedIndex;
				}
			} else {
				usedParts[i] = false;
			}
		}

		tableModel.searchByParts(anyUsed, usedParts, parts);

		tableModel.fireTableDataChanged();
		// The combos are rebuilt after the model filters, so their choices come from the pathnames
		// now displayed.
		buildComboList(parts);
		pathnamesShownUpdated();
	}

	/**
	 * Notification methods
	 */
	public void addObserver(Observer o) {
		if (_observer != null) {
			_observer.addObserver(o);
		}
	}

	/**
	 * The event has this panel as its source and the command "pathnamesShownUpdated". The null
	 * check covers calls made before the constructor creates _observer.
	 */
	protected void pathnamesShownUpdated() {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "pathnamesShownUpdated");
		if (_observer != null) {
			_observer.notifyObservers(e);
		}
	}

	/**
	 * Rebuilds the part combo boxes from the pathnames currently displayed.
	 */
	protected void buildComboList(String[] parts) {

		if (ListSelection.debug) {
			System.out.println("Enter PathnameFilterPanel.buildComboList() "
					+ ElapsedTime.elapsedTimeDescription(true));
		}
		// listLen is the number of pathnames currently displayed. It also sizes each set so the
		// set is unlikely to need rehashing.
		int listLen = tableModel.getPathnamesDisplayedSize();
		HashSet[] newPartSets = new HashSet[6];

		for (int i = 0; i < 6; i++) {
			newPartSets[i] = new HashSet(listLen + 1);
		}

		// When every pathname is displayed, the model's ready-made per-part lists are used.
		// Otherwise each displayed row is mapped to its list index, and its six parts are
		// collected one by one.
		if (tableModel.getPathnameListLength() == listLen) {
			for (int i = 0; i < 6; i++) {
				String[] thisPart = tableModel.getPathnamePartList(i);
				newPartSets[i].addAll((Collection) Arrays.asList(thisPart));
			}
		} else {
			for (int i = 0; i < listLen; i++) {
				int index = tableModel.getPathnamesDisplayed(i);
				for (int j = 0; j < 6; j++) {
					String part = tableModel.getPathnamePart(index, j);
					newPartSets[j].add(part);
				}
			}
		}
		for (int i = 0; i < 6; i++) {
			// An empty part value gets a visible "(blank)" entry. A bare "" is then added to every
			// set as the "no filter" choice, whether or not such values exist.
			if ((newPartSets[i]).contains("")) {
				(newPartSets[i]).add("(blank)");
			}
			(newPartSets[i]).add("");
		}
		for (int i = 0; i < 6; i++) {

			// The one-element array is only a type hint to toArray. Sorting puts "" first, since
			// it is shorter than any other string, and that is the index 0 that reset relies on.
			String[] combo = new String[1];
			combo = (String[]) (newPartSets[i]).toArray(combo);
			Arrays.sort(combo);

			partChoices[i].removeAllElements();
			(partChoices[i]).addAll((Collection) Arrays.asList(combo));
		}
		// The focused combo gets its earlier list back only if its current selection is still
		// among the new choices. Otherwise it keeps the narrowed list.
		if (focusedPart > -1) {
			if (partChoices[focusedPart].contains(parts[focusedPart])) {
				partChoices[focusedPart].removeAllElements();
				for (int i = 0; i < focusedPartChoices.size(); i++) {
					(partChoices[focusedPart])
							.addElement(focusedPartChoices.get(i));
				}
			}
		}

		DefaultComboBoxModel m;
		for (int i = 0; i < 6; i++) {
			m = new DefaultComboBoxModel(partChoices[i]);
			// A previous selection that is missing from the new choices becomes "", so that combo
			// shows no filter. The parts array is changed in place.
			int index = m.getIndexOf(parts[i]);
			if (index == -1) {
				parts[i] = "";
			}
			m.setSelectedItem(parts[i]);
			// A fresh model is set on every rebuild instead of editing the old one. The model
			// shares the partChoices vector.
			partCombos[i].setModel(m);
		}

		if (ListSelection.debug) {
			System.out.println("Exit PathnameFilterPanel.buildComboList() "
					+ ElapsedTime.elapsedTimeDescription(true));
		}
	}

	protected void addListeners() {
		// One listener instance serves the text field, both Search buttons and all six combos, so
		// it tells the sources apart itself.
		PathnameFilterListener listener = new PathnameFilterListener(this);

		searchField.addActionListener(listener);
		simpleSearchButton.addActionListener(listener);
		partsSearchButton.addActionListener(listener);
		for (int i = 0; i < 6; i++) {
			(partCombos[i]).addActionListener(listener);
		}

	}

}
