/*
 * Edits the quality-symbol settings stored in a single G2dLineProperties: a None/Custom choice
 * plus fill color, line color, size and symbol type for valid, questionable, rejected and missing
 * points. Call setData first, then fillPanel to load the editors from the object's fields, and
 * savePanel to write them back in place. Both fillPanel and savePanel do nothing while data is
 * null. The two radio buttons drive setPanelsEnabled through small listener classes, so the
 * editors are usable only when Custom is chosen.
 */
package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;

import rma.awt.DefaultJPanel;

public class G2dDataQualityPropertiesPanel2 extends DefaultJPanel {

	/**
	 * Both fillPanel and savePanel read and write this object's quality fields directly; it is a
	 * shared reference, not a copy.
	 */
	G2dLineProperties	data = null;
	G2dNoneCustomPanel	noneCustomPanel = new G2dNoneCustomPanel();

	PointPropertiesPanel rejectedPanel		= new PointPropertiesPanel();
	PointPropertiesPanel missingPanel		= new PointPropertiesPanel();
	PointPropertiesPanel questionablePanel = new PointPropertiesPanel();
	PointPropertiesPanel validPanel			= new PointPropertiesPanel();
	
	public G2dDataQualityPropertiesPanel2() {
		noneCustomPanel.jNoneRadio.addActionListener(
				new G2dDataQualityPropertiesPanel2$NoneRadioListener(this)
		);
		noneCustomPanel.jCustomRadio.addActionListener(
				new G2dDataQualityPropertiesPanel2$CustomRadioListener(this)
		);

		rejectedPanel.setBorder(BorderFactory.createTitledBorder("Rejected"));
		questionablePanel.setBorder(BorderFactory.createTitledBorder("Questionable"));
		missingPanel.setBorder(BorderFactory.createTitledBorder("Missing"));
		validPanel.setBorder(BorderFactory.createTitledBorder("Valid"));
		
		setLayout(new GridBagLayout());
		// The None/Custom chooser spans both columns of row 0. Valid and questionable sit in row
		// 1, and rejected and missing in row 2. Only row 2 has a vertical weight, so leftover
		// height falls below it and the rows stay packed at the top.
		add(noneCustomPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
			new Insets(5, 5, 0, 5), 0, 0));
		add(validPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
			new Insets(0, 5, 0, 5), 0, 0));
		add(questionablePanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
			new Insets(0, 5, 0, 5), 0, 0));
		add(rejectedPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
			new Insets(0, 5, 0, 5), 0, 0));
		add(missingPanel, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
			new Insets(0, 5, 0, 5), 0, 0));
	}

	/**
	 * Returns a fixed title, so any setName call has no effect on what this method reports.
	 */
	public String getName() {
		return "Quality Symbols";
	}

	/**
	 * Package-private because only the radio listeners call it; it toggles the four editors
	 * together.
	 */
	final void setPanelsEnabled(boolean enabled) {
		rejectedPanel.setEnabled(enabled);
		missingPanel.setEnabled(enabled);
		questionablePanel.setEnabled(enabled);
		validPanel.setEnabled(enabled);
	}

  public boolean savePanel(){
    if (data == null) {
      return true;
    }
    // A null from the valid editor ends the save with nothing written, and that includes the draw
    // flag.
    G2dLineProperties lp = validPanel.getData();
		if (lp == null) {
			return true;
		}
	  // The valid editor maps onto the object's _ok fields.
	  this.data._okPointFillColor = lp.getPointFillColor();
	  this.data._okPointLineColor = lp.getPointLineColor();
	  this.data._okSymbolSize = lp.getSymbolSize();
	  this.data._okSymbolType = lp.getSymbolType();
		
	  lp = questionablePanel.getData();
	  this.data._questionablePointFillColor = lp.getPointFillColor();
	  this.data._questionablePointLineColor = lp.getPointLineColor();
	  this.data._questionableSymbolSize = lp.getSymbolSize();
	  this.data._questionableSymbolType = lp.getSymbolType();
		
	  lp = rejectedPanel.getData();
	  this.data._rejectedPointFillColor = lp.getPointFillColor();
	  this.data._rejectedPointLineColor = lp.getPointLineColor();
	  this.data._rejectedSymbolSize = lp.getSymbolSize();
	  this.data._rejectedSymbolType = lp.getSymbolType();

	  lp = missingPanel.getData();
	  this.data._missingPointFillColor = lp.getPointFillColor();
	  this.data._missingPointLineColor = lp.getPointLineColor();
	  this.data._missingSymbolSize = lp.getSymbolSize();
	  this.data._missingSymbolType = lp.getSymbolType();

	 	// Selecting Custom saves true and selecting None saves false.
	 	this.data._drawQualityData = noneCustomPanel.jCustomRadio.isSelected();
		return true;
  }

  public void fillPanel() {
    if (data == null) {
      return;
    }
		G2dLineProperties lp;
		
    // Each editor gets its own new G2dLineProperties, so edits in one editor cannot change another
    // editor's values.
    lp = new G2dLineProperties();
		lp.setSymbolFillColor(data._missingPointFillColor);
		lp.setSymbolLineColor(data._missingPointLineColor);
		lp.setSymbolSize(data._missingSymbolSize);
		lp.setSymbolType(data._missingSymbolType);
		missingPanel.setData(lp);

    lp = new G2dLineProperties();
		lp.setSymbolFillColor(data._okPointFillColor);
		lp.setSymbolLineColor(data._okPointLineColor);
		lp.setSymbolSize(data._okSymbolSize);
		lp.setSymbolType(data._okSymbolType);
		validPanel.setData(lp);
		
    lp = new G2dLineProperties();
		lp.setSymbolFillColor(data._rejectedPointFillColor);
		lp.setSymbolLineColor(data._rejectedPointLineColor);
		lp.setSymbolSize(data._rejectedSymbolSize);
		lp.setSymbolType(data._rejectedSymbolType);
		rejectedPanel.setData(lp);

    lp = new G2dLineProperties();
		lp.setSymbolFillColor(data._questionablePointFillColor);
		lp.setSymbolLineColor(data._questionablePointLineColor);
		lp.setSymbolSize(data._questionableSymbolSize);
		lp.setSymbolType(data._questionableSymbolType);
		questionablePanel.setData(lp);

		// doClick is needed after setSelected because only doClick fires the action listeners.
		// Without it, the enabled state of the editors would not follow the loaded flag.
		if (data._drawQualityData) {
			noneCustomPanel.jCustomRadio.setSelected(true);
			noneCustomPanel.jCustomRadio.doClick();
		} else {
			noneCustomPanel.jNoneRadio.setSelected(true);
			noneCustomPanel.jNoneRadio.doClick();
		}
  }
	
	/**
	 * Stores the reference only; the editors show the new values once fillPanel is called.
	 */
	public void setData(G2dLineProperties data) {
		this.data = data;
	}
	
}
