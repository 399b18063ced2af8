package hec.dssgui;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.awt.RmaImage;

/**
 * The math functions window: the data sets read for it (a time series and paired data list),
 * one of which is selected, and tabs of operations on them. Results replace or are added to the
 * data sets; changed data sets can be restored, plotted, tabulated and saved.
 */
public class MathFrame2 extends JFrame implements ActionListener, ItemListener, ChangeListener
{
	protected ListSelection _listSelection;
	/** The data sets as they are now; _originals holds each as it was read or last saved. */
	protected Vector _dataSets = new Vector();
	protected Vector _originals = new Vector();
	protected JComboBox _dataSetCombo = new JComboBox();
	protected JTabbedPane _tabbedPane = new JTabbedPane();
	protected MathPanel[] _tabs;
	protected JButton _computeButton = new JButton("Compute");
	protected JButton _restoreButton = new JButton("Restore");
	protected TooltipLabel _statusLineTxt;
	protected boolean _modified = false;
	protected boolean _forceCatalogUpdate = false;

	public MathFrame2(ListSelection listSelection, Vector[] dataList)
	{
		super("Math Functions");
		_listSelection = listSelection;
		for (int i = 0; i < 2 && i < dataList.length; i++) {
			for (int j = 0; dataList[i] != null && j < dataList[i].size(); j++) {
				DataContainer dc = (DataContainer) dataList[i].elementAt(j);
				_dataSets.add(dc);
				_originals.add(copy(dc));
				_dataSetCombo.addItem(dc);
			}
		}
		buildMenus();
		buildFrame();
		_tabs = new MathPanel[] {new SimpleMathTab(this), new GeneralTab(this), new TransformTab(this),
				new SmoothingTab(this), new StatisticMathTab(this), new RoutingTab(this)};
		for (int i = 0; i < _tabs.length; i++) {
			_tabs[i].buildPanel();
			_tabs[i].setDataContainers(_dataSets);
			_tabbedPane.addTab(_tabs[i].getTabName(), _tabs[i]);
		}
		_dataSetCombo.addItemListener(this);
		_tabbedPane.addChangeListener(this);
		addWindowListener(new MathFrameWindowListener(this));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setSize(640, 620);
		setLocation(80, 80);
		selectionChanged();
	}

	protected static DataContainer copy(DataContainer dc)
	{
		if (dc instanceof TimeSeriesContainer)
			return (DataContainer) ((TimeSeriesContainer) dc).clone();
		if (dc instanceof PairedDataContainer) {
			PairedDataContainer pdc = new PairedDataContainer();
			((PairedDataContainer) dc).clone(pdc);
			return pdc;
		}
		return dc;
	}

	protected void buildMenus()
	{
		JMenuBar menuBar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.setMnemonic('F');
		file.add(new SaveAction(this, "Save", null));
		file.add(new SaveAsAction(this, "Save As...", null));
		file.addSeparator();
		file.add(new ExitAction(this, "Close"));
		menuBar.add(file);
		JMenu display = new JMenu("Display");
		display.setMnemonic('D');
		PlotAction plot = new PlotAction(this, "Plot", RmaImage.getImageIcon("Images/plot.gif"));
		TabulateAction tabulate = new TabulateAction(this, "Tabulate", RmaImage.getImageIcon("Images/tabulate.gif"));
		display.add(plot);
		display.add(tabulate);
		menuBar.add(display);
		setJMenuBar(menuBar);
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(plot);
		toolBar.add(tabulate);
		getContentPane().add(toolBar, BorderLayout.NORTH);
	}

	protected void buildFrame()
	{
		JPanel main = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(5, 5, 0, 5);
		JLabel label = new JLabel("Selected Data Set:");
		label.setDisplayedMnemonic('S');
		label.setLabelFor(_dataSetCombo);
		main.add(label, c);
		c.gridx = 1;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		main.add(_dataSetCombo, c);
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 2;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		main.add(_tabbedPane, c);

		_statusLineTxt = new TooltipLabel(this, " ");
		_statusLineTxt.setName(" ");
		_statusLineTxt.addMouseListener(new StatusLineHoverListener(this));
		_statusLineTxt.addMouseListener(new StatusLineFocusListener(this));
		JPanel status = new JPanel(new BorderLayout());
		status.setBorder(new EtchedBorder());
		status.add(_statusLineTxt, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(_computeButton);
		buttons.add(_restoreButton);
		_computeButton.addActionListener(this);
		_restoreButton.addActionListener(this);
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(buttons, BorderLayout.NORTH);
		bottom.add(status, BorderLayout.SOUTH);
		c.gridy = 2;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		main.add(bottom, c);
		getContentPane().add(main, BorderLayout.CENTER);
	}

	/** The tab shown. */
	protected MathPanel currentTab()
	{
		return (MathPanel) _tabbedPane.getSelectedComponent();
	}

	public Vector getDataSets()
	{
		return _dataSets;
	}

	public DataContainer getSelectedDataSet()
	{
		return (DataContainer) _dataSetCombo.getSelectedItem();
	}

	public int getSelectedIndex()
	{
		return _dataSetCombo.getSelectedIndex();
	}

	public void setSelectedIndex(int index)
	{
		if (index >= 0 && index < _dataSets.size())
			_dataSetCombo.setSelectedIndex(index);
	}

	/** The combo box of data sets, whose item events tell that another is selected. */
	public JComboBox getDataSetSelector()
	{
		return _dataSetCombo;
	}

	/** Puts a data set in place of the selected one. */
	public void updateSelectedDataSet(DataContainer dc)
	{
		replace(getSelectedIndex(), dc);
	}

	/** Puts a data set in place of the one of the same name. */
	public void updateDataSet(DataContainer dc)
	{
		for (int i = 0; i < _dataSets.size(); i++) {
			DataContainer old = (DataContainer) _dataSets.elementAt(i);
			if (old != null && old.fullName != null && old.fullName.equalsIgnoreCase(dc.fullName)) {
				replace(i, dc);
				return;
			}
		}
		addDataSet(dc, false);
	}

	protected void replace(int index, DataContainer dc)
	{
		if (index < 0)
			return;
		DataContainer old = (DataContainer) _dataSets.elementAt(index);
		if (dc.fileName == null && old != null)
			dc.fileName = old.fileName;
		dc.modified = true;
		_modified = true;
		_dataSets.set(index, dc);
		boolean selected = index == getSelectedIndex();
		_dataSetCombo.removeItemListener(this);
		_dataSetCombo.insertItemAt(dc, index);
		_dataSetCombo.removeItemAt(index + 1);
		if (selected)
			_dataSetCombo.setSelectedIndex(index);
		_dataSetCombo.addItemListener(this);
		dataSetsChanged();
	}

	public void addDataSet(DataContainer dc)
	{
		addDataSet(dc, true);
	}

	/** Adds a data set, which becomes the selected one when select is true. */
	public void addDataSet(DataContainer dc, boolean select)
	{
		if (dc.fileName == null || dc.fileName.length() == 0)
			dc.fileName = _listSelection.getDataManager().DSSFileName();
		_modified |= dc.modified;
		_dataSets.add(dc);
		_originals.add(null);
		_dataSetCombo.addItem(dc);
		dataSetsChanged();
		if (select)
			setSelectedIndex(_dataSets.size() - 1);
	}

	protected void dataSetsChanged()
	{
		for (int i = 0; i < _tabs.length; i++) {
			_tabs[i].setDataContainers(_dataSets);
			_tabs[i].setSelectedDataContainer(getSelectedDataSet());
		}
		updateButtons();
	}

	/** The data sets changed since they were read or saved. */
	public Vector getModifiedDataSets()
	{
		Vector v = new Vector();
		for (int i = 0; i < _dataSets.size(); i++) {
			DataContainer dc = (DataContainer) _dataSets.elementAt(i);
			if (dc != null && dc.modified)
				v.add(dc);
		}
		return v;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	/** The catalog of the main window is brought up to date when this window closes. */
	public void setForceCatalogUpdate(boolean force)
	{
		_forceCatalogUpdate = force;
	}

	public void setComputeButtonEnabled(boolean enabled)
	{
		_computeButton.setEnabled(enabled);
	}

	public void setStatusLineText(String text)
	{
		String shown = (text == null || text.length() == 0) ? " " : text;
		_statusLineTxt.setTipText(shown);
		if (shown.length() > 90)
			shown = shown.substring(0, 87) + "...";
		_statusLineTxt.setName(shown);
		_statusLineTxt.setText(shown);
	}

	protected void updateButtons()
	{
		MathPanel tab = currentTab();
		if (tab == null)
			return;
		_computeButton.setEnabled(tab.isComputable());
		DataContainer dc = getSelectedDataSet();
		int index = getSelectedIndex();
		_restoreButton.setEnabled(tab.canRestore() && dc != null && dc.modified && index >= 0
				&& _originals.elementAt(index) != null);
	}

	protected void selectionChanged()
	{
		for (int i = 0; i < _tabs.length; i++)
			_tabs[i].setSelectedDataContainer(getSelectedDataSet());
		updateButtons();
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
			selectionChanged();
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		MathPanel tab = currentTab();
		if (tab == null)
			return;
		tab.setSelectedDataContainer(getSelectedDataSet());
		updateButtons();
		tab.tabChangedTo();
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == _computeButton)
			compute();
		else if (e.getSource() == _restoreButton)
			restore();
	}

	/** Runs the operation of the tab shown. */
	public boolean compute()
	{
		MathPanel tab = currentTab();
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		try {
			boolean done = tab.compute();
			setStatusLineText(done ? "Compute complete." : "Nothing computed.");
			return done;
		}
		finally {
			setCursor(java.awt.Cursor.getDefaultCursor());
			updateButtons();
		}
	}

	/** Puts the selected data set back as it was read or last saved. */
	public void restore()
	{
		int index = getSelectedIndex();
		if (index < 0 || _originals.elementAt(index) == null)
			return;
		DataContainer original = copy((DataContainer) _originals.elementAt(index));
		replace(index, original);
		original.modified = false;
		_modified = getModifiedDataSets().size() > 0;
		updateButtons();
	}

	/** Saves the changed data sets. */
	public void saveAction()
	{
		Vector v = getModifiedDataSets();
		if (v.size() == 0) {
			JOptionPane.showMessageDialog(this, "No data sets have been changed.", getTitle(),
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		saveAction(v);
	}

	/** Saves the data sets given. */
	public void saveAction(Vector dataSets)
	{
		_listSelection.save(dataSets);
	}

	/** Saves the changed data sets (or the selected one) under names the user gives. */
	public void saveAsAction()
	{
		Vector v = getModifiedDataSets();
		if (v.size() == 0 && getSelectedDataSet() != null)
			v.add(getSelectedDataSet());
		save(v, true);
	}

	/** Saves the data sets, asking for new names when saveAs. */
	public void save(Vector dataSets, boolean saveAs)
	{
		if (saveAs) {
			if (_listSelection.saveAs(dataSets))
				saveCompleted(1, dataSets.size(), dataSets.size());
		}
		else
			_listSelection.save(dataSets);
	}

	/**
	 * The main window finished writing: the changed data sets count as saved (they are what
	 * restore goes back to), and the main window's catalog is updated when this one closes.
	 */
	public void saveCompleted(int operation, int position, int total)
	{
		for (int i = 0; i < _dataSets.size(); i++) {
			DataContainer dc = (DataContainer) _dataSets.elementAt(i);
			if (dc != null && dc.modified) {
				dc.modified = false;
				_originals.set(i, copy(dc));
			}
		}
		_modified = false;
		_forceCatalogUpdate = true;
		setStatusLineText(total + " data set" + (total == 1 ? "" : "s") + " saved.");
		updateButtons();
	}

	/** The data sets the tab shown works on, time series and paired data apart. */
	protected List[] selectedData()
	{
		Vector ts = new Vector();
		Vector pd = new Vector();
		Vector v = currentTab().getSelectedDataSets();
		for (int i = 0; i < v.size(); i++) {
			Object o = v.elementAt(i);
			if (o instanceof TimeSeriesContainer)
				ts.add(copy((DataContainer) o));
			else if (o instanceof PairedDataContainer)
				pd.add(o);
		}
		return new List[] {ts.size() > 0 ? ts : null, pd.size() > 0 ? pd : null};
	}

	public void plotAction()
	{
		_listSelection.plot(selectedData());
	}

	public void tabulateAction()
	{
		_listSelection.tabulate(selectedData(), false);
	}

	/** Closes the window, offering to save changed data sets first. */
	public void exitAction()
	{
		if (getModifiedDataSets().size() > 0) {
			int answer = JOptionPane.showConfirmDialog(this, "Save changed data sets?", getTitle(),
					JOptionPane.YES_NO_CANCEL_OPTION);
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
				return;
			if (answer == JOptionPane.YES_OPTION)
				saveAction();
		}
		setVisible(false);
		dispose();
		_listSelection.closeMath();
		if (_forceCatalogUpdate)
			_listSelection.updateCatalog(true);
	}
}
