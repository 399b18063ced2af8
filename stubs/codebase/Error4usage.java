// Stand-in for the CodeBase dBase library's Error4usage: thrown when a call is given an argument it can't use.
package codebase;

public class Error4usage extends Exception
{
	public Error4usage(String message)
	{
		super(message);
	}
}
