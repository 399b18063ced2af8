/*
 * Lets the user pick how something repeats (not at all, daily, weekly, monthly or yearly) and
 * turns that choice into a hec.model.RepeatInterval. The constructor builds the whole window once.
 * Five mutually exclusive radios sit on the left. On the right, a CardLayout swaps between a hint
 * card and a card holding the interval spinner, the end date and, for weekly repeats only, seven
 * day-of-week boxes. Radios and day boxes are routed to handlers here that end in updateMsgText,
 * which rewrites a read-only sentence such as "Every 2nd Week on Mon and Wed". Callers read the
 * result with getRepeatInterval once the dialog has been shown, and main runs the dialog on its
 * own and prints the result.
 */
package hec.client;

import hec.heclib.util.HecTime;
import hec.model.RepeatInterval;

import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.WindowConstants;

public class RepeatDialog extends rma.awt.RMAJDialog {

	private static final String[] dayNames = { "Day", "Date" };

	/**
	 * Indexed by the last digit of the interval count: 1 gives "st", 2 gives "nd" and 3 gives "rd".
	 * Last digits of 0 or 4 to 9, and counts ending in 11 to 13, use the last entry, "th", and
	 * index 0 is an empty suffix.
	 */
	private static final String[] ordinalSuffixes = { "", "st", "nd", "rd", "th" };

	private rma.awt.RmaJRadioButton noneRadio;

	private rma.awt.RmaJRadioButton dailyRadio;

	private rma.awt.RmaJRadioButton weeklyRadio;

	private rma.awt.RmaJRadioButton monthlyRadio;

	private rma.awt.RmaJRadioButton yearlyRadio;

	/**
	 * Holds two cards keyed "Data" and "None"; the keys passed to show() must stay equal to those
	 * given to add() in buildCardPanels.
	 */
	private javax.swing.JPanel cardPanel;

	/**
	 * Repeat count, held to 1..10000 by its number model and read as an Integer both for the
	 * summary sentence and for setRepeatNumber.
	 */
	private javax.swing.JSpinner intervalSpinner;

	private rma.awt.RMACalendarField endDateField;

	/**
	 * Shows the plural unit name; updateMsgText gets the singular by dropping the last character,
	 * so "Weeks" becomes "Week" and every unit text must end in a letter that can be dropped.
	 */
	private javax.swing.JLabel unitLabel;

	private javax.swing.JPanel daysPanel;

	private rma.awt.RmaJCheckBox sundayBox;

	private rma.awt.RmaJCheckBox mondayBox;

	private rma.awt.RmaJCheckBox tuesdayBox;

	private rma.awt.RmaJCheckBox wednesdayBox;

	private rma.awt.RmaJCheckBox thursdayBox;

	private rma.awt.RmaJCheckBox fridayBox;

	private rma.awt.RmaJCheckBox saturdayBox;

	/**
	 * Sunday-first list of the seven day boxes; the list index is the day number passed to
	 * WeeklyRepeatInterval.setRepeatDayOfWeek, so reordering it changes which days are stored.
	 */
	private java.util.List dayBoxes = new java.util.ArrayList();

	/**
	 * Blank, disabled, borderless field sharing grid row 2 of the Data card with daysPanel;
	 * showDataCard makes exactly one of the two visible so that row is not empty when the day
	 * boxes are hidden.
	 */
	private javax.swing.JTextField noneMessageField;

	private rma.awt.RmaJTextArea messageArea;

	private rma.awt.ButtonCmdPanel buttonPanel;

	/**
	 * Created in buildControls before buildCardPanels runs, because buildDaysPanel registers the
	 * day boxes with it.
	 */
	private rma.awt.event.ReflectMultiListener reflectListener;

	boolean pending;

	private javax.swing.ButtonGroup repeatTypeGroup;

	/**
	 * Builds every control at once, so the dialog is ready and set to None when the constructor
	 * returns.
	 */
	public RepeatDialog(Frame parent, boolean modal) {
		super(parent, modal);
		buildControls();
	}

	/**
	 * Lays out the content pane as a grid: radios at column 0 row 0, cards at column 1 row 0, the
	 * message area across both columns in row 1 and the command buttons across row 2.
	 */
	protected void buildControls() {
		GridBagConstraints gbc;
		this.getContentPane().setLayout(new GridBagLayout());
		setTitle("Repeat");
		reflectListener = new rma.awt.event.ReflectMultiListener();
		//area for radio buttons
		javax.swing.JPanel rbPanel = new javax.swing.JPanel(new GridLayout(5, 1));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.weighty = 1;
		gbc.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(rbPanel, gbc);
		noneRadio = new rma.awt.RmaJRadioButton("None");
		noneRadio.setMnemonic('N');
		rbPanel.add(noneRadio);
		dailyRadio = new rma.awt.RmaJRadioButton("Daily");
		dailyRadio.setMnemonic('D');
		rbPanel.add(dailyRadio);
		weeklyRadio = new rma.awt.RmaJRadioButton("Weekly");
		weeklyRadio.setMnemonic('W');
		rbPanel.add(weeklyRadio);
		monthlyRadio = new rma.awt.RmaJRadioButton("Monthly");
		monthlyRadio.setMnemonic('M');
		rbPanel.add(monthlyRadio);
		yearlyRadio = new rma.awt.RmaJRadioButton("Yearly");
		yearlyRadio.setMnemonic('Y');
		rbPanel.add(yearlyRadio);
		cardPanel = new javax.swing.JPanel(new CardLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		// Only the card column takes spare width; both top cells share spare height.
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(cardPanel, gbc);
		// Must run after cardPanel exists, because it fills cardPanel and creates unitLabel,
		// daysPanel and the day boxes that updateMsgText reads.
		buildCardPanels();
		// Read-only three-row area filled by updateMsgText, wrapped in a scroll pane in case the
		// sentence grows past it.
		messageArea = new MessageTextArea(this);
		messageArea.setEditable(false);
		messageArea.setRows(3);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(new javax.swing.JScrollPane(messageArea), gbc);
		buttonPanel = new rma.awt.ButtonCmdPanel(12);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(buttonPanel, gbc);
		//Listeners
		noneRadio.addActionListener(reflectListener.add(this, noneRadio, "noneRadioSelected"));
		dailyRadio.addActionListener(reflectListener.add(this, dailyRadio, "dailyRadioSelected"));
		weeklyRadio.addActionListener(reflectListener.add(this, weeklyRadio, "weeklyRadioSelected"));
		monthlyRadio.addActionListener(reflectListener.add(this, monthlyRadio, "monthlyRadioSelected"));
		yearlyRadio.addActionListener(reflectListener.add(this, yearlyRadio, "yearlyRadioSelected"));
		//Make radio buttons mutually exclusive
		repeatTypeGroup = new javax.swing.ButtonGroup();
		repeatTypeGroup.add(noneRadio);
		repeatTypeGroup.add(dailyRadio);
		repeatTypeGroup.add(weeklyRadio);
		repeatTypeGroup.add(monthlyRadio);
		repeatTypeGroup.add(yearlyRadio);
		buttonPanel.addCmdPanelListener(new CmdPanelHandler(this));
		pack();
		setLocationRelativeTo(getParent());
		// Runs after the listeners and group are attached so the None handler fires, showing the
		// None card and clearing the message; with no radio selected, getRepeatInterval would
		// still fall through to NoRepeatInterval.
		noneRadio.doClick(0);
		setResizable(false);
	}

	/**
	 * Build the panels for interval and days/date and none info
	 * used in the CardLayout 
	 *
	 */
	protected void buildCardPanels() {
		// Data card: row 0 holds the spinner and unit, row 1 the end date, row 2 either the day
		// boxes or the blank field.
		javax.swing.JPanel panel = new javax.swing.JPanel(new GridBagLayout());
		javax.swing.JLabel label = new javax.swing.JLabel("Every:");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		panel.add(label, gbc);
		// Starts at 1, minimum 1, maximum 10000, step 1.
		javax.swing.SpinnerNumberModel model = new javax.swing.SpinnerNumberModel(1, 1, 10000, 1);
		intervalSpinner = new javax.swing.JSpinner(model);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		panel.add(intervalSpinner, gbc);
		// The run of spaces gives the label some width when the dialog is packed, before any unit
		// name is set.
		unitLabel = new javax.swing.JLabel("                   ");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		panel.add(unitLabel, gbc);
		label = new javax.swing.JLabel("End On:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		panel.add(label, gbc);
		// Starts empty; getRepeatInterval copies a date into the interval only when getDate
		// returns a non-null value.
		endDateField = new rma.awt.RMACalendarField("DDMMMYYYY", "");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		panel.add(endDateField, gbc);
		cardPanel.add("Data", panel);
		javax.swing.JPanel nonePanel = new javax.swing.JPanel();
		nonePanel.add(new javax.swing.JLabel(
				"<html>Click one of the buttons to the<br>left to set a repeat interval</html>"));
		// Added to the Data card, not to nonePanel, even though it is built between the two cards.
		daysPanel = buildDaysPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		panel.add(daysPanel, gbc);
		noneMessageField = new javax.swing.JTextField(" ");
		noneMessageField.setEnabled(false);
		noneMessageField.setBorder(null);
		noneMessageField.setBackground(null);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = rma.awt.RMAInsets.insets(10, 5, 0, 5);
		panel.add(noneMessageField, gbc);
		cardPanel.add("None", nonePanel);
		intervalSpinner.addChangeListener(new IntervalChangeListener(this));
	}

	/**
	 * Construct the panel that holds the day buttons for weekly intervals
	 * 
	 * @return - panel
	 */
	public javax.swing.JPanel buildDaysPanel() {
		javax.swing.JPanel panel = new javax.swing.JPanel(new GridBagLayout());
		javax.swing.JLabel label = new javax.swing.JLabel("Days:");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = rma.awt.RMAInsets.insets(0, 0, 0, 5);
		panel.add(label, gbc);
		sundayBox = new rma.awt.RmaJCheckBox();
		configureCheck(sundayBox, "S", "Sun");
		// gbc is reused from the label, so weightx stays 1 and all eight columns share spare width
		// equally.
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = rma.awt.RMAInsets.insets(0, 0, 0, 0);
		panel.add(sundayBox, gbc);
		mondayBox = new rma.awt.RmaJCheckBox();
		configureCheck(mondayBox, "M", "Mon");
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = rma.awt.RMAInsets.insets(0, 0, 0, 0);
		panel.add(mondayBox, gbc);
		tuesdayBox = new rma.awt.RmaJCheckBox();
		configureCheck(tuesdayBox, "T", "Tue");
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = rma.awt.RMAInsets.insets(0, 0, 0, 0);
		panel.add(tuesdayBox, gbc);
		wednesdayBox = new rma.awt.RmaJCheckBox();
		configureCheck(wednesdayBox, "W", "Wed");
		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = rma.awt.RMAInsets.insets(0, 0, 0, 0);
		panel.add(wednesdayBox, gbc);
		thursdayBox = new rma.awt.RmaJCheckBox();
		configureCheck(thursdayBox, "T", "Thu");
		gbc.gridx = 5;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = rma.awt.RMAInsets.insets(0, 0, 0, 0);
		panel.add(thursdayBox, gbc);
		fridayBox = new rma.awt.RmaJCheckBox();
		configureCheck(fridayBox, "F", "Fri");
		gbc.gridx = 6;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = rma.awt.RMAInsets.insets(0, 0, 0, 0);
		panel.add(fridayBox, gbc);
		saturdayBox = new rma.awt.RmaJCheckBox();
		configureCheck(saturdayBox, "S", "Sat");
		gbc.gridx = 7;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = rma.awt.RMAInsets.insets(0, 0, 0, 0);
		panel.add(saturdayBox, gbc);
		//build ordered list of check box components
		dayBoxes.add(sundayBox);
		dayBoxes.add(mondayBox);
		dayBoxes.add(tuesdayBox);
		dayBoxes.add(wednesdayBox);
		dayBoxes.add(thursdayBox);
		dayBoxes.add(fridayBox);
		dayBoxes.add(saturdayBox);
		// Every box names the same handler, so any toggle rebuilds the whole sentence.
		sundayBox.addActionListener(
				reflectListener.add(this, sundayBox, "updateMsgText"));
		mondayBox.addActionListener(
				reflectListener.add(this, mondayBox, "updateMsgText"));
		tuesdayBox.addActionListener(
				reflectListener.add(this, tuesdayBox, "updateMsgText"));
		wednesdayBox.addActionListener(
				reflectListener.add(this, wednesdayBox, "updateMsgText"));
		thursdayBox.addActionListener(
				reflectListener.add(this, thursdayBox, "updateMsgText"));
		fridayBox.addActionListener(
				reflectListener.add(this, fridayBox, "updateMsgText"));
		saturdayBox.addActionListener(
				reflectListener.add(this, saturdayBox, "updateMsgText"));
		return panel;
	}

	/**
	 * The box's name is the three-letter day used in the summary sentence, while its two icons
	 * draw only the one-letter text in plain and selected form; Sunday and Saturday both show "S",
	 * and Tuesday and Thursday both show "T", so only the name tells them apart.
	 */
	protected void configureCheck(JCheckBox box, String normalText,
			String selectedText) {
		box.setName(selectedText);
		box.setIcon(new DayIcon(this, normalText, false));
		box.setSelectedIcon(new DayIcon(this, normalText, true));
		box.setMargin(rma.awt.RMAInsets.insets(0, 0, 0, 0));
		box.setBorder(javax.swing.UIManager.getBorder("TextField.border"));
	}

	/**
	 * Shows the hint card; updateMsgText then clears the message because None is selected.
	 */
	protected void noneRadioSelected() {
		((CardLayout) cardPanel.getLayout()).show(cardPanel, "None");
		updateMsgText();
	}

	protected void dailyRadioSelected() {
		showDataCard("Days", false);
	}

	/**
	 * Weekly is the only choice that passes true, so it alone shows the day boxes.
	 */
	protected void weeklyRadioSelected() {
		showDataCard("Weeks", true);
	}

	protected void monthlyRadioSelected() {
		showDataCard("Months", false);
	}

	protected void yearlyRadioSelected() {
		showDataCard("Years", false);
	}

	/**
	 * Shows the interval card with the unit name; the day boxes only for weekly repeats, the blank
	 * line in their place otherwise.
	 */
	private void showDataCard(String unit, boolean days) {
		// Set before updateMsgText runs, because the unit word in the sentence is taken from this
		// label.
		unitLabel.setText(unit);
		daysPanel.setVisible(days);
		noneMessageField.setVisible(!days);
		((CardLayout) cardPanel.getLayout()).show(cardPanel, "Data");
		updateMsgText();
	}

	/**
	 * Builds the summary from the spinner count, the unit label and, for weekly repeats, the
	 * checked days; for example, count 2 with Weeks gives "Every 2nd Week", and with Mon and Wed
	 * checked it gives "Every 2nd Week on Mon and Wed".
	 */
	protected void updateMsgText() {
		// None returns here, before unitLabel is read.
		if (noneRadio.isSelected()) {
			messageArea.setText("");
			return;
		}
		int number = ((Integer) intervalSpinner.getValue()).intValue();
		if (number == 0) {
			messageArea.setText("");
		} else {
			String text = unitLabel.getText().trim();
			// Drops the plural's last letter, so "Months" becomes "Month"; this needs a non-empty
			// unit text.
			text = text.substring(0, text.length() - 1);
			String ending = "";
			int lastDigit = number % 10;
			// A tens digit of 1 forces "th": 12 has lastDigit 2 but (12 % 100) / 10 is 1, giving
			// "12th"; 21 gives "21st", and 4 is caught by lastDigit >= 4 and gets "th".
			if (lastDigit == 0 || lastDigit >= ordinalSuffixes.length - 1 || (number % 100) / 10 == 1) {
				ending = ordinalSuffixes[ordinalSuffixes.length - 1];
			} else {
				ending = ordinalSuffixes[lastDigit];
			}
			messageArea.setText("Every " + number + ending + " " + text);
			if (weeklyRadio.isSelected()) {
				// Collects the names of the checked boxes in Sunday-first order.
				java.util.List selectedDays = new java.util.ArrayList();
				for (int i = 0; i < dayBoxes.size(); i++) {
					javax.swing.JCheckBox checkBox = (javax.swing.JCheckBox) dayBoxes
							.get(i);
					if (checkBox.isSelected()) selectedDays.add(checkBox.getName());
				}
				if (selectedDays.size() > 0) {
					StringBuffer s = new StringBuffer();
					s.append(" on ");
					// Removing each name as it is appended leaves the count still to come, which
					// picks the separator: one left adds " and ", more adds ", ", none ends the
					// list; Sun, Mon and Fri give "Sun, Mon and Fri".
					for (Iterator it = selectedDays.iterator(); it.hasNext();) {
						s.append((String) it.next());
						it.remove();
						if (selectedDays.size() == 1)
							s.append(" and ");
						else if (selectedDays.size() > 1) s.append(", ");
					}
					// Appended after setText, so the day list follows the "Every ..." text.
					messageArea.append(s.toString());
				}
			}
		}
	}

	/**
	 * Makes a new interval on each call from the first selected radio, falling back to
	 * NoRepeatInterval when None or nothing is selected, so it never returns null; the spinner
	 * count is stored for every type, None included.
	 */
	public hec.model.RepeatInterval getRepeatInterval() {
		hec.model.RepeatInterval rval = null;
		if (dailyRadio.isSelected()) {
			rval = new hec.model.DailyRepeatInterval();
		} else if (weeklyRadio.isSelected()) {
			rval = new hec.model.WeeklyRepeatInterval();
			// Index i follows dayBoxes, so 0 is Sunday and 6 is Saturday.
			for (int i = 0; i < dayBoxes.size(); i++) {
				((hec.model.WeeklyRepeatInterval) rval).setRepeatDayOfWeek(i,
						((JCheckBox) dayBoxes.get(i)).isSelected());
			}
		} else if (monthlyRadio.isSelected()) {
			rval = new hec.model.MonthlyRepeatInterval();
		} else if (yearlyRadio.isSelected()) {
			rval = new hec.model.YearlyRepeatInterval();
		} else {
			rval = new hec.model.NoRepeatInterval();
		}
		rval.setRepeatNumber(((Integer) intervalSpinner.getValue()).intValue());
		if (endDateField.getDate() != null)
			rval.setEndDate(new HecTime(endDateField.getDate(), 0));
		return rval;
	}

	/**
	 * Runs the dialog on its own: shows it modally, reads the interval once setVisible returns,
	 * prints it next to fixed sample times and exits.
	 */
	public static void main(String args[]) {
		hec.client.LookAndFeel.setLookAndFeel();
		RepeatDialog d = new RepeatDialog(new Frame(), true);
		d.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		d.setVisible(true);
		RepeatInterval interval = d.getRepeatInterval();
		if (interval == null) System.exit(0);
		HecTime repeatWindowStart = new HecTime("12Nov1993", "0100");
		HecTime repeatWindowEnd = new HecTime("12Nov1993", "2400");
		HecTime noMoreRepeats = new HecTime("12Dec1993", "2400");
		System.out.println("repeat window start=" + repeatWindowStart + " end="
				+ repeatWindowEnd + " repeat type=" + interval + " Stopping on=" + noMoreRepeats);
		System.out.println();
		System.exit(0);
	}
}
