/*
 * Runs on the fragment handler and pushes the blog's updated like state and counts into the
 * adapter row.
 */
package com.tellatia.activity.tribe;

class PraisedRefresh implements Runnable {
    final PraiseCallback callback ;
    PraisedRefresh(PraiseCallback callback){
        this.callback = callback ;
    }
    @Override
    public void run() {
        callback.fragment.adapter.updatePraise(callback.blog.getId(),callback.blog.getPraise().booleanValue(),callback.blog.getCountPraise(),callback.blog.getCountComment());
    }
}
