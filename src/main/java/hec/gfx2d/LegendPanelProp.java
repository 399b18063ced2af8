/*
 * Holds the settings for a plot legend panel: whether the title, left and right texts show, one
 * label property set for each of them, and a list of legend item labels. A static registry of
 * defaults keyed by "Legend_" plus a field name seeds new instances, and can be saved to a
 * defaults file, read back, or replaced from an instance. Instance state is written as nested
 * Begin/End blocks and read back by matching those tags line by line. PropertiesSerializer's
 * recursion counter sets the indent, so each increment must be paired with a decrement.
 */
package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Vector;

import rma.util.RMAIO;

public class LegendPanelProp extends PlotProperties implements AsciiSerializable{
  static {
    init( "Legend_" );
    PlotDefaults.getDefaults().loadPlotComponentDefaults( LegendPanelProp.class );
  }

  public LegendPanelProp(){
    this( "Legend_" );
  }
  
  /**
   * Starts from the registered defaults and then overwrites every field that set copies, so only
   * fields the source leaves null keep their default values.
   */
  public LegendPanelProp( LegendPanelProp prop ){
    this( "Legend_" );
    set( prop );
  }

  /**
   * The prefix picks which default keys are read, so each field starts from the registry value
   * stored under that prefix.
   */
  private LegendPanelProp( String prefix ){
    super();
    this.hasTitleText = getDefaultBoolean( prefix + "hasTitleText" );
    this.hasRightText = getDefaultBoolean( prefix + "hasRightText" );
    this.hasLeftText = getDefaultBoolean( prefix + "hasLeftText" );
    this.leftTextProp.text = getDefaultString( prefix + "leftText" );
    this.rightTextProp.text = getDefaultString( prefix + "rightText" );
    this.titleTextProp.text = getDefaultString( prefix + "titleText" );
    this.leftTextProp.iconPath = getDefaultString( prefix + "leftIconPath" );
    this.rightTextProp.iconPath = getDefaultString( prefix + "rightIconPath" );
  }

  public boolean hasLeftText;
  public G2dLabelDrawProp leftTextProp = new G2dLabelDrawProp();
  public boolean hasRightText;
  public G2dLabelDrawProp rightTextProp = new G2dLabelDrawProp();
  /**
   * Legend item labels, kept in order; writeProperties casts each element to G2dLabelDrawProp, so
   * only that type may be stored here.
   */
  public Vector legendItemPropVec = new Vector();
  
  public G2dLabelDrawProp titleTextProp = new G2dLabelDrawProp();
  public boolean hasTitleText;

  protected static void init( String prefix ){
    setDefault( prefix + "hasTitleText", false );
    setDefault( prefix + "hasRightText", false );
    setDefault( prefix + "hasLeftText", false );
    setDefault( prefix + "leftText", "" );
    setDefault( prefix + "rightText", "" );
    setDefault( prefix + "titleText", "" );
    setDefault( prefix + "leftIconPath", "" );
    setDefault( prefix + "rightIconPath", "" );
  }
  
  /**
   * If clone throws CloneNotSupportedException, the copy constructor is used instead.
   */
  public Object getClone(){
    try{
      return clone();
    }catch (CloneNotSupportedException cnse ){}
    return new LegendPanelProp( this );
  }
  
  
  /**
   * Returns false only when no writer is available for this class. It writes the opening tag and
   * raises the indent, then leaves closing the block to the overload.
   */
  public static boolean writeDefaults(){
    BufferedWriter bw = 
      PlotDefaults.getDefaults().getBufferedWriter( LegendPanelProp.class );
    if ( bw == null ){ 
      return false;
    }
    String indent = PropertiesSerializer.getIndent();
    RMAIO.fout( bw, indent + "Legend Begin" );
    PropertiesSerializer.incrementRecursion();
    return writeDefaults( "Legend_", bw );
  }
  
  /**
   * Must follow a matching incrementRecursion. It lowers the indent again before writing "Legend
   * End", and it closes the writer, so nothing more can be written to bw afterwards.
   */
  protected static boolean writeDefaults( String prefix, BufferedWriter bw ){
    String indent = PropertiesSerializer.getIndent();
    RMAIO.fout( bw, indent + "hasLeftText" + "=" +
        getDefaultBoolean( prefix + "hasLeftText" ) );
    
    RMAIO.fout( bw, indent + "hasRightText" + "=" +
        getDefaultBoolean( prefix + "hasRightText" ) );
    
    RMAIO.fout( bw, indent + "hasTitleText" + "=" +
        getDefaultBoolean( prefix + "hasTitleText" ) );
    
    RMAIO.fout( bw, indent + "leftText" +  "=" + 
        getDefaultString( prefix + "leftText" ));
    
    RMAIO.fout( bw, indent + "rightText" + "=" +
        getDefaultString( prefix + "rightText") );
    
    RMAIO.fout( bw, indent + "titleText" + "=" +
        getDefaultString( prefix + "titleText") );
    
    RMAIO.fout( bw, indent + "rightIconPath" + "=" +
        getDefaultString( prefix + "rightIconPath"));
    
    RMAIO.fout( bw, indent + "leftIconPath" + "=" +
        getDefaultString( prefix + "leftIconPath" )); 
    
    PropertiesSerializer.decrementRecursion();
    indent = PropertiesSerializer.getIndent();
    RMAIO.fout( bw, indent + "Legend End" );
    try{ bw.close(); }
    catch( IOException ioe ){
      System.out.println( "Error on writeDefaults() of G2sLabelDrawProp" );
    }
    return true;
  }
  
  /**
   * Each label property is replaced by its own clone, which keeps edits from reaching the source.
   * The item vector is cloned with Vector.clone, which copies the list but shares the elements. A
   * null part in the source leaves this object's part unchanged.
   */
  public void set( LegendPanelProp toCopy ){
    this.hasLeftText = toCopy.hasLeftText;
    if ( toCopy.leftTextProp != null ){
      this.leftTextProp = (G2dLabelDrawProp)toCopy.leftTextProp.getClone();
    }
    this.hasRightText = toCopy.hasRightText;
    if ( toCopy.rightTextProp != null ){
      this.rightTextProp = (G2dLabelDrawProp)toCopy.rightTextProp.getClone();
    }
    this.hasTitleText = toCopy.hasTitleText;
    if ( toCopy.titleTextProp != null ){
      this.titleTextProp = (G2dLabelDrawProp)toCopy.titleTextProp.getClone();
    }
    if ( toCopy.legendItemPropVec != null ){
      this.legendItemPropVec = (Vector)toCopy.legendItemPropVec.clone();
    }
  }
  
  /**
   * Indent is raised before nested lines, so they sit one level deeper than the caller's Begin
   * tag. A has flag is written only when it differs from its default, but all three text blocks
   * are always written. The end tag goes out after the indent is lowered back.
   */
  public void writeProperties(BufferedWriter bw, String endTag) {
    if (bw == null ) return;
    PropertiesSerializer.incrementRecursion();
    String indent = PropertiesSerializer.getIndent();
    
    if(!isDefault( "hasTitleText", hasTitleText )){
      RMAIO.fout( bw, indent + "hasTitleText" + "=" + hasTitleText );
    }
    RMAIO.fout( bw, indent + "TitleText Begin" );
    titleTextProp.writeProperties( bw, "TitleText End" );
    
    if(!isDefault( "hasLeftText", hasLeftText )){
      RMAIO.fout( bw, indent + "hasLeftText" + "=" + hasLeftText );
    }
    RMAIO.fout( bw, indent + "LeftText Begin" );
    leftTextProp.writeProperties( bw, "LeftText End" );
    
    if (!isDefault( "hasRightText", hasRightText )){
      RMAIO.fout( bw, indent + "hasRightText=" + hasRightText );
    }
    RMAIO.fout( bw, indent + "RightText Begin" );
    rightTextProp.writeProperties( bw, "RightText End" );
    
    for(int i=0;i<legendItemPropVec.size();i++){
      RMAIO.fout( bw, indent + "LegendItem Begin" );
      G2dLabelDrawProp ldp = (G2dLabelDrawProp)legendItemPropVec.elementAt(i);
      ldp.writeProperties( bw, "LegendItem End" );
    }
    PropertiesSerializer.decrementRecursion();
    indent =  PropertiesSerializer.getIndent();
    RMAIO.fout( bw, indent + endTag );
  }

  /**
   * Reads until endTag or end of input and skips lines it does not recognise. Each Begin line
   * passes the reader to a nested reader, which consumes lines through its matching End tag. On
   * any exception the message is printed and the fields read so far are kept.
   */
  public void readProperties(BufferedReader br, String endTag) {
    if (br == null ) return;
    String temp, param, type;
    
    String hasRightTextString = "";
    String hasLeftTextString = "";
    String hasTitleTextString = "";
    try {
      while((temp=br.readLine()) != null) {
        temp = temp.trim();
        param = RMAIO.getParam(temp,"=");
        type = RMAIO.getType(temp, "=");
        if (type.equalsIgnoreCase(endTag)){
          return;
        }
        else if ( type.equalsIgnoreCase( "hasTitleText" )){
          // Only the exact lowercase "true" gives true here, while the other two flags use
          // Boolean.valueOf, which ignores case.
          hasTitleText = "true".equals(param)?true:false;
        }
        else if ( type.equalsIgnoreCase( "TitleText Begin")){
          titleTextProp.readProperties(br, "TitleText End");
        }
        else if ( type.equalsIgnoreCase( "hasLeftText" )){
          hasLeftText = Boolean.valueOf(param).booleanValue();
        }
        else if ( type.equalsIgnoreCase( "LeftText Begin")){
          leftTextProp.readProperties(br, "LeftText End");
        } 
        else if ( type.equalsIgnoreCase( "hasRightText" )){
          hasRightText = Boolean.valueOf(param).booleanValue();
        }
        else if ( type.equalsIgnoreCase( "RightText Begin")){
          rightTextProp.readProperties(br, "RightText End");
        }
        else if (type.equalsIgnoreCase( "LegendItem Begin")){
          // Items are appended to the existing vector without clearing it, so reading into an
          // object that already has items adds to them.
          G2dLabelDrawProp ldp = new G2dLabelDrawProp();
          ldp.readProperties(br, "LegendItem End");
          legendItemPropVec.addElement( ldp );
        }
      }
    } catch(Exception e) {
      System.out.println("Error in readProperties(BufferedReader)");
    }
  }

  public static String getFileName(){
    return "LegendPanelProp.properties";
  }

  /** Reads the block that writeDefaults wrote and makes its values the defaults. */
  public static Boolean loadDefaults( BufferedReader br ){
    try{
      String line;
      while((line=br.readLine()) != null) {
        String param = RMAIO.getParam(line,"=");
        String type = RMAIO.getType(line, "=");
        if (type.equalsIgnoreCase("Legend End")) break;
        if (type.startsWith("has")) setDefault( "Legend_" + type, Boolean.valueOf(param).booleanValue() );
        else if (line.indexOf('=') > 0) setDefault( "Legend_" + type, param );
      }
    } catch(IOException e) {
      System.out.println("Error in loadDefaults() of LegendPanelProp");
      return Boolean.FALSE;
    }
    return Boolean.TRUE;
  }

  public static void setDefaults( LegendPanelProp prop ){
    setDefaults( prop, "Legend_" );
  }

  /**
   * Does nothing for a null prop and treats a null prefix as empty. Only the three flags and the
   * label texts and icon paths become defaults, not the rest of each label's properties.
   */
  protected static void setDefaults( LegendPanelProp prop, String prefix ){
    if ( prop == null ){ return; }
    if ( prefix == null ){ prefix = ""; }
    setDefault( prefix + "hasTitleText", prop.hasTitleText );
    setDefault( prefix + "hasRightText", prop.hasRightText );
    setDefault( prefix + "hasLeftText", prop.hasLeftText );
    setDefault( prefix + "leftText", prop.leftTextProp.text );
    setDefault( prefix + "rightText", prop.rightTextProp.text );
    setDefault( prefix + "titleText", prop.titleTextProp.text );
    setDefault( prefix + "leftIconPath", prop.leftTextProp.iconPath );
    setDefault( prefix + "rightIconPath", prop.rightTextProp.iconPath );
  }

  @Override
  public Object getFieldObject( Field f ){
    try{
      return f.get( this );
    }
    catch( IllegalAccessException iae ){
      return null;
    }
  }

  @Override
  public boolean setFieldObject( Field f, Object value ){
    try{
      f.set( this, value );
      return true;
    }
    catch( IllegalAccessException iae ){
      return false;
    }
    catch( IllegalArgumentException iae ){
      return false;
    }
  }
}
