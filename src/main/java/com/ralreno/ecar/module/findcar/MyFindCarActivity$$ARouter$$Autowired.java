/*
 * Fills MyFindCarActivity's bundle field from the Parcelable extra named "bundle" on the
 * activity's launching intent. inject has to run before the activity reads bundle, and target must
 * be a MyFindCarActivity or the cast fails.
 */
package com.ralreno.ecar.module.findcar;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import router.RouterHelper;

public class MyFindCarActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterHelper.getInstance().navigation(SerializationService.class);
    MyFindCarActivity substitute = (MyFindCarActivity)target;
    // When the intent has no such extra, getParcelableExtra gives null, and the activity then
    // takes its default branch.
    substitute.bundle = substitute.getIntent().getParcelableExtra("bundle");
  }
}
