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
	AiShapeAttribute att = (AiShapeAttribute) obj;
	return value.equalsIgnoreCase(att.getValue());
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
