package hms.model.basin.sediment;

import hms.ParamValue;

/**
 * Listener of a sediment grade, told of each change of its sizes, name and grain type. It
 * registers itself with the grade when made; the hooks do nothing here.
 */
public class GradeListener
{
    protected SedimentGrade grade;

    public GradeListener(SedimentGrade grade)
    {
        this.grade = grade;
        synchronized (grade.l)
        {
            grade.l.add(this);
        }
    }

    public void detach()
    {
        if (grade != null)
        {
            grade.removeListener(this);
            grade = null;
        }
    }

    public void onMeanGrainSizeChanged(ParamValue size) { }

    public void onMaximumSizeChanged(ParamValue size) { }

    public void onMinimumSizeChanged(ParamValue size) { }

    public void onNameChanged(String name) { }

    public void onGrainTypeChanged(GrainType type) { }
}
