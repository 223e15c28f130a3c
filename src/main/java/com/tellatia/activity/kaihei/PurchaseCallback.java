/*
 * Receives the result of checkMediumCount for one ware and picks the next step on the shop
 * fragment: another checkCostMedium, an order task or a shortage tip, each posted to its handler.
 */
package com.tellatia.activity.kaihei;

import com.tellatia.entity.medium.Ware;
import com.tellatia.tools.ResultCallback;

class PurchaseCallback implements ResultCallback {
    final FragmentKaiheiShop shop;
    final Ware ware;

    PurchaseCallback(FragmentKaiheiShop shop, Ware ware) {
        this.shop = shop;
        this.ware = ware;
    }

    @Override
    public void onResult(boolean result, Object o) {
        if (result) {
            // Only ware type 400 needs the second check.
            if (400 == ware.getType()) {
                shop.checkCostMedium(ware, new CostCheckCallback(this));
            } else {
                // 打开订单
                shop.getHandler().post(shop.new OpenOrderTask(ware));
            }
        } else {
            // 余额不足，无法兑换
            shop.getHandler().post(shop.new ExchangeShortageTip());
        }
    }
}
