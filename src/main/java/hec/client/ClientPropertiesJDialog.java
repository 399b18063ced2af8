/*
 * Shows the running application's client, user, watershed, server and JVM details in a tabbed
 * dialog, and can save or print them as plain text. Call fillForm(ClientApp) before showing the
 * dialog: it empties every field, then fills the labels and lists from the app, the open
 * workspace, the app server over RMI, the classpath manifests and the JVM system properties. Save
 * and Print walk each tab's components and pair each caption label with its value through
 * setLabelFor, so a new field shows up in the saved text only if its caption is linked that way.
 * The networked flag, set by fillForm, decides whether the View File tab reads a local file or
 * goes through the remote file manager. The System Properties tab can add, edit or clear JVM
 * properties, but only when the configure permission level is high enough.
 */
package hec.client;

import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.lang.HecSecurityManager;
import hec.map.transform.CoordinateInfo;
import hec.model.PreferencesManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAJList;
import rma.awt.RMAListModel;
import rma.awt.event.ReflectMultiListener;
import rma.util.JarInfo;
import rma.util.JarVersion;
import rma.util.RMAIO;

public class ClientPropertiesJDialog extends RMAJDialog {
    /**
     * Shared insets for most caption and value cells. GridBagLayout copies the constraints it is
     * given, so one Insets object can back many cells.
     */
    Insets layoutInsets = new Insets(5,5,0,0);
    private JLabel portLabel;
    private JLabel userIdLabel;
    private JLabel clientUrlLabel;
    private JLabel watershedNameLabel;
    private JLabel watershedPathLabel;
    private JLabel watershedUnitsLabel;
    private JLabel watershedTimezoneLabel;
    private JLabel watershedMonetaryUnitsLabel;
    private JLabel watershedCoordSysLabel;
    private JLabel loginServerUrlLabel;
    private JLabel appServerUrlLabel;
    private JLabel fileManagerUrlLabel;
    private JLabel baseDirectoryLabel;
    private JLabel modeLabel;
    private JLabel userNameLabel;
    private JLabel userDirectoryLabel;
    private JLabel loginLabel;
    private JLabel userPreferenceDirLabel;
    /**
     * Holds the user type names that fillForm appends from ClientApp.getUserTypes().
     */
    private RMAJList userTypesList;
    /**
     * Shows one "name=value" item per JVM system property. editProperty and deleteProperty split
     * the selected item at its first '=' to get the property name back.
     */
    RMAJList systemPropertiesList;
    /**
     * Package-visible, like deleteButton, so other classes in hec.client can reach these buttons.
     */
    JButton editButton;
    JButton deleteButton;
    private RMAJList watershedUsersList;

    /**
     * Mirrors ClientApp.networked once fillForm runs. The constructor's tab check and
     * openViewFileDialog read it; until fillForm sets it, it stays false.
     */
    private boolean networked = false;

  
	private JLabel javaVersionLabel;
	private JLabel serverJavaVersionLabel;
	private JPanel clientPanel; 
	private JPanel userPanel;
	private JPanel watershedPanel;
	private JPanel serverPanel;
	private JTabbedPane tabbedPane;
	private JPanel systemPropertiesPanel;
	/**
	 * Its model is replaced by a new RMAListModel on each loadClientJarVersions call, not edited
	 * in place.
	 */
	private JList clientJarVersionsList;
	/**
	 * Lists "jarName:jarVersion" entries from the app server when networked, or a single "N/A"
	 * entry in local mode.
	 */
	private JList serverJarVersionsList;

	/**
	 * Builds every tab at once, but leaves the labels empty until fillForm. The tabs are added in
	 * a fixed order (Client, User, Watershed, Server, System Properties, View File). The code that
	 * enables the View File tab refers to it as index 5, so inserting a tab earlier in that order
	 * shifts the index it has to use.
	 */
	public ClientPropertiesJDialog(Frame frame, boolean modal) { 
        super(frame, modal);
        Insets inset =new Insets(5, 5, 0, 5);
        getContentPane().setLayout(new GridBagLayout());
		// This initial size is replaced when fillForm calls pack().
		setSize(500, 550);
		setLocation();
		setTitle("Application Properties");
		setOKButtonSearchString("Close");
		this.registerEnterKey(true);
		
		tabbedPane = new JTabbedPane();
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=0;
		gc.anchor=gc.NORTHWEST;
		gc.fill=gc.BOTH;
		gc.weightx=1;
		// The tab area takes the spare height. The button row below it has weighty 0 and keeps its
		// preferred height.
		gc.weighty=3;
		gc.insets=inset;
		this.getContentPane().add(tabbedPane,gc);
		clientPanel = createClientPanel();
		tabbedPane.addTab("Client",clientPanel);
		userPanel = createUserPanel();
		tabbedPane.addTab("User",userPanel);
		watershedPanel = createWatershedPanel();
		tabbedPane.addTab("Watershed",watershedPanel);
		serverPanel = createServerPanel();
		tabbedPane.addTab("Server",serverPanel);
		systemPropertiesPanel = createSystemPropertiesPanel();
		tabbedPane.addTab("System Properties", systemPropertiesPanel);
		tabbedPane.addTab("View File", createViewFilePanel());
		// Disables the View File tab only when networked is true and no workspace is open. It
		// checks the field's value at construction time.
		if(networked && ClientApp.Workspace()==null){
			tabbedPane.setEnabledAt(5, false);
		}
		else{
			tabbedPane.setEnabledAt(5, true);
		}
      
        // Holds the Save, Print and Close buttons in one row under the tabs. Close has weightx 1
        // and NORTHEAST anchor, so it is pushed to the right edge while Save and Print stay at the
        // left.
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gc1 = new GridBagConstraints();
        gc1.gridx=0;
        gc1.gridy=1;
        gc1.anchor=GridBagConstraints.SOUTHWEST;
        gc1.fill=GridBagConstraints.HORIZONTAL;
        gc1.weightx=1;
        gc1.weighty=0;
        gc1.insets=new Insets(5,5,5,5);
        this.getContentPane().add(buttonPanel,gc1);
        JButton button = new JButton("Save...");
        GridBagConstraints gc2 = new GridBagConstraints();
        gc2.gridx=0;
        gc2.gridy=0;
        gc2.weightx=0;
        gc2.weighty=0;
        gc2.anchor=gc2.NORTHWEST;
        gc2.fill=GridBagConstraints.NONE;
        gc2.insets=RMAInsets.INSETS0000;
        buttonPanel.add(button,gc2);
 
        JButton button1 = new JButton("Print...");
        GridBagConstraints gc3 = new GridBagConstraints();
        gc3.gridx=1;
        gc3.gridy=0;
        gc3.weightx=0;
        gc3.weighty=0;
        gc3.anchor=GridBagConstraints.NORTHWEST;
        gc3.fill=GridBagConstraints.NONE;
        gc3.insets=RMAInsets.INSETS0000;
        buttonPanel.add(button1,gc3);

        JButton button2 = new JButton("Close"); 
        GridBagConstraints gc4 = new GridBagConstraints();
        gc4.gridx=2;
        gc4.gridy=0;
        gc4.anchor=gc4.NORTHEAST;
        gc4.fill=GridBagConstraints.NONE;
        gc4.weightx=1;
        gc4.weighty=0;
        gc4.insets=new Insets(0,0,0,0);
        buttonPanel.add(button2,gc4);
        
        
		
		// Each listener gets this dialog; the save and print listeners are expected to call back
		// into savePropertiesAction and printPropertiesAction.
		button2.addActionListener(new CloseActionListener(this)); 
		button.addActionListener(new SaveActionListener(this));
		button1.addActionListener(new PrintActionListener(this));
		
	}
	
		
	/**
	 * Prints by writing the same text that Save produces to a temporary file, loading it into an
	 * off-screen text area and printing that. A wait cursor stays up until the finally block
	 * restores the default.
	 */
	protected void printPropertiesAction() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// Creates a unique file such as propsNNNN.txt in the default temp directory. It is
			// only removed when the JVM exits.
			File file = File.createTempFile("props",".txt");
			file.deleteOnExit();
			savePropertiesAction(file);
			JTextArea textArea = new JTextArea();
			textArea.setFont(new Font("Dialog", Font.PLAIN, 10));
			textArea.read(new BufferedReader(new FileReader(file)),"");
			// Prints with no header and a footer such as "Page 2". IO or printer errors are only
			// logged to standard out.
			textArea.print(null,new MessageFormat("Page {0,number}"));
		} catch(IOException ioe)  {
			System.out.println("IOException " + ioe);
			ioe.printStackTrace();
		} catch (PrinterException pe) {
			System.out.println("PrinterException " + pe);
			pe.printStackTrace();
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Asks for a destination in a chooser that opens in the user's home directory. It writes only
	 * after Save is approved and, for an existing file, after the user answers Yes to overwrite.
	 * Cancel or No returns without touching any file.
	 */
	protected void savePropertiesAction(){
		JFileChooser dialog = new JFileChooser(System.getProperty("user.home"));
		int status = dialog.showSaveDialog(this);
		if(status == JFileChooser.APPROVE_OPTION){
			File file = dialog.getSelectedFile();
			if(file.exists()) {
				int confirm = JOptionPane.showConfirmDialog(this,"" +
				"File " + file.getAbsolutePath() + " already exists.\nOverwrite?",
				"File Exists",
				JOptionPane.YES_NO_OPTION);
				if(confirm != JOptionPane.YES_OPTION) {
					return;
				}
			}
			savePropertiesAction(file);
		}
	}

	 
	/**
	 * Writes a two-line heading (the app title and the current date), a blank line, and then the
	 * five information tabs in tab order. The View File tab is not written. If the file can't be
	 * opened, or a write fails, the error goes to standard out and the method returns. The writer
	 * is closed in the finally block either way.
	 */
	protected void savePropertiesAction(File file) {
		BufferedWriter bw=null;
		try {
			bw = new BufferedWriter(new FileWriter(file));
		} catch(IOException ioe) { 
			System.out.println("savePropertiesAction:IOException " + ioe);
			return;
		}
		try {
			// ClientApp.frame() must be available here, because the heading takes the application
			// title from it.
			bw.write("Application Properties for " + ClientApp.frame().getAppTitle());
			bw.newLine();
			bw.write("Date:" + new Date().toString());
			bw.newLine();
			bw.newLine();
			writePanelProperties(bw,this.clientPanel);
			writePanelProperties(bw,this.userPanel);
			writePanelProperties(bw,this.watershedPanel);
			writePanelProperties(bw,this.serverPanel);
			writePanelProperties(bw,this.systemPropertiesPanel);

		} catch(IOException ioe) {
			System.out.println("savePropertiesAction:error writing " +ioe);
			return;
		} finally {
			try{
				if(bw!=null){
					bw.close();
				}
			}catch(IOException ioe){
				return;
			}
		}
	}
			
	
	/**
	 * Writes one tab's section. The heading is the tab title plus " Properties", for example
	 * "Client Properties". Each JLabel in the panel that has a setLabelFor target becomes one
	 * line: a tab, the caption, then the target's text. If the target is a JList, its items follow
	 * the caption instead.
	 */
	private void writePanelProperties(BufferedWriter bw, JPanel panel) throws IOException{
		// The panel must already be a tab in tabbedPane. Otherwise indexOfComponent gives -1 and
		// getTitleAt fails.
		int index = tabbedPane.indexOfComponent(panel);
		String title = tabbedPane.getTitleAt(index);
		bw.write(title + " Properties");
		bw.newLine();
		Component comps[] = panel.getComponents();
		// Becomes true once any caption is paired with a JLabel value. In that case the
		// scroll-pane pass at the end is skipped for this panel.
		boolean wroteViaLabel=false;
		for(int i=0;i<comps.length;++i){
			if(comps[i] instanceof JLabel){
				JLabel label = (JLabel) comps[i];
				if(label.getLabelFor()!=null){
					Component aComp = label.getLabelFor();
					bw.write("\t");
					bw.write(label.getText());
					
					// The caption already ends with ": ", so a label pair comes out as, for
					// example, "\tPort: 1099".
					if(aComp instanceof JLabel){
						wroteViaLabel = true;
						label = (JLabel)aComp;
						bw.write(label.getText());
						bw.newLine();
					}
					else if (aComp instanceof JList){ 
						JList list = (JList) aComp;
						ListModel model = list.getModel();
						for(int j=0;j<model.getSize();++j){
							Object obj = model.getElementAt(j);
							if(obj==null)continue;
							if(j>0)bw.write("\t\t\t");
							bw.write(obj.toString());
							bw.newLine();
						}
					}
					
				}
			}
		}
		// Panels without caption-and-label pairs, such as System Properties, fall through to the
		// second pass.
		if(wroteViaLabel==true)return;
		// The second pass writes every item of each list found inside a direct JScrollPane child,
		// one per line, each behind a single tab.
		for(int i=0;i<comps.length;++i){
			if(comps[i] instanceof JScrollPane){
				JScrollPane sp = (JScrollPane) comps[i];
				Component aComp = sp.getViewport().getView();
				if(aComp instanceof JList){
					JList aList = (JList) aComp;
					ListModel model = aList.getModel();
					for(int j=0;j<model.getSize();++j){
						Object obj = model.getElementAt(j);
						if(obj==null)continue;
						bw.write("\t");
						bw.write(obj.toString());
						bw.newLine();
					}
				}
			}
		}
	}

	
	/**
	 * Empty all the fields in the dialog.
	 */
    @Override
    public void clearForm() {
    	// Resets every value label and empties the four list models. The casts assume each of
    	// these lists still holds an RMAListModel, which is the only model type this class gives
    	// them.
    	super.clearForm();
		portLabel.setText("");
		userIdLabel.setText("");
		clientUrlLabel.setText("");
	    watershedNameLabel.setText(""); 
	    watershedPathLabel.setText("");
	    watershedUnitsLabel.setText("");
	    watershedTimezoneLabel.setText("");
	    watershedMonetaryUnitsLabel.setText("");
	    loginServerUrlLabel.setText("");
	    appServerUrlLabel.setText("");
	    fileManagerUrlLabel.setText("");
	    baseDirectoryLabel.setText("");
	    modeLabel.setText("");
	    userNameLabel.setText("");
	    loginLabel.setText("");
	    userDirectoryLabel.setText("");
	    userPreferenceDirLabel.setText("");
	    watershedCoordSysLabel.setText("");
		this.javaVersionLabel.setText("");
		  ((RMAListModel)this.userTypesList.getModel()).removeAllElements();
		 ((RMAListModel)this.watershedUsersList.getModel()).removeAllElements();
	    ((RMAListModel)this.clientJarVersionsList.getModel()).removeAllElements();
	    ((RMAListModel)this.serverJarVersionsList.getModel()).removeAllElements();
    }
    
    /**
     * Fills the dialog from hecApp. It clears first, because the list fills below append rather
     * than replace. A null hecApp leaves the form empty. The workspace fields come from
     * ClientApp.Workspace(). The server fields are read over RMI only in networked mode; in local
     * mode they are set to "N/A" with an explanatory tooltip. The method ends by reloading the
     * system properties and client jar versions, then packing the dialog to fit.
     */
    public void fillForm(ClientApp hecApp) {
       clearForm();
       if(hecApp==null) return;

		modeLabel.setText(hecApp.networked?"Networked":"Local");
		// Updates the field that openViewFileDialog uses to choose between reading a local file
		// and reading through the remote file manager.
		networked = hecApp.networked;
		userIdLabel.setText(hecApp.getUser());
		baseDirectoryLabel.setText(hecApp.getAppStartDir());
		if(ClientApp.Workspace()!=null){
			watershedNameLabel.setText(ClientApp.Workspace().getTitleName());
			watershedPathLabel.setText(ClientApp.Workspace().getWorkspacePath());
			// Paths can be longer than the label, so the full text is repeated in the tooltip.
			watershedPathLabel.setToolTipText(watershedPathLabel.getText());
			// Any unit code other than the two handled below is shown as "Not Defined".
			int units =ClientApp.Workspace().getUnitSystem();
			// 1 = English, 2 = SI
			if(units == 1){
				watershedUnitsLabel.setText("English");
			}
			else if (units == 2){
				watershedUnitsLabel.setText("SI");
			}
			else{
				watershedUnitsLabel.setText("Not Defined");
			}
			 
			// The offset is an int hour count, so -6 is shown as "GMT -6:00" and 5 as "GMT 5:00".
			int tz = ClientApp.Workspace().getGmtOffset();
			watershedTimezoneLabel.setText("GMT " + tz + ":00" );
			try{
				// The users list is filled over RMI. A RemoteException is logged, and the rest of
				// the form still fills; the users list is left empty.
				Vector users = ClientApp.Workspace().getData().getUsers();
				if(users!=null){
					((RMAListModel)this.watershedUsersList.getModel()).addAll(users);
				}
			}catch(RemoteException re){
				System.out.println("fillForm: RMI Error getting list of users " + re);
			}
			// When there is no coordinate system, the label keeps the empty text that clearForm
			// set.
			CoordinateInfo ci = ClientApp.Workspace().getCoordSys();
			if(ci!=null){
				watershedCoordSysLabel.setText(ci.getType());
			}
		}
		else{
			// With no workspace, the coordinate system label and the users list are left empty.
			watershedNameLabel.setText("No Watershed Opened");
			watershedPathLabel.setText("N/A");
	    	watershedUnitsLabel.setText("N/A");
	    	watershedTimezoneLabel.setText("N/A");
	    	watershedMonetaryUnitsLabel.setText("N/A");
			watershedPathLabel.setToolTipText("Not Applicable with no watershed");
		}
		// Shows the preferences directory that PreferencesManager returns for location 1.
		this.userPreferenceDirLabel.setText(PreferencesManager.getDirectoryForLocation(1));
		userNameLabel.setText(hecApp.getUserFullName());
		loginLabel.setText(hecApp.getUserName());
		userDirectoryLabel.setText(hecApp.getUserDirectory());
		// The client Java version always comes from this JVM. In contrast, the server version is
		// only fetched in networked mode.
		this.javaVersionLabel.setText(System.getProperty("java.version"));
		((RMAListModel)this.userTypesList.getModel()).addAll(hecApp.getUserTypes());

		// Every call in this branch reaches the login or app server, so in local mode they are
		// replaced by fixed "N/A" text.
		if (hecApp.networked) {
			clientUrlLabel.setText(hecApp.getClientUrl());
			portLabel.setText(hecApp.getRmiPort()+"");
			loginServerUrlLabel.setText(hecApp.getLoginServerUrl());
			appServerUrlLabel.setText(hecApp.getAppServerUrl());
			// the FileManager lives beside the app server
			String aUrl =appServerUrlLabel.getText();
			// Keeps everything up to and including the last '/'. For example,
			// "//host:1099/AppServer" becomes "//host:1099/" and then "//host:1099/FileManager". A
			// URL with no '/' gives index 0, so the result is just "FileManager".
			aUrl = aUrl.substring(0,aUrl.lastIndexOf('/')+1);
			aUrl = aUrl+ "FileManager";
			this.fileManagerUrlLabel.setText(aUrl);
			// Reads the java.version property as reported by the app server, not the local JVM.
			String v = ClientApp.app().getServerProperty("java.version");
			this.serverJavaVersionLabel.setText(v);
			this.loadServerJarVersions();
		} else {
			clientUrlLabel.setText("N/A");
			clientUrlLabel.setToolTipText("Not Applicable in Local Mode");
			portLabel.setText("N/A");
			portLabel.setToolTipText("Not Applicable in Local Mode");
			loginServerUrlLabel.setText("N/A");
			loginServerUrlLabel.setToolTipText("Not Applicable in Local Mode");
			appServerUrlLabel.setText("N/A");
			appServerUrlLabel.setToolTipText("Not Applicable in Local Mode");
			this.fileManagerUrlLabel.setText("N/A");
			this.fileManagerUrlLabel.setToolTipText("Not Applicable in Local Mode");
			this.serverJavaVersionLabel.setText("N/A");
			this.serverJavaVersionLabel.setToolTipText("Not Applicable in Local Mode");
			((RMAListModel)this.serverJarVersionsList.getModel()).addElement("N/A");
		}
		this.loadSystemProperties();
		this.loadClientJarVersions();
		// Sizes the dialog to its preferred size, which replaces the 500x550 set in the
		// constructor.
		this.pack();
	}
    
	/**
	 * Lists a "fileName:version" entry for each classpath element whose manifest gives a usable
	 * version. The classpath is split on the platform path separator: ':' on Unix, ';' on Windows.
	 */
	void loadClientJarVersions(){
		String jars = System.getProperty("java.class.path");
		 
		StringTokenizer st =   new StringTokenizer(jars,File.pathSeparator);
		// Builds a new model instead of clearing the old one, then swaps it in at the end.
		RMAListModel model = new RMAListModel(true);
		while(st.hasMoreTokens()){
			String token = st.nextToken();
			String name = RMAIO.getFileFromPath(token);
			JarInfo ji = new JarInfo(name,token,"","");
			// Starts each JarInfo with the file name and full path, and blank fields where the
			// manifest parse may fill in the version.
			ji = JarVersion.parseManifestInZipFile(new File(token),ji);
			// Skips entries whose version is null, empty, or "unknown" in any letter case. For
			// example, "lib/app.jar" with version "2.1" gives "app.jar:2.1", while a jar without a
			// version line is left out.
			if((ji.jarVersion!=null) 
				&&(ji.jarVersion.length()!=0)
				&&!"unknown".equalsIgnoreCase(ji.jarVersion)  ){
				String entry = name + ":"+ji.jarVersion;
				model.addElement(entry);
			}
		}
		this.clientJarVersionsList.setModel(model);
	}
	
	
	/**
	 * Asks the app server for its jar table and lists each value as "jarName:jarVersion". Unlike
	 * the client list, nothing is filtered out. On a RemoteException the error is logged and the
	 * list keeps its current model, which fillForm has already emptied.
	 */
	void loadServerJarVersions(){
		RmiApp appServer =ClientApp.app().getAppServer();	
		RMAListModel model = new RMAListModel(true);
		try {
			Hashtable types = appServer.getJarVersions();
			 // The keys are ignored; only the JarInfo values are used. Hashtable enumeration order
			 // is not defined, so the list order can differ from one run to the next.
			 for (Enumeration e = types.elements(); e.hasMoreElements();) {
				 JarInfo ji = (JarInfo) e.nextElement();
				 String entry = ji.jarName + ":"+ji.jarVersion;
				 model.addElement(entry);
			 }
			 this.serverJarVersionsList.setModel(model);
		} catch (RemoteException re) {
			System.out.println( "RemoteException " + re);
			re.printStackTrace();
		} 
	}
	
    
    /**
     * Refills the existing model, so the list and its selection listener stay attached.
     * propertyNames also includes defaults, and the order follows the Properties hash table, not
     * insertion order.
     */
    void loadSystemProperties() {
    	Properties aProperty = System.getProperties();
    	Enumeration e = aProperty.propertyNames();
    	RMAListModel model = (RMAListModel)this.systemPropertiesList.getModel();
    	model.clear();
    	while(e.hasMoreElements()){
    		String propName = (String)e.nextElement();
    			String value = aProperty.getProperty(propName);
    			// The "name=value" format is what editProperty and deleteProperty parse, so
    			// changing it here means changing both of them too.
    			model.addElement(propName + "=" + value);
    	}
    }

	/**
	 * Builds the Client tab as a two-column grid, with the caption on the left and the value to
	 * its right. Row 1 is never used; GridBagLayout gives empty rows no height, so no gap appears.
	 * Each caption is linked to its value with setLabelFor, which is how writePanelProperties
	 * finds the pairs.
	 */
	private JPanel createClientPanel() {
    	JPanel clientPanel = new JPanel(new GridBagLayout());
		JLabel label1 = new JLabel("Port: ");
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=0;
		gc.anchor=GridBagConstraints.NORTHWEST;
		gc.fill=GridBagConstraints.NONE;
		gc.insets=layoutInsets;
		clientPanel.add(label1,gc);
		portLabel = new JLabel();
		// Without this link, the port would be missing from the saved and printed text.
		label1.setLabelFor(portLabel);
		GridBagConstraints gc1 = new GridBagConstraints();
		gc1.gridx=1;
		gc1.gridy=0;
		gc1.anchor=GridBagConstraints.NORTHWEST;
		gc1.fill=GridBagConstraints.NONE;
		gc1.weightx=1.0;
		gc1.insets=layoutInsets;
		clientPanel.add(portLabel,gc1);

		
		JLabel label3 = new JLabel("Base Directory: ");
		GridBagConstraints gc3 = new GridBagConstraints();
		gc3.gridx=0;
		gc3.gridy=2;
		gc3.anchor=GridBagConstraints.NORTHWEST;
		gc3.fill=GridBagConstraints.NONE;
		gc3.insets=layoutInsets;
		clientPanel.add(label3,gc3);
		baseDirectoryLabel = new JLabel();
		label3.setLabelFor(baseDirectoryLabel);
		GridBagConstraints gc4 = new GridBagConstraints();
		gc4.gridx=1;
		gc4.gridy=2;
		gc4.anchor=GridBagConstraints.NORTHWEST;
		gc4.fill=GridBagConstraints.NONE;
		gc4.weightx=1.0;
		gc4.insets=layoutInsets;
		clientPanel.add(baseDirectoryLabel,gc4);

		JLabel label4 = new JLabel("Mode: ");
		GridBagConstraints gc5 = new GridBagConstraints();
		gc5.gridx=0;
		gc5.gridy=3;
		gc5.anchor=GridBagConstraints.NORTHWEST;
		gc5.fill=GridBagConstraints.NONE;
		gc5.insets=layoutInsets;
		clientPanel.add(label4,gc5);
		modeLabel = new JLabel();
		label4.setLabelFor(modeLabel);
		GridBagConstraints gc6 = new GridBagConstraints();
		gc6.gridx=1;
		gc6.gridy=3;
		gc6.anchor=GridBagConstraints.NORTHWEST;
		gc6.fill=GridBagConstraints.NONE;
		gc6.weightx=1.0;
		gc6.insets=layoutInsets;
		clientPanel.add(modeLabel,gc6);

		JLabel label5 = new JLabel("Client URL: ");
		GridBagConstraints gc7 = new GridBagConstraints();
		gc7.gridx=0;
		gc7.gridy=4;
		gc7.anchor=GridBagConstraints.NORTHWEST;
		gc7.fill=GridBagConstraints.NONE;
		gc7.insets=layoutInsets;
		clientPanel.add(label5,gc7);
		clientUrlLabel = new JLabel();
		label5.setLabelFor(clientUrlLabel);
		GridBagConstraints gc8 = new GridBagConstraints();
		gc8.gridx=1;
		gc8.gridy=4;
		gc8.anchor=GridBagConstraints.NORTHWEST;
		gc8.fill=GridBagConstraints.NONE;
		gc8.weightx=0.0;
		gc8.weighty=0.0;
		gc8.insets=layoutInsets;
		clientPanel.add(clientUrlLabel,gc8);
		
		JLabel label10 = new JLabel("Java Version: ");
		// gc8 is reused for the next cells. The layout copied its earlier values when each
		// component was added, so changing it now does not move cells already placed.
		gc8.gridx=0;
		gc8.gridy=5;
		gc8.weightx=0.0;
		gc8.weighty=0.0;
		gc8.anchor=GridBagConstraints.NORTHWEST;
		gc8.fill=GridBagConstraints.NONE;
		gc8.insets=RMAInsets.INSETS5505;
		clientPanel.add(label10,gc8);
		this.javaVersionLabel = new JLabel();
		label10.setLabelFor(javaVersionLabel);
		gc8.gridx=1;
		gc8.gridy=5;
		gc8.weightx=0.0;
		gc8.weighty=0.0;
		gc8.anchor=GridBagConstraints.NORTHWEST;
		gc8.fill=GridBagConstraints.NONE;
		gc8.insets=RMAInsets.INSETS5505;
		clientPanel.add(javaVersionLabel,gc8);
		
		JLabel clientJarVersionLabel = new JLabel("Jar Versions: ");
		gc8.gridx=0;
		gc8.gridy=6;
		gc8.weightx=0.0;
		gc8.weighty=0.0;
		gc8.anchor=GridBagConstraints.NORTHWEST;
		gc8.fill=GridBagConstraints.NONE;
		gc8.insets=RMAInsets.INSETS5505;
		clientPanel.add(clientJarVersionLabel,gc8);
		// The label is linked to the list itself, not to its scroll pane. writePanelProperties
		// therefore sees a JList and writes its items after the caption.
		this.clientJarVersionsList = new JList(new RMAListModel(true));
		clientJarVersionLabel.setLabelFor(clientJarVersionsList);
		gc8.gridx=1;
		gc8.gridy=6;
		gc8.weightx=1.0;
		// The only cell in this tab with vertical weight, so the jar list gets all of the spare
		// height.
		gc8.weighty=0.1;
		gc8.anchor=GridBagConstraints.NORTHWEST;
		gc8.fill=GridBagConstraints.BOTH;
		gc8.insets=RMAInsets.INSETS5505;
		
		clientPanel.add(new JScrollPane(clientJarVersionsList),gc8);

		return clientPanel;
	}
	

	/**
	 * Builds the Watershed tab with the same caption-and-value pairs in rows 0 to 5, and the users
	 * list in row 6. Each caption is linked with setLabelFor so Save and Print can find the pairs.
	 */
	private JPanel createWatershedPanel() {
		JPanel watershedPanel = new JPanel(new GridBagLayout());
		JLabel label6 = new JLabel("Watershed Name: ");
		GridBagConstraints gc9 = new GridBagConstraints();
		gc9.gridx=0;
		gc9.gridy=0;
		gc9.anchor=GridBagConstraints.NORTHWEST;
		gc9.fill=GridBagConstraints.NONE;
		gc9.insets=layoutInsets;
		watershedPanel.add(label6,gc9);
		watershedNameLabel = new JLabel();
		label6.setLabelFor(watershedNameLabel);
		GridBagConstraints gc10 = new GridBagConstraints();
		gc10.gridx=1;
		gc10.gridy=0;
		gc10.anchor=GridBagConstraints.NORTHWEST;
		gc10.fill=GridBagConstraints.NONE;
		gc10.weightx=1.0;
		gc10.insets=layoutInsets;
		watershedPanel.add(watershedNameLabel,gc10);
		 
		JLabel label7 = new JLabel("Watershed Path: ");
		GridBagConstraints gc11 = new GridBagConstraints();
		gc11.gridx=0;
		gc11.gridy=1;
		gc11.anchor=GridBagConstraints.NORTHWEST;
		gc11.fill=GridBagConstraints.NONE;
		gc11.insets=layoutInsets;
		watershedPanel.add(label7,gc11);
		watershedPathLabel = new JLabel();
		label7.setLabelFor(watershedPathLabel);
		GridBagConstraints gc12 = new GridBagConstraints();
		gc12.gridx=1;
		gc12.gridy=1;
		gc12.anchor=GridBagConstraints.NORTHWEST;
		gc12.fill=GridBagConstraints.NONE;
		gc12.weightx=1.0;
		gc12.insets=layoutInsets;
		watershedPanel.add(watershedPathLabel,gc12);

		JLabel label7a = new JLabel("Watershed Units: ");
		GridBagConstraints gc11a = new GridBagConstraints();
		gc11a.gridx=0;
		gc11a.gridy=2;
		gc11a.anchor=GridBagConstraints.NORTHWEST;
		gc11a.fill=GridBagConstraints.NONE;
		gc11a.insets=layoutInsets;
		watershedPanel.add(label7a,gc11a);
		watershedUnitsLabel = new JLabel();
		label7a.setLabelFor(watershedUnitsLabel);
		GridBagConstraints gc12a = new GridBagConstraints();
		gc12a.gridx=1;
		gc12a.gridy=2;
		gc12a.anchor=GridBagConstraints.NORTHWEST;
		gc12a.fill=GridBagConstraints.NONE;
		gc12a.weightx=1.0;
		gc12a.insets=layoutInsets;
		watershedPanel.add(watershedUnitsLabel,gc12a);

		JLabel label7b = new JLabel("Watershed Timezone: ");
		GridBagConstraints gc11b = new GridBagConstraints();
		gc11b.gridx=0;
		gc11b.gridy=3;
		gc11b.anchor=GridBagConstraints.NORTHWEST;
		gc11b.fill=GridBagConstraints.NONE;
		gc11b.insets=layoutInsets;
		watershedPanel.add(label7b,gc11b);
		watershedTimezoneLabel = new JLabel();
		label7b.setLabelFor(watershedTimezoneLabel);
		GridBagConstraints gc12b = new GridBagConstraints();
		gc12b.gridx=1;
		gc12b.gridy=3;
		gc12b.anchor=GridBagConstraints.NORTHWEST;
		gc12b.fill=GridBagConstraints.NONE;
		gc12b.weightx=1.0;
		gc12b.insets=layoutInsets;
		watershedPanel.add(watershedTimezoneLabel,gc12b);

		JLabel label7c = new JLabel("Watershed Monetary Units: ");
		GridBagConstraints gc11c = new GridBagConstraints();
		gc11c.gridx=0;
		gc11c.gridy=4;
		gc11c.anchor=GridBagConstraints.NORTHWEST;
		gc11c.fill=GridBagConstraints.NONE;
		gc11c.insets=layoutInsets;
		watershedPanel.add(label7c,gc11c);
		watershedMonetaryUnitsLabel = new JLabel();
		label7c.setLabelFor(watershedMonetaryUnitsLabel);
		GridBagConstraints gc12c = new GridBagConstraints();
		gc12c.gridx=1;
		gc12c.gridy=4;
		gc12c.anchor=GridBagConstraints.NORTHWEST;
		gc12c.fill=GridBagConstraints.NONE;
		gc12c.insets=layoutInsets;
		watershedPanel.add(watershedMonetaryUnitsLabel,gc12c);

		JLabel watershedCoordSysLabelLabel = new JLabel("Watershed Coordinate System: ");
		GridBagConstraints gc11e = new GridBagConstraints();
		gc11e.gridx=0;
		gc11e.gridy=5;
		gc11e.anchor=GridBagConstraints.NORTHWEST;
		gc11e.fill=GridBagConstraints.NONE;
		gc11e.insets=layoutInsets;
		watershedPanel.add(watershedCoordSysLabelLabel,gc11e);
		watershedCoordSysLabel = new JLabel();
		watershedCoordSysLabelLabel.setLabelFor(watershedCoordSysLabel);
		GridBagConstraints gc12e = new GridBagConstraints();
		gc12e.gridx=1;
		gc12e.gridy=5;
		gc12e.anchor=GridBagConstraints.NORTHWEST;
		gc12e.fill=GridBagConstraints.NONE;
		gc12e.insets=layoutInsets;
		watershedPanel.add(watershedCoordSysLabel,gc12e);


		JLabel label7d = new JLabel("Current Watershed Users:");
		GridBagConstraints gc13 = new GridBagConstraints();
		gc13.gridx=0;
		gc13.gridy=6;
		gc13.anchor=GridBagConstraints.NORTHWEST;
		gc13.fill=GridBagConstraints.NONE;
		gc13.insets=layoutInsets;
		watershedPanel.add(label7d,gc13);
		// The caption is linked to this list, so its items are written after "Current Watershed
		// Users:" when saving.
		watershedUsersList = new WatershedUsersList(this,new RMAListModel(true));
		label7d.setLabelFor(watershedUsersList);
		GridBagConstraints gc15 = new GridBagConstraints();
		gc15.gridx=1;
		gc15.gridy=6;
		gc15.gridwidth=1;
	    gc15.anchor=GridBagConstraints.NORTHWEST;
		gc15.fill=GridBagConstraints.BOTH;
		gc15.weightx=1.0;
		// The users list takes all spare space in both directions. Its larger bottom and right
		// insets keep it off the tab edge.
		gc15.weighty=1.0;
		gc15.insets=new Insets(5,5,10,10);
		watershedPanel.add(new JScrollPane(watershedUsersList),gc15);
		

		return watershedPanel;
	}
	
    
	/**
	 * Builds the Server tab: app server URL, file manager URL, login server URL and server Java
	 * version in rows 0 to 3, and the jar list in row 6. Rows 4 and 5 are empty and take no
	 * height. gc15 and gc16 are reused for later cells, which is safe because the layout copies
	 * constraints when each component is added.
	 */
	private JPanel createServerPanel() {
    	JPanel serverPanel = new JPanel(new GridBagLayout());
    	JLabel label8 = new JLabel("App Server URL: ");
		GridBagConstraints gc17 = new GridBagConstraints();
		gc17.gridx=0;
		gc17.gridy=0;
		gc17.anchor=GridBagConstraints.NORTHWEST;
		gc17.fill=GridBagConstraints.NONE;
		gc17.insets=layoutInsets;
		serverPanel.add(label8,gc17);
		appServerUrlLabel = new JLabel();
		label8.setLabelFor(appServerUrlLabel);
		GridBagConstraints gc18 = new GridBagConstraints();
		gc18.gridx=1;
		gc18.gridy=0;
		gc18.anchor=GridBagConstraints.NORTHWEST;
		gc18.fill=GridBagConstraints.NONE;
		gc18.weightx=1.0;
		gc18.insets=layoutInsets;
		serverPanel.add(appServerUrlLabel,gc18);
		JLabel fmLabel = new JLabel("FileManager URL: ");
		GridBagConstraints gc19 = new GridBagConstraints();
		gc19.gridx=0;
		gc19.gridy=1;
		gc19.anchor=GridBagConstraints.NORTHWEST;
		gc19.fill=GridBagConstraints.NONE;
		gc19.insets=layoutInsets;
		serverPanel.add(fmLabel,gc19);
		this.fileManagerUrlLabel = new JLabel();
		fmLabel.setLabelFor(fileManagerUrlLabel);
		GridBagConstraints gc20 = new GridBagConstraints();
		gc20.gridx=1;
		gc20.gridy=1;
		gc20.anchor=GridBagConstraints.NORTHWEST;
		gc20.fill=GridBagConstraints.NONE;
		gc20.weightx=1.0;
		gc20.insets=layoutInsets;
		serverPanel.add(fileManagerUrlLabel,gc20);
		
		JLabel label6c = new JLabel("LoginServer URL: ");
		GridBagConstraints gc15 = new GridBagConstraints();
		gc15.gridx=0;
		gc15.gridy=2;
		gc15.anchor=GridBagConstraints.NORTHWEST;
		gc15.fill=GridBagConstraints.NONE;
		gc15.insets=layoutInsets;
		serverPanel.add(label6c,gc15);
		loginServerUrlLabel = new JLabel();
		label6c.setLabelFor(loginServerUrlLabel);
		GridBagConstraints gc16 = new GridBagConstraints();
		gc16.gridx=1;
		gc16.gridy=2;
		gc16.anchor=GridBagConstraints.NORTHWEST;
		gc16.fill=GridBagConstraints.NONE;
		gc16.weightx=0.0;
		gc16.weighty=0.0;
		gc16.insets=layoutInsets;
		serverPanel.add(loginServerUrlLabel,gc16);

		JLabel label10 = new JLabel("Server Java Version: ");
		gc15.gridx=0;
		gc15.gridy=3;
		gc15.anchor=GridBagConstraints.NORTHWEST;
		gc15.fill=GridBagConstraints.NONE;
		gc15.insets=layoutInsets;
		serverPanel.add(label10,gc15);
		this.serverJavaVersionLabel = new JLabel();
		label10.setLabelFor(serverJavaVersionLabel);
		gc16.gridx=1;
		gc16.gridy=3;
		gc16.anchor=GridBagConstraints.NORTHWEST;
		gc16.fill=GridBagConstraints.NONE;
		gc16.weightx=0.0;
		gc16.weighty=0.0;
		gc16.insets=layoutInsets;
		serverPanel.add(serverJavaVersionLabel,gc16);
		
		JLabel serverJarVersionLabel = new JLabel("Jar Versions: ");
		gc16.gridx=0;
		gc16.gridy=6;
		gc16.weightx=0.0;
		gc16.weighty=0.0;
		gc16.anchor=GridBagConstraints.NORTHWEST;
		gc16.fill=GridBagConstraints.NONE;
		gc16.insets=RMAInsets.INSETS5505;
		serverPanel.add(serverJarVersionLabel,gc16);
		this.serverJarVersionsList = new JList(new RMAListModel(true));
		serverJarVersionLabel.setLabelFor(serverJarVersionsList);
		gc16.gridx=1;
		gc16.gridy=6;
		gc16.weightx=1.0;
		gc16.weighty=0.1;
		gc16.anchor=GridBagConstraints.NORTHWEST;
		gc16.fill=GridBagConstraints.BOTH;
		gc16.insets=RMAInsets.INSETS5505;
		
		serverPanel.add(new JScrollPane(serverJarVersionsList),gc16);


		return serverPanel;
	}
	


	/**
	 * Builds the View File tab. It has a read-only text area that takes all spare space, and below
	 * it a row with a label on the left and an Open button on the right. The button's listener is
	 * given the label and the text area, so it can show a file's contents and a caption.
	 */
	private JPanel createViewFilePanel() {
		final JPanel viewFilePanel = new JPanel(new GridBagLayout());
		final  JTextArea textArea =   new ViewFileTextArea(this);
		textArea.setEditable(false);
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=0;
		gc.anchor=GridBagConstraints.NORTHWEST;
		gc.fill=GridBagConstraints.BOTH;
		gc.weightx=1;
		gc.weighty=1;
		gc.insets=new Insets(0,0,0,0);
		viewFilePanel.add(new JScrollPane(textArea),gc);
		JPanel panel =new JPanel(new GridBagLayout());
		GridBagConstraints gc1 = new GridBagConstraints();
		gc1.gridx=0;
		gc1.gridy=1;
		gc1.anchor=GridBagConstraints.SOUTH;
		gc1.fill=GridBagConstraints.HORIZONTAL;
		gc1.weightx=0;
		gc1.weighty=0;
		gc1.insets=new Insets(0,0,0,0);
		viewFilePanel.add(panel,gc1);
		final JLabel label = new JLabel("");
		GridBagConstraints gc2 = new GridBagConstraints();
		gc2.anchor=GridBagConstraints.WEST;
		gc2.insets=new Insets(3,3,3,3);
		panel.add(label,gc2);
		JButton button = new JButton("Open");
		GridBagConstraints gc3 = new GridBagConstraints();
		gc3.gridwidth = GridBagConstraints.REMAINDER;
		gc3.weightx=1.0;
		gc3.anchor=GridBagConstraints.EAST;
		gc3.insets=new Insets(3,3,3,3);
		panel.add(button,gc3);
		// This panel is not one of those written by savePropertiesAction, so loaded file text
		// never reaches the saved or printed output.
		button.addActionListener(new ViewFileButtonListener(this,label,textArea));
		return viewFilePanel;
	}
	
	/**
	 * Loads a user-chosen text file into textArea and returns its name. It returns "" when the
	 * user cancels or the file can't be used. Local mode uses a JFileChooser on the local disk.
	 * Networked mode picks an identifier with RmiFileDialog and reads the file through the remote
	 * file manager as the current user. Lines are rejoined with "\n", so every line, including the
	 * last, ends with one newline whatever line endings the file had.
	 */
	protected String openViewFileDialog(JTextArea textArea) {
		if(!networked){
			JFileChooser dialog = new JFileChooser();
			dialog.setAcceptAllFileFilterUsed(true);
			int status = dialog.showOpenDialog(this);
			File file = status == JFileChooser.APPROVE_OPTION ? dialog.getSelectedFile() : null;
			// A cancel shows up here as a null selection.
			if(file==null){
				// A chosen file that does not exist also returns "" and leaves the text area as it
				// was.
				return "";
			}
			else if(!file.exists()){
				return "";
			}
			try {
				// The file length is only the initial capacity, so a file larger than
				// Integer.MAX_VALUE bytes would give an int cast that does not reflect its size.
				StringBuffer sb = new StringBuffer((int)file.length() );
				BufferedReader br = new BufferedReader(new FileReader(file));
				String line;
				while((line=br.readLine())!=null){
					sb.append(line);
					sb.append("\n");
				}
				br.close();
				
				textArea.setText(sb.toString());
			} catch (Exception e) {
				// skip it
			}
			// Reached even when reading failed inside the try. In that case the text area keeps
			// its old text, but the file name is still returned.
			return file.getName();
		}
		else{
			   RmiFileDialog dialog = null;
			   try {
				   dialog = new RmiFileDialog(this,true);
				   // The open workspace is passed as the file opener. ClientApp.Workspace() can be
				   // null when no watershed is open.
				   dialog.setFileOpener(ClientApp.Workspace());
				   dialog.setVisible(true);
				   if(dialog.isCanceled()) {
					   return "";
				   }
				   Identifier id = dialog.getIdentifier();
				   RmiFileManager rmiFileManager = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
				   // Opens the file for the logged-in user and takes its HecFile. Any failure here
				   // or while reading drops to the catch block, which returns "" and leaves the
				   // text area unchanged.
				   HecFile file = rmiFileManager.openFile(ClientApp.app().getUser(), id).getFile();
				   StringBuffer sb = new StringBuffer((int)file.length() );
					BufferedReader br = file.getBufferedReader();
					String line;
					while((line=br.readLine())!=null){
						sb.append(line);
						sb.append("\n");
					}
					br.close();
					
					textArea.setText(sb.toString());
					return file.getName();
				}
			   catch (Exception e) {
				   return "";
				}
			}
	}
	
	/**
	 * Builds the System Properties tab: a single-selection list of every JVM property over a row
	 * of New, Edit and Delete buttons. The buttons stay wired and visible only when the app has a
	 * non-empty permission string and the configure permission level is at least 4; in every other
	 * case all three are hidden.
	 */
	private JPanel createSystemPropertiesPanel() {
		JPanel systemPropertiesPanel = new JPanel(new GridBagLayout());
		// Selection changes go to a ClientPropertiesSelectionListener built with this dialog,
		// which can reach the package-visible edit and delete buttons.
		systemPropertiesList = new ClientPropertiesList(this, new RMAListModel(true));
		systemPropertiesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		systemPropertiesList.addListSelectionListener(new ClientPropertiesSelectionListener(this));
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=0;
		gc.anchor=GridBagConstraints.NORTHWEST;
		gc.fill=GridBagConstraints.BOTH;
		gc.weightx=1;
		gc.weighty=5;
		gc.insets=new Insets(0,0,0,0);
		systemPropertiesPanel.add(new JScrollPane(systemPropertiesList),gc);
		JPanel panel =new JPanel(new GridBagLayout());
		GridBagConstraints gc1 = new GridBagConstraints();
		gc1.gridx=0;
		gc1.gridy=1;
		gc1.anchor=GridBagConstraints.SOUTH;
		gc1.fill=GridBagConstraints.NONE;
		gc1.weightx=0;
		gc1.weighty=0;
		gc1.insets=new Insets(0,0,0,0);
		systemPropertiesPanel.add(panel,gc1);
		JButton newButton = new JButton("New ...");
		GridBagConstraints gc2 = new GridBagConstraints();
		gc2.gridx=0;
		gc2.gridy=1;
		gc2.anchor=GridBagConstraints.SOUTH;
		gc2.fill=GridBagConstraints.NONE;
		gc2.weightx=0;
		gc2.weighty=0;
		gc2.insets=new Insets(5,5,5,0);
		panel.add(newButton,gc2);
		editButton = new JButton("Edit ...");
		GridBagConstraints gc3 = new GridBagConstraints();
		gc3.gridx=1;
		gc3.gridy=1;
		gc3.anchor=GridBagConstraints.SOUTH;
		gc3.fill=GridBagConstraints.NONE;
		gc3.weightx=0;
		gc3.weighty=0;
		gc3.insets=new Insets(5,5,5,0);
		panel.add(editButton,gc3);
		deleteButton = new JButton("Delete");
		GridBagConstraints gc4 = new GridBagConstraints();
		gc4.gridx=2;
		gc4.gridy=1;
		gc4.anchor=GridBagConstraints.SOUTH;
		gc4.fill=GridBagConstraints.NONE;
		gc4.weightx=0;
		gc4.weighty=0;
		gc4.insets=new Insets(5,5,5,0);
		panel.add(deleteButton,gc4);
		
		
		// A null or empty permission string skips the security check and hides the three buttons.
		String prop = ClientApp.app().getAppPermissionString();
		if((prop!=null) && (prop.length()>0)){
			int hecPerm = HecSecurityManager.getSecurityManager().checkPermission(prop,"configure");
			// editing requires at least permission level 4
			if(hecPerm >=4){
				// Each button is bound by method name to newProperty, editProperty or
				// deleteProperty. Renaming any of those methods means updating these strings to
				// match.
				ReflectMultiListener listener = new ReflectMultiListener();
				newButton.addActionListener(listener.add(this,newButton,"newProperty"));
				editButton.addActionListener(listener.add(this,editButton,"editProperty"));
				deleteButton.addActionListener(listener.add(this,deleteButton,"deleteProperty"));
			}
			else{
				newButton.setVisible(false);
				editButton.setVisible(false);
				deleteButton.setVisible(false);
			}
		}
		else{
			// Hidden buttons still take part in the layout when visible, so showing them later
			// would not need new layout code.
			newButton.setVisible(false);
			editButton.setVisible(false);
			deleteButton.setVisible(false);
		}

		return systemPropertiesPanel;

	}
	
	/**
	 * Sets a property the user names, then lists the properties again.
	 */
	void newProperty(){
		String name = JOptionPane.showInputDialog(this,"Property Name:","New Property",JOptionPane.QUESTION_MESSAGE);
		// A cancelled dialog or a blank name stops before the value is asked for. The name is
		// trimmed, so " foo " sets "foo".
		if(name==null||name.trim().length()==0)return;
		String value = JOptionPane.showInputDialog(this,"Value of "+name.trim()+":","New Property",JOptionPane.QUESTION_MESSAGE);
		// Cancel stops here, but an empty value is accepted and stored as "".
		if(value==null)return;
		// Changes the property for the whole JVM, not just for this dialog, and then reloads the
		// list so the change shows.
		System.setProperty(name.trim(),value);
		loadSystemProperties();
	}

	/**
	 * Gives the selected "name=value" item a new value.
	 */
	void editProperty(){
		String item = (String)systemPropertiesList.getSelectedValue();
		if(item==null)return;
		// The name is everything before the first '='. The current value, everything after it, is
		// offered as the default in the dialog. For example, "a=b=c" gives name "a" and default
		// value "b=c".
		String name = item.substring(0,item.indexOf('='));
		Object value = JOptionPane.showInputDialog(this,"Value of "+name+":","Edit Property",
				JOptionPane.QUESTION_MESSAGE,null,null,item.substring(item.indexOf('=')+1));
		if(value==null)return;
		// Cancel returns null and leaves the property unchanged. Otherwise the value is stored for
		// the whole JVM and the list is rebuilt.
		System.setProperty(name,value.toString());
		loadSystemProperties();
	}

	/**
	 * Removes the selected property from the JVM with no confirmation, then rebuilds the list.
	 * With nothing selected, it does nothing.
	 */
	void deleteProperty(){
		String item = (String)systemPropertiesList.getSelectedValue();
		if(item==null)return;
		// Recovers the name the same way editProperty does, from the text before the first '=' in
		// the "name=value" item.
		System.clearProperty(item.substring(0,item.indexOf('=')));
		loadSystemProperties();
	}

	/**
	 * Returns true for names beginning with one of the listed prefixes, such as "java.version" or
	 * "os.name". It returns false for null and for any other name, such as "hec.debug".
	 */
	boolean isSystemPropertyName(String propName){
		if(propName==null)return false;
		if(propName.startsWith("user.")||
		   propName.startsWith("java.")||		
		   propName.startsWith("sun.")||
		   propName.startsWith("os.")||
		   propName.startsWith("file.")||
		   propName.startsWith("line.")||            
		   propName.startsWith("awt.")||
		   propName.startsWith("path.")){
		   return true;
		}
		else{ 
			return false;
		}
	}
	
    /**
     * Builds the User tab with caption-and-value pairs in rows 0 to 4: user ID, full name, login,
     * user directory and preference directory. The user types list is in row 5. Every caption is
     * linked with setLabelFor so Save and Print pick it up.
     */
    private JPanel createUserPanel() {
    	JPanel userPanel = new JPanel(new GridBagLayout());
		JLabel label2 = new JLabel("User ID: ");
		GridBagConstraints gc13 = new GridBagConstraints();
		gc13.gridx=0;
		gc13.gridy=0;
		gc13.anchor=GridBagConstraints.NORTHWEST;
		gc13.fill=GridBagConstraints.NONE;
		gc13.insets=layoutInsets;
		userPanel.add(label2,gc13);
		userIdLabel = new JLabel();
		label2.setLabelFor(userIdLabel);
		GridBagConstraints gc14 = new GridBagConstraints();
		gc14.gridx=1;
		gc14.gridy=0;
		gc14.anchor=GridBagConstraints.NORTHWEST;
		gc14.fill=GridBagConstraints.NONE;
		gc14.weightx=1.0;
		gc14.insets=layoutInsets;
		userPanel.add(userIdLabel,gc14);
		JLabel label11 = new JLabel("User Name: ");
		GridBagConstraints gc15 = new GridBagConstraints();
		gc15.gridx=0;
		gc15.gridy=1;
		gc15.anchor=GridBagConstraints.NORTHWEST;
		gc15.fill=GridBagConstraints.NONE;
		gc15.insets=layoutInsets;
		userPanel.add(label11,gc15);
		userNameLabel = new JLabel();
		label11.setLabelFor(userNameLabel);
		GridBagConstraints gc16 = new GridBagConstraints();
		gc16.gridx=1;
		gc16.gridy=1;
		gc16.anchor=GridBagConstraints.NORTHWEST;
		gc16.fill=GridBagConstraints.NONE;
		gc16.weightx=1.0;
		gc16.insets=layoutInsets;
		userPanel.add(userNameLabel,gc16);

		JLabel label12 = new JLabel("Login: ");
		GridBagConstraints gc17 = new GridBagConstraints();
		gc17.gridx=0;
		gc17.gridy=2;
		gc17.anchor=GridBagConstraints.NORTHWEST;
		gc17.fill=GridBagConstraints.NONE;
		gc17.insets=layoutInsets;
		userPanel.add(label12,gc17);
		loginLabel = new JLabel();
		label12.setLabelFor(loginLabel);
		GridBagConstraints gc18 = new GridBagConstraints();
		gc18.gridx=1;
		gc18.gridy=2;
		gc18.anchor=GridBagConstraints.NORTHWEST;
		gc18.fill=GridBagConstraints.NONE;
		gc18.weightx=1.0;
		gc18.insets=layoutInsets;
		userPanel.add(loginLabel,gc18);

		JLabel label15 = new JLabel("User Directory: ");
		GridBagConstraints gc19 = new GridBagConstraints();
		gc19.gridx=0;
		gc19.gridy=3;
		gc19.anchor=GridBagConstraints.NORTHWEST;
		gc19.fill=GridBagConstraints.NONE;
		gc19.insets=layoutInsets;
		userPanel.add(label15,gc19);
		userDirectoryLabel = new JLabel();
		label15.setLabelFor(userDirectoryLabel);
		GridBagConstraints gc20 = new GridBagConstraints();
		gc20.gridx=1;
		gc20.gridy=3;
		gc20.anchor=GridBagConstraints.NORTHWEST;
		gc20.fill=GridBagConstraints.NONE;
		gc20.weightx=1.0;
		gc20.insets=layoutInsets;
		userPanel.add(userDirectoryLabel,gc20);

		JLabel label16a = new JLabel("User Preference Directory: ");
		GridBagConstraints gc23 = new GridBagConstraints();
		gc23.gridx=0;
		gc23.gridy=4;
		gc23.anchor=GridBagConstraints.NORTHWEST;
		gc23.fill=GridBagConstraints.NONE;
		gc23.insets=layoutInsets;
		userPanel.add(label16a,gc23);
		this.userPreferenceDirLabel = new JLabel();
		label16a.setLabelFor(userPreferenceDirLabel);
		GridBagConstraints gc24 = new GridBagConstraints();
		gc24.gridx=1;
		gc24.gridy=4;
		gc24.anchor=GridBagConstraints.NORTHWEST;
		gc24.fill=GridBagConstraints.NONE;
		gc24.weightx=1.0;
		gc24.insets=layoutInsets;
		userPanel.add(userPreferenceDirLabel,gc24);

		JLabel label17 = new JLabel("User Types: ");
		GridBagConstraints gc25 = new GridBagConstraints();
		gc25.gridx=0;
		gc25.gridy=5;
		gc25.anchor=GridBagConstraints.NORTHWEST;
		gc25.fill=GridBagConstraints.NONE;
		gc25.insets=layoutInsets;
		userPanel.add(label17,gc25);
		userTypesList = new RMAJList(new RMAListModel(true));
		label17.setLabelFor(userTypesList);
		GridBagConstraints gc26 = new GridBagConstraints();
		gc26.gridx=1;
		gc26.gridy=5;
		gc26.anchor=GridBagConstraints.NORTHWEST;
		gc26.fill=GridBagConstraints.BOTH;
		gc26.weightx=1.0;
		// The only cell here with vertical weight, so the user types list takes the spare height
		// of the tab.
		gc26.weighty=1.0;
		gc26.insets=layoutInsets;
		userPanel.add(new JScrollPane(userTypesList),gc26);
		return userPanel;
    }
    
    
	
}
