/*
 * Builds a window for listing stations in an editable table and downloading their data into a DSS
 * file between a start date and an end date. The table holds station ID, sensor number, duration
 * code and the A, B, C and F pathname parts for each row. saveForm() commits any pending cell edit
 * and replaces the shared retrieval field with a fresh CdecDataRetrieval built from the table
 * model. retrieveData() calls saveForm(), checks the inputs, sets the time shift and time-zone
 * name from the Options menu, and hands a RetrieveDataTask to a ProgressDialog. readFile and
 * writeFile load and save the station list through CdecDataRetrieval, and the dates, file names
 * and time zone are kept in java.util.prefs under this class's package node.
 */
package hec.dssgui.plugins.cdec;

import hec.dssgui.ListSelection;
import hec.dssgui.ObservableClass;
import hec.dssgui.plugins.ProgressDialog;
import hec.dssgui.plugins.RetrievalControlFrame;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Date;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableRowSorter;

import rma.awt.RMACalendarField;
import rma.awt.RMACellEditor;
import rma.awt.RMAInsets;
import rma.awt.RMAIntegerField;
import rma.awt.RmaJTable;

/**
 * Frame that collects a retrieval request and starts it; it relies on the superclass for
 * _fileNameTxt, _lastFileList, _fileMenu, _progressDialog and _startedFromDssVue.
 */
public class CdecControlFrame extends RetrievalControlFrame
{
	private RmaJTable table;
	/**
	 * Backs the table; buildRetrieval() turns its checked rows into the retrieval request.
	 */
	private StationTableModel model;
	

	protected ObservableClass _observer;
	
	private RMACalendarField startDateField, endDateField;
	
	
	private String baseUrl = "http://cdec.water.ca.gov/cgi-progs";

	private String queryPath = "/queryCSV?station_id=msd&sensor_num=5&dur_code=H&start_date=6%2F1%2F2004&end_date=6%2F8%2F2004";
	
	/**
	 * Retrieval in use, or null before the first saveForm() or readFile(); each call replaces it,
	 * so it always reflects the last table commit or loaded file.
	 */
	CdecDataRetrieval retrieval;
	
	/**
	 * The three time-zone items form one ButtonGroup, so at most one is selected; "No Timezone"
	 * starts selected.
	 */
	private JCheckBoxMenuItem pdtItem;
	private JCheckBoxMenuItem pstItem;
	private JCheckBoxMenuItem noTimezoneItem;
	
	public CdecControlFrame() 
	{
		

		// Order matters: loadSettings() writes into the date fields made by buildControls() and
		// the check items made by buildMenus(), so calling it earlier would hit null fields.
		buildControls();
		buildMenus();
		pack();
		loadSettings();
		setLocationRelativeTo(null);
		setVisible(true);
		
	}
	
	protected void buildControls()
	{
		setTitle("CDEC Download");
		getContentPane().setLayout(new GridBagLayout());
		// The constructor's later pack() and setLocationRelativeTo(null) set the final size and
		// the centred position.
		setSize(800, 400);
		setLocation(250, 350);

        GridBagConstraints gbc = new GridBagConstraints();  

		JPanel dssPanel = new JPanel(new GridBagLayout());
		// The DSS file row is hidden when _startedFromDssVue is true, matching the menu, which
		// then omits the pick-file item.
		dssPanel.setVisible( !_startedFromDssVue );
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.insets(5,5,0,5);
 		getContentPane().add(dssPanel, gbc);

		JLabel label = new JLabel("DSS File:");
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		dssPanel.add(label, gbc);
		
		gbc.weightx = 1;
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		dssPanel.add(_fileNameTxt, gbc);
	    
		JButton browseButton = new JButton("...");
		browseButton.setToolTipText("Pick DSS File");
		gbc.weightx = 0;
		gbc.gridx = 2;
		gbc.fill = GridBagConstraints.NONE;
		dssPanel.add(browseButton, gbc);
    
		JPanel datePanel = new JPanel();
		datePanel.setLayout(new GridBagLayout());
		gbc = new GridBagConstraints();  
		gbc.gridx = 0; 
		gbc.gridy = 1; 
		gbc.weightx = 1; 
		gbc.fill = GridBagConstraints.HORIZONTAL; 
		gbc.anchor = GridBagConstraints.NORTHWEST; 
		gbc.insets = RMAInsets.insets(5,5,5,5);
		getContentPane().add(datePanel, gbc);
		
		gbc = new GridBagConstraints();  
		JLabel startLabel = new JLabel("Start Date:");
		gbc.gridx = 0; 
		gbc.gridy = 0; 
		gbc.weightx = 0; 
		gbc.anchor = GridBagConstraints.NORTHWEST; 
		gbc.fill = GridBagConstraints.NONE; 
		gbc.insets = RMAInsets.insets(5,5,0,5);
		datePanel.add(startLabel, gbc);

		// Both date fields use the DDMMMYYYY pattern, and their text is what loadSettings and
		// saveSettings store.
		startDateField = new RMACalendarField("DDMMMYYYY", "");
		gbc.gridx = gbc.gridx+1; 
		gbc.weightx = 1; 
		gbc.fill = GridBagConstraints.NONE; 
		datePanel.add(startDateField, gbc);

		JLabel endDateLabel = new JLabel("End Date:");
		gbc.gridy = gbc.gridy+1; 
		gbc.gridx = 0; 
		gbc.weightx = 0; 
		gbc.fill = GridBagConstraints.NONE; 
		datePanel.add(endDateLabel, gbc);
		
		endDateField = new RMACalendarField("DDMMMYYYY", "");
		gbc.gridx = gbc.gridx+1; 
		gbc.weightx = 1; 
		gbc.fill = GridBagConstraints.NONE; 
		datePanel.add(endDateField, gbc);
		
		JPanel p = new JPanel();
		p.setLayout(new GridBagLayout());
		gbc = new GridBagConstraints();  
		gbc.gridx = 0; 
		gbc.gridy = 2; 
		gbc.weightx = 1; 
		gbc.weighty = 1; 
		gbc.fill = GridBagConstraints.BOTH; 
		gbc.anchor = GridBagConstraints.CENTER; 
		gbc.insets = new Insets( 2, 5, 2, 5 );
		getContentPane().add(p, gbc);

		table = new RmaJTable(this);

		// Column order fixes the indexes used below and elsewhere: 0 is the Get Data check box, 2
		// is the A Part checked by selectAction, 4 is the sensor number and 6 is the duration
		// code.
		model = new StationTableModel( this,
				new String[] { 
					"Get Data",
					"CDEC\nStation ID", 
					"A Part",
					"B Part",
					"Sensor\nNumber",
					"C Part",
					"Duration\nCode",
					"F Part"
					}, 
				new boolean[] {
						true,
						true,
						true,
						true,
						true,
						true,
						true,
						true
						});
		
		table.setModel(model);
		
	    // With sorting on, view row order can differ from model order; selectAction reads and
	    // writes through the table, so it stays in view indexes on both sides.
	    TableRowSorter sorter = new TableRowSorter(table.getModel());
	    table.setRowSorter(sorter);
		
		table.setCheckBoxCellEditor(0);
		// Duration is chosen from a fixed list of four names rather than typed; the final false is
		// passed through to the editor unchanged.
		table.setComboBoxEditor(6, new String[] { "Monthly", "Daily", "Hourly", "Event" }, false);
		// The table opens with three blank rows for the user to fill in.
		table.setNumRows(3);
		
		// Sensor numbers are edited through an integer field, so that column only takes whole
		// numbers.
		table.setColumnEditor(4, new RMACellEditor(new RMAIntegerField()));
		table.setAddRemoveEnabled( true );

		// One width per model column, in the header order above.
		int widths[] = { 80, 80, 200, 200, 80, 200, 100, 100 };
		table.setColumnWidths( widths );
		table.setMlHeaderRenderer();
		table.setHorizontalAlignment(SwingConstants.CENTER, 1);
		table.setHorizontalAlignment(SwingConstants.LEFT, 2);
		table.setHorizontalAlignment(SwingConstants.LEFT, 3);
		table.setHorizontalAlignment(SwingConstants.CENTER, 4);
		table.setHorizontalAlignment(SwingConstants.LEFT, 5);
		table.setHorizontalAlignment(SwingConstants.CENTER, 6);
		table.setHorizontalAlignment(SwingConstants.CENTER, 7);
		
		gbc = new GridBagConstraints();
		gbc.gridx      = 0;
		gbc.gridy      = 0;
		gbc.gridwidth  = 1;
		gbc.weightx    = 1;
		gbc.weighty    = 1;
		gbc.anchor     = GridBagConstraints.WEST;
		gbc.fill       = GridBagConstraints.BOTH;
		gbc.insets     = RMAInsets.insets(5,5,0,5);
		p.add(table.getScrollPane(), gbc);
    
		JPanel panel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();  
		gbc.gridx = 0; 
		gbc.gridy = 3; 
		gbc.weightx = 1; 
		gbc.weighty = 0; 
		gbc.fill = GridBagConstraints.NONE; 
		gbc.anchor = GridBagConstraints.NORTHWEST; 
		gbc.insets = new Insets( 2, 5, 2, 5 );
		getContentPane().add(panel, gbc);
		
		JButton selectAllButton = new JButton("Select All");
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		panel.add(selectAllButton, gbc);

		JButton deselectAllButton = new JButton("Deselect All");
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 1;
		panel.add(deselectAllButton, gbc);
		
		panel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();  
		gbc.gridx = 0; 
		gbc.gridy = 4; 
		gbc.weightx = 1; 
		gbc.weighty = 0; 
		gbc.fill = GridBagConstraints.HORIZONTAL; 
		gbc.anchor = GridBagConstraints.CENTER; 
		gbc.insets = new Insets( 2, 5, 2, 5 );
		getContentPane().add(panel, gbc);

		JButton getDataButton = new JButton("Get Data");
		gbc.gridy = 1;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.NONE;
		panel.add(getDataButton, gbc);
		getDataButton.addActionListener(new RetrieveDataListener( this ));
		selectAllButton.addActionListener(new SelectOnListener( this ));
		deselectAllButton.addActionListener(new SelectOffListener( this ));
		browseButton.addActionListener(new PickDssFileListener( this ));

		addWindowListener(new WindowCloseListener( this ) );
		
	}
	
	/**
	 * Creates the File, Edit, Options and Help menus and wires each item to a listener that is
	 * given this frame.
	 */
	protected void buildMenus()
	{
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		String names[] = { "File", "Edit", "Options", "Help" };
		char letters[] = { 'F', 'E', 'O', 'H' };
		_fileMenu = new JMenu(names[0]);
		JMenu editMenu = new JMenu(names[1]);
		JMenu optionsMenu = new JMenu(names[2]);
		JMenu helpMenu = new JMenu(names[3]);
		_fileMenu.setMnemonic(letters[0]);
		editMenu.setMnemonic(letters[1]);
		optionsMenu.setMnemonic(letters[2]);
		helpMenu.setMnemonic(letters[3]);
		menuBar.add(_fileMenu);
		menuBar.add(editMenu);
		menuBar.add(optionsMenu);
		menuBar.add(helpMenu);
		
		JMenuItem item = new JMenuItem("Open");
		item.setName("Open");
		item.addActionListener( new OpenFileListener( this ));
		_fileMenu.add(item);
		
		item = new JMenuItem("Save");
		item.setName("Save");
		item.addActionListener( new SaveFileListener( this ));
		_fileMenu.add(item);

		item = new JMenuItem("Pick Output DSS File", KeyEvent.VK_P );
		item.setName("PickDSSFile");
		item.addActionListener(new PickDssFileActionListener( this ));
		// The pick-file item is always created but only added when not started from DssVue, and
		// its label then reads "Exit" rather than "Close".
		if( !_startedFromDssVue )
		{	
			_fileMenu.addSeparator();
			_fileMenu.add(item);
		}

		_fileMenu.addSeparator();
		item = new JMenuItem( _startedFromDssVue ? "Close" : "Exit");
		item.setName("Exit");
		item.addActionListener( new CloseDialogListener( this ));
		_fileMenu.add(item);

		item = new JMenuItem("Delete Selected Rows", KeyEvent.VK_R);
		editMenu.add(item);
		item.addActionListener(new DeleteRowsListener( this ));
		item = new JMenuItem("Insert Rows", KeyEvent.VK_I);
		editMenu.add(item);
		item.addActionListener(new InsertRowsListener( this ));
		
		JMenu subMenu = new JMenu("Save Time In...");
		subMenu.setMnemonic(KeyEvent.VK_S);
		optionsMenu.add( subMenu );
		JMenuItem stationDefsItem = new JMenuItem("Station Definitions...", KeyEvent.VK_D );
		optionsMenu.add( stationDefsItem );
		pdtItem = new JCheckBoxMenuItem("PDT");
		
		subMenu.add(pdtItem);
		pstItem = new JCheckBoxMenuItem("PST");
		subMenu.add(pstItem);
		noTimezoneItem = new JCheckBoxMenuItem( "No Timezone" );
		noTimezoneItem.setSelected(true);
		subMenu.add(noTimezoneItem );
	
		item = new JMenuItem("About", KeyEvent.VK_A);
		item.setActionCommand("HelpAbout");
		helpMenu.add(item);
		item.addActionListener(new HelpAboutListener( this ));
		
		stationDefsItem.addActionListener( new StationDefsListener( this ));
		
		// Grouping makes the three time-zone items mutually exclusive, so retrieveData and
		// saveSettings only need to check PDT, then PST, and otherwise fall back to no zone.
		ButtonGroup group = new ButtonGroup();
		group.add( pdtItem );
		group.add( pstItem );
		group.add( noTimezoneItem );


	}
	
	public void helpAboutAction()
	{
		String about = "<html><h1>CDEC DSS Downloader</h1><br>Example Software Inc<br>www.software.example<br><br>Copyright 2004<br>All Rights Reserved";
		JOptionPane.showMessageDialog(this,
				about,
				 "About CDEC DSS Downloader", JOptionPane.INFORMATION_MESSAGE);
	}
	
	public void stationDefsAction()
	{
		new StationDefsDialog( this );
	}
	
	
	/**
	 * Select skips rows with an empty A Part, while deselect clears every row. For example, with
	 * three rows where row 1 has a blank A Part, select checks rows 0 and 2 and leaves row 1 as it
	 * was, and deselect unchecks all three.
	 */
	public void selectAction( boolean select )
	{
		for ( int i=0; i<table.getRowCount(); i++)
		{
			if( select )
			{
				Object value = table.getValueAt(i, 2);
				
				if( value == null || value.toString().length() == 0 )
				{
					continue;
				}
				
			}
			
			table.setValueAt((select ? Boolean.TRUE : Boolean.FALSE), i, 0);
		}
		
	}

	/**
	 * Must run before anything reads retrieval, because it rebuilds retrieval from the current
	 * table contents.
	 */
	public void saveForm()
	{
		// Commits an open cell edit first; without it, a value still being typed would be left out
		// of the retrieval.
		table.commitEdit(true);
		retrieval = model.buildRetrieval();
	}

	
	/**
	 * Restores the dates, the DSS file, the time zone and the recent-file list; missing keys fall
	 * back to empty text and no zone.
	 */
	protected void loadSettings()
	{
        Preferences prefs =
            Preferences.userNodeForPackage(getClass());
        
		startDateField.setText(prefs.get("StartDate", ""));
		endDateField.setText(prefs.get("EndDate", ""));
		_fileNameTxt.setText(prefs.get("DssFile", ""));
		
		// LastFilesCnt is stored as a string by saveSettings, and getInt parses it; a missing or
		// unparsable value gives 0.
		int lastFilesCnt = prefs.getInt("LastFilesCnt", 0 );
		String tzName = prefs.get("Timezone","");
		// Any stored value other than PDT or PST, including the empty string saved for "no zone",
		// selects No Timezone; the checks ignore case.
		if( "PDT".equalsIgnoreCase(tzName) )
		{
			pdtItem.setSelected(true);
		}
		else if( tzName.equalsIgnoreCase( "PST") )
		{
			pstItem.setSelected(true);
		}
		else
		{
			noTimezoneItem.setSelected(true);
		}
		// Keys LastFile0 up to LastFile(n-1) are read, and a missing key is skipped rather than
		// added as null.
		for ( int i=0; i<lastFilesCnt; i++)
		{
			String lastFile = prefs.get("LastFile"+i, null);
			if (lastFile != null )
			{
				_lastFileList.add( lastFile );
			}
		}
		
		buildLastFilesList();


		new CdecDataRetrieval();
	}
	
	@Override
	protected void saveSettings()
	{
		Preferences prefs =	Preferences.userNodeForPackage(getClass());
		
		prefs.put( "StartDate", startDateField.getText() );
		prefs.put( "EndDate", endDateField.getText() );
		String dssFile = _fileNameTxt.getText();
		// A blank file field is not stored, so the previous DssFile value survives.
		if( dssFile.length() > 0 )
		prefs.put("DssFile", dssFile );
		
		int cnt = _lastFileList.size();
		// The count saved here covers every list slot, including null entries, whose LastFile key
		// is not written and is later skipped by loadSettings.
		prefs.put("LastFilesCnt", String.valueOf(cnt));
		if( pdtItem.isSelected() )
		{
			prefs.put("Timezone","PDT");
		}
		else if( pstItem.isSelected() )
		{
			prefs.put("Timezone","PST");
		}
		else
		{
			prefs.put("Timezone","");
		}
		
		for ( int i=0; i<cnt; i++)
		{
			String lastFile = (String)_lastFileList.get( i );
			if (lastFile != null )
			{
				prefs.put("LastFile"+i, lastFile );
			}
		}
		
		// A flush failure is only printed; the values may then be lost and no error reaches the
		// user.
		try 
		{
			prefs.flush();
		} 
		catch (BackingStoreException e) 
		{
			System.out.println("BackingStoreException "+e);
		}
	}

	/**
	 * On success the loaded retrieval replaces the current one and its stations are pushed into
	 * the table; on failure the table and retrieval stay unchanged.
	 */
	@Override
	public boolean readFile( File file )
	{
		CdecDataRetrieval rtvl = new CdecDataRetrieval();
		if( rtvl.readFile(file) )
		{
			retrieval = rtvl;
			model.setStationList(retrieval.getStationList()); 
			
		}
		else
		{
			return false;
		}
		return true;
	}

	@Override
	public boolean writeFile( File file )
	{
		// Rebuilds retrieval from the table so the saved file matches what is on screen.
		saveForm();
		
		// False means nothing was written, either because no retrieval could be built, no file
		// was given or writing the file failed.
		if( retrieval != null && file != null )
		{
			return retrieval.saveFile( file );
		}
		else
		{
			return false;
		}
	}
	
	
	public void deleteRowsAction()
	{
		table.deleteRow();
	}
	
	public void insertRowsAction()
	{
		table.insertRow();
	}
	
	/**
	 * Returns true once the progress dialog has been given the task and shown, not when the data
	 * has arrived; false means no retrieval could be built or a check in isReadyForRetrieval
	 * failed.
	 */
	public boolean retrieveData()
	{
		saveForm();
		
		if( retrieval == null )
		{
			return false;
		}
		
		if( !isReadyForRetrieval() )
		{
			return false;
		}
		
		Date startDate = startDateField.getDate();
		Date endDate = endDateField.getDate();
		String dssFileName = _fileNameTxt.getText();

		// Only PDT applies a shift: PDT gives 60 minutes, while PST and No Timezone give 0 and
		// differ only in the zone name passed on ("PST" or "").
		int minutesToShift = 0;

		if( pdtItem.isSelected() )
		{
			minutesToShift = 60;	// add one hour
		}
		
		retrieval.setMinutesToShift( minutesToShift );

		if( pdtItem.isSelected() )
		{
			retrieval.setTimeZoneName("PDT");
		}
		else if( pstItem.isSelected() )
		{
			retrieval.setTimeZoneName("PST");
		}
		else
		{
			retrieval.setTimeZoneName("");
		}

		// The task takes the dates and file name read above, so edits made after this point do not
		// affect the running retrieval.
		RetrieveDataTask task = new RetrieveDataTask( this, startDate, endDate, dssFileName );

		// The selected row count is passed as the dialog's count, and the same dialog becomes the
		// retrieval's progress sink.
		_progressDialog = new ProgressDialog( this, _parent, model.getSelectedRowCount() );
		retrieval.setProgress( _progressDialog );
		_progressDialog.setRunnable( task );
		_progressDialog.setVisible(true);
		
		return true;
	}

	/**
	 * Checks run in order and stop at the first failure, showing one warning: start date, end
	 * date, DSS file, at least one checked row, then whether every checked row became a station.
	 * Expects retrieval to be non-null, which retrieveData ensures.
	 */
	protected boolean isReadyForRetrieval()
	{

		if( startDateField.getText().length()==0	)
		{
			JOptionPane.showMessageDialog(this, "Please enter a start Date", "No Start Date", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		if( endDateField.getText().length()==0	)
		{
			JOptionPane.showMessageDialog(this, "Please enter an end Date", "No End Date", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		if( _fileNameTxt.getText().length()==0	)
		{
			JOptionPane.showMessageDialog(this, "Please select a DSS File", "No File Selected", JOptionPane.WARNING_MESSAGE);
			return false;
		}

		if( model.getSelectedRowCount() == 0 )
		{
			JOptionPane.showMessageDialog(this, "Please select one or more rows in the table to retrieve",
					"No Rows Selected", JOptionPane.WARNING_MESSAGE);
			return false;
		}

		// buildRetrieval only lists stations from checked rows it could complete, so with 3 rows
		// checked but 2 stations built the sizes differ and the user is warned.
		if( retrieval.getSelectedStationList().size() != model.getSelectedRowCount() )
		{
			JOptionPane.showMessageDialog(this, "Not all Stations records have been completed.",
					"Invalid Table Data", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
		
	}
	
	
	/**
	 * Started by rma.util.PlugInLoader with the data viewer: adds this window to its Plug-ins menu.
	 */
	public static void main(Object[] args)
	{
		addToPluginsMenu((ListSelection)args[0], "CDEC Data Retrieval", CdecControlFrame.class);
	}

	/**
	 * Standalone start, outside the plug-in loader.
	 */
	public static void main(String args[]) {

		// Use the Windows look and feel.
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            // Disabled text fields take the look and feel's inactive background colour.
            UIManager.put("TextField.disabledBackground", UIManager.get("TextField.inactiveBackground"));
		} catch (Exception e) {
			// Ignore exception
		}

		new CdecControlFrame();

	}

}
