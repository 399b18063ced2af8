/*
 * Abstract base over PrecipMethod3 that passes both constructors straight to the superclass and
 * answers zero from countItems for any list, empty or not.
 */
package hms.model.precip;

import java.util.List;

public abstract class AbstractElementList extends PrecipMethod3 {

    public AbstractElementList(BasinModel basin) {
        super(basin);
    }

    public AbstractElementList(AbstractElementList list, BasinModel basin) {
        super(list, basin);
    }

    @Override
    public int countItems(List items) {
        return 0;
    }

}
