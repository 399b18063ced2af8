package rma.util;

import hec.io.AsciiSerializable;
import hec.map.dlg.DlgGlyph;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JPanel;

/*
 * Contours map the atomic unit of data (a non-integer data value)
 * into a gray or color value.  This is used to generate data
 * maps from gridded data sets. 
 */
public abstract class ColorContour implements AsciiSerializable, Serializable, Cloneable
{
	/**
	 * Used as the neutral setting; 1.0 leaves components as getRGB0 set them, before clamping.
	 */
	protected double _sat = 1.0;
	protected double _bright = 1.0;
	protected double _min = Double.NEGATIVE_INFINITY;
	protected double _max = Double.NEGATIVE_INFINITY;
	/**
	 * Kept equal to _max - _min only through setMinValue and setMaxValue; assigning _min or _max
	 * directly leaves it stale.
	 */
	protected double _maxMinusMin = Double.NEGATIVE_INFINITY;

	protected Clipping _maxClip = new Clipping();
	protected Clipping _minClip = new Clipping();
	protected boolean _scaleToClipping = false;

	/**
	 * Transient and set only in the constructor, which deserialization does not run, so it is null
	 * on a deserialized object.
	 */
	protected transient PropertyChangeSupport mPropertyChangeSupport = null;
	/**
	 * Maps display name to class name; as a TreeMap, getTypes returns the names in sorted order.
	 */
	static protected Map _typeToClass = new TreeMap();

	static
	{
		_typeToClass.put("Aspect Shading", "rma.util.AspectShadingColorContour");
		_typeToClass.put("Precipitation", "rma.util.PrecipColorContour");
		_typeToClass.put("Grayscale", "rma.util.GrayscaleColorContour");
		_typeToClass.put("Red-Green-Blue", "rma.util.RGBColorContour");
		_typeToClass.put("Terrain", "rma.util.TerrainColorContour");
		_typeToClass.put("Linear", "rma.util.LinearColorContour");
		_typeToClass.put("Water Depth", "rma.util.WaterDepthColorContour");
	}

	public ColorContour()
	{
		mPropertyChangeSupport = new PropertyChangeSupport(this);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		mPropertyChangeSupport.addPropertyChangeListener(listener);
	}
	public void removePropertyChangeSupport(PropertyChangeListener listener)
	{
		mPropertyChangeSupport.removePropertyChangeListener(listener);
	}

	public void addExtras(JPanel panel, Observer observer)
	{
	}

	/**
	 * Reverse lookup by exact class name, so an unregistered subclass yields null.
	 */
	public static Object getType(ColorContour contour)
	{
		Object type = null;
		String className = contour.getClass().getName();
		Iterator i = _typeToClass.keySet().iterator();
		while(i.hasNext())
		{
			type = i.next();
			Object value = _typeToClass.get(type);
			if (value.equals(className))
				return type;
		}
		return null;
	}

	public void setScaleToClipping(boolean scale)
	{
		_scaleToClipping = scale;
	}
	public boolean getScaleToClipping()
	{
		return _scaleToClipping;
	}

	public static Object[] getTypes()
	{
		Set set = _typeToClass.keySet();
		// Returns null rather than an empty array when no types are registered.
		if (set.size() < 1)
			return null;
		Object[] array = set.toArray();
		return array;
	}

	/**
	 * Returns null for a null or unknown type, or if the class cannot be loaded or has no
	 * accessible no-argument constructor.
	 */
	public static ColorContour getInstanceForType(Object type)
	{
		if (type == null)
			return null;
		Object className = _typeToClass.get(type);
		if (className == null)
			return null;

		ColorContour contour = null;
		try
		{
			Class theClass = Class.forName(className.toString());
			contour = (ColorContour) theClass.newInstance();
		}
		catch (Exception e)
		{
			return null;
		}

		return contour;
	}

    /**
     * Clone the object (very useful)
     * @return A clone of the object.
     */
	public Object clone()
	{
		Object object = null;
		try
		{
			// super.clone is shallow; copyInto then gives the copy its own Clipping objects so
			// edits do not reach the original.
			object = super.clone();
			copyInto((ColorContour) object);
		}
		catch (Exception e)
		{
			System.out.println(e);
		}
		return object;
	}
	public void copyInto(ColorContour destination)
	{
		destination.setSaturation(_sat);
		destination.setBrightness(_bright);
		// Both setters recompute _maxMinusMin, so the destination's is correct after the second
		// call.
		destination.setMinValue(_min);
		destination.setMaxValue(_max);
		destination.setMaxClipping((Clipping) _maxClip.clone());
		destination.setMinClipping((Clipping) _minClip.clone());
		destination.setScaleToClipping(_scaleToClipping);
	}

	public double getMinValue()
	{
		return _min;
	}
	public void setMinValue(double min)
	{
		_min = min;
		_maxMinusMin = _max - _min;
	}
	public double getMaxValue()
	{
		return _max;
	}
	public void setMaxValue(double max)
	{
		_max = max;
		_maxMinusMin = _max - _min;
	}
	public double getSaturation()
	{
		return _sat;
	}
	public void setSaturation(double saturation)
	{
		_sat = saturation;
	}
	public double getBrightness()
	{
		return _bright;
	}
	public void setBrightness(double brightness)
	{
		_bright = brightness;
	}

	public Clipping getMaxClipping()
	{
		return _maxClip;
	}

	public void setMaxClipping(Clipping maxClip)
	{
		_maxClip = maxClip;
	}

	public Clipping getMinClipping()
	{
		return _minClip;
	}

	public void setMinClipping(Clipping minClip)
	{
		_minClip = minClip;
	}

	/**
	 * This method fills in the color components for the color contour, implemented by classes derived from this
	 * base class
	 * @param rgb receives the red, green and blue components
	 * @param inData the double value we will use to determine the color
	 * @param min the lower end of the scale
	 * @param max the upper end of the scale
	 */
	protected abstract void getRGB0(double[] rgb, double inData, double min, double max);

	/**
	 * Fills rgb with the colour at the value's place between min and max on a scale of colours
	 * spaced evenly from the first (min) to the last (max); values outside are held at the ends.
	 * An undefined value gets the no-colour signal (all components Integer.MAX_VALUE).
	 */
	protected static void interpolate(double[] rgb, double inData, double min, double max, Color[] scale)
	{
		if(!RMAConst.isValidValue(inData))
		{
			rgb[0] = rgb[1] = rgb[2] = Integer.MAX_VALUE;
			return;
		}
		double t = max > min ? (inData - min) / (max - min) : 0.0;
		t = Math.max(0.0, Math.min(1.0, t)) * (scale.length - 1);
		int i = Math.min((int)t, scale.length - 2);
		double f = t - i;
		Color a = scale[i];
		Color b = scale[i + 1];
		rgb[0] = a.getRed() + (b.getRed() - a.getRed()) * f;
		rgb[1] = a.getGreen() + (b.getGreen() - a.getGreen()) * f;
		rgb[2] = a.getBlue() + (b.getBlue() - a.getBlue()) * f;
	}

	/**
	 * This method returns the color for the color contour based on the current instance variable most specifically implemented by classes derived from this
	 * base class
	 * @param inData the double value we will use to determine the color
	 * @return the color associated with the contour for this object
	 */
	public Color getColor(double inData)
	{
		return getColor(inData, 1.0);
	}

	/**
	 * This method returns the color for the color contour based on the current instance variable most specifically implemented by classes derived from this
	 * base class
	 * @param inData the double value we will use to determine the color
	 * @param alphaScale the amount to scale the red, green and blue components by [0-1]
	 * @return the color associated with the contour for this object
	 */
	public Color getColor(double inData, double alphaScale)
	{
		return new Color(getRGB(inData, alphaScale), true);
	}
	public int getRGB(double inData, double alphaScale)
	{
		return getRGB(new double[3], inData, alphaScale);
	}
	/**
	 * Min clipping is tested first and wins if both ranges cover the value; equality with a clip
	 * value falls through to the normal scale.
	 */
	public int getRGB(double[] rgb, double inData, double alphaScale)
	{
		// default full opacity
		int alpha = 255;

		// if value is below min clipping then it has a different alpha possibly
		if (_minClip._enabled && inData < _minClip.getValue())
		{
			rgb[0] = _minClip.getColor().getRed();
			rgb[1] = _minClip.getColor().getGreen();
			rgb[2] = _minClip.getColor().getBlue();
			alpha = _minClip.getColor().getAlpha();
		}
		else if (_maxClip._enabled && inData > _maxClip.getValue())
		{
			rgb[0] = _maxClip.getColor().getRed();
			rgb[1] = _maxClip.getColor().getGreen();
			rgb[2] = _maxClip.getColor().getBlue();
			alpha = _maxClip.getColor().getAlpha();
		}
		else
		{
			// With _scaleToClipping, an enabled clip value replaces the range end, so the scale
			// spans the unclipped band.
			double min = 0;
			double max = 0;
			if (_minClip.getEnabled() && _scaleToClipping)
				min = _minClip.getValue();
			else
				min = _min;
			if (_maxClip.getEnabled() && _scaleToClipping)
				max = _maxClip.getValue();
			else
				max = _max;
			getRGB0(rgb, inData, min, max);
			// All three components at Integer.MAX_VALUE is the subclass's signal for no color; 0
			// is transparent black.
			if (rgb[0] == Integer.MAX_VALUE && rgb[1] == Integer.MAX_VALUE && rgb[2] == Integer.MAX_VALUE)
				return 0;
		}

		// Scale the color components by the specified factor
		rgb[0] *= alphaScale;
		rgb[1] *= alphaScale;
		rgb[2] *= alphaScale;

		// Apply the saturation control
		double invSat = 1.0 - _sat;
		double rsat = (255.0 - rgb[0]) * invSat;
		double gsat = (255.0 - rgb[1]) * invSat;
		double bsat = (255.0 - rgb[2]) * invSat;

		// Apply the brightness control
		int r = (int) ((rgb[0] + rsat) * _bright);
		if (r < 0)
			r = 0;
		else if (r > 255)
			r = 255;
		int g = (int) ((rgb[1] + gsat) * _bright);
		if (g < 0)
			g = 0;
		else if (g > 255)
			g = 255;
		int b = (int) ((rgb[2] + bsat) * _bright);
		if (b < 0)
			b = 0;
		else if (b > 255)
			b = 255;

		// Packs ARGB; alpha is 255 unless a clipping color supplied its own.
		return (alpha & 0xff) << 24 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff) << 0;
	}

	public void read(BufferedReader reader) throws IOException
	{
		String line = reader.readLine();
		// Reads key=value lines until one containing ColorContourEnd or end of input; the end line
		// is consumed.
		while ((line != null) && ((line.indexOf("ColorContourEnd")) < 0))
		{
			String type = RMAIO.getType(line, "=");
			String param = RMAIO.getParam(line, "=");
			if (type.compareTo("MinValue") == 0)
				setMinValue(RMAIO.parseDouble(param));
			else if (type.compareTo("MaxValue") == 0)
				setMaxValue(RMAIO.parseDouble(param));
			else if (type.compareTo("Saturation") == 0)
				setSaturation(RMAIO.parseDouble(param));
			else if (type.compareTo("Brightness") == 0)
				setBrightness(RMAIO.parseDouble(param));
			else if (type.compareTo("MaxClippingColor") == 0)
			{
				Color color = null;
				try
				{
					// Accepts the packed ARGB int that write emits, often negative for opaque
					// colors, and otherwise a color string.
					int raster = Integer.parseInt(param);
					color = new Color(raster, true);
				}
				catch (Exception e)
				{
					color = DlgGlyph.colorFromString(param);
				}
				getMaxClipping().setColor(color);
			}
			else if (type.compareTo("MaxClippingValue") == 0)
				getMaxClipping().setValue(RMAIO.parseDouble(param));
			else if (type.compareTo("MaxClippingEnabled") == 0)
				getMaxClipping().setEnabled(new Boolean(param).booleanValue());
			else if (type.compareTo("MinClippingColor") == 0)
			{
				Color color = null;
				try
				{
					int raster = Integer.parseInt(param);
					color = new Color(raster, true);
				}
				catch (Exception e)
				{
					color = DlgGlyph.colorFromString(param);
				}
				getMinClipping().setColor(color);
			}
			else if (type.compareTo("MinClippingValue") == 0)
				getMinClipping().setValue(RMAIO.parseDouble(param));
			else if (type.compareTo("MinClippingEnabled") == 0)
				getMinClipping().setEnabled(new Boolean(param).booleanValue());
			else if (type.compareTo("ScaleToClipping") == 0)
				_scaleToClipping = new Boolean(param).booleanValue();
			else
				read0(type, param, reader);
			line = reader.readLine();
		}
	}

	/**
	 * Derived classes override this to read their unique character specifications
	 */
	protected void read0(String type, String param, BufferedReader reader)
	{
	}

	public void write(BufferedWriter writer) throws IOException
	{
		// No ColorContourEnd line is written here; read stops only at that line or end of input.
		writer.write("ColorContour=" + getClass().getName());
		writer.newLine();
		writer.write("MinValue=" + Double.toString(getMinValue()));
		writer.newLine();
		writer.write("MaxValue=" + Double.toString(getMaxValue()));
		writer.newLine();
		writer.write("Saturation=" + Double.toString(getSaturation()));
		writer.newLine();
		writer.write("Brightness=" + Double.toString(getBrightness()));
		writer.newLine();
		writer.write("MaxClippingColor=" + getMaxClipping().getColor().getRGB());
		writer.newLine();
		writer.write("MaxClippingValue=" + Double.toString(getMaxClipping().getValue()));
		writer.newLine();
		writer.write("MaxClippingEnabled=" + getMaxClipping().getEnabled());
		writer.newLine();
		writer.write("MinClippingColor=" + getMinClipping().getColor().getRGB());
		writer.newLine();
		writer.write("MinClippingValue=" + Double.toString(getMinClipping().getValue()));
		writer.newLine();
		writer.write("MinClippingEnabled=" + getMinClipping().getEnabled());
		writer.newLine();
		writer.write("ScaleToClipping=" + _scaleToClipping);
		writer.newLine();
	}

	/**
	 * Returns null both for an inaccessible field and for a field holding null.
	 */
	public Object getFieldObject(Field field)
	{
		try
		{
			return field.get(this);
		}
		catch (IllegalAccessException iae)
		{
			return null;
		}
	}

	public boolean setFieldObject(Field field, Object object)
	{
		try
		{
			// Fails with false on access denial or a value of the wrong type.
			field.set(this, object);
			return true;
		}
		catch (IllegalAccessException iae)
		{
			return false;
		}
		catch (IllegalArgumentException iae)
		{
			return false;
		}
	}
}
