/*
 * List whose scroll viewport asks for 235 by 100 whatever its model holds, so its pane does not
 * grow with item count or text width.
 */
package hec.client;

import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * List in the SendMessage window with a fixed viewport size.
 */

final class SendMessageJList extends JList {
	final SendMessageWindow sendMessageWindow;
	
	SendMessageJList(SendMessageWindow sendMessageWindow, ListModel model) {
		super(model);
		
		this.sendMessageWindow = sendMessageWindow;
	}
	
	public Dimension getPreferredScrollableViewportSize() {
		Dimension dimension = super.getPreferredScrollableViewportSize();
		
		dimension.width = 235;
		dimension.height = 100;
		
		return dimension;
	}
}
