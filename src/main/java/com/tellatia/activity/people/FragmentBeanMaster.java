/*
 * Holds two tab headers, their labels, their underline views and a ViewPager, all filled by
 * FragmentBeanMaster_ViewBinding. onClick is empty, so clicks have no effect.
 */
package com.tellatia.activity.people;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tellatia.base.BaseFragment;

public class FragmentBeanMaster extends BaseFragment implements View.OnClickListener {


    View viewTab1;

    View viewTab2;

    TextView txtTab1;

    TextView txtTab2;

    View viewLine1;

    View viewLine2;

    ViewPager viewPager;

    @Override
    public void onClick(View view) {
    }
}
