/*
 * Builds a monospaced text report for the data containers passed in: a block of name-value lines
 * for each container. Each block holds the pathname and file, the record information if present,
 * then fields that depend on whether the container is a time series or paired data. fillForm
 * replaces the whole text each time it is called. The Close button is the only action source, so
 * closing disposes the dialog.
 */
package hec.dssgui;

import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the supplemental information of the records read: what their record information says
 * (type, version, last written) and the attributes of their data.
 */
public class DssMetaDataDialog extends JDialog implements ActionListener
{
	protected JTextArea _textArea = new JTextArea(25, 70);

	public DssMetaDataDialog(ListSelection parent)
	{
		// The dialog is non-modal, so the list window stays usable while it is open.
		super(parent, "Supplemental Information", false);
		_textArea.setEditable(false);
		_textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		JButton close = new JButton("Close");
		close.addActionListener(this);
		JPanel buttons = new JPanel();
		buttons.add(close);
		getContentPane().add(new JScrollPane(_textArea), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// pack sizes the dialog to the 25 by 70 text area.
		pack();
		setLocationRelativeTo(parent);
	}

	/** Lists the information of each data container. */
	public void fillForm(Vector data)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.size(); i++) {
			// Elements that are not data containers are skipped and add no block.
			if (!(data.elementAt(i) instanceof DataContainer))
				continue;
			DataContainer dc = (DataContainer) data.elementAt(i);
			// Puts a blank line between blocks but not before the first one.
			if (sb.length() > 0)
				sb.append("\n");
			line(sb, "Pathname", dc.fullName);
			line(sb, "File", dc.fileName);
			if (dc.otherInfo instanceof HecDSSRecordInfo) {
				HecDSSRecordInfo info = (HecDSSRecordInfo) dc.otherInfo;
				line(sb, "Record type", Integer.toString(info.recordType));
				line(sb, "Version", Integer.toString(info.version));
				// The write time is shown only when positive, and Date reads it as milliseconds
				// since the epoch.
				if (info.lastWriteTime > 0)
					line(sb, "Last written", new Date(info.lastWriteTime).toString());
			}
			if (dc instanceof TimeSeriesContainer) {
				TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
				line(sb, "Units", tsc.units);
				line(sb, "Type", tsc.type);
				// An interval of zero or less is reported as irregular.
				line(sb, "Interval (minutes)", tsc.interval > 0 ? Integer.toString(tsc.interval) : "irregular");
				line(sb, "Number of values", Integer.toString(tsc.numberValues));
				// Times are shown only when there are values, which keeps times[0] and
				// times[numberValues - 1] inside the array. The times are read as minutes.
				if (tsc.numberValues > 0) {
					line(sb, "First time", new HecTime(tsc.times[0], HecTime.MINUTE_INCREMENT).dateAndTime());
					line(sb, "Last time", new HecTime(tsc.times[tsc.numberValues - 1], HecTime.MINUTE_INCREMENT).dateAndTime());
				}
				// A negative precision is left out.
				if (tsc.precision >= 0)
					line(sb, "Precision", Integer.toString(tsc.precision));
				if (tsc.timeZoneID != null && tsc.timeZoneID.length() > 0)
					line(sb, "Time zone", tsc.timeZoneID);
				// Reports only whether a quality array is present, not its contents.
				line(sb, "Quality flags", tsc.quality != null ? "yes" : "no");
			}
			else if (dc instanceof PairedDataContainer) {
				PairedDataContainer pdc = (PairedDataContainer) dc;
				line(sb, "X units", pdc.xunits);
				line(sb, "X type", pdc.xtype);
				line(sb, "Y units", pdc.yunits);
				line(sb, "Y type", pdc.ytype);
				line(sb, "Number of curves", Integer.toString(pdc.numberCurves));
				line(sb, "Number of ordinates", Integer.toString(pdc.numberOrdinates));
			}
			// Coordinates are listed only when the coordinate system is nonzero.
			if (dc.coordinateSystem != 0) {
				line(sb, "Coordinate system", Integer.toString(dc.coordinateSystem));
				line(sb, "Coordinates", dc.xOrdinate + ", " + dc.yOrdinate + ", " + dc.zOrdinate);
			}
			if (dc.supplementalInfo != null && dc.supplementalInfo.length() > 0)
				line(sb, "Supplemental", dc.supplementalInfo);
		}
		_textArea.setText(sb.toString());
		// Moves the caret to the start so the view scrolls to the top.
		_textArea.setCaretPosition(0);
	}

	protected static void line(StringBuilder sb, String name, String value)
	{
		sb.append(name);
		// Pads each name to 22 columns; "Units" (5 characters) gets 17 spaces. A name of 22 or
		// more characters gets no padding, and a null value prints as an empty string.
		for (int i = name.length(); i < 22; i++)
			sb.append(' ');
		sb.append(value == null ? "" : value).append('\n');
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		setVisible(false);
		dispose();
	}
}
