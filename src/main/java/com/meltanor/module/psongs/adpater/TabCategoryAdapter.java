/*
 * Binds category tabs into a list with two row layouts, picked by each tab's item type, and styles
 * each row's underline and title colour against the selected position. A tap on a row asks the
 * registered listener whether the switch is allowed. Only when the listener returns true does the
 * adapter store the new position and rebind every row. Two flags, read once when the adapter is
 * built, decide how type-2 rows look.
 */
package com.meltanor.module.psongs.adpater;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltanor.module.psongs.model.CategoryResponse;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.easy.songs.utils.VipUtils;

import java.util.List;

public class TabCategoryAdapter extends BaseMultiItemQuickAdapter<CategoryResponse.CategoryTab, BaseViewHolder> {

    private int selectedPosition;
    private OnTabChangeListener tabChangeListener;
    /**
     * Both flags are computed once at construction, so a later change to the account, remote
     * config or VIP state only shows in a newly created adapter.
     */
    private boolean isVipUser = ActiveRemoteConfig.CommonConfigHelper.isCommonConfigOpen(UserDataManager.getInstance().getAccount());
    private boolean highlightTitle = VipUtils.isVipActive();

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CategoryResponse.CategoryTab categoryTab) {
        convertTab(baseViewHolder, categoryTab);
    }


    public TabCategoryAdapter(List<CategoryResponse.CategoryTab> data) {
        super(data);
        // These view types match the vipLevel values that CategoryTab.getItemType returns.
        addItemType(1, R.layout.song_item_tab_category);
        addItemType(2, R.layout.song_item_tab_category_vip);
    }

    protected void convertTab(BaseViewHolder baseViewHolder, CategoryResponse.CategoryTab entity) {
        // selectedPosition starts at 0, so the first tab is drawn as selected until a click or
        // setSelectedPosition changes it.
        int position = baseViewHolder.getBindingAdapterPosition();
        View line = baseViewHolder.getView(R.id.song_item_tab_line);
        TextView title = baseViewHolder.getView(R.id.song_item_tab_tv_title);
        bindTitle(title, entity);
        if (baseViewHolder.getItemViewType() == 1) {
            //非会员
            if (selectedPosition == position) {
                line.setVisibility(View.VISIBLE);
                title.setTextColor(mContext.getResources().getColor(R.color.song_tab_select_color));
            } else {
                line.setVisibility(View.GONE);
                title.setTextColor(mContext.getResources().getColor(R.color.song_tab_unselect_color));
            }
        } else {
            //会员
            if (isVipUser) {
                //会员直接出现下划线，
                line.setVisibility(View.VISIBLE);
                // When this flag is false the title colour is not set here, so the text keeps
                // whatever colour the view already has.
                if (highlightTitle) {
                    if (selectedPosition == position) {
                        title.setTextColor(mContext.getResources().getColor(R.color.song_tab_select_color));
                    } else {
                        title.setTextColor(mContext.getResources().getColor(R.color.song_tab_unselect_color));
                    }
                }
            } else {
                // In this branch selection is marked by a second underline view, which is looked
                // up only for type-2 rows.
                View line2 = baseViewHolder.getView(R.id.song_item_tab_line2);
                if (selectedPosition == position) {
                    line2.setVisibility(View.VISIBLE);
                } else {
                    line2.setVisibility(View.GONE);
                }
                line.setVisibility(View.GONE);
            }

        }
        bindClick(baseViewHolder, entity);
    }

    private void bindTitle(TextView title, CategoryResponse.CategoryTab entity) {
        title.setText(entity.getTitle());
    }


    private void bindClick(BaseViewHolder baseViewHolder, CategoryResponse.CategoryTab entity) {
        RelativeLayout item = baseViewHolder.getView(R.id.song_item_tab_item);
        item.setOnClickListener((v) -> onTabClicked(entity, baseViewHolder, v));
    }

    private void onTabClicked(CategoryResponse.CategoryTab entity, BaseViewHolder baseViewHolder, View v) {
        // The listener must be set before any row is tapped, because it is called without a null
        // check; returning false leaves the selection unchanged.
        if (tabChangeListener.onChange(entity)) {
            // The position is read again at tap time, so it reflects any moves since the row was
            // bound.
            setSelectedPosition(baseViewHolder.getBindingAdapterPosition());
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinding all rows redraws both the previously selected row and the newly selected one.
        notifyDataSetChanged();
    }

    public void setOnTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public interface OnTabChangeListener {
        boolean onChange(CategoryResponse.CategoryTab entity);

    }
}
