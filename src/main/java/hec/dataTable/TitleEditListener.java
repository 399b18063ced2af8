/*
 * Runs the Title's editPropertiesAction whenever the action this listener is registered on fires,
 * ignoring the event itself.
 */
package hec.dataTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TitleEditListener implements ActionListener {
	final Title title;
	TitleEditListener(Title t){
		title = t;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		title.editPropertiesAction();
	}
}
