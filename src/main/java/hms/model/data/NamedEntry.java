package hms.model.data;

/**
 * NamedEntry is the basic entry for the OwnedItemCollection.
 *
 */
public class NamedEntry {

  /**
   * The name of the item.
   */
  public String name;

  /**
   * The category of the item.
   */
  public Coded category;

  /**
   * The OwnedItemCollection collection to which this item
   * belongs.
   */
  final OwnedItemCollection owner;

  /**
   * Constructs a named entry for the owned list
   * @param owner OwnedItemCollection
   * @param name String
   * @param category Coded
   */
  public NamedEntry(OwnedItemCollection owner, String name, Coded category) {
    // owner is final, so an entry belongs to one collection for life; it plays no part in
    // equality.
    this.owner = owner;
    this.name = name;
    this.category = category;
  }

  /**
   * Compares two entries by name and category.
   * @param obj Object - must be a NamedEntry
   * @return boolean
   */
  public boolean equals(Object obj) {
    // Anything that is not a NamedEntry is unequal. A null obj is also
    // unequal.
    boolean condition = false;
    if (obj == null) {
      return false;
    }
    try {
      NamedEntry rhs = (NamedEntry)obj;
      // Names are matched through the model's name comparator and categories with equals; category
      // must not be null here.
      if (ModelSettings.getNameComparator().equals(name, rhs.name) &&
          category.equals(rhs.category)) {
        condition = true;
      }
    }
    catch (ClassCastException ex) {
    }
    return condition;
  }

}
