package com.elreza.intelligencecameralightapp.place.entity;

/**
 * 可选的场所图片（仅作列表类型声明）
 */
public class ProviderPic {
}
