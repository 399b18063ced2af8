package hms.gui.table;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * SelectionTracker is a class that tracks the selected indices
 * in a ListSelectionModel.
 *
 */
public class SelectionTracker implements ListSelectionListener {

  /**
   * Object that creates the selection events.
   */
  ListSelectionModel eventSource;

  /**
   * Selection model for left table.
   */
  ListSelectionModel leftSelection;

  /**
   * Selection model for right table.
   */
  ListSelectionModel rightSelection;

  /**
   * Selected indices of the side we're tracking.
   */
  int[] selectedIndices;

  /**
   * Side of the window being tracked.
   */
  int side;

  /**
   * Constant defining the left side
   */
  public final int LEFT = 1;

  /**
   * Constant defining the right side
   */
  public final int RIGHT = 2;
  
  /**
   * Constructor
   *
   * @param source - selection model to track.
   * @param side - whether it's on the left or right.
   */
  public SelectionTracker(ListSelectionModel source, int side) {
    // Any side value other than LEFT stores the source as the right-side model.
    if (side == LEFT)
      this.leftSelection=source;
    else
      this.rightSelection=source;
    
    this.side=side;
  }
  
  /**
   * Listens for changes in the selection model.
   *
   * @param e - event from the ListSelectionModel.
   */
  @Override
  public void valueChanged(ListSelectionEvent e) {
    // This is replaced by whichever model fired the event, which may differ from the model given
    // to the constructor.
    eventSource = (ListSelectionModel)e.getSource();
    
    // only record the selection once it has stopped adjusting
    if (!e.getValueIsAdjusting())
      selectedIndices = getSelectedIndices(eventSource.getMinSelectionIndex(),
                                           eventSource.getMaxSelectionIndex());
    
  } // end valueChanged(ListSelectionEvent)
  
  /**
   * Returns an array of integers containing the indices of selected elements.
   *
   * @param minIndex - minimum index.
   * @param maxIndex - max selected index.
   *
   * @return int[] with selected indices.
   */
  public int[] getSelectedIndices(int minIndex, int maxIndex) {
    // The model reports -1 when nothing is selected, so an empty array is returned.
    if ( (minIndex == -1) || (maxIndex == -1) )
      return new int[0];

    // The array is sized for the whole range, then trimmed. For example, min 2, max 5 with 2, 3
    // and 5 selected gives length 4, then {2, 3, 5}.
    int[] tempList = new int[maxIndex - minIndex + 1];
    int selectCount = 0;
    
    // This reads eventSource, which is set only by valueChanged. Call it only after at least one
    // event.
    for (int index = minIndex; index <= maxIndex; index++)
      if (eventSource.isSelectedIndex(index))
        tempList[selectCount++] = index;
    
    int[] selectedIndices = new int[selectCount];
    System.arraycopy(tempList, 0, selectedIndices, 0, selectCount);
    return selectedIndices;
  } // end getSelectedIndices(int, int)
} // end SelectionTracker
