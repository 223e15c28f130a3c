/*
 * Shows a list of UserActivityTicket entries in a RecyclerView using a single row layout,
 * refreshed as a whole by addTickets and clearTickets. bindTicket turns each ticket's state,
 * times, rank or game result, rewards and game details into text, colors and images, and reports a
 * tap on a row to an optional OnTicketClickListener. Game names come from the cached list in
 * CacheData, so a ticket whose game is missing from that list shows no title beyond any mvp
 * marker.
 */
package com.tellatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.StringUtils;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.entity.activity.TicketReward;
import com.tellatia.entity.activity.UserActivityTicket;
import com.tellatia.entity.app.Game;
import com.tellatia.util.CacheData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterKeiheiLoger extends RecyclerView.Adapter<AdapterKeiheiLoger.TicketViewHolder> {

    List<UserActivityTicket> tickets = null;
    OnTicketClickListener listener = null;

    /**
     * The Context argument is not stored; images load through the App instance instead.
     */
    public AdapterKeiheiLoger(Context context) {
        tickets = new ArrayList<>();
    }

    public void setListener(OnTicketClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    @Override
    public void onBindViewHolder(TicketViewHolder holder, int position) {
        bindTicket(holder, tickets.get(position), position);
    }

    public void addTickets(List<UserActivityTicket> items) {
        // Appends without deduplication; clearTickets empties the list, for example before the
        // list is loaded again from the start.
        tickets.addAll(items);
        notifyDataSetChanged();
    }

    public void clearTickets() {
        tickets.clear();
        notifyDataSetChanged();
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_layout_bajiao_keihei_loger, parent, false);
        TicketViewHolder viewHolder = new TicketViewHolder(view);
        return viewHolder;
    }

    /**
     * Looks up each view on every call and assigns every field, including the hidden ones, because
     * holders are recycled and must not keep the previous ticket's values.
     */
    public void bindTicket(TicketViewHolder holder, UserActivityTicket userActivityTicket, int position) {
        View marginView = holder.itemView.findViewById(R.id.item_layout_margin);
        TextView idText = (TextView) holder.itemView.findViewById(R.id.item_text_id);
        TextView timeBeginText = (TextView) holder.itemView.findViewById(R.id.item_text_time_begin);
        TextView timeEndText = (TextView) holder.itemView.findViewById(R.id.item_text_time_end);
        ImageView resultImageView = (ImageView) holder.itemView.findViewById(R.id.item_image_result);
        TextView titleText = (TextView) holder.itemView.findViewById(R.id.item_text_title);
        TextView subtitleText = (TextView) holder.itemView.findViewById(R.id.item_text_subtitle);
        TextView statusText = (TextView) holder.itemView.findViewById(R.id.item_text_status);
        TextView commandText = (TextView) holder.itemView.findViewById(R.id.item_text_command);
        TextView rewardCountText = (TextView) holder.itemView.findViewById(R.id.item_text_reward_count);
        TextView rewardHonorText = (TextView) holder.itemView.findViewById(R.id.item_text_reward_honor);
        View dividerView = holder.itemView.findViewById(R.id.item_layout_divider);

        View itemMvpLayout = holder.itemView.findViewById(R.id.item_layout_mvp);
        ImageView imageNumberTen = (ImageView)holder.itemView.findViewById(R.id.item_image_number_ten);
        ImageView imageNumberOne = (ImageView)holder.itemView.findViewById(R.id.item_image_number_one);

        if(position == tickets.size()-1) {
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        idText.setText("" + userActivityTicket.getId());

        // Times are in milliseconds and are divided by 1000 before being passed to
        // StringUtils.formatTime; a zero or negative value leaves just the label. The end time is
        // a nullable Long, so it is also checked for null.
        String timeBegin = "报名时间：";
        if(userActivityTicket.getTimeBegin() > 0) {
            timeBegin = "报名时间：" + StringUtils.formatTime(userActivityTicket.getTimeBegin() / 1000, "yyyy-MM-dd HH:mm");
        }
        timeBeginText.setText(timeBegin);

        String timeEnd = "提交时间：";
        if(userActivityTicket.getTimeEnd() != null && userActivityTicket.getTimeEnd() > 0) {
            timeEnd = "提交时间：" + StringUtils.formatTime(userActivityTicket.getTimeEnd() / 1000, "yyyy-MM-dd HH:mm");
        }
        timeEndText.setText(timeEnd);

        // Only STATE_REWARD sets rewarded, which gives the status its own color and makes the
        // reward texts visible further down; an unknown state leaves the status empty.
        boolean rewarded = false;
        String status = "";
        if(UserActivityTicket.STATE_CREATE == userActivityTicket.getState()) {
            status = "已生成";
        } else if(UserActivityTicket.STATE_RESULT_SUBMIT == userActivityTicket.getState()) {
            status = "已提交";
        } else if(UserActivityTicket.STATE_REWARD == userActivityTicket.getState()) {
            status = "已领奖";
            rewarded = true;
        } else if(UserActivityTicket.STATE_EXPIRE == userActivityTicket.getState()) {
            status = "已超时";
        } else if(UserActivityTicket.STATE_CANCEL == userActivityTicket.getState()) {
            status = "已取消";
        }

        statusText.setText("" + status);
        statusText.setTextColor(rewarded ? Color.argb(0xff, 0x2c, 0x85, 0x30) : Color.GRAY);

        // A ranked ticket counts as a win; otherwise the game result decides
        boolean win = true;
        boolean normal = true;

        // Both the result image and the rank digits start hidden, and one branch below then shows
        // one of them.
        resultImageView.setVisibility(View.GONE);
        itemMvpLayout.setVisibility(View.GONE);

        // A non-null rank is clamped to 0..99 and drawn as two digit images. Rank 7 gives tens 0
        // and ones 7, and rank 123 becomes 99, shown as 9 and 9; the clamp keeps both indexes
        // inside the ten-entry array.
        if(null != userActivityTicket.getGameRank()) {
            int gameRank = userActivityTicket.getGameRank();
            if(gameRank < 0) {
                gameRank = 0;
            }
            if(gameRank > 99) {
                gameRank = 99;
            }

            int[] numbers = new int[] {
                    R.mipmap.jc_rank_0,
                    R.mipmap.jc_rank_1,
                    R.mipmap.jc_rank_2,
                    R.mipmap.jc_rank_3,
                    R.mipmap.jc_rank_4,
                    R.mipmap.jc_rank_5,
                    R.mipmap.jc_rank_6,
                    R.mipmap.jc_rank_7,
                    R.mipmap.jc_rank_8,
                    R.mipmap.jc_rank_9,
            };

            int numberTen = gameRank/10;
            int numberOne = gameRank % 10;
            int imageTen = numbers[numberTen];
            int imageOne = numbers[numberOne];

            itemMvpLayout.setVisibility(View.VISIBLE);

            Picasso.with(App.getInstance()).load(imageTen).into(imageNumberTen);
            Picasso.with(App.getInstance()).load(imageOne).into(imageNumberOne);
        } else {
            //游戏信息
            if (userActivityTicket == null) {
                normal = false;
            } else {
                // A gameResult of 1 shows the win image and 2 the lose image; null or any other
                // value marks the result abnormal and clears the image while leaving the view
                // visible.
                Integer gameResult = userActivityTicket.getGameResult();
                if (gameResult == null) {
                    normal = false;
                } else {
                    if (1 == gameResult.intValue()) {
                        win = true;
                    } else if (2 == gameResult.intValue()) {
                        win = false;
                    } else {
                        normal = false;
                    }
                }
            }

            resultImageView.setVisibility(View.VISIBLE);
            if (!normal) {
                resultImageView.setImageBitmap(null);
            } else {
                Picasso.with(App.getInstance()).load(win ? R.mipmap.status_win : R.mipmap.status_lose).into(resultImageView);
            }
        }

        // If several rewards share a type, the later one wins, since each match overwrites the
        // string. The reward texts use the highlight color only when both normal and win hold, and
        // they stay INVISIBLE rather than GONE until rewarded, so the row keeps its layout.
        String rewardCountStr = "";
        String honorStr = "";
        List<TicketReward> rewards = userActivityTicket.getRewards();
        if(null != rewards) {
            for (TicketReward reward : rewards) {
                if (TicketReward.TYPE_MEDIUM_LUCK == reward.getType()) {
                    rewardCountStr = String.format("%d 豆角", reward.getValue());
                } else if (TicketReward.TYPE_HONOR == reward.getType()) {
                    honorStr = String.format("%d 荣耀", reward.getValue());
                }
            }
        }
        rewardCountText.setText(rewardCountStr);
        rewardCountText.setTextColor(normal&&win ? Color.argb(0xff, 0xff, 0x7f, 0x00) : Color.GRAY);
        rewardCountText.setVisibility(rewarded ? View.VISIBLE : View.INVISIBLE);
        rewardHonorText.setText(honorStr);
        rewardHonorText.setTextColor(normal&&win ? Color.argb(0xff, 0xff, 0x7f, 0x00) : Color.GRAY);
        rewardHonorText.setVisibility(rewarded ? View.VISIBLE : View.INVISIBLE);

        // The title is the name of the game with a matching id in the cached list; it is empty if
        // the cache is null or has no match.
        List<Game> kaiheiGames = CacheData.getInstance().getListKaiheiGames();
        String gameName = "";
        if(null != kaiheiGames) {
            for(Game game : kaiheiGames) {
                if(game.getId() == userActivityTicket.getGameId()) {
                    gameName = game.getName();
                    break;
                }
            }
        }

        // Only an mvp value of exactly 0 appends the marker; null or any other value leaves the
        // name unchanged.
        Integer gameMvp = userActivityTicket.getGameMvp();
        if(null != gameMvp && 0 == gameMvp) {
            gameName = gameName+" | mvp";
        }

        titleText.setText(gameName);

        // The subtitle joins the game start time and the duration in whole minutes, truncated: a
        // duration of 125000 ms gives 125000 / 1000 / 60 = 2 minutes. A missing or non-positive
        // duration adds nothing after the space.
        Long gameStart = userActivityTicket.getGameStartTime();
        String timeStart = gameStart!=null && gameStart > 0 ? ("游戏时间：" + StringUtils.formatTime(gameStart / 1000, "yyyy-MM-dd HH:mm")) : "游戏时间：";
        Long gameDuration = userActivityTicket.getGameDuration();
        String timeDuration = "";
        if(null != gameDuration && gameDuration > 0) {
            timeDuration = String.format("耗时%d分钟", (int)(gameDuration/1000/60));
        }
        String statusStr = timeStart + " " + timeDuration;
        subtitleText.setText(statusStr);

        // The command text is always cleared for ticket rows.
        commandText.setText("");

        // The tag is rewritten on every bind, so a recycled row reports its current ticket to
        // onTicketClick.
        marginView.setTag(userActivityTicket);
        marginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActivityTicket userActivityTicket = (UserActivityTicket)view.getTag();
                OnTicketClickListener listener = AdapterKeiheiLoger.this.listener;
                if(null != listener) {
                    listener.onTicketClick(userActivityTicket);
                }
            }
        });
    }

    /**
     * A plain holder; bindTicket does all the view lookups on each bind.
     */
    public class TicketViewHolder extends RecyclerView.ViewHolder {
        public TicketViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnTicketClickListener {
        void onTicketClick(UserActivityTicket userActivityTicket);
    }
}
