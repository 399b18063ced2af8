/*
 * Holds the settings for drawing an elevation surface: a color contour with its clipping limits,
 * aspect and azimuth angles, elevation factor, edge drawing, contour count, alpha, tic interval
 * and units. setGlyph or setMap take the value range from elevation sources and push it into the
 * contour and both clippings, then mark the record as set. read0 and write0 plug into the
 * key=value line format driven by GlyphDataRecord.read and write, with the color contour nested as
 * its own block. The reflective field accessors try this class first and fall back to
 * GlyphDataRecord.
 */
package hec.map;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;

import rma.util.Clipping;
import rma.util.ColorContour;
import rma.util.RMAIO;
import rma.util.TerrainColorContour;

public class ElevationGlyphDataRecord extends GlyphDataRecord
		implements AsciiSerializable, ColorContourRecord, Serializable,
		Cloneable {

	/**
	 * Becomes true after setGlyph, setMap or any call of read0, whatever its key; setSet can also
	 * change it directly.
	 */
	protected boolean _set = false;

	protected boolean _autoContour = true;

	/**
	 * Brightness, saturation, scale-to-clipping and both clippings are read from and written to
	 * whichever contour is current, so replacing it through setColorContour or read0 also replaces
	 * all of those settings.
	 */
	protected ColorContour _colorContour = new TerrainColorContour();

	protected boolean _aspectEnabled = true;

	protected double _aspectAngle = 160.0;

	protected double _asimuthAngle = 30.0;

	protected double _elevFactor = 10.0;

	protected boolean _drawEdges = false;

	protected int _numberConturs = 20;

	protected float _alpha = 1.0f;

	protected double _ticInterval = 10.0;

	/**
	 * write0 leaves out the units when empty and the unit system when 0, so a record read back
	 * without those keys keeps these defaults.
	 */
	protected String _units = "";
	protected int _unitSystem = 0;

	public ElevationGlyphDataRecord() {
		super();
	}

	/**
	 * Copies the glyph's range into the contour and clippings; for a glyph spanning 12.5 to 300,
	 * the contour runs 12.5..300, the max clipping is 300 and the min clipping is 12.5.
	 */
	public void setGlyph(ElevationGlyph glyph) {
		double min = glyph.getMinimumElevation();
		double max = glyph.getMaximumElevation();
		getColorContour().setMinValue(min);
		getColorContour().setMaxValue(max);
		getMaxClipping().setValue(max);
		getMinClipping().setValue(min);
		_set = true;
	}

	public void setSet(boolean set) {
		_set = set;
	}

	public boolean isSet() {
		return _set;
	}

	@Override
	public void setMap(Collection maps) {
		// The search starts from the current contour range, so the range can only widen;
		// NEGATIVE_INFINITY in either bound means unset and is replaced by the first map's value.
		// Example: contour 5..50 with maps 0..40 and 10..80 gives 0..80. Entries that are not
		// ElevationMap are skipped, and an empty collection keeps the range but still resets the
		// clippings and marks the record set.
		double min = getColorContour().getMinValue();
		double max = getColorContour().getMaxValue();
		for (Iterator iter = maps.iterator(); iter.hasNext();) {
			Object o = iter.next();
			if (o instanceof ElevationMap) {
				double curMin = ((ElevationMap) o).getMinimumElevation();
				if (min == Double.NEGATIVE_INFINITY) {
					min = curMin;
				} else if (curMin < min) {
					min = curMin;
				}
				double curMax = ((ElevationMap) o).getMaximumElevation();
				if (max == Double.NEGATIVE_INFINITY) {
					max = curMax;
				} else if (curMax > max) {
					max = curMax;
				}
			}
		}
		getColorContour().setMinValue(min);
		getColorContour().setMaxValue(max);
		getMaxClipping().setValue(max);
		getMinClipping().setValue(min);
		_set = true;
	}

	@Override
	public Object clone() {
		// The contour gets its own clone, so the copy does not share the contour object, or the
		// clippings it holds, with this record.
		ElevationGlyphDataRecord rec = (ElevationGlyphDataRecord) super.clone();

		rec.setAutoContour(_autoContour);

		rec.setAspectAngle(_aspectAngle);

		rec.setAspectEnabled(_aspectEnabled);

		rec.setColorContour((ColorContour) _colorContour.clone());

		rec.setAsimuthAngle(_asimuthAngle);

		rec.setElevFactor(_elevFactor);

		rec.setDrawEdges(_drawEdges);

		rec.setNumberConturs(_numberConturs);

		rec.setUnits(_units);
		rec.setUnitSystem(_unitSystem);

		return rec;
	}

	public boolean getAutoContour() {
		return (_autoContour);
	}

	public void setAutoContour(boolean autoContour) {
		_autoContour = autoContour;
	}

	@Override
	public ColorContour getColorContour() {
		return (_colorContour);
	}

	public void setColorContour(ColorContour colorContour) {
		_colorContour = colorContour;
	}

	public double getBrightness() {
		return (_colorContour.getBrightness());
	}

	public void setBrightness(double value) {
		_colorContour.setBrightness(value);
	}

	public double getSaturation() {
		return (_colorContour.getSaturation());
	}

	public void setSaturation(double saturation) {
		_colorContour.setSaturation(saturation);
	}

	public boolean getAspectEnabled() {
		return (_aspectEnabled);
	}

	public void setAspectEnabled(boolean aspectEnabled) {
		_aspectEnabled = aspectEnabled;
	}

	public double getAspectAngle() {
		return (_aspectAngle);
	}

	public void setAspectAngle(double aspectAngle) {
		_aspectAngle = aspectAngle;
	}

	public double getAsimuthAngle() {
		return (_asimuthAngle);
	}

	public void setAsimuthAngle(double asimuthAngle) {
		_asimuthAngle = asimuthAngle;
	}

	public double getElevFactor() {
		return (_elevFactor);
	}

	public void setElevFactor(double elevFactor) {
		_elevFactor = elevFactor;
	}

	public boolean getDrawEdges() {
		return (_drawEdges);
	}

	public void setDrawEdges(boolean drawEdges) {
		_drawEdges = drawEdges;
	}

	public int getNumberConturs() {
		return (_numberConturs);
	}

	public void setNumberConturs(int numberConturs) {
		_numberConturs = numberConturs;
	}

	public Clipping getMinClipping() {
		return (_colorContour.getMinClipping());
	}

	public void setMinClipping(Clipping clipping) {
		_colorContour.setMinClipping(clipping);
	}

	public Clipping getMaxClipping() {
		return (_colorContour.getMaxClipping());
	}

	public void setMaxClipping(Clipping clipping) {
		_colorContour.setMaxClipping(clipping);
	}

	public boolean getScaleToClipping() {
		return (_colorContour.getScaleToClipping());
	}

	public void setScaleToClipping(boolean autoClipping) {
		_colorContour.setScaleToClipping(autoClipping);
	}

	@Override
	public double getTicInterval() {
		return (_ticInterval);
	}

	public void setTicInterval(double ticInterval) {
		_ticInterval = ticInterval;
	}

	public boolean getSet() {
		return (_set);
	}

	@Override
	public float getAlpha() {
		return (_alpha);
	}

	public void setAlpha(float alpha) {
		_alpha = alpha;
	}

	@Override
	public String getUnits() {
		return (_units);
	}

	public void setUnits(String units) {
		_units = units;
	}

	@Override
	public int getUnitSystem() {
		return (_unitSystem);
	}

	public void setUnitSystem(int unitSystem) {
		_unitSystem = unitSystem;
	}

	@Override
	protected void read0(String type, String param, BufferedReader inFile) {
		// Dispatches on the key name, and keys it does not know are ignored. Boolean parsing turns
		// any text other than "true" into false. The Double and Integer constructors throw
		// NumberFormatException on bad text, and that exception is not caught here.
		if (type.compareTo("AutoContour") == 0) {
			setAutoContour((new Boolean(param)).booleanValue());
		} else if (type.compareTo("AspectEnabled") == 0) {
			setAspectEnabled((new Boolean(param)).booleanValue());
		} else if (type.compareTo("AspectAngle") == 0) {
			setAspectAngle((new Double(param)).doubleValue());
		} else if (type.compareTo("AsimuthAngle") == 0) {
			setAsimuthAngle((new Double(param)).doubleValue());
		} else if (type.compareTo("ElevFactor") == 0) {
			setElevFactor((new Double(param)).doubleValue());
		} else if (type.compareTo("DrawEdges") == 0) {
			setDrawEdges((new Boolean(param)).booleanValue());
		} else if (type.compareTo("NumberConturs") == 0) {
			setNumberConturs((new Integer(param)).intValue());
		} else if (type.compareTo("TicInterval") == 0) {
			_ticInterval = (new Double(param)).doubleValue();
		} else if (type.compareTo("ColorContour") == 0) {
			try {
				// The value is a class name, instantiated through its no-argument constructor; the
				// new contour then reads its own lines from the same reader. If the instance is
				// not a ColorContour, the current contour is kept. Any failure is printed and
				// swallowed.
				Class<?> _class = Class.forName(param);
				Object o = _class.newInstance();
				if (o instanceof ColorContour) {
					_colorContour = (ColorContour) o;
					_colorContour.read(inFile);
				}
			} catch (Exception e) {
				System.out.println("Error reading Color Contour.  " + e);
			}
		} else if (type.compareTo("Units") == 0) {
			_units = param;
		} else if (type.compareTo("UnitSystem") == 0) {
			setUnitSystem(RMAIO.parseInt(param));
		}
		_set = true;
	}

	@Override
	protected void write0(BufferedWriter outFile) throws IOException {
		// Keys are written in a fixed order; the contour writes its own block, followed by the
		// ColorContourEnd line.
		outFile.write("TicInterval" + "=" + getTicInterval());
		outFile.newLine();

		outFile.write("AutoContour" + "=" + getAutoContour());
		outFile.newLine();

		outFile.write("AspectEnabled" + "=" + getAspectEnabled());
		outFile.newLine();

		outFile.write("AspectAngle" + "=" + Double.toString(getAspectAngle()));
		outFile.newLine();

		outFile.write("AsimuthAngle" + "=" + Double.toString(getAsimuthAngle()));
		outFile.newLine();

		outFile.write("ElevFactor" + "=" + Double.toString(getElevFactor()));
		outFile.newLine();

		outFile.write("DrawEdges" + "=" + getDrawEdges());
		outFile.newLine();

		outFile.write("NumberConturs" + "=" + Integer.toString(getNumberConturs()));
		outFile.newLine();

		_colorContour.write(outFile);
		outFile.write("ColorContourEnd");
		outFile.newLine();

		if (_units != null && _units.length() > 0) {
			outFile.write("Units" + "=" + _units);
			outFile.newLine();
		}
		if (_unitSystem != 0) {
			outFile.write("UnitSystem" + "=" + _unitSystem);
			outFile.newLine();
		}
	}

	@Override
	public int getParamId() {
		// Returns -1 here; GridGlyphDataRecord overrides it.
		return (-1);
	}

	@Override
	public Object getFieldObject(Field field) {
		Object obj = null;
		try {
			obj = field.get(this);
		} catch (IllegalAccessException e) {
			obj = super.getFieldObject(field);
		}
		return (obj);
	}

	@Override
	public boolean setFieldObject(Field field, Object value) {
		// Returns true when the direct set works; on an access or argument error, the result comes
		// from GlyphDataRecord's version, which returns false on the same errors.
		boolean status = true;
		try {
			field.set(this, value);
		} catch (IllegalAccessException ex) {
			status = super.setFieldObject(field, value);
		} catch (IllegalArgumentException ex) {
			status = super.setFieldObject(field, value);
		}

		return (status);
	}
}
