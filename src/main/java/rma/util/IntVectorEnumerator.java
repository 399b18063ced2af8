/*
 * Walks an IntVector's backing array from index zero, returning each stored int in turn, and
 * throws NoSuchElementException once the element count is reached.
 */
package rma.util;

import java.util.NoSuchElementException;

final class IntVectorEnumerator {

    IntVector vector;
    int index; // pointer to location in underlying array of vector

    IntVectorEnumerator(IntVector vector) {
	this.vector = vector;
	index = 0;
    }

    public int next() {
        synchronized(vector) {
	    if(index < vector._elementCount) {
	        return vector._elementData[index++];
            }
	}
	throw new NoSuchElementException("IntVectorEnumerator");
    }

}
