/*
 * A bottom sheet that lists CrowdWare items in a four-column grid so the user can pick one. The
 * constructor inflates and binds the layout, then initAdapter turns each ware into a TypeData
 * entry. Each entry's label holds the ware's title and a cost count, worked out from the cost
 * medium and exchange rate looked up through CommonUtils. Tapping an entry passes the ware and
 * this dialog to WareSelectListener without dismissing. The wares list is read once at
 * construction, so later changes to it are not shown.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.adapter.MixedItemAdapter;
import com.tellatia.entity.medium.Medium;
import com.tellatia.entity.medium.MediumRate;
import com.tellatia.entity.serve.CrowdWare;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.BottomDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogCrowdWareSelect extends BottomDialog implements View.OnClickListener {

    public interface WareSelectListener {
        void onWareSelected(Dialog dialog, CrowdWare ware);
    }

    RecyclerView recyclerView = null;

    Context context = null;
    WareSelectListener listener = null;
    /**
     * Must not be null, since initAdapter iterates it directly.
     */
    List<CrowdWare> wares = null;

    public DialogCrowdWareSelect(
            Context context, List<CrowdWare> wares, WareSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.wares = wares;

        // initView runs first because initAdapter needs the RecyclerView that binding assigns.
        if (initView()) {
            initAdapter();
        } else {
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    MixedItemAdapter adapter = null;
    protected boolean initAdapter() {
        // 列表逻辑
        adapter = new MixedItemAdapter(context, new MixedItemAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData data) {
                CrowdWare ware = (CrowdWare) data.getObj();
                if (null != listener) {
                    listener.onWareSelected(DialogCrowdWareSelect.this, ware);
                }
            }
        });

        // 列表填充
        List<TypeData> dataList = new ArrayList<>();
        for (CrowdWare ware : wares) {
            Medium medium = CommonUtils.getMediumByType(ware.getCostMediumType());
            // An unknown cost medium gives an empty name, but the ware is still listed.
            String mediumName = (null == medium) ? "" : medium.getName();
            MediumRate rate = CommonUtils.getMediumRate(
                    ware.getCostMediumType(), ware.getMediumType());
            // Wares with no rate for their medium pair are left out of the grid.
            if (null == rate) {
                continue;
            }

            // Integer division truncates: a fromMedium of 250 and a medium of 100 give a count of
            // 2. A zero getMedium() throws ArithmeticException.
            int count = rate.getFromMedium() / rate.getMedium();
            // The title goes on the first line and the count plus medium name on the second with
            // no space, for example "x2" followed by the name.
            String str = String.format("%s\nx%d%s", ware.getTitle(), count, mediumName);
            TypeData data = new TypeData(3, ware.getIcon(), str);
            data.setObj(ware);
            dataList.add(data);
        }

        adapter.addItems(dataList);

        recyclerView.setHasFixedSize(true);
        // A fixed size is safe to declare because the list is filled once here and not changed
        // later.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        return true;
    }

    protected boolean initView() {
        setContentView(R.layout.dialog_crowd_ware_select);
        ButterKnife.bind(this);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped through ClickThrottle before dispatch by view id.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
        }
    }
}
