package com.taobao.alijk.adapter.provider;

/**
 * A row of a ProviderAdapter list; the provider class it names draws it.
 */
public interface IItemBean {
    Class<? extends IViewProvider> getViewProviderClass();
}
