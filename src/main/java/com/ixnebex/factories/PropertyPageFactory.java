package com.ixnebex.factories;

import com.ixnebex.client.Browser;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.util.I18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.RMAInsets;
import rma.awt.RmaColor;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * Makes a page of the options dialog: the user preferences the configuration lists for the
 * factory's class ("Name.Node" the preference node, "Name.Options" the preferences, "Name.pref"
 * each one's kind, boolean or color, and "Name.pref.Default" its default), labelled by the text
 * keys "Name.pref".
 */
public class PropertyPageFactory
{
	private String name()
	{
		String n = getClass().getName();
		return n.substring(n.lastIndexOf('.') + 1);
	}

	public String getTitle()
	{
		return I18n.getI18n(name() + ".Title").getText();
	}

	/** The page; apply() on it keeps what the user set. */
	public Page createPage()
	{
		return new Page();
	}

	public String toString()
	{
		return getTitle();
	}

	/** The page of the factory's preferences. */
	public class Page extends JPanel
	{
		private final List keys = new ArrayList();
		private final List fields = new ArrayList();
		private final Preferences node;

		Page()
		{
			super(new GridBagLayout());
			node = Browser.getBrowserFrame().getPreferences().getNode(ConfigurationManager.getString(name() + ".Node"));
			String options = ConfigurationManager.getString(name() + ".Options");
			StringTokenizer st = new StringTokenizer(options == null ? "" : options, ",");
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.insets = RMAInsets.INSETS5505;
			c.gridy = 0;
			while (st.hasMoreTokens())
			{
				final String key = st.nextToken().trim();
				String kind = ConfigurationManager.getString(name() + "." + key);
				String def = ConfigurationManager.getString(name() + "." + key + ".Default");
				String label = I18n.getI18n(name() + "." + key).getText();
				JComponent field;
				c.gridx = 0;
				if ("color".equalsIgnoreCase(kind))
				{
					add(new JLabel(label), c);
					final JButton button = new JButton("    ");
					button.setBackground(RmaColor.parseColorString(node.get(key, def)));
					button.addActionListener(e -> button.setBackground(RMAUtil.colorChooser(this, button.getBackground())));
					field = button;
					c.gridx = 1;
				}
				else
					field = new JCheckBox(label, node.getBoolean(key, Boolean.valueOf(def).booleanValue()));
				add(field, c);
				keys.add(key);
				fields.add(field);
				c.gridy++;
			}
			c.weightx = 1;
			c.weighty = 1;
			add(new JLabel(), c);
		}

		/** Keeps the values shown. */
		public void apply()
		{
			for (int i = 0; i < keys.size(); i++)
			{
				Object f = fields.get(i);
				String key = (String)keys.get(i);
				if (f instanceof JCheckBox)
					node.putBoolean(key, ((JCheckBox)f).isSelected());
				else
					node.put(key, RMAIO.color2String(((JButton)f).getBackground()));
			}
		}
	}
}
