package com.tellatia.activity.beaner.gamecar;

import android.content.Intent;

import com.tellatia.App;
import com.tellatia.activity.mine.logger.ActivityCommentCommon;
import com.tellatia.adapter.AdapterCrowds;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.serve.AgentService;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;

class ActivityCrowdServiceHistory$ItemActionHandler implements AdapterCrowds.OnServiceActionListener {
                final ActivityCrowdServiceHistory activity;

                ActivityCrowdServiceHistory$ItemActionHandler(ActivityCrowdServiceHistory activity) {
                        this.activity = activity;
                        }

                @Override
                public void onServiceAction(TypeData item, int action) {
                        DataFeed<AgentService, User> feed = (DataFeed<AgentService, User>)item.getData();
                        AgentService service = feed.getK();

                        String txt = String.format("",
                                1 == action ? "" :
                                        2 == action ? "" : "");
                        activity.showConfirmDialog(new ActivityCrowdServiceHistory$ItemActionHandler$ConfirmActionCallback(this, service, action),
                                txt);
                        }

                @Override
                public void onServiceReview(TypeData item, boolean editable) {
                        DataFeed<AgentService, User> feed = (DataFeed<AgentService, User>)item.getData();
                        AgentService service = feed.getK();
                        Boolean isDone = service.getComment();

                        Intent intent = new Intent(App.getInstance(), ActivityCommentCommon.class);
                        intent.putExtra("is-editable", (editable && (isDone == null || !isDone)));
                        intent.putExtra("target-id", service.getId());
                        intent.putExtra("user-id", service.getUidPlaymate());
                        activity.startActivityForResult(intent, 5);
                        }

                }
