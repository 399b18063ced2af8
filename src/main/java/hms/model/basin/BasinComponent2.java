package hms.model.basin;

/**
 * A function of one variable whose root the NewtonSolver finds.
 */
public interface BasinComponent2
{
    /** The value of the function at x, or -Float.MAX_VALUE when it cannot be evaluated. */
    double evaluate(double x);
}
