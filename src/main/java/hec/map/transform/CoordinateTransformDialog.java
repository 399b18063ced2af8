package hec.map.transform;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;

/**
 * This is a container for an object of class CoordinateTransformPanel.
 * The CoordinateTransformPanel is the component used to display and edit
 * various (or possibly all) coordinate transform objects.
 */
public class CoordinateTransformDialog extends RMAJDialog
{
  /**
   * This is created in init. getCoordinateInfo and setCoordinateInfo delegate to it, so they work
   * only once construction has finished.
   */
  CoordinateTransformPanel panel;
  ButtonCmdPanel buttonPanel;
  /**
   * This is changed only by the button listener below, so hiding the dialog any other way leaves
   * the last value set.
   */
  boolean canceled = false;

  //constuctor
  /**
   * A simple container for CoordinateTransformPanel
   * @param parent
   * @param modal
   * @param type (0) to display/edit Map Coordinate Information--(1) to display/edit GridSet Coordinate Information
   */
  public CoordinateTransformDialog(Frame parent, boolean modal, int type)
  {
     super(parent, modal);
     // The shorter constructors always build a non-editable panel.
     init(type, false);
  }

  /**
   * A full featured constructor with options for
   * selecting the coordinate specification type
   * as well as allowing for non-editable display.
   * @param parent
   * @param modal
   * @param type (0) to display/edit Map Coordinate Information--(1) to display/edit GridSet Coordinate Information
   * @param editable
   */
  public CoordinateTransformDialog(Frame parent, boolean modal, int type, boolean editable)
  {
     super(parent, modal);
     init(type, editable);
  }

  //constuctor
  /**
   * A basic constructor with options for
   * allowing for user-specified coordinate specification.
   * This constructor simply displays all relavent info.
   * @param parent
   * @param modal
   * @param type (0) to display/edit Map Coordinate Information--(1) to display/edit GridSet Coordinate Information
   */
  public CoordinateTransformDialog(Dialog parent, boolean modal, int type)
  {
     super(parent, modal);
     init(type, false);
  }

  /**
   * A full featured constructor with options for
   * selecting a coordinate specification type
   * as well as allowing for non-edittable display of
   * coordinate specifications.
   * @param parent
   * @param modal
   * @param type (0) to display/edit Map Coordinate Information--(1) to display/edit GridSet Coordinate Information
   * @param editable if true it allows the user to edit the coordinate
   * specifications.  if false it just displays relavent information.
   * */
  public CoordinateTransformDialog(Dialog parent, boolean modal, int type, boolean editable)
  {
    super(parent, modal);
    init(type, editable);
  }
  private void init(int type, boolean editable)
  {
      registerEnterKey(true);
      registerEscapeKey(true);

      getContentPane().setLayout(new GridBagLayout());
      setSize(420,420);
      // Type values other than 0 and 1 leave the title unset but are still passed on to the panel.
      if(type == 0)
            setTitle("Map Coordinate Information");
     else if(type == 1)
            setTitle("GridSet Coordinate Information");
     panel = new CoordinateTransformPanel(type, editable);
     GridBagConstraints c = new GridBagConstraints();
     c.gridx=0;
     c.gridy=0;
     c.weightx=1.0;
     // The button row below keeps the default weighty of 0, so the panel takes all extra vertical
     // space when the dialog is resized.
     c.weighty=2.0;
     c.insets=new Insets(5,5,5,5);
     c.anchor=GridBagConstraints.NORTHWEST;
     c.fill = GridBagConstraints.BOTH;
     getContentPane().add(panel, c);
     buttonPanel = new ButtonCmdPanel(12);
     GridBagConstraints c2 = new GridBagConstraints();
     c2.gridx = 0;
     c2.gridy = 1;
     c2.weightx = 1.0;
     c2.insets = new Insets(0,5,5,5);
     c2.anchor = GridBagConstraints.SOUTHWEST;
     c2.fill = GridBagConstraints.HORIZONTAL;
     getContentPane().add(buttonPanel, c2);
     buttonPanel.addCmdPanelListener(new ButtonCmdPanelListener()
                                           {
                                           public void buttonCmdActionPerformed(ActionEvent e)
                                           {
                                            // The event id picks the outcome. Id 8 clears canceled
                                            // and id 4 sets it, and both hide the dialog. Any
                                            // other id is ignored.
                                            int id = e.getID();
                                            if (id==8)
                                            {
                                               canceled = false;
                                               CoordinateTransformDialog.this.setVisible(false);
                                             }
                                             else if (id==4)
                                             {
                                               canceled = true;
                                               CoordinateTransformDialog.this.setVisible(false);
                                             }
                                            }
                                            });
  this.setLocation();
  }
  /**
   * used to determine if the user cancelled 
   * the coodiante transform dialog box.
   * @return true if this CoordinateTransformDialog was cancelled.
   */
  public boolean wasCanceled()
  {
    return canceled;
  }
  /**
   *  This method returns the object of type CoordinateInfo by using
   *  the panel's corrisponding getCoordinateInfo() method.
   *@return  an object of type CoordinateInfo
   */
  public CoordinateInfo getCoordinateInfo()
  {
    return panel.getCoordinateInfo();
  }
  
  /**
   * This method will set the displayed GUI components to reflect the 
   * coordinate information contained in the coordInfo parameter.
   * @param coordInfo
   */
  public void setCoordinateInfo(CoordinateInfo coordInfo)
  {
  	panel.setCoordinateInfo(coordInfo);
  }

  /**
   * @param args
   */
  public static void main(String[] args)
  {
    // For a modal dialog, setVisible(true) blocks until the dialog is hidden.
    new CoordinateTransformDialog(new Frame(), true, 0).setVisible(true);
  }

}
