/*
 * Lets the user turn the client cache on or off, choose its directory and clear it. The
 * constructor lays out a label, a path field and a Browse button on one row and a Clear Cache
 * button below it, all inside a CachePanelLayout, and puts a "Use Cache" check box in the panel
 * title. The check box and both buttons hand their actions to listener objects that are each given
 * this panel. fillPanel copies the application's caching state into the controls, and savePanel
 * validates the typed directory before writing it back through ClientApp.app().
 */
package hec.client;

import hec.util.FileUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.awt.RMACompTitledPanel;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

public class OptionsCachePanel extends RMACompTitledPanel  {


  /**
   * Inner grid holding the directory row and the Clear Cache button; it is registered as the
   * title's transmitter, so the title check box drives it.
   */
  CachePanelLayout cachePanel  ;
  /**
   * Both savePanel and deleteCache read the path from this field rather than from ClientApp, so an
   * unsaved edit is what gets validated or deleted.
   */
  RmaJTextField cacheDirField ;

  /**
   * Its selection is what savePanel treats as "caching on".
   */
  RmaJCheckBox useCacheCheckBox   ;
  JButton clearCacheButton ;

  public OptionsCachePanel() {

   getContentPane().setLayout( new GridBagLayout() );
   Insets insets = new Insets(5, 5, 0, 0);
//     for drawing properties
   new JButton("Drawing Properties");

    // Fills the top of the content pane at full width, with both weights at 1 so it takes the
    // spare space.
    cachePanel = new CachePanelLayout(this);
    GridBagConstraints cachePanelConstraints = new GridBagConstraints();
    cachePanelConstraints.gridx = 0;
    cachePanelConstraints.gridy = 0;
    cachePanelConstraints.anchor = GridBagConstraints.NORTHWEST;
    cachePanelConstraints.fill = GridBagConstraints.HORIZONTAL;
    cachePanelConstraints.weightx = 1.0;
    cachePanelConstraints.weighty = 1.0;
     getContentPane().add(cachePanel,cachePanelConstraints );


    // Row 0, column 0; setLabelFor ties the 'd' mnemonic to the path field, so the mnemonic moves
    // focus to the field.
    JLabel sched_LL = new JLabel("Cache Directory:");
    sched_LL.setDisplayedMnemonic('d');
    GridBagConstraints sched_LLc = new GridBagConstraints();
    sched_LLc.gridx = 0;
    sched_LLc.gridy = 0;
    sched_LLc.gridwidth = 1;
    sched_LLc.weightx = 0.0;
    sched_LLc.anchor = GridBagConstraints.NORTHWEST;
    sched_LLc.fill = GridBagConstraints.NONE;
    sched_LLc.insets = insets;
    cachePanel.add(sched_LL, sched_LLc );


    // Spans grid columns 1 to 5 with weightx 5, so it takes the extra width while the label and
    // Browse button keep their preferred size.
    cacheDirField  = new RmaJTextField(100);
    sched_LL.setLabelFor(cacheDirField);
    GridBagConstraints cacheDirFieldConstraints = new GridBagConstraints();
    cacheDirFieldConstraints.gridx = 1;
    cacheDirFieldConstraints.gridy = 0;
    cacheDirFieldConstraints.gridwidth=5;
    cacheDirFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
    cacheDirFieldConstraints.weightx = 5.0;
    cacheDirFieldConstraints.insets = insets;
    cachePanel.add(cacheDirField, cacheDirFieldConstraints );



    JButton cacheDirButton = new JButton("Browse...");
    cacheDirButton.setMnemonic('b');

    GridBagConstraints centerc = null;
    centerc = new GridBagConstraints();
    // Column 6 is the first column after the field's five-column span.
    centerc.gridx = 6;
    centerc.gridy = 0;
    centerc.fill = GridBagConstraints.NONE;
    centerc.weightx = 0.0;
    centerc.weighty = 0.0;
    centerc.gridwidth = 1;
    centerc.insets = insets;

    cachePanel.add(cacheDirButton, centerc );



  clearCacheButton = new JButton("Clear Cache");
  clearCacheButton.setMnemonic('c');
  GridBagConstraints clearCacheButtonConstraints = new GridBagConstraints();
  clearCacheButtonConstraints.gridx = 0;
  clearCacheButtonConstraints.gridy = 1;
  clearCacheButtonConstraints.anchor = GridBagConstraints.NORTHWEST ;
  clearCacheButtonConstraints.fill = GridBagConstraints.NONE;
  clearCacheButtonConstraints.weightx = 0.0;
  clearCacheButtonConstraints.weighty = 0.0;
   // The larger top inset of 12 separates this row from the directory row.
   clearCacheButtonConstraints.insets = new Insets(12, 5, 0, 0);
  cachePanel.add(clearCacheButton,clearCacheButtonConstraints );

    // clearing the cache is disabled while a workspace is set
    if (ClientApp.app().Workspace() != null) {
        clearCacheButton.setEnabled(false);
    }

   // This empty filler at row 2 has weight 1 on both axes and soaks up the leftover space, which
   // keeps rows 0 and 1 packed at the top.
   JPanel  pushRestToBottom = new JPanel();

    GridBagConstraints pushRestToBottomConstraint = new GridBagConstraints();
    pushRestToBottomConstraint.gridx = 1;
    pushRestToBottomConstraint.gridy = 2;
    pushRestToBottomConstraint.anchor = GridBagConstraints.NORTHWEST ;
    pushRestToBottomConstraint.fill = GridBagConstraints.BOTH;
    pushRestToBottomConstraint.weightx = 1.0;
    pushRestToBottomConstraint.weighty = 1.0;
    cachePanel.add(pushRestToBottom, pushRestToBottomConstraint);

   useCacheCheckBox = new RmaJCheckBox( "Use Cache", false);
   useCacheCheckBox.setMnemonic('u');

   setTitleComponent( useCacheCheckBox);

   setTransmittingAllowed(true);  // this is what make it transmit true or false
   setTransmitter(cachePanel);

   // Starts disabled to match the check box, which is created unchecked.
   cachePanel.setEnabled(false);


   useCacheCheckBox.addActionListener( new CacheEnableListener(this) );


  clearCacheButton.addActionListener( new CacheResetListener(this));

  cacheDirButton.addActionListener( new CacheCommitListener(this));
  }

  @Override
  public void fillPanel() {
	// Uses doClick rather than setSelected so the check box's action listener runs as for a user
	// click; it only clicks when the states differ, because each click toggles.
	if(ClientApp.app().isCachingEnabled() != useCacheCheckBox.isSelected()){
      useCacheCheckBox.doClick();
    }
    // A null directory shows as an empty field rather than the text "null".
    String dir = ClientApp.app().getCacheDir(false);
    if(dir != null){
      cacheDirField.setText(dir);
    } else {
      cacheDirField.setText("");
    }
  }

 
  @Override
  public boolean savePanel( ) {
    // With caching off, no directory checks are made and saving always succeeds.
    if(useCacheCheckBox.isSelected() == false) // if we are not using 
    {

      ClientApp.app().setCachingEnabled(useCacheCheckBox.isSelected(),"");
      return true;
    }
    else // if we are using cache, validate the cache directory
    {
      if(useCacheCheckBox.isSelected() && cacheDirField.getText().length() < 1) {
        JOptionPane.showMessageDialog(this,"Cache Directory cannot be empty when caching is turned on");
        // A false result reports a failed save to the caller.
        return false;
      }
      if(cacheDirField.getText().indexOf("CWMS_HOME") < 0 ){ // skip the checks when the path contains CWMS_HOME
        // Other paths are resolved through RMAIO.parsePathName before being tested on disk.
        File tempFile = new File(RMAIO.parsePathName(cacheDirField.getText()));

        if(tempFile.exists() == false) // if the cache directory does not exist
        {
          // file does not exist, want to create it if user wants us to.
          if( JOptionPane.showConfirmDialog(this, "Cache Directory\n"+cacheDirField.getText()+"\ndoes not exist. Would you like to create it?.",
             "Confirm Selection", JOptionPane.YES_NO_OPTION ) != JOptionPane.YES_OPTION )  {
            return false; // don't create it. Return to enter different name
          }
          // if here, we want to create it.
          if( tempFile.mkdirs() == false )  // if we could not create dir for some reason, throw a message showing why
          {
            JOptionPane.showMessageDialog(this,"Failed to create "+cacheDirField.getText());
            return false;
          }
        }
        // This also rejects a path that exists as an ordinary file.
        if(tempFile.isDirectory()  == false ) //if the cache selected is not a directory
        {
          JOptionPane.showMessageDialog(this,"Specified Cache Directory is not a directory");
          return false;
        }
      }
      // Reached both by paths containing CWMS_HOME, which are passed on unchecked, and by paths
      // that passed the disk checks.
      ClientApp.app().setCachingEnabled(useCacheCheckBox.isSelected(),cacheDirField.getText()); // now we can turn it on or off and set the cache dir
      return true;
    }
  }

  /**
   * Clears whatever directory the field currently names, after up to two confirmations. A missing
   * path or a path that is not a directory only produces a warning.
   */
  final void deleteCache() {
    String cacheDir = cacheDirField.getText();
    File f = new File(cacheDir);
    if( !f.exists()) {
      JOptionPane.showMessageDialog( null, "Cache directory does not exist:\n" + cacheDir,
        "Directory does not exist",JOptionPane.WARNING_MESSAGE);
      return;
    } else if ( !f.isDirectory()) {
      JOptionPane.showMessageDialog( null, "Cache location is not a valid directory:\n"+cacheDir,
        "Directory does not exist",JOptionPane.WARNING_MESSAGE);
      return;
    }
    int ans = JOptionPane.showConfirmDialog(null,
      "Are you sure you want to delete all files in the local cache?\n"+cacheDir,
      "Clear Local Cache", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    if(ans == JOptionPane.YES_OPTION) {
      boolean ok = true;
      // check to make sure that the dir is our cache dir
      // if it isn't, have the user verify it
      boolean cog = false;
      // Each test needs the word at an index above 0, so "C:/work/Cache" (index 8) is recognized,
      // but a relative path starting with "cache" (index 0) is not and gets the extra warning.
      if(cacheDir.toLowerCase().indexOf("cache") > 0) {
        cog = true;
      }
      if(cacheDir.toLowerCase().indexOf("temp") > 0) {
        cog = true;
      }
      if(cacheDir.toLowerCase().indexOf("tmp") > 0) {
        cog = true;
      }
      if (!cog) {
        ans = JOptionPane.showConfirmDialog(null,
          "Directory is not recognized as a cache location:\n"+cacheDir+"\n"+
          "Are you sure you want to delete this area?",
           "Unrecognized Directory",JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        if (ans != JOptionPane.YES_OPTION) { // no, or the window closed
          ok = false;
        }
      }
      if (ok) { // yes delete it
        ok = FileUtilities.deleteDirectory(f);
        if(ok) {
          // If the delete removed the directory itself, this puts an empty one back so the cache
          // path still exists.
          f.mkdirs();
          JOptionPane.showMessageDialog(null, "Cache deleted:\n"+cacheDir,"",JOptionPane.INFORMATION_MESSAGE);
        } else {
          JOptionPane.showMessageDialog(null, "Unable to delete cache:\n"+cacheDir+"\n"+
             "Try deleting the cache directory before opening a watershed, or delete it manually",
             "Unable to delete",JOptionPane.WARNING_MESSAGE);
        }
      } else {
        JOptionPane.showMessageDialog(null,"Delete canceled.","",JOptionPane.INFORMATION_MESSAGE);
      }
    } else {
      JOptionPane.showMessageDialog(null,"Delete canceled.","",JOptionPane.INFORMATION_MESSAGE);
    }
  }

  /**
   * The chooser opens at the field's path, or at the default cache location when the field is
   * empty or names something missing; the default is created if absent. Choosing only updates the
   * field, and nothing is saved until savePanel runs.
   */
  final void browseCacheDirectory(){
   JFileChooser chooser = null;
   String startLoc = null; // dir to start at
   String cacheHome = ClientApp.app().getDefaultCacheDirectory();
   if(cacheDirField.getText().length() > 0)
   {
     startLoc = cacheDirField.getText();
   }
   else
     {
       // if the field is empty, then go to default location
       startLoc = cacheHome;
     }

    { // if startLoc does not exist, fall back to the default location
      File tempFile = new File(startLoc);
      if(tempFile.exists() ==false)
      {
        startLoc = cacheHome;
        tempFile = new File(startLoc);
        if(tempFile.exists() == false)
          tempFile.mkdirs();
      }
    }

   chooser = new JFileChooser(startLoc);
   chooser.setDialogType(JFileChooser.OPEN_DIALOG);
   chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
   chooser.setApproveButtonText("OK");

   int result = chooser.showOpenDialog(this);
   File f = result == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
   if(f != null){
     String tempNew = f.getAbsolutePath();
     // Backslashes become forward slashes, and "/cache" is added when no "cache" appears, so
     // "D:\data" becomes "D:/data/cache", which is created if missing.
     tempNew = tempNew.replace('\\', '/');
     if( tempNew.toLowerCase().indexOf("cache") < 0) // if cache is not a term in the path
       tempNew = tempNew +"/cache";
     f = new File(tempNew);
     if(f.exists() == false) f.mkdirs();
     cacheDirField.setText(f.getAbsolutePath().replace('\\', '/'));
     JOptionPane.showMessageDialog(null,"Cache directory set to "+cacheDirField.getText());
   }
  }

}
