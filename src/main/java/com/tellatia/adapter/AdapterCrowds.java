/*
 * Feeds a RecyclerView list of TypeData rows, each carrying an integer type, a data object and a
 * tag, and renders four kinds of row: crowd tasks (types 1 and 2), a task placeholder (5), task
 * results (3) and service feeds (4). onCreateViewHolder inflates a layout for each type, and the
 * single ItemViewHolder's bind sends each row to the bind method for its type. Clicks never act
 * directly: each clickable view stores its TypeData or User in its tag and passes it to whichever
 * listener field is set, doing nothing when none is. The signed-in user, read once in the
 * constructor, decides which reward, complete, confirm and review controls appear.
 */
package com.tellatia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.medium.Medium;
import com.tellatia.entity.serve.AgentService;
import com.tellatia.entity.serve.CrowdTaskDefine;
import com.tellatia.entity.serve.CrowdTaskResult;
import com.tellatia.entity.serve.ServerCrowdTask;
import com.tellatia.entity.serve.ServerCrowdTaskItem;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterCrowds extends RecyclerView.Adapter<AdapterCrowds.CrowdViewHolder> {
    /**
     * Backing list of rows, created empty in the constructor; within this class it changes through
     * addItems, clearItems and updateTask, and each of these can trigger notifyDataSetChanged so
     * the RecyclerView redraws.
     */
    List<TypeData> items = null;
    /**
     * Signed-in user, taken from AppPreferences once at construction and not refreshed here;
     * bindResultItem and bindFeedItem compare its id against the selected, playmate and boss ids
     * to decide which controls to show.
     */
    User currentUser = null;

    /**
     * The context argument is not kept; layouts are inflated from the parent's context in
     * onCreateViewHolder instead.
     */
    public AdapterCrowds(Context context) {
        items = new ArrayList<>();
        currentUser = AppPreferences.getUser();
    }

    /**
     * Receives taps on the content area of result and feed rows; task and placeholder rows never
     * call it.
     */
    OnItemClickListener2 itemListener = null;

    public void setOnItemClickListener(OnItemClickListener2 l) {
        itemListener = l;
    }

    public interface OnItemClickListener2 {
        void onItemClick(TypeData item);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the row's own type number unchanged, so the TypeData types 1 to 5 are the ones
        // onCreateViewHolder and bind recognise.
        TypeData item = items.get(position);
        return item.getType();
    }

    private class ItemViewHolder extends CrowdViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object data, int position) {
            // This is the holder's own view type, the one it was created with; RecyclerView only
            // rebinds a holder to rows of that same type, so the dispatch always matches the
            // layout inflated for it.
            int viewType = getItemViewType();
            if (viewType == 1 || viewType == 2) {
                bindTaskItem(this.itemView, (TypeData) data, position);
            } else if (viewType == 3) {
                bindResultItem(this.itemView, (TypeData) data, position);
            } else if (viewType == 4) {
                bindFeedItem(this.itemView, (TypeData) data, position);
            } else if (viewType == 5){
                bindPlaceholderItem(this.itemView, (TypeData) data, position);
            }
        }
    }

    /**
     * Common base so onBindViewHolder can hand any row to bind without knowing which layout the
     * holder carries.
     */
    public abstract class CrowdViewHolder extends RecyclerView.ViewHolder {
        public CrowdViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object data, int position);
    }

    /**
     * Each listener is optional; every click handler checks for null before calling, so an unset
     * listener simply makes its tap do nothing.
     */
    OnTaskActionListener taskListener = null;
    OnJoinClickListener joinListener = null;
    OnRewardClickListener rewardListener = null;
    OnAvatarClickListener avatarListener = null;
    OnServiceActionListener serviceListener = null;

    public void setTaskListener(OnTaskActionListener l) {
        taskListener = l;
    }

    public void setJoinListener(OnJoinClickListener l) {
        joinListener = l;
    }

    public void setRewardListener(OnRewardClickListener l) {
        rewardListener = l;
    }

    public void setAvatarListener(OnAvatarClickListener l) {
        avatarListener = l;
    }

    public void setServiceListener(OnServiceActionListener l) {
        serviceListener = l;
    }

    public interface OnTaskActionListener {
        void onCreateClick(TypeData data);
        void onStopClick(TypeData data);
        void onDetailClick(TypeData data);
    }

    public interface OnJoinClickListener {
        void onJoinClick(TypeData data);
    }

    public interface OnRewardClickListener {
        void onRewardClick(TypeData data);
    }

    public interface OnAvatarClickListener {
        void onAvatarClick(User user);
    }

    public interface OnServiceActionListener {
        /**
         * type is 1 when a playmate marks a pending service complete and 2 when the boss confirms
         * a completed one.
         */
        void onServiceAction(TypeData data, int type);
        /**
         * toReview is false when a playmate opens an existing review, and for the boss it is true
         * only while no comment has been made yet.
         */
        void onServiceReview(TypeData data, boolean toReview);
    }

    /**
     * Appends after the existing rows rather than replacing them, then redraws the whole list
     * instead of announcing an inserted range.
     */
    public void addItems(List<TypeData> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the task shown by task rows (types 1 and 2) without rebuilding the list; rows are
     * matched by the id of the CrowdTaskDefine held in their tag.
     */
    public void updateTask(ServerCrowdTask task, int taskDefineId, boolean refresh) {
        for (TypeData item : items) {
            int viewType = item.getType();
            if (viewType == 1 || viewType == 2) {
                ServerCrowdTask t = (ServerCrowdTask) item.getData();
                CrowdTaskDefine td = (CrowdTaskDefine) item.getTag();
                // Every matching row is updated, not just the first; a null task empties the row
                // so bindTaskItem shows the create panel for it again.
                if (td.getId() == taskDefineId) {
                    if (task != null) {
                        item.setData(task);
                    } else {
                        item.setData(null);
                    }
                }
            }
        }
        // With refresh false nothing is redrawn yet, which lets a caller apply several updates
        // before a single notify.
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public CrowdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // view types: 1/2 task, 3 result, 4 service feed, 5 task placeholder
        if (viewType == 1 || viewType == 2) {
            return new ItemViewHolder(inflater.inflate(R.layout.item_crowd_task, parent, false));
        } else if (viewType == 3) {
            return new ItemViewHolder(inflater.inflate(R.layout.item_crowd_result, parent, false));
        } else if (viewType == 4) {
            return new ItemViewHolder(inflater.inflate(R.layout.item_service_feed, parent, false));
        } else if (viewType == 5) {
            // Placeholders reuse the task layout; bindPlaceholderItem fills it without reading a
            // task definition.
            return new ItemViewHolder(inflater.inflate(R.layout.item_crowd_task, parent, false));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(CrowdViewHolder holder, int position) {
        TypeData item = items.get(position);
        holder.bind(item, position);
    }

    /**
     * Fills a task row: data holds the ServerCrowdTask, or null when none exists yet, and the tag
     * holds the CrowdTaskDefine whose title captions the create panel. A null task shows the
     * no-data panel with a create button; otherwise the task panel shows title, intro, progress,
     * coin icon, a state label and a stop control.
     */
    protected void bindTaskItem(View view, TypeData data, final int position) {
        View viewNoData = view.findViewById(R.id.v_no_crowd_task);
        Button btnCreate = (Button) view.findViewById(R.id.b_create);
        TextView tvSeeMore = (TextView) view.findViewById(R.id.v_create_more);
        View viewHasData = view.findViewById(R.id.v_has_crowd_task);
        TextView tvMore = (TextView) view.findViewById(R.id.v_more);
        View vDivider = view.findViewById(R.id.v_divider);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvCount = (TextView) view.findViewById(R.id.tv_task_progress);
        View vACommand = view.findViewById(R.id.v_action_button);
        TextView tvACommand = (TextView) view.findViewById(R.id.tv_action_command);
        TextView tvAState = (TextView) view.findViewById(R.id.tv_action_state);
        ImageView ivCoin = (ImageView) view.findViewById(R.id.iv_coin);

        ServerCrowdTask task = (ServerCrowdTask) data.getData();
        CrowdTaskDefine taskDefine = (CrowdTaskDefine) data.getTag();

        // Both panels are set on every bind because a recycled view may still show the panel from
        // the row it held before.
        viewNoData.setVisibility(task == null ? View.VISIBLE : View.GONE);
        viewHasData.setVisibility(task == null ? View.GONE : View.VISIBLE);
        tvSeeMore.setText(taskDefine.getTitle());
        tvMore.setVisibility(View.GONE);
        // The v_more view stays hidden in task rows; only placeholder rows reveal it.
        tvMore.setTypeface(App.getInstance().getIconTypeface());

        // The last row hides its divider while keeping its space (INVISIBLE rather than GONE);
        // with 4 items only position 3 does.
        if (position == items.size() - 1) {
            vDivider.setVisibility(View.INVISIBLE);
        } else {
            vDivider.setVisibility(View.VISIBLE);
        }

        if (task == null) {
            // The tag carries the current row, so the listener, rebuilt on each bind, reports the
            // row now shown rather than one from an earlier bind of this recycled view.
            btnCreate.setTag(data);
            btnCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData d = (TypeData) v.getTag();
                    if (taskListener != null) {
                        taskListener.onCreateClick(d);
                    }
                }
            });
        } else {
            CommonUtils.getCoinName(task.getMediumType());
            // Concatenating with an empty string turns a null title into the text null instead of
            // passing null to Html.fromHtml, which then renders any markup in the text.
            tvTitle.setText(Html.fromHtml("" + task.getTitle()));
            tvContent.setText(Html.fromHtml("" + task.getIntro()));
            // Progress reads current over total, e.g. 30 of 100 units gives 30/100.
            tvCount.setText(String.format("%d/%d", task.getCountCurrentMedium(), task.getCountMediumTotal()));

            Medium medium =  CommonUtils.getMediumByType(task.getMediumType());
            if (medium != null) {
                medium.getName();
            }
            // The coin icon shows only when a Medium exists for the task's medium type; otherwise
            // it is hidden and an empty URL goes to the loader.
            ivCoin.setVisibility(medium != null ? View.VISIBLE : View.GONE);
            CommonUtils.loadCircleImageCached(ivCoin, medium != null ? medium.getIcon() : "", 0, null);

            // The action label is fixed; the state label beside it covers states 0, 1 and 2, and
            // any other state leaves it empty.
            tvACommand.setText("终止");
            String status = "";
            int taskState = task.getState();
            if (taskState == 0) {
                status = "进行中";
            } else if (1 == taskState) {
                status = "已结束";
            } else if (2 == taskState) {
                status = "已取消";
            }

            tvAState.setText(status);

            // A tap on the action area reports the row as a stop request through taskListener.
            vACommand.setTag(data);
            vACommand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData d = (TypeData) v.getTag();
                    if (taskListener != null) {
                        taskListener.onStopClick(d);
                    }
                }
            });
        }
    }

    /**
     * Same layout and steps as bindTaskItem with two differences: the tag is not read, so the
     * create panel caption is blanked, and a present task also reveals the v_more view, whose tap
     * reports a detail request.
     */
    protected void bindPlaceholderItem(View view, TypeData data, final int position) {
        View viewNoData = view.findViewById(R.id.v_no_crowd_task);
        Button btnCreate = (Button) view.findViewById(R.id.b_create);
        TextView tvSeeMore = (TextView) view.findViewById(R.id.v_create_more);
        View viewHasData = view.findViewById(R.id.v_has_crowd_task);
        TextView tvMore = (TextView) view.findViewById(R.id.v_more);
        View vDivider = view.findViewById(R.id.v_divider);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvCount = (TextView) view.findViewById(R.id.tv_task_progress);
        View vACommand = view.findViewById(R.id.v_action_button);
        TextView tvACommand = (TextView) view.findViewById(R.id.tv_action_command);
        TextView tvAState = (TextView) view.findViewById(R.id.tv_action_state);
        ImageView ivCoin = (ImageView) view.findViewById(R.id.iv_coin);

        ServerCrowdTask task = (ServerCrowdTask) data.getData();

        viewNoData.setVisibility(task == null ? View.VISIBLE : View.GONE);
        viewHasData.setVisibility(task == null ? View.GONE : View.VISIBLE);
        tvSeeMore.setText("");
        tvMore.setVisibility(View.GONE);
        tvMore.setTypeface(App.getInstance().getIconTypeface());

        // Divider rule as in task rows: only the last position hides it.
        if (position == items.size() - 1) {
            vDivider.setVisibility(View.INVISIBLE);
        } else {
            vDivider.setVisibility(View.VISIBLE);
        }

        if (task == null) {
            btnCreate.setTag(data);
            btnCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData d = (TypeData) v.getTag();
                    if (taskListener != null) {
                        taskListener.onCreateClick(d);
                    }
                }
            });
        } else {
            // Shown only in this branch; when the task is null it stays GONE from the earlier
            // setVisibility call.
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setTag(data);
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData d = (TypeData) v.getTag();
                    if (taskListener != null) {
                        taskListener.onDetailClick(d);
                    }
                }
            });

            CommonUtils.getCoinName(task.getMediumType());
            tvTitle.setText(Html.fromHtml("" + task.getTitle()));
            tvContent.setText(Html.fromHtml("" + task.getIntro()));
            tvCount.setText(String.format("%d/%d", task.getCountCurrentMedium(), task.getCountMediumTotal()));

            Medium medium =  CommonUtils.getMediumByType(task.getMediumType());
            if (medium != null) {
                medium.getName();
            }
            ivCoin.setVisibility(medium != null ? View.VISIBLE : View.GONE);
            CommonUtils.loadCircleImageCached(ivCoin, medium != null ? medium.getIcon() : "", 0, null);

            tvACommand.setText("终止");
            String status = "";
            int taskState = task.getState();
            if (taskState == 0) {
                status = "进行中";
            } else if (1 == taskState) {
                status = "已结束";
            } else if (2 == taskState) {
                status = "已取消";
            }

            tvAState.setText(status);

            vACommand.setTag(data);
            vACommand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData d = (TypeData) v.getTag();
                    if (taskListener != null) {
                        taskListener.onStopClick(d);
                    }
                }
            });
        }
    }

    /**
     * Fills a result row from a ServerCrowdTask in data and a CrowdTaskResult, possibly null, in
     * the tag. The task alone supplies title, creation time, state, totals and participant count;
     * the result adds the agent's avatar, the selected user's avatar and, when the selected user
     * is the signed-in user, a reward label.
     */
    protected void bindResultItem(View view, TypeData data, final int position) {
        View vContent = view.findViewById(R.id.v_content);
        View vDivider = view.findViewById(R.id.v_divider);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        TextView tvState = (TextView) view.findViewById(R.id.tv_state);
        TextView tvSubject = (TextView) view.findViewById(R.id.tv_task_progress);
        TextView tvJoin = (TextView) view.findViewById(R.id.tv_join);
        TextView tvReward = (TextView) view.findViewById(R.id.tv_reward);

        View vCrowd = view.findViewById(R.id.v_crowd);
        ImageView ivAvatar1 = (ImageView) view.findViewById(R.id.iv_avatar1);
        View vSelected = view.findViewById(R.id.v_selected);
        ImageView ivAvatar2 = (ImageView) view.findViewById(R.id.iv_avatar2);

        if (position == items.size() - 1) {
            vDivider.setVisibility(View.INVISIBLE);
        } else {
            vDivider.setVisibility(View.VISIBLE);
        }

        ServerCrowdTask task = (ServerCrowdTask) data.getData();
        CrowdTaskResult result = (CrowdTaskResult) data.getTag();

        // Optional parts are hidden and their listeners removed first, so a recycled row that
        // showed avatars or a reward for an earlier result shows none unless this result sets them
        // again.
        vCrowd.setVisibility(View.GONE);
        vCrowd.setOnClickListener(null);
        vSelected.setVisibility(View.GONE);
        vSelected.setOnClickListener(null);
        tvReward.setVisibility(View.GONE);

        if (result != null) {
            // The task item is read only for its draw flag, which chooses the reward label's text
            // and state below.
            ServerCrowdTaskItem taskItem = result.getServerCrowdItem();
            User crowdUser = result.getAgent();
            if (crowdUser != null) {
                vCrowd.setVisibility(View.VISIBLE);
                vCrowd.setTag(crowdUser);
                vCrowd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User user = (User)v.getTag();
                        if (avatarListener != null) {
                            avatarListener.onAvatarClick(user);
                        }
                    }
                });
                CommonUtils.loadCircleImage(ivAvatar1, crowdUser.getAvatar(), 0, R.drawable.ic_launcher);
            }

            User selected = result.getSelected();
            if (selected != null) {
                vSelected.setVisibility(View.VISIBLE);
                vSelected.setTag(selected);
                vSelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User user = (User)v.getTag();
                        if (avatarListener != null) {
                            avatarListener.onAvatarClick(user);
                        }
                    }
                });
                CommonUtils.loadCircleImage(ivAvatar2, selected.getAvatar(), 0, R.drawable.ic_launcher);

                // Only the selected user sees the reward label; it is disabled with the claimed
                // text when the draw flag is true, and enabled with the pending text when the task
                // item or flag is missing or false.
                if (selected.getId() == currentUser.getId()) {
                    tvReward.setVisibility(View.VISIBLE);
                    if (taskItem != null && taskItem.getDraw() != null && taskItem.getDraw()) {
                        tvReward.setText("已领奖");
                        tvReward.setEnabled(false);
                    } else {
                        tvReward.setText("待领奖");
                        tvReward.setEnabled(true);
                    }
                }
            }
        }

        // Coin name for the task's medium type, used twice in the amount line below.
        String coinName = CommonUtils.getCoinName(task.getMediumType());
        String mediumName =  App.getInstance().getResources().getString(R.string.name_virtual_currency);
        int type = task.getType();
        String title = "";
        // Type 0 titles join channel name, the virtual currency resource string and task title
        // with spaces; TYPE_SCORE shows the task title alone; any other type leaves the title
        // blank.
        if (type == 0) {
            title = String.format("%s %s %s", task.getChannelName(), mediumName, task.getTitle());
        } else if (ServerCrowdTask.TYPE_SCORE == task.getType()) {
            title = String.format("%s",  task.getTitle());
        }

        tvTitle.setText(title);
        // Creation time is divided by 1000 before formatting, e.g. 1500000000000 becomes
        // 1500000000, then shown as year-month-day hour:minute.
        tvTime.setText(com.tellatia.util.CommonUtils.formatTime(task.getTimeCreate() / 1000L, "yyyy-MM-dd HH:mm"));
        int taskState = task.getState();
        String status = "";
        // Result rows use a different label for state 1 than task rows do, and the same labels for
        // states 0 and 2.
        if (taskState == 0) {
            status = "进行中";
        } else if (1 == taskState) {
            status = "已完成";
        } else if (2 == taskState) {
            status = "已取消";
        }
        tvState.setText(status);

        Integer joinCoinCount = task.getCountMediumJoin();
        // When the join amount is known the line shows both total and spent amounts, each followed
        // by the coin name; a null join amount drops the spent part and shows only the total.
        if (joinCoinCount != null) {
            tvSubject.setText(String.format("总额%d%s / 花费%d%s", task.getCountMediumTotal(), coinName, joinCoinCount == null ? 0 : joinCoinCount, coinName));
        } else {
            tvSubject.setText(String.format("总额%d%s", task.getCountMediumTotal(), coinName));
        }

        tvJoin.setText(String.format("参与%d人", task.getCountCurrentUser()));

        // Tapping the participant count reports the row through joinListener.
        tvJoin.setTag(data);
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData data = (TypeData) v.getTag();
                if (joinListener != null) {
                    joinListener.onJoinClick(data);
                }
            }
        });

        vContent.setTag(data);
        vContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData data = (TypeData) v.getTag();
                if (itemListener != null) {
                    itemListener.onItemClick(data);
                }
            }
        });

        // The reward listener is attached on every bind, but a hidden or disabled label does not
        // deliver the click, so it fires only for the selected user with an unclaimed reward.
        tvReward.setTag(data);
        tvReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData data = (TypeData) v.getTag();
                if (rewardListener != null) {
                    rewardListener.onRewardClick(data);
                }
            }
        });
    }

    /**
     * Fills a service feed row from a DataFeed in data, pairing an AgentService with a User, and a
     * Boolean tag choosing the playmate or boss perspective. Title, time and state come from the
     * service; the user gives avatar and name; the action and comment controls depend on
     * perspective, ownership and service state.
     */
    protected void bindFeedItem(View view, TypeData data, final int position) {
        View vContent = view.findViewById(R.id.v_content);
        View vDivider = view.findViewById(R.id.v_divider);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        TextView tvState = (TextView) view.findViewById(R.id.tv_state);
        TextView tvComment = (TextView) view.findViewById(R.id.tv_comment);
        TextView tvReward = (TextView) view.findViewById(R.id.tv_reward);

        ImageView ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);

        if (position == items.size() - 1) {
            vDivider.setVisibility(View.INVISIBLE);
        } else {
            vDivider.setVisibility(View.VISIBLE);
        }

        DataFeed dataFeed = (DataFeed) data.getData();
        // True means the list shows the playmate's side; false or null selects the boss's side.
        Boolean isPlaymate = (Boolean) data.getTag();

        // The pair's key is the service and its value the other user, which may be null.
        AgentService agentService = (AgentService) dataFeed.getK();
        User user = (User) dataFeed.getV();

        // Avatar and name are cleared first so a recycled row shows no stale user when this feed
        // has none.
        ivAvatar.setVisibility(View.GONE);
        tvName.setText("");

        if (user != null) {
            ivAvatar.setVisibility(View.VISIBLE);
            ivAvatar.setTag(user);
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = (User)v.getTag();
                    if (avatarListener != null) {
                        avatarListener.onAvatarClick(user);
                    }
                }
            });
            CommonUtils.loadCircleImage(ivAvatar, user.getAvatar(), 0, R.drawable.ic_launcher);
            // The nickname is shortened by CommonUtils.ellipsize with a limit of 10 before
            // display.
            String name = CommonUtils.ellipsize(user.getNickname(), 10);
            tvName.setText(name);
        }

        tvTitle.setText("" + agentService.getTitle());
        tvTime.setText(com.tellatia.util.CommonUtils.formatTime(agentService.getTimeCreate() / 1000L, "yyyy-MM-dd HH:mm"));
        int state = agentService.getState();
        String title = "";
        // Service states 0, 1 and 2 get their own labels; any other state leaves the label empty.
        if (state == 0) {
            title = "待服务";
        } else if (1 == state) {
            title = "服务已完成";
        } else if (2 == state) {
            title = "服务已结束";
        }

        tvState.setText(title);

        Long playmateUid = agentService.getUidPlaymate();
        Long bossUid = agentService.getUidBoss();

        // Action and comment controls are reset, tags and listeners included, before the branches
        // below decide whether this row needs them.
        tvReward.setVisibility(View.GONE);
        tvReward.setTag(null);
        tvReward.setOnClickListener(null);
        tvComment.setVisibility(View.INVISIBLE);
        tvComment.setTag(null);
        tvComment.setOnClickListener(null);

        // Playmate side: controls appear only when the signed-in user is this service's playmate.
        if (isPlaymate != null && isPlaymate) {
            if (playmateUid != null && playmateUid == currentUser.getId()) {
                // A pending service offers the playmate a complete action, reported as type 1.
                if (state == 0) {
                    tvReward.setVisibility(View.VISIBLE);
                    tvReward.setText("完成");
                    tvReward.setTag(data);
                    tvReward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TypeData data = (TypeData)v.getTag();
                            if (serviceListener != null) {
                                serviceListener.onServiceAction(data, 1);
                            }
                        }
                    });
                }

                // For an ended service the comment label tells whether the user has reviewed; it
                // only becomes tappable when a review exists, opening it with toReview false.
                if (2 == state) {
                    Boolean commented = agentService.getComment();
                    tvComment.setText(commented != null && commented ? "查看评价" : "待用户评价");
                    tvComment.setVisibility(View.VISIBLE);

                    if (commented != null && commented) {
                        tvComment.setTag(data);
                        tvComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TypeData data = (TypeData)v.getTag();
                                if (serviceListener != null) {
                                    serviceListener.onServiceReview(data, false);
                                }
                            }
                        });
                    }
                }
            }
        } else {
            // Boss side: controls appear only when the signed-in user is this service's boss.
            if (bossUid != null && bossUid == currentUser.getId()) {

                // A completed service offers the boss a confirm action, reported as type 2.
                if (1 == state) {
                    tvReward.setVisibility(View.VISIBLE);
                    tvReward.setText("确认");
                    tvReward.setTag(data);
                    tvReward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TypeData data = (TypeData)v.getTag();
                            if (serviceListener != null) {
                                serviceListener.onServiceAction(data, 2);
                            }
                        }
                    });
                }

                if (2 == state) {
                    // Declared final so the click handler can read it; the handler passes true
                    // when no comment exists yet (null or false) and false once one does, e.g.
                    // commented true gives false.
                    final Boolean commented = agentService.getComment();
                    tvComment.setText(commented != null && commented ? "已评价" : "待评价");
                    tvComment.setVisibility(View.VISIBLE);

                    tvComment.setTag(data);
                    tvComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TypeData data = (TypeData)v.getTag();
                            if (serviceListener != null) {
                                serviceListener.onServiceReview(data, !(commented != null && commented));
                            }
                        }
                    });
                }
            }
        }

        // Tapping the content area reports the whole row through itemListener, independent of the
        // action and comment controls.
        vContent.setTag(data);
        vContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData data = (TypeData) v.getTag();
                if (itemListener != null) {
                    itemListener.onItemClick(data);
                }
            }
        });
    }
}
