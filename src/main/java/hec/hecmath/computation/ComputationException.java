/*
 * Checked exception thrown when computation or condition text fails to parse, or a notation is
 * unsupported.
 */
package hec.hecmath.computation;

public class ComputationException extends Exception 
{
    public ComputationException()
    {
        super();
    }
    
    public ComputationException( String problem)
    {
        super( problem);
    }
    
    public ComputationException( Exception e)
    {
        super( e);
    }

}
