package rma.lang;

/**
 * An object that knows whether it has changes not yet saved.
 */
public interface Modifiable
{
	public boolean isModified();

	public void setModified(boolean modified);
}
