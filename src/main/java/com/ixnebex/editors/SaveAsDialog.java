package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.util.I18n;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import rma.awt.RMAInsets;
import rma.util.RMAIO;

/**
 * Displays the SaveAs dialog and returns the new name &amp; file entered by the user
 * 
 */
public class SaveAsDialog extends RenameDlg
{
    private JButton     browseButton;
    private String      fileExtension = "";

    public SaveAsDialog(Frame owner, Manager manager, String type)
    {
        super(owner, manager, type);
    }

    /**
     * control creation method
     * 
     * @param type
     */
    protected void createControls(String type)
    {
        super.createControls(type);
        setTitle(I18n.getI18n("SaveAsDialog.Title").format(type));
        
        browseButton = I18n.getI18n("FileSelectorPanel.Elipses").createJButton();
        // Lets the browse button take focus without running the focused field's input verifier
        // first.
        browseButton.setVerifyInputWhenFocusTarget(false);

        GridBagLayout layout = (GridBagLayout) this._filePanel.getLayout();
        // getConstraints returns a copy, so editing gbc places the button in the next column
        // without moving the filename field.
        GridBagConstraints gbc = layout.getConstraints(this._filenameTxt);
        gbc.gridx++;
        // No fill and zero weights keep the button at its own size, leaving the extra width to the
        // text field.
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 0;
        browseButton.setMargin(RMAInsets.INSETS0505);
        this._filePanel.add(browseButton, gbc);
        
        _filenameTxt.setEditable(true);
        _filenameLbl.setText(I18n.getI18n("FileSelectorPanel.DirectoryLabel").getText());
        browseButton.addActionListener( new BrowseFileListener(this));
    }

    /**
     * fillForm method fills the form with data from the manager object
     *  
     */
    protected void fillForm()
    {
        super.fillForm(); // this takes care of Name and File fields

        // leave the name value blank so that user is forced to enter one
        if ( this._manager.getDescription() == null
             || this._manager.getDescription().length() == 0){
            // An empty or null description falls back to the manager name for the copy text.
            _descriptionTxt.setText(I18n.getI18n("CopyOf").format(this._manager.getName()));
        }
        else
            _descriptionTxt.setText(I18n.getI18n("CopyOf").format(this._manager.getDescription()));


        // The filename field holds only the folder of the current file. The new file name comes
        // from the name field when the path is built.
        if ( this._manager.getFile() != null ) {
            String filename = this._manager.getFile().getAbsolutePath();
            String folder = RMAIO.getDirectoryFromPath(filename);
            this.fileExtension = RMAIO.getFileExtension(filename);
            _filenameTxt.setText(folder);
        }
        else{
          // With no file there is nothing to copy, so the file row is hidden. That hidden state
          // drives fileExists and getSaveAsFile.
          _filePanel.setVisible(false);
          _filenameTxt.setVisible(false);
        }

    }

    protected String getManagerExtension()
    {
        // Requires the manager to have a file. It is only reached through getSaveAsFile after the
        // visibility check, and fillForm shows the field only when a file exists.
        return RMAIO.getFileExtension(this._manager.getFile().getAbsolutePath());
   }

    /**
     * Nothing to do here.
     */
    protected void updateFileName()
    {
        return;
    }

    protected boolean fileExists()
    {
        // Checks run in order: first a same-class manager with this name in the current project,
        // then a file on disk. The first hit shows a warning and returns true.
        // When the file field is hidden (the manager has no file), only the file check is skipped.
        if ( Browser.getBrowserFrame().getCurrentProject().getManager(getSaveAsName(),
                                             _manager.getClass().getName()) != null )
        {
            Object[] args =
            {
                this._mgrType, getSaveAsName()
            };
            JOptionPane.showMessageDialog(this,
                                          I18n.getI18n("SaveAsDialog.ManagerExistsMsg").format(args),
                                          I18n.getI18n("NameExists.Message.Title").getText(),
                                          JOptionPane.WARNING_MESSAGE);
            return true;
        }

        if (!_filenameTxt.isVisible()) return false;

        File file = getSaveAsFile();
        if (file.exists())
        {
            JOptionPane.showMessageDialog(this,
                                          I18n.getI18n("RenameDialog.ExistsMsg").format(file.getAbsolutePath()),
                                          I18n.getI18n("RenameDialog.ExistsMsgTitle").getText(),
                                          JOptionPane.WARNING_MESSAGE);
            return true;
        }

        return false;
    }
    
    protected int okToSave()
    {
        // A name of only whitespace counts as missing. Returns 2 after the error message, 0
        // otherwise.
        if (this._nameTxt.getText().trim().length() == 0)
        {
            JOptionPane.showMessageDialog(this, I18n.getI18n("MissingName.Message").getText(), I18n
                .getI18n("MissingName.Message.Title").getText(), JOptionPane.ERROR_MESSAGE);
            return 2;
        }
        return 0;
    }

    protected void saveForm()
    {
        // nothing to save
    }

    public String getSaveAsName()
    {
        return _nameTxt.getText();
    }
    
    public String getSaveAsDescription()
    {
        return _descriptionTxt.getText();
    }

    public RmaFile getSaveAsFile()
    {
        if (!_filenameTxt.isVisible()) return null;
        
        // Builds folder + File.separator + userNameToFileName(name) + the extension of the
        // manager's current file, appended with nothing in between. For folder "/data", the result
        // is "/data/" + converted name + extension. Returns null when the file field is hidden.
        String filestring = _filenameTxt.getText() + File.separator
                            + RMAIO.userNameToFileName(_nameTxt.getText())
                            + getManagerExtension();
       
        RmaFile file = FileManagerImpl.getFileManager().getFile(filestring);

        return file;
    }
}
