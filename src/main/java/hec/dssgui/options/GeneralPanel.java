/*
 * Builds the General tab of the options dialog on a GridBagLayout: a blank filler label in row 3
 * and a button row in row 4 holding a single reset button, whose listener receives this panel. The
 * panel keeps its own ObservableClass, and observers added here are registered with it;
 * OptionsDialog passes its own observers on to this method.
 */
package hec.dssgui.options;

import hec.dssgui.ObservableClass;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.DefaultJPanel;

/**
 * The Class GeneralPanel.
 */
public class GeneralPanel extends DefaultJPanel {
	
	/** The dialog. */
	JDialog _dialog;
	
	/** The observer. */
	protected ObservableClass _observer;

 /**
  * Instantiates a new general panel.
  *
  * @param dialog the dialog
  */
 public GeneralPanel(JDialog dialog) {
	 _dialog = dialog;
	 _observer = new ObservableClass();

	 setLayout(new GridBagLayout());

	 JLabel label = null;
	 GridBagConstraints gbc = null;
	 Insets insets = new Insets(5,5,0,0);

	 // Filler label that takes up the space above the button row
	 label = new JLabel(" ");
	 gbc = new GridBagConstraints();
	 gbc.gridx = 0;
	 gbc.gridy = 3;
	 gbc.gridwidth = 4;
	 gbc.anchor = GridBagConstraints.NORTH;
	 gbc.fill = GridBagConstraints.BOTH;
	 gbc.weightx = 1;
	 gbc.weighty = 1;
	 gbc.insets = insets;
	 add(label, gbc);

	 JPanel buttonPanel=new JPanel(new GridBagLayout());
	 gbc = new GridBagConstraints();
	 gbc.gridx = 0;
	 gbc.gridy = 4;
	 // The button row spans six columns and stretches horizontally across the panel.
	 gbc.gridwidth = 6;
	 gbc.weightx = 1;
	 gbc.weighty = 0;
	 gbc.fill = GridBagConstraints.HORIZONTAL;
	 gbc.anchor = GridBagConstraints.EAST;
	 insets = new Insets(5,5,3,5);
	 gbc.insets = insets;
	 add(buttonPanel, gbc);

	 JButton resetButton = new JButton("Reset To Program Defaults");
	 gbc = new GridBagConstraints();
	 // Inside the button row, the horizontal weight with an EAST anchor and no fill keeps the
	 // reset button at its natural size against the right edge.
	 gbc.weightx = 1;
	 gbc.anchor = GridBagConstraints.EAST;
	 gbc.fill = GridBagConstraints.NONE;
	 buttonPanel.add(resetButton, gbc);
	 resetButton.addActionListener(new ResetDefaultsListener(this));

 }
 
 /**
  * Adds the observer.
  *
  * @param obs the obs
  */
 public void addObserver(Observer obs) {
	 // Observers are registered only when an observable exists; the constructor creates one.
	 if (_observer != null) {
		 _observer.addObserver(obs);
	 }
 }
}
