package hms.gui.editor;

import hec.dssgui.BrowseDSS;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * DssPathnameBrowser lets you browse dss pathnames and copy selected
 * pathname to target textfield.  This class supports multiple selections
 * but only sends the first selection to target.
 */ 
public class DssPathnameBrowser extends BrowseDSS
   implements ActionListener
{
   
   /**
    * Must be set before the add button is pressed, or the chosen pathname goes nowhere.
    */
   private ModifiableTextField target;
   
   public DssPathnameBrowser (Object parent, String dssFileName, boolean openDss)
   {
      super(parent, dssFileName, openDss);
      _selectionAndFilterPanel._addPathnamesButton.addActionListener(this);
      setPathSelectionMode(1);
      // Called here to hide the menu bar, tool bar, file name panel and message area.
      getClientWorkingDirectory();
   }
  
   /** 
     * hide pieces of BrowseDss we don't want anymore
     */
   public void getClientWorkingDirectory ()
   {
      mainMenuBar.setVisible(false);
      jPanelToolBar.setVisible(false);
      jPanelFileName.setVisible(false);
      messageField.getParent().setVisible(false);
   }

   public void setTarget (ModifiableTextField v)
   {
      target=v;
   }
      
   public void actionPerformed (ActionEvent e)
   {
      List pathnameList = getSelectedPathnames();
      try
      {
         // Only the first selected pathname is used. A non-String entry or an unset target is
         // ignored.
         String pathname = (String)pathnameList.get(0);
         target.setText(pathname);
      }
      catch( ClassCastException cce )
      {
      }
      catch( NullPointerException npe )
      {
      }
      // The browser closes whether or not a pathname was copied.
      dispose();
   }
}
