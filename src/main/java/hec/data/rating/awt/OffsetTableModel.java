package hec.data.rating.awt;

import hec.data.rating.SimpleRatingProxy;

/**
 * Table model of the variable offsets of a stream rating: stage breakpoints and their offsets.
 */
public class OffsetTableModel extends SimpleRatingTableModel {

  public OffsetTableModel(SimpleRatingProxy proxy) {
    super(proxy);
    m_columnNames = new String[] {proxy.getMeasured1ParameterName().split("-")[0] + " Breakpoint", "Offset"};
  }
}
