package com.ixnebex.ui;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.swing.RmaFileChooserField;
import com.ixnebex.util.I18n;

import hec.gui.NameDescriptionPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.RMAInsets;

/**
 * A GenericNewObjectPanel contains a group of controls for identifying a new
 * object to be created.  These controls include the NameDescriptionPanel
 * from HEC-GUI and a file selection controls which allows the user to select
 * an existing file, or enter the path for a file that does not exist.
 *
 */
public class GenericNewObjectPanel extends JPanel {
    /**
     * The name and description panel that allows the user to specify a name
     * and description for this object
     */
    protected NameDescriptionPanel _namePanel;
    /**
     * Text label for the file control that can specify an existing file or
     * directory to create a new file in.
     */
    protected JLabel _fileLabel;
    /**
     * The file control allows a user to select an existing file or type a path
     * to an existing or file to be created
     */
    protected RmaFileChooserField _fileTxt;

    private List reservedNames = new ArrayList();

    private int selectionMode = 0;

    private List existingNames = new ArrayList();

    private boolean appendNameToStartDirectory;
    
    /**
     * Panel that contains a text field and button to invoke a file chooser to
     * select a file.
     */
    protected JPanel _filePanel;

    /**
     * Listener that appends the name to the start directory, when enabled
     */
    protected GenericNewObjectPanel$NameDocumentListener _nameDocListener ;
    
    /** 
     * Constructor. Creates a new instance of GenericNewObjectPanel extends JPanel
     */
    public GenericNewObjectPanel() {
        super(new GridBagLayout());
        createControls();
    }

    /**
     * Creates the name and description panel and the file controls.
     */

    protected void createControls() {
        GridBagConstraints gbc;
        _namePanel = new NameDescriptionPanel(1L);

        //add name panel
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.gridwidth = 2;
        gbc.insets = RMAInsets.insets(5,0,0,0);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        add(_namePanel, gbc);

        // add directory field
        _fileLabel = I18n.getI18n("FileSelectorPanel.FileLabel").createJLabel( );
        // The same constraints object is reused, so any field not set again here keeps its value
        // from the previous add.
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5,5,0,0);
        // The file label and file panel go into the name panel's grid at row 3, not into this
        // panel, so the file row shares the name panel's columns.
        _namePanel.add(_fileLabel, gbc);

        //add file panel that contains the txt field and button
        _filePanel = new JPanel(new GridBagLayout());
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.001;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5,5,0,0);
        _namePanel.add(_filePanel, gbc);

        //add file text field into file panel
        _fileTxt = new GenericFileChooserField(this);
        _fileTxt.setColumns(30);
        _fileLabel.setLabelFor(_fileTxt);
        
        gbc.gridx = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(0,0,0,0);
        _filePanel.add(_fileTxt, gbc);


    }
    /**
     * When true, a document listener will be applied to update the name
     * appended to the path of the start directory when the name is changed. 
     * Set false to disable this feature.
     */
    public void setAppendNameToStartDirectory( boolean append )
    {
        // The listener is added or removed only when the requested state differs, so repeated
        // calls never register it twice.
        appendNameToStartDirectory = append;
        if( _nameDocListener != null )
        {
            if( !append )
            {
                _namePanel.removeNameDocumentListener( _nameDocListener );
                _nameDocListener = null;
            }
        }
        else //no listener
        {
            if( append )
            {
                _nameDocListener = new GenericNewObjectPanel$NameDocumentListener(this);
                _namePanel.addNameDocumentListener( _nameDocListener );                
            }
        }
    }
    
    /**
     * By default, spaces are allowed in the name. Override this method in subclasses
     * to always ensure the file name is set to the user name without spaces.
     */
    protected boolean allowsSpacesInNames( )
    {
        // Used by the name document listener to decide whether the typed name is converted before
        // it goes into the path.
        return true;
    }
    
    /**
     * Returns a RmaFile object corresponding to the path entered in the file 
     * text box
     * @return RmaFile object represcint the selected file
     */
    public RmaFile getSelectedFile()
    {
        // Empty text means no file is selected, and null is returned.
        if( _fileTxt.getText().length() > 0)
        {
            return FileManagerImpl.getFileManager().getFile(_fileTxt.getText());
        }
        else
        {
            return null;
        }
    }

    /**
     * The selected name returned from name text field of the nameDescriptionPanel
     * @return String The selected name.
     */
    public String getSelectedName()
    {
        return _namePanel.getName();
    }

    /**
    * The selected description returned from the description text area
     * inside the nameDescriptionPanel
     * @return String the selected description.
    */
    public String getSelectedDescription()
    {
        return _namePanel.getDescription();
    }

    /**
     * Set selection mode to  either
     * FileesOnly, DirectoryOnly or 
     * FilesandDirectories
     */
    public void setSelectionMode(int mode)
    {
        selectionMode = mode;
    }

    /**
     * Initialize the text in the file field with the specified directory.
     * @param dir String directory to initialize the selection tree
     */
    public void setDirectory(String dir) {
      if(dir != null) {
        _fileTxt.setText(dir);
        // Puts the caret before the last character, e.g. "/data/" (length 6) gives caret 5, before
        // the trailing slash. Empty text is skipped because -1 is not a valid position.
        if( dir.length() > 0 )
        {
            _fileTxt.setCaretPosition( dir.length() -1);
        }
      }
      else {
        _fileTxt.setText("");
      }
    }

    /**
     * Takes a list of exist name objects to verify with naming inputverifier
     * @param existingNamesList
     */
    public void setExistingNamesList(List existingNamesList){
        // Names are copied as strings, and null entries are dropped. Each verifier shares this
        // list, so a later call with null empties it and the installed verifier then accepts every
        // name.
        existingNames.clear();
        if(existingNamesList == null) return;
        
        for(int i = 0; i < existingNamesList.size(); i++){
          Object obj =  existingNamesList.get(i);
          if( obj != null ) {
              existingNames.add( obj.toString());
          }
        }
        _namePanel.setNameInputVerifier(new ExistingNameVerifier(existingNames));
    }
    
}
