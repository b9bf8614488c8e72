/*
 * Fills MySellCarActivity's argBundle from the launching intent's "bundle" parcelable extra when
 * inject runs, after first fetching a SerializationService through RouterHelper.
 */
package com.ralreno.ecar.module.sellcar;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import router.RouterHelper;

public class MySellCarActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterHelper.getInstance().navigation(SerializationService.class);
    MySellCarActivity substitute = (MySellCarActivity)target;
    // argBundle stays null when the intent carries no "bundle" extra, which MySellCarActivity
    // treats as its own-listing mode.
    substitute.argBundle = substitute.getIntent().getParcelableExtra("bundle");
  }
}
