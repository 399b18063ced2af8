/*
 * Draws tic marks and value labels along the left, right and top edges of a log-scaled axis
 * component. Component bounds and viewport bounds together turn the axis iterators' local pixel
 * offsets into component coordinates. Each draw method makes three passes (major tics, major tic
 * labels, then minor tics), each gated by a flag in drawProp and painted in drawProp.axisTicColor.
 * The left and right passes walk the viewport's master axis when there is one and otherwise this
 * axis, while the top pass iterates this axis alone with a LogAxisIterator. The bottom edge gets
 * no tics.
 */
package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.AxisFactory;
import hec.geometry.AxisIterator;
import hec.geometry.LogAxis;
import hec.geometry.LogAxisIterator;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import rma.util.RMAIO;

/** LogAxisTics provides a customized drawing routine for LogAxis Tics.
 */

public class LogAxisTics extends AxisTics
{ 
  public LogAxisTics(G2dPanel panel, LogAxis axis, Viewport viewport, int position) {
    super(panel, axis, viewport, position);
  }

  /** drawing routine for left tics 				*/
  @Override
  void drawLeftTics(Graphics g) {
    Rectangle bounds = getBounds();
    Rectangle vbounds = viewport.getBounds();
    
    int spacing = 2;
    
    FontMetrics fm = g.getFontMetrics();

   	// Offset from the component's top edge to the viewport's top; each tic y below is this offset
   	// plus the iterator's local pixel value, so tics line up with the plotted area.
   	int s = vbounds.y - bounds.y;

 	double majorTic = axis.getMajorTic();

    //	Major Tics  Draw major tics and labels
    if (drawProp.drawMajorTics) {
      g.setColor(drawProp.axisTicColor);

		// When the viewport has a master axis at index 1, it sets the tic positions, so tics
		// follow the axis the data is drawn against; this axis is the fallback.
		Axis stdAxis = viewport.getMasterAxis(1);    
        
    	if (stdAxis == null ) 
	        stdAxis = axis;	

		AxisIterator iter = AxisFactory.createAxisIterator(stdAxis, stdAxis.getMajorTic());

        while (iter.next()) {
		   	s = vbounds.y - bounds.y + iter.getLocalValue();
        	g.drawLine(0, s , drawProp.majorTicLength, s);
        }
    }

    if ((drawProp.drawMajorTics) && (drawProp.drawMajorTicLabels)) {
		g.setColor(drawProp.axisTicColor);
        AxisIterator iter;

        // Pixel length of one major-tic interval, measured from world value 1.0 to the major tic
        // value.
        int numPixels = Math.abs(axis.w2l(majorTic) - axis.w2l(1.0));
        int step = 0;
        		
		// Label stride in major tics, chosen so labels do not overlap: a 14-pixel font over 5
		// pixels per interval gives 14/5+1 = 3. A zero distance would divide by zero, so the font
		// height plus one is used instead.
		if (numPixels != 0) {
        	step = fm.getHeight() / numPixels  + 1;
        }
        else {
        	step = fm.getHeight() + 1;
        }
        
		double first = 0.0;

		Axis master = viewport.getMasterAxis(1);

   	    if (master == null )
			master = axis;

        
        // A log master gets one label per major tic and ignores step; a linear master places
        // labels step major tics apart.
        if (master instanceof LogAxis) {
	        iter = AxisFactory.createAxisIterator(master, master.getMajorTic());
    	}
        else {
	        iter = AxisFactory.createAxisIterator(master, master.getMajorTic() * step);
        }            
        double tempVal;

		while (iter.next()) {
			// Converts the master's world value to a local pixel offset; the label below maps that
			// offset back through this axis, so it shows this axis's value at the master's tic,
			// divided by the thousands scale and rounded to the axis's significant figures.
			tempVal = master.w2lE(iter.getValue());

			// The text starts spacing pixels right of the tic, with its baseline half an ascent
			// below the tic, which roughly centres it vertically.
			g.drawString(RMAIO.setPrecision(axis.l2wE(tempVal) / axis.getThousScale(), axis.getSigFig()), 
                         drawProp.majorTicLength + spacing,
                         vbounds.y - bounds.y + ((int) tempVal) + fm.getMaxAscent() / 2);
        }
    }
    
    //	Minor Tics
    if (drawProp.drawMinorTics) {
      g.setColor(drawProp.axisTicColor);

      AxisIterator iter;

      Axis stdAxis = viewport.getMasterAxis(1);

      if (stdAxis == null)
        	 stdAxis = axis;

      iter = AxisFactory.createAxisIterator(stdAxis, stdAxis.getMinorTic());
      iter.iterateMinorScale();

      while (iter.next()) {
        iter.getValue();
   		s = vbounds.y - bounds.y + (int)(double)iter.getLocalValue();
   		// Minor tics that fall below the viewport's bottom edge are skipped.
   		if (s > vbounds.height + vbounds.y - bounds.y)
   			continue;

        g.drawLine(0, s, drawProp.minorTicLength, s);
      }
    }
  }

  /**drawing routine for right tics 				*/
  @Override
  void drawRightTics(Graphics g) {
	
	Rectangle bounds = getBounds();
	Rectangle vbounds = viewport.getBounds();
	
	String valueStr;
	int ypos;
	int spacing = 2;
	
    FontMetrics fm = g.getFontMetrics();

 	double majorTic = axis.getMajorTic();

    int s = vbounds.y - bounds.y;
    //	Major Tics
    if (drawProp.drawMajorTics) {
	    g.setColor(drawProp.axisTicColor);
		Axis stdAxis = viewport.getMasterAxis(1);

	    if (stdAxis == null)
        	 stdAxis = axis;

      	AxisIterator iter = AxisFactory.createAxisIterator(stdAxis, stdAxis.getMajorTic());
		while (iter.next()) {
		   	s = vbounds.y - bounds.y + iter.getLocalValue();
        	// Right-edge tics are drawn from the component's right edge inward.
        	g.drawLine(bounds.width, s , bounds.width - drawProp.majorTicLength, s);
        }
    }

// labels for major tics    
   if ((drawProp.drawMajorTics) && (drawProp.drawMajorTicLabels)) {
      g.setColor(drawProp.axisTicColor);
      AxisIterator iter;

       int numPixels = Math.abs(axis.w2l(majorTic) - axis.w2l(1.0));
       int step = 0;
       if (numPixels != 0) {
			step = fm.getHeight() / numPixels + 1;
       }
       else {
			step = fm.getHeight() + 1;
       }

		double first = 0.0;

	    Axis master = viewport.getMasterAxis(1);

    	if (master == null )
			master = axis;

        
		if (master instanceof LogAxis) {
	        iter = AxisFactory.createAxisIterator(master, master.getMajorTic());
    	}
        else {
	        iter = AxisFactory.createAxisIterator(master, master.getMajorTic() * step);
        }            
        double tempVal;

       while (iter.next()) {
			tempVal = master.w2lE(iter.getValue());
       		ypos = vbounds.y - bounds.y + (int) tempVal;

			// Labels outside the viewport's vertical span are not drawn.
			if (ypos > vbounds.height + vbounds.y - bounds.y)
        		continue;
			if (ypos < vbounds.y - bounds.y)
         		continue;
          
          valueStr = RMAIO.setPrecision2(axis.l2wE(tempVal) / axis.getThousScale(), iter.getSigFig());
          // Right-aligned, so the text ends spacing pixels left of the inner end of the tic.
          g.drawString(valueStr, bounds.width - drawProp.majorTicLength - spacing - fm.stringWidth(valueStr), 
                       ypos + fm.getMaxAscent() / 2);
      }
    }

        
    if (drawProp.drawMinorTics) {
      g.setColor(drawProp.axisTicColor);
	
      Axis stdAxis = viewport.getMasterAxis(1);

      if (stdAxis == null)
        	 stdAxis = axis;
	
      AxisIterator iter = AxisFactory.createAxisIterator(stdAxis, stdAxis.getMinorTic());
      iter.iterateMinorScale();
		
      while (iter.next()) {
        iter.getValue();
   		s = vbounds.y - bounds.y + (int)(double)iter.getLocalValue();
   		if (s > vbounds.height + vbounds.y - bounds.y)
   			continue;
   		if (s < vbounds.y - bounds.y)
   			continue;
          
        g.drawLine(bounds.width, s, bounds.width - drawProp.minorTicLength, s);		
      }
    }
  }

  @Override
  void drawTopTics(Graphics g) {
	Rectangle bounds = getBounds();
	Rectangle vbounds = viewport.getBounds();
    
    int spacing = 2;
    
    FontMetrics fm = g.getFontMetrics();

   	int s = vbounds.x - bounds.x;

    //	Major Tics  Draw major tics and labels
    if (drawProp.drawMajorTics) {
      g.setColor(drawProp.axisTicColor);
        // Top tics ignore any master axis; the cast relies on axis being the LogAxis given to the
        // constructor.
        LogAxisIterator iter = new LogAxisIterator((LogAxis)axis, axis.getMajorTic());

        while (iter.next()) {
		   	s = vbounds.x - bounds.x + iter.getLocalValue();

        	g.drawLine(s, 0, s, drawProp.majorTicLength);
        }
    }

    if ((drawProp.drawMajorTics) && (drawProp.drawMajorTicLabels)) {
		g.setColor(drawProp.axisTicColor);
        LogAxisIterator iter;

        RMAIO.setPrecision2(axis.getActMax() / axis.getThousScale(), axis.getSigFig());
        int numPixels = Math.abs(axis.w2l(axis.getMajorTic()) - axis.w2l(1.0));
        int step = 0;
        		
		if (numPixels != 0) {
        	step = fm.getHeight() / numPixels  + 1;
        }
        else {
        	step = fm.getHeight() + 1;
        }
           
	    iter = new LogAxisIterator((LogAxis)axis, axis.getMajorTic());

		while (iter.next()) {
 		    	s = vbounds.x - bounds.x + iter.getLocalValue();

           	// Here the iterator supplies the label text, unlike the left and right passes, which
           	// format the value themselves.
           	String valueStr = iter.getValueString();
        	
           	// The baseline sits one ascent below the tic end plus spacing, so the top of the text
           	// clears the tic; the x offset below centres the text on the tic.
           	int ypos = drawProp.majorTicLength + spacing + fm.getMaxAscent();
			g.drawString(valueStr, s - fm.stringWidth(valueStr) / 2, ypos);
        }
    }
    
    //	Minor Tics
    if (drawProp.drawMinorTics) {
      g.setColor(drawProp.axisTicColor);

      LogAxisIterator iter;

	        iter = new LogAxisIterator((LogAxis)axis, axis.getMinorTic());
      iter.iterateMinorScale();

      while (iter.next()) {
   		s = vbounds.x - bounds.x + iter.getLocalValue();
   		// Minor tics beyond the viewport's right edge are skipped.
   		if (s > vbounds.width + vbounds.x - bounds.x)
   			continue;

        g.drawLine(s, 0, s, drawProp.minorTicLength);
      }
    }
  }
  @Override
  void drawBottomTics(Graphics g) {
		
  }

}
