/*
 * Fetches the router's serialization service, then copies the launching intent's "bundle"
 * parcelable extra into the activity's argsBundle. The object passed to inject must be a
 * FindCarInfoActivity, or the cast throws ClassCastException.
 */
package com.ralreno.ecar.module.findcar.detail;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import router.RouterHelper;

public class FindCarInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterHelper.getInstance().navigation(SerializationService.class);
    FindCarInfoActivity substitute = (FindCarInfoActivity)target;
    substitute.argsBundle = substitute.getIntent().getParcelableExtra("bundle");
  }
}
