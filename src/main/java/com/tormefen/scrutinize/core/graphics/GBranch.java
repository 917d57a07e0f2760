/*
 * A concrete group node whose constructors pass straight through to GGroup. backup returns a new
 * GBranch built with the copy constructor, and swap does nothing.
 */
package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.CoreEntity;

public final class GBranch extends GGroup {

    public GBranch() {
    }

    public GBranch(GBranch source) {
        super(source);
    }

    public GBranch(String name, GScene scene, Object ggRoot) {
        super(name,scene,ggRoot);
    }

    public void swap(CoreEntity source) {
    }

    public CoreEntity backup() {
        return new GBranch(this);
    }

}
