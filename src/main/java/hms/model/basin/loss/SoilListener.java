package hms.model.basin.loss;

import hms.ParamValue;

/**
 * Listener of a gridded soil moisture accounting loss, told of each new grid name, initial storage
 * and monthly tension zone ET flag.
 */
public class SoilListener extends LossHandler
{
    public SoilListener(SoilElement loss)
    {
        super(loss);
    }

    public void setSoilCapacity(String grid) { }

    public void setTensionZoneCapacity(String grid) { }

    public void setSoilStorage(ParamValue percent) { }

    public void setInfiltrationRate(String grid) { }

    public void setSoilPercolationRate(String grid) { }

    public void setGroundwater1Capacity(String grid) { }

    public void setGroundwater1Storage(ParamValue percent) { }

    public void setGroundwater1PercolationRate(String grid) { }

    public void setGroundwater1StorageCoefficient(String grid) { }

    public void setGroundwater2Capacity(String grid) { }

    public void setGroundwater2Storage(ParamValue percent) { }

    public void setGroundwater2PercolationRate(String grid) { }

    public void setGroundwater2StorageCoefficient(String grid) { }

    public void setGroundwaterLayer(int count) { }

    public void setUseEt(int month, boolean useEt) { }
}
