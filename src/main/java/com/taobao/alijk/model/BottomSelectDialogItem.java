package com.taobao.alijk.model;

/**
 * One choice of a BottomSelectDialog; getItemContent is the text the row shows.
 */
public interface BottomSelectDialogItem {
    String getItemContent();
}
