package hec.map.nettin;

/**
 * <p>Title: EdgeContainer.java</p>
 * <p>Description: A container for edge information</p>
 **/

public class EdgeContainer {

  /** An array of node id's */
  public int[] intNodeIdA;

  /** An array of node id's */
  public int[] intNodeIdB;

  /** An array of boundary flags */
  public boolean[] boundary;

  /** The number of edges in this container */
  protected int _size;

  /** Class constructor
   *  @param n   Number of edge elements to initialize
   **/
  public EdgeContainer(int n) {
    _size = n;
    intNodeIdA = new int[n];
    intNodeIdB = new int[n];
    boundary = new boolean[n];
    for (int i = 0; i < n; i++) {
      // Integer.MIN_VALUE marks a slot that addEdge has not filled yet.
      intNodeIdA[i] = Integer.MIN_VALUE;
      intNodeIdB[i] = Integer.MIN_VALUE;
      boundary[i] = false;
    }
  }

  /** Class constructor */
  public EdgeContainer(int[] anodeA, int[] anodeB, boolean[] aboundary) {
    intNodeIdA = anodeA;
    intNodeIdB = anodeB;
    boundary = aboundary;
    // The arrays are kept as given, not copied. Size is the shortest of the three lengths, so
    // lengths 5, 4 and 6 give size 4.
    _size = intNodeIdA.length;
    if (intNodeIdB.length < _size) _size = intNodeIdB.length;
    if (boundary.length < _size) _size = boundary.length;
  }

  /** Add edge information
   *  @param index     The index into the containers
   *  @param nodeA     Starting node for the edge (i)
   *  @param nodeB     Ending node for the edge (i)
   *  @param bound     Boundary edge flag
   **/
  public void addEdge(int index, int nodeA, int nodeB, boolean bound) {
    // The index must be below each array's length, or an ArrayIndexOutOfBoundsException is thrown.
    intNodeIdA[index] = nodeA;
    intNodeIdB[index] = nodeB;
    boundary[index] = bound;
  }

  /** Returns the number of edges in this container */
  public int size() {
    return _size;
  }

} // End of EdgeContainer class definition
