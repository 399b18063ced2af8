package hec.dssgui;

import hec.heclib.util.HecTime;
import hec.heclib.util.booleanContainer;
import hec.util.ButtonTabComponent;
import hec.util.TimeWindowDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.TransferHandler;

import rma.util.RMAIO;

/**
 * Panel used to list pathnames that are used available for working with in a
 * GUI. Also provides components for managing selections of pathnames and
 * to filter the names shown by part or complete pathname.
 *@see    PathnamePanel
 */
public class SelectionAndFilterPanel extends JPanel implements Observer
{
    /** Selection mode: 1 for a single path, otherwise multiple paths */
	private int pathSelectionMode = 0;
    /** Main panel with pathnames, a filter part, and a list of selected pathnames */
    protected PathnamePanel _currentPathnamePanel;
    /** ListSelectionModel for handling mouse events */
    protected ListSelectionModel _selectedListSelectionModel;
    /** List of selected pathnames */
    protected DataReferenceSet _selectionList = new DataReferenceSet();
    /** List of pathnames selected during previous set of selections */
    protected DataReferenceSet _previousSelectionList = new DataReferenceSet();
    /** JList used to display selected pathnames */
    protected JList        _selectedListDisplay;
    /** Used to respond to various GUI actions */
    protected ObservableClass _observer;
    /** Provides popup menu for right clicking on pathnames */
    protected  JPopupMenu _popup;
    /** TransferHandler applied to the pathname lists */
    protected TransferHandler _transferHandler = null;
    /** Container for selected pathname JList */
    protected JScrollPane   _selectedScrollPane;
    /** TabbedPane object to handle mutiple DSS Files within a given panel*/
    protected JTabbedPane _tabbedPane;
    /** Dialog for setting time window for retrieving data sets*/
    protected TimeWindowDialog _timeWindowDialog;
    /** Flag to determine whether to show dss files in Tab's or in the same window*/
    protected boolean _useTabbedPanes;
    /** Set while a new table view is built, so tab changes are ignored */
    private boolean tableViewInProgress = false;
    /** Selected pathname button panel */
    public javax.swing.JPanel _selectionButtonsPanel;
    /** Adds selected pathnames (highlighted in top pane) to Selected Pathnames list */
    public javax.swing.JButton _selectButton;
    /** Removes highlighted pathnames in Selected Pathnames list */
    public javax.swing.JButton _unselectButton;
    /** Clears all pathnames from Selected Pathnames list */
    public javax.swing.JButton _clearSelectionButton;
    /** Restores previously cleared Selected Pathnames list */
    public javax.swing.JButton _restoreSelectionButton;
    /** Sets time window for selected or displayed pathnames */
	public javax.swing.JButton _setTimeWindowButton;
    /** Adds only displayed pathnames to Selected Pathnames list */
    public javax.swing.JButton _addPathnamesButton;
    /** Replaces selection list with displayed pathnames */
    public javax.swing.JButton _replacePathnamesButton;
    /** start DSSFile name from the constructor*/
    protected String _dssFileName = "";
    static Font font = new Font("Dialog", Font.PLAIN, 11);
    /**
     * panel for displaying one or more pathname panels for selecting
     * pathnames displayed in the pathname panel
     * @param tableType
     * @param searchMethod 
     */
    public SelectionAndFilterPanel(int tableType, boolean searchMethod, boolean useTabbedPanes, 
    		String dssFileName, Preferences pref){
    	_useTabbedPanes = useTabbedPanes; 
    	// The file name must be set before build, because createPathnamePanel passes it to the
    	// first panel.
    	_dssFileName = dssFileName;
    	_observer = new ObservableClass();
    	_timeWindowDialog = new TimeWindowDialog(null, "Set Time Window", pref, false);
    	build(tableType, searchMethod);
    } // constructor
    
    /**
     * Mode 2 removes the add and replace pathnames buttons,
     * mode 1 removes the time window button.
     * @param mode
     */
    public void setMode(int mode){
    	// Removed buttons are not added back; values other than 1 and 2 change nothing.
    	if (mode == 2)
    	{
    		this._selectionButtonsPanel.remove(this._addPathnamesButton);
    		this._selectionButtonsPanel.remove(this._replacePathnamesButton);
    	}
    	else if (mode == 1)
    	{
    		this._selectionButtonsPanel.remove(this._setTimeWindowButton);
    	}
    } // setMode(int)
    
    /**
     * returns the selected pathname list count
     * @return the count of selected pathnames
     */
    public int getSelectedPathnamesSize() {
        return getSelectedPathnamesSize(false);
    } // getSelectedPathnamesSize()
    
    /**
     * returns the selected pathname list count
     * @param fromPanel determines whether to obtain pathnames from, true = Main selected pathname list,
     * false = Selected Pathnames list.
     * @return the count of selected pathnames
     */
    public int getSelectedPathnamesSize(boolean fromPanel) {
    	// Falls back to the count of rows highlighted in the pathname panel when the selection
    	// list is empty.
    	int size = this.getSelectionListSize();
    	if (size == 0 || fromPanel)
    		size = _currentPathnamePanel.getSelectedPathnamesSize();
        return size;
    } // getSelectedPathnamesSize()
    
   /**
    * returns count of displayed pathnames
    * @return the count of displayed pathnames
    */
   public int getPathnamesDisplayedSize() {
        return _currentPathnamePanel.getPathnamesDisplayedSize();
    } // getPathnamesDisplayedSize()
   
   /**
    * returns all displayed pathnames as a string array
    * @return the list of displayed pathnames
    */
   public String[] getPathnameList() {
       return _currentPathnamePanel.getPathnameList();
   } // getPathnmameList()
    
    /**
     * returns the list of pathname(s) selected by the user
     * @return a vector of DataReference objects
     */
    public DataReferenceSet getSelectedPathnames() {
        return getSelectedPathnames(false);
    } // getSelectedPathnames()
    
    /**
     * Convienience method that itterates through the selected pathnames JList
     * and returns the selected DataReference objects
     * @param fromPanel determines whether to obtain pathnames from, true = Main selected pathname list,
     * false = Selected Pathnames list.
     * @return the selected pathnames in a DataReferenceSet object
     */
    public DataReferenceSet getSelectedPathnames(boolean fromPanel) {
		HecTime startTime = new HecTime();
		HecTime endTime = new HecTime();
		booleanContainer hasT = new booleanContainer();
		// The time window is read every time and applied to whichever set is returned.
		_timeWindowDialog.getTimeWindow(startTime, endTime, hasT);
		if(fromPanel || _selectionList.size() <= 0) {
	        DataReferenceSet pathnames = _currentPathnamePanel.getSelectedPathnames();
	        // When nothing is highlighted in the pathname panel, the rows highlighted in the
	        // selected list are used instead.
	        if (pathnames.size() == 0)
	        {
	            Object[] o = _selectedListDisplay.getSelectedValues();
	            for (int i = 0; i < o.length; i++) {
	                pathnames.add(o[i]);
	            }
	        } 
	        pathnames.setTimeWindow(startTime, endTime);
	        return (pathnames);
		}
		else {
			_selectionList.setTimeWindow(startTime, endTime);
			// Returns the selection list itself, not a copy, so callers share the list shown in
			// the bottom pane.
			return _selectionList;	
		}
    } // getSelectedPathnames()
    
    /**
     * convienience method to return the number of selected pathnames
     * @return The number of selected pathnames
     */
    public int getSelectionListSize() {
    	int size;
        int temp = 0;
    	// For table type 2 each reference can stand for several records, so their sizes are
    	// summed. Example: two references of size 3 and 4 give 7, while other table types give 2.
    	if(this._currentPathnamePanel.getTableType() == 2) {
    		int listSize = this._selectionList.size();
    		for(int i = 0; i < listSize; ++i) {
			DataReference dref = (DataReference)_selectionList.get(i);
			temp += dref.size();
    		}
    		return temp;
    		
    	}
    	size = _selectionList.size();
    	return size;
    } // getSelectionListSize()
    
    /**
     * returns the first highlighted pathname in the current catalog
     * @return The currently selected pathname in the top pane. Returns the first 
     * selected path if there is more than one in the selected pathnames pane.
     */
    public String getFirstSelectedPathname() {
    	String pname = "";
    	// Entries in the selection list take priority over highlighted catalog rows.
    	if(_selectionList.size() > 0) {
    		DataReference data = (DataReference)_selectionList.elementAt(0);
    		// Returns the pathname of the first selection list entry, not of a highlighted row.
    		pname = data.getPathname();
    	}
        else {
        	pname = _currentPathnamePanel.getFirstSelectedPathname();
        }
    	return pname;	
    } // getFirstSelectedPathname()

    public int getTabDroppedIndex() {
    	Point loc = getMousePosition(true);
    	int index = _tabbedPane.indexAtLocation(loc.x, loc.y);
    	return index;
    }
    public int getSelectedIndex(){
    	return _tabbedPane.getSelectedIndex();
    }
    /**
     * Obtain the hec.dssgui.CombinedDataManager for the dss file
     * shown in the tab at the given index
     * @return hec.dssgui.CombinedDataManager for the pathname table or
     * null if data manager has not been set or is unknown.
     */
    public CombinedDataManager getDataManager(int index) {
    	PathnamePanel panel = (PathnamePanel)_tabbedPane.getComponentAt(index);
    	return panel.getDataManager();
    } // getDataManager()    
    public CombinedDataManager getDataManager() {
        return _currentPathnamePanel.getDataManager();
    } // getDataManager()
    
    /**
     * Returns the CombinedDataManager associated with the dssFileName parameter.
     * A New DataManager is generated it none associated with the file name.
     * @param dssFileName The name of the DSS file used to find an associated DataManager.
     * @return A DataManager for the DSS file parameter.
     */
    public CombinedDataManager getDataManager(String dssFileName){
    	// A file already open in a tab reuses that tab's manager.
    	for(int index = 0; index < _tabbedPane.getTabCount(); index++) {
    		PathnamePanel panel = (PathnamePanel)_tabbedPane.getComponentAt(index);
    		CombinedDataManager dm = panel.getDataManager();
    		if(dm.isSameFile(dssFileName))
    			return dm;
    		
    	}
    	//Not managed yet, create a new one
    	CombinedDataManager dm = null;
    	boolean remote = false;
        dm = _currentPathnamePanel.getDataManager();
        if (dm != null)
            remote = dm.isRemote();
        // A remote current manager is returned as it is, without a file name set; otherwise a new
        // local manager is made for the file.
        if (dm == null || !remote) {
	            dm = new CombinedDataManager(remote);
	            dm.setDSSFileName(dssFileName);
        }
        	
    	return dm;
    }
    
    /**
     * Returns a list of all DSS file objects that are open within this panel
     * @return Vector of DSS file names.
     */
    public Vector getDssFilenames() {
    	Vector<String> fileNames = new Vector<String>();
    	for(int index = 0; index < _tabbedPane.getTabCount(); index++) {
    		PathnamePanel panel = (PathnamePanel)_tabbedPane.getComponentAt(index);
    		CombinedDataManager dm = panel.getDataManager();
    		if(dm != null) {
    			 String dssFile = dm.DSSFileName();
    			// Panels without a manager and managers with an empty file name are left out.
    			if(dssFile.length() > 0)
    				fileNames.add(dssFile);
    		}
    	}
    	return fileNames;
    }
    
    /**
     * Sets the method used for searching pathnames
     * @param searchMethod True if part, false if whole pathname
     */
    public void setSearchByPartsMethod(boolean searchMethod) {
        _currentPathnamePanel.setSearchMethod(searchMethod);
    } // setSearchByPartsMethod()
    
    public void resetSearchString(){
    	_currentPathnamePanel.resetSearchString();
    }
    
    /**
     * Method used to set the table type to use to manage the 
     * pathnames and create a new catalog panel
     * @ param tableType Type of tables to use
     * @ param useTabs use tabs for this dss file
     */
    public void newTableView(int tableType, boolean useTabs, String dssFileName) {
    	// Tab adds and removes below fire tab change events; this flag makes tabSelected ignore
    	// them until the new panel is fully set up and current.
    	tableViewInProgress = true;
    	_dssFileName = dssFileName;   	
        if (_useTabbedPanes && useTabs) {
            if (_tabbedPane.getTabCount() > 0) {
                Component c = _tabbedPane.getComponentAt(0);
                if (c != null && c instanceof PathnamePanel) {
                	boolean empty = ((PathnamePanel)c).isEmpty();
                	// A first tab holding an empty panel is a placeholder from startup or from
                	// closing every tab; it is dropped so the real file takes its place.
                	if (empty)
                	{
                		_tabbedPane.remove(0);
                	}
                }
            }
            // The divider position is read from the outgoing panel so the new tab opens with the
            // same split.
            int pos = _currentPathnamePanel.getDividerLocation();
            boolean searchMethod = _currentPathnamePanel.getSearchMethod();
            PathnamePanel old = _currentPathnamePanel;
            _currentPathnamePanel = createPathnamePanel(tableType, searchMethod);
            _currentPathnamePanel.newTableView(tableType, dssFileName);
            _tabbedPane.addTab(RMAIO.getFileFromPath(dssFileName), null, _currentPathnamePanel, dssFileName);
	        int i = _tabbedPane.getTabCount() - 1;
	        // Only a panel with pathnames gets a close button; an empty placeholder tab cannot be
	        // closed.
	        if (!_currentPathnamePanel.isEmpty())
	        {
	        	String tip = "Close file "  + dssFileName;
	        	_tabbedPane.setTabComponentAt(i, new ButtonTabComponent(_tabbedPane, tip));        	
	        }	
	        _currentPathnamePanel.setDividerLocation(pos);
	        if (old != null && i > 0)
	        	old.setDividerLocation(pos);
        } else {
        	_currentPathnamePanel.newTableView(tableType, dssFileName);
        }
        // This is a static flag, so it affects every DataReference: file names are shown only
        // while more than one tab is open.
        if (_useTabbedPanes && _tabbedPane.getTabCount() > 1) {
        	DataReference._showFilename = true;
        }
        else {
        	DataReference._showFilename = false;
        }
    	tableViewInProgress = false;
    } // newTableView()
    
    /**
     * Set the list of catalog pathnames and the Data Manager for the DSSFile referenced.
     * @param pathnames String[] of pathnames
     * @param dm CombinedDataManager for the DSSFile used to generate the pathnames.
     */
    public void setPathnameList(String[] pathnames, CombinedDataManager dm) {
    	if(pathnames != null && _currentPathnamePanel != null) {
    		_currentPathnamePanel.setPathnameList(pathnames,dm);    		
    	}
    } // setPathnameList()
    
    /**
     * Method used after setPathnameList() has returned. Performs any cleanup required when a panel
     * or dialog is updated.
     */
    public void pathnameListUpdated() {
        _currentPathnamePanel.pathnameListUpdated();
        if(_useTabbedPanes){
        	// Brings the tab of the panel just filled to the front.
        	_tabbedPane.setSelectedComponent(_currentPathnamePanel);
        }
        this.revalidate();	
    }
        
    protected void tabClosed(int index){
    	if (ListSelection.debug)
    		System.out.println("SelectionAndFilterPanel.tabClosed() " + index);	
        Component c = _tabbedPane.getComponentAt(index);
        if (c instanceof PathnamePanel) {
        	CombinedDataManager dm = ((PathnamePanel)c).getDataManager();
        	if(dm != null) {
        		// The manager is closed and observers told before the panel is emptied.
        		dm.close();
        		this.dssFileClosed();
        		((PathnamePanel)c).setPathnameList(new String[0], null);
        	}
        }
    }
    
    protected void tabSelected() {
        if (tableViewInProgress)
        	return;
    	if (ListSelection.debug)
    		System.out.println("SelectionAndFilterPanel.tabSelected()");
    	Component c = _tabbedPane.getSelectedComponent();
    	// No selected component means the last tab was closed; an empty placeholder view is built,
    	// keeping the old data manager.
    	if (c == null){
    		int type = _currentPathnamePanel.getTableType();
    		CombinedDataManager dm = _currentPathnamePanel.getDataManager();
    		newTableView(type, _useTabbedPanes, "");
    		setPathnameList(new String[0], dm);
    		return;
    	}
    	if (!(c instanceof PathnamePanel)) {
            return;
        }
        PathnamePanel newPanel = (PathnamePanel)c;
        // Reselecting the current panel sends no dssFileChanged event.
        if (newPanel == _currentPathnamePanel){
        	return;
        }
    	if (ListSelection.debug)
    		System.out.println("SelectionAndFilterPanel.tab switched");
    	// The divider position moves from the old panel to the new one so switching tabs keeps the
    	// split.
    	int pos = _currentPathnamePanel.getDividerLocation();
        _currentPathnamePanel = newPanel;
        _currentPathnamePanel.setDividerLocation(pos);
        dssFileChanged();	
    }
    
    public void addObserver(Observer o){
    	if(_observer != null) {
	    	_observer.addObserver(o);
	    	// o is registered only on the panel current now; createPathnamePanel registers just
	    	// this object on panels made later.
	    	_currentPathnamePanel.addObserver(o);
    	}
    }
    /**
     * Set the popup menu to be used with displayed pathnames for a particular action
     * @param popup The menu to be shown.
     */
    public void setPopup(JPopupMenu popup) {
    	_popup = popup;
    	_currentPathnamePanel.setPopup(_popup);
    } // setPopup()
    
    /**
     * Display the popup menu. Method relocates the menu if necessary so it fits
     * on the screen.
     * @param e Mouse event requesting the popup.
     * @param invoker Component requesting the popup.
     */
    protected void displayPopup(MouseEvent e, Component invoker) {
        int x = e.getX();
        int y = e.getY();
        Dimension menuSize = _popup.getPreferredSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Point loc = getLocationOnScreen();
        // Moves the menu up so its bottom stays 50 pixels above the screen edge. Example: screen
        // height 1080, panel at y 700, click at y 300, menu height 120 gives diff -90, so the menu
        // is shown at y 210.
        int diff = screenSize.height - (loc.y + y + menuSize.height + 50);
        if (diff < 0) y += diff;    
        if (invoker instanceof JList){
        	JList l = (JList)invoker;
        	int[] selected = l.getSelectedIndices();
        	if (selected.length == 1)
        	{
                // the last three menu items only apply to a single selected entry
                int count = _popup.getComponentCount();
                for (int i = count-3; i < count ; ++i) {
            		_popup.getComponent(i).setVisible(true);        			
        		}
                boolean moveUp = true;
                boolean moveDown = true;
                int size = ((JList)invoker).getModel().getSize();
                if (selected[0] == size-1)
                	moveDown = false;
                if (selected[0] == 0)
                	moveUp = false;
                _popup.getComponent(count-2).setEnabled(moveUp);
                _popup.getComponent(count-1).setEnabled(moveDown);
                _popup.show(invoker, x, y);   
                return;
        	}
        }
        // Any other invoker, or a selection of zero or several rows, hides the three single-entry
        // items.
        int count = _popup.getComponentCount();
        for (int i = count-3; i < count; ++i) {
    		_popup.getComponent(i).setVisible(false);        			
		}
        _popup.show(invoker, x, y);   
    } // displayPopup()
    
    /**
     * Perform a default action for selecting the desired pathnames from 
     * outside this class if desired.
     */
    protected void  runDefaultSelection() {
        addToSelection();
        updateButtons();  
    } // runDefaultSelection()
    
    /**
     * updates selection buttons
     * and the observer for ObservableClass
     */
    protected void selectionUpdated() {
        updateButtons();  
    	// Observers tell the events apart by the action command text.
    	ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_FIRST, "selectionUpdated");
    	if(_observer != null) {
    		_observer.notifyObservers(e);    		
    	}
    } // selectionUpdated()
    /**
     * Updates the selection buttons and the Observer given the DSS file
     * has changed in the current tab.
     */
    protected void dssFileChanged() {
    	updateButtons();  
    	ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_FIRST, "dssFileChanged");
    	if(_observer != null) {
    		_observer.notifyObservers(e);    		
    	}
    }
    /**
     * Updates the selection buttons an the observer given the dss
     * for the current tab has been closed.
     */
    protected void dssFileClosed() {
    	updateButtons();  
    	ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_FIRST, "dssFileClosed");
    	if(_observer != null) {
    		_observer.notifyObservers(e);    		
    	}
    } // dssFileClosed()
    /**
     * Updates the selection buttons and notifies the observers to add pathnames
     */
    protected void addPathnames(){
    	updateButtons();
    	ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_FIRST, "addPathnames");
    	if(_observer != null) {
    		_observer.notifyObservers(e);
    	}
    } // addPathnames
    protected void replacePathnames(){
    	updateButtons();
    	ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_FIRST, "replacePathnames");
    	if(_observer != null) {
    		_observer.notifyObservers(e);
    	}
    } // replacePathnames
    
	/**
	 * Open the time window dialog
	 */
	public void openTimeWindowDialog() {			
		// Observable ignores an observer that is already registered, so repeated opens do not add
		// duplicates.
		_timeWindowDialog.addObserver(this);
		_timeWindowDialog.setVisible(true);		
	} // openTimeWindowDialog()
    
	/**
	 * returns the time window prefix message based on user selection
     * @return The time window for converting messages
	 */
	public String getTimeWindowMessage()
	{
		return _timeWindowDialog.getTimeWindowMessage();
	}
	public void setTimeWindow(HecTime t1, HecTime t2, boolean hasTimeWindow)
	{
		_timeWindowDialog.setTimeWindow(t1, t2, hasTimeWindow);

	}
    /**
     * Applies a time window to the pathnames in the selection list
     * @param t1 Start of time window.
     * @param t2 End of time window.
     * @param hasTimeWindow True if time window has been set.
     */
	public void setDataTimeWindow(HecTime t1, HecTime t2, boolean hasTimeWindow)
	{	
		// With no time window set, entries keep whatever window they already had.
		if (hasTimeWindow){
			for(int idx = 0; idx < _selectionList.size(); ++idx){
				DataReference data = (DataReference)_selectionList.get(idx);
				data.setTimeWindow(t1, t2);
			}
		}
	} // setDataTimeWindow()
    /**
     * Prints the catalog of the current pathname panel
     */
	public void printCatalog(boolean prompt){
		this._currentPathnamePanel.printCatalog(prompt);
		
	} // printCatalog()
    /**
     * Create the pathname selection panel and the selection buttons.
     * @param tableType Type of catalog preference to use.
     * @param searchMethod Method of pathname searching: true = partial pathname, false = whole pathname.
     */
    protected void build(int tableType, boolean searchMethod) {
        this.setLayout(new GridBagLayout());
        buildSelectionPanel(tableType, searchMethod);
        buildSelectionButtons();
        
    } 
    /**
     * Build the panel which contains the pathname listing.
     * @param tableType Type of catalog preference to use.
     * @param searchMethod Method of pathname searching: true = partial pathname, false = whole pathname.
     */
    protected void buildSelectionPanel(int tableType, boolean searchMethod) {
    	// The tabbed pane is created even without tabs because other methods loop over it; with
    	// tabs off it stays empty.
    	_tabbedPane = new SelectionTabbedPane(this, JTabbedPane.TOP);
    	_tabbedPane.addChangeListener(new TabSelectionListener(this));
    	
        // Create selected pathname list display
        _selectedListDisplay = new JList();
        _selectedListDisplay.setListData(_selectionList);
        _selectedListDisplay.setFont(font);
        _selectedListDisplay.setBackground(Color.white);
        
        // Create scrollpane for selected pathnames
        _selectedScrollPane = new JScrollPane();
        _selectedScrollPane.setMinimumSize(new Dimension(300,60));
        _selectedScrollPane.getViewport().add(_selectedListDisplay);
        _selectedScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        
        //  Create listeners for selection changes and mouse clicks on selected pathnames
        _selectedListSelectionModel = _selectedListDisplay.getSelectionModel();
        _selectedListSelectionModel.addListSelectionListener(new SelectionUpdateListener(this));
        _selectedListDisplay.addMouseListener(new ListMouseListener(this));

        _currentPathnamePanel = createPathnamePanel(tableType, searchMethod);
        //set up the layout
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        
        // With tabs off, a single pathname panel is reused for every file.
        if(_useTabbedPanes){
        	_tabbedPane.addTab(RMAIO.getFileFromPath(_dssFileName), null, _currentPathnamePanel, _dssFileName);
	        if (!_currentPathnamePanel.isEmpty())
	        {
	        	int idx = _tabbedPane.getTabCount()-1;
	        	_tabbedPane.setTabComponentAt(idx, new ButtonTabComponent(_tabbedPane));        	
	        }
			this.add(_tabbedPane, gridBagConstraints);
        } else {
        	this.add(_currentPathnamePanel, gridBagConstraints);
        }
    } 
    /**
     * Build the Pathname selction buttons panel.
     *
     */
    protected void buildSelectionButtons() {
        _selectionButtonsPanel = new javax.swing.JPanel();
        // FlowLayout positions the buttons, so the setBounds values below are replaced on layout.
        _selectionButtonsPanel.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 20, 3));
        _selectionButtonsPanel.setBounds(0, 387, 734, 45);
        _selectionButtonsPanel.setFont(font);
        _selectionButtonsPanel.setForeground(new Color(0,0,0));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = GridBagConstraints.RELATIVE;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(6,0,6,0);
        add(_selectionButtonsPanel, gridBagConstraints);
        
        // init selection button
        _selectButton = new javax.swing.JButton("Select");
        _selectButton.setMnemonic('l');
        _selectButton.setActionCommand("Select");
        _selectButton.setToolTipText("Add highlighted pathname(s) to selection list");
        _selectButton.setBounds(122, 10, 65, 25);
        _selectButton.setFont(font);
        _selectButton.setForeground(new Color(0,0,0));
        _selectionButtonsPanel.add(_selectButton);
        _selectButton.setEnabled(false);
        _selectButton.addActionListener(new AddToSelectionListener(this));
        
        // init unselection button
        _unselectButton = new javax.swing.JButton("De-Select");
        _unselectButton.setMnemonic('t');
        _unselectButton.setActionCommand("De-Select");
        _unselectButton.setToolTipText("Remove highlighted pathname(s) from the selection list");
        _unselectButton.setBounds(192, 10, 81, 25);
        _unselectButton.setFont(font);
        _unselectButton.setForeground(new Color(0,0,0));
        _selectionButtonsPanel.add(_unselectButton);
        _unselectButton.setEnabled(false);
        _unselectButton.addActionListener(new UnselectButtonListener(this));
        
        // init clear button
        _clearSelectionButton = new javax.swing.JButton("Clear Selections");
        _clearSelectionButton.setMnemonic('C');
        _clearSelectionButton.setActionCommand("Clear Selections");
        _clearSelectionButton.setToolTipText("Remove all pathnames from the selection list");
        _clearSelectionButton.setBounds(278, 10, 59, 25);
        _clearSelectionButton.setFont(font);
        _clearSelectionButton.setForeground(new Color(0,0,0));
        _selectionButtonsPanel.add(_clearSelectionButton);
        _clearSelectionButton.setEnabled(false);
        _clearSelectionButton.addActionListener(new ClearSelectionListener(this));
        
        // init restore button
        _restoreSelectionButton = new javax.swing.JButton("Restore Selections");
        _restoreSelectionButton.setMnemonic('R');
        _restoreSelectionButton.setActionCommand("Restore Selections");
        _restoreSelectionButton.setToolTipText("Restore pathnames from the previous selection list");
        _restoreSelectionButton.setBounds(342, 10, 73, 25);
        _restoreSelectionButton.setFont(font);
        _restoreSelectionButton.setForeground(new Color(0,0,0));
        _selectionButtonsPanel.add(_restoreSelectionButton);
        _restoreSelectionButton.setEnabled(false);
        _restoreSelectionButton.addActionListener(new RestoreSelectionListener(this));
        
        // set time window button
        _setTimeWindowButton = new javax.swing.JButton("Set Time Window");
        _setTimeWindowButton.setMnemonic('W');
        _setTimeWindowButton.setToolTipText("Set a Time Window for time series data sets");
        _setTimeWindowButton.setActionCommand("Set Time Window");
        _setTimeWindowButton.setBounds(492, 10, 119, 25);
        _setTimeWindowButton.setFont(font);
        _setTimeWindowButton.setForeground(new Color(0,0,0));
        _selectionButtonsPanel.add(_setTimeWindowButton);
        // The time window button starts enabled; the other buttons wait for updateButtons.
        _setTimeWindowButton.addActionListener(new TimeWindowListener(this));
        
        // add pathnames button
        _addPathnamesButton = new javax.swing.JButton("Add Pathnames");
        _addPathnamesButton.setMnemonic('A');
        _addPathnamesButton.setActionCommand("Add Pathnames");
        _addPathnamesButton.setToolTipText("Add selected pathnames to the current list");
        _addPathnamesButton.setBounds(342, 10, 73, 25);
        _addPathnamesButton.setFont(font);
        _addPathnamesButton.setForeground(new Color(0,0,0));
        _selectionButtonsPanel.add(_addPathnamesButton);
        _addPathnamesButton.setEnabled(false);
        _addPathnamesButton.addActionListener(new AddPathnamesListener(this));
        
        // replace pathnames button
        _replacePathnamesButton= new javax.swing.JButton("Replace Pathnames");
        _replacePathnamesButton.setMnemonic('R');
        _replacePathnamesButton.setActionCommand("Replace Pathnames");
        _replacePathnamesButton.setToolTipText("Replace the list with the selected pathnames");
        _replacePathnamesButton.setBounds(492, 10, 119, 25);
        _replacePathnamesButton.setFont(font);
        _replacePathnamesButton.setForeground(new Color(0,0,0));
        _selectionButtonsPanel.add(_replacePathnamesButton);
        _replacePathnamesButton.setEnabled(false);
        _replacePathnamesButton.addActionListener(new ReplacePathnamesListener(this));
    } // buildSelectionbutton()

	/**
	 * Register a TransferHandler to be used for Transferable data flavors.
	 * @param tranferHandler The TransferHandler object to use.
	 */
	@Override
	public void setTransferHandler(TransferHandler tranferHandler){
		// The handler is kept so pathname panels created later get it too.
		_transferHandler = tranferHandler;
		super.setTransferHandler(_transferHandler);
		
		// These checks allow calls made before build has created the lists.
		if (_selectedListDisplay != null)
			_selectedListDisplay.setTransferHandler(_transferHandler);
		if (_currentPathnamePanel != null)
			_currentPathnamePanel.setTransferHandler(_transferHandler);
	} // setTransferHandler()
	
	/**
	 * Create a new pathname panel
	 * @param tableType The type of selector used for the panel
	 * @param searchMethod The search method used to find pathnames.
	 * @return The new PathnamePanel object.
	 */
	protected PathnamePanel createPathnamePanel(int tableType, boolean searchMethod){
        // Every panel receives the same scroll pane for the selected list.
        PathnamePanel pnPanel = new PathnamePanel(_dssFileName, tableType, searchMethod, _selectedScrollPane);
        // This panel observes each pathname panel so its events reach update.
        pnPanel.addObserver(this);
        pnPanel.setForeground(new Color(0, 0, 0));
        if (this.pathSelectionMode == 1)
        	pnPanel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        else
        	pnPanel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// A transfer handler or popup set earlier is applied so new tabs behave like the first
		// one.
		if (_transferHandler != null)
        	pnPanel.setTransferHandler(_transferHandler);
        if (_popup != null)
        	pnPanel.setPopup(_popup);
        return pnPanel;
	} // createPathnamePanel()

    /**
     * Select the selection mode for the panel. 1 = Single select, otherwise multi select
     * @param select Selection mode to use.
     */
	public void setPathSelectionMode(int select) {
		this.pathSelectionMode = select;
		this.setPathSelectionMode();
	} // setPathSelectionMode()
    /**
     * Set the selection mode. 1 = Single select, otherwise multi select.
     * If single selection is used, the selection list and most
     * selection buttons are not shown.
     */
	public void setPathSelectionMode(){
		// Single mode removes most buttons, renames Add Pathnames to Set Pathname and hides the
		// selected list; setting another mode later does not bring them back.
		if (this.pathSelectionMode == 1)
		{
	        // Only the current panel is changed here; panels made later get the mode from
	        // createPathnamePanel.
	        _currentPathnamePanel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	
	        if (pathSelectionMode == 1)
	        {
	        	_selectionButtonsPanel.remove( _selectButton);
	        	_selectionButtonsPanel.remove( _clearSelectionButton);
	        	_selectionButtonsPanel.remove( _unselectButton);
	        	_selectionButtonsPanel.remove( _restoreSelectionButton);
	        	_selectionButtonsPanel.remove( _replacePathnamesButton);
	        	_addPathnamesButton.setText("Set Pathname");
	        	_selectedScrollPane.setVisible(false);
	        }
	        	
		}
		else
		{
	        _currentPathnamePanel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);	
		}
	} // setPathSelectionMode()

    /**
     *  Adds the highlighted pathnames in the top pane to the selected pathname
     *  list in the bottom pane.
     */
    public void addToSelection() {
    	DataReferenceSet pathnames = _currentPathnamePanel.getSelectedPathnames();
        if (pathnames.size() == 0 ) return; 
        booleanContainer hasTimeWindow = new booleanContainer();
        HecTime sTime = new HecTime();
        HecTime eTime = new HecTime();
        boolean timeWindow = _timeWindowDialog.getTimeWindow(sTime, eTime, hasTimeWindow);
		
		// An empty selection list takes all highlighted references as they are, with no duplicate
		// check and no time window applied.
		if (_selectionList.size() != 0){
			String pathname;
			for (int i=0; i < pathnames.size(); i++) {
				DataReference dref = (DataReference)pathnames.elementAt(i);
				pathname = dref.getNominalPathname();
				// Duplicates are found by nominal pathname; only new entries get the time window.
				if (!_selectionList.containsString(pathname)) {
			        if (timeWindow)
			        	dref.setTimeWindow(sTime, eTime);
					// In single selection mode the list is emptied before each add, so only the
					// last new reference remains.
					if (pathSelectionMode == 1)
					{
						_selectionList.removeAllElements();
					}
					_selectionList.addElement(dref);
				}
			}
		} else {
			_selectionList.addAll(pathnames);
		}
    	_currentPathnamePanel.clearSelection();
        _selectedListDisplay.setListData(_selectionList);
    	this.selectionUpdated();
        _currentPathnamePanel.revalidate();
    } // addToSelection()

    /**
     *  Adds the DataReferenceSet to the selected pathname
     *  list in the bottom pane.
     *  @param pathnames The set of pathnames to be added to the selection pathnames.
     */
    public void addToSelection(DataReferenceSet pathnames) {
        if (pathnames.size() == 0 ) return; 

		String pathname;
		for (int i=0; i < pathnames.size(); i++) {
			DataReference dref = (DataReference)pathnames.get(i);
			pathname = dref.toString();
			// Duplicates here are found by the toString text, and no time window is applied.
			if (!_selectionList.containsString(pathname)) {
				_selectionList.addElement(dref);
			}
		}
    	_currentPathnamePanel.clearSelection();
        _selectedListDisplay.setListData(_selectionList);
    	this.selectionUpdated();
        repaint();
      
    } // addToSelection()

   /**
     *  Adds a single Pathname to the selected pathnames.
     *  @param pathname The NPart String to be added to the selection pathnames
     */
    public void addToSelection(String pathname) {
        booleanContainer hasTimeWindow = new booleanContainer();
        HecTime sTime = new HecTime();
        HecTime eTime = new HecTime();
        boolean timeWindow = _timeWindowDialog.getTimeWindow(sTime, eTime, hasTimeWindow);
		
		if (!_selectionList.containsString(pathname)) {
			// The reference is tied to the file last passed to the constructor or to newTableView.
			DataReference dref = new DataReference(pathname, this._dssFileName);
	        if (timeWindow)
	        	dref.setTimeWindow(sTime, eTime);
			if (pathSelectionMode == 1)
			{
				_selectionList.removeAllElements();
			}
			_selectionList.addElement(dref);
		}
        _selectedListDisplay.setListData(_selectionList);
    	this.selectionUpdated();
        repaint();
      
    } // addToSelection(String)
    
    /**
     * adds all pathnames in current catalog to
     * selected pathnames list
     */
    public void selectAll() {
        booleanContainer hasTimeWindow = new booleanContainer();
        HecTime sTime = new HecTime();
        HecTime eTime = new HecTime();
        boolean timeWindow = _timeWindowDialog.getTimeWindow(sTime, eTime, hasTimeWindow);
    	DataReferenceSet newList = this._currentPathnamePanel.getAllPathnames();
        // The time window is set on every catalog entry before duplicates are dropped.
        if (timeWindow)
        {
        	for(int idx = 0; idx < newList.size(); ++idx){
        		DataReference data = (DataReference)newList.elementAt(idx);
        		data.setTimeWindow(sTime, eTime);	
        	}
        }
    	if (_selectionList.size() != 0){
    		// Runs backwards so remove(i) does not shift entries not yet checked.
    		for (int i = newList.size()-1; i >= 0; i--) {
				DataReference dref = (DataReference)newList.elementAt(i);
				String pathname = dref.pathname();
				if (_selectionList.containsString(pathname)) {
					newList.remove(i);
				}
			} 
    		_selectionList.addAll(newList);
    	}
    	else{
    		_selectionList.addAll(newList);
    	}
    	_currentPathnamePanel.clearSelection();
    	_selectedListDisplay.setListData(_selectionList);
    	this.selectionUpdated();
        repaint();
    } // selectAll()

    /**
     * removes the highlighted pathnames in the
     * selected pathnames list
     */
    public void removeFromSelection() {
        if (_selectedListDisplay.isSelectionEmpty()) {
            return;
        }
        Object objs[] = _selectedListDisplay.getSelectedValues();

        if (objs.length == 0) return; 

        for (int i=0; i < objs.length; i++) {
        	DataReference dref = (DataReference)objs[i];
        	// Entries are matched by their toString text; removed ones are appended to the
        	// previous list so Restore Selections can bring them back.
        	int loc = _selectionList.indexOfString(objs[i].toString());
            if(loc >= 0) {
                _selectionList.removeElementAt(loc);
                _previousSelectionList.add(objs[i]);            	
            }
        }
        _selectedListDisplay.setListData(_selectionList);
  		this.selectionUpdated();
        repaint();
    }
    
    /**
     * clear the selected pathnames from
     * the list
     */
    public void clearSelection() {
    	if (_selectionList.size() > 0){
            // The previous list is replaced by a copy of the current one; clearing an empty list
            // leaves it and the restore button unchanged.
            _previousSelectionList.removeAllElements();

            for(int i = 0; i < _selectionList.size(); ++i) {
            	_previousSelectionList.addElement(_selectionList.get(i));
            }
            
            _selectionList.removeAllElements();
    		
    		if(_previousSelectionList.size() > 0)
    			_restoreSelectionButton.setEnabled(true);
    		else
    			_restoreSelectionButton.setEnabled(false);
    	}
		this.selectionUpdated();
        repaint();
    } // clearSelection()

    /**
     * restore the last cleared
     * selected pathnames list
     */
    void restoreSelection() {
    	for (int i = 0; i < _previousSelectionList.size(); ++i) {
    		// Entries already in the selection list are skipped so a restore never makes
    		// duplicates.
    		if (!_selectionList.contains(_previousSelectionList.get(i))) {
    			_selectionList.addElement(_previousSelectionList.get(i));
    		}
    	}
        _selectedListDisplay.setListData(_selectionList);
        // The previous list is emptied, so a second restore adds nothing until the next clear.
        _previousSelectionList.removeAllElements();
        this.selectionUpdated();
        _restoreSelectionButton.setEnabled(false);
        repaint();
        
        
    } // restoreSelection()

    /**
     * Set the divider location between the pathnames pane and the
     * selected pathnames pane of the current panel
     * @param pos The position of the divider between the two panes.
     */
    public void setDividerLocation(int pos){
    	this._currentPathnamePanel.setDividerLocation(pos);
    }
    /**
     * Get the divider location between the two panes
     * @return The position where the divider is located.
     */
    public int getDividerLocation(){
    	return this._currentPathnamePanel.getDividerLocation();
    }

    /**
     * Updates the enabled state of the
     * selection buttons in this panel
     */
    void updateButtons() {
        if ((_currentPathnamePanel.getSelectedPathnamesSize()) == 0) {
            _selectButton.setEnabled(false);
        }
        else {
            _selectButton.setEnabled(true);
        }
        
        if (_selectedListDisplay.isSelectionEmpty()) {
            _unselectButton.setEnabled(false);
        }
        else {
            _unselectButton.setEnabled(true);
        }
        
        if ((_selectedListDisplay.getModel()).getSize() == 0) {
            _clearSelectionButton.setEnabled(false);
        }
        else {
            _clearSelectionButton.setEnabled(true);
        }
          
        // Counts the selection list, or the highlighted catalog rows when that list is empty.
        if (getSelectedPathnamesSize() > 0) {
        	_addPathnamesButton.setEnabled(true);
        	_replacePathnamesButton.setEnabled(true);
        }
        else {
        	_addPathnamesButton.setEnabled(false);
        	_replacePathnamesButton.setEnabled(false);
        }
    
    } // updateButtons()
    
    /**
     * returns the current time window
     * @param t1 StartTime for time window
     * @param t2 EndTime for time window
     * @return true if the user has set the time window
     */
    public boolean getTimeWindow(HecTime t1, HecTime t2){
    	booleanContainer hasTime = new booleanContainer();
    	boolean set = _timeWindowDialog.getTimeWindow(t1, t2, hasTime);
    	return set;    	
    } // getTimeWindow()
    
    /**
     * service routine for parent Observable object
     * @param o The observed object.
     * @param arg Argument passed to Observer method.
     */
    @Override
    public void update(Observable o, Object arg) {
    	if(arg instanceof ActionEvent) {
    		ActionEvent act = (ActionEvent)arg;
    		String cmd = act.getActionCommand();
    		// A new time window from the dialog is applied to every entry in the selection list,
    		// then the same event is passed on to this panel's observers.
    		if (cmd.compareTo("timesUpdated") == 0) {
    			if (_timeWindowDialog != null) {
			        HecTime time1 = new HecTime();
			        HecTime time2 = new HecTime(); 
			        booleanContainer hasTime = new booleanContainer();
			        _timeWindowDialog.getTimeWindow(time1, time2, hasTime);
			        setDataTimeWindow(time1, time2, hasTime.value);
			        if (_observer != null) {
			        	_observer.notifyObservers(act);
			        }
    			}	
    		} else if (cmd.compareTo("pathnameSelected") == 0)     		    			
    			this.selectionUpdated();
    		else if (cmd.compareTo("pathnamesShownUpdated") == 0){
    			this.selectionUpdated();
    		}
    		else if (cmd.compareTo("runDefaultSelection") == 0){
    			this.runDefaultSelection();
    		}		
    	}
    } // update()
    
    /**
     * Moves the highlighted pathname up one position
     * in the selection list.
     */
    public void moveUp()
    {
    	int index = _selectedListDisplay.getSelectedIndex();
    	// Expects exactly one highlighted row that is not the first; displayPopup disables this
    	// item on row 0.
    	Object obj = _selectionList.remove(index);
    	_selectionList.add(index-1, obj);
        _selectedListDisplay.setListData(_selectionList);
        _selectedListDisplay.clearSelection();
        _selectedListDisplay.setSelectedIndex(index-1);
    	repaint();
    } // moveUp()
    
    /**
     * Moves the highlighted pathname down one position
     * in the selection list.
     */
    public void moveDown()
    {
    	int index = _selectedListDisplay.getSelectedIndex();
    	// Expects exactly one highlighted row that is not the last; displayPopup disables this
    	// item on the last row.
    	Object obj = _selectionList.remove(index);
    	_selectionList.add(index+1, obj);
        _selectedListDisplay.setListData(_selectionList);
        _selectedListDisplay.clearSelection();
        _selectedListDisplay.setSelectedIndex(index+1);
    	repaint();
    } // moveDown()
}//SelectionAndFilterPane
