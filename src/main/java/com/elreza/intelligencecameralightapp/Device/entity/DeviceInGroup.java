package com.elreza.intelligencecameralightapp.Device.entity;

/**
 * 分组中的设备（仅作列表类型声明）
 */
public class DeviceInGroup {
}
