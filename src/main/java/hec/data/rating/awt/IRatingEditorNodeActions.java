package hec.data.rating.awt;

import javax.swing.JFrame;

/**
 * What the rating tree's nodes ask of the editor from their popup menus.
 */
public interface IRatingEditorNodeActions
{
	/** The frame that owns the dialogs the nodes open. */
	public JFrame getParentFrame();

	public void expandPath(AbstractRatingNode node);

	public void selectPath(AbstractRatingNode node);

	/** Closes a rating loaded into the editor. */
	public void close(StreamRatingNode node);
}
