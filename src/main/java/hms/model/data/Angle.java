package hms.model.data;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Provides geographical angle functionality.
 *
 */
public class Angle implements Comparable
{
	/**
	 * Holds the value in decimal degrees. The value -3.4028234663852886E38 marks it as unset:
	 * isValid rejects it and getRadians passes it through unchanged.
	 */
	private double degrees;

	/**
	 * Parsing and formatting use the default locale. All instances share this one formatter.
	 */
	private static final NumberFormat formatter = NumberFormat.getInstance();

    private Source parent;

	/**
	 * Default constructor.
	 */
	public Angle()
	{
		reset();
        parent = null;
	}

    /**
     * Constructor tying this object to a parent.
     * @param p Parent to appear in notifications of changes.
     */
    public Angle(Source p)
    {
        reset();
        parent = p;
    }

	/**
	 * Constructs a new Angle identical to the passed Angle, but with
	 * a different parent.
	 */
	public Angle(Angle t, Source p)
	{
		// setDegrees runs before the parent is assigned, so the new parent gets no change
		// notification. The field starts at 0.0, so a source within 2.78e-5 of zero leaves this
		// copy at exactly 0.0.
		double d = t.getDegrees();
		setDegrees(d);
        parent = p;
	}

	/**
	 * Returns to the initial state.
	 */
	public void reset()
	{
		setDegrees(-3.4028234663852886E38);
	}

	/**
	 * Sets the value in Degrees.
	 */
	public void setDegrees(double value)
	{
        // A value within 2.78e-5 degrees of the current one is ignored, and no change is fired for
        // it. Without a parent the call fails with a null pointer, which is caught, so no one is
        // notified.
        if(isNearValue(value)) return;
		degrees = value;
        try { parent.fireChanged(); }
        catch(NullPointerException npe) { }
	}

	/**
	 * Sets the value from components.
	 */
	public int setDms(int d, int m, int s)
	{
		// The sign is carried only by the degree part. Minutes and seconds must be non-negative,
		// and -1 reports a rejected input.
		if(m < 0) return -1;
		if(s < 0) return -1;
		double deg = toDegrees(d, m, s);
		setDegrees(deg);
		return 0;
	}

	/**
	 * Sets the value from components.
	 */
	public int setDmsText(String d, String m, String s)
	{
		Number deg, min, sec;
		try
		{
			// Any unparsable part returns -1. Fractions are dropped by intValue, so "12.9" gives
			// 12.
			deg = formatter.parse(d);
			min = formatter.parse(m);
			sec = formatter.parse(s);
		}
		catch(ParseException pe)
		{
			return -1;
		}
		return setDms(deg.intValue(), min.intValue(), sec.intValue());
	}

	/**
	 * Sets the value from packed dms.
	 */
	public int setDmsPacked(long packed)
	{
		// Packed as degrees*10000 + minutes*100 + seconds. For example, -1234530 gives d=-123,
		// m=45, s=30, because the remainder is taken as an absolute value.
		int d = (int) packed / 10000;
		int m = (int) Math.abs(packed - (d * 10000)) / 100;
		int s = (int) Math.abs(packed - (d * 10000)) - (m * 100);
		return setDms(d, m, s);
	}

	/**
	 * Gets the value in Degrees.
	 */
	public double getDegrees()
	{
		return degrees;
	}

	/**
	 * Gets the degree component.
	 */
	public String getDegreePart()
	{
		long l = toDms()[0];
		String s = new String(formatter.format(l));
		return s;
	}

	/**
	 * Gets the minutes component.
	 */
	public String getMinutePart()
	{
		long l = toDms()[1];
		String s = new String(formatter.format(l));
		return s;
	}

	/**
	 * Gets the seconds component.
	 */
	public String getSecondPart()
	{
		long l = toDms()[2];
		String s = new String(formatter.format(l));
		return s;
	}

	/**
	 * Converts components to a value in degrees.
	 */
	public static double toDegrees(int d, int m, int s)
	{
		// Integer.MIN_VALUE in any part yields the unset value.
		if(d == Integer.MIN_VALUE || 
		   m == Integer.MIN_VALUE || 
		   s == Integer.MIN_VALUE)
		{
			return -3.4028234663852886E38;
		}
		
		// Overflow carries upward, away from zero when d is negative. For example, (10, 75, 90)
		// becomes (11, 16, 30), which is 11.275 degrees.
		if(s > 59)
		{
			m = m + (s / 60);
			s = s % 60;
		}
		
		if(m > 59)
		{
			int buf = m / 60;
			m = m % 60;
			if(d < 0) d = d - buf;
			else      d = d + buf;
		}
		
		double deg = -3.4028234663852886E38;
		// A d of 0 always takes the positive branch, so no value between 0 and -1 degree can be
		// built here.
		if(d < 0) deg = (double) d - ((double) m / 60.0) - ((double) s / 3600.0);
		else      deg = (double) d + ((double) m / 60.0) + ((double) s / 3600.0);
		return deg;
	}

	/**
	 * Gets the value in Radians.
	 */
	public double getRadians()
	{
		if(degrees == -3.4028234663852886E38) return -3.4028234663852886E38;
		return Math.PI * degrees / 180.0;
	}

	/**
	 * Performs conversion into components.
	 */
	public int[] toDms()
	{
		int d, m, s, buf;
		if(degrees == -3.4028234663852886E38)
			return new int[] { Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE };
		
		// Truncating toward zero keeps the sign on d and leaves minutes and seconds as magnitudes.
		// Rounded seconds can reach 60 and are carried up. For example, 10.99999 gives (11, 0, 0).
		if(degrees < 0) d = (int) Math.ceil(degrees);
		else            d = (int) Math.floor(degrees);
		double digits = Math.abs(degrees - d);
		m = (int) (digits * 60.0);
		s = (int) Math.round((digits - ((double) m / 60.0))*3600.0);
		if(s > 59)
		{
			m = m + (s / 60);
			s = s % 60;
		}

		if(m > 59)
		{
			buf = m / 60;
			m = m % 60;
			if(d < 0) d = d - buf;
			else      d = d + buf;
		}

		int[] retval = new int[] { d, m, s };
		return retval;
	}

	/**
	 * Sets the value from packed dms, as setDmsPacked.
	 */
	public int setValue(long packed)
	{
		return setDmsPacked(packed);
	}

	/**
	 * True when a value is set, as isValid.
	 */
	public boolean isDefined()
	{
		return isValid();
	}

	/**
	 * Checks correctness.
	 */
	public boolean isValid()
	{
		if(degrees == -3.4028234663852886E38) return false;
		// Exactly zero is treated as invalid, just like the unset value.
		if(degrees == 0.0)     return false;
		return true;
	}

	/**
	 * Returns true if the passed Angle is within 2.78e-5 degrees
	 * of this Angle.
	 */
	public boolean isNear(Angle a)
	{
		// 0.0000278 degrees is about 0.1 arc second.
		if(Math.abs(degrees - a.getDegrees()) < 0.0000278) return true;
		return false;
	}
    /** Close to this value. */
    public boolean isNearValue(double v)
    {
		if(Math.abs(degrees - v) < 0.0000278) return true;
		return false;
    }

	/**
	 * Compares this object with the specified object for order.
	 * Returns a negative integer, zero, or a positive integer as this 
	 * object is less than, equal to, or greater than the specified object.
	 */
	@Override
	public int compareTo(Object o)
	{
		Angle a = (Angle) o;
		// Angles within this tolerance compare as equal. A non-Angle argument fails the cast.
		if(isNear(a)) return 0;
		if((getDegrees() - a.getDegrees()) < 0.0) return -1;
		return 1;
	}
}
