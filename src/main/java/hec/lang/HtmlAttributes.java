/*
 * Formatting values for HTML output.
 */
package hec.lang;

public class HtmlAttributes implements java.io.Serializable
{
  private int   lineStyle = 0;
  private int   fontSize  = 0;
  private int   alignment = 12;
  private String lineColor = "Black";

  public HtmlAttributes(){}

  public int getLineStyle(){ return lineStyle;}

  public void setFontSize(int newFontSize)
  {
    this.fontSize = newFontSize;
  }
  public int getFontSize()
  {
    return this.fontSize;
  }

  public void setLineColor(String newColor)
  {
    this.lineColor = newColor;
  }


  public String getLineColor()
  {
    return this.lineColor;
  }

  public String getAlignmentString()
  {
    // The default alignment of 12 gives " LEFT", as does any other value besides 10 and 11; the
    // leading space lets the result be appended straight after a tag name.
    switch(alignment)
    {
    case 10:
      return " RIGHT";
    case 11:
      return " CENTER";
    default:
      return " LEFT";
    }
  }

}
