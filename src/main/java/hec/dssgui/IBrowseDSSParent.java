package hec.dssgui;

/**
 * The owner of a BrowseDSS window: it receives the pathnames the user adds or replaces.
 */
public interface IBrowseDSSParent
{
	/** Adds the selected pathnames to the owner's list. */
	void addPathnames(DataReferenceSet pathnames);

	/** Replaces the owner's list with the selected pathnames. */
	void replacePathnames(DataReferenceSet pathnames);
}
