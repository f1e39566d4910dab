/*
 * Declares a class with no members, so it adds no behavior.
 */
package com.elreza.intelligencecameralightapp.notice.adapter;

public class NoticeListAdapter{
}
