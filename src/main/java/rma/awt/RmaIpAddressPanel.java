package rma.awt;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Entry of an IP address as four numbers from 0 to 255. The panel's focus listeners hear of a
 * focus loss only when the focus leaves all four fields.
 */
public class RmaIpAddressPanel extends JPanel
{
	final RMAIntegerField[] fields = new RMAIntegerField[4];
	/** The component whose focus listeners are told when the focus leaves the fields. */
	final Component owner = this;

	public RmaIpAddressPanel()
	{
		super(new FlowLayout(FlowLayout.LEFT, 1, 0));
		IpAddressFocusHandler handler = new IpAddressFocusHandler(this);
		for(int i = 0; i < fields.length; i++)
		{
			if(i > 0)
				add(new JLabel("."));
			fields[i] = new RMAIntegerField();
			fields[i].setColumns(3);
			fields[i].setMinValue(0);
			fields[i].setMaxValue(255);
			fields[i].addFocusListener(handler);
			add(fields[i]);
		}
	}

	/** The address as "a.b.c.d"; an empty field counts as 0. */
	public String getAddress()
	{
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < fields.length; i++)
			sb.append(i > 0 ? "." : "").append(fields[i].getValue());
		return sb.toString();
	}

	public void setAddress(String address)
	{
		String[] parts = address == null ? new String[0] : address.split("\\.");
		for(int i = 0; i < fields.length; i++)
			fields[i].setText(i < parts.length ? parts[i].trim() : "");
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		for(int i = 0; i < fields.length; i++)
			fields[i].setEnabled(enabled);
	}
}
