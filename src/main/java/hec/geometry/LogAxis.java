package hec.geometry;

import java.awt.event.AdjustmentEvent;

import rma.lang.RmaMath;

/**
* Class extending Axis, adds log based transforms and scaling functions.
*/
public class LogAxis extends Axis{
    
    public LogAxis(String name){
        super(name);
    }
    
    /**
    * Scaling function for the label/axis.  This method assumes that
    * the origin and the world extents are already properly set.
    */
    public void computeScaling( double x1, double x2) {
        // Works in log10 space, where origin is the log10 of the view centre. The first
        // scaleFactor only sizes the view span; the one at the end, taken from rated values, is
        // the one w2l and l2w use. For x1 = 1 and x2 = 1000 on a 300 pixel axis, that is 3 decades
        // at 100 pixels per decade.
        double scale;
        double dloffset; 

        if(axisLength <= 0)
            return;
        // The log of zero or a negative number is undefined, so such limits leave the axis
        // unchanged.
        if(x2 <= 0.0 || x1 <= 0.0){
            return;
        }
        else {
            scale = RmaMath.log10(x2)-RmaMath.log10(x1);
            if(scale == 0.0)
                throw new RuntimeException("WORLD VIEW EQUAL TO ZERO in computeScaling(double,double)");
            scaleFactor = axisLength/(scale);
            dloffset = axisLength/scaleFactor;
            viewMin = Math.pow(10,origin-.5*dloffset);        
            // The view is clamped to the world bottom first, then to the top, and each shift moves
            // origin while keeping the span. If the span is wider than the world, the last step
            // can put viewMin below worldMin again.
            if ( viewMin < worldMin) {
                viewMin = worldMin;
                origin = RmaMath.log10(viewMin)+.5*dloffset;
            }
            viewMax = Math.pow(10,RmaMath.log10(viewMin)+dloffset);
            if ( viewMax > worldMax) {
                viewMax = worldMax;
                origin = RmaMath.log10(viewMax)-.5*dloffset;
                viewMin = Math.pow(10,RmaMath.log10(viewMax)-dloffset);
            }
            scale = RmaMath.log10(getRatedValue(x2))-RmaMath.log10(getRatedValue(x1));
            if(scale == 0.0)
                throw new RuntimeException("WORLD VIEW EQUAL TO ZERO in computeScaling(double,double)");
            scaleFactor = axisLength/(scale);
        }
    }
    
    /**
    * Helper method for computing needed axis information. Max,Min, origin, scaling etc.
    */
    public void computeScaling() {
        // Works like computeScaling(double,double), but the span is the world's decades times
        // zoomScale: 1.0 shows the whole world and 0.5 shows half its decades.
        double scale;
        double dloffset; 
        if(axisLength <= 0)
            return;
        scale = (RmaMath.log10(worldMax)-RmaMath.log10(worldMin))*zoomScale;
        if(scale == 0.0)
            throw new RuntimeException("WORLD VIEW EQUAL TO ZERO in computeScaling()");
        scaleFactor = axisLength/(scale);
        dloffset = axisLength/scaleFactor;
        viewMin = Math.pow(10,origin-.5*dloffset);        
        if ( viewMin < worldMin) {
            viewMin = worldMin;
            origin = RmaMath.log10(viewMin)+.5*dloffset;
        }
        viewMax = Math.pow(10,RmaMath.log10(viewMin)+dloffset);
        if ( viewMax > worldMax) {
            viewMax = worldMax;
            origin = RmaMath.log10(viewMax)-.5*dloffset;
            viewMin = Math.pow(10,RmaMath.log10(viewMax)-dloffset);
        }
        scale = (RmaMath.log10(getRatedValue(worldMax))-RmaMath.log10(getRatedValue(worldMin))) * zoomScale;
        if(scale == 0.0)
            throw new RuntimeException("WORLD VIEW EQUAL TO ZERO in computeScaling()");
        scaleFactor = axisLength/(scale);
    }
    
    /**
    * Set the current position of the scroll bar during resizing
    */
    public int computeScrollPosition(){
        // Returns the scroll position on a 0..10000 scale, measured in rated log units from the
        // bottom, or from the top when reversed. For world 1..1000 with the view starting at 10,
        // and rated values equal to raw ones, 1 of 3 decades gives 3333.
        int pos;
        double max,min,end,start;
        double range;
        
        max = getMax();
        min = getMin();
        end = getActMax();
        start = getActMin();
        max = RmaMath.log10(getRatedValue(max));
        min = RmaMath.log10(getRatedValue(min));
        range = max - min;
        if( isReversed() ){
            pos = (int)((((max - RmaMath.log10(getRatedValue(end)))/range)*10000));
        } else {
            pos = (int)((((RmaMath.log10(getRatedValue(start)) - min)/range)*10000));
        }
        return pos;
    }
    
    public void adjustmentValueChanged(AdjustmentEvent e){
        if( e.getID() == AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED){
            double newMax, newMin;
            double newActMax, newActMin;
            int value;

            // Inverse of computeScrollPosition. value/10000 of the world's decades locates the
            // view's low end, and half the view span is added to get the centre. For 3333 on world
            // 1..1000 with a one-decade view, origin is 1.5, giving a view of 10..100.
            value = e.getValue();
            newActMax = RmaMath.log10(worldMax);
            newActMin = RmaMath.log10(worldMin);
            newMax = RmaMath.log10(viewMax);
            newMin = RmaMath.log10(viewMin);
            if(reversed){
                origin = newActMax-(value/10000.00)*(newActMax - newActMin)-(newMax-newMin)*.5;
            } else {
                origin = (newActMax - newActMin)*(value/10000.00)+newActMin+(newMax-newMin)*.5;
            }
            computeScaling(viewMin,viewMax);
            _axisProp.actmax  = viewMax;
            _axisProp.actmin  = viewMin; // set the values in the axis properties object
                                   // so that the zoom information is available to 
                                   // any control that needs it.
            computeAutoViewValues(); // compute any other zoom parameters
            setChanged();
            notifyObservers(COMPUTED_SCALE);
        }
    }

    /**
     * Update the axis when the scroll bar is moved for the rated function.
     * @param x Axis - the x axis (used when rating)
     * @param e AdjustmentEvent
     */
    public void updateRatedFunctionScroll(Axis x, AdjustmentEvent e){
        // Without a rating function, this falls back to plain log scrolling.
        RatingFunction rf = getRatingFunction();
        if( rf == null ){
            adjustmentValueChanged(e);
            return;
        }
        if( x == null  ) return;

        double max = x.getActMax();
        double min = x.getActMin();
        // These locals hide the fields of the same name, so the assignments to worldMax and
        // worldMin below change only the locals.
        double worldMax,newMax,newMin,worldMin;
        int value;
        double newIntval;
        // The view comes from the x axis's current range mapped back to base values. Here
        // scaleFactor is pixels per linear rated unit, not per decade.
        newMax = rf.getBaseValue(max);
        newMin = rf.getBaseValue(min);
        worldMax = getMax();
        worldMin = getMin();

        value = e.getValue();
        if(isReversed()){
            origin = worldMax-(value/10000.00)*(worldMax - worldMin)-(newMax-newMin)*.5;
        } else {
            origin = (worldMax - worldMin)*(value/10000.00)+worldMin+(newMax-newMin)*.5;
        }
        worldMax = getRatedValue(newMax);
        worldMin = getRatedValue(newMin);
        newIntval = worldMax - worldMin;
        if(newIntval == 0)
            throw new RuntimeException("WORLD VIEW EQUAL TO ZERO in computeScaling(double,double)");
        scaleFactor = axisLength/(newIntval );
        _axisProp.actmax  = viewMax = newMax;
        _axisProp.actmin = viewMin = newMin; // set the values in the axis properties object
                               // so that the zoom information is available to 
                               // any control that needs it.
        computeAutoViewValues(); // compute any other zoom parameters
        setChanged();

        notifyObservers(COMPUTED_SCALE);
    }

    public void zoomInUnMod(double x1,double x2){
        double l1,l2;

        // On a reversed axis the ends are swapped so that l1 is the lower pixel, and an empty or
        // inverted selection is ignored. Unlike zoomIn, this leaves the axis properties and auto
        // view values untouched.
        if(!reversed){
            l1 = w2lE(x1);
            l2 = w2lE(x2);
        } else {
            l1 = w2lE(x2);
            l2 = w2lE(x1);
        }
        if(axisLength < 0 || l2<=l1)
            return;

//  The origin needs to be set before computeScaling(double,double) is called;
//  that method computes viewMin, viewMax and the axis scaling constant scaleFactor.
        double oldsize,newsize;
        oldsize = (double)(l2-l1);
        // This is the fraction of the axis the selection covers, and zoomScale shrinks by it
        // within 0.00001..1. A 100 pixel selection on a 400 pixel axis multiplies zoomScale by
        // 0.25.
        newsize = oldsize/axisLength;
        // compute the new origin point on the axis 
        origin = (RmaMath.log10(x2)+RmaMath.log10(x1))/2.0;
        // compute a new scale value, watch for limits on scale
        zoomScale *=newsize;
        if(zoomScale < .00001)
            zoomScale = .00001;
        if(zoomScale > 1.0)
            zoomScale = 1.0;
        // now compute the new axis anchor points viewMin and viewMax
        computeScaling(x1,x2);

        computeTicInterval(); // compute the size between tick marks (possibly used by generic label)
        setChanged();
        notifyObservers(NEW_ZOOM);

    }

    public void zoomIn(double x1,double x2){
        double l1,l2;

        if(!reversed){
            l1 = w2lE(x1);
            l2 = w2lE(x2);
        } else {
            l1 = w2lE(x2);
            l2 = w2lE(x1);
        }
        if(axisLength < 0 || l2<=l1)
            return;

//  The origin needs to be set before computeScaling(double,double) is called;
//  that method computes viewMin, viewMax and the axis scaling constant scaleFactor.
        double oldsize,newsize;
        oldsize = (double)(l2-l1);
        newsize = oldsize/axisLength;
        // compute the new origin point on the axis 
        origin = (RmaMath.log10(x2)+RmaMath.log10(x1))/2.0;
        // compute a new scale value, watch for limits on scale
        zoomScale *=newsize;
        if(zoomScale < .00001)
            zoomScale = .00001;
        if(zoomScale > 1.0)
            zoomScale = 1.0;
        // now compute the new axis anchor points viewMin and viewMax
        computeScaling(x1,x2);

        computeTicInterval(); // compute the size between tick marks (possibly used by generic label)
        computeAutoViewValues();
        _axisProp.actmax = viewMax;
        _axisProp.actmin = viewMin;
        setChanged();
        notifyObservers(NEW_ZOOM);

        }

    public void zoomIn(int l1,int l2){
        double x1,x2;

        if(axisLength < 0 || l2<=l1)
            return;
        else {
            x2 = l2w(l2);
            x1 = l2w(l1);
        }
        double oldsize,newsize;
        double lx1,lx2;
        lx2 = RmaMath.log10(x2);
        lx1 = RmaMath.log10(x1);
        // Selections spanning under a millionth of a decade are ignored, which keeps
        // computeScaling from seeing a zero span.
        if(Math.abs(lx2-lx1) < 1.E-6)
            return;

        oldsize = (double)(l2-l1);
        newsize = oldsize/axisLength;
        int lmid;
        lmid = (l2+l1)/2;
        // compute the new origin point on the axis 
        origin = (lx1+lx2)/2.0;
        // compute a new scale value, watch for limits on scale
        zoomScale *=newsize;
        if(zoomScale < .00001)
            zoomScale = .00001;
        if(zoomScale > 1.0)
            zoomScale = 1.0;
        // computeScaling takes the lower value first, but lx2 < lx1 when higher pixels map to
        // lower values, as on a reversed axis.
        if(lx2 < lx1)
            computeScaling(x2,x1);
        else
            computeScaling(x1,x2);

        computeTicInterval(); // compute the size between tick marks (possibly used by generic label)
        computeAutoViewValues();
        _axisProp.actmax = viewMax;
        _axisProp.actmin = viewMin;
        setChanged();
        notifyObservers(NEW_ZOOM);

    }

    /**
    * Make the view zoom ,move by a factor of the current view.
    * increase/decrease by input*100 percent.
    */    
    public void zoomByFactor(double val){

        // val scales the ratio of the view's rated decades to its raw decades, and the result
        // multiplies zoomScale. This is computed before the axisLength check.
        double newscale = getRatedValue(val*(RmaMath.log10(getRatedValue(viewMax))-RmaMath.log10(getRatedValue(viewMin)))/(RmaMath.log10(viewMax)-RmaMath.log10(viewMin)));
        // Make sure we are in a valid state to handle an operation like this
        if(axisLength < 0)
            return;

        // compute a new scale value, watch for limits on scale
        zoomScale *=newscale;
        if(zoomScale < .00001)
            zoomScale = .00001;
        if(zoomScale > 1.0)
            zoomScale = 1.0;
        // now compute the new axis anchor points viewMin and viewMax
        computeScaling();

        computeTicInterval(); // compute the size between tick marks (possibly used by generic label)

        // finalize internal variables
        _axisProp.actmax = viewMax;
        _axisProp.actmin = viewMin;
        // compute the values to be used for the user max/min
        computeAutoViewValues();
        setChanged();
        notifyObservers(NEW_ZOOM);
    }

    /**
    * Reset the max,min,origin,scaling etc.  for good view of data.
    */
    public void setWorldExtents(double v1, double v2){
        if(!isValidRange(v1,v2))
            return;

        // Extents that agree to ten significant digits are widened so the log span is not zero. v2
        // gets the power of ten at or below |v2| added, capped at 10 (2.302585093 is ln 10 and
        // .4342944819 is log10 e). So 3,3 becomes 3,4, and 250,250 becomes 250,260.
        if( Math.abs(v2-v1) <= 1.e-10*Math.abs(v2)){  // tolerance of 10 decimal places
            if(v2 == 0.0) {
                v2 = 1.0;
            }
            else {
                double tmpd = Math.exp( 2.302585093*Math.floor(.4342944819*Math.log(Math.abs(v2))));
                if( tmpd > 10.0 )
                     tmpd = 10.0;
                v2 += tmpd;
            }
        }

        if(_axisProp.automin){
            worldMin = v1;
        }
        else
            worldMin = _axisProp.min;
        if(_axisProp.automax){
            worldMax = v2;
        }
        else
            worldMax = _axisProp.max;

        // dataMin and dataMax keep the requested range, and growWorldExtents only ever widens
        // them.
        dataMin = v1; // remember the requested data extents
        dataMax = v2;
        // check to see if we want the special nice rounded values for max,min
        // we always compute these values, watch for the settings in the code
        computeNiceMinMax();
        if(!_axisProp.automin) worldMin = _axisProp.min;
        if(!_axisProp.automax) worldMax = _axisProp.max;
        // handle user override of values
        if ( _axisProp.autoviewmin ) {  
            viewMin = worldMin;
            _axisProp.actmin = worldMin; // set the internal variables for any control that needs access
        }
        else
            viewMin = _axisProp.actmin;
        if ( _axisProp.autoviewmax ) {
            viewMax = worldMax;
            _axisProp.actmax = worldMax; // set the internal variables for any control that needs access
        }
        else 
            viewMax = _axisProp.actmax;
        // now compute the new axis origin point
        origin = (RmaMath.log10(worldMin)+RmaMath.log10(worldMax))*.5;
        // zoomScale 1 with the centred origin shows the whole world before scaling.
        zoomScale = 1.0;
        // Clearing this makes the next growWorldExtents widen the range instead of doing a full
        // reset.
        resetPending = false;
        // now compute the new axis anchors points viewMax, viewMin, and the axis scale scaleFactor
        computeScaling();

        computeTicInterval(); // compute the scalingsize between tick marks

        setChanged();
        notifyObservers(COMPUTED_SCALE); // tell any observing components that this stuff is computed.
        setChanged();
        notifyObservers(NEW_ZOOM); // tell any observing components that the axis has zoomed
    }

    public void growWorldExtents(double v1, double v2){
        if(!isValidRange(v1,v2))
            return;
        if(resetPending) // a full reset is pending, so set the world extents instead
            setWorldExtents( v1, v2);
        else {
            // check to see if the min,max are out of the original world view extents
            // if they are, re-compute them.
            if(dataMin > v1) 
                { dataMin = v1; }
            if(dataMax < v2) 
                { dataMax = v2; }

            // check to see if we want the special nice rounded values for max,min
            // we always compute these values, watch for the settings in the code
            computeNiceMinMax();
            // Manual limits are reapplied here because computeNiceMinMax overwrites worldMin and
            // worldMax.
            if(!_axisProp.automin) worldMin = _axisProp.min;
            if(!_axisProp.automax) worldMax = _axisProp.max;
            // compute the new origin point for the axis
            origin = (RmaMath.log10(worldMin)+RmaMath.log10(worldMax))*.5;
            // handle user override of values
            if ( _axisProp.autoviewmin ) viewMin = worldMin;
            else viewMin = _axisProp.actmin;
            if ( _axisProp.autoviewmax ) viewMax = worldMax;
            else viewMax = _axisProp.actmax;
            zoomScale = 1.0;
            resetPending = false;
            // now compute the new anchor points viewMax, viewMin, and the axis scale scaleFactor
            computeScaling(viewMin,viewMax);

            computeTicInterval(); // compute the size between tick marks

            setChanged();
            notifyObservers(COMPUTED_SCALE); // tell any observing components that this stuff is computed.
            setChanged();
            notifyObservers(NEW_ZOOM); // tell any observing components the axis has zoomed (did, the origin point moved)
         }
    }        
    
    /**
     * Override method to return the raw world minimum
     * @return double value for min
     */
    public double getMin(){ return worldMin; }

    //METHODS FOR TRANSFORMING DATA COORDS TO SCREEN COORDS AND VISE VERSA
    //AXIS METHODS TO ASSIST THE TRANSFORMS FROM WORLD COORDS TO LOCAL COORDS
    public void computeScaling (int pixel){
        // Sets the axis length in pixels and rescales, keeping the current view range.
        axisLength = pixel;
        computeScaling(viewMin, viewMax);
    }

    public int w2l( double val ){
        double lval,ly,lz;

        // Returns the pixel offset from the view's low end (or high end when reversed) in rated
        // log units, truncated toward zero. For a view of 1..1000 at 100 pixels per decade, with
        // rated values equal to raw ones, 100 lands at pixel 200.
        lval = RmaMath.log10(getRatedValue(val));
        ly = RmaMath.log10(getRatedValue(viewMin));
        lz = RmaMath.log10(getRatedValue(viewMax));
        if(reversed)
            return (int) ((lz-lval)*scaleFactor);
        else
            return (int) ((lval-ly)*scaleFactor);
    }

    public double w2lE( double val ){
        double lval,ly,lz;
        lval = RmaMath.log10(getRatedValue(val));
        ly = RmaMath.log10(getRatedValue(viewMin));
        lz = RmaMath.log10(getRatedValue(viewMax));
        // The result is truncated to int, like w2l, even though a double is returned.
        if(reversed)
            return (int) ((lz-lval)*scaleFactor);
        else
            return (int) ((lval-ly)*scaleFactor);
    }

    public double l2w( int val ){
        double lval,wval,ly,lz;
        // Inverse of w2l: the pixel becomes a rated log value, 10 is raised to that log value,
        // and getUnRatedValue is applied to the result.
        ly = RmaMath.log10(getRatedValue(viewMin));
        lz = RmaMath.log10(getRatedValue(viewMax));
        if(reversed)
            lval = lz-(double)val/scaleFactor;
        else
            lval = (double)val/scaleFactor+ly;
        wval = getUnRatedValue(Math.pow(10,lval));
        return wval;
    }

    public double l2wE(double val ){
        double lval,wval,ly,lz;
        ly = RmaMath.log10(getRatedValue(viewMin));
        lz = RmaMath.log10(getRatedValue(viewMax));
        if(reversed)
            lval = lz-val/scaleFactor;
        else
            lval = val/scaleFactor+ly;
        wval = getUnRatedValue(Math.pow(10,lval));
        return wval;
    }

    /**
     * Requires dataMin and dataMax above zero. Data 3..450 gives 1..1000, and an exact decade such
     * as 100 stays 100.
     */
    public void computeNiceMinMax(){
        // round the extents out to whole decades
        viewMax = Math.pow(10, Math.ceil( RmaMath.log10(dataMax) ));
        worldMax = viewMax;
        viewMin = Math.pow(10, Math.floor( RmaMath.log10(dataMin) ));
        worldMin = viewMin;
    }

    public void computeTicInterval(){
    }
}
