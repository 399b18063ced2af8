package hec.dssgui.excel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAJTabbedPane;
import rma.awt.RmaJTextField;

/**
	ExcelPanel provides a user interface for an Excel Workbook.
	It can not be used by itself because it does not have a container(ie. Frame or Dialog)
	to control layout with buttons(OK,Cancel) often required.
	
	ExcelDialog is a Dialog wrapper for this object that should be used instead.
*/
public class ExcelPanel extends JPanel {
	/**
	 * Holds one tab per worksheet. Each tab's component is the JScrollPane returned by
	 * ExcelTable.getScrollPane.
	 */
	private RMAJTabbedPane tabbedPane;
	RmaJTextField pathField;
	private ButtonCmdPanel buttonPanel;
	private Workbook workbook;
	protected boolean _canceled;

	public ExcelPanel() {
		super(new GridBagLayout());
		buildControls();
	}

    protected void buildControls() {
		/////////////////// panel tabs holds all excel tab/worksheets ///////////////////
		/////////////////////////////////////////////////////////////////////////////////
		tabbedPane = new RMAJTabbedPane();
		tabbedPane.setTabPlacement(SwingConstants.BOTTOM);
		GridBagConstraints gbc = new GridBagConstraints(); 
		gbc.gridx = 0; 
		gbc.gridy = 0; 
		gbc.weightx = 1; 
		gbc.weighty = 1; 
		gbc.anchor = GridBagConstraints.NORTHWEST; 
		gbc.fill = GridBagConstraints.BOTH; 
		gbc.insets = RMAInsets.INSETS5555;
		add(tabbedPane, gbc);
	
		
		/////////////////////// read-only text field ////////////////////////////////
		/////////////////////////////////////////////////////////////////////////////
		pathField = new RmaJTextField();
		pathField.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// The path field sits in grid row 2, below the button panel in row 1.
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		add(pathField, gbc);

		////////////////////// button panel ///////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////////////
		buttonPanel = new ButtonCmdPanel(12);	
		// The same constraints object is reused. GridBagLayout copies constraints on add, so these
		// changes do not affect pathField.
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		add(buttonPanel, gbc);

		addListeners();
    }

    protected void addListeners() {
		buttonPanel.addCmdPanelListener(new PanelButtonListener(this));
    }


	/**
		Open the excel file /param filepath.
		Create a tab for each worksheet in the workbook.
		
		@param filepath absolute path of file to open
	*/
	public boolean loadFile(String filepath) {
		File file = new File(filepath);
		// A missing or unreadable file returns false without opening anything, and no tabs are
		// added.
		if(!file.exists() || !file.canRead())
			return false;
		try {
			workbook = Workbook.getWorkbook(new File(filepath));
        } catch (BiffException e) {
			System.out.println("BiffException "+e);
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			System.out.println("IOException "+e);
			e.printStackTrace();
			return false;
        }

		// Tabs are added in sheet order, so a tab index equals its sheet index in the workbook.
		int numberOfSheets = workbook.getNumberOfSheets();
		for(int i=0;i<numberOfSheets;++i)
			addTab(i);
		return true;
    }

	/**
		Create and add a tab to the tabbed pane.
		The tab holds a table showing the sheet.
		
		@param sheetIndex index of the sheet to add
	*/
	protected void addTab(int sheetIndex) {
		Sheet sheet = workbook.getSheet(sheetIndex);
		ExcelTable table = new ExcelTable(this, sheet);
		//add listener so tabs coordinate selections
		table.getSelectionModel().addListSelectionListener(new PanelSelectionListener(this,table));
		tabbedPane.addTab(
			sheet.getName(), table.getScrollPane());
	}

	/** Setup the panels menu items */
	public JMenuBar getJMenuBar() {
		// Returns a new, empty menu bar on every call.
		return new JMenuBar();
	}

	/**
		closes the excel workbook and frees resources
	*/
	public void close() {
		// The workbook reference is cleared, so repeated calls do nothing.
		if(workbook != null) {
			workbook.close();
			workbook = null;
		}
	}

	/**
		Have the user's hit the cancel button
		on this screen.
		
		@return true is user canceled
	*/
	public boolean isCanceled() {
		return _canceled;
	}

	/**
		Return the name of the currently selected workbook.
		
		@return name of selected workbook
	*/
	public String getSelectedWorkbook() {
		// The tab title is the sheet name. With no tabs the index is -1 and null is returned.
		int index = tabbedPane.getSelectedIndex();
		if(index < 0)
			return null;
		return tabbedPane.getTitleAt(index);
	}
	
	protected ExcelTable getSelectedTable() {
		// The cast relies on every tab component being the scroll pane added in addTab.
		JScrollPane pane = (JScrollPane)tabbedPane.getSelectedComponent();
		if(pane == null)
			return null;
		//returns table with updated sheet
		return (ExcelTable)pane.getViewport().getView();
	}

	/**
		Select the tab whose title matches the given name, ignoring case.
		
		@param workbookName name of workbook to be selected
		
		@return true if workbookName existed in workbook
	*/
	public boolean setSelectedWorkbook(String workbookName) {
		// The comparison ignores case, and the first matching tab wins.
		if(workbookName == null)
			return false;
		int count = tabbedPane.getTabCount();
		for (int i = 0; i < count; i++) {
			if(workbookName.equalsIgnoreCase(tabbedPane.getTitleAt(i))) {
				tabbedPane.setSelectedIndex(i);
				return true;
			}
		}
		return false;
	}

	/**
		@return String as if the user selected a range with
		name ranges, e.g. A1..G20.
	*/
	public String getSelectedRange() {
		// Like getSelectedTable, returns null when no tab is selected.
		JScrollPane pane = (JScrollPane)tabbedPane.getSelectedComponent();
		if(pane == null)
			return null;
		ExcelTable table = (ExcelTable)pane.getViewport().getView();
		return table.getSelectedRangeString();
	}

	public void setSelectedRange(String range) {
		JScrollPane pane = (JScrollPane)tabbedPane.getSelectedComponent();
		if(pane == null)
			return;
		ExcelTable table = (ExcelTable)pane.getViewport().getView();
		table.setSelectedRangeString(range);
	}

	/**
	*  Get the selected data
	* @return List of selected rows of data.  Each row contains a List with the
	* data from that row
	*/
	public List getSelectedData() {
		ExcelTable table = getSelectedTable();
		if(table == null)
			return new ArrayList(0);
		return table.getSelectedData();
	}
}
