/*
 * Single-method callback that passes a whole list of DeviceSelectSth items to whoever implements
 * it.
 */
package com.elreza.intelligencecameralightapp.Device;

import com.elreza.intelligencecameralightapp.Device.entity.DeviceSelectSth;

import java.util.ArrayList;

public interface DeviceDialogCallBack {
    void updateList(ArrayList<DeviceSelectSth> list);
}
