package com.calbedor.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Shares the link of the app's store (the mini program), found through the router by its type.
 */
public interface IShareMiniProgressProvider extends IProvider {
    void share();
}
