/*
 * Handles the second-stage check for wares that PurchaseCallback passes on. On success it posts
 * the shop's OpenOrderTask for the ware; otherwise it posts a WithdrawShortageTip built from the
 * returned amount.
 */
package com.tellatia.activity.kaihei;

import com.tellatia.util.CommonUtils;
import com.tellatia.tools.ResultCallback;

class CostCheckCallback  implements ResultCallback {
    final PurchaseCallback purchaseCallback;
    CostCheckCallback(PurchaseCallback purchaseCallback) {
        this.purchaseCallback = purchaseCallback;
    }
    @Override
    public void onResult(boolean result, Object o) {
        // Here o is the count that checkCostMedium passes back in both cases.
        if (result) {
            purchaseCallback.shop.getHandler().post(purchaseCallback.shop.new OpenOrderTask(purchaseCallback.ware));
        } else {
            // 提示
            String tipText = String.format("当前剩余额度 %s %s", "" + o, CommonUtils.getCoinName(purchaseCallback.ware.getCostMediumType()));
            purchaseCallback.shop.getHandler().post(purchaseCallback.shop.new WithdrawShortageTip(tipText));
        }
    }
}
