/*
 * Stores a shared CommonDataListContainer in a static field through setDataListContainer.
 */
package hec.model;

public class DataListLoader 
{	
	private static CommonDataListContainer dataListContainer = null; 
	public static void setDataListContainer(CommonDataListContainer dlc) { dataListContainer = dlc; }

public DataListLoader() 
{

}
}
