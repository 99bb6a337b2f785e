/*
 * Shows one insurance service as a selectable card and handles taps on it. Selection state lives
 * in the adapter's shared selected array, which is indexed by position, and is mirrored as service
 * ids in the selectedServices list of the owning TimeHomeRentalDialogFragment. A tap on an
 * optional service updates both, then rebinds every row so each card's style follows the flags.
 * Required services are always drawn selected and ignore taps. The casts need adapter.fragment to
 * be a TimeHomeRentalDialogFragment.
 */
package com.dalribex.template.adapter.insurance;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseRecyclerAdapter;
import com.dalribex.template.base.BaseViewHolder;
import com.dalribex.template.bean.GetCanCarListBean;
import com.dalribex.template.fragment.TimeHomeRentalDialogFragment;

public class InsuranceViewHolder extends BaseViewHolder<GetCanCarListBean.ServiceEnty> {
	private LinearLayout parentLayout;
	private TextView priceView;
	private TextView titleView;

	public InsuranceViewHolder(Context context, ViewGroup parent,
			BaseRecyclerAdapter<GetCanCarListBean.ServiceEnty> adapter,
			int viewType) {
		super(context, parent, adapter, viewType,
				R.layout.item_insurance_rv_lauout);
	}

	@Override
	public void initView(View view) {
		parentLayout = (LinearLayout) view.findViewById(R.id.parent_ll);
		priceView = (TextView) view.findViewById(R.id.txt_price);
		titleView = (TextView) view.findViewById(R.id.txt_title);
	}

	@Override
	protected void bindData(GetCanCarListBean.ServiceEnty data, int position) {
		if (data != null) {
			// Each bind resets the style and clickability, because the holder may be reused. A
			// required item is drawn selected and not clickable. An optional item starts
			// unselected, and the check below then overlays the selected style if its flag is set.
			if (data.getIsMust()) { //是否必选
				setSelectedStyle();
				itemView.setClickable(false);
			} else {
				setUnselectedStyle();
				itemView.setClickable(true);
			}
			// The selected array's length was fixed when the adapter was built, so position must
			// be below the data size at that time.
			if (adapter.selected[position]) {
				setSelectedStyle();
			}

			titleView.setText(data.getInsuranceName());
			priceView.setText(data.getInsuranceMoney() + "元/单");
			String showTip = data.getIsShowInApp(); //是否在APP上展示
			if (!TextUtils.isEmpty(showTip)) {
			}
		}

	}

	/**
	 * 恢复非选中的状态
	 */
	private void setUnselectedStyle() {
		parentLayout.setBackgroundResource(R.drawable.insurance_btn_no_select_bg);
		titleView.setTextColor(context.getResources().getColor(R.color.text_gray_color));
		priceView.setTextColor(context.getResources().getColor(R.color.text_gray_color));
	}

	/**
	 * 选中的样式
	 */
	private void setSelectedStyle() {
		parentLayout.setBackgroundResource(R.drawable.btn_blue_bg);
		titleView.setTextColor(context.getResources().getColor(R.color.white));
		priceView.setTextColor(context.getResources()
				.getColor(R.color.white));
	}

	@Override
	protected void onItemClick(View v, int position,
			GetCanCarListBean.ServiceEnty data) {
		super.onItemClick(v, position, data);
		if (!data.getIsMust()) { //必选服务不响应点击
			String id = data.getId();
			// A second tap on a selected card clears its flag and drops its id from the fragment's
			// list.
			if (adapter.selected[position]) { //若当前已被选中，则去除
				adapter.selected[position] = false;
				if (((TimeHomeRentalDialogFragment) (adapter.fragment)).selectedServices
						.contains(id)) {
					((TimeHomeRentalDialogFragment) (adapter.fragment)).selectedServices
							.remove(id);
				}
			} else {
				// Selecting a new card first clears every other set flag and removes that row's
				// id, so at most one flagged service remains. For example, with row 1 selected,
				// tapping row 3 clears row 1 and removes its id, then flags row 3 and adds its id.
				for (int i = 0; i < adapter.selected.length; i++) {
					if (adapter.selected[i]) {
						adapter.selected[i] = false;
						if (((TimeHomeRentalDialogFragment) (adapter.fragment)).selectedServices
								.contains(adapter.data.get(i).getId())) {
							((TimeHomeRentalDialogFragment) (adapter.fragment)).selectedServices
									.remove(adapter.data.get(i).getId());
						}
					}
				}
				adapter.selected[position] = true;
				// The contains check keeps an id from being listed twice.
				if (! ((TimeHomeRentalDialogFragment) (adapter.fragment)).selectedServices.contains(id)){
					((TimeHomeRentalDialogFragment) (adapter.fragment)).selectedServices.add(id);
				}
			}
			// All rows are rebound, because the loop above may have changed flags for rows other
			// than the one tapped.
			adapter.notifyDataSetChanged();
		}
	}
}
