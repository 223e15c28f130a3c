package com.tellatia.activity.beaner.gamecar;

import com.norratec.ResultCallback;

class ActivityCrowdServiceHistory$ItemActionHandler$ConfirmActionCallback$ActionResultCallback implements ResultCallback {
                final ActivityCrowdServiceHistory$ItemActionHandler$ConfirmActionCallback confirm;

                ActivityCrowdServiceHistory$ItemActionHandler$ConfirmActionCallback$ActionResultCallback(ActivityCrowdServiceHistory$ItemActionHandler$ConfirmActionCallback confirm) {
                        this.confirm = confirm;
                        }

                @Override
                public void onSuccess(Object response) {
                        if (response != null) {
                        confirm.service.setState(confirm.actionType);
                        confirm.handler.activity.adapter.notifyDataSetChanged();

                        confirm.handler.activity.showToast("");
                        }
                        else {
                        confirm.handler.activity.showToast("");
                        }
                        }

                @Override
                public void onError(Throwable e) {
                        confirm.handler.activity.showToast("");
                        }
                }
