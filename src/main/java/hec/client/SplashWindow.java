package hec.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import rma.awt.RmaImage;

/**
 * The start-up window: the program's image (or its name when there is no image) and an optional
 * web link, centred on the screen. It closes by itself after the given time or on a click.
 */
public class SplashWindow extends JWindow
{
	final JLabel linkLabel = new JLabel();

	/**
	 * @param title the program's name, shown when the image can't be found
	 * @param owner the owner frame, or null
	 * @param millis how long the window stays, in milliseconds
	 * @param imageName the image resource
	 * @param link a web address shown under the image, or null
	 */
	public SplashWindow(String title, Frame owner, int millis, String imageName, String link)
	{
		super(owner);
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(BorderFactory.createLineBorder(Color.gray));
		Icon icon = imageName == null ? null : RmaImage.getImageIcon(imageName);
		JLabel image = icon != null ? new JLabel(icon) : new JLabel(title, SwingConstants.CENTER);
		if (icon == null)
		{
			image.setFont(new Font("Dialog", Font.BOLD, 28));
			image.setBorder(BorderFactory.createEmptyBorder(40, 60, 40, 60));
		}
		p.add(image, BorderLayout.CENTER);
		if (link != null)
		{
			linkLabel.setText(link);
			linkLabel.setHorizontalAlignment(SwingConstants.CENTER);
			linkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			linkLabel.addMouseListener(new SplashLinkListener(this));
			p.add(linkLabel, BorderLayout.SOUTH);
		}
		image.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				SwingUtilities.invokeLater(new SplashCloser(SplashWindow.this));
			}
		});
		getContentPane().add(p);
		pack();
		setLocationRelativeTo(null);
		Timer timer = new Timer(millis, new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				SwingUtilities.invokeLater(new SplashCloser(SplashWindow.this));
			}
		});
		timer.setRepeats(false);
		setVisible(true);
		SwingUtilities.invokeLater(new SplashFocuser(this));
		timer.start();
	}
}
