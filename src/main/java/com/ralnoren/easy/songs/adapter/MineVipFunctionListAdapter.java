/*
 * Binds rows whose TypedItem value is used as the drawable resource for the function image.
 */
package com.ralnoren.easy.songs.adapter;

import android.widget.ImageView;

import com.android.easy.songs.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoren.easy.songs.model.MultiTypeItem;
import com.ralnoren.easy.songs.model.TypedItem;

public class MineVipFunctionListAdapter extends BaseMultiItemQuickAdapter {

    /**
     * The adapter starts with no data and registers no item types here.
     */
    protected MineVipFunctionListAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        this.bindVipFunction(helper, (MultiTypeItem) item);
    }

    protected void bindVipFunction(BaseViewHolder helper, MultiTypeItem item){
        TypedItem typedItem = (TypedItem) item;
        ImageView ivFunction = helper.getView(R.id.voice_item_mine_vip_function_iv);
        // getValue has to be a valid drawable id, because it goes straight to setImageResource.
        ivFunction.setImageResource(typedItem.getValue());
    }
}
