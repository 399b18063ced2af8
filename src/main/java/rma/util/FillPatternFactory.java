/*
 * Builds 32 by 32 pixel Paint patterns in a chosen color, for fills that are solid, hatched or
 * cross-hatched. createFillPattern clears an ARGB image to transparency, draws the pattern chosen
 * by aType with the private helpers, and wraps the image with its bounds and type in an
 * RmaTexturePaint. The crosshatch helpers reuse the single-direction ones.
 */
package rma.util;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import rma.awt.RmaTexturePaint;

public class FillPatternFactory 
{

  /**
   * 
   * @param aType int
   * @param aColor Color
   * @return Paint
   */
  public static Paint createFillPattern(int aType, Color aColor)
  {
      BufferedImage bufferedImage = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB); 
      Graphics2D g2 = bufferedImage.createGraphics(); 
      Composite transparentComposite = g2.getComposite(); 
      // Drawing under AlphaComposite.Clear sets every pixel to fully transparent, so only the
      // pattern strokes show; the original composite is restored afterwards so later drawing
      // paints normally.
      g2.setComposite(AlphaComposite.Clear); 
      g2.setColor(Color.white); 
      g2.fillRect(0, 0, 32, 32); 
      g2.setComposite(transparentComposite); 
      g2.setColor(aColor); 
      g2.setStroke(new BasicStroke()); 
      Rectangle bufferBounds = new Rectangle(0,0,32,32); 
      // Type values outside 0 to 6 draw nothing, leaving a fully transparent image.
      switch(aType)
      {   
        case 0 : fillSolid(g2);break; //Solid fill
        case 1 : drawHorizontalLines(g2);break; //Horizontal hatch
        case 2 : drawVerticalLines(g2); break; //Vertical hatch
        case 3 : drawDiagonalDown(g2); break; //Forward diagonal (down to the right)
        case 4 : drawDiagonalUp(g2); break; // Backward diagonal (up to the right)
        case 5 : drawCrosshatch(g2); break; //Cross hatch
        case 6 : drawDiagonalCrosshatch(g2); break; //Diagonal cross hatch
      } 
      Paint paint = new RmaTexturePaint(bufferedImage, bufferBounds, aType);
      return paint;
  }


  private static void fillSolid(Graphics aG)
  {
      aG.fillRect(0,0,32,32);
  }

  private static void drawHorizontalLines(Graphics aG)
  {
      // Lines are 8 pixels apart; the one at 32 lies outside the 0 to 31 pixel range, so four
      // lines land in the image.
      aG.drawLine(0,0,32,0);
      aG.drawLine(0,8,32,8);
      aG.drawLine(0,16,32,16);
      aG.drawLine(0,24,32,24);
      aG.drawLine(0,32,32,32);
  }

  private static void drawVerticalLines(Graphics aG)
  {
      aG.drawLine(0,0,0,32);
      aG.drawLine(8,0,8,32);
      aG.drawLine(16,0,16,32);
      aG.drawLine(24,0,24,32);
      aG.drawLine(32,0,32,32);
  }

  private static void drawDiagonalUp(Graphics aG)
  {
     Graphics2D g2d = (Graphics2D)aG;
     // Lines run from the left or bottom edge to the top or right edge in 8 pixel steps.
     aG.drawLine(0,0,0,0);
     aG.drawLine(0,8,8,0);
     aG.drawLine(0,16,16,0);
     aG.drawLine(0,24,24,0);
     aG.drawLine(0,32,32,0);
     aG.drawLine(8,32,32,8);
     aG.drawLine(16,32,32,16);
     aG.drawLine(24,32,32,24);
     aG.drawLine(32,32,32,32);
  }

  private static void drawDiagonalDown(Graphics aG)
  {
     aG.drawLine(0,0,32,32);
     aG.drawLine(0,8,24,32);
     aG.drawLine(0,16,16,32);
     aG.drawLine(0,24,8,32);
     aG.drawLine(8,0,32,24);
     aG.drawLine(16,0,32,16);
     aG.drawLine(24,0,32,8);
  }
  private static void drawCrosshatch(Graphics aG)
  {
      drawHorizontalLines(aG);
      drawVerticalLines(aG);
  }

  private static void drawDiagonalCrosshatch(Graphics aG)
  {
      drawDiagonalUp(aG);
      drawDiagonalDown(aG);
  }

}
