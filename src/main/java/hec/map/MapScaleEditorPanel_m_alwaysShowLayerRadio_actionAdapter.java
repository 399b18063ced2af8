/*
 * Binds one radio button's action events to a handler of the panel it is built with, keeping no
 * state besides that final panel reference.
 */
package hec.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the radio button's action to MapScaleEditorPanel.onAlwaysShowLayer.
 */
class MapScaleEditorPanel_m_alwaysShowLayerRadio_actionAdapter implements ActionListener
{
	final MapScaleEditorPanel adaptee;

	MapScaleEditorPanel_m_alwaysShowLayerRadio_actionAdapter(MapScaleEditorPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.onAlwaysShowLayer(e);
	}
}
