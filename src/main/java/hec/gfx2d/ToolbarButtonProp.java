/*
 * Holds one toolbar button's settings as public strings and round-trips them through the shared
 * key=value text form: writeProperties writes only the fields that are set, and readProperties
 * assigns each key it recognises and leaves the other fields as they were.
 */
package hec.gfx2d;

import java.io.BufferedReader;
import java.io.BufferedWriter;

import rma.util.RMAIO;

/**
 * A toolbar button: the mouse adapter class it selects, its icons (up, pressed, rolled over,
 * selected) and its tooltip.
 */
public class ToolbarButtonProp implements Cloneable {
	public String adapter = null;
	public String up = null;
	public String down = null;
	public String over = null;
	public String on = null;
	public String toolTipText = null;

	public ToolbarButtonProp() {
	}

	/** The selected icon is iconBase + "On.gif", the others iconBase + ".gif". */
	public ToolbarButtonProp(String adapter, String iconBase, String toolTipText) {
		this.adapter = adapter;
		up = down = over = iconBase + ".gif";
		on = iconBase + "On.gif";
		this.toolTipText = toolTipText;
	}

	/**
	 * Returns a field-by-field copy from Object.clone, so the copy shares the same String objects;
	 * it returns null only if clone throws.
	 */
	public Object getClone() {
		try {
			return clone();
		}
		catch (CloneNotSupportedException e) {
			return null;
		}
	}

	public void writeProperties(BufferedWriter out, String endTag) {
		G2dLineProperties.writeKeys(out, endTag, in -> {
			// A null field writes no line, so reading this output back leaves that field at
			// whatever the reading instance already held.
			if (adapter != null) RMAIO.fout(out, in + "adapter=" + adapter);
			if (up != null) RMAIO.fout(out, in + "up=" + up);
			if (down != null) RMAIO.fout(out, in + "down=" + down);
			if (over != null) RMAIO.fout(out, in + "over=" + over);
			if (on != null) RMAIO.fout(out, in + "on=" + on);
			if (toolTipText != null) RMAIO.fout(out, in + "toolTipText=" + toolTipText);
		});
	}

	public void readProperties(BufferedReader rdr, String endTag) {
		G2dLineProperties.readKeys(rdr, endTag, "ToolbarButtonProp", (k, v) -> {
			// Keys are compared case-sensitively, and unknown keys are ignored.
			if (k.equals("adapter")) adapter = v;
			else if (k.equals("up")) up = v;
			else if (k.equals("down")) down = v;
			else if (k.equals("over")) over = v;
			else if (k.equals("on")) on = v;
			else if (k.equals("toolTipText")) toolTipText = v;
		});
	}
}
