package hec.client;

/**
 * Marks an object that watches a run started through RmiProgressImpl (addRunObserver).
 */
public interface RunObserver
{
}
