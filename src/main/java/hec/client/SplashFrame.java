/*
 * Shows the start-up image, or the title in 28-point bold with wide margins when no image name is
 * given or the image can't be loaded, centred on the screen. Closing is left to the window
 * listener, and handleClosing hides and releases the frame.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import rma.awt.RmaImage;

/**
 * The start-up picture in a frame of its own, which the user closes.
 */
public class SplashFrame extends JFrame
{
	public SplashFrame(String title, String imageName)
	{
		super(title);
		Icon icon = imageName == null ? null : RmaImage.getImageIcon(imageName);
		JLabel label = icon != null ? new JLabel(icon) : new JLabel(title, SwingConstants.CENTER);
		if (icon == null)
		{
			label.setFont(new Font("Dialog", Font.BOLD, 28));
			label.setBorder(BorderFactory.createEmptyBorder(40, 60, 40, 60));
		}
		getContentPane().add(label, BorderLayout.CENTER);
		// The close box alone leaves the frame open, so closing goes through the listener added
		// below.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new SplashFrameWindowAdapter(this));
		pack();
		setLocationRelativeTo(null);
	}

	void handleClosing(WindowEvent e)
	{
		setVisible(false);
		dispose();
	}
}
