/*
 * Multi-type adapter for user-detail list entries. Items of type 1 inflate the picture layout and
 * type 0 the text layout, chosen by each item's own type. convert binds no data, so rows show only
 * the layout's static content.
 */
package com.norvinor.zqty.page.adapter;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.UserDetailsInfoModel;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BlogVideoDetailsAdapter extends BaseMultiItemQuickAdapter<UserDetailsInfoModel.DataBean.ListBean, BaseViewHolder> {

    public BlogVideoDetailsAdapter(List<UserDetailsInfoModel.DataBean.ListBean> data) {
        super(data);
        // These keys must match the values the items return as their item type.
        addItemType(1, R.layout.item_format_picture);
        addItemType(0, R.layout.item_format_string);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDetailsInfoModel.DataBean.ListBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                break;

            case 1:
                break;
        }
    }
}
