/*
 * Plain holder for a scan line's image string, line color and gradient end values.
 */
package com.lanvalor.profwang.nativemodule.PWFNScannerExtra.data;

public class ScanLineStyle {

    public String image;
    public int scanLineColor;
    public int startGradientColor;
    public int endGradientColor;

}
