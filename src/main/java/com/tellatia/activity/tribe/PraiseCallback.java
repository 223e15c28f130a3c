/*
 * Applies the result of a like toggle to the blog and then refreshes its row. It acts only on a
 * successful result whose data is a Boolean. True marks the blog liked, adds one to its count,
 * refreshes the row and sends an IM message to the author. False does the reverse without a
 * message.
 */
package com.tellatia.activity.tribe;

import com.tellatia.entity.timeline.TribeBlog;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ResultListener;
import com.tellatia.util.CommonUtils;

class PraiseCallback implements ResultListener {
    final FragmentTribeBlog fragment ;
    final TribeBlog blog ;
    final User user ;
    PraiseCallback( FragmentTribeBlog fragment, TribeBlog blog , User user) {
        this.fragment = fragment ;
        this.blog = blog ;
        this.user = user ;
    }
    @Override
    public void onResult(boolean result, Object data) {
        if (result && (data instanceof Boolean)) {
            if ((Boolean) data) {
                blog.setPraise(true);
                blog.setCountPraise(blog.getCountPraise() + 1);
                fragment.getHandler().post(new PraisedRefresh(this));
                CommonUtils.sendImMessage(user, 5, blog.getId());
            } else {
                blog.setPraise(false);
                blog.setCountPraise(blog.getCountPraise() - 1);
                fragment.getHandler().post(new UnpraisedRefresh(this));
            }
        }
    }
}
