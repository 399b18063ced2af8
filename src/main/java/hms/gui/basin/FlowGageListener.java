/*
 * Connects a frequency-based storm to a GateTabHandler. Each storm event calls one update method
 * on the handler. Most of these calls pass false, while updateDistribution and updateHyetograph
 * take no argument. None of the event values are forwarded, so each update method has to get its
 * data some other way. dispose clears the handler reference, and any event after that ends in a
 * caught NullPointerException.
 */
package hms.gui.basin;

import hec.heclib.util.HecDoubleArray;

import hms.ParamValue;
import hms.model.precip.FreqBasedHypPrecip;
import hms.model.precip.StormListenerAdapter;

/**
 * FlowGageListener forwards storm changes to the GateTabHandler.
 */

class FlowGageListener extends StormListenerAdapter
{
    public FlowGageListener(GateTabHandler tabPanel, GateTabHandler flowGageCombo, FreqBasedHypPrecip storm){
        // Registration with the storm is left to the adapter base, whose dispose runs before the
        // handler is cleared.
        super(storm);
        mclient = flowGageCombo;
    }

    @Override
    public void dispose(){
        super.dispose();
        mclient = null;
    }

    @Override
    public void onFlagChanged(boolean val){
        try {
            // The new flag value is not passed on; the handler gets only the false argument.
            mclient.updateFlag(false);
        } catch (NullPointerException npe) {
            return;
        }
    }

    @Override
    public void onIndexPrecipitationChanged(ParamValue isVal){
        try {
            mclient.updateIndexPrecipitation(false);
        } catch (NullPointerException npe) {
            return;
        }
    }

    @Override
    public void onStormSizeChanged(ParamValue eventVal){
        try {
            mclient.updateStormSize(false);
        } catch (NullPointerException npe) {
            return;
        }
    }

    @Override
    public void onDistributionChanged(ParamValue distVal) {
        try {
            // This call and updateHyetograph differ from the other handlers because they take no
            // boolean argument.
            mclient.updateDistribution();
        } catch (NullPointerException npe) {
            return;
        }
    }

    @Override
    public void onDepthChanged(ParamValue depthVal) {
        try {
            mclient.updateDepth(false);
        } catch (NullPointerException npe) {
            return;
        }
    }

    @Override
    public void onStormChanged(ParamValue e){
        try {
            mclient.updateStorm(false);
        } catch (NullPointerException npe) {
            return;
        }
     }

    @Override
    public void onHyetographChanged(HecDoubleArray hyetograph) {
        try {
            mclient.updateHyetograph();
        } catch (NullPointerException npe) {
            return;
        }
    }

    private GateTabHandler mclient;
}
