/*
 * Tree node for a directory in the files tab, shown by the file's name. It always allows children
 * and never reports itself as a leaf, so the tree draws it as an expandable folder even while it
 * is empty.
 */
package com.ixnebex.ui;

import com.ixnebex.io.RmaFile;

import javax.swing.tree.DefaultMutableTreeNode;

class DirectoryNode extends DefaultMutableTreeNode {

   private RmaFile file;
   final FilesTab filesTab;

   public DirectoryNode(FilesTab filesTab, RmaFile file) {
      super(file.getName());
      this.filesTab = filesTab;
      this.file = file;
      setAllowsChildren(true);
   }

   /**
    * Returns the absolute file path.
    * 
    * @return String
    */
   public String getFilePath() {
      return file.getAbsolutePath();
   }

   /**
    * Returns the file.
    * 
    * @return File
    */
   public RmaFile getFile() {
      return file;
   }

   @Override
   public boolean isLeaf() {
      return false;
   }

}
