package rma.awt;

/**
 * A component that can check the data entered in it.
 */
public interface RMAValidComponent
{
	/**
	 * @param showMessages show a message to the user when the data is not valid
	 * @return true if the data is valid
	 */
	public boolean isValid(boolean showMessages);
}
