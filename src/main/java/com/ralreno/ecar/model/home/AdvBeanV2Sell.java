/*
 * Fixes AdvBeanV2 to SellInfoBean payloads, giving AdvFloorV2Sell a concrete group type.
 */
package com.ralreno.ecar.model.home;

import com.ralreno.ecar.model.sellcar.SellInfoBean;

import java.io.Serializable;

import recycler.ListItem;

public class AdvBeanV2Sell extends AdvBeanV2<SellInfoBean> implements Serializable, ListItem {
}
