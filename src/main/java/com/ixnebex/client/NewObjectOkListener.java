package com.ixnebex.client;

import com.ixnebex.factories.NewObjectFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

final class NewObjectOkListener implements ActionListener {
	NewObjectOkListener(NewObjectDialog dialog) {
		super();
		this.dialog = dialog;
	}

  @Override
public void actionPerformed(ActionEvent e) {
	   // Cards after the first must be JComponents, or the cast throws ClassCastException.
	   int components = dialog.cardPanel.getComponentCount();
	   // retrieve the info panel (component 0 is skipped);
	   // we only care about the component pane
	   // that is shown.
	   JComponent panel = null;
	   for (int ii = 1; ii < components; ii ++ ) {
		   Component hPanel = dialog.cardPanel.getComponent(ii);
		   // A CardLayout shows one card, so at most one is picked. If none is visible, null goes
		   // to the factory.
		   if (hPanel.isVisible() ) {
			   panel = (JComponent) hPanel;
		   }
	   }

		NewObjectFactory factory = dialog.objectPicker
				.getSelectedFactory();

		try {
			// The factory rejects a panel by throwing IllegalStateException.
			factory.validPanel(panel);
		} catch (IllegalStateException x) {
			// display the error message to the user
			String msg = x.getMessage();
			// An empty or null message keeps the dialog open without showing anything.
			if (msg != null && msg.length() > 0) {
				JOptionPane.showMessageDialog(dialog, msg);
			}
			return;
		}

		// construct the object
		dialog.newObject = factory.createObject(panel);
		dialog.setVisible(false);
	}

		final NewObjectDialog dialog;
	}
