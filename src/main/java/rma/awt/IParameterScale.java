package rma.awt;

/**
 * A display scale factor for the values of one parameter.
 */
interface IParameterScale
{
	public int getParamId();

	public double getScale();
}
