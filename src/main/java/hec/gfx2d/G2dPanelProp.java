/*
 * Holds a 2D plot panel's layout settings: toolbar, title and legend on/off and position, insets,
 * background colour, viewport space size, an accessory panel class name and one G2dPlotProp per
 * plot. Field starting values come from shared defaults keyed by a prefix ("G2dPanel_" unless a
 * subclass passes another), registered in the static block and read by the constructors.
 * writeProperties and readProperties exchange a nested text block framed by "Panel Begin" and
 * "Panel End", passing the toolbar, title, legend and plot sub-blocks to the matching child
 * objects. writeDefaults and loadDefaults save the default values to a separate file and read them
 * back, and setDefaults copies a live object's values into the defaults.
 */
package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.awt.Color;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

import rma.awt.RmaColor;
import rma.util.RMAIO;

public class G2dPanelProp
    extends PlotProperties
    implements AsciiSerializable
{
    /**
     * Each element must be a G2dPlotProp, because writeProperties and set cast every element to
     * that type; readProperties adds one element per "Plot Begin" block.
     */
    public Vector plotPropVector = new Vector();
    /**
     * Position codes that also index positionNames, so TOP=0 maps to "top" and RIGHT=3 to "right";
     * toolbarPosition and legendPosition hold these values.
     */
    public static int TOP=0,BOTTOM=1,LEFT=2,RIGHT=3;
    public boolean hasToolbar;
    public int toolbarPosition;
    public ViewportToolbarProp toolbarProp = new ViewportToolbarProp();
    public boolean hasTitle;
    public TitleDrawProp titleProp = new TitleDrawProp();
    public boolean hasLegend;
    public int legendPosition;
    public LegendPanelProp legendProp = new LegendPanelProp();
    public Insets insets;
    public Color backgroundColor;
    public int viewportSpaceSize;
    /**
     * Written only when non-null, so an object read back from a block without this key keeps null.
     */
    public String accessoryPanelClass = null;

    /**
     * Order must match the TOP..RIGHT codes, because getStringFromPosition and loadDefaults
     * convert between code and name by array index.
     */
    private static final String [] 
    	positionNames = 
    	{
    		"top",
    		"bottom",
    		"left",
    		"right"
    	};

    public void setLegendPosition( int i )
    {
      legendPosition = i;
    }

    public void setViewportSpaceSize( int i )
    {
      viewportSpaceSize = i;
    }

    public int getLegendPosition( )
    {
      return legendPosition;
    }

    public int getViewportSpaceSize( )
    {
      return viewportSpaceSize;
    }

    /**
     * Registering first gives every "G2dPanel_" key a value before loadPlotComponentDefaults runs
     * for this class.
     */
    static
    {
      registerDefaults("G2dPanel_");
      PlotDefaults.getDefaults().loadPlotComponentDefaults(G2dPanelProp.class);
    } 

    /**
     * Default toolbar is on the LEFT and the legend at the BOTTOM, with 3-pixel insets on every
     * side, no background colour and a viewport space size of -1.
     */
    static void registerDefaults(String prepend)
    {
      setDefault(prepend+"hasToolbar",   true);
      setDefault(prepend+"toolbarPosition",   LEFT);
      setDefault(prepend+"hasTitle",   true);
      setDefault(prepend+"hasLegend",   true);
      setDefault(prepend+"legendPosition",   BOTTOM);
      setDefault(prepend+"insets",   new Insets(3,3,3,3));
      setDefault(prepend+"backgroundColor",   (Color)null);
      setDefault(prepend+"viewportSpaceSize",   -1);
    }


	public G2dPanelProp(  )
	{
            this("G2dPanel_");
	}

        /**
         * Only the scalar fields come from the defaults under the given prefix; toolbarProp,
         * titleProp, legendProp and the plot list keep their field initialisers, and
         * accessoryPanelClass stays null.
         */
        protected G2dPanelProp(  String source)
	{
            hasToolbar =   getDefaultBoolean(source+"hasToolbar");
            toolbarPosition =   getDefaultInt(source+"toolbarPosition");
            hasTitle =   getDefaultBoolean(source+"hasTitle");
            hasLegend =   getDefaultBoolean(source+"hasLegend");
            legendPosition =   getDefaultInt(source+"legendPosition");
            insets =   getDefaultInsets(source+"insets");
            backgroundColor =   getDefaultColor(source+"backgroundColor");
            viewportSpaceSize =   getDefaultInt(source+"viewportSpaceSize");
	}

        /**
         * Field initialisers run before set, so the plot list starts empty and ends up holding
         * clones of the source's plots.
         */
        public G2dPanelProp( G2dPanelProp clone )
        {
          set(clone);
        }

	/**
	 * Scalar fields are written only when they differ from their defaults, and insets are never
	 * written. The toolbar, title and legend sub-blocks and one block per plot are always written.
	 * Incrementing the recursion level before the body and decrementing it before "Panel End"
	 * keeps that closing line at the same indent as "Panel Begin".
	 */
	public void writeProperties( BufferedWriter writer )
	{
          if ( writer == null ) return;
          String indent = PropertiesSerializer.getIndent(  );
	  RMAIO.fout( writer, indent + "Panel Begin" );
          PropertiesSerializer.incrementRecursion(  );
	  indent = PropertiesSerializer.getIndent(  );

	  if (!isDefault("backgroundColor", backgroundColor))
	  {
	    RMAIO.fout( writer, indent + "backgroundColor" + "=" +
	    				RmaColor.color2String( backgroundColor ) );
	  }

	  if (!isDefault("viewportSpaceSize", viewportSpaceSize))
	  {
	    RMAIO.fout( writer, indent + "viewportSpaceSize" + "=" +
	    						 viewportSpaceSize );
	  }

	  if (!isDefault("hasToolbar", hasToolbar))
	  {
		  RMAIO.fout( writer, indent + "hasToolbar" + "=" +
					  hasToolbar );
	  }

	  if (!isDefault("toolbarPosition", toolbarPosition))
	  {
		  RMAIO.fout( writer, indent + "toolbarPosition" + "=" +
					  toolbarPosition );
	  }

	  RMAIO.fout( writer, indent + "Toolbar Begin" );
	  // The child writes its own contents and the closing marker passed here, which is the same
	  // marker readProperties hands back to it.
	  toolbarProp.writeProperties( writer, "Toolbar End" );

	  if (!isDefault("hasTitle", hasTitle))
	  {
		  RMAIO.fout( writer, indent + "hasTitle" + "=" +
					  hasTitle );
	  }

	  RMAIO.fout( writer, indent + "Title Begin" );
	  titleProp.writeProperties( writer, "Title End" );

	  if (!isDefault("hasLegend", hasLegend))
	  {
		  RMAIO.fout( writer, indent + "hasLegend" + "=" +
					  hasLegend );
	  }

	  if (!isDefault("legendPosition", legendPosition))
	  {
		  RMAIO.fout( writer, indent + "legendPosition" + "=" +
					  legendPosition );
	  }

	  RMAIO.fout( writer, indent + "Legend Panel Begin" );
	  legendProp.writeProperties( writer, "Legend Panel End" );

	  for ( int i = 0; i < plotPropVector.size(  ); i++ )
	  {
	    RMAIO.fout( writer, indent + "Plot Begin" );
	    G2dPlotProp p = 
	    (G2dPlotProp ) plotPropVector.elementAt( i );
	    p.writeProperties( writer, "Plot End" );
	  }

	  if ( accessoryPanelClass != null )
	    RMAIO.fout( writer, indent + "accessoryPanelClass" + "=" +
	    accessoryPanelClass  );
          PropertiesSerializer.decrementRecursion(  );
	  indent = PropertiesSerializer.getIndent(  );
	  RMAIO.fout( writer, indent + "Panel End" );
	}

        /**
         * Returns false when PlotDefaults supplies no writer for this class, and true otherwise,
         * even if closing the writer fails.
         */
        public static boolean writeDefaults( )
        {
          return writeDefaults("G2dPanel_");
        }
        protected static boolean writeDefaults( String prepend )
        {
          BufferedWriter writer = PlotDefaults.getDefaults().getBufferedWriter( G2dPanelProp.class);
          if ( writer== null ) return false;
          
              // Unlike writeProperties, every value is written whether or not it is a default, and
              // the opening line has no indent.
              RMAIO.fout( writer, "Panel Begin" );
              PropertiesSerializer.incrementRecursion(  );
              String indent = PropertiesSerializer.getIndent(  );
              
              RMAIO.fout( writer, indent + "backgroundColor" + "=" +
                                         RmaColor.color2String( getDefaultColor(prepend+"backgroundColor" ) ) );
              RMAIO.fout( writer, indent + "viewportSpaceSize" + "=" +
                                         getDefaultInt(prepend+"viewportSpaceSize"  ) );
              RMAIO.fout( writer, indent + "hasToolbar" + "=" + 
                                         getDefaultBoolean(prepend+"hasToolbar") );              
              RMAIO.fout( writer, indent + "toolbarPosition" + "=" + 
                                         getDefaultInt(prepend+"toolbarPosition") );               
              RMAIO.fout( writer, indent + "hasTitle" + "=" + 
                                         getDefaultBoolean(prepend+"hasTitle") );
              RMAIO.fout( writer, indent + "hasLegend" + "=" + 
                                         getDefaultBoolean(prepend+"hasLegend") );
              // The legend position is saved by name, so a default of 1 is written as "bottom";
              // loadDefaults expects the name, not the number.
              RMAIO.fout( writer, indent + "legendPosition" + "=" + 
                                         getStringFromPosition(getDefaultInt(prepend+"legendPosition")) );
              
              PropertiesSerializer.decrementRecursion(  );
              indent = PropertiesSerializer.getIndent(  );
              RMAIO.fout( writer, indent + "Panel End" );
              try
              {
                writer.close( );
              }
              catch( IOException ioe )
              {
                System.out.println( "Error in writeDefaults() in G2dPanelProp" );
              }
          return true;
        }
        public static String getFileName( )
        {
          return "G2dPanelProp.properties";
        }

        /**
         * Reads the block that writeDefaults wrote (the legend position by name) and makes its
         * values the defaults.
         */
        public static Boolean loadDefaults( BufferedReader reader )
        {
          String prepend = "G2dPanel_";
          try
          {
            String line;
            while ( ( line = reader.readLine( ) ) != null )
            {
              // A line such as "hasLegend=true" is split into the key "hasLegend" and the value
              // "true"; the default key is built from the key as spelled in the file.
              String param = RMAIO.getParam( line, "=" );
              String type = RMAIO.getType( line, "=" );
              // Most keys match case-insensitively, but the "has" prefix test is case-sensitive.
              // Any NumberFormatException or other failure returns FALSE, and the defaults set
              // before it stay changed.
              if ( type.equalsIgnoreCase( "Panel End" ) ) break;
              else if ( type.equalsIgnoreCase( "backgroundColor" ) )
                setDefault( prepend+type, RmaColor.parseColorString( param ) );
              else if ( type.equalsIgnoreCase( "viewportSpaceSize" ) || type.equalsIgnoreCase( "toolbarPosition" ) )
                setDefault( prepend+type, Integer.parseInt( param ) );
              else if ( type.startsWith( "has" ) )
                setDefault( prepend+type, Boolean.valueOf( param ).booleanValue( ) );
              else if ( type.equalsIgnoreCase( "legendPosition" ) )
              {
                // A name that matches none of the four entries leaves the legend position default
                // unchanged.
                for ( int i = 0; i < positionNames.length; i++ )
                  if ( positionNames[i].equalsIgnoreCase( param ) )
                    setDefault( prepend+type, i );
              }
            }
          }
          catch ( Exception e )
          {
            System.out.println( "Error in loadDefaults() of G2dPanelProp " + e );
            return Boolean.FALSE;
          }
          return Boolean.TRUE;
        }

        public static void setDefaults( G2dPanelProp props )
        {
          setDefaults(props, "G2dPanel_" );
        }
        /**
         * Only the scalar fields become defaults; sub-properties, plots and accessoryPanelClass
         * are not stored. A null prefix is treated as an empty one.
         */
        protected static void setDefaults( G2dPanelProp props, String prepend )
        {
          if ( props == null ) return;
          if ( prepend == null ) prepend="";
          setDefault(prepend+"hasToolbar", props.hasToolbar);
          setDefault(prepend+"toolbarPosition", props.toolbarPosition);
          setDefault(prepend+"hasTitle", props.hasTitle);
          setDefault(prepend+"hasLegend", props.hasLegend);
          setDefault(prepend+"legendPosition", props.legendPosition);
          setDefault(prepend+"insets", props.insets);
          setDefault(prepend+"backgroundColor", props.backgroundColor);
          setDefault(prepend+"viewportSpaceSize", props.viewportSpaceSize);
          
          
          
        }

        /**
         * Reads lines until "Panel End" or end of input; unrecognised keys are skipped. Plots are
         * appended to the existing list, so reading into an object that already has plots leaves
         * more plots. An exception stops reading, and fields set before it keep their new values.
         */
        public void readProperties( BufferedReader reader )
        {
          if ( reader == null ) return;
          String line = "";
          String currParam = "";
          String currType = "";

          try
          {
            while ( ( line = reader.readLine(  ) ) != null )
            {
              line.trim(  );
              currParam = RMAIO.getParam( line, "=" );
              currType = RMAIO.getType( line, "=" );
              
              // Returning here leaves the reader positioned just after this block, so the caller
              // can go on reading whatever follows it.
              if ( currType.equalsIgnoreCase( "Panel End" ) ) return;
              else if ( currType.equalsIgnoreCase( "backgroundColor" ) )
              {
              	backgroundColor =
              	RmaColor.parseColorString( currParam );
              }
              else if ( currType.equalsIgnoreCase( "viewportSpaceSize" ) )
              { 
                	viewportSpaceSize =   Integer.valueOf(currParam).intValue( );
              }
              else if ( currType.equalsIgnoreCase( "hasToolbar" ) )
              { 
                	hasToolbar =  "true".equalsIgnoreCase(currParam);
              }
              else if ( currType.equalsIgnoreCase( "toolbarPosition" ) )
              { 
                	toolbarPosition =   Integer.valueOf(currParam).intValue( );
              }
              else if ( currType.equalsIgnoreCase( "Toolbar Begin" ) )
              {
                	toolbarProp.readProperties( reader, "Toolbar End" );
              }
              else if ( currType.equalsIgnoreCase( "hasTitle" ) )
              { 
                	hasTitle =   Boolean.valueOf(currParam).booleanValue( );
              }
              else if ( currType.equalsIgnoreCase( "Title Begin" ) )
              {
                	titleProp.readProperties( reader, "Title End" );
              }
              else if ( currType.equalsIgnoreCase( "hasLegend" ) )
              { 
                	hasLegend =   Boolean.valueOf(currParam).booleanValue( );
              }
              else if ( currType.equalsIgnoreCase( "legendPosition" ) )
              { 
                	// Here the legend position is a number, as writeProperties writes it, not the
                	// name used in the defaults file.
                	legendPosition =   Integer.valueOf(currParam).intValue( );
              }
              else if ( currType.equalsIgnoreCase( "Legend Panel Begin" ) )
              {
                	legendProp.readProperties( reader, "Legend Panel End" );
              }
              else if ( currType.equalsIgnoreCase( "accessoryPanelClass" ) )
              {
                accessoryPanelClass = currParam.trim(  );
              }
              else if ( currType.equalsIgnoreCase( "Plot Begin" ) )
              {
                	// The child reads up to and including its "Plot End" line, then the loop
                	// resumes with the next line of this panel's block.
                	G2dPlotProp newProp = new G2dPlotProp(  );
                 
                	newProp.readProperties( reader, "Plot End" );
                	plotPropVector.addElement( newProp );
              }

	    }
          }
          catch ( Exception e )
          {
            System.out.println( "Error in readProperties(BufferedReader)" );
          }
        }

	/**
	 * When clone() throws CloneNotSupportedException, the copy constructor is used instead, which
	 * copies through set.
	 */
	public Object getClone( )
	{
          try
          {
		return clone( );
          }
          catch ( CloneNotSupportedException cnsE )
          {
		return new G2dPanelProp( this );
          }
	}

        /**
         * Plot clones are appended to this object's current list rather than replacing it. Each
         * sub-property is replaced by a clone only when the source's is non-null. source.insets
         * must be non-null because it is cloned unconditionally.
         */
        public void set( G2dPanelProp source )
        {
    	  if ( source.plotPropVector != null )
    	  {
    	    Enumeration enumer = source.plotPropVector.elements( );

    	    while( enumer.hasMoreElements( ) )
    	    {
    	      G2dPlotProp sourcePlotProp =
    	          (G2dPlotProp ) enumer.nextElement( );
    	      plotPropVector.addElement(
    	      sourcePlotProp.getClone(  ) );
    	    }
    	  }
          
          hasToolbar = source.hasToolbar;
          toolbarPosition = source.toolbarPosition;
          if ( source.toolbarProp != null )
          {
    	    toolbarProp =
    	
    	(ViewportToolbarProp )source.toolbarProp.getClone( );
          }
          hasTitle = source.hasTitle;
    	  if ( source.titleProp != null )
    	    titleProp =
    	
    	(TitleDrawProp )source.titleProp.getClone(  );
          hasLegend = source.hasLegend;
          legendPosition = source.legendPosition;
    	  if ( source.legendProp != null )
    	    legendProp =
    	
    	(LegendPanelProp )source.legendProp.getClone(  );
          insets = (Insets) source.insets.clone(  );
          backgroundColor = source.backgroundColor;
          viewportSpaceSize = source.viewportSpaceSize;
          accessoryPanelClass = source.accessoryPanelClass;
        }
        
        
	/**
	 * The object itself is stored, not a copy, so later changes to it show up in this panel's
	 * properties.
	 */
	public void addPlotProp( G2dPlotProp propsToAdd )
	{
	  plotPropVector.addElement( propsToAdd );
	}
        
        
    public int getPlotCount()
    {
      return plotPropVector.size();
    }
    

  /**
   * Reflective read of this object's field; returns null when access is refused.
   */
  @Override
  public Object getFieldObject( Field classField )
  {
    try
    {
      return classField.get( this );
    }
    catch ( IllegalAccessException iac )
    {
      return null;
    }
  }
  
  /**
   * Returns false when access is refused or the value does not fit the field's type, leaving the
   * field unchanged.
   */
  @Override
  public boolean setFieldObject( Field classField, Object newValue )
  {
    try
    {
      classField.set( this, newValue );    
      return true;
    }
    catch ( IllegalAccessException iac )
    {
      return false;
    }
    catch (IllegalArgumentException ill)
    {
      return false;
    }
  }  
  
  	
	/**
	 * For example, 2 gives "left", while -1 and 4 both give "bottom".
	 */
	public static String getStringFromPosition(int position)
	{
		// out-of-range positions fall back to "bottom"
		if( position < 0 || position > RIGHT )
			position = BOTTOM;
	    
        String positionString = positionNames[position];

        return positionString;
	}
}
