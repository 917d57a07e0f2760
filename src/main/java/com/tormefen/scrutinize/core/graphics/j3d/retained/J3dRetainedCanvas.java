package com.tormefen.scrutinize.core.graphics.j3d.retained;

import com.tormefen.scrutinize.core.graphics.j3d.common.J3dBaseCanvas;

/**
 * <P>J3dRetainedCanvas extends the j3d base canvas.</P>
 */
public class J3dRetainedCanvas extends J3dBaseCanvas {
}
