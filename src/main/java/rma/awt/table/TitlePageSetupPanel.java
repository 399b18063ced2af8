/*
 * Edits the title and the repeat-title flag of a TablePrintProperties object passed in through
 * setData. fillPanel copies the stored values into the text area and check box, and savePanel
 * writes them back. Until setData is called, both do nothing and savePanel reports success.
 */
package rma.awt.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;

public class TitlePageSetupPanel extends DefaultJPanel
{
   
   GridBagLayout layout = new GridBagLayout();
   JTextArea titleArea = new JTextArea();
   JCheckBox repeatTitleBox = 
           new JCheckBox("Repeat Title on Every Page");
   /**
    * Shared with the caller; savePanel overwrites its title and repeatTitle in place.
    */
   TablePrintProperties properties = null;
   
   public TitlePageSetupPanel()
   {
      // A failure while building the layout is only printed, which leaves a partly built panel.
      try
      {
          buildLayout();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }  
  }

  @Override
  public String getName()
  {
      return "Table Title";
  }
  
  /**
   * Lays out one column of three rows: label, scrollable text area and check box. Only the text
   * area takes extra vertical space, and it fills in both directions.
   */
  private void buildLayout()
  {
      setLayout(layout);
      JScrollPane scroll = new JScrollPane(titleArea);
      scroll.setHorizontalScrollBarPolicy(
              ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scroll.setVerticalScrollBarPolicy(
              ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
      add(new JLabel("Title:"),        
        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                    RMAInsets.INSETS5505, 0, 0));
      add(scroll,        
        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
                    RMAInsets.INSETS5505, 0, 0));
      add(repeatTitleBox,        
        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                    RMAInsets.INSETS5555, 0, 0));
  }
  
  public void setData(TablePrintProperties data)
  {
      properties = data;
  }
  
  /**
   * A null title is ignored. Call this before fillPanel, which keeps this text when the stored
   * title is empty.
   */
  public void setDefaultTitle(String t)
  {
      if (t == null)
          return;
      titleArea.setText(t);
  }
  
  @Override
  public void fillPanel()
  {
      if (properties == null)
          return;
      if(!properties.title.equals(""))
        titleArea.setText(properties.title);
      repeatTitleBox.setSelected(properties.repeatTitle);
  }
  
  @Override
  public boolean savePanel()
  {
     if (properties == null)
         return true;
     properties.title = titleArea.getText();
     properties.repeatTitle = repeatTitleBox.isSelected();
     return true;
  }
   
}
