package com.ixnebex.ui;

import com.ixnebex.io.RmaFile;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node for one file. It displays the bare file name and keeps the file for path lookups.
 */
class FileNode extends DefaultMutableTreeNode {

   private RmaFile file;
   final FilesTab filesTab;

   public FileNode(FilesTab filesTab, DirectoryNode dirNode, RmaFile file) {
      this.filesTab = filesTab;
      this.file = file;
      // file must be non-null, because its name becomes the display text.
      setUserObject(file.getName());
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

}
