/*
 * Collects the settings of a text search and reports them after the dialog hides: the caller shows
 * it, then checks isCanceled and reads the text, direction, case and wrap flags through the
 * getters. Find, or Enter in the text field, sets position to 1 and hides the dialog. The cancel,
 * focus and window listeners each receive the dialog and work on its fields. Each call to
 * setVisible(true) clears position and running, so a result belongs only to the latest showing.
 */
package hec.client;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;

/**
 * Asks what to find: the text, whether case must match, whether to wrap around the end, and the
 * direction. position is 1 after Find, 0 after Cancel and -1 when the window was closed.
 */
public class FindTextJDialog extends RMAJDialog implements ActionListener
{
	final JTextField findField = new JTextField(25);
	/** The find field, as the focus listener knows it. */
	final JTextField textField = findField;
	final JCheckBox matchCaseBox = new JCheckBox("Match case");
	final JCheckBox wrapAroundBox = new JCheckBox("Wrap around", true);
	final JRadioButton upButton = new JRadioButton("Up");
	final JRadioButton downButton = new JRadioButton("Down", true);
	final JButton findButton = new JButton("Find");
	final JButton cancelButton = new JButton("Cancel");
	/**
	 * Only 1 counts as accepted: isCanceled treats 0 and -1 alike.
	 */
	int position = 0;
	/**
	 * Set together with position when Find is pressed and cleared on each showing.
	 */
	boolean running = false;

	public FindTextJDialog(JDialog parent, boolean modal)
	{
		super(parent, "Find", modal);
		buildControls();
	}

	public FindTextJDialog(JFrame parent, boolean modal)
	{
		super((Frame) parent, "Find", modal);
		buildControls();
	}

	private void buildControls()
	{
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		gbc.anchor = GridBagConstraints.WEST;
		p.add(new JLabel("Find what:"), gbc);
		gbc.gridx = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		p.add(findField, gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		p.add(matchCaseBox, gbc);
		gbc.gridx = 1;
		p.add(wrapAroundBox, gbc);
		JPanel dir = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		dir.add(new JLabel("Direction:"));
		dir.add(upButton);
		dir.add(downButton);
		ButtonGroup g = new ButtonGroup();
		g.add(upButton);
		g.add(downButton);
		gbc.gridx = 2;
		p.add(dir, gbc);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(findButton);
		buttons.add(cancelButton);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.EAST;
		p.add(buttons, gbc);
		getContentPane().add(p);
		findButton.addActionListener(this);
		// Enter in the text field reaches actionPerformed just as the Find button does.
		findField.addActionListener(this);
		cancelButton.addActionListener(new FindTextCancelAction(this));
		findField.addFocusListener(new FindTextFocusAdapter(this));
		addWindowListener(new FindTextWindowAdapter(this));
		// Making Find the default button lets Enter in the other controls trigger it as well.
		getRootPane().setDefaultButton(findButton);
		pack();
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			// Resetting here, before the show, means a dialog reused after an earlier Find starts
			// out canceled again.
			position = 0;
			running = false;
			// The dialog is re-centered on its parent each time it appears.
			setLocationRelativeTo(getParent());
		}
		super.setVisible(visible);
	}

	/** Find: the search is accepted and the dialog hides. */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The search fields are left as they are so the caller can read them after the dialog
		// hides; hiding goes through the override above with false, which resets nothing.
		position = 1;
		running = true;
		setVisible(false);
	}

	public boolean isCanceled()
	{
		// Also true before the dialog has ever been shown, since position starts at 0.
		return position <= 0;
	}

	public String getSearchText()
	{
		return findField.getText();
	}

	/** 1 searches downward, 0 upward. */
	public int getSearchDirection()
	{
		// Down starts selected and the two radio buttons share a group, so exactly one of them is
		// on.
		return downButton.isSelected() ? 1 : 0;
	}

	public boolean isMatchCase()
	{
		return matchCaseBox.isSelected();
	}

	public void setMatchCase(boolean matchCase)
	{
		matchCaseBox.setSelected(matchCase);
	}

	public void setMatchCaseEnabled(boolean enabled)
	{
		// Disabling leaves the current check as it is, so isMatchCase still reports it.
		matchCaseBox.setEnabled(enabled);
	}

	public boolean isWrapAround()
	{
		return wrapAroundBox.isSelected();
	}

	public void setWrapAroundEnabled(boolean enabled)
	{
		wrapAroundBox.setEnabled(enabled);
	}
}
