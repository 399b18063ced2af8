/*
 * An editor for a spacer's fixed pixel spacing, with one integer field laid out beside its label.
 * setData binds the spacer, fillPanel loads its current spacing into the field, and savePanel
 * writes the field back through setPixelSpacing.
 */
package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

import rma.awt.DefaultJPanel;
import rma.awt.RMAIntegerField;

public class G2dSpacerPropertiesPanel extends DefaultJPanel {
	JLabel label = new JLabel();
	GridBagLayout layout = new GridBagLayout();
	JTextField sizeField = new RMAIntegerField();
	G2dSpacer spacer = null;
	
	public G2dSpacerPropertiesPanel() {
		super();
		try {
			// Any failure while building the layout is printed, and the panel is still
			// constructed.
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	void initComponents() {
		label.setText("Size in Pixels");

		this.setLayout(layout);
		sizeField.setToolTipText("");
		this.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						0, 5, 5), 0, 0));
		this.add(sizeField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));
		
	}

	public void setData(G2dSpacer spacer) {
		this.spacer = spacer;
	}

	public boolean savePanel() {
		// With no spacer bound, saving does nothing but still reports success.
		if(spacer == null) return true;
		spacer.setPixelSpacing(((RMAIntegerField)sizeField).getValue());
		return true;
	}

	public void fillPanel() {
		// The field is cleared first, so an unbound panel shows an empty field rather than a stale
		// value.
		clearField();
		
		if(spacer == null) return;
		 ((RMAIntegerField)sizeField).setValue(spacer.getPixelSpacing());
	}

	private void clearField() {
		sizeField.setText("");		
	}


}
