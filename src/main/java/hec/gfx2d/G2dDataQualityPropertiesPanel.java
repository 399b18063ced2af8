/*
 * Lays out four PointPropertiesPanel editors in a two-by-two grid, titled Questionable, Rejected,
 * Missing and Okay. Each setter pushes a G2dLineProperties into its matching editor. savePanel
 * pulls each editor's current data back into the four matching fields. The fields and the editors
 * are only linked through savePanel, so the fields hold the state of the last save rather than
 * what is on screen.
 */
package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.border.TitledBorder;

import rma.awt.DefaultJPanel;

public class G2dDataQualityPropertiesPanel extends DefaultJPanel implements ActionListener{

  /**
   * These four fields stay null until savePanel runs; the setters below write only to the editors,
   * never to these fields.
   */
  G2dLineProperties	questionableData = null;
  G2dLineProperties	rejectedData = null;
  G2dLineProperties	missingData = null;
  G2dLineProperties	acceptableData = null;
  PointPropertiesPanel questionablePanel;
  PointPropertiesPanel rejectedPanel;
  PointPropertiesPanel missingPanel;
  PointPropertiesPanel acceptablePanel;

  public G2dDataQualityPropertiesPanel() {

    super();
    this.setLayout(new GridBagLayout());
    // The requested size is a 430 by 270 content area plus the border insets, so insets of 2 on
    // every side give 434 by 274.
    Insets i = this.getInsets();
    this.setSize(i.left+i.right+430,i.top+i.bottom+270);
    this.setName("Quality Symbols");

    questionablePanel = new PointPropertiesPanel();
    // Grid cells are (0,0) questionable, (1,0) rejected, (0,1) missing and (1,1) acceptable; equal
    // weights of 1.0 make the four editors share extra space evenly.
    this.add(questionablePanel,
      new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
      GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, 
      new Insets(5, 5, 5, 5), 0, 0));
    rejectedPanel = new PointPropertiesPanel();
    this.add(rejectedPanel,
      new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, 
      GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, 
      new Insets(5, 5, 5, 5), 0, 0));
    missingPanel = new PointPropertiesPanel();
    this.add(missingPanel,
      new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, 
      GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, 
      new Insets(5, 5, 5, 5), 0, 0));
    acceptablePanel = new PointPropertiesPanel();
    this.add(acceptablePanel,
      new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, 
      GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, 
      new Insets(5, 5, 5, 5), 0, 0));

    questionablePanel.setBorder(new TitledBorder("Questionable"));
    rejectedPanel.setBorder(new TitledBorder("Rejected"));
    missingPanel.setBorder(new TitledBorder("Missing"));
    acceptablePanel.setBorder(new TitledBorder("Okay"));

  }

  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
  }

	/**
	 * Copies each editor's data into its field in a fixed order and always reports success.
	 */
	public boolean savePanel(){
		questionableData = questionablePanel.getData();
		rejectedData = rejectedPanel.getData();
		missingData = missingPanel.getData();
		acceptableData = acceptablePanel.getData();
		return true;
	}

  /**
   * Only the editor is updated here; questionableData keeps its old value until the next
   * savePanel.
   */
  public void setQuestionableProperties(G2dLineProperties lineProp) {
    questionablePanel.setData(lineProp);
  }

  public void setMissingProperties(G2dLineProperties lineProp) {
    missingPanel.setData(lineProp);
  }

  public void setRejectedProperties(G2dLineProperties lineProp) {
    rejectedPanel.setData(lineProp);
  }

  public void setAcceptableProperties(G2dLineProperties lineProp) {
    acceptablePanel.setData(lineProp);
  }


}
