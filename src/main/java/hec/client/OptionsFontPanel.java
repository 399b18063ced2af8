/*
 * Lets the user pick the application's font and apply it. The chooser starts from the look and
 * feel's label font. fillPanel loads the stored setting into the chooser. savePanel writes the
 * choice back as "name-STYLE-size" and then calls refreshFonts, which pushes the font into the
 * look and feel defaults and redraws every open window.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import rma.awt.DefaultJPanel;
import rma.awt.FontChooserPanel;

/**
 * The font of the application's windows, kept in the global setting client.font.
 */
public class OptionsFontPanel extends DefaultJPanel
{
	FontChooserPanel fontChooser;

	public OptionsFontPanel()
	{
		super(new BorderLayout());
		setName("Fonts");
		Font f = UIManager.getFont("Label.font");
		// When the look and feel has no Label.font, the chooser starts at Dialog, plain, 12.
		fontChooser = new FontChooserPanel(f == null ? new Font("Dialog", Font.PLAIN, 12) : f);
		add(fontChooser, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton def = new JButton("Default");
		def.addActionListener(new FontDefaultAction(this));
		JButton apply = new JButton("Apply");
		apply.addActionListener(new FontRefreshAction(this));
		buttons.add(def);
		buttons.add(apply);
		add(buttons, BorderLayout.SOUTH);
	}

	@Override
	public void fillPanel()
	{
		String s = ClientApp.app().getGlobalProperties().getProp("client.font");
		// With no stored setting, the chooser keeps its starting font.
		if (s != null)
			fontChooser.setSelectedFont(Font.decode(s));
	}

	@Override
	public boolean savePanel()
	{
		Font f = fontChooser.getSelectedFont();
		// The style word follows Font.decode's form, so fillPanel can read the string back. For
		// example, a bold, non-italic 14-point Dialog font is stored as "Dialog-BOLD-14".
		String style = f.isBold() ? (f.isItalic() ? "BOLDITALIC" : "BOLD") : f.isItalic() ? "ITALIC" : "PLAIN";
		ClientApp.app().getGlobalProperties().setProp("client.font", f.getName() + "-" + style + "-" + f.getSize());
		refreshFonts();
		return true;
	}

	/** Every font of the look and feel becomes the chosen one, and the open windows show it. */
	void refreshFonts()
	{
		// Wrapping the font as a FontUIResource keeps each replaced entry a FontUIResource, so the
		// instanceof test still matches it on the next refresh.
		FontUIResource font = new FontUIResource(fontChooser.getSelectedFont());
		for (Enumeration keys = UIManager.getDefaults().keys(); keys.hasMoreElements();)
		{
			Object key = keys.nextElement();
			// Only font entries are replaced; colours, borders and other defaults are left alone.
			if (UIManager.get(key) instanceof FontUIResource)
				UIManager.put(key, font);
		}
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
		{
			// updateComponentTreeUI reinstalls each component's UI, so it rereads the new
			// defaults.
			SwingUtilities.updateComponentTreeUI(windows[i]);
			windows[i].repaint();
		}
	}
}
