package hec.gfx2d;

import hec.geometry.LocalPt;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import rma.awt.DefaultJPanel;
import rma.awt.RMAJMenuLabel;
import rma.awt.RmaImage;
import rma.util.FillPatternFactory;

/**
 * <p>
 * This class provides graphical label component.
 * </p>
 * 
 */
public class  G2dLabel extends G2dComponent
    implements Observer
{
  /************************************************************************
   private data
   ************************************************************************/
  /** Array of string from the text (tokenized using "\n" as the delimiter) **/
  String[] lines = null;
  /** Properties for drawing  **/
  G2dLabelDrawProp drawProp = new G2dLabelDrawProp();
  Icon icon = null;
  
  /************************************************************************
   Constructors 
   ************************************************************************/
  /**
   * Label class constructor
   * @param parent
   * @param alignment text alignment.
   */
  public  G2dLabel(G2dPanel parent, int alignment)
  {
    super(parent);
    this.drawProp.align = alignment;
    this.setText("Label");
    // Calls the superclass directly because the override below would store null into
    // drawProp.backgroundColor instead of clearing the component background.
    super.setBackground(null);
  }
  /**
   * Label class constructor
   * @param parent
   * @param alignment text alignment.
   * @param rotation rotation angle
   */
  public  G2dLabel(G2dPanel parent, int alignment, int rotation)
  {
    this(parent,alignment);
    this.drawProp.rotation = rotation;
  }

  /************************************************************************
   overriden methods 
   ************************************************************************/
  
  /**
   * Creates popup menu.
   * Menu label
   *    - separator
   *    - Edit Properties menu item
   */
  public void createPopupMenu()
  {
    _popupMenu = new JPopupMenu("Label Properties");
    RMAJMenuLabel menuLabel = new RMAJMenuLabel("G2d Label");
    _popupMenu.add(menuLabel);
    _popupMenu.addSeparator();
    JMenuItem menuItem = new JMenuItem("Edit Properties");
    menuItem.setName("EDIT_PROPERTIES");
    menuItem.addActionListener(new EditPropertyListener());
    _popupMenu.add(menuItem);
    _popupMenu.add(menuItem);
    } 

  /**
   * Does nothing.
   * @param observable object that label observes
   * @param arg argument passed by the observable
   */
  public void update(Observable observable, Object arg)
  {
  }

  /**
   * Sets the properties for the label
   * @param props
   */
  public void setProperties(G2dLabelDrawProp props)
  {
    if (props == null)
      return;
    // Keeps the caller's object rather than a copy, so later changes to props show on the next
    // paint.
    drawProp = props;
    // Re-tokenizes the stored text, which also rewrites props.text in normalized form: "A\n\nB"
    // becomes "A\nB".
    setText(drawProp.text, "\n");
    icon = RmaImage.getImageIcon(drawProp.iconPath); 
  }
  public G2dLabelDrawProp getProperties()
  {
    return drawProp;
  }
  
  /**
   *  Sets the font and also updates the fontInfo fields.
   */ 
  @Override
  public void setFont(Font font)
  {
  	super.setFont(font);
  	setFontInfo(font);
  }
  
  public void setFontInfo(Font font)
  {
  	// Each field is guarded on its own so one failure does not block the others. A null font makes
  	// all three fail silently and leaves drawProp unchanged.
  	try{setFontFamily(font.getFamily());} catch(Exception e){}
  	try{setFontStyle(font.getStyle());} catch(Exception e){}
  	try{setFontSize(font.getSize());} catch(Exception e){}
  }
    
  public void setFontSize(int size){drawProp.fontSize = size;}
  public void setFontSizes(int size, int tinySize, int minSize, int maxSize)
  {
    drawProp.fontSize = size;
    drawProp.tinyFontSize = tinySize;
    drawProp.minFontSize = minSize;
    drawProp.maxFontSize = maxSize;
  }
  public void setFontStyle(int style){drawProp.fontStyle = style;}
  public void setFontFamily(String family){drawProp.fontFamily = family;}
  
  public void setIcon(String iconPath)
  {
    ImageIcon image =  RmaImage.getImageIcon(iconPath);
    
    // Cleared first so a failed lookup leaves no stale icon. The blanked iconPath keeps drawProp
    // from naming an image that did not load.
    icon = null;
    if (image == null) 
    {
      drawProp.iconPath = "";
      return;
    }
    else
      drawProp.iconPath = iconPath;
    icon = image;
    
  }
  
  public void setText(String text)
  {
    setText(text, "\n");
  }
  /**
   * Set the label text.
   * The text is tokenized using the delimiter.
   * @param text new text
   * @param delimiter Delimiter used in tokenizing the text.
   */
  public void setText(String text, String delimiter)
  {
    if (text == null)
    {
      lines = new String[0];
      drawProp.text = "";
      return;
    }
    // Every character of delimiter separates tokens, and empty tokens are dropped. Leading,
    // trailing and repeated delimiters leave no blank lines, and text made only of delimiters
    // gives zero lines.
    StringTokenizer tokens = new StringTokenizer(text, delimiter);
    int count = 0;
    lines = new String[tokens.countTokens()];
    while (tokens.hasMoreTokens() == true)
    {
      lines[count] = tokens.nextToken();
      count++;
    }
    // Always rejoined with "\n" whatever delimiter was used, so setText("a|b", "|") stores "a\nb".
    drawProp.text = getText(); 
  }
  /**
   * return the label text.
   */
  public String getText()
  {
    if (lines == null || lines.length == 0)
      return "";
    String text = "";
    for (int i = 0; i < lines.length; i++)
    {
      text = text + lines[i] + ((i == lines.length - 1) ? "" : "\n");
    }
    return text;
  }
  
  /**
   * Returns the minimum size of this component based on the device resolution.
   * If the Label is based on an real screen, the context won't work. It has
   * to set based on a device.
   */
  @Override
  public Dimension getMinimumSize()
  {
    Graphics g = this.getGraphics(); 
    // Integer division, so a resolution of 2 x PRINTER_SCALE gives 2 and anything below
    // PRINTER_SCALE gives 0.
    int divisor = _parent.getDeviceResoultion() / G2dResolutionConst.PRINTER_SCALE;
    int width = 0;
    int height = 0;
    if(icon != null)
    {
      width = icon.getIconWidth();
      height = icon.getIconHeight();
    }
    
    Border  border = getBorder();
    if(border != null)
    {
      Insets borderSizes = border.getBorderInsets(this);
      width += borderSizes.right + borderSizes.left;
      height += borderSizes.top + borderSizes.bottom; 
    }
    
    Dimension size = null;
    
    if(drawProp.text != null)
    {
      if(icon == null)
      {
        Insets sizes = this.getInsets();
        width += sizes.left + sizes.right;
        height += sizes.top + sizes.bottom; 
      }
      else
      {
        // With an icon, a fixed 2-unit gap replaces the insets between icon and text.
        height += 2;
      }
      // getGraphics is null while the component is not displayable, which gives the 10x10
      // fallback.
      size = this.getMinimumSize(g);
      // Empty text under an icon adds nothing. Without an icon it still reserves one line, because
      // computeSize counts at least one line.
      if(!drawProp.text.equals("") || ( icon == null ))
      {
        width += size.width;
        height += size.height;
      }
    }
    
    if (g != null)
      g.dispose();
    return new Dimension(width * divisor,height * divisor);
  }
  
  
  /**
   * Return the minimum dimension of this label
   *
   * @param g - Graphics used to measure text width 
   */
  public Dimension getMinimumSize(Graphics g)
  {
  	Dimension  s = new Dimension();
    if (g == null)
    {
      s.width = 10;
      s.height = 10;
      return s;
    }

    applyFont(g);
    return measureText(g);
  }
  
  @Override
  public Dimension getPreferredSize()
  {
    int width = 0;
    int height = 0;
    if (icon != null)
    {
       width = icon.getIconWidth();
       height = icon.getIconHeight();
    }
    
    Insets insets;
    int    divisor = _parent.getDeviceResoultion() / G2dResolutionConst.PRINTER_SCALE;
    Border border = getBorder();
    if(border != null)
    {
      insets = border.getBorderInsets(this);
      width += (insets.right + insets.left) * divisor;
      height += (insets.top + insets.bottom) * divisor;
    }
    
    Dimension size;
    if(drawProp.text != null)
    {
      if(icon == null)
      {
        insets = getInsets();
        width += (insets.left + insets.right) * divisor;;
        height += (insets.top + insets.bottom) * divisor;
      }
      else
      {
        height += 2 * divisor;
      }

      Graphics g = getGraphics();
      size = getPreferredSize(g);
      if (g != null)
        g.dispose();
      if(drawProp.text.equals("") == false || icon == null)
      {
        // Vertical text sits beside the icon and adds to the width. Horizontal text stacks below
        // it and adds to the height.
        if (drawProp.rotation == 90 || drawProp.rotation == 270)
        {
          width += size.width;
          height = Math.max( height, size.height);
        }
        else
        {
          height += size.height;
          int iconWidth = (icon != null) ? icon.getIconWidth() : 0;
          width = width - iconWidth + Math.max(iconWidth, size.width);
        }
      }
    }
    return new Dimension(width, height);
  }
  public Dimension getPreferredSize(Graphics g)
  {
    Dimension  s = new Dimension();
    if (g == null)
    {
    	// Without a Graphics, the scaled font is measured through the toolkit's metrics instead.
    	if(getG2dFont() == null)
        return new Dimension(10, 10);
    	else
    		return computeSize(getToolkit().getFontMetrics(getG2dFont()));
    }

    applyG2dFont(g);
    
    return measureText(g);
  }
  /**
   * Draws the graphics on a graphics object.drawing
   * @param g
   */
  public void paintGfx(Graphics g)
  {
    Dimension size = getSize();
    Color origColor =  g.getColor();
    Font origFont = g.getFont();
    g.setFont(getG2dFont());
    
    // Replaces the font set above with the largest size, at or above tinyFontSize, whose text fits
    // the current size.
    fitFont(g, size);
    int divisor = _parent.getDeviceResoultion() / G2dResolutionConst.PRINTER_SCALE;

    FontMetrics fm = g.getFontMetrics();
    
    g.setColor(this.getForeground());
    if(g instanceof Graphics2D && drawProp.drawBackground)
    {
      g.setColor(drawProp.backgroundColor);
      // The fill pattern overrides the plain colour and the composite adds transparency. Both are
      // restored afterwards so the border and text are drawn opaque with the caller's paint.
      Paint paintSave = ((Graphics2D) g).getPaint();
      Composite compositeSave = ((Graphics2D) g).getComposite();
      AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
          drawProp.getAlphaComposite());
      ((Graphics2D) g).setComposite(ac);
      ((Graphics2D) g).setPaint(FillPatternFactory.createFillPattern(drawProp.fillPattern,g.getColor() ));
      g.fillRect(0,0,size.width - 1, size.height - 1);
      ((Graphics2D) g).setPaint(paintSave);
      ((Graphics2D) g).setComposite(compositeSave);
    }
    
    if(g instanceof Graphics2D && drawProp.drawBorder)
    {
      drawBorder((Graphics2D)g, size);
    }

    int iconHeightOffset = 0;
    if(icon!= null)
    {
      int iconWidth = icon.getIconWidth();
      int iconHeight = icon.getIconHeight();
      if(iconHeight > 0 && iconWidth > 0)
      {
        iconHeightOffset += iconHeight;
        // The icon is centred horizontally at the top inset, and the text baselines below are
        // pushed down by its height.
        icon.paintIcon(this, g, size.width/2 - iconWidth/2, getInsets().top);
      }
    }

    // Only 90 and 270 are treated as vertical; any other rotation value draws horizontally.
    if(drawProp.rotation != 90 && drawProp.rotation != 270)
    {
      int textWidth = fm.getMaxAdvance();
      int height = fm.getHeight();

      for (int i = 0; i < lines.length; i++)
      {
        int x;
        // With ascent 12, line height 16, space 2 and no icon, the second line's baseline is 12 +
        // 16 + 2 = 30.
        int y = fm.getMaxAscent() + (i * height) + (drawProp.space * 1)+iconHeightOffset;

        //This puts the text in the proper location based on the alignment
        if (drawProp.align == 1)
          x = (size.width - fm.stringWidth(lines[i])) / 2;
        else if (drawProp.align == 2)
          x = size.width - fm.stringWidth(lines[i]);
        //If the text is not centered or right justified then it is left justified
        else
          x = (3 + drawProp.space) * 1;
        g.setColor(this.getForeground());
          g.drawString(lines[i], x, y);
      }
    }
    //If the text is rotated 90 or 270 degrees
    else
    { 
      //Width and Height of space between characters
      float spaceWidth = g.getFont().getSize()*0.03f;
      float spaceHeight = g.getFont().getSize()*0.04f;
      
      int textWidth = fm.getMaxAdvance();
      int height = fm.getHeight();

      if(g instanceof Graphics2D)
      {
        //Rotate the font by 270 degrees
        AffineTransform originalTransformation = ((Graphics2D)g).getTransform();
        // Both 90 and 270 use this same 3π/2 glyph rotation. The font is derived from getG2dFont,
        // not the one fitFont chose.
        AffineTransform transformation = AffineTransform.getRotateInstance(3.0 *
                                                             Math.PI / 2.0);
        Font origFont2 = g.getFont();
        Font newFont = getG2dFont().deriveFont(transformation);
        //Set the new font to g
        Graphics gd = g.create();
        gd.setFont(newFont);
        
        for (int i = 0; i < lines.length; i++)
        {
          int x = this.getHeight() / 2 + fm.stringWidth(lines[i]) / 2;
          int y = (i + 1) * height + (i > 0 ? drawProp.space : 0);
          gd.setColor(this.getForeground());
            //The coords are flipped here: the rotated text runs up from y = x, in column x = y
          gd.drawString(lines[i], y, x);
        }

        gd.dispose();
      }
    }
   
    // g is the caller's context, so its font and colour are put back.
    g.setFont(origFont);
    g.setColor(origColor);
  }

  protected void drawBorder(Graphics2D g, Dimension size)
  {
    Stroke origStroke = g.getStroke(); 
    g.setColor(drawProp.borderColor);
    BasicStroke stroke = new BasicStroke(drawProp.borderWeight, 
    																			BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
    																			10, drawProp.borderStyle, 0);
    g.setStroke(stroke);
    // AWT drawRect covers width+1 by height+1 pixels, so subtracting 1 keeps the outline inside
    // the component.
    g.drawRect(0,0, size.width-1, size.height-1);
    // Only the stroke is restored here; paintGfx restores the colour at its end.
    g.setStroke(origStroke);
  }
  

  /**
   *  Sets a standard font based on the G2dFont.
   */
  void applyFont(Graphics g)
  {
    Font f = g.getFont();
    // Minimum size is measured at the unscaled minFontSize. A missing family is filled from g's
    // font and kept in drawProp.
    int fontSize = drawProp.minFontSize;
    if(drawProp.fontFamily == null)
      drawProp.fontFamily = f.getName(); 
    f = G2dFont.newFont(drawProp.fontFamily,drawProp.fontStyle, fontSize);
    if(f != null)
      g.setFont(f);
  }
  /**
   * Applies the font saved in the G2dFont class.
   * @param g
   */
  void applyG2dFont(Graphics g)
  {
    Font font = getG2dFont();
    if(font != null)
    {
      g.setFont(font);
    }
  }
  /**
   * Get the G2dFont setting for this object based on a base size of font. 
   * @return the scaled font
   */
  protected Font getG2dFont()
  {
    // Rounds to the nearest point, e.g. 10 x 1.25 = 12.5 gives 13.
    int fontSize = (int)((double) drawProp.fontSize * _parent.getFontScl() + 0.5);
    // The division is done on ints before widening, so the fraction is lost.
    double scl = _parent.getDeviceResoultion()/G2dResolutionConst.PRINTER_SCALE;
    // Clamped to [minFontSize, maxFontSize] times the device factor, e.g. 6..24 at factor 2 gives
    // 12..48. If min exceeds max, max wins because it is applied last.
    if (fontSize < drawProp.minFontSize * scl)
      fontSize = (int)(drawProp.minFontSize * scl);

    if (fontSize > drawProp.maxFontSize * scl)
      fontSize = (int)(drawProp.maxFontSize * scl);

    if (drawProp.fontFamily == null)
      drawProp.fontFamily = "sansserif";
    Font font = G2dFont.newFont(drawProp.fontFamily, drawProp.fontStyle, fontSize);
    return font;
  }
  /**
   * Fits font.
   * @param g
   * @param size
   */
  void fitFont(Graphics g, Dimension size)
  {
    Graphics tempGraphics = g.create();
    Font origFont = g.getFont();

    int tempSize = origFont.getSize();
    int divisor = _parent.getDeviceResoultion()/G2dResolutionConst.PRINTER_SCALE;
    tempSize *= divisor;
    Font font = origFont;
    if (drawProp.fontFamily == null)
      drawProp.fontFamily = origFont.getName();
    
    font = G2dFont.newFont(drawProp.fontFamily,drawProp.fontStyle, drawProp.fontSize * divisor);


    if (font != null)
    {
      g.setFont(font);
      Dimension s = measureText(g);
      tempSize = font.getSize();
      Font nextFont = font;

      // Shrinks one point per pass. If newFont fails, the previous font is kept and the size keeps
      // dropping, so the loop still ends at tinyFontSize. The font left at the break may still not
      // fit.
      while (s.height > size.height || s.width > size.width)
      {
        tempSize -= 1;
        if (tempSize < drawProp.tinyFontSize)
          break;
        Font tempFont = font;
        font = G2dFont.newFont(drawProp.fontFamily, drawProp.fontStyle, 
                                                    tempSize);
        if (font == null)
        {
          font = tempFont;
          continue;
        }
        // Trial sizes are measured on the copy; g gets the chosen font only once the loop has
        // finished.
        tempGraphics.setFont(font);
        s = measureText(tempGraphics);
      }
    }
    else
      font = origFont;

    g.setFont(font);
    // Prints only when the system property G2DLABEL_DEBUG is "true".
    if(Boolean.getBoolean("G2DLABEL_DEBUG"))
      System.out.println("FitFont() - Font Size = " +tempSize);
    
    tempGraphics.dispose();
  }
  
  Dimension measureText(Graphics g)
  {
    Dimension s;
    FontMetrics fm = g.getFontMetrics();

    return computeSize(fm);
  }

  Dimension computeSize(FontMetrics fm)
  {
      
    int divisor = _parent.getDeviceResoultion()/G2dResolutionConst.PRINTER_SCALE;
    // Padding applies on both sides, so space 2 at factor 1 adds 4.
    int space = 2 * drawProp.space * divisor; 
    Dimension textSize = computeTextSize(fm);
    Dimension size = new Dimension();
    
    int fontHeight = textSize.height;
    
    // At least one line, so an empty label still gets one line of height.
    int lineCount = lines == null || lines.length == 0 ? 1 : lines.length;
    if(drawProp.rotation == 90 || drawProp.rotation == 270)
    {
      // When rotated, each line becomes a column one font height wide. Two lines with widest 50
      // and height 14, at space 2 and factor 1, give 32 x 54; unrotated they give 54 x 32.
      size.width = (lineCount * textSize.width + space);
      size.height = (fontHeight + space);
    }
    else
    {
      size.width = (textSize.width + space);
      size.height = (lineCount * fontHeight + space);
    }

    return size;
  }

  Dimension computeTextSize(FontMetrics fm)
  {

    int width =  0;
    int temp = 0;
    for (int i = 0; i < lines.length; i++)
    {
      temp = fm.stringWidth(lines[i]);
      if (width < temp)
        width = temp;
    }
      
    int height = fm.getHeight() ;
    if(drawProp.rotation == 90 || drawProp.rotation == 270)
    {
      // Swapped for vertical text so callers get width and height on screen.
      return new Dimension(height, width);
    }
    else
    {
      return new Dimension(width, height);
    }

    
  }
  
  /**
   * Depending on the current mode a pop-up menu with options is displayed.
   * 
   * @param parentPoint point in parent's coordinates
   * @param modifier integer flag - used to determine if the CTRL button 
   *                                was pressed ect.
   * @return boolean true if the popup menu was shown, false otherwise.
   */
  public boolean objectPopupMenu(LocalPt parentPoint, int modifier) 
  { 
    Rectangle rr = getBounds();
    if (rr.contains(new Point(parentPoint.x, parentPoint.y)) == false)
      return false;

    // Converts the parent-space point into this component's coordinates by subtracting its bounds
    // origin.
    _popupMenu.show(this, 
                    parentPoint.x - rr.x, 
                    parentPoint.y - rr.y);
    return true; 
  }
  
  /**
   * Repaints the label when the properties dialog is confirmed.
   */
  static class PropertiesOKListener implements ActionListener
  {
    final G2dLabel label;
    
    PropertiesOKListener(G2dLabel label)
    {
      this.label = label;
    }
    
    public void actionPerformed(ActionEvent e)
    {
      label.repaint();
    }
  }
  /**
   * Opens the properties dialog for the label.
   */
  public void editProperties()
  {
    Cursor cursor = getCursor();
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));     

    G2dPatternPropertiesPanel propPanel = new G2dPatternPropertiesPanel();
    
    // Refreshes drawProp.text from the current lines before the panel reads it.
    drawProp.text = getText();
    propPanel.setData(drawProp); 
    
    Object out = null;
    
    PropertiesOKListener propListener = new PropertiesOKListener(this);

    G2dPropertiesDlg dlg;
    Window parentFrame = SwingUtilities.windowForComponent(this);
    // A window that is neither a Frame nor a Dialog, such as a JWindow, hands on to its owner.
    while(parentFrame != null && !(parentFrame instanceof Frame) && !(parentFrame instanceof Dialog))
      parentFrame = parentFrame.getOwner();
    if(parentFrame instanceof Dialog)
    {
      dlg = new G2dPropertiesDlg((Dialog)parentFrame, false, "Edit Label Properties",
                                                new DefaultJPanel[] {propPanel});
    }
    else
    {
      dlg = new G2dPropertiesDlg((Frame)parentFrame, false, "Edit Label Properties",
                                              new DefaultJPanel[] {propPanel});
    }
    
    if (dlg == null)
      return;

    dlg.addOKListener(propListener);
    // The cursor is restored before the dialog is shown, since it does not wait for the dialog to
    // close.
    setCursor(cursor);
    dlg.setVisible(true);
  }
  public void setBackground(Color bg)
  {
    // drawProp is null only while the superclass constructor runs, because field initializers run
    // after it. Any setBackground call from there goes to the component; afterwards the colour
    // only reaches drawProp and is painted just when drawBackground is set.
    if(drawProp == null)
      super.setBackground(bg);
    else
      drawProp.backgroundColor = bg;
  }
}  //end of class Label
