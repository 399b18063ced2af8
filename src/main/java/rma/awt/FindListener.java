package rma.awt;

/**
 * Does the searching for a FindDialog.
 */
public interface FindListener
{
	/**
	 * Finds the next match of the text.
	 * @param searchType the item chosen among the dialog's search types
	 * @param option the state of the dialog's check box (match case, by default)
	 * @return whether a match was found
	 */
	public boolean find(String text, Object searchType, boolean option);
}
