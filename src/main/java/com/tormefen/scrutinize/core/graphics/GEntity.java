/*
 * Extends CoreEntity with a separate graphics object, ggEntity. The copy constructor leaves that
 * object null rather than sharing it, and the field is transient, so Java serialization skips it.
 */
package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.CoreEntity;

public abstract class GEntity extends CoreEntity {

    private transient Object ggEntity = null;

    public GEntity() {
    }

    public GEntity(GEntity source) {
        super(source);
        ggEntity = null;
    }

    public GEntity(GScene scene, Object ggEntity) {
        super(scene.getUniverse());
        this.ggEntity = ggEntity;
    }

    public Object getGGEntity() {
        return ggEntity;
    }

    public void setGGEntity(Object ggEntity) {
        this.ggEntity = ggEntity;
    }

    public void swap(CoreEntity source) {
        super.swap(source);
    }

}
