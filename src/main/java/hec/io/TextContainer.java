/*
 * Carries one text string; clone fills a new instance through the superclass, then shares the
 * string.
 */
package hec.io;

import java.io.Serializable;

/**
 * A text record.
 */
public class TextContainer extends DataContainer implements Serializable, Cloneable {
	public String text = "";

	public Object clone() {
		TextContainer tc = new TextContainer();
		super.clone(tc);
		tc.text = text;
		return tc;
	}
}
