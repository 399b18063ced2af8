/*
 * Shows one file's pathnames in a table chosen by table type, with a search panel above and the
 * shared selected-pathname list below a split. The table model holds the pathname list and the
 * filter panel searches it. Selection, default-run and list-shown events reach this panel's
 * observers as ActionEvents whose source is the panel. Events from the search panel are forwarded
 * to the same observers unchanged.
 */
package hec.dssgui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import rma.util.RMAIO;

/**
 * The catalog of one file: a search panel above a table of its pathnames, split from the
 * (shared) list of selected pathnames below. Table types: 0 pathname list, 1 pathname parts,
 * 2 condensed catalog, 3 no pathnames. Observers hear "pathnameSelected",
 * "runDefaultSelection" and "pathnamesShownUpdated".
 */
public class PathnamePanel extends JPanel implements Observer
{
	/**
	 * One font shared by the tables of every panel.
	 */
	static Font tableFont = new Font("Dialog", Font.PLAIN, 11);

	protected PathnameTable _pathnameTable;
	protected AbstractPathnameTableModel _tableModel;
	protected PathnameFilterPanel _filterPanel;
	protected JSplitPane _splitPane;
	protected JScrollPane _selectedScrollPane;
	/**
	 * Marks itself changed on each notification, so every event reaches the observers.
	 */
	protected ObservableClass _observer = new ObservableClass();
	protected CombinedDataManager _dataManager = null;
	protected String _dssFileName;
	protected int _tableType;
	protected JPopupMenu _popup;

	public PathnamePanel(String dssFileName, int tableType, boolean searchMethod, JScrollPane selectedScrollPane)
	{
		super(new BorderLayout());
		// A null name becomes blank, which isEmpty() reads as a placeholder panel.
		_dssFileName = (dssFileName == null) ? "" : dssFileName;
		_selectedScrollPane = selectedScrollPane;
		_filterPanel = new PathnameFilterPanel("Search Pathnames");
		// Search events come back through update() and are passed on to this panel's observers.
		_filterPanel.addObserver(this);
		_tableModel = createTableModel(tableType);
		_tableType = tableType;
		_pathnameTable = new PathnameTable(this, _tableModel);
		_pathnameTable.setFont(tableFont);
		_pathnameTable.getSelectionModel().addListSelectionListener(new PathnameSelectionListener(this));
		_pathnameTable.addMouseListener(new PathnameTableMouseListener(this));
		_pathnameTable.setDragEnabled(true);
		setColumnWidths();

		JPanel top = new JPanel(new BorderLayout());
		top.add(_filterPanel, BorderLayout.NORTH);
		top.add(new JScrollPane(_pathnameTable), BorderLayout.CENTER);
		_splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, _selectedScrollPane);
		// The table and search area take three quarters of any extra height.
		_splitPane.setResizeWeight(0.75);
		add(_splitPane, BorderLayout.CENTER);
		_filterPanel.setTableModel(_tableModel);
		_filterPanel.setSearchMethod(searchMethod);
	}

	protected AbstractPathnameTableModel createTableModel(int tableType)
	{
		switch (tableType) {
		case 0:
			return new PathnameListTableModel();
		case 1:
			return new PathnamePartsTableModel(false);
		case 2:
			return new PathnamePartsTableModel(true);
		// Type 3, and any other number, gives the model that shows no pathnames.
		default:
			return new NonSearchableTableModel();
		}
	}

	protected void setColumnWidths()
	{
		// Only multi-column models get a narrow first column: 50 pixels preferred, 80 at most.
		if (_pathnameTable.getColumnCount() > 1) {
			_pathnameTable.getColumnModel().getColumn(0).setPreferredWidth(50);
			_pathnameTable.getColumnModel().getColumn(0).setMaxWidth(80);
		}
	}

	/** Shows the catalog of a file in a table of the given type. */
	public void newTableView(int tableType, String dssFileName)
	{
		_dssFileName = (dssFileName == null) ? "" : dssFileName;
		_tableType = tableType;
		_tableModel = createTableModel(tableType);
		// The new model replaces the old one in both the table and the filter panel, so searches
		// run on the new catalog.
		_pathnameTable.setModel(_tableModel);
		setColumnWidths();
		_filterPanel.setTableModel(_tableModel);
	}

	public void setPathnameList(String[] pathnames, CombinedDataManager dataManager)
	{
		_dataManager = dataManager;
		// A data manager with a blank file name keeps the name the panel already had.
		if (dataManager != null && dataManager.DSSFileName().length() > 0)
			_dssFileName = dataManager.DSSFileName();
		// The selection is cleared before the list is replaced, so old row numbers are not applied
		// to new rows.
		_pathnameTable.clearSelection();
		_tableModel.setPathnameList(pathnames);
		_filterPanel.setTableModel(_tableModel);
	}

	/** Applies the current search to the new list and tells the observers. */
	public void pathnameListUpdated()
	{
		// With string search and search text entered, the search is run again on the new list;
		// otherwise observers are told directly.
		if (!_filterPanel.getSearchMethod() && _filterPanel.getSearchText().trim().length() > 0)
			_filterPanel.searchByText();
		else
			notifyObservers("pathnamesShownUpdated");
		_pathnameTable.revalidate();
		_pathnameTable.repaint();
	}

	/** A placeholder panel names no file. */
	public boolean isEmpty()
	{
		return _dssFileName.length() == 0;
	}

	public CombinedDataManager getDataManager()
	{
		return _dataManager;
	}

	public int getTableType()
	{
		return _tableType;
	}

	public String[] getPathnameList()
	{
		return _tableModel.getPathnameList();
	}

	public int getPathnamesDisplayedSize()
	{
		return _tableModel.getPathnamesDisplayedSize();
	}

	public DataReferenceSet getAllPathnames()
	{
		DataReferenceSet set = new DataReferenceSet();
		// Walks the model's displayed rows in model order, not the table's view order.
		for (int i = 0; i < _tableModel.getPathnamesDisplayedSize(); i++)
			set.add(_tableModel.getDataReference(i, _dssFileName));
		return set;
	}

	public DataReferenceSet getSelectedPathnames()
	{
		DataReferenceSet set = new DataReferenceSet();
		int[] rows = _pathnameTable.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			// Converts each view row to a model row so a sorted table still yields the right
			// records; rows past the displayed count are skipped.
			int row = _pathnameTable.convertRowIndexToModel(rows[i]);
			if (row < _tableModel.getPathnamesDisplayedSize())
				set.add(_tableModel.getDataReference(row, _dssFileName));
		}
		return set;
	}

	/** The number of records the highlighted rows stand for. */
	public int getSelectedPathnamesSize()
	{
		if (_pathnameTable.getSelectedRowCount() == 0)
			return 0;
		// With rows selected, the count comes from the data references, which can differ from the
		// number of rows.
		return getSelectedPathnames().numberPathnames();
	}

	public String getFirstSelectedPathname()
	{
		DataReferenceSet set = getSelectedPathnames();
		// Returns a blank string when nothing is selected.
		if (set.size() == 0)
			return "";
		return ((DataReference) set.firstElement()).pathname();
	}

	public void clearSelection()
	{
		_pathnameTable.clearSelection();
	}

	public void setSelectionMode(int mode)
	{
		_pathnameTable.setSelectionMode(mode);
	}

	public boolean getSearchMethod()
	{
		return _filterPanel.getSearchMethod();
	}

	public void setSearchMethod(boolean byParts)
	{
		_filterPanel.setSearchMethod(byParts);
		revalidate();
	}

	public void resetSearchString()
	{
		_filterPanel.reset();
	}

	public int getDividerLocation()
	{
		return _splitPane.getDividerLocation();
	}

	public void setDividerLocation(int location)
	{
		_splitPane.setDividerLocation(location);
	}

	/** The list of selected pathnames is shared by every panel: the one shown holds it. */
	@Override
	public void setVisible(boolean visible)
	{
		// The one selected-list scroll pane can sit in only one split pane, so a panel being shown
		// takes it back; the divider location is saved first and then restored, because swapping
		// the component can move it.
		if (visible && _splitPane != null && _splitPane.getBottomComponent() != _selectedScrollPane) {
			int location = _splitPane.getDividerLocation();
			_splitPane.setBottomComponent(_selectedScrollPane);
			_splitPane.setDividerLocation(location);
		}
		super.setVisible(visible);
	}

	@Override
	public void setTransferHandler(TransferHandler handler)
	{
		super.setTransferHandler(handler);
		// Guarded because the table field is unset until the constructor assigns it; afterwards
		// the table shares the panel's handler, so drags from the table use it.
		if (_pathnameTable != null)
			_pathnameTable.setTransferHandler(handler);
	}

	public void setPopup(JPopupMenu popup)
	{
		_popup = popup;
	}

	/** Shows the popup menu, without the items that only work on the selection list. */
	protected void displayPopup(MouseEvent e, Component invoker)
	{
		if (_popup == null)
			return;
		int row = _pathnameTable.rowAtPoint(e.getPoint());
		// A right click on an unselected row selects just that row, so the menu acts on the row
		// clicked.
		if (row >= 0 && !_pathnameTable.isRowSelected(row))
			_pathnameTable.setRowSelectionInterval(row, row);
		int count = _popup.getComponentCount();
		// Hides the last three menu items, e.g. items 7 to 9 of 10; with fewer than three, every
		// item is hidden.
		for (int i = Math.max(0, count - 3); i < count; i++)
			_popup.getComponent(i).setVisible(false);
		_popup.show(invoker, e.getX(), e.getY());
	}

	public void printCatalog(boolean preview)
	{
		// Runs on the event thread after pending events, titled with the file's name taken from
		// its path.
		SwingUtilities.invokeLater(new TablePrintTask(this, _pathnameTable,
				"Catalog of " + RMAIO.getFileFromPath(_dssFileName), preview));
	}

	protected void pathnameSelected()
	{
		notifyObservers("pathnameSelected");
	}

	protected void runDefaultSelection()
	{
		notifyObservers("runDefaultSelection");
	}

	protected void notifyObservers(String command)
	{
		// Observers receive an ActionEvent with this panel as source and the command string.
		_observer.notifyObservers(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
	}

	public void addObserver(Observer o)
	{
		_observer.addObserver(o);
	}

	/** Passes the search panel's events on. */
	@Override
	public void update(Observable o, Object arg)
	{
		// Forwards the search panel's argument as it is, so observers of this panel hear its
		// events too.
		_observer.notifyObservers(arg);
	}
}
