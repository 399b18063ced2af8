package hms.model.basin.sediment;

import hec.heclib.util.HecTime;

/**
 * The time window of the sediment routing step under way, and the flow of the subreach being
 * routed.
 */
class SimulationState
{
    private final SedimentManager owner;
    private HecTime start;
    private HecTime end;

    SimulationState(SedimentManager owner)
    {
        this.owner = owner;
    }

    /** The routing starts at time; the first window is empty until advanced. */
    void setSimulationStart(HecTime time)
    {
        start = new HecTime(time);
        end = new HecTime(time);
    }

    /** Moves the window on by seconds: it starts where the last one ended. */
    void advanceTimeWindow(double seconds)
    {
        start.set(end);
        end.addSeconds((int) Math.round(seconds));
    }

    HecTime getStart()
    {
        return start;
    }

    HecTime getEnd()
    {
        return end;
    }

    /** Average flow (m3/s) of the subreach being routed. */
    double getFlow()
    {
        return owner.getSubreachTable().getAverageFlow();
    }
}
