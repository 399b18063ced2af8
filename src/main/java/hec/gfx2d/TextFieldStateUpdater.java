/*
 * Keeps one text field read-only while its paired checkbox is checked and editable while
 * unchecked.
 */
package hec.gfx2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.awt.RmaJCheckBox;
import rma.awt.RmaJTextField;

class TextFieldStateUpdater implements ActionListener
	{
		RmaJTextField textField = null;
		RmaJCheckBox checkBox = null;
		final G2dScalePropertiesPanel gScaleAxisPanelAdapter;
	public TextFieldStateUpdater(G2dScalePropertiesPanel gsapa, RmaJCheckBox cb, RmaJTextField tf) 
	{	
		gScaleAxisPanelAdapter = gsapa;
			checkBox = cb;
			textField = tf;
		}
	/**
	 * Reads the box state after the click, so a newly checked box locks the field.
	 */
	public void actionPerformed(ActionEvent evt) 
	{
			textField.setEditable(!checkBox.isSelected());			
	}
}
