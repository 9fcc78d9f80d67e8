/*
 * The returned class must equal a registered binder's exact class; a subclass does not match.
 */
package com.sylevia.widget.recycler;

/**
 * Picks, for an item of a type with several binders, the class of the binder that shows it.
 */
public interface Linker<T> {

    Class<? extends ItemBinder<T, ?, ?>> link(T item);
}
