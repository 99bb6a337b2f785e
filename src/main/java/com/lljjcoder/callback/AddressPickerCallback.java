package com.lljjcoder.callback;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

/**
 * 地址选择回调
 */

public abstract class AddressPickerCallback {

    /**
     * 返回选中的城市
     */
    public void onAddressSelected(final ProvinceBean province,
                                  final CityBean city,
                                  final DistrictBean district) {
        //item选择回调
    }

    /**
     * 取消事件
     */
    public void onCancel() {
        //取消回调
    }
}
