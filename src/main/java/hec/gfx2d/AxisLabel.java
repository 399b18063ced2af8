package hec.gfx2d;

import hec.data.Units;
import hec.geometry.Axis;

import java.awt.Graphics;
import java.util.Observable;
import java.util.Observer;

import rma.awt.UnitsComponent;

/**
* Axis Labels for use in GfxPanels.  The label used by the Axis is a large (ex: "Flow [cfs]" ) 
* descriptive axis label.
*/
public class AxisLabel extends G2dLabel implements Observer, UnitsComponent { 
//-------------------------------------------------------------------------
// DATA MEMBERS
//-------------------------------------------------------------------------
	Axis axis = null;
	/**
	 * 0 is accepted by setDisplayUnitsSystem even when it is not a valid units system id.
	 */
	int displayUnitsSystem = 0;
	
	AxisLabelDrawProp drawProperties = new AxisLabelDrawProp();

//-------------------------------------------------------------------------
// CONSTRUCTORS
//-------------------------------------------------------------------------
	/**
	* Instantiates a new axis label and adds it to the specified GfxPanel.
	*
	*	@param panel	The Panel with which to associate this new AxisLabel.
	*	@param axis	The Axis from which it will compute scaling parmeters.
	*	@param orientation The orientation of this AxisLabel.  Orientations
	*		0 and 1 draw the label rotated by 90 degrees.
	*/
	public AxisLabel(G2dPanel panel, Axis axis, int orientation) {
		super(panel, 1);
		this.axis = axis;
		// The axis must be non-null. Observing it lets update() repaint after the axis computes
		// its scale.
		this.axis.addObserver(this);
		this.orientation = orientation;
		// Only orientations 0 and 1 are rotated; others keep the default rotation.
		if (orientation == 0 || orientation == 1) {
			drawProperties.rotation = (short)90;
		}
		setProperties(drawProperties);		
	}

//-------------------------------------------------------------------------
// IMPLEMENTATION METHODS
//-------------------------------------------------------------------------
	/** 
   * UnitsComponent interface method, see description for UnitsComponent
   */
	public void setDisplayUnitsSystem(int unitsId) {
		// Invalid ids throw only when the DEBUG system property is "true"; otherwise they are
		// stored as given.
		if (!Units.isValidUnitsSystem(unitsId) 
				&& (unitsId != 0)
				&& Boolean.getBoolean("DEBUG")) {
			throw new IllegalArgumentException("ERROR <AxisLabel.setDisplayUnitsSystem()> : Invalid Unit System Id " + unitsId);
		}
		displayUnitsSystem = unitsId;
	}
	
	/** 
   * UnitsComponent interface method, see description for UnitsComponent
   */
	public void setDisplayScaleFactor(int unitsId, double scaleFactor) {
		
	}
	
	/** 
   * UnitsComponent interface method, see description for UnitsComponent
   */
	public String getDisplayUnitsString(int unitsId) {
		// Always empty; the units text comes from the axis in replaceUnitsPlaceholders.
		return "";
	}

	/**
	* Repaints the label when the associated axis has computed its scale.
	*	@param o	The observable object calling this method.
	*	@param arg	Optional argument passed to this method.
	*/
	public void update(Observable o, Object arg) {
		// arg is compared by reference with Axis.COMPUTED_SCALE. Hidden labels skip the repaint.
		if (o instanceof Axis && arg == Axis.COMPUTED_SCALE && isVisible()) {
			paintGfx();
		}
	}
	
	/**
	 * Paint this Gfx.
	 * @param g The graphics object.
	 */
	public void paintGfx( Graphics g ) {
		if ( axis==null ) return;
		// The text is rebuilt from the axis on every paint, so it follows changes to the axis
		// label or units.
		String s = axis.getScaledLabel();
		setText( replaceUnitsPlaceholders( s ) );
		
		super.paintGfx(g);
	}

//-------------------------------------------------------------------------
// UTILITY / HELPER METHODS
//-------------------------------------------------------------------------
	/**
	*	convert the given string replacing "%L" or, if absent, "%S" with the display units
	*	string of this label's associated Axis.
	*
	*		@param	inStr	The string to be converted.
	*		@return the converted string.
	*/
	private String replaceUnitsPlaceholders( String inStr ) {
		// A null axis label gives empty text.
		if ( inStr==null ) return "";
		
		int xIndex = -1;
		String units_label = 	inStr;
		//find instances of %L and/or %S
		int lstart = units_label.indexOf("%L");
		int sstart = -1;
		if ( lstart==-1 )
			sstart = units_label.indexOf("%S");
		if ( lstart == -1  &&  sstart == -1 )		//no merge codes found.
			return (units_label);
		//found a units placeholder.
		StringBuffer sb = new StringBuffer(units_label);
		//Handle text substitutions
		String displayUnitsStr = axis.getDisplayUnitsString(displayUnitsSystem);
		
		//handle %L replacement.
		if (lstart >= 0) {
			// Remove the two placeholder characters, then insert the units at the same index.
			sb.replace(lstart, lstart+2, "");
			sb.insert(lstart, displayUnitsStr);
		}
		//handle %S replacement.
		if (sstart >= 0) {
			sb.replace(sstart, sstart+2, "");
			sb.insert(sstart, displayUnitsStr);
		}
		units_label = sb.toString();
		return (units_label);
	}
}
