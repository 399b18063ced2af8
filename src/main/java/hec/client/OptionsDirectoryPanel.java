/*
 * Edits a list of named watershed locations, shown as "shortcuts" when the NO_PREDEFINED_WKSP
 * system property is true, in a two-column Name/Location table with Add, Remove and Edit buttons.
 * fillForm stores the RmiApp and loads the list, from ClientApp.app() when a client app exists and
 * otherwise over RMI. savePanel writes the table back by the same route but refuses to save until
 * fillForm has stored an RmiApp. As a FileOpener, the panel forwards each file request to
 * ClientApp.app() when present, else to the RmiApp's file manager. On an RMI error or with no app
 * it falls back to null, false or an empty list. Names are kept unique in the table when adding
 * and editing.
 */
package hec.client;

import hec.appInterface.FileOpener;
import hec.csinterface.RmiApp;
import hec.lang.ClientAppCheck;
import hec.lang.UserId;
import hec.model.WatershedLocation;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RmaJTable;
import rma.awt.event.ReflectMultiListener;

/**
 * Panel to manage the WatershedLocations list.
 */
public class OptionsDirectoryPanel extends DefaultJPanel implements FileOpener{
  /**
   * Column 0 holds the name and column 1 the directory; until savePanel runs, these rows are the
   * only copy of the edited list.
   */
  protected RmaJTable _locationTable;
  protected JButton _removeButton;
  protected JButton _addButton;
  protected JButton _editButton;

  protected boolean _canceled;
  /**
   * This stays null until fillForm runs; while it is null, savePanel fails and the file methods
   * fall through to their defaults unless a client app exists.
   */
  protected RmiApp _app;
  protected JPanel _topPanel;
  /**
   * The buttons are bound to this panel's methods through name strings passed to this listener, so
   * renaming addLocation, deleteLocation or editLocation also means changing those strings.
   */
  ReflectMultiListener reflectListener;
  /**
   * Read once at build time; it changes only labels and messages, not behaviour.
   */
  boolean shortcutMode;
  /**
   * Construct the panel
   */
  public OptionsDirectoryPanel() {
    super();
    buildUI();
  }

  private void buildUI() {
    reflectListener = new ReflectMultiListener();
    setLayout(new GridBagLayout());

    // Build the top panel
    _topPanel = new JPanel(new GridBagLayout());
    // Boolean.getBoolean reads a system property and is true only when its value is "true",
    // ignoring case.
    shortcutMode = Boolean.getBoolean("NO_PREDEFINED_WKSP");
    String borderTitle = shortcutMode ? "Shortcuts" : "Watershed Locations";

    _topPanel.setBorder(new TitledBorder(borderTitle));
    GridBagConstraints topc = new GridBagConstraints();
    topc.gridx = 0;
    topc.gridy = 0;
    topc.gridwidth = 1;
    topc.weightx = 1.0;
    topc.weighty = 1.0;
    topc.anchor = GridBagConstraints.NORTHWEST;
    topc.fill = GridBagConstraints.BOTH;
    topc.insets = RMAInsets.insets(5, 5, 0, 5);
    add(_topPanel, topc);

    // add the table to the top panel
    _locationTable = new OptionsDirectoryTable(this, this, new String[]{"Name", "Location"});
    _locationTable.setCellSelectionEnabled(false);
    _locationTable.setColumnSelectionAllowed(false);
    _locationTable.setRowSelectionAllowed(true);
    _locationTable.setEditable(false);
    _locationTable.setPopupMenuEnabled(false);
    _locationTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    GridBagConstraints tc = new GridBagConstraints();
    tc.gridx = 0;
    tc.gridy = 0;
    tc.gridwidth = 1;
    tc.weightx = 1.0;
    tc.weighty = 1.0;
    tc.anchor = GridBagConstraints.NORTHWEST;
    tc.fill = GridBagConstraints.BOTH;
    tc.insets = RMAInsets.insets(5, 5, 0, 5);
    // The table's scroll pane is added rather than the table itself, so long lists scroll inside
    // the titled panel.
    _topPanel.add(_locationTable.getScrollPane(), tc);

    // Add button rows
    // build the button panel
    JPanel buttonPanel = new JPanel(new GridBagLayout());
    GridBagConstraints bpc = new GridBagConstraints();
    bpc.gridx = 0;
    bpc.gridy = 1;
    bpc.gridwidth = 1;
    bpc.weightx = 1.0;
    bpc.anchor = GridBagConstraints.NORTHWEST;
    bpc.fill = GridBagConstraints.HORIZONTAL;
    bpc.insets = RMAInsets.insets(0, 0, 0, 0);//top,left,bottom,right
    // The button row sits under the table at row 1 and stretches only horizontally, so the table
    // gets all the vertical space.
    _topPanel.add(buttonPanel, bpc);

    // build the add button
    String addStr = shortcutMode ? "Add Shortcut" : "Add Location ...";
    _addButton = new JButton(addStr);
    _addButton.setMnemonic('A');
    GridBagConstraints abc = new GridBagConstraints();
    abc.gridx = 0;
    abc.gridy = 0;
    abc.gridwidth = 1;
    abc.weightx = 1.0;
    abc.anchor = GridBagConstraints.CENTER;
    abc.fill = GridBagConstraints.NONE;
    abc.insets = RMAInsets.insets(5, 5, 5, 5);//top,left,bottom,right
    buttonPanel.add(_addButton, abc);

    // build the remove button
    String delStr = shortcutMode ? "Remove Shortcut" : "Remove Location";
    _removeButton = new JButton(delStr);
    _removeButton.setMnemonic('R');
    GridBagConstraints rbc = new GridBagConstraints();
    rbc.gridx = 1;
    rbc.gridy = 0;
    rbc.gridwidth = 1;
    rbc.weightx = 1.0;
    rbc.anchor = GridBagConstraints.CENTER;
    rbc.fill = GridBagConstraints.NONE;
    rbc.insets = RMAInsets.insets(5, 5, 5, 5);//top,left,bottom,right
    buttonPanel.add(_removeButton, rbc);

    // build the edit button
    String editStr = shortcutMode ? "Edit Shortcut" : "Edit Location ...";
    _editButton = new JButton(editStr);
    _editButton.setMnemonic('E');
    GridBagConstraints ebc = new GridBagConstraints();
    ebc.gridx = 2;
    ebc.gridy = 0;
    ebc.gridwidth = 1;
    ebc.weightx = 1.0;
    ebc.anchor = GridBagConstraints.CENTER;
    ebc.fill = GridBagConstraints.NONE;
    ebc.insets = RMAInsets.insets(5, 5, 5, 5);//top,left,bottom,right
    buttonPanel.add(_editButton, ebc);
    _addButton.addActionListener(reflectListener.add(this, _addButton, "addLocation"));
    _removeButton.addActionListener(reflectListener.add(this,_removeButton, "deleteLocation"));
    _editButton.addActionListener(reflectListener.add(this,_editButton, "editLocation"));

    _locationTable.addMouseListener(new OptionsDirectoryMouseAdapter(this));
  }
  /**
   * Clears the table first, so calling it again reloads instead of appending. On an RMI error it
   * logs the error, shows a dialog and leaves the table empty. Entries that are not
   * WatershedLocation objects are skipped, and repeated names are dropped by addLocationRow.
   */
  public void fillForm(RmiApp app){
    _app = app;
    _locationTable.deleteCells();
    Vector locations = null;
    if(ClientAppCheck.haveClientApp()){
      locations = ClientApp.app().getWatershedLocations(false);
    } else {
      try {
        locations = _app.getWatershedLocations(false);
      } catch(RemoteException e){
        System.out.println("fillForm: RMI Error getting locations from Server "+e);
        JOptionPane.showMessageDialog(this, "Communications error retrieving locations from Server", "Load Failed", JOptionPane.ERROR_MESSAGE);
      }
    }
    if(locations == null) return;
    for(int i = 0, size = locations.size(); i < size; ++i){
      Object object = locations.get( i);
      if(object instanceof WatershedLocation)
        addLocationRow( (WatershedLocation) object);
    }
  }
  /**
   * Name matching uses equals, so it is case-sensitive: "Ohio" and "ohio" can both be added. On a
   * match, the existing row is selected and nothing is appended.
   */
  private void addLocationRow(WatershedLocation newLoc) {
    if(newLoc == null) return;
    Vector<String> vect = new Vector<String>(2);
    String name=newLoc.getName();
    for (int i=0;i<_locationTable.getRowCount();++i) {
      if ((_locationTable.getCell(i,0)).equals(name)) {
        JOptionPane.showMessageDialog(this, ((shortcutMode ? "Shortcut " : "Location ")+name+" already exists."),
        "Duplicate Name", JOptionPane.WARNING_MESSAGE);
        _locationTable.updateSelection(i,0,false, false);
        return;
      }
    }
    vect.clear();
    vect.add(name);
    vect.add(newLoc.getDirectory());
    _locationTable.appendRow(vect);
  }
  @Override
  public boolean savePanel(){
    // A disabled panel counts as saved without writing anything.
    if(isEnabled()==false) return true;
    // Commits any cell edit in progress so the rows read below are current.
    _locationTable.commitEdit(true);
    if(_app==null) {
      JOptionPane.showMessageDialog(this,"No Rmi App","Save Failed",JOptionPane.ERROR_MESSAGE);
      return false;
    }
    Vector locations = getWatershedLocations();
    if(ClientAppCheck.haveClientApp()){
      ClientApp.app().setWatershedLocations(locations);
    } else {
      try {
        _app.setWatershedLocations(locations);
      } catch(RemoteException e){
        System.out.println("saveForm: RMI Error saving locations "+e);
        JOptionPane.showMessageDialog(this, "Communications error saving locations to Server", "Save Failed", JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    return true;
  }
  /**
   * Builds fresh WatershedLocation objects from the table text in row order; the result is empty
   * when the table has no rows.
   */
  protected Vector getWatershedLocations() {
    int rowCount = _locationTable.getRowCount();
    Vector<WatershedLocation> vect = new Vector<WatershedLocation>(rowCount);
    for(int i = 0; i < rowCount; ++i) {
      String name = (String) _locationTable.getCell(i, 0);
      String location = (String) _locationTable.getCell(i, 1);
      vect.add(new WatershedLocation(name, location));
    }
    return vect;
  }
  /** Asks for a new location (name and folder) and adds it to the table. */
  public void addLocation() {
    // The cast requires this panel to be shown inside a Dialog window.
    EditLocationDialog nld = new EditLocationDialog(this, (Dialog) SwingUtilities.windowForComponent(this));
    nld.setVisible(true);
    if (!nld.isCanceled()) addLocationRow(nld.getLocation());
  }
  /** Removes the selected location from the table. */
  public void deleteLocation() {
    _locationTable.deleteRow();
  }
  /**
   * Needs a selected row and pre-fills the dialog from it. The new name is compared with every
   * other row, skipping the edited one, so keeping the same name is allowed. On a clash, the
   * clashing row is selected and the edited row stays unchanged; otherwise both cells are
   * overwritten in place.
   */
  public void editLocation() {
    int row=_locationTable.getSelectedRow();
    if (row < 0) {
      JOptionPane.showMessageDialog(this,"Please Select a "+(shortcutMode?"Shortcut":"Location")+" to Edit",
      "No Row Selected", JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    EditLocationDialog nld = new EditLocationDialog(this, (Dialog) SwingUtilities.windowForComponent(this));
    nld.setLocation((String)_locationTable.getCell(row,0),(String)_locationTable.getCell(row,1));
    nld.setVisible( true);
    if (nld.isCanceled()) {
      return;
    } else {
      WatershedLocation w = nld.getLocation();
      for (int i=0;i<_locationTable.getRowCount();++i) {
        if (i!=row && (_locationTable.getCell(i,0)).equals(w.getName())) {
          JOptionPane.showMessageDialog(this, ((shortcutMode ? "Shortcut " : "Location ")+w.getName()+" already exists."),
          "Duplicate Name", JOptionPane.WARNING_MESSAGE);
          _locationTable.updateSelection(i,0,false, false);
          return;
        }
      }
      //update cell
      _locationTable.setCell( w.getName(), row, 0);
      _locationTable.setCell( w.getDirectory(), row, 1);
    }
  }
  /**
   * Loading is done by fillForm, which needs the RmiApp argument.
   */
  @Override
  public void fillPanel() {}

  /**
   * Prefers the in-process client app; otherwise it asks the remote file manager on behalf of the
   * current user.
   */
  @Override
  public hec.io.Identifier openFile(hec.io.Identifier id, boolean forceOpen) {
    if (ClientAppCheck.haveClientApp() == true)
      return ClientApp.app().openFile(id, forceOpen);
    else if(_app != null) {
      try {
        return _app.getFileManager().openFile( UserId.getUserId() ,id);
      } catch(RemoteException e) {
        System.out.println("openFile:RMI Error occurred trying to open "+id.getPath()
          +" Error:"+e );
      }
    }
    // Reached on an RMI error or when neither a client app nor an RmiApp is available.
    return null;

  }

  @Override
  public hec.io.Identifier createFile(hec.io.Identifier id) {

    if (ClientAppCheck.haveClientApp() == true)
      return ClientApp.app().createFile( id);
    else if(_app != null) {
      try {
        return _app.getFileManager().newFile( UserId.getUserId(), id);
      } catch(RemoteException e) {
        System.out.println("createFile:RMI Error occurred trying to create "+id.getPath()
          +" Error:"+e );
      }
    }
    return null;
  }

  @Override
  public boolean lockFile(hec.io.Identifier id, hec.io.FileLock lock) {
    if (ClientAppCheck.haveClientApp() == true) {
      return ClientApp.app().lockFile(id, lock);
    }
    else if (_app != null) {
      try {
        return _app.getFileManager().lockFile(id, lock);
      } catch (RemoteException e) {
        System.out.println("lockFile:RMI Error occurred trying to lock " +
                           id.getPath()
                           + " Error:" + e);
      }
    }
    return false;
  }

  @Override
  public boolean unlockFile(hec.io.Identifier id, hec.io.FileLock lock) {

    if (ClientAppCheck.haveClientApp() == true) {
      return ClientApp.app().unlockFile(id, lock);
    }
    else if (_app != null) {
      try {
        return _app.getFileManager().unlockFile(id, lock);
      } catch (RemoteException e) {
        System.out.println("unlockFile:RMI Error occurred trying to unlock " +
                           id.getPath()
                           + " Error:" + e);
      }
    }
    return false;
  }

  @Override
  public java.util.List getFileList(String relPath, String extension) {
    if (ClientAppCheck.haveClientApp() == true) {
      return ClientApp.app().getFileList(relPath, extension);
    }
    else if (_app != null) {
      try {
        return _app.getFileManager().getRemoteFileIDList( UserId.getUserId() ,relPath, extension);
      } catch (RemoteException e) {
        System.out.println(
            "getFileList:RMI Error occurred trying to get File list " +
            relPath
            + " Error:" + e);
      }
    }
    // Returns an empty list rather than null so callers can iterate without a check.
    return new java.util.ArrayList(0);
  }

  @Override
  public java.util.List getDriveList() {

    if (ClientAppCheck.haveClientApp() == true) {
      return ClientApp.app().getDriveList();
    }
    else if (_app != null) {
      try {
        return _app.getFileManager().getRemoteDriveIDList( UserId.getUserId() );
      } catch (RemoteException e) {
        System.out.println(
            "getDriveList:RMI Error occurred trying to get Drive list "
            + " Error:" + e);
      }
    }
    // Same fallback as getFileList.
    return new java.util.ArrayList(0);
  }

  public String getTabName() {
    // The tab name differs from the border title in the default mode: "Model Directories" versus
    // "Watershed Locations".
    return shortcutMode? "Shortcuts" : "Model Directories";
  }
}
