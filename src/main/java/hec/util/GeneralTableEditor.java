package hec.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.RmaJTable;
import rma.awt.table.MleHeadRenderer;
import rma.util.RMAFilenameFilter;

/**
 This class implements a generic table for viewing and editing data.
 @see GeneralEditorTable
 */
public class GeneralTableEditor extends JFrame {
	/** The table. */
	protected RmaJTable _table;

	/** The table model. */
	protected GeneralTableModel _tableModel;

	/** Used to save directory setting for later re-use. */
	protected Preferences _preferences = null;

	protected JMenuBar _menuBar;

	/** Contains all menu items which do file operations. */
	protected JMenu _fileMenu;

	/** Contains all menu items which do edit operations. */
	protected JMenu _editMenu;

	protected JMenuItem _deleteRowItem;

	protected JMenuItem _moveRowUpItem;

	protected JMenuItem _moveRowDownItem;

	/**
	 Indicates whether this is a standalone application.
	 If this object is a standalone application, then exit the program
	 on cancel.  Otherwise, only close the screen.
	 Set this to true as soon as you know this is a stand-alone program.
	 */
	public boolean _standAlone = false;

	protected ButtonCmdPanel _cmdPanel;

	int rowOrder[] = null;

	protected File _file = null;

	//
	// ====================================================================
	// Constructors
	// ====================================================================
	public GeneralTableEditor() {
		init();
	}

	/**
	 * DO_NOTHING_ON_CLOSE keeps the window open until EditorWindowCloser calls cancelButton, so
	 * unsaved changes can be confirmed first.
	 */
	protected void init() {
		_tableModel = new GeneralTableModel();
		_table = new GeneralEditorTable(this, this);
		_table.setModel(_tableModel);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	public void openFile() {
		if (!checkForChangedData()) return;
	}

	public void newFile() {
		if (!checkForChangedData()) return;
	}

	public void setRows(Vector rows) {
		_tableModel.setRows(rows);
	}

	public Vector getRows() {
		return _tableModel.getRows();
	}

	/**
	 * Columns are added to the column model by model index. Each call adds another set of columns
	 * and, through build, another set of panels, listeners and menus.
	 */
	public void initialize(String[] colNames, Vector rows) {
		_tableModel.setColumnNames(colNames);
		TableColumnModel tcm = _table.getColumnModel();
		for (int i = 0; i < colNames.length; ++i) {
			tcm.addColumn(new TableColumn(i));
		}

		_table.setColumnLabels(colNames);
		setRows(rows);
		_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		build();
		// set renderers.
		MleHeadRenderer headRenderer = new MleHeadRenderer();
		for (int i = 0; i < tcm.getColumnCount(); ++i) {
			tcm.getColumn(i).setHeaderRenderer(headRenderer);
		}
	}

	public boolean saveData() {
		// Subclasses save the data to _file here and return whether the save succeeded.
		return false;
	}

	/**
	 * With isSaveAs, the user picks _file and returning false means the chooser was cancelled. The
	 * result comes from saveData, which returns false unless a subclass overrides it.
	 */
	protected boolean save(boolean isSaveAs) {
		stopEditing();
		if (isSaveAs) {
			JFileChooser fc = new JFileChooser();
			// The last directory is stored in the user preferences node for the runtime class's
			// package, so each subclass keeps its own directory.
			Preferences prefObj = Preferences.userNodeForPackage(getClass());
			String dirName = prefObj.get("configdirectory", "");
			if (dirName.length() > 0)
				fc = new JFileChooser(dirName);
			else
				fc = new JFileChooser();
			fc.setDialogTitle("Enter file to save to");
			fc.setFileFilter(new RMAFilenameFilter("txt", "*.txt"));
			fc.showOpenDialog(null);
			_file = fc.getSelectedFile();
			if (_file == null) return false;
			// Get current directory and save it in the preferences
			File currentDir = fc.getCurrentDirectory();
			prefObj.put("configdirectory", currentDir.getAbsolutePath());
			_tableModel.setDataChanged(false);
		}
		else {
			_tableModel.setDataChanged(false);
		}
		return saveData();
	}

	/**
	 Lays out the table, the command panel and the menus.
	 */
	protected void build() {
		getContentPane().setLayout(new GridBagLayout());
		// The table has already been created during init.
		_table.setRowHeight(20);
		_table.getSelectionModel().addListSelectionListener(
				new TableSelectionListener(this));
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.;
		c.weighty = 1.;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		// The table takes the top row across two grid columns and all extra space. The command
		// panel sits below it in column 1.
		getContentPane().add(new JScrollPane(_table), c);
		//construct the command object
		_cmdPanel = new ButtonCmdPanel(12);
		_cmdPanel.setApplyAlwaysOn(true);
		// The OK button is relabelled, and okayButton saves before closing.
		_cmdPanel.getButton("OK").setText("Save to Disk");
		c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.;
		c.gridx = 1;
		c.gridy = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);
		((GridBagLayout) getContentPane().getLayout()).setConstraints(
				_cmdPanel, c);
		getContentPane().add(_cmdPanel);
		_cmdPanel.addCmdPanelListener(new CmdPanelListener(this));
		// Window listener stuff.
		addWindowListener(new EditorWindowCloser(this));
		buildMenu();
	}

	protected void buildMenu() {
		_menuBar = new JMenuBar();
		_fileMenu = new JMenu("File");
		_editMenu = new JMenu("Edit");
		buildFileMenu();
		_menuBar.add(_fileMenu);
		buildEditMenu();
		_menuBar.add(_editMenu);
		//set menu bar
		setJMenuBar(_menuBar);
	}

	protected void buildFileMenu() {
		JMenuItem m;
		_fileMenu.setMnemonic('f');
		m = new JMenuItem("New", 'a');
		m.addActionListener(new NewFileAction(this));
		_fileMenu.add(m);
		m = new JMenuItem("Open...", 'a');
		m.addActionListener(new OpenFileAction(this));
		_fileMenu.add(m);
		m = new JMenuItem("Close", 'a');
		m.addActionListener(new CloseFileAction(this));
		_fileMenu.add(m);
		_fileMenu.addSeparator();
		m = new JMenuItem("Save", 'a');
		m.addActionListener(new SaveFileAction(this));
		_fileMenu.add(m);
		m = new JMenuItem("Save As...", 'a');
		m.addActionListener(new SaveAsFileAction(this));
		_fileMenu.add(m);
	}

	protected void buildEditMenu() {
		JMenuItem m;
		_editMenu.setMnemonic('e');
		// Add row menu item.
		m = new JMenuItem("Add Row", 'a');
		m.addActionListener(new AddRowAction(this));
		_editMenu.add(m);
		// Insert row menu item.
		m = new JMenuItem("Insert Row", 'i');
		m.addActionListener(new InsertRowAction(this));
		_editMenu.add(m);
		// Delete row menu item.
		_deleteRowItem = new JMenuItem("Delete Rows", 'd');
		_deleteRowItem.addActionListener(new DeleteRowsAction(this));
		_editMenu.add(_deleteRowItem);
		_editMenu.addSeparator();
		// Move up row menu item.
		_moveRowUpItem = new JMenuItem("Move Row Up", 'u');
		_moveRowUpItem.addActionListener(new MoveUpAction(this));
		_editMenu.add(_moveRowUpItem);
		_moveRowDownItem = new JMenuItem("Move Row Down", 'o');
		_moveRowDownItem.addActionListener(new MoveDownAction(this));
		_editMenu.add(_moveRowDownItem);
		//disable menu items until a row is selected
		_deleteRowItem.setEnabled(false);
		_moveRowUpItem.setEnabled(false);
		_moveRowDownItem.setEnabled(false);
	}

	protected void cellChanged() {
		checkMenuItemsEnabled();
	}

	protected void insertRow() {
		stopEditing();
		// The new row is placed at the selected index, above the old row, and then selected.
		int r = _table.getSelectedRow();
		if (r >= 0) {
			_tableModel.addRow(r);
			_table.setRowSelectionInterval(r, r);
			_tableModel.setDataChanged(true);
		}
		else addRow(); // will mark data as changed.
	}

	public void addRow() {
		// Appends at the end and selects the new last row.
		_tableModel.addRow(_tableModel.getRowCount());
		_table.setRowSelectionInterval(_tableModel.getRowCount() - 1,
				_tableModel.getRowCount() - 1);
		_tableModel.setDataChanged(true);
	}

	protected void deleteRows() {
		stopEditing();
		// The selected indexes are in ascending order, so removing from the end keeps the earlier
		// indexes valid.
		int[] rows = _table.getSelectedRows(); //get the selected rows.
		if (rows.length == 0) return;
		// Remove from the last selected row so the earlier indexes stay valid.
		for (int i = rows.length - 1; i >= 0; --i) {
			_tableModel.removeRow(rows[i]);
		}
		// The selection moves to the row that now sits at the first removed index, or to the one
		// before it. Example: with 3 rows, deleting row 2 leaves 2 rows and selects row 1.
		int r = rows[0];
		if (r == _tableModel.getRowCount()) --r; // the last row was removed
		if (_tableModel.getRowCount() > 0) _table.setRowSelectionInterval(r, r);
		else _table.clearSelection();
		// Updates the menu items for the new selection.
		cellChanged();
		_tableModel.setDataChanged(true);
	}

	protected void moveRowUp() {
		stopEditing();
		int r = _table.getSelectedRow();
		if (r > 0) {
			_tableModel.moveRowUp(r);
			_table.setRowSelectionInterval(r - 1, r - 1);
		}
		cellChanged();
		_tableModel.setDataChanged(true);
	}

	protected void moveRowDown() {
		stopEditing();
		int r = _table.getSelectedRow();
		if (r >= 0 && r < _tableModel.getRowCount() - 1) {
			_tableModel.moveRowDown(r);
			_table.setRowSelectionInterval(r + 1, r + 1);
		}
		cellChanged();
		_tableModel.setDataChanged(true);
	}

	/**
	 * Commits any cell edit in progress, so the model holds the typed value before rows are read,
	 * saved or restructured.
	 */
	protected void stopEditing() {
		TableCellEditor cellEditor = _table.getCellEditor();
		if (cellEditor != null) {
			cellEditor.stopCellEditing();
			Object value = cellEditor.getCellEditorValue();
			int r = _table.getEditingRow();
			int c = _table.getEditingColumn();
			if (r > -1 && c > -1) _table.setValueAt(value, r, c);
		}
	}

	/**
	 Save the data if requested.
	 Then close this app.
	 */
	protected void okayButton() {
		try {
			// okayButton closes only when save returns true; an exception keeps it open.
			if (!save(false)) return; //this will do all the
			// work to save this data.
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Unable to save data:\n" + e.getMessage(),
					getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		close();
	}

	/**
	 * Returns false on Cancel or when the save fails. No and closing the dialog both let the caller go on and
	 * discard the changes.
	 */
	public boolean checkForChangedData() {
		stopEditing();
		if (_tableModel.getDataChanged()) {
			int ret = JOptionPane.showConfirmDialog(this,
					"Data has been modfied.\nDo you want to save it?", getTitle(),
					JOptionPane.YES_NO_CANCEL_OPTION);
			if (ret == JOptionPane.CANCEL_OPTION) return false;
			if (ret == JOptionPane.YES_OPTION && !saveData()) return false;
		}
		return true;
	}

	protected void cancelButton() {
		if (!checkForChangedData()) return;
		close();
	}

	public void close() {
		// A standalone editor ends the whole JVM; otherwise only this window is disposed.
		if (_standAlone) System.exit(0);
		dispose();
	}

	/*------------------------------------------------------------*/
	/* MODULE: Menu_Action */
	/*------------------------------------------------------------*/
	/*-----------------------------------------------*/
	/* SM: checkMenuItemsEnabled */
	/* */
	/* Initialize the menu items for editing. */
	/* depending the currently selected row in the */
	/* table, some menu items are available and some are not */
	/*-----------------------------------------------*/
	protected void checkMenuItemsEnabled() {
		//get currently selected row
		int r = _table.getSelectedRow();
		// These later checks override the enabling above: row 0 cannot move up and the last row
		// cannot move down. With no rows, -1 >= -1 also disables move down.
		if (r >= 0) {
			//enable some menu items on row selection
			_deleteRowItem.setEnabled(true);
			_moveRowUpItem.setEnabled(true);
			_moveRowDownItem.setEnabled(true);
		}
		else {
			//disable some menu items on no row selection
			_deleteRowItem.setEnabled(false);
			_moveRowUpItem.setEnabled(false);
			_moveRowDownItem.setEnabled(false);
		}
		//disable move up/down items when selected row is limit
		if (r == 0) _moveRowUpItem.setEnabled(false);
		if (r >= _tableModel.getRowCount() - 1) _moveRowDownItem
				.setEnabled(false);
	}
}
