/*
 * Builds a find dialog that sends the typed text, the chosen search type and the check box state
 * to _findListener when Find Next is pressed, and beeps when nothing is found. The constructor
 * only sets up the window, so buildControls must run before the dialog is shown. Until it runs,
 * _findField and _searchTypeBox are null. SEARCH_TYPES is read only when buildControls runs, so
 * any change to it must come before that call.
 */
package rma.awt;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Find dialog: a text, a search type and a check box, passed to a FindListener by Find Next.
 * Subclasses may set SEARCH_TYPES before calling buildControls.
 */
public class FindDialog extends RMAJDialog
{
	protected FindListener _findListener;
	protected Object[] SEARCH_TYPES = {"Forward", "Backward"};
	protected RmaJTextField _findField;
	protected JComboBox _searchTypeBox;
	protected JCheckBox _caseSensitiveCheckBox = new JCheckBox("Match case");

	public FindDialog(Frame parent, boolean modal)
	{
		super(parent, "Find", modal);
		addWindowListener(new FindDialogWindowListener(this));
		// With this close operation the window's close box neither hides nor disposes the dialog
		// by itself, so what happens on closing is left to the window listener added above.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	/** Lays out the controls. */
	protected void buildControls()
	{
		// Clearing the content pane lets buildControls run again without doubling the controls,
		// but each run makes a new field and combo box, so earlier text is lost.
		getContentPane().removeAll();
		JPanel p = new JPanel(new GridBagLayout());
		_findField = new RmaJTextField(20);
		// The combo box takes the items SEARCH_TYPES holds at this moment.
		_searchTypeBox = new JComboBox(SEARCH_TYPES);
		JButton findButton = new JButton("Find Next");
		JButton closeButton = new JButton("Close");
		p.add(new JLabel("Find what:"), new RmaGridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, RMAInsets.INSETS5505, 0, 0));
		// The field spans grid columns 1 and 2 of row 0 and is the only control in that row with
		// weightx 1, so it takes the extra width.
		p.add(_findField, new RmaGridBagConstraints(1, 0, 2, 1, 1, 0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, RMAInsets.INSETS5505, 0, 0));
		p.add(_searchTypeBox, new RmaGridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, RMAInsets.INSETS5505, 0, 0));
		p.add(_caseSensitiveCheckBox, new RmaGridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, RMAInsets.INSETS5505, 0, 0));
		JPanel buttons = new JPanel();
		buttons.add(findButton);
		buttons.add(closeButton);
		// The button row spans all three columns in row 2 and sits at the right.
		p.add(buttons, new RmaGridBagConstraints(0, 2, 3, 1, 1, 1, GridBagConstraints.EAST,
			GridBagConstraints.NONE, RMAInsets.INSETS5555, 0, 0));
		getContentPane().add(p);
		findButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				findNext();
			}
		});
		closeButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		// Enter anywhere in the dialog presses Find Next.
		getRootPane().setDefaultButton(findButton);
		registerEscapeKey(true);
		pack();
		setLocation();
	}

	/** Asks the listener for the next match; beeps when there is none. */
	protected boolean findNext()
	{
		// Returns false without a beep when there is no listener or the text is empty; _findField
		// must already exist, so buildControls must have run.
		if(_findListener == null || _findField.getText().length() == 0)
			return false;
		boolean found = _findListener.find(_findField.getText(), _searchTypeBox.getSelectedItem(),
			_caseSensitiveCheckBox.isSelected());
		if(!found)
			Toolkit.getDefaultToolkit().beep();
		return found;
	}
}
