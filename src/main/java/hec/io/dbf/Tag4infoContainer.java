/*
 * Keeps index tag definitions as serializable data and builds the transient Tag4info from them
 * when it is first requested. Once built, the Tag4info is kept in step with later adds, and it is
 * rebuilt from the list after deserialization.
 */
package hec.io.dbf;

import codebase.Tag4info;

import java.util.Vector;

/**
 *
 * <p>Title: Tag4infoContainer</p>
 *
 * <p>Description: Keeps a list of tag definitions and builds the
 * matching Tag4info from them on demand.</p>
 *
 */
public class Tag4infoContainer implements java.io.Serializable
{
  /**
   * The only serialized copy of the tags; it is the source used to rebuild tag4info.
   */
  private Vector tagDefinitions = new Vector();
  private transient Tag4info tag4info;

  public Tag4infoContainer()
  {
  }

  /**
   * Packs the five values into a Tag4defineData so both add paths share one storage route.
   */
  public void add(String name,String expression,String filter,byte unique,boolean descending)
  {
    Tag4defineData tag4define = new Tag4defineData() ;
    tag4define.name = name;
    tag4define.expression = expression;
    tag4define.filter =  filter;
    tag4define.unique = unique;
    tag4define.descending = descending;
    add(tag4define);

  }

  public void add(Tag4defineData tag4define)
  {
    tagDefinitions.add(tag4define);
    // Before getTag4info has been called there is nothing to update; the tag is picked up later
    // when the list is replayed.
    if(tag4info != null)
    {
      tag4info.add(tag4define.name,tag4define.expression,tag4define.filter,tag4define.unique,tag4define.descending);
    }
  }


  /**
   * Built lazily, so a deserialized container, whose transient tag4info is null, gets a fresh
   * Tag4info filled in list order.
   */
  public Tag4info getTag4info()
  {
    if (tag4info != null)return tag4info;
    tag4info = new Tag4info();
    for(int i = 0; i< tagDefinitions.size();i++)
    {
      Tag4defineData tag4define = (Tag4defineData)tagDefinitions.get(i);
      tag4info.add(tag4define.name,tag4define.expression,tag4define.filter,tag4define.unique,tag4define.descending);
    }
    return tag4info;
  }

}
