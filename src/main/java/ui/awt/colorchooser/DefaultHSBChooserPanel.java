/*
 * Shows a square field of saturation and brightness for one hue, a vertical hue slider, a grid of
 * recently chosen colours and a line giving the red, green and blue values. Every change goes
 * through the colour selection model: clicks on the field, the slider and the recent swatches set
 * the model's colour, and updateChooser then moves the slider, rebuilds the gradient image when
 * the hue has changed and repaints. The gradient image comes from an HSBGradientFilter used as an
 * image producer, and it is rebuilt whenever the hue changes. The updating flag keeps the slider
 * from writing back into the model while updateChooser is moving it.
 */
package ui.awt.colorchooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Colour chooser panel in hue, saturation and brightness: a field of saturation (across) and
 * brightness (down) for the hue set on the slider, and the colours chosen recently.
 */
public class DefaultHSBChooserPanel extends AbstractColorChooserPanel
{
	/**
	 * Preferred width and height of the gradient field in pixels; the filter renders the image at
	 * this size and paintComponent scales it to the component.
	 */
	private static final int SIZE = 200;

	JComponent gradientPanel;
	HSBGradientFilter filter;
	private Image gradientImage;
	private JSlider hueSlider;
	private RecentSwatchPanel recentPanel;
	/**
	 * A single space gives the label a text height before any colour is shown.
	 */
	private final JLabel valueLabel = new JLabel(" ");
	/**
	 * True only while updateChooser sets the slider, so the slider's listener does not write back
	 * into the model.
	 */
	private boolean updating = false;

	@Override
	protected void buildChooser()
	{
		setLayout(new BorderLayout(5, 5));
		filter = new HSBGradientFilter(this, 0, SIZE, SIZE, 0f, 1f, 1f);
		gradientImage = createImage(filter);
		gradientPanel = new JComponent()
		{
			@Override
			protected void paintComponent(Graphics g)
			{
				g.drawImage(gradientImage, 0, 0, getWidth(), getHeight(), this);
				float[] hsb = currentHsb();
				// The marker sits at 1 minus saturation across and 1 minus brightness down, e.g. s
				// 0.25, b 0.75 on a 200 pixel field gives x 150, y 50.
				int x = (int)((1f - hsb[1]) * getWidth());
				int y = (int)((1f - hsb[2]) * getHeight());
				// Black on the bright upper half and white on the dark lower half, so the ring
				// stands out from the gradient under it.
				g.setColor(hsb[2] > 0.5f ? Color.black : Color.white);
				g.drawOval(x - 4, y - 4, 8, 8);
			}
		};
		gradientPanel.setPreferredSize(new Dimension(SIZE, SIZE));
		gradientPanel.addMouseListener(new PanelMousePressListener(this));
		gradientPanel.addMouseMotionListener(new PanelMouseDragListener(this));
		// Each release of the mouse on the field records the colour it ended on among the recent
		// colours.
		gradientPanel.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent e)
			{
				recentPanel.addRecentColor(getColorFromModel());
			}
		});
		hueSlider = new JSlider(JSlider.VERTICAL, 0, 359, 0);
		// Inverted so that hue 0 is at the top of the slider.
		hueSlider.setInverted(true);
		hueSlider.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				// JSlider.setValue fires this listener synchronously, so without this check
				// updateChooser would set the model's colour again.
				if(updating)
					return;
				float[] hsb = currentHsb();
				// Degrees become a 0..1 hue, e.g. 180 gives 0.5; saturation and brightness are
				// kept from the current colour.
				float h = hueSlider.getValue() / 360f;
				filter.configure(0, h, 1f, 1f);
				gradientImage = createImage(filter);
				gradientPanel.repaint();
				setHsbColor(h, hsb[1], hsb[2]);
			}
		});
		recentPanel = new RecentSwatchPanel();
		recentPanel.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				Color c = recentPanel.getColorForLocation(e.getX(), e.getY());
				// A press in the gaps outside the grid gives null and is ignored.
				if(c != null)
					getColorSelectionModel().setSelectedColor(c);
			}
		});
		JPanel recent = new JPanel(new BorderLayout());
		recent.add(new JLabel("Recent:"), BorderLayout.NORTH);
		recent.add(recentPanel, BorderLayout.CENTER);
		add(gradientPanel, BorderLayout.CENTER);
		add(hueSlider, BorderLayout.EAST);
		add(recent, BorderLayout.WEST);
		add(valueLabel, BorderLayout.SOUTH);
	}

	private float[] currentHsb()
	{
		Color c = getColorFromModel();
		// A model with no colour is treated as white, which gives hue 0, saturation 0, brightness
		// 1.
		if(c == null)
			c = Color.white;
		return Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
	}

	/**
	 * Chooses the colour of the hue, saturation and brightness (each clamped to 0..1). In the
	 * field, saturation and brightness fall from the top left corner: the filter gives them as
	 * 1 minus the fraction across and down.
	 */
	void setHsbColor(float h, float s, float b)
	{
		s = Math.max(0f, Math.min(1f, s));
		b = Math.max(0f, Math.min(1f, b));
		// The hue is not clamped; Color.getHSBColor uses only its fractional part.
		Color c = Color.getHSBColor(h, s, b);
		getColorSelectionModel().setSelectedColor(c);
	}

	@Override
	public void updateChooser()
	{
		float[] hsb = currentHsb();
		updating = true;
		// Rounding can give 360, e.g. hue 0.9995 gives 359.82, rounded 360; the modulo turns it
		// into 0, which is inside the slider's 0..359 range.
		hueSlider.setValue(Math.round(hsb[0] * 360) % 360);
		updating = false;
		// The image is rebuilt only when the hue really changed, so changes of saturation or
		// brightness only repaint.
		if(Math.abs(filter.getHue() - hsb[0]) > 1e-6)
		{
			filter.configure(0, hsb[0], 1f, 1f);
			gradientImage = createImage(filter);
		}
		Color c = getColorFromModel();
		if(c != null)
			valueLabel.setText("Red " + c.getRed() + "  Green " + c.getGreen() + "  Blue " + c.getBlue());
		gradientPanel.repaint();
	}

	@Override
	public String getDisplayName()
	{
		return "HSB";
	}

	@Override
	public Icon getSmallDisplayIcon()
	{
		return null;
	}

	@Override
	public Icon getLargeDisplayIcon()
	{
		return null;
	}
}
