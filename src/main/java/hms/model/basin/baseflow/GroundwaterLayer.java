package hms.model.basin.baseflow;

import java.util.List;

/**
 * One groundwater layer of the linear reservoir baseflow. Layers are numbered from 1.
 */
public abstract class GroundwaterLayer {

    public abstract LayerType getType();

    /** Reports the layer's missing or out-of-range parameters and returns their count. */
    public abstract int countErrors();

    /** Reads the layer's parameters from the records that follow the layer keyword of layer number. */
    public abstract void parseRecords(List records, int number);

    /** Releases the layer when it is removed. */
    public abstract void detach();
}
