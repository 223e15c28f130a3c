package com.tellatia.activity.beaner.gamecar;

import com.tellatia.entity.serve.AgentService;
import com.tellatia.tools.ResultCallback2;
import com.norratec.CrowdTaskApi;

class ActivityCrowdServiceHistory$ItemActionHandler$ConfirmActionCallback implements ResultCallback2 {
                final ActivityCrowdServiceHistory$ItemActionHandler handler;
                final AgentService service;
                final int actionType;

                ActivityCrowdServiceHistory$ItemActionHandler$ConfirmActionCallback(ActivityCrowdServiceHistory$ItemActionHandler handler, AgentService service, int actionType) {
                        this.handler = handler;
                        this.service = service;
                        this.actionType = actionType;
                        }

                @Override
                public void onResult(boolean result, Object extra) {
                        if (result) {
                        // request the state change of the service
                        CrowdTaskApi.getInstance().updateAgentState(
                        new ActivityCrowdServiceHistory$ItemActionHandler$ConfirmActionCallback$ActionResultCallback(this), service.getId(), actionType);
                        }
                        }
                }
