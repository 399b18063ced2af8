/*
 * Gives the properties dialog a list whose scroll pane asks for a square viewport that does not
 * depend on row count or item widths.
 */
package hec.client;

import java.awt.Dimension;

import javax.swing.ListModel;

import rma.awt.RMAJList;

/**
 * Extends a list so that its preferred viewport size is 100 by 100.
 */

final class ClientPropertiesList extends RMAJList {
	final ClientPropertiesJDialog clientPropertiesDialog;
	
	ClientPropertiesList(ClientPropertiesJDialog clientPropertiesDialog, ListModel model) {
		super(model);
		
		this.clientPropertiesDialog = clientPropertiesDialog;
	}
	
	public Dimension getPreferredScrollableViewportSize() {
		// The superclass result is reused as the returned object, but both of its fields are
		// overwritten.
		Dimension dimension = super.getPreferredScrollableViewportSize();
		
		dimension.width = 100;
		dimension.height = 100;
		
		return dimension;
	}
}
