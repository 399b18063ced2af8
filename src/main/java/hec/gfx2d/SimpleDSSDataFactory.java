/*
 * An empty factory class whose only member is a no-argument constructor.
 */
package hec.gfx2d;


public class SimpleDSSDataFactory 
{
	
	public SimpleDSSDataFactory()
	{
	}
	
	
}
