package com.taobao.alijk.adapter.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Draws the rows of one kind. ProviderAdapter makes one instance per provider class and hands it
 * every row whose bean names that class.
 */
public interface IViewProvider {
    View getItemView(Context context, View convertView, LayoutInflater inflater, Object data, int position);
}
