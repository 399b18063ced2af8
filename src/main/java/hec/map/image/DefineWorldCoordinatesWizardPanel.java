/*
 * One wizard page with editable north, west, south and east values for a single image file; the
 * page is named by the file's absolute path. The constructor lays out a label and a field for each
 * side, then calls readWorldFile, which fills the fields when a world file is found. The back and
 * next panel names are only stored for the wizard to read.
 */
package hec.map.image;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.RMADecimalField;
import rma.awt.RMAInsets;

/**
 * One wizard page per image: the world extent of the image (north, west, south, east). When the
 * image has a world file beside it (.wld or the extension's first and last letters plus "w", e.g.
 * .tfw, .jgw) the extent is filled from it.
 */
public class DefineWorldCoordinatesWizardPanel extends JPanel
{
	File file;
	String backPanelName;
	String nextPanelName;
	RMADecimalField northField = new RMADecimalField();
	RMADecimalField westField = new RMADecimalField();
	RMADecimalField southField = new RMADecimalField();
	RMADecimalField eastField = new RMADecimalField();

	public DefineWorldCoordinatesWizardPanel(File file)
	{
		super(new GridBagLayout());
		this.file = file;
		setName(file.getAbsolutePath());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = RMAInsets.insets(5, 5, 0, 5);
		c.gridwidth = 2;
		add(new JLabel("Image: " + file.getName()), c);
		String[] labels = {"North:", "West:", "South:", "East:"};
		RMADecimalField[] fields = {northField, westField, southField, eastField};
		c.gridwidth = 1;
		for (int i = 0; i < labels.length; i++)
		{
			c.gridy = i + 1;
			c.gridx = 0;
			c.weightx = 0;
			c.fill = GridBagConstraints.NONE;
			add(new JLabel(labels[i]), c);
			c.gridx = 1;
			c.weightx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			add(fields[i], c);
		}
		c.gridy = labels.length + 1;
		c.weighty = 1;
		// An empty label with weighty 1 takes up the spare height, so the rows stay at the top.
		add(new JLabel(""), c);
		readWorldFile();
	}

	/**
	 * A world file holds six lines: pixel width, two rotation terms, pixel height (negative), and
	 * the center of the upper-left pixel.
	 */
	void readWorldFile()
	{
		String path = file.getPath();
		int dot = path.lastIndexOf('.');
		if (dot < 0) return;
		String ext = path.substring(dot + 1);
		String base = path.substring(0, dot + 1);
		// For "map.tif" the first candidate is "map.tfw". An extension shorter than two letters
		// goes straight to "map.wld".
		File world = ext.length() >= 2 ? new File(base + ext.charAt(0) + ext.charAt(ext.length() - 1) + "w") : null;
		if (world == null || !world.exists()) world = new File(base + "wld");
		if (!world.exists()) return;
		try (BufferedReader in = new BufferedReader(new FileReader(world)))
		{
			double[] v = new double[6];
			// If a line is missing, readLine returns null and trim throws; a line that is not a
			// number makes parseDouble throw. Both errors are caught below before any field is
			// set.
			for (int i = 0; i < 6; i++) v[i] = Double.parseDouble(in.readLine().trim());
			// The image is decoded only to learn its pixel size. If ImageIO cannot read the format
			// it returns null, and the fields are left unchanged.
			BufferedImage image = ImageIO.read(file);
			if (image == null) return;
			// Half a pixel is taken from the upper-left pixel center to reach the image edge. With
			// v[0]=2, v[3]=-2, v[4]=101 and v[5]=499, west is 100 and north is 500.
			double west = v[4] - v[0] / 2, north = v[5] - v[3] / 2;
			westField.setValue(west);
			northField.setValue(north);
			// For a 50×40 image this gives east 100+2·50=200 and south 500−2·40=420.
			eastField.setValue(west + v[0] * image.getWidth());
			southField.setValue(north + v[3] * image.getHeight());
		}
		catch (IOException | RuntimeException e)
		{
			System.out.println("DefineWorldCoordinatesWizardPanel: can't read world file " + world + " " + e);
		}
	}

	public String getBackPanelName()
	{
		return backPanelName;
	}

	public void setBackPanelName(String name)
	{
		backPanelName = name;
	}

	public String getNextPanelName()
	{
		return nextPanelName;
	}

	public void setNextPanelName(String name)
	{
		nextPanelName = name;
	}

	public double getNorthingCoordinate()
	{
		return northField.getValue();
	}

	public double getWestingCoordinate()
	{
		return westField.getValue();
	}

	public double getSouthCoordinate()
	{
		return southField.getValue();
	}

	public double getEastingCoordinate()
	{
		return eastField.getValue();
	}
}
