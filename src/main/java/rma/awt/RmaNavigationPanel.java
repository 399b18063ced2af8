/*
 * Lets the user step through numbered records with four buttons and a number field. One shared
 * action listener turns the pressed control into a target from 0, and selectRecord asks every
 * RecordSelectorListener to accept it. The panel moves only when all listeners return true, while
 * setRecordPosition clamps and redraws the display without notifying anyone.
 */
package rma.awt;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.event.RecordSelectorListener;

/**
 * First, previous, next and last buttons and a record number to move through numbered records;
 * each move asks the RecordSelectorListeners to select the record (numbered from 0).
 */
public class RmaNavigationPanel extends JPanel
{
	private final Vector listeners = new Vector();
	private final JButton firstButton = new JButton("|<");
	private final JButton previousButton = new JButton("<");
	private final JButton nextButton = new JButton(">");
	private final JButton lastButton = new JButton(">|");
	private final RMAIntegerField positionField = new RMAIntegerField();
	private final JLabel countLabel = new JLabel();
	private int numRecords = 0;
	/**
	 * Counted from 0; the field shows position + 1.
	 */
	private int position = 0;

	public RmaNavigationPanel()
	{
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		positionField.setColumns(4);
		add(firstButton);
		add(previousButton);
		add(positionField);
		add(countLabel);
		add(nextButton);
		add(lastButton);
		ActionListener l = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				Object s = e.getSource();
				// The field holds numbers from 1, so typing 3 targets record 2.
				int to = s == firstButton ? 0 : s == previousButton ? position - 1 : s == nextButton ? position + 1
					: s == lastButton ? numRecords - 1 : positionField.getValue() - 1;
				selectRecord(to);
			}
		};
		firstButton.addActionListener(l);
		previousButton.addActionListener(l);
		nextButton.addActionListener(l);
		lastButton.addActionListener(l);
		positionField.addActionListener(l);
		fillForm(0, 0);
	}

	public void addRecordSelectorListener(RecordSelectorListener l)
	{
		listeners.add(l);
	}

	private void selectRecord(int rec)
	{
		// An out-of-range target, such as next on the last record, only redisplays the current
		// position, which also replaces a bad typed number.
		if(rec < 0 || rec >= numRecords)
		{
			setRecordPosition(position);
			return;
		}
		boolean ok = true;
		for(int i = 0; i < listeners.size(); i++)
			ok &= ((RecordSelectorListener)listeners.get(i)).selectRecord(rec);
		if(ok)
			setRecordPosition(rec);
	}

	public void setNumRecords(int n)
	{
		numRecords = n;
		countLabel.setText("of " + n);
		setRecordPosition(position);
	}

	/** Shows the record (from 0) as current, without telling the listeners. */
	public void setRecordPosition(int rec)
	{
		// With no records the clamp gives max(0, -1) = 0 and the field shows 0; with 5 records a
		// request for 7 becomes 4, shown as 5, with next and last disabled.
		position = Math.max(0, Math.min(rec, numRecords - 1));
		positionField.setValue(numRecords == 0 ? 0 : position + 1);
		firstButton.setEnabled(position > 0);
		previousButton.setEnabled(position > 0);
		nextButton.setEnabled(position < numRecords - 1);
		lastButton.setEnabled(position < numRecords - 1);
	}

	public void fillForm(int rec, int count)
	{
		numRecords = count;
		countLabel.setText("of " + count);
		setRecordPosition(rec);
	}
}
