package rma.util;

/**
 * Names of the fill patterns FillPatternFactory draws and the dash patterns of line styles.
 */
public class RmaDrawConst
{
	/** Fill pattern names by type: solid, horizontal, vertical, forward and backward diagonal, cross. */
	public static final String[] FILL_PATTERN_NAMES = {"Solid", "Horizontal", "Vertical",
		"Forward Diagonal", "Backward Diagonal", "Cross", "Diagonal Cross"};

	/** Solid lines have no dash pattern. */
	public static final float[] SOLID_STYLE_PATTERN = null;
	public static final float[] DASH_STYLE_PATTERN = {8f, 4f};
	public static final float[] DOT_STYLE_PATTERN = {2f, 3f};
	public static final float[] DASHDOT_STYLE_PATTERN = {8f, 3f, 2f, 3f};
	public static final float[] DASHDOTDOT_STYLE_PATTERN = {8f, 3f, 2f, 3f, 2f, 3f};

	private RmaDrawConst()
	{
	}

	/** The fill pattern type of a name (any case) or of a type number; solid (0) when unknown. */
	public static int lookupFillPattern(String name)
	{
		if(name == null)
			return 0;
		for(int i = 0; i < FILL_PATTERN_NAMES.length; i++)
			if(FILL_PATTERN_NAMES[i].equalsIgnoreCase(name.trim()))
				return i;
		int type = RMAIO.parseInt(name, 0);
		return type >= 0 && type < FILL_PATTERN_NAMES.length ? type : 0;
	}

	public static String lookupFillPatternName(int type)
	{
		return type >= 0 && type < FILL_PATTERN_NAMES.length ? FILL_PATTERN_NAMES[type] : FILL_PATTERN_NAMES[0];
	}
}
