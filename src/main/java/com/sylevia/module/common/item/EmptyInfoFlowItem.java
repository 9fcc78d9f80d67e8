package com.sylevia.module.common.item;

/**
 * The blank card that ends a tab's list when it has no news feed.
 */
public final class EmptyInfoFlowItem {
}
