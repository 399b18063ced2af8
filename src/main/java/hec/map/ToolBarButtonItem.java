package hec.map;

import hec.appInterface.IToolBarButtonItem;
import hec.io.Identifier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Objects;

import rma.util.RMAIO;

/**
 * A simple class for button bar items. 
 */
public class ToolBarButtonItem implements IToolBarButtonItem {
	/**
	 * Name of the toolbar button.
	 */
	private String name;
	/**
	 * The glyphId.  This is the glyph id that will be created.  If attributeName is not null, this is the parent glyph.  Any new glyphs created
	 * by using this button will be added to the map group for this glyph.
	 */
	private Identifier glyphId;
	/**
	 * The child glyph ID.  This should be not be null if the parent is not null.
	 */
	private Identifier childGlyphId;
	/**
	 * The attribute name for group update.  Null if no group update is taking place.
	 */
	private String attributeName;
	/**
	 * The selected icon name for the toolbar button.
	 */
	private String selectedIconName;
	/**
	 * The unselected icon name for the toolbar button.
	 */
	private String unselectedIconName;
	/**
	 * Description for the toolbar button.
	 */
	private String toolTipText;
	
	/**
	 * Default constructor.
	 */
	public ToolBarButtonItem()
	{
	}
	
	/**
	 * Get the name of the toolbar button.
	 * @return The name of the toolbar button.
	 */
	public String getName()	{
		return name;
	}
	
	/**
	 * Set the name of the toolbar button.
	 * @param name The name for the toolbar button.
	 */
	public void setName( String name ) {
		this.name = name;
	}
	
	/**
	 * Set the glyph ID.  This is the glyph id that is created.  If the attributeName is not null, this is the parent glyph.  Any new glyphs created
	 * by using this button will be added to the map group for this glyph.
	 * @param glyphId Glyph id for any new geometry that is created.
	 */
	public void setGlyphId( Identifier glyphId ) {
		this.glyphId = glyphId;
	}
	
	/**
	 *  Set the child glyph ID.  This should be not be null if the parent glyph ID is not null.
	 * @param childGlyphId Sets the child glyph id for glyphs that are created.
	 */
	public void setChildGlyphId( Identifier childGlyphId ) {
		this.childGlyphId = childGlyphId;
	}
	
	/**
	 * Set the attribute name for group update.  The value of the specified attribute will be used as the new group name.  
	 * When creating a new button that groups geometry, this should be set to a meaningful value.
	 * When creating a toolbar button that creates new geometry, this should be null.
	 * Default value is null.
	 * @param name The new map group attribute name.
	 */
	public void setAttributeName( String name ) {
		attributeName = name;
	}
	
	/**
	 * Get the glyph ID used for new geometry.
	 * @return The parent glyph ID for new geometry.  If attributeName is not null, new glyphs will be added to the glyph group.
	 */
	public Identifier getGlyphId() {
		return glyphId;
	}
	
	/**
	 * Get the child glyph ID used for new geometry.
	 * @return The child glyph ID for new geometry.
	 */
	public Identifier getChildGlyphId() {
		return childGlyphId;
	}
	
	/**
	 * The attribute name for group update.
	 * @return The attribute name for group update.  Null if no group update is taking place.
	 */
	public String getAttributeName() {
		return attributeName;
	}

	/**
	 * Set the name of the selected icon image.
	 * @param name The name of the selected icon.
	 */
	public void setSelectedIconName( String name ) {
		selectedIconName = name;
	}
	
	/**
	 * Get the name of the selected icon image.
	 * @return The name of the selected icon image.
	 */
	public String getSelectedIconName() {
		return selectedIconName;
	}
	
	/**
	 * Set the name of the unselected icon image.
	 * @param name The name of the unselected icon.
	 */
	public void setUnselectedIconName( String name ) {
		unselectedIconName = name;
	}
	
	/**
	 * Get the name of the unselected icon image.
	 * @return The name of the unselected icon image.
	 */
	public String getUnselectedIconName() {
		return unselectedIconName;
	}
	
	/**
	 * Get the toolbar tooltip text.
	 * @return The toolbar tooltip.
	 */
	public String getToolTipText() {
		return toolTipText;
	}
	
	/**
	 * Set the toolbar tooltip text.
	 * @param tooltip The tooltip text.
	 */
	public void setToolTipText( String tooltip ) {
		toolTipText = tooltip;
	}
	
	/**
	 * Serialize the object.
	 * @param out The BufferedWriter for the output file.
	 */
	public void write( BufferedWriter out )	{
		// A null writer writes nothing. Each non-null field goes out as one key=value line between
		// the begin and end markers. Null fields are left out, so read keeps whatever value that
		// field already had.
		if( out == null ) {
			return;
		}
		RMAIO.fout( out, "ToolBarButtonItemBegin" );
		if( name != null ) {
			RMAIO.fout( out, "Name=" + name );
		}
		if( glyphId != null ) {
			// Glyph identifiers get their own block. Its Name= and Class= lines are consumed by
			// readGlyph, so they never reach the button-level Name key.
			RMAIO.fout( out, "MapGlyph" );
			RMAIO.fout( out, "Name=" + glyphId.getName() );
			RMAIO.fout( out, "Class=" + glyphId.getClassName() );
			RMAIO.fout( out, "MapGlyphEnd" );
		}
		if( childGlyphId != null ) {
			// This header starts with the parent header text, so read must test for it first.
			RMAIO.fout( out, "MapGlyph Child" );
			RMAIO.fout( out, "Name=" + childGlyphId.getName() );
			RMAIO.fout( out, "Class=" + childGlyphId.getClassName() );
			RMAIO.fout( out, "MapGlyphEnd" );
		}
		if( attributeName != null ) {
			RMAIO.fout( out, "AttributeName=" + attributeName );
		}
		if( selectedIconName != null ) {
			RMAIO.fout( out, "SelectedIconName=" + selectedIconName );
		}
		if( unselectedIconName != null ) {
			RMAIO.fout( out, "UnselectedIconName=" + unselectedIconName );
		}
		if( toolTipText != null ) {
			RMAIO.fout( out, "ToolTip=" + toolTipText );
		}
		RMAIO.fout( out, "ToolBarButtonItemEnd\n" );
	}
	
	/**
	 * Deserialize the object.
	 * @param in The BufferedReader for the input file.
	 * @throws IOException 
	 */
	public void read( BufferedReader in ) throws IOException {
		// A null reader reads nothing. Lines are read until the end marker or the end of the
		// stream. Unknown lines are skipped, and fields missing from the input keep their current
		// values.
		if( in == null ) {
			return;
		}

		String line;
		while( (line = in.readLine()) != null )	{
			// Keys are matched by prefix after trimming, so the test order matters wherever one
			// key is a prefix of another.
			line = line.trim();
			if( line.startsWith("ToolBarButtonItemEnd") ) {
				break;
			}
			else if( line.startsWith("MapGlyph Child") ) {
				// A fresh Identifier replaces any earlier one, so a repeated block wins.
				childGlyphId = new Identifier();
				readGlyph( childGlyphId, in );
				continue;
			}
			else if( line.startsWith("MapGlyph") ) {
				glyphId = new Identifier();
				readGlyph( glyphId, in );
				continue;
			}
			else if( line.startsWith("Name") ) {
				// Name= lines inside glyph blocks never get here, because readGlyph consumes them
				// up to MapGlyphEnd.
				name = RMAIO.getParam( line, "=" );
				continue;
			}
			else if( line.startsWith("AttributeName") ) {
				attributeName = RMAIO.getParam( line, "=" );
				continue;
			}
			else if( line.startsWith("SelectedIconName") ) {
				selectedIconName = RMAIO.getParam( line, "=" );
				continue;
			}
			else if( line.startsWith("UnselectedIconName") ) {
				unselectedIconName = RMAIO.getParam( line, "=" );
				continue;
			}
			else if( line.startsWith("ToolTip") ) {
				toolTipText = RMAIO.getParam( line, "=" );
				continue;
			}
		}
	}

	/*
	 * Read a glyph identifier block up to its end marker.
	 */
	private void readGlyph( Identifier id, BufferedReader in ) throws IOException {
		// Reading stops at MapGlyphEnd or at the end of the stream. Keys here must match exactly,
		// unlike the prefix tests in read, and other keys are ignored.
		String line;
		while( (line = in.readLine()) != null ) {
			line = line.trim();
			if( line.startsWith("MapGlyphEnd") ) {
				return;
			}
			String types = RMAIO.getType( line, "=" );
			if( types.equals("Name") ) {
				id.setName( RMAIO.getParam( line, "=" ) );
			}
			else if( types.equals("Class") ) {
				id.setClassName( RMAIO.getParam( line, "=" ) );
			}
		}
	}

	/**
	 * Test for equality.
	 * @param o The object to compare.
	 */
	public boolean equals( Object o ) {
		// Objects of any other type, and null, are never equal.
		if ( o instanceof ToolBarButtonItem ) {
			return equals( (ToolBarButtonItem)(o) );
		}
		else	{
			return false;
		}
	}

	/**
	 * Equality test using specific type.
	 * @param tb The object to compare.
	 */
	public boolean equals ( ToolBarButtonItem tb )
	{
		// Only name and attributeName count; glyph ids, icon names and tooltip are ignored. tb
		// must be non-null.
		if ( Objects.equals(tb.name, name) && Objects.equals(tb.attributeName, attributeName) ) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Generate the hash code.
	 * @return The hash value.
	 */
	public int hashCode() {
		// Uses the same two fields as equals, so equal items hash alike. String concatenation
		// turns null into the text "null", so null fields cannot throw here.
		return (name + attributeName).hashCode();
	}

	/**
	 * Gets the string value of the object.
	 * @return The string value of the object.
	 */
	public String toString () {
		return "ToolBarButtonItem(Name=" + name + " Attribute=" + attributeName + ")";
	}
}
