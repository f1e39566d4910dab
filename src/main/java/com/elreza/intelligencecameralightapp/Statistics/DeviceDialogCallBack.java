/*
 * Callback that receives a replacement list of DeviceSelectSth entries through updateList.
 */
package com.elreza.intelligencecameralightapp.Statistics;

import com.elreza.intelligencecameralightapp.Device.entity.DeviceSelectSth;

import java.util.ArrayList;

public interface DeviceDialogCallBack {
     void updateList(final ArrayList<DeviceSelectSth> list);
}
