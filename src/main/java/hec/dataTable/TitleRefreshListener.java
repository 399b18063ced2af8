/*
 * Refreshes a Title when an action fires, re-laying out and repainting both the title and its
 * parent container.
 */
package hec.dataTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

class TitleRefreshListener implements ActionListener {
	final Title title;
	TitleRefreshListener(Title t){
		title = t;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {

		// The label text is refreshed from the draw properties only while drawTitle is set.
		if (title._drawProp.drawTitle)
			title.setText(title._drawProp.text);

        title.revalidate();
		title.repaint();

		((JComponent)title.getParent()).revalidate();
		title.getParent().repaint();
	}
}
