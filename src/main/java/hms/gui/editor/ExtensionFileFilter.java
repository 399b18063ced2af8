package hms.gui.editor;

import java.io.File;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
 * A convenience implementation of FileFilter that filters out all
 * files except for those type extensions that it knows about.
 * Directories are always accepted.
 *
 * Extensions are of the type ".foo". Case is ignored.
 */
public class ExtensionFileFilter extends FileFilter
{
   /**
    * Keys are lowercased extensions with no leading dot, because getExtension strips it; the
    * values only mark presence. Adding "html" matches "page.HTML".
    */
   private Hashtable extensions = null;
   private String    description = null;

   public ExtensionFileFilter ()
   {
      extensions = new Hashtable();
      // The description is empty until setDescription is called.
      description = new String();
   }

   /**
    * Convenience constructor for one extension file filters.
    *
    * @param extension   will be lowercased
    */
   public ExtensionFileFilter (String extension)
   {
      this(extension, null);
   }

   /**
    * Convenience constructor for one extension file filters.
    *
    * @param extension   will be lowercased
    */
   public ExtensionFileFilter (String extension, String description)
   {
      this();
      if( extension != null )
         addExtension(extension);
      if( description != null )
         setDescription(description);
   }

   /**
    * Add a filename extension to match against.
    *
    * @param extension   will be lowercased
    */
   public void addExtension (String extension)
   {
      if( extensions == null )
         extensions = new Hashtable(5);
      // Extension must not be null; both toLowerCase and Hashtable reject it.
      extensions.put(extension.toLowerCase(), this);
   }

   /**
    * Set the human readable description of this filter. For
    * example: filter.setDescription("Gif and JPG Images");
    *
    * @see FileFilter#getDescription
    */
   public void setDescription (String description)
   {
      this.description = description;
   }

   /**
    * Return true if this file should be shown in the directory pane,
    * false if it shouldn't.
    *
    * @see #getExtension
    * @see FileFilter#accept
    */
   public boolean accept (File file)
   {
      if( file != null )
      {
         if( file.isDirectory() )
            return true;
         String extension = getExtension(file);
         // The Hashtable is never null here, because every constructor creates it.
         if( extension != null && extensions.get(extension) != null )
            return true;
      }
      return false;
   }

   /**
    * Return the extension portion of the file's name.
    *
    * @see #accept
    */
   public String getExtension (File file)
   {
      if( file != null )
      {
         String name = file.getName();
         int i = name.lastIndexOf('.');
         // i > 0 rejects names that start with a dot, such as ".profile". i < length-1 rejects a
         // trailing dot, such as "a.". "x.tar.gz" yields "gz".
         if( i > 0 && i < name.length() - 1 )
            return name.substring(i + 1).toLowerCase();
      }
      return null;
   }

   /**
    * Return the human readable description of this filter.
    *
    * @see #setDescription
    * @see FileFilter#getDescription
    */
   public String getDescription ()
   {
      return description;
   }
}
