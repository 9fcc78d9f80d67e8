/*
 * LoadMoreAdapter.register creates this. to() adds binders both here and to the adapter's shared
 * list, which gives them view types. binderFor then picks one binder for each item.
 */
package com.sylevia.widget.recycler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The binders of one item type and the linker that chooses among them.
 */
public final class TypeRegistration {

    final List<ItemBinder> binders = new ArrayList<>();
    Linker linker;
    private final LoadMoreAdapter adapter;

    TypeRegistration(LoadMoreAdapter adapter) {
        this.adapter = adapter;
    }

    public TypeRegistration to(ItemBinder... itemBinders) {
        binders.addAll(Arrays.asList(itemBinders));
        for (ItemBinder binder : itemBinders) {
            adapter.addBinder(binder);
        }
        return this;
    }

    public TypeRegistration withLinker(Linker linker) {
        this.linker = linker;
        return this;
    }

    @SuppressWarnings("unchecked")
    ItemBinder binderFor(Object item) {
        // With no linker or a single binder, the first binder is used. With no binders at all,
        // null makes the adapter throw.
        if (linker == null || binders.size() == 1) {
            return binders.isEmpty() ? null : binders.get(0);
        }
        Class<?> binderClass = linker.link(item);
        for (ItemBinder binder : binders) {
            // This is an exact class match, so a linker that returns a binder's superclass finds
            // nothing and gives null.
            if (binder.getClass() == binderClass) {
                return binder;
            }
        }
        return null;
    }
}
