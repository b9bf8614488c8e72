// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView 4.x), which no served
// registry has: only the members this project calls, under the library's own names.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /** Called once with the picker's own layout (setLayoutRes), to wire its buttons. */
    void customLayout(View v);
}
