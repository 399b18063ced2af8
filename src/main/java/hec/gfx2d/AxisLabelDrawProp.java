package hec.gfx2d;

import java.io.BufferedReader;
import java.io.BufferedWriter;

import rma.util.RMAIO;

/**
 * Contains all properties for an AxisLabel.
 *
 * @see AxisLabel
 */
public class AxisLabelDrawProp extends G2dLabelDrawProp { 
	//register the defaults.
	static { 
		// Runs once when the class loads. It registers the "AxisLabel_" defaults before loading
		// saved plot defaults for this class.
		G2dLabelDrawProp.registerDefaults("AxisLabel_");
		PlotDefaults.getDefaults().loadPlotComponentDefaults(AxisLabelDrawProp.class);
	}

	public AxisLabelDrawProp() {
		super("AxisLabel_");
		// AxisLabel rebuilds its text from the axis on each paint, so the text property is not
		// written out.
		SAVE_TEXT_PROPERTY=false;
	}

	public static boolean writeDefaults() {
		BufferedWriter bw = PlotDefaults.getDefaults().getBufferedWriter(AxisLabelDrawProp.class);
		if (bw==null) return (false);
		String indent=PropertiesSerializer.getIndent();
		// Returns false when no writer is available. Otherwise it opens a "Label Begin" block and
		// raises the recursion level before writing.
		RMAIO.fout(bw, indent + "Label Begin");
		PropertiesSerializer.incrementRecursion();
		return (writeDefaults("AxisLabel_", bw));
	}

	public static String getFileName() {
		return "AxisLabelDrawProp.properties";
	}

	/** Reads the block that writeDefaults wrote and makes its values the defaults. */
	public static Boolean loadDefaults(BufferedReader br) {
		return Boolean.valueOf(loadDefaults(br, new AxisLabelDrawProp(), "AxisLabel_"));
	}

	public static void setDefaults(G2dLabelDrawProp drawProp) {
		G2dLabelDrawProp.setDefaults( drawProp, "AxisLabel_" );
	}

	//Clones this object, falling back to a copy when cloning is not supported.
	public Object getClone() {
		try{
			return clone();
		}
		catch (CloneNotSupportedException e) {
			// The fallback is a plain G2dLabelDrawProp copy, not an AxisLabelDrawProp.
			return new G2dLabelDrawProp(this);
		}
	}

	public void set(G2dLabelDrawProp drawProp) {
		super.set(drawProp);
	}

	public void writeProperties(BufferedWriter bw, String id) {
		// Cleared again before every write, so a value set elsewhere cannot cause the text to be
		// saved.
		SAVE_TEXT_PROPERTY=false;
		super.writeProperties(bw, id);
	}

}
