package com.ixnebex.util;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

import rma.awt.RmaColor;
import rma.awt.RmaImage;

/**
 * One entry of a text bundle: the text of a key and its attributes (key.ToolTip, key.Mnemonic,
 * key.KeyStroke, key.Icon, key.Foreground), and the components built from them. The Browser's
 * bundle is com/ixnebex/util/BrowserText.properties; a key it lacks gives its own name as text.
 */
public class I18n
{
	private static final String BUNDLE = "com/ixnebex/util/BrowserText.properties";
	private static final Map bundles = new HashMap();

	private final Properties bundle;
	private final String key;

	public I18n(Properties bundle, String key)
	{
		this.bundle = bundle;
		this.key = key;
	}

	public static I18n getI18n(String key)
	{
		return new I18n(getBundle(BUNDLE), key);
	}

	/**
	 * The bundle read from the class path resource, empty when there is none.
	 */
	public static synchronized Properties getBundle(String resource)
	{
		Properties p = (Properties)bundles.get(resource);
		if (p == null)
		{
			p = new Properties();
			InputStream is = I18n.class.getClassLoader().getResourceAsStream(resource);
			if (is != null)
			{
				try
				{
					p.load(is);
					is.close();
				}
				catch (IOException e)
				{
					System.out.println("getBundle:failed to read " + resource + " " + e);
				}
			}
			bundles.put(resource, p);
		}
		return p;
	}

	private String get(String attribute)
	{
		String s = bundle.getProperty(attribute == null ? key : key + "." + attribute);
		return (s == null || s.length() == 0) ? null : s;
	}

	public String getKey()
	{
		return key;
	}

	public String getText()
	{
		String s = bundle.getProperty(key);
		return s == null ? key : s;
	}

	public String getLabel()
	{
		return getText();
	}

	public String getToolTipText()
	{
		return get("ToolTip");
	}

	public KeyStroke getKeyStroke()
	{
		String s = get("KeyStroke");
		return s == null ? null : KeyStroke.getKeyStroke(s);
	}

	public int getMnemonic()
	{
		String s = get("Mnemonic");
		return s == null ? 0 : Character.toUpperCase(s.charAt(0));
	}

	public Icon getIcon()
	{
		String s = get("Icon");
		return s == null ? null : RmaImage.getImageIcon(s);
	}

	/**
	 * The colour of the key.Foreground entry, null when there is none.
	 */
	public Color getForeground()
	{
		return RmaColor.parseColorString(get("Foreground"));
	}

	/**
	 * The text with {0}, {1}... replaced by the arguments.
	 */
	public String format(Object... args)
	{
		if (args == null || args.length == 0)
			return getText();
		return MessageFormat.format(getText(), args);
	}

	public JLabel createJLabel(Object... args)
	{
		JLabel label = new JLabel(format(args));
		label.setToolTipText(getToolTipText());
		label.setDisplayedMnemonic(getMnemonic());
		return label;
	}

	public JButton createJButton()
	{
		JButton button = new JButton(getText(), getIcon());
		button.setToolTipText(getToolTipText());
		button.setMnemonic(getMnemonic());
		return button;
	}

	public JRadioButton createJRadioButton()
	{
		JRadioButton button = new JRadioButton(getText());
		button.setToolTipText(getToolTipText());
		button.setMnemonic(getMnemonic());
		return button;
	}

	public JMenuItem createMenuItem(Object... args)
	{
		JMenuItem item = new JMenuItem(format(args), getIcon());
		item.setToolTipText(getToolTipText());
		item.setMnemonic(getMnemonic());
		item.setAccelerator(getKeyStroke());
		return item;
	}

	public String toString()
	{
		return getText();
	}
}
