/*
 * Injects route arguments into a NewFocusActivity: inject casts the target and copies the
 * Parcelable extra stored under the key bundle from its intent into the activity's bundle field.
 */
package com.ralreno.ecar.model.focus;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import router.RouterHelper;

public class NewFocusActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = RouterHelper.getInstance().navigation(SerializationService.class);
        // The target must be a NewFocusActivity, or the cast throws ClassCastException.
        NewFocusActivity substitute = (NewFocusActivity)target;
        // The field is null when the intent carries no such extra.
        substitute.bundle = substitute.getIntent().getParcelableExtra("bundle");
    }
}
