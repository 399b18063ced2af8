/*
 * Builds a Swing panel where a user picks a DSS file, a data type, a date range or look-back days,
 * and a table of stations, then starts a retrieval task inside a progress dialog. The data type
 * combo box drives a card layout and an integer mode kept on the table model. retrieveData checks
 * the inputs for the chosen type and clears each station's retrieved state when the requested
 * range differs from the last one, using the _previous* fields. It then hands a task Runnable to
 * ProgressDialog. When retrievalComplete is called, it notifies observers and runs any plot or
 * tabulate request left pending by plot, tabulate or tabulateExcel.
 */
package hec.dssgui.plugins.usgs;

import hec.dssgui.ObservableClass;
import hec.dssgui.TableFrame;
import hec.dssgui.plugins.ProgressDialog;
import hec.gfx2d.G2dDialog;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableRowSorter;

import rma.awt.RMACalendarField;
import rma.awt.RMAInsets;
import rma.awt.RMAIntegerField;
import rma.awt.RmaJComboBox;
import rma.util.RMAFilenameFilter;

/**
 * UsgsControlPanel. Controller for the control panel: the UI and data for 
 * setting US geological Survey (USGS) parameters.
 */
public class UsgsControlPanel extends JPanel
{
	/**
	 * Title shown on this panel's warning dialogs; it is public and static, so every instance
	 * shares it and outside code can change it.
	 */
	public static String _optionTitle = "USGS Data Retrieval";
	
	protected StationTable _stationTable;
   private JTextField dssFileField;
   private RmaJComboBox dataTypeComboBox;
	/**
	 * The Daily card's date pair; getStartTime and getEndTime read only this pair, while
	 * setStartTime and setEndTime also write the instantaneous pair.
	 */
	RMACalendarField dailyStartDateField;
	RMACalendarField dailyEndDateField;
	protected JCheckBox _porCheckBox;
	RMACalendarField idaStartDateField;
	RMACalendarField idaEndDateField;
	protected JCheckBox _idaPorCheckBox;
	private RMAIntegerField recentDaysField;
	/**
	 * Dates of the last Daily or Instantaneous request; a null value stands for period of record
	 * or an empty field, and Daily compares against these to decide whether to clear retrieved
	 * flags.
	 */
	protected Date _previousStartDate = null;
	protected Date _previousEndDate = null;
	private RMAIntegerField realTimeDaysField;
	protected JPanel _dailyPanel;
	protected JPanel _idaPanel;
	protected JPanel _recentPanel;
	protected JPanel _realTimePanel;
	protected JPanel _annualPanel;
	protected UsgsTableModel _stationTableModel;
	/**
	 * Look-back days of the last request; they start at 0, below the valid range, so the first
	 * accepted value always counts as a change.
	 */
	protected int _previousRecentDaily = 0;
	protected int _previousRealTimeDays = 0;
	/**
	 * Replaced by a new dialog on every retrieval or available-dates run.
	 */
	private ProgressDialog progressDialog;
	protected JButton _selectAllButton;
	protected JButton _deSelectAllButton;
	protected JButton _availableDatesButton;
	protected JButton _getDataButton;
	protected JButton _selectDssButton;
	/**
	 * When true, the DSS file row is built but not added, yet getFilename still reads its text
	 * field. An embedding window must therefore call setFileName, or isReadyForRetrieval refuses
	 * every retrieval.
	 */
	private boolean embedded;
	private Frame parentFrame;
	private Frame retrievalFrame;
   /**
    * Created in setup after the controls and listeners, so addObserver checks it for null.
    */
   protected ObservableClass _observer;
   private String[] dataTypes;
   /**
    * Pending-action flags: plot, tabulate and tabulateExcel set them before retrieving, and
    * retrievalComplete clears each one and runs its action.
    */
   protected boolean _plotData = false;
   protected boolean _tabulateData = false;
   protected boolean _tabulateExcel = false;
   /**
    * Set true by the first successful retrieval; nothing in this class resets it.
    */
   protected boolean _dataRetrieved = false;
    /**
     * The writer and its file name are only stored and handed back here; this class neither writes
     * to nor closes the writer.
     */
    protected BufferedWriter _bufferedWriter = null;
    protected String _bufferedWriterFileName = "";
   /**
    * Card layout keyed by the data type strings, so the combo box selection names the card to
    * show.
    */
   private JPanel cardPanel;
   private JButton stationIdsByStateButton;
   /**
    * Starts as a single space so the label keeps a row's height before any state text arrives.
    */
   private JLabel statusLabel;
   
   
   /**
    * True once any retrieval has completed successfully.
    */
   public boolean getDataRetrieved()
   {
	 return _dataRetrieved;
   }
	
   /**
    * Constructor.  Creates the panel.
    */
   public UsgsControlPanel(boolean embedded, Frame retrievalFrame, Frame parentFrame)
   {
      // The outer grid stacks the panel's rows at gridy 0 to 4: file, data type, table, buttons
      // and bottom.
      super(new GridBagLayout());
      setup(embedded, retrievalFrame, parentFrame); 
   }

  
   /**
    * setup. Sets up the graphics and listeners.
    * @param embedded Set to true if the panel is put into another window; the DSS file panel is then not shown
    * @param retrievalFrame The frame handed to the data retrieval
    * @param parentFrame  The frame that owns the progress dialogs and messages
    */
   protected void setup(boolean embedded, Frame retrievalFrame, Frame parentFrame)
   {
      this.retrievalFrame = retrievalFrame;
      this.parentFrame = parentFrame;
      this.embedded = embedded;
      // The fields above must be set first because buildControls reads embedded; addListeners must
      // follow buildControls because it attaches to the components built there.
      buildControls();
      addListeners();
	  _observer = new ObservableClass();
   }

   /**
    * buildControls. 
    */
   protected void buildControls()
   {
      GridBagConstraints gbc = new GridBagConstraints();
      
      JPanel dssPanel = new JPanel(new GridBagLayout());
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = RMAInsets.insets(5, 5, 0, 5);
      // Only the outer panel is skipped when embedded; the label, field and button below are still
      // created, so later code can use them without null checks.
      if(!embedded)
      {
         add(dssPanel, gbc);
      }

      JLabel dssLabel = new JLabel("DSS File:");
      // Reuses the same constraints at cell 0,0 inside dssPanel, changing only weight and fill.
      gbc.weightx = 0.0;
      gbc.fill = GridBagConstraints.NONE;
      dssPanel.add(dssLabel, gbc);
      
      dssFileField = new JTextField();
      gbc.weightx = 1.0;
      gbc.gridx = 1;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      dssPanel.add(dssFileField, gbc);
		
      _selectDssButton = new JButton("...");
      _selectDssButton.setToolTipText("Pick DSS File");
      gbc.weightx = 0.0;
      gbc.gridx = 2;
	  gbc.insets = RMAInsets.insets(4,0,0,5);
      gbc.fill = GridBagConstraints.NONE;
      dssPanel.add(_selectDssButton, gbc);
		
//      data type panel 
      JPanel dataTypePanel = new JPanel(new GridBagLayout());
      // Fresh constraints for row 1 of the outer panel; zero insets leave the spacing to the
      // components inside.
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.weightx = 1.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = RMAInsets.INSETS0000;
      add(dataTypePanel, gbc);
      
      JLabel dataTypeLabel = new JLabel("Data Type:");
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.INSETS5505;
      dataTypePanel.add(dataTypeLabel, gbc);
      
      // The item strings are also the card keys and the names compared in retrieveData,
      // getAvailableDates and getRetrievalMode, so all of them must match exactly.
      dataTypes = createDataTypes();
      dataTypeComboBox = new RmaJComboBox(dataTypes);
      dataTypeLabel.setLabelFor(dataTypeComboBox);
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RMAInsets.INSETS5505;
      dataTypePanel.add(dataTypeComboBox, gbc);

      cardPanel = new JPanel(new CardLayout());
      gbc.gridx = 2;
      gbc.gridy = 0;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      gbc.gridheight = 2;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RMAInsets.INSETS5505;
      dataTypePanel.add(cardPanel, gbc);
      
      //Create the "cards".
      dailyStartDateField = new RMACalendarField("DDMMMYYYY", "");
      dailyEndDateField = new RMACalendarField("DDMMMYYYY", "");
      _porCheckBox = new JCheckBox("Retrieve Period of Record");
      // buildDailyPanel lays out whatever fields it is given, so one method serves both date
      // cards.
      _dailyPanel = buildDailyPanel(dailyStartDateField, dailyEndDateField, _porCheckBox);
      cardPanel.add("Daily", _dailyPanel);

      idaStartDateField = new RMACalendarField("DDMMMYYYY", "");
      idaEndDateField = new RMACalendarField("DDMMMYYYY", "");
      _idaPorCheckBox = new JCheckBox("Retrieve Period of Record");
      _idaPanel = buildDailyPanel(idaStartDateField, idaEndDateField, _idaPorCheckBox);
      cardPanel.add("Instantaneous (Hourly)", _idaPanel);

      _recentPanel = new JPanel(new GridBagLayout());
      // The 1 to 730 range in this label matches the check in retrieveData's Recent Daily branch.
      JLabel recentDaysLabel = new JLabel("Days back (1-730):");
      gbc.gridy = 0;
      gbc.gridx = 0;
      gbc.weightx = 0.0;
      gbc.fill = GridBagConstraints.NONE;
      _recentPanel.add(recentDaysLabel, gbc);
      recentDaysField = new RMAIntegerField();
      recentDaysField.setColumns(6);
      gbc.gridy = 0;
      gbc.gridx = 1;
      gbc.weightx = 0.1;
      gbc.fill = GridBagConstraints.NONE;
      _recentPanel.add(recentDaysField, gbc);

      _realTimePanel = new JPanel(new GridBagLayout());
      cardPanel.add("Real Time", _realTimePanel);
      // The 1 to 31 range matches the check in the Real Time branch of retrieveData.
      JLabel realTimeDaysLabel = new JLabel("Days back (1-31):");
      gbc.gridy = 0;
      gbc.gridx = 0;
      gbc.weightx = 0.0;
      gbc.fill = GridBagConstraints.NONE;
      _realTimePanel.add(realTimeDaysLabel, gbc);
      realTimeDaysField = new RMAIntegerField();
      realTimeDaysField.setColumns(6);
      gbc.gridy = 0;
      gbc.gridx = 1;
      gbc.weightx = 0.1;
      gbc.fill = GridBagConstraints.NONE;
      _realTimePanel.add(realTimeDaysField, gbc);
      
      // Left empty because annual peak retrieval takes no dates or day counts.
      _annualPanel = new JPanel();
      cardPanel.add("Annual Peak Data", _annualPanel);
      
      // Sits under the label and combo box, spanning their two columns.
      stationIdsByStateButton = new JButton("Get USGS Station ID's by State");
	  gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
	  gbc.gridwidth = 2;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
	  gbc.insets = RMAInsets.insets(15, 5, 0, 5);
      dataTypePanel.add(stationIdsByStateButton, gbc);

	  statusLabel = new JLabel(" ");
	  gbc.gridx = 2;
	  gbc.gridy = 1;
	  gbc.weightx = 0.0;
	  gbc.weighty = 0.0;
	  gbc.gridwidth = 1;
	  gbc.anchor = GridBagConstraints.NORTHWEST;
	  gbc.fill = GridBagConstraints.NONE;
	  gbc.insets = RMAInsets.insets(7, 5, 0, 5);
	  dataTypePanel.add(statusLabel, gbc);

//		end data type panel 

//		table panel
	  JPanel tablePanel = new JPanel();
	  tablePanel.setLayout(new GridBagLayout());
	  gbc = new GridBagConstraints();
	  gbc.gridx = 0;
	  gbc.gridy = 2;
	  gbc.weightx = 1.0;
	  gbc.weighty = 1.0;
	  gbc.fill = GridBagConstraints.BOTH;
	  gbc.anchor = GridBagConstraints.CENTER;
	  gbc.insets = new Insets(2, 5, 2, 5);
	  add(tablePanel, gbc);
	  

	  gbc = new GridBagConstraints();
	  gbc.gridx = 0;
	  gbc.gridy = 0;
	  gbc.gridwidth = 1;
	  gbc.weightx = 1.0;
	  gbc.weighty = 1.0;
	  gbc.anchor = GridBagConstraints.WEST;
	  gbc.fill = GridBagConstraints.BOTH;
	  gbc.insets = RMAInsets.insets(5, 5, 0, 5);
	  createTable(tablePanel, gbc);

//		end table panel

//		button panel
	  JPanel buttonPanel = new JPanel(new GridBagLayout());
	  gbc = new GridBagConstraints();
	  gbc.gridx = 0;
	  gbc.gridy = 3;
	  gbc.weightx = 1.0;
	  gbc.weighty = 0.0;
	  gbc.fill = GridBagConstraints.NONE;
	  gbc.anchor = GridBagConstraints.SOUTHWEST;
	  gbc.insets = new Insets(2, 5, 2, 5);
	  add(buttonPanel, gbc);
      
	  // The button text depends on which classes are loadable; see getImportButtonText.
	  String getDataText = getImportButtonText();
	  _getDataButton = new JButton(getDataText);
	  gbc.gridy = 0;
	  gbc.gridx = 0;
	  gbc.anchor = GridBagConstraints.SOUTHWEST;
	  gbc.insets = new Insets(0,5,0,5);
	  gbc.fill = GridBagConstraints.NONE;
	  buttonPanel.add(_getDataButton, gbc);

	  _selectAllButton = new JButton("Select All");
	  gbc.gridy = 0;
	  gbc.gridx = 1;
	  gbc.fill = GridBagConstraints.NONE;
	  gbc.anchor = GridBagConstraints.NORTHWEST;
	  buttonPanel.add(_selectAllButton, gbc);
      
	  _deSelectAllButton = new JButton("Unselect All");
	  gbc.fill = GridBagConstraints.NONE;
	  gbc.gridx = 2;
	  buttonPanel.add(_deSelectAllButton, gbc);
      
	  _availableDatesButton = new JButton("Show Available Dates");
	  gbc.fill = GridBagConstraints.NONE;
	  gbc.gridx = 3;
	  buttonPanel.add(_availableDatesButton, gbc);
 	
//		end button panel

//		bottom panel
	  JPanel bottomPanel = new JPanel(new GridBagLayout());
	  gbc = new GridBagConstraints();
	  gbc.gridx = 0;
	  gbc.gridy = 4;
	  gbc.weightx = 1.0;
	  gbc.weighty = 0.0;
	  gbc.fill = GridBagConstraints.HORIZONTAL;
	  gbc.anchor = GridBagConstraints.CENTER;
	  gbc.insets = new Insets(2, 5, 2, 5);
	  add(bottomPanel, gbc);
   }

   /**
    * buildDailyPanel
    */
    protected JPanel buildDailyPanel(RMACalendarField startDateField, RMACalendarField endDateField, JCheckBox porCB)
    {
      // Row 0 holds the start label and field, then the end label and field in columns 0 to 3; row
      // 1 holds the period-of-record check box across two columns.
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      JLabel startDateLabel = new JLabel("Start Date:");
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 0.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(0, 5, 0, 5);
      panel.add(startDateLabel, gbc);
      gbc.gridx++;
      gbc.weightx = 0.1;
      gbc.fill = GridBagConstraints.NONE;
      panel.add(startDateField, gbc);
      
      JLabel endDateLabel = new JLabel("End Date:");
      gbc.gridx++;
      gbc.weightx = 0.0;
      gbc.fill = GridBagConstraints.NONE;
      panel.add(endDateLabel, gbc);
      gbc.gridx++;
      gbc.weightx = 0.1;
      gbc.weighty = 0.01;
      gbc.fill = GridBagConstraints.NONE;
      panel.add(endDateField, gbc);
      
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.weightx = 0.1;
      gbc.weighty = 0.01;
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.gridwidth = 2;
      gbc.insets = RMAInsets.insets(5, 5, 5, 5);
      panel.add(porCB, gbc);
      
      return panel;
    }
    
    /**
     * Returns "Import" when hec.cwmsVue.CwmsListSelection can be loaded, otherwise "Import to
     * DSS". Class.forName also initializes that class, and any exception from the lookup leaves
     * the default text.
     */
    protected String getImportButtonText()
    {
    	String buttonText = "Import to DSS";
    	try
    	{
    		Class.forName("hec.cwmsVue.CwmsListSelection");
    		buttonText = "Import";
    	}
    	catch(Exception e)
    	{
    	}
    	return buttonText;
    }
    
    /**
     * createTable
     */
     protected void createTable(JPanel tablePanel, GridBagConstraints gbc)
     {
        // Columns 0 to 6 below line up with the editable flags, widths and alignments by index.
        // Column 0 is the import check box and column 1 the station id that selectAction tests.
        // Columns 5 and 6 are not editable; they show available dates.
        EditableStationTable stationTable = new EditableStationTable(this, this);
        String[] tableColumnNames = { "Import\nData", "USGS\nStation ID's", "Basin Name\n(A Part)", "Location\n(B Part)",
                                      "Other Qualifier\n(F Part)", "Available\nStart", "Available\nEnd"};
        boolean[] tableColumnEditable = {true, true, true, true, true, false, false};
        _stationTableModel = new UsgsTableModel(tableColumnNames, tableColumnEditable);
        stationTable.setModel(_stationTableModel);
        stationTable.setRowSelectionAllowed (false);
        stationTable.setColumnSelectionAllowed (false);
        stationTable.setCheckBoxCellEditor(0);
        // Starts with three blank rows to type stations into.
        _stationTableModel.setNumRows(3);
        // The combo box already exists here because buildControls creates it before calling
        // createTable, so the model starts in the mode of the first data type.
        _stationTableModel.setMode( getRetrievalMode() );
        stationTable.setAddRemoveEnabled(true);
        int[] columnWidths = {70, 80, 120, 200, 100, 90, 90};
        stationTable.setColumnWidths(columnWidths);
        stationTable.setMlHeaderRenderer(); 
		stationTable.setHorizontalAlignment(SwingConstants.CENTER, 1);
		stationTable.setHorizontalAlignment(SwingConstants.LEFT, 2);
		stationTable.setHorizontalAlignment(SwingConstants.LEFT, 3);
		stationTable.setHorizontalAlignment(SwingConstants.LEFT, 4);
		stationTable.setHorizontalAlignment(SwingConstants.CENTER, 5);
		stationTable.setHorizontalAlignment(SwingConstants.CENTER, 6);
		_stationTable = stationTable;
		
		// Sorting changes only the view order; selectAction and the model work on model row
		// indices.
		TableRowSorter<UsgsTableModel> sorter = new TableRowSorter<UsgsTableModel>(_stationTableModel);
		stationTable.setRowSorter(sorter);
		
		// The table supplies its own scroll pane, which fills the table panel through the given
		// constraints.
		tablePanel.add(stationTable.getScrollPane(), gbc);
     }

   /**
    * addListeners. Listeners are added to the controlled objects here. 
    */
   protected void addListeners()
   {
      // Only the Daily start field gets a focus listener; each listener receives this panel as its
      // target.
      dailyStartDateField.addFocusListener(new DailyStartFocusListener(this));
	  _porCheckBox.addActionListener( new DailyPorCheckListener(this));
	  _idaPorCheckBox.addActionListener( new IdaPorCheckListener(this));

	  _getDataButton.addActionListener(new GetDataListener(this));
	  _selectAllButton.addActionListener(new SelectAllListener(this));
	  _deSelectAllButton.addActionListener(new DeSelectAllListener(this));
	  _selectDssButton.addActionListener(new PickDssFileListener(this));
	  stationIdsByStateButton.addActionListener(new StationIdsByStateListener(this));
	  dataTypeComboBox.addActionListener(new DataTypeComboListener(this));
	  _availableDatesButton.addActionListener(new AvailableDatesListener(this));
   }

    /**
     * Stores the writer and its file name together so both getters return a matching pair.
     */
    public void setBufferedWriter( BufferedWriter bufferedWriter, String fileName )
    {
        _bufferedWriter = bufferedWriter;
        _bufferedWriterFileName = fileName;
    }

    public BufferedWriter getBufferedWriter()
    {
      return _bufferedWriter;
    }

    public String getBufferedWriterFileName()
    {
    	return _bufferedWriterFileName;
    }

   /**
    * createDataTypes
    */
    protected String[] createDataTypes()
    { 
		// The order here is the order in the combo box; a subclass that overrides this must keep
		// the strings that getRetrievalMode and the card keys expect.
		String dataTypes[] = {"Daily", "Instantaneous (Hourly)", "Real Time", "Annual Peak Data"};
		return dataTypes;
	}


   /**
    * populateTableAction
    */
    public void populateTableAction()
   	{
    	// Opens the dialog only when the enclosing window is a Frame; inside a dialog, or before
    	// the panel is shown, nothing happens. The selected data type goes to the dialog.
    	Component c = this;
    	Window w = SwingUtilities.windowForComponent(c);
    	if(w instanceof Frame)
    	{
    		Frame parent = (Frame)w;
    		new PopulateTableDialog(parent, this, (String)dataTypeComboBox.getSelectedItem());
    	}
   	}

   /**
    * dataTypeComboAction
    */
    public void dataTypeComboAction()
   	{
		// Rows are cleared only when the mode really changes. For example, going from Daily (1) to
		// Real Time (3) sets mode 3, empties the list and shows the Real Time card, while
		// reselecting Daily keeps the rows.
		int currentMode = _stationTableModel.getMode();
		int newMode = getRetrievalMode();
		if (currentMode!=newMode)
		{
			_stationTableModel.setMode( newMode );
			_stationTableModel.clearList();
		}
		String cardKey = (String)dataTypeComboBox.getSelectedItem();
		((CardLayout)cardPanel.getLayout()).show(cardPanel, cardKey);
		
	}
		
   /**
    * selectAction. select or de-select all rows in the table.
    */
   public void selectAction(boolean checked)
   {
      // Checking skips rows whose station id in column 1 is null or empty, while unchecking clears
      // every row. For example, with ids "A", empty, "C", Select All checks rows 0 and 2 only.
      int numRows = _stationTableModel.getRowCount();
      
      Object station_id;
      for(int i = 0; i < numRows; ++i)
      {
      	  if(checked)
      	  {
			 station_id = _stationTableModel.getValueAt(i, 1);
             if(station_id == null || station_id.toString().length() <= 0)
             {
				// rows without a station id are not selected
				continue;		
             }        	
      	  }
          _stationTableModel.setCheckedRow(i, checked);
      }
      // Repaints so the check boxes show the new states.
      _stationTable.repaint();
   }

   public void addObserver(Observer observer)
   {
	  if (_observer != null)
		_observer.addObserver(observer);
   }

   /**
    * retrieveData
    */
   public boolean retrieveData()
   {
      // Returns true only when a task has been handed to the progress dialog. A false return means
      // input was refused, and plot, tabulate and tabulateExcel then fall back to data already
      // held.
      Runnable runIt = null;
      
      // commit any changes unsaved to the dataModel
      _stationTable.commitEdit(true);	
      UsgsDataRetrieval usgsDataRetrieval = new UsgsDataRetrieval(retrievalFrame, this);
      Date start;
      Date end;
      String dssFileName = getFilename();
      String dataType = (String)dataTypeComboBox.getSelectedItem();

	  UsgsStationList checkedUsgsStationList = null;
		
      // Daily marks a range change when the start or end moves from null to a date, from a date to
      // null, or to a different date. For example, a last start of 01JAN2020 and a new start of
      // 01JAN2021 give compareTo != 0, so the retrieved flags are cleared. Two nulls in a row
      // count as unchanged.
      if ("Daily".equals(dataType))
      {
		 boolean clearTheList = false;
      
		 // Period of record passes null dates and remembers null dates.
		 if (_porCheckBox.isSelected() )
		 {
			start = null;
			end = null;
			// Period of record clears the flags only when the last request had dates, so two
			// period-of-record runs in a row keep them.
			if (_previousStartDate != null || _previousEndDate != null)
				_stationTableModel.clearDataRetrieved();	// clear the field of stations that have data on disk
			_previousStartDate = null;
			_previousEndDate = null;
		 }
		 else
		 {
			start = dailyStartDateField.getDate();
			end  = dailyEndDateField.getDate();
			if (start == null)
			{
				if (_previousStartDate != null)
					clearTheList = true;
			}
			else if (_previousStartDate == null)
				clearTheList = true;
			else if (start.compareTo(_previousStartDate) != 0)
				clearTheList = true;
				
			if (end == null)
			{
				if (_previousEndDate != null)
					clearTheList = true;
			}
			else if (_previousEndDate == null)
				clearTheList = true;
			else if (end.compareTo(_previousEndDate) != 0)
				clearTheList = true;

			// The previous dates are recorded before the station checks below, so a refused
			// retrieval still counts as the last range.
			_previousStartDate = start;
			_previousEndDate = end;

			if (clearTheList)
			{
				_stationTableModel.clearDataRetrieved();	// clear the field of stations that have data on disk
			}
		 }

		 checkedUsgsStationList = _stationTableModel.getStationList(true, true);
	
		 // isReadyForRetrieval shows its own warning, so this branch only returns.
		 if(!isReadyForRetrieval(checkedUsgsStationList))
		 {
			return false;
		 }
		
		 runIt = new DailyRetrievalTask(this, usgsDataRetrieval, start, end, 
				dssFileName, checkedUsgsStationList);
      }
      else if ("Instantaneous (Hourly)".equals(dataType))
      {
		 // Instantaneous never clears the retrieved flags. Period of record passes null dates and
		 // leaves the previous dates as they were.
		 if (_idaPorCheckBox.isSelected() )
		 {
			start = null;
			end = null;
		 }
		 else
		 {
			start = idaStartDateField.getDate();
			end  = idaEndDateField.getDate();
			// Both dates are required unless period of record is ticked; this warning has no
			// parent component.
			if (start == null || end == null)
			{
				JOptionPane.showMessageDialog(null, "Invalid start / end date given.", "Incorrect Date", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			_previousStartDate = start;
			_previousEndDate = end;
		 }
				
		 checkedUsgsStationList = _stationTableModel.getStationList(true, true);
	
		 if(!isReadyForRetrieval(checkedUsgsStationList))
		 {
			return false;
		 }
			
		 runIt = new InstantaneousRetrievalTask(this, usgsDataRetrieval, start, end, 
			dssFileName, checkedUsgsStationList);
      }
      else if ("Recent Daily".equals(dataType))
      {
         // The range is checked before the value is recorded, so an invalid entry changes neither
         // the flags nor _previousRecentDaily.
         int daysBack = recentDaysField.getValue();
         if(daysBack < 1 || daysBack > 730)
		{
		   JOptionPane.showMessageDialog(this, "Invalid number of days back.  Must be between 1 and 730.", 
			   _optionTitle, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (daysBack != _previousRecentDaily)
			_stationTableModel.clearDataRetrieved();	// clear the field of stations that have data on disk
			
		_previousRecentDaily = daysBack;
		checkedUsgsStationList = _stationTableModel.getStationList(true, true);
		if(!isReadyForRetrieval(checkedUsgsStationList))
		{
			return false;
		}
			
		runIt = new RecentDailyRetrievalTask(this, usgsDataRetrieval, daysBack, 
			dssFileName, checkedUsgsStationList);
      }
      else if ("Real Time".equals(dataType))
      {
		// Here the value is recorded, and the flags cleared, before the range check, so even a
		// rejected entry such as 40 becomes the previous value.
		int daysBack = realTimeDaysField.getValue();
		if (daysBack != _previousRealTimeDays)
			_stationTableModel.clearDataRetrieved();	// clear the field of stations that have data on disk
			
		_previousRealTimeDays = daysBack;
		if(daysBack < 1 || daysBack > 31)
		{
		   JOptionPane.showMessageDialog(this, "Invalid number of days back.  Must be between 1 and 31.",
			   _optionTitle, JOptionPane.WARNING_MESSAGE);
			return false;
		}
				
		checkedUsgsStationList = _stationTableModel.getStationList(true, true);
		// An empty selection returns false here without a message; isReadyForRetrieval, with its
		// DSS file and selection warnings, runs only when stations are checked.
		if(checkedUsgsStationList == null || checkedUsgsStationList.size() == 0)
		{
		   return false;
		}
				
		if(!isReadyForRetrieval(checkedUsgsStationList))
		{
		   return false;
		}
				
		runIt = new RealTimeRetrievalTask(this, usgsDataRetrieval, daysBack, 
			dssFileName, checkedUsgsStationList);
		
      }
      else		// Annual Peak Data
      {
		// Reached for Annual Peak Data and for any other combo box value; like Real Time, it
		// returns silently on an empty selection.
		checkedUsgsStationList = _stationTableModel.getStationList(true, true);
		if(checkedUsgsStationList == null || checkedUsgsStationList.size() == 0)
		{
		   return false;
		}
		
		if(!isReadyForRetrieval(checkedUsgsStationList))
		{
		   return false;
		}
			
			
		runIt = new AnnualPeakRetrievalTask(this, usgsDataRetrieval, dssFileName,
			checkedUsgsStationList);
      }
	
      // The dialog's count is the number of checked rows. The retrieval object and the runnable
      // are wired to the dialog before it is shown.
      progressDialog = new ProgressDialog(parentFrame, this, _stationTableModel.getCheckedRowCount());
      usgsDataRetrieval.setProgress(progressDialog);
      progressDialog.setRunnable(runIt);
      progressDialog.setVisible(true);
      return true;
   }

   protected void retrievalComplete(boolean succeeded)
   {
		// Only success sets _dataRetrieved and sends observers an ActionEvent with the command
		// "dataRetrieved". The pending actions below run whether or not the retrieval succeeded.
		if (succeeded)
		{
			_dataRetrieved = true;
			ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dataRetrieved");
			if (_observer != null)
			  _observer.notifyObservers(evt);
		}
		if (_plotData)
		{
			// Each flag is cleared before its action runs, so a later completion does not repeat
			// it.
			_plotData = false;
			plotDataSets();
		}
		if (_tabulateData)
		{
			_tabulateData = false;
			tabulateDataSets();
		}
		if (_tabulateExcel)
		{
			_tabulateExcel = false;
			tabulateExcelDataSets();
		}
   }
   
   
   /**
    * getAvailableDates
    */
   protected int getAvailableDates()
   {
      // Lists the checked stations' available dates. Instantaneous uses its own task, and every
      // other data type uses the daily task. Unlike retrieveData, it does not require a DSS file.
      // It returns 0 on both paths.
      _stationTable.commitEdit(true);
      String dataType = (String)dataTypeComboBox.getSelectedItem();

	UsgsDataRetrieval usgsDataRetrieval = new UsgsDataRetrieval(retrievalFrame, this);
	
	List<UsgsStation> checkedUsgsStationList = _stationTableModel.getStationList(true, false);
	
	if(checkedUsgsStationList == null || checkedUsgsStationList.size() == 0)
	{
	   JOptionPane.showMessageDialog(parentFrame,
	      "No stations selected",
		  _optionTitle, JOptionPane.WARNING_MESSAGE);
		
		return 0;
	}
      
	Runnable runnable;
	if ("Instantaneous (Hourly)".equals(dataType))
	  runnable = new InstantaneousAvailableDatesTask(this, usgsDataRetrieval, checkedUsgsStationList);
	else
  	  runnable = new DailyAvailableDatesTask(this, usgsDataRetrieval, checkedUsgsStationList);

	progressDialog = new ProgressDialog(parentFrame, this, _stationTableModel.getCheckedRowCount());

	usgsDataRetrieval.setProgress(progressDialog);
	progressDialog.setRunnable(runnable);
	progressDialog.setVisible(true);
	
	return 0;
   }

   /**
    * updateAvailableDates
    */
   protected void updateAvailableDates()
   {
      // Walks every station in the model, not just the checked ones.
      UsgsStationList checkedStations = _stationTableModel.getStationList(false, false);
		
      UsgsStation station;
      for(int i = 0; i < checkedStations.size(); ++i)
      {
	 station = (UsgsStation)checkedStations.elementAt(i);
      }	
      // fireTableDataChanged redraws all rows, including the Available Start and End columns.
      _stationTableModel.fireTableDataChanged();
   }

  /**
   * plot. If no retrieval is started, the data already in the table is plotted.
   */
   public void plot()
   {
   	  // The flag is set before retrieveData so that retrievalComplete finds it later. If no
   	  // retrieval starts, the flag is cleared and the stations' existing data is plotted at once.
   	  // tabulate and tabulateExcel follow the same pattern.
   	  _plotData = true;
	  if (!retrieveData())
	  {
	  	_plotData = false;
	  	plotDataSets();
	  }
   }

  /**
   * tabulate - tabulate in DataTable
   */
   public void tabulate()
   {
   	  _tabulateData = true;
	  if (!retrieveData())
	  {
	  	_tabulateData = false;
	  	tabulateDataSets();
	  }
   }
   
  /**
   * tabulateExcel - tabulate in Excel
   */
   public void tabulateExcel()
   {
   	  _tabulateExcel = true;
	  if (!retrieveData())
	  {
	  	_tabulateExcel = false;
	  	tabulateExcelDataSets();
	  }
   }

   /**
    * plotDataSets
    */
   protected void plotDataSets()
   {
      // No checked stations, or stations with no containers, means nothing is shown.
      Vector timeSeriesContainers = getDataContainers();
	  if(timeSeriesContainers == null || timeSeriesContainers.size() == 0)
	  {
		 return;
	  }
      
		Component c = this;
		Window w = SwingUtilities.windowForComponent(c);
		// Needs the panel to sit inside a Frame, since the window is cast to one.
		G2dDialog plotDialog = new G2dDialog((Frame)w, "Retrieved Stations", false, 
			timeSeriesContainers);
		plotDialog.setVisible(true);
   }
	
   /**
    * tabulateDataSets
    */
    protected void tabulateDataSets()
	{
      Vector timeSeriesContainers = getDataContainers();
	  if(timeSeriesContainers == null || timeSeriesContainers.size() == 0)
	  {
		 return;
	  }
      
		Component c = this;
		Window w = SwingUtilities.windowForComponent(c);
		// Needs the panel to sit inside a JFrame, since the window is cast to one.
		TableFrame plotDialog = new TableFrame((JFrame)w);
		plotDialog.setData(timeSeriesContainers);
		plotDialog.setVisible(true);
	}
   
  /**
   * tabulateExcelDataSets
   */
   protected void tabulateExcelDataSets()
	{
      Vector timeSeriesContainers = getDataContainers();
	  if(timeSeriesContainers == null || timeSeriesContainers.size() == 0)
	  {
		 return;
	  }
      
	  // The plugin takes an array of lists; only slot 0 is filled and slots 1 to 4 stay null. A
	  // Vector array is a List array, so it matches the runExcel parameter type.
	  Vector tsContainers[] = new Vector[5];
	  tsContainers[0] = timeSeriesContainers;
		
      try
      {
         // When neither plugin class is on the classpath, the method returns without a message.
         Class excelClass = getTabulateExcelClass();
		 if (excelClass == null)
		 	return;
         
         Class[] argClasses = new Class[0];
         // An empty Class array passed as the varargs argument means zero arguments, so this calls
         // the no-argument constructor.
         Object excelObject = excelClass.getConstructor(argClasses).newInstance(argClasses);
         
         argClasses = new Class[1];
		 argClasses[0] = List[].class;
         Method runMethod = excelClass.getMethod("runExcel", argClasses);
         
         Object[] args = new Object[1];
		 args[0] = tsContainers;
         runMethod.invoke(excelObject, args);
      }
      catch(Exception e)
      {
         // Any failure in the reflection or in the plugin (the cause of a failed call) is only printed.
         System.out.println(e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e);
		}	
	}
	
	public Vector getDataContainers()
	{
		// Gathers every time series container from the checked stations in order. It returns null
		// when no station is checked, and may return an empty Vector; both callers treat the two
		// cases the same.
		List<UsgsStation> checkedSations = _stationTableModel.getStationList(true, false);
		if(checkedSations == null || checkedSations.size() == 0)
		{
		   return null;
		}
		
        // The capacity of twice the station count is only a starting size; the Vector grows if
        // stations hold more.
        Vector timeSeriesContainers = new Vector(checkedSations.size() * 2);
        for(int i = 0; i < checkedSations.size(); ++i)
        {
			UsgsStation aStation = (UsgsStation)checkedSations.get(i);
			timeSeriesContainers.addAll(aStation.getTimeSeriesContainers());
        }
        
		return 	timeSeriesContainers;
    }

    /**
     * A routine to get the plugin's class for the HecDataTableToExcel plugin -
     * first we try to get the class using the hec.dataTable package,
     * and that failing, using the plugins.dataTable package.  If that
     * also fails, the class is not in the classpath.
     * @return the HecDataTableToExcel class, or null if it is not found
     */
    public static Class getTabulateExcelClass()
    {
        try{
            return Class.forName("hec.dataTable.HecDataTableToExcel");
        }
        catch(Exception e)
        {
        }
        try
        {
            return Class.forName("plugins.dataTable.HecDataTableToExcel");
        }
        catch(Exception e)
        {
        }
        return null;
    }

   /**
    * isReadyForRetrieval
    */
   protected boolean isReadyForRetrieval(List secondTableRows)
   {

      // The checks run in order: the DSS file name, then the passed list, then the checked-row
      // count. An empty file name warns about the file even when no row is checked.
      if(getFilename().length() == 0)
      {
		 JOptionPane.showMessageDialog(this, "Please select a DSS File", 
			_optionTitle, JOptionPane.WARNING_MESSAGE);
	 return false;
      }
      
      if(secondTableRows == null || secondTableRows.size() == 0)
      {
        // When the passed list is empty but checked stations exist, false is returned without a
        // message.
        UsgsStationList checkedUsgsStations = _stationTableModel.getStationList(true, false);
		if(checkedUsgsStations == null || checkedUsgsStations.size() == 0)
        {
		   JOptionPane.showMessageDialog(parentFrame,
			  "Please select one or more rows in the table to retrieve", 
			  _optionTitle, JOptionPane.WARNING_MESSAGE);
		}
		return false;
      }
      
      if(_stationTableModel.getCheckedRowCount() == 0)
      {
	     JOptionPane.showMessageDialog(this,
		    "Please select one or more rows in the table to retrieve", 
			_optionTitle, JOptionPane.WARNING_MESSAGE);
	     return false;
      }
      return true;
   }
   

   /**
    * pickDSSFileAction
    */
   public void pickDSSFileAction()
   {
		// The chooser starts from the current field text. A cancel, or no selected file, leaves
		// the field unchanged; otherwise it receives the absolute path.
		JFileChooser fileChooser = new JFileChooser(getFilename());
		fileChooser.setFileFilter(new RMAFilenameFilter("dss", "DSS Files"));

	int returnVal = fileChooser.showOpenDialog(this);
	if (returnVal != JFileChooser.APPROVE_OPTION)
	   return;
		
	File selectedFile = fileChooser.getSelectedFile();
	if(selectedFile == null)
	{
		return;
	}

		setFileName(selectedFile.getAbsolutePath());
   }

   /**
    * setFileName
    */
   public void setFileName(String fileName)
   {
     dssFileField.setText(fileName);
   }


  /**
   * setStartTime
   */
   public void setStartTime(String startTime)
   {
            // One value presets both the Daily and Instantaneous start fields.
            dailyStartDateField.setText(startTime);
		  	idaStartDateField.setText(startTime);
   }
   
  /**
   * setEndTime
   */
   public void setEndTime(String endTime)
   {
           // One value presets both the Daily and Instantaneous end fields.
           dailyEndDateField.setText(endTime);
		   idaEndDateField.setText(endTime);
   }

  /**
   * getStartTime
   */
   public String getStartTime()
   {
      return dailyStartDateField.getText();
   }
   
  /**
   * getEndTime
   */
   public String getEndTime()
   {
      return dailyEndDateField.getText();
   }

  /**
   * getRecentLookback
   */
   public String getRecentLookback()
   {
      // Returns the raw text; the 1 to 730 check happens only in retrieveData.
      return recentDaysField.getText();
   }
   
  /**
   * getRealTimeLookback
   */
   public String getRealTimeLookback()
   {
      // Returns the raw text; the 1 to 31 check happens only in retrieveData.
      return realTimeDaysField.getText();
   }
   public void setRecentLookback( String value)
   {
      recentDaysField.setText(value);
   }
   
  /**
   * setRealTimeLookback
   */
   public void setRealTimeLookback( String value)
   {
      realTimeDaysField.setText(value);
   }

   /**
    * getFilename
    */
   public String getFilename()
   {
      return dssFileField.getText();
   }

   /**
    * readFile. Reads the control file.
    */
   public boolean readFile(File selectedFile)
   {
		// Reads a saved station list with its mode number. The mode is applied before the stations
		// are loaded, because a selection change that reaches dataTypeComboAction clears the list.
		// Returns false, leaving the table untouched, when reading fails.
		UsgsStationList ustl = new UsgsStationList();
		if (ustl.readFile(selectedFile))
		{
	   		int mode = ustl.getRetrievalMode();
			setRetrievalMode( mode );
            _stationTableModel.setUsgsStations( ustl );
		 	return true;
		}
	  return false;
   }

   /**
    * writeFile. Writes the Station Table, but NOT the version data table.
    */
   public boolean writeFile(File selectedFile)
   {
		// Stores the station list with the current mode number; false when writing fails.
		UsgsStationList ustl = _stationTableModel.getStationList(false, false);
		int mode = getRetrievalMode();
		return ustl.saveFile(selectedFile, mode );
   }

	/**
	 * These numbers are what writeFile stores and readFile restores: Daily 1, Recent Daily 2, Real
	 * Time 3, Annual Peak 4, Instantaneous 5, and -1 for anything else. Changing them makes saved
	 * files restore the wrong type.
	 */
	public int getRetrievalMode()
	{
		String dataType = (String)dataTypeComboBox.getSelectedItem();
		if ("Daily".equals(dataType))
			return 1;
		else if ("Recent Daily".equals(dataType))
			return 2;
		else if ("Real Time".equals(dataType))
			return 3;
		else if ("Instantaneous (Hourly)".equals(dataType))
			return 5;
		else if ("Annual Peak Data".equals(dataType))
			return 4;
		return -1;
	}
		
    public void setRetrievalMode(int mode)
	{
		// A mode outside 1 to 5 leaves the combo box selection unchanged.
		if (mode==1)
			dataTypeComboBox.setSelectedItem("Daily");
		else if (mode==2)
			dataTypeComboBox.setSelectedItem("Recent Daily");
		else if (mode==3)
			dataTypeComboBox.setSelectedItem("Real Time");
		else if (mode==5)
			dataTypeComboBox.setSelectedItem("Instantaneous (Hourly)");
		else if (mode==4)
			dataTypeComboBox.setSelectedItem("Annual Peak Data");
	}
		
   /**
    * Replaces the table's stations and shows the given state text in the status label; the mode is
    * set first for the same reason as in readFile.
    */
   public void setStations( List<UsgsStation> usgsStations, int mode, String state )
   {
		setRetrievalMode( mode );
		setStations( usgsStations );
		statusLabel.setText( state );
   }

   /**
    * Appends rather than replaces. If the mode change clears the list, the new stations are
    * appended to an empty table.
    */
   public void addStations( List<UsgsStation> usgsStations, int mode, String state )
   {
		setRetrievalMode( mode );
		addStations( usgsStations );
		statusLabel.setText( state );
   }

   public void setStations( List<UsgsStation> usgsStations )
   {
        _stationTableModel.setUsgsStations( usgsStations );
   }

   public void addStations( List<UsgsStation> usgsStations )
   {
        _stationTableModel.addUsgsStations( usgsStations );
   }

   /**
    *  deleteRowsAction
    */
	public void deleteRowsAction()
	{
        // Removes the rows whose import box is checked.
        _stationTableModel.deleteCheckedRows();
	}
    
	/**
    *  insertRowsAction
    */
	public void insertRowsAction()
	{
        _stationTable.insertRow();
	}
    
    /**
     * Returns the combo box text, which is also the name of the card being shown.
     */
    public String getDataType()
    {
        return (String)dataTypeComboBox.getSelectedItem();
    }
   

}
