/*
 * Injector that fetches the SerializationService from RouterHelper, then copies the target's
 * "openUrl" intent extra into WebActivity.url.
 */
package com.ralreno.ecar.module.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import router.RouterHelper;

public class WebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterHelper.getInstance().getService(SerializationService.class);
    WebActivity substitute = (WebActivity)target;
    // getStringExtra returns null when the extra is absent, which replaces the empty-string
    // default.
    substitute.url = substitute.getIntent().getStringExtra("openUrl");
  }
}
