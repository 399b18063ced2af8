package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Fields for the parts of a time series pathname: A, B, C and F as text, E (the interval) from
 * the list of E parts. The D part is the block date and is not asked for.
 */
public class TimeSeriesPathnameEditor extends JPanel
{
	protected DSSPathname _path;
	protected JTextField _aPartField = new JTextField(12);
	protected JTextField _bPartField = new JTextField(12);
	protected JTextField _cPartField = new JTextField(12);
	protected JTextField _fPartField = new JTextField(12);
	public JComboBox EPartComboBox = new JComboBox(HecTimeSeriesBase.getListOfEParts());

	public TimeSeriesPathnameEditor(DSSPathname path)
	{
		super(new GridBagLayout());
		_path = path;
		addPart("A part:", _aPartField, 0, 0);
		addPart("B part:", _bPartField, 0, 1);
		addPart("C part:", _cPartField, 0, 2);
		addPart("E part:", EPartComboBox, 1, 0);
		addPart("F part:", _fPartField, 1, 1);
		EPartComboBox.setSelectedItem("1HOUR");
		EPartComboBox.addActionListener(new IntervalComboListener(this));
		setPathname(path.pathname());
	}

	protected void addPart(String label, java.awt.Component field, int column, int row)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = column * 2;
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, column == 0 ? 0 : 16, 2, 4);
		add(new JLabel(label), c);
		c.gridx++;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 0, 2, 0);
		add(field, c);
	}

	/** Shows the parts of a pathname; an unknown E part leaves the interval as it is. */
	public void setPathname(String pathname)
	{
		DSSPathname p = new DSSPathname(pathname);
		_aPartField.setText(p.aPart());
		_bPartField.setText(p.bPart());
		_cPartField.setText(p.cPart());
		_fPartField.setText(p.fPart());
		if (HecTimeSeriesBase.getIntervalFromEPart(p.ePart()) >= 0)
			EPartComboBox.setSelectedItem(p.ePart().toUpperCase());
		_path.setPathname(pathname);
	}

	/** The pathname the fields name (parts in upper case). */
	public DSSPathname getDSSPathname()
	{
		DSSPathname p = new DSSPathname();
		p.setAPart(_aPartField.getText().trim().toUpperCase());
		p.setBPart(_bPartField.getText().trim().toUpperCase());
		p.setCPart(_cPartField.getText().trim().toUpperCase());
		p.setDPart(_path.dPart());
		p.setEPart((String) EPartComboBox.getSelectedItem());
		p.setFPart(_fPartField.getText().trim().toUpperCase());
		return p;
	}

	/** The E part chosen: the interval of the series. */
	protected void setInterval(String intervalString)
	{
		if (intervalString != null)
			_path.setEPart(intervalString);
	}
}
