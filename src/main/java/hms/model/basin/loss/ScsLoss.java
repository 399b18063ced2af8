/*
 * Per-grid-cell SCS loss that holds its own ScsLoss2 built from either a lumped SCS method or a
 * gridded one. For a lumped source the state copies that source. For a gridded source the cell's
 * curve number is read at its grid X and Y and turned into an initial abstraction and an adjusted
 * curve number. The delegate methods then forward retention, summary output and loss increments to
 * the state.
 */
package hms.model.basin.loss;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.GridCell;

import java.io.PrintWriter;

public class ScsLoss extends LossMethodBase
{
    private ScsLoss2 currentState;

    public ScsLoss(GridCell cell)
    {
        super(cell);
    }

    public LossMethod2 getMethodType()
    {
        return LossMethod2.SCS;
    }

    public LossModel getLossModel()
    {
        return currentState;
    }

    /**
     * The casts assume the source class agrees with getMethodType. Any other method type returns -1
     * and leaves the current state unchanged.
     */
    public int setLossMethod(LossMethod source)
    {
        if(source.getMethod().equals(LossMethod2.GRIDDED_SCS))
        {
            // Both branches release any existing state before building a new one, so the previous
            // ScsLoss2 is dropped even if the grid value is later rejected.
            return computeGriddedScs((GriddedScsLoss)source);
        } else
        if(source.getMethod().equals(LossMethod2.SCS))
        {
            return initScs((ScsLoss2)source);
        } else
        {
            return -1;
        }
    }

    private int initScs(ScsLoss2 source)
    {
        if(currentState != null)
        {
            currentState.release();
            currentState = null;
        }
        currentState = new ScsLoss2(source, source.basin);
        return 0;
    }

    private int computeGriddedScs(GriddedScsLoss source)
    {
        if(currentState != null)
        {
            currentState.release();
            currentState = null;
        }
        // The new state is created before the grid value is checked, so after a rejected value it
        // stays set with its default parameters.
        currentState = new ScsLoss2(source.basin);
        int i = cell.getGridX();
        int j = cell.getGridY();
        double value = source.getCurveNumberValue(i, j);
        // The negative float maximum is treated as a missing cell value; values at or below 0 or
        // above 100 are also rejected with error 43090 naming the cell.
        if(value == -3.4028234663852886E+038D || value <= 0.0D || value > 100D)
        {
            String s = (new StringBuilder()).append(String.valueOf(i)).append(",").append(String.valueOf(j)).toString();
            Object args[] = new Object[1];
            args[0] = s;
            ErrorProcessor.notifyError(43090, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        } else
        {
            double ratio = source.getFactor().getDoubleValue();
            // A missing factor defaults to 1, which leaves the retention unscaled.
            if(ratio == -3.4028234663852886E+038D)
                ratio = 1.0D;
            // Convert the cell's curve number to a scaled potential retention
            value = ratio * ((1000D - 10D * value) / value);
            // A missing initial ratio defaults to 0.2; with curve number 50 and factor 1 the
            // retention is 10, so the initial abstraction is 2.
            double initialRatio = source.getRatio().getDoubleValue();
            if(initialRatio == -3.4028234663852886E+038D)
                initialRatio = 0.20000000000000001D;
            // In unit system 2 the ratio is multiplied by 25.4 before scaling the retention.
            if(currentState.basin.getUnitSystem() == 2)
                initialRatio *= 25.399999999999999D;
            currentState.setInitialAbstractionValue(initialRatio * value);
            // Converting the scaled retention back yields the curve number stored on the state:
            // retention 10 gives 1000 / 20 = 50, the cell's original value when the factor is 1.
            currentState.setCurveNumberValue(1000D / (value + 10D));
            return 0;
        }
    }

    /**
     * These delegates need a successful setLossMethod first, otherwise currentState is null.
     */
    public int computeRetention(boolean cumulative)
    {
        return currentState.computeRetention(cumulative);
    }

    public int printLossRate(PrintWriter writer)
    {
        return currentState.writeSummary(writer);
    }

    public double getLossIncrement()
    {
        return currentState.getLossIncrement();
    }
}
