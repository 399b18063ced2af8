package hec.client;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;
import rma.awt.RmaImage;

/**
 * About box: the program's name, a text (HTML allowed), a web address that opens in the browser
 * when clicked, and an optional image.
 */
public class AboutDialog extends RMAJDialog implements ButtonCmdPanelListener
{
	/**
	 * @param programName shown as the title
	 * @param text the text (plain or HTML body)
	 * @param url the web address shown under the text, or null
	 * @param imageName an image resource shown at the left, or null
	 */
	public AboutDialog(Frame parent, boolean modal, String programName, String text, final String url,
			String imageName)
	{
		super(parent, "About " + programName, modal);
		getContentPane().setLayout(new BorderLayout(10, 10));
		JLabel title = new JLabel("<html><font size=+2><b>" + programName + "</b></font></html>");
		title.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		getContentPane().add(title, BorderLayout.NORTH);
		Icon icon = imageName == null ? null : RmaImage.getImageIcon(imageName);
		if (icon != null)
			getContentPane().add(new JLabel(icon), BorderLayout.WEST);
		JEditorPane pane = new JEditorPane("text/html", "<html>" + (text == null ? "" : text.replace("\n", "<br>"))
				+ "</html>");
		pane.setEditable(false);
		pane.setCaretPosition(0);
		JScrollPane scroll = new JScrollPane(pane);
		scroll.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		getContentPane().add(scroll, BorderLayout.CENTER);
		JLabel link = new JLabel(url == null ? "" : "<html><u>" + url + "</u></html>");
		if (url != null)
		{
			link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			link.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent e)
				{
					try
					{
						java.awt.Desktop.getDesktop().browse(
								new java.net.URI(url.startsWith("http") ? url : "http://" + url));
					}
					catch (Exception ex)
					{
						System.out.println("AboutDialog: cannot open " + url + " " + ex);
					}
				}
			});
		}
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.CLOSE);
		buttons.addCmdPanelListener(this);
		javax.swing.JPanel south = new javax.swing.JPanel(new BorderLayout());
		link.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		south.add(link, BorderLayout.NORTH);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(south, BorderLayout.SOUTH);
		setDefaultSize(420, 320);
		pack();
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		setVisible(false);
		dispose();
	}
}
