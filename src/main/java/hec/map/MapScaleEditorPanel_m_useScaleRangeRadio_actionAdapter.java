/*
 * Binds one radio button's action events to a handler of the panel it is built with; each event
 * reaches that handler unchanged and unfiltered.
 */
package hec.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the radio button's action to MapScaleEditorPanel.onUseScaleRange.
 */
class MapScaleEditorPanel_m_useScaleRangeRadio_actionAdapter implements ActionListener
{
	final MapScaleEditorPanel adaptee;

	MapScaleEditorPanel_m_useScaleRangeRadio_actionAdapter(MapScaleEditorPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.onUseScaleRange(e);
	}
}
