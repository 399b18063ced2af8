package com.ixnebex.swing;

import hec.gui.AbstractFileChooserField;

public class RmaFileChooserField extends AbstractFileChooserField	 {

	/** Over-rid this method so that we can intercept and set the tool-tip for this field */
	@Override
	public void setText(String t)
	{
		super.setText(t);
		this.setToolTipText(t);
		// Puts the caret at len-1 so the end of a long path stays visible. Any exception from
		// setCaretPosition is ignored.
		if (t != null && t.length() > 0) {
			int len = t.length();
			try{
				setCaretPosition(len-1);
			} catch(Exception e) {
			}
		}
	}

}
