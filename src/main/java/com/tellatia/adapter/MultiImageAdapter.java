/*
 * Shows a list of images in a RecyclerView, where each row's height and image loading depend on
 * how many items the list holds. When attached to a GridLayoutManager, it sets a span lookup that
 * asks getSpanForType how wide each view type is, and a result of 0 means a full row.
 * onBindViewHolder reads each TagWraper's data as an image string and passes it to bindImage.
 * bindImage picks the scale type from two flags and sets the height of the shared layout.
 */
package com.tellatia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellatia.R;
import com.tellatia.struct.TagWraper;
import com.tellatia.util.CommonUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.ImageUtils;

/**
 * 多图列表适配器,按图片数量调整单元格高度
 */
public class MultiImageAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Kept as a field; the code shown never reads it.
     */
    Context context;
    /**
     * When either this flag or isCentered is true, bindImage uses FIT_CENTER instead of FIT_START.
     * Both default to false.
     */
    boolean isFullWidth = false;
    boolean isCentered = false;

    /**
     * Passes null as the initial data list to the base adapter.
     */
    protected MultiImageAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        String className = o.getClass().getName();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // A zero from getSpanForType falls back to the full span count, so unknown types fill
            // a whole row.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type=getItemViewType(position);
                    int res=getSpanForType(type);
                    return res>0?res:gridLayoutManager.getSpanCount();
                }
            });
        }
    }

    /*
     *返回每种类型所占的span数,0表示占满整行
     */
    protected int getSpanForType(int type) {
        // Type 0 takes 6 spans and type 1 takes 2. Any other type keeps 0, which the lookup turns
        // into a full row. In a 6-span grid, type 1 puts three items in each row.
        int res=0;
        switch (type){
            case 0:
                res=6;
                break;
            case 1:
                res=2;
                break;
        }
        return res;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The item's data is turned into a string by concatenation, so a null becomes the text
        // "null".
        TagWraper entry=(TagWraper)getData().get(position);
        int type = entry.getItemType();
        String img=""+entry.getData();
        bindImage((BaseViewHolder)viewHolder,img);
    }

    protected void bindImage(BaseViewHolder viewHolder, String image){
        View layout=viewHolder.itemView.findViewById(R.id.layout);
        ImageView img=viewHolder.itemView.findViewById(R.id.imgView);
        if(isCentered||isFullWidth)
            img.setScaleType(ImageView.ScaleType.FIT_CENTER); //居中显示
        else
            img.setScaleType(ImageView.ScaleType.FIT_START); //靠上显示
        // With 0 or 1 items the image loads with argument 5 and the height doubles. For example,
        // one image gives 80dp × 2 = 160dp, and three images give 80dp each.
        int toalSize=getData().size();
        int widthPercentage=2;
        if(toalSize<=1){
            CommonUtils.loadImage(img,image,5,null);
        }else {
            CommonUtils.loadImage(img,image,2,null);
            widthPercentage=1;
        }
        ViewGroup.LayoutParams lp=layout.getLayoutParams();
        lp.height= ImageUtils.dpToPx(viewHolder.itemView.getContext(),80f)*widthPercentage;
        lp.width=ViewGroup.LayoutParams.MATCH_PARENT;//填充父布局
        layout.setLayoutParams(lp);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        super.onCreateDefViewHolder(parent,viewType);
        // Every view type uses the same item_image_2 layout inside an ImageViewHolder.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_2, parent, false);
        return new ImageViewHolder(view);
    }
    class ImageViewHolder extends BaseViewHolder {
        public ImageViewHolder(View view) {
            super(view);
        }
    }
}
