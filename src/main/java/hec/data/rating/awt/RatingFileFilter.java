/*
 * File chooser filter for rating XML files.
 */
package hec.data.rating.awt;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter of the rating XML files (and folders).
 */
final class RatingFileFilter extends FileFilter {

  final RatingEditor editor;

  RatingFileFilter(RatingEditor ratingeditor) {
    editor = ratingeditor;
  }

  @Override
  public boolean accept(File file) {
    // Folders are always accepted so the chooser can open them. The extension test ignores case,
    // so "A.XML" passes.
    return file.isDirectory() || file.getName().toLowerCase().endsWith(".xml");
  }

  @Override
  public String getDescription() {
    return "Stream Rating Files (*.xml)";
  }
}
