// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView 4.x), which no served
// registry has: only the members this project calls, under the library's own names.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** The picked time; v is the view that confirmed it, or null. */
    void onTimeSelect(Date date, View v);
}
