package hms.model.basin;

import hms.ParamValue;
import hms.ParameterType2;

/**
 * A groundwater layer of a soil moisture unit: its storage capacity, maximum percolation rate
 * and storage coefficient.
 */
class SoilLayer
{
    final SoilMoistureUnit unit;
    /** The 1-based number of the layer in its unit. */
    int layerNumber;
    ParamValue layerStorage;
    ParamValue groundwaterCapacity;
    ParamValue percolationRate;
    ParamValue groundwaterCoefficient;

    SoilLayer(SoilMoistureUnit unit, int units)
    {
        this.unit = unit;
        layerStorage = new ParamValue(ParameterType2.SMA_STORAGE, units);
        groundwaterCapacity = new ParamValue(ParameterType2.SMA_STORAGE, units);
        percolationRate = new ParamValue(ParameterType2.SMA_PERC_RATE, units);
        groundwaterCoefficient = new ParamValue(ParameterType2.SMA_ROUTE_COEF, units);
    }
}
