/*
 * Builds the Swing window for downloading USGS data: menus, an optional toolbar, and a
 * UsgsControlPanel that does the work, with most menu and toolbar actions forwarding straight to
 * that panel. The constructor's order matters: buildControls creates the panel before buildMenus,
 * loadSettings and the observer registration use it. On open, dates, lookbacks, the output DSS
 * file and the recent-file list are read from the package's user Preferences node, and
 * saveSettings writes them back. When _startedFromDssVue is set, a toolbar is added, the DSS file
 * picker is left out of the File menu, and closing refreshes the viewer's catalog. A text writer
 * opened by saveText is held by the panel until closeDialog closes it.
 */
package hec.dssgui.plugins.usgs;

import hec.dssgui.ListSelection;
import hec.dssgui.plugins.RetrievalControlFrame;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Observable;
import java.util.Observer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import rma.awt.FlatPanelButton;
import rma.awt.RMAInsets;
import rma.awt.RmaImage;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

public class UsgsControlFrame extends RetrievalControlFrame implements Observer
{
	/**
	 * Created by createControlPanel in buildControls; every plot, tabulate, row-edit, file and
	 * settings call on this frame delegates to it, so it must exist before buildMenus or
	 * loadSettings run.
	 */
	protected UsgsControlPanel _usgsPanel;
	private JMenuItem 
		plotMenuItem, 
		tabulateMenuItem,
		tabulateExcelMenuItem;
	/**
	 * Set in buildControls only when UsgsControlPanel.getTabulateExcelClass() returns non-null; it
	 * decides whether the spreadsheet menu item and toolbar button are added at all.
	 */
	protected boolean _excelTabulateAvailable = false;
	
	/**
	 * Printed to the console in buildControls and shown in the About box.
	 */
	protected String _versionID = "1.5, March 2008";

	public UsgsControlFrame()
	{
		super();
		// pack() resizes the frame to its preferred size, replacing the 900x500 set in
		// buildControls, and setLocationRelativeTo(null) then replaces the 200,300 position.
		buildControls();
		buildMenus();
		pack();
		// Runs after the panel exists, since it registers this frame as the panel's observer and
		// fills its fields.
		loadSettings();
		setLocationRelativeTo(null);	// center on screen
		setVisible(true);
	}
	
	/**
	 * Create and initialize controls
	 */
	protected void buildControls()
	{
		// Decided before buildMenus and buildToolBar read the flag.
		if ( UsgsControlPanel.getTabulateExcelClass() != null )
			_excelTabulateAvailable = true;
		setTitle("USGS Download");
		System.out.println("USGS Download Plug-in, version " + _versionID);
		getContentPane().setLayout(new GridBagLayout());
		setSize(900,500);
		setLocation(200, 300);
		
		GridBagConstraints gbConstraints = new GridBagConstraints();
		// constraints for main panel
		gbConstraints.gridx = 0;
		// Row 2 holds the main panel unless the toolbar is present, in which case the toolbar
		// takes row 2 and the panel moves to row 3.
		gbConstraints.gridy = 2;
		gbConstraints.weightx = 1.;
		gbConstraints.weighty = 1.;
		gbConstraints.fill = GridBagConstraints.BOTH;
		gbConstraints.anchor = GridBagConstraints.NORTHWEST;
		gbConstraints.insets = RMAInsets.insets(5,5,0,5);
		if (_startedFromDssVue)
		{
			JPanel toolBarPanel = buildToolBar();
			// Zero vertical weight keeps the toolbar at its natural height so the panel below gets
			// all extra vertical space.
			gbConstraints.weighty = 0;
			gbConstraints.fill = GridBagConstraints.HORIZONTAL;
			getContentPane().add(toolBarPanel, gbConstraints);

			// The constraints object is reused, so every field is reset to the panel's values
			// after the toolbar's changes.
			gbConstraints.gridx = 0;
			gbConstraints.gridy = 3;
			gbConstraints.weightx = 1.;
			gbConstraints.weighty = 1.;
			gbConstraints.fill = GridBagConstraints.BOTH;
			gbConstraints.anchor = GridBagConstraints.NORTHWEST;
			gbConstraints.insets = RMAInsets.insets(5,5,0,5);		
		}
		_usgsPanel = createControlPanel();
		getContentPane().add(_usgsPanel, gbConstraints);
		addWindowListener(new WindowCloseListener(this));
	}
	
	protected UsgsControlPanel createControlPanel() 
	{
		// Subclasses can override this to supply a different panel; buildControls adds whatever it
		// returns.
		return new UsgsControlPanel(_startedFromDssVue, _parent, this);
	}

	/**
	 * Create and initialize menus associated with this frame
	 */
	protected void buildMenus()
	{
		// Create menu bar
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);

		// Define menus to build, and their properties
		String menuLabels[] = { "File", "View", "Edit", "Help" };
		char menuMnemonics[] = { 'F', 'V', 'E', 'H' };
		_fileMenu = new JMenu(menuLabels[0]);
		JMenu viewMenu = new JMenu(menuLabels[1]);
		JMenu editMenu = new JMenu(menuLabels[2]);
		JMenu helpMenu = new JMenu(menuLabels[3]);
		_fileMenu.setMnemonic(menuMnemonics[0]);
		viewMenu.setMnemonic(menuMnemonics[1]);
		editMenu.setMnemonic(menuMnemonics[2]);
		helpMenu.setMnemonic(menuMnemonics[3]);

		// add the menus
		menuBar.add(_fileMenu);
		menuBar.add(viewMenu);
		menuBar.add(editMenu);
		menuBar.add(helpMenu);

		JMenuItem menuItem;
		// "File" menu items
		menuItem = new JMenuItem("Open");
		menuItem.setName("Open ID File");
		_fileMenu.add(menuItem);
		menuItem.addActionListener(new OpenIdFileAction(this));

		menuItem = new JMenuItem("Save ID File");
		menuItem.setName("Save");
		_fileMenu.add(menuItem);
		menuItem.addActionListener(new SaveIdFileAction(this));

		_fileMenu.addSeparator();
		menuItem = new JMenuItem("Save Retrieved Text File");
		menuItem.addActionListener(new SaveTextAction(this));
		_fileMenu.add(menuItem);

		menuItem = new JMenuItem("Import Text File");
		menuItem.setName("Import");
		_fileMenu.add(menuItem);
		menuItem.addActionListener(new ImportFileAction(this));
		
		_fileMenu.addSeparator();
		menuItem = new JMenuItem("Get Station ID's by State...", KeyEvent.VK_P);
		_fileMenu.add(menuItem);
		menuItem.addActionListener(new StationIdsByStateAction(this));
		
		// Built in both cases but only added to the menu when running standalone; inside the
		// viewer the output DSS file comes from the viewer instead.
		menuItem = new JMenuItem("Pick Output DSS File", KeyEvent.VK_P);
		menuItem.setName("PickDSSFile");
		menuItem.addActionListener(new PickDssFileAction(this));

		if ( !_startedFromDssVue )
		{
			_fileMenu.addSeparator();
			_fileMenu.add(menuItem);
		}
		_fileMenu.addSeparator();
		// The same ExitAction backs both labels; closeDialog decides what closing means.
		menuItem = new JMenuItem(_startedFromDssVue ? "Close" : "Exit");
		menuItem.setName("Exit");
		_fileMenu.add(menuItem);
		menuItem.addActionListener(new ExitAction(this));

		menuItem = new JMenuItem("Delete Checked Rows", KeyEvent.VK_R);
		editMenu.add(menuItem);
		menuItem.addActionListener(new DeleteRowsAction(this));

		menuItem = new JMenuItem("Insert Rows", KeyEvent.VK_I);
		editMenu.add(menuItem);
		menuItem.addActionListener(new InsertRowsAction(this));

		editMenu.addSeparator();
		menuItem = new JMenuItem("Options", KeyEvent.VK_O);
		editMenu.add(menuItem);
		menuItem.addActionListener(new OptionsAction(this));
		
		menuItem = new JMenuItem("About", KeyEvent.VK_A);
		menuItem.setActionCommand("HelpAbout");
		helpMenu.add(menuItem);
		menuItem.addActionListener(new HelpAboutAction(this));


		tabulateMenuItem = new JMenuItem("Tabulate");
		viewMenu.add(tabulateMenuItem);
		tabulateMenuItem.addActionListener(new TabulateAction(this));
		
		plotMenuItem = new JMenuItem("Plot");
		viewMenu.add(plotMenuItem);
		plotMenuItem.addActionListener(new PlotAction(this));

		// The listener is attached even when the item is not added, so it only ever fires if
		// _excelTabulateAvailable was true.
		tabulateExcelMenuItem = new JMenuItem("Tabulate with Excel");
		if ( _excelTabulateAvailable )
			viewMenu.add(tabulateExcelMenuItem);
		tabulateExcelMenuItem.addActionListener(new TabulateExcelAction(this));
	}
	
	protected JPanel buildToolBar()
	{
		JPanel toolBarPanel = new JPanel();
		toolBarPanel.setBorder(new EtchedBorder());
		toolBarPanel.setLayout(new BorderLayout());
		JToolBar toolBar = new JToolBar();
		toolBarPanel.add(toolBar, BorderLayout.WEST);
		
		FlatPanelButton plotBtn = new FlatPanelButton();
		plotBtn.setMargin(new Insets(0, 0, 0, 0));
		plotBtn.setToolTipText("Plot");
		Icon plotIcon = RmaImage.getImageIcon("Images/plot.gif");
		plotBtn.setIcon(plotIcon);
		toolBar.add(plotBtn);
		plotBtn.addActionListener(new ToolBarPlotAction(this));

		FlatPanelButton tabulateBtn = new FlatPanelButton();
		tabulateBtn.setMargin(new Insets(0, 5, 0, 0));
		tabulateBtn.setToolTipText("Tabulate");
		tabulateBtn.setBounds(93,2,7,7);
		Icon tabulateIcon = RmaImage.getImageIcon("Images/tabulate.gif");
		tabulateBtn.setIcon(tabulateIcon);
		toolBar.add(tabulateBtn);
		tabulateBtn.addActionListener(new ToolBarTabulateAction(this));
		
		// Starts with the text label "Excel" and keeps it unless an icon with positive height
		// loads, so a missing image still leaves a usable button.
		FlatPanelButton tabulateExcelBtn = new FlatPanelButton("Excel");
		tabulateExcelBtn.setMargin(new Insets(0, 5, 0, 0));
		tabulateExcelBtn.setToolTipText("Tabulate in MS Excel");
		tabulateExcelBtn.setBounds(93,2,7,7);
		if ( _excelTabulateAvailable )
		{
			ImageIcon btnIcon = RmaImage.getImageIcon("Images/Excel.gif");
			if ( btnIcon != null && btnIcon.getIconHeight() > 0 )
			{
				tabulateExcelBtn.setText("");
				tabulateExcelBtn.setIcon(btnIcon);
			}
	        toolBar.add(tabulateExcelBtn);
			tabulateExcelBtn.addActionListener(new ToolBarExcelAction(this));
		}
		return toolBarPanel;
	}
	
	public void plotItemsAction()
	{
		_usgsPanel.plot();
	}
	
	public void tabulateItemsAction()
	{
		_usgsPanel.tabulate();
	}
	
	public void tabulateExcelAction()
	{
		_usgsPanel.tabulateExcel();
	}
	
	/**
	 * Import a file into the catalog
	 */
	public void importFile()
	{
	    // Shares the "directory" key with saveText, so both dialogs open where the user last
	    // picked a file; an empty stored value falls back to the chooser's default directory.
	    Preferences prefs = Preferences.userNodeForPackage(this.getClass());
	    String recentDirectory = prefs.get("directory", "");

        JFileChooser fc;
        if(recentDirectory.length() > 0)
		{
        	fc = new JFileChooser(recentDirectory);
		}
		else
		{
			fc = new JFileChooser();
		}

		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		File selectedFile = fc.getSelectedFile();
		if(selectedFile == null)
		{
			return;
		}

		String recentDir = RMAIO.getDirectoryFromPath(selectedFile.getAbsolutePath());
        prefs.put("directory", recentDir);
		
		StringBuffer message = new StringBuffer();
		UsgsDataRetrieval dr = new UsgsDataRetrieval(_parent, _usgsPanel);
		// A non-empty message is shown as information when the import returned true and as a
		// warning when it returned false; an empty message means success and gets a generic
		// confirmation.
		boolean status = dr.importFile(selectedFile, _usgsPanel.getFilename(), message);
		if (message.length() > 0)
		{
			if (status)
			{
				JOptionPane.showMessageDialog(this, message.toString(),
					UsgsControlPanel._optionTitle, JOptionPane.INFORMATION_MESSAGE);
			}
			else
			{
				JOptionPane.showMessageDialog(this, message.toString(),
					UsgsControlPanel._optionTitle, JOptionPane.WARNING_MESSAGE);
			}
		}
		else
		{
			JOptionPane.showMessageDialog(_parent,
					"Data imported from file " + selectedFile.getAbsolutePath(), 
					UsgsControlPanel._optionTitle, JOptionPane.INFORMATION_MESSAGE );
		}
	}
	
	public void saveText()
	{
	    Preferences prefs = Preferences.userNodeForPackage(this.getClass());
	    String recentDirectory = prefs.get("directory", "");
        JFileChooser fc;
        if(recentDirectory.length() > 0)
		{
        	fc = new JFileChooser(recentDirectory);
		}
		else
		{
			fc = new JFileChooser();
		}
		fc.setFileFilter(new RMAFilenameFilter(new String[] {
										"txt"}, "*.txt"));

		// The chosen file is written, not read; the open dialog lets the user name a file that
		// does not exist yet.
		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		File selectedFile = fc.getSelectedFile();
		if(selectedFile == null)
		{
			return;
		}
		String recentDir = RMAIO.getDirectoryFromPath(selectedFile.getAbsolutePath());
        prefs.put("directory", recentDir);
		// The lowercase check keeps names already ending in any case of ".txt", e.g. "Out.TXT"
		// stays, while "out" becomes "out.txt"; existence is checked on the final name.
		if ( !selectedFile.getAbsolutePath().toLowerCase().endsWith(".txt") )
		{
			selectedFile = new File(selectedFile.getAbsolutePath() + ".txt");
		}
		if ( !selectedFile.exists() )
		{
			JOptionPane.showMessageDialog(this, "Created file " + selectedFile.getAbsolutePath(),
					"Open text output file", JOptionPane.INFORMATION_MESSAGE);
		}
		
		try
		{
			// FileWriter replaces any existing content; the open writer is handed to the panel and
			// stays open until closeDialog closes it.
			BufferedWriter writer = new BufferedWriter( new FileWriter(selectedFile) );
			_usgsPanel.setBufferedWriter(writer, selectedFile.getAbsolutePath());
		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog(this, selectedFile.getAbsolutePath() + "\n" + e.toString(),
					"Cannot open text output file", JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * About Message Box
	 */
	public void helpAboutAction()
	{
		StringBuffer cmdText = new StringBuffer();
		// The leading <html> makes JOptionPane render the text as HTML, which is what gives the
		// font sizes and bold effect.
		cmdText.append("<html><font size=5><b>USGS Data Downloader Plug-in</b></font>");
		cmdText.append("<br><font size=4><b>Version ");
		cmdText.append(_versionID);
		JOptionPane.showMessageDialog(this, cmdText.toString(),
					"About USGS DSS Downloader", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Load the settings from the preferences
	 */
	protected void loadSettings()
	{
		String temp;
		// Registered before any values are set, so update receives the panel's later
		// notifications.
		_usgsPanel.addObserver(this);
		
	    Preferences recent = Preferences.userNodeForPackage(getClass());
    
		// Read the output DSS file
		temp = recent.get("DssFile", "");
		_usgsPanel.setFileName(temp);

		// Read the start and end dates
		temp = recent.get("StartDate", "");
		_usgsPanel.setStartTime(temp);
		temp = recent.get("EndDate", "");
		_usgsPanel.setEndTime(temp);
		temp = recent.get("RecentLookback", "");
		_usgsPanel.setRecentLookback(temp);
		temp = recent.get("RealTimeLookback", "");
		_usgsPanel.setRealTimeLookback(temp);
		
		// read the cnt of the last file list
		int cnt = recent.getInt("LastFilesCnt", 0); 
		
		// fetch the files from the preferences and add them one by one
		for(int idx = 0; idx < cnt; idx++)
		{
			// Entries are keyed LastFile0 to LastFile(cnt-1); a missing key is skipped instead of
			// adding null, and cnt defaults to 0, giving an empty list.
			String filename = recent.get("LastFile" + idx, null);
			if(filename != null)
			{
				_lastFileList.add(filename);
			}
		}
		
		// fill in the menu items
		buildLastFilesList();
		@SuppressWarnings("unused")
		UsgsDataRetrieval dr = new UsgsDataRetrieval(_parent, _usgsPanel);
		loadProxySettings();
	}
	
	protected void loadProxySettings()
	{
		// Read from UsgsControlPlugin's package node, which stays fixed even if a subclass in
		// another package changes what getClass() resolves to elsewhere in this class.
		Preferences prefs = Preferences.userNodeForPackage(UsgsControlPlugin.class);
		if ( prefs.getBoolean("proxySet", false) )
		{
			System.setProperty("proxySet", "true");
			String host = prefs.get("proxyHost", "");
			// With no stored port the default 0 is written as the string "0".
			int port = prefs.getInt("proxyPort", 0);
			System.setProperty("proxyHost", host);
			// These become JVM-wide system properties, so they affect every later network
			// connection in the process, not only this window.
			System.setProperty("proxyPort", String.valueOf(port));
		}
	}

	/***
	 * Save the current data to the preference node
	 */
	@Override
	protected void saveSettings()
	{
		Preferences prefs = Preferences.userNodeForPackage(this.getClass());
		prefs.put("StartDate", _usgsPanel.getStartTime());
		prefs.put("EndDate", _usgsPanel.getEndTime());
		prefs.put("RecentLookback", _usgsPanel.getRecentLookback());
		prefs.put("RealTimeLookback", _usgsPanel.getRealTimeLookback());
		String lastDssFile = _usgsPanel.getFilename();
		// Only a non-empty name is stored, so closing with a blank field keeps the previously
		// saved DSS file.
		if ( lastDssFile.length() > 0 )
		{
			prefs.put("DssFile", lastDssFile);
		}

		int cnt = _lastFileList.size();
		
		// save the count of the files in the list
		prefs.put("LastFilesCnt", String.valueOf(cnt));
		
		// save each file in a file reg entry
		for(int idx = 0; idx < cnt; idx++)
		{
			String filename = (String)_lastFileList.get(idx);
			if(filename != null)
			{
				prefs.put("LastFile" + idx, filename);
			}
		}
		try {
			// flush pushes the values to the backing store now; a failure is only printed and the
			// values stay in memory.
			prefs.flush();
		} catch (BackingStoreException e) {
			System.out.println("BackingStoreException " + e);
		}
	}

	/**
	 * Read the specified file - override to handle other file types
	 */
	@Override
	public boolean readFile(File file)
	{
		return _usgsPanel.readFile(file);
	}

	/**
	 * Write data to the specified file
	 */
	@Override
	public boolean writeFile(File file)
	{
		return _usgsPanel.writeFile(file);
	}

	public void populateTableAction()
	{
		new PopulateTableDialog(this, _usgsPanel, _usgsPanel.getDataType());
	}

	public void deleteRowsAction()
	{
		_usgsPanel.deleteRowsAction();
	}
	public void insertRowsAction()
	{
		_usgsPanel.insertRowsAction();
	}

	public void editOptionsAction()
	{
		OptionsDialog optionsDlg = new OptionsDialog(this);
		optionsDlg.setVisible(true);
	}
	
	/**
	 * Receive message that data retrieval has happened.
	 */
	@Override
	public void update(Observable obs, Object arg)
	{
		if ( arg instanceof ActionEvent 
			 && ((ActionEvent)arg).getActionCommand().compareTo("dataRetrieved") == 0 )
		{
			if (_parent instanceof ListSelection) 
			{
			}
		}
	}
	
	@Override
	public void closeDialog()
	{
		// In the viewer the window is hidden first and the catalog refreshed only when the panel
		// reports retrieved data and the parent is a ListSelection.
		if (_startedFromDssVue
			&& _usgsPanel.getDataRetrieved() 
			&& (_parent instanceof ListSelection))
			
		{
			setVisible(false);
			((ListSelection)_parent).updateCatalog();
		}
		// Closes the writer opened by saveText, if any, and confirms where the text went before
		// the base class finishes closing.
		BufferedWriter writer = _usgsPanel.getBufferedWriter();
		if ( writer != null )
		{
			try 
			{
				writer.close();
				JOptionPane.showMessageDialog(this,
					"Retrieved text saved in file " + _usgsPanel.getBufferedWriterFileName(), 
					"Saved Text",
					JOptionPane.INFORMATION_MESSAGE);
			}
			catch (Exception e)
			{}
		}
		super.closeDialog();
	}
	
	/**
	 * Started by rma.util.PlugInLoader with the data viewer: adds this window to its Plug-ins menu.
	 */
	public static void main(Object[] args)
	{
		addToPluginsMenu((ListSelection)args[0], "USGS Data Retrieval", UsgsControlFrame.class);
	}

	/**
	 * Runs the frame standalone.
	 * 
	 * @param args - none
	 */
	public static void main(String[] args)
	{
		try
		{
			// The look and feel is set before the frame is built so its components pick it up; a
			// failure only prints a message and the default look is kept.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			// Makes disabled text fields use the inactive background colour of the chosen look and
			// feel.
			UIManager.put("TextField.disabledBackground", UIManager.get("TextField.inactiveBackground"));
		}
		catch(Exception e)
		{
			System.out.println("main:error setting look ant field");
		}
		// The constructor packs and shows the frame itself, so the reference is not needed.
		@SuppressWarnings("unused")
		UsgsControlFrame frame = new UsgsControlFrame();
	}
}
