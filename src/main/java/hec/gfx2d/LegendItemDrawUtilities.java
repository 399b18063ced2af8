/*
 * Paints a curve's legend sample into a d-sized box. It draws a centred horizontal line, an
 * optional pattern fill above or below it, and then a symbol at the centre.
 */
package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;

import rma.util.FillPatternFactory;

/*
 * Utility class for LegendItems
 */

public class LegendItemDrawUtilities {

  /**
   * props must be non-null. For Graphics2D targets, the stroke, paint and composite are restored
   * only when a line was drawn; the colour is restored within the line branch.
   */
  public static void drawLegendPict(
      Graphics g,
      G2dLineProperties props,
      Dimension d,
      int symbolColorIndex){

    Stroke curStroke = null;
    if(props.drawLine()){
      
      if (g instanceof Graphics2D) {
        curStroke = ((Graphics2D) g).getStroke();
        ((Graphics2D) g).setStroke(new BasicStroke(props.getLineWidth(), props._endStyle, BasicStroke.JOIN_MITER, 10.0f, props.getLinePattern(), 0.0f));
      }
      Color c = g.getColor();
      g.setColor(props.getLineColor());
      // A one-pixel margin on each side; for d.width 40 the line runs from x=1 to x=38.
      int plotWidth = d.width - 2;
      g.drawLine(1, (d.height / 2), plotWidth, d.height / 2);
     
      Rectangle rect = null;
      // fill type 1 fills above the line, 2 below it
      if(props.getFillType() == 1) {
        rect = new Rectangle();
        rect.x = 1; 
        rect.y = 1; 
        rect.height = d.height / 2 - 1;
        rect.width = plotWidth;
      } else if(props.getFillType() == 2) {
        rect = new Rectangle();
        rect.x = 1;
        rect.y = (d.height / 2) + 1;
        rect.height = (d.height / 2) - 2;
        rect.width = plotWidth;
      }
      Composite curComposite = null;
      Paint curPaint = null;
      if(g instanceof Graphics2D){
        curPaint = ((Graphics2D) g).getPaint();
        curComposite = ((Graphics2D) g).getComposite();
      }
     
        if(rect != null){
          Paint fillPaint = FillPatternFactory.createFillPattern(props.getFillPattern(), props.getFillColor());
          g.setColor(props.getFillColor());
          ((Graphics2D)g).setPaint(fillPaint);
      
          g.fillRect(rect.x, rect.y, rect.width, rect.height);
        }
     // Puts back the stroke, composite and paint captured earlier, so the caller's Graphics2D
     // state is unchanged.
     if(g instanceof Graphics2D && curStroke != null){
        ((Graphics2D) g).setStroke(curStroke);
        ((Graphics2D) g).setComposite(curComposite);
        ((Graphics2D) g).setPaint(curPaint);    
      }
      g.setColor(c);
    }
    
    // The symbol is drawn after the line and fill, so it sits on top of them at the box centre.
    if(props.drawPoints()){
      Symbol.draw2(
          g, 
          d.width / 2, 
          d.height / 2, 
          props.getSymbolType(), 
          props.getPointLineColor(), 
          props.getPointFillColor(), 
          props.getSymbolSize(), 
          symbolColorIndex);
    }
    
  }
  
}
