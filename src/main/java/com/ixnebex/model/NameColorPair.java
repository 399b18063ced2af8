package com.ixnebex.model;

import java.awt.Color;

/**
 * A <code>NameColorPair</code> object is a generic class used to assoiciate
 * a name with a color.
 * 
 */
public class NameColorPair {
	private String _name = "";
	private Color _color;

	/**
	 * Constructor for the <code>NameColorPair</code>.
	 * 
	 * @param name
	 *            	the name
	 * @param color
	 *            	the <code>Color</code>
	 */
	public NameColorPair(String name, Color color) {
		_name = name;
		_color = color;
	}

	/**
	 * Returns the <code>Color</code> of the <code>NameColorPair</code>.
	 * 
	 * @return the <code>Color</code>
	 */
	public Color getColor() {
		return (_color);
	}

	/**
	 * Returns the name of the <code>NameColorPair</code>.
	 * 
	 * @return the name
	 */
	public String getName() {
		return _name;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return (getName());
	}

	/**
	 * @see java.lang.Object#equals(Object obj)
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		
		if (o instanceof NameColorPair) {
			return (equals((NameColorPair) o));
		} 
		else if (o instanceof String) {
			// A String matches by name alone, ignoring color. This only works one way:
			// String.equals is never true for a pair.
			return (equals((String)o));
		}
		
		return (false);
	}
	
	/**
	 * The hash is based on the name only, so that it is consistent with
	 * both forms of equality.
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return (_name == null ? 0 : _name.hashCode());
	}

	/**
	 * Tests equality between two <code>NameColorPair</code> objects. They
	 * are considered to be <b>equal </b> if they have the same name and
	 * color.
	 * 
	 * @param pair
	 *            	the <code>NameColorPair</code>
	 * @return true if equal, false if not
	 */
	public boolean equals(NameColorPair pair) {
		if (pair == this)
			return true;
		
		if (pair == null)
			return (false);

		if (pair.getName().equals(getName())) {
			Color c = pair.getColor();
			Color mine = getColor();
			// == covers the case where both colors are null.
			if (c == mine)
				return (true);
			else if (c != null && mine != null) {
				return (c.equals(mine));
			} 
			else
				return (false);
		}

		return (false);
	}
	
	/**
	 * Tests equality between a <code>NameColorPair</code> and a <code>String</code>. 
	 * The are considered to be <b>equal </b> if they have the same name, 
	 * ignoring the color of the pair.
	 * 
	 * @param name the <code>String</code> to be compared
	 * @return <code>true</code> if equal, <code>false</code> if not
	 */
	public boolean equals(String name) {
		if (name == null)
			return(false);
		
		if (name.equals(getName())) {
			return (true);
		}

		return (false);
	}
	
}
