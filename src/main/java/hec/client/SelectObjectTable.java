/*
 * Table for the select dialog whose scroll viewport asks for a fixed 200-pixel height and keeps
 * the width the superclass computes.
 */
package hec.client;

import java.awt.Component;
import java.awt.Dimension;

import rma.awt.RmaJTable;

final class SelectObjectTable extends RmaJTable {
	final SelectObjectDialog selectObjectDialog;
	
	SelectObjectTable(SelectObjectDialog selectObjectDialog, Component ptr) {
		super(ptr);
		
		this.selectObjectDialog = selectObjectDialog;
	}
	
	public Dimension getPreferredScrollableViewportSize() {
		Dimension dimension = super.getPreferredScrollableViewportSize();
		
		dimension.height = 200;
		
		return dimension;
	}
}
