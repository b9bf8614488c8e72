/*
 * Fills PersonalHomeActivity.routeBundle from the Intent's "bundle" Parcelable extra when inject
 * is called. PersonalHomeActivity calls RouterHelper inject in onCreate before it reads userId and
 * carSourceId from that bundle.
 */
package com.ralreno.ecar.module.personalhome;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import router.RouterHelper;

public class PersonalHomeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterHelper.getInstance().getService(SerializationService.class);
    PersonalHomeActivity substitute = (PersonalHomeActivity)target;
    // Stays null when the Intent has no "bundle" extra, as with PersonalHomeActivity.start.
    substitute.routeBundle = substitute.getIntent().getParcelableExtra("bundle");
  }
}
