package hec.dssgui;
import hec.data.DataEditorListener;
import hec.dataTable.SavableDataFrame;
import hec.dssgui.options.OptionsDialog;
import hec.event.ScriptEventListener;
import hec.gfx2d.G2dDialog;
import hec.heclib.dss.HecDSSFileAccess;
import hec.util.AnimatedStatusIconPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.ClipboardOwner;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import rma.awt.FlatPanelButton;
import rma.awt.RmaImage;
import rma.awt.RmaJFrame;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

/**
 * The main window for the HEC-DSSVue program.
 * Responsible for providing the catalog view of the pathnames
 * in a dss file; responsible for managing the parts of the menu
 * and toolbar that are on the main VUE page.
 */
public class ListSelection extends JFrame implements DataEditorListener,
                                                     SavableDataFrame,
                                                     ScriptEventListener,
                                                     ClipboardOwner,
                                                     PropertyChangeListener,
                                                     Observer {
	public String _versionNumber = "1.3.45";
	public String _versionDate = "April 2008";
	public String _programName = "HEC-DSSVue";
	protected String _titleName = "";
	public static boolean debug = false;
	public String _appDirectory = ""; // directory for app specific files

	public boolean _isOsWindows = false;
	protected CombinedDataManager _dataManager = null; // dss file manager
	protected String _currentDirectory = null; // open and save directory

	protected GroupManager _groupManager;
	public Vector _pastFilesAccessed = new Vector();

	protected boolean _useTabbedPane;

    private static boolean initialized = true;
    protected int _mode;
	protected VueActionListener vueActionListener;
    protected Preferences _preferences;
	protected OptionsDialog _options;
	protected PathnameTransferHandler _transferHandler = null;
	protected AnimatedStatusIconPanel _statusIcon;

	public int  _viewState = 2; // default preference for pathname view
//----------------------------------------
// font definitions
//----------------------------------------
	static Font dialogBold12= new Font("Dialog", Font.BOLD, 12);
	static Font dialogBold11= new Font("Dialog", Font.BOLD, 11);
	static Font dialogPlain11= new Font("Dialog", Font.PLAIN, 11);
	static Font dialogPlain12= new Font("Dialog", Font.PLAIN, 12);
	static Font sansSerifFont= new Font("SansSerif", Font.PLAIN, 12);

	protected Insets _insets0000 = new Insets(0,0,0,0);
	protected String _pathnames = "Pathnames";

	public JPanel jPanelToolBar;
	public SelectionAndFilterPanel _selectionAndFilterPanel;
	public JToolBar jToolBar1;
	public FlatPanelButton OpenOldTool;
	public FlatPanelButton PlotTool;
	public FlatPanelButton TabulateTool;
	public FlatPanelButton TabulateExcelTool;
	public FlatPanelButton GraphicalEditTool;
	public FlatPanelButton MathFunctionTool;

    protected javax.swing.JPanel jPanelFileName;
    protected rma.awt.RmaJTextField fileName;
    protected javax.swing.JLabel jLabelPathsShown;
    protected javax.swing.JLabel jLabelPathsSelected;
    protected javax.swing.JLabel jLabelPathsFile;
	protected JLabel jLabelFileSize;
	protected JLabel jLabelFileReadOnly;
	protected JLabel messageField;

    public JMenuItem miScripts;

	/**
	 * Reset the preferences to the original defaults.
	 */
	protected void resetToDefaults() {
		// Drop the open options dialog so a later request builds a new one after the reset.
		if (_options!=null) {
			_options.setVisible(false);
			_options.dispose();
			_options = null;
		}
		try {
			// Removes this package's whole preference node. setupParameters() below then reads a
			// new empty node, so every get falls back to its default.
			_preferences.removeNode();
			_preferences.flush();
			// 0 is JOptionPane.YES_OPTION.
			if (JOptionPane.showConfirmDialog(this, _programName+" reset to original defaults.\n"+
											"You must exit now to keep the defaults."+
											"\nExit now?", _programName,
                                            JOptionPane.YES_NO_OPTION) == 0) {
				exitOut();
			}
			// else we attempt to reset the most important parameters so they take effect without exit
			setupParameters();
			JOptionPane.showMessageDialog(this, "Non-exit;  some settings will remain.", _programName,
										JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			System.out.println("Unable to clear preferences: "+e.toString());
		}
	}

    /**
	 * Set up parameters and build the window.
	 */
	protected void setup(boolean useTabbedPane) {
		// Must run before build(), which reads _viewState, initialized, _preferences and
		// _appDirectory.
		setupParameters();

        // Set before build() because buildSelectionPanel() passes it to the selection panel.
        _useTabbedPane = useTabbedPane;

		build();
	}

    /**
	 * Print the version, set the icon and application directory, and load preference settings.
	 */
	protected void setupParameters() {
		StringBuffer buff = new StringBuffer();
		buff.append(_programName);
		buff.append(":  Version ");
		buff.append(_versionNumber);
		buff.append(", ");
		buff.append(_versionDate);
        String[] vs = RMAIO.getVersionStamp();
		// Each version-stamp line is added only when that element is non-null.
		if(vs[0]!=null){
			buff.append("\n");
			buff.append("Library build: ");
			buff.append(vs[0]);
		}
		if(vs[1]!=null){
			buff.append("   ");
			buff.append("Build date:    ");
			buff.append(vs[1]);
		}
		System.out.println(buff);

		// determine our operating system
		String os = System.getProperty("os.name");
		// The comparison is case-insensitive, so "Windows XP" and "windows" both match.
		if (os.toLowerCase().startsWith("windows")) {
			_isOsWindows = true;
		} else
			_isOsWindows = false;

        Image i = RmaImage.loadURLImage(this, "Images/HecDssVue.png");
		if (i != null) {
			setIconImage(i);
			// The first window to load the icon also sets it as the default for dialogs; later
			// windows do not replace it.
			if (RmaJFrame.getDefaultIconImage() == null) {
				RmaJFrame.setDefaultIconImage(i); // use this for dialog boxes
			}
		}

		// Get the home directory for app files storage
		// create the data area path as needed
		if (_isOsWindows) {
			// Always ends with a separator. On Windows this is <user.home>\Application
			// Data\HEC-DSSVue\, elsewhere <user.home>/HEC-DSSVue/.
			_appDirectory = System.getProperty("user.home") +
					File.separator + "Application Data" + File.separator +
					_programName + File.separator;
		} else {
			_appDirectory = System.getProperty("user.home") +
					File.separator + _programName + File.separator;
		}
		File ad = new File(_appDirectory);

		// The result of mkdirs() is not checked; if creation fails, startup continues with the
		// same path.
		if (!ad.exists()) ad.mkdirs();

//		get values from the preferences file
        _preferences = Preferences.userNodeForPackage(this.getClass());
	    if (debug) {
			System.out.println("==[Preferences Info]=======================");
            System.out.println("AbsPath  = " + _preferences.absolutePath());
            System.out.println("Name     = " + _preferences.name());
            System.out.println("Settings :");
            // If the backing store cannot list keys, only the key listing is skipped.
            try {
                String[] keys = _preferences.keys();
                for (String p: keys) {
                    System.out.println("  " + p + " = " + _preferences.get(p, "<null>"));
                }
            } catch (java.util.prefs.BackingStoreException e) {
            }
            System.out.println("===========================================");
		}

//--------------------------------------------
    // pathname view method, 0 to 3
    int viewState = _preferences.getInt("pathnameViewMethod", 2);
    // Only 0 to 3 are accepted; any other stored value keeps the current _viewState (2 unless
    // changed earlier).
    if (viewState >= 0 && viewState <= 3) {
      _viewState = viewState;
    }

    // Static, so the stored search method is shared by every window of this class in the process.
    initialized = _preferences.getBoolean("pathnameSearchMethod", true);
//    use line styles in dialog boxes
    G2dDialog.setUseLineStyles(_preferences.getBoolean("useLineStyles", false));
//    DSS library setting
		String hecdss = _preferences.get("hecdss.set","");
		// An empty setting leaves the DSS library choice unchanged.
		if(hecdss.length()>0){
			HecDSSFileAccess.setDss(hecdss);
		}
//    script editor foreground color
    setScriptEditorForegroundColor(_preferences.get("scriptEditor.foregroundColor", null));
//    script editor background color
    setScriptEditorBackgroundColor(_preferences.get("scriptEditor.backgroundColor", null));
//    script editor font
    setScriptEditorFont(_preferences.get("scriptEditor.font", null));
//    script editor tab size
    setScriptEditorTabSize(_preferences.getInt("scriptEditor.tabsize", 8));
//    script browser location
    try {
      String loc = _preferences.get("scriptBrowser.location", "");
      // Stored as "x,y", e.g. "100,200" gives Point(100, 200). One token, non-numbers or a missing
      // key leave the location unset, because the exception is swallowed.
      if (loc.length() > 0) {
        StringTokenizer st = new StringTokenizer(loc, ",");
        int x = Integer.parseInt(st.nextToken());
        int y = Integer.parseInt(st.nextToken());
        setScriptBrowserLocation(new Point(x, y));
      }
    } catch (Exception e) {

    }
//    script browser size
    try{
      String siz = _preferences.get("scriptBrowser.size", "");
      // Stored as "w,h", e.g. "800,600" gives Dimension(800, 600). Malformed values are ignored
      // the same way as the location.
      if (siz.length() > 0) {
        StringTokenizer st = new StringTokenizer(siz, ",");
        int w = Integer.parseInt(st.nextToken());
        int h = Integer.parseInt(st.nextToken());
        setScriptBrowserSize(new Dimension(w, h));
      }
    }
    catch(Exception e){

    }
//    collect group of past dss files accessed
	    Vector tempFiles = new Vector();
	    // Only the six keys previousFile0 to previousFile5 are read; any higher-numbered key is
	    // ignored.
	    for (int n = 0; n < 6; n++ ) {
		    String previousName = _preferences.get("previousFile" + new Integer(n).toString(), null);
			if (previousName != null && previousName.length() > 0) tempFiles.addElement(previousName);
		}
	    int nn = tempFiles.size();
	    // Reversed copy: the highest-numbered stored entry comes first. For example,
	    // previousFile0="a" and previousFile2="c" (previousFile1 absent) give tempFiles [a, c] and
	    // then _pastFilesAccessed [c, a]. Missing and empty slots close up rather than leaving
	    // gaps.
	    for (int n = nn-1; n>=0; n--)
			_pastFilesAccessed.addElement(tempFiles.get(n));

//      get last directory used
	    String th = _preferences.get("directory", "");
		// An empty or missing entry leaves _currentDirectory null.
		if( th.length() > 0) _currentDirectory = th;
	}

    protected void build() {

		// Created first because buildToolBar() and buildFilenamePanel() register it on every
		// button and on the file name field. Swing silently ignores a null listener, so the
		// controls would do nothing.
		vueActionListener = new VueActionListener();
		addWindowListener(new VueWindowAdapter());

		GridBagLayout gbcLayout = new GridBagLayout();
		getContentPane().setLayout(gbcLayout);

		// The toolbar and separator take rows 0 and 1. The next two panels use the default
		// relative row with REMAINDER width, so each lands on the next row. The call order here is
		// therefore the top-to-bottom order in the window.
		buildToolBar();

		buildFilenamePanel();

	    buildSelectionPanel();

		buildMenu();

		buildPopup();

        // Script buttons are built only when buildMenu() has set miScripts.
        if (miScripts != null) {
            buildScriptButtons();
        }
        // The group manager is created after the menus and popup and uses the application
        // directory computed in setupParameters().
        _groupManager = new GroupManager(this, _appDirectory);
		groupLoad();
        _groupManager.setListSelection(this);
		// A title already set in _titleName is left alone; otherwise the program name is used.
		if (_titleName.length() == 0){
			setTitle(_programName);
		}
        updateMessageField();

		updateSelectionIcons();

		setCursorDefault();
	}

	protected void buildToolBar() {
		jPanelToolBar = new JPanel();
		jPanelToolBar.setLayout(new BorderLayout());
        GridBagConstraints g00c0links;
		g00c0links = new GridBagConstraints();
		g00c0links.gridx = 0;
		g00c0links.gridy = 0;
		g00c0links.gridwidth = GridBagConstraints.REMAINDER;
		g00c0links.weightx = 1.0;
		g00c0links.anchor = GridBagConstraints.NORTH;
		g00c0links.fill = GridBagConstraints.HORIZONTAL;
		g00c0links.insets = _insets0000;
		getContentPane().add(jPanelToolBar, g00c0links);

		JSeparator separator1 = new JSeparator();
		g00c0links = new GridBagConstraints();
		g00c0links.gridx = 0;
		g00c0links.gridy = 1;
		g00c0links.gridwidth = GridBagConstraints.REMAINDER;
		g00c0links.weightx = 1.0;
		g00c0links.anchor = GridBagConstraints.NORTHWEST;
		g00c0links.fill = GridBagConstraints.HORIZONTAL;
		g00c0links.insets = _insets0000;
		getContentPane().add(separator1, g00c0links);

        jToolBar1 = new JToolBar();
		jPanelToolBar.add(jToolBar1, BorderLayout.WEST);

		OpenOldTool = new FlatPanelButton();
		OpenOldTool.setMargin(new Insets(3, 4, 3, 4));
		OpenOldTool.setVerticalAlignment(SwingConstants.TOP);
		OpenOldTool.setActionCommand("OpenFileDialog");
		OpenOldTool.setToolTipText("Open");
		OpenOldTool.setBounds(23, 2, 7, 7);
		OpenOldTool.setFont(dialogBold12);
		jToolBar1.add(OpenOldTool);
        OpenOldTool.setIcon(RmaImage.getImageIcon("Images/Open.gif"));

		PlotTool = new FlatPanelButton();
		PlotTool.setMargin(new Insets(0, 0, 0, 0));
		PlotTool.setActionCommand("Plot");
		PlotTool.setToolTipText("Plot");
		PlotTool.setFont(dialogBold12);
        PlotTool.setIcon(RmaImage.getImageIcon("Images/plot.gif"));

		TabulateTool = new FlatPanelButton();
		TabulateTool.setMargin(new Insets(0, 0, 0, 0));
		TabulateTool.setActionCommand("Tabulate");
		TabulateTool.setToolTipText("Tabulate");
		TabulateTool.setBounds(93, 2, 7, 7);
		TabulateTool.setFont(dialogBold12);
        TabulateTool.setIcon(RmaImage.getImageIcon("Images/tabulate.gif"));

		TabulateExcelTool = new FlatPanelButton();
        TabulateExcelTool.setMargin(new Insets(0, 0, 0, 0));
		TabulateExcelTool.setActionCommand("TabulateExcel");
		TabulateExcelTool.setToolTipText("Tabulate in MS Excel");
		TabulateExcelTool.setBounds(93, 2, 7, 7);
		TabulateExcelTool.setFont(dialogBold12);
        TabulateExcelTool.setIcon(RmaImage.getImageIcon("Images/Excel.gif"));

		GraphicalEditTool = new FlatPanelButton();
		GraphicalEditTool.setMargin(new Insets(0, 0, 0, 0));
		GraphicalEditTool.setActionCommand("Graphical Edit");
		GraphicalEditTool.setToolTipText("Graphical Edit");
		GraphicalEditTool.setBounds(121, 2, 7, 7);
		GraphicalEditTool.setFont(dialogBold12);
        GraphicalEditTool.setIcon(RmaImage.getImageIcon("Images/graphicaledit.gif"));

		MathFunctionTool = new FlatPanelButton();
		MathFunctionTool.setMargin(new Insets(0, 0, 0, 0));
		MathFunctionTool.setActionCommand("Math Functions");
		MathFunctionTool.setToolTipText("Math Functions");
		MathFunctionTool.setBounds(135, 2, 7, 7);
		MathFunctionTool.setFont(dialogBold12);
        MathFunctionTool.setIcon(RmaImage.getImageIcon("Images/mathfunction.gif"));

		jToolBar1.add(PlotTool);
		jToolBar1.add(TabulateTool);
		// The extra three tools are shown only in mode 2. _mode must be set before build(); with
		// its default of 0 only Open, Plot and Tabulate appear. All six buttons are still created
		// and wired below, so the public fields are never null.
		if (_mode == 2) {
			jToolBar1.add(TabulateExcelTool);
			jToolBar1.add(GraphicalEditTool);
			jToolBar1.add(MathFunctionTool);
		}

        // One shared listener serves every tool, so the action command set on each button is what
        // tells them apart.
        OpenOldTool.addActionListener(vueActionListener);
        PlotTool.addActionListener(vueActionListener);
        TabulateTool.addActionListener(vueActionListener);
		TabulateExcelTool.addActionListener(vueActionListener);
		GraphicalEditTool.addActionListener(vueActionListener);
		MathFunctionTool.addActionListener(vueActionListener);
	}

	protected void buildFilenamePanel() {
		jPanelFileName = new javax.swing.JPanel();
		GridBagLayout gbcLayout = new GridBagLayout();
        jPanelFileName.setLayout(gbcLayout);
		jPanelFileName.setBounds(0, 16, 734, 43);
		jPanelFileName.setFont(dialogPlain12);
        jPanelFileName.setForeground(new java.awt.Color(0, 0, 0));
        GridBagConstraints g00c0links;
		g00c0links = new GridBagConstraints();
		g00c0links.gridwidth = GridBagConstraints.REMAINDER;
		g00c0links.weightx = 1.0;
		g00c0links.anchor = GridBagConstraints.NORTH;
		g00c0links.fill = GridBagConstraints.HORIZONTAL;
        g00c0links.insets = new Insets(8, 4, 2, 4);
		getContentPane().add(jPanelFileName, g00c0links);

		javax.swing.JLabel jLabelFileName = new javax.swing.JLabel("File Name:");
		// Together with setLabelFor below, Alt+N moves focus to the file name field.
		jLabelFileName.setDisplayedMnemonic('N');
		jLabelFileName.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabelFileName.setFont(dialogBold12);
		jLabelFileName.setForeground(new java.awt.Color(0, 0, 0));
        g00c0links = new GridBagConstraints();
		g00c0links.gridwidth = GridBagConstraints.RELATIVE;
		g00c0links.anchor = GridBagConstraints.WEST;
		g00c0links.fill = GridBagConstraints.NONE;
		g00c0links.insets = new Insets(0, 5, 0, 0);
        jPanelFileName.add(jLabelFileName, g00c0links);

		fileName = new rma.awt.RmaJTextField();
		jLabelFileName.setLabelFor(fileName);
		fileName.setMargin(new Insets(0, 2, 0, 0));
        fileName.setToolTipText("HEC-DSS filename");
		fileName.setFont(sansSerifFont);
		fileName.setDragEnabled(true);
        g00c0links = new GridBagConstraints();
		g00c0links.gridwidth = GridBagConstraints.REMAINDER;
		g00c0links.gridheight = GridBagConstraints.RELATIVE;
		g00c0links.weightx = 1.0;
		g00c0links.fill = GridBagConstraints.HORIZONTAL;
		g00c0links.insets = new Insets(0, 10, 0, 20);
        jPanelFileName.add(fileName, g00c0links);

		// Fires when Enter is pressed in the file name field.
		fileName.addActionListener(vueActionListener);

		JPanel jPanelPathnameCounts = new JPanel();
		jPanelPathnameCounts.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		jPanelPathnameCounts.setFont(dialogPlain12);
		jPanelPathnameCounts.setForeground(new java.awt.Color(0, 0, 0));
        g00c0links = new GridBagConstraints();
		g00c0links.gridwidth = GridBagConstraints.REMAINDER;
		g00c0links.gridheight = GridBagConstraints.RELATIVE;
		g00c0links.weightx = 1.0;
		g00c0links.anchor = GridBagConstraints.WEST;
		g00c0links.fill = GridBagConstraints.HORIZONTAL;
		g00c0links.insets = _insets0000;
        jPanelFileName.add(jPanelPathnameCounts, g00c0links);

        // The counts start at 0. The leading spaces on the later labels act as separators inside
        // the left-aligned flow layout.
        jLabelPathsShown = new javax.swing.JLabel(_pathnames + " Shown:  0");
		jLabelPathsShown.setToolTipText("Number of pathnames shown in the catalog list");
		jLabelPathsShown.setFont(dialogPlain11);
		jLabelPathsShown.setForeground(new java.awt.Color(0, 0, 0));
        jPanelPathnameCounts.add(jLabelPathsShown);

        jLabelPathsSelected = new javax.swing.JLabel("       " + _pathnames + " Selected:  0");
		jLabelPathsSelected.setAlignmentX(1.0F);
		jLabelPathsSelected.setToolTipText("Number of pathnames in Selection List");
        jLabelPathsSelected.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabelPathsSelected.setBounds(304, 5, 131, 14);
		jLabelPathsSelected.setFont(dialogPlain11);
		jLabelPathsSelected.setForeground(new java.awt.Color(0, 0, 0));
        jPanelPathnameCounts.add(jLabelPathsSelected);

        jLabelPathsFile = new javax.swing.JLabel("       " + _pathnames + " in File:  0");
		jLabelPathsFile.setAlignmentX(1.0F);
		jLabelPathsFile.setToolTipText("Total number of pathnames in the DSS file");
        jLabelPathsFile.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabelPathsFile.setFont(dialogPlain11);
		jLabelPathsFile.setForeground(new java.awt.Color(0, 0, 0));
        jPanelPathnameCounts.add(jLabelPathsFile);

		// file size and read-only labels
		jLabelFileSize = new JLabel("       File Size:  0.0  KB");
        jLabelFileSize.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabelFileSize.setFont(dialogPlain11);
		jLabelFileSize.setForeground(new Color(0, 0, 0));
        jPanelPathnameCounts.add(jLabelFileSize);

		// A single space rather than empty text keeps the label's height, so the row does not
		// change size when read-only text appears.
		jLabelFileReadOnly = new JLabel(" ");
		jLabelFileReadOnly.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabelFileReadOnly.setFont(dialogBold11);
		jLabelFileReadOnly.setForeground(new Color(0,0,0));
		jPanelPathnameCounts.add(jLabelFileReadOnly);
	} // end buildFilenamePanel

	// pathname selection panel and the status message panel below it
	protected void buildSelectionPanel() {
        // _dataManager must be set before build() runs, since its file name is read here and the
        // field starts out null. The view state, search flag, tabbed-pane choice and preferences
        // passed in all come from setupParameters() and setup().
        _selectionAndFilterPanel = new SelectionAndFilterPanel(_viewState, initialized, _useTabbedPane, _dataManager.DSSFileName(), _preferences);
		// This window observes the panel, so its changes reach this class's Observer update.
		_selectionAndFilterPanel.addObserver(this);
        _transferHandler = new PathnameTransferHandler(this);
        _selectionAndFilterPanel.setTransferHandler(_transferHandler);
		GridBagConstraints g00e0links = new GridBagConstraints();
		g00e0links.gridwidth = GridBagConstraints.REMAINDER;
		g00e0links.weightx = 1.0;
		// This is the only component given vertical weight, so the pathname list takes all extra
		// height when the window grows.
		g00e0links.weighty = 1.0;
		g00e0links.anchor = GridBagConstraints.NORTH;
		g00e0links.fill = GridBagConstraints.BOTH;
		g00e0links.insets = new Insets(8, 4, 2, 4);
		getContentPane().add(_selectionAndFilterPanel, g00e0links);

		_selectionAndFilterPanel.setMode(_mode);

        // status message panel composed of an icon and message
        JPanel statusMessagePanel = new JPanel();
        statusMessagePanel.setBorder(new EtchedBorder());
        statusMessagePanel.setLayout( new GridBagLayout());
		g00e0links = new GridBagConstraints();
		g00e0links.gridwidth = GridBagConstraints.REMAINDER;
		g00e0links.weightx = 1.0;
		g00e0links.anchor = GridBagConstraints.SOUTH;
		g00e0links.fill = GridBagConstraints.HORIZONTAL;
		g00e0links.insets = new Insets(0, 4, 4, 4);
        // The status bar is added last, so it sits in the bottom row below the selection panel.
        getContentPane().add(statusMessagePanel, g00e0links);
		ImageIcon statusIcon = RmaImage.getImageIcon("Images/HecDssVue.png");
		_statusIcon = new AnimatedStatusIconPanel(1, statusIcon);
		_statusIcon.setColor(Color.BLUE);
		g00e0links = new GridBagConstraints();
		g00e0links.gridx = 0;
		g00e0links.gridy = 0;
		// The icon keeps its own size; the message field to its right takes the extra width.
		g00e0links.weightx = 0.0;
		g00e0links.weighty = 0.0;
		g00e0links.insets = new Insets(1, 4, 1, 0);
        statusMessagePanel.add(_statusIcon, g00e0links);

        messageField = new JLabel();
        messageField.setFont(sansSerifFont);
		messageField.setForeground(new Color(0, 0, 0));
        messageField.setToolTipText("Message panel");
        // A space keeps the message label's preferred height while no message is shown.
        messageField.setText(" ");
		g00e0links = new GridBagConstraints();
		g00e0links.gridx = 1;
		g00e0links.gridy = 0;
		g00e0links.weightx = 1.0;
		g00e0links.weighty = 0.0;
		g00e0links.fill = GridBagConstraints.HORIZONTAL;
		g00e0links.insets = new Insets(1, 4, 1, 0);
        statusMessagePanel.add(messageField, g00e0links);
	} // end buildSelectionPanel

}
