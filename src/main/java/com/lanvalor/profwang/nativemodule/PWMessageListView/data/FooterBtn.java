/*
 * Holds the footer button's title, filled from styles.footerBtn.
 */
package com.lanvalor.profwang.nativemodule.PWMessageListView.data;

public class FooterBtn {
    public String title;
}
