/*
 * Shows a sortable table of jar files, with their path and version details, for the client or for
 * one of three remote servers. The caller supplies the client table and the server references
 * through the setters before showing the dialog. setVisible(true) then disables the radio button
 * of any server still null. The radio buttons are mutually exclusive and each has its own
 * listener, while the load methods fetch a Hashtable of JarInfo values and pass it to setJars.
 * setJars empties the table and appends one row per entry.
 */
package rma.awt;

import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import rma.awt.table.RmaTableModelInterface;
import rma.util.JarInfo;
import rma.util.JarVersion;

public class JarVersionDialog extends RMAJDialog implements ButtonCmdPanelListener
{
  String msg;
  Frame parentFrame;
  
  RmiLogin loginServer = null;
  RmiApp caviServer = null;
  RmiFileManager fileManager = null;
  /**
   * Holds JarInfo values; setJars reads only the values, never the keys.
   */
  Hashtable clientJars = null;
    
  JPanel messagePanel;
  JPanel jarPanel;
  JPanel buttonPanel;
  JPanel serverPanel;

  ButtonCmdPanel buttonCmdPanel;
  
  JTextArea messageArea;
  RmaJTable jarTable;
  JRadioButton clientButton;
  JRadioButton loginServerButton;
  JRadioButton appServerButton;
  JRadioButton fileManagerButton;
  
  public JarVersionDialog(Frame parent, boolean modal)
  {
    super(parent, modal);
    
    parentFrame = parent;
    
	getContentPane().setLayout(new GridBagLayout());

	setBackground(Color.lightGray);
	setSize(400, 300); 
    
    setVisible(false);
    
    messagePanel = new JPanel(new GridBagLayout());
	// The message panel has weighty 2.0 and the jar panel 6.0, so the table gets three times the
	// extra vertical space the message area gets.
	getContentPane().add(messagePanel, new RmaGridBagConstraints(0,0,1,1,1.0,2.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(5,5,0,5),0,0));

	messageArea = new JTextArea();
	// Disabled so the user cannot edit it; the black disabled-text color keeps the message
	// readable.
	messageArea.setEnabled(false);
	messageArea.setLineWrap(true);
	messageArea.setDisabledTextColor(Color.black);
	
	JScrollPane scrollPane = new JScrollPane(messageArea);

	messagePanel.add(scrollPane, new RmaGridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
    
    jarPanel = new JPanel(new GridBagLayout());
	getContentPane().add(jarPanel, new RmaGridBagConstraints(0,1,1,2,1.0,6.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(5,5,0,5),0,0));

	String [] columns = {"Jar File", 
	                     "Path", 
						 "Spec. ID",
						 "Impl. ID"};
	
	jarTable = new JarVersionTable(this, this, columns);
	
	// purpose of this code is to be able to sort by jar file
	RmaJTableSorter sorter = new RmaJTableSorter((RmaTableModelInterface) jarTable.getModel());
	jarTable.setModel(sorter);
	sorter.addMouseListenerToHeaderInTable(jarTable);
	
	jarTable.setNumColumns(4);
	jarTable.setMlHeaderRenderer();
    jarTable.setEnabled(false);
	jarTable.setCellSelectionEnabled(false);
	jarTable.setRowSelectionAllowed(true);

	jarPanel.add(jarTable.getScrollPane(), 
	        new RmaGridBagConstraints(0,0,1,2,1.0,2.0,GridBagConstraints.NORTHWEST,
		    GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
    
    serverPanel = new JPanel(new GridBagLayout());
	getContentPane().add(serverPanel,
	        new RmaGridBagConstraints(0,3,-1,-1,1.0,1.0,GridBagConstraints.SOUTHWEST,
		    GridBagConstraints.BOTH,new Insets(5,5,0,5),0,0));
			
	clientButton = new JRadioButton("Client");
	clientButton.setMnemonic('C');
	serverPanel.add(clientButton, 
	        new RmaGridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,
		    GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
			
	loginServerButton = new JRadioButton("Login Server");
	loginServerButton.setMnemonic('L');
	serverPanel.add(loginServerButton,
	        new RmaGridBagConstraints(1,0,1,1,1.0,1.0,GridBagConstraints.CENTER,
		    GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));

	appServerButton = new JRadioButton("Application Server");
	appServerButton.setMnemonic('A');
	serverPanel.add(appServerButton, 
	        new RmaGridBagConstraints(2,0,1,1,1.0,1.0,GridBagConstraints.CENTER,
		    GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
			
	fileManagerButton = new JRadioButton("File Manager");
	fileManagerButton.setMnemonic('F');
	serverPanel.add(fileManagerButton,
	        new RmaGridBagConstraints(3,0,1,1,1.0,1.0,GridBagConstraints.CENTER,
		    GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
    
    buttonPanel = new JPanel(new GridBagLayout());
	getContentPane().add(buttonPanel, 
	        new RmaGridBagConstraints(0,4,-1,-1,1.0,1.0,GridBagConstraints.SOUTHWEST,
		    GridBagConstraints.BOTH,new Insets(5,5,0,5),0,0));
			
	// The value 8 given here is also the event ID on which buttonCmdActionPerformed hides the
	// dialog.
	buttonCmdPanel = new ButtonCmdPanel(8);
		
	buttonPanel.add(buttonCmdPanel,
	        new RmaGridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,
		    GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
			
	// Only one source can be selected at a time, and the dialog starts on Client.
	ButtonGroup buttonGroup = new ButtonGroup();
	buttonGroup.add(clientButton);
	buttonGroup.add(appServerButton);
	buttonGroup.add(loginServerButton);
	buttonGroup.add(fileManagerButton);
    
	buttonCmdPanel.addCmdPanelListener(this);
	
	registerEnterKey(true);
	registerEscapeKey(true);

	clientButton.setSelected(true);
	
	appServerButton.addActionListener(new JarVersionDialogListenerD(this));
	
	// ... create radioButton listener
    clientButton.addActionListener(new JarVersionDialogListenerC(this));
    
	loginServerButton.addActionListener(new JarVersionDialogListenerB(this));
	
	fileManagerButton.addActionListener(new JarVersionDialogListenerE(this));
  }
  
  public JarVersionDialog(Frame parent, boolean modal, String title)
  {
    this(parent, modal);
	
    setTitle(title);
  }
 
  private void hideDialog()
  {
    setVisible(false);
  }
  
  /**
   * Does nothing when no login server has been set. A RemoteException is printed to standard
   * output and leaves the table as it was.
   */
  final void loadLoginServerJars()
  {
    if(loginServer == null)
	  return;
	  
	try
	{
	  setJars(loginServer.getJarVersions());
	}
	catch(java.rmi.RemoteException e)
	{
	  System.out.println("Error getting list of jars from login server " + e);
	}  
  }  
      
  /**
   * clientJars must have been set first, because setJars reads the table's elements without a null
   * check.
   */
  final void loadClientJars()
  {
	setJars(clientJars);
  }
  
  final void loadCaviServerJars()
  {
    if(caviServer == null)	
	  return;
	  
	try
	{
	  setJars(caviServer.getJarVersions());
	}
	catch(java.rmi.RemoteException e)
	{
	  System.out.println("Error getting list of jars from cavi server " + e);
	}  
  }  
  
  final void loadFileManagerJars()
  {
    if(fileManager == null)
	  return;

	try
	{
	  setJars(fileManager.getJarVersions());
	}
	catch(java.rmi.RemoteException e)
	{
	  System.out.println("Error getting list of jars from fileManager " + e);
	}  
  }  
	    
  public void buttonCmdActionPerformed(ActionEvent e)
  {
    // Events with any other ID are ignored and the dialog stays open.
    if(e.getID() == 8)
	{
	  hideDialog();
	}
  }

  public void setClientJars(Hashtable h)
  {
    clientJars = h;
  }
  
  public void setLoginServer(RmiLogin ls)
  {
    loginServer = ls;
  }  
  
  public void setFileManager(RmiFileManager fm)
  {
    fileManager = fm;
  }  
  
  public void setCaviServer(RmiApp app)
  {
    caviServer = app;
  }  

  public void setVisible(boolean value)
  {
    // The dialog is always placed 50 pixels from the left and top. Buttons are disabled for null
    // servers but never re-enabled here, so a server set after an earlier showing keeps its button
    // disabled.
    if(value)
	{
	  Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension ad = getSize();
      int x = 50;
      int y = 50;
      setLocation(x, y);	
	  
	  if(fileManager == null)
	    fileManagerButton.setEnabled(false);
		
	  if(caviServer == null)
	    appServerButton.setEnabled(false);
		
	  if(loginServer == null)
	    loginServerButton.setEnabled(false);
	}

	super.setVisible(value);	
  }

  /**
   * The table is cleared before rows are added, so each call replaces the whole listing. Each row
   * holds name, path, version and date, in that order, matching the four columns.
   */
  public void setJars(Hashtable jars)
  {
    // first clean out old cells
	int n = 0;
	
	jarTable.clearCells();
    jarTable.deleteCells();  	
	
	JarInfo jarInfo = null;
	Vector row = null;
	
	Enumeration enx1 = jars.elements();
	  
	while(enx1.hasMoreElements())
	{
      jarInfo = (JarInfo) enx1.nextElement(); 
      row = new Vector(4);
	  row.add(jarInfo.jarName);
	  row.add(jarInfo.jarPath);
	  row.add(jarInfo.jarVersion);
	  row.add(jarInfo.jarDate);
	  
	  jarTable.appendRow(row);
	} 
  }
  
  public void setMsg(String s)
  {
    msg = s;
	
	messageArea.setText(msg);
  }
  
  public static void main(String[] args) 
  {
	new JarVersion(true);	  
  }  

}
