/*
 * Plain mutable holder for a focus frame's position, size, duration, corner-border values and
 * nested scan-line style.
 */
package com.lanvalor.profwang.nativemodule.PWFNScannerExtra.data;

public class FocusStyle {

    public int x;
    public int y;
    public int width;
    public int height;
    public int duration;
    public int focusBorderColor;
    public int focusBorderCornerLength;
    public int focusBorderWidth;
    public ScanLineStyle scanLineStyle;

}
