package hms.model.basin.sediment;

/**
 * Listener of a custom grade scale, visited with each grade added to it. It registers itself with
 * the scale when made.
 */
public class SedimentVisitor
{
    protected SedimentGradeScale scale;

    public SedimentVisitor(SedimentGradeScale scale)
    {
        this.scale = scale;
        synchronized (scale.listeners)
        {
            scale.listeners.add(this);
        }
    }

    public void detach()
    {
        if (scale != null)
        {
            synchronized (scale.listeners)
            {
                scale.listeners.remove(this);
            }
            scale = null;
        }
    }

    /** A grade was added to the scale. */
    public void visit(SedimentGrade grade) { }
}
