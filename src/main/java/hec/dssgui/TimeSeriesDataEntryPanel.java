/*
 * Lets a user build or edit one time series record and write it to a DSS file through the
 * CombinedDataManager. The caller constructs the panel, calls build() to lay out the pathname
 * editor, the date/units/type fields, the entry table and the generation tab, and only then uses
 * setData(), because initialzeData() reaches into components that build() creates. Focus-lost
 * events on the start and end fields parse the text with HecTime and push a new start time and
 * interval into the shared TimeSeriesContainer, which the HecDataTable displays and edits.
 * saveData() copies the pathname and table back into that container, validates it, checks for
 * overwrite and writes it.
 */
package hec.dssgui;

import hec.dataTable.HecDataTable;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import rma.awt.RMADecimalField;

/**
 * Swing Panel for entry / editing of a time series record.  Contains 
 * a tabbed pane with a data entry table and an automatic 
 * generation panel.
 */

public class TimeSeriesDataEntryPanel extends JPanel implements FocusListener
{
	/**
	 * Table bound to _timeSeriesContainer; it both shows the container and, through
	 * updateContainers, writes edited times and values back into it.
	 */
	protected HecDataTable _table;
	protected JScrollPane _tableScrollPane;
    /**
     * Pathname editor that shares _path with this panel and calls back into initializeTableTime
     * when its interval changes.
     */
    protected PathnamePanel _pathnamePanel;
    
    //specs panel for entering time, units, and type info
    protected JPanel _specsPanel;
    protected JPanel _timePanel;
    protected JPanel _typePanel;
    protected JLabel _labelStartDate;
    protected JTextField _startDateTextField;
    protected JLabel _labelStartTime;
    protected JTextField _startTimeTextField;
    protected JLabel _labelUnits;
    protected JTextField _unitsTextField;
    protected JLabel _labelType;
    protected JComboBox _typeComboBox;
    
    /**
     * Second tab of _tabbedPane holding the end date, end time and fill value used by
     * generateAutoSeries.
     */
    protected JPanel _autoPanel;
    protected JLabel _labelEndDate;
    protected JTextField _endDateTextField;
    protected JLabel _labelEndTime;
    protected JTextField _endTimeTextField;
    protected JLabel _labelInitialAutoValue;
    protected RMADecimalField _initialAutoValueTextField;
    
    protected JButton _generateAutoButton;
    protected JButton _pasteButton;
    protected JTabbedPane _tabbedPane;
    protected JPanel _tablePanel;
    /**
     * Source of the DSS file name and the target of writeData; it must be non-null before
     * initialzeData or saveData run.
     */
    protected CombinedDataManager _dataManager = null;
    /**
     * The record being edited, shared by the table, the specs fields and the save path; the
     * constructor guarantees it is non-null.
     */
    protected TimeSeriesContainer _timeSeriesContainer = null;
    /**
     * Becomes true only after a write whose status falls in the success range in saveData.
     */
    protected boolean _dataSaved = false;
    protected boolean _checkDataAlreadyExists = true;	// flag for how to handle saving existing record  
    /**
     * The same object is handed to the pathname panel, so both see the pathname that initialzeData
     * sets.
     */
    protected DSSPathname _path;
    protected JFrame _parent = null;
    /**
     * Stays non-zero after a failed write, which makes the next saveData try the default DSS file
     * if none is open; reset to 0 on success.
     */
    protected int _writeStatus = 0;	// result of the last write
    /**
     * Last accepted text of the four date/time fields; the set methods compare against these to
     * skip work when a field loses focus unchanged, and generation reads them directly.
     */
    protected String _sdate = "";
    protected String _stime = "";
    protected String _edate = "";
    protected String _etime = "";
    
	public TimeSeriesDataEntryPanel(JFrame parentFrame, CombinedDataManager dataMan,
		TimeSeriesContainer tsc)
	{
		// A null container is replaced by an empty one, so later code can read its fields without
		// a null check.
		super(new GridBagLayout());
		_parent = parentFrame;
    	_dataManager = dataMan;
    	_path = new DSSPathname();
  		if (tsc != null)
  		{ _timeSeriesContainer = tsc;}
    	else
    	{ _timeSeriesContainer = new TimeSeriesContainer(); }

	}
	
	/**
	 * Set the container being edited
	 * @param tsc
	 */
	public void setData(TimeSeriesContainer tsc)
	{
		// Passing null is allowed: initialzeData then creates a fresh empty container.
		_timeSeriesContainer = tsc;
		// Requires build() to have run first, since initialzeData uses _pathnamePanel and _table.
		initialzeData();
	}
	
	/**
	 * Order matters: buildTable creates _tabbedPane that buildAutoPanel adds a tab to,
	 * registerListeners needs every component, and initialzeData needs the pathname panel and
	 * table.
	 */
	public void build() 
	{
		buildPathnamePanel();
		
		buildSpecsPanel();
		
		buildTable();
		
		buildAutoPanel();
		
		registerListeners();
		
		if(_timeSeriesContainer != null)
		{ initialzeData(); }
	}
		
    /**
     * Instantiate components for dss pathname entry
     */
    protected void buildPathnamePanel() 
    {        
    	// Gets _path, so pathname text set later through the panel and the field stay in step.
    	_pathnamePanel = new PathnamePanel( this, _path);
        GridBagConstraints gui_aux2 = new GridBagConstraints();
        // The panel fills its own row.
        gui_aux2.gridwidth=GridBagConstraints.REMAINDER;
        gui_aux2.insets=new Insets(10,24,0,24);
        gui_aux2.weightx = 1.0D;
        gui_aux2.anchor=GridBagConstraints.NORTH;
        gui_aux2.fill = GridBagConstraints.HORIZONTAL;
        ((java.awt.GridBagLayout)getLayout()).setConstraints(_pathnamePanel,gui_aux2);
        add(_pathnamePanel);
    }
    
    /**
     * Build specs panel containing time, units, and type text boxes
     */
    protected void buildSpecsPanel() 
    {
		// Two equal columns: the start date/time fields on the left and units/type on the right.
		_specsPanel = new JPanel(new GridLayout(1,2));
		GridBagConstraints gcPanel = new GridBagConstraints();
		gcPanel.gridwidth = GridBagConstraints.REMAINDER;
		gcPanel.insets=new Insets(20,24,0,24);
		gcPanel.weightx = 1.0;
		gcPanel.anchor=GridBagConstraints.NORTH;
		gcPanel.fill = GridBagConstraints.HORIZONTAL;
		add(_specsPanel, gcPanel);

		//left panel
		_timePanel = new JPanel(new GridBagLayout());
		_specsPanel.add(_timePanel);
		_labelStartDate = new JLabel("Start Date:");
		_labelStartDate.setFont(new Font("Dialog", Font.PLAIN, 12));
		_labelStartDate.setForeground(new Color(0, 0, 0));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		_timePanel.add(_labelStartDate, gridBagConstraints);

		_startDateTextField = new JTextField();
		_startDateTextField.setToolTipText("Date of the first data value");
		_startDateTextField.setFont(new Font("Dialog", Font.PLAIN, 12));
		_startDateTextField.setForeground(new Color(0, 0, 0));
		_startDateTextField.setMargin(new Insets(0, 2, 0, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 0, 15);
		gridBagConstraints.ipady = 0;
		_timePanel.add(_startDateTextField, gridBagConstraints);

		_labelStartTime = new JLabel("Start Time:");
		_labelStartTime.setFont(new Font("Dialog", Font.PLAIN, 12));
		_labelStartTime.setForeground(new Color(0, 0, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		_timePanel.add(_labelStartTime, gridBagConstraints);

		_startTimeTextField = new JTextField();
		_startTimeTextField.setToolTipText("Time of the first data value");
		_startTimeTextField.setFont(new Font("Dialog", Font.PLAIN, 12));
		_startTimeTextField.setForeground(new Color(0, 0, 0));
		_startTimeTextField.setMargin(new Insets(0, 2, 0, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(10, 5, 0, 15);
		gridBagConstraints.ipady = 0;
		_timePanel.add(_startTimeTextField, gridBagConstraints);

		_typePanel = new JPanel();
		_typePanel.setLayout(new GridBagLayout());
		_specsPanel.add(_typePanel);

		_labelUnits = new JLabel("Units:");
		_labelUnits.setFont(new Font("Dialog", Font.PLAIN, 12));
		_labelUnits.setForeground(new Color(0, 0, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(0, 16, 0, 0);
		_typePanel.add(_labelUnits, gridBagConstraints);

		_unitsTextField = new JTextField();
		_unitsTextField.setToolTipText("Data units (e.g., FEET)");
		_unitsTextField.setFont(new Font("Dialog", Font.PLAIN, 12));
		_unitsTextField.setForeground(new Color(0, 0, 0));
		_unitsTextField.setMargin(new Insets(0, 2, 0, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		gridBagConstraints.ipady = 0;
		_typePanel.add(_unitsTextField, gridBagConstraints);

		_labelType = new JLabel("Type:");
		_labelType.setFont(new Font("Dialog", Font.PLAIN, 12));
		_labelType.setForeground(new Color(0, 0, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(10, 16, 0, 0);
		_typePanel.add(_labelType, gridBagConstraints);

	    // The only choices offered; setType with any other string is passed straight to
	    // setSelectedItem.
	    String[] typeStrings = { "PER-AVER", "PER-CUM", "INST-VAL", "INST-CUM"};
	    _typeComboBox = new JComboBox(typeStrings);
		// New records default to an instantaneous value type until initialzeData or the user
		// changes it.
		_typeComboBox.setSelectedItem("INST-VAL");
		_typeComboBox.setFont(new Font("Dialog", Font.PLAIN, 12));
		_typeComboBox.setForeground(new Color(0, 0, 0));
		_typeComboBox.setBackground(Color.white);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(10, 5, 0, 0);
		gridBagConstraints.ipadx = 0;
		gridBagConstraints.ipady = 0;
		_typePanel.add(_typeComboBox, gridBagConstraints);
    }
    
    /**
     * Add table for direct entry of data
     */
    protected void buildTable() 
    {
		_pasteButton = new JButton("Paste");
		// Stays disabled until setButtonsEnabled runs after a valid start date and time.
		_pasteButton.setEnabled(false);
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 0.0D;
		gc.anchor=GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.weighty = 0.0D;
		gc.insets=new Insets(20,24,0,0);

		add(_pasteButton,gc);

		//dataEntryPanel containing modified table for time/value
		_tabbedPane=new JTabbedPane();
		_tablePanel = new JPanel( new BorderLayout() );
		_tabbedPane.addTab("Manual Entry", _tablePanel);

		GridBagConstraints gc2 = new GridBagConstraints();
		gc2.gridwidth = GridBagConstraints.REMAINDER;
		gc2.weightx = 1.0D;
		gc2.anchor=GridBagConstraints.NORTH;
		gc2.fill = GridBagConstraints.BOTH;
		gc2.weighty = 1.0D;
		gc2.insets=new Insets(20,24,0,24);

		// Only this row has weighty, so the tabbed pane takes all extra vertical space in the
		// panel.
		add(_tabbedPane,gc2);

		//create the table
		_table = new HecDataTable(_parent);
		_table.allowSort(false);

		_tableScrollPane = _table.getScrollPane();
		_tableScrollPane.setVerticalScrollBarPolicy(
			ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		_tablePanel.add(_tableScrollPane, BorderLayout.CENTER);

		// Bound to the container at once, even when it is still empty.
		_table.setData(_timeSeriesContainer,false,0);
		// show date and time as 2 columns
		_table.setDateTimeAsTwoColumns(true);
		_table.setNumberHeaderRows(0);
		_table.setExtendable(true,2);
		// Editing stays off until a start time is known, via initialzeData or initializeTableTime.
		_table.setEditable(false);
		_table.setEditBackground(true);
		_table.setMlHeaderRenderer();
		_table.setDateStyle(4);
	}
	
	protected void buildAutoPanel() 
	{
		Insets insets = new Insets(5,5,0,5);

		_autoPanel = new JPanel( new GridBagLayout() );
		// Must run after buildTable, which creates _tabbedPane.
		_tabbedPane.addTab("Automatic Generation", _autoPanel);

		_labelEndDate = new JLabel("End Date:"); 
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(20,5,0,5);

		_autoPanel.add(_labelEndDate, gridBagConstraints);
		
		_endDateTextField = new JTextField();
		GridBagConstraints gc2 = new GridBagConstraints();
		gc2.gridx = 1;
		gc2.gridy = 0;
		gc2.gridwidth = 1;
		gc2.weightx = 1.0D;
		gc2.anchor = GridBagConstraints.NORTHWEST;
		gc2.fill = GridBagConstraints.HORIZONTAL;
		gc2.insets = new Insets(20,5,0,5);
		_autoPanel.add(_endDateTextField, gc2);
		
		GridBagConstraints gc3 = new GridBagConstraints();
		gc3.gridx = 2;
		gc3.gridy = 0;
		gc3.gridwidth = 1;
		gc3.anchor = GridBagConstraints.NORTHWEST;
		gc3.fill = GridBagConstraints.HORIZONTAL;
		gc3.insets = insets;
		//add horizontal strut so fields don't expand
		_autoPanel.add(Box.createHorizontalStrut(200), gc3);

		_labelEndTime = new JLabel("End Time:"); 
		GridBagConstraints gc4 = new GridBagConstraints();
		gc4.gridx = 0;
		gc4.gridy = 1;
		gc4.gridwidth = 1;
		gc4.anchor = GridBagConstraints.NORTHWEST;
		gc4.fill = GridBagConstraints.NONE;
		gc4.insets = insets;
		_autoPanel.add(_labelEndTime, gc4);
		
		_endTimeTextField = new JTextField();
		GridBagConstraints gc5 = new GridBagConstraints();
		gc5.gridx = 1;
		gc5.gridy = 1;
		gc5.gridwidth = 1;
		gc5.weightx = 1.0D;
		gc5.anchor = GridBagConstraints.NORTHWEST;
		gc5.fill = GridBagConstraints.HORIZONTAL;
		gc5.insets = insets;
		_autoPanel.add(_endTimeTextField, gc5);
		
		_labelInitialAutoValue=new JLabel("Fill Value:");
		GridBagConstraints gc6 = new GridBagConstraints();
		gc6.gridx = 0;
		gc6.gridy = 2;
		gc6.gridwidth = 1;
		gc6.anchor = GridBagConstraints.NORTHWEST;
		gc6.fill = GridBagConstraints.NONE;
		gc6.insets = insets;
		_autoPanel.add(_labelInitialAutoValue, gc6);

		_initialAutoValueTextField=new RMADecimalField();
		GridBagConstraints gc7 = new GridBagConstraints();
		gc7.gridx = 1;
		gc7.gridy = 2;
		gc7.gridwidth = 1;
		gc7.weightx = 1.0D;
		gc7.anchor = GridBagConstraints.NORTHWEST;
		gc7.fill = GridBagConstraints.HORIZONTAL;
		gc7.insets = insets;
		_autoPanel.add(_initialAutoValueTextField, gc7);
		
		// Row 4 with weighty 1 soaks up the tab's spare height, keeping the fields at the top and
		// the button under them.
		JPanel dummyBorder = new JPanel( new GridBagLayout() );
		GridBagConstraints gc8 = new GridBagConstraints();
		gc8.gridx = 0;
		gc8.gridy = 4;
		gc8.gridwidth = 3;
		gc8.weightx = 1.0D;
		gc8.weighty = 1.0D;
		gc8.anchor = GridBagConstraints.NORTHWEST;
		gc8.fill = GridBagConstraints.HORIZONTAL;
		gc8.insets = new Insets(20,5,0,5);
		_autoPanel.add(dummyBorder, gc8);
		
		_generateAutoButton = new JButton("Generate");
		// Enabled by checkAutoPanel once the start and end date and time strings are all filled
		// in.
		_generateAutoButton.setEnabled(false);
		GridBagConstraints gc9 = new GridBagConstraints();
		gc9.gridx = 0;
		gc9.gridy = 0;
		gc9.gridwidth = 1;
		gc9.weightx = 1.0D;
		gc9.anchor = GridBagConstraints.CENTER;
		gc9.fill = GridBagConstraints.NONE;
		gc9.insets = new Insets(0,0,0,0);
		dummyBorder.add(_generateAutoButton, gc9);
	}
		
	/**
	 * Register action listeners
	 */
	protected void registerListeners()
	{
    	// One shared action listener serves the paste button, the type combo box and the generate
    	// button.
    	EntryActionListener actionListener = new EntryActionListener( this);
        _pasteButton.addActionListener( actionListener);
        _typeComboBox.addActionListener(actionListener);

        // Focus loss, not each keystroke, triggers parsing of the date, time and units fields.
        _startDateTextField.addFocusListener(this);
        _startTimeTextField.addFocusListener(this);
        _unitsTextField.addFocusListener( this);
        
		_endDateTextField.addFocusListener(this);
		_endTimeTextField.addFocusListener(this);

        _generateAutoButton.addActionListener( actionListener);
	}
	
	/**
	 * Initializes table editor panel from the time series container
	 */
	protected void initialzeData()
	{
		if (_timeSeriesContainer != null)
		{
			// A full name of nine characters or fewer is ignored and the existing _path is kept.
			if(_timeSeriesContainer.fullName != null && _timeSeriesContainer.fullName.length() > 9 )
			{ _path.setPathname( _timeSeriesContainer.fullName); }
			
        	// Fills a short E part from the container's interval so the interval combo shows it,
        	// for example when the pathname had no E part.
        	if( _path.getEPart().length() <= 3 && _timeSeriesContainer.interval > 0) 
        	{
				String ePart = HecTimeSeriesBase.getEPartFromInterval( _timeSeriesContainer.interval);
				_path.setEPart( ePart);
			}
        	
        	_pathnamePanel.setPathname(_path.pathname());
			
			// Start fields are filled only for a positive start time; caching the text in
			// _sdate/_stime means the next focus loss sees no change and does not reset the table.
			if(_timeSeriesContainer.startTime > 0 ) 
			{
				HecTime time = new HecTime();
	        	time.set(_timeSeriesContainer.startTime);
				_sdate = time.date();
				_stime = time.time();
				_startDateTextField.setText( _sdate);
				_startTimeTextField.setText( _stime);
				// Reloads the table only when there are values; an empty container keeps the
				// table's current contents.
				if(_timeSeriesContainer.values != null && _timeSeriesContainer.values.length > 0) 
				{
					_table.setData(_timeSeriesContainer,false,0);
				}
				_table.setMlHeaderRenderer();
				_table.setEditable( true);
				_table.setExtendable( true, 2);
	        	_table.initializeEntryStartTime();
			}
			// Units and type shorter than two characters are ignored and the current field values
			// are kept.
			if(_timeSeriesContainer.units != null && _timeSeriesContainer.units.length() > 1) 
			{ setUnits( _timeSeriesContainer.units); }
			if(_timeSeriesContainer.type != null && _timeSeriesContainer.type.length() > 1) 
			{ setType( _timeSeriesContainer.type); }
    	}
		else
		{ _timeSeriesContainer = new TimeSeriesContainer(); }
		
		// Runs in both branches, so the container always points at the data manager's current
		// file.
		_timeSeriesContainer.fileName = _dataManager.DSSFileName();
	}

	/**
	 * Code to save data to the dss file
	 * @return true if data was saved and the user chose not to return to the data entry screen, false otherwise
	 */
	public boolean saveData()
	{
		// Pulls the pathname fields and table cells into the container before any check, so the
		// checks see what is on screen.
		updateContainers();
		
		if( _timeSeriesContainer == null ||
				(_timeSeriesContainer != null && 
				(_timeSeriesContainer.values.length == 0 ||
				_timeSeriesContainer.times.length == 0) ) )
		{
			JOptionPane.showMessageDialog( null, "There are no values in the table", "", JOptionPane.WARNING_MESSAGE );
			return false;
		}

	    // verify date / times are ok
		if(_timeSeriesContainer != null && 
				_timeSeriesContainer.interval == 0 && 
				_timeSeriesContainer.times.length > 1)
		{
		    int _pathBTime = _timeSeriesContainer.times[0]; 
		    int pathCTime = 0; 
		    for( int i = 1; i < _timeSeriesContainer.times.length; i++) 
		    {
			    pathCTime = _timeSeriesContainer.times[ i];

			    if (pathCTime < _pathBTime) 
			    {
					JOptionPane.showMessageDialog(null, 
                        "Invalid Date / time, or\nDate / time  is not ascending:\nOrdinate: " + (i + 1), 
                        "",
						JOptionPane.WARNING_MESSAGE );
				    return false;
			    }
			    _pathBTime = pathCTime;
		    }
		}
		
	    // Before any write _writeStatus is 0, so this fallback to the default DSS file runs only
	    // after a failed write when no file is open.
	    if( _writeStatus != 0 && !_dataManager.fileOpened()) 
	    {
	      String dssFileName = HecDataManager.defaultDSSFileName();

	      if ( dssFileName != null && dssFileName.length() > 0 ) 
	      { _dataManager.setDSSFileName( dssFileName, true); }
	    } 
	    
	    //check for overwrite
	    if( this._parent instanceof ListSelection && this._checkDataAlreadyExists)
	    {
		    // Both vectors hold just this record's full name, so the check concerns only the
		    // record being saved.
		    Vector checkedRecords = new Vector();
		    checkedRecords.add( _timeSeriesContainer.fullName);
		    Vector selectedPaths = new Vector();
		    selectedPaths.add( _timeSeriesContainer.fullName);
		    
		    int overWrite = ((ListSelection)_parent).checkOverwriteRecords(
		    	_dataManager, checkedRecords, selectedPaths);
	
		    // A result of 1 or 2 cancels the save without writing; any other value goes on to the
		    // write.
		    if (overWrite == 2 )
		    { return false; }
	    	else if (overWrite == 1) 
	    	{ return false; }
	    }
	    
	    if( this._timeSeriesContainer != null)
	    { _writeStatus = _dataManager.writeData(this._timeSeriesContainer); }
	    else
	    { _writeStatus = -1; }

	    // A write status from 0 to 9 is treated as success; anything else, including the -1 used
	    // for a null container, goes to the error branch.
	    if (_writeStatus >=0 && _writeStatus < 10) 
	    { 
	    	_writeStatus = 0; 
	    	_dataSaved = true;
	    	//rebuild the catalog to reflect new path
	    	if( this._parent instanceof ListSelection)
			{ ((ListSelection)this._parent).refreshCatalog(); }
		
			// Yes (0) keeps the user on the entry screen, so saveData returns false; No or closing
			// the dialog returns true.
			int result = askReturnToDataEntryScreen();
	    	if (result == 0)	// return to data entry screen
			{ return false; }
	    	else
	    	{ return true; }
	    }
	    else	//returned status not good
	    {
		    JOptionPane.showMessageDialog( this,
			    	"Error in saving record:  " + this._timeSeriesContainer.fullName +
			    		"\nCheck log window for error message.", 
			    		"Could Not Save Data Set", 
			    	JOptionPane.WARNING_MESSAGE);
	    	// Clearing the file name means a later initialzeData or save must set it again.
	    	_timeSeriesContainer.fileName = "";
	    	return false;
	    }
	}
	
	protected int askReturnToDataEntryScreen() 
	{
    	// With YES_NO_OPTION, Swing returns 0 for Yes, 1 for No and -1 when the dialog is closed.
    	int result = JOptionPane.showConfirmDialog( this, 
    			"Record saved:  " + _timeSeriesContainer.fullName + 
    			"\nReturn to data entry screen?",
    			"Data Set Saved",
				JOptionPane.YES_NO_OPTION);
       	return result;
	}
	
	@Override
	public void focusGained( FocusEvent evt) 
	{ ; }
    
	/**
	 * Routes by source to the matching set method; each returns at once if the text equals its
	 * cached value, so tabbing through fields is cheap.
	 */
	@Override
    public void focusLost( FocusEvent evt) 
    {
    	Object source = evt.getSource();
    	if (source == _startDateTextField) { setStartDate(); }
    	else if(source == _startTimeTextField) { setStartTime(); }
		else if(source == _endDateTextField) { setEndDate(); }
		else if(source == _endTimeTextField) { setEndTime(); }
		else if(source == _unitsTextField) { updateUnits(); }
    }

    protected void setStartDate()
    {
    	String dateString = _startDateTextField.getText();
    	// Skipping unchanged text avoids repeat warnings and table resets when focus just passes
    	// through.
    	if( dateString.equals( _sdate) ) { return; }
    	// The text is cached even when it fails to parse, so the same bad text is not warned about
    	// twice.
    	_sdate = dateString;
    	
    	HecTime htime = new HecTime();
	    //parse using HecTime to see if valid date
		int status = htime.setDate(_sdate);
		// Empty text is accepted without a warning.
		if( status != 0 && _sdate.length() > 0) 
		{
			JOptionPane.showMessageDialog( this, 
				"Invalid date:  " + _sdate,
				"Invalid date", 
	    		JOptionPane.WARNING_MESSAGE);
		}
    	
		// Only when a cached start time longer than two characters exists is the combined date and
		// time applied to the table.
		if( _stime.length() > 2)
		{
			status = htime.setTime(_stime);
			if( status == 0)
			{ initializeTableTime(htime); }
		}
    }

    protected void setStartTime()
    {
    	String timeString = _startTimeTextField.getText();
    	if( timeString.equals( _stime) ) { return; }
    	_stime = timeString;
    	
    	HecTime htime = new HecTime();
		//parse using HecTime to see if valid time
		int status = htime.setTime(_stime);
		if( status != 0 && _stime.length() > 0) 
		{
			JOptionPane.showMessageDialog( this, 
					"Invalid time:  " + _stime,
					"Invalid time", 
			    		JOptionPane.WARNING_MESSAGE);
		}
		
		if( _sdate.length() > 2)
		{
			status = htime.setDate(_sdate);
			if( status == 0)
			{ initializeTableTime(htime); }
		}
    }

    protected void setEndDate()
    {
    	String dateString = _endDateTextField.getText();
    	if( dateString.equals( _edate) ) { return; }
    	_edate = dateString;
    	
    	HecTime htime = new HecTime();
    	int status = htime.setDate(_edate);
		// There is no length check, so an empty end date is warned about as well.
		if( status != 0) 
		{
			JOptionPane.showMessageDialog( this, 
				"Invalid end date:  " + _edate,
				"Invalid Date", JOptionPane.WARNING_MESSAGE);
		}
		
		if( _etime.length() > 2)
		{ htime.setTime(_etime); }
		
		// Runs after every change to the end fields to re-evaluate whether Generate can be used.
		checkAutoPanel();
    }

    protected void setEndTime()
    {
    	String timeString = _endTimeTextField.getText();
    	if( timeString.equals( _etime) ) { return; }
    	_etime = timeString;
    	
    	HecTime htime = new HecTime();
    	int status = htime.setTime(_etime);
		if( status != 0) 
		{
			JOptionPane.showMessageDialog( this, 
				"Invalid end time:  " + _etime,
				"Invalid time", JOptionPane.WARNING_MESSAGE);
		}
		
		if( _edate.length() > 2)
		{ htime.setDate(_edate); }

		checkAutoPanel();
    }
    
    protected void checkAutoPanel()
    {
		// Checks only that each cached string is longer than one character; parsing is left to the
		// generator, which reports its own errors.
		if( _edate.length() > 1 && _etime.length() > 1 &&
			_sdate.length() > 1 && _stime.length() > 1)
		{ _generateAutoButton.setEnabled(true); }
		else
		{ _generateAutoButton.setEnabled(false); }
    }
    
	/**
	 * force the time series table to update itself
	 */
	protected void updateTable()
	{
		// An event covering the whole model makes the table re-read the container after a units,
		// type or time change.
		TableModelEvent event = new TableModelEvent(_table.getModel());
		_table.tableChanged(event);
	}

	/**
	 * update the units value in the timeSeriesContainer
	 */
	protected void updateUnits()
	{
		if (_timeSeriesContainer != null)
		{
			_timeSeriesContainer.units = _unitsTextField.getText();
			updateTable();
		}
	}
	
	/**
	 * update the type value in the timeSeriesContainer
	 */
	protected void updateType()
	{
		if (_timeSeriesContainer != null)
		{
			// Reads the combo box selection; with no selection getSelectedItem returns null and
			// toString would throw.
			_timeSeriesContainer.type = this._typeComboBox.getSelectedItem().toString();
			updateTable();
		}
	}
	
	/**
	 * Once a valid date and time are entered, update the table values and enable buttons
	 * @param hecTime
	 */
    protected void initializeTableTime(HecTime hecTime)
    {
    	// The interval comes from the pathname panel's current E part, so regular versus irregular
    	// is decided by what that panel shows.
    	int interval = HecTimeSeriesBase.getIntervalFromEPart( 
    				getDSSPathname().getEPart());
    	int startTime = hecTime.value();
    	
    	// Returns early if neither the start time nor the interval changed, so the table's entries
    	// and selection are not reset.
    	if( _timeSeriesContainer.startTime == startTime &&
    			_timeSeriesContainer.interval == interval )
    	{ return; }

		_timeSeriesContainer.startTime = startTime;
		_timeSeriesContainer.interval = interval;
    	_table.setMlHeaderRenderer();
		_table.setEditable( true);
		_table.initializeEntryStartTime();
		updateTable();
    	setButtonsEnabled();

    	// Gives the user a starting cell only when nothing is selected: (0,1) for an irregular
    	// series, and for a regular one (0,3) with split date/time columns or (0,2) otherwise.
    	if( this._table.getSelectionModel().isSelectionEmpty() )
    	{
    		if( interval == 0 ) 
    		{ this._table.updateSelection( 0, 1, false, false ); }
    		else
    		{ 
    			if( this._table.getDateTimeAsTwoColumns())
    			{
    			this._table.updateSelection( 0, 3, false, false );
    			}
    			else
    			{ this._table.updateSelection( 0, 2, false, false ); }
    		}
    	}
    }
	
	/**
	 * Enable the edit buttons
	 */
	protected void setButtonsEnabled()
	{
		_pasteButton.setEnabled(true);
		
		// enable visualization buttons if data is in table
		Window source = SwingUtilities.windowForComponent(this);
			if( source instanceof TimeSeriesDataEntry)
			{
				TimeSeriesDataEntry parent = (TimeSeriesDataEntry)source; 
			
				parent._plotButton.setEnabled( true);
			
				parent._graphicalEditButton.setEnabled( true);
				
				parent._saveButton.setEnabled( true);
			}
	}
	
	/** 
	 *  updates timeseries container with values in path fields, table
	 */
	protected void updateContainers()
	{	
		//fill path - TimeSeriesContainer values
		DSSPathname pathname = _pathnamePanel.getDSSPathname();
			
		// The full name holds every pathname part, but only A, B, C and F are copied to their own
		// container fields.
		_timeSeriesContainer.fullName = pathname.pathname();
		_timeSeriesContainer.watershed = pathname.aPart();
		_timeSeriesContainer.location = pathname.bPart();
		_timeSeriesContainer.parameter = pathname.cPart();
		_timeSeriesContainer.version = pathname.fPart();
			
		_timeSeriesContainer.units = this._unitsTextField.getText();
		_timeSeriesContainer.type = (String)_typeComboBox.getSelectedItem();
		
		//set data containers startTime, times array, and values array 
		int[] allNullValues = new int[3];
		// The table fills the container's start time, times and values; the three-element array is
		// passed for the table to fill.
		_table.updateContainers( allNullValues);
	}

	/**
	 * paste data from the clipboard to the data entry table
	 * @param evt
	 */
	void pasteData(ActionEvent evt) 
	{
		// The wait cursor is restored only after paste() returns.
		this.setCursor( new Cursor( Cursor.WAIT_CURSOR));

		int column = _table.getSelectedColumn();
		int row = _table.getSelectedRow();
		// When the selected cell is not editable, the target moves to an editable one. With no
		// selection, row and column are -1, giving (0,1) for an irregular series or (0,3) for a
		// regular one shown with split date/time columns.
		if( !_table.isCellEditable(row, column))
		{
			if( row < 0 ) { row = 0; }
			if( column < 1 ) { column = 1; }
    		
			if( _timeSeriesContainer.interval > 0)
			{ 
				if( !_table.getDateTimeAsTwoColumns())
				{ column = 2; }
				else
				{ column = 3; }
			}
			
			_table.updateSelection( row, column, false, false);
		}
	   
	   _table.paste();
	   
	   this.setCursor( new Cursor( Cursor.DEFAULT_CURSOR));

	}
    
    /**
     * generate a regular interval time series from the start and end date / time,
     * the E part interval and the fill value
     * @param evt
     */
    void generateAutoSeries( ActionEvent evt) 
    {
    	// Re-runs the start and end date handlers so the cached strings match the fields; each
    	// does nothing if its text is unchanged.
    	setStartDate();
    	setEndDate();
    	
    	try {
    		if( _timeSeriesContainer == null ) 
    		{ _timeSeriesContainer = new TimeSeriesContainer(); }

    		// The series spans the cached start and end "date time" strings at the interval chosen
    		// in the pathname panel, with each value set to the fill value or to the given
    		// constant when the field is undefined.
    		TimeSeriesMath math = TimeSeriesMath.generateRegularIntervalTimeSeries( _sdate + " " + _stime, 
    				_edate + " " + _etime, 
    				(String)_pathnamePanel.EPartComboBox.getSelectedItem(),
    				this._initialAutoValueTextField.getValueUndefined(-3.4028234663852886E+38) );
    		math.getData(_timeSeriesContainer);
    		// Carries the precision of the typed fill value into the container, so "2.50" shows
    		// two decimals; undefined text or a negative precision leaves it unchanged.
    		HecDouble hd = new HecDouble(this._initialAutoValueTextField.getText());
    		if( hd.isDefined() && hd.precision() > -1 )
    		{ _timeSeriesContainer.precision = hd.precision(); }
    		_table.setData(_timeSeriesContainer,false,0);
    		_table.setMlHeaderRenderer();
    		_table.setEditable( true);
    		// Switches back to the Manual Entry tab so the user sees the generated rows.
    		_tabbedPane.setSelectedIndex(0);
    	} catch( HecMathException e) {
    		System.out.println("error generating timeseries " + e);
    		JOptionPane.showMessageDialog( this, e.getMessage(), "Error",
   					JOptionPane.ERROR_MESSAGE);
    	}
    }
        
    /**
     * When false, saveData skips the ListSelection overwrite prompt and writes at once.
     */
    public void setCheckDataAlreadyExists( boolean checkData )
    { _checkDataAlreadyExists = checkData; }

    /**
     * Reports the table's change state, not a comparison with the stored record.
     */
    public boolean hasDataChanged() { return _table.hasDataChanged(); }
    
    public DSSPathname getDSSPathname()
    { return _pathnamePanel.getDSSPathname(); }
	
    /**
     * set the data units
     * @param units
     */
    public void setUnits( String units )
    { _unitsTextField.setText( units); }

    /**
     * set the data type
     * @param type
     */
    public void setType( String type )
	{
		// A string not in the combo list is passed straight to setSelectedItem.
		_typeComboBox.setSelectedItem( type);
	}

	/**
	 * Pathname editor that also keeps the owning panel's table in step when the interval changes.
	 */
	public static class PathnamePanel extends TimeSeriesPathnameEditor 
	{
		final TimeSeriesDataEntryPanel parent;

		protected PathnamePanel( TimeSeriesDataEntryPanel parent, DSSPathname path)
		{
			super( path);
			this.parent = parent;
		}
		
	    /**
	     * Set the interval, then reinitialize the table start time if a start date and time are set
	     * @param intervalString The interval
	     */
	    @Override
	    protected void setInterval( String intervalString ) 
	    {
	    	super.setInterval( intervalString);
	    	// Uses the owner's cached start strings, needing a date longer than two characters and
	    	// a time longer than three, so a new E part resets the table's interval without
	    	// re-entering the start fields.
	    	if( parent._sdate.length() > 2 && parent._stime.length() > 3)
	    	{
	    		HecTime htime = new HecTime();
	    		int status = htime.set( parent._sdate, parent._stime);
	      		if( status == 0)
	      		{ parent.initializeTableTime(htime); }
	    	}
	    }
	}
}
