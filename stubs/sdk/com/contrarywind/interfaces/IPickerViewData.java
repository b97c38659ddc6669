// Stand-in for the PickerView wheel's item interface (not served): the text an option shows.
package com.contrarywind.interfaces;

public interface IPickerViewData {

    String getPickerViewText();
}
