/*
 * Holds a primitive's integer type code and a slot, initially null, for one saved Appearance.
 */
package com.tormefen.scrutinize.core.graphics.j3d.common;

import javax.media.j3d.Appearance;

/**
 * Per-primitive type and saved appearance.
 *
 */
public class J3dPrimData {
    public int type = 0;
    public Appearance savedAppearance = null;

    public J3dPrimData(int type) {
        this.type = type;
    }
}
