/*
 * Builds an RGB image of the given size that shades from the top color at y = 0 to the bottom
 * color at y = height, by filling the whole image with one AWT GradientPaint.
 */
package com.tormefen.scrutinize.core.graphics;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
* Image filled with a vertical color gradient from top to bottom.
*/
public class GGradientImage extends BufferedImage
{
    public GGradientImage(int width, int height, float[] rgbTop, float[] rgbBottom)
    {
        super(width, height, BufferedImage.TYPE_INT_RGB);
        // The float Color constructor takes components from 0.0 to 1.0 and throws
        // IllegalArgumentException outside that range; each array needs at least three entries.
        Color topColor = new Color(rgbTop[0], rgbTop[1], rgbTop[2]);
        Color bottomColor = new Color(rgbBottom[0], rgbBottom[1], rgbBottom[2]);

        // Both points have x = 0, so the color changes only along y and every row is one flat
        // color.
        GradientPaint  grad = new GradientPaint(0.0f, 0.0f, topColor, 0.0f, height, bottomColor);
        Graphics2D g2d = createGraphics();
        g2d.setPaint(grad);
        g2d.fillRect(0, 0, width, height);
        g2d.dispose();
    }
}
