/*
 * Shows one LiveIntent as a page of a ConvenientBanner: initView binds bannerImage through
 * ButterKnife, then updateUI loads the intent's icon into it with no placeholder.
 */
package com.tellatia.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tellatia.entity.app.LiveIntent;
import com.tellatia.util.CommonUtils;
import com.bigkoo.convenientbanner.holder.Holder;

public class BannerItemViewHolder extends Holder<LiveIntent> {

    ImageView bannerImage;

    public BannerItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void updateUI(LiveIntent data) {
        CommonUtils.loadImage(bannerImage, data.getIcon(), 0, null);
    }

    @Override
    protected void initView(View itemView) {
        ButterKnife.bind(this, itemView);
    }
}
