/*
 * Holds a shape attribute's id, display color (yellow unless set) and string value;
 * equals(Object), hashCode, compareTo and toString all go by the value alone, and equals(Object)
 * and hashCode ignore letter case.
 */
package hec.map.aishape;

import java.awt.Color;
import java.io.Serializable;

public class AiShapeAttribute implements Serializable {
	String id = "";
	Color color = Color.yellow;
	String value;
	
public void setColor(Color clr) {
	color = clr;
}
public void setId(String myid) {
	id = myid;
}
public void setValue(String myval) {
	value = myval;
}
public Color getColor() {
	return color;
}
public String getId() {
	return id;
}
public String getValue() {
	return value;
}

@Override
public boolean equals(Object obj) {
	if (!(obj instanceof AiShapeAttribute)) {
		return false;
	}
	AiShapeAttribute att = (AiShapeAttribute) obj;
	if (value == null) {
		return att.getValue() == null;
	}
	return value.equalsIgnoreCase(att.getValue());
}
@Override
public int hashCode() {
	int h = 0;
	if (value != null) {
		for (char c : value.toCharArray()) {
			// Folding each char through upper then lower case matches how equalsIgnoreCase
			// compares chars, so values such as "Road" and "ROAD" get the same hash.
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(c));
		}
	}
	return h;
}
public boolean equals(String str) {
	return str.equals(value);
}
public int compareTo(AiShapeAttribute att) {
	return value.compareTo(att.getValue());
}
public int compareTo(String str) {
	return value.compareTo(str);
}
@Override
public String toString() {
	return value;
}

}
