/*
 * Declares a class with no fields or methods, extending only Object.
 */
package com.elreza.intelligencecameralightapp.system.adapter;

public class SystemListAdapter {
}
