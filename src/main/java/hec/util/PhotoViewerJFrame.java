package hec.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.imageio.ImageIO;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import rma.awt.ButtonCmdPanel;
import rma.awt.RmaJFrame;

/**
 * A window showing an image (a photo or a web camera's picture, fetched again as its info says),
 * scaled to the window. It can save the image, record every picture fetched into a folder, pause
 * the fetching and take the image's actual, half or screen-fitting size. As a slide show it has
 * Next and Done, and tells its observers ("nextImage", "PhotoViewerClose").
 */
public class PhotoViewerJFrame extends RmaJFrame
{
	PhotoViewer photoViewer;
	JMenuBar mb;
	ButtonCmdPanel cmdPanel;
	int width;
	int height;
	boolean _paused = false;
	/** 0 when the image was loaded, -1 when it couldn't be. */
	int status = 0;
	File recordFolder;
	final JCheckBoxMenuItem recordItem = new JCheckBoxMenuItem("Record Images...");
	final JCheckBoxMenuItem pauseItem = new JCheckBoxMenuItem("Pause");
	final Observable observable = new Observable()
	{
		@Override
		public void notifyObservers(Object arg)
		{
			setChanged();
			super.notifyObservers(arg);
		}
	};

	/** A viewer of one image. */
	public PhotoViewerJFrame(PhotoViewerInfo info, boolean fitToScreen)
	{
		super(info.title != null ? info.title : info.url);
		build(info, false);
		if (fitToScreen)
			resize(0);
	}

	/** A slide show of count images, this the first. */
	public PhotoViewerJFrame(PhotoViewerInfo info, int count)
	{
		super("Image 1 of " + count);
		build(info, true);
		cmdPanel.getButton(ButtonCmdPanel.OK).setEnabled(count > 1);
		resize(0);
	}

	private void build(PhotoViewerInfo info, boolean slideShow)
	{
		photoViewer = new PhotoViewer(info);
		if (!photoViewer.loadImage())
			status = -1;
		photoViewer.imageListener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (recordFolder != null)
					writeImage(new File(recordFolder, new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".png"));
			}
		};
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(photoViewer, BorderLayout.CENTER);
		if (slideShow)
		{
			cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
			cmdPanel.getButton(ButtonCmdPanel.OK).setText("Next");
			cmdPanel.getButton(ButtonCmdPanel.CANCEL).setText("Done");
			cmdPanel.addCmdPanelListener(new PhotoViewerButtonListener(this));
			getContentPane().add(cmdPanel, BorderLayout.SOUTH);
		}
		mb = new JMenuBar();
		JMenu file = new JMenu("File");
		JMenuItem save = new JMenuItem("Save Image...");
		save.addActionListener(new PhotoSaveActionListener(this));
		recordItem.addActionListener(new PhotoRecordListener(this));
		JMenuItem close = new JMenuItem("Close");
		close.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				done();
			}
		});
		file.add(save);
		file.add(recordItem);
		file.addSeparator();
		file.add(close);
		JMenu view = new JMenu("View");
		JMenuItem actual = new JMenuItem("Actual Size");
		actual.addActionListener(new PhotoResizeOneListener(this));
		JMenuItem fit = new JMenuItem("Fit to Screen");
		fit.addActionListener(new PhotoResizeZeroListener(this));
		JMenuItem half = new JMenuItem("Half Size");
		half.addActionListener(new PhotoViewerResizeListener(this));
		view.add(actual);
		view.add(fit);
		view.add(half);
		pauseItem.addActionListener(new PhotoPauseToggleListener(this));
		pauseItem.setEnabled(info.refreshSeconds > 0);
		view.addSeparator();
		view.add(pauseItem);
		file.addMenuListener(new PhotoMenuPauseListener(this));
		view.addMenuListener(new PhotoMenuPauseListener(this));
		mb.add(file);
		mb.add(view);
		setJMenuBar(mb);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new PhotoWindowCloseAdapter(this));
		addComponentListener(new PhotoFrameResizeAdapter(this));
	}

	public void addObserver(Observer o)
	{
		observable.addObserver(o);
	}

	/** Shows the next image of the slide show; more tells whether another one follows. */
	public void addNextImage(PhotoViewerInfo info, boolean more)
	{
		getContentPane().remove(photoViewer);
		photoViewer.stop();
		PhotoViewer previous = photoViewer;
		photoViewer = new PhotoViewer(info);
		photoViewer.loadImage();
		photoViewer.imageListener = previous.imageListener;
		photoViewer.setPaused(_paused);
		getContentPane().add(photoViewer, BorderLayout.CENTER);
		photoViewer.resizeImage(width, height);
		cmdPanel.getButton(ButtonCmdPanel.OK).setEnabled(more);
		if (info.title != null)
			setTitle(info.title);
		validate();
		repaint();
	}

	void setPaused(boolean paused)
	{
		_paused = paused;
		pauseItem.setSelected(paused);
		photoViewer.setPaused(paused);
	}

	/**
	 * Sizes the window to the image: 0 the largest size that fits the screen, 1 the actual size,
	 * other n at n tenths of it (5 half).
	 */
	void resize(int mode)
	{
		if (photoViewer.getImage() == null)
		{
			pack();
			return;
		}
		double w = photoViewer.getImage().getWidth(), h = photoViewer.getImage().getHeight();
		double f = mode == 1 ? 1.0 : mode / 10.0;
		if (mode == 0)
		{
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			f = Math.min(1.0, Math.min(0.8 * screen.width / w, 0.8 * screen.height / h));
		}
		Insets ins = getInsets();
		int extraH = ins.top + ins.bottom + (mb == null ? 0 : mb.getPreferredSize().height)
				+ (cmdPanel == null ? 0 : cmdPanel.getPreferredSize().height);
		setSize((int) (w * f) + ins.left + ins.right, (int) (h * f) + extraH);
		photoViewer.resizeImage((int) (w * f), (int) (h * f));
		validate();
	}

	private boolean writeImage(File f)
	{
		try
		{
			return ImageIO.write(photoViewer.getImage(), "png", f);
		}
		catch (IOException e)
		{
			System.out.println("PhotoViewerJFrame: cannot write " + f + " " + e);
			return false;
		}
	}

	/** Saves the image shown as a PNG file. */
	void saveImage()
	{
		if (photoViewer.getImage() == null)
			return;
		JFileChooser chooser = new JFileChooser();
		chooser.setSelectedFile(new File("image.png"));
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION && !writeImage(chooser.getSelectedFile()))
			JOptionPane.showMessageDialog(this, "Cannot save the image.", "Save Image", JOptionPane.ERROR_MESSAGE);
	}

	/** Turns recording on (choosing the folder every picture fetched goes into) or off. */
	void recordImage()
	{
		if (!recordItem.isSelected())
		{
			recordFolder = null;
			return;
		}
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
			recordFolder = chooser.getSelectedFile();
		recordItem.setSelected(recordFolder != null);
	}

	void nextImage()
	{
		observable.notifyObservers(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "nextImage"));
	}

	/** Closes the window and tells the observers. */
	void done()
	{
		photoViewer.stop();
		setVisible(false);
		dispose();
		observable.notifyObservers(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "PhotoViewerClose"));
	}
}
