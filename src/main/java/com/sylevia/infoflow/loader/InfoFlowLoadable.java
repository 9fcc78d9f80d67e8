/*
 * Adds nothing to BasePresenterView; InfoFlowLoader implements it.
 */
package com.sylevia.infoflow.loader;

import com.sylevia.module.base.view.BasePresenterView;

public interface InfoFlowLoadable extends BasePresenterView {
}
