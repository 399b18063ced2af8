package rma.awt;

/**
 * Text area with find, find next and find previous through a TextSearcher.
 */
public class SearchableJTextArea extends RmaJTextArea
{
	private final TextSearcher searcher = new TextSearcher(this);

	public SearchableJTextArea()
	{
		super();
	}

	public SearchableJTextArea(int rows, int columns)
	{
		super(rows, columns);
	}

	public void displayFindDialog()
	{
		searcher.displayFindDialog();
	}

	public void searchNext()
	{
		searcher.searchNext();
	}

	public void searchPrevious()
	{
		searcher.searchPrevious();
	}
}
