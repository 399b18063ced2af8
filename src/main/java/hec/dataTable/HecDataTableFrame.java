/*
 * A frame around a HecDataTable that shows time series or paired data, chosen by the first
 * container, and runs its menu commands through MenuAction into menuAction. Display settings are
 * held in fields so each setData applies them again, and each change is fired as a property change
 * under the names below. Saving goes to the parent window when it is a SavableDataFrame; otherwise
 * the save methods return false. Editing needs both allowEditing(true) and the Allow Editing
 * check. _lastBounds is static, shared by all table windows, and lets each new one open offset
 * from the last.
 */
package hec.dataTable;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.WindowConstants;

/**
 * Window of a table of time series or of paired data: view, edit, copy and paste, plot, save
 * (through the parent window when it can save data). Its display settings are told to property
 * change listeners under the names below, so the parent can keep them.
 */
public class HecDataTableFrame extends JFrame implements SavableDataFrame
{
	public static final String DATE_STYLE = "dateStyle";
	public static final String QUALITY_STYLE = "showTableQuality";
	public static final String SHOW_COMMAS_PROPERTY = "showTableCommas";
	public static final String SHOW_DATE_AS_TWO_COLUMNS = "showDateTimeAsTwoColumns";

	/** Where the last table window was, for the next one. */
	private static Rectangle _lastBounds = null;

	private final JFrame _parent;
	private final HecDataTable _table;
	private final Title _title = new Title("");
	/**
	 * Either "timeseries" or "paired", set by setData from the first container.
	 */
	private String _tableType = "timeseries";
	private boolean _showCommas = true;
	private boolean _twoColumns = false;
	private int _qualityState = 0;
	/**
	 * Whether editing may be turned on at all; the Allow Editing item can only switch it on within
	 * this.
	 */
	private boolean _allowEditing = false;
	private String _compareMessage = "";
	private final JCheckBoxMenuItem _editItem = new JCheckBoxMenuItem("Allow Editing");
	private final JCheckBoxMenuItem _commasItem = new JCheckBoxMenuItem("Show Commas", true);
	private final JCheckBoxMenuItem _twoColumnsItem = new JCheckBoxMenuItem("Date and Time in Two Columns");
	private final JRadioButtonMenuItem[] _qualityItems = {new JRadioButtonMenuItem("No Quality"),
		new JRadioButtonMenuItem("Quality as Letters"), new JRadioButtonMenuItem("Quality as Numbers")};

	public HecDataTableFrame(JFrame parent)
	{
		super("Data Table");
		_parent = parent;
		_table = new HecDataTable(this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_title, BorderLayout.NORTH);
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		buildMenus();
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowCloseListener(this));
		addComponentListener(new FrameResizeListener(this));
		setSize(600, 500);
	}

	private JMenuItem item(JMenu menu, String text, ActionListener l)
	{
		JMenuItem mi = new JMenuItem(text);
		mi.addActionListener(l);
		menu.add(mi);
		return mi;
	}

	private void buildMenus()
	{
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		item(file, "Save", new MenuAction(this, "save"));
		item(file, "Save As...", new MenuAction(this, "saveAs"));
		file.addSeparator();
		item(file, "Close", new MenuAction(this, "close"));
		bar.add(file);
		JMenu edit = new JMenu("Edit");
		_editItem.addActionListener(new MenuAction(this, "edit"));
		edit.add(_editItem);
		edit.addSeparator();
		item(edit, "Copy", new MenuAction(this, "copy"));
		item(edit, "Paste", new MenuAction(this, "paste"));
		item(edit, "Append Rows", new MenuAction(this, "append"));
		bar.add(edit);
		JMenu view = new JMenu("View");
		_commasItem.addActionListener(new MenuAction(this, "commas"));
		view.add(_commasItem);
		_twoColumnsItem.addActionListener(new MenuAction(this, "twoColumns"));
		view.add(_twoColumnsItem);
		view.addSeparator();
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < _qualityItems.length; i++) {
			group.add(_qualityItems[i]);
			_qualityItems[i].addActionListener(new MenuAction(this, "quality" + i));
			view.add(_qualityItems[i]);
		}
		_qualityItems[0].setSelected(true);
		view.addSeparator();
		item(view, "Edit Title...", new TitleEditListener(_title));
		item(view, "Plot", new MenuAction(this, "plot"));
		bar.add(view);
		setJMenuBar(bar);
	}

	/** Runs a menu command. */
	void menuAction(String command)
	{
		if (command.equals("save")) save();
		else if (command.equals("saveAs")) _table.getTableModel().saveAs(_parent);
		else if (command.equals("close")) Exit_Action();
		else if (command.equals("edit")) editData(_editItem.isSelected());
		else if (command.equals("copy")) _table.copy();
		else if (command.equals("paste")) _table.paste();
		else if (command.equals("append")) _table.getTableModel().appendRows(10);
		else if (command.equals("commas")) setCommasState(_commasItem.isSelected());
		else if (command.equals("twoColumns")) setDateTimeAsTwoColumnsState(_twoColumnsItem.isSelected());
		else if (command.startsWith("quality")) setQualityState(command.charAt(7) - '0');
		else if (command.equals("plot")) _table.getTableModel().plot(this);
	}

	public String getTableType()
	{
		return _tableType;
	}

	/**
	 * Shows the containers, time series or paired data by the kind of the first. Returns -1 when
	 * there is nothing to show, else 0.
	 */
	public int setData(List containers)
	{
		// Null or empty input returns -1 and leaves the table and the title as they were.
		if (containers == null || containers.size() == 0) return -1;
		int status;
		// Only the first container decides the kind, and the whole list goes to that model.
		if (containers.get(0) instanceof PairedDataContainer) {
			_tableType = "paired";
			status = _table.setPairedData(containers, _showCommas);
		}
		else {
			_tableType = "timeseries";
			status = _table.setTimeSeriesData(containers, _showCommas, _qualityState);
			_table.setDateTimeAsTwoColumns(_twoColumns);
		}
		_table.setMlHeaderRenderer();
		// Editable only when editing is both allowed and checked, since a new model starts with
		// its own editable state.
		_table.setEditable(_allowEditing && _editItem.isSelected());
		String name = _table.getTableModel().getNominalName();
		setTitle(name == null || name.length() == 0 ? "Data Table" : name);
		// The full name appears as the subtitle only when a single container is shown.
		_title.setTitle(containers.size() == 1 ? ((DataContainer)containers.get(0)).fullName : "");
		_twoColumnsItem.setEnabled(_tableType.equals("timeseries"));
		for (int i = 0; i < _qualityItems.length; i++) _qualityItems[i].setEnabled(_tableType.equals("timeseries"));
		return status;
	}

	/** Adds data of the table's kind to it. */
	public void addDataToExistingTable(Vector containers)
	{
		AbstractDataTableModel model = _table.getTableModel();
		// The changed flag is kept because reloading the data through setData would otherwise
		// leave the data looking unchanged.
		boolean changed = model.hasDataChanged();
		// Pending edits are written back to the containers first. A non-zero result, which the
		// message gives as duplicate times, means nothing is added.
		if (model instanceof TimeSeriesDataModel && model.updateContainers(null) != 0) {
			JOptionPane.showMessageDialog(this, "Two values of a series have the same time; data not added.", getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		Vector all = model.getDataContainers();
		all.addAll(containers);
		setData(all);
		// setTimeSeriesData reuses this same model object, so restoring the flag here reaches the
		// table. A paired table gets a new model, so its flag is not restored.
		if (model instanceof TimeSeriesDataModel) ((TimeSeriesDataModel)model)._changed = changed;
	}

	/**
	 * Puts the data sets in the table and compares them (decimal places as given, -1 as they are).
	 * Returns the number of differing values, negative when they can't be compared value by value.
	 */
	public int compareDataSets(Vector containers, int decimal)
	{
		setData(containers);
		AbstractDataTableModel model = _table.getTableModel();
		int status;
		// The model kind follows what setData just chose.
		if (model instanceof PairedDataModel) {
			status = ((PairedDataModel)model).compareDataSets(decimal);
			_compareMessage = ((PairedDataModel)model).getCompareMessage();
		}
		else {
			status = ((TimeSeriesDataModel)model).compareDataSets(decimal);
			_compareMessage = ((TimeSeriesDataModel)model).getCompareMessage();
		}
		return status;
	}

	public String getCompareMessage()
	{
		return _compareMessage;
	}

	public void showTable()
	{
		// Each window after the first opens 20 pixels down and right of the last one moved or
		// resized; the first keeps the size set in the constructor.
		if (_lastBounds != null) setBounds(_lastBounds.x + 20, _lastBounds.y + 20, _lastBounds.width, _lastBounds.height);
		setVisible(true);
	}

	public void setCommasState(boolean b)
	{
		boolean old = _showCommas;
		_showCommas = b;
		_commasItem.setSelected(b);
		_table.setCommas(b);
		firePropertyChange(SHOW_COMMAS_PROPERTY, old, b);
	}

	public void setDateTimeAsTwoColumnsState(boolean b)
	{
		boolean old = _twoColumns;
		_twoColumns = b;
		_twoColumnsItem.setSelected(b);
		_table.setDateTimeAsTwoColumns(b);
		_table.setMlHeaderRenderer();
		firePropertyChange(SHOW_DATE_AS_TWO_COLUMNS, old, b);
	}

	/** 0 hides quality, 1 shows it as letters, 2 as numbers. */
	public void setQualityState(int state)
	{
		int old = _qualityState;
		_qualityState = state;
		// Only the menu index is clamped to 0 to 2. A state of 5 checks Quality as Numbers while 5
		// itself still goes to the table.
		_qualityItems[Math.max(0, Math.min(state, 2))].setSelected(true);
		_table.setQualityState(state);
		_table.setMlHeaderRenderer();
		firePropertyChange(QUALITY_STYLE, old, state);
	}

	/** Whether the data may be edited (the file is writable). */
	public void allowEditing(boolean b)
	{
		_allowEditing = b;
		_editItem.setEnabled(b);
		// Taking away permission also switches editing off and clears the check.
		if (!b) editData(false);
	}

	public void editData(boolean b)
	{
		boolean edit = b && _allowEditing;
		_editItem.setSelected(edit);
		_table.setEditable(edit);
		// While editing, the table can grow and offers 2 blank rows for new entries.
		_table.setExtendable(edit, edit ? 2 : 0);
	}

	private void save()
	{
		_table.commitEdit(true);
		_table.getTableModel().save(this);
	}

	public boolean save(DataContainer container)
	{
		// False when the parent can't save data.
		return _parent instanceof SavableDataFrame && ((SavableDataFrame)_parent).save(container);
	}

	public boolean saveAs(Vector containers)
	{
		return _parent instanceof SavableDataFrame && ((SavableDataFrame)_parent).saveAs(containers);
	}

	public boolean saveAs(DataContainer container)
	{
		return _parent instanceof SavableDataFrame && ((SavableDataFrame)_parent).saveAs(container);
	}

	void tableResized()
	{
		// Bounds are recorded only while showing, so the frame's own setup before it is shown
		// doesn't count as the last position.
		if (isShowing()) _lastBounds = getBounds();
	}

	void tableMoved()
	{
		if (isShowing()) _lastBounds = getBounds();
	}

	/** Closes the window, asking first whether to save changed data. */
	public void Exit_Action()
	{
		_table.commitEdit(true);
		if (_table.hasDataChanged() && _parent instanceof SavableDataFrame) {
			int answer = JOptionPane.showConfirmDialog(this, "Save the changes?", getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
			// Cancel or closing the prompt keeps the window open; No closes it without saving.
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) return;
			if (answer == JOptionPane.YES_OPTION) save();
		}
		dispose();
	}

	/**
	 * One instance per menu item, holding that item's command string.
	 */
	private static final class MenuAction implements ActionListener
	{
		final HecDataTableFrame frame;
		private final String command;

		MenuAction(HecDataTableFrame frame, String command)
		{
			this.frame = frame;
			this.command = command;
		}

		public void actionPerformed(ActionEvent e)
		{
			frame.menuAction(command);
		}
	}
}
