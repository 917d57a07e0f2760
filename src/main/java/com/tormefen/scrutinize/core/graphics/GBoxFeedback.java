/*
 * Keeps the four corners of an axis-aligned rectangle anchored at corner00: the constructor puts
 * all of them on the anchor, and update moves corner11 and rebuilds the two mixed corners.
 */
package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.math.Vec2d;

public final class GBoxFeedback {

    public Vec2d corner00 = new Vec2d();

    public  Vec2d corner01 = new Vec2d();

    public  Vec2d corner11 = new Vec2d();

    public  Vec2d corner10 = new Vec2d();

    public GBoxFeedback(Vec2d corner00) {
        this.corner00.set(corner00);
        corner01.set(corner00);
        corner11.set(corner00);
        corner10.set(corner00);
    }

    public void update(Vec2d corner11) {
        // Example: anchor (1,2) and update (5,7) give corner01 (1,7) and corner10 (5,2).
        corner01.set(corner00.x,corner11.y);
        this.corner11.set(corner11); 
        corner10.set(corner11.x,corner00.y);
    }

}
