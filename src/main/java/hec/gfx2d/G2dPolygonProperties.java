package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;
import java.util.Arrays;

import rma.util.RMAIO;
import rma.util.RmaDrawConst;

/**
* Defines properties for drawing a polygon or filling anything with a Graphics2D object.
* @see G2dLineProperties
* @see PatternProperties
*/
public class G2dPolygonProperties implements PatternProperties, AsciiSerializable
{	
	/** Poly fill color
	<br><b>Default</b> Color.blue
	@return Color
	*/
	public Color fillColor = defaultFillColor;
	/** Poly fill pattern as defined by RmaDrawConst.FillPattern
	<br><b>Default</b> 0
	@return int
	@see RmaDrawConst
	*/
	public int fillPattern = 0;	
	/** Poly draw line option
	<br><b>Default</b> false
	@return boolean
	*/
	public boolean drawBorder = false;	
	/** Poly draw background option
	<br><b>Default</b> true
	@return boolean
	*/
	public boolean drawBackground = true;
	/** Poly line color
	<br><b>Default</b> Color.blue
	@return Color
	*/
	public Color borderColor = defaultBorderColor;
	/** Poly line style as defined by BasicStroke.setDashArray(float[] dash)
	<br><b>Default</b> G2dLineProperties.SOLID_STYLE_PATTERN
	@return float[]
	@see BasicStroke
	*/
	public float[] borderStyle = defaultBorderStyle;
	/** Poly line weight as defined by BasicStroke.setLineWidth(float lineWidth)
	<br><b>Default</b> 1.0
	@return float
	@see BasicStroke
	*/
	public float borderWeight = 1.0f;
	/** AlphaComposite for Color filling  the polygon
	<br><b>Default</b> 1.0f
	@return float
	*/
	public float alphaComposite = 1.0f;			
	
	//Defaults	
	private static  final Color defaultFillColor = Color.blue;	
	private static  final Color defaultBorderColor = Color.blue;
	private static  final float[] defaultBorderStyle  = G2dLineProperties.SOLID_STYLE_PATTERN;
	
	public G2dPolygonProperties() {
		super();
	}
	/**
	Sets whether to draw the border
	*/
	public void setDrawLine(boolean b) { drawBorder = b;}
	/**
	Sets whether to draw the background (fill color) 
	*/
	public void setDrawBackground(boolean b) { drawBackground = b;}
	
	public void setLineColor(Color c) { borderColor = c;}
	public void setLineStyle(float f[]) { borderStyle = f;}
	public void setLineWeight(float f) { borderWeight = f;}
	
	public void setBackgroundColor(Color c) { fillColor = c;}
	public void setBackgroundFill(int i) { fillPattern = i;}
	
	/**
	Set AlphaComposite (float between 0 and 1). 0 is invisible and 1 is Opaque. 
	<br>Translucent effects can be achieved using anything between 0 and 1.
	*/
	public void setAlphaComposite(float f) { alphaComposite = f;}

	/**
	Get the AlphaComposite (float between 0 and 1). 
	*/

	public float getAlphaComposite() { return alphaComposite;}
	public Color getLineColor() { return borderColor;}
	public float[] getLineStyle() { return borderStyle;}
	public float getLineWeight() { return borderWeight;}
	
	public Color getBackgroundColor() { return fillColor;}
	public boolean getDrawLine() { return drawBorder;}
	public boolean getDrawBackground() { return drawBackground;}
	public int getBackgroundFill() { return fillPattern;}
	
	/**
	 * Writes only the properties that differ from their defaults, one name=value line each, then
	 * the term line. A null writer writes nothing, not even the term.
	 */
	public void writeProperties(BufferedWriter bw, String term) 
	{
		if(bw == null)
			return;

		// Raising the level before reading the indent puts the property lines one level deeper
		// than the term line. Every increment must be paired with the decrement below, or later
		// output keeps the extra indent.
		PropertiesSerializer.incrementRecursion();
		String dentChar = PropertiesSerializer.getIndent();		

		// fillColor and borderColor must not be null here, since equals is called on them.
		if(!fillColor.equals(this.defaultFillColor))
			RMAIO.fout(bw, dentChar+"fillColor="+RMAIO.getRGBString(this.fillColor));		
		
		if(!borderColor.equals(this.defaultBorderColor))
			RMAIO.fout(bw, dentChar+"borderColor="+RMAIO.getRGBString(this.borderColor));				
		
		if(fillPattern != 0 )
			RMAIO.fout(bw, dentChar+"fillPattern="+RmaDrawConst.lookupFillPatternName(fillPattern));
		
		if(drawBorder)
			RMAIO.fout(bw, dentChar+"drawBorder="+drawBorder);
		
		if(!drawBackground)
			RMAIO.fout(bw, dentChar+"drawBackground="+drawBackground);
		
		// The style is compared by array content, so an equal copy of the default pattern is still
		// left out.
		if(!Arrays.equals(borderStyle, this.defaultBorderStyle))
			RMAIO.fout(bw, dentChar+"borderStyle="+G2dLineProperties.lookupStyleName(borderStyle));		
		
		if(borderWeight != 1.0f)
			RMAIO.fout(bw, dentChar+"borderWeight="+borderWeight);		
			
		if(this.alphaComposite != 1.0f)
			RMAIO.fout(bw, dentChar+"alphaComposite="+Float.toString(alphaComposite));
		
		PropertiesSerializer.decrementRecursion();
		dentChar = PropertiesSerializer.getIndent();	
		RMAIO.fout(bw, dentChar+term);	
	}


	/**
	 * Reads name=value lines until a line whose name matches term (any case) or the end of the
	 * stream. Unknown names are skipped. Properties missing from the stream keep their current
	 * values rather than going back to defaults.
	 */
	public void readProperties(BufferedReader br, String term) 
	{			
		if((br == null))
			return;
		
		String sline = "";
		String type = "";
		String param = "";
		try 
		{	
			while((sline = br.readLine()) != null) 
{	
				sline.trim();		
				param = RMAIO.getParam(sline, "=");
				type = RMAIO.getType(sline, "=");			
				
				// The term test runs before the property names, so a term equal to a property name
				// ends the read at that line.
				if(type.equalsIgnoreCase(term)) 
				
				break; 				
				
				if(type.equalsIgnoreCase("fillColor")) 					
					fillColor = RMAIO.parseRGBString(param);
								
				if(type.equalsIgnoreCase("borderColor")) 
					borderColor = RMAIO.parseRGBString(param);					

				if(type.equalsIgnoreCase("fillPattern")) 
					fillPattern = RmaDrawConst.lookupFillPattern(param);					
				
				if(type.equalsIgnoreCase("drawBorder")) 
					drawBorder = Boolean.valueOf(param).booleanValue();
				
				if(type.equalsIgnoreCase("drawBackground")) 
					drawBackground = Boolean.valueOf(param).booleanValue();
							
				if(type.equalsIgnoreCase("borderStyle")) 
					borderStyle = G2dLineProperties.lookupStyle(param);					
				
				// A malformed weight makes Float.valueOf throw, which ends the whole read in the
				// catch below. Properties already read stay set.
				if(type.equalsIgnoreCase("borderWeight")) 
					borderWeight = Float.valueOf(param).floatValue();							
				
				if(type.equalsIgnoreCase("alphaComposite")) 
					alphaComposite = RMAIO.parseFloat(param, 1.0f);
			}
		} 
		catch(Exception ex) 
		{
			System.out.println("Error in readProperties(BufferedReader)");
		}	
	}

	/**
	 * Returns null if reflection denies access to the field.
	 */
	public Object getFieldObject(Field field)
	{
		try 
		{
				return field.get(this);
		} 
		catch (IllegalAccessException ex) 
		{
		 	return(null);
		 }								
	}

	/**
	 * Returns false if access is denied or obj does not fit the field's type.
	 */
	public boolean setFieldObject(Field field, Object obj)
	{	
		try 
		{
			field.set(this, obj);
			return true;
		}
		catch (IllegalAccessException ex) 
		{
			return false;
		}		
		catch (IllegalArgumentException ex) 
		{
			return false;
		}		
	}
}
