/*
 * The constructor makes one instance of each provider class through its no-argument constructor
 * and keys it by class. A class's position in the constructor list is its view type. getView looks
 * up the provider named by the row's bean and hands it the bean, the recycled view and the
 * position. The rows are set separately, and until they are set the adapter counts no rows.
 */
package com.taobao.alijk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.adapter.provider.IViewProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list adapter whose rows are drawn by providers: each bean names its provider class, and each
 * provider class gets one instance and one view type.
 */
public class ProviderAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * The order fixes the view type numbers: with classes [A, B], beans naming B get type 1.
     */
    private final List<Class<? extends IViewProvider>> mProviderClasses;
    private final Map<Class<? extends IViewProvider>, IViewProvider> mProviders = new HashMap<>();
    private List<? extends IItemBean> mItemBeanList;

    public ProviderAdapter(Context context, List<Class<? extends IViewProvider>> providerClasses) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mProviderClasses = providerClasses;
        for (Class<? extends IViewProvider> providerClass : providerClasses) {
            try {
                // Each provider needs a no-argument constructor. Any reflective failure stops
                // adapter construction, rather than surfacing later on a row.
                mProviders.put(providerClass, providerClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("provider " + providerClass + " can't be made", e);
            }
        }
    }

    public IViewProvider getProvider(Class<? extends IViewProvider> providerClass) {
        return mProviders.get(providerClass);
    }

    public void setItemBeanList(List<? extends IItemBean> itemBeanList) {
        mItemBeanList = itemBeanList;
    }

    /**
     * The list itself, not a copy: changes to it show after notifyDataSetChanged.
     */
    @SuppressWarnings("unchecked")
    public List<IItemBean> getItemBeanList() {
        return (List<IItemBean>) mItemBeanList;
    }

    @Override
    public int getCount() {
        // A list not yet set counts as empty, so the adapter can be attached before
        // setItemBeanList.
        return mItemBeanList == null ? 0 : mItemBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The list view needs at least one view type, so an empty class list still reports 1.
        return Math.max(1, mProviderClasses.size());
    }

    @Override
    public int getItemViewType(int position) {
        // For a listed class this is its index, from 0 up to the class count minus one, which
        // keeps recycled views within one provider's rows.
        return mProviderClasses.indexOf(mItemBeanList.get(position).getViewProviderClass());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IItemBean bean = mItemBeanList.get(position);
        // The convertView given here was recycled from a row of the same view type, so the
        // provider can reuse it.
        return mProviders.get(bean.getViewProviderClass()).getItemView(mContext, convertView, mInflater, bean, position);
    }
}
