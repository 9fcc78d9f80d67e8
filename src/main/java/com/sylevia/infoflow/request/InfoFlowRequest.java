/*
 * Keeps a tab's name, channel and preload flag; initFragment uses the two values to build the
 * tab's InfoFlowFragment through its factory, and getChannel returns the channel.
 */
package com.sylevia.infoflow.request;

import com.sylevia.tabs.FragmentTab;
import com.sylevia.infoflow.ui.InfoFlowFragment;

public final class InfoFlowRequest extends FragmentTab<InfoFlowFragment> {

    private int channel;

    private boolean needPreload;

    public InfoFlowRequest(int channel, boolean needPreload, String name) {
        super(name);
        this.channel = channel;
        this.needPreload = needPreload;
    }

    @Override
    public void initFragment() {
        setFragment(InfoFlowFragment.FACTORY.newInstance(this.channel, this.needPreload));
    }

    public final int getChannel() {
        return this.channel;
    }
}
