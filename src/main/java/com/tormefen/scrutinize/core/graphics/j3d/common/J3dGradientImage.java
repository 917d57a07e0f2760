/*
 * A BufferedImage filled at construction with a vertical gradient from the top color at row 0 to
 * the bottom color at row height; Color's float constructor requires each component in 0..1.
 */
package com.tormefen.scrutinize.core.graphics.j3d.common;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class J3dGradientImage extends BufferedImage {
    public J3dGradientImage(int width, int height, float[] rgbTop, float[] rgbBottom) {
        super(width, height, TYPE_INT_RGB);
        Color topColor = new Color(rgbTop[0], rgbTop[1], rgbTop[2]);
        Color bottomColor = new Color(rgbBottom[0], rgbBottom[1], rgbBottom[2]);
        // Both points have x 0, so the color changes only with y.
        GradientPaint grad = new GradientPaint(0, 0, topColor, 0, height, bottomColor);
        Graphics2D g2d = createGraphics();
        g2d.setPaint(grad);
        g2d.fillRect(0, 0, width, height);
        g2d.dispose();
    }
}
