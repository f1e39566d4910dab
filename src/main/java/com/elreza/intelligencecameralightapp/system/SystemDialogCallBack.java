/*
 * Callback through which a selection step hands back its updated list of DeviceSelectSth items.
 */
package com.elreza.intelligencecameralightapp.system;

import com.elreza.intelligencecameralightapp.Device.entity.DeviceSelectSth;

import java.util.ArrayList;

/**
 * 关系选择的回调
 */

public interface SystemDialogCallBack {
	void updateList(ArrayList<DeviceSelectSth> stylelist);

}
