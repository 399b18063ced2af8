package hms.model.basin.baseflow;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.DeficitConstantLoss3;
import hms.model.basin.loss.LossMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Baseflow made by routing infiltration through a list of groundwater layers and adding each
 * layer's return flow to the transformed subbasin flow. Layers are addressed by one-based number
 * in ensureLayer, getLayer and removeLayer, and by zero-based position in the vector.
 */
public class SmaBaseflow extends BaseflowComponent
{
    /**
     * Every element created by this class is a ParameterSet, and several methods cast to it.
     */
    protected Vector layers = new Vector();

    public SmaBaseflow(Subbasin2 s)
    {
        super(s);
    }

    /**
     * Copies only the SMA layers of sbf, each rebuilt against subbasin s and owned by this object.
     * Each copy takes its zero-based position in sbf as its index, which differs from its position
     * here once a non-SMA layer has been skipped.
     */
    public SmaBaseflow(SmaBaseflow sbf, Subbasin2 s)
    {
        super(s);

        int i, max = sbf.layers.size();

        for (i = 0; i < max; i++)
        {
            GroundwaterLayer l = (GroundwaterLayer) sbf.layers.get(i);
            if (l.getType().equals(LayerType.SMA))
            {
                ParameterSet ls = new ParameterSet((ParameterSet) l, s);
                ls.setOwner(this);
                ls.setIndex(i);
                layers.add(ls);
            }
        }
    }

    /** Releases the layers with the method. */
    @Override
    public void release()
    {
        layers.clear();
        super.release();
    }

    /**
     * Returns the layer at one-based number num if one exists, whatever its type. Otherwise
     * appends one SMA layer indexed num and notifies listeners, or returns null for any other
     * type. num must be at least 1, because a smaller value makes layers.get throw. A num beyond
     * size + 1 still appends only one layer at the end, so its index and its position differ.
     */
    public synchronized GroundwaterLayer ensureLayer(int num, LayerType type)
    {
        ParameterSet gw;
        GroundwaterLayer found;

        // If the layer we are looking for already exists,
        // just return the one already created.
        int c = num - 1;

        if (c < layers.size())
            return ((GroundwaterLayer) layers.get(c));

        // Only SMA layers are created here.
        if (type.equals(LayerType.SMA))
        {
            gw = new ParameterSet(subbasin);
            gw.setIndex(num);
            gw.setOwner(this);
            layers.add(gw);
            found = gw;

            fireLayerCountChanged();
            return (found);
        }

        // Other layer types are not supported, return null.
        return (null);
    }

    /**
     * Every layer gets the new element index before the component's own index is set.
     */
    @Override
    public synchronized void setUnitSystem(int unitSystem)
    {
        int i, // index of layer in Vector
                max = layers.size();

        for (i = 0; i < max; i++)
            ((ParameterSet) layers.elementAt(i)).setUnitSystem(unitSystem);
        super.setUnitSystem(unitSystem);
    }

    public synchronized int layerCount()
    {
        return (layers.size());
    }

    /**
     * number is one-based and must be at least 1, because 0 or less makes elementAt throw instead
     * of returning null.
     */
    public synchronized GroundwaterLayer getLayer(int number)
    {
        // If there isn't a configured layer at this
        // number, return null.
        if (number - 1 < layers.size())
            return ((GroundwaterLayer) layers.elementAt(number - 1));
        else
            return (null);
    }

    /**
     * The first layer's type stands for the whole component, and an empty list gives NONE.
     */
    public LayerType getType()
    {
        if (layers.size() > 0)
            return (((GroundwaterLayer) layers.elementAt(0)).getType());
        else
            return (LayerType.NONE);
    }

    @Override
    public BaseflowMethod getMethod()
    {
        return (BaseflowMethod.SMA);
    }

    /**
     * index is one-based. Returns -1 when it is past the last layer, -2 if the slot held null, and
     * 0 after detaching the layer and notifying listeners. Later layers move down one position,
     * and an index below 1 makes remove throw.
     */
    public synchronized int removeLayer(int index)
    {
        GroundwaterLayer sub;
        int sz;

        sz = layers.size();
        if (index > sz)
            return (-1);

        sub = (GroundwaterLayer) layers.remove(index - 1);
        if (sub == null)
            return (-2);
        else
        {
            sub.detach();
            sub = null;

            fireLayerCountChanged();
            return (0);
        }
    }

    /**
     * Having no layers adds one error on top of the per-layer counts. For example, zero layers
     * give 1, and two layers reporting 0 and 3 errors give 3.
     */
    @Override
    public int checkParameters()
    {
        int i, // index variable
                totalLayers,
                error = 0;

        totalLayers = layerCount();

        if (totalLayers < 1)
        {
            ErrorProcessor.notifyError(41860, new Object[]{subbasin.getName()}, ErrorLevel.ERROR, // error level
                    ErrorDestination.DISPLAYLIST); // error destination

            error++;
        }

        for (i = 0; i < totalLayers; i++)
        {
            error += ((GroundwaterLayer) layers.get(i)).countErrors();
        }

        return (error);
    }

    /**
     * Later layers do not run after a non-zero result, which is returned as is. The result is 0
     * when every layer returns 0 or there are no layers.
     */
    @Override
    public int initialize(boolean notify)
    {
        int i, // Index variable
                max, // Number of layers used
                retval = 0; // Return value

        max = layers.size();

        // Run each layer in turn and stop at the first
        // non-zero result.
        for (i = 0; i < max; i++)
        {
            retval = ((ParameterSet) layers.elementAt(i)).initialize(notify);

            if (retval != 0)
                return (retval);
        }

        return (retval);
    }

    /**
     * Builds each layer's input from the infiltration series written by the loss, routes it, and
     * sets outflow to the transformed flow plus all returned flow. Returns 0 when the read gives
     * no periods, or the negative read result after reporting it.
     */
    @Override
    public int compute()
    {
        // The reset comes first, so it happens even when the read below fails.
        super.prepareCompute();
        int i, // Index variable
                j; // Index variable

        HmsTimeSeries p = new HmsTimeSeries(),
                p2 = new HmsTimeSeries();
        TimeSeriesContainer c = new TimeSeriesContainer();
        TimeSeriesContainer c2 = new TimeSeriesContainer();

        HmsTimeSeries dcRef = subbasin.getTransform().getOutputSeries();
        int inc = dcRef.interval();
        HecTime sTime = new HecTime(dcRef.startTime());
        // Layer input series start one interval after the transformed series, so a 60-minute
        // interval moves the start 60 minutes later. This matches layerFlow being one value
        // shorter than the flow block.
        sTime.addMinutes(inc);

        // Warn if the loss method is not one of the
        // deficit constant or soil moisture accounting methods.
        if ((!subbasin.getLossRateMethod().equals(LossMethod2.DEFICIT_CONSTANT))
                && (!subbasin.getLossRateMethod().equals(LossMethod2.SOIL_MOISTURE_ACCOUNT))
                && (!subbasin.getLossRateMethod().equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT))
                && (!subbasin.getLossRateMethod().equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT)))
        {
            // This is only a warning. Any other loss type still computes, using the default C
            // part.
            ErrorProcessor.notifyError(41862, new Object[]{subbasin.getName()}, ErrorLevel.WARNING, // error level
                    ErrorDestination.DISPLAYLIST); // error destination
        }

        // If this element has a Kinematic Wave Transform, use one series per plane
        if (subbasin.getTransformMethod().equals(TransformMethod.kinematicWave))
        {
            // The plane series are named after the subbasin with suffix -1 and -2. p2 is set only
            // here and is read only in kinematic wave branches.
            p.setBPart(subbasin.getName() + "-" + '1');
            p.setStartTime(sTime);
            p.reset();

            p2.setBPart(subbasin.getName() + "-" + '2');
            p2.setStartTime(sTime);
            p2.reset();
        } else
        // No special time-series for all others
        {
            p.setBPart(subbasin.getName());
            p.setStartTime(sTime);
            p.reset();
        }

        // Pull the post-transformed time-series.
        if ((valueCount = dcRef.read(dataBuffer)) > 0)
        {
            // Copy the data.
            double[] values = new double[valueCount];
            // The copy keeps the in-place unit conversion below from changing dataBuffer.
            for (i = 0; i < valueCount; i++)
                values[i] = dataBuffer.array[i];

            // Convert the units if needed
            if (dcRef.getUnitSystem() != 2)
            {
                HecDataConversion.convertDoubleUnits(values, valueCount, 220, 120);
            }

            // Make and clean an array to keep the
            // track of the summed flow for each iteration
            // through each layer.

            baseValues = new double[valueCount];
            resultValues = new double[valueCount];

            // Zero out.
            for (i = 0; i < valueCount; i++)
                baseValues[i] = 0.0f;

            // Make an array to have a return flow from the layers.
            double[] returnFlow = new double[valueCount];

            // layerCount is also the divisor for the equal shares below. It is never 0 inside the
            // loop, because the loop does not run without layers.
            int numberLayers = layers.size(), layerCount;

            layerCount = numberLayers;

            // returnFlow is shared by all layers and never cleared here, so routeLayer must write
            // all valueCount entries. Otherwise the previous layer's flow is summed again.
            for (i = 0; i < layerCount; i++)
            {
                // Input for this layer, one value shorter than the flow block.
                double[] layerFlow = new double[valueCount - 1];

                // If this element has a Kinematic Wave Transform, read both planes
                if (subbasin.getTransformMethod().equals(TransformMethod.kinematicWave))
                {
                    if ((subbasin.getLossRateMethod().equals(LossMethod2.SOIL_MOISTURE_ACCOUNT))
                            || (subbasin.getLossRateMethod().equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT)))
                    {
                        // Set the C part for this layer
                        p.setCPart(ModelSettings.layerCPart() + "-" + Integer.toString(i + 1));
                        // The C part picks this layer's own series, so layer 2 reads the layer
                        // part ending in -2.
                        p.read(c, false);
                        // Convert the input units if needed
                        if (p.getUnitSystem() != 2)
                        {
                            HecDataConversion.convertUnits(c, 2);
                        }

                        // Set the C part for this layer
                        p2.setCPart(ModelSettings.layerCPart() + "-" + Integer.toString(i + 1));
                        p2.read(c2, false);
                        if (p2.getUnitSystem() != 2)
                        {
                            HecDataConversion.convertUnits(c2, 2);
                        }


                        KinematicWaveReach kw = (KinematicWaveReach) subbasin.getTransform();

                        // Get percentage of basin on plane 1

                        double pct1;
                        // The plane share is given in percent. A disabled plane, or the undefined
                        // marker (-Float.MAX_VALUE as a double), counts as 0.
                        pct1 = kw.getPlane(1).getAreaPercent().doubleValue();

                        if ((!kw.isPlaneEnabled(1)) || (pct1 == -3.4028234663852886E38))
                            pct1 = 0.0f;

                        // Only positive shares are scaled to a fraction, so 40 becomes 0.4. A
                        // negative value passes through unchanged.
                        if (pct1 > 0.0)
                            pct1 /= 100.0f;

                        // Get percentage of basin on plane 2
                        double pct2;
                        pct2 = kw.getPlane(2).getAreaPercent().doubleValue();
                        if ((!kw.isPlaneEnabled(2)) || (pct2 == -3.4028234663852886E38))
                            pct2 = 0.0f;

                        if (pct2 > 0.0)
                            pct2 /= 100.0f;

                        // Share passed on by the first loss
                        double r1 = 1.0 - subbasin.getLossRate1().getState().doubleValue() / 100.0;

                        // Share passed on by the second loss, if any
                        double r2 = 0.0;
                        // Without a second loss r2 stays 0, so plane 2 adds nothing even when its
                        // series holds values.
                        LossMethod loss2 = subbasin.getLossRate2();
                        if (loss2 != null)
                            r2 = 1.0 - loss2.getState().doubleValue() / 100.0;

                        // Scaled basin area
                        double baseflowArea = subbasin.getArea().getMetricValue().value() * 1000.0f;

                        // Layers past the loss's groundwater layer count get zero input. For
                        // example, 3 layers here with 2 in the loss leave the third layer without
                        // input.
                        int numLayers = ((DeficitConstantLoss3) subbasin.getLossRate1()).getGroundwaterLayerCount();

                        // A null values array means the read found no series, and such a plane
                        // adds nothing.
                        if ((c.values == null) && (c2.values == null))
                        {
                            // No valid flow
                            for (j = 0; j < valueCount - 1; j++)
                                layerFlow[j] = 0.0f;
                        } else if (c.values == null) // Only plane 2 has valid flow
                        {
                            for (j = 0; j < valueCount - 1; j++)
                            {
                                layerFlow[j] = 0.0f;

                                // Skip undefined input and layers the loss does not have
                                if (c2.values[j] != -3.4028234663852886E38 && numLayers > i)
                                    layerFlow[j] += c2.values[j] * baseflowArea * pct2 * r2;
                            }
                        } else if (c2.values == null) // Only plane 1 has valid flow
                        {
                            for (j = 0; j < valueCount - 1; j++)
                            {
                                layerFlow[j] = 0.0f;

                                // Skip undefined input and layers the loss does not have
                                if (c.values[j] != -3.4028234663852886E38 && numLayers > i)
                                    layerFlow[j] += c.values[j] * baseflowArea * pct1 * r1;
                            }
                        } else // Both plane flows are valid
                        {
                            // Each term is value x scaled area x plane share x passed share. For
                            // example, 0.5 x 2000 x 0.4 x 0.7 = 280.
                            for (j = 0; j < valueCount - 1; j++)
                            {
                                layerFlow[j] = 0.0f;

                                // Skip undefined input and layers the loss does not have
                                if (c.values[j] != -3.4028234663852886E38 && numLayers > i)
                                    layerFlow[j] += c.values[j] * baseflowArea * pct1 * r1;

                                // Skip undefined input and layers the loss does not have
                                if (c2.values[j] != -3.4028234663852886E38 && numLayers > i)
                                    layerFlow[j] += c2.values[j] * baseflowArea * pct2 * r2;
                            }
                        }
                    }
                    // Kinematic Wave with a deficit constant loss
                    else if ((subbasin.getLossRateMethod().equals(LossMethod2.DEFICIT_CONSTANT))
                            || (subbasin.getLossRateMethod().equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT)))
                    {
                        // Set the C part
                        p.setCPart(ModelSettings.deficitCPart());
                        // The deficit constant loss writes one series for all layers, so every
                        // layer reads the same data and takes an equal share of it.
                        p.read(c, false);
                        // Convert the input units if needed
                        if (p.getUnitSystem() != 2)
                        {
                            HecDataConversion.convertUnits(c, 2);
                        }

                        // Set the C part
                        p2.setCPart(ModelSettings.deficitCPart());
                        p2.read(c2, false);
                        if (p2.getUnitSystem() != 2)
                        {
                            HecDataConversion.convertUnits(c2, 2);
                        }

                        KinematicWaveReach kw = (KinematicWaveReach) subbasin.getTransform();


                        // Get percentage of basin on plane 1

                        double pct1;
                        pct1 = kw.getPlane(1).getAreaPercent().doubleValue();

                        if ((!kw.isPlaneEnabled(1)) || (pct1 == -3.4028234663852886E38))
                            pct1 = 0.0;

                        if (pct1 > 0.0)
                            pct1 /= 100.0f;

                        // Get percentage of basin on plane 2
                        double pct2;
                        pct2 = kw.getPlane(2).getAreaPercent().doubleValue();
                        if ((!kw.isPlaneEnabled(2)) || (pct2 == -3.4028234663852886E38))
                            pct2 = 0.0f;

                        if (pct2 > 0.0)
                            pct2 /= 100.0f;

                        // Equal share for each layer
                        double r1;

                        // For example, 4 layers give each one 0.25 of the infiltration.
                        r1 = 1.0 / layerCount;

                        // Scaled basin area
                        double baseflowArea = subbasin.getArea().getMetricValue().value() * 1000.0f;

                        if ((c.values == null) && (c2.values == null))
                        {
                            // No valid flow
                            for (j = 0; j < valueCount - 1; j++)
                                layerFlow[j] = 0.0f;
                        } else if (c.values == null) // Only plane 2 has valid flow
                        {
                            for (j = 0; j < valueCount - 1; j++)
                            {
                                layerFlow[j] = 0.0f;

                                // Do not collect any baseflow from undefined input
                                if (c2.values[j] != -3.4028234663852886E38)
                                    layerFlow[j] += baseflowArea * c2.values[j] * r1 * pct2;
                            }
                        } else if (c2.values == null) // Only plane 1 has valid flow
                        {
                            for (j = 0; j < valueCount - 1; j++)
                            {
                                layerFlow[j] = 0.0f;

                                // Do not collect any baseflow from undefined input
                                if (c.values[j] != -3.4028234663852886E38)
                                    layerFlow[j] += baseflowArea * c.values[j] * r1 * pct1;
                            }
                        } else // Both plane flows are valid
                        {
                            for (j = 0; j < valueCount - 1; j++)
                            {
                                layerFlow[j] = 0.0f;

                                // Do not collect any baseflow from undefined input
                                if (c.values[j] != -3.4028234663852886E38)
                                    layerFlow[j] += baseflowArea * c.values[j] * r1 * pct1;

                                // Do not collect any baseflow from undefined input
                                if (c2.values[j] != -3.4028234663852886E38)
                                    layerFlow[j] += baseflowArea * c2.values[j] * r1 * pct2;
                            }
                        }
                    }
                    // Default Kinematic Wave
                    else
                    {
                        // Set the C part
                        p.setCPart(ModelSettings.defaultCPart());
                        // The split is the same as in the deficit case, but the default C part is
                        // read.
                        p.read(c, false);
                        // Convert the input units if needed
                        if (p.getUnitSystem() != 2)
                        {
                            HecDataConversion.convertUnits(c, 2);
                        }

                        // Set the C part
                        p2.setCPart(ModelSettings.defaultCPart());
                        p2.read(c2, false);
                        if (p2.getUnitSystem() != 2)
                        {
                            HecDataConversion.convertUnits(c2, 2);
                        }


                        KinematicWaveReach kw = (KinematicWaveReach) subbasin.getTransform();

                        // Get percentage of basin on plane 1

                        double pct1;
                        pct1 = kw.getPlane(1).getAreaPercent().doubleValue();

                        if ((!kw.isPlaneEnabled(1)) || (pct1 == -3.4028234663852886E38))
                            pct1 = 0.0f;

                        if (pct1 > 0.0)
                            pct1 /= 100.0f;

                        // Get percentage of basin on plane 2
                        double pct2;
                        pct2 = kw.getPlane(2).getAreaPercent().doubleValue();
                        if ((!kw.isPlaneEnabled(2)) || (pct2 == -3.4028234663852886E38))
                            pct2 = 0.0f;

                        if (pct2 > 0.0)
                            pct2 /= 100.0f;

                        // Equal share for each layer
                        double r1;
                        r1 = 1.0 / layerCount;


                        // Scaled basin area
                        double baseflowArea = subbasin.getArea().getMetricValue().value() * 1000.0f;

                        if ((c.values == null) && (c2.values == null))
                        {
                            // No valid flow
                            for (j = 0; j < valueCount - 1; j++)
                                layerFlow[j] = 0.0f;
                        } else if (c.values == null) // Only plane 2 has valid flow
                        {
                            for (j = 0; j < valueCount - 1; j++)
                            {
                                layerFlow[j] = 0.0f;

                                // Do not collect any baseflow from undefined input
                                if (c2.values[j] != -3.4028234663852886E38)
                                    layerFlow[j] += baseflowArea * c2.values[j] * r1 * pct2;
                            }
                        } else if (c2.values == null) // Only plane 1 has valid flow
                        {
                            for (j = 0; j < valueCount - 1; j++)
                            {
                                layerFlow[j] = 0.0f;

                                // Do not collect any baseflow from undefined input
                                if (c.values[j] != -3.4028234663852886E38)
                                    layerFlow[j] += baseflowArea * c.values[j] * r1 * pct1;
                            }
                        } else // Both plane flows are valid
                        {
                            for (j = 0; j < valueCount - 1; j++)
                            {
                                layerFlow[j] = 0.0f;

                                // Do not collect any baseflow from undefined input
                                if (c.values[j] != -3.4028234663852886E38)
                                    layerFlow[j] += baseflowArea * c.values[j] * r1 * pct1;

                                // Do not collect any baseflow from undefined input
                                if (c2.values[j] != -3.4028234663852886E38)
                                    layerFlow[j] += baseflowArea * c2.values[j] * r1 * pct2;
                            }
                        }

                    }

                }
                // If this element has a Modified Clark Transform, read a single series
                else if (subbasin.getTransformMethod().equals(TransformMethod.modifiedClark))
                {
                    if ((subbasin.getLossRateMethod().equals(LossMethod2.SOIL_MOISTURE_ACCOUNT))
                            || (subbasin.getLossRateMethod().equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT)))
                    {
                        // Set the C part for this layer
                        p.setCPart(ModelSettings.layerCPart().concat("-" + Integer.toString(i + 1)));
                        p.read(c, false);
                        // Convert the input units if needed
                        if (p.getUnitSystem() != 2)
                        {
                            HecDataConversion.convertUnits(c, 2);
                        }

                        // Share passed on by the first loss
                        double r1;
                        // Here every layer takes input, without the check against the loss's
                        // groundwater layer count used in the other SMA branches.
                        r1 = 1.0 - subbasin.getLossRate1().getState().doubleValue() / 100.0;

                        // Scaled basin area
                        double baseflowArea = subbasin.getArea().getMetricValue().value() * 1000.0f;

                        if (c.values == null) // no valid flow
                        {
                            for (j = 0; j < valueCount - 1; j++)
                            {
                                layerFlow[j] = 0.0f;
                            }
                        } else // Plane flow is valid
                        {
                            for (j = 0; j < valueCount - 1; j++)
                            {
                                layerFlow[j] = 0.0f;

                                // The value is assigned rather than added, because a single series
                                // gives one term per step.
                                if (c.values[j] != -3.4028234663852886E38)
                                    layerFlow[j] = baseflowArea * c.values[j] * r1;
                            }
                        }

                    }
                    // Modified Clark with a deficit constant loss
                    else if ((subbasin.getLossRateMethod().equals(LossMethod2.DEFICIT_CONSTANT))
                            || (subbasin.getLossRateMethod().equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT)))
                    {
                        // Set the C part
                        p.setCPart(ModelSettings.deficitCPart());
                        p.read(c, false);
                        // Convert the input units if needed
                        if (p.getUnitSystem() != 2)
                        {
                            HecDataConversion.convertUnits(c, 2);
                        }

                        // Equal share for each layer
                        double r1;
                        r1 = 1.0 / ((double) layerCount);

                        // Scaled basin area
                        double baseflowArea = subbasin.getArea().getMetricValue().value() * 1000.0f;

                        if (c.values == null) // no valid flow
                        {
                            for (j = 0; j < valueCount - 1; j++)
                            {
                                layerFlow[j] = 0.0f;
                            }
                        } else // Plane flow is valid
                        {
                            for (j = 0; j < valueCount - 1; j++)
                            {
                                layerFlow[j] = 0.0f;

                                if (c.values[j] != -3.4028234663852886E38)
                                    layerFlow[j] = baseflowArea * c.values[j] * r1;
                            }
                        }
                    }
                    // Default Modified Clark
                    else
                    {
                        // Set the C part
                        p.setCPart(ModelSettings.defaultCPart());
                        p.read(c, false);
                        // Convert the input units if needed
                        if (p.getUnitSystem() != 2)
                        {
                            HecDataConversion.convertUnits(c, 2);
                        }

                        double r1;
                        r1 = 1.0 / layerCount;

                        // Scaled basin area
                        double baseflowArea = subbasin.getArea().getMetricValue().value() * 1000.0f;

                        if (c.values == null) // no valid flow
                        {
                            for (j = 0; j < valueCount - 1; j++)
                            {
                                layerFlow[j] = 0.0f;
                            }
                        } else // Plane flow is valid
                        {
                            for (j = 0; j < valueCount - 1; j++)
                            {
                                layerFlow[j] = 0.0f;

                                if (c.values[j] != -3.4028234663852886E38)
                                    layerFlow[j] = baseflowArea * c.values[j] * r1;
                            }
                        }
                    }
                }
                // Any other transform
                else
                {
                    if ((subbasin.getLossRateMethod().equals(LossMethod2.SOIL_MOISTURE_ACCOUNT))
                            || (subbasin.getLossRateMethod().equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT)))
                    {
                        // Set the C part for this layer
                        p.setCPart(ModelSettings.layerCPart() + "-" + Integer.toString(i + 1));
                        p.read(c, false);
                        // Convert the input units if needed
                        if (p.getUnitSystem() != 2)
                        {
                            HecDataConversion.convertUnits(c, 2);
                        }

                        // Share passed on by the first loss
                        double r1 = 1.0 - subbasin.getLossRate1().getState().doubleValue() / 100.0;

                        // Scaled basin area
                        double baseflowArea = subbasin.getArea().getMetricValue().value() * 1000.0f;

                        // Layers past the loss's groundwater layer count get zero input.
                        int numLayers = ((DeficitConstantLoss3) subbasin.getLossRate1()).getGroundwaterLayerCount();

                        if (c.values == null) // no valid flow
                        {
                            for (j = 0; j < (valueCount - 1); j++)
                            {
                                layerFlow[j] = 0.0f;
                            }
                        } else // Plane flow is valid
                        {
                            for (j = 0; j < (valueCount - 1); j++)
                            {
                                layerFlow[j] = 0.0f;

                                // Only collect infiltration if the sma layer is valid
                                if (c.values[j] != -3.4028234663852886E38 && numLayers > i)
                                    layerFlow[j] = baseflowArea * c.values[j] * r1;
                            }
                        }
                    }
                    // Deficit constant loss
                    else if ((subbasin.getLossRateMethod().equals(LossMethod2.DEFICIT_CONSTANT))
                            || (subbasin.getLossRateMethod().equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT)))
                    {
                        // Set the C part
                        p.setCPart(ModelSettings.deficitCPart());
                        p.read(c, false);
                        // Convert the input units if needed
                        if (p.getUnitSystem() != 2)
                        {
                            HecDataConversion.convertUnits(c, 2);
                        }

                        double r1;
                        r1 = 1.0 / ((double) layerCount);

                        // Scaled basin area
                        double baseflowArea = subbasin.getArea().getMetricValue().value() * 1000.0f;

                        if (c.values == null) // no valid flow
                        {
                            for (j = 0; j < valueCount - 1; j++)
                            {
                                layerFlow[j] = 0.0f;
                            }
                        } else // Plane flow is valid
                        {
                            for (j = 0; j < valueCount - 1; j++)
                            {
                                layerFlow[j] = 0.0f;

                                if (c.values[j] != -3.4028234663852886E38)
                                {
                                    layerFlow[j] = baseflowArea * c.values[j] * r1;
                                }
                            }
                        }
                    }

                    else
                    {
                        // Set the C part
                        p.setCPart(ModelSettings.defaultCPart());
                        p.read(c, false);

                        // Convert the input units if needed
                        if (p.getUnitSystem() != 2)
                        {
                            HecDataConversion.convertUnits(c, 2);
                        }

                        double r1;
                        r1 = 1.0 / ((double) layerCount);

                        // Scaled basin area
                        double baseflowArea = subbasin.getArea().getMetricValue().value() * 1000.0f;

                        if (c.values == null) // no valid flow
                        {
                            for (j = 0; j < valueCount - 1; j++)
                            {
                                layerFlow[j] = 0.0f;
                            }
                        } else // Plane flow is valid
                        {
                            for (j = 0; j < valueCount - 1; j++)
                            {
                                layerFlow[j] = 0.0f;

                                if (c.values[j] != -3.4028234663852886E38)
                                {
                                    layerFlow[j] = baseflowArea * c.values[j] * r1;
                                }
                            }
                        }
                    }
                }

                // Route this layer's input; the layer writes its return flow into returnFlow.
                ((ParameterSet) layers.elementAt(i)).routeLayer(layerFlow, returnFlow, valueCount, inc);

                // Add the water returned from this layer to baseValues[].
                for (j = 0; j < valueCount; j++)
                    baseValues[j] += returnFlow[j];

                // Release this layer's input.
                layerFlow = (double[]) null;
            }

            // Total outflow is the transformed flow plus the returned flow of all layers.
            for (i = 0; i < valueCount; i++)
                resultValues[i] = values[i] + baseValues[i];


            // Clean
            values = (double[]) null;

            // baseValues and resultValues are dropped only after they are written.
            super.applyToSeries();

            baseValues = null;
            resultValues = null;
        }

        // Dump out any errors.
        if (valueCount < 0)
        {
            // The read failure is reported with the DSS file name and pathname. A count of exactly
            // 0 skips the computation and returns 0.
            ErrorProcessor.notifyError(41861, new Object[]{subbasin.getName(), dcRef.DSSFileName(), dcRef.pathname()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return (valueCount);
        }
        return (0);
    }

    @Override
    public synchronized void copyParameters(BaseflowComponent comp)
    {
        // Only another SMA component is copied. Any other kind leaves this one unchanged.
        if (comp.getMethod().equals(BaseflowMethod.SMA))
        {
            SmaBaseflow sbf = (SmaBaseflow) comp;
            int i, max, count, needed;

            // Create enough layers as there
            // are in sbf.  Delete if there
            // are more layers here than in sbf.
            max = layers.size();
            count = sbf.layerCount();

            // Extra layers are removed from the end, so 5 here and 3 in sbf removes numbers 5,
            // then 4.
            if (max > count)
            {
                needed = max - count;
                count = layerCount();
                for (i = 0; i < needed; i++)
                    removeLayer(count - i);
            } else if (count > max)
            {
                // Missing layers are appended by number, so 2 here and 4 in sbf creates numbers 3
                // and 4.
                needed = count - max;
                count = layerCount();
                for (i = count; i < needed + count; i++)
                    ensureLayer(i + 1, LayerType.SMA);
            }

            // Use the copyFrom method on the
            // layer objects.
            count = layerCount();
            // After resizing, both lists hold the same count, so getLayer(i + 1) stays within sbf.
            for (i = 0; i < count; i++)
            {
                ParameterSet rlm = (ParameterSet) layers.get(i);
                rlm.copyFrom(sbf.getLayer(i + 1));
            }
        }
    }

    /**
     * Writes the first layer's type, then each layer's one-based number followed by that layer's
     * definition.
     */
    @Override
    public synchronized int writeParameters(PrintWriter p)
    {
        int i, max;

        // Do the general baseflow summary
        super.writeParameters(p);

        // Write the type keyword
        p.println("     Sma Groundwater Transform: " + getType().toString());

        max = layers.size();
        for (i = 0; i < max; i++)
        {
            Integer tmp = new Integer(i + 1);

            // Write the layer keyword
            p.println("     Sma Groundwater Layer: " + tmp.toString());

            // Write a summary of the layer
            ParameterSet l = (ParameterSet) layers.elementAt(i);
            l.writeDefinition(p);
        }
        return (0);
    }

    /**
     * Records already marked used are skipped, and every matched record is marked used. The
     * transform keyword must come before a layer keyword, because type starts as NONE and
     * ensureLayer creates nothing for it. Keywords match ignoring case.
     */
    @Override
    public void readParameters(List records)
    {
        int count,
                i,
                num = 0;
        GroundwaterLayer l = null;
        ParameterEntry pe;
        LayerType type = LayerType.NONE;

        count = records.size();

        // Find the keywords and store the values
        for (i = 0; i < count; i++)
        {
            pe = (ParameterEntry) records.get(i);
            if (!pe.processed)
            {
                if (pe.key.compareToIgnoreCase("smagroundwatertransform") == 0)
                {
                    type = LayerType.parse(pe.value);
                    pe.processed = true;
                } else if (pe.key.compareToIgnoreCase("smagroundwaterlayer") == 0)
                {
                    // A value that is not an integer makes parseInt throw NumberFormatException.
                    num = Integer.parseInt(pe.value);
                    if (num > 0)
                        l = ensureLayer(num, type);

                    pe.processed = true;

                    if (l != null)
                        l.parseRecords(records, num);
                } else if (pe.key.compareToIgnoreCase("end") == 0)
                    pe.processed = true;
            }
        }
    }

    /**
     * Writes the state: the layer count, each layer's reservoir outflows and the end line.
     * readBlock later requires that count to match the layers already present.
     */
    @Override
    public void writeSummary(PrintWriter p)
    {
        int i,
                size;

        super.writeSummary(p);

        // Write out the number of layers.
        size = layers.size();
        p.println("    Number Baseflow Layers: " + size);

        // Now write out each of the layers
        for (i = 0; i < size; i++)
        {
            ParameterSet rs = (ParameterSet) layers.get(i);

            rs.writeSummary(p);
        }

        // Write the end of the block
        p.println("  End Baseflow:");
    }

    /**
     * Layers must already exist. A NumberBaseflowLayers value that differs from the current count
     * returns -1 at once. Each GroundwaterTransform record hands parsing to the next layer in
     * order, and records beyond the last layer are marked used and ignored. Reading stops at
     * EndBaseflow.
     */
    public int readBlock(List records)
    {
        int i, // Index variable
                count, // Number of records in list
                recordIndex; // Index of the next layer to parse

        ParameterSet rsi = null;
        ParameterEntry pe;

        // Find the number of layers
        // that should follow.

        count = records.size();
        recordIndex = 0;

        for (i = 0; i < count; i++)
        {
            // Grab the parameter entry.
            pe = (ParameterEntry) records.get(i);

            // If we have read this record, do not read it again.
            if (pe.processed)
                continue;

            // Match the keyword to its assignment.
            if (pe.key.compareToIgnoreCase("NumberBaseflowLayers") == 0)
            {
                int numLayers = 0;
                numLayers = Integer.parseInt(pe.value);

                // Indicate that this entry has been used.
                pe.processed = true;

                if (numLayers != layers.size())
                {
                    return (-1);
                }
            } else if (pe.key.compareToIgnoreCase("GroundwaterTransform") == 0)
            {
                // Indicate that this entry has been used.
                pe.processed = true;

                // Let the next layer parse the records
                if (recordIndex < layers.size())
                {
                    rsi = (ParameterSet) layers.get(recordIndex);
                    rsi.parseProperties(records);

                    recordIndex++;
                }
            } else if (pe.key.compareToIgnoreCase("EndBaseflow") == 0)
            {
                // Indicate that this entry has been used.
                pe.processed = true;

                return (0);
            }
        }
        return (0);
    }

    /**
     * index is one-based. The listener list is copied under its lock, and events go out from the
     * copy, so listeners may be added or removed during dispatch. A listener that is not a
     * BaseflowListener throws ClassCastException and is skipped.
     */
    protected void fireLayerDepthChanged(int index)
    {
        List listeners;

        synchronized (this.listeners)
        {
            listeners = new ArrayList(this.listeners);
        }

        // Throws when index lies outside 1 to layerCount.
        ParameterSet pns = (ParameterSet) layers.get(index - 1);
        ParamValue depth = new ParamValue(pns.getDischargePerArea());

        Iterator i = listeners.iterator();
        while (i.hasNext())
        {
            try
            {
                ((BaseflowListener) i.next()).onLayerUpdate(index, depth);
            } catch (ClassCastException cce)
            {
                // Ignore
            }
        }
    }

    /**
     * Follows the same pattern as fireLayerDepthChanged, and index is one-based.
     */
    protected void fireLayerRateChanged(int index)
    {
        List listeners;

        synchronized (this.listeners)
        {
            listeners = new ArrayList(this.listeners);
        }

        ParameterSet pns = (ParameterSet) layers.get(index - 1);
        ParamValue rate = new ParamValue(pns.getDischarge());

        Iterator i = listeners.iterator();
        while (i.hasNext())
        {
            try
            {
                ((BaseflowListener) i.next()).onLayerRateUpdate(index, rate);
            } catch (ClassCastException cce)
            {
                // Ignore
            }
        }
    }

    /**
     * Follows the same pattern as fireLayerDepthChanged, and index is one-based.
     */
    protected void fireLayerVolumeChanged(int index)
    {
        List listeners;

        synchronized (this.listeners)
        {
            listeners = new ArrayList(this.listeners);
        }

        ParameterSet pns = (ParameterSet) layers.get(index - 1);
        ParamValue rate = new ParamValue(pns.getCount());

        Iterator i = listeners.iterator();
        while (i.hasNext())
        {
            try
            {
                ((BaseflowListener) i.next()).onLayerVolumeUpdate(index, rate);
            } catch (ClassCastException cce)
            {
                // Ignore
            }
        }
    }

    /**
     * Follows the same pattern as fireLayerDepthChanged, and index is one-based.
     */
    protected void fireLayerOutflowChanged(int index)
    {
        List listeners;

        synchronized (this.listeners)
        {
            listeners = new ArrayList(this.listeners);
        }

        ParameterSet pns = (ParameterSet) layers.get(index - 1);
        ParamValue outflow = new ParamValue(pns.getCoefficient());

        Iterator i = listeners.iterator();
        while (i.hasNext())
        {
            try
            {
                ((BaseflowListener) i.next()).onLayerOutflowUpdate(index, outflow);
            } catch (ClassCastException cce)
            {
                // Ignore
            }
        }
    }

    protected void fireBaseflowReset()
    {
        List listeners;

        synchronized (this.listeners)
        {
            listeners = new ArrayList(this.listeners);
        }

        Iterator i = listeners.iterator();
        while (i.hasNext())
        {
            try
            {
                ((BaseflowListener) i.next()).onBaseflowReset();
            } catch (ClassCastException cce)
            {
                // Ignore
            }
        }
    }

    /**
     * Each listener gets the count at the moment it is called. layerCount takes this object's
     * lock, which the synchronized callers already hold.
     */
    protected void fireLayerCountChanged()
    {
        List listeners;

        synchronized (this.listeners)
        {
            listeners = new ArrayList(this.listeners);
        }

        Iterator i = listeners.iterator();
        while (i.hasNext())
        {
            try
            {
                ((BaseflowListener) i.next()).onLayerCountUpdate(layerCount());
            } catch (ClassCastException cce)
            {
                // Ignore
            }
        }
    }
}
