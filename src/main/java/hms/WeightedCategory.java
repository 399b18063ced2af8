package hms;

/**
 This utility holds a category and a weight.
 */
public class WeightedCategory 
{
	/**
	 * These fields are package-private and set only by the constructor.
	 */
	Category category;
	double weight;

// --------------------------------------------------------------
// Object constructor.
// --------------------------------------------------------------
WeightedCategory (Category inCategory, double inWeight) 
{
	category = inCategory;
	weight = inWeight;
}

}
