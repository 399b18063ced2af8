package hec.geometry;

import java.math.BigDecimal;

import rma.util.RMAIO;

public class LogAxisIterator extends AxisIterator {
    // is the minor scale active
    private boolean minorScaleActive = false;
    // is the major scale active
    private boolean majorScaleActive = true;
    private double previousValue = 0.0;
    private double baseValue = 1.0;
    private double worldExtent;
    // minor tic spacing
    private double minorTic=1.0;
    // major tic spacing
    private double majorTic=1.0;
    // keep track of the major scale order of magnitude
    private int exponent = 0;


    public LogAxisIterator(LogAxis ax, double woExt){
        super(ax,woExt);
        reset();
        majorScaleActive = true;
        worldExtent = woExt;
        majorTic = ax.getMajorTic();
        minorTic = ax.getMinorTic();
    }

    /**
     * Put the iterator in minor scale mode
     */
    public void iterateMinorScale() {
        minorScaleActive = true;
        majorScaleActive = false;
    }

    public String getValueString() {
        // Also writes each value to standard output.
        System.out.println("LogAxisIterator.getValueString() - "+getValue());
        return RMAIO.setPrecision2(getValue(),axis.getSigFig());
    }

    /**
     * Get the next value in the iteration.
     *
     * @return <code>true</code> if the next value is available.
     */
    public boolean next() {
        double val;
        if( !minorScaleActive) {
            // handle major scale case
            if( Math.pow(10.0,exponent) > maximum ){
                return false;
            } else {
                current=Math.pow(10.0,exponent);
                exponent++;
            }
        } else {
            // handle minor scale case

            if( Math.pow(10.0,exponent) >= maximum ) {
                return false;
            } else {
                BigDecimal sum;
                BigDecimal baseVal;

                // Minor mode steps by the current decade's power of ten: from 10 it gives 20, 30
                // ... 100, then 200, 300 and so on. Rounding to |exponent| decimal places removes
                // floating drift so the exact compare with the next decade can match. Iteration
                // stops once the decade reaches maximum.
                sum = (new BigDecimal(current)).add( (new BigDecimal(Math.pow(10.0,exponent))) );
                sum = sum.setScale(Math.abs(exponent),BigDecimal.ROUND_HALF_EVEN);
                val = Math.pow(10.0,exponent);
                sum.toString();
                baseVal = new BigDecimal(Math.pow(10.0,(exponent+1)));
                baseVal = baseVal.setScale(Math.abs(exponent+1),BigDecimal.ROUND_HALF_EVEN);
                baseVal.toString();
                // move to the next decade once the sum reaches it
                if(sum.compareTo(baseVal)==0)
                    exponent++;
                current = sum.doubleValue();
            }
        }
        return true;
    }

    /**
     * Reset the iteration sequence.
     */
    public void reset() {
        minimum = axis.getActMin();
        // Values start at 1 or above, so exponent is never negative. A minimum of 37 gives
        // exponent 1 and a start at 10.
        if ( minimum <= 1.0)
            minimum = 1.0;
        maximum = axis.getActMax();
        scaleFactor = axis.getThousScale();
        precision = axis.getSigFig();
        // the major scale gets computed here
        exponent = (int) Math.floor(Math.log(minimum)/Math.log(10.0));
        current = Math.pow(10.0,exponent);
    }

    /**
     * Returns the current value in the iteration.
     *
     * @return current value.
     */
    public double getValue() {
        return current;
    }

    public int getLocalValue() {
        return( axis.w2l( getValue() ) );
    }
}
